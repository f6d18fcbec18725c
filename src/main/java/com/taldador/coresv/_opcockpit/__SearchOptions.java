/*
 * Renders the search options form, where a user creates, edits or views a saved search, and copies
 * any submitted form values into the session's SearchBean before drawing the page from that bean.
 * Each request first makes sure the HTTP session holds a SessionUser and a SearchBean, and checks
 * the login, using single sign-on when configuration enables it. It then writes the page in
 * document order: static text blocks through _writeText, and dynamic values through out.print
 * between them. The request locale drives rewriteURL and getMsgCatalogURL for localized resources,
 * the Localizer for labels, and format_DateTime for stored absolute times. The bean's writable
 * flag switches each field between an editable control and read-only text backed by hidden inputs.
 */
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
import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.SearchBean;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import oracle.i18n.servlet.ServletHelper;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.utils.StringUtils;

/**
 * Implements StaleIndicator through _isStale and handles each request in _jspService. The other
 * instance methods are helpers for localized resources, messages and dates.
 */
public final class __SearchOptions extends JspBase implements StaleIndicator {

  

  /**
   * Asks OraSimpleDateFormat.getDateTimeInstance for a formatter, passing dateStyle and the
   * Localizer's locale, and formats date with it. The page passes DateFormat.LONG. A formatter is
   * fetched on each call rather than kept in a field.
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

    // replaceAll takes a regular expression, but a single quote has no special meaning in one, so
    // every apostrophe is replaced literally. Brace placeholders such as {0} are left for
    // MessageFormat.
    globalizedMsg =  globalizedMsg.replaceAll("'","&apos;");

     // Fills placeholders from arguments by index. For example, the pattern "{0} of {1}" with
     // arguments 3 and 5 yields "3 of 5". A placeholder whose index is past the end of arguments
     // is written out as the placeholder text itself.
     String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,

                                                            arguments);

     // Any "&apos;" that was already in the message or in an argument also comes back as a plain
     // apostrophe.
     globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");

    // Returns the formatted text with the original apostrophes restored, so callers get plain
    // text, not entity-encoded text.
    return globalizedCompoundMessage;

  }

  /**
   * Looks for a localized copy of url in a subfolder named after the request locale and returns
   * the first candidate the ServletContext can open, or url unchanged if none opens. For
   * "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css" twice
   * (Locale.toString, then language_country), then "/styles/fr/ccore_am.css". The first two
   * candidates differ only for a locale with a variant or with no country; locale fr gives "fr",
   * then "fr_".
   */
  String rewriteURL(String url, HttpServletRequest request,

                    ServletContext ctxt) {

    // Any exception inside the lookups is swallowed and control falls through to returning url.
    // One case is a NullPointerException when url has no parent folder, so getParentFile() returns
    // null.
    try {

      // Uses the locale the request reports, taken from its Accept-Language header or the server
      // default, not the Localizer's locale.
      Locale locale = request.getLocale();

      // java.io.File only splits the path into folder and file name here; no file system access
      // happens. On a platform whose separator is a backslash, getPath() returns backslashes, and
      // each candidate's replace turns them back into the forward slashes resource paths need.
      File file = new File(url);

      String name = file.getName();

      String path = file.getParentFile().getPath();



      // First candidate uses the full Locale.toString() form, which includes a variant if the
      // locale has one.
      String newURL =

          (new String(path + "/" + locale.toString() + "/" + name)).replace('\\',

                                                                             '/');

      // getResourceAsStream returning non-null serves only as the existence test for the candidate
      // path inside the web application.
      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;

      // Second candidate is built from language and country explicitly, which drops any variant
      // the first candidate carried.
      newURL =

(new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name)).replace('\\',

                                                                       '/');



      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;

      // Last candidate uses the bare language code, so a page requested in fr_CA can still find a
      // folder named fr.
      newURL =

(new String(path + "/" + locale.getLanguage() + "/" + name)).replace('\\', '/');



      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;

    } catch (Exception e) {

    }

