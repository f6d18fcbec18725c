/*
 * Serves the form for adding a pinger: an HTML page with component, service and ping URL fields
 * that posts to Pingers.jsp. _jspService writes fixed HTML blocks in order. Between them it prints
 * localized labels from a per-request Localizer, context-path prefixes, and option lists read from
 * a session-scoped BaseBean. Before it builds the form, it makes sure the session holds a
 * SessionUser and runs a session check that, depending on the /jsso/enable setting, creates or
 * reuses an SSO token or throws SessionTimeoutException. The fixed blocks are encoded to UTF-8
 * bytes at class load, so writeText can send bytes while the response encoding still matches.
 */
package com.taldador.coresv._pingengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.BaseBean;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * The container calls _isStale or _staticIsStale to decide whether to rebuild the page, and
 * _jspService once per request; the only mutable shared state is the static encodedBytesOk flag,
 * which is set while the class loads.
 */
public final class __AddPinger extends JspBase implements StaleIndicator {
/**
 * Uses style for both the date part and the time part, and formats in the locale held by the
 * Localizer rather than the JVM default.
 */
String format_DateTime(java.util.Date d,int style,oracle.i18n.servlet.Localizer I18NM)
{
  oracle.i18n.text.OraDateFormat df = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(style,I18NM.getLocale());
  return df.format(d);
}

/**
 * MessageFormat treats single quotes as quoting, so they are masked as &apos; before formatting
 * and restored after; e.g. "Can't open {0}" with {"x"} gives "Can't open x" instead of "Cant open
 * {0}".
 */
public String format(String fmtMsg, Object args[])
{
  fmtMsg = fmtMsg.replaceAll("'","&apos;");
  String msg = java.text.MessageFormat.format(fmtMsg,args);
  msg = msg.replaceAll("&apos;","'");
  return msg;
}
/**
 * Looks for a localized copy in a locale-named subdirectory beside the file and returns the first
 * candidate the ServletContext can open. For /styles/ccore_am.css and locale en_US it tries
 * /styles/en_US/ccore_am.css, then the language_country form (which differs from the first only
 * when the locale has a variant), then /styles/en/ccore_am.css. If none exists, it returns url
 * unchanged.
 */
String
rewriteURL(String url,HttpServletRequest req, ServletContext ctxt)
{
 try {
  java.util.Locale locale = req.getLocale();
  java.io.File file = new java.io.File(url);
  String filename = file.getName();
  // A url with no directory part has no parent file, so getPath throws here; the catch below
  // swallows that and url is returned as given.
  String urlPartialPath = file.getParentFile().getPath();
  // first try the complete locale string
  // try the trailing locale language followed by country
  // try just the language
  String pathWithLocale =  new String(new StringBuffer(urlPartialPath)
                                        .append("/")
                                        .append(locale.toString())
                                        .append("/")
                                        .append(filename).toString()).replace('\\','/');
  // java.io.File may render separators as backslashes on Windows, which is why each candidate has
  // backslashes turned into slashes before the lookup; a non-null stream is taken to mean the
  // resource exists.
  if (ctxt.getResourceAsStream(pathWithLocale) != null)
   return pathWithLocale;

   pathWithLocale =  new String(new StringBuffer(urlPartialPath)
                                        .append("/")
                                        .append(locale.getLanguage())
                                        .append("_")
                                        .append(locale.getCountry())
                                        .append("/")
                                        .append(filename).toString()).replace('\\','/');
  if (ctxt.getResourceAsStream(pathWithLocale) != null)
   return pathWithLocale;

  pathWithLocale =  new String(new StringBuffer(urlPartialPath)
                                        .append("/")
                                        .append(locale.getLanguage())
                                        .append("/")
                                        .append(filename).toString()).replace('\\','/');
  if (ctxt.getResourceAsStream(pathWithLocale) != null)
   return pathWithLocale;
 }
 catch (Exception e)
  {}
 return url;
}

/**
 * Same three-step search as rewriteURL, but the locale goes into the file name before the
 * extension: /js/messageCatalog.js with en_US tries /js/messageCatalog_en_US.js, then the
 * language_country form, then /js/messageCatalog_en.js, and otherwise returns url.
 */
String
getMsgCatalogURL(String url,HttpServletRequest req, ServletContext ctxt)
{
 try {
  java.util.Locale locale = req.getLocale();
  java.io.File file = new java.io.File(url);
  String filename = file.getName();
  String urlPartialPath = file.getParentFile().getPath();
  // Only the last dot splits the name, so a.b.js keeps a.b as the main part; a name with no dot
  // gives index -1, substring(0,-1) throws, and the catch returns url unchanged.
  int index = filename.lastIndexOf('.');
  String filenameMain = filename.substring(0,index);
  String filenameSuffix = filename.substring(index+1,filename.length());
  // first try the complete locale string
  // try the trailing locale language followed by country
  // try just the language
  String pathWithLocale =  new String(new StringBuffer(urlPartialPath)
                                        .append("/")
                                        .append(filenameMain)
                                        .append("_")
                                        .append(locale.toString())
                                        .append(".")
                                        .append(filenameSuffix)
                                        .toString()).replace('\\','/');
  if (ctxt.getResourceAsStream(pathWithLocale) != null)
   return pathWithLocale;

   pathWithLocale =  new String(new StringBuffer(urlPartialPath)
                                        .append("/")
                                        .append(filenameMain)
                                        .append("_")
                                        .append(locale.getLanguage())
                                        .append("_")
                                        .append(locale.getCountry())
                                        .append(".")
                                        .append(filenameSuffix)
                                        .toString()).replace('\\','/');
  if (ctxt.getResourceAsStream(pathWithLocale) != null)
   return pathWithLocale;

  pathWithLocale =  new String(new StringBuffer(urlPartialPath)
                                        .append("/")
                                        .append(filenameMain)
                                        .append("_")
                                        .append(locale.getLanguage())
                                        .append(".")
                                        .append(filenameSuffix)
                                        .toString()).replace('\\','/');
  if (ctxt.getResourceAsStream(pathWithLocale) != null)
   return pathWithLocale;
 }
 catch (Exception e)
  {}
 return url;
}

/**
 * Delegates with the default MSG_ prefix.
 */
final String
createGlobalizedMessage(String msgKey, oracle.i18n.servlet.Localizer I18NM)
{
  return createGlobalizedMessage(msgKey, "MSG_", I18NM);
}

/**
 * The key is the prefix followed by msgKey upper-cased with spaces turned into underscores, so
 * "ping url" with MSG_ looks up MSG_PING_URL. If the lookup throws, the raw msgKey is returned so
 * the page still shows text.
 */
final String
createGlobalizedMessage(String msgKey, String prefix, oracle.i18n.servlet.Localizer I18NM)
{
  try {
    String key = new StringBuffer().append(prefix)
              .append(msgKey.replace(' ', '_').toUpperCase())
              .toString();
    return I18NM.getMessage(key);
  }
  catch (Exception ex)
  {
     return msgKey;
  }
}

// splits trailing digits off a step name; null if it does not end in a digit
final String[]
splitStepName(String stepName)
{
    // Walks back from the last character while it is a digit. For "Step 12", len stops at index 4
    // (the space), giving {"Step ", "12"}. An empty name throws at charAt(-1), which
    // getGlobalizedStepName catches.
    int len = stepName.length() - 1;
    if (!Character.isDigit(stepName.charAt(len)))
       return null;

    while(Character.isDigit(stepName.charAt(len)) && len >= 0)
     len--;
    String[] result = {stepName.substring(0, len +1), stepName.substring(len+1)};
    return result;
}

/**
 * Localizes the text part of a step name under the MSG_STEP_NAME_ prefix and re-appends any
 * trailing number unchanged. "Step 12" looks up MSG_STEP_NAME_STEP_ and appends 12. A name without
 * a trailing digit is looked up whole, and any exception returns stepName itself.
 */
final String
getGlobalizedStepName(String stepName, oracle.i18n.servlet.Localizer I18NM)
{
  try {
    String[] splitResult = splitStepName(stepName);
    if (splitResult != null)
    {
      return new StringBuffer().append(createGlobalizedMessage(splitResult[0],"MSG_STEP_NAME_", I18NM))
               .append(splitResult[1])
               .toString();
    }
    else
    {
      return createGlobalizedMessage(stepName,"MSG_STEP_NAME_", I18NM);
    }
  }
  catch (Exception ex)
  {
     return stepName;
  }
}

