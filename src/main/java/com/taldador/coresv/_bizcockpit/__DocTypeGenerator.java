/*
 * Serves a page that builds an XML document type from a web service description. It checks the
 * session user, handles at most one posted form action, then writes either the HTML input form or
 * a result panel. Static markup is kept as pairs of strings and their UTF-8 bytes, and writeText
 * sends the bytes while the response encoding is still UTF-8. The form posts back to this page
 * with a hidden formAction that selects the handler: serviceSelect lists a WSDL's operations,
 * genRequest and genResponse fill the text area with a sample SOAP message, and addDocType stores
 * the edited text through session beans. Helpers pick locale-specific resource paths, look up
 * localized messages and escape values written into HTML.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.ParseException;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.taldador.webui.uibeans.bizcockpit.ServiceBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Page servlet. Through StaleIndicator it reports whether any of the three resources it is built
 * from has changed since it was built.
 */
public final class __DocTypeGenerator extends JspBase implements StaleIndicator {

	/**
	 * Formats a date and time with an Oracle date formatter, using the given style for the
	 * localizer's locale rather than the JVM default locale.
	 */
	String format_DateTime(Date _dTime, int style, Localizer I18NM)
	{
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
   	return dateFormat.format(_dTime);
	}

	/**
	 * MessageFormat treats a single quote as the start of quoted text. Without the substitution,
	 * "Can't open {0}" would lose its quote and leave {0} unfilled. Here it becomes "Can&apos;t
	 * open {0}", is formatted to "Can&apos;t open x", and is then restored to "Can't open x".
	 */
	public String format( String globalizedMsg, Object[] arguments )
	  {
	    // Hack starts to escape single quotes(')
	    // Replace all the single quotes by &apos; coding for escaping single quotes
	    globalizedMsg=globalizedMsg.replaceAll("'", "&apos;");
	    // create the globalized compound message
	    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
	    // Again replace &apos; characters with single quotes
	    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
	    return globalizedCompoundMessage;
	  }
	/**
	 * Returns the first localized copy of url that exists in the web application, trying folders
	 * named after the locale, then language_country, then language. For "/styles/ccore_am.css" and
	 * locale fr_CA it tries "/styles/fr_CA/ccore_am.css" and then "/styles/fr/ccore_am.css". If
	 * none exists, or any step throws, url is returned unchanged.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        try {
            Locale locale = request.getLocale();
            // File is used only to split the path into its folder and file name. The replace calls
            // below turn any backslash separators into the forward slashes that
            // getResourceAsStream expects.
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            String lp = (new String((new StringBuffer(String.valueOf(path))).append("/").append(locale.toString()).append("/").append(name).toString())).replace('\\', '/');
            if(ctxt.getResourceAsStream(lp) != null)
                return lp;
            // For a locale with no variant, locale.toString() is already language_country, so this
            // candidate equals the previous one. It differs only when the locale carries a
            // variant.
            lp = (new String((new StringBuffer(String.valueOf(path))).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString())).replace('\\', '/');
            if(ctxt.getResourceAsStream(lp) != null)
                return lp;
            lp = (new String((new StringBuffer(String.valueOf(path))).append("/").append(locale.getLanguage()).append("/").append(name).toString())).replace('\\', '/');
            if(ctxt.getResourceAsStream(lp) != null)
                return lp;
        }
        catch(Exception ex) { }
        // Reached when no localized copy exists, and also when splitting fails, for example when
        // url has no parent folder.
        return url;
    }
	
	/**
	 * Like rewriteURL, but the locale goes into the file name rather than a folder. For
	 * "/js/messageCatalog.js" and locale de_DE it tries "/js/messageCatalog_de_DE.js" and then
	 * "/js/messageCatalog_de.js", and otherwise returns url.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // The name must contain a dot. Without one, lastIndexOf gives -1, substring throws,
            // and the catch returns url unchanged.
            String basename = name.substring(0, name.lastIndexOf('.'));
            String ext = name.substring(name.lastIndexOf('.') + 1, name.length());
            String lp = (new String((new StringBuffer(String.valueOf(path))).append("/").append(basename).append("_").append(locale.toString()).append(".").append(ext).toString())).replace('\\', '/');
            if(ctxt.getResourceAsStream(lp) != null)
                return lp;
            lp = (new String((new StringBuffer(String.valueOf(path))).append("/").append(basename).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(ext).toString())).replace('\\', '/');
            if(ctxt.getResourceAsStream(lp) != null)
                return lp;
            lp = (new String((new StringBuffer(String.valueOf(path))).append("/").append(basename).append("_").append(locale.getLanguage()).append(".").append(ext).toString())).replace('\\', '/');
            if(ctxt.getResourceAsStream(lp) != null)
                return lp;
        }
        catch(Exception ex) { }
        return url;
    }
	
	/**
	 * Shortcut that uses the plain "MSG_" key prefix.
	 */
	final String createGlobalizedMessage(String message, Localizer localizer)
	  {
	    return createGlobalizedMessage(message, "MSG_", localizer);
	  }
	  /**
	   * This method creates the globalized message
	   * from the prefix and the reource name passed
	   */
	  final String createGlobalizedMessage(String message, String prefix, Localizer localizer)
	  {
	    // Builds the bundle key from the prefix plus the message in upper case with spaces turned
	    // into underscores. For example, "Order Received" becomes MSG_ORDER_RECEIVED. If the
	    // lookup throws, the raw message is shown instead.
	    try
	    {
	      // create the key of resource bundle on the basis of prefix and resource-name
	      String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
	      // create the globalized single message passing the key and bundle
	      return localizer.getMessage(key);
	    }
	    catch(Exception exp)
	    {
	      return message;
	    }
	  }
	/**
	 * Splits a name into its text and its trailing digits, so "Approve12" gives {"Approve", "12"}.
	 * It returns null when the last character is not a digit. stepName must be non-empty, because
	 * charAt is read before any check.
	 */
	final String[] splitStepName(String stepName)
	  {
	    int i = stepName.length() - 1;
	    if(!Character.isDigit(stepName.charAt(i)))
	      return null;
	    // Walks left over the trailing digits. After the loop, i is the index of the last
	    // non-digit character, so i + 1 is where the number starts.
	    for(; Character.isDigit(stepName.charAt(i)) && i >= 0; i--);
	    String als[] = new String[2];
	    als[0] = stepName.substring(0, i + 1);
	    als[1] = stepName.substring(i + 1);
	    return als;
	  }
	 /**
	  * Localizes only the text part of a numbered step name and keeps its number. For example,
	  * "Approve12" looks up MSG_STEP_NAME_APPROVE and appends "12". Names without a trailing
	  * number are looked up whole.
	  */
	 final String getGlobalizedStepName(String stepName, Localizer i18n)
	  {
	    try{
	      String alsStepName[] = splitStepName(stepName);
	      if(alsStepName != null)
	        return new StringBuffer().append(createGlobalizedMessage(alsStepName[0], "MSG_STEP_NAME_", i18n)).append(alsStepName[1]).toString();
	      else	     
	        return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", i18n);
	    }
	    catch(Exception exp)
	    {
	      // Any failure during splitting or lookup falls back to showing the step name as given.
	      return stepName;
	    }
	  }
	/**
	 * Asks the container's StaleChecker whether the page source or either of its two included
	 * files differs from the timestamp recorded for it. The first stale resource makes the result
	 * true.
	 */
	public boolean _isStale() {
		StaleChecker sci = (StaleChecker) this.getServletConfig()
				.getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;

		if (sci.isResourceStale("/bizcockpit/DocTypeGenerator.jsp",
				1181761690685L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
				"GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
				"GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Static form of _isStale for callers that already hold a StaleChecker and have no instance.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		File f = null;
		long lastModWhenBuilt = 0;
		
		if (sci.isResourceStale("/bizcockpit/DocTypeGenerator.jsp",
				1181761690685L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
				"GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0",
				"GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Writes a static block, as pre-encoded UTF-8 bytes when that is possible and as characters
	 * otherwise. The cast to ByteWriter is reached only on the byte path.
	 */
	private static void writeText(ServletResponse rsp, JspWriter out,
			String block, byte[] blockBytes) throws IOException {
		if (encodedBytesOk && !hasEncodingChanged(rsp)) {
			((ByteWriter) out).write(blockBytes, block);
		} else {
			out.print(block);
		}
	}

	/**
	 * Any encoding other than the exact string "UTF-8" counts as changed. The comparison is
	 * case-sensitive, so "utf-8" also sends output through out.print, where the writer encodes it.
	 */
	private static boolean hasEncodingChanged(ServletResponse rsp) {
		if ("UTF-8".equals(rsp.getCharacterEncoding())) {
			return false;
		}
		return true;
	}

	// Escapes text for safe output inside HTML attribute values and element content
	private static String escapeHtml(String text) {
		// The buffer starts at the input length, since most characters pass through unchanged.
		// text must not be null; callers wrap values in String.valueOf, which turns null into
		// "null". For example, a"<b becomes a&quot;&lt;b.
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
	 * Static fields initialize in declaration order, so this true is set before the getBytes calls
	 * below. If any of those calls fails, it switches to false and stays false, which makes every
	 * writeText call fall back to character output.
	 */
	private static boolean encodedBytesOk = true;
	private static final String originalEncoding = "UTF-8";
	private static final String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Pat Sample for i18n changes 6/6/2005-->\r\n<!-- look out for exceptions not yet finished-->\r\n\r\n";

	/**
	 * Encodes a block once, when the class loads. If UTF-8 is unsupported it returns null, but it
	 * also clears encodedBytesOk, so writeText never reads that null array.
	 */
	private static byte[] getBytes(String block) {
		try {
			return block.getBytes("UTF-8");
		} catch (UnsupportedEncodingException u) {
			encodedBytesOk = false;
			return null;
		}
	}

	/**
	 * Each blockN string below is paired with blockNBytes, its UTF-8 encoding. _jspService writes
	 * them in sequence, placing dynamic values between the blocks that end inside an attribute or
	 * element.
	 */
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
	private static final String block9 = "\r\n";
	private static final byte[] block9Bytes = getBytes(block9);
	private static final String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] block10Bytes = getBytes(block10);
	private static final String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block11Bytes = getBytes(block11);
	private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block12Bytes = getBytes(block12);
	private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block13Bytes = getBytes(block13);
	private static final String block14 = "\r\n\r\n";
	private static final byte[] block14Bytes = getBytes(block14);
	private static final String block15 = "\r\n\r\n";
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
	private static final String block23 = "\r\n";
	private static final byte[] block23Bytes = getBytes(block23);
	private static final String block24 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
	private static final byte[] block24Bytes = getBytes(block24);
	private static final String block25 = "\r\n\r\n";
	private static final byte[] block25Bytes = getBytes(block25);
	private static final String block26 = "\r\n\r\n\r\n<title>\r\n";
	private static final byte[] block26Bytes = getBytes(block26);
	/**
	 * This block also defines the browser functions that set the hidden formAction field before
	 * submitting. serviceChanged resets the form target to this page and sends serviceSelect,
	 * while autogenerateSubmit sends genRequest or genResponse.
	 */
	private static final String block27 = "\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\nfunction serviceSelect(form) {\r\n   form.formAction.value = \"serviceSelect\";\r\n   form.submit();\r\n}\r\n\r\nfunction autogenerateSubmit(form, action) {\r\n  form.formAction.value = action;\r\n  form.submit();\r\n}\r\n\r\nfunction serviceChanged(form) {\r\n\tform.formAction.value = \"serviceSelect\";\r\n   form.action = \"DocTypeGenerator.jsp\"\r\n   form.submit();\r\n}\r\n\r\n</SCRIPT>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n \r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private static final byte[] block27Bytes = getBytes(block27);
	private static final String block28 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	private static final byte[] block28Bytes = getBytes(block28);
	private static final String block29 = "/help/BAHelp.jsp?cid=AddNewDocumentType','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
	private static final byte[] block29Bytes = getBytes(block29);
	private static final String block30 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\"> ";
	private static final byte[] block30Bytes = getBytes(block30);
	private static final String block31 = " </td>\r\n                </tr>\r\n              </table>\r\n\r\n";
	private static final byte[] block31Bytes = getBytes(block31);
	private static final String block32 = "\r\n             <form action=\"DocTypeGenerator.jsp\" method=\"POST\">\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
	private static final byte[] block32Bytes = getBytes(block32);
	private static final String block33 = "</td>\r\n                </tr>\r\n                                \r\n                <tr>\r\n                  <td align=\"left\">\r\n                  <input type=\"text\" name=\"WsdlUrl\" class=\"input_text\" value=\"";
	private static final byte[] block33Bytes = getBytes(block33);
	private static final String block34 = "\" size=\"80\"/>\r\n                  </td>\r\n                \r\n                <td width=\"40%\" align=\"right\">\r\n\t                  \t<input class=\"input_button\" type=\"submit\" name=\"wsdlAction\" value=\"";
	private static final byte[] block34Bytes = getBytes(block34);
	private static final String block35 = "\" onClick=\"serviceChanged(this.form)\"/>\r\n\t          \t    </td>\r\n\t          \t  \r\n                </tr>\r\n               \r\n                     <!-- Begin Table for Select Operation -->\r\n                      <tr>\r\n                   <td colspan=\"2\" class=\"text_small_black\">   \r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t   <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
	private static final byte[] block35Bytes = getBytes(block35);
	private static final String block36 = "</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\">";
	private static final byte[] block36Bytes = getBytes(block36);
	private static final String block37 = "</td>\r\n                  <td>\r\n                    <select class=\"input_text\" name=\"serviceMethod\" size=\"";
	private static final byte[] block37Bytes = getBytes(block37);
	private static final String block38 = "\">\r\n        ";
	private static final byte[] block38Bytes = getBytes(block38);
	private static final String block39 = "\r\n                      <option value=\"";
	private static final byte[] block39Bytes = getBytes(block39);
	private static final String block40 = "\" ";
	private static final byte[] block40Bytes = getBytes(block40);
	private static final String block41 = " > ";
	private static final byte[] block41Bytes = getBytes(block41);
	private static final String block42 = "\r\n                      </option>\r\n        ";
	private static final byte[] block42Bytes = getBytes(block42);
	private static final String block43 = "\r\n                    </select>\r\n                  </td>\r\n                  \r\n                </tr>\r\n              </table>\r\n              </td>\r\n              </tr>\r\n              <!-- End Table for Select Operation-->\r\n                \r\n                <tr class=\"table_row\">\r\n                  <td colspan=\"2\" class=\"text_small_black\">\r\n\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          ";
	private static final byte[] block43Bytes = getBytes(block43);
	private static final String block44 = "\r\n                        </td>\r\n                        <td align=\"right\">\r\n                          <input class=\"input_button\" type=\"button\" value=\"";
	private static final byte[] block44Bytes = getBytes(block44);
	private static final String block45 = "\" onClick=\"autogenerateSubmit(this.form, 'genRequest')\"/>\r\n                        </td>\r\n                        <td align=\"right\">\r\n                          <input class=\"input_button\" type=\"button\" value=\"";
	private static final byte[] block45Bytes = getBytes(block45);
	private static final String block46 = "\" onClick=\"autogenerateSubmit(this.form, 'genResponse')\"/>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n\r\n             <br>\r\n             <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"table_header\">";
	private static final byte[] block46Bytes = getBytes(block46);
	private static final String block47 = "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n                     <textarea align=\"left\" name=\"xmlDocType\" rows=\"15\" cols=\"139\" wrap=\"soft\" class=\"input_text\">";
	private static final byte[] block47Bytes = getBytes(block47);
	private static final String block48 = "</textarea>\r\n                  </td>\r\n                </tr>\r\n             </table>\r\n\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"";
	private static final byte[] block48Bytes = getBytes(block48);
	private static final String block49 = "\">\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"addDocType\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </form>\r\n<!--End Table for Done and Cancel Buttons-->\r\n";
	private static final byte[] block49Bytes = getBytes(block49);
	private static final String block50 = "\r\n\r\n     \r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n    ";
	private static final byte[] block50Bytes = getBytes(block50);
	private static final String block51 = "\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">";
	private static final byte[] block51Bytes = getBytes(block51);
	private static final String block52 = "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ";
	private static final byte[] block52Bytes = getBytes(block52);
	private static final String block53 = "\r\n                  </td>\r\n              </tr>\r\n               <BR>\r\n              <!--Begin Table for OK button-->\r\n              <tr>\r\n                  <td valign=\"bottom\">\r\n                 <form action=\"DocTypeList.jsp\" method=\"POST\">\r\n                    <input class=\"Button\" type=\"submit\" value=\"";
	private static final byte[] block53Bytes = getBytes(block53);
	private static final String block54 = "\" >\r\n                  </form>\r\n\r\n                  </td>\r\n              </tr>\r\n              <!--End Table for OK button-->\r\n              \r\n    ";
	private static final byte[] block54Bytes = getBytes(block54);
	private static final String block55 = "\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">";
	private static final byte[] block55Bytes = getBytes(block55);
	private static final String block56 = "</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ";
	private static final byte[] block56Bytes = getBytes(block56);
	private static final String block57 = "\r\n                  </td>\r\n              </tr>\r\n    ";
	private static final byte[] block57Bytes = getBytes(block57);
	private static final String block58 = "\r\n    </table>\r\n";
	private static final byte[] block58Bytes = getBytes(block58);
	private static final String block59 = "\r\n         <br>\r\n         </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
	private static final byte[] block59Bytes = getBytes(block59);

	/**
	 * Handles every request. It writes the page head, makes sure session objects and login state
	 * are in place, runs the posted action, and then renders the form or the add result. Any
	 * Throwable is passed to the page context's exception handling.
	 */
	public void _jspService(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;
		Object page = this;
		// Builds a page context with a session, an 8192-character buffer and auto-flush enabled.
		// While the content is buffered, the response is not yet committed, so the redirects
		// further down can still be sent.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);

		// The UTF-8 content type is set both as a raw header and, inside the try, through
		// setContentType. writeText's byte path depends on the response reporting UTF-8.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");

		JspWriter out = pageContext.getOut();
		// Kept so the catch block can unwind any nested body writers back to the page's own
		// writer.
		JspWriter original_out = out;
		HttpSession session = request.getSession(true);

		try {
			response.setContentType("text/html; charset=UTF-8");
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
			// The per-request localizer supplies every visible label and each message in the error
			// redirects.
			Localizer I18NM=ServletHelper.getLocalizerInstance(request);
			writeText(response, out, block10, block10Bytes);
			// The stylesheet and message catalog links are localized and prefixed with the context
			// path, so they resolve whatever path the application is deployed under.
			out.print(request.getContextPath()
					+ rewriteURL("/styles/ccore_am.css", request, application));
			writeText(response, out, block11, block11Bytes);
			out.print(request.getContextPath()
					+ getMsgCatalogURL("/js/messageCatalog.js", request,
							application));
			writeText(response, out, block12, block12Bytes);
			out.print(request.getContextPath() + "/js/I18NFunctions.js");
			writeText(response, out, block13, block13Bytes);
			writeText(response, out, block14, block14Bytes);
			
			// This runs before the first getParameter call below, so posted form values, such as
			// the document XML, are decoded as UTF-8.
			request.setCharacterEncoding("UTF-8");
			writeText(response, out, block15, block15Bytes);
			writeText(response, out, block16, block16Bytes);
			writeText(response, out, block17, block17Bytes);
			writeText(response, out, block18, block18Bytes);
			writeText(response, out, block19, block19Bytes);
			writeText(response, out, block20, block20Bytes);
			writeText(response, out, block21, block21Bytes);
		
			SessionUser sessionUser = null;

			// Double-checked creation under the session lock means that concurrent requests in the
			// same session end up sharing a single SessionUser.
			sessionUser = (SessionUser) session
					.getAttribute("sessionUser");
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

			writeText(response, out, block22, block22Bytes);
			ILogger iLOGGER = LogManager
					.getLogger("com.taldador.JSPErrors");
			String sUser = sessionUser.getUserId();
			boolean useSSO = false;
			// SSO use and the session timeout come from server configuration on each request.
			// timeoutMin is in minutes; for example, 30 gives setMaxInactiveInterval(1800)
			// seconds.
			useSSO = ServerConfig.getInstance()
					.getConfig().getElementValue("/jsso/enable")
					.equalsIgnoreCase("true");
			String authToken = (String) session.getAttribute("token");
			int timeoutMin = Integer.parseInt(ServerConfig
					.getInstance().getConfig().getElementValue(
							"/session/timeout"));
			// With SSO enabled, the request must carry an authenticated principal in the
			// owsm_admin role. Otherwise the page fails with a ServletException before any session
			// state changes.
			if (useSSO) {
				if ((request.getUserPrincipal() == null)
						|| (request.isUserInRole("owsm_admin") != true)) {
					iLOGGER.log(Level.INFO,
							"User not in role");
					throw new ServletException(
							"No user is logged. Bad JSSO Configuration");
				}
			}
			// No user is bound to the session yet. Under SSO, a new SSO session token is created
			// and the container's remote user is bound with an access session for that token.
			// Without SSO, a missing token ends the request with SessionTimeoutException.
			if (sUser == null || sUser.equals("")) {
				if (useSSO) {
					authToken = LoginBean
							.createSSOSession();
					if (authToken == null) {
						iLOGGER.log(Level.INFO,
								"Error in SSO creation");
						throw new ServletException(
								"Error creating SSO session");
					}
					iLOGGER.log(Level.INFO, "New user session");
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);
					sessionUser.reset();
					AccessSession aSess = AccessSessionFactory
							.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(aSess);
				} else {
					if (authToken == null) {
						throw new SessionTimeoutException();
					}
				}
			} else {
				// A user is already bound. Under SSO, a missing token is recreated. If the
				// container's remote user differs from the stored user, the SessionUser is reset
				// and rebound to the remote user, so the page acts for whoever the container
				// authenticated.
				if (useSSO) {
					// for SSO scenario, if the session user is not the
					// same as the server user
					if (authToken == null) {
						authToken = LoginBean.createSSOSession();
						if (authToken == null) {
							iLOGGER.log(
									Level.INFO,
									"error creating sso session");
							throw new ServletException(
									"Error creating SSO session");
						}
						session.setAttribute("token", authToken);
						session.setMaxInactiveInterval(60 * timeoutMin);
					}
					if (sUser.equals(request.getRemoteUser()) != true) {
						iLOGGER
								.log(
										Level.INFO,
										"sso user different from session user, auth token available");
						sessionUser.reset();
						AccessSession aSess = AccessSessionFactory
								.getInstance()
								.getSession(authToken);
						sessionUser.setUserId(request.getRemoteUser());
						sessionUser.setAccessSession(aSess);
					}
				}
			}

			writeText(response, out, block23, block23Bytes);
			writeText(response, out, block24, block24Bytes);
			ServiceBean serviceBean = null;

			// Lazily created under the session lock in the same way as SessionUser. One
			// ServiceBean per session does the WSDL fetching and SOAP message generation.
			serviceBean = (ServiceBean) session
					.getAttribute("serviceBean");
			if (serviceBean == null) {
				synchronized (session) {
					serviceBean = (ServiceBean) session
							.getAttribute("serviceBean");
					if (serviceBean == null) {
						serviceBean = new ServiceBean();
						session.setAttribute("serviceBean", serviceBean);
					}
				}
			}

			writeText(response, out, block25, block25Bytes);
  
    // The rule and document beans come from their own per-session accessors. The document type
    // added below is stored in both of them.
    RuleBean ruleBean = RuleBean.getSessionInstance(session);
    NewDocBean docBean = NewDocBean.getSessionInstance(session);
        
    //Network Service Details
    String WsdlUrl = "";
    String soapMessage = "";
    String serviceMethod = "";
    String serviceId = "";
    HashMap operationsMap = new HashMap();
    
    // For Document building
    boolean success = false;
    String errorStr = "";
	   /*Action Handlers*/
    String formAction = null;
    // formAction comes from the form's hidden field or from the browser functions. A missing or
    // unrecognized value skips every handler, and the empty form is rendered.
    formAction = request.getParameter("formAction");
    if ((formAction != null) ) {
          if(formAction.equals("serviceSelect")){
            WsdlUrl = request.getParameter("WsdlUrl");
            // Every validation failure below redirects to CustomError.jsp with localized header,
            // message and status text and returns at once. The buffered head is therefore never
            // sent.
            if( WsdlUrl == null  || (WsdlUrl != null && WsdlUrl.trim().equals("")) ){
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&message= " + I18NM.getMessage("MSG_SERVICE_WSDL_CAN_NOT_BE_EMPTY") + " &status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
              return ;
            }
            // Fetches the WSDL text and maps each operation name to the value that the SOAP
            // generators take. An empty map is treated as an invalid WSDL.
            String wsdlstring = serviceBean.getRemoteWSDL(WsdlUrl, null, null);
            operationsMap = serviceBean.getServiceDetails(wsdlstring);
            if( operationsMap == null  || operationsMap.size() <= 0){
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&message= " + I18NM.getMessage("MSG_INVALID_WSDL") + " &status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
              return ;
            }
            // A newly loaded service starts with no operation selected and an empty document text.
            serviceMethod = "";
            soapMessage = "";
          }else if(formAction.equals("genResponse")){
            // Both the URL and a selected operation are required. The WSDL is fetched again on
            // every request, because nothing from the previous request is kept in page state.
            WsdlUrl = request.getParameter("WsdlUrl");
            serviceMethod = request.getParameter("serviceMethod");
            if( WsdlUrl == null  || (WsdlUrl != null && WsdlUrl.trim().equals("")) ){
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&message= " + I18NM.getMessage("MSG_SERVICE_WSDL_CAN_NOT_BE_EMPTY") + " &status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
              return ;
            }
            if(serviceMethod == null  || (serviceMethod != null && serviceMethod.trim().equals("")) ){
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&message= " + I18NM.getMessage("MSG_OPERATION_WSDL_CAN_NOT_BE_EMPTY") + " &status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
              return ;
            }
            String wsdlstring = serviceBean.getRemoteWSDL(WsdlUrl, null, null);
            operationsMap = serviceBean.getServiceDetails(wsdlstring);
            // The operation's mapped value, not its display name, is passed to the generator. The
            // resulting sample response message fills the text area.
            soapMessage =  serviceBean.getResponseSoapMessage(wsdlstring, (String)operationsMap.get(serviceMethod));
          }else if(formAction.equals("genRequest")){
            WsdlUrl = request.getParameter("WsdlUrl");
            serviceMethod = request.getParameter("serviceMethod");
            if( WsdlUrl == null  || (WsdlUrl != null && WsdlUrl.trim().equals("")) ){
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&message= " + I18NM.getMessage("MSG_SERVICE_WSDL_CAN_NOT_BE_EMPTY") + " &status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
              return ;
            }
            if(serviceMethod == null  || (serviceMethod != null && serviceMethod.trim().equals("")) ){
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&message= " + I18NM.getMessage("MSG_OPERATION_WSDL_CAN_NOT_BE_EMPTY") + " &status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
              return ;
            }
            String wsdlstring = serviceBean.getRemoteWSDL(WsdlUrl, null, null);
            operationsMap = serviceBean.getServiceDetails(wsdlstring);
            // Same as genResponse, but it generates the sample request message for the chosen
            // operation.
            soapMessage =  serviceBean.getRequestSoapMessage(wsdlstring, (String)operationsMap.get(serviceMethod));
          }else if(formAction.equals("addDocType")){
            // The text area content, possibly edited by the user, is what gets stored as the new
            // document type.
            String xmlDocType = request.getParameter("xmlDocType");
            if( xmlDocType == null || xmlDocType.trim().equals("")) {
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&message=" + I18NM.getMessage("MSG_DOCUMENT_TYPE_TEXT_CAN_NOT_BE_EMPTY") + "&status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
              return ;
            }
            try {
              // addDocType returns the document type identifier. That identifier, together with
              // the namespace node read from the same bean, is then registered in the summary
              // rules.
              String docType = docBean.addDocType(xmlDocType);
              ruleBean.addDocTypeToSummaryRules(docType, docBean.getNameSpaceNode(),I18NM);
              success = true;
            } catch(ParseException p_exp) {
              success = false;
              errorStr = p_exp.getCause().getMessage();
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&message=" + I18NM.getMessage("MSG_INVALID_DOCUMENT_TEXT") + "&status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
              return ;
            } catch(Exception exp) {
              success = false;
              errorStr = exp.getMessage();
              response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&message=" + errorStr + "&status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
              return ;
            }
          }
    }
   /*Action Handling*/

writeText(response, out, block26, block26Bytes);
// Page title and headline. The help link is built from the context path so that it points at this
// application's help page.
out.print(I18NM.getMessage("MSG_DOCUMENT_TYPE_BUILDER"));
writeText(response, out, block27, block27Bytes);
out.print(I18NM.getMessage("MSG_DOCUMENT_TYPES"));
writeText(response, out, block28, block28Bytes);
out.print(request.getContextPath());
writeText(response, out, block29, block29Bytes);
out.print(I18NM.getMessage("MSG_HELP"));
writeText(response, out, block30, block30Bytes);
out.print(I18NM.getMessage("BTN_ADD_NEW_DOCUMENT_TYPE"));
writeText(response, out, block31, block31Bytes);

	// After an add, the result panel with an OK button that posts to DocTypeList.jsp replaces the
	// input form.
	if (formAction != null && formAction.equals("addDocType")) {

	   writeText(response, out, block50, block50Bytes);
              if( success ) {
                writeText(response, out, block51, block51Bytes);
                out.print(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL"));
                writeText(response, out, block52, block52Bytes);
                out.print(I18NM.getMessage("LABELS_DOCUMENT_ADDED_SUCCESSFULLY"));
                writeText(response, out, block53, block53Bytes);
                out.print(I18NM.getMessage("BTN_OK"));
                writeText(response, out, block54, block54Bytes);
              } else {
                writeText(response, out, block55, block55Bytes);
                out.print(I18NM.getMessage("LABELS_OPERATION_FAILED"));
                writeText(response, out, block56, block56Bytes);
                out.print(errorStr);
                writeText(response, out, block57, block57Bytes);
              }
              writeText(response, out, block58, block58Bytes);
	}
	else
	{

// Input form section. Every value echoed back from the request or from the beans is HTML-escaped,
// so quotes or angle brackets cannot break the surrounding attribute or element.
writeText(response, out, block32, block32Bytes);
out.print(I18NM.getMessage("LABELS_FROM_SERVICE_WSDL"));
writeText(response, out, block33, block33Bytes);

out.print(escapeHtml(String.valueOf(WsdlUrl)));
writeText(response, out, block34, block34Bytes);
out.print(I18NM.getMessage("BTN_CHECK_OPERATIONS"));
writeText(response, out, block35, block35Bytes);

out.print(I18NM.getMessage("LABELS_SELECT_OPERATION"));
writeText(response, out, block36, block36Bytes);

out.print(I18NM.getMessage("LABELS_SELECT_OPERATION_FOR_SERVICE"));
writeText(response, out, block37, block37Bytes);

// The list height equals the number of operations, so every operation is visible without
// scrolling. On the first visit the size is 0.
out.print(operationsMap.size());
writeText(response, out, block38, block38Bytes);
// HashMap iteration order is not defined, so the operations may appear in any order. The operation
// name is used as both the option value and its label.
Iterator  itr = operationsMap.keySet().iterator() ;
             while(itr.hasNext()) {
               String currOperation = (String)itr.next();
writeText(response, out, block39, block39Bytes);
out.print(escapeHtml(String.valueOf(currOperation)));
writeText(response, out, block40, block40Bytes);
// Marks the previously chosen operation as selected so it stays chosen after a generate request.
// Because serviceMethod starts as "", no option is selected on the first visit or after
// serviceSelect.
out.print(serviceMethod.equals(currOperation)?"selected":"");
writeText(response, out, block41, block41Bytes);
out.print(escapeHtml(String.valueOf(currOperation)));
writeText(response, out, block42, block42Bytes);
}
writeText(response, out, block43, block43Bytes);
out.print(I18NM.getMessage("LABELS_AUTO_GENERATE_OPTION_"));
writeText(response, out, block44, block44Bytes);
out.print(I18NM.getMessage("BTN_INPUT_DOCUMENT"));
writeText(response, out, block45, block45Bytes);
out.print(I18NM.getMessage("BTN_OUTPUT_DOCUMENT"));
writeText(response, out, block46, block46Bytes);
out.print(I18NM.getMessage("LABELS_ACTUAL_DOCUMENT_TEXT"));

writeText(response, out, block47, block47Bytes);
// The generated SOAP message is escaped so that its XML appears as text in the text area. The Add
// button then posts it back unchanged as xmlDocType.
out.print(escapeHtml(String.valueOf(soapMessage)));
writeText(response, out, block48, block48Bytes);
out.print(I18NM.getMessage("BTN_ADD"));
writeText(response, out, block49, block49Bytes);

	}

    // Closes the page layout. It is reached on every path except the redirects, which return
    // earlier.
    writeText(response, out, block59, block59Bytes);
        
	} catch (Throwable t) {

			// Pops any body writers that tags pushed, so that exception handling writes to the
			// page's original output.
			while (out != null && out != original_out) {
				out = pageContext.popBody();
			}
			((PageContextImpl) pageContext).handlePageException(t);

		}

	}

}