    // Reached when no candidate exists or something threw; the unlocalized resource is then used.
    return url;

  }



  /**
   * Works like rewriteURL, but puts the locale into the file name instead of a folder.
   * "/js/messageCatalog.js" with locale fr_CA gives "/js/messageCatalog_fr_CA.js", the same name
   * again from language_country, then "/js/messageCatalog_fr.js". The first one the ServletContext
   * can open is returned, or url otherwise.
   */
  String getMsgCatalogURL(String url, HttpServletRequest request,

                          ServletContext ctxt) {

    try {

      // Like rewriteURL, this takes the locale from the request rather than from the Localizer.
      Locale locale = request.getLocale();

      File file = new File(url);

      String name = file.getName();

      String path = file.getParentFile().getPath();



      // Splits at the last dot, so "a.min.js" gives base name "a.min" and type "js". A name with
      // no dot makes lastIndexOf return -1, substring(0, -1) throws, and the catch returns url
      // unchanged.
      String baseName = name.substring(0, name.lastIndexOf('.'));

      // type excludes the dot itself; the dot is added back when each candidate name is built.
      String type = name.substring(name.lastIndexOf('.') + 1, name.length());



      // Suffix order is the same as rewriteURL's: full locale string, then language_country, then
      // language alone.
      String newURL =

          (new String(path + "/" + baseName + "_" + locale.toString() + "." +

                      type)).replace('\\', '/');

      if (ctxt.getResourceAsStream(newURL) != null)

        return newURL;



      // For a locale without a country this gives a name ending in an underscore before the dot,
      // such as "messageCatalog_fr_.js", which normally does not exist, so the language-only
      // candidate is used.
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

    // Falls back to the base catalog when no localized one exists or name parsing failed.
    return url;

  }



  /**
   * Shorthand for the "MSG_" prefix, the prefix the page's own label lookups also use.
   */
  final String createGlobalizedMessage(String message, Localizer  I18NM) {

    return createGlobalizedMessage(message, "MSG_", I18NM);

  }



  /**
   * Returns the Localizer's text for a key derived from message. If building the key or the lookup
   * throws, for instance on a null message, the untranslated message is returned instead.
   */
  final String createGlobalizedMessage(String message, String prefix,

                                       Localizer  I18NM) {

    try {

      // The key is prefix plus message with spaces turned into underscores and then upper-cased.
      // For example, "MSG_" with "Response Time" gives "MSG_RESPONSE_TIME".
      String MSG_KEY =

          new StringBuffer().append(prefix).append( message.replace(' ', '_').toUpperCase()).toString();

      // What getMessage returns for a key it does not know comes from the Localizer; only a thrown
      // exception reaches the fallback below.
      return I18NM.getMessage(MSG_KEY);

    } catch (Exception ex) {}

    return message;

  }




  // Splits a step name into its text and its trailing number, or returns null if it has no trailing digit.
  final String[] splitStepName(String stepName) {

    // Starts from the last character; the caller must pass a non-empty name, since charAt(-1) on
    // an empty string throws, and getGlobalizedStepName catches that.
    int i = stepName.length() - 1;



    // A name that does not end in a digit has no number part. Returning null tells the caller to
    // look up the whole name.
    if (! Character.isDigit(stepName.charAt(i))) {

      return null;

    }



    // Moves i left across the trailing run of digits, stopping on the last non-digit character.
    // For "Step12" (length 6), i starts at 5, passes the '2' and the '1', and stops at 3 on 'p'.
    while (Character.isDigit(stepName.charAt(i)) && i >= 0)

      i--;



    // Two-element result: index 0 is the text part and index 1 is the number part, always as the
    // digit characters that were there.
    String[] stepParts = new String[2];

    // Text part is everything up to and including i. For "Step12" that is substring(0, 4) =
    // "Step". For "Step 12" the trailing space is kept: "Step ".
    stepParts[0] = stepName.substring(0, (i+1));

    // Number part keeps leading zeros, since it is copied as text: "Run007" gives "007".
    stepParts[1] = stepName.substring((i+1));

    return stepParts;

  }



   /**
    * Translates the text part of a step name under the "MSG_STEP_NAME_" prefix and re-appends the
    * number part untranslated. "Step 12" splits into "Step " and "12"; the text part gives the key
    * "MSG_STEP_NAME_STEP_" (its trailing space becomes an underscore), and the result is that
    * message followed by "12".
    */
   final String getGlobalizedStepName(String stepName, Localizer  I18NM) {

    try {

      // Null means no trailing digits, so the whole name goes through the lookup below.
      String[] stepParts = splitStepName(stepName);

      if (stepParts != null) {

        // Only the text part is localized; the digits are appended exactly as they appeared in the
        // name.
        return  new StringBuffer().append(createGlobalizedMessage(stepParts[0],"MSG_STEP_NAME_", I18NM)).append(stepParts[1]).toString();



      } else {

        // Uses the same step-name prefix as the split case, so "Start" looks up
        // "MSG_STEP_NAME_START".
        return createGlobalizedMessage(stepName, "MSG_STEP_NAME_", I18NM);

      }

    } catch(Exception e) {

    }

    // Reached only when splitStepName throws, for example on an empty name;
    // createGlobalizedMessage catches its own failures. The raw step name is then returned.
    return  stepName;

  }

  /**
   * Asks the servlet context, cast to StaleChecker, whether the page's source or either of the two
   * included resources is stale, and returns true at the first one that is. It relies on the
   * context implementing StaleChecker.
   */
  public boolean _isStale() {

    StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();

    java.io.File f = null;

    long lastModWhenBuilt = 0;



    // Each resource is checked with the long value and the two strings passed alongside it. Adding
    // or dropping a resource means changing this list and the one in _staticIsStale the same way.
    if (sci.isResourceStale("/opcockpit/SearchOptions.jsp",1181761691341L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    // Same check for the included resource that sets up the localization helpers.
    if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    // Same check for the included resource that holds the session and login checks.
    if (sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    // Reached only when none of the three resources is reported stale.
    return false;

  }

  /**
   * Static form of _isStale for callers that hold a StaleChecker but no page instance. It must
   * list the same resources with the same arguments.
   */
  public static boolean _staticIsStale(StaleChecker sci) {

    java.io.File f = null;

    long lastModWhenBuilt = 0;



    // First of the same three checks as in _isStale, in the same order.
    if (sci.isResourceStale("/opcockpit/SearchOptions.jsp",1181761691341L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    if (sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    if (sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) {

      return true;

    }



    // Reached only when none of the three resources is reported stale.
    return false;

  }



  /**
   * Writes one static text block. The pre-encoded bytes go through the writer's ByteWriter
   * interface when encoding to UTF-8 has worked and the response still reports UTF-8. Otherwise
   * the characters go through print, which encodes them with the response's own encoding. The byte
   * path casts out to ByteWriter, so it relies on the page context's writer implementing that
   * interface.
   */
  private static void _writeText(ServletResponse rsp, JspWriter out,String text, byte[] theBytes) throws IOException {

	  // Both conditions guard the byte path. After a _getBytes failure the byte arrays may be
	  // null. After a change of response encoding, UTF-8 bytes would no longer match the charset
	  // the client was told to decode.
	  if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {

		  ((ByteWriter) out).write(theBytes, text);

	  } else {

		  // Fallback path: the text argument must therefore match the byte array's content, or
		  // output would change depending on which path runs.
		  out.print(text);

	  }

  }



  /**
   * Compares with the exact string "UTF-8". String.equals is case-sensitive, so a response
   * reporting "utf-8", or a null encoding, counts as changed and the page falls back to print.
   */
  private static boolean _hasEncodingChanged(ServletResponse rsp) {

	// Reads the encoding that setContentType in _jspService set on the response.
	return !_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding());

  }



  /**
   * Shared by all requests, and once false it stays false for the life of the class. It is
   * declared before any _getBytes call in the initializers below, because static initializers run
   * in text order; if this assignment came after them, it would set the flag back to true after a
   * failure had cleared it.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;



  /**
   * Every byte array is encoded in this charset, and _hasEncodingChanged compares against it. It
   * matches the charset in the Content-Type that _jspService sets, so changing one means changing
   * the other.
   */
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";



  /**
   * Encodes one text block once, during class initialization.
   */
  private static byte[] _getBytes(String text) {

	  try {

	    // Every Java platform must support UTF-8, so the catch below is not expected to run.
	    return text.getBytes(_WL_ORIGINAL_ENCODING);

      } catch (UnsupportedEncodingException ex) {

	    // Clearing the flag steers every later _writeText call to print, so a null array returned
	    // below is never written.
	    _WL_ENCODED_BYTES_OK = false;

	    // Null is the byte array stored for this block when encoding failed.
	    return null;

      }

  }

  /**
   * Start of the page up to the open head element. _jspService passes the same text inline
   * together with _wl_block0Bytes, and the two must stay identical because either may be written.
   */
  private static final String _wl_block0 = "\t\r\n\r\n<html>\r\n<head>\r\n";

  private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);



  /**
   * Blocks 1 to 9 each hold a single CRLF line break and are written one after another before the
   * stylesheet link; each keeps its own byte array like every other block.
   */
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
   * Ends inside an open href attribute. _jspService prints the context path plus the rewriteURL
   * result right after it, and _wl_block11 closes the quote.
   */
  private static final String _wl_block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

  private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);



  /**
   * Closes the stylesheet link and opens the src of the message catalog script, which is filled
   * with the context path plus the getMsgCatalogURL result.
   */
  private static final String _wl_block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

  private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);



  /**
   * Closes the catalog script and opens the src of the I18NFunctions.js script, whose path is not
   * localized.
   */
  private static final String _wl_block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

  private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);



  /**
   * Closes the last script tag of the head's resource list.
   */
  private static final String _wl_block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

  private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);



  /**
   * Blocks 14 to 23 are line breaks written around the character-encoding step and the session
   * checks, which produce no markup.
   */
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



  /**
   * Loads OpenWindowScript.js through a path relative to the page's folder, unlike the earlier
   * scripts, which are prefixed with the context path.
   */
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
   * Starts the inline script and creates servicesList from DynamicOptionList with the names of the
   * two select elements, serviceIds and then componentIds. The select elements written later carry
   * those same names.
   */
  private static final String _wl_block39 = "\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\" SRC=\"../js/DynamicOptionList.js\"></SCRIPT>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nvar servicesList = new DynamicOptionList(\"serviceIds\",\"componentIds\");\r\n";

  private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);



  /**
   * With _wl_block41 to _wl_block43 this forms one servicesList.addOptions(component id, service
   * name, service id) call per service, with each value printed between the quotes.
   */
  private static final String _wl_block40 = "\r\n    servicesList.addOptions(\"";

  private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);



  private static final String _wl_block41 = "\",\"";

  private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);



  private static final String _wl_block42 = "\",\"";

  private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);



  private static final String _wl_block43 = "\");\r\n";

  private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);



  /**
   * With _wl_block45 and _wl_block46 this forms a servicesList.setDefaultOption(component id,
   * service id) call, written only for services already selected in the bean.
   */
  private static final String _wl_block44 = "\r\n    servicesList.setDefaultOption(\"";

  private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);



  private static final String _wl_block45 = "\",\"";

  private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);



  private static final String _wl_block46 = "\");\r\n";

  private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);



  /**
   * Opens the init function that the body's onLoad handler runs; one of the next two blocks is
   * written inside it, depending on the stored query type.
   */
  private static final String _wl_block47 = "\r\n\r\nfunction init() {\r\n    var theform = document.forms[0];\r\n    servicesList.init(theform);\r\n    ";

  private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);



  /**
   * Written when the stored query is atomic: init shows and enables the atomic columns.
   */
  private static final String _wl_block48 = "\r\n        enableForAtomicResults(theform);\r\n    ";

  private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);



  /**
   * Written otherwise: init shows and enables the aggregated columns.
   */
  private static final String _wl_block49 = "\r\n        enableForAggregatedResults(theform);\r\n    ";

  private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);



  /**
   * Closes init with a checkTimeParams call, so the time controls are set up after the column
   * sets. It then opens enableForAtomicResults, whose loop bound is the atomic column count
   * printed right after.
   */
  private static final String _wl_block50 = "\r\n    checkTimeParams(theform);\r\n}\r\nfunction enableForAtomicResults(form) {\r\n    for (var i=0; i<";

  private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);



  /**
   * Ends in a "false ||" expression that is completed with the printed value of !isWritable, so
   * atomic column boxes are enabled only on a writable view.
   */
  private static final String _wl_block51 = "; i++)\r\n        form.atomicResultColumns[i].disabled = false || ";

  private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);



  /**
   * Starts the second loop, bounded by the aggregated column count printed next.
   */
  private static final String _wl_block52 = ";\r\n    for (var i=0; i<";

  private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);



  /**
   * Disables every aggregated column box, sets inputParams[5] to 'atomicResultColumns', hides the
   * aggregated table and shows the atomic one, then opens enableForAggregatedResults.
   */
  private static final String _wl_block53 = "; i++)\r\n        form.aggResultColumns[i].disabled = true;\r\n\r\n    form.inputParams[5].value = 'atomicResultColumns';\r\n\r\n    //setFgColor('aggResultText', 'lightgrey');\r\n    //elemDisplay('aggResultColumns', 'none');\r\n    //setFgColor('atomicResultText', 'black');\r\n    //elemDisplay('atomicResultColumns', 'block');\r\n\r\n    elemDisplay('aggResultText', 'none');\r\n    elemDisplay('atomicResultText', 'block');\r\n}\r\nfunction enableForAggregatedResults(form) {\r\n    for (var i=0; i<";

  private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);



  private static final String _wl_block54 = "; i++)\r\n        form.atomicResultColumns[i].disabled = true;\r\n    for (var i=0; i<";

  private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);



  private static final String _wl_block55 = "; i++)\r\n        form.aggResultColumns[i].disabled = false || ";

  private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);



  /**
   * Ends enableForAggregatedResults, which is the mirror of the atomic function, and opens
   * checkTimeParams, whose first if condition is the printed !isWritable value.
   */
  private static final String _wl_block56 = ";\r\n\r\n    form.inputParams[5].value = 'aggResultColumns';\r\n\r\n    //setFgColor('atomicResultText', 'lightgrey');\r\n    //elemDisplay('atomicResultColumns', 'none');\r\n    //setFgColor('aggResultText', 'black');\r\n    //elemDisplay('aggResultColumns', 'block');\r\n\r\n    elemDisplay('atomicResultText', 'none');\r\n    elemDisplay('aggResultText', 'block');\r\n}\r\nfunction checkTimeParams(form) {\r\n    if (";

  private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);

    /*
     * Precomputed text blocks of the search options page markup, each with its byte form.
     */

	private static final String _wl_block70 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<FORM METHOD=\"POST\">\r\n              <tr>\r\n                <td>\r\n                  <table cellspacing=\"0\" cellpadding=\"3\"\r\n                        bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                    <tr>\r\n                      <td class=\"table_header\" colspan=\"2\">\r\n                        ";
	/**
	 * Ends inside the heading cell of the form's outer table, where _jspService writes the create,
	 * edit or details heading.
	 */
	private static final byte[] _wl_block70Bytes =
		_getBytes( _wl_block70 );
	private static final String _wl_block71 = "\r\n                          ";
	private static final byte[] _wl_block71Bytes =
		_getBytes( _wl_block71 );
	private static final String _wl_block72 = "\r\n                        ";
	private static final byte[] _wl_block72Bytes =
		_getBytes( _wl_block72 );
	private static final String _wl_block73 = "\r\n                          ";
	private static final byte[] _wl_block73Bytes =
		_getBytes( _wl_block73 );
	private static final String _wl_block74 = " ";
	private static final byte[] _wl_block74Bytes =
		_getBytes( _wl_block74 );
	private static final String _wl_block75 = "\r\n                        ";
	private static final byte[] _wl_block75Bytes =
		_getBytes( _wl_block75 );
	private static final String _wl_block76 = "\r\n                          ";
	private static final byte[] _wl_block76Bytes =
		_getBytes( _wl_block76 );
	private static final String _wl_block77 = " ";
	private static final byte[] _wl_block77Bytes =
		_getBytes( _wl_block77 );
	private static final String _wl_block78 = "\r\n                        ";
	private static final byte[] _wl_block78Bytes =
		_getBytes( _wl_block78 );
	/**
	 * Closes the heading and opens the cell for the view name label.
	 */
	private static final String _wl_block79 = "\r\n                      </td>\r\n                    </tr>\r\n                    <tr>\r\n                      <TD valign=\"top\" height=\"50\">\r\n                        <table>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                        <table>\r\n                          <tr>\r\n                            <TD class=\"text_small_333333_bold\">\r\n                              ";
	private static final byte[] _wl_block79Bytes =
		_getBytes( _wl_block79 );
	/**
	 * Leaves the searchName input tag open, so _jspService can print the disabled word into it
	 * when the view is not new; _wl_block81 then opens its value attribute.
	 */
	private static final String _wl_block80 = "\r\n                            </TD>\r\n                            <td>\r\n                              <input class=\"input_text\" type=\"text\" name=\"searchName\" size='50'\r\n                                     ";
	private static final byte[] _wl_block80Bytes =
		_getBytes( _wl_block80 );
	/**
	 * The escaped view name is printed between this quote and the next block.
	 */
	private static final String _wl_block81 = "\r\n                                     value=\"";
	private static final byte[] _wl_block81Bytes =
		_getBytes( _wl_block81 );
	/**
	 * Closes the name row and opens the search-fields section, starting with its localized label.
	 */
	private static final String _wl_block82 = "\">\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                            </td>\r\n                            <td></td>\r\n                            <td></td>\r\n                          </tr>\r\n\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                              ";
	private static final byte[] _wl_block82Bytes =
		_getBytes( _wl_block82 );
	/**
	 * Sets up the bordered box for components, services and times, ending before the components
	 * label.
	 */
	private static final String _wl_block83 = "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                              <table height=\"310\" width=\"400\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                                <tr>\r\n                                  <td valign=\"top\">\r\n\r\n                              <table>\r\n                                <tr>\r\n                                  <td colspan=5 height=5/>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ";
	private static final byte[] _wl_block83Bytes =
		_getBytes( _wl_block83 );
	/**
	 * Leaves the componentIds select tag open so the disabled word can be printed into it;
	 * _wl_block85 then closes the tag with an onChange that calls servicesList.populate().
	 */
	private static final String _wl_block84 = "\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"componentIds\" multiple=\"\" size=\"10\" ";
	private static final byte[] _wl_block84Bytes =
		_getBytes( _wl_block84 );
	/**
	 * populate() refreshes the services list whenever the component selection changes in the
	 * browser.
	 */
	private static final String _wl_block85 = "\r\n                                            onChange=\"servicesList.populate();\">\r\n                    ";
	private static final byte[] _wl_block85Bytes =
		_getBytes( _wl_block85 );
	/**
	 * With _wl_block87 to _wl_block89 this builds one option per component: the value, then an
	 * optional selected word, then the component name as the option text.
	 */
	private static final String _wl_block86 = "\r\n                                       <option VALUE=\"";
	private static final byte[] _wl_block86Bytes =
		_getBytes( _wl_block86 );
	private static final String _wl_block87 = "\" ";
	private static final byte[] _wl_block87Bytes =
		_getBytes( _wl_block87 );
	private static final String _wl_block88 = " >";
	private static final byte[] _wl_block88Bytes =
		_getBytes( _wl_block88 );
	private static final String _wl_block89 = "\r\n                    ";
	private static final byte[] _wl_block89Bytes =
		_getBytes( _wl_block89 );
	/**
	 * Closes the component select and opens the services label cell.
	 */
	private static final String _wl_block90 = "\r\n                                    </select>\r\n                                  </td>\r\n                                  <td width=\"15\"/>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ";
	private static final byte[] _wl_block90Bytes =
		_getBytes( _wl_block90 );
	/**
	 * Leaves the serviceIds select tag open for the disabled word.
	 */
	private static final String _wl_block91 = "\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"serviceIds\" multiple=\"\" size=\"10\" ";
	private static final byte[] _wl_block91Bytes =
		_getBytes( _wl_block91 );
	/**
	 * The serviceIds select gets no options on the server; servicesList.printOptions() writes them
	 * in the browser from the addOptions calls written earlier.
	 */
	private static final String _wl_block92 = ">\r\n                                      <SCRIPT LANGUAGE=\"JavaScript\">servicesList.printOptions()</SCRIPT>\r\n                                    </select>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                              <p>\r\n                              <span class=\"text_small_black\">";
	private static final byte[] _wl_block92Bytes =
		_getBytes( _wl_block92 );
	private static final String _wl_block93 = "</span>\r\n                              <table>\r\n";
	private static final byte[] _wl_block93Bytes =
		_getBytes( _wl_block93 );
	/**
	 * The startTime checkbox is the first element named inputParams, so the script addresses it as
	 * inputParams[0]; the endTime and duration boxes follow as [1] and [2]. The tag is left open
	 * for the checked word.
	 */
	private static final String _wl_block94 = "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"startTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ";
	private static final byte[] _wl_block94Bytes =
		_getBytes( _wl_block94 );
	/**
	 * Closes the checkbox and opens the label cell for the start time.
	 */
	private static final String _wl_block95 = ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ";
	private static final byte[] _wl_block95Bytes =
		_getBytes( _wl_block95 );
	/**
	 * The hidden startTime input starts empty. setAction in the page script fills it from the
	 * typed time or the selected offset just before submit, and that is the value copied into the
	 * bean.
	 */
	private static final String _wl_block96 = "\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"startTime\" value=\"\"/>\r\n                              ";
	private static final byte[] _wl_block96Bytes =
		_getBytes( _wl_block96 );
	/**
	 * Writable start-time cell, which opens with the localized select label.
	 */
	private static final String _wl_block97 = "\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\"> ";
	private static final byte[] _wl_block97Bytes =
		_getBytes( _wl_block97 );
	/**
	 * Option values are offsets in minutes, and _jspService pairs them with labels: 10, 60, 120,
	 * 1440 (24 × 60, one day), 2880 (two days), 21600 (15 × 1440) and 43200 (30 × 1440).
	 */
	private static final String _wl_block98 = "\r\n                                    <select name=\"startTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"10\" ";
	private static final byte[] _wl_block98Bytes =
		_getBytes( _wl_block98 );
	private static final String _wl_block99 = ">";
	private static final byte[] _wl_block99Bytes =
		_getBytes( _wl_block99 );
	private static final String _wl_block100 = "</option>\r\n                                      <option value=\"60\" ";
	private static final byte[] _wl_block100Bytes =
		_getBytes( _wl_block100 );
	private static final String _wl_block101 = ">";
	private static final byte[] _wl_block101Bytes =
		_getBytes( _wl_block101 );
	private static final String _wl_block102 = "</option>\r\n                                      <option value=\"120\" ";
	private static final byte[] _wl_block102Bytes =
		_getBytes( _wl_block102 );
	private static final String _wl_block103 = ">";
	private static final byte[] _wl_block103Bytes =
		_getBytes( _wl_block103 );
	private static final String _wl_block104 = "</option>\r\n                                      <option value=\"1440\" ";
	private static final byte[] _wl_block104Bytes =
		_getBytes( _wl_block104 );
	private static final String _wl_block105 = ">";
	private static final byte[] _wl_block105Bytes =
		_getBytes( _wl_block105 );
	private static final String _wl_block106 = "</option>\r\n                                      <option value=\"2880\" ";
	private static final byte[] _wl_block106Bytes =
		_getBytes( _wl_block106 );
	private static final String _wl_block107 = ">";
	private static final byte[] _wl_block107Bytes =
		_getBytes( _wl_block107 );
	private static final String _wl_block108 = "</option>\r\n                                      <option value=\"21600\" ";
	private static final byte[] _wl_block108Bytes =
		_getBytes( _wl_block108 );
	private static final String _wl_block109 = ">";
	private static final byte[] _wl_block109Bytes =
		_getBytes( _wl_block109 );
	private static final String _wl_block110 = "</option>\r\n                                      <option value=\"43200\" ";
	private static final byte[] _wl_block110Bytes =
		_getBytes( _wl_block110 );
	private static final String _wl_block111 = ">";
	private static final byte[] _wl_block111Bytes =
		_getBytes( _wl_block111 );
	/**
	 * Closes the select and opens the cell for typing an absolute time instead.
	 */
	private static final String _wl_block112 = "</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\">";
	private static final byte[] _wl_block112Bytes =
		_getBytes( _wl_block112 );
	/**
	 * The combined startTimeText field is hidden. The user edits the five part fields that follow,
	 * and setAction joins them back into this field as month-day-year hour:minute.
	 */
	private static final String _wl_block113 = "\r\n                                    <!-- \r\n                                         Fix for bug :- 4689886\r\n                                         Changed the following text field to hidden as we are going to add individual text fields for\r\n                                          taking the month, day, year, hour and minute information from the user \r\n                                     -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"startTimeText\" size=22\r\n                                           value=\"";
	private static final byte[] _wl_block113Bytes =
		_getBytes( _wl_block113 );
	/**
	 * Focusing a part field clears startTimeSelection, so a typed time and a chosen offset are not
	 * both active.
	 */
	private static final String _wl_block114 = "\"\r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n                                           <input class=\"input_text\" type=\"text\" name=\"startTimeText_Month\" size=\"2\" value=\"";
	private static final byte[] _wl_block114Bytes =
		_getBytes( _wl_block114 );
	private static final String _wl_block115 = "\" \r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n\t\t\t\t\t   MM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Day\" size=\"2\"  value=\"";
	private static final byte[] _wl_block115Bytes =
		_getBytes( _wl_block115 );
	private static final String _wl_block116 = "\">\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Year\" size=\"4\"  value=\"";
	private static final byte[] _wl_block116Bytes =
		_getBytes( _wl_block116 );
	private static final String _wl_block117 = "\" >\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Hour\" size=\"2\"  value=\"";
	private static final byte[] _wl_block117Bytes =
		_getBytes( _wl_block117 );
	private static final String _wl_block118 = "\" >\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Min\" size=\"2\"  value=\"";
	private static final byte[] _wl_block118Bytes =
		_getBytes( _wl_block118 );
	/**
	 * Closes the last part field and the cell.
	 */
	private static final String _wl_block119 = "\">\r\n\t\t\t\t\tmm\r\n                                  </td>\r\n                              ";
	private static final byte[] _wl_block119Bytes =
		_getBytes( _wl_block119 );
	/**
	 * Read-only relative start time: the option value goes into a hidden startTimeSelection, and
	 * the text and part fields are hidden and empty, so a submit sends the same offset back.
	 */
	private static final String _wl_block120 = "\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"";
	private static final byte[] _wl_block120Bytes =
		_getBytes( _wl_block120 );
	/**
	 * A colspan of 2 covers the two cells the writable layout uses, and the label for the offset
	 * is printed inside.
	 */
	private static final String _wl_block121 = "\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing Bug :- 4689886\r\n                                  -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"\">\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    ";
	private static final byte[] _wl_block121Bytes =
		_getBytes( _wl_block121 );
	private static final String _wl_block122 = "\r\n                                  </td>\r\n                              ";
	private static final byte[] _wl_block122Bytes =
		_getBytes( _wl_block122 );
	/**
	 * Read-only absolute start time: the whole stored string goes into the hidden startTimeText,
	 * and the next blocks put its parts into hidden part fields.
	 */
	private static final String _wl_block123 = "\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"";
	private static final byte[] _wl_block123Bytes =
		_getBytes( _wl_block123 );

    /**
     * Constant HTML text blocks, and their byte forms, used to write the search options page.
     */



    private static final String _wl_block124 = "\"/>\r\n                                  <!-- Added for fixing bug 4689886 -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"";

    /**
     * This array and the following ones up to _wl_block181Bytes are blank finals, assigned in the
     * static block below rather than here. Each must be assigned there exactly once, or the class
     * does not compile.
     */
    private static final byte[] _wl_block124Bytes;


    private static final String _wl_block125 = "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"";

    private static final byte[] _wl_block125Bytes;


    private static final String _wl_block126 = "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"4\"  value=\"";

    private static final byte[] _wl_block126Bytes;


    private static final String _wl_block127 = "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"";

    private static final byte[] _wl_block127Bytes;


    private static final String _wl_block128 = "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"";

    private static final byte[] _wl_block128Bytes;


    /**
     * Opens the read-only start-time cell; the localized long date-time is printed after it.
     */
    private static final String _wl_block129 = "\" >\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n\t\t\t\t     Code changes for bug :- 4689886\r\n\t\t\t\t     The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ";

    private static final byte[] _wl_block129Bytes;


    private static final String _wl_block130 = "\r\n                                    ";

    private static final byte[] _wl_block130Bytes;


    private static final String _wl_block131 = "\r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block131Bytes;


    private static final String _wl_block132 = "\r\n                                </tr>\r\n";

    private static final byte[] _wl_block132Bytes;


    /**
     * End-time checkbox, inputParams[1]; the tag is left open for the checked word.
     */
    private static final String _wl_block133 = "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"endTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ";

    private static final byte[] _wl_block133Bytes;


    private static final String _wl_block134 = ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ";

    private static final byte[] _wl_block134Bytes;


    /**
     * Hidden endTime input, which setAction fills just before submit, the same way it fills
     * startTime.
     */
    private static final String _wl_block135 = "\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"endTime\" value=\"\"/>\r\n                              ";

    private static final byte[] _wl_block135Bytes;


    /**
     * Writable end-time cell, which opens with the localized select label.
     */
    private static final String _wl_block136 = "\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">";

    private static final byte[] _wl_block136Bytes;


    /**
     * The end-time list has a "0" option, labelled LABELS_NOW in _jspService, that the start-time
     * list lacks.
     */
    private static final String _wl_block137 = "\r\n                                    <select name=\"endTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"0\" ";

    private static final byte[] _wl_block137Bytes;


    private static final String _wl_block138 = ">";

    private static final byte[] _wl_block138Bytes;


    private static final String _wl_block139 = "</option>\r\n                                      <option value=\"10\" ";

    private static final byte[] _wl_block139Bytes;


    private static final String _wl_block140 = ">";

    private static final byte[] _wl_block140Bytes;


    private static final String _wl_block141 = "</option>\r\n                                      <option value=\"60\" ";

    private static final byte[] _wl_block141Bytes;


    private static final String _wl_block142 = ">";

    private static final byte[] _wl_block142Bytes;


    private static final String _wl_block143 = "</option>\r\n                                      <option value=\"120\" ";

    private static final byte[] _wl_block143Bytes;


    private static final String _wl_block144 = ">";

    private static final byte[] _wl_block144Bytes;


    private static final String _wl_block145 = "</option>\r\n                                      <option value=\"1440\" ";

    private static final byte[] _wl_block145Bytes;


    private static final String _wl_block146 = ">";

    private static final byte[] _wl_block146Bytes;


    private static final String _wl_block147 = "</option>\r\n                                      <option value=\"2880\" ";

    private static final byte[] _wl_block147Bytes;


    private static final String _wl_block148 = ">";

    private static final byte[] _wl_block148Bytes;


    private static final String _wl_block149 = "</option>\r\n                                      <option value=\"21600\" ";

    private static final byte[] _wl_block149Bytes;


    private static final String _wl_block150 = ">";

    private static final byte[] _wl_block150Bytes;


    private static final String _wl_block151 = "</option>\r\n                                      <option value=\"43200\" ";

    private static final byte[] _wl_block151Bytes;


    private static final String _wl_block152 = ">";

    private static final byte[] _wl_block152Bytes;


    /**
     * Closes the end select and opens the cell for typing an absolute end time.
     */
    private static final String _wl_block153 = "</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">";

    private static final byte[] _wl_block153Bytes;


    /**
     * Unlike the start-time version, this hidden endTimeText input leaves its tag open so the
     * disabled word can be printed into it before the value attribute.
     */
    private static final String _wl_block154 = "\r\n                                    <!--\r\n                                        Made the endTime text box hidded and added individual text boxes for taking the Month, day, year\r\n                                        hour and minute. Bug Fix :- 4689886\r\n                                    -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"endTimeText\" size=22 ";

    private static final byte[] _wl_block154Bytes;


    private static final String _wl_block155 = "\r\n                                           value=\"";

    private static final byte[] _wl_block155Bytes;


    /**
     * Focusing the month field clears endTimeSelection, as on the start side.
     */
    private static final String _wl_block156 = "\"\r\n                                           onFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n                                     <input class=\"input_text\" type=\"text\" name=\"endTimeText_Month\" size=\"2\" value=\"";

    private static final byte[] _wl_block156Bytes;


    private static final String _wl_block157 = "\"\r\n\t\t\t\t\tonFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n\t\t\t\t\tMM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Day\" size=\"2\"  value=\"";

    private static final byte[] _wl_block157Bytes;


    private static final String _wl_block158 = "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Year\" size=\"4\"  value=\"";

    private static final byte[] _wl_block158Bytes;


    private static final String _wl_block159 = "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Hour\" size=\"2\"  value=\"";

    private static final byte[] _wl_block159Bytes;


    private static final String _wl_block160 = "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Min\" size=\"2\"  value=\"";

    private static final byte[] _wl_block160Bytes;


    private static final String _wl_block161 = "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tmm \r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block161Bytes;


    /**
     * Read-only relative end time: the offset is kept in a hidden endTimeSelection.
     */
    private static final String _wl_block162 = "\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"";

    private static final byte[] _wl_block162Bytes;


    /**
     * The hidden part fields here have no class or size attributes, unlike the start-time ones;
     * only their names and empty values are submitted.
     */
    private static final String _wl_block163 = "\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing bug :- 4689886\r\n                                  -->\r\n                                  <input type=\"hidden\" name=\"endTimeText_Month\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Day\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Year\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Hour\" value=\"\" >\r\n\t\t\t\t<input type=\"hidden\" name=\"endTimeText_Min\" value=\"\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    ";

    private static final byte[] _wl_block163Bytes;


    private static final String _wl_block164 = "\r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block164Bytes;


    /**
     * Read-only absolute end time: the stored string goes into the hidden endTimeText.
     */
    private static final String _wl_block165 = "\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"";

    private static final byte[] _wl_block165Bytes;


    private static final String _wl_block166 = "\"/>\r\n                                <!--\r\n                                \tAdded for fixing bug :- 4689886\r\n                                -->\r\n                                 <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Month\" size=\"2\"  value=\"";

    private static final byte[] _wl_block166Bytes;


    private static final String _wl_block167 = "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Day\" size=\"2\"  value=\"";

    private static final byte[] _wl_block167Bytes;


    private static final String _wl_block168 = "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Year\" size=\"4\"  value=\"";

    private static final byte[] _wl_block168Bytes;


    private static final String _wl_block169 = "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Hour\" size=\"2\"  value=\"";

    private static final byte[] _wl_block169Bytes;


    private static final String _wl_block170 = "\" >\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Min\" size=\"2\"  value=\"";

    private static final byte[] _wl_block170Bytes;


    /**
     * Opens the read-only end-time cell, where the localized long date-time is printed.
     */
    private static final String _wl_block171 = "\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n                                       Code changes for bug :- 4689886\r\n                                       The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ";

    private static final byte[] _wl_block171Bytes;


    private static final String _wl_block172 = "\r\n                                    ";

    private static final byte[] _wl_block172Bytes;


    private static final String _wl_block173 = "\r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block173Bytes;


    private static final String _wl_block174 = "\r\n                                </tr>\r\n";

    private static final byte[] _wl_block174Bytes;


    /**
     * Duration checkbox, inputParams[2]. The page script enables it only when exactly one of start
     * and end time is checked.
     */
    private static final String _wl_block175 = "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"duration\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ";

    private static final byte[] _wl_block175Bytes;


    private static final String _wl_block176 = ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ";

    private static final byte[] _wl_block176Bytes;


    /**
     * Closes the duration label cell before the writable or read-only duration cell.
     */
    private static final String _wl_block177 = "\r\n                                  </td>\r\n                              ";

    private static final byte[] _wl_block177Bytes;


    /**
     * Writable duration cell, spanning two columns, with the select label printed next.
     */
    private static final String _wl_block178 = "\r\n                                  <td nowrap id=\"durationText\" class=\"text_small_black\" colspan=2>";

    private static final byte[] _wl_block178Bytes;


    /**
     * The duration list starts with an empty option, which _jspService marks selected when no
     * duration is stored.
     */
    private static final String _wl_block179 = "\r\n                                    <select name=\"duration\">\r\n                                      <option value=\"\" ";

    private static final byte[] _wl_block179Bytes;


    private static final String _wl_block180 = "></option>\r\n                                      <option value=\"10\" ";

    private static final byte[] _wl_block180Bytes;


    private static final String _wl_block181 = ">";

    private static final byte[] _wl_block181Bytes;

    /**
     * Runs once during class initialization, after the constant strings above it and after
     * _WL_ENCODED_BYTES_OK has been set to true, since that field comes earlier in the text. It
     * encodes each of those blocks before any request can reach _jspService.
     */
    static
    {
        // One assignment for each blank final declared above; a block added to that range needs
        // its own line here.
        _wl_block124Bytes = _getBytes( _wl_block124);
        _wl_block125Bytes = _getBytes( _wl_block125);
        _wl_block126Bytes = _getBytes( _wl_block126);
        _wl_block127Bytes = _getBytes( _wl_block127);
        _wl_block128Bytes = _getBytes( _wl_block128);
        _wl_block129Bytes = _getBytes( _wl_block129);
        _wl_block130Bytes = _getBytes( _wl_block130);
        _wl_block131Bytes = _getBytes( _wl_block131);
        _wl_block132Bytes = _getBytes( _wl_block132);
        _wl_block133Bytes = _getBytes( _wl_block133);
        _wl_block134Bytes = _getBytes( _wl_block134);
        _wl_block135Bytes = _getBytes( _wl_block135);
        _wl_block136Bytes = _getBytes( _wl_block136);
        _wl_block137Bytes = _getBytes( _wl_block137);
        _wl_block138Bytes = _getBytes( _wl_block138);
        _wl_block139Bytes = _getBytes( _wl_block139);
        _wl_block140Bytes = _getBytes( _wl_block140);
        _wl_block141Bytes = _getBytes( _wl_block141);
        _wl_block142Bytes = _getBytes( _wl_block142);
        _wl_block143Bytes = _getBytes( _wl_block143);
        _wl_block144Bytes = _getBytes( _wl_block144);
        _wl_block145Bytes = _getBytes( _wl_block145);
        _wl_block146Bytes = _getBytes( _wl_block146);
        _wl_block147Bytes = _getBytes( _wl_block147);
        _wl_block148Bytes = _getBytes( _wl_block148);
        _wl_block149Bytes = _getBytes( _wl_block149);
        _wl_block150Bytes = _getBytes( _wl_block150);
        _wl_block151Bytes = _getBytes( _wl_block151);
        _wl_block152Bytes = _getBytes( _wl_block152);
        _wl_block153Bytes = _getBytes( _wl_block153);
        _wl_block154Bytes = _getBytes( _wl_block154);
        _wl_block155Bytes = _getBytes( _wl_block155);
        _wl_block156Bytes = _getBytes( _wl_block156);
        _wl_block157Bytes = _getBytes( _wl_block157);
        _wl_block158Bytes = _getBytes( _wl_block158);
        _wl_block159Bytes = _getBytes( _wl_block159);
        _wl_block160Bytes = _getBytes( _wl_block160);
        _wl_block161Bytes = _getBytes( _wl_block161);
        _wl_block162Bytes = _getBytes( _wl_block162);
        _wl_block163Bytes = _getBytes( _wl_block163);
        _wl_block164Bytes = _getBytes( _wl_block164);
        _wl_block165Bytes = _getBytes( _wl_block165);
        _wl_block166Bytes = _getBytes( _wl_block166);
        _wl_block167Bytes = _getBytes( _wl_block167);
        _wl_block168Bytes = _getBytes( _wl_block168);
        _wl_block169Bytes = _getBytes( _wl_block169);
        _wl_block170Bytes = _getBytes( _wl_block170);
        _wl_block171Bytes = _getBytes( _wl_block171);
        _wl_block172Bytes = _getBytes( _wl_block172);
        _wl_block173Bytes = _getBytes( _wl_block173);
        _wl_block174Bytes = _getBytes( _wl_block174);
        _wl_block175Bytes = _getBytes( _wl_block175);
        _wl_block176Bytes = _getBytes( _wl_block176);
        _wl_block177Bytes = _getBytes( _wl_block177);
        _wl_block178Bytes = _getBytes( _wl_block178);
        _wl_block179Bytes = _getBytes( _wl_block179);
        _wl_block180Bytes = _getBytes( _wl_block180);
        // Last assignment of the block; the fields after it are initialized in their own
        // declarations again.
        _wl_block181Bytes = _getBytes( _wl_block181);
    }

  /**
   * Continues the duration options after the empty and ten-minute ones, with the same minute
   * values as the time offsets.
   */
  private static final java.lang.String _wl_block182 = "</option>\r\n                                      <option value=\"60\" ";
  private static final byte[] _wl_block182Bytes = 
  _getBytes(_wl_block182);

  private static final java.lang.String _wl_block183 = ">";
  private static final byte[] _wl_block183Bytes = 
  _getBytes(_wl_block183);

  private static final java.lang.String _wl_block184 = "</option>\r\n                                      <option value=\"120\" ";
  private static final byte[] _wl_block184Bytes = 
  _getBytes(_wl_block184);

  private static final java.lang.String _wl_block185 = ">";
  private static final byte[] _wl_block185Bytes = 
  _getBytes(_wl_block185);

  private static final java.lang.String _wl_block186 = "</option>\r\n                                      <option value=\"1440\" ";
  private static final byte[] _wl_block186Bytes = 
  _getBytes(_wl_block186);

  private static final java.lang.String _wl_block187 = ">";
  private static final byte[] _wl_block187Bytes = 
  _getBytes(_wl_block187);

  private static final java.lang.String _wl_block188 = "</option>\r\n                                      <option value=\"2880\" ";
  private static final byte[] _wl_block188Bytes = 
  _getBytes(_wl_block188);

  private static final java.lang.String _wl_block189 = ">";
  private static final byte[] _wl_block189Bytes = 
  _getBytes(_wl_block189);

  private static final java.lang.String _wl_block190 = "</option>\r\n                                      <option value=\"21600\" ";
  private static final byte[] _wl_block190Bytes = 
  _getBytes(_wl_block190);

  private static final java.lang.String _wl_block191 = ">";
  private static final byte[] _wl_block191Bytes = 
  _getBytes(_wl_block191);

  private static final java.lang.String _wl_block192 = "</option>\r\n                                      <option value=\"43200\" ";
  private static final byte[] _wl_block192Bytes = 
  _getBytes(_wl_block192);

  private static final java.lang.String _wl_block193 = ">";
  private static final byte[] _wl_block193Bytes = 
  _getBytes(_wl_block193);

  /**
   * Closes the duration select and its cell.
   */
  private static final java.lang.String _wl_block194 = "</option>\r\n                                    </select>\r\n                                  </td>\r\n                              ";
  private static final byte[] _wl_block194Bytes = 
  _getBytes(_wl_block194);

  /**
   * Read-only duration keeps the stored value in a hidden input named duration, the same name as
   * the writable select, so a submit carries it either way.
   */
  private static final java.lang.String _wl_block195 = "\r\n                                  <input name=\"duration\" type=\"hidden\" value=\"";
  private static final byte[] _wl_block195Bytes = 
  _getBytes(_wl_block195);

  /**
   * Read-only duration label cell, spanning two columns like the writable one.
   */
  private static final java.lang.String _wl_block196 = "\"/>\r\n                                  <td id=\"durationText\" class=\"text_small_black\" colspan=2>\r\n                                    ";
  private static final byte[] _wl_block196Bytes = 
  _getBytes(_wl_block196);

  private static final java.lang.String _wl_block197 = "\r\n                                  </td>\r\n                              ";
  private static final byte[] _wl_block197Bytes = 
  _getBytes(_wl_block197);

  /**
   * Closes the row and the table holding the three time controls.
   */
  private static final java.lang.String _wl_block198 = "\r\n                                </tr>\r\n                              </table>\r\n\r\n";
  private static final byte[] _wl_block198Bytes = 
  _getBytes(_wl_block198);

  /**
   * Opens the time-zone row, whose label _jspService prints next.
   */
  private static final java.lang.String _wl_block199 = "\r\n                              <p>\r\n                              <table>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\">\r\n                                    ";
  private static final byte[] _wl_block199Bytes = 
  _getBytes(_wl_block199);

  private static final java.lang.String _wl_block200 = "\r\n                              ";
  private static final byte[] _wl_block200Bytes = 
  _getBytes(_wl_block200);

  /**
   * Time-zone option values are fixed GMT-offset strings. _jspService selects the one whose value
   * equals the stored zone exactly, so a zone stored as "GMT-08:00" selects none.
   */
  private static final java.lang.String _wl_block201 = "\r\n                                         <select name=\"timeZone\">\r\n                                                <option value=\"GMT-8:00\" ";
  private static final byte[] _wl_block201Bytes = 
  _getBytes(_wl_block201);

  private static final java.lang.String _wl_block202 = ">";
  private static final byte[] _wl_block202Bytes = 
  _getBytes(_wl_block202);

  private static final java.lang.String _wl_block203 = "</option>\r\n                                                <option value=\"GMT-7:00\" ";
  private static final byte[] _wl_block203Bytes = 
  _getBytes(_wl_block203);

  private static final java.lang.String _wl_block204 = ">";
  private static final byte[] _wl_block204Bytes = 
  _getBytes(_wl_block204);

  private static final java.lang.String _wl_block205 = "</option>\r\n                                                <option value=\"GMT-6:00\" ";
  private static final byte[] _wl_block205Bytes = 
  _getBytes(_wl_block205);

  private static final java.lang.String _wl_block206 = ">";
  private static final byte[] _wl_block206Bytes = 
  _getBytes(_wl_block206);

  private static final java.lang.String _wl_block207 = "</option>\r\n                                                <option value=\"GMT-5:00\" ";
  private static final byte[] _wl_block207Bytes = 
  _getBytes(_wl_block207);

  private static final java.lang.String _wl_block208 = ">";
  private static final byte[] _wl_block208Bytes = 
  _getBytes(_wl_block208);

  private static final java.lang.String _wl_block209 = "</option>\r\n                                                <option value=\"GMT-4:00\" ";
  private static final byte[] _wl_block209Bytes = 
  _getBytes(_wl_block209);

  private static final java.lang.String _wl_block210 = ">";
  private static final byte[] _wl_block210Bytes = 
  _getBytes(_wl_block210);

  private static final java.lang.String _wl_block211 = "</option>\r\n                                                <option value=\"GMT\" ";
  private static final byte[] _wl_block211Bytes = 
  _getBytes(_wl_block211);

  private static final java.lang.String _wl_block212 = ">";
  private static final byte[] _wl_block212Bytes = 
  _getBytes(_wl_block212);

  private static final java.lang.String _wl_block213 = "</option>\r\n                                                <option value=\"GMT+1:00\" ";
  private static final byte[] _wl_block213Bytes = 
  _getBytes(_wl_block213);

  private static final java.lang.String _wl_block214 = ">";
  private static final byte[] _wl_block214Bytes = 
  _getBytes(_wl_block214);

  private static final java.lang.String _wl_block215 = "</option>\r\n                                                <option value=\"GMT+2:00\" ";
  private static final byte[] _wl_block215Bytes = 
  _getBytes(_wl_block215);

  private static final java.lang.String _wl_block216 = ">";
  private static final byte[] _wl_block216Bytes = 
  _getBytes(_wl_block216);

  /**
   * Closes the time-zone select.
   */
  private static final java.lang.String _wl_block217 = "</option>\r\n                                         </select>\r\n                                    \r\n                              ";
  private static final byte[] _wl_block217Bytes = 
  _getBytes(_wl_block217);

  private static final java.lang.String _wl_block218 = "\r\n                                    ";
  private static final byte[] _wl_block218Bytes = 
  _getBytes(_wl_block218);

  private static final java.lang.String _wl_block219 = "\r\n                              ";
  private static final byte[] _wl_block219Bytes = 
  _getBytes(_wl_block219);

  /**
   * Closes the left column and opens the right one, which holds the display-field choices,
   * starting with their label.
   */
  private static final java.lang.String _wl_block220 = "\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\" width=20>\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\">\r\n\r\n                        \r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              ";
  private static final byte[] _wl_block220Bytes = 
  _getBytes(_wl_block220);

  /**
   * Opens the agginvocation radio button of the measurementType group, leaving its tag open for
   * the disabled word.
   */
  private static final java.lang.String _wl_block221 = "\r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"agginvocation\" ";
  private static final byte[] _wl_block221Bytes = 
  _getBytes(_wl_block221);

  /**
   * Clicking this radio runs enableForAggregatedResults; the tag stays open for the checked word.
   */
  private static final java.lang.String _wl_block222 = "\r\n                                     onClick=\"javascript:enableForAggregatedResults(document.forms[0])\"\r\n                                     ";
  private static final byte[] _wl_block222Bytes = 
  _getBytes(_wl_block222);

  private static final java.lang.String _wl_block223 = " >";
  private static final byte[] _wl_block223Bytes = 
  _getBytes(_wl_block223);

  /**
   * The invocation radio, written second. validate() in the page script reads both radios by index
   * and checks each one's value.
   */
  private static final java.lang.String _wl_block224 = "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              \r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"invocation\" ";
  private static final byte[] _wl_block224Bytes = 
  _getBytes(_wl_block224);

  /**
   * Clicking this radio runs enableForAtomicResults.
   */
  private static final java.lang.String _wl_block225 = "\r\n                                     onClick=\"javascript:enableForAtomicResults(document.forms[0])\"\r\n                                     ";
  private static final byte[] _wl_block225Bytes = 
  _getBytes(_wl_block225);

  private static final java.lang.String _wl_block226 = " >";
  private static final byte[] _wl_block226Bytes = 
  _getBytes(_wl_block226);

  /**
   * Opens the aggregated-columns box with id aggResultText, the id that elemDisplay hides or
   * shows. The inner table written next carries the same id.
   */
  private static final java.lang.String _wl_block227 = "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\" colspan=\"3\">\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"aggResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ";
  private static final byte[] _wl_block227Bytes = 
  _getBytes(_wl_block227);

  /**
   * Inner table for the aggregated column rows.
   */
  private static final java.lang.String _wl_block228 = "\r\n                                    <table id=\"aggResultText\" >\r\n\r\n                ";
  private static final byte[] _wl_block228Bytes = 
  _getBytes(_wl_block228);

  /**
   * One checkbox per aggregated column. Its value is the column's index, not its name, and each
   * box sits in a span with id aggResultColumns.
   */
  private static final java.lang.String _wl_block229 = "\r\n                                      <tr>\r\n                                        <td width=20><span id=\"aggResultColumns\"><input type=\"checkbox\" name=\"aggResultColumns\" value=\"";
  private static final byte[] _wl_block229Bytes = 
  _getBytes(_wl_block229);

  private static final java.lang.String _wl_block230 = "\" ";
  private static final byte[] _wl_block230Bytes = 
  _getBytes(_wl_block230);

  /**
   * Closes the checkbox and opens the label cell for the column's localized name.
   */
  private static final java.lang.String _wl_block231 = " ></span></td>\r\n                                        <td class=\"text_small_black\">";
  private static final byte[] _wl_block231Bytes = 
  _getBytes(_wl_block231);

  private static final java.lang.String _wl_block232 = "</td>\r\n                                      </tr>\r\n                ";
  private static final byte[] _wl_block232Bytes = 
  _getBytes(_wl_block232);

  /**
   * Closes the aggregated box and opens the atomic one, with id atomicResultText.
   */
  private static final java.lang.String _wl_block233 = "\r\n\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"atomicResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ";
  private static final byte[] _wl_block233Bytes = 
  _getBytes(_wl_block233);

  private static final java.lang.String _wl_block234 = "\r\n                                    <table id=\"atomicResultText\" >\r\n                ";
  private static final byte[] _wl_block234Bytes = 
  _getBytes(_wl_block234);

  /**
   * One atomic column checkbox, valued by index, inside a span with id atomicResultColumns.
   */
  private static final java.lang.String _wl_block235 = "\r\n                                      <tr>\r\n                                        <td width=20><span id=\"atomicResultColumns\"><input type=\"checkbox\" name=\"atomicResultColumns\" value=\"";
  private static final byte[] _wl_block235Bytes = 
  _getBytes(_wl_block235);

  private static final java.lang.String _wl_block236 = "\" ";
  private static final byte[] _wl_block236Bytes = 
  _getBytes(_wl_block236);

  private static final java.lang.String _wl_block237 = " ></span></td>\r\n                                        <td class=\"text_small_black\">";
  private static final byte[] _wl_block237Bytes = 
  _getBytes(_wl_block237);

  private static final java.lang.String _wl_block238 = "</td>\r\n                                      </tr>\r\n                ";
  private static final byte[] _wl_block238Bytes = 
  _getBytes(_wl_block238);

  /**
   * After the hidden inputParams for componentIds and serviceIds comes a third, whose value
   * _jspService fills with the active column set. Counting the three time checkboxes first, it is
   * inputParams[5], the element the enable functions rewrite.
   */
  private static final java.lang.String _wl_block239 = "\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"componentIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"serviceIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"";
  private static final byte[] _wl_block239Bytes = 
  _getBytes(_wl_block239);

  /**
   * theAction starts empty; setAction sets it to Save, list or Run before submitting.
   */
  private static final java.lang.String _wl_block240 = "\"/>\r\n\r\n                  <p>\r\n                  <input class=\"input_button\" type=\"hidden\" name=\"theAction\" value=\"\"/>\r\n                  ";
  private static final byte[] _wl_block240Bytes = 
  _getBytes(_wl_block240);

  /**
   * Opens the Save button, written only for writable views.
   */
  private static final java.lang.String _wl_block241 = "\r\n                  <input class=\"input_button\" type=\"button\" value=\"";
  private static final byte[] _wl_block241Bytes = 
  _getBytes(_wl_block241);

  /**
   * Save posts to SearchList.jsp after validation.
   */
  private static final java.lang.String _wl_block242 = "\" onClick=\"setAction(document.forms[0], 'Save', 'SearchList.jsp')\"/>\r\n                  ";
  private static final byte[] _wl_block242Bytes = 
  _getBytes(_wl_block242);

  private static final java.lang.String _wl_block243 = "\r\n                  <input class=\"input_button\" type=\"button\" value=\"";
  private static final byte[] _wl_block243Bytes = 
  _getBytes(_wl_block243);

  /**
   * The list action posts to SearchList.jsp without validation.
   */
  private static final java.lang.String _wl_block244 = "\" onClick=\"setAction(document.forms[0],'list', 'SearchList.jsp')\"/>\r\n                  ";
  private static final byte[] _wl_block244Bytes = 
  _getBytes(_wl_block244);

  private static final java.lang.String _wl_block245 = "\r\n                  <input class=\"input_button\" type=\"button\" value=\"";
  private static final byte[] _wl_block245Bytes = 
  _getBytes(_wl_block245);

  /**
   * Run posts to SearchResults.jsp after validation.
   */
  private static final java.lang.String _wl_block246 = "\" onClick=\"setAction(document.forms[0],'Run', 'SearchResults.jsp')\"/>\r\n                  ";
  private static final byte[] _wl_block246Bytes = 
  _getBytes(_wl_block246);

  /**
   * Closes the form, the content tables with their border images, and the document.
   */
  private static final java.lang.String _wl_block247 = "\r\n                </td>\r\n              </tr>\r\n</FORM>\r\n\r\n            </table>\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] _wl_block247Bytes = 
  _getBytes(_wl_block247);

    /**
     * This page is for selecting options for the search being created
     */

    private static String escapeHtml(String s) {
        // Starting capacity is the input length, which is enough for text without special
        // characters. Each of the five characters handled below grows into an entity, for example
        // a<b becomes a&lt;b. Callers pass String.valueOf(...), so a null value arrives as the
        // text "null" rather than as null.
        StringBuffer sb = new StringBuffer(s.length());
        // Walks one char at a time; surrogate pairs pass through unchanged, because none of their
        // halves match a case.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // & is one of the cases, so text that already holds an entity is escaped again: &lt;
            // becomes &amp;lt;.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Single quotes are escaped as well, so the result can also sit inside a
                // single-quoted attribute.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        // Output is used both as element text and inside double-quoted value attributes.
        return sb.toString();
    }


    /**
     * Handles one request. It builds the page context, writes the head with localized resources,
     * checks the login, copies submitted parameters into the session's SearchBean and writes the
     * form from the bean's state. Any Throwable is handled by unwinding the writer stack and
     * passing it to the page context's handlePageException.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response)
            throws IOException, ServletException {
        // config and application come from the servlet's own configuration; application is the
        // ServletContext used for the localized resource lookups.
        final ServletConfig config = getServletConfig();
        final ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        // Arguments are the servlet, request, response, no error page URL, needsSession true, an
        // 8192-character buffer and autoFlush true. Output is held in that buffer until it fills
        // or is flushed.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
                this, request, response,
                null, true, 8192, true);
        // The Content-Type header is set here and again through setContentType, both naming UTF-8.
        // setContentType also sets the response character encoding that _hasEncodingChanged reads,
        // so _writeText can take the byte path.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        // out is the page context's buffered writer; _writeText casts it to ByteWriter on the byte
        // path.
        JspWriter out = pageContext.getOut();
        // Kept so the catch block can pop any nested body writers back to this one before handling
        // the error.
        JspWriter originalOut = out;
        // getSession(true) creates a session when none exists, so session is never null below.
        HttpSession session = request.getSession(true);

        // Everything from here to the end of the page runs inside one try, so a failure at any
        // step, including the login checks, ends in handlePageException.
        try {


            // Set content type
            response.setContentType("text/html; charset=UTF-8");
            // The text here must match the block's byte array exactly, because _writeText writes
            // either the bytes or the text, depending on encoding state.
            _writeText(response, out, "\t\r\n\r\n<html>\r\n<head>\r\n", _wl_block0Bytes);


            SessionUser sessionUser;
            SearchBean searchBean;
            

            // Line breaks only; written in order with their byte blocks like every other static
            // text.
            _writeText(response, out, "\r\n", _wl_block1Bytes);
            _writeText(response, out, "\r\n", _wl_block2Bytes);
            _writeText(response, out, "\r\n", _wl_block3Bytes);
            _writeText(response, out, "\r\n", _wl_block4Bytes);
            _writeText(response, out, "\r\n", _wl_block5Bytes);
            _writeText(response, out, "\r\n", _wl_block6Bytes);
            _writeText(response, out, "\r\n", _wl_block7Bytes);
            _writeText(response, out, "\r\n", _wl_block8Bytes);
            _writeText(response, out, "\r\n", _wl_block9Bytes);


            // Obtained once per request from ServletHelper; every getMessage label and every
            // format_DateTime call below uses it.
            Localizer localizer = ServletHelper.getLocalizerInstance(request);

            // Ends inside the stylesheet href, which the next line completes.
            _writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", _wl_block10Bytes);

            // Prefixes the context path, because rewriteURL returns a path inside the web
            // application. With context "/app" and "/styles/fr/ccore_am.css" the href becomes
            // "/app/styles/fr/ccore_am.css".
            out.print(  new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString() );
            _writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", _wl_block11Bytes);
            // Same pattern for the script that holds the page's localized strings; the catalog
            // name carries the locale as a suffix.
            out.print(  new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString() );
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", _wl_block12Bytes);
            // I18NFunctions.js gets only the context path; no localized copy is looked up for it.
            out.print(  new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString() );
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block13Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block14Bytes);
// Must run before the first request.getParameter call below. The servlet API ignores
// setCharacterEncoding once parameters have been read, and submitted values would then be decoded
// with the default encoding.
request.setCharacterEncoding("UTF-8"); 

            _writeText(response, out, "\r\n\r\n", _wl_block15Bytes);

            _writeText(response, out, "\r\n", _wl_block16Bytes);
            _writeText(response, out, "\r\n", _wl_block17Bytes);
            _writeText(response, out, "\r\n", _wl_block18Bytes);
            _writeText(response, out, "\r\n", _wl_block19Bytes);
            _writeText(response, out, "\r\n", _wl_block20Bytes);
            _writeText(response, out, "\r\n", _wl_block21Bytes);


            // Double-checked creation: the unsynchronized read avoids locking on the common path,
            // and the re-read under the session lock keeps two concurrent requests from each
            // storing their own SessionUser.
            sessionUser = null;
            sessionUser = (SessionUser) session.getAttribute("sessionUser" );
            // Null means this session has no SessionUser yet, which is always the case on a
            // session's first request.
            if (sessionUser == null) {
                // Locks on the session object, so only requests of the same session wait for each
                // other.
                synchronized (session) {
                    sessionUser = (SessionUser) session.getAttribute("sessionUser" );
                    if (sessionUser == null){
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser",sessionUser);
                    }
                }
            }


            _writeText(response, out, "\r\n", _wl_block22Bytes);

   
    // Logger for the failures of the login checks below.
    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    // An empty or null id means nobody is logged into this session yet; the branches below test
    // for both.
    String sUser = sessionUser.getUserId();
    // The config value "/jsso/enable" is compared with "true" ignoring case; any other value
    // leaves single sign-on off.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    // The token stays null until a single sign-on session has been created and stored under
    // "token".
    String authToken = (String)session.getAttribute("token");
    // The session timeout comes from config in minutes; setMaxInactiveInterval takes seconds,
    // hence 60 * iTimeOut, so 30 gives 1800. A non-numeric value makes parseInt throw
    // NumberFormatException, which the catch passes to handlePageException.
    int iTimeOut = Integer.parseInt( ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    //check if user is in role owsm_admin
    if (useSSO)
    {
        // With single sign-on, the request must carry an authenticated principal in the required
        // role; otherwise the page fails with a ServletException before any session data is
        // changed.
        if ( (request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin")) )
        {
            // The log entry and the exception message name different causes; both are written for
            // the same condition.
            iLOGGER.log( Level.INFO, "User not in role");
            throw new ServletException("No user is logged. Bad JSSO Configuration");
        }
    }

	// First visit of a user in this session: a new single sign-on session is created, or without
	// single sign-on the timeout exception is thrown.
	if ((sUser == null) || (sUser.equals("")) ) // user logging in for first time
	{
        // With single sign-on the page logs the user in itself instead of sending them to a login
        // page.
        if (useSSO) // if single sign on is enabled
        {
            // LoginBean.createSSOSession returns the token that identifies the access session; a
            // null token is treated as failure.
            authToken = LoginBean.createSSOSession();
            // Failure stops the page with a ServletException, and no session state has been
            // changed yet.
            if (authToken == null)
            {
                iLOGGER.log( Level.INFO, "Error in SSO creation");
                throw new ServletException("Error creating SSO session");
            }
            iLOGGER.log( Level.INFO, "New user session");
            // Storing the token lets later requests skip creating a new session; the logged-in
            // branch below only creates one when this attribute is missing.
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60*iTimeOut); // set to timeout value in seconds.
            // Clears any earlier state before attaching the remote user and the AccessSession
            // looked up by the new token.
            sessionUser.reset();
            // The AccessSession is looked up by token from the factory singleton and stored on the
            // session user.
            AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
            // The user id becomes the container's remote user, the same value the logged-in branch
            // compares against.
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(as);
        }
        else
        {
            //single sign on is disabled and there is no session. Show timeout page.
            if (authToken == null)
                throw new SessionTimeoutException();
        }
    }
    else // user is already logged in.
    {
        // For a logged-in user under single sign-on, a token is created when the session lacks
        // one, and the session user is replaced when the remote user differs from the stored id.
        if (useSSO) // if single sign on is enabled
        {
            // A logged-in session can lack a token, since the first-visit branch stores one only
            // on its single sign-on path.
            if ( authToken == null)
            {
                // Same creation and failure handling as the first-visit branch.
                authToken = LoginBean.createSSOSession();
                if (authToken == null)
                {
                    iLOGGER.log( Level.INFO, "error creating sso session");
                    throw new ServletException("Error creating SSO session");
                }
                // The session timeout is reset only when a new token is created, not on every
                // request.
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(60*iTimeOut); // set to timeout value in seconds.
            }
            //check if sessionuser is different from remoteuser.
            if (!sUser.equals(request.getRemoteUser()))
            {//replace existing sessionuser with new one  
                // Runs when the container's remote user is not the stored id; the session user is
                // rebound to the remote user.
                iLOGGER.log( Level.INFO, "sso user different from session user, auth token available");
                // Resets and refills the existing SessionUser in place rather than storing a new
                // object, so the SearchBean that already holds this object sees the change.
                sessionUser.reset();
                AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(as);
            }
        }
    } 

            // Static text resumes after the login checks, which write nothing.
            _writeText(response, out, "\r\n", _wl_block23Bytes);
            // Adds the window-opening script used by the help link.
            _writeText(response, out, "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block24Bytes);

            // Same double-checked pattern as the session user: one SearchBean per session, shared
            // by every request of that session and kept across visits to the page.
            searchBean = null;
            searchBean = (SearchBean) session.getAttribute("searchBean" );
            if (searchBean == null) {
                synchronized (session) {
                    searchBean = (SearchBean) session.getAttribute("searchBean" );
                    if (searchBean == null){
                        searchBean = new SearchBean();
                        session.setAttribute("searchBean",searchBean);
                    }
                }
            }

            _writeText(response, out, "\r\n\r\n", _wl_block25Bytes);

    // Links the bean to the session user only once. Later user changes reach it because the same
    // SessionUser object is reset and refilled.
    if (searchBean.getSessionUser() == null) searchBean.setSessionUser(sessionUser);
    // Stores a back URL to this page with theAction=view under the userViews.backUrl session key.
    session.setAttribute("userViews.backUrl", "SearchOptions.jsp?theAction=view");

            _writeText(response, out, "\r\n\r\n", _wl_block26Bytes);

    String paramVal;
    String[] paramVals;

    // A single-valued parameter overrides the bean only when it is present and non-empty; an empty
    // or absent field leaves the stored value as it was.
    paramVal = request.getParameter("searchName");
    if (paramVal != null && paramVal.length() > 0)
        searchBean.setSearchName(StringUtils.valueOf(paramVal));
    // Re-stores the same bean object under the same key after each parameter.
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block27Bytes);

    // Boolean.valueOf(String) gives true only for "true" in any letter case. "yes", "1" or any
    // other value gives false and makes the view read-only.
    paramVal = request.getParameter("isWritable");
    if (paramVal != null && paramVal.length() > 0)
        searchBean.setIsWritable(Boolean.valueOf(StringUtils.valueOf(paramVal)));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block28Bytes);

    // Multi-valued parameters are copied element by element through StringUtils.valueOf, and they
    // replace the bean's array only when the parameter is present at all.
    paramVals = request.getParameterValues("inputParams");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setInputParams(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block29Bytes);

    // Copied the same way as inputParams; the bean's setter receives whichever component ids were
    // selected in the submitted form.
    paramVals = request.getParameterValues("componentIds");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setComponentIds(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block30Bytes);

    // Submitted service selections, copied the same way.
    paramVals = request.getParameterValues("serviceIds");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setServiceIds(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block31Bytes);

    // The time zone is taken only when sent; the read-only page writes no timeZone input, so the
    // stored zone stays as it is there.
    paramVal = request.getParameter("timeZone");
    if (paramVal != null && paramVal.length() > 0)
        searchBean.setTimeZone(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block32Bytes);

    // startTime holds either a minute offset from the select or an absolute time joined from the
    // part fields, whichever setAction chose on the client. The page tells them apart later by the
    // presence of a dash.
    paramVal = request.getParameter("startTime");
    if (paramVal != null && paramVal.length() > 0) searchBean.setStartTime(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block33Bytes);

    // endTime is filled the same way as startTime, with "0" as an extra possible offset.
    paramVal = request.getParameter("endTime");
    if (paramVal != null && paramVal.length() > 0) searchBean.setEndTime(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block34Bytes);

    // Duration arrives from the select or from the hidden input on read-only views; both carry the
    // name duration.
    paramVal = request.getParameter("duration");
    if (paramVal != null && paramVal.length() > 0) searchBean.setDuration(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block35Bytes);

    // measurementType is "agginvocation" or "invocation", the values of the two radio buttons.
    paramVal = request.getParameter("measurementType");
    if (paramVal != null && paramVal.length() > 0) searchBean.setMeasurementType(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block36Bytes);

    // Submitted values are column indexes, the values the checkboxes below are written with.
    paramVals = request.getParameterValues("atomicResultColumns");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setAtomicResultColumns(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block37Bytes);

    paramVals = request.getParameterValues("aggResultColumns");
    if (paramVals != null) {
        String[] theParamVals = new String[paramVals.length];
        for (int i=0; i<paramVals.length; i++)
            theParamVals[i] = StringUtils.valueOf(paramVals[i]);
        searchBean.setAggResultColumns(theParamVals);
    }
    session.setAttribute("searchBean", searchBean);

            _writeText(response, out, "\r\n", _wl_block38Bytes);

    // theAction is Save, list or Run, as set by setAction; this page only stores it on the bean.
    paramVal = request.getParameter("theAction");
    if (paramVal != null && paramVal.length() > 0) searchBean.setTheAction(StringUtils.valueOf(paramVal));
    session.setAttribute("searchBean", searchBean);

            // From here to the closing script tag, the head carries the inline script that drives
            // the form.
            _writeText(response, out, "\r\n\r\n<SCRIPT LANGUAGE=\"JavaScript\" SRC=\"../js/DynamicOptionList.js\"></SCRIPT>\r\n<SCRIPT LANGUAGE=\"JavaScript\">\r\nvar servicesList = new DynamicOptionList(\"serviceIds\",\"componentIds\");\r\n", _wl_block39Bytes);

    String theComponentName;
    String theComponentId;
    String[] theComponentIds;
    String theServiceName;
    String theServiceId;
    String[] theServiceIds;
    
    // Services stored as selected; they decide which addOptions entries also get setDefaultOption.
    String[] selectedServiceIds = searchBean.getSelectedServiceIds();
    // Arrays.asList gives a fixed-size list view whose contains() is a linear equals scan.
    List selectedServices = Arrays.asList(selectedServiceIds);
    // theComponentIds is reused further down for the component select, so the script and the
    // select list the same components in the same order.
    theComponentIds = searchBean.getComponentIds();
    // For every component, each of its services becomes one addOptions call, so the browser-side
    // list knows which services belong to which component.
    for (int i=0; i<theComponentIds.length; i++) {
        theComponentId = theComponentIds[i];
        // Services are fetched per component id, so one service id can appear under several
        // components.
        theServiceIds = searchBean.getServiceIds(theComponentId);
        for (int j=0; j<theServiceIds.length; j++) {
            theServiceId = theServiceIds[j];
            // The service name is looked up by both ids and becomes the option text in the
            // browser.
            theServiceName = searchBean.getServiceName(theComponentId, theServiceId);

            // Values are printed straight into a double-quoted script string.
            _writeText(response, out, "\r\n    servicesList.addOptions(\"", _wl_block40Bytes);
            out.print( theComponentId );
            _writeText(response, out, "\",\"", _wl_block41Bytes);
            out.print( theServiceName );
            _writeText(response, out, "\",\"", _wl_block42Bytes);
            out.print( theServiceId );
            _writeText(response, out, "\");\r\n", _wl_block43Bytes);

            // The check uses the service id alone, so a selected id is marked as default under
            // every component that lists it.
            if (selectedServices.contains(theServiceId)) {

            _writeText(response, out, "\r\n    servicesList.setDefaultOption(\"", _wl_block44Bytes);
            out.print( theComponentId );
            _writeText(response, out, "\",\"", _wl_block45Bytes);
            out.print( theServiceId );
            _writeText(response, out, "\");\r\n", _wl_block46Bytes);
 
            }
        }
    }

            // Opens init, which the body's onLoad runs after the form exists.
            _writeText(response, out, "\r\n\r\nfunction init() {\r\n    var theform = document.forms[0];\r\n    servicesList.init(theform);\r\n    ", _wl_block47Bytes);
// Chooses which enable function init() calls on load, so the page opens with the column set that
// matches the stored query type.
if (searchBean.isAtomicQuery()) { 
            _writeText(response, out, "\r\n        enableForAtomicResults(theform);\r\n    ", _wl_block48Bytes);
} else { 
            _writeText(response, out, "\r\n        enableForAggregatedResults(theform);\r\n    ", _wl_block49Bytes);
} 
            // After init, the two enable functions are written in full, each with counts and flags
            // printed into it.
            _writeText(response, out, "\r\n    checkTimeParams(theform);\r\n}\r\nfunction enableForAtomicResults(form) {\r\n    for (var i=0; i<", _wl_block50Bytes);
 // Assume atomic query and disable aggregates
            out.print(String.valueOf(searchBean.ATOMIC_RESULT_COLUMN_NAMES.length));
            // The loop bound printed just before is the atomic column count.
            _writeText(response, out, "; i++)\r\n        form.atomicResultColumns[i].disabled = false || ", _wl_block51Bytes);
            // Prints true when the view is read-only, so "false || true" keeps every box disabled;
            // a writable view prints "false || false", which enables them.
            out.print(String.valueOf(!searchBean.getIsWritable()));
            _writeText(response, out, ";\r\n    for (var i=0; i<", _wl_block52Bytes);
            // Loop bounds come from the same arrays whose entries become checkboxes further down,
            // so the script's counts match the boxes on the page.
            out.print(String.valueOf(searchBean.AGG_RESULT_COLUMN_NAMES.length));
            // enableForAggregatedResults reuses both counts in reverse roles.
            _writeText(response, out, "; i++)\r\n        form.aggResultColumns[i].disabled = true;\r\n\r\n    form.inputParams[5].value = 'atomicResultColumns';\r\n\r\n    //setFgColor('aggResultText', 'lightgrey');\r\n    //elemDisplay('aggResultColumns', 'none');\r\n    //setFgColor('atomicResultText', 'black');\r\n    //elemDisplay('atomicResultColumns', 'block');\r\n\r\n    elemDisplay('aggResultText', 'none');\r\n    elemDisplay('atomicResultText', 'block');\r\n}\r\nfunction enableForAggregatedResults(form) {\r\n    for (var i=0; i<", _wl_block53Bytes);
 // Assume aggregates query and disable atomics
            out.print(String.valueOf(searchBean.ATOMIC_RESULT_COLUMN_NAMES.length));
            _writeText(response, out, "; i++)\r\n        form.atomicResultColumns[i].disabled = true;\r\n    for (var i=0; i<", _wl_block54Bytes);
            // Aggregated count for the loop that enables aggregated boxes.
            out.print(String.valueOf(searchBean.AGG_RESULT_COLUMN_NAMES.length));
            _writeText(response, out, "; i++)\r\n        form.aggResultColumns[i].disabled = false || ", _wl_block55Bytes);
            // Same read-only flag as for the atomic boxes.
            out.print(String.valueOf(!searchBean.getIsWritable()));
            // Opens checkTimeParams; its first condition is the read-only flag printed next.
            _writeText(response, out, ";\r\n\r\n    form.inputParams[5].value = 'aggResultColumns';\r\n\r\n    //setFgColor('atomicResultText', 'lightgrey');\r\n    //elemDisplay('atomicResultColumns', 'none');\r\n    //setFgColor('aggResultText', 'black');\r\n    //elemDisplay('aggResultColumns', 'block');\r\n\r\n    elemDisplay('atomicResultText', 'none');\r\n    elemDisplay('aggResultText', 'block');\r\n}\r\nfunction checkTimeParams(form) {\r\n    if (", _wl_block56Bytes);
            // A read-only view prints true, so checkTimeParams disables every time control and
            // returns before its other rules.
            out.print(String.valueOf(!searchBean.getIsWritable()));
            // The script written here enforces the time rules on the client. Duration is available
            // only when exactly one of start and end time is checked, and checking start with
            // duration disables end, and the reverse. An unchecked time is cleared. A checked time
            // with no selected offset gets the placeholders MM, dd, yyyy, HH and mm in empty part
            // fields. A checked duration defaults to 60.
            _writeText(response, out, ") {\r\n        form.inputParams[0].disabled = true;\r\n        form.inputParams[1].disabled = true;\r\n        form.inputParams[2].disabled = true;\r\n        //form.startTimeText.disabled = true;\r\n        /*\r\n        * Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = true\r\n\tform.startTimeText_Day.disabled = true\r\n\tform.startTimeText_Year.disabled = true\r\n\tform.startTimeText_Hour.disabled = true\r\n\tform.startTimeText_Min.disabled = true\r\n        //form.endTimeText.disabled = true;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = true\r\n\tform.endTimeText_Day.disabled = true\r\n\tform.endTimeText_Year.disabled = true\r\n\tform.endTimeText_Hour.disabled = true\r\n\tform.endTimeText_Min.disabled = true\r\n        \r\n        form.duration.disabled = true;\r\n        form.startTimeSelection.disabled = true;\r\n        form.endTimeSelection.disabled = true;\r\n        return;\r\n    }\r\n\r\n    if ((form.inputParams[0].checked && form.inputParams[1].checked) ||\r\n        (!form.inputParams[0].checked && !form.inputParams[1].checked)){\r\n        form.duration.value = \"\";\r\n        form.inputParams[2].checked = false;\r\n        form.inputParams[2].disabled = true;\r\n        form.duration.disabled = true;\r\n    }\r\n    else {\r\n        form.inputParams[2].disabled = false;\r\n        form.duration.disabled = false;\r\n    }\r\n\r\n    if (form.inputParams[0].checked && form.inputParams[2].checked)\r\n        form.inputParams[1].disabled = true;\r\n    else\r\n        form.inputParams[1].disabled = false;\r\n\r\n    if (form.inputParams[1].checked && form.inputParams[2].checked)\r\n        form.inputParams[0].disabled = true;\r\n    else\r\n        form.inputParams[0].disabled = false;\r\n\r\n    if (!form.inputParams[0].checked) {\r\n        form.startTimeText.value = \"\";\r\n        form.startTimeSelection.value = \"\";\r\n    }\r\n    else if (form.startTimeSelection.value == \"\") {\r\n       // if (form.startTimeText.value == \"\")\r\n       \t\t\t//form.startTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n       \t/*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n       \tif (form.startTimeText_Month.value == \"\")\r\n\t{\r\n\t\t //form.startTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n\t\tform.startTimeText_Month.value = \"MM\"\r\n\t\tform.startTimeText_Day.value = \"dd\"\r\n\t\tform.startTimeText_Year.value = \"yyyy\"\r\n\t\tform.startTimeText_Hour.value = \"HH\"\r\n\t\tform.startTimeText_Min.value = \"mm\"\r\n\t}\r\n            \r\n    }\r\n    else\r\n        form.startTimeText.value = \"\";\r\n\r\n    if (!form.inputParams[1].checked) {\r\n        form.endTimeText.value = \"\";\r\n        form.endTimeSelection.value = \"\";\r\n    }\r\n    else if (form.endTimeSelection.value == \"\") {\r\n        //if (form.endTimeText.value == \"\")\r\n        //    form.endTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        if (form.endTimeText_Month.value == \"\")\r\n\t{\r\n    \t\tform.endTimeText_Month.value = \"MM\"\r\n\t\tform.endTimeText_Day.value = \"dd\"\r\n\t\tform.endTimeText_Year.value = \"yyyy\"\r\n\t\tform.endTimeText_Hour.value = \"HH\"\r\n\t\tform.endTimeText_Min.value = \"mm\"\r\n\r\n\t}\r\n    }\r\n    else\r\n        form.endTimeText.value = \"\";\r\n\r\n    if (!form.inputParams[2].checked)\r\n        form.duration.value = \"\";\r\n    else if (form.duration.value == \"\")\r\n        form.duration.value = \"60\";\r\n\r\n    if (form.inputParams[0].checked) {\r\n        //form.startTimeText.disabled = false;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = false\r\n\tform.startTimeText_Day.disabled = false\r\n\tform.startTimeText_Year.disabled = false\r\n\tform.startTimeText_Hour.disabled = false\r\n\tform.startTimeText_Min.disabled = false\r\n        form.startTimeSelection.disabled = false;\r\n        //setFgColor('startTimeText', 'black');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('startTimeText_Month', 'black');\r\n        setFgColor('startTimeText_Day', 'black');\r\n        setFgColor('startTimeText_Year', 'black');\r\n        setFgColor('startTimeText_Hour', 'black');\r\n        setFgColor('startTimeText_Min', 'black');\r\n    }\r\n    else {\r\n        //form.startTimeText.disabled = true;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = true\r\n\tform.startTimeText_Day.disabled = true\r\n\tform.startTimeText_Year.disabled = true\r\n\tform.startTimeText_Hour.disabled = true\r\n\tform.startTimeText_Min.disabled = true\r\n        form.startTimeSelection.disabled = true;\r\n        //setFgColor('startTimeText', 'lightgrey');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('startTimeText_Month', 'lightgrey');\r\n        setFgColor('startTimeText_Day', 'lightgrey');\r\n        setFgColor('startTimeText_Year', 'lightgrey');\r\n        setFgColor('startTimeText_Hour', 'lightgrey');\r\n        setFgColor('startTimeText_Min', 'lightgrey');\r\n    }\r\n\r\n    if (form.inputParams[1].checked) {\r\n        //form.endTimeText.disabled = false;\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = false\r\n\tform.endTimeText_Day.disabled = false\r\n\tform.endTimeText_Year.disabled = false\r\n\tform.endTimeText_Hour.disabled = false\r\n\tform.endTimeText_Min.disabled = false\t\r\n\t\r\n        form.endTimeSelection.disabled = false;\r\n        //setFgColor('endTimeText', 'black');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('endTimeText_Month', 'black');\r\n        setFgColor('endTimeText_Day', 'black');\r\n        setFgColor('endTimeText_Year', 'black');\r\n        setFgColor('endTimeText_Hour', 'black');\r\n        setFgColor('endTimeText_Min', 'black');\r\n    }\r\n    else {\r\n        //form.endTimeText.disabled = true;\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = true\r\n\tform.endTimeText_Day.disabled = true\r\n\tform.endTimeText_Year.disabled = true\r\n\tform.endTimeText_Hour.disabled = true\r\n\tform.endTimeText_Min.disabled = true\t\r\n        form.endTimeSelection.disabled = true;\r\n        //setFgColor('endTimeText', 'lightgrey');\r\n        setFgColor('endTimeText_Month', 'lightgrey');\r\n        setFgColor('endTimeText_Day', 'lightgrey');\r\n        setFgColor('endTimeText_Year', 'lightgrey'); \r\n        setFgColor('endTimeText_Hour', 'lightgrey');\r\n        setFgColor('endTimeText_Min', 'lightgrey');\r\n    }\r\n\r\n    if (form.inputParams[2].checked) {\r\n        form.duration.disabled = false;\r\n        setFgColor('durationText', 'black');\r\n    }\r\n    else {\r\n        form.duration.disabled = true;\r\n        setFgColor('durationText', 'lightgrey');\r\n    }\r\n}\r\nfunction validate (form) {\r\n    if (trim(form.searchName.value) == \"\") {\r\n        alert(\"", _wl_block57Bytes);
            // Localized alert texts are printed inside double-quoted script strings; validate()
            // stops at the first failing check and returns false.
            out.print(String.valueOf(localizer.getMessage( "MSG_VIEW_NAME_IS_NOT_SPECIFIED" )));
            // The date-format hint is appended to the two time alerts after a newline.
            _writeText(response, out, "\");\r\n        return false;\r\n    }\r\n\r\n    var formatMessage = \"\\n", _wl_block58Bytes);
            out.print(String.valueOf(localizer.getMessage( "MSG_USE_DATE_FORMAT" )));
            _writeText(response, out, "\"\r\n    if (form.inputParams[0].checked && form.startTimeSelection.value == \"\") {\r\n        var ok = checkTime(form.startTimeText.value);\r\n        if (!ok) {\r\n            alert(\"", _wl_block59Bytes);
            // The start time is checked only when no offset is selected. checkTime accepts
            // month-day-year hour, with optional :minutes and :seconds, and allows a single-digit
            // month, day and hour.
            out.print(String.valueOf(localizer.getMessage( "MSG_START_TIME_FORMAT_IS_INVALID" )));
            _writeText(response, out, "\"+formatMessage);\r\n            return false;\r\n        }\r\n    }\r\n    if (form.inputParams[1].checked && form.endTimeSelection.value == \"\") {\r\n        var ok = checkTime(form.endTimeText.value);\r\n        if (!ok) {\r\n            alert(\"", _wl_block60Bytes);
            // Same check for the end time, guarded by inputParams[1].
            out.print(String.valueOf(localizer.getMessage( "MSG_END_TIME_FORMAT_IS_INVALID" )));
            _writeText(response, out, "\"+formatMessage);\r\n            return false;\r\n        }\r\n    }\r\n    if (form.inputParams[2].checked) {\r\n        if (form.duration.value == \"\") {\r\n            alert(\"", _wl_block61Bytes);
            // A checked duration must have a value; checkTimeParams normally puts 60 there.
            out.print(String.valueOf(localizer.getMessage( "MSG_DURATION_IS_NOT_SPECIFIED" )));
            // Whichever measurementType radio is checked decides whether at least one aggregated
            // or one atomic column must be ticked.
            _writeText(response, out, "\");\r\n            return false;\r\n        }\r\n    }\r\n\r\n    var isAggInvocationSelected = false;\r\n    if(form.measurementType[0].checked == true) {\r\n        if(form.measurementType[0].value == \"agginvocation\") isAggInvocationSelected = true;\r\n    } else if(form.measurementType[1].checked == true) {\r\n        if(form.measurementType[1].value == \"agginvocation\") isAggInvocationSelected = true;    \r\n    }\r\n\r\n    var result;\r\n    if(isAggInvocationSelected) result = checkAtleastOneSelected(form.aggResultColumns);\r\n    else result = checkAtleastOneSelected(form.atomicResultColumns);\r\n    if(result == false) {\r\n        alert(\"", _wl_block62Bytes);
            // Shown when none of the active set's column boxes is checked.
            out.print(String.valueOf(localizer.getMessage( "MSG_SELECT_ATLEAST_ONE_PROPERTY" )));
            // Besides checkTime, this block defines trim, setAction and the setFgColor, setBgColor
            // and elemDisplay helpers. setAction joins the five part fields as month-day-year
            // hour:minute and clears the result when it still equals the placeholder pattern. For
            // Save or Run it submits only after validate() passes, copying the typed time, or else
            // the selected offset, into startTime and endTime. It re-enables searchName first,
            // because a disabled field is not submitted.
            _writeText(response, out, "\");\r\n        return false;\r\n    } \r\n    \r\n    return true;\r\n}\r\n\r\n\r\nfunction checkAtleastOneSelected(myelement) {\r\n    var result = false;\r\n    \r\n    for(var i=0; i< myelement.length; i++) {\r\n      if(myelement[i].checked) {\r\n          result = true;\r\n          break;\r\n      }\r\n    }\r\n    return result;\r\n    \r\n}\r\n\r\nfunction checkTime(token) {\r\n    token = trim(token);\r\n    var ok = /^([0]?[1-9]|[1][0-2])(-[0-2]?[0-9]|-[3][01])(-[0-9][0-9][0-9][0-9])( [01]?[0-9]| [2][0-3])(:[0-5][0-9])?(:[0-5][0-9])?$/.test(token);\r\n    return ok;\r\n}\r\nfunction trim(inputString) {\r\n   // Removes leading and trailing spaces from the passed string. If something besides\r\n   // a string is passed in (null, custom object, etc.) then return the input.\r\n   if (typeof inputString != \"string\") { return inputString; }\r\n   var retValue = inputString;\r\n   var ch = retValue.substring(0, 1);\r\n   while (ch == \" \") { // Check for spaces at the beginning of the string\r\n      retValue = retValue.substring(1, retValue.length);\r\n      ch = retValue.substring(0, 1);\r\n   }\r\n   ch = retValue.substring(retValue.length-1, retValue.length);\r\n   while (ch == \" \") { // Check for spaces at the end of the string\r\n      retValue = retValue.substring(0, retValue.length-1);\r\n      ch = retValue.substring(retValue.length-1, retValue.length);\r\n   }\r\n   return retValue; // Return the trimmed string back to the user\r\n} // Ends the \"trim\" function\r\n\r\nfunction setAction(form, action, url) {\r\n    form.theAction.value = action;\r\n    if (action == \"Save\" || action == \"Run\") {\r\n\t //if(form.startTimeText_Month != null && form.startTimeText_Month.value != \"\"){\r\n\tif(form.startTimeText_Month.value != \"\"){\t \r\n\t\t\t/*\r\n\t\t\t*  The following code sets the value of the startTimeText by retrieving the \r\n\t\t\t* individual values in the startTimeText_Month, etc fileds. We had to also add a\r\n\t\t\t* check like startTimeText_Value == MM-dd-yyyy HH:mm \r\n\t\t\t* in order to avoid the Date Parsing errors.\r\n\t\t\t*/\r\n\t\t\tvar startTimeText_Value = \"\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Month.value;\r\n\t\t\tstartTimeText_Value += \"-\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Day.value;\r\n\t\t\tstartTimeText_Value += \"-\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Year.value;\r\n\t\t\tstartTimeText_Value += \" \";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Hour.value;\t\r\n\t\t\tstartTimeText_Value += \":\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Min.value;\r\n\t\t\t//alert(\"startTimeText_Value IS \" + startTimeText_Value);\r\n\t\t\tif(startTimeText_Value == \"MM-dd-yyyy HH:mm\")\r\n\t\t\t\tstartTimeText_Value = \"\";\r\n\r\n\t\t\tform.startTimeText.value = startTimeText_Value;\r\n\t\t}else\r\n\t\t\tform.startTimeText.value = \"\";\r\n\t\t//if(form.endTimeText_Month != null && form.endTimeText_Month.value != \"\"){\r\n\t\tif(form.endTimeText_Month.value != \"\"){\r\n\t\t\tvar endTimeText_Value = \"\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Month.value;\r\n\t\t    endTimeText_Value += \"-\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Day.value;\r\n\t\t\tendTimeText_Value += \"-\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Year.value;\r\n\t\t\tendTimeText_Value += \" \";\r\n\t\t\tendTimeText_Value += form.endTimeText_Hour.value;\t\r\n\t\t\tendTimeText_Value += \":\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Min.value;\r\n\t\t\t//alert(\"endTimeText_Value IS \" + endTimeText_Value);\r\n\t\t\tif(endTimeText_Value == \"MM-dd-yyyy HH:mm\")\r\n\t\t\t\t\tendTimeText_Value = \"\";\r\n\r\n\t\t\tform.endTimeText.value = endTimeText_Value;\r\n\t\t}else\r\n\t\tform.endTimeText.value = \"\";\r\n\t    \r\n        if (validate(form)) {\r\n        \tform.searchName.disabled = false;\r\n            form.action = url;\r\n            if (form.startTimeText.value.length > 0)\r\n                form.startTime.value = form.startTimeText.value;\r\n            else if (form.startTimeSelection.value.length > 0)\r\n                form.startTime.value = form.startTimeSelection.value;\r\n            if (form.endTimeText.value.length > 0)\r\n                form.endTime.value = form.endTimeText.value;\r\n            else if (form.endTimeSelection.value.length > 0)\r\n                form.endTime.value = form.endTimeSelection.value;\r\n            form.submit();\r\n            return true;\r\n        }\r\n        else\r\n            return false;\r\n    }\r\n    else {\r\n        form.action = url;\r\n        form.submit();\r\n        return true;\r\n    }\r\n}\r\n\r\nfunction setFgColor (section, color) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    if (cells.length > 0) {\r\n        var i;\r\n        for (i=0; i<cells.length; i++)\r\n            cells[i].style.color = color;\r\n    }\r\n    else\r\n        cells.style.color = color;\r\n}\r\n\r\nfunction setBgColor (section, color) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    if (cells.length > 0) {\r\n        var i;\r\n        for (i=0; i<cells.length; i++)\r\n            cells[i].bgColor = color;\r\n    }\r\n    else\r\n        cells.bgColor = color;\r\n}\r\n\r\nfunction elemDisplay (section, displayValue) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    var i;\r\n    for (i=0; i<cells.length; i++)\r\n        cells[i].style.display = displayValue; //either 'none' or 'block'\r\n}\r\n\r\n</SCRIPT>\r\n</style>\r\n<title>\r\n", _wl_block63Bytes);
            // The same label serves as window title, breadcrumb text and headline.
            out.print(String.valueOf(localizer.getMessage( "LABELS_MY_VIEWS" )));
            _writeText(response, out, "\r\n</title>\r\n</head>\r\n\r\n", _wl_block64Bytes);
