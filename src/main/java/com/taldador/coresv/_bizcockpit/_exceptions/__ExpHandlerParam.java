/*
 * Serves one step of a rule-editing page, where the user adds, lists and deletes named parameters
 * on a Rule kept in a session-scoped ExceptionHandlerBean. _jspService first makes sure the
 * session has a SessionUser and a valid login or SSO state. It then applies the posted ruleAction
 * ("next", "delete", "Add More" or "done") to the rule, and either redirects or writes the HTML
 * page. The page is built from fixed text blocks in numeric order, with localized messages and
 * escaped rule data printed between them. The static text is held both as strings and as UTF-8
 * byte arrays built at class load; writeText chooses between them by the current response
 * encoding. rewriteURL and getMsgCatalogURL pick locale-specific resource paths, and _isStale and
 * _staticIsStale report whether the page or its two includes changed.
 */
package com.taldador.coresv._bizcockpit._exceptions;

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
import com.taldador.webui.uibeans.bizcockpit.ExceptionHandlerBean;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;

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

public final class __ExpHandlerParam extends JspBase
    implements StaleIndicator
{

  /**
   * Formats the date with one DateFormat style for both its date and time parts, in the locale
   * held by the Localizer passed as I18NM.
   */
  String format_DateTime(Date date,int style, Localizer I18NM)
    {
        OraDateFormat simpleFormat =
             OraSimpleDateFormat.getDateTimeInstance(style,
                                                     I18NM.getLocale());
        return simpleFormat.format(date);
    }

/* 
**  Routines to do I18N message substitution.
 */
public String format(String globalizedMsg, Object[] args) {
  // Replace single quotes with urlSafeString (&apos;)
  globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
  // Format the message
  String globalizedCompoundMessage =
    MessageFormat.format(globalizedMsg, args);
  // Decode the url safe string back to single quotes
  globalizedCompoundMessage =
    globalizedCompoundMessage.replaceAll("&apos;", "'");
  // Apostrophes are hidden before MessageFormat sees them, so they are not taken as quote marks.
  // Example: "Can't see {0}" with args {"x"} is formatted as "Can&apos;t see {0}", which gives
  // "Can&apos;t see x" and then "Can't see x". Any literal "&apos;" already in the message or in
  // an argument also comes out as a single quote.
  return globalizedCompoundMessage;
}

/**
 * Picks the first resource the ServletContext can open among three locale variants under the url's
 * parent directory, and falls back to url. Example: "/styles/ccore_am.css" with locale en_US tries
 * "/styles/en_US/ccore_am.css", then the same path again (language_COUNTRY matches toString when
 * there is no variant), then "/styles/en/ccore_am.css".
 */
String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
  try {
    Locale locale = request.getLocale();
    File f = new File(url); // File class is used to parse the url easily
    String fileName = f.getName();
    // A url with no directory part has no parent, so getPath throws here; the catch below then
    // returns url unchanged.
    String basePath = f.getParentFile().getPath();
    String resourceName = new String(basePath + "/" 
                                     + locale.toString()
                                     + "/" + fileName).replace('\\', '/');
    if ( ctxt.getResourceAsStream( resourceName ) != null ) {
      return resourceName; //Found a resource for the locale
    }
    resourceName = new String(basePath + "/" 
                              + locale.getLanguage()
                              + "_" + locale.getCountry() 
                              + "/" + fileName).replace('\\', '/');
    if ( ctxt.getResourceAsStream( resourceName ) != null ) {
      return resourceName; //Found a resource for the locale
    }
    resourceName = new String(basePath + "/" 
                              + locale.getLanguage() 
                              + "/" + fileName).replace('\\', '/');
    if ( ctxt.getResourceAsStream( resourceName ) != null ) {
      return resourceName; //Found a resource for the locale
    }
    // return the default one
    return url; // No resource found for the locale
  } catch ( Exception e ) {
    // All exceptions swallowed. tricky to debug.
    return url;
  }
}

/**
 * Works like rewriteURL, but puts the locale into the file name as a suffix instead of a
 * directory. Example: "/js/messageCatalog.js" with en_US tries "/js/messageCatalog_en_US.js"
 * twice, then "/js/messageCatalog_en.js", and otherwise returns the url as given.
 */
