/*
 * Renders the page where a user sets the trap ID and trap value of an SNMP v1 notification for the
 * alert rule held in the session's ExceptionHandlerBean. _jspService writes fixed HTML blocks
 * through _writeText and fills the gaps with localized strings from an Oracle Localizer, plus
 * stylesheet and message-catalog URLs that rewriteURL and getMsgCatalogURL resolve to
 * locale-specific copies. Before rendering it makes sure a SessionUser is stored in the HTTP
 * session and, depending on the /jsso/enable setting, checks or rebuilds the single sign-on
 * session. A request with formAction=Finish validates the two fields, replaces the rule's action
 * parameters and redirects to the save page. Otherwise the form is shown, prefilled from the rule
 * and listing the rule's parameter names as ${name} variables. _isStale and _staticIsStale let the
 * container detect that the page or its included files changed.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.DataTypes;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.rules.uibeans.UIUtility;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;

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

/**
 * Each request runs through _jspService; the byte arrays and the encoding flag are static and
 * shared by all requests, and all per-request state lives in locals, so the instance holds no
 * per-user fields.
 */
public final class __SNMPV1Handler extends JspBase
  implements StaleIndicator {



  /**
   * Formats the date with the Oracle locale-aware formatter, using the style constant passed in
   * and the Localizer's locale rather than the JVM default.
   */
  String format_DateTime(Date globalizedDate, int dateTimeStyle , Localizer I18NM) 
	{
		OraDateFormat dateTime = OraSimpleDateFormat.getDateTimeInstance(dateTimeStyle,I18NM.getLocale());
		return dateTime.format(globalizedDate);
	}

  /**
   * Fills {n} placeholders with args. Example: "Can't open {0}" with args {"x"} becomes
   * "Can&apos;t open {0}", formats to "Can&apos;t open x", then back to "Can't open x"; without
   * the swap MessageFormat would treat the quote as the start of a quoted run and print "Cant open
   * {0}". Any literal &apos; already in str or produced by args also comes out as an apostrophe.
   */
  public String format(String str, Object[] args)
        {
                // Keep apostrophes literal through MessageFormat
                str = str.replaceAll("'", "&apos;");
                String to = MessageFormat.format(str,args);
                to = to.replaceAll("&apos;", "'");
                return to;
        }
  // Looks for a locale specific variant of the resource, falling back to the given URL
    String rewriteURL(String str, HttpServletRequest request, ServletContext cxt)
        {
                // Probes up to three localized paths through the servlet context, most specific
                // first, and returns the first that exists. Example: "/styles/ccore_am.css" with
                // locale fr_CA tries /styles/fr_CA/ccore_am.css from the full locale string (which
                // would include any variant), then the path built from language and country, then
                // /styles/fr/ccore_am.css.
                try {
                        Locale l = request.getLocale();
                        File f = new File(str);
                        String filename = f.getName();
                        String path = f.getParentFile().getPath();
                        String iStr;
                        // Backslashes become slashes because File builds the parent path with the
                        // platform separator, while getResourceAsStream expects slash-separated
                        // context paths.
                        String cStr  = new String((path + "/" +l.toString() + "/" + filename)).replace('\\','/');
                        if(null != cxt.getResourceAsStream(cStr))
                                return cStr;
                        iStr = new String((path + "/" + l.getLanguage()  + "_" + l.getCountry() + "/" + filename)).replace('\\','/');
                        if(null != cxt.getResourceAsStream(iStr))
                                return iStr;
                        iStr = new String((path + "/" + l.getLanguage()  + "/" + filename)).replace('\\','/');
                        if(null != cxt.getResourceAsStream(iStr))
                                return iStr;
                        // No localized copy exists, so the unlocalized URL is used; the caller
                        // adds the context path in either case.
                        return str;
                }
                catch (Exception e) {
                        // Any failure, such as a name without a parent directory making
                        // getParentFile return null, falls back to the given URL instead of
                        // breaking the page.
                        return str;
                }
        }

  // Looks for a locale specific message catalog, falling back to the given URL
    String getMsgCatalogURL(String str, HttpServletRequest request, ServletContext cxt)
        {
                // Same probing order as rewriteURL, but the locale goes into the file name before
                // the extension instead of into a directory. Example: "/js/messageCatalog.js" with
                // locale de_DE tries /js/messageCatalog_de_DE.js, the same name built from
                // language and country, then /js/messageCatalog_de.js.
                try {
                        Locale l = request.getLocale();
                        File f = new File(str);
                        String filename = f.getName();
                        String path = f.getParentFile().getPath();
                        // A file name without a dot gives lastIndexOf -1, so substring throws and
                        // the catch below returns the input unchanged.
                        String basefilename = filename.substring(0,filename.lastIndexOf('.'));
                        String ext = filename.substring(filename.lastIndexOf('.')+1,filename.length());
                        String cStr  = new String((path + "/" + basefilename + "_" + l.toString() + "." + ext)).replace('\\','/');
                        if(null != cxt.getResourceAsStream(cStr))
                                return cStr;
                        String iStr = new String((path + "/" + basefilename +"_" + l.getLanguage()  + "_" + l.getCountry() + "." + ext)).replace('\\','/');
                        if(null != cxt.getResourceAsStream(iStr))
                                return iStr;
                        iStr = new String((path + "/" + basefilename + "_" + l.getLanguage()  + "." + ext)).replace('\\','/');
                        if(null != cxt.getResourceAsStream(iStr))
                                return iStr;
                        return str;
                }
                catch (Exception e) {
                        return str;
                }
        }

    /**
     * Uses the default MSG_ prefix; see the three-argument form.
     */
    final String createGlobalizedMessage(String s, Localizer i18NM)
        {
                return createGlobalizedMessage(s, "MSG_", i18NM);
        }

    final String createGlobalizedMessage(String s, String prefix, Localizer i18NM)
        {
                try {
                        // Builds the catalog key from the text itself: "Send mail" becomes
                        // MSG_SEND_MAIL. If building the key or the lookup throws (a null s does),
                        // the original text is returned as is.
                        String key = prefix + s.replace(' ', '_').toUpperCase();
                        return i18NM.getMessage(key);
                } catch (Exception e) {
                        return s;
                }
        } 

    /**
     * Splits a name into its text part and its trailing run of digits, or returns null when the
     * last character is not a digit. Example: "Step12" starts at index 5, steps back past '2' and
     * '1' to index 3, and yields {"Step", "12"}.
     */
    final String[] splitStepName(String notificationName)
        {
                int idx = notificationName.length() - 1;
                if (!Character.isDigit(notificationName.charAt(idx)))
                        return null;
                while (Character.isDigit(notificationName.charAt(idx)) && idx >= 0)
                        idx--;
                String[] s = new String[2];
                s[0] = notificationName.substring(0, idx + 1);
                s[1] = notificationName.substring(idx + 1);
                return s;
        }

    /**
     * Translates the text part under the MSG_STEP_NAME_ prefix and reattaches the trailing number
     * untranslated: "Step12" becomes the message for MSG_STEP_NAME_STEP followed by "12"; a name
     * without trailing digits is translated whole.
     */
    final String getGlobalizedStepName(String alertStepName, Localizer i18NM)
        {
                try {
                        String []splitName = splitStepName(alertStepName);
                        if (splitName != null)
                                return createGlobalizedMessage(splitName[0], "MSG_STEP_NAME_", i18NM) + splitName[1];
                        return createGlobalizedMessage(alertStepName, "MSG_STEP_NAME_", i18NM);
                } catch (Exception e) {
                        // Any exception, including one raised inside splitStepName, returns
                        // alertStepName unchanged so a bad name never breaks the page.
                        return alertStepName;
                }
        }



  /**
   * Reports whether this page or either of its two included files changed since the page was
   * built; the first stale resource short-circuits to true.
   */
  public boolean _isStale()
  {
    // The servlet context is cast to StaleChecker, so this works only in a container whose context
    // implements that interface.
    StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
    File f;
    long lastModWhenBuilt;
    f = null;
    lastModWhenBuilt = 0L;
    if(sci.isResourceStale("/bizcockpit/exceptions/SNMPV1Handler.jsp", 1181761691138L, "8.1.3.0", "GMT-08:00")) return true;
    if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }


  /**
   * Same three checks as _isStale but with the checker passed in, so the container can test
   * staleness without an instance; the two resource lists must be kept identical.
   */
  public static boolean _staticIsStale(StaleChecker sci)
  {
    File f;
    long lastModWhenBuilt;
    f = null;
    lastModWhenBuilt = 0L;
    if(sci.isResourceStale("/bizcockpit/exceptions/SNMPV1Handler.jsp", 1181761691138L, "8.1.3.0", "GMT-08:00")) return true;
    if(sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    if(sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
    return false;
  }



  
   //  This method will write text to output using byte arrays if possible.
  
  private static void _writeText(ServletResponse rsp, JspWriter out, String text, byte[] textBytes)  throws IOException
    {
      // The cached bytes are UTF-8, so the byte path is taken only when every block converted
      // (_WL_ENCODED_BYTES_OK) and the response still uses UTF-8; otherwise the String is printed
      // and the writer encodes it.
      if (_WL_ENCODED_BYTES_OK && ! _hasEncodingChanged(rsp))
      {
        ((ByteWriter) out).write(textBytes,
          text);
      }
      else
      {
        out.print(text);
      }
    }
  /**
   * Escapes the five HTML-significant characters so request or rule data can sit in element text
   * or quoted attributes. Example: Tom's <"x"> & y becomes Tom&#39;s &lt;&quot;x&quot;&gt; &amp;
   * y. A null input yields an empty string rather than "null".
   */
  private static String _escapeHtml(String s)
    {
      if (s == null)
        return "";
      // The input length is only a starting capacity; each escape makes the result longer.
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
   * Any encoding other than UTF-8, a null one included, counts as changed and sends _writeText to
   * the plain print path.
   */
  private static boolean _hasEncodingChanged(ServletResponse rsp)
    {
      if ("UTF-8".equals(rsp.getCharacterEncoding()))
      {
        return false;
      }

      return true;
      
    }


  /**
   * Cleared by _getBytes if UTF-8 conversion fails; it cannot be final because that happens while
   * the block arrays below are initialized.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

		/**
		 * The page's static text is split into numbered blocks that _jspService writes in order,
		 * each paired with a byte array encoded once at class load so most writes skip per-request
		 * encoding. Any edit to the markup must keep each String and its byte array matched.
		 */
		private static final String _wl_block0 ="<HTML>\r\n<HEAD>\r\n<!--  modified : Dana for i18n changes 6/6/2005-->\r\n\r\n";
  private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

private static final String _wl_block1 ="\r\n";
  private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);

private static final String _wl_block2 ="\r\n";
  private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);

private static final String _wl_block3 ="\r\n";
  private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);

private static final String _wl_block4 ="\r\n";
  private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);