// The writable flag, read once, drives every branch between editable controls and read-only text
// below.
boolean isWritable = searchBean.getIsWritable();
// A writable view whose name is blank after trimming counts as new: it gets the create heading, an
// editable name field and no Run button.
boolean isNewView = (isWritable) && (searchBean.getSearchName().trim().length() == 0);
// Printed into the componentIds, serviceIds and measurementType controls and the endTimeText
// input; an empty string leaves them enabled.
String disabled = (isWritable) ? "" : "disabled";
            // The body's onLoad runs init(), which depends on the inline script already written in
            // the head.
            _writeText(response, out, "\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"init()\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"Snapshot.jsp?all=reset\">", _wl_block65Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_OM" )));
            _writeText(response, out, "</A>&nbsp;&gt;&nbsp;", _wl_block66Bytes);
            // Breadcrumb ends with the current page's label after the link back to Snapshot.jsp.
            out.print(String.valueOf(localizer.getMessage( "LABELS_MY_VIEWS" )));
            _writeText(response, out, "\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">", _wl_block67Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_MY_VIEWS" )));
            // Ends inside the first argument of the openBrWindow call.
            _writeText(response, out, "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", _wl_block68Bytes);
            // The help URL is built from the context path plus a fixed page and topic.
            out.print(String.valueOf(request.getContextPath()));
            _writeText(response, out, "/help/OMHelp.jsp?cid=CreateViews','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ", _wl_block69Bytes);
            out.print(String.valueOf(localizer.getMessage( "MSG_HELP" )));
            _writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n<FORM METHOD=\"POST\">\r\n              <tr>\r\n                <td>\r\n                  <table cellspacing=\"0\" cellpadding=\"3\"\r\n                        bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                    <tr>\r\n                      <td class=\"table_header\" colspan=\"2\">\r\n                        ", _wl_block70Bytes);