  /**
   * Asks the servlet context, cast to StaleChecker, about the page and both included files
   * (/I18N.inc and /CheckSession.inc) against the recorded values; the first stale resource ends
   * the check with true.
   */
  public boolean
  _isStale()
  {
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
    java.io.File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/pingengine/AddPinger.jsp" ,1181761691403L, "8.1.3.0", "GMT-08:00"))
      return true;
 if (sci.isResourceStale("/I18N.inc" ,1181761690482L, "8.1.3.0", "GMT-08:00"))
      return true;
 if (sci.isResourceStale("/CheckSession.inc" ,1181761690466L, "8.1.3.0", "GMT-08:00"))
      return true;
    return false;
  }

  /**
   * Runs the same three checks as _isStale with a checker the caller supplies, so staleness can be
   * tested without a page instance.
   */
  public static boolean
  _staticIsStale(StaleChecker sci)
  {
    java.io.File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/pingengine/AddPinger.jsp" ,1181761691403L, "8.1.3.0", "GMT-08:00"))
      return true;
 if (sci.isResourceStale("/I18N.inc" ,1181761690482L, "8.1.3.0", "GMT-08:00"))
      return true;
 if (sci.isResourceStale("/CheckSession.inc" ,1181761690466L, "8.1.3.0", "GMT-08:00"))
      return true;
    return false;
  }

/**  write the static text to the client browser. Can use the byte writer if the bytes were encoded and encodings match */
private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException
{
  // The bytes are used only if every block encoded to UTF-8 and the response still reports UTF-8.
  // Otherwise the String is printed and encoded by the writer in the response's current charset.
  // The byte path casts out to ByteWriter and hands it both forms.
  if (!encodedBytesOk || hasEncodingChanged(rsp))
  { // use normal writer
    out.print(block);
  }
  else
  { // encoding ok - use byte output stream
    ((ByteWriter)out).write(blockBytes, block);
  }
}
/** Tests to see if encodings have changed */
private static boolean hasEncodingChanged(ServletResponse rsp)
{
  // test our hard coded encoding against current
  if ("UTF-8".equals(rsp.getCharacterEncoding()))
    return false;
  else
    return true;
}
// false once encoding the static blocks to bytes has failed
private static boolean encodedBytesOk=true;
/**
 * The charset the blocks are encoded in; it has to match the literal that hasEncodingChanged
 * compares against and the charset set in _jspService, or the bytes sent would not match the
 * declared encoding.
 */
private static final String originalEncoding="UTF-8";
/**
 * Blocks 0 to 58 are the page's fixed text in output order, each paired with its UTF-8 bytes;
 * _jspService must write them in ascending order, with the dynamic values between them, for the
 * HTML to come out well formed.
 */
private static final String block0 ="<html>\r\n<head>\r\n\r\n";
/**
 * Encodes one block; on UnsupportedEncodingException it clears encodedBytesOk for the whole class
 * and returns null, and writeText then never uses any byte array.
 */
private static byte[] getBytes(String block)
{
  try
  {
    return block.getBytes(originalEncoding);
  }
  catch(java.io.UnsupportedEncodingException u)
  {
    encodedBytesOk = false;
    return null;
  }
}

/**
 * Static fields initialize in textual order, so encodedBytesOk is already true before this first
 * getBytes call; declaring it below these arrays would reset a recorded failure back to true.
 */
private static final byte[] block0Bytes = getBytes(block0);
private static final String block1 ="\r\n";
private static final byte[] block1Bytes = getBytes(block1);
private static final String block2 ="\r\n";
private static final byte[] block2Bytes = getBytes(block2);
private static final String block3 ="\r\n";
private static final byte[] block3Bytes = getBytes(block3);
private static final String block4 ="\r\n";
private static final byte[] block4Bytes = getBytes(block4);
private static final String block5 ="\r\n";
private static final byte[] block5Bytes = getBytes(block5);
private static final String block6 ="\r\n";
private static final byte[] block6Bytes = getBytes(block6);
private static final String block7 ="\r\n";
private static final byte[] block7Bytes = getBytes(block7);
private static final String block8 ="\r\n";
private static final byte[] block8Bytes = getBytes(block8);
/**
 * Blocks 9 to 12 each end inside an open attribute quote; _jspService prints the stylesheet href
 * and two script src values into those gaps.
 */
private static final String block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[] block9Bytes = getBytes(block9);
private static final String block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[] block10Bytes = getBytes(block10);
private static final String block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[] block11Bytes = getBytes(block11);
private static final String block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[] block12Bytes = getBytes(block12);
private static final String block13 ="\r\n\r\n";
private static final byte[] block13Bytes = getBytes(block13);
private static final String block14 ="\r\n\r\n";
private static final byte[] block14Bytes = getBytes(block14);
private static final String block15 ="\r\n";
private static final byte[] block15Bytes = getBytes(block15);
private static final String block16 ="\r\n";
private static final byte[] block16Bytes = getBytes(block16);
private static final String block17 ="\r\n";
private static final byte[] block17Bytes = getBytes(block17);
private static final String block18 ="\r\n";
private static final byte[] block18Bytes = getBytes(block18);
private static final String block19 ="\r\n";
private static final byte[] block19Bytes = getBytes(block19);
private static final String block20 ="\r\n";
private static final byte[] block20Bytes = getBytes(block20);
private static final String block21 ="\r\n";
private static final byte[] block21Bytes = getBytes(block21);
private static final String block22 ="\r\n";
private static final byte[] block22Bytes = getBytes(block22);
/**
 * In the browser, validate rejects an empty component, service or ping URL with an alert, then
 * returns checkAscii's verdict on the URL. newSelection clears the serviceId options and rebuilds
 * them from the hidden inputs named after the selected component; it handles both one input and a
 * collection of them.
 */
private static final String block23 ="\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../js/I18NFunction.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script language=\"JavaScript\">\r\n<!--\r\n\r\nfunction validate (form) {\r\n    if (form.componentId.value == \"\") {\r\n        alert(MSG_COMPONENT_NOT_SPECIFIED);\r\n        return false;\r\n    }\r\n    \r\n    if (form.serviceId.value== \"\") {\r\n        alert(MSG_SERVICE_NAME_NOT_SPECIFIED);\r\n        return false;\r\n    }\r\n    \r\n    if (form.pingUrl.value == \"\") {\r\n        alert(MSG_PING_URL_NOT_SPECIFIED);\r\n        return false;\r\n    }\r\n    return checkAscii(form.pingUrl.value);\r\n}\r\n\r\nfunction newSelection(selection) {\r\n   if (selection.name == \"componentId\") {\r\n     var svcOptions = document.myform.serviceId.options;\r\n     svcOptions.length = 0;\r\n     var opt = document.myform[selection.value];\r\n     if (opt != null) {\r\n       if (opt.length > 0) {\r\n         for (i=0; i<opt.length; i++) {\r\n           svcOptions[svcOptions.length] = new Option(document.myform[selection.value+opt[i].value].value, opt[i].value);\r\n         }\r\n       }\r\n       else {\r\n         svcOptions[svcOptions.length] = new Option(document.myform[selection.value+opt.value].value, opt.value);\r\n       }\r\n     }\r\n   }\r\n}\r\n\r\n//-->\r\n</script>\r\n";
private static final byte[] block23Bytes = getBytes(block23);
private static final String block24 ="\r\n";
private static final byte[] block24Bytes = getBytes(block24);
private static final String block25 ="\r\n\r\n<title>";
private static final byte[] block25Bytes = getBytes(block25);
private static final String block26 ="</title>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
private static final byte[] block26Bytes = getBytes(block26);
private static final String block27 ="/images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"";
private static final byte[] block27Bytes = getBytes(block27);
private static final String block28 ="/images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
private static final byte[] block28Bytes = getBytes(block28);
private static final String block29 ="/images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
private static final byte[] block29Bytes = getBytes(block29);
/**
 * The form posts to Pingers.jsp, and the open td at the end receives the localized page heading.
 */
private static final String block30 ="/images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form name=\"myform\" action=\"Pingers.jsp\" method=\"POST\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
private static final byte[] block30Bytes = getBytes(block30);
private static final String block31 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
private static final byte[] block31Bytes = getBytes(block31);
private static final String block32 ="/help/THelp.jsp?cid=AddPinger',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
private static final byte[] block32Bytes = getBytes(block32);
private static final String block33 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
private static final byte[] block33Bytes = getBytes(block33);
private static final String block34 ="</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for subtitle-->\r\n<!--Begin table for client information-->\r\n            <table width=\"600\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"2\">";
private static final byte[] block34Bytes = getBytes(block34);
private static final String block35 ="</td>\r\n              </tr>\r\n              <tr>\r\n                        <td class=\"text_small_333333_bold\">";
private static final byte[] block35Bytes = getBytes(block35);
private static final String block36 ="</td>\r\n                        <td class=\"text_small_black\" height=\"27\">\r\n                          <select name=\"componentId\" onChange=\"newSelection(this)\">\r\n                            ";
private static final byte[] block36Bytes = getBytes(block36);
private static final String block37 ="\r\n                            <option value=\"";
private static final byte[] block37Bytes = getBytes(block37);
private static final String block38 ="\"> ";
private static final byte[] block38Bytes = getBytes(block38);
private static final String block39 =" </option>\r\n                            ";
private static final byte[] block39Bytes = getBytes(block39);
private static final String block40 ="\r\n                          </select>\r\n                          ";
private static final byte[] block40Bytes = getBytes(block40);
private static final String block41 ="\r\n                                <input type=\"hidden\" name=\"";
private static final byte[] block41Bytes = getBytes(block41);
private static final String block42 ="\" value=\"";
private static final byte[] block42Bytes = getBytes(block42);
private static final String block43 ="\">\r\n                                <input type=\"hidden\" name=\"";
private static final byte[] block43Bytes = getBytes(block43);
private static final String block44 ="\" value=\"";
private static final byte[] block44Bytes = getBytes(block44);
private static final String block45 ="\">\r\n                              ";
private static final byte[] block45Bytes = getBytes(block45);
private static final String block46 ="\r\n                        </td>\r\n              </tr>\r\n              <tr>\r\n                        <td class=\"text_small_333333_bold\">";
private static final byte[] block46Bytes = getBytes(block46);
private static final String block47 ="</td>\r\n                        <td class=\"text_small_black\" height=\"27\">\r\n                          <select name=\"serviceId\">\r\n                            ";
private static final byte[] block47Bytes = getBytes(block47);
private static final String block48 ="\r\n                            <option value=\"";
private static final byte[] block48Bytes = getBytes(block48);
private static final String block49 ="\"> ";
private static final byte[] block49Bytes = getBytes(block49);
private static final String block50 =" </option>\r\n                            ";
private static final byte[] block50Bytes = getBytes(block50);
private static final String block51 ="\r\n                          </select>\r\n                        </td>\r\n              </tr>\r\n              <tr>\r\n                        <td class=\"text_small_333333_bold\">";
private static final byte[] block51Bytes = getBytes(block51);
/**
 * The hidden submit field defaults to Cancel; the Save button's onClick sets it to Save before
 * validate runs, so the posted form carries which button was pressed.
 */
private static final String block52 ="</td>\r\n                        <td class=\"text_small_black\" height=\"27\">\r\n                          <input type=\"text\" name=\"pingUrl\" class=\"input_text\" size=\"55\"/>\r\n                        </td>\r\n              </tr>\r\n            </table>\r\n<!--End table for client information-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n\t\t\t  <input type=\"hidden\" name=\"submit\" value=\"Cancel\" />\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"saveButton\" value=\"";
private static final byte[] block52Bytes = getBytes(block52);
private static final String block53 ="\" onClick=\"this.form.submit.value='Save';return validate(document.forms[0]);\" />\r\n                  </td>\r\n                <td valign=\"bottom\">\r\n\t\t\t\t\r\n                  <input type=\"submit\" class=\"input_button\" name=\"cancelButton\" value=\"";
private static final byte[] block53Bytes = getBytes(block53);
private static final String block54 ="\" onClick=\"this.form.submit.value='Cancel'\"/>\r\n                </td>\r\n                </tr>\r\n              </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        </form>\r\n      </table>\r\n    </td>\r\n    <td background=\"";
private static final byte[] block54Bytes = getBytes(block54);
private static final String block55 ="/images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
private static final byte[] block55Bytes = getBytes(block55);
private static final String block56 ="/images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"";
private static final byte[] block56Bytes = getBytes(block56);
private static final String block57 ="/images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"";
private static final byte[] block57Bytes = getBytes(block57);
private static final String block58 ="/images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>";
private static final byte[] block58Bytes = getBytes(block58);