private static final String _wl_block5 ="\r\n";
  private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);

private static final String _wl_block6 ="\r\n";
  private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);

private static final String _wl_block7 ="\r\n";
  private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);

private static final String _wl_block8 ="\r\n";
  private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);

/**
 * Blocks 9, 10 and 11 each end just before an attribute value, so _jspService prints the
 * stylesheet and script URLs directly after them.
 */
private static final String _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

private static final String _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

private static final String _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

private static final String _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

private static final String _wl_block13 ="\r\n\r\n";
  private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

private static final String _wl_block14 ="\r\n\r\n";
  private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

private static final String _wl_block15 ="\r\n";
  private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

private static final String _wl_block16 ="\r\n";
  private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

private static final String _wl_block17 ="\r\n";
  private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

private static final String _wl_block18 ="\r\n";
  private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

private static final String _wl_block19 ="\r\n";
  private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);

private static final String _wl_block20 ="\r\n";
  private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);

private static final String _wl_block21 ="\r\n";
  private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);

private static final String _wl_block22 ="\r\n";
  private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);

private static final String _wl_block23 ="\r\n";
  private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);

private static final String _wl_block24 ="\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
  private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

private static final String _wl_block25 ="\r\n\r\n\r\n<title>\r\n";
  private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

/**
 * Opens the page layout and the form, which posts back to this same page; the block ends inside
 * the headline cell where the localized heading is printed.
 */
