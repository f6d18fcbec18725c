package com.taldador.coresv._opcockpit;

import java.io.File;
import java.io.IOException;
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

/**
 * Page class for /opcockpit/SearchOptions.jsp. It holds the localization helpers and the fixed
 * text blocks that are written around the dynamic values.
 */
public final class __SearchOptions extends JspBase implements StaleIndicator {

  

  /**
   * The date is formatted in the Localizer's locale, not in the request's own locale.
   */
  String format_DateTime(Date date, int dateStyle, Localizer  I18NM) {

    OraDateFormat sdf = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());

    return  sdf.format(date);

  }



  /**
   * MessageFormat treats a single quote as the start of a quoted literal, so "don't {0}" would
   * print "{0}" unreplaced. Hiding apostrophes as &apos; keeps them literal.
   */
  public String format(String globalizedMsg, Object[]  arguments) {

    globalizedMsg =  globalizedMsg.replaceAll("'","&apos;");

     String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,

                                                            arguments);

     // Any "&apos;" that was already in the message or in an argument also comes back as a plain
     // apostrophe.
     globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");

    return globalizedCompoundMessage;

  }

  /**
   * Returns the first locale folder beside url that exists in the web context, most specific
   * first. With url "/css/main.css" and locale en_US, it tries "/css/en_US/main.css" and then
   * "/css/en/main.css". If none exists or anything throws, url is returned unchanged.
   */
  String rewriteURL(String url, HttpServletRequest request,

                    ServletContext ctxt) {

    try {

      Locale locale = request.getLocale();

      File file = new File(url);

      String name = file.getName();

      // A url with no directory part has no parent, which ends in the catch and returns url.
      String path = file.getParentFile().getPath();



      // File paths use the platform separator, so backslashes are turned back into the '/' that
      // getResourceAsStream expects.
      String newURL =

          (new String(path + "/" + locale.toString() + "/" + name)).replace('\\',

                                                                             '/');

      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;

      // This differs from the first candidate only when the locale has a variant, since toString
      // adds it.
      newURL =

(new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name)).replace('\\',

                                                                       '/');



      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;

      newURL =

(new String(path + "/" + locale.getLanguage() + "/" + name)).replace('\\', '/');



      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;

    } catch (Exception e) {

    }

    return url;

  }



  /**
   * Looks for a locale-suffixed catalog next to url. With "/js/msgs.js" and en_US, it tries
   * "/js/msgs_en_US.js" and then "/js/msgs_en.js". It falls back to url when none is found.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request,

                          ServletContext ctxt) {

    try {

      Locale locale = request.getLocale();

      File file = new File(url);

      String name = file.getName();

      String path = file.getParentFile().getPath();



      // A file name without a '.' makes substring throw, so url is returned.
      String baseName = name.substring(0, name.lastIndexOf('.'));

      String type = name.substring(name.lastIndexOf('.') + 1, name.length());



      String newURL =

          (new String(path + "/" + baseName + "_" + locale.toString() + "." +

                      type)).replace('\\', '/');

      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;



      newURL =

(new String(path + "/" + baseName + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + type)).replace('\\',

                                                                                '/');

      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;



      newURL =

(new String(path + "/" + baseName + "_" + locale.getLanguage() + "." + type)).replace('\\',

                                                                     '/');

      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;

    } catch (Exception e) {}

    return url;

  }



  /**
   * Uses the default MSG_ prefix.
   */
  final String createGlobalizedMessage(String message, Localizer  I18NM) {

    return createGlobalizedMessage(message, "MSG_", I18NM);

  }



  final String createGlobalizedMessage(String message, String prefix,

                                       Localizer  I18NM) {

    try {

      // The key is the prefix plus the message in upper case with spaces as underscores. For
      // example, "order status" gives MSG_ORDER_STATUS.
      String MSG_KEY =

          new StringBuffer().append(prefix).append( message.replace(' ', '_').toUpperCase()).toString();

      // If the lookup throws, the untranslated message is returned.
      return I18NM.getMessage(MSG_KEY);

    } catch (Exception ex) {}

    return message;

  }




  // Splits a step name into its text and its trailing number, or returns null if it has no trailing digit.
  final String[] splitStepName(String stepName) {

    int i = stepName.length() - 1;



    if (! Character.isDigit(stepName.charAt(i))) {

      return null;

    }



    // Walks left over the trailing digits, so i ends on the last non-digit character.
    while (Character.isDigit(stepName.charAt(i)) && i >= 0)

      i--;



    String[] stepParts = new String[2];

    // For example, "Approve12" gives ["Approve", "12"].
    stepParts[0] = stepName.substring(0, (i+1));

    stepParts[1] = stepName.substring((i+1));

    return stepParts;

  }



   /**
    * Localizes only the text part of the name and keeps the trailing number as is. For example,
    * "Approve12" becomes the message for MSG_STEP_NAME_APPROVE followed by "12".
    */
   final String getGlobalizedStepName(String stepName, Localizer  I18NM) {

    try {

      // Any exception raised here or by splitStepName makes the method return stepName unchanged.
      String[] stepParts = splitStepName(stepName);

      if (stepParts != null) {

        return  new StringBuffer().append(createGlobalizedMessage(stepParts[0],"MSG_STEP_NAME_", I18NM)).append(stepParts[1]).toString();



      } else {

        return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);

      }

    } catch(Exception e) {

    }

    return  stepName;

  }

  /**
   * The page is stale when the JSP or either of its two included files no longer matches the
   * recorded modification time. The list here must match _staticIsStale.
   */
  public boolean _isStale() {

    StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();

    java.io.File f = null;

    long lastModWhenBuilt = 0;



    if (sci.isResourceStale("/opcockpit/SearchOptions.jsp",1181761691341L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    if (sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    return false;

  }

  /**
   * Same check as _isStale, but run against a given StaleChecker, with no instance needed.
   */
  public static boolean _staticIsStale(StaleChecker sci) {

    java.io.File f = null;

    long lastModWhenBuilt = 0;



    if (sci.isResourceStale("/opcockpit/SearchOptions.jsp",1181761691341L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    if (sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    return false;

  }



  private static void _writeText(ServletResponse rsp, JspWriter out,String text, byte[] theBytes) throws IOException {

	  // Pre-encoded UTF-8 bytes are written only while the response still uses UTF-8. After a
	  // setCharacterEncoding to anything else, the text is printed so the writer encodes it in the
	  // new charset.
	  if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {

		  ((ByteWriter) out).write(theBytes, text);

	  } else {

		  out.print(text);

	  }

  }



  private static boolean _hasEncodingChanged(ServletResponse rsp) {

	return !_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding());

  }



  /**
   * This must stay declared above the block fields. _getBytes may set it to false while those
   * fields are being initialized, and an initializer placed after them would reset it to true.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;



  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";



  private static byte[] _getBytes(String text) {

	  try {

	    return text.getBytes(_WL_ORIGINAL_ENCODING);

      } catch (UnsupportedEncodingException ex) {

	    // If UTF-8 is unavailable, every later _writeText call falls back to printing the text, so
	    // the null byte arrays are never written.
	    _WL_ENCODED_BYTES_OK = false;

	    return null;

      }

  }

  /**
   * Each text block is paired with its UTF-8 bytes, encoded once when the class loads, so
   * _writeText can copy the bytes without encoding them on every request.
   */
  private static final String _wl_block0 = "\t\r\n\r\n<html>\r\n<head>\r\n";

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



  /**
   * This block ends inside an open href attribute, so the stylesheet URL written after it must be
   * followed by _wl_block11 to close it.
   */
  private static final String _wl_block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

  private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);



  private static final String _wl_block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

  private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);



  private static final String _wl_block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

  private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);



  private static final String _wl_block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

  private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);



  private static final String _wl_block14 = "\r\n\r\n";

  private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);



  private static final String _wl_block15 = "\r\n\r\n";

  private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);



  private static final String _wl_block16 = "\r\n";

  private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);



  private static final String _wl_block17 = "\r\n";

  private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);



  private static final String _wl_block18 = "\r\n";

  private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);



  private static final String _wl_block19 = "\r\n";

  private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);



  private static final String _wl_block20 = "\r\n";

  private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);



  private static final String _wl_block21 = "\r\n";

  private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);



  private static final String _wl_block22 = "\r\n";

  private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);



  private static final String _wl_block23 = "\r\n";

  private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);



  private static final String _wl_block24 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

  private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);



  private static final String _wl_block25 = "\r\n\r\n";

  private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);



  private static final String _wl_block26 = "\r\n\r\n";

  private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);



  private static final String _wl_block27 = "\r\n";

  private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);



  private static final String _wl_block28 = "\r\n";

  private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);



  private static final String _wl_block29 = "\r\n";

  private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);



  private static final String _wl_block30 = "\r\n";

  private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);



  private static final String _wl_block31 = "\r\n";

  private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);



  private static final String _wl_block32 = "\r\n";

  private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);



  private static final String _wl_block33 = "\r\n";

  private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);



  private static final String _wl_block34 = "\r\n";

  private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);



  private static final String _wl_block35 = "\r\n";

  private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);



  private static final String _wl_block36 = "\r\n";

  private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);



  private static final String _wl_block37 = "\r\n";

  private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);



  private static final String _wl_block38 = "\r\n";

  private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);



  /**
   * The script builds a linked pair of selects from serviceIds to componentIds. The addOptions
   * calls that follow fill it.
   */
  private static final String _wl_block39 = "\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\" SRC=\"../js/DynamicOptionList.js\"></SCRIPT>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nvar servicesList = new DynamicOptionList(\"serviceIds\",\"componentIds\");\r\n";

  private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);



  /**
   * Blocks 40 to 43 wrap three dynamic values into one servicesList.addOptions call. They must be
   * written in this order, with a value between each.
   */
  private static final String _wl_block40 = "\r\n    servicesList.addOptions(\"";

  private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);



  private static final String _wl_block41 = "\",\"";

  private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);



  private static final String _wl_block42 = "\",\"";

  private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);



  private static final String _wl_block43 = "\");\r\n";

  private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);



  private static final String _wl_block44 = "\r\n    servicesList.setDefaultOption(\"";

  private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);



  private static final String _wl_block45 = "\",\"";

  private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);



  private static final String _wl_block46 = "\");\r\n";

  private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);



  private static final String _wl_block47 = "\r\n\r\nfunction init() {\r\n    var theform = document.forms[0];\r\n    servicesList.init(theform);\r\n    ";

  private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);



  private static final String _wl_block48 = "\r\n        enableForAtomicResults(theform);\r\n    ";

  private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);



  private static final String _wl_block49 = "\r\n        enableForAggregatedResults(theform);\r\n    ";

  private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);



  /**
   * Blocks 50 to 56 frame numbers and booleans that are spliced into the script. These are the
   * loop bounds over each column group and the flag that keeps a column enabled.
   */
  private static final String _wl_block50 = "\r\n    checkTimeParams(theform);\r\n}\r\nfunction enableForAtomicResults(form) {\r\n    for (var i=0; i<";

  private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);



  private static final String _wl_block51 = "; i++)\r\n        form.atomicResultColumns[i].disabled = false || ";

  private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);



  private static final String _wl_block52 = ";\r\n    for (var i=0; i<";

  private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);



  /**
   * The script records which column group is active in inputParams[5], set to
   * 'atomicResultColumns' or 'aggResultColumns'.
   */
  private static final String _wl_block53 = "; i++)\r\n        form.aggResultColumns[i].disabled = true;\r\n\r\n    form.inputParams[5].value = 'atomicResultColumns';\r\n\r\n    //setFgColor('aggResultText', 'lightgrey');\r\n    //elemDisplay('aggResultColumns', 'none');\r\n    //setFgColor('atomicResultText', 'black');\r\n    //elemDisplay('atomicResultColumns', 'block');\r\n\r\n    elemDisplay('aggResultText', 'none');\r\n    elemDisplay('atomicResultText', 'block');\r\n}\r\nfunction enableForAggregatedResults(form) {\r\n    for (var i=0; i<";

  private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);



  private static final String _wl_block54 = "; i++)\r\n        form.atomicResultColumns[i].disabled = true;\r\n    for (var i=0; i<";

  private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);



  private static final String _wl_block55 = "; i++)\r\n        form.aggResultColumns[i].disabled = false || ";

  private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);



  private static final String _wl_block56 = ";\r\n\r\n    form.inputParams[5].value = 'aggResultColumns';\r\n\r\n    //setFgColor('atomicResultText', 'lightgrey');\r\n    //elemDisplay('atomicResultColumns', 'none');\r\n    //setFgColor('aggResultText', 'black');\r\n    //elemDisplay('aggResultColumns', 'block');\r\n\r\n    elemDisplay('atomicResultText', 'none');\r\n    elemDisplay('aggResultText', 'block');\r\n}\r\nfunction checkTimeParams(form) {\r\n    if (";

  private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);

}
