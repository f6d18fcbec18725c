/*
 * Renders a form for naming the current policy of the session's policy set. When the form posts
 * back a non-blank policyName, the trimmed name is set on that policy, the set is saved and the
 * user is redirected. _jspService is the single request path: it writes fixed text blocks in order
 * through _writeText and prints localized messages, locale-specific resource paths from rewriteURL
 * and getMsgCatalogURL, and values from session beans between them. Before rendering the form it
 * checks login state against the server configuration's JSSO and session-timeout settings, and may
 * create an SSO token and rebuild the SessionUser. The HTTP session holds the shared state across
 * requests: sessionUser, agentBean, policySetBean, the token, the screen-flow value and the
 * new-policy marker.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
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
 * The container calls the staleness methods to learn whether the page or its included resources
 * changed, and calls _jspService once per request.
 */
public final class __AddPolicy extends JspBase
   implements weblogic.servlet.jsp.StaleIndicator
{
   /**
    * Formats the date with an Oracle date-time formatter built from dateStyle and the Localizer's
    * locale, so the output follows the user's locale rather than the server default.
    */
   String format_DateTime(java.util.Date date, int dateStyle, Localizer I18NM)
   {
      OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale() );
      return dateFormat.format(date);
   }






   /**
    * Arguments fill the {0}, {1} placeholders by index, so "Save {0}" with {"P1"} gives "Save P1".
    * A null globalizedMsg fails at the first replaceAll with a NullPointerException.
    */
   public String format(String globalizedMsg, Object[] arguments) {


         // MessageFormat treats a single quote as the start of quoted text, so "Don't save {0}"
         // would come out as "Dont save {0}" with the argument never filled in. Hiding apostrophes
         // as &apos; keeps them literal, and line 67 turns them back.
         globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
         String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
         // This undoes line 65, so the caller gets plain apostrophes. Any &apos; that was already
         // in the message also comes back as a plain apostrophe.
         globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
         return globalizedCompoundMessage;
   }




   /**
    * Looks for a locale-specific copy of a web resource by inserting a locale folder between the
    * parent path and the file name, and returns the first candidate the servlet context can find.
    * Example for en_US and "/styles/ccore_am.css": it tries "/styles/en_US/ccore_am.css" twice,
    * then "/styles/en/ccore_am.css", and otherwise returns the input unchanged.
    */
   String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
       // convert an url to an url with locale as well
      try {
         Locale locale = request.getLocale();
         File file = new File(url) ;
         String name = file.getName();
         // For a bare name with no parent, getParentFile returns null and this throws; the catch
         // below then returns the url untouched.
         String path = file.getParentFile().getPath();
         // File may build the parent path with backslashes on Windows, while servlet resource
         // paths need forward slashes, so every candidate is normalized.
         String fullLocalePath = new String(path + "/" + locale.toString() + "/" +  name).replace('\\', '/') ;
         // getResource returns null when nothing exists at that path inside the web application,
         // so a non-null result means the localized copy is present.
         java.net.URL s = ctxt.getResource(fullLocalePath);
         if (s != null) {
             return fullLocalePath;
          }
         // Locale.toString includes any variant, so this second try drops the variant. For a
         // locale without a variant, such as de_DE, it repeats the first path.
         String languageCountryPath = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" +  name).replace('\\', '/') ;
         s = ctxt.getResource(languageCountryPath);
         if (s != null) {
             return languageCountryPath;
          }
         // Falls back to the language alone, e.g. "/styles/fr/ccore_am.css" for fr_CA.
         String languagePath = new String(path + "/" + locale.getLanguage() +  "/" + name).replace('\\', '/') ;
         s = ctxt.getResource(languagePath);
         if (s != null) {
            return languagePath;
         } else {
             return url;
         }
      } catch (Exception ex) {
          // Any failure while building or probing a candidate leaves the caller with the
          // unlocalized path, so the page still loads a resource.
          return url;
      }
   }

   /**
    * Uses the same three-step search as rewriteURL, but puts the locale into the file name before
    * the extension instead of into a folder. For fr_CA and "/js/messageCatalog.js" it tries
    * "/js/messageCatalog_fr_CA.js", the same path without a variant, then
    * "/js/messageCatalog_fr.js", and otherwise returns the input.
    */
   String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
       // convert an url to an url with locale as well
      try {
         Locale locale = request.getLocale();
         File file = new File(url) ;
         String name = file.getName();
         String path = file.getParentFile().getPath();
         // A name without a dot makes lastIndexOf return -1, so substring(0, -1) throws and the
         // catch returns the original url.
         String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
         // Takes everything after the last dot, so "a.min.js" yields extension "js" and base name
         // "a.min".
         String extension = name.substring(name.lastIndexOf('.')+1, name.length());
         String fullLocalePath = new String(path + "/" + nameWithoutExtension + "_" + locale.toString() + "." +  extension).replace('\\', '/') ;
         java.net.URL s = ctxt.getResource(fullLocalePath);
         if (s != null) {
             return fullLocalePath;
          }
         String languageCountryPath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." +  extension).replace('\\', '/') ;
         s = ctxt.getResource(languageCountryPath);
         if (s != null) {
             return languageCountryPath;
          }
         String languagePath = new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() +  "." + extension).replace('\\', '/') ;
         s = ctxt.getResource(languagePath);
         if (s != null) {
            return languagePath;
         } else {
             return url;
         }
      } catch (Exception ex) {
          return url;
      }
   }


   /**
    * Uses the default "MSG_" prefix, so "Save failed" is looked up as MSG_SAVE_FAILED.
    */
   final String createGlobalizedMessage(String message, Localizer localizer) {
      return createGlobalizedMessage(message, "MSG_", localizer);
   }


   final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
       try {
           // Only spaces are turned into underscores; other characters stay as they are.
           // Upper-casing uses the default locale. Example: prefix "MSG_STEP_NAME_" and "check
           // input" give key "MSG_STEP_NAME_CHECK_INPUT".
           String key = prefix + message.replace(' ', '_').toUpperCase();

           return localizer.getMessage(key);
         } catch (Exception e) {
           // If building the key or the lookup throws, the untranslated text is shown instead,
           // which keeps the page rendering. A null message also ends here and returns null.
           return message;
         }
   }


   /**
    * Example: "Step12" gives {"Step", "12"}, "A1B3" gives {"A1B", "3"}, and "Step" gives null
    * because its last character is not a digit.
    */
   final String[] splitStepName(String name) {
     // splits a trailing step number off the name;
     // null if the name doesn't end in a step number
       int index = name.length() - 1;
       if (!Character.isDigit(name.charAt(index)) ) {
           return null;
       }
       // Walks left over the run of trailing digits, so index stops on the last non-digit
       // character and index + 1 is where the number starts.
       while (Character.isDigit(name.charAt(index)) && index >= 0)
            index --;
       String [] split = new String[2] ;
       split[0] = name.substring(0, index + 1) ;
       split[1] = name.substring(index + 1);
       return split;
   }


   /**
    * Translates the text part of a step name and appends its trailing number unchanged.
    * "Validate2" looks up MSG_STEP_NAME_VALIDATE and then adds "2"; a name with no trailing digits
    * is translated whole. Any exception returns the name as given.
    */
   final  String getGlobalizedStepName(String message, Localizer localizer) {
       try {
           String[] split = splitStepName(message);
           if (split != null) {
             return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer) + split[1];
            }
           return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
         } catch (Exception e) {
           return message;
         }
   }

   // escapes text for use inside an HTML attribute value
   private static String escapeHtml(String text) {
       // Applied to the policy name before it is printed inside the value attribute of the text
       // input, so a name containing a quote such as a"b becomes a&quot;b and cannot end the
       // attribute early.
       if (text == null) {
           return null;
       }
       // Ampersands must be replaced first. Otherwise the & of every &quot;, &lt; and &gt; added
       // later would be escaped again, giving &amp;quot;. A null input returns null.
       return text.replaceAll("&", "&amp;").replaceAll("\"", "&quot;")
                  .replaceAll("<", "&lt;").replaceAll(">", "&gt;");
   }



	/**
	 * Obtains the checker by casting the servlet context and tests the page and its three included
	 * resources in a fixed order, returning true at the first one reported stale. Each path is
	 * passed with the fixed values recorded for it.
	 */
	public boolean _isStale() {
            StaleChecker staleChecker =
                       (StaleChecker)getServletConfig().getServletContext();
            File f = null;
            long lastModWhenBuilt = 0;
            if (staleChecker.isResourceStale("/policyMgmt/policyserver/AddPolicy.jsp", 1181761691466L, "8.1.3.0", "GMT-08:00"))
                return true;
            if (staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
                return true;
            if (staleChecker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
                return true;
            if (staleChecker.isResourceStale("/js/CommonFunctions.js", 1181761690310L, "8.1.3.0", "GMT-08:00"))
                return true;
               return false;
        }

	/**
	 * Performs the same four checks as _isStale, but with a checker supplied by the caller, so it
	 * needs no servlet instance; both lists must be kept identical.
	 */
	public static boolean _staticIsStale(StaleChecker staleChecker) {
            File f = null;
            long lastModWhenBuilt = 0;
            if (staleChecker.isResourceStale("/policyMgmt/policyserver/AddPolicy.jsp", 1181761691466L, "8.1.3.0", "GMT-08:00"))
                return true;
            if (staleChecker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
                return true;
            if (staleChecker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
                return true;
            if (staleChecker.isResourceStale("/js/CommonFunctions.js", 1181761690310L, "8.1.3.0", "GMT-08:00"))
                return true;
               return false;
        }

	/**
	 * Writes the precomputed UTF-8 bytes directly when encoding succeeded during class setup and
	 * the response charset is still UTF-8. Otherwise it prints the String so the writer encodes it
	 * with whatever charset the response now has. The byte path casts the JspWriter to ByteWriter.
	 */
	private final static void _writeText( ServletResponse rsp, JspWriter out, String block, byte[] blockBytes )
            throws IOException {
           if (_WL_ENCODED_BYTES_OK && ! _hasEncodingChanged(rsp))  {
               ((ByteWriter)out).write(blockBytes, block);
           }
           else {
               out.print(block);
         }
       }

	private final static boolean _hasEncodingChanged(ServletResponse rsp) {
          // The comparison is exact and case-sensitive. A null charset, or "utf-8" in lower case,
          // counts as changed and only sends output through the slower String path.
          if ("UTF-8".equals(rsp.getCharacterEncoding())) {
              return false;
          }
          else {
              return true;
          }
       }
	/**
	 * Shared by every request. Static initializers run in source order, so this must stay above
	 * the block fields; if it came after them, it would reset to true after a failed _getBytes and
	 * null arrays would be written.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;
 /**
  * Must match the charset that _jspService sets on the response, because _hasEncodingChanged
  * compares against that same name.
  */
 private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

    /**
     * Called once per text block during class initialization. On failure it returns null and
     * clears the flag, so _writeText never passes a null array to the ByteWriter.
     */
    private final static byte[] _getBytes( String block )
    {
        try {
            return block.getBytes( _WL_ORIGINAL_ENCODING );
        }
        catch ( UnsupportedEncodingException e )
        {
            _WL_ENCODED_BYTES_OK = false;
        }
        return null;
    }

    /**
     * Each block is a String paired with its UTF-8 bytes. _jspService writes them in numbered
     * order, except that the flow test chooses either blocks 31 to 37 or blocks 38 to 41. This one
     * opens the html and head elements.
     */
    private static final String _wl_block0 ="\r\n<html>\r\n<head>\r\n\r\n";
    private static final byte[] _wl_block0Bytes = _getBytes( _wl_block0 );

    private static final String _wl_block1 ="\r\n";
    private static final byte[] _wl_block1Bytes = _getBytes( _wl_block1 );


    private static final String _wl_block2 ="\r\n";
    private static final byte[] _wl_block2Bytes = _getBytes( _wl_block2 );


    private static final String _wl_block3 ="\r\n";
    private static final byte[] _wl_block3Bytes = _getBytes( _wl_block3 );


    private static final String _wl_block4 ="\r\n";
    private static final byte[] _wl_block4Bytes = _getBytes( _wl_block4 );


    private static final String _wl_block5 ="\r\n";
    private static final byte[] _wl_block5Bytes = _getBytes( _wl_block5 );


    private static final String _wl_block6 ="\r\n";
    private static final byte[] _wl_block6Bytes = _getBytes( _wl_block6 );


    private static final String _wl_block7 ="\r\n";
    private static final byte[] _wl_block7Bytes = _getBytes( _wl_block7 );


    private static final String _wl_block8 ="\r\n";
    private static final byte[] _wl_block8Bytes = _getBytes( _wl_block8 );


    private static final String _wl_block9 ="\r\n";
    private static final byte[] _wl_block9Bytes = _getBytes( _wl_block9 );


    private static final String _wl_block10 ="\r\n";
    private static final byte[] _wl_block10Bytes = _getBytes( _wl_block10 );



    /**
     * Ends inside an href attribute; _jspService prints the localized stylesheet path next, and
     * block 12 closes the attribute.
     */
    private static final String _wl_block11 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] _wl_block11Bytes = _getBytes( _wl_block11 );


    /**
     * Closes the link element and opens the src attribute of the script that loads the message
     * catalog.
     */
    private static final String _wl_block12 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] _wl_block12Bytes = _getBytes( _wl_block12 );


    /**
     * Closes the message-catalog script and opens a second script tag for the I18N functions path.
     */
    private static final String _wl_block13 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] _wl_block13Bytes = _getBytes( _wl_block13 );


    private static final String _wl_block14 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block14Bytes = _getBytes( _wl_block14 );





    private static final String _wl_block15 ="\r\n\r\n";
    private static final byte[] _wl_block15Bytes = _getBytes( _wl_block15 );






    private static final String _wl_block16 ="\r\n\r\n";
    private static final byte[] _wl_block16Bytes = _getBytes( _wl_block16 );


    private static final String _wl_block17 ="\r\n";
    private static final byte[] _wl_block17Bytes = _getBytes( _wl_block17 );


    private static final String _wl_block18 ="\r\n";
    private static final byte[] _wl_block18Bytes = _getBytes( _wl_block18 );


    private static final String _wl_block19 ="\r\n";
    private static final byte[] _wl_block19Bytes = _getBytes( _wl_block19 );


    private static final String _wl_block20 ="\r\n";
    private static final byte[] _wl_block20Bytes = _getBytes( _wl_block20 );


    private static final String _wl_block21 ="\r\n";
    private static final byte[] _wl_block21Bytes = _getBytes( _wl_block21 );


    private static final String _wl_block22 ="\r\n";
    private static final byte[] _wl_block22Bytes = _getBytes( _wl_block22 );


    private static final String _wl_block23 ="\r\n";
    private static final byte[] _wl_block23Bytes = _getBytes( _wl_block23 );


    private static final String _wl_block24 ="\r\n";
    private static final byte[] _wl_block24Bytes = _getBytes( _wl_block24 );


    /**
     * Opens the inline script that receives the validation functions in block 26.
     */
    private static final String _wl_block25 ="\r\n<script language=\"JavaScript\"> \r\n";
    private static final byte[] _wl_block25Bytes = _getBytes( _wl_block25 );


    /**
     * Client-side validation helpers. validateInput checks strings, numbers, booleans, dates and
     * IP addresses, and invalidInput rejects any of & " < > in a value. The alerts use MSG_
     * variables and formatMessage, which come from the message-catalog and I18N scripts loaded
     * earlier in the head, so this block must follow them.
     */
    private static final String _wl_block26 ="//Author: Sam Example\r\n\r\n// Declare all special characters\r\nvar specialChars = \".~!@#$%^&*()_=\\\\'\\\" <>,/[]{}+-\";\r\nvar rejectList = \"&\\\"<>\";\r\n// number pattern\r\nvar numberPattern = /^[-|+]?\\d+$/;\r\nvar ErrorMessage = \"\";\r\n\r\n/* This function performs various validation activities based on the parameters\r\n * type indicates validation for strings, numbers, dates etc\r\n * if all condition succeeds function returns true false if doesn't match\r\n * For string type the validations availble are\r\n * \t\t1) empty or not\r\n *\t\t2) has any special characters, excludes specifies skip list of validations\r\n *\t\t3) max length\r\n *\tFor numbers the following validations are available\r\n *\t\t1) is number or not\r\n *\t\t2) startNum and endNum for range validation\r\n *\tFor Date the date format is validated mm/dd/yyyy\r\n */\r\nfunction validateInput(type, input, acceptList, maxlength, startNum, endNum, alerts)\r\n{\r\n\tif(alerts == null || alerts.length == 0) alerts = true;\r\n\tif(isEmpty(input))\r\n\t{\r\n\t\t/*if(alerts)\r\n\t\t\talert(\"ERROR!  Input field can not be empty\");\r\n\t\tErrorMessage = \"ERROR!  Input field can not be empty\";\r\n\t\treturn false;*/\r\n\t\treturn true;\r\n\t}\r\n\t//If maximum length specified veify for the maximum length\r\n\tvar mlen = parseInt(maxlength);\r\n\tif(!isNaN(mlen))\r\n\t{\r\n\t\tif(input.length > mlen)\r\n\t\t{\r\n\t\t\tif(alerts)\r\n\t\t\t\t//alert(\"Error.. input can not be more than \" + mlen + \" chars\");\r\n\t\t\t\talert(formatMessage(MSG_LIMITED_CHARACTERS,new Array(mlen), 0));\r\n\t\t\tErrorMessage = formatMessage(MSG_LIMITED_CHARACTERS,new Array(mlen), 0);\r\n\t\t\treturn false;\r\n\t\t}\r\n\t}\r\n\ttype = type.toLowerCase();\r\n\tif(type == \"string\")\r\n\t{\r\n\t\t//For each character in the input string verify whether any special characters exist\r\n\t\tfor(var i=0; i<input.length; i++)\r\n\t\t{\r\n\t\t\tvar ch = input.charAt(i);\r\n\t\t\tvar index = specialChars.indexOf(ch);\r\n\t\t\t//If index is not -1 indicates special character exists\r\n\t\t\tif(index != -1)\r\n\t\t\t{\r\n\t\t\t\t//If the exclude list specifies check whether the characeter is in acceptable list\r\n\t\t\t\tif(acceptList != null && acceptList.length > 0)\r\n\t\t\t\t{\r\n\t\t\t\t\tvar ind = acceptList.indexOf(ch);\r\n\t\t\t\t\tif(ind == -1)\r\n\t\t\t\t\t{\r\n\t\t\t\t\t\tif(alerts)\r\n\t\t\t\t\t\t{\r\n\t\t\t\t\t\t   //alert(\"Error in input... No special characters are allowed.  Only [A-Za-z0-9\" + acceptList +\"] are allowed\");\r\n\t\t\t\t\t\t   alert(formatMessage(MSG_VALID_CHARACTERS, new Array(acceptList), 0));\r\n\t\t\t\t\t\t}\r\n\t\t\t\t\t\t//ErrorMessage = \"Error in input... No special characters are allowed.  Only [A-Za-z0-9\" + acceptList +\"] are allowed\";\r\n\t\t\t\t\t\tErrorMessage = formatMessage(MSG_VALID_CHARACTERS, new Array(acceptList), 0);\r\n\t\t\t\t\t\treturn false;\r\n\t\t\t\t\t}\r\n\t\t\t\t} else\r\n\t\t\t\t{\r\n\t\t\t\t\tif(alerts)\r\n\t\t\t\t\t{\r\n\t\t\t\t\t      //alert(\"Error in input... No special characters are allowed.  Only [A-za-z0-9] are allowed\");\r\n\t\t\t\t\t       alert(MSG_VALID_CHARACTERS_1);\r\n\t\t\t\t\t}\r\n\t\t\t\t\t//ErrorMessage = \"Error in input... No special characters are allowed.  Only [A-za-z0-9] are allowed\";\r\n\t\t\t\t\tErrorMessage = MSG_VALID_CHARACTERS_1;\r\n\t\t\t\t\treturn false;\r\n\t\t\t\t}\r\n\t\t\t}\r\n\t\t}\r\n\t\t//alert(\"valid\");\r\n\t\treturn true;\r\n\t} else if(type == \"number\" || type == \"int\")\r\n\t{\r\n\t\tif(!numberPattern.test(input))\r\n\t\t{\r\n\t\t\tif(alerts)\r\n\t\t\t\t//alert(\"ERROR!  Input is not a valid number\");\r\n\t\t\t\talert(MSG_NOT_A_NUMBER);\r\n\t\t\t//ErrorMessage = \"ERROR!  Input is not a valid number\";\r\n\t\t\tErrorMessage = MSG_NOT_A_NUMBER;\r\n\t\t\treturn false;\r\n\t\t}\r\n\t\tvar num = parseInt(input, 10);\r\n\t\tvar rst = parseInt(startNum, 10);\r\n\t\tvar rend = parseInt(endNum, 10);\r\n\t\tif(!isNaN(rst) && !isNaN(rend))\r\n\t\t{\r\n\t\t\tif(rst > num || num > rend)\r\n\t\t\t{\r\n\t\t\t\tif(alerts)\r\n\t\t\t\t   //alert(\"input is not in valid range of \" + rst + \" and \" + rend);\r\n\t\t\t\t   alert(formatMessage(MSG_INVALID_RANGE,new Array(rst,rend), 0));\r\n\t\t\t\t//ErrorMessage = \"input is not in valid range of \" + rst + \" and \" + rend;\r\n\t\t\t\tErrorMessage = formatMessage(MSG_INVALID_RANGE,new Array(rst,rend), 0);\r\n\t\t\t\treturn false;\r\n\t\t\t}\r\n\t\t}\r\n\t\t//alert(\"valid\");\r\n\t\treturn true;\r\n\t} else if(type == \"boolean\")\r\n\t{\r\n\t\tif((input != 'true') && (input != 'false')){\r\n\t\t\t//alert('Type boolean values can be only:-  true or false');\r\n\t\t\talert(MSG_INVALID_BOOL_VALUE);\r\n\t\t\treturn false;\r\n\t\t}\r\n\t\treturn true;\r\n\t} else if(type == \"date\")\r\n\t{\r\n\t\t// Date pattern\r\n\t\tvar datePattern = /^(\\d{2})\\/(\\d{2})\\/(\\d{4})$/;\r\n\t\t//check for the pattern mm/dd/yyyy\r\n\t\tif(!datePattern.test(input))\r\n\t\t{\r\n\t\t\tif(alerts)\r\n\t\t\t  //alert(\"Error in date format...! Valid date format is <mm/dd/yyyy> (eg: 08/15/1947 )\");\r\n\t\t\t  alert(MSG_INVALID_DATE);\r\n\t\t\t//ErrorMessage = \"Error in date format...! Valid date format is <mm/dd/yyyy> (eg: 08/15/1947 )\";\r\n\t\t\tErrorMessage =MSG_INVALID_DATE;\r\n\t\t\treturn false;\r\n\t\t}\r\n\r\n\t\t//Verify the month\r\n\t\tvar month = parseInt(RegExp.$1, 10);\r\n\t\tif(month >12 || month <= 0)\r\n\t\t{\r\n\t\t\tif(alerts)\r\n\t\t\t\t//alert(\"Error in date . Invalid Month (mm)\");\r\n\t\t\t\talert(MSG_INVALID_DATE_MONTH);\r\n\t\t\t//ErrorMessage = \"Error in date . Invalid Month (mm)\";\r\n\t\t\tErrorMessage = MSG_INVALID_DATE_MONTH;\r\n\t\t\treturn false;\r\n\t\t}\r\n\r\n\t\t//Verify the year\r\n\t\tvar year = parseInt(RegExp.$3,10);\r\n\t\tif(year < 1900)\r\n\t\t{\r\n\t\t\tif(alerts)\r\n\t\t\t\t//alert(\"Error in date . Invalid Year (yyyy)\");\r\n\t\t\t\talert(MSG_INVALID_DATE_YEAR)\r\n\t\t\t//ErrorMessage = \"Error in date . Invalid Year (yyyy)\";\r\n\t\t\tErrorMessage = MSG_INVALID_DATE_YEAR;\r\n\t\t\treturn false;\r\n\t\t}\r\n\r\n\t\t//Verify the date\r\n\t\tvar  daysArray = new Array(31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31);\r\n\t\tif (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0))\r\n\t\t\tdaysArray[1] = 29;\r\n\t\tvar day = parseInt(RegExp.$2, 10);\r\n\t\tif(day <=0 || day > daysArray[month-1])\r\n\t\t{\r\n\t\t\tif(alerts)\r\n\t\t\t\t//alert(\"Error in date . Invalid Date (dd)\");\r\n\t\t\t\talert(MSG_INVALID_DATE_DAY);\r\n\t\t\t//ErrorMessage = \"Error in date . Invalid Date (dd)\";\r\n\t\t\tErrorMessage = MSG_INVALID_DATE_DAY;\r\n\t\t\treturn false;\r\n\t\t}\r\n\t\t//alert(\"valid\");\r\n\t\treturn true;\r\n\t} else if(type == \"ipaddress\")\r\n\t{\r\n\t\tvar ipPattern = /^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}.\\d{1,3}$/;\r\n\t\tif(!ipPattern.test(input))\r\n\t\t{\r\n\t\t\tif(alerts)\r\n\t\t\t\t//alert(\"Error... input is not a valid ipaddress\");\r\n\t\t\t\talert(MSG_INVALID_IPADDRESS);\r\n\t\t\t//ErrorMessage = \"Error... input is not a valid ipaddress\";\r\n\t\t\tErrorMessage = MSG_INVALID_IPADDRESS;\r\n\t\t\treturn false;\r\n\t\t}\r\n\t\treturn true;\r\n\t}\r\n}\r\n\r\n/*\r\n * This function trims the spaces around the input\r\n */\r\nfunction trim(input)\r\n{\r\n\tif(input.length <=0 || input == null) return input;\r\n\tvar re = /(^\\s+)|(\\s+$)/;\r\n\treturn input.replace(re, \"\");\r\n}\r\n\r\n/*\r\n * This function verifies whether the input contains any character\r\n * returns true if it is empty string false otherwise\r\n */\r\nfunction isEmpty(input)\r\n{\r\n\tif(input.length <= 0) return true;\r\n\tvar emptyPattern = /\\S/;\r\n\treturn !(emptyPattern.test(input));\r\n}\r\n\r\n/*\r\n * This function checks whether the input string contains any of the special characters &<>\"\r\n * If the input string contains these characters then an alert message is popped up\r\n */\r\nfunction invalidInput(inputStr)\r\n{\r\n\t//For each character in the input string verify whether any special characters exist\r\n\tfor(var i=0; i<rejectList.length; i++)\r\n\t{\r\n\t\tvar ch = rejectList.charAt(i);\r\n\t\tvar ind = inputStr.indexOf(ch);\r\n\t\tif(ind != -1)\r\n\t\t{\r\n\t\t\talert(formatMessage(MSG_INVALID_CHARACTERS, new Array(rejectList), 0));\r\n\t\t\treturn true;\r\n\t\t}\r\n\t}\r\n\treturn false;\r\n}\r\n";
    private static final byte[] _wl_block26Bytes = _getBytes( _wl_block26 );


    private static final String _wl_block27 ="\r\n</script>\r\n";
    private static final byte[] _wl_block27Bytes = _getBytes( _wl_block27 );


    private static final String _wl_block28 ="\r\n";
    private static final byte[] _wl_block28Bytes = _getBytes( _wl_block28 );


    private static final String _wl_block29 ="\r\n";
    private static final byte[] _wl_block29Bytes = _getBytes( _wl_block29 );


    /**
     * Defines checkSubmit, which blocks an empty name and, through invalidInput from block 26, a
     * name containing rejected characters. It also redefines trim; because this definition comes
     * later on the page, it replaces the earlier one. The form posts back to this same page, which
     * is how the save branch in _jspService is reached.
     */
    private static final String _wl_block30 ="\r\n\r\n<title>Agents</title>\r\n<script language=\"JavaScript\">\r\nfunction checkSubmit(form) {\r\n\tif(trim(form.policyName.value).length <=0 ) {\r\n\t\talert(MSG_POLICY_NAME_CAN_NOT_BE_EMPTY);\r\n\t\treturn false;\r\n\t}\r\n\t// We want to validate the 'string' i.e. the service name entered by the user. Hence, the parameters will be\r\n\t// check the 'string', then the string name which is to be checked and the special characters which are allowed\r\n\t\r\n\tif(invalidInput(form.policyName.value))\r\n\t{\r\n\t\tform.policyName.value = \"\";\r\n\t\tform.policyName.focus();\r\n\t\treturn false;\r\n\t}\r\n\t\r\n\treturn true;\r\n}\r\n\r\nfunction trim(input) {\r\n\tif(input == null || input.length <=0) return \"\";\r\n\tvar lre = /^\\s+/;\r\n\tinput = input.replace(lre, \"\");\r\n\tvar rre = /\\s+$/;\r\n\tinput = input.replace(rre, \"\");\r\n\treturn input;\r\n}\r\n</script>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n\t    <form action=\"AddPolicy.jsp\" method=\"POST\" onSubmit=\"return checkSubmit(this);\">\r\n\t    <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ";
    private static final byte[] _wl_block30Bytes = _getBytes( _wl_block30 );



    /**
     * Starts the policy-management breadcrumb, which is used when the screen flow is null or "MP".
     */
    private static final String _wl_block31 ="\r\n            <TR>\r\n\t        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t        \t\t<A href=\"ListAgents.jsp\">";
    private static final byte[] _wl_block31Bytes = _getBytes( _wl_block31 );


    private static final String _wl_block32 ="</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";
    private static final byte[] _wl_block32Bytes = _getBytes( _wl_block32 );


    /**
     * Ends inside the agentId query value, which _jspService fills with the agentBean id before
     * block 34 closes the link.
     */
    private static final String _wl_block33 ="</A>&nbsp;&gt;&nbsp;<A\r\n\t\t\t\t\t\t\t\t\thref=\"ListPolicies.jsp?jspAction=show&amp;agentId=";
    private static final byte[] _wl_block33Bytes = _getBytes( _wl_block33 );

    private static final String _wl_block34 ="\">";
    private static final byte[] _wl_block34Bytes = _getBytes( _wl_block34 );

    private static final String _wl_block35 =" </A>&nbsp;&gt;&nbsp;";
    private static final byte[] _wl_block35Bytes = _getBytes( _wl_block35 );


    private static final String _wl_block36 ="\r\n\t        \t</TD>\r\n        \t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] _wl_block36Bytes = _getBytes( _wl_block36 );


    private static final String _wl_block37 ="</td>\r\n              </tr>\r\n            ";
    private static final byte[] _wl_block37Bytes = _getBytes( _wl_block37 );


    /**
     * Starts the gateways heading used for any other screen flow; block 39 ends inside an
     * openBrWindow call so the context path can be printed into the help URL.
     */
    private static final String _wl_block38 ="\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] _wl_block38Bytes = _getBytes( _wl_block38 );


    private static final String _wl_block39 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private static final byte[] _wl_block39Bytes = _getBytes( _wl_block39 );


    /**
     * Completes the help URL after the context path and passes MSG_HELP, a variable from the
     * message catalog, as the window name.
     */
    private static final String _wl_block40 ="/help/PMHelp.jsp?cid=ServicePolicy',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] _wl_block40Bytes = _getBytes( _wl_block40 );


    private static final String _wl_block41 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            ";
    private static final byte[] _wl_block41Bytes = _getBytes( _wl_block41 );


    /**
     * Starts the subtitle row, whose two cells receive a localized label and the quoted agent id
     * of the policy set.
     */
    private static final String _wl_block42 ="\r\n            </table>\r\n\t    <!--End Table for Content Headline (Page Title)-->\r\n\t    <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block42Bytes = _getBytes( _wl_block42 );


    private static final String _wl_block43 =" </td>\r\n                <td class=\"text_small_333333_bold\">\"";
    private static final byte[] _wl_block43Bytes = _getBytes( _wl_block43 );


    private static final String _wl_block44 ="\"</td>\r\n              </tr>\r\n            </table>\r\n\t    <!--End Table for subtitle-->\r\n            <!--Begin table for new policy-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">";
    private static final byte[] _wl_block44Bytes = _getBytes( _wl_block44 );


    private static final String _wl_block45 ="</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"80%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\">\r\n\t\t        ";
    private static final byte[] _wl_block45Bytes = _getBytes( _wl_block45 );


    /**
     * Ends inside the value attribute of the policyName input, which is why the name printed next
     * goes through escapeHtml.
     */
    private static final String _wl_block46 ="\r\n                      <td>\r\n\t              </td>\r\n\t\t      <td>\r\n\t\t      \t<INPUT TYPE=\"text\" class=\"input_text\"  name=\"policyName\" size=\"50\" value=\"";
    private static final byte[] _wl_block46Bytes = _getBytes( _wl_block46 );


    /**
     * Ends inside the value attribute of the submit button, which receives the localized save
     * label.
     */
    private static final String _wl_block47 ="\"/>\r\n\t\t      </td>\r\n                    </tr>\r\n                  </table>\r\n\t\t</td>\r\n\t      </tr>\r\n           </table>\r\n\t   <br/>\r\n            <!--Begin table for Save button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\"  value=\"";
    private static final byte[] _wl_block47Bytes = _getBytes( _wl_block47 );


    /**
     * Closes the form, the layout tables and the document.
     */
    private static final String _wl_block48 ="\" />\r\n                    <input type=\"hidden\"                       value=\"Save\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n\t    </form>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
    private static final byte[] _wl_block48Bytes = _getBytes( _wl_block48 );







      /**
       * Handles one request from top to bottom: it sets up the writer and session, writes the
       * head, checks the login state, applies a submitted name, and then renders the form.
       * Anything thrown after setup reaches the final catch.
       */
      public void _jspService(HttpServletRequest request, HttpServletResponse response)


        throws java.io.IOException, ServletException
      {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();

        Tag _activeTag               = null;

        Object       page            = this;
        // Requests a page context that takes part in the session, uses an 8192-byte buffer and
        // flushes automatically, with no error page.
        PageContext  pageContext     = JspFactory.getDefaultFactory()
                            .getPageContext(this, request,
                            response, null, true, 8192, true);
        // Both this header and setContentType select UTF-8, and the byte path in _writeText is
        // used only while the response reports exactly that charset.
        response.setHeader("Content-Type","text/html; charset=UTF-8");

        JspWriter    out             = pageContext.getOut();
        JspWriter    _originalOut    = out;
        // Creates a session if none exists, because the beans, token and markers read below all
        // live in it.
        HttpSession  session         = request.getSession(true);

        try {


          response.setContentType("text/html;  charset=UTF-8");

		_writeText( response, out,_wl_block0,_wl_block0Bytes);


		_writeText( response, out,_wl_block1,_wl_block1Bytes);


		_writeText( response, out,_wl_block2,_wl_block2Bytes);


		_writeText( response, out,_wl_block3,_wl_block3Bytes);


		_writeText( response, out,_wl_block4,_wl_block4Bytes);


		_writeText( response, out,_wl_block5,_wl_block5Bytes);


		_writeText( response, out,_wl_block6,_wl_block6Bytes);


		_writeText( response, out,_wl_block7,_wl_block7Bytes);


		_writeText( response, out,_wl_block8,_wl_block8Bytes);


		_writeText( response, out,_wl_block9,_wl_block9Bytes);


		_writeText( response, out,_wl_block10,_wl_block10Bytes);


  // The Localizer taken from the request supplies every message on the page and encodes the
  // redirect URLs.
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);



    _writeText( response, out,_wl_block11,_wl_block11Bytes);


    // Picks the stylesheet for the request locale through the folder search, falling back to the
    // shared copy.
    out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application) );

    _writeText( response, out,_wl_block12,_wl_block12Bytes);


    // Picks the message catalog for the request locale through the file-name search, falling back
    // to the default catalog.
    out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application) );

    _writeText( response, out,_wl_block13,_wl_block13Bytes);


    out.print( request.getContextPath() + "/js/I18NFunctions.js" );

    _writeText( response, out,_wl_block14,_wl_block14Bytes);



    _writeText( response, out,_wl_block15,_wl_block15Bytes);


  // Must run before the first request.getParameter call below, otherwise a non-ASCII policy name
  // would be decoded with the container's default charset.
  request.setCharacterEncoding("UTF-8");


    _writeText( response, out,_wl_block16,_wl_block16Bytes);


		_writeText( response, out,_wl_block17,_wl_block17Bytes);


		_writeText( response, out,_wl_block18,_wl_block18Bytes);


		_writeText( response, out,_wl_block19,_wl_block19Bytes);


		_writeText( response, out,_wl_block20,_wl_block20Bytes);


		_writeText( response, out,_wl_block21,_wl_block21Bytes);


		_writeText( response, out,_wl_block22,_wl_block22Bytes);


    SessionUser sessionUser = null;
    sessionUser = (SessionUser)session.getAttribute("sessionUser");
    // Checks again under the session lock, so two concurrent requests in the same session cannot
    // each store their own new SessionUser.
    if (sessionUser == null) {
      // synchronize to ensure the session object is only created
      // and placed into the session once
      synchronized (session) {
        sessionUser = (SessionUser)session.getAttribute("sessionUser");
        if (sessionUser == null) {
          sessionUser = new SessionUser();
          session.setAttribute("sessionUser", sessionUser);
        }
      }
    }



		_writeText( response, out,_wl_block23,_wl_block23Bytes);

  //
  // log all errors to JSPErrors
  //
  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
		
	// get the current session user and use it to keep session userid synchronized with the 
	// authtoken and the logged in userid
	String sUser = sessionUser.getUserId();

  // When JSSO is enabled, the following are true:
  //  - remoteuser is the name of the logged in user
  //  - there is an authToken in the session
  //  - the session user is the remoteuser

  boolean useSSO = ServerConfig.getInstance().getConfig()
                   .getElementValue("/jsso/enable").equalsIgnoreCase("true");
  // Null until an SSO session has been created for this HTTP session, or until some other page
  // stores a token.
  String authToken = (String)session.getAttribute("token");
  // The configured timeout is in minutes. A missing or non-numeric value throws
  // NumberFormatException, which the outer catch handles as a page error.
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig()
                                    .getElementValue("/session/timeout"));
                                    
  // check for JSSO related things                                   				
  if (useSSO) {
		// With JSSO on, a request that has no principal or is not in the owsm_admin role is
		// stopped before any session state changes.
		if ((request.getUserPrincipal() == null)
						|| !request.isUserInRole("owsm_admin")) {
			iLOGGER.log(Level.INFO, "User not in role");

			throw new javax.servlet.ServletException(
							"No user is logged. Bad JSSO Configuration");
		}
  } 
  
  // initialize user from accessserver
  if (sUser == null || sUser.equals("")) {
  	// An empty session user with SSO enabled gets a new token, and a SessionUser rebuilt from the
  	// remote user and the access session for that token.
  	if (useSSO) {
      authToken = LoginBean.createSSOSession();

		  if (authToken == null) {
			  iLOGGER.log(Level.INFO, "Error in SSO creation");
			  throw new ServletException("Error creating SSO session");
		  }
		  iLOGGER.log(Level.INFO,"New user session");
		  session.setAttribute("token", authToken);
          // Converts minutes to the seconds the servlet API expects: a timeout of 30 becomes 1800.
          session.setMaxInactiveInterval(60 * timeoutMin);

			// Initialize the user with the authtoken from the SSO session.
			sessionUser.reset();
			AccessSession dbSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(dbSession);
  	} else {
	   // Without SSO, an empty user and no token raise SessionTimeoutException. If a token is
	   // present, the page continues with the user id still empty.
	   if (authToken == null){
	      throw new SessionTimeoutException();
      }
    }
  } else {
  	// For a known user under SSO, a missing token is created first, so the rebuild below always
  	// has one to look up.
  	if (useSSO) {

		if (authToken == null) {
			authToken = LoginBean.createSSOSession();

			if (authToken == null) {
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);
		}

		// When the container's remote user no longer matches the stored id, the SessionUser is
		// reset and rebound to the new user and an access session for the current token.
		if (!sUser.equals(request.getRemoteUser())) {
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession dbSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(dbSession);
		}
	}
  }



		_writeText( response, out,_wl_block24,_wl_block24Bytes);


    _writeText( response, out,_wl_block25,_wl_block25Bytes);


	_writeText( response, out,_wl_block26,_wl_block26Bytes);


	_writeText( response, out,_wl_block27,_wl_block27Bytes);


  // Uses the same locked get-or-create pattern as sessionUser, so all pages in the session share
  // one AgentBean.
  AgentBean agentBean = null;
  agentBean = (AgentBean)session.getAttribute("agentBean");
  if (agentBean == null) {
    synchronized (session) {
      agentBean = (AgentBean)session.getAttribute("agentBean");
      if (agentBean == null) {
        agentBean = new AgentBean();
        session.setAttribute("agentBean",agentBean);
      }
    }
  }


		_writeText( response, out,_wl_block28,_wl_block28Bytes);


  // Same pattern again for the policy set, whose current policy is the one this page names and
  // saves.
  PolicySetBean policySetBean = null;
  policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
  if (policySetBean == null) {
    synchronized (session) {
      policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
      if (policySetBean == null) {
        policySetBean = new PolicySetBean();
        session.setAttribute("policySetBean",policySetBean);
      }
    }
  }


		_writeText( response, out,_wl_block29,_wl_block29Bytes);



   // A null value or "MP" selects the policy-management breadcrumb and the ListPolicies redirect;
   // any other value selects the gateways heading and the ListServices redirect.
   String flow =(String) session.getAttribute("configurePolicySet.screenFlow");



   // Present only when the form below has been submitted, since the name input is the only field
   // named policyName.
   String policyName = request.getParameter("policyName");

   // getCurrentPolicy must return a policy here, or the page fails before rendering the form.
   String p_Name = policySetBean.getCurrentPolicy().getName();

   // a new policy starts with an empty name
   if(session.getAttribute("__IS_NEW_POLICY__") != null){
	   // A new policy shows an empty input rather than the current policy's name.
	   p_Name = "";
   }

    // The second test catches whitespace-only input: "   " passes the first check, trims to "",
    // and nothing is saved, so the form is shown again.
    if ((policyName != null) && (!policyName.equals(""))) {
      policyName = policyName.trim();
      if (!policyName.equals("")) {
        PolicyBean policy = policySetBean.getCurrentPolicy();
        policy.setName(policyName);
        try {
          // The name is set on the policy before saving, so it stays on the in-session policy even
          // if the save throws.
          policySetBean.save(true, I18NM);
        }
        catch (Exception exc) {
          // The failure page receives a header, two message parameters and the target page with
          // the agent id of the policy set.
          String redirectURL =  request.getContextPath() + "/policyMgmt/CustomMessage.jsp" +
                                "?header=" + I18NM.getMessage("MSG_ENFORCEMENT_POINTS") +
                                "&message=" + I18NM.getMessage("MSG_SAVE_FAILED_FOR_FOLLOWING_REASON") +
                                "&message=" + exc.getMessage() +
                                "&target=policyserver/ListPolicies.jsp&jspAction=show" +
                                "&agentId=" + policySetBean.getAgent().getId();
          response.sendRedirect(I18NM.encodeURL(redirectURL));
          // Stops here so that no part of the form is written after the redirect.
          return;
        }
        // The marker is cleared only after a successful save, so a failed save keeps the next
        // visit in new-policy mode with an empty input.
        session.removeAttribute("__IS_NEW_POLICY__");
        if(flow !=null && !flow.equals("MP"))
        {
            response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/policyMgmt/registry/ListServices.jsp"));
        }
        else
        {
	        response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/policyMgmt/policyserver/ListPolicies.jsp?jspAction=show&agentId=" + policySetBean.getAgent().getId()));
       }
    }
   }



		// Writes the page title, the client-side submit checks and the opening of the form.
		_writeText( response, out,_wl_block30,_wl_block30Bytes);