private static final String _wl_block26 ="\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"SNMPV1Handler.jsp\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

private static final String _wl_block27 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

private static final String _wl_block28 ="/help/BAHelp.jsp?cid=AddNewAlertRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

private static final String _wl_block29 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                  <td class=\"text_small_333333_bold\">";
  private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

private static final String _wl_block30 ="&nbsp;";
  private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

private static final String _wl_block31 ="</td>\r\n                <td align=\"right\">&nbsp; </td>\r\n                <td align=\"right\" class=\"text_small_333333_bold\">";
  private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

private static final String _wl_block32 ="</td>\r\n              </tr>\r\n            </table>\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\r\n                <tr>\r\n                  <td width=\"490\">\r\n                  <!--Begin Table for SNMP Data-->\r\n                    <table table width=\"475\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"table_header\" colspan=\"2\">";
  private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

private static final String _wl_block33 ="</td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\" width=\"80\">";
  private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);

/**
 * Blocks 34 and 36 end inside a value attribute, so whatever is printed after them must be
 * HTML-escaped, which _jspService does with _escapeHtml.
 */
private static final String _wl_block34 ="</td>\r\n                  <td class=\"text_small_black\">\r\n                    <input class=\"input_text\" type=\"text\" name=\"TrapID\"\r\n                           value=\"";
  private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);

