/*
 * Renders a rule-editing page on which the data-element parameters of the rule held in the session
 * are listed, added and deleted, and applies the form that the page posts back to itself. Each
 * request runs _jspService. It writes the fixed HTML fragments kept as TEXT_n strings, makes sure
 * a session user and, under SSO, an auth token exist, and then applies the posted ruleAction to
 * the Rule taken from the session RuleBean. Locale-aware helpers choose stylesheet and
 * message-catalog URLs and turn phrases into message keys for the Localizer. The parameter list
 * lives in the session-scoped Rule, so adds and deletes carry over between posts until "done"
 * redirects to ruleFilter.jsp.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleParam;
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
import java.io.UnsupportedEncodingException;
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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __ruleParam extends JspBase implements StaleIndicator {
    /**
     * Builds a new formatter on every call from dateStyle and the Localizer's locale, so no
     * formatter object is shared between concurrent requests.
     */
    String format_DateTime(Date d, int dateStyle, Localizer I18NM) {
        OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return (df.format(d));
    }

	/**
	 * MessageFormat treats an apostrophe as a quote character and would drop it or swallow the
	 * placeholders after it. Apostrophes are therefore hidden as &apos; before formatting and
	 * restored afterwards, so "Don't {0}" keeps both its apostrophe and its argument.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// Escape the ' (apostrophe) characters
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		// Both replaceAll patterns are plain text with no regex metacharacters. A literal "&apos;"
		// already present in the message also comes out as an apostrophe.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);
		// Unescape the &apos; ((apostrophe) characters with tick characters
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
		// Example: "Don't {0}" with argument "save" becomes "Don&apos;t {0}", then "Don&apos;t
		// save", then "Don't save".
		return globalizedCompoundMessage;
	}

    /**
     * Looks for a locale-specific copy of a resource in a subfolder beside it and falls back step
     * by step. Example: "/styles/ccore_am.css" with locale fr_CA tries
     * "/styles/fr_CA/ccore_am.css", then the same language_country path, then
     * "/styles/fr/ccore_am.css", and otherwise returns "/styles/ccore_am.css". Any exception also
     * yields the original URL.
     */
    String rewriteURL(String initialURL, HttpServletRequest request, ServletContext taldadorContext) {
        try {
            Locale requestLocale = request.getLocale();
            File initialResourceFile = new File(initialURL);
            String fileName = initialResourceFile.getName();
            // For a path with no parent folder, getParentFile returns null. The resulting
            // NullPointerException lands in the catch, and the URL is returned unchanged.
            String filePath = initialResourceFile.getParentFile().getPath();

            // File builds the parent path with the platform separator, for example "\styles" on
            // Windows, so backslashes are turned into the forward slashes that servlet resource
            // paths use.
            String urlPathWithLocale = new String(filePath + "/" + requestLocale.toString() + "/" + fileName).replace('\\', '/');
            // A non-null stream from the servlet context is taken to mean that the localized
            // resource exists in the web application.
            if(taldadorContext.getResourceAsStream(urlPathWithLocale) != null) {
                return urlPathWithLocale;
            }
            else {
                 // This path differs from the first one only when the locale has a variant or
                 // script, because Locale.toString appends those parts and this line uses language
                 // and country only.
                 urlPathWithLocale = new String(filePath + "/" + requestLocale.getLanguage() + "_" + requestLocale.getCountry() + "/" + fileName).replace('\\', '/');
                 if(taldadorContext.getResourceAsStream(urlPathWithLocale) != null) {
                     return urlPathWithLocale;
                 }
                 else {
                    // Last candidate is language only. If it is absent as well, the caller gets
                    // the path it passed in.
                    urlPathWithLocale = new String(filePath + "/" + requestLocale.getLanguage() + "/" + fileName).replace('\\', '/');
                    if(taldadorContext.getResourceAsStream(urlPathWithLocale) == null) {
                        urlPathWithLocale = initialURL;
                    }
                    return urlPathWithLocale;
                }
            }
        } catch(Exception e) {
            return initialURL;
        }
    }

    /**
     * Works like rewriteURL, but puts the locale in the file name instead of a subfolder. Example:
     * "/js/messageCatalog.js" with fr_CA tries "/js/messageCatalog_fr_CA.js", then
     * "/js/messageCatalog_fr_CA.js" built from language and country, then
     * "/js/messageCatalog_fr.js", and otherwise returns the original.
     */
    String getMsgCatalogURL(String initialURL, HttpServletRequest request, ServletContext taldadorContext) {

        try {
            Locale requestLocale = request.getLocale();
            File initialResourceFile = new File(initialURL);
            String fileName = initialResourceFile.getName();
            String filePath = initialResourceFile.getParentFile().getPath();

            // For a file name with no dot, lastIndexOf gives -1 and substring(0, -1) throws. The
            // catch then returns initialURL.
            String fileNameWithoutExt = fileName.substring(0, fileName.lastIndexOf('.'));
            String fileExtn = fileName.substring(fileName.lastIndexOf('.') + 1 , fileName.length());

            String urlPathWithLocale = new String(filePath + "/" + fileNameWithoutExt + "_" + requestLocale.toString() + "." + fileExtn).replace('\\', '/');
            if(taldadorContext.getResourceAsStream(urlPathWithLocale) != null) {
                return urlPathWithLocale;
            }
            else {
                 urlPathWithLocale = new String(filePath + "/" + fileNameWithoutExt + "_" + requestLocale.getLanguage() + "_" + requestLocale.getCountry() + "." + fileExtn ).replace('\\', '/');
                 if(taldadorContext.getResourceAsStream(urlPathWithLocale) != null) {
                     return urlPathWithLocale;
                 }
                 else {
                    urlPathWithLocale = new String(filePath + "/" + fileNameWithoutExt + "_" + requestLocale.getLanguage() + "."+ fileExtn).replace('\\', '/');
                    if(taldadorContext.getResourceAsStream(urlPathWithLocale) == null) {
                        urlPathWithLocale = initialURL;
                    }
                    return urlPathWithLocale;
                }
            }
        } catch(Exception e) {
            return initialURL;
        }
    }

    /**
     * Uses the general "MSG_" key prefix. The step-name lookup passes its own prefix to the
     * overload below.
     */
    final String createGlobalizedMessage(String message, Localizer I18NM) {
        return createGlobalizedMessage(message, "MSG_", I18NM);
    }
    final String createGlobalizedMessage(String message, String prefix, Localizer I18NM) {
        try {
            // The key is the prefix plus the message in upper case, with spaces turned into
            // underscores. Example: "Rule name" becomes "MSG_RULE_NAME". If the lookup throws, the
            // untranslated message is returned.
            String code = prefix + message.replace(' ', '_').toUpperCase();
            String l18nName = I18NM.getMessage(code);
            return l18nName;
        } catch(Exception e) {
            return message;
        }
    }
    /**
     * Splits a trailing run of digits off a name. Example: "Step12" gives ["Step", "12"]. A name
     * that does not end in a digit, such as "Step", gives null.
     */
    final String []splitStepName(String stepName) {
        int i = stepName.length() -1;

        if(!Character.isDigit(stepName.charAt(i))) {
            return null;
        }
        // Walks left from the last character while it is a digit, so at exit i indexes the last
        // character of the prefix. Index i + 1 therefore starts the number.
        while(Character.isDigit(stepName.charAt(i)) && (i >= 0)) {
            i--;
        }
        String retStrs[] = new String[2];
        retStrs[0] = stepName.substring(0, i+1);
        retStrs[1] = stepName.substring(i+1);
        return retStrs;
    }
    /**
     * Translates the textual part of a step name and keeps its number. Example: "Review2" looks up
     * "MSG_STEP_NAME_REVIEW" and appends "2". Names without a trailing number are looked up whole.
     * Any exception, including one thrown by splitStepName, returns stepName unchanged.
     */
    final String getGlobalizedStepName(String stepName, Localizer I18NM) {

        try {
            String [] strs = splitStepName(stepName);
            if(strs != null) {
                String l18nname = createGlobalizedMessage(strs[0], "MSG_STEP_NAME_", I18NM) + strs[1];
                return l18nname;
            }
            else {
                String l18nName = createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
                return l18nName;
            }
        } catch(Exception e) {
        }
        return stepName;
   }


	/**
	 * Asks the container's StaleChecker about the page itself and its two included files, checking
	 * in that order and answering true as soon as one of them reports stale.
	 */
	public boolean _isStale() {
      StaleChecker checker =
         (StaleChecker)getServletConfig().getServletContext();

	   File f = null;
	   long lastModWhenBuilt = 0L;



		if(checker.isResourceStale("/bizcockpit/ruleParam.jsp", 1181761691169L, "8.1.3.0", "GMT-08:00")) {
		   return true;
		}



		if(checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
		   return true;
		}



		if(checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
		   return true;
		}

		return false;
	}

    /**
     * Performs the same three checks as _isStale, but takes the checker as an argument, so it can
     * be called without an instance or a servlet config.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
	   File f = null;
	   long lastModWhenBuilt = 0L;

		if(checker.isResourceStale("/bizcockpit/ruleParam.jsp", 1181761691169L, "8.1.3.0", "GMT-08:00")) {
		   return true;
		}

		if(checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
		   return true;
		}

		if(checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
		   return true;
		}

		return false;
	}
  /**
   * Writes one fixed fragment. The pre-encoded UTF-8 bytes are used only while the response
   * charset is still the one the bytes were encoded in; otherwise the characters are printed, so
   * the writer encodes them itself.
   */
  private static void writeText(
    ServletResponse response, JspWriter out, String s, byte[] bytes)
    throws IOException
  {
    // don't use bytes if the encoding has changed
    // because of <%@ page contentType=... attribute
    // and the bytes might not map to the characters,
    if (encodedBytesOk && !hasEncodingChanged(response)) {
      ((ByteWriter)out).write(bytes, s);
    } else {
      out.print(s);
    }
  }

  /**
   * A null response encoding does not equal "UTF-8", so it counts as changed and writeText falls
   * back to printing characters.
   */
  private static boolean hasEncodingChanged(ServletResponse response) {
    String encoding = response.getCharacterEncoding();
    if(originalEncoding.equals(encoding))
      return false;
    // otherwise
    return true;
  }

  // Escapes text for safe output inside HTML markup
  private static String escapeHtml(Object value) {
    // String.valueOf turns null into the text "null". Each of the five HTML-significant characters
    // becomes an entity; every other character is copied as is.
    String text = String.valueOf(value);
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
     * This field is declared before every TEXT_n_BYTES initializer. Because static initializers
     * run in textual order, it is already true when getBytes may set it to false. If it were
     * declared after them, its initializer would reset the flag to true.
     */
    private static boolean encodedBytesOk = true;
	/**
	 * Must match the charset that _jspService sets on the response and the encoding that getBytes
	 * uses, because writeText compares against it before sending raw bytes.
	 */
	private static final String originalEncoding = "UTF-8";
	/**
	 * TEXT_0 through TEXT_58 are the fixed page fragments, written in numeric order. Each one ends
	 * where _jspService prints a dynamic value or takes a branch.
	 */
	private static final String TEXT_0 = "<HTML>\r\n" +
"<HEAD>\r\n" +
"<!--  modified : Alex Sample for i18n changes 6/6/2005-->\r\n" +
"\r\n";
	/**
	 * Encodes a fragment once, during class initialization. If UTF-8 were unsupported, it would
	 * return null and clear encodedBytesOk, so that writeText prints characters for every
	 * fragment.
	 */
	private static byte[] getBytes(String s) {
	  byte[] bytes = null; // returning null means use chars, no bytes
	  try {
		bytes = s.getBytes("UTF-8");
	  } catch(UnsupportedEncodingException use) {
		   // don't fail to print the page just use chars
		  encodedBytesOk = false;
	  }
	  return bytes;
	}
    /**
     * Each TEXT_n_BYTES is computed from its TEXT_n right after that string is declared, so the
     * string is already set when getBytes reads it.
     */
    private static final byte[] TEXT_0_BYTES = getBytes(TEXT_0);
	private static final String TEXT_1 = "\r\n";
    private static final byte[] TEXT_1_BYTES = getBytes(TEXT_1);
	private static final String TEXT_2 = "\r\n";
    private static final byte[] TEXT_2_BYTES = getBytes(TEXT_2);
	private static final String TEXT_3 = "\r\n";
    private static final byte[] TEXT_3_BYTES = getBytes(TEXT_3);
	private static final String TEXT_4 = "\r\n";
    private static final byte[] TEXT_4_BYTES = getBytes(TEXT_4);
	private static final String TEXT_5 = "\r\n";
    private static final byte[] TEXT_5_BYTES = getBytes(TEXT_5);
	private static final String TEXT_6 = "\r\n";
    private static final byte[] TEXT_6_BYTES = getBytes(TEXT_6);
	private static final String TEXT_7 = "\r\n";
    private static final byte[] TEXT_7_BYTES = getBytes(TEXT_7);
	private static final String TEXT_8 = "\r\n";
    private static final byte[] TEXT_8_BYTES = getBytes(TEXT_8);
	/**
	 * Ends inside the stylesheet href attribute. The service method prints the context path and
	 * the localized stylesheet path, and TEXT_10 closes the quote.
	 */
	private static final String TEXT_9 =
"\r\n" +
"\r\n" +
"<!-- Include a language specific StyleSheet -->\r\n" +
"<link rel=\"stylesheet\" type=\"text/css\"\r\n" +
"\thref=\"";
    private static final byte[] TEXT_9_BYTES = getBytes(TEXT_9);
	/**
	 * TEXT_10 and TEXT_11 each end inside a script src attribute, filled in with the
	 * message-catalog URL and then with the I18N functions script.
	 */
	private static final String TEXT_10 =
"\"></link>\r\n" +
"\t\r\n" +
"<!-- Including language specific js script this contains the language specific String -->\r\n" +
"<script src=\"";
    private static final byte[] TEXT_10_BYTES = getBytes(TEXT_10);
	private static final String TEXT_11 =
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" +
"<script src=\"";
    private static final byte[] TEXT_11_BYTES = getBytes(TEXT_11);
	private static final String TEXT_12 =
"\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" +
"";
    private static final byte[] TEXT_12_BYTES = getBytes(TEXT_12);
	private static final String TEXT_13 =
"\r\n" +
"\r\n" +
"";
    private static final byte[] TEXT_13_BYTES = getBytes(TEXT_13);
	private static final String TEXT_14 =
"\r\n" +
"\r\n" +
"";
    private static final byte[] TEXT_14_BYTES = getBytes(TEXT_14);
	private static final String TEXT_15 = "\r\n";
    private static final byte[] TEXT_15_BYTES = getBytes(TEXT_15);
	private static final String TEXT_16 = "\r\n";
    private static final byte[] TEXT_16_BYTES = getBytes(TEXT_16);
	private static final String TEXT_17 = "\r\n";
    private static final byte[] TEXT_17_BYTES = getBytes(TEXT_17);
	private static final String TEXT_18 = "\r\n";
    private static final byte[] TEXT_18_BYTES = getBytes(TEXT_18);
	private static final String TEXT_19 = "\r\n";
    private static final byte[] TEXT_19_BYTES = getBytes(TEXT_19);
	private static final String TEXT_20 = "\r\n";
    private static final byte[] TEXT_20_BYTES = getBytes(TEXT_20);
	private static final String TEXT_21 = "\r\n";
    private static final byte[] TEXT_21_BYTES = getBytes(TEXT_21);
	private static final String TEXT_22 = "\r\n";
    private static final byte[] TEXT_22_BYTES = getBytes(TEXT_22);
	private static final String TEXT_23 = "\r\n";
    private static final byte[] TEXT_23_BYTES = getBytes(TEXT_23);
	private static final String TEXT_24 =
"\r\n" +
"<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" +
"\r\n" +
"";
    private static final byte[] TEXT_24_BYTES = getBytes(TEXT_24);
	private static final String TEXT_25 =
"\r\n" +
"<title>\r\n" +
"";
    private static final byte[] TEXT_25_BYTES = getBytes(TEXT_25);
	/**
	 * Contains the showName script. Choosing a data element copies the option's text into
	 * paramName and its value into paramExpression. Example: picking "amount" and then "tax"
	 * leaves "${amount} + ${tax}", because later picks are appended with " + ".
	 */
	private static final String TEXT_26 =
"\r\n" +
"</title>\r\n" +
"</head>\r\n" +
"<SCRIPT language='JavaScript'>\r\n" +
"function showName(form) {\r\n" +
"   form.paramName.value = form.docElement.options[form.docElement.selectedIndex].text\r\n" +
"   if (form.paramExpression.value.length == 0) {\r\n" +
"      form.paramExpression.value = form.docElement.options[form.docElement.selectedIndex].value\r\n" +
"   } else {\r\n" +
"      form.paramExpression.value += \" + \" +\r\n" +
"                    form.docElement.options[form.docElement.selectedIndex].value\r\n" +
"   }\r\n" +
"}\r\n" +
"</SCRIPT>\r\n" +
"\r\n" +
"<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n" +
"<!--Begin Content Border Work-->\r\n" +
"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n" +
"    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n" +
"    <td valign=\"top\">\r\n" +
"      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n" +
"        <tr>\r\n" +
"          <td width=\"15\">&nbsp;</td>\r\n" +
"          <td valign=\"top\">\r\n" +
"<!--Begin Table for Content Headline (Page Title)-->\r\n" +
"            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n" +
"              <tr>\r\n" +
"                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] TEXT_26_BYTES = getBytes(TEXT_26);
	private static final String TEXT_27 =
"</td>\r\n" +
"                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n" +
"                  <a href=\"javascript:;\"\r\n" +
"                     onClick=\"openBrWindow('";
    private static final byte[] TEXT_27_BYTES = getBytes(TEXT_27);
	/**
	 * The help link is printed after the context path and opens the help page with a fixed cid
	 * value in a 400x500 popup.
	 */
	private static final String TEXT_28 =
"/help/BAHelp.jsp?cid=AddNewRule2','Help','scrollbars=yes,width=400,height=500')\">\r\n" +
"                     ";
    private static final byte[] TEXT_28_BYTES = getBytes(TEXT_28);
	private static final String TEXT_29 =
"\r\n" +
"                  </a>\r\n" +
"                </td>\r\n" +
"              </tr>\r\n" +
"            </table>\r\n" +
"              <!--End Table for Content Headline (Page Title)-->\r\n" +
"              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n" +
"                <tr>\r\n" +
"                  <td class=\"text_small_333333_bold\" width=\"396\"> ";
    private static final byte[] TEXT_29_BYTES = getBytes(TEXT_29);
	private static final String TEXT_30 = "&nbsp;";
    private static final byte[] TEXT_30_BYTES = getBytes(TEXT_30);
	private static final String TEXT_31 = "</td>\r\n" +
"                  <td align=\"right\" width=\"100\">\r\n" +
"                  </td>\r\n" +
"                  <td align=\"right\" class=\"text_small_333333_bold\">";
    private static final byte[] TEXT_31_BYTES = getBytes(TEXT_31);
	private static final String TEXT_32 = "</td>\r\n" +
"                </tr>\r\n" +
"              </table>\r\n" +
"              <!--Begin Table for Data Elements-->\r\n" +
"              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n" +
"                <tr>\r\n" +
"                  <td class=\"column_header\">";
    private static final byte[] TEXT_32_BYTES = getBytes(TEXT_32);
	private static final String TEXT_33 = "</td>\r\n" +
"                  <td class=\"column_header\">";
    private static final byte[] TEXT_33_BYTES = getBytes(TEXT_33);
	private static final String TEXT_34 = "</td>\r\n" +
"                  <td class=\"column_header\">";
    private static final byte[] TEXT_34_BYTES = getBytes(TEXT_34);
	private static final String TEXT_35 = "</td>\r\n" +
"                  <td class=\"column_header\">";
    private static final byte[] TEXT_35_BYTES = getBytes(TEXT_35);
	private static final String TEXT_36 = "</td>\r\n" +
"                </tr>\r\n" +
"                ";
    private static final byte[] TEXT_36_BYTES = getBytes(TEXT_36);
	/**
	 * Opens one small form per existing parameter. The form posts back to this page with
	 * ruleAction "delete" and closes in TEXT_42.
	 */
	private static final String TEXT_37 =
"\r\n" +
"<form action=\"ruleParam.jsp\" method=\"POST\">\r\n" +
"\t\t\t\t\r\n" +
"                <tr class=\"text_small_black\">\r\n" +
"                  <td align=\"center\"> ";
    private static final byte[] TEXT_37_BYTES = getBytes(TEXT_37);
	private static final String TEXT_38 = " </td>\r\n" +
"                  <td align=\"center\"> ";
    private static final byte[] TEXT_38_BYTES = getBytes(TEXT_38);
	private static final String TEXT_39 = " </td>\r\n" +
"                  <td align=\"center\"> ";
    private static final byte[] TEXT_39_BYTES = getBytes(TEXT_39);
	/**
	 * Ends inside the value of the hidden "index" field, which receives the row's position in the
	 * parameter list.
	 */
	private static final String TEXT_40 = " </td>\r\n" +
"                  <td align=\"center\">\r\n" +
"                    <input type=\"hidden\" name=\"index\" value=\"";
    private static final byte[] TEXT_40_BYTES = getBytes(TEXT_40);
	private static final String TEXT_41 = "\">\r\n" +
"                    <input type=\"hidden\" name=\"ruleAction\" value=\"delete\">\r\n" +
"                    <input class=\"input_button\" type=\"submit\" value=\"";
    private static final byte[] TEXT_41_BYTES = getBytes(TEXT_41);
	private static final String TEXT_42 = "\">\r\n" +
"                  </td>\r\n" +
"                </tr>\r\n" +
"</form>\r\n" +
"";
    private static final byte[] TEXT_42_BYTES = getBytes(TEXT_42);
	/**
	 * Opens the main form, whose hidden ruleAction defaults to "Add More". That form is closed
	 * only in TEXT_58, after the buttons and the "Go Back" link.
	 */
	private static final String TEXT_43 =
"\r\n" +
"<form action=\"ruleParam.jsp\" method=\"POST\">\r\n" +
"<input type=\"hidden\" name=\"ruleAction\" value=\"Add More\">\r\n" +
"";
    private static final byte[] TEXT_43_BYTES = getBytes(TEXT_43);
	private static final String TEXT_44 =
"\r\n" +
"                <tr type=\"text_small_black\" class=\"table_row\">\r\n" +
"                  <td class=\"text_small_black\">\r\n" +
"                    <select class=\"input_text\" name=\"docElement\" onChange=\"showName(this.form)\">\r\n" +
"                      <option value=\"\" selected>";
    private static final byte[] TEXT_44_BYTES = getBytes(TEXT_44);
	private static final String TEXT_45 = "</option>\r\n" +
"                      ";
    private static final byte[] TEXT_45_BYTES = getBytes(TEXT_45);
	/**
	 * Option values are quoted with single quotes, so a value is cut short at any apostrophe in an
	 * element name.
	 */
	private static final String TEXT_46 =
"\r\n" +
"                      <option value='";
    private static final byte[] TEXT_46_BYTES = getBytes(TEXT_46);
	private static final String TEXT_47 = "'>";
    private static final byte[] TEXT_47_BYTES = getBytes(TEXT_47);
	private static final String TEXT_48 = "</option>\r\n" +
"                      ";
    private static final byte[] TEXT_48_BYTES = getBytes(TEXT_48);
	private static final String TEXT_49 =
"\r\n" +
"                    </select>\r\n" +
"                    ";
    private static final byte[] TEXT_49_BYTES = getBytes(TEXT_49);
	/**
	 * The expression box starts empty on every render. The paramName value is single-quoted and is
	 * filled with a default name.
	 */
	private static final String TEXT_50 = " <br>\r\n" +
"                    <input class=\"input_text\" type=text name=\"paramExpression\" size=40>\r\n" +
"                  </td>\r\n" +
"                  <td align=\"center\">\r\n" +
"                    <input class=\"input_text\" type=text name=\"paramName\" value='";
    private static final byte[] TEXT_50_BYTES = getBytes(TEXT_50);
	private static final String TEXT_51 = "' size=20>\r\n" +
"                  </td>\r\n" +
"                  <td align=\"center\">\r\n" +
"                    <select  class=\"input_text\" name=\"paramType\">\r\n" +
"                      ";
    private static final byte[] TEXT_51_BYTES = getBytes(TEXT_51);
	private static final String TEXT_52 =
"\r\n" +
"                      <option  > ";
    private static final byte[] TEXT_52_BYTES = getBytes(TEXT_52);
	private static final String TEXT_53 = " </option>\r\n" +
"                      ";
    private static final byte[] TEXT_53_BYTES = getBytes(TEXT_53);
	private static final String TEXT_54 =
"\r\n" +
"                    </select>\r\n" +
"                  </td>\r\n" +
"                  <td align=\"center\">\r\n" +
"                  </td>\r\n" +
"                </tr>\r\n" +
"                ";
    private static final byte[] TEXT_54_BYTES = getBytes(TEXT_54);
	private static final String TEXT_55 =
"\r\n" +
"              </table>\r\n" +
"              <!--End Table for Data Elements-->\r\n" +
"              <!--Begin Table for Next and Cancel Buttons-->\r\n" +
"              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n" +
"                <tr>\r\n" +
"        <td valign=\"bottom\">\r\n" +
"                    \r\n" +
"                    <input class=\"input_button\" type=\"submit\" name=\"ruleActionBtn\" value=\"";
    private static final byte[] TEXT_55_BYTES = getBytes(TEXT_55);
	/**
	 * Both submit buttons write their action into the hidden ruleAction field before the form
	 * posts: "Add More" here, and "done" for the next button.
	 */
	private static final String TEXT_56 = "\" onclick=\"this.form.ruleAction.value='Add More'\">\r\n" +
"                </td>\r\n" +
"        <td valign=\"bottom\">\r\n" +
"                    <input class=\"input_button\" type=\"submit\" name=\"ruleActionBtn\" value=\"";
    private static final byte[] TEXT_56_BYTES = getBytes(TEXT_56);
	/**
	 * The "Go Back" link returns to ruleMain.jsp with an empty ruleToEdit parameter.
	 */
	private static final String TEXT_57 = "\" onclick=\"this.form.ruleAction.value='done'\">\r\n" +
"                </td>\r\n" +
"</table>\r\n" +
"              <!--End Table for Next and Cancel Buttons-->\r\n" +
"              <!--Begin Table for \"Go Back\"-->\r\n" +
"              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n" +
"                <tr>\r\n" +
"                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleMain.jsp?ruleToEdit=\" class=\"text_small_333333_bold\">\r\n" +
"                    ";
    private static final byte[] TEXT_57_BYTES = getBytes(TEXT_57);
	private static final String TEXT_58 =
"</a>\r\n" +
"                  </td>\r\n" +
"                </tr>\r\n" +
"              </table>\r\n" +
"              <!--End Table for \"Go Back\"-->\r\n" +
"            </form>\r\n" +
"          </td>\r\n" +
"          <td width=\"15\">&nbsp;</td>\r\n" +
"        </tr>\r\n" +
"      </table>\r\n" +
"</td>\r\n" +
"    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n" +
"  </tr>\r\n" +
"  <tr>\r\n" +
"    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n" +
"    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n" +
"  </tr>\r\n" +
"</table>\r\n" +
"<!--End Content Border Work-->\r\n" +
"</BODY>\r\n" +
"</HTML>\r\n" +
"";
	private static final byte[] TEXT_58_BYTES = getBytes(TEXT_58);


	/**
	 * Request flow: write the head fragments, resolve localized URLs, set the request encoding,
	 * make sure the session user and the SSO state exist, apply ruleAction to the session Rule
	 * (possibly redirecting and returning), then render the parameter table and the input row. Any
	 * Throwable goes to the page-exception handler.
	 */
	public void _jspService(HttpServletRequest request,
        HttpServletResponse response)
		throws IOException, ServletException
	{
       ServletConfig config = getServletConfig();
       ServletContext application = config.getServletContext();
       Tag activeTag = null;
       Object page = this;
       JspWriter _originalJspWriter = null;
       // No error page is given; the page takes part in the session and gets an 8192-byte buffer
       // with automatic flushing.
       PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
           this, request, response, null, true, 8192, true);
       response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
        _originalJspWriter = out;
       // Passing true creates a session when none exists, so the session attributes read later
       // always have a session to live in.
       HttpSession session = request.getSession(true);
		try {
			response.setContentType("text/html; charset=UTF-8");
			writeText(response, out, TEXT_0, TEXT_0_BYTES);
			writeText(response, out, TEXT_1, TEXT_1_BYTES);
			writeText(response, out, TEXT_2, TEXT_2_BYTES);
			writeText(response, out, TEXT_3, TEXT_3_BYTES);
			writeText(response, out, TEXT_4, TEXT_4_BYTES);
			writeText(response, out, TEXT_5, TEXT_5_BYTES);
			writeText(response, out, TEXT_6, TEXT_6_BYTES);
			writeText(response, out, TEXT_7, TEXT_7_BYTES);
			writeText(response, out, TEXT_8, TEXT_8_BYTES);


    // The request's Localizer serves every message lookup and URL encoding below.
    Localizer I18NM = ServletHelper.getLocalizerInstance(request);


			writeText(response, out, TEXT_9, TEXT_9_BYTES);
    // Every localized path starts with a slash, so it is appended directly to the context path.
    out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
			writeText(response, out, TEXT_10, TEXT_10_BYTES);
    out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
			writeText(response, out, TEXT_11, TEXT_11_BYTES);
    out.print(request.getContextPath() + "/js/I18NFunctions.js");
			writeText(response, out, TEXT_12, TEXT_12_BYTES);
			writeText(response, out, TEXT_13, TEXT_13_BYTES);
	  // The encoding only affects parameter decoding if it is set before the first getParameter
	  // call, and the first call comes later in this method.
	  request.setCharacterEncoding("UTF-8");
			writeText(response, out, TEXT_14, TEXT_14_BYTES);
			writeText(response, out, TEXT_15, TEXT_15_BYTES);
			writeText(response, out, TEXT_16, TEXT_16_BYTES);
			writeText(response, out, TEXT_17, TEXT_17_BYTES);
			writeText(response, out, TEXT_18, TEXT_18_BYTES);
			writeText(response, out, TEXT_19, TEXT_19_BYTES);
			writeText(response, out, TEXT_20, TEXT_20_BYTES);
			writeText(response, out, TEXT_21, TEXT_21_BYTES);

                            // Set up the SessionUser; this instance only persists for HTTP session
                           SessionUser sessionUser = null;
                           // Double-checked creation. The second read under the session lock stops
                           // two concurrent first requests from each storing their own
                           // SessionUser.
                           sessionUser = (SessionUser)session.getAttribute("sessionUser");
                           if (sessionUser == null) { // No user stored in session yet
            synchronized (session) {
                               sessionUser = (SessionUser)session.getAttribute("sessionUser");
                               if (sessionUser == null) {
                                             sessionUser = new SessionUser();
                                             session.setAttribute("sessionUser", sessionUser);
                               }
                           }
                  }

			writeText(response, out, TEXT_22, TEXT_22_BYTES);


      ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
      String sUser = sessionUser.getUserId();

      // SSO is on only when the "/jsso/enable" config value equals "true", ignoring case.
      boolean useSSO = ServerConfig.getInstance().getConfig()
            .getElementValue("/jsso/enable").equalsIgnoreCase("true");

      String authToken = (String) session.getAttribute("token");
      // The configured timeout is in minutes. It is multiplied by 60 below because
      // setMaxInactiveInterval takes seconds.
      int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig()
            .getElementValue("/session/timeout"));

      // With SSO on, every request must carry an authenticated principal in the owsm_admin role;
      // otherwise it fails before the session user is touched.
      if (useSSO && (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin"))){
         iLOGGER.log(Level.INFO, "User not in role");
         throw new ServletException("No user is logged. Bad JSSO Configuration");
      }

      // An empty or null user ID means that no user is bound to this session yet.
      if(sUser == null || sUser.equals("")) {
         // new user session
      if (useSSO){
            // A fresh SSO token is stored in the session, which gets the configured timeout. The
            // session user is then reset and bound to the container's remote user and an
            // AccessSession for that token.
            authToken = LoginBean.createSSOSession();

            if(authToken == null) {
               iLOGGER.log(Level.INFO, "Error in SSO creation");
               throw new ServletException("Error creating SSO session");
            }
                  iLOGGER.log(Level.INFO, "New user session");
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(timeoutMin * 60);
             sessionUser.reset();
            AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
             sessionUser.setUserId(request.getRemoteUser());
             sessionUser.setAccessSession(as);
   	  }
      else if(authToken ==null )   {
          // Without SSO, a session with neither a user nor a token cannot continue, and the page
          // ends with SessionTimeoutException.
          throw new SessionTimeoutException();
      }

      }
      else{
      // An existing user under SSO gets a token if the session has lost it, so the rebind below
      // always has a token.
      if (useSSO){
         if(authToken == null) {
                  authToken = LoginBean.createSSOSession();
                  if(authToken == null) {
                     iLOGGER.log(Level.INFO, "error creating sso session");
                     throw new ServletException("Error creating SSO session");
                  }

                  session.setAttribute("token", authToken);
                  session.setMaxInactiveInterval(timeoutMin * 60);
               }

                // If the SSO identity differs from the one stored in the session, the session user
                // is reset and rebound, so a new login in the same browser session replaces the
                // old user's access.
                if (!sUser.equals(request.getRemoteUser())) {
                     iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                     sessionUser.reset();
                     AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
                     sessionUser.setUserId(request.getRemoteUser());
                     sessionUser.setAccessSession(as);
                }

             }
         }



			writeText(response, out, TEXT_23, TEXT_23_BYTES);
			writeText(response, out, TEXT_24, TEXT_24_BYTES);


    // The rule being edited and the document-type helper both come from the session, which ties
    // this page to earlier steps that filled them.
    RuleBean ruleBean = RuleBean.getSessionInstance(session);
    NewDocBean docBean = NewDocBean.getSessionInstance(session);
    Rule rule = ruleBean.getRule();
    if (rule == null) {
       // Without a rule in progress there is nothing to edit, so the user is sent back to the rule
       // list. The return skips all rendering.
       response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
       return;
    }
    // The input row is shown on first entry when the rule has no parameters; otherwise only after
    // "Add More".
    boolean showInput = rule.getParamList().size() == 0;

    String ruleAction = request.getParameter("ruleAction");
    if (ruleAction != null) {
        // "next" arrives from the previous step's form and carries the rule's name, description
        // and document type.
        if (ruleAction.equals("next")) {
            // Duplicate names are checked only when the name really changes, ignoring case. The
            // posted name is trimmed for the comparison; an existing rule with a matching name
            // sends the user to the error page.
            if (!rule.getName().equalsIgnoreCase(request.getParameter("name"))) {
                String ruleName = request.getParameter("name");
                String[] existingRules = ruleBean.getExistingRuleNames();
                for (int i=0; i<existingRules.length; i++) {
                   if (ruleName.trim().equalsIgnoreCase(existingRules[i])) {
                      response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" +  I18NM.getMessage("MSG_RULE_COULD_NOT_BE_ADDED_OR_MODIFIED_BECAUSE_") + "&message=" + I18NM.getMessage("MSG_RULE_NAME_EXISTS") + "&status=" +  I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
                      return;
                   }
                }
            }
            // The name is stored as posted, without the trim used in the duplicate check.
            rule.setName(request.getParameter("name"));
            rule.setDescription(request.getParameter("description"));
            // Only one document type is kept. Rendering reads it back with getDocType(0).
            rule.setDocTypes(new String[] { request.getParameter("docType") });
            rule.setNameSpaceNode(docBean.getNameSpaceNode());
        } else if (ruleAction.equals("delete")) {
            // The index comes from the hidden field of the row's delete form. The input row
            // reappears only if this was the last parameter.
            rule.deleteParam(Integer.parseInt(request.getParameter("index")));
            showInput = rule.getParamList().size() == 0;
        } else if (ruleAction.equals("Add More")) {
            showInput = true;
            String paramName = request.getParameter("paramName");
            String paramType = request.getParameter("paramType");
            String paramExpression = request.getParameter("paramExpression");
            // A parameter is added only when all three fields are present and the expression is
            // not blank. Example: Add More with an empty expression just redisplays the page with
            // the input row.
            if (paramName != null && paramType != null && paramExpression != null &&
                paramExpression.trim().length() != 0) {
               RuleParam param = new RuleParam(paramName, paramType, paramExpression);
               rule.addParam(param);
            }
        } else if (ruleAction.equals("done")) {
            String paramName = request.getParameter("paramName");
            String paramType = request.getParameter("paramType");
            String paramExpression = request.getParameter("paramExpression");
            if (paramName != null && paramType != null && paramExpression != null &&
                paramExpression.trim().length() != 0) {
               RuleParam param = new RuleParam(paramName, paramType, paramExpression);
               rule.addParam(param);
            }

            // sendRedirect needs a response that is not yet committed, which holds while the text
            // written so far is still in the 8192-byte page buffer.
            response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleFilter.jsp"));

            return;
        }
    }

			writeText(response, out, TEXT_25, TEXT_25_BYTES);
    out.print( I18NM.getMessage("MSG_BUSINESS_RULE_BUILDER") );
			writeText(response, out, TEXT_26, TEXT_26_BYTES);
    out.print( I18NM.getMessage("MSG_RULES") );
			writeText(response, out, TEXT_27, TEXT_27_BYTES);
    out.print(request.getContextPath());
			writeText(response, out, TEXT_28, TEXT_28_BYTES);
    out.print( I18NM.getMessage("MSG_HELP") );
			writeText(response, out, TEXT_29, TEXT_29_BYTES);
    out.print( I18NM.getMessage("MSG_SPECIFY_DATA_ELEMENTS") );
			writeText(response, out, TEXT_30, TEXT_30_BYTES);
    // The rule name is user input, so it goes through escapeHtml, as do the parameter fields in
    // the table.
    out.print( escapeHtml(rule.getName()) );
			writeText(response, out, TEXT_31, TEXT_31_BYTES);
    out.print( I18NM.getMessage("MSG_2_OF_5") );
			writeText(response, out, TEXT_32, TEXT_32_BYTES);
    out.print( I18NM.getMessage("LABELS_DATA_ELEMENT") );
			writeText(response, out, TEXT_33, TEXT_33_BYTES);
    out.print( I18NM.getMessage("LABELS_LABEL") );
			writeText(response, out, TEXT_34, TEXT_34_BYTES);
    out.print( I18NM.getMessage("LABELS_TYPE") );
			writeText(response, out, TEXT_35, TEXT_35_BYTES);
    out.print( I18NM.getMessage("LABELS_ACTION") );
			writeText(response, out, TEXT_36, TEXT_36_BYTES);

    List params = rule.getParamList();
    // One row and one delete form are written per parameter, in list order.
    for (int j=0; j<params.size(); j++) {
       RuleParam param = (RuleParam)params.get(j);

			writeText(response, out, TEXT_37, TEXT_37_BYTES);
    out.print( escapeHtml(param.getValue()) );
			writeText(response, out, TEXT_38, TEXT_38_BYTES);
    out.print( escapeHtml(param.getName()) );
			writeText(response, out, TEXT_39, TEXT_39_BYTES);
    out.print( escapeHtml(param.getType()) );
			writeText(response, out, TEXT_40, TEXT_40_BYTES);
    // The row's position j becomes the hidden index value. A later delete passes it to
    // deleteParam, so it refers to the list as it stood when the page was rendered.
    out.print( j );
			writeText(response, out, TEXT_41, TEXT_41_BYTES);
    out.print( I18NM.getMessage("MSG_DELETE") );
			writeText(response, out, TEXT_42, TEXT_42_BYTES);

    }

			writeText(response, out, TEXT_43, TEXT_43_BYTES);

    // The select box, the expression box, the name box and the type list are written only when
    // showInput is set.
    if (showInput) {
			writeText(response, out, TEXT_44, TEXT_44_BYTES);
    out.print( I18NM.getMessage("MSG_SELECT_ONE") );
			writeText(response, out, TEXT_45, TEXT_45_BYTES);

    // Element names come from the rule's first document type, which was set on the "next" action.
    String[] elems = docBean.findNodesForDocType(rule.getDocType(0));
    for (int i=0; i<elems.length; i++) {
			writeText(response, out, TEXT_46, TEXT_46_BYTES);
    // The option value wraps the element name in ${...}. Example: "amount" becomes "${amount}",
    // which showName copies into the expression box.
    out.print( "${" + elems[i] + "}" );
			writeText(response, out, TEXT_47, TEXT_47_BYTES);
    out.print( elems[i] );
			writeText(response, out, TEXT_48, TEXT_48_BYTES);

    }

			writeText(response, out, TEXT_49, TEXT_49_BYTES);
    out.print( I18NM.getMessage("MSG_OR_TYPE_BELOW_") );
			writeText(response, out, TEXT_50, TEXT_50_BYTES);
    // Suggests a default label one past the current count. Example: with two parameters the name
    // box starts as "variable3".
    out.print( "variable" + (params.size() + 1) );
			writeText(response, out, TEXT_51, TEXT_51_BYTES);

    // The type options have no value attribute, so the browser submits the option text as
    // paramType.
    for (int i=0; i<DataTypes.stringTypes.length; i++) {
			writeText(response, out, TEXT_52, TEXT_52_BYTES);
    out.print( DataTypes.stringTypes[i] );
			writeText(response, out, TEXT_53, TEXT_53_BYTES);

    }

			writeText(response, out, TEXT_54, TEXT_54_BYTES);

    }

			writeText(response, out, TEXT_55, TEXT_55_BYTES);
    out.print( I18NM.getMessage("BTN_ADD_MORE") );
			writeText(response, out, TEXT_56, TEXT_56_BYTES);
    out.print( I18NM.getMessage("BTN_NEXT") );
			writeText(response, out, TEXT_57, TEXT_57_BYTES);
    out.print( I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP") );
			writeText(response, out, TEXT_58, TEXT_58_BYTES);
		} catch (Throwable ex) {
			// Unwinds any nested body writers back to the page's original writer before the
			// exception handler writes its output.
			while (out != null && out != _originalJspWriter) {
			  out = pageContext.popBody();
			}
            ((PageContextImpl)pageContext).handlePageException(ex);
		}
		return;
	}
}