// Must use the same flow rule as the redirect choice above, so the heading matches the screen the
// user came from.
if(flow!= null && !flow.equals("MP")){

		_writeText( response, out,_wl_block38,_wl_block38Bytes);

out.print(I18NM.getMessage("MSG_GATEWAYS"));

		_writeText( response, out,_wl_block39,_wl_block39Bytes);

// The context path becomes the prefix of the help page URL inside the JavaScript call started by
// block 39.
out.print(request.getContextPath());

		_writeText( response, out,_wl_block40,_wl_block40Bytes);

out.print(I18NM.getMessage("MSG_HELP"));

		_writeText( response, out,_wl_block41,_wl_block41Bytes);

 } else { 
 
		_writeText( response, out,_wl_block31,_wl_block31Bytes);

out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));

		_writeText( response, out,_wl_block32,_wl_block32Bytes);

out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));

		_writeText( response, out,_wl_block33,_wl_block33Bytes);

// This link uses the session's AgentBean id, whereas the subtitle and the redirects use the agent
// of the policy set.
out.print(agentBean.getId());

		_writeText( response, out,_wl_block34,_wl_block34Bytes);

out.print(I18NM.getMessage("MSG_POLICIES"));

		_writeText( response, out,_wl_block35,_wl_block35Bytes);