private static final String _wl_block35 ="\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_333333_bold\" align=\"right\">";
  private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);

private static final String _wl_block36 ="</td>\r\n                  <td class=\"text_small_black\">\r\n                    <input class=\"input_text\" type=\"text\" name=\"TrapValue\"\r\n                                    value=\"";
  private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);

private static final String _wl_block37 ="\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--End Table for SNMP Data-->\r\n                  </td>\r\n                  <td valign=\"top\">\r\n<!--Begin table for available variables-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                      <tr>\r\n                        <td height=\"25\" align=\"center\">\r\n                          <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                            <tr>\r\n                              <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);

private static final String _wl_block38 ="</td>\r\n                            </tr>\r\n";
  private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);

private static final String _wl_block39 ="\r\n                            <tr>\r\n                             <td class=\"text_small_black\">";
  private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);

private static final String _wl_block40 ="</td>\r\n                            </tr>\r\n";
  private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);

/**
 * Carries the hidden formAction of Finish, which is how submitting this form reaches the save
 * branch of _jspService.
 */
private static final String _wl_block41 ="\r\n                          </table>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End table for available variables-->\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"submit\"  value=\"";
  private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);

private static final String _wl_block42 ="\">\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Done and Cancel Buttons-->\r\n<br>\r\n</form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);


/**
 * Returns null when UTF-8 is unsupported and clears the flag, so _writeText never writes a null
 * array and prints the String instead.
 */