String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
  try {
    Locale locale = request.getLocale();
    File f = new File(url); // File class is used to parse the url easily
    String fileName = f.getName();
    String basePath = f.getParentFile().getPath();
    //Format BasePath/messageCatalog_en_US.js
    String name = fileName.substring(0, fileName.lastIndexOf('.'));
    String ext  = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());

    String resourceName = new String(basePath + "/" 
                                     + name + "_"
                                     + locale.toString() 
                                     + "." + ext).replace('\\', '/');
    if ( ctxt.getResourceAsStream( resourceName ) != null ) {
      return resourceName; //Found a resource for the locale
    }
    resourceName = new String(basePath + "/" 
                              + name + "_"
                              + locale.getLanguage() 
                              + "_" + locale.getCountry() 
                              + "." + ext).replace('\\', '/');
    if ( ctxt.getResourceAsStream( resourceName ) != null ) {
      return resourceName; //Found a resource for the locale
    }
    resourceName = new String(basePath + "/" 
                              + name + "_"
                              + locale.getLanguage() 
                              + "." + ext).replace('\\', '/');
    if ( ctxt.getResourceAsStream( resourceName ) != null ) {
      return resourceName; //Found a resource for the locale
    }
    // return the default one
    return url; // No resource found for the locale
  } catch ( Exception e ) {
    // All exceptions swallowed. tricky to debug.
    return url;
  }
}

// Gets message for the default mesage prefix 'MSG_'
// All message keys are in upper case
final String createGlobalizedMessage(String message, Localizer localizer) {
  // Example: "Step Name" becomes the key "MSG_STEP_NAME".
  return createGlobalizedMessage(message, "MSG_", localizer);
}

// Globalized a message based on the given prefixes
final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
  try {
    // Builds the key as the prefix plus the message with spaces turned into underscores and
    // upper-cased. If building the key or the localizer lookup throws, the caller gets the raw
    // message back.
    String messageKey = 
      new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
    return localizer.getMessage(messageKey);
  } catch ( Exception e ) {
    // Just return the message to be globalized incase it fails
    return message;
  }
}

// Splits a name like Step1 into its prefix and numeric suffix
// returns null if no seperation is possible
final String[] splitStepName(String name) {
    // Scans back from the last character over the trailing digits. counter ends on the last
    // non-digit, so the prefix is [0, counter] and the suffix is the rest. Example: "Step12" stops
    // at index 3 ('p'), giving {"Step", "12"}. A name that does not end in a digit returns null at
    // once.
    int counter = name.length() - 1;
    if (!Character.isDigit(name.charAt(counter))) return null;
    while (Character.isDigit(name.charAt(counter))) {
        if (counter < 0) break;
        counter--;
    }
    String[] stepNames = new String[2];
    stepNames[0] = name.substring(0, counter + 1);
    stepNames[1] = name.substring(counter + 1);
    return stepNames;
}

// Globalizes a steps names (Step1 ....) and return a Globalized Name
// eg Step1 is looked up as MSG_STEP_NAME_STEP and the number 1 is appended
final String getGlobalizedStepName(String message, Localizer localizer) {
    // Any exception thrown while splitting or looking up the name is caught below, and the name is
    // returned unchanged.
    try {
        // check if it is two pieces
        String[] splittedStr = splitStepName(message);
        // Only the non-numeric prefix is localized and the digits are appended as they are.
        // Example: "Step1" looks up MSG_STEP_NAME_STEP and then adds "1".
        if (splittedStr != null)
            return 
            new StringBuffer().append(createGlobalizedMessage(splittedStr[0], "MSG_STEP_NAME_", localizer))
                              .append(splittedStr[1])
                              .toString();
        return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
    } catch (Exception e) {
    // just return as it is
    return message;
    }
}