// The heading has three forms: create for a new view, edit plus the name for a writable one, and
// details plus the name for a read-only one.
if (isNewView) { 
                          
            _writeText(response, out, "\r\n                          ", _wl_block71Bytes);
            out.print(String.valueOf(localizer.getMessage( "BTN_CREATE_NEW_VIEW" )));
            _writeText(response, out, "\r\n                        ", _wl_block72Bytes);
} else if (isWritable) { 
                          
            _writeText(response, out, "\r\n                          ", _wl_block73Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_EDIT_VIEW1" )));
            _writeText(response, out, " ", _wl_block74Bytes);
            // Names come from the searchName request parameter, so they pass through escapeHtml
            // before being written into the markup.
            out.print(escapeHtml(String.valueOf(searchBean.getSearchName())));
            _writeText(response, out, "\r\n                        ", _wl_block75Bytes);
} else { 
                          
            _writeText(response, out, "\r\n                          ", _wl_block76Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_VIEW_DETAILS1" )));
            _writeText(response, out, " ", _wl_block77Bytes);
            out.print(escapeHtml(String.valueOf(searchBean.getSearchName())));
            _writeText(response, out, "\r\n                        ", _wl_block78Bytes);
} 
                          
            _writeText(response, out, "\r\n                      </td>\r\n                    </tr>\r\n                    <tr>\r\n                      <TD valign=\"top\" height=\"50\">\r\n                        <table>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                        <table>\r\n                          <tr>\r\n                            <TD class=\"text_small_333333_bold\">\r\n                              ", _wl_block79Bytes);
            // Label of the view name field.
            out.print(String.valueOf(localizer.getMessage( "LABELS_VIEW_NAME1" )));
            _writeText(response, out, "\r\n                            </TD>\r\n                            <td>\r\n                              <input class=\"input_text\" type=\"text\" name=\"searchName\" size='50'\r\n                                     ", _wl_block80Bytes);
            // Only a new view lets the name be typed; existing views print disabled here, and
            // setAction clears that before submitting.
            out.print(String.valueOf( (isNewView) ? "" : "disabled" ));
            _writeText(response, out, "\r\n                                     value=\"", _wl_block81Bytes);
            // The escaped name fills the value attribute, so quotes in a name cannot end the
            // attribute early.
            out.print(escapeHtml(String.valueOf(searchBean.getSearchName())));
            _writeText(response, out, "\">\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                            </td>\r\n                            <td></td>\r\n                            <td></td>\r\n                          </tr>\r\n\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                              ", _wl_block82Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_SEARCH_FIELDS" )));
            _writeText(response, out, "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" class=\"text_small_333333_bold\">\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\">\r\n                              <table height=\"310\" width=\"400\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                                <tr>\r\n                                  <td valign=\"top\">\r\n\r\n                              <table>\r\n                                <tr>\r\n                                  <td colspan=5 height=5/>\r\n                                </tr>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ", _wl_block83Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_COMPONENTS_STAR" )));
            // Components label, with a star in its key name.
            _writeText(response, out, "\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"componentIds\" multiple=\"\" size=\"10\" ", _wl_block84Bytes);
            out.print(String.valueOf( disabled ));
            _writeText(response, out, "\r\n                                            onChange=\"servicesList.populate();\">\r\n                    ", _wl_block85Bytes);
    // Components stored as selected; each option's word below is either empty or "selected".
    String[] selectedComponentIds = searchBean.getSelectedComponentIds();
    List selectedComponents = Arrays.asList(selectedComponentIds);
    // Uses the same theComponentIds array that fed the script, so the select and the browser-side
    // list agree.
    for (int i=0; i<theComponentIds.length; i++) {
        theComponentId = theComponentIds[i];
        theComponentName = searchBean.getComponentName(theComponentId);
        String selected = "";
        // Membership is tested by exact id string.
        if (selectedComponents.contains(theComponentId)) selected = "selected";

            _writeText(response, out, "\r\n                                       <option VALUE=\"", _wl_block86Bytes);
            out.print( theComponentId );
            _writeText(response, out, "\" ", _wl_block87Bytes);
            out.print( selected );
            _writeText(response, out, " >", _wl_block88Bytes);
            // Component names are written as option text without passing through escapeHtml.
            out.print( theComponentName );
            _writeText(response, out, "\r\n                    ", _wl_block89Bytes);

    }

            // Closes the component select and prints the services label next.
            _writeText(response, out, "\r\n                                    </select>\r\n                                  </td>\r\n                                  <td width=\"15\"/>\r\n                                  <td class=\"text_small_black\" valign=\"top\">\r\n                                    ", _wl_block90Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_SERVICES_STAR" )));
            _writeText(response, out, "\r\n                                  </td>\r\n                                  <td>\r\n                                    <select NAME=\"serviceIds\" multiple=\"\" size=\"10\" ", _wl_block91Bytes);
            out.print(String.valueOf( disabled ));
            // Services get their options from the script, so nothing is looped over here.
            _writeText(response, out, ">\r\n                                      <SCRIPT LANGUAGE=\"JavaScript\">servicesList.printOptions()</SCRIPT>\r\n                                    </select>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                              <p>\r\n                              <span class=\"text_small_black\">", _wl_block92Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_TIME_FIELDS" )));
            _writeText(response, out, "</span>\r\n                              <table>\r\n", _wl_block93Bytes);

    // isRelativeTime is set here for the start time and recomputed below for the end time.
    boolean isRelativeTime;
    // An empty string means no start time is set, and its checkbox stays unchecked.
    String startTime = searchBean.getStartTime();
	String startMonth="";
	String startDay = "";
	String startYear = "";
	String startHour = "";
	String startMin ="";
    // A dash marks an absolute time in MM-dd-yyyy HH:mm form, and a value without one is a minute
    // offset such as "60". An empty value is also treated as relative, which selects no option.
    if (startTime.length() > 0 && startTime.indexOf("-") >= 0) {
        isRelativeTime = false;
        // The default delimiters split date from time at the space; then dashes and colons split
        // the parts, so "MM-dd-yyyy HH:mm" yields month, day, year, hour and minute in that order.
        // A value missing any part makes nextToken throw NoSuchElementException, which reaches
        // handlePageException.
        StringTokenizer strTok = new StringTokenizer(startTime);
        // The first token is the date and the second the time; the tokenizer never returns null,
        // so the null tests below only guard against empty values.
        String startDate = strTok.nextToken();
        String startTime1 = strTok.nextToken();
        if(startDate != null && startDate.length() >0)
        {
		// Dashes are dropped as delimiters, so the three tokens are the bare numbers.
		StringTokenizer strTokDate = new StringTokenizer(startDate,"-",false);
		startMonth = strTokDate.nextToken();
		startDay = strTokDate.nextToken();
		startYear = strTokDate.nextToken();
        }
		
		// The time part yields hour and minute; a seconds field, if present, is left unread.
		if(startTime1 != null && startTime1.length() > 0)
		{
		// Colons are dropped as delimiters.
		StringTokenizer strTokTime = new StringTokenizer(startTime1,":",false);
		startHour = strTokTime.nextToken();
		startMin = strTokTime.nextToken();
		}
	}
    else {
        // Offsets and empty values both take this branch.
        isRelativeTime = true;
    }

            // Opens the start checkbox tag, which is left open for the checked word.
            _writeText(response, out, "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"startTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ", _wl_block94Bytes);
            // The start checkbox is pre-checked for any stored start time, relative or absolute.
            out.print(String.valueOf( (startTime.length() > 0) ? "checked" : "" ));
            _writeText(response, out, ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ", _wl_block95Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_START_TIME" )));
            _writeText(response, out, "\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"startTime\" value=\"\"/>\r\n                              ", _wl_block96Bytes);
// Writable views get the offset select plus five editable part fields; read-only views show text
// and keep the value in hidden fields.
if (isWritable) { 
                                  
            _writeText(response, out, "\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\"> ", _wl_block97Bytes);
            // The select label precedes the list.
            out.print(String.valueOf(localizer.getMessage( "BTN_SELECT" )));
            _writeText(response, out, "\r\n                                    <select name=\"startTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"10\" ", _wl_block98Bytes);
            // An option is marked only for a relative start equal to its value; an absolute start
            // leaves the empty option chosen and fills the part fields instead.
            out.print(String.valueOf( (isRelativeTime && startTime.equals("10")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block99Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_10_MINUTES" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"60\" ", _wl_block100Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("60")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block101Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_HOUR" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"120\" ", _wl_block102Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("120")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block103Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_HOURS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"1440\" ", _wl_block104Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("1440")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block105Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_DAY" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"2880\" ", _wl_block106Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("2880")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block107Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_DAYS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"21600\" ", _wl_block108Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("21600")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block109Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_15_DAYS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"43200\" ", _wl_block110Bytes);
            out.print(String.valueOf( (isRelativeTime && startTime.equals("43200")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block111Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_30_DAYS" )));
            _writeText(response, out, "</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"startTimeText\" class=\"text_small_black\">", _wl_block112Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_OR_ENTER" )));
            // The hidden combined field is written with the full stored value for an absolute
            // time.
            _writeText(response, out, "\r\n                                    <!-- \r\n                                         Fix for bug :- 4689886\r\n                                         Changed the following text field to hidden as we are going to add individual text fields for\r\n                                          taking the month, day, year, hour and minute information from the user \r\n                                     -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"startTimeText\" size=22\r\n                                           value=\"", _wl_block113Bytes);
            // The combined field and the part fields are blank for relative times, so setAction
            // submits the selected offset rather than old text.
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startTime )));
            _writeText(response, out, "\"\r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n                                           <input class=\"input_text\" type=\"text\" name=\"startTimeText_Month\" size=\"2\" value=\"", _wl_block114Bytes);
            // Each part comes from the tokenizing above and is escaped like the other attribute
            // values.
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startMonth )));
            _writeText(response, out, "\" \r\n                                           onFocus='document.forms[0].startTimeSelection.value=\"\";'>\r\n\t\t\t\t\t   MM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Day\" size=\"2\"  value=\"", _wl_block115Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startDay )));
            _writeText(response, out, "\">\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Year\" size=\"4\"  value=\"", _wl_block116Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startYear )));
            _writeText(response, out, "\" >\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Hour\" size=\"2\"  value=\"", _wl_block117Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : startHour )));
            _writeText(response, out, "\" >\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"startTimeText_Min\" size=\"2\"  value=\"", _wl_block118Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" :startMin )));
            _writeText(response, out, "\">\r\n\t\t\t\t\tmm\r\n                                  </td>\r\n                              ", _wl_block119Bytes);
} else { 
                                  // A read-only relative start is shown as the label matching its
                                  // minute value; an unlisted value leaves the cell empty, while
                                  // the hidden field still holds the value.
                                  if (isRelativeTime) {
                                      // Stays empty when no listed offset matches, including an
                                      // empty start time.
                                      String display = "";
                                      // The value-to-label pairs are the same as in the writable
                                      // select's options.
                                      if (startTime.equals("10")) display = localizer.getMessage( "LABELS_10_MINUTES" );
                                      else if (startTime.equals("60")) display = localizer.getMessage( "LABELS_1_HOUR" );
                                      else if (startTime.equals("120")) display = localizer.getMessage( "LABELS_2_HOURS" );
                                      else if (startTime.equals("1440")) display = localizer.getMessage( "LABELS_1_DAY" );
                                      else if (startTime.equals("2880")) display = localizer.getMessage( "LABELS_2_DAYS" );
                                      else if (startTime.equals("21600")) display = localizer.getMessage( "LABELS_15_DAYS" );
                                      else if (startTime.equals("43200")) display = localizer.getMessage( "LABELS_30_DAYS" );
                                      
            // Opens the hidden startTimeSelection, whose value is the stored offset.
            _writeText(response, out, "\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"", _wl_block120Bytes);
            // The escaped offset keeps the same value on submit.
            out.print(escapeHtml(String.valueOf(startTime)));
            _writeText(response, out, "\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing Bug :- 4689886\r\n                                  -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"\">\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"\">\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    ", _wl_block121Bytes);
            out.print(String.valueOf(display));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block122Bytes);
                                  } else { 
            // The read-only absolute branch writes an empty startTimeSelection and the full time
            // in startTimeText.
            _writeText(response, out, "\r\n                                  <input name=\"startTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"startTimeText\" type=\"hidden\" value=\"", _wl_block123Bytes);
            // Full stored time in the hidden combined field.
            out.print(escapeHtml(String.valueOf(startTime)));
            _writeText(response, out, "\"/>\r\n                                  <!-- Added for fixing bug 4689886 -->\r\n                                  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Month\" size=\"2\"  value=\"", _wl_block124Bytes);
            out.print(escapeHtml(String.valueOf(startMonth)));
            _writeText(response, out, "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Day\" size=\"2\"  value=\"", _wl_block125Bytes);
            out.print(escapeHtml(String.valueOf(startDay)));
            _writeText(response, out, "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Year\" size=\"4\"  value=\"", _wl_block126Bytes);
            out.print(escapeHtml(String.valueOf(startYear)));
            _writeText(response, out, "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Hour\" size=\"2\"  value=\"", _wl_block127Bytes);
            out.print(escapeHtml(String.valueOf(startHour)));
            _writeText(response, out, "\" >\r\n\t\t\t\t  <input class=\"input_text\" type=\"hidden\" name=\"startTimeText_Min\" size=\"2\"  value=\"", _wl_block128Bytes);
            out.print(escapeHtml(String.valueOf(startMin)));
            _writeText(response, out, "\" >\r\n                                  <td colspan=\"2\" id=\"startTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n\t\t\t\t     Code changes for bug :- 4689886\r\n\t\t\t\t     The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ", _wl_block129Bytes);
		
			// Parses the stored absolute time with the same MM-dd-yyyy HH:mm pattern the client
			// builds. SimpleDateFormat is lenient by default, so a month of 13 rolls into the next
			// year instead of failing; text it cannot read throws ParseException, which reaches
			// handlePageException.
			DateFormat dateFmt = new SimpleDateFormat("MM-dd-yyyy HH:mm");
			// The parsed time uses the server's default time zone, not the zone stored on the
			// bean.
			Date date = dateFmt.parse(startTime);
			

            _writeText(response, out, "\r\n                                    ", _wl_block130Bytes);
            // The parsed time is shown in long date-time form for the Localizer's locale.
            out.print(String.valueOf( format_DateTime(date, DateFormat.LONG, localizer) ));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block131Bytes);
                                  } 
} 

            // Closes the start-time row.
            _writeText(response, out, "\r\n                                </tr>\r\n", _wl_block132Bytes);

    // The end time goes through the same dash test and split as the start time, and isRelativeTime
    // is reassigned for it.
    String endTime = searchBean.getEndTime();
	String endMonth= "";
	String endDay =  "";
	String endYear = "";
	String endHour = "";
	String endMin= "";
    // Same rule as for the start time: a dash means absolute, anything else, including empty,
    // means relative.
    if (endTime.length() > 0 && endTime.indexOf("-") >= 0) {
        isRelativeTime = false;
        // Same tokenizing and the same NoSuchElementException on a value missing a part.
        StringTokenizer strTok = new StringTokenizer(endTime);
        String endDate = strTok.nextToken();
        String endTime1 = strTok.nextToken();
        if(endDate != null && endDate.length() >0)
        {
		StringTokenizer strTokDate = new StringTokenizer(endDate,"-",false);
		endMonth = strTokDate.nextToken();
		endDay = strTokDate.nextToken();
		endYear = strTokDate.nextToken();
        }
		
	// Hour and minute come from the time part; seconds are ignored.
	if(endTime1 != null && endTime1.length() >0)
	{
		StringTokenizer strTokTime = new StringTokenizer(endTime1,":",false);
		endHour = strTokTime.nextToken();
		endMin = strTokTime.nextToken();
	}	


    }
    else {
        // Offsets, "0" and empty values take this branch.
        isRelativeTime = true;
    }

            _writeText(response, out, "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"endTime\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ", _wl_block133Bytes);
            // Pre-checked for any stored end time.
            out.print(String.valueOf( (endTime.length() > 0) ? "checked" : "" ));
            _writeText(response, out, ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ", _wl_block134Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_END_TIME" )));
            _writeText(response, out, "\r\n                                  </td>\r\n                                  <input type=\"hidden\" name=\"endTime\" value=\"\"/>\r\n                              ", _wl_block135Bytes);