  /**
   * Opens a page context with a session and an 8192-byte auto-flushing buffer, writes the head
   * with localized resource URLs, runs the session check, then renders the form from BaseBean
   * data. Any Throwable raised inside the try, including the ServletException and
   * SessionTimeoutException from the session check, is passed to handlePageException.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException 
  {
    javax.servlet.ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag activeTag = null;
   
    Object page      = this;
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    _jspxFactory = JspFactory.getDefaultFactory();
    pageContext = _jspxFactory.getPageContext(this, request, response,
                        null, true, 8192, true);
    // UTF-8 is declared here and again inside the try, so the response encoding equals the blocks'
    // encoding and writeText can take the byte path.
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_out = out;
    // getSession(true) creates a session when none exists, so the attribute lookups below always
    // have a session to read.
    HttpSession session = request.getSession(true);
    
    try
    {
      response.setContentType("text/html; charset=UTF-8");

      writeText(response,out,block0,block0Bytes);
      writeText(response,out,block1,block1Bytes);
    writeText(response,out,block2,block2Bytes);
    writeText(response,out,block3,block3Bytes);
    writeText(response,out,block4,block4Bytes);
    writeText(response,out,block5,block5Bytes);
    writeText(response,out,block6,block6Bytes);
    writeText(response,out,block7,block7Bytes);
    writeText(response,out,block8,block8Bytes);
 // The Localizer is resolved once per request and supplies every title, label and button text
 // printed below.
 oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request); 
    writeText(response,out,block9,block9Bytes);
      // Context path followed by whichever stylesheet variant rewriteURL found, e.g. the context
      // path plus /styles/en/ccore_am.css when only a language folder exists.
      out.print(String.valueOf( new StringBuffer()
.append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()));
    writeText(response,out,block10,block10Bytes);
      // The catalog script path is chosen by getMsgCatalogURL, e.g. /js/messageCatalog_en.js when
      // no language_country file exists.
      out.print(String.valueOf( new StringBuffer()
.append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));
    writeText(response,out,block11,block11Bytes);
      out.print(String.valueOf( new StringBuffer()
.append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
    writeText(response,out,block12,block12Bytes);
    writeText(response,out,block13,block13Bytes);
 // Under the servlet API, the request charset affects only parameters read after this call.
 request.setCharacterEncoding("UTF-8"); 
    writeText(response,out,block14,block14Bytes);
    writeText(response,out,block15,block15Bytes);
    writeText(response,out,block16,block16Bytes);
    writeText(response,out,block17,block17Bytes);
    writeText(response,out,block18,block18Bytes);
    writeText(response,out,block19,block19Bytes);
    writeText(response,out,block20,block20Bytes);

/**
 * session check shared by the web runtime pages
 */

