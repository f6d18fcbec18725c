/*
 * Renders and handles an HTML form that sets a rule's report title, drill-down rule and two action
 * parameters (X and Y: a label, a rule parameter and an operation), all held on the Rule kept in
 * the session's RuleBean. _jspService first writes the page head, with a stylesheet and script
 * URLs that rewriteURL and getMsgCatalogURL pick for the request locale. It then makes sure there
 * is a session user and, when SSO is switched on in server config, an SSO token and access
 * session. A posted formAction of Finish copies the fields into the rule and redirects to
 * ruleSave.jsp. Any other request, including Next, draws the form from the rule's current values.
 * All fixed page text goes through _writeText, which sends pre-encoded UTF-8 bytes while the
 * response encoding is still UTF-8.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.servlet.ServletException;

/**
 * The StaleIndicator contract is met by _isStale. Both it and the static _staticIsStale check the
 * same three resources, so a change to one list must be made in the other too.
 */
public final class __barGraphParam extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
	/**
	 * Builds a new formatter on each call from the localizer's locale, so the output follows
	 * whatever locale the request's Localizer carries. The same style value is used for the whole
	 * date-time pattern.
	 */
	String format_DateTime(java.util.Date d, int dateFormatStyle,
			oracle.i18n.servlet.Localizer I18NM) {
		oracle.i18n.text.OraDateFormat _oraDateFormat = null;
		_oraDateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(
				dateFormatStyle, I18NM.getLocale());
		return _oraDateFormat.format(d);
	}

	/**
	 * MessageFormat treats a single quote as the start of quoted text, so apostrophes are hidden
	 * as &apos; during formatting and restored afterwards. Example: "Don't delete {0}" with
	 * "Orders" gives "Don't delete Orders"; passed unchanged, the apostrophe would vanish and {0}
	 * would be printed literally.
	 */
	public String format(String message, Object[] msgArguments) {
		// replaceAll takes a regex, but neither "'" nor "&apos;" has special characters, so both
		// replacements are literal. A message that already holds the text "&apos;" also comes back
		// with a plain apostrophe in its place.
		message = message.replaceAll("'", "&apos;");
		String msgString = java.text.MessageFormat.format(message, msgArguments);
		msgString = msgString.replaceAll("&apos;", "'");
		return msgString;
	}

	/**
	 * Looks for a locale-specific copy of a resource in a subfolder named after the request
	 * locale, and returns the first path the servlet context can open. For "/styles/ccore_am.css"
	 * and locale fr_CA it tries "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css"
	 * again (built from language and country), then "/styles/fr/ccore_am.css", and falls back to
	 * the given url. The caller puts the context path in front of the result.
	 */
	String rewriteURL(String url, javax.servlet.http.HttpServletRequest request,
			javax.servlet.ServletContext ctxt) {
		try {
			java.util.Locale l = request.getLocale();
			File f1 = new File(url);
			String file = f1.getName();
			// A url with no parent folder (such as "x.css") makes getParentFile return null. The
			// NullPointerException is caught below, and the url is returned unchanged.
			String path1 = f1.getParentFile().getPath();
			// File.getPath uses the platform separator, so on Windows the parent would come back
			// as "\styles". Turning backslashes into '/' keeps the path usable as a servlet
			// resource path.
			String page = new String(path1 + "/" + l.toString() + "/" + file)
					.replace('\\', '/');
			InputStream is1 = ctxt.getResourceAsStream(page);
			// getResourceAsStream gives null when no resource exists at the path, so a non-null
			// stream is the test for "this localized copy exists".
			if (is1 != null) {
				return page;
			}
			// This is the same text as the first candidate unless the locale has a variant, in
			// which case Locale.toString also contains the variant and this try drops it.
			String page1 = new String(path1 + "/" + l.getLanguage() + "_"
					+ l.getCountry() + "/" + file).replace('\\', '/');
			InputStream is2 = ctxt.getResourceAsStream(page1);
			if (is2 != null) {
				return page1;
			}
			String page2 = new String(path1 + "/" + l.getLanguage() + "/" + file)
					.replace('\\', '/');
			InputStream is3 = ctxt.getResourceAsStream(page2);
			if (is3 != null) {
				return page2;
			}
			// No localized copy exists, so the page links to the default, unlocalized resource.
			return url;
		} catch (Exception e) {
			return url;
		}
	}

	/**
	 * Looks for a locale-suffixed sibling of a file instead of a locale subfolder. For
	 * "/js/messageCatalog.js" and locale fr_CA it tries "/js/messageCatalog_fr_CA.js", then the
	 * same name built from language and country, then "/js/messageCatalog_fr.js", and otherwise
	 * returns the url unchanged.
	 */
	String getMsgCatalogURL(String url, javax.servlet.http.HttpServletRequest request,
			javax.servlet.ServletContext ctxt) {
		try {
			java.util.Locale l = request.getLocale();
			File f1 = new File(url);
			String fileName = f1.getName();
			String path1 = f1.getParentFile().getPath();
			// The split uses the last dot, so "a.b.js" gives prefix "a.b" and suffix "js". A name
			// with no dot makes lastIndexOf return -1, so substring(0, -1) throws and the catch
			// returns the url unchanged.
			String prefix = fileName.substring(0, fileName.lastIndexOf('.'));
			String suffix = fileName.substring(fileName.lastIndexOf('.') + 1,
					fileName.length());
			String page = new String(path1 + "/" + prefix + "_" + l.toString() + "."
					+ suffix).replace('\\', '/');
			InputStream is1 = ctxt.getResourceAsStream(page);
			if (is1 != null) {
				return page;
			}
			String page1 = new String(path1 + "/" + prefix + "_" + l.getLanguage()
					+ "_" + l.getCountry() + "." + suffix).replace('\\', '/');
			InputStream is2 = ctxt.getResourceAsStream(page1);
			if (is2 != null) {
				return page1;
			}
			String page2 = new String(path1 + "/" + prefix + "_" + l.getLanguage()
					+ "." + suffix).replace('\\', '/');
			InputStream is3 = ctxt.getResourceAsStream(page2);
			if (is3 != null) {
				return page2;
			}
			return url;
		} catch (Exception e) {
			return url;
		}
	}

	/**
	 * Uses the default key prefix "MSG_". Only the prefix differs from the three-argument form.
	 */
	final String createGlobalizedMessage(String message,
			oracle.i18n.servlet.Localizer I18NM) {
		return createGlobalizedMessage(message, "MSG_", I18NM);
	}

	final String createGlobalizedMessage(String message, String prefix,
			oracle.i18n.servlet.Localizer I18NM) {
		try {
			// Builds the message key by turning spaces into underscores and upper-casing. For
			// example, "order total" gives "MSG_ORDER_TOTAL", or "MSG_STEP_NAME_ORDER_TOTAL" with
			// the step-name prefix.
			String i18nKey = prefix + message.replace(' ', '_').toUpperCase();
			return I18NM.getMessage(i18nKey);
		} catch (Exception e) {
			return message;
		}
	}

	/**
	 * Splits a trailing run of digits off a name. "Approve12" gives {"Approve", "12"}, "Step"
	 * gives null because its last character is not a digit, and "123" gives {"", "123"}.
	 */
	final String[] splitStepName(String stepName) {
		int startingIndex = stepName.length() - 1;
		// An empty name makes charAt(-1) throw StringIndexOutOfBoundsException.
		// getGlobalizedStepName catches it and returns the name unchanged.
		if (!Character.isDigit(stepName.charAt(startingIndex))) {
			return null;
		}
		// The bound check stops the scan at -1 when the whole name is digits. In that case the
		// first part is the empty string and the second part is the full name.
		while (startingIndex >= 0
				&& Character.isDigit(stepName.charAt(startingIndex)))
			--startingIndex;
		String[] stepSplit = new String[2];
		stepSplit[0] = stepName.substring(0, startingIndex + 1);
		stepSplit[1] = stepName.substring(startingIndex + 1);
		return stepSplit;
	}

	/**
	 * Only the non-numeric part is translated, and the digits are appended as they are.
	 * "Approve12" looks up "MSG_STEP_NAME_APPROVE" and appends "12"; "Review" looks up
	 * "MSG_STEP_NAME_REVIEW".
	 */
	final String getGlobalizedStepName(String stepName,
			oracle.i18n.servlet.Localizer I18NM) {
		try {
			String[] stepSplit = splitStepName(stepName);
			if (stepSplit != null)
				return createGlobalizedMessage(stepSplit[0], "MSG_STEP_NAME_", I18NM)
						+ stepSplit[1];
			else
				return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);
		} catch (Exception e) {
			return stepName;
		}
	}

	/**
	 * Builds only the message key, not the text. "Sum of" becomes
	 * "LABELS_UIUTILITY_OPERATIONS_SUM_OF", which the form then passes to the localizer's
	 * getMessage.
	 */
	String getGlobalizedOperationString(String opName) {
		opName = "LABELS_UIUTILITY_OPERATIONS_"
				+ opName.toUpperCase().replace(' ', '_');
		return opName;
	}

	// escapes text for HTML element content and quoted attribute values
	static String escapeHtml(Object text) {
		// String.valueOf(Object) turns null into the text "null", so a missing value is printed as
		// the word null instead of failing.
		String value = String.valueOf(text);
		StringBuffer escaped = new StringBuffer(value.length());
		// Each character is copied once, and only the five characters that are special in HTML are
		// replaced. "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '"': escaped.append("&quot;"); break;
			// The single quote is escaped as well as the double quote, so the result stays intact
			// inside either kind of quoted attribute.
			case '\'': escaped.append("&#39;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * The servlet context is cast to StaleChecker. The page counts as stale as soon as any one of
	 * the listed resources is reported stale, and the checks stop at the first hit.
	 */
	public boolean _isStale() {
        final weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0L;
          // These are the page source and the two include files it was built from, each given with
          // the timestamp and zone values that isResourceStale compares against.
          if (sci.isResourceStale("/bizcockpit/barGraphParam.jsp",1181761690701L,"8.1.3.0","GMT-08:00")) { return true; }
          if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) { return true; }
          if (sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) { return true; }
        return false;
    }
    /**
     * Static form of the same check, for a caller that has a StaleChecker but no instance of this
     * page. Its resource list must match _isStale.
     */
    public static boolean _staticIsStale(final weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0L;
          if (sci.isResourceStale("/bizcockpit/barGraphParam.jsp",1181761690701L,"8.1.3.0","GMT-08:00")) { return true; }
          if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) { return true; }
          if (sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) { return true; }
        return false;
    }

    /**
     * The fast path writes bytes already encoded as UTF-8, with the text passed along too. It is
     * used only when every block encoded at class load and the response still uses UTF-8.
     * Otherwise out.print lets the writer encode the text in the response's current charset, so
     * the output is never mis-encoded.
     */
    private static void _writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter  out, java.lang.String text, byte[] bytes) throws java.io.IOException{
        if(_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)){
            ((weblogic.servlet.jsp.ByteWriter)out).write(bytes, text);
        }else{
            out.print(text);
        }
    }

    /**
     * A null character encoding does not equal "UTF-8", so it counts as changed and sends output
     * through the text path.
     */
    private static boolean _hasEncodingChanged(javax.servlet.ServletResponse rsp){
        final String currentEnc = rsp.getCharacterEncoding();
        if(_WL_ORIGINAL_ENCODING.equals(currentEnc)){
            return false;
        }         
        return true;
    }

    /**
     * This flag is shared by all requests and only ever goes from true to false. It is declared
     * before the block fields so its initializer runs first; declared after them, it would reset
     * any false value that _getBytes set while the blocks were being encoded.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

    /**
     * Runs once per block when the class loads. If the encoding is unsupported, it returns null
     * and turns off the byte path for good. Because of that, _writeText never passes a null array
     * to the byte writer.
     */
    private static byte[] _getBytes(java.lang.String s){
        try{
            return s.getBytes(_WL_ORIGINAL_ENCODING);
        }  catch(java.io.UnsupportedEncodingException uee){
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

    /**
     * Opening of the HTML document. Each block below is written in order by _jspService, and many
     * blocks end partway through a tag so that the next print fills in a value.
     */
    private static final java.lang.String  _wl_block0 ="<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Doe for i18n changes 6/6/2005-->\r\n\r\n";
    private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

    private static final java.lang.String  _wl_block1 ="\r\n";
    private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);


    private static final java.lang.String  _wl_block2 ="\r\n";
    private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);


    private static final java.lang.String  _wl_block3 ="\r\n";
    private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);


    private static final java.lang.String  _wl_block4 ="\r\n";
    private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);


    private static final java.lang.String  _wl_block5 ="\r\n";
    private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);


    private static final java.lang.String  _wl_block6 ="\r\n";
    private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);


    private static final java.lang.String  _wl_block7 ="\r\n";
    private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);


    private static final java.lang.String  _wl_block8 ="\r\n";
    private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);


    /**
     * Ends inside the stylesheet's href attribute. The next print supplies the context path plus
     * the URL from rewriteURL, and block 10 closes the quote.
     */
    private static final java.lang.String  _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);


    /**
     * Ends inside a script src attribute, which is then filled with the locale-specific message
     * catalog path from getMsgCatalogURL.
     */
    private static final java.lang.String  _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);


    private static final java.lang.String  _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);


    private static final java.lang.String  _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);


    private static final java.lang.String  _wl_block13 ="\r\n\r\n";
    private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);


    private static final java.lang.String  _wl_block14 ="\r\n\r\n";
    private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);


    private static final java.lang.String  _wl_block15 ="\r\n";
    private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);


    private static final java.lang.String  _wl_block16 ="\r\n";
    private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);


    private static final java.lang.String  _wl_block17 ="\r\n";
    private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);


    private static final java.lang.String  _wl_block18 ="\r\n";
    private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);


    private static final java.lang.String  _wl_block19 ="\r\n";
    private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);


    private static final java.lang.String  _wl_block20 ="\r\n";
    private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);


    private static final java.lang.String  _wl_block21 ="\r\n";
    private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);


    private static final java.lang.String  _wl_block22 ="\r\n";
    private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);


    private static final java.lang.String  _wl_block23 ="\r\n";
    private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);


    private static final java.lang.String  _wl_block24 ="\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
    private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);


    private static final java.lang.String  _wl_block25 ="\r\n";
    private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);


    private static final java.lang.String  _wl_block26 ="\r\n";
    private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);


    private static final java.lang.String  _wl_block27 ="\r\n\r\n<title>";
    private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);


    /**
     * Holds the showGrouping script and opens the form. The form posts back to this same page, so
     * its Finish submission is handled by the formAction branch in _jspService. showGrouping
     * points the clicked link at ruleParamGroup.jsp in a named popup window, passing the
     * action-parameter index and the currently selected parameter name.
     */
    private static final java.lang.String  _wl_block28 ="</title>\r\n\r\n<SCRIPT langauage='JavaScript'>\r\nfunction showGrouping(link, paramIndex, paramName) {\r\n  groupingWindow=window.open(\"\", \"groupingWindow\",\r\n       \"toolbar=no,location=no,directories=no,status=no,menubar=no,resizable=yes,width=600,height=300\")\r\n  link.href=\"ruleParamGroup.jsp?action=Show&actionParam=\" + paramIndex + \"&paramName=\" + paramName\r\n  link.target=\"groupingWindow\"\r\n  groupingWindow.focus();\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"barGraphParam.jsp\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);


    /**
     * Ends inside the first openBrWindow argument. The context path is printed next, and block 30
     * adds the help page path.
     */
    private static final java.lang.String  _wl_block29 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);


    private static final java.lang.String  _wl_block30 ="/help/BAHelp.jsp?cid=AddNewRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);


    private static final java.lang.String  _wl_block31 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle and progress indicator-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);


    private static final java.lang.String  _wl_block32 ="&nbsp;";
    private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);


    private static final java.lang.String  _wl_block33 ="<BR>\r\n                  </td>\r\n                  <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);


    private static final java.lang.String  _wl_block34 ="</td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Data Elements-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                ";
    private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);


    private static final java.lang.String  _wl_block35 ="\r\n                  <td  class=\"table_header\">";
    private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);


    private static final java.lang.String  _wl_block36 =" </td>\r\n                  ";
    private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);


    private static final java.lang.String  _wl_block37 ="\r\n                  <td  class=\"table_header\">";
    private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);


    private static final java.lang.String  _wl_block38 ="</td>\r\n                  ";
    private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);


    private static final java.lang.String  _wl_block39 ="\r\n                  <td  class=\"table_header\">";
    private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);


    private static final java.lang.String  _wl_block40 ="</td>\r\n                  ";
    private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);


    private static final java.lang.String  _wl_block41 ="\r\n                  <td  class=\"table_header\">";
    private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);


    private static final java.lang.String  _wl_block42 ="</td>\r\n                  ";
    private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);


    private static final java.lang.String  _wl_block43 ="\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n<!--Nested table for report title and drill-down rule-->\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=110>";
    private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);


    private static final java.lang.String  _wl_block44 ="</td>\r\n                        <td>\r\n                          <input type=\"text\" name=\"reportTitle\" value=\"";
    private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);


    private static final java.lang.String  _wl_block45 ="\" size='30' class=\"input_text\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);


    /**
     * The first drill-down option has an empty value. Submitting it makes the Finish branch store
     * an empty drill-down URL.
     */
    private static final java.lang.String  _wl_block46 ="</td>\r\n                        <td>\r\n                          <select  class=\"input_text\" name=\"drillDownUrl\">\r\n                            <option selected value=\"\"> ";
    private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);


    private static final java.lang.String  _wl_block47 =" </option>\r\n";
    private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);


    private static final java.lang.String  _wl_block48 ="\r\n                            <option selected value=\"";
    private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);


    private static final java.lang.String  _wl_block49 ="\"> ";
    private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);


    private static final java.lang.String  _wl_block50 ="\r\n                            </option>\r\n";
    private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);


    private static final java.lang.String  _wl_block51 ="\r\n                            <option value=\"";
    private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);


    private static final java.lang.String  _wl_block52 ="\"> ";
    private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);


    private static final java.lang.String  _wl_block53 ="\r\n                            </option>\r\n";
    private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);


    private static final java.lang.String  _wl_block54 ="\r\n                          </select>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"center\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);


    private static final java.lang.String  _wl_block55 ="</td>\r\n                      </tr>\r\n                    </table>\r\n                    <BR>\r\n<!--Nested table for X and Y data elements-->\r\n                    <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"96%\">\r\n                      <tr>\r\n                        <td class=\"column_header_large\" width=\"15\">&nbsp;</td>\r\n                        <td class=\"column_header_large\" width=\"150\">";
    private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);


    private static final java.lang.String  _wl_block56 ="</td>\r\n                        <td class=\"column_header_large\">";
    private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);


    private static final java.lang.String  _wl_block57 ="</td>\r\n                        <td class=\"column_header_large\">";
    private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);


    private static final java.lang.String  _wl_block58 ="</td>\r\n                        <td class=\"column_header_large\">";
    private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);


    private static final java.lang.String  _wl_block59 ="</td>\r\n                      </tr>\r\n";
    private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);


    /**
     * The X row's label field is named actionParamName1. Finish stores it as the name of action
     * parameter 0.
     */
    private static final java.lang.String  _wl_block60 ="\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=\"15\">X :</td>\r\n                        <td align=\"center\">\r\n                          <input class=\"input_text\" type=text name=\"actionParamName1\" value=\"";
    private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);


    private static final java.lang.String  _wl_block61 ="\" size=20>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                          <select  class=\"input_text\" name=\"paramName1\">\r\n";
    private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);


    private static final java.lang.String  _wl_block62 ="\r\n                            <option selected value=\"";
    private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);


    private static final java.lang.String  _wl_block63 ="\" > ";
    private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);


    private static final java.lang.String  _wl_block64 ="\r\n                            </option>\r\n";
    private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);


    private static final java.lang.String  _wl_block65 ="\r\n                            <option value=\"";
    private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);


    private static final java.lang.String  _wl_block66 ="\" > ";
    private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);


    private static final java.lang.String  _wl_block67 ="\r\n                            </option>\r\n                            ";
    private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);


    private static final java.lang.String  _wl_block68 ="\r\n                          </select>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                          <select  class=\"input_text\" name=\"actionOperationClass1\">\r\n";
    private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);


    private static final java.lang.String  _wl_block69 ="\r\n                            <option selected value=\"";
    private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);


    private static final java.lang.String  _wl_block70 ="\">\r\n                            ";
    private static final byte[] _wl_block70Bytes = _getBytes(_wl_block70);


    private static final java.lang.String  _wl_block71 =" </option>\r\n";
    private static final byte[] _wl_block71Bytes = _getBytes(_wl_block71);


    private static final java.lang.String  _wl_block72 ="\r\n                            <option value=\"";
    private static final byte[] _wl_block72Bytes = _getBytes(_wl_block72);


    private static final java.lang.String  _wl_block73 ="\"> ";
    private static final byte[] _wl_block73Bytes = _getBytes(_wl_block73);


    private static final java.lang.String  _wl_block74 ="\r\n                            </option>\r\n";
    private static final byte[] _wl_block74Bytes = _getBytes(_wl_block74);


    /**
     * Index 0 and the current paramName1 choice are passed to showGrouping, which matches action
     * parameter 0 (X).
     */
    private static final java.lang.String  _wl_block75 ="\r\n                          </select>\r\n                        </td>\r\n                        <td align=\"center\"> <a href=\"\" onClick=\"showGrouping(this, 0, document.actionParam.paramName1.value)\" class=\"text_small_black\">";
    private static final byte[] _wl_block75Bytes = _getBytes(_wl_block75);


    /**
     * The Y row repeats the X row's fields with the suffix 2, and Finish maps those fields to
     * action parameter 1.
     */
    private static final java.lang.String  _wl_block76 ="</a>\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=\"15\">Y :</td>\r\n                        <td align=\"center\">\r\n                          <input class=\"input_text\" type=text name=\"actionParamName2\" value=\"";
    private static final byte[] _wl_block76Bytes = _getBytes(_wl_block76);


    private static final java.lang.String  _wl_block77 ="\" size=20>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                          <select  class=\"input_text\" name=\"paramName2\">\r\n";
    private static final byte[] _wl_block77Bytes = _getBytes(_wl_block77);


    private static final java.lang.String  _wl_block78 ="\r\n                            <option selected value=\"";
    private static final byte[] _wl_block78Bytes = _getBytes(_wl_block78);


    private static final java.lang.String  _wl_block79 ="\" > ";
    private static final byte[] _wl_block79Bytes = _getBytes(_wl_block79);


    private static final java.lang.String  _wl_block80 ="\r\n                            </option>\r\n";
    private static final byte[] _wl_block80Bytes = _getBytes(_wl_block80);


    private static final java.lang.String  _wl_block81 ="\r\n                            <option value=\"";
    private static final byte[] _wl_block81Bytes = _getBytes(_wl_block81);


    private static final java.lang.String  _wl_block82 ="\" > ";
    private static final byte[] _wl_block82Bytes = _getBytes(_wl_block82);


    private static final java.lang.String  _wl_block83 ="\r\n                            </option>\r\n";
    private static final byte[] _wl_block83Bytes = _getBytes(_wl_block83);


    private static final java.lang.String  _wl_block84 ="\r\n                          </select>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                          <select  class=\"input_text\" name=\"actionOperationClass2\">\r\n";
    private static final byte[] _wl_block84Bytes = _getBytes(_wl_block84);


    private static final java.lang.String  _wl_block85 ="\r\n                            <option selected value=\"";
    private static final byte[] _wl_block85Bytes = _getBytes(_wl_block85);


    private static final java.lang.String  _wl_block86 ="\">\r\n                            ";
    private static final byte[] _wl_block86Bytes = _getBytes(_wl_block86);


    private static final java.lang.String  _wl_block87 =" </option>\r\n";
    private static final byte[] _wl_block87Bytes = _getBytes(_wl_block87);


    private static final java.lang.String  _wl_block88 ="\r\n                            <option value=\"";
    private static final byte[] _wl_block88Bytes = _getBytes(_wl_block88);


    private static final java.lang.String  _wl_block89 ="\"> ";
    private static final byte[] _wl_block89Bytes = _getBytes(_wl_block89);


    private static final java.lang.String  _wl_block90 ="\r\n                            </option>\r\n";
    private static final byte[] _wl_block90Bytes = _getBytes(_wl_block90);


    /**
     * Index 1 and the paramName2 choice belong to action parameter 1 (Y).
     */
    private static final java.lang.String  _wl_block91 ="\r\n                          </select>\r\n                        </td>\r\n                        <td align=\"center\"> <a href=\"\" onClick=\"showGrouping(this, 1, document.actionParam.paramName2.value)\" class=\"text_small_black\">";
    private static final byte[] _wl_block91Bytes = _getBytes(_wl_block91);


    /**
     * Adds a hidden formAction of "Finish" ahead of the submit button. Because this field comes
     * first in the form, it is the value that request.getParameter returns.
     */
    private static final java.lang.String  _wl_block92 ="</a>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                    <BR>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Finish button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n                    <input type=\"hidden\" name=\"submitButton\" value=\"Finish\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"submitButton\" value=\"";
    private static final byte[] _wl_block92Bytes = _getBytes(_wl_block92);


    private static final java.lang.String  _wl_block93 ="\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Link to go back to the previous step-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleAction.jsp\"  class=\"text_small_333333_bold\">\r\n                    ";
    private static final byte[] _wl_block93Bytes = _getBytes(_wl_block93);


    /**
     * Adds a second hidden formAction of "Next" inside the same form. getParameter returns the
     * first value of a repeated parameter, so a submission of this form is still handled as
     * Finish. The back link goes to ruleAction.jsp by a plain link and submits nothing.
     */
    private static final java.lang.String  _wl_block94 ="</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <BR>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte[] _wl_block94Bytes = _getBytes(_wl_block94);



    /**
     * Handles every request for the page. It writes the head, checks the session and SSO state,
     * then either saves a Finish submission and redirects, or draws the form from the session
     * rule. Any Throwable, including the ServletExceptions thrown for SSO problems, goes to the
     * catch at the end.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException{
    	javax.servlet.ServletConfig config = getServletConfig();
    	javax.servlet.ServletContext application = config.getServletContext();
    	javax.servlet.jsp.tagext.Tag _activeTag = null;
    	javax.servlet.jsp.PageContext pageContext = null;
    	javax.servlet.jsp.JspWriter out = null;
    	javax.servlet.jsp.JspWriter _originalOut = null;
    	Object page = this;
    	javax.servlet.jsp.PageContext _pageContext = null;
       // Asks for a page context with no error page, a session, an 8192-character buffer and
       // autoflush. The buffer holds the head text written before the possible redirects, so the
       // response is still uncommitted when sendRedirect runs.
       pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this,request, response,null, true,8192,true);
       // UTF-8 is set here and again by setContentType. _hasEncodingChanged compares the response
       // encoding with the same "UTF-8", so the byte path in _writeText is used while these agree.
       response.setHeader("Content-Type","text/html; charset=UTF-8");
    	_pageContext = pageContext;
    	out = pageContext.getOut();
        _originalOut = out;
    	javax.servlet.http.HttpSession session = request.getSession(true);
    	try {

		response.setContentType("text/html; charset=UTF-8");
		_writeText(response, out, _wl_block0, _wl_block0Bytes);

		//<!------------------ New Global Header: i18N --------------->

			_writeText(response, out, _wl_block1, _wl_block1Bytes);
			_writeText(response, out, _wl_block2, _wl_block2Bytes);
			_writeText(response, out, _wl_block3, _wl_block3Bytes);
			_writeText(response, out, _wl_block4, _wl_block4Bytes);
			_writeText(response, out, _wl_block5, _wl_block5Bytes);
			_writeText(response, out, _wl_block6, _wl_block6Bytes);
			_writeText(response, out, _wl_block7, _wl_block7Bytes);
			_writeText(response, out, _wl_block8, _wl_block8Bytes);

		//<!------------------ Language Specific StyleSheet --------------->
		//<!------------------ Language Specific java script -----------------> 
		oracle.i18n.servlet.Localizer I18NM= oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

			_writeText(response, out, _wl_block9, _wl_block9Bytes);

			// The stylesheet URL is the context path plus the locale-specific path, for example
			// "/app" + "/styles/fr/ccore_am.css".
			out.print(new StringBuffer().append( request.getContextPath()).append( rewriteURL("/styles/ccore_am.css", request, application) ).toString());
			_writeText(response, out, _wl_block10, _wl_block10Bytes);

			out.print(new StringBuffer().append( request.getContextPath()).append( getMsgCatalogURL("/js/messageCatalog.js", request, application) ).toString());
			_writeText(response, out, _wl_block11, _wl_block11Bytes);

			out.print(new StringBuffer().append( request.getContextPath()).append( "/js/I18NFunctions.js" ).toString());
			_writeText(response, out, _wl_block12, _wl_block12Bytes);

		//<!------------------ New Global Header End  --------------->


			_writeText(response, out, _wl_block13, _wl_block13Bytes);


	                // Must come before the first request.getParameter call, so that posted form
	                // fields such as reportTitle are decoded as UTF-8. The Servlet API ignores it
	                // once parameters have been read.
	                request.setCharacterEncoding("UTF-8");
    
			_writeText(response, out, _wl_block14, _wl_block14Bytes);
			_writeText(response, out, _wl_block15, _wl_block15Bytes);
			_writeText(response, out, _wl_block16, _wl_block16Bytes);
			_writeText(response, out, _wl_block17, _wl_block17Bytes);
			_writeText(response, out, _wl_block18, _wl_block18Bytes);
			_writeText(response, out, _wl_block19, _wl_block19Bytes);
			_writeText(response, out, _wl_block20, _wl_block20Bytes);
			_writeText(response, out, _wl_block21, _wl_block21Bytes);
com.taldador.webui.uibeans.SessionUser sessionUser = null;
// Looks up the session user, and creates and stores an empty one when the session has none. Later
// code reads its user id to tell a new session from an existing one.
sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
if ( sessionUser == null) {
// The second lookup inside the lock stops two concurrent requests on the same session from each
// storing their own SessionUser.
synchronized (session) {
	        sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
        	if ( sessionUser == null) {
          		sessionUser = new  com.taldador.webui.uibeans.SessionUser();
          		session.setAttribute("sessionUser", sessionUser);
		}
}
}

			_writeText(response, out, _wl_block22, _wl_block22Bytes);

	
	com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();  
	// SSO is on only when the config value is "true", in any letter case. A missing element would
	// make the equalsIgnoreCase call fail, and the outer catch would handle it.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue ("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The timeout is read in minutes and must parse as an int. A non-numeric value throws
	// NumberFormatException, which goes to the page exception handler.
	int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	
	// With SSO on, every request must come from an authenticated principal in the owsm_admin role,
	// or the page is not rendered.
	if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))){
		iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");		
	}
	
	// A missing or empty user id marks a session that has not yet been bound to a user.
	if(sUser == null || sUser.equals("")){  //new user session
		if(useSSO){
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			//store details in session
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			// setMaxInactiveInterval takes seconds, so the minutes from config are multiplied by
			// 60. For example, 30 gives 1800.
			session.setMaxInactiveInterval(60*timeoutMin);
			// The session user is cleared before it is bound to the SSO remote user and to the
			// access session opened for the new token.
			sessionUser.reset();
			com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}else if(authToken == null){
			throw new com.taldador.webui.exception.SessionTimeoutException();
		}
	}else if(useSSO){
		//existing session: create a token if missing and rebind the session user if the SSO user changed
		if (authToken == null){
			authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
		}
		
		// When the container's remote user is not the stored one, the session user is reset and
		// rebound with the token that is now in the session, whether that token was old or just
		// created.
		if(!sUser.equals(request.getRemoteUser())){
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
			com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}

			_writeText(response, out, _wl_block23, _wl_block23Bytes);
			_writeText(response, out, _wl_block24, _wl_block24Bytes);
com.taldador.webui.uibeans.bizcockpit.UIUtility utilityBean = null;
// Same get-or-create pattern as the session user. The utility bean supplies the operation table
// for the two operation lists.
utilityBean = (com.taldador.webui.uibeans.bizcockpit.UIUtility)session.getAttribute("utilityBean");
if ( utilityBean == null) {
synchronized (session) {
	        utilityBean = (com.taldador.webui.uibeans.bizcockpit.UIUtility)session.getAttribute("utilityBean");
        	if ( utilityBean == null) {
          		utilityBean = new  com.taldador.webui.uibeans.bizcockpit.UIUtility();
          		session.setAttribute("utilityBean", utilityBean);
		}
}
}

			_writeText(response, out, _wl_block25, _wl_block25Bytes);
			_writeText(response, out, _wl_block26, _wl_block26Bytes);

    // The rule being edited lives in the session's RuleBean. Without one, the user is sent back to
    // ruleMain.jsp before any form is drawn.
    RuleBean ruleBean = RuleBean.getSessionInstance(session);
    Rule rule = ruleBean.getRule();
    
    
    if ( rule == null )
    {
        // redirect to ruleMain.jsp
        response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
        return;
    }
    
    
    // With no formAction, as on a plain GET or the first arrival, the page just draws the form
    // from the rule as it stands.
    String action = request.getParameter("formAction");
    if ( action != null )
    {
        if ( action.equals("Next") )
        {
            String actionClass = request.getParameter("actionClass");
            // The action parameters are reset only when the posted action class differs from the
            // rule's current one, so going back and forth without changing the graph type keeps
            // earlier entries.
            if ( !rule.getActionClassName().equals(actionClass) )
            {
                rule.clearActionParams();
                // Exactly two empty parameters are added because the Finish branch and the drawing
                // code below read indexes 0 and 1. With fewer, those get calls would throw
                // IndexOutOfBoundsException.
                rule.addActionParam(new RuleActionParam());
                rule.addActionParam(new RuleActionParam());
                rule.setActionClassName(actionClass);
            }
        }
        else if ( action.equals("Finish") )
        {
            RuleActionParam actionParam;
            // Index 0 takes the fields with suffix 1 (X) and index 1 the fields with suffix 2 (Y).
            // A field that was not posted is stored as null.
            actionParam = (RuleActionParam)rule.getActionParams().get(0);
            actionParam.setName(request.getParameter("actionParamName1"));
            actionParam.setOperationClassName(request.getParameter("actionOperationClass1"));
            actionParam.setOperationParam(request.getParameter("paramName1"));
            actionParam = (RuleActionParam)rule.getActionParams().get(1);
            actionParam.setName(request.getParameter("actionParamName2"));
            actionParam.setOperationClassName(request.getParameter("actionOperationClass2"));
            actionParam.setOperationParam(request.getParameter("paramName2"));
            String drillDownUrl = request.getParameter("drillDownUrl");
            // A blank or missing choice clears the drill-down. Otherwise the rule name is stored
            // behind the "ReportServer?rule=" prefix, so choosing "Sales" stores
            // "ReportServer?rule=Sales".
            if ( (drillDownUrl != null) && (drillDownUrl.trim().length() != 0) )
            {
                rule.setDrillDownURL("ReportServer?rule=" + drillDownUrl);
            }
            else
            {
                rule.setDrillDownURL("");
            }
            rule.setReportTitle(request.getParameter("reportTitle"));
            // After saving the fields the page goes to ruleSave.jsp, and the return keeps the form
            // from being written.
            response.sendRedirect(I18NM.encodeURL("ruleSave.jsp"));
            return;
        }
    }
    

    // Each row pairs a value written as the option value (index 0, compared with the stored
    // operation class) with a name used to build the label key (index 1).
    String[][] operationMap = utilityBean.getAvailableOperations();
    List paramList = rule.getParamList();
    // The rule's parameter names are copied into an array and used to fill both the X and the Y
    // parameter lists.
    String[] params = new String[paramList.size()];
    for ( int i=0; i<paramList.size(); i++ )
    {
        params[i] = ((RuleParam)paramList.get(i)).getName();
    }
    List actionParams = rule.getActionParams();
    // The page expects at least two action parameters on the rule. The Next branch makes sure of
    // this when the action class changes.
    RuleActionParam actionParam1 = (RuleActionParam)actionParams.get(0);
    RuleActionParam actionParam2 = (RuleActionParam)actionParams.get(1);

_writeText(response, out, _wl_block27, _wl_block27Bytes);
out.print( I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER") );
_writeText(response, out, _wl_block28, _wl_block28Bytes);
out.print( I18NM.getMessage("MSG_RULES") );
_writeText(response, out, _wl_block29, _wl_block29Bytes);
out.print( request.getContextPath() );
_writeText(response, out, _wl_block30, _wl_block30Bytes);
out.print( I18NM.getMessage("MSG_HELP") );
_writeText(response, out, _wl_block31, _wl_block31Bytes);
out.print( I18NM.getMessage("MSG_SPECIFY_REPORT_DATA_FOR_RULE_") );
_writeText(response, out, _wl_block32, _wl_block32Bytes);
// The rule name and all other user-entered values are escaped before they go into the HTML.
out.print( escapeHtml(rule.getName()) );
_writeText(response, out, _wl_block33, _wl_block33Bytes);
out.print( I18NM.getMessage("MSG_STEP_5_OF_5") );
_writeText(response, out, _wl_block34, _wl_block34Bytes);

    String className = rule.getActionClassName();
    // The tests are checked in order, so a class name containing both "BarGraph" and "StackGraph"
    // gets the bar-graph label. A name matching none of the three gets the generic graph label.
    if ( className.indexOf("BarGraph") != -1 )
    {
        
        _writeText(response, out, _wl_block35, _wl_block35Bytes);
out.print( I18NM.getMessage("LABELS_BAR_GRAPH_REPORT_") );
_writeText(response, out, _wl_block36, _wl_block36Bytes);
        
    }
    else if ( className.indexOf("ScatterGraph") != -1 )
    {
        
        _writeText(response, out, _wl_block37, _wl_block37Bytes);
out.print( I18NM.getMessage("LABELS_SCATTER_GRAPH_REPORT_") );
_writeText(response, out, _wl_block38, _wl_block38Bytes);
        
    }
    else if ( className.indexOf("StackGraph") != -1 )
    {
        
        _writeText(response, out, _wl_block39, _wl_block39Bytes);
out.print( I18NM.getMessage("LABELS_STACK_GRAPH_REPORT_") );
_writeText(response, out, _wl_block40, _wl_block40Bytes);
        
    }
    else
    {
        
        _writeText(response, out, _wl_block41, _wl_block41Bytes);
out.print( I18NM.getMessage("LABELS_GRAPH_REPORT_") );
_writeText(response, out, _wl_block42, _wl_block42Bytes);
        
    }
    
_writeText(response, out, _wl_block43, _wl_block43Bytes);
out.print( I18NM.getMessage("LABELS_REPORT_TITLE_") );
_writeText(response, out, _wl_block44, _wl_block44Bytes);
out.print( escapeHtml(rule.getReportTitle()) );
_writeText(response, out, _wl_block45, _wl_block45Bytes);
out.print( I18NM.getMessage("LABELS_DRILL_DOWN_RULE_") );
_writeText(response, out, _wl_block46, _wl_block46Bytes);
out.print( I18NM.getMessage("LABELS_SELECT_ONE") );
_writeText(response, out, _wl_block47, _wl_block47Bytes);

        // The drill-down list offers the existing rule names, and pre-selects the one whose name
        // matches the rule's stored drill-down.
        String[] ruleNames = ruleBean.getExistingRuleNames();
        String drillDownUrl = rule.getDrillDownURL();
        // The prefix is removed only when a drill-down is stored. "ReportServer?rule=Sales" gives
        // "Sales", which is then compared with each rule name.
        if ( drillDownUrl.length() != 0 )
        {
            drillDownUrl = drillDownUrl.substring("ReportServer?rule=".length());
        }
        for ( int i=0; i<ruleNames.length; i++ )
        {
            // Names that start with an underscore are left out of the drill-down list.
            if ( ruleNames[i].charAt(0) == '_' )
            {
                continue;
            }
            // The matching rule is written with "selected". If none matches, the blank "select
            // one" option written earlier keeps its selected flag.
            if ( ruleNames[i].equals(drillDownUrl) )
            {
                
                _writeText(response, out, _wl_block48, _wl_block48Bytes);
out.print( escapeHtml(ruleNames[i]) );
_writeText(response, out, _wl_block49, _wl_block49Bytes);
out.print( escapeHtml(ruleNames[i]) );
_writeText(response, out, _wl_block50, _wl_block50Bytes);
                
            }
            else
            {
                
                _writeText(response, out, _wl_block51, _wl_block51Bytes);
out.print( escapeHtml(ruleNames[i]) );
_writeText(response, out, _wl_block52, _wl_block52Bytes);
out.print( escapeHtml(ruleNames[i]) );
_writeText(response, out, _wl_block53, _wl_block53Bytes);
                
            }
        }
        
_writeText(response, out, _wl_block54, _wl_block54Bytes);
out.print( I18NM.getMessage("LABELS_X_Y_DATA_ELEMENTS_") );
_writeText(response, out, _wl_block55, _wl_block55Bytes);
out.print( I18NM.getMessage("LABELS_LABEL") );
_writeText(response, out, _wl_block56, _wl_block56Bytes);
out.print( I18NM.getMessage("LABELS_VALUE") );
_writeText(response, out, _wl_block57, _wl_block57Bytes);
out.print( I18NM.getMessage("LABELS_OPERATION") );
_writeText(response, out, _wl_block58, _wl_block58Bytes);
out.print( I18NM.getMessage("LABELS_ADVANCED") );
_writeText(response, out, _wl_block59, _wl_block59Bytes);


        // A null or blank name shows the default label "X value". This default is only the field's
        // starting value, and it is saved only if the user submits it.
        String actionParamName1;
        if ( (actionParamName1 = actionParam1.getName()) == null || (actionParamName1.trim().length() == 0) )
        {
            actionParamName1 = "X value";
        }
        String paramName1 = actionParam1.getOperationParam();
        String opClass1 = actionParam1.getOperationClassName();
        String actionParamName2;
        if ( (actionParamName2 = actionParam2.getName()) == null || (actionParamName2.trim().length() == 0) )
        {
            actionParamName2 = "Y value";
        }
        String paramName2 = actionParam2.getOperationParam();
        String opClass2 = actionParam2.getOperationClassName();
        
_writeText(response, out, _wl_block60, _wl_block60Bytes);
out.print( escapeHtml(actionParamName1) );
_writeText(response, out, _wl_block61, _wl_block61Bytes);

        for ( int i=0; i<params.length; i++ )
        {
            // A parameter equal to the stored operation parameter is written as selected. If
            // nothing matches, for example when the stored value is null, the browser shows its
            // default choice.
            if ( params[i].equals(paramName1) )
            {
                
                _writeText(response, out, _wl_block62, _wl_block62Bytes);
out.print( escapeHtml(params[i]) );
_writeText(response, out, _wl_block63, _wl_block63Bytes);
out.print( escapeHtml(params[i]) );
_writeText(response, out, _wl_block64, _wl_block64Bytes);
                
            }
            else
            {
                
                _writeText(response, out, _wl_block65, _wl_block65Bytes);
out.print( escapeHtml(params[i]) );
_writeText(response, out, _wl_block66, _wl_block66Bytes);
out.print( escapeHtml(params[i]) );
_writeText(response, out, _wl_block67, _wl_block67Bytes);
                
            }
            
        }
        
_writeText(response, out, _wl_block68, _wl_block68Bytes);

        for ( int i=0; i<operationMap.length; i++ )
        {
            // The stored operation class is compared with column 0. Column 0 is written as the
            // option value, which Finish saves back as the operation class name.
            if ( operationMap[i][0].equals(opClass1) )
            {
                
                _writeText(response, out, _wl_block69, _wl_block69Bytes);
out.print( operationMap[i][0] );
_writeText(response, out, _wl_block70, _wl_block70Bytes);
// The label is the localized text for the key built from column 1, for example
// "LABELS_UIUTILITY_OPERATIONS_SUM_OF" for "Sum of".
out.print( I18NM.getMessage(getGlobalizedOperationString(operationMap[i][1])) );
_writeText(response, out, _wl_block71, _wl_block71Bytes);
                
            }
            else
            {
                
                _writeText(response, out, _wl_block72, _wl_block72Bytes);
out.print( operationMap[i][0] );
_writeText(response, out, _wl_block73, _wl_block73Bytes);
out.print( I18NM.getMessage(getGlobalizedOperationString(operationMap[i][1])) );
_writeText(response, out, _wl_block74, _wl_block74Bytes);
                
            }
            
        }
        
_writeText(response, out, _wl_block75, _wl_block75Bytes);
out.print( I18NM.getMessage("LABELS_GROUPING") );
_writeText(response, out, _wl_block76, _wl_block76Bytes);
out.print( escapeHtml(actionParamName2) );
_writeText(response, out, _wl_block77, _wl_block77Bytes);

        for ( int i=0; i<params.length; i++ )
        {
            // Same selection rule as the X list, but compared with the Y parameter's stored
            // operation parameter.
            if ( params[i].equals(paramName2) )
            {
                
                _writeText(response, out, _wl_block78, _wl_block78Bytes);
out.print( escapeHtml(params[i]) );
_writeText(response, out, _wl_block79, _wl_block79Bytes);
out.print( escapeHtml(params[i]) );
_writeText(response, out, _wl_block80, _wl_block80Bytes);
                
            }
            else
            {
                
                _writeText(response, out, _wl_block81, _wl_block81Bytes);
out.print( escapeHtml(params[i]) );
_writeText(response, out, _wl_block82, _wl_block82Bytes);
out.print( escapeHtml(params[i]) );
_writeText(response, out, _wl_block83, _wl_block83Bytes);
                
            }
            
        }
        
_writeText(response, out, _wl_block84, _wl_block84Bytes);

        for ( int i=0; i<operationMap.length; i++ )
        {
            // Same as the X operation list, compared with the Y parameter's stored operation
            // class.
            if ( operationMap[i][0].equals(opClass2) )
            {
                
                _writeText(response, out, _wl_block85, _wl_block85Bytes);
out.print( operationMap[i][0] );
_writeText(response, out, _wl_block86, _wl_block86Bytes);
out.print( I18NM.getMessage(getGlobalizedOperationString(operationMap[i][1])) );
_writeText(response, out, _wl_block87, _wl_block87Bytes);
                
            }
            else
            {
                
                _writeText(response, out, _wl_block88, _wl_block88Bytes);
out.print( operationMap[i][0] );
_writeText(response, out, _wl_block89, _wl_block89Bytes);
out.print( I18NM.getMessage(getGlobalizedOperationString(operationMap[i][1])) );
_writeText(response, out, _wl_block90, _wl_block90Bytes);
                
            }
            
        }
        
_writeText(response, out, _wl_block91, _wl_block91Bytes);
out.print( I18NM.getMessage("LABELS_GROUPING") );
_writeText(response, out, _wl_block92, _wl_block92Bytes);
// Only the button's label is localized. The hidden formAction, not this label, is what selects the
// Finish branch.
out.print( I18NM.getMessage("BTN_FINISH") );
_writeText(response, out, _wl_block93, _wl_block93Bytes);
out.print( I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP") );
_writeText(response, out, _wl_block94, _wl_block94Bytes);
}catch( java.lang.Throwable t ) {
			// Output may have been redirected into nested body writers. Popping back to the
			// original writer lets handlePageException work on the page's own output stream.
			while (out != null 
				&& out != _originalOut)
				   {
		out = _pageContext.popBody();
			}
		((weblogic.servlet.jsp.PageContextImpl)_pageContext).handlePageException(t);
		}
       }
}