// Same writable and read-only split as the start time.
if (isWritable) { 
                                  
            _writeText(response, out, "\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">", _wl_block136Bytes);
            out.print(String.valueOf(localizer.getMessage( "BTN_SELECT" )));
            _writeText(response, out, "\r\n                                    <select name=\"endTimeSelection\"\r\n                                            onChange=\"checkTimeParams(document.forms[0])\">\r\n                                      <option value=\"\"></option>\r\n                                      <option value=\"0\" ", _wl_block137Bytes);
            // The end list adds "0", shown as LABELS_NOW; the rest of its options match the start
            // list.
            out.print(String.valueOf( (isRelativeTime && endTime.equals("0")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block138Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_NOW" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"10\" ", _wl_block139Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("10")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block140Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_10_MINUTES" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"60\" ", _wl_block141Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("60")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block142Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_HOUR" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"120\" ", _wl_block143Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("120")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block144Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_HOURS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"1440\" ", _wl_block145Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("1440")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block146Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_DAY" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"2880\" ", _wl_block147Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("2880")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block148Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_DAYS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"21600\" ", _wl_block149Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("21600")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block150Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_15_DAYS" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"43200\" ", _wl_block151Bytes);
            out.print(String.valueOf( (isRelativeTime && endTime.equals("43200")) ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block152Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_30_DAYS" )));
            _writeText(response, out, "</option>\r\n                                    </select>\r\n                                  </td>\r\n                                  <td nowrap id=\"endTimeText\" class=\"text_small_black\">", _wl_block153Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_OR_ENTER" )));
            _writeText(response, out, "\r\n                                    <!--\r\n                                        Made the endTime text box hidded and added individual text boxes for taking the Month, day, year\r\n                                        hour and minute. Bug Fix :- 4689886\r\n                                    -->\r\n                                    <input class=\"input_text\" type=\"hidden\" name=\"endTimeText\" size=22 ", _wl_block154Bytes);
            // The writable branch prints disabled, which is always empty here, since isWritable is
            // true in this branch.
            out.print(String.valueOf( disabled ));
            _writeText(response, out, "\r\n                                           value=\"", _wl_block155Bytes);
            // Full time for an absolute end, blank for a relative one.
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endTime )));
            _writeText(response, out, "\"\r\n                                           onFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n                                     <input class=\"input_text\" type=\"text\" name=\"endTimeText_Month\" size=\"2\" value=\"", _wl_block156Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" :endMonth )));
            _writeText(response, out, "\"\r\n\t\t\t\t\tonFocus='document.forms[0].endTimeSelection.value=\"\";'>\r\n\t\t\t\t\tMM\r\n\t\t\t\t\t-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Day\" size=\"2\"  value=\"", _wl_block157Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endDay )));
            _writeText(response, out, "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tdd-\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Year\" size=\"4\"  value=\"", _wl_block158Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endYear )));
            _writeText(response, out, "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tyyyy\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Hour\" size=\"2\"  value=\"", _wl_block159Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endHour )));
            _writeText(response, out, "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tHH :\r\n\t\t\t\t\t<input class=\"input_text\" type=\"text\" name=\"endTimeText_Min\" size=\"2\"  value=\"", _wl_block160Bytes);
            out.print(escapeHtml(String.valueOf( (isRelativeTime) ? "" : endMin )));
            _writeText(response, out, "\"\r\n\t\t\t\t\t>\r\n\t\t\t\t\tmm \r\n                                  </td>\r\n                              ", _wl_block161Bytes);
} else { 
                                // Read-only end time, shown as an offset label or as a formatted
                                // date.
                                if (isRelativeTime) {
                                    String display = "";
                                    // "0" is checked first and maps to LABELS_NOW; an end offset
                                    // that is not listed leaves the text empty.
                                    if (endTime.equals("0")) display = localizer.getMessage( "LABELS_NOW" );
                                    else if (endTime.equals("10")) display = localizer.getMessage( "LABELS_10_MINUTES" );
                                    else if (endTime.equals("60")) display = localizer.getMessage( "LABELS_1_HOUR" );
                                    else if (endTime.equals("120")) display = localizer.getMessage( "LABELS_2_HOURS" );
                                    else if (endTime.equals("1440")) display = localizer.getMessage( "LABELS_1_DAY" );
                                    else if (endTime.equals("2880")) display = localizer.getMessage( "LABELS_2_DAYS" );
                                    else if (endTime.equals("21600")) display = localizer.getMessage( "LABELS_15_DAYS" );
                                    else if (endTime.equals("43200")) display = localizer.getMessage( "LABELS_30_DAYS" );
                                    
            // Keeps the offset in a hidden endTimeSelection for the next submit.
            _writeText(response, out, "\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"", _wl_block162Bytes);
            out.print(escapeHtml(String.valueOf(endTime)));
            _writeText(response, out, "\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"\"/>\r\n                                  <!--\r\n                                      Added for fixing bug :- 4689886\r\n                                  -->\r\n                                  <input type=\"hidden\" name=\"endTimeText_Month\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Day\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Year\" value=\"\">\r\n\t\t\t\t  <input type=\"hidden\" name=\"endTimeText_Hour\" value=\"\" >\r\n\t\t\t\t<input type=\"hidden\" name=\"endTimeText_Min\" value=\"\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    ", _wl_block163Bytes);
            out.print(String.valueOf(display));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block164Bytes);
                                } else { 
            // Read-only absolute end: an empty selection, and the full time in endTimeText.
            _writeText(response, out, "\r\n                                  <input name=\"endTimeSelection\" type=\"hidden\" value=\"\"/>\r\n                                  <input name=\"endTimeText\" type=\"hidden\" value=\"", _wl_block165Bytes);
            out.print(escapeHtml(String.valueOf(endTime)));
            _writeText(response, out, "\"/>\r\n                                <!--\r\n                                \tAdded for fixing bug :- 4689886\r\n                                -->\r\n                                 <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Month\" size=\"2\"  value=\"", _wl_block166Bytes);
            out.print(escapeHtml(String.valueOf(endMonth)));
            _writeText(response, out, "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Day\" size=\"2\"  value=\"", _wl_block167Bytes);
            out.print(escapeHtml(String.valueOf(endDay)));
            _writeText(response, out, "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Year\" size=\"4\"  value=\"", _wl_block168Bytes);
            out.print(escapeHtml(String.valueOf(endYear)));
            _writeText(response, out, "\">\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Hour\" size=\"2\"  value=\"", _wl_block169Bytes);
            out.print(escapeHtml(String.valueOf(endHour)));
            _writeText(response, out, "\" >\r\n\t\t\t\t <input class=\"input_text\" type=\"hidden\" name=\"endTimeText_Min\" size=\"2\"  value=\"", _wl_block170Bytes);
            out.print(escapeHtml(String.valueOf(endMin)));
            _writeText(response, out, "\" >\r\n                                  <td colspan=\"2\" id=\"endTimeText\" class=\"text_small_black\">\r\n                                    <!--\r\n                                       Code changes for bug :- 4689886\r\n                                       The following code will format the date according to the locale and display to the end user,\r\n                                    -->\r\n                                    ", _wl_block171Bytes);
			// Same pattern and same leniency as the start-time parse.
			DateFormat dateFmt = new SimpleDateFormat("MM-dd-yyyy HH:mm");
			Date date = dateFmt.parse(endTime);
			

            _writeText(response, out, "\r\n                                    ", _wl_block172Bytes);
            // Formatted the same way as the start time.
            out.print(String.valueOf(   format_DateTime(date, DateFormat.LONG, localizer) ));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block173Bytes);
                                } 
} 
                                  
            _writeText(response, out, "\r\n                                </tr>\r\n", _wl_block174Bytes);

    // The duration is stored as a minute value from the same set as the offsets.
    String duration = searchBean.getDuration();

            _writeText(response, out, "\r\n                                <tr>\r\n                                  <td>\r\n                                    <input type=\"checkbox\" name=\"inputParams\" value=\"duration\"\r\n                                           onClick=\"checkTimeParams(document.forms[0])\"\r\n                                           ", _wl_block175Bytes);
            // The checkbox is checked whenever a duration is stored.
            out.print(String.valueOf( (searchBean.getDuration().length() > 0) ? "checked" : "" ));
            _writeText(response, out, ">\r\n                                  </td>\r\n                                  <td nowrap class=\"text_small_black\">\r\n                                    ", _wl_block176Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_DURATION" )));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block177Bytes);
// Writable views get a select, read-only ones a label and a hidden input.
if (isWritable) { 
                                  
            _writeText(response, out, "\r\n                                  <td nowrap id=\"durationText\" class=\"text_small_black\" colspan=2>", _wl_block178Bytes);
            out.print(String.valueOf(localizer.getMessage( "BTN_SELECT" )));
            _writeText(response, out, "\r\n                                    <select name=\"duration\">\r\n                                      <option value=\"\" ", _wl_block179Bytes);
            // The empty option is selected when no duration is stored. Each other option compares
            // the stored value as a string, so "060" would select none.
            out.print(String.valueOf( duration.equals("") ? "selected" : "" ));
            _writeText(response, out, "></option>\r\n                                      <option value=\"10\" ", _wl_block180Bytes);
            out.print(String.valueOf( duration.equals("10") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block181Bytes);
            // Duration options use the label keys ending in 1, which differ from the keys used for
            // start and end offsets.
            out.print(String.valueOf(localizer.getMessage( "LABELS_10_MINUTES1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"60\" ", _wl_block182Bytes);
            out.print(String.valueOf( duration.equals("60") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block183Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_HOUR1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"120\" ", _wl_block184Bytes);
            out.print(String.valueOf( duration.equals("120") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block185Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_HOURS1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"1440\" ", _wl_block186Bytes);
            out.print(String.valueOf( duration.equals("1440") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block187Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_1_DAY1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"2880\" ", _wl_block188Bytes);
            out.print(String.valueOf( duration.equals("2880") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block189Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_2_DAYS1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"21600\" ", _wl_block190Bytes);
            out.print(String.valueOf( duration.equals("21600") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block191Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_15_DAYS1" )));
            _writeText(response, out, "</option>\r\n                                      <option value=\"43200\" ", _wl_block192Bytes);
            out.print(String.valueOf( duration.equals("43200") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block193Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_30_DAYS1" )));
            _writeText(response, out, "</option>\r\n                                    </select>\r\n                                  </td>\r\n                              ", _wl_block194Bytes);
} else { 
                                  // Read-only duration text stays empty for an unlisted or empty
                                  // value.
                                  String display = "";
                                  // Same value-to-key pairs as the writable options.
                                  if (duration.equals("10")) display = localizer.getMessage( "LABELS_10_MINUTES1" );
                                  else if (duration.equals("60")) display = localizer.getMessage( "LABELS_1_HOUR1" );
                                  else if (duration.equals("120")) display = localizer.getMessage( "LABELS_2_HOURS1" );
                                  else if (duration.equals("1440")) display = localizer.getMessage( "LABELS_1_DAY1" );
                                  else if (duration.equals("2880")) display = localizer.getMessage( "LABELS_2_DAYS1" );
                                  else if (duration.equals("21600")) display = localizer.getMessage( "LABELS_15_DAYS1" );
                                  else if (duration.equals("43200")) display = localizer.getMessage( "LABELS_30_DAYS1" );
                                  
            // The hidden input keeps the stored duration for the next submit.
            _writeText(response, out, "\r\n                                  <input name=\"duration\" type=\"hidden\" value=\"", _wl_block195Bytes);
            out.print(escapeHtml(String.valueOf(duration)));
            _writeText(response, out, "\"/>\r\n                                  <td id=\"durationText\" class=\"text_small_black\" colspan=2>\r\n                                    ", _wl_block196Bytes);
            out.print(String.valueOf(display));
            _writeText(response, out, "\r\n                                  </td>\r\n                              ", _wl_block197Bytes);
} 
                                  
            _writeText(response, out, "\r\n                                </tr>\r\n                              </table>\r\n\r\n", _wl_block198Bytes);

    // Time-zone string compared against the option values below.
    String timezone = searchBean.getTimeZone();

            _writeText(response, out, "\r\n                              <p>\r\n                              <table>\r\n                                <tr>\r\n                                  <td class=\"text_small_black\">\r\n                                    ", _wl_block199Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_CALC_TIME_FLDS_IN_TIMEZONE" )));
            _writeText(response, out, "\r\n                              ", _wl_block200Bytes);
// Writable views get the zone select; read-only ones get only text.
if (isWritable) { 
                                      
            _writeText(response, out, "\r\n                                         <select name=\"timeZone\">\r\n                                                <option value=\"GMT-8:00\" ", _wl_block201Bytes);
            // An exact string comparison selects the matching zone. For a stored zone outside
            // these eight, none is marked, and the browser then submits the first option.
            out.print(String.valueOf( timezone.equals("GMT-8:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block202Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_PACIFIC_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT-7:00\" ", _wl_block203Bytes);
            out.print(String.valueOf( timezone.equals("GMT-7:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block204Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_MOUNTAIN_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT-6:00\" ", _wl_block205Bytes);
            out.print(String.valueOf( timezone.equals("GMT-6:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block206Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_CENTRAL_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT-5:00\" ", _wl_block207Bytes);
            out.print(String.valueOf( timezone.equals("GMT-5:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block208Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_EASTERN_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT-4:00\" ", _wl_block209Bytes);
            out.print(String.valueOf( timezone.equals("GMT-4:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block210Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_ATLANTIC_STANDARD_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT\" ", _wl_block211Bytes);
            out.print(String.valueOf( timezone.equals("GMT") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block212Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_GREENWICH_MEAN_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT+1:00\" ", _wl_block213Bytes);
            out.print(String.valueOf( timezone.equals("GMT+1:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block214Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_CENTRAL_EUROPEAN_TIME" )));
            _writeText(response, out, "</option>\r\n                                                <option value=\"GMT+2:00\" ", _wl_block215Bytes);
            out.print(String.valueOf( timezone.equals("GMT+2:00") ? "selected" : "" ));
            _writeText(response, out, ">", _wl_block216Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_EASTERN_EUROPEAN_TIME" )));
            _writeText(response, out, "</option>\r\n                                         </select>\r\n                                    \r\n                              ", _wl_block217Bytes);
} else { 
                                  // A read-only zone is shown as the label for a known value, and
                                  // as nothing otherwise. No hidden timeZone input is written, so
                                  // the bean keeps its zone because an absent parameter leaves it
                                  // unchanged.
                                  String display = "";
                                  // Same value-to-label pairs as the writable options.
                                  if (timezone.equals("GMT-8:00")) display = localizer.getMessage( "LABELS_PACIFIC_STANDARD_TIME" );
                                  else if (timezone.equals("GMT-7:00")) display = localizer.getMessage( "LABELS_MOUNTAIN_STANDARD_TIME" );
                                  else if (timezone.equals("GMT-6:00")) display = localizer.getMessage( "LABELS_CENTRAL_STANDARD_TIME" );
                                  else if (timezone.equals("GMT-5:00")) display = localizer.getMessage( "LABELS_EASTERN_STANDARD_TIME" );
                                  else if (timezone.equals("GMT-4:00")) display = localizer.getMessage( "LABELS_ATLANTIC_STANDARD_TIME" );
                                  else if (timezone.equals("GMT")) display = localizer.getMessage( "LABELS_GREENWICH_MEAN_TIME" );
                                  else if (timezone.equals("GMT+1:00")) display = localizer.getMessage( "LABELS_CENTRAL_EUROPEAN_TIME" );
                                  else if (timezone.equals("GMT+2:00")) display = localizer.getMessage( "LABELS_EASTERN_EUROPEAN_TIME" );
                                  
            _writeText(response, out, "\r\n                                    ", _wl_block218Bytes);
            out.print(String.valueOf(display));
            _writeText(response, out, "\r\n                              ", _wl_block219Bytes);
} 
                                  
            _writeText(response, out, "\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\" width=20>\r\n                            </td>\r\n                            <td align=\"left\" valign=\"top\">\r\n\r\n                        \r\n\r\n                        <table>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              ", _wl_block220Bytes);
            // Label of the right-hand display-field column.
            out.print(String.valueOf(localizer.getMessage( "LABELS_DISPLAY_FIELDS" )));
            _writeText(response, out, "\r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"agginvocation\" ", _wl_block221Bytes);
            // Read-only views disable both radios.
            out.print(String.valueOf( disabled ));
            _writeText(response, out, "\r\n                                     onClick=\"javascript:enableForAggregatedResults(document.forms[0])\"\r\n                                     ", _wl_block222Bytes);
            // Exactly one radio is pre-checked, from isAtomicQuery, matching the enable function
            // that init() calls.
            out.print(String.valueOf( (searchBean.isAtomicQuery()) ? "" : "checked" ));
            _writeText(response, out, " >", _wl_block223Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_AGGREGATED" )));
            _writeText(response, out, "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td height=\"25\" nowrap class=\"text_small_333333_bold\">\r\n                              \r\n                            </td>\r\n                            <td class=\"text_small_black\">\r\n                              <input type=\"radio\" name=\"measurementType\" value=\"invocation\" ", _wl_block224Bytes);
            out.print(String.valueOf( disabled ));
            _writeText(response, out, "\r\n                                     onClick=\"javascript:enableForAtomicResults(document.forms[0])\"\r\n                                     ", _wl_block225Bytes);
            // The atomic radio is checked when the query is atomic; the aggregated radio gets the
            // opposite test.
            out.print(String.valueOf( (searchBean.isAtomicQuery()) ? "checked" : "" ));
            _writeText(response, out, " >", _wl_block226Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_ATOMIC" )));
            _writeText(response, out, "\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td valign=\"top\" colspan=\"3\">\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"aggResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ", _wl_block227Bytes);

    String theName;
    String[] theNames;

    // theNames holds every aggregated column, read from the bean's AGG_RESULT_COLUMN_NAMES.
    theNames = searchBean.AGG_RESULT_COLUMN_NAMES;
    // Selected aggregated columns, matched by name against theNames below.
    String[] resultColumnNames = searchBean.getAggResultColumnNames();
    // A list view, so contains() can test each name.
    List selectedAggResults = Arrays.asList(resultColumnNames);

            _writeText(response, out, "\r\n                                    <table id=\"aggResultText\" >\r\n\r\n                ", _wl_block228Bytes);

    // One row per aggregated column, in array order, so the index i matches the enable function's
    // loop bound.
    for (int i=0; i<theNames.length; i++) {
        theName = theNames[i];
        // A column is pre-checked when its name is among the selected names.
        String checked = selectedAggResults.contains(theName) ? "checked" : "";
        // The label key is MSG_ plus the upper-cased name with spaces as underscores, so "Avg
        // Time" gives "MSG_AVG_TIME". Upper-casing before or after the replace gives the same key.
        String rcName = "MSG_" + theName.toUpperCase().replace(' ','_');
        // The key is replaced by its localized text.
        rcName = localizer.getMessage(rcName);

            _writeText(response, out, "\r\n                                      <tr>\r\n                                        <td width=20><span id=\"aggResultColumns\"><input type=\"checkbox\" name=\"aggResultColumns\" value=\"", _wl_block229Bytes);
            // The checkbox value is the index i in AGG_RESULT_COLUMN_NAMES, so submitted
            // aggResultColumns values are index strings such as "0" or "3" that refer to positions
            // in that array.
            out.print(String.valueOf( i ));
            _writeText(response, out, "\" ", _wl_block230Bytes);
            out.print(String.valueOf( checked ));
            _writeText(response, out, " ></span></td>\r\n                                        <td class=\"text_small_black\">", _wl_block231Bytes);
            out.print(String.valueOf( rcName ));
            _writeText(response, out, "</td>\r\n                                      </tr>\r\n                ", _wl_block232Bytes);
    }

            // Closes the aggregated box and opens the atomic one.
            _writeText(response, out, "\r\n\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                              <table height=\"310\" width=\"250\" cellspacing=\"0\" cellpadding=\"3\"\r\n                                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n                                   id=\"atomicResultText\" >\r\n                                <tr>\r\n                                  <td valign=\"top\" class=\"text_small_black\">\r\n        ", _wl_block233Bytes);

    // The same array, selection and label scheme as above, now for atomic columns.
    theNames = searchBean.ATOMIC_RESULT_COLUMN_NAMES;
    resultColumnNames = searchBean.getAtomicResultColumnNames();
    List selectedAtomicResults = Arrays.asList(resultColumnNames);

            _writeText(response, out, "\r\n                                    <table id=\"atomicResultText\" >\r\n                ", _wl_block234Bytes);

    for (int i=0; i<theNames.length; i++) {
        theName = theNames[i];
        // Pre-checked by name membership, as for the aggregated columns.
        String checked = selectedAtomicResults.contains(theName) ? "checked" : "";
        
        String rcName = "MSG_" + theName.toUpperCase().replace(' ','_');
        rcName = localizer.getMessage(rcName);

            _writeText(response, out, "\r\n                                      <tr>\r\n                                        <td width=20><span id=\"atomicResultColumns\"><input type=\"checkbox\" name=\"atomicResultColumns\" value=\"", _wl_block235Bytes);
            // Index value, as for the aggregated boxes.
            out.print(String.valueOf( i ));
            _writeText(response, out, "\" ", _wl_block236Bytes);
            out.print(String.valueOf( checked ));
            _writeText(response, out, " ></span></td>\r\n                                        <td class=\"text_small_black\">", _wl_block237Bytes);
            out.print(String.valueOf( rcName ));
            _writeText(response, out, "</td>\r\n                                      </tr>\r\n                ", _wl_block238Bytes);
    }

            // Closes the column tables and writes the hidden inputParams entries 3 and 4.
            _writeText(response, out, "\r\n                                    </table>\r\n                                  </td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"componentIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"serviceIds\"/>\r\n                  <input type=\"hidden\" name=\"inputParams\" value=\"", _wl_block239Bytes);
            // Fills inputParams[5] with the column set that matches the stored query type; the
            // enable functions rewrite it when the radio changes.
            out.print(String.valueOf(searchBean.isAtomicQuery() ? "atomicResultColumns" : "aggResultColumns"));
            _writeText(response, out, "\"/>\r\n\r\n                  <p>\r\n                  <input class=\"input_button\" type=\"hidden\" name=\"theAction\" value=\"\"/>\r\n                  ", _wl_block240Bytes);
// Save appears only on writable views.
if (isWritable) { 
                  
            _writeText(response, out, "\r\n                  <input class=\"input_button\" type=\"button\" value=\"", _wl_block241Bytes);
            out.print(String.valueOf(localizer.getMessage( "BTN_SAVE" )));
            _writeText(response, out, "\" onClick=\"setAction(document.forms[0], 'Save', 'SearchList.jsp')\"/>\r\n                  ", _wl_block242Bytes);
} 
                  
            _writeText(response, out, "\r\n                  <input class=\"input_button\" type=\"button\" value=\"", _wl_block243Bytes);
            // The second button reads Cancel on a writable view and OK on a read-only one. Both
            // post the list action to SearchList.jsp without validation.
            out.print(String.valueOf((isWritable) ? localizer.getMessage( "BTN_CANCEL" ) : localizer.getMessage( "BTN_OK" )));
            _writeText(response, out, "\" onClick=\"setAction(document.forms[0],'list', 'SearchList.jsp')\"/>\r\n                  ", _wl_block244Bytes);
// Run appears for every view except a new one, and on a read-only view it is the only action that
// validates.
if (!isNewView) { 
                  
            _writeText(response, out, "\r\n                  <input class=\"input_button\" type=\"button\" value=\"", _wl_block245Bytes);
            out.print(String.valueOf(localizer.getMessage( "LABELS_RUN" )));
            _writeText(response, out, "\" onClick=\"setAction(document.forms[0],'Run', 'SearchResults.jsp')\"/>\r\n                  ", _wl_block246Bytes);
} 
                  
            // The last block closes the document; every write above goes out in page order, so
            // moving a write call moves its text on the page.
            _writeText(response, out, "\r\n                </td>\r\n              </tr>\r\n</FORM>\r\n\r\n            </table>\r\n<!--End Table for Test Listing-->\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n", _wl_block247Bytes);
        }
        catch (Throwable t) {
            // We need to pop our out to the one than err's out
            for (;out!=null && out!=originalOut;out = pageContext.popBody());
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }

    // Byte forms of the text blocks that _jspService writes with their text inline.
    private static final byte[] _wl_block57Bytes = _getBytes(") {\r\n        form.inputParams[0].disabled = true;\r\n        form.inputParams[1].disabled = true;\r\n        form.inputParams[2].disabled = true;\r\n        //form.startTimeText.disabled = true;\r\n        /*\r\n        * Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = true\r\n\tform.startTimeText_Day.disabled = true\r\n\tform.startTimeText_Year.disabled = true\r\n\tform.startTimeText_Hour.disabled = true\r\n\tform.startTimeText_Min.disabled = true\r\n        //form.endTimeText.disabled = true;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = true\r\n\tform.endTimeText_Day.disabled = true\r\n\tform.endTimeText_Year.disabled = true\r\n\tform.endTimeText_Hour.disabled = true\r\n\tform.endTimeText_Min.disabled = true\r\n        \r\n        form.duration.disabled = true;\r\n        form.startTimeSelection.disabled = true;\r\n        form.endTimeSelection.disabled = true;\r\n        return;\r\n    }\r\n\r\n    if ((form.inputParams[0].checked && form.inputParams[1].checked) ||\r\n        (!form.inputParams[0].checked && !form.inputParams[1].checked)){\r\n        form.duration.value = \"\";\r\n        form.inputParams[2].checked = false;\r\n        form.inputParams[2].disabled = true;\r\n        form.duration.disabled = true;\r\n    }\r\n    else {\r\n        form.inputParams[2].disabled = false;\r\n        form.duration.disabled = false;\r\n    }\r\n\r\n    if (form.inputParams[0].checked && form.inputParams[2].checked)\r\n        form.inputParams[1].disabled = true;\r\n    else\r\n        form.inputParams[1].disabled = false;\r\n\r\n    if (form.inputParams[1].checked && form.inputParams[2].checked)\r\n        form.inputParams[0].disabled = true;\r\n    else\r\n        form.inputParams[0].disabled = false;\r\n\r\n    if (!form.inputParams[0].checked) {\r\n        form.startTimeText.value = \"\";\r\n        form.startTimeSelection.value = \"\";\r\n    }\r\n    else if (form.startTimeSelection.value == \"\") {\r\n       // if (form.startTimeText.value == \"\")\r\n       \t\t\t//form.startTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n       \t/*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n       \tif (form.startTimeText_Month.value == \"\")\r\n\t{\r\n\t\t //form.startTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n\t\tform.startTimeText_Month.value = \"MM\"\r\n\t\tform.startTimeText_Day.value = \"dd\"\r\n\t\tform.startTimeText_Year.value = \"yyyy\"\r\n\t\tform.startTimeText_Hour.value = \"HH\"\r\n\t\tform.startTimeText_Min.value = \"mm\"\r\n\t}\r\n            \r\n    }\r\n    else\r\n        form.startTimeText.value = \"\";\r\n\r\n    if (!form.inputParams[1].checked) {\r\n        form.endTimeText.value = \"\";\r\n        form.endTimeSelection.value = \"\";\r\n    }\r\n    else if (form.endTimeSelection.value == \"\") {\r\n        //if (form.endTimeText.value == \"\")\r\n        //    form.endTimeText.value = \"MM-dd-yyyy HH:mm\";\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        if (form.endTimeText_Month.value == \"\")\r\n\t{\r\n    \t\tform.endTimeText_Month.value = \"MM\"\r\n\t\tform.endTimeText_Day.value = \"dd\"\r\n\t\tform.endTimeText_Year.value = \"yyyy\"\r\n\t\tform.endTimeText_Hour.value = \"HH\"\r\n\t\tform.endTimeText_Min.value = \"mm\"\r\n\r\n\t}\r\n    }\r\n    else\r\n        form.endTimeText.value = \"\";\r\n\r\n    if (!form.inputParams[2].checked)\r\n        form.duration.value = \"\";\r\n    else if (form.duration.value == \"\")\r\n        form.duration.value = \"60\";\r\n\r\n    if (form.inputParams[0].checked) {\r\n        //form.startTimeText.disabled = false;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = false\r\n\tform.startTimeText_Day.disabled = false\r\n\tform.startTimeText_Year.disabled = false\r\n\tform.startTimeText_Hour.disabled = false\r\n\tform.startTimeText_Min.disabled = false\r\n        form.startTimeSelection.disabled = false;\r\n        //setFgColor('startTimeText', 'black');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('startTimeText_Month', 'black');\r\n        setFgColor('startTimeText_Day', 'black');\r\n        setFgColor('startTimeText_Year', 'black');\r\n        setFgColor('startTimeText_Hour', 'black');\r\n        setFgColor('startTimeText_Min', 'black');\r\n    }\r\n    else {\r\n        //form.startTimeText.disabled = true;\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.startTimeText_Month.disabled = true\r\n\tform.startTimeText_Day.disabled = true\r\n\tform.startTimeText_Year.disabled = true\r\n\tform.startTimeText_Hour.disabled = true\r\n\tform.startTimeText_Min.disabled = true\r\n        form.startTimeSelection.disabled = true;\r\n        //setFgColor('startTimeText', 'lightgrey');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('startTimeText_Month', 'lightgrey');\r\n        setFgColor('startTimeText_Day', 'lightgrey');\r\n        setFgColor('startTimeText_Year', 'lightgrey');\r\n        setFgColor('startTimeText_Hour', 'lightgrey');\r\n        setFgColor('startTimeText_Min', 'lightgrey');\r\n    }\r\n\r\n    if (form.inputParams[1].checked) {\r\n        //form.endTimeText.disabled = false;\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = false\r\n\tform.endTimeText_Day.disabled = false\r\n\tform.endTimeText_Year.disabled = false\r\n\tform.endTimeText_Hour.disabled = false\r\n\tform.endTimeText_Min.disabled = false\t\r\n\t\r\n        form.endTimeSelection.disabled = false;\r\n        //setFgColor('endTimeText', 'black');\r\n         /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        setFgColor('endTimeText_Month', 'black');\r\n        setFgColor('endTimeText_Day', 'black');\r\n        setFgColor('endTimeText_Year', 'black');\r\n        setFgColor('endTimeText_Hour', 'black');\r\n        setFgColor('endTimeText_Min', 'black');\r\n    }\r\n    else {\r\n        //form.endTimeText.disabled = true;\r\n        /*\r\n\t* Added to fix bug :- 4689886\r\n        */\r\n        form.endTimeText_Month.disabled = true\r\n\tform.endTimeText_Day.disabled = true\r\n\tform.endTimeText_Year.disabled = true\r\n\tform.endTimeText_Hour.disabled = true\r\n\tform.endTimeText_Min.disabled = true\t\r\n        form.endTimeSelection.disabled = true;\r\n        //setFgColor('endTimeText', 'lightgrey');\r\n        setFgColor('endTimeText_Month', 'lightgrey');\r\n        setFgColor('endTimeText_Day', 'lightgrey');\r\n        setFgColor('endTimeText_Year', 'lightgrey'); \r\n        setFgColor('endTimeText_Hour', 'lightgrey');\r\n        setFgColor('endTimeText_Min', 'lightgrey');\r\n    }\r\n\r\n    if (form.inputParams[2].checked) {\r\n        form.duration.disabled = false;\r\n        setFgColor('durationText', 'black');\r\n    }\r\n    else {\r\n        form.duration.disabled = true;\r\n        setFgColor('durationText', 'lightgrey');\r\n    }\r\n}\r\nfunction validate (form) {\r\n    if (trim(form.searchName.value) == \"\") {\r\n        alert(\"");
    /**
     * Byte form of the text after the missing-name alert. It starts formatMessage with an escaped
     * newline, so the date-format hint appears on its own line in the alerts.
     */
    private static final byte[] _wl_block58Bytes = _getBytes("\");\r\n        return false;\r\n    }\r\n\r\n    var formatMessage = \"\\n");
    /**
     * Byte form of the text that checks the typed start time when no offset is selected.
     */
    private static final byte[] _wl_block59Bytes = _getBytes("\"\r\n    if (form.inputParams[0].checked && form.startTimeSelection.value == \"\") {\r\n        var ok = checkTime(form.startTimeText.value);\r\n        if (!ok) {\r\n            alert(\"");
    /**
     * Byte form of the end-time check, which mirrors the start-time one.
     */
    private static final byte[] _wl_block60Bytes = _getBytes("\"+formatMessage);\r\n            return false;\r\n        }\r\n    }\r\n    if (form.inputParams[1].checked && form.endTimeSelection.value == \"\") {\r\n        var ok = checkTime(form.endTimeText.value);\r\n        if (!ok) {\r\n            alert(\"");
    /**
     * Byte form of the text that requires a duration value when its box is checked.
     */
    private static final byte[] _wl_block61Bytes = _getBytes("\"+formatMessage);\r\n            return false;\r\n        }\r\n    }\r\n    if (form.inputParams[2].checked) {\r\n        if (form.duration.value == \"\") {\r\n            alert(\"");
    /**
     * Byte form of the text that finds the checked measurementType and requires one column box in
     * that set.
     */
    private static final byte[] _wl_block62Bytes = _getBytes("\");\r\n            return false;\r\n        }\r\n    }\r\n\r\n    var isAggInvocationSelected = false;\r\n    if(form.measurementType[0].checked == true) {\r\n        if(form.measurementType[0].value == \"agginvocation\") isAggInvocationSelected = true;\r\n    } else if(form.measurementType[1].checked == true) {\r\n        if(form.measurementType[1].value == \"agginvocation\") isAggInvocationSelected = true;    \r\n    }\r\n\r\n    var result;\r\n    if(isAggInvocationSelected) result = checkAtleastOneSelected(form.aggResultColumns);\r\n    else result = checkAtleastOneSelected(form.atomicResultColumns);\r\n    if(result == false) {\r\n        alert(\"");
    /**
     * Byte form of the large script block that ends validate(), defines the helper functions and
     * starts the title. It must stay identical to the text passed at the _jspService call that
     * writes it.
     */
    private static final byte[] _wl_block63Bytes = _getBytes("\");\r\n        return false;\r\n    } \r\n    \r\n    return true;\r\n}\r\n\r\n\r\nfunction checkAtleastOneSelected(myelement) {\r\n    var result = false;\r\n    \r\n    for(var i=0; i< myelement.length; i++) {\r\n      if(myelement[i].checked) {\r\n          result = true;\r\n          break;\r\n      }\r\n    }\r\n    return result;\r\n    \r\n}\r\n\r\nfunction checkTime(token) {\r\n    token = trim(token);\r\n    var ok = /^([0]?[1-9]|[1][0-2])(-[0-2]?[0-9]|-[3][01])(-[0-9][0-9][0-9][0-9])( [01]?[0-9]| [2][0-3])(:[0-5][0-9])?(:[0-5][0-9])?$/.test(token);\r\n    return ok;\r\n}\r\nfunction trim(inputString) {\r\n   // Removes leading and trailing spaces from the passed string. If something besides\r\n   // a string is passed in (null, custom object, etc.) then return the input.\r\n   if (typeof inputString != \"string\") { return inputString; }\r\n   var retValue = inputString;\r\n   var ch = retValue.substring(0, 1);\r\n   while (ch == \" \") { // Check for spaces at the beginning of the string\r\n      retValue = retValue.substring(1, retValue.length);\r\n      ch = retValue.substring(0, 1);\r\n   }\r\n   ch = retValue.substring(retValue.length-1, retValue.length);\r\n   while (ch == \" \") { // Check for spaces at the end of the string\r\n      retValue = retValue.substring(0, retValue.length-1);\r\n      ch = retValue.substring(retValue.length-1, retValue.length);\r\n   }\r\n   return retValue; // Return the trimmed string back to the user\r\n} // Ends the \"trim\" function\r\n\r\nfunction setAction(form, action, url) {\r\n    form.theAction.value = action;\r\n    if (action == \"Save\" || action == \"Run\") {\r\n\t //if(form.startTimeText_Month != null && form.startTimeText_Month.value != \"\"){\r\n\tif(form.startTimeText_Month.value != \"\"){\t \r\n\t\t\t/*\r\n\t\t\t*  The following code sets the value of the startTimeText by retrieving the \r\n\t\t\t* individual values in the startTimeText_Month, etc fileds. We had to also add a\r\n\t\t\t* check like startTimeText_Value == MM-dd-yyyy HH:mm \r\n\t\t\t* in order to avoid the Date Parsing errors.\r\n\t\t\t*/\r\n\t\t\tvar startTimeText_Value = \"\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Month.value;\r\n\t\t\tstartTimeText_Value += \"-\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Day.value;\r\n\t\t\tstartTimeText_Value += \"-\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Year.value;\r\n\t\t\tstartTimeText_Value += \" \";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Hour.value;\t\r\n\t\t\tstartTimeText_Value += \":\";\r\n\t\t\tstartTimeText_Value += form.startTimeText_Min.value;\r\n\t\t\t//alert(\"startTimeText_Value IS \" + startTimeText_Value);\r\n\t\t\tif(startTimeText_Value == \"MM-dd-yyyy HH:mm\")\r\n\t\t\t\tstartTimeText_Value = \"\";\r\n\r\n\t\t\tform.startTimeText.value = startTimeText_Value;\r\n\t\t}else\r\n\t\t\tform.startTimeText.value = \"\";\r\n\t\t//if(form.endTimeText_Month != null && form.endTimeText_Month.value != \"\"){\r\n\t\tif(form.endTimeText_Month.value != \"\"){\r\n\t\t\tvar endTimeText_Value = \"\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Month.value;\r\n\t\t    endTimeText_Value += \"-\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Day.value;\r\n\t\t\tendTimeText_Value += \"-\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Year.value;\r\n\t\t\tendTimeText_Value += \" \";\r\n\t\t\tendTimeText_Value += form.endTimeText_Hour.value;\t\r\n\t\t\tendTimeText_Value += \":\";\r\n\t\t\tendTimeText_Value += form.endTimeText_Min.value;\r\n\t\t\t//alert(\"endTimeText_Value IS \" + endTimeText_Value);\r\n\t\t\tif(endTimeText_Value == \"MM-dd-yyyy HH:mm\")\r\n\t\t\t\t\tendTimeText_Value = \"\";\r\n\r\n\t\t\tform.endTimeText.value = endTimeText_Value;\r\n\t\t}else\r\n\t\tform.endTimeText.value = \"\";\r\n\t    \r\n        if (validate(form)) {\r\n        \tform.searchName.disabled = false;\r\n            form.action = url;\r\n            if (form.startTimeText.value.length > 0)\r\n                form.startTime.value = form.startTimeText.value;\r\n            else if (form.startTimeSelection.value.length > 0)\r\n                form.startTime.value = form.startTimeSelection.value;\r\n            if (form.endTimeText.value.length > 0)\r\n                form.endTime.value = form.endTimeText.value;\r\n            else if (form.endTimeSelection.value.length > 0)\r\n                form.endTime.value = form.endTimeSelection.value;\r\n            form.submit();\r\n            return true;\r\n        }\r\n        else\r\n            return false;\r\n    }\r\n    else {\r\n        form.action = url;\r\n        form.submit();\r\n        return true;\r\n    }\r\n}\r\n\r\nfunction setFgColor (section, color) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    if (cells.length > 0) {\r\n        var i;\r\n        for (i=0; i<cells.length; i++)\r\n            cells[i].style.color = color;\r\n    }\r\n    else\r\n        cells.style.color = color;\r\n}\r\n\r\nfunction setBgColor (section, color) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    if (cells.length > 0) {\r\n        var i;\r\n        for (i=0; i<cells.length; i++)\r\n            cells[i].bgColor = color;\r\n    }\r\n    else\r\n        cells.bgColor = color;\r\n}\r\n\r\nfunction elemDisplay (section, displayValue) {\r\n    var cells;\r\n    if (document.all)\r\n        cells = eval(\"document.all.\"+section);\r\n    else if (document.getElementById)\r\n        cells = document.getElementById(section);\r\n    else if (document.layers)\r\n        cells = eval(\"document.\"+section);\r\n\r\n    var i;\r\n    for (i=0; i<cells.length; i++)\r\n        cells[i].style.display = displayValue; //either 'none' or 'block'\r\n}\r\n\r\n</SCRIPT>\r\n</style>\r\n<title>\r\n");
    /**
     * Byte form of the close of the title and head.
     */
    private static final byte[] _wl_block64Bytes = _getBytes("\r\n</title>\r\n</head>\r\n\r\n");
    /**
     * Byte form of the body start: the onLoad call to init(), the bordered layout table, and the
     * opening of the breadcrumb link to Snapshot.jsp with all=reset.
     */
    private static final byte[] _wl_block65Bytes = _getBytes("\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"init()\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"Snapshot.jsp?all=reset\">");
    /**
     * Byte form of the breadcrumb separator written between the two labels.
     */
    private static final byte[] _wl_block66Bytes = _getBytes("</A>&nbsp;&gt;&nbsp;");
    /**
     * Byte form of the text that opens the headline cell.
     */
    private static final byte[] _wl_block67Bytes = _getBytes("\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
    /**
     * Ends inside the first argument of the openBrWindow call; the context path printed next and
     * _wl_block69 complete the help URL with cid=CreateViews.
     */
    private static final byte[] _wl_block68Bytes = _getBytes("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
    /**
     * Byte form of the end of the help link's onClick, which sets the window name, scrollbars and
     * size before the help label.
     */
    private static final byte[] _wl_block69Bytes = _getBytes("/help/OMHelp.jsp?cid=CreateViews','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
}