  SessionUser sessionUser = null;
  // Double-checked lookup: the unsynchronized read serves the common case, and the re-read under
  // the session lock keeps two concurrent first requests from each storing their own SessionUser.
  sessionUser = (SessionUser) session.getAttribute("sessionUser");
  if(sessionUser == null) {
    synchronized(session) {
      sessionUser = (SessionUser) session.getAttribute("sessionUser");
      if(sessionUser == null){
        //Create and assign to session managed slot
        sessionUser = new SessionUser();
        session.setAttribute("sessionUser", sessionUser);
      }
    }
  }

    writeText(response,out,block21,block21Bytes);

  // Refusals in the session check are logged at INFO under this logger before their exception is
  // thrown.
  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  String sUser = sessionUser.getUserId();
  // SSO is on only when /jsso/enable equals "true", ignoring case.
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  // get the token
  String authToken = (String)session.getAttribute("token");
  // The timeout is read in minutes and later multiplied by 60 for setMaxInactiveInterval, which
  // takes seconds, so 30 becomes 1800.
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

  // if SSO enabled then get the request user and check the credentials
  if(useSSO &&
    ((request.getUserPrincipal()==null) ||
		  !request.isUserInRole("owsm_admin")))
  {
    // With SSO, a request with no principal or without the owsm_admin role is refused before any
    // session state changes.
    iLOGGER.log(Level.INFO,"User not in role");
    throw new ServletException("No user is logged. Bad JSSO Configuration");
  }

// A user id is already set: with SSO, make sure a token exists, then rebind the session user if
// the container's remote user differs. Without SSO, nothing more is checked for a known user.
if(sUser != null && !sUser.equals("")) 
{
  // if SSO enabled and the sso user matches the current user then the session is valid 	
  if (useSSO){
    // The first SSO request of a session creates and stores the token and sets the idle limit;
    // later requests reuse the stored token, so a missing token after creation fails the request.
    if(authToken==null) {	
      authToken = LoginBean.createSSOSession();
      // if unable to create the sso session then throw an error
      if(authToken==null){
        iLOGGER.log(Level.INFO,"error creating sso session");
        throw new ServletException("Error creating SSO session");
      }
      session.setAttribute("token",authToken);
      session.setMaxInactiveInterval(60*timeoutMin);
    }
    // A different signed-in SSO user takes over the SessionUser: it is reset, then given the
    // remote user name and an AccessSession fetched for the stored token.
    if(!sUser.equals(request.getRemoteUser())){
        // log the user out and log in the new user
        iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
        sessionUser.reset();
        // use the authToken to get the session
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
    }
  }
}
else 
{ // with jsso the session user info may be blank; create a new sso session
  // With no user id and SSO on, a fresh token is always created and the session user is filled
  // from the remote user. Without SSO, a missing token throws SessionTimeoutException, while a
  // present token lets the page render with the empty user.
  if(useSSO){
	authToken = LoginBean.createSSOSession();
	if(authToken==null){
	  iLOGGER.log(Level.INFO,"Error in SSO creation");
	  throw new ServletException("Error creating SSO session");
    }
    iLOGGER.log(Level.INFO,"New user session");
	session.setAttribute("token",authToken);
	session.setMaxInactiveInterval(60*timeoutMin);
	sessionUser.reset();
	// use the authToken to get the session
	AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	sessionUser.setUserId(request.getRemoteUser());
	sessionUser.setAccessSession(accessSession);	
  }
  else {		  
    // if token is empty then throw a session timeout exception ..
    if(authToken==null)
      throw new SessionTimeoutException();
  }
}// end of session check
   