out.print(I18NM.getMessage("MSG_POLICY"));

		_writeText( response, out,_wl_block36,_wl_block36Bytes);

out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"));

		_writeText( response, out,_wl_block37,_wl_block37Bytes);


 } 

		_writeText( response, out,_wl_block42,_wl_block42Bytes);

out.print(I18NM.getMessage("MSG_POLICY_FOR_COMPONENT_"));

		_writeText( response, out,_wl_block43,_wl_block43Bytes);

// The agent id of the policy set appears in quotes next to the localized label.
out.print(policySetBean.getAgent().getId());

		_writeText( response, out,_wl_block44,_wl_block44Bytes);

out.print(I18NM.getMessage("MSG_POLICY"));

		_writeText( response, out,_wl_block45,_wl_block45Bytes);

out.print(I18NM.getMessage("LABELS_POLICY_NAME_"));

		_writeText( response, out,_wl_block46,_wl_block46Bytes);

// Shows the existing name for an edit and an empty string for a new policy, escaped because it
// sits inside an attribute value.
out.print(escapeHtml(p_Name));

		_writeText( response, out,_wl_block47,_wl_block47Bytes);

// The localized label becomes the text of the submit button.
out.print(I18NM.getMessage("BTN_SAVE"));

		_writeText( response, out,_wl_block48,_wl_block48Bytes);




        } catch( Throwable __ee ) {
          while ((out != null) && (out != _originalOut)) { out = pageContext.popBody(); } ((PageContextImpl)(Object)pageContext).handlePageException( __ee);
         }

    }




      }
