/*
 * Serves a step-one page of a rule-building form as a servlet on WebLogic's JSP base class. Each
 * request first sets up a localizer and a session user and runs a login check that depends on
 * whether SSO is enabled in server config. It then picks a rule from the session's
 * ExceptionHandlerBean: a new rule, the current one, or one loaded by the `ruleToEdit` parameter.
 * Finally it writes HTML that alternates fixed markup blocks with localized labels and escaped
 * rule, document-type and namespace values. Locale-aware helpers choose per-locale stylesheet and
 * message-catalog paths, falling back to the default file.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;

import java.util.Map;

import javax.servlet.ServletException;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

public final class __ExpHandlerMain extends weblogic.servlet.jsp.JspBase
  implements weblogic.servlet.jsp.StaleIndicator
{
  /**
   * Builds a date-time formatter for the localizer's locale at the given style and formats one
   * date with it; the page never calls it.
   */
  String format_DateTime(java.util.Date dt, int style, Localizer I18NM)
  {
    oracle.i18n.text.OraDateFormat df = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
    return df.format(dt);
  }

    /**
     * MessageFormat treats a single quote as the start of quoted literal text, which would stop
     * {0} from being replaced. Each quote is therefore swapped for &apos; before formatting and
     * swapped back afterwards, so "it's {0}" still gets its argument.
     */
    public String format(String pattern, Object arguments[])
    {
        pattern = pattern.replaceAll("'", "&apos;");
	java.text.MessageFormat messageFormat;
        String globalizedCompoundMessage ="";
        messageFormat = new java.text.MessageFormat(pattern);
        globalizedCompoundMessage = messageFormat.format(arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

  /* Escapes text for output inside HTML markup */
  private static String escapeHtml(String text)
  {
    // Only the five characters & < > " ' are replaced, with & handled like the rest so that no
    // entity is escaped twice; every other character, including non-ASCII, is copied unchanged.
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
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
 * Returns the first existing locale-specific copy of a resource, where the locale folder sits
 * between the folder and the file name, or origURL when none exists or any step throws.
 */
String rewriteURL(String origURL, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt)
  {
  try
     {
      // The client's preferred locale comes from the request's Accept-Language handling, not from
      // the session user.
      java.util.Locale locale = request.getLocale();
      java.io.File f = new java.io.File(origURL);
      String fileName = f.getName();
      // A path with no parent folder makes getParentFile return null, and the resulting exception
      // falls through to returning origURL.
      String folderName = f.getParentFile().getPath();
      // Backslashes are turned into slashes so paths built through java.io.File on Windows still
      // work as servlet-context resource paths; for example, locale en_US and
      // "/styles/ccore_am.css" gives "/styles/en_US/ccore_am.css".
      String locFileName = new String(folderName+"/"+locale.toString()+"/"+fileName).replace('\\','/');
      if (ctxt.getResourceAsStream(locFileName) != null)
          return locFileName;
      // For a locale with no variant this path is the same as the first try; it differs only when
      // locale.toString adds a variant.
      locFileName = new String(folderName+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+fileName).replace('\\','/');
      if (ctxt.getResourceAsStream(locFileName) != null)
          return locFileName;
      // The last try uses the language alone, so en_US falls back to "/styles/en/ccore_am.css"
      // before the default file is used.
      locFileName = new String(folderName+"/"+locale.getLanguage()+"/"+fileName).replace('\\','/');
      if (ctxt.getResourceAsStream(locFileName) != null)
          return locFileName;
    }
  catch (Exception ex)
    {
/* just create the URL for th default locale file */
    }
    // Reached when no localized resource was found or the lookup threw.
    return origURL;
  }

/**
 * Like rewriteURL, but it puts the locale into the file name before the extension instead of into
 * a folder. With fr_FR, "/js/messageCatalog.js" is tried as "messageCatalog_fr_FR.js", then as
 * "messageCatalog_fr.js", and the original name is used last.
 */
String getMsgCatalogURL(String origFileName, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt)
  {
  try
     {
      java.util.Locale locale = request.getLocale();
      java.io.File f = new java.io.File(origFileName);
      String fileName = f.getName();
      String folderName = f.getParentFile().getPath();
      // A file name without a dot makes lastIndexOf return -1, so substring throws and the catch
      // returns origFileName.
      String fileNameWOextension = fileName.substring(0, fileName.lastIndexOf('.'));
      String fileNameExtension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
      String locFileName = new String(folderName + "/" + fileNameWOextension + "_" + locale.toString() + "." + fileNameExtension).replace('\\','/');
      if (ctxt.getResourceAsStream(locFileName) != null)
          return locFileName;
      locFileName = new String(folderName + "/" + fileNameWOextension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + fileNameExtension).replace('\\','/');
      if (ctxt.getResourceAsStream(locFileName) != null)
          return locFileName;
      locFileName = new String(folderName + "/" + fileNameWOextension + "_" + locale.getLanguage() + "." + fileNameExtension).replace('\\','/');
      // Unlike the two earlier checks, this last one returns either the language-only file or the
      // original name directly.
      if (ctxt.getResourceAsStream(locFileName) == null)
          return origFileName;
      else
          return locFileName;
    }
  catch (Exception ex)
    {
/* just create the URL for th default locale file */
    }
    return origFileName;
  }

  /**
   * Looks up the message with the default "MSG_" key prefix.
   */
  final String createGlobalizedMessage(String message, Localizer I18NM)
  {
    return createGlobalizedMessage(message, "MSG_", I18NM);
  }
  /**
   * Turns free text into a message key: spaces become underscores, the text is upper-cased and the
   * prefix is put in front. "Order Received" with "MSG_" looks up "MSG_ORDER_RECEIVED". If
   * building the key or the lookup throws, the untranslated text is returned.
   */
  final String createGlobalizedMessage(String message, String prefix, Localizer I18NM)
  {
    try {
       String msgITest = new StringBuffer()
	   .append(prefix)
	   .append(message.replace(' ','_').toUpperCase())
	   .toString();
       return I18NM.getMessage(msgITest);
    } catch (Exception ex) {
	return message;
    }
  }
  /**
   * Splits a name into its text part and its trailing digits. "Approve12" gives {"Approve", "12"};
   * a name that does not end in a digit gives null.
   */
  final String[] splitStepName(String stepName)
  {
    int i = stepName.length() - 1;
    if (!java.lang.Character.isDigit(stepName.charAt(i)))
	return null;
    // Walks left from the last character until a non-digit is found, so i ends on the last
    // character of the text part and substring(i + 1) holds all the trailing digits.
    while (java.lang.Character.isDigit(stepName.charAt(i)) && (i >= 0))
	i--;
    String str[] = new String[2];
    str[0] = stepName.substring(0, i + 1);
    str[1] = stepName.substring(i + 1);
    return str;
  }
  /**
   * Translates a step name while keeping its number, so "Approve12" becomes the translation of key
   * "MSG_STEP_NAME_APPROVE" followed by "12". Any exception from splitting or lookup returns the
   * name unchanged.
   */
  final String getGlobalizedStepName(String message, Localizer I18NM)
  {
	try {
	      String stepNameSplit[];
	      stepNameSplit = splitStepName(message);
	      // Names without trailing digits are translated whole with the same step-name prefix.
	      if (stepNameSplit != null) {
		return new StringBuffer()
		     .append(createGlobalizedMessage(stepNameSplit[0], "MSG_STEP_NAME_", I18NM))
		     .append(stepNameSplit[1])
		     .toString();
	      } else {
		return createGlobalizedMessage(message, "MSG_STEP_NAME_", I18NM);
	      }
	} catch (Exception ex) {
		return message;
	}
  }

  /**
   * Asks the container's StaleChecker whether this page or either of its two included files has
   * changed, giving the long value recorded for each; the first changed resource returns true.
   */
  public boolean _isStale()
  {
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) this.getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0;

    if (sci.isResourceStale("/bizcockpit/exceptions/ExpHandlerMain.jsp", 1181761691122L, "8.1.3.0", "GMT-08:00")) return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;

    return false;
  }

  /**
   * Does the same three checks as _isStale, but with a checker passed in instead of one taken from
   * the servlet context, so it can be called without an instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci)
  {
    java.io.File f = null;
    long lastModWhenBuilt = 0;

    if (sci.isResourceStale("/bizcockpit/exceptions/ExpHandlerMain.jsp", 1181761691122L, "8.1.3.0", "GMT-08:00")) return true;
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;

    return false;
  }


  /* Compatibility méthod to support writes in other encodings */
  private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out,
                                String blk, byte[] bytes)
    throws java.io.IOException {

    // The pre-encoded bytes are used only when every block was encoded at class load and the
    // response still uses UTF-8; otherwise the string is printed and the writer encodes it for the
    // current charset.
    if(encodedBytesOk && !hasEncodingChanged(rsp)){
      ((weblogic.servlet.jsp.ByteWriter)out).write(bytes, blk);
    } else {
      out.print(blk);
    }
  }
  /**
   * Uses an exact, case-sensitive match, so any charset name other than "UTF-8", even "utf-8",
   * counts as changed and sends output through print.
   */
  private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
    return !("UTF-8".equals(rsp.getCharacterEncoding()));
  }

  /**
   * Shared by all requests. It must be declared before the text fields: static initializers run in
   * source order, so if it were declared later its true value would overwrite a false already set
   * by a failed getBytes.
   */
  private static boolean encodedBytesOk = true;
  private static final java.lang.String originalEncoding = "UTF-8";
  /**
   * Encodes a markup block once at class load. If UTF-8 is missing, it clears encodedBytesOk,
   * returns null and from then on sends every block through out.print.
   */
  private static byte[] getBytes(String blk){
    try {
      return (blk.getBytes(originalEncoding));
    } catch(java.io.UnsupportedEncodingException uee){
      encodedBytesOk = false;
      return null;
    }
  }

  /**
   * Fixed markup blocks, each paired with its UTF-8 bytes, are written in index order with the
   * dynamic values between them. Joining or reordering blocks changes the HTML structure around
   * the values.
   */
  private static final String text0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Sample for i18n changes 6/10/2005-->\r\n\r\n";
  private static final byte[] text0Bytes = getBytes(text0);

  private static final String text1 = "\r\n";
  private static final byte[] text1Bytes = getBytes(text1);

  private static final String text2 = "\r\n";
  private static final byte[] text2Bytes = getBytes(text2);

  private static final String text3 = "\r\n";
  private static final byte[] text3Bytes = getBytes(text3);

  private static final String text4 = "\r\n";
  private static final byte[] text4Bytes = getBytes(text4);

  private static final String text5 = "\r\n";
  private static final byte[] text5Bytes = getBytes(text5);

  private static final String text6 = "\r\n";
  private static final byte[] text6Bytes = getBytes(text6);

  private static final String text7 = "\r\n";
  private static final byte[] text7Bytes = getBytes(text7);

  private static final String text8 = "\r\n";
  private static final byte[] text8Bytes = getBytes(text8);

  /**
   * The stylesheet href ends here and the next value printed is the context path plus the
   * localized stylesheet path, so the attribute is closed by the following block.
   */
  private static final String text9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] text9Bytes = getBytes(text9);

  private static final String text10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] text10Bytes = getBytes(text10);

  private static final String text11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] text11Bytes = getBytes(text11);

  private static final String text12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] text12Bytes = getBytes(text12);

  private static final String text13 = "\r\n\r\n";
  private static final byte[] text13Bytes = getBytes(text13);

  private static final String text14 = "\r\n\r\n";
  private static final byte[] text14Bytes = getBytes(text14);

  private static final String text15 = "\r\n";
  private static final byte[] text15Bytes = getBytes(text15);

  private static final String text16 = "\r\n";
  private static final byte[] text16Bytes = getBytes(text16);

  private static final String text17 = "\r\n";
  private static final byte[] text17Bytes = getBytes(text17);

  private static final String text18 = "\r\n";
  private static final byte[] text18Bytes = getBytes(text18);

  private static final String text19 = "\r\n";
  private static final byte[] text19Bytes = getBytes(text19);

  private static final String text20 = "\r\n";
  private static final byte[] text20Bytes = getBytes(text20);

  private static final String text21 = "\r\n";
  private static final byte[] text21Bytes = getBytes(text21);

  private static final String text22 = "\r\n";
  private static final byte[] text22Bytes = getBytes(text22);

  private static final String text23 = "\r\n";
  private static final byte[] text23Bytes = getBytes(text23);

  private static final String text24 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] text24Bytes = getBytes(text24);

  private static final String text25 = "\r\n\r\n\r\n<title>\r\n";
  private static final byte[] text25Bytes = getBytes(text25);

  private static final String text26 = "\r\n</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n  <form action=\"ExpHandlerParam.jsp\" method=\"POST\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] text26Bytes = getBytes(text26);

  private static final String text27 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private static final byte[] text27Bytes = getBytes(text27);

  private static final String text28 = "/help/BAHelp.jsp?cid=AddNewAlertRule1','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[] text28Bytes = getBytes(text28);

  private static final String text29 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n";
  private static final byte[] text29Bytes = getBytes(text29);

  private static final String text30 = "\r\n                  <td  class=\"text_small_333333_bold\">";
  private static final byte[] text30Bytes = getBytes(text30);

  private static final String text31 = "</td>\r\n";
  private static final byte[] text31Bytes = getBytes(text31);

  private static final String text32 = "\r\n                  <td class=\"text_small_333333_bold\">";
  private static final byte[] text32Bytes = getBytes(text32);

  private static final String text33 = "</td>\r\n";
  private static final byte[] text33Bytes = getBytes(text33);

  private static final String text34 = "\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">";
  private static final byte[] text34Bytes = getBytes(text34);

  private static final String text35 = "</td>\r\n                </tr>\r\n              </table>\r\n\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
  private static final byte[] text35Bytes = getBytes(text35);

  private static final String text36 = "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"40%\" class=\"text_small_black\">";
  private static final byte[] text36Bytes = getBytes(text36);

  private static final String text37 = "</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"name\" value=\"";
  private static final byte[] text37Bytes = getBytes(text37);

  private static final String text38 = "\" size=\"50\">\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_black\">";
  private static final byte[] text38Bytes = getBytes(text38);

  private static final String text39 = "</td>\r\n                  <td>\r\n                    <textarea align=\"left\" name=\"description\" rows=\"3\" cols=\"50\" wrap=\"hard\" class=\"input_text\">";
  private static final byte[] text39Bytes = getBytes(text39);

  private static final String text40 = "</textarea>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_black\">";
  private static final byte[] text40Bytes = getBytes(text40);

  private static final String text41 = "</td>\r\n                  <td>\r\n                    <input class=\"input_text\" type=\"text\" name=\"owner\" size=\"50\" value='";
  /**
   * This value attribute uses single quotes; escapeHtml also encodes the apostrophe, so an owner
   * name that contains one cannot close the attribute early.
   */
  private static final byte[] text41Bytes = getBytes(text41);

  private static final String text42 = "' disabled >\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\"> ";
  private static final byte[] text42Bytes = getBytes(text42);

  private static final String text43 = "</td>\r\n                  <td>\r\n        ";
  private static final byte[] text43Bytes = getBytes(text43);

  private static final String text44 = "\r\n                    <select class=\"input_text\" name=\"docType\" size=\"";
  private static final byte[] text44Bytes = getBytes(text44);

  private static final String text45 = "\">\r\n        ";
  private static final byte[] text45Bytes = getBytes(text45);

  private static final String text46 = "\r\n                      <option selected value=\"";
  private static final byte[] text46Bytes = getBytes(text46);

  private static final String text47 = "\"> ";
  private static final byte[] text47Bytes = getBytes(text47);

  private static final String text48 = "\r\n                      </option>\r\n        ";
  private static final byte[] text48Bytes = getBytes(text48);

  private static final String text49 = "\r\n                      <option value=\"";
  private static final byte[] text49Bytes = getBytes(text49);

  private static final String text50 = "\"> ";
  private static final byte[] text50Bytes = getBytes(text50);

  private static final String text51 = " </option>\r\n        ";
  private static final byte[] text51Bytes = getBytes(text51);

  private static final String text52 = "\r\n                    </select>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Data Filters-->\r\n              <!--Begin Table for Name Spaces-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" border=\"1\">\r\n                <tr>\r\n                  <td height=\"25\" align=\"center\">\r\n                    <table width=\"98%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                      <tr>\r\n                        <td width=\"25%\" class=\"text_small_333333_bold\">";
  private static final byte[] text52Bytes = getBytes(text52);

  private static final String text53 = "</td>\r\n                      </tr>\r\n";
  private static final byte[] text53Bytes = getBytes(text53);

  private static final String text54 = "\r\n\r\n                      <tr>\r\n                        <td class=\"text_small_black\">";
  private static final byte[] text54Bytes = getBytes(text54);

  private static final String text55 = " : ";
  private static final byte[] text55Bytes = getBytes(text55);

  private static final String text56 = "</td>\r\n                      </tr>\r\n";
  private static final byte[] text56Bytes = getBytes(text56);

  private static final String text57 = "\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Name Spaces-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"next\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"";
  private static final byte[] text57Bytes = getBytes(text57);

  private static final String text58 = "\" >\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                </td>\r\n              </table>\r\n              <br>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] text58Bytes = getBytes(text58);


  /**
   * Handles one request in a fixed order: set up the page context and session, write the head with
   * localized resources, run the login check, choose the rule, then write the form. Any Throwable
   * is passed to the container's page exception handling.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request,
                          javax.servlet.http.HttpServletResponse response)
    throws java.io.IOException, javax.servlet.ServletException
{
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _originalOut = null;
    javax.servlet.jsp.tagext.Tag activeTag = null;

    config = this.getServletConfig();
    application = config.getServletContext();
    // Takes an 8192-byte output buffer with auto-flush and a session; until the buffer first
    // flushes, a thrown exception can still be reported in place of the partial page.
    pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    out = pageContext.getOut();
    _originalOut = out;
    // true creates a session if the request has none, so the session attributes read below always
    // have a session to live in.
    session = request.getSession(true);

    try {
      response.setContentType("text/html; charset=UTF-8");




      writeText(response, out, text0, text0Bytes);
      writeText(response, out, text1, text1Bytes);
      writeText(response, out, text2, text2Bytes);
      writeText(response, out, text3, text3Bytes);
      writeText(response, out, text4, text4Bytes);
      writeText(response, out, text5, text5Bytes);
      writeText(response, out, text6, text6Bytes);
      writeText(response, out, text7, text7Bytes);
      writeText(response, out, text8, text8Bytes);

  // One localizer per request serves every I18NM.getMessage label lookup on the page.
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      writeText(response, out, text9, text9Bytes);
      // The context path is put in front because rewriteURL returns a path relative to the web
      // application root.
      out.print( new StringBuffer()
	   .append(request.getContextPath())
	   .append( rewriteURL ("/styles/ccore_am.css", request, application))
	   .toString()
);
      writeText(response, out, text10, text10Bytes);
      // The message catalog is the only script chosen per locale; I18NFunctions.js below always
      // uses one fixed path.
      out.print( new StringBuffer()
	   .append(request.getContextPath())
	   .append( getMsgCatalogURL("/js/messageCatalog.js", request, application))
	   .toString()
);
      writeText(response, out, text11, text11Bytes);
      out.print( new StringBuffer()
	   .append(request.getContextPath())
	   .append( "/js/I18NFunctions.js")
	   .toString()
);
      writeText(response, out, text12, text12Bytes);
      writeText(response, out, text13, text13Bytes);

  // Set before the first request.getParameter call below, so ruleToEdit is decoded as UTF-8.
  request.setCharacterEncoding("UTF-8");

      writeText(response, out, text14, text14Bytes);



      writeText(response, out, text15, text15Bytes);
      writeText(response, out, text16, text16Bytes);
      writeText(response, out, text17, text17Bytes);
      writeText(response, out, text18, text18Bytes);
      writeText(response, out, text19, text19Bytes);
      writeText(response, out, text20, text20Bytes);
      writeText(response, out, text21, text21Bytes);

  // Every session ends up with one SessionUser under "sessionUser", created on first use.
  SessionUser sessionUser =null;
  sessionUser = (SessionUser)session.getAttribute("sessionUser");
  if(sessionUser==null){
    // Reading again inside the lock stops two parallel requests in the same session from each
    // storing a different SessionUser.
    synchronized(session){
      sessionUser = (SessionUser)session.getAttribute("sessionUser");
      if(sessionUser==null)
      {
        sessionUser = new SessionUser();
        session.setAttribute("sessionUser",sessionUser);
      }
    }
  }

      writeText(response, out, text22, text22Bytes);

  // Login failures are logged here before the exception is thrown.
  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  String sUser = sessionUser.getUserId();
  // SSO is on only when the configured value is "true" in any letter case. A missing element would
  // fail at equalsIgnoreCase, and a non-numeric timeout fails at parseInt; either exception goes
  // to handlePageException.
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String  authToken = (String)session.getAttribute("token");
  int timeoutMin =  Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
  // With SSO on, the request must carry a principal in role owsm_admin, or it stops here before
  // any session state changes.
  if( (useSSO ) && (request.getUserPrincipal() == null ||  !request.isUserInRole("owsm_admin")))
   {
      iLOGGER.log(Level.INFO,"User not in role");
      throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
  else if(!((sUser==null) || (sUser.equals("")))) {
    // For an already known user, SSO mode creates a token only when the session has none and then
    // checks that the SSO user still matches.
    if (useSSO)
{
      if (authToken == null) {
        authToken = LoginBean.createSSOSession();
        if(authToken == null) {
          iLOGGER.log(Level.INFO,"error creating sso session");
          throw new ServletException("Error creating SSO session");
        }
        session.setAttribute("token",authToken);
        // setMaxInactiveInterval takes seconds, so a configured timeout of 30 minutes becomes
        // 1800.
        session.setMaxInactiveInterval(60*timeoutMin);     // timeout is in min ,

      }

      // IF USER HAS CHANGED in SSO, we will have to reset here
      if(!sUser.equals(request.getRemoteUser()))
      {
	 // When the SSO user differs from the stored user, the same SessionUser object is cleared and
	 // bound to the remote user with an access session built from the token.
	 iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
	 sessionUser.reset();
	 AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
         sessionUser.setUserId(request.getRemoteUser());
	 sessionUser.setAccessSession(accessSession);
      }
    }
  }
  else if(useSSO) {

    // No user is stored yet: SSO mode always creates a new token here and binds the session user
    // to the remote user; a null token aborts the request.
    authToken = LoginBean.createSSOSession();
    if(authToken != null) {
      iLOGGER.log(Level.INFO,"New user session");
      session.setAttribute("token",authToken);
      session.setMaxInactiveInterval(60*timeoutMin);
      sessionUser.reset();
      AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(accessSession);

    } else {
	iLOGGER.log(Level.INFO,"Error in SSO creation");
        throw new ServletException("Error creating SSO session");
    }
  }
else if(authToken==null) {
    // Without SSO and without a stored user, only a missing token ends the session; if a token is
    // present the page goes on with an empty user id.
    throw new com.taldador.webui.exception.SessionTimeoutException();
  }

      writeText(response, out, text23, text23Bytes);
      writeText(response, out, text24, text24Bytes);


// Both beans are taken from the session, so the rule chosen here stays there for the later steps
// of the form.
ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
NewDocBean docBean = NewDocBean.getSessionInstance(session);
Rule rule;
String userId = sessionUser.getUserId();
// ruleToEdit picks one of three modes: absent starts a new rule owned by the current user; empty
// or blank keeps the rule already being edited, or starts a new one if there is none; any other
// value loads the rule with that name.
String selectedRuleName = request.getParameter("ruleToEdit");
if(selectedRuleName == null)
{
    rule = handlerBean.newRule();
    rule.setOwner(userId);
}
else if(selectedRuleName.trim().length() == 0)
{
    // Lets the page be redisplayed with the rule already in progress in the session.
    rule = handlerBean.getRule();
    if(rule == null)
    {
        rule = handlerBean.newRule();
        rule.setOwner(userId);
    }
}
else
{
    // The owner is not set here, so a loaded rule keeps whatever owner loadRule gives it.
    rule = handlerBean.loadRule(selectedRuleName);
}

      writeText(response, out, text25, text25Bytes);
      // Fills the title element that text25 opened.
      out.print(I18NM.getMessage("MSG_ALERT_RULE_BUILDER"));
      writeText(response, out, text26, text26Bytes);
      out.print(I18NM.getMessage("MSG_ALERT_RULES"));
      writeText(response, out, text27, text27Bytes);
      out.print(request.getContextPath());
      writeText(response, out, text28, text28Bytes);
      out.print(I18NM.getMessage("MSG_HELP"));
      writeText(response, out, text29, text29Bytes);
// The heading tells creating apart from editing only by whether ruleToEdit was sent, so a blank
// ruleToEdit uses the editing text.
if(selectedRuleName==null)
{
      writeText(response, out, text30, text30Bytes);
      // The message pattern receives &nbsp; as its argument, so the pattern's text comes before
      // the non-breaking space.
      out.print(format(I18NM.getMessage("LABELS_ENTER_NEW_ALERT_RULE_METADATA"), new Object[]{"&nbsp;"}));
      writeText(response, out, text31, text31Bytes);
}
else
{
      writeText(response, out, text32, text32Bytes);
      // The rule name comes from the request, so it is HTML-escaped before it goes into the
      // heading.
      out.print(format(I18NM.getMessage("LABELS_ENTER_ALERT_RULE_METADATA"), new Object[]{"&nbsp;"+escapeHtml(selectedRuleName)}));
      writeText(response, out, text33, text33Bytes);
}
      writeText(response, out, text34, text34Bytes);
      out.print(I18NM.getMessage("MSG_STEP_1_OF_5"));
      writeText(response, out, text35, text35Bytes);
      out.print(I18NM.getMessage("LABELS_RULE_METADATA"));
      writeText(response, out, text36, text36Bytes);
      out.print(I18NM.getMessage("LABELS_RULE_NAME_"));
      writeText(response, out, text37, text37Bytes);
      // String.valueOf turns a null name into the text "null", which then shows in the input box.
      out.print(escapeHtml(String.valueOf(rule.getName())));
      writeText(response, out, text38, text38Bytes);
      out.print(I18NM.getMessage("LABELS_RULE_DESCRIPTION"));
      writeText(response, out, text39, text39Bytes);
      out.print(escapeHtml(String.valueOf(rule.getDescription())));
      writeText(response, out, text40, text40Bytes);
      out.print(I18NM.getMessage("LABELS_RULE_OWNER"));
      writeText(response, out, text41, text41Bytes);
      out.print(escapeHtml(String.valueOf(rule.getOwner())));
      writeText(response, out, text42, text42Bytes);
      out.print(I18NM.getMessage("LABELS_SELECT_DOCUMENT_TYPE"));
      writeText(response, out, text43, text43Bytes);
// The list box height is set to the number of document types, so every option is visible without
// scrolling.
String names[] = docBean.getDocTypes();
int docTypeCnt = names.length;
      writeText(response, out, text44, text44Bytes);
      out.print(docTypeCnt);
      writeText(response, out, text45, text45Bytes);
// If the rule's document type is not in the list, docTypeIndex returns -1 and the first type is
// selected. For {"A","B","C"} with no match, A is marked selected; an empty list writes a select
// with no options.
int foundIndex = handlerBean.docTypeIndex(names);
foundIndex = foundIndex == -1 ? 0 : foundIndex;
for(int i = 0; i < docTypeCnt; i++)
{
	// Exactly one option gets the selected attribute; the others use the plain option block, and
	// the escaped name is used both as value and as label.
	if(i == foundIndex)
	{
      writeText(response, out, text46, text46Bytes);
      out.print(escapeHtml(String.valueOf(names[i])));
      writeText(response, out, text47, text47Bytes);
      out.print(escapeHtml(String.valueOf(names[i])));
      writeText(response, out, text48, text48Bytes);
          } 
        else 
          {
      writeText(response, out, text49, text49Bytes);
      out.print(escapeHtml(String.valueOf(names[i])));
      writeText(response, out, text50, text50Bytes);
      out.print(escapeHtml(String.valueOf(names[i])));
      writeText(response, out, text51, text51Bytes);

}
}

      writeText(response, out, text52, text52Bytes);
      out.print(I18NM.getMessage("LABELS_NAME_SPACE_REFERENCE"));
      writeText(response, out, text53, text53Bytes);


  // Writes one row per namespace, with the map value (the reference) before the colon and the map
  // key (the URI) after it, in the order the map's iterator gives.
  Map nsMap = docBean.getNameSpaceMap();
  java.util.Iterator nsItr = nsMap.entrySet().iterator();
  while(nsItr.hasNext())
  {
    Map.Entry entry = (Map.Entry)nsItr.next();
    String uri = (String)entry.getKey();
    String ref = (String)entry.getValue();

      writeText(response, out, text54, text54Bytes);
      out.print(escapeHtml(String.valueOf(ref)));
      writeText(response, out, text55, text55Bytes);
      out.print(escapeHtml(String.valueOf(uri)));
      writeText(response, out, text56, text56Bytes);

  }

      writeText(response, out, text57, text57Bytes);
      out.print(I18NM.getMessage("BTN_NEXT"));
      writeText(response, out, text58, text58Bytes);

    } catch( Throwable t ) {
      // Pops any nested body writers back to the page's own writer before the exception is passed
      // on, so the error output goes to the real response stream.
      while( out != null && out != _originalOut ) {
        out = pageContext.popBody();
      }
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }
  }


}