    writeText(response,out,block22,block22Bytes);
    writeText(response,out,block23,block23Bytes);

/**
 * initialize and obtain the base bean from the session
 */
BaseBean baseBean = null;
// Same double-checked session lookup as for SessionUser, so every request of a session shares one
// BaseBean.
baseBean = (BaseBean) session.getAttribute("baseBean");
if (baseBean == null){ 
  synchronized(session) {
    baseBean = (BaseBean) session.getAttribute("baseBean");
    if (baseBean == null){
      baseBean = new BaseBean();
      session.setAttribute("baseBean", baseBean);
    }
  }
}

    // The bean is given the session user only if it holds none; the rebinding above calls setters
    // on the SessionUser from the session, so a bean already holding that object sees the new
    // user.
    writeText(response,out,block24,block24Bytes);

  // make sure the base bean has the session user
  if (baseBean.getSessionUser() == null)
    baseBean.setSessionUser(sessionUser);

    writeText(response,out,block25,block25Bytes);
      // The page title and the two headline cells all use localized messages, with
      // MSG_PING_ENGINE_CONSOLE reused for the title, subtitle and table header.
      out.print(String.valueOf(I18NM.getMessage("MSG_PING_ENGINE_CONSOLE")));
    writeText(response,out,block26,block26Bytes);
      // Each border image URL is prefixed with the context path because the blocks contain only
      // the /images/... part.
      out.print(String.valueOf(request.getContextPath()));
    writeText(response,out,block27,block27Bytes);
      out.print(String.valueOf(request.getContextPath()));
    writeText(response,out,block28,block28Bytes);
      out.print(String.valueOf(request.getContextPath()));
    writeText(response,out,block29,block29Bytes);
      out.print(String.valueOf(request.getContextPath()));
    writeText(response,out,block30,block30Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_PING_ENGINE")));
    writeText(response,out,block31,block31Bytes);
      // The help link opens THelp.jsp under the context path with cid=AddPinger in a popup titled
      // by the browser-side MSG_HELP value.
      out.print(String.valueOf(request.getContextPath()));
    writeText(response,out,block32,block32Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
    writeText(response,out,block33,block33Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_PING_ENGINE_CONSOLE")));
    writeText(response,out,block34,block34Bytes);
      out.print(String.valueOf(I18NM.getMessage("MSG_PING_ENGINE_CONSOLE")));
    writeText(response,out,block35,block35Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_STAR")));
    writeText(response,out,block36,block36Bytes);

// Each component becomes an option showing its name with its id as the value; an empty array
// leaves the select empty and skips every loop below.
String componentIds[] = baseBean.getComponentIds();
for (int i=0; i < componentIds.length; i++) {
  String componentId = componentIds[i];
  String componentName = baseBean.getComponentName(componentId);

    writeText(response,out,block37,block37Bytes);
      out.print(String.valueOf(componentId));
    writeText(response,out,block38,block38Bytes);
      out.print(String.valueOf(componentName));
    writeText(response,out,block39,block39Bytes);
}

    writeText(response,out,block40,block40Bytes);

// For each component/service pair, two hidden inputs are written: name=componentId with the
// service id, and name=componentId+serviceId with the service name. For component c1 with s1 and
// s2 this gives c1=s1, c1=s2, c1s1 and c1s2, which newSelection reads to rebuild the service list.
for (int i=0; i < componentIds.length; i++) {
   String componentId = componentIds[i];
   String[] sids = baseBean.getServiceIds(componentId);
   for (int z=0; z < sids.length; z++) {
     String sid = sids[z];

    writeText(response,out,block41,block41Bytes);
      out.print(String.valueOf(componentId));
    writeText(response,out,block42,block42Bytes);
      out.print(String.valueOf(sid));
    writeText(response,out,block43,block43Bytes);
      out.print(String.valueOf( new StringBuffer()
.append(componentId).append(sid).toString()));
    writeText(response,out,block44,block44Bytes);
      out.print(String.valueOf(baseBean.getServiceName(componentId,sid)));
    writeText(response,out,block45,block45Bytes);
   }
}

    writeText(response,out,block46,block46Bytes);
      out.print(String.valueOf(I18NM.getMessage("LABELS_SERVICE_STAR")));
    writeText(response,out,block47,block47Bytes);

// The service select starts with the first component's services, matching the component select's
// first option, which the browser selects by default; it stays empty when there are no components.
if (componentIds.length > 0) {
  String[] sids = baseBean.getServiceIds(componentIds[0]);
  for (int i=0; i < sids.length; i++) {
     String sid = sids[i];
     String sname = baseBean.getServiceName(componentIds[0],sid);

    writeText(response,out,block48,block48Bytes);
      out.print(String.valueOf(sid));
    writeText(response,out,block49,block49Bytes);
      out.print(String.valueOf(sname));
    writeText(response,out,block50,block50Bytes);
  }
}

    writeText(response,out,block51,block51Bytes);
      // The ping URL label, and the Save and Cancel captions printed next, all come from the
      // Localizer, so only the field names in the fixed blocks are language-independent.
      out.print(String.valueOf(I18NM.getMessage("LABELS_PING_URL_STAR")));
    writeText(response,out,block52,block52Bytes);
      out.print(String.valueOf(I18NM.getMessage("BTN_SAVE")));
    writeText(response,out,block53,block53Bytes);
      out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
    writeText(response,out,block54,block54Bytes);
      out.print(String.valueOf(request.getContextPath()));
    writeText(response,out,block55,block55Bytes);
      out.print(String.valueOf(request.getContextPath()));
    writeText(response,out,block56,block56Bytes);
      out.print(String.valueOf(request.getContextPath()));
    writeText(response,out,block57,block57Bytes);
      out.print(String.valueOf(request.getContextPath()));
    writeText(response,out,block58,block58Bytes);
    }
    catch (Throwable t)
    {
      // Pops nested body writers until out is the page's top-level writer again, so the exception
      // is handled against the original output.
      while ((out != null) && (out != _jspx_out))
        out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(t);
    }
  }
}