// Escapes text for safe output inside HTML
private static String escapeHtml(Object value) {
  // String.valueOf turns null into the text "null", so null rule fields print as that word. Each
  // input character is examined once, so an '&' already present becomes "&amp;" in a single pass.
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
	
  public boolean _isStale()
  {

// This cast only succeeds when the container's ServletContext also implements StaleChecker.
StaleChecker sci =
  (StaleChecker)getServletConfig().getServletContext();

File f = null;

long lastModWhenBuilt = 0;


if (sci.isResourceStale("/bizcockpit/exceptions/ExpHandlerParam.jsp", 1181761691122l, "8.1.3.0", "GMT-08:00"))
  return true;

if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00"))
  return true;

if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00"))
  return true;

    return false;
  }

  /**
   * Runs the same three resource checks as _isStale, but with a checker passed in, so it can be
   * called without an instance; the two lists need to stay identical.
   */
  public static boolean _staticIsStale(
    StaleChecker sci)
  {

File f = null;

long lastModWhenBuilt = 0;


if (sci.isResourceStale("/bizcockpit/exceptions/ExpHandlerParam.jsp", 1181761691122l, "8.1.3.0", "GMT-08:00"))
  return true;

if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00"))
  return true;

if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00"))
  return true;

    return false;
  }

  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
    throws IOException
  {
    // Pre-encoded bytes are only correct while the response still uses the charset they were
    // encoded in. Otherwise the string is printed, and the writer encodes it in the response's
    // current charset. The cast requires out to be a ByteWriter.
    if (encodedBytesOk && !hasEncodingChanged(rsp))
      {
        ((ByteWriter) out).write(blockBytes, block);
      }
    else
      {
        out.print(block);
      }
  }

  private static boolean hasEncodingChanged(ServletResponse rsp) {
    // The comparison is exact and case-sensitive, so "utf-8" or a null encoding counts as changed
    // and sends writeText down the string path.
    if (originalEncoding.equals(rsp.getCharacterEncoding()))
      {
        return false;
      }
    else
      {
        return true;
      }
  }

  /**
   * Shared by every text block. It is declared before the byte-array fields, so its initializer
   * runs first, and a failure recorded by toUtf8Bytes during later field initialization is not
   * overwritten.
   */
  private static boolean encodedBytesOk = true;

  /**
   * Has to match the charset set on the response in _jspService and the charset used by
   * toUtf8Bytes, or every write takes the slower string path.
   */
  private static final String originalEncoding = "UTF-8";
  private static final String textBlock0 = "<HTML>\r\n<HEAD>\r\n<!-- REVISIT THIS JSP TO CHECK IF THE DATE OUTPUT NEEDS INTERNATIONALIZATION -->\r\n\r\n";
  /**
   * Returns null and clears encodedBytesOk when UTF-8 is unsupported. This is why writeText never
   * reaches a null byte array: the cleared flag routes it to the string path.
   */
  private static byte[] toUtf8Bytes(String block) {
    byte[] bytes = null;
    try {
      bytes = block.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException u) {
      encodedBytesOk = false;
    }

    return bytes;
  }

  final private static byte[] textBlock0Bytes = toUtf8Bytes(textBlock0);


  private static final String textBlock1 = "\r\n";
  final private static byte[] textBlock1Bytes = toUtf8Bytes(textBlock1);


  private static final String textBlock2 = "\r\n";
  final private static byte[] textBlock2Bytes = toUtf8Bytes(textBlock2);


  private static final String textBlock3 = "\r\n";
  final private static byte[] textBlock3Bytes = toUtf8Bytes(textBlock3);


  private static final String textBlock4 = "\r\n";
  final private static byte[] textBlock4Bytes = toUtf8Bytes(textBlock4);


  private static final String textBlock5 = "\r\n";
  final private static byte[] textBlock5Bytes = toUtf8Bytes(textBlock5);


  private static final String textBlock6 = "\r\n";
  final private static byte[] textBlock6Bytes = toUtf8Bytes(textBlock6);


  private static final String textBlock7 = "\r\n";
  final private static byte[] textBlock7Bytes = toUtf8Bytes(textBlock7);


  private static final String textBlock8 = "\r\n";
  final private static byte[] textBlock8Bytes = toUtf8Bytes(textBlock8);


  /**
   * Ends inside the href attribute, so the next output has to be the stylesheet URL, and
   * textBlock10 closes the quote.
   */
  private static final String textBlock9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  final private static byte[] textBlock9Bytes = toUtf8Bytes(textBlock9);


  /**
   * Ends inside a script src attribute, which the message catalog URL printed next completes.
   */
  private static final String textBlock10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  final private static byte[] textBlock10Bytes = toUtf8Bytes(textBlock10);


  private static final String textBlock11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  final private static byte[] textBlock11Bytes = toUtf8Bytes(textBlock11);


  private static final String textBlock12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  final private static byte[] textBlock12Bytes = toUtf8Bytes(textBlock12);


  private static final String textBlock13 = "\r\n\r\n";
  final private static byte[] textBlock13Bytes = toUtf8Bytes(textBlock13);


  private static final String textBlock14 = "\r\n\r\n";
  final private static byte[] textBlock14Bytes = toUtf8Bytes(textBlock14);


  private static final String textBlock15 = "\r\n";
  final private static byte[] textBlock15Bytes = toUtf8Bytes(textBlock15);


  private static final String textBlock16 = "\r\n";
  final private static byte[] textBlock16Bytes = toUtf8Bytes(textBlock16);


  private static final String textBlock17 = "\r\n";
  final private static byte[] textBlock17Bytes = toUtf8Bytes(textBlock17);


  private static final String textBlock18 = "\r\n";
  final private static byte[] textBlock18Bytes = toUtf8Bytes(textBlock18);


  private static final String textBlock19 = "\r\n";
  final private static byte[] textBlock19Bytes = toUtf8Bytes(textBlock19);


  private static final String textBlock20 = "\r\n";
  final private static byte[] textBlock20Bytes = toUtf8Bytes(textBlock20);


  private static final String textBlock21 = "\r\n";
  final private static byte[] textBlock21Bytes = toUtf8Bytes(textBlock21);


  private static final String textBlock22 = "\r\n";
  final private static byte[] textBlock22Bytes = toUtf8Bytes(textBlock22);


  private static final String textBlock23 = "\r\n";
  final private static byte[] textBlock23Bytes = toUtf8Bytes(textBlock23);


  private static final String textBlock24 = "\r\n<script src=\"../../js/OpenWindowScript.js\"  type=\"text/JavaScript\"></script>\r\n";
  final private static byte[] textBlock24Bytes = toUtf8Bytes(textBlock24);


  private static final String textBlock25 = "\r\n\r\n<title>\r\n";
  final private static byte[] textBlock25Bytes = toUtf8Bytes(textBlock25);


  /**
   * The embedded showName script copies the selected option's text into paramName and appends its
   * value to paramExpression, joined by " + ". Example: with an empty expression, picking "${a}"
   * and then "${b}" gives "${a} + ${b}". The block ends inside the headline cell.
   */
  private static final String textBlock26 = "\r\n</title>\r\n</head>\r\n<SCRIPT language='JavaScript'>\r\nfunction showName(form) {\r\n   form.paramName.value = form.docElement.options[form.docElement.selectedIndex].text\r\n   if (form.paramExpression.value.length == 0) {\r\n      form.paramExpression.value = form.docElement.options[form.docElement.selectedIndex].value\r\n   } else {\r\n      form.paramExpression.value += \" + \" +\r\n                    form.docElement.options[form.docElement.selectedIndex].value\r\n   }\r\n}\r\n</SCRIPT>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  final private static byte[] textBlock26Bytes = toUtf8Bytes(textBlock26);


  private static final String textBlock27 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  final private static byte[] textBlock27Bytes = toUtf8Bytes(textBlock27);


  private static final String textBlock28 = "/help/BAHelp.jsp?cid=AddNewAlertRule2','Help','scrollbars=yes,width=400,height=500')\">\r\n                     ";
  final private static byte[] textBlock28Bytes = toUtf8Bytes(textBlock28);


  private static final String textBlock29 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" width=\"396\">";
  final private static byte[] textBlock29Bytes = toUtf8Bytes(textBlock29);


  private static final String textBlock30 = "&nbsp;";
  final private static byte[] textBlock30Bytes = toUtf8Bytes(textBlock30);


  private static final String textBlock31 = "</td>\r\n                  <td align=\"right\" width=\"100\">\r\n                  </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">";
  final private static byte[] textBlock31Bytes = toUtf8Bytes(textBlock31);


  private static final String textBlock32 = "</td>\r\n                </tr>\r\n              </table>\r\n              <!--Begin Table for Data Elements-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"column_header\">";
  final private static byte[] textBlock32Bytes = toUtf8Bytes(textBlock32);


  private static final String textBlock33 = "</td>\r\n                  <td class=\"column_header\">";
  final private static byte[] textBlock33Bytes = toUtf8Bytes(textBlock33);


  private static final String textBlock34 = "</td>\r\n                  <td class=\"column_header\">";
  final private static byte[] textBlock34Bytes = toUtf8Bytes(textBlock34);


  private static final String textBlock35 = "</td>\r\n                  <td class=\"column_header\">";
  final private static byte[] textBlock35Bytes = toUtf8Bytes(textBlock35);


  private static final String textBlock36 = "</td>\r\n                </tr>\r\n                ";
  final private static byte[] textBlock36Bytes = toUtf8Bytes(textBlock36);


  private static final String textBlock37 = "\r\n<form action=\"ExpHandlerParam.jsp\" method=\"POST\">\r\n                <tr class=\"text_small_black\">\r\n                  <td align=\"center\"> ";
  final private static byte[] textBlock37Bytes = toUtf8Bytes(textBlock37);


  private static final String textBlock38 = " </td>\r\n                  <td align=\"center\"> ";
  final private static byte[] textBlock38Bytes = toUtf8Bytes(textBlock38);


  private static final String textBlock39 = " </td>\r\n                  <td align=\"center\"> ";
  final private static byte[] textBlock39Bytes = toUtf8Bytes(textBlock39);


  /**
   * Each listed parameter row is its own form, posting its zero-based index with ruleAction=delete
   * to this same page.
   */
  private static final String textBlock40 = " </td>\r\n                  <td align=\"center\">\r\n                    <input type=\"hidden\" name=\"index\" value=\"";
  final private static byte[] textBlock40Bytes = toUtf8Bytes(textBlock40);


  private static final String textBlock41 = "\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"delete\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"";
  final private static byte[] textBlock41Bytes = toUtf8Bytes(textBlock41);


  private static final String textBlock42 = "\">\r\n                  </td>\r\n                </tr>\r\n</form>\r\n";
  final private static byte[] textBlock42Bytes = toUtf8Bytes(textBlock42);


  /**
   * Opens the form that holds the optional input row and the Add More and Next buttons;
   * textBlock57 closes it.
   */
  private static final String textBlock43 = "\r\n<form action=\"ExpHandlerParam.jsp\" method=\"POST\">\r\n";
  final private static byte[] textBlock43Bytes = toUtf8Bytes(textBlock43);


  private static final String textBlock44 = "\r\n                <tr type=\"text_small_black\" class=\"table_row\">\r\n                  <td class=\"text_small_black\">\r\n                    <select class=\"input_text\" name=\"docElement\" onChange=\"showName(this.form)\">\r\n                      <option value=\"\" selected>";
  final private static byte[] textBlock44Bytes = toUtf8Bytes(textBlock44);


  private static final String textBlock45 = "</option>\r\n                      ";
  final private static byte[] textBlock45Bytes = toUtf8Bytes(textBlock45);


  private static final String textBlock46 = "\r\n                      ";
  final private static byte[] textBlock46Bytes = toUtf8Bytes(textBlock46);


  private static final String textBlock47 = "</option>\r\n                      ";
  final private static byte[] textBlock47Bytes = toUtf8Bytes(textBlock47);


  private static final String textBlock48 = "\r\n                    </select>\r\n                    ";
  final private static byte[] textBlock48Bytes = toUtf8Bytes(textBlock48);


  /**
   * Ends inside the single-quoted value of paramName, so the default label printed next must not
   * contain an apostrophe.
   */
  private static final String textBlock49 = "  <br>\r\n                    <input class=\"input_text\" type=text name=\"paramExpression\" size=40>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                    <input class=\"input_text\" type=text name=\"paramName\" value='";
  final private static byte[] textBlock49Bytes = toUtf8Bytes(textBlock49);


  private static final String textBlock50 = "' size=20>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                    <select  class=\"input_text\" name=\"paramType\">\r\n                      ";
  final private static byte[] textBlock50Bytes = toUtf8Bytes(textBlock50);


  private static final String textBlock51 = "\r\n                      <option  > ";
  final private static byte[] textBlock51Bytes = toUtf8Bytes(textBlock51);


  private static final String textBlock52 = " </option>\r\n                      ";
  final private static byte[] textBlock52Bytes = toUtf8Bytes(textBlock52);


  private static final String textBlock53 = "\r\n                    </select>\r\n                  </td>\r\n                  <td align=\"center\">\r\n                  </td>\r\n                </tr>\r\n                ";
  final private static byte[] textBlock53Bytes = toUtf8Bytes(textBlock53);


  private static final String textBlock54 = "\r\n              </table>\r\n              <!--End Table for Data Elements-->\r\n              <!--Begin Table for Next and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n        <td valign=\"bottom\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"ruleActionBtn\" value=\"";
  final private static byte[] textBlock54Bytes = toUtf8Bytes(textBlock54);


  /**
   * Both buttons submit the same hidden ruleAction field. It defaults to "done", and the Add More
   * button's onclick rewrites it to "Add More" before the form posts.
   */
  private static final String textBlock55 = "\" onclick=\"this.form.ruleAction.value='Add More'\">\r\n                </td>\r\n        <td valign=\"bottom\">\r\n                    <input type=\"hidden\" name=\"ruleAction\" value=\"done\">\r\n                    <input class=\"input_button\" type=\"submit\" value=\"";
  final private static byte[] textBlock55Bytes = toUtf8Bytes(textBlock55);


  private static final String textBlock56 = "\">\r\n                </td>\r\n</table>\r\n              <!--End Table for Next and Cancel Buttons-->\r\n              <!--Begin Table for \"Go Back\"-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ExpHandlerMain.jsp?ruleToEdit=\" class=\"text_small_333333_bold\">\r\n                   ";
  final private static byte[] textBlock56Bytes = toUtf8Bytes(textBlock56);


  private static final String textBlock57 = "</a>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for \"Go Back\"-->\r\n            </form>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  final private static byte[] textBlock57Bytes = toUtf8Bytes(textBlock57);



  public void _jspService(HttpServletRequest request, 
    HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;

    Object page = this;
    final JspFactory jspFactory =
      JspFactory.getDefaultFactory();
    // Requests a session and an 8192-character autoflush buffer. Until that buffer fills and
    // commits the response, the redirects below can still replace the page.
    PageContext pageContext = jspFactory.getPageContext(
                                  this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut(); 
    JspWriter originalOut = out; 

    // Creates a session if none exists, because the SessionUser and rule beans below are all
    // looked up in it.
    HttpSession session = request.getSession(true);

    try
    {
      //  Begin Page Body...

      response.setContentType("text/html; charset=UTF-8");
writeText(response, out, textBlock0, textBlock0Bytes);
writeText(response, out, textBlock1, textBlock1Bytes);
writeText(response, out, textBlock2, textBlock2Bytes);
writeText(response, out, textBlock3, textBlock3Bytes);
writeText(response, out, textBlock4, textBlock4Bytes);
writeText(response, out, textBlock5, textBlock5Bytes);
writeText(response, out, textBlock6, textBlock6Bytes);
writeText(response, out, textBlock7, textBlock7Bytes);
writeText(response, out, textBlock8, textBlock8Bytes);
// The localizer is taken from the request and used for every label, message key and redirect URL
// below.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);
writeText(response, out, textBlock9, textBlock9Bytes);
// Both URLs are context-relative, so the context path is prefixed. Example: context "/app" with an
// en_US stylesheet gives "/app/styles/en_US/ccore_am.css".
out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
writeText(response, out, textBlock10, textBlock10Bytes);
out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
writeText(response, out, textBlock11, textBlock11Bytes);
out.print(request.getContextPath() + "/js/I18NFunctions.js");
writeText(response, out, textBlock12, textBlock12Bytes);
writeText(response, out, textBlock13, textBlock13Bytes);
 // Must run before the first getParameter call further down, since request parameters are decoded
 // with the encoding in effect when they are first read.
 request.setCharacterEncoding("UTF-8"); 
writeText(response, out, textBlock14, textBlock14Bytes);
writeText(response, out, textBlock15, textBlock15Bytes);
writeText(response, out, textBlock16, textBlock16Bytes);
writeText(response, out, textBlock17, textBlock17Bytes);
writeText(response, out, textBlock18, textBlock18Bytes);
writeText(response, out, textBlock19, textBlock19Bytes);
writeText(response, out, textBlock20, textBlock20Bytes);
 
  SessionUser sessionUser =  null;
  sessionUser = (SessionUser)session.getAttribute("sessionUser");
  // The attribute is checked again under the session lock, so two concurrent requests cannot each
  // store their own SessionUser.
  if (sessionUser == null) {
    synchronized (session) {
      sessionUser = (SessionUser)session.getAttribute("sessionUser");
      if (sessionUser == null){
      sessionUser = new SessionUser();
      session.setAttribute("sessionUser", sessionUser);
      } 
    }
  }

writeText(response, out, textBlock21, textBlock21Bytes);
 

ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
// Both settings come from server configuration. A /session/timeout value that is not an integer
// makes parseInt throw, and the outer catch handles that like any other error.
boolean useSSO = 
    ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").
    equalsIgnoreCase("true");
String authToken = (String) session.getAttribute("token");
int timeoutMin = 
    Integer.parseInt(
      ServerConfig.getInstance().getConfig().
      getElementValue("/session/timeout"));
// Decides login state. With SSO on, the request must have a principal in role owsm_admin or the
// page fails. With no stored user id, an SSO session is created and bound, or a
// SessionTimeoutException is thrown when SSO is off and there is no token. With a stored user, SSO
// still makes sure a token exists and rebinds when the remote user differs.
if (useSSO && (request.getUserPrincipal() == null ||
               !request.isUserInRole("owsm_admin"))) { 
    iLOGGER.log(Level.INFO, "User not in role");
    throw new ServletException("No user is logged. Bad JSSO Configuration");
} else 
if ((sUser == null) || (sUser.equals(""))) {
    if (useSSO) {
        authToken = LoginBean.createSSOSession();
        if (authToken == null) {
            iLOGGER.log(Level.INFO,"Error in SSO creation");
            throw new ServletException("Error creating SSO session");
        } else {
            // Set user name token and expiration timeout for the session
            iLOGGER.log(Level.INFO,
                        "New user session");
            session.setAttribute("token", authToken);
            // Converts the configured minutes into the seconds the session expects; for example 30
            // gives 1800.
            session.setMaxInactiveInterval(60*timeoutMin);
            // The bean is reset before the new access session and the remote user id are attached,
            // so no state from an earlier user remains.
            sessionUser.reset();
            AccessSession accSession = 
                AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accSession);
        }
    } else {
        // With SSO off and no user id, the request continues only when a token is already in the
        // session.
        if (authToken == null) 
            throw new SessionTimeoutException();
    }
} else {
    if (useSSO) {
        if (authToken == null) {
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
                iLOGGER.log(Level.INFO,"error creating sso session");
                throw new ServletException("Error creating SSO session");
            } else {
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(60*timeoutMin);
            } 
        }
        // set the sessionuser beans userid from the request
        // if auth token is available already
        if (!sUser.equals(request.getRemoteUser())) {
            iLOGGER.log(Level.INFO,"sso user different from session user, "
                        + "auth token available");
            sessionUser.reset();
            AccessSession accSession = 
                AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accSession);
        }
    } 
}

writeText(response, out, textBlock22, textBlock22Bytes);
writeText(response, out, textBlock23, textBlock23Bytes);
writeText(response, out, textBlock24, textBlock24Bytes);
// Both beans are session-scoped, so the rule being built persists across the repeated posts to
// this page.
ExceptionHandlerBean handlerBean = ExceptionHandlerBean.getSessionInstance(session);
    NewDocBean docBean = NewDocBean.getSessionInstance(session);
    Rule rule = handlerBean.getRule();
    // Without a rule in progress this step has nothing to edit, so the user is sent back to the
    // main page before the body is written.
    if (rule == null) {
        response.sendRedirect ( I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerMain.jsp"));
        return;
    }
    // Initially the input row is shown only when the rule has no parameters yet; the actions below
    // can change this.
    boolean showInput = (rule.getParamList().size() == 0);

    String ruleAction = request.getParameter("ruleAction");
    if (ruleAction != null) {
       if (ruleAction.equals("next")) {
          // A rename is checked case-insensitively, so changing only the letter case skips the
          // empty and duplicate checks.
          if (!rule.getName().equalsIgnoreCase(request.getParameter("name"))) { // names changed
            String name = request.getParameter("name");
            if (name.trim().equals("")) { // user didn't enter name
                // The error page receives a localized header, action, message and status text in
                // its query string.
                response.sendRedirect ( I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message=" + I18NM.getMessage("MSG_RULE_NAME_CAN_NOT_BE_EMPTY") + "&status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN") ));
                return;
            }
            String[] existingRules = handlerBean.getExistingRuleNames();
            for (int i = 0; i < existingRules.length; i++) {
              // Names are compared trimmed and case-insensitively. Example: posting " alert2 "
              // while "Alert2" exists redirects with MSG_RULE_NAME_EXISTS.
              if (name.trim().equalsIgnoreCase(existingRules[i])) { // name duplication
                    response.sendRedirect ( I18NM.encodeURL(request.getContextPath() + "/bizcockpit/CustomError.jsp?header=" + I18NM.getMessage("MSG_BUSINESS_ANALYSIS") + "&action=" + I18NM.getMessage("MSG_ALERT_RULE_NOT_ADDED_OR_MODIFIED_REASON") + "&message=" + I18NM.getMessage("MSG_RULE_NAME_EXISTS") + "&status=" + I18NM.getMessage("MSG_BACK_BUTTON_TRY_AGAIN") ));
                return;
              }
            }
          }
          // The rule stores the posted name untrimmed, even though the checks above compared the
          // trimmed form.
          rule.setName(request.getParameter("name"));
          rule.setDescription(request.getParameter("description"));
          // Only one doc type is kept; the element list further down reads it back as doc type 0.
          rule.setDocTypes(new String [] { request.getParameter("docType") });
          rule.setNameSpaceNode(docBean.getNameSpaceNode());
       } else if (ruleAction.equals("delete")) {
          // The index is the row position j printed into the delete form. Afterwards showInput is
          // recomputed, so deleting the last parameter brings the input row back.
          rule.deleteParam(Integer.parseInt(request.getParameter("index")));
          showInput = (rule.getParamList().size() == 0);
       } else if (ruleAction.equals("Add More")) {
          // Add More always shows the input row again. A parameter is added only if all three
          // fields were posted and the expression is not blank. Example: posting from a page whose
          // input row was hidden sends no paramName, so nothing is added but the row appears.
          showInput = true;
          String paramName = request.getParameter("paramName");
  	String paramType = request.getParameter("paramType");
 	String paramExpression = request.getParameter("paramExpression");
 	if (paramName != null && paramType != null && paramExpression != null && 
              paramExpression.trim().length() != 0) {
	    RuleParam param = new RuleParam(paramName, paramType, paramExpression);
	    rule.addParam(param);
         }      
       } else if (ruleAction.equals("done")) {	
          // Done adds the pending parameter under the same rule as Add More, and then always moves
          // on to the filter step, even when nothing was added.
          String paramName = request.getParameter("paramName");
	  String paramType = request.getParameter("paramType");
	  String paramExpression = request.getParameter("paramExpression");
	  if (paramName != null && paramType != null && paramExpression != null &&
              paramExpression.trim().length() != 0) {
	    RuleParam param = new RuleParam(paramName, paramType, paramExpression);
	    rule.addParam(param);
          }
             response.sendRedirect ( I18NM.encodeURL(request.getContextPath() + "/bizcockpit/exceptions/ExpHandlerFilter.jsp") );
 	  return; 			     
	}
    }

writeText(response, out, textBlock25, textBlock25Bytes);
out.print(I18NM.getMessage("MSG_ALERT_RULE_BUILDER"));
writeText(response, out, textBlock26, textBlock26Bytes);
out.print(I18NM.getMessage("MSG_ALERT_RULES"));
writeText(response, out, textBlock27, textBlock27Bytes);
out.print(request.getContextPath());
writeText(response, out, textBlock28, textBlock28Bytes);
out.print(I18NM.getMessage("MSG_HELP"));
writeText(response, out, textBlock29, textBlock29Bytes);
out.print(I18NM.getMessage("MSG_SPECIFY_DATA_ELEMENTS"));
writeText(response, out, textBlock30, textBlock30Bytes);
// The rule name and parameter fields are user input, so they are escaped before going into the
// HTML.
out.print(escapeHtml(rule.getName()));
writeText(response, out, textBlock31, textBlock31Bytes);
out.print(I18NM.getMessage("MSG_2_OF_5"));
writeText(response, out, textBlock32, textBlock32Bytes);
out.print(I18NM.getMessage("LABELS_DATA_ELEMENT"));
writeText(response, out, textBlock33, textBlock33Bytes);
out.print(I18NM.getMessage("LABELS_LABEL"));
writeText(response, out, textBlock34, textBlock34Bytes);
out.print(I18NM.getMessage("LABELS_TYPE"));
writeText(response, out, textBlock35, textBlock35Bytes);
out.print(I18NM.getMessage("LABELS_ACTION"));
writeText(response, out, textBlock36, textBlock36Bytes);
 
    List params = rule.getParamList();
    // Each existing parameter becomes a row with its own delete form. The row index j is what the
    // delete branch later passes to deleteParam.
    for (int j = 0; j < params.size(); j++) {
      RuleParam param = (RuleParam) params.get(j);

writeText(response, out, textBlock37, textBlock37Bytes);
out.print(escapeHtml(param.getValue()));
writeText(response, out, textBlock38, textBlock38Bytes);
out.print(escapeHtml(param.getName()));
writeText(response, out, textBlock39, textBlock39Bytes);
out.print(escapeHtml(param.getType()));
writeText(response, out, textBlock40, textBlock40Bytes);
out.print(j);
writeText(response, out, textBlock41, textBlock41Bytes);
out.print(I18NM.getMessage("MSG_DELETE"));
writeText(response, out, textBlock42, textBlock42Bytes);
 } 

writeText(response, out, textBlock43, textBlock43Bytes);
 if (showInput) { 

writeText(response, out, textBlock44, textBlock44Bytes);
out.print(I18NM.getMessage("MSG_SELECT_ONE"));
writeText(response, out, textBlock45, textBlock45Bytes);

      // The choices come from the nodes of the rule's first doc type. Each option's value wraps
      // the node in "${...}" and its text is the bare node, and showName copies these into
      // paramExpression and paramName.
      String[] elems = docBean.findNodesForDocType(rule.getDocType(0));
      for (int i = 0; i < elems.length; i++) {

writeText(response, out, textBlock46, textBlock46Bytes);
 
      out.println("<option value='${" + elems[i] + "}'>"); 

out.print(elems[i]);
writeText(response, out, textBlock47, textBlock47Bytes);
}

writeText(response, out, textBlock48, textBlock48Bytes);
out.print(I18NM.getMessage("MSG_OR_TYPE_BELOW_"));
writeText(response, out, textBlock49, textBlock49Bytes);
// Proposes the next free default label. Example: with two parameters listed, the label field shows
// "variable3".
out.print("variable" + (params.size() + 1));
writeText(response, out, textBlock50, textBlock50Bytes);

      // The options have no value attribute, so the browser submits each option's text, trimmed of
      // surrounding whitespace, as paramType.
      for (int i = 0; i < DataTypes.stringTypes.length; i++) {

writeText(response, out, textBlock51, textBlock51Bytes);
out.print(DataTypes.stringTypes[i]);
writeText(response, out, textBlock52, textBlock52Bytes);
}

writeText(response, out, textBlock53, textBlock53Bytes);
 } 

// The buttons are written even when the input row is hidden. In that case a post carries no
// paramName, paramType or paramExpression, so no parameter is added.
writeText(response, out, textBlock54, textBlock54Bytes);
out.print(I18NM.getMessage("BTN_ADD_MORE"));
writeText(response, out, textBlock55, textBlock55Bytes);
out.print(I18NM.getMessage("BTN_NEXT"));
writeText(response, out, textBlock56, textBlock56Bytes);
out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
writeText(response, out, textBlock57, textBlock57Bytes);

      //  End Page Body...
    }
    catch (Throwable ex)
    {
    // Unwinds any nested body writers back to the page's own writer before handing the Throwable,
    // whether an error or a login failure from above, to the page context.
    while (out != null && out != originalOut)
    {
      out = pageContext.popBody();  // Unwind any nested body writers
    }
    ((PageContextImpl)pageContext ).handlePageException(ex);
    }
  }
}