private static byte[] _getBytes(String s){
    try{
       return s.getBytes("UTF-8");
    } catch (UnsupportedEncodingException u){
     _WL_ENCODED_BYTES_OK = false;
    }
    return null;
  }

  /**
   * Per request: set up the page context, write the head, ensure a session user exists, check the
   * login or SSO state, then either handle a Finish submission with a redirect or render the form
   * for the rule in the session's ExceptionHandlerBean.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag _activeTag = null;
    Object page = (Object) this;
    // Asks for a session, an 8192-byte buffer and autoflush; the redirects below rely on that
    // buffer still being uncommitted when they run, as the text written before them is well under
    // that size.
    PageContext pageContext =
	    JspFactory.getDefaultFactory().getPageContext(
		   this, request,
		   response, null, true,
			       8192, true);
    // The content type is set both as a header and through setContentType so the response charset
    // is UTF-8, which keeps _hasEncodingChanged false and the byte path in use.
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    HttpSession session = request.getSession(true);

    try {
      response.setContentType("text/html; charset=UTF-8");
      _writeText(response, out, _wl_block0,_wl_block0Bytes);
      _writeText(response, out, _wl_block1,_wl_block1Bytes);
      _writeText(response, out, _wl_block2,_wl_block2Bytes);
      _writeText(response, out, _wl_block3,_wl_block3Bytes);
      _writeText(response, out, _wl_block4,_wl_block4Bytes);
      _writeText(response, out, _wl_block5,_wl_block5Bytes);
      _writeText(response, out, _wl_block6,_wl_block6Bytes);
      _writeText(response, out, _wl_block7,_wl_block7Bytes);
      _writeText(response, out, _wl_block8,_wl_block8Bytes);
    // The Localizer resolves the request's locale once and supplies every message string and
    // encoded redirect URL below.
    Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      _writeText(response, out, _wl_block9,_wl_block9Bytes);
      // The stylesheet and message catalog URLs point at locale-specific copies when they exist,
      // with the context path in front.
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css",request, application));
      _writeText(response, out, _wl_block10,_wl_block10Bytes);
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request, application));
      _writeText(response, out, _wl_block11,_wl_block11Bytes);
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      _writeText(response, out, _wl_block12,_wl_block12Bytes);
      _writeText(response, out, _wl_block13,_wl_block13Bytes);
 // Request parameters are decoded as UTF-8 only if this runs before the first getParameter call,
 // which holds for the reads below.
 request.setCharacterEncoding("UTF-8"); 
      _writeText(response, out, _wl_block14,_wl_block14Bytes);
      _writeText(response, out, _wl_block15,_wl_block15Bytes);
      _writeText(response, out, _wl_block16,_wl_block16Bytes);
      _writeText(response, out, _wl_block17,_wl_block17Bytes);
      _writeText(response, out, _wl_block18,_wl_block18Bytes);
      _writeText(response, out, _wl_block19,_wl_block19Bytes);
      _writeText(response, out, _wl_block20,_wl_block20Bytes);
      _writeText(response, out, _wl_block21,_wl_block21Bytes);
	// The unlocked read is the common path; the session lock is taken only when no user is stored
	// yet, and the read is repeated inside it.
	SessionUser sessionUser = null;

		sessionUser = (SessionUser)session.getAttribute("sessionUser");
		if (sessionUser == null) {
			synchronized (session) {
				sessionUser = (SessionUser)session.getAttribute("sessionUser");
				if(sessionUser == null) { // avoids double creation
					sessionUser = new SessionUser();
					session.setAttribute("sessionUser",sessionUser);
				}
			}
		}

      _writeText(response, out, _wl_block22,_wl_block22Bytes);
	// JSSO session check

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
// An empty user id is treated the same as a missing one in the checks below.
String sUser = sessionUser.getUserId();
// With SSO enabled, every request must carry an authenticated principal in the required role, or
// the page fails with a ServletException before any session handling.
boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

String authToken = (String)session.getAttribute("token");
// Session timeout setting in minutes; multiplied by 60 below because setMaxInactiveInterval takes
// seconds, so 30 gives 1800.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));	

if (useSSO){
	if((request.getUserPrincipal() == null) || (request.isUserInRole("owsm_admin")==false))
	{	
		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
}
// No user in the session: under SSO a new SSO session is created and the SessionUser is reset and
// bound to the container's remote user and a fresh AccessSession; without SSO a missing token ends
// the request with SessionTimeoutException, while a stored token lets the page continue.
if (sUser == null || sUser.equals("")) {		// no session available
	if (useSSO){
		authToken = LoginBean.createSSOSession();
		if (authToken != null){
			iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sUser = request.getRemoteUser();
			sessionUser.setUserId(sUser);
			sessionUser.setAccessSession(accessSession);
		} else {
			iLOGGER.log(Level.INFO,"Error in SSO creation");
			throw new ServletException("Error creating SSO session");	
		}
	} else 	if (authToken == null) {
		throw new SessionTimeoutException();
	}
} else {		// session available
	// A user is already stored: under SSO the token is recreated if absent, and if the container's
	// remote user differs from the stored id, the SessionUser is rebuilt for the remote user with
	// the current token. Without SSO nothing more is checked.
	if (useSSO){
		if (authToken == null)	{	//  SSO needed but not available
			authToken = LoginBean.createSSOSession();
			if (authToken != null){
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
			} else {
				iLOGGER.log(Level.INFO,"error creating sso session");
				throw new ServletException("Error creating SSO session");	
			}
		}
		if (sUser.equals(request.getRemoteUser()) == false) {
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sUser = request.getRemoteUser();
				sessionUser.setUserId(sUser);
				sessionUser.setAccessSession(accessSession);
		}
	}
}

      _writeText(response, out, _wl_block23,_wl_block23Bytes);
      _writeText(response, out, _wl_block24,_wl_block24Bytes);

	// The handler bean keeps the rule being built in the HTTP session across the builder's pages;
	// this page only changes the rule's action parameters and action class.
	ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);

	Rule rule = handlerBean.getRule();

	// With no rule in progress there is nothing to edit, so the user is sent back to the main page
	// and no form is rendered.
	if (rule == null) {
 		response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerMain.jsp"));
		return;
	}

	// Fields default to empty and are filled below from any TrapID or TrapValue action parameters
	// already on the rule.
	String trapID = "";
	String trapValue = "";
		
	// formAction is Finish when this form is submitted through its hidden field; Next only updates
	// the action class; with no formAction the form is simply shown.
	String action = request.getParameter("formAction");
	if (action != null ) {
		if (action.equals("Finish")) {

			// A blank or whitespace-only field sends the user to the error page with localized
			// text and stops before the rule is changed.
			if (request.getParameter("TrapID").trim().equals("")) {
 				response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") +"&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message= " + I18NM.getMessage("MSG_TRAPID_CANNOT_BE_EMPTY") + " &status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
				return;
			} else if (request.getParameter("TrapValue").trim().equals("")) {
 				response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message= " + I18NM.getMessage("MSG_TRAPID_CANNOT_BE_EMPTY") + " &status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN")));
				return;
			}

			// Existing action parameters are cleared first, so the rule's list is rebuilt from
			// this form alone.
			rule.clearActionParams();

			RuleActionParam actionParam = new RuleActionParam();

			actionParam.setName("TrapID");
			actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("TrapID")));
			// Both parameters get the same operation type and the STRING data type; values are
			// stored through toStringExpression and read back for display through toDisplayString.
			actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
			actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
			rule.addActionParam(actionParam);

			actionParam = new RuleActionParam();
			actionParam.setName("TrapValue");
			actionParam.setOperationParam(UIUtility.toStringExpression(request.getParameter("TrapValue")));
			actionParam.setOperationParamType(RuleActionParam.typeAsString(2));
			actionParam.setOperationParamDataType(DataTypes.typeAsString(DataTypes.STRING));
			rule.addActionParam(actionParam);

 			// Once the parameters are set, the flow moves on to the save page; the return stops
 			// any further output to the response.
 			response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerSave.jsp"));

			return;
		} else if (action.equals("Next")) {
			// A blank or absent actionClass keeps the rule's current action class.
			String className = request.getParameter("actionClass");
			if ( !(className == null || className.trim().length() == 0) ) {
				rule.setActionClassName(className);
			}
		}
	}

		// Prefill: names other than TrapID and TrapValue are skipped, and if a name repeats the
		// last match wins; an empty list leaves both fields empty.
		List list = rule.getActionParams(); 

for (int i=0; i < list.size(); i++) {
  RuleActionParam param = (RuleActionParam)list.get(i);
  String paramName = param.getName();
		
  if (paramName.equals("TrapID")) {
	trapID = UIUtility.toDisplayString(param.getOperationParam());
  } else if (paramName.equals("TrapValue")) {
	trapValue = UIUtility.toDisplayString(param.getOperationParam()); 
  }
}

      // From here the body is rendered in order: title, headline with help link, rule name, step
      // label, the two input fields and the variable list.
      _writeText(response, out, _wl_block25,_wl_block25Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_ALERT_RULE_BUILDER")));
      _writeText(response, out, _wl_block26,_wl_block26Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_ALERT_RULES")));
      _writeText(response, out, _wl_block27,_wl_block27Bytes);
      out.print( (request.getContextPath()));
      _writeText(response, out, _wl_block28,_wl_block28Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
      _writeText(response, out, _wl_block29,_wl_block29Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_SNMP_V1_NOTIFICATION_FOR_RULE_")));
      _writeText(response, out, _wl_block30,_wl_block30Bytes);
      // The rule name and trap fields come from stored data, so each is HTML-escaped;
      // String.valueOf turns a null rule name into the text "null" first.
      out.print(_escapeHtml(String.valueOf(rule.getName())));
      _writeText(response, out, _wl_block31,_wl_block31Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_STEP_5_OF_5")));
      _writeText(response, out, _wl_block32,_wl_block32Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_SNMP_V1_NOTIFICATION")));
      _writeText(response, out, _wl_block33,_wl_block33Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_TRAP_ID_")));
      _writeText(response, out, _wl_block34,_wl_block34Bytes);
      out.print( (_escapeHtml(trapID)));
      _writeText(response, out, _wl_block35,_wl_block35Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_TRAP_VALUE_")));
      _writeText(response, out, _wl_block36,_wl_block36Bytes);
      out.print( (_escapeHtml(trapValue)));
      _writeText(response, out, _wl_block37,_wl_block37Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_VARIABLE_LIST_")));
      _writeText(response, out, _wl_block38,_wl_block38Bytes);


			List paramList = null;
			paramList = rule.getParamList();

// One row per rule parameter, shown in ${name} form under the variable list heading; an empty
// parameter list renders no rows.
for (int i=0; i < paramList.size(); i++) {

      _writeText(response, out, _wl_block39,_wl_block39Bytes);
      // The braces are added before escaping, so only characters in the parameter name itself can
      // be changed by it.
      out.print( (_escapeHtml("${" + ((RuleParam)paramList.get(i)).getName() + "}")));
      _writeText(response, out, _wl_block40,_wl_block40Bytes);
 
}

      _writeText(response, out, _wl_block41,_wl_block41Bytes);
      out.print(String.valueOf(I18NM.getMessage("BTN_FINISH")));
      _writeText(response, out, _wl_block42,_wl_block42Bytes);

    } catch( Throwable __ee ) {
	// On any failure, pops nested body writers until the page's own writer is current again, then
	// passes the error to the container's page-exception handling.
	while( true ) {
	    if (out == null || out == _originalOut) {
		break;
	    } else {
		out = pageContext.popBody();
	    }
	}
	((PageContextImpl)pageContext).handlePageException( __ee );
    }
  }
}
