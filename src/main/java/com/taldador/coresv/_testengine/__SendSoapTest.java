/*
 * Renders a form for defining a SOAP-sending test and handles that form's own POST actions within
 * one request method. Each request first makes sure the session has a SessionUser, checks login
 * through the SSO settings or an existing session token, and gets or creates the session's
 * TestEngineBean, whose current test drives the whole page. Request parameters and the jspAction
 * value then update, persist or discard that test, and Finish, Cancel and every error case end
 * with a redirect instead of the form. The session attributes "sessionUser", "opTestEngineBean",
 * "token" and "testengine.soapOperations" carry state between requests, the last holding the
 * operations read from the WSDL. Fixed page text lives in static strings paired with their UTF-8
 * bytes and is written in a fixed order around the dynamic values.
 */
package com.taldador.coresv._testengine;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestDataFactory;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.testengine.data.helper.SendSoapData;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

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
 * Extends WebLogic's JspBase, whose container calls _jspService for each request; implementing
 * StaleIndicator lets the container ask, through _isStale, whether the page's source resources
 * have changed.
 */
public final class __SendSoapTest extends JspBase implements StaleIndicator {
        /**
         * Builds an Oracle date-time formatter from dateStyle and the Localizer's locale, and
         * formats date with it.
         */
        String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
			OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
			return dateFormat.format(date);
        }
		/**
		 * MessageFormat treats a single quote as the start of quoted literal text, so quotes are
		 * hidden as "&apos;" before formatting and restored afterwards. Example: "Test '{0}'
		 * exists" with argument "abc" becomes "Test &apos;{0}&apos; exists", then "Test
		 * &apos;abc&apos; exists", then "Test 'abc' exists". Without the swap, MessageFormat would
		 * print "Test {0} exists" and drop both the quotes and the argument.
		 */
		public String format(String globalizedMsg, Object[] arguments) {
		    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");

			// Format the resource message to produce the compound string
			String globalizedCompoundMessage =
				MessageFormat.format(globalizedMsg, arguments);

			// Replace any encoded apostrophes with raw apostrophes
            globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");

			return globalizedCompoundMessage;
		}

        /**
         * Rewrite a url by a language specific url
         * <P>
         * The rewritten url is associated with  the Client Locale
         *
         * @param url file location to be localized
         * @param request request object coming from the client
         * @return localized url
         */
        String rewriteURL(String url,HttpServletRequest request, ServletContext ctxt) {
        // Tries three resource paths built from the request locale and returns the first one that
        // ServletContext.getResourceAsStream finds, falling back to url. For
        // "/styles/ccore_am.css" and locale fr_CA, the tries are "/styles/fr_CA/ccore_am.css", the
        // same path again built from language and country, and then "/styles/fr/ccore_am.css". The
        // first two tries differ only when the locale has a variant, because Locale.toString then
        // appends it.
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String filename = file.getName();
            // getParentFile returns null for a bare name such as "x.css", and the
            // NullPointerException that follows is caught below, so the original url is returned.
            String filepath = file.getParentFile().getPath();

            // try locale specific url
            String localizedUrl = new String(new StringBuffer().append(filepath).append("/").append(locale.toString()).append("/").append(filename).toString()).replace('\\','/');
            // The backslash replacement on the line above keeps the lookup working where
            // File.getPath uses '\' as its separator, because resource paths must use '/'.
            if(ctxt.getResourceAsStream(localizedUrl) != null) {
                return localizedUrl;
            }

            // try language + Country specific url
            localizedUrl = new String(new StringBuffer().append(filepath).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(filename).toString()).replace('\\','/');
            if(ctxt.getResourceAsStream(localizedUrl) != null) {
                return localizedUrl;
            }

            // try language specific url
            localizedUrl = new String(new StringBuffer().append(filepath).append("/").append(locale.getLanguage()).append("/").append(filename).toString()).replace('\\','/');
            if(ctxt.getResourceAsStream(localizedUrl) == null) {
                return url;
            }
            return localizedUrl;
        }
        catch(Exception ex) {
        }
        // Reached only after an exception, so any failure while building or looking up the paths
        // leaves the link pointing at the unlocalized file.
        return url;
    }

        /**
         * Rewrite a url by a language specific messagecatalog url
         * <P>
         * The rewritten url is associated with  the Client Locale
         *
         * @param url file location to be localized
         * @param request request object coming from the client
         * @return localized url
         */
        String getMsgCatalogURL(String url,HttpServletRequest request, ServletContext ctxt) {
        // Uses the same fallback order as rewriteURL, but puts the locale into the file name
        // before the extension instead of into a subdirectory. For "/js/messageCatalog.js" and
        // locale fr_CA, the tries are "/js/messageCatalog_fr_CA.js", then the language-and-country
        // form, then "/js/messageCatalog_fr.js", and finally the unchanged url.
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String filename = file.getName();
            String filepath = file.getParentFile().getPath();

            // A file name with no dot makes lastIndexOf return -1, so substring(0,-1) throws and
            // the catch below returns url unchanged. For "a.b.js" the split falls at the last dot,
            // giving main part "a.b" and extension "js".
            String filenameMain = filename.substring(0,filename.lastIndexOf('.'));
            String filenameExt = filename.substring(filename.lastIndexOf('.')+1,filename.length());

            // try locale specific url
            String localizedUrl = new String(new StringBuffer().append(filepath).append("/").append(filenameMain).append("_").append(locale.toString()).append(".").append(filenameExt).toString()).replace('\\','/');
            if(ctxt.getResourceAsStream(localizedUrl) != null) {
                return localizedUrl;
            }

            // try language + Country specific url
            localizedUrl = new String(new StringBuffer().append(filepath).append("/").append(filenameMain).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(filenameExt).toString()).replace('\\','/');
            if(ctxt.getResourceAsStream(localizedUrl) != null) {
                return localizedUrl;
            }

            // try language specific url
            localizedUrl = new String(new StringBuffer().append(filepath).append("/").append(filenameMain).append("_").append(locale.getLanguage()).append(".").append(filenameExt).toString()).replace('\\','/');
            if(ctxt.getResourceAsStream(localizedUrl) == null) {
                return url;
            }
            return localizedUrl;
        }
        catch(Exception ex) {
        }
        return url;
    }

    // this function is used to get the globalized message for a given key
    // To change the prefix used for identifying keys in the properties file, use
    // the next form of this function.
    final String createGlobalizedMessage(String message, Localizer localizer) {
        // Delegates with the default "MSG_" prefix, so "Check operations" is looked up under the
        // key "MSG_CHECK_OPERATIONS".
        return createGlobalizedMessage(message,"MSG_",localizer);
    }

    // this function is used to create a globalized message given a key and a prefix
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        try {
            // build the globalized string from the key
            String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
            return localizer.getMessage(key);
        } catch (Exception e) {
            // if anything goes wrong return the english
            // message that was given to this function as a parameter
            return message;
        }
    }
    // this function extracts the trailing number in a step name
    // and returns a two valued string array that contains the step
    // name and the postfix number
    final String[] splitStepName(String name) {
        // Starts at the last character. An empty name makes charAt(-1) throw
        // StringIndexOutOfBoundsException, which this method does not catch itself.
        int i = name.length()-1;

        // if a step name has no number postfix, the method returns null
        if(!Character.isDigit(name.charAt(i)))
            return null;

        // traverse backwards until a non-digit char is found
        while(i >= 0 && Character.isDigit(name.charAt(i))) {
            i--;
        }
        // split the name
        String[] split = new String[2];
        // The loop leaves i on the last non-digit, so the split falls right after it. "Step12"
        // stops at index 3 and gives {"Step", "12"}, while an all-digit "42" drives i to -1 and
        // gives {"", "42"}. The i >= 0 guard in the loop is what stops that case from reading
        // index -1.
        split[0] = name.substring(0,i+1);
        split[1] = name.substring(i+1);
        return split;
    }

    // this function is used to get the globalized step name for a given admin string
    final String getGlobalizedStepName(String message, Localizer localizer) {
        // Only the part before the trailing number is translated, and the number is appended
        // unchanged. Example: "Log 3" splits into "Log " and "3"; the trailing space becomes an
        // underscore, so the key is "MSG_STEP_NAME_LOG_" and the result is that message followed
        // by "3". The catch here also absorbs the empty-name exception from splitStepName and
        // returns the input.
        try {
            // try to extract a step number if such exists
            String[] split = splitStepName(message);

            // if a split occurred the message name is prefixed with the globalized
            // version of the step name and postfixed with its sequencial postfix
            if(split != null) {
                return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
            }

            // if no split occurred still return the globalized admin
            // string from the properties file
            return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
        } catch (Exception e) {
            // if anything goes wrong return the english
            // message that was given to this function as a parameter
            return message;
        }
    }

   /**
    * Shared by all instances. getBytes sets it to false when UTF-8 encoding fails, and nothing
    * resets it, so writeText falls back to printing strings from then on. It must be declared
    * before the textBlock fields: static initializers run in text order, so a later declaration
    * would reset it to true after getBytes had cleared it.
    */
   private static boolean encodedBytesOk = true;
   private static final String originalEncoding = "UTF-8";

    /**
     * Runs once per text block while the class initializes, called from each textBlockNBytes
     * initializer. On failure it returns null, and the cleared flag keeps writeText from passing
     * such a null array to the writer.
     */
    private static byte[] getBytes(String block) {
        try {
            return block.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException u) {
            encodedBytesOk = false; return null;
        }
    }

    /**
     * Returns true as soon as the checker reports any of the three listed resources stale,
     * comparing each path against the fixed values passed with it. A false result means all three
     * are current. The cast requires the servlet context to implement WebLogic's StaleChecker.
     */
    public boolean _isStale() {
    StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
            File f = null;
            long lastModWhenBuilt = 0;
		    if (sci.isResourceStale("/testengine/SendSoapTest.jsp", 1181761692059L, "8.1.3.0", "GMT-08:00"))
        return true;
      if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
        return true;
      if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
        return true;

      return false;
    }
    /**
     * Runs the same three checks as _isStale, but takes the checker as an argument, so it can be
     * called without an instance. The path list and the values must stay identical in both
     * methods.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
            File f = null;
            long lastModWhenBuilt = 0;
		    if (sci.isResourceStale("/testengine/SendSoapTest.jsp", 1181761692059L, "8.1.3.0", "GMT-08:00"))
        return true;
      if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
        return true;
      if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
        return true;

      return false;
    }
    /**
     * Escapes the five characters that can end an attribute value or start markup. The ampersand
     * is replaced in the same single pass, so the entities added for the other characters are not
     * escaped a second time: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null input returns
     * null.
     */
    private static String escapeHtml(String s) {
        if (s == null) return null;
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
      * Compares with case-sensitive equals, so a reported encoding of "utf-8", or null, counts as
      * changed and sends writeText down the printing path.
      */
     private static boolean hasEncodingChanged(ServletResponse rsp) {
        if ("UTF-8".equals(rsp.getCharacterEncoding())) return false;
        else return true;
    }

  // writes a static text block, using the pre-encoded bytes while the response encoding is still UTF-8
    private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
        // The pre-encoded bytes are UTF-8, so they can be written raw only while every block
        // encoded successfully and the response still uses UTF-8. The cast relies on the page
        // writer being WebLogic's ByteWriter, which also receives the string form of the block.
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
                ((ByteWriter) out).write(blockBytes, block);
            }
        else {
            // Lets the JspWriter encode the string in whatever encoding the response now uses.
            out.print(block);
        }
    }
/**
 * Each textBlockN string is page text written between two dynamic values, and textBlockNBytes
 * holds its UTF-8 bytes for writeText. _jspService writes the blocks in ascending number. Several
 * blocks end inside an open attribute such as href=" or value=", and the next block closes it, so
 * whatever is printed between them becomes that attribute's value.
 */
private static final String textBlock0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Robin for i18n changes 6/6/2005-->\r\n\r\n";
private static final byte[] textBlock0Bytes = getBytes(textBlock0);

  private static final String textBlock1 = "\r\n";
  private static final byte[] textBlock1Bytes = getBytes(textBlock1);

  private static final String textBlock2 = "\r\n";
  private static final byte[] textBlock2Bytes = getBytes(textBlock2);

  private static final String textBlock3 = "\r\n";
  private static final byte[] textBlock3Bytes = getBytes(textBlock3);

  private static final String textBlock4 = "\r\n";
  private static final byte[] textBlock4Bytes = getBytes(textBlock4);

  private static final String textBlock5 = "\r\n";
  private static final byte[] textBlock5Bytes = getBytes(textBlock5);

  private static final String textBlock6 = "\r\n";
  private static final byte[] textBlock6Bytes = getBytes(textBlock6);

  private static final String textBlock7 = "\r\n";
  private static final byte[] textBlock7Bytes = getBytes(textBlock7);

  private static final String textBlock8 = "\r\n";
  private static final byte[] textBlock8Bytes = getBytes(textBlock8);

  private static final String textBlock9 = "\r\n";
  private static final byte[] textBlock9Bytes = getBytes(textBlock9);

  /**
   * Ends in an open href attribute. _jspService prints the context path plus the localized
   * stylesheet path here, and textBlock11 then closes the attribute and opens the script src for
   * the message catalog.
   */
  private static final String textBlock10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] textBlock10Bytes = getBytes(textBlock10);

  private static final String textBlock11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] textBlock11Bytes = getBytes(textBlock11);

  private static final String textBlock12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] textBlock12Bytes = getBytes(textBlock12);

  private static final String textBlock13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] textBlock13Bytes = getBytes(textBlock13);

  private static final String textBlock14 = "\r\n\r\n";
  private static final byte[] textBlock14Bytes = getBytes(textBlock14);

  private static final String textBlock15 = "\r\n\r\n";
  private static final byte[] textBlock15Bytes = getBytes(textBlock15);

  private static final String textBlock16 = "\r\n";
  private static final byte[] textBlock16Bytes = getBytes(textBlock16);

  private static final String textBlock17 = "\r\n";
  private static final byte[] textBlock17Bytes = getBytes(textBlock17);

  private static final String textBlock18 = "\r\n";
  private static final byte[] textBlock18Bytes = getBytes(textBlock18);

  private static final String textBlock19 = "\r\n";
  private static final byte[] textBlock19Bytes = getBytes(textBlock19);

  private static final String textBlock20 = "\r\n";
  private static final byte[] textBlock20Bytes = getBytes(textBlock20);

  private static final String textBlock21 = "\r\n";
  private static final byte[] textBlock21Bytes = getBytes(textBlock21);

  private static final String textBlock22 = "\r\n";
  private static final byte[] textBlock22Bytes = getBytes(textBlock22);

  private static final String textBlock23 = "\r\n";
  private static final byte[] textBlock23Bytes = getBytes(textBlock23);

  /**
   * checkAllAscii runs checkAscii on the wsdlUrl, serviceUrl, username and password fields and
   * stops at the first failure. submitForm checks all of these except serviceUrl and then sets the
   * hidden jspAction to 'Finish', the exact string _jspService matches to save the test.
   */
  private static final String textBlock24 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../js/I18NFunction.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script  language=\"JavaScript\" type=\"text/JavaScript\">\r\nfunction checkAllAscii(form)\r\n{\r\n    if(checkAscii(form.wsdlUrl.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    \r\n    if(checkAscii(form.serviceUrl.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n\r\n    if(checkAscii(form.username.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    \r\n    if(checkAscii(form.password.value)==false)\r\n    {\r\n       return false;\r\n    }\r\n    return true;\r\n}\r\n\r\nfunction submitForm(form)\r\n{\r\n    if(checkAscii(form.wsdlUrl.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    if(checkAscii(form.username.value)==false)\r\n    {\r\n        return false;\r\n    }\r\n    if(checkAscii(form.password.value)==false)\r\n    {\r\n       return false;\r\n    }\r\n    form.jspAction.value='Finish';\r\n    return true;\r\n}\r\n\r\n</script>\r\n\r\n";
  private static final byte[] textBlock24Bytes = getBytes(textBlock24);

  private static final String textBlock25 = "\r\n\r\n";
  private static final byte[] textBlock25Bytes = getBytes(textBlock25);

  private static final String textBlock26 = "\r\n\r\n<title>\r\n";
  private static final byte[] textBlock26Bytes = getBytes(textBlock26);

  /**
   * The form posts back to SendSoapTest.jsp with a hidden jspAction field that the button handlers
   * fill in. autogenerateSubmit retargets the form to GenerateSoap.jsp, for the Auto generate
   * button only. The block ends inside the page title cell.
   */
  private static final String textBlock27 = "\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\n\r\nfunction autogenerateSubmit(form) {\r\n  form.action = \"GenerateSoap.jsp\"\r\n}\r\n\r\n</SCRIPT>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<form action=\"SendSoapTest.jsp\" method=\"POST\">\r\n<input type=\"hidden\" name=\"jspAction\" />\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
  private static final byte[] textBlock27Bytes = getBytes(textBlock27);

  private static final String textBlock28 = "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"             onClick=\"openBrWindow('";
  private static final byte[] textBlock28Bytes = getBytes(textBlock28);

  private static final String textBlock29 = "/help/THelp.jsp?cid=AddNewTest2',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private static final byte[] textBlock29Bytes = getBytes(textBlock29);

  private static final String textBlock30 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n               <tr>\r\n\r\n                 <td class=\"text_small_333333_bold\">";
  private static final byte[] textBlock30Bytes = getBytes(textBlock30);

  private static final String textBlock31 = "</td>\r\n                 <td align=\"right\" class=\"text_small_333333_bold\">";
  private static final byte[] textBlock31Bytes = getBytes(textBlock31);

  private static final String textBlock32 = "\r\n                  </td>\r\n               </tr>\r\n             </table>\r\n\r\n              <!--Begin Table for Select Service-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n               <tr>\r\n                 <td class=\"table_header\">";
  private static final byte[] textBlock32Bytes = getBytes(textBlock32);

  private static final String textBlock33 = "</td>\r\n               </tr>\r\n               \r\n               <tr class=\"table_row\">\r\n\t           <td>\r\n\t             <table>\r\n\t              <tr class=\"table_row\">\r\n\t                 <td width=\"30%\" class=\"text_small_black\">";
  private static final byte[] textBlock33Bytes = getBytes(textBlock33);

  private static final String textBlock34 = "</td>\r\n\t                 <td class=\"text_small_black\" align=\"left\">\r\n\t                   <input type=\"text\" name=\"wsdlUrl\" class=\"input_text\" size=\"70\" value=\"";
  private static final byte[] textBlock34Bytes = getBytes(textBlock34);

  /**
   * Opens an HTML comment around a second service URL row, named "ServiceUrl", which textBlock37
   * closes. The label and value printed between them therefore never show in the browser; the
   * visible serviceUrl field is the one in textBlock53.
   */
  private static final String textBlock35 = "\"/>\r\n\t                 </td>\r\n\t                 <td/>\r\n\t               </tr>\r\n\t               <!-- <tr class=\"table_row\">\r\n\t                 <td width=\"30%\" class=\"text_small_black\">";
  private static final byte[] textBlock35Bytes = getBytes(textBlock35);

  private static final String textBlock36 = "</td>\r\n\t                 <td class=\"text_small_black\">\r\n\t                   <input type=\"text\" name=\"ServiceUrl\" class=\"input_text\" size=\"55\" value=\"";
  private static final byte[] textBlock36Bytes = getBytes(textBlock36);

  private static final String textBlock37 = "\"/>\r\n\t                 </td>\r\n\t                 <td align=\"right\"></td>\r\n\t               </tr> -->\r\n\t\t\r\n\t             </table>\r\n\t           </td>\r\n               </tr>\r\n\r\n               <tr>\r\n                <td width=\"40%\" align=\"right\">\r\n\t                  \t<input class=\"input_button\" type=\"submit\" name=\"jspActionBtn\" value=\"";
  private static final byte[] textBlock37Bytes = getBytes(textBlock37);

  /**
   * The Check operations button's handler sets jspAction to 'Check operations' and cancels the
   * submit when checkAllAscii returns false.
   */
  private static final String textBlock38 = "\" onclick=\"this.form.jspAction.value='Check operations';return checkAllAscii(this.form)\"/>\r\n\t          \t    </td>\r\n\t          \t    </tr>\r\n              </table>\r\n               <!-- End Table for Select Service-->\r\n              <br/>\r\n               <!-- Begin Table for Select Operation -->\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t   <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
  private static final byte[] textBlock38Bytes = getBytes(textBlock38);

  private static final String textBlock39 = "</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\" width=\"50%\"> ";
  private static final byte[] textBlock39Bytes = getBytes(textBlock39);

  private static final String textBlock40 = "</td>\r\n                  <td>\r\n                    <select class=\"input_text\" name=\"serviceMethod\">\r\n        ";
  private static final byte[] textBlock40Bytes = getBytes(textBlock40);

  /**
   * Blocks 41 to 44 wrap each operation from the loop in an option whose value and text are the
   * operation name, with "selected" printed between blocks 42 and 43 for the current one. Blocks
   * 45 to 47 write a single preselected option instead.
   */
  private static final String textBlock41 = "\r\n                      <option value=\"";
  private static final byte[] textBlock41Bytes = getBytes(textBlock41);

  private static final String textBlock42 = "\" ";
  private static final byte[] textBlock42Bytes = getBytes(textBlock42);

  private static final String textBlock43 = " > ";
  private static final byte[] textBlock43Bytes = getBytes(textBlock43);

  private static final String textBlock44 = "\r\n                      </option>\r\n        ";
  private static final byte[] textBlock44Bytes = getBytes(textBlock44);

  private static final String textBlock45 = "\r\n                      <option value=\"";
  private static final byte[] textBlock45Bytes = getBytes(textBlock45);

  private static final String textBlock46 = "\" selected> ";
  private static final byte[] textBlock46Bytes = getBytes(textBlock46);

  private static final String textBlock47 = "\r\n\t";
  private static final byte[] textBlock47Bytes = getBytes(textBlock47);

  private static final String textBlock48 = "\r\n                    </select>\r\n                  </td>\r\n                </tr>\r\n\t\t<tr>\r\n                  <td class=\"text_small_black\" colspan=\"2\" align=\"right\">\r\n                    <input class=\"input_button\" type=\"submit\" name=\"jspActionBtn\" value=\"";
  private static final byte[] textBlock48Bytes = getBytes(textBlock48);

  /**
   * Sets jspAction to 'Auto generate', retargets the form to GenerateSoap.jsp, and submits only if
   * checkAllAscii passes.
   */
  private static final String textBlock49 = "\" onClick=\"this.form.jspAction.value='Auto generate';autogenerateSubmit(this.form);return checkAllAscii(this.form)\"/>\r\n                  </td>\r\n\t\t</tr>\r\n              </table>\r\n              <!-- End Table for Select Operation-->\r\n              <br/>\r\n              <!-- Begin Table for SOAP Management -->\r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t<tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
  private static final byte[] textBlock49Bytes = getBytes(textBlock49);

  private static final String textBlock50 = "</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"30%\"class=\"text_small_black\">";
  private static final byte[] textBlock50Bytes = getBytes(textBlock50);

  private static final String textBlock51 = "</td>\r\n                  <td class=\"text_small_black\" align=\"left\">\r\n                    <input type=\"text\" name=\"soapAction\" value=\"";
  private static final byte[] textBlock51Bytes = getBytes(textBlock51);

  private static final String textBlock52 = "\" class=\"input_text\" size=\"55\"/>\r\n                  </td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"30%\"class=\"text_small_black\">";
  private static final byte[] textBlock52Bytes = getBytes(textBlock52);

  private static final String textBlock53 = "</td>\r\n                  <td class=\"text_small_black\" align=\"left\">\r\n                    <input type=\"text\" name=\"serviceUrl\" value=\"";
  private static final byte[] textBlock53Bytes = getBytes(textBlock53);

  private static final String textBlock54 = "\" class=\"input_text\" size=\"70\"/>\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n\t          <td colspan=\"2\" class=\"text_small_black\">";
  private static final byte[] textBlock54Bytes = getBytes(textBlock54);

  private static final String textBlock55 = "\r\n\t\t    <br/>\r\n\t            <textarea align=\"left\" name=\"soapMessage\" rows=\"15\" cols=\"120\" wrap=\"off\" \tclass=\"input_text\">";
  private static final byte[] textBlock55Bytes = getBytes(textBlock55);

  private static final String textBlock56 = "</textarea>\r\n\t\t  </td>\r\n\t\t</tr>\r\n              </table>\r\n              <!--End Table for SOAP Management-->\r\n\r\n      ";
  private static final byte[] textBlock56Bytes = getBytes(textBlock56);

  private static final String textBlock57 = "\r\n\t\t<br/>\r\n\t\t<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t   <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
  private static final byte[] textBlock57Bytes = getBytes(textBlock57);

  private static final String textBlock58 = "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"30%\" class=\"text_small_black\">";
  private static final byte[] textBlock58Bytes = getBytes(textBlock58);

  private static final String textBlock59 = "</td>\r\n                  <td>\r\n";
  private static final byte[] textBlock59Bytes = getBytes(textBlock59);

  /**
   * Blocks 60 and 61 write the active libId radio with its checked state and value. Blocks 62 to
   * 65 repeat the radio inside an HTML comment, so that copy, including its disabled flag, is not
   * rendered.
   */
  private static final String textBlock60 = "\r\n\t\t\t <input type=\"radio\"  name=\"libId\" ";
  private static final byte[] textBlock60Bytes = getBytes(textBlock60);

  private static final String textBlock61 = " value=\"";
  private static final byte[] textBlock61Bytes = getBytes(textBlock61);

  private static final String textBlock62 = "\">\r\n\t\t\t<!--\r\n                      <input type=\"radio\" ";
  private static final byte[] textBlock62Bytes = getBytes(textBlock62);

  private static final String textBlock63 = " name=\"libId\" ";
  private static final byte[] textBlock63Bytes = getBytes(textBlock63);

  private static final String textBlock64 = " value=\"";
  private static final byte[] textBlock64Bytes = getBytes(textBlock64);

  private static final String textBlock65 = "\">\r\n\t\t\t-->\r\n                      <span class=\"text_small_black\">";
  private static final byte[] textBlock65Bytes = getBytes(textBlock65);

  private static final String textBlock66 = "</span><br/>\r\n";
  private static final byte[] textBlock66Bytes = getBytes(textBlock66);

  private static final String textBlock67 = "\r\n                  </td>\r\n                </tr>\r\n           </table>\r\n";
  private static final byte[] textBlock67Bytes = getBytes(textBlock67);

  private static final String textBlock68 = "\r\n<br/>\r\n\r\n<table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n  <tr>\r\n    <td class=\"table_header\">";
  private static final byte[] textBlock68Bytes = getBytes(textBlock68);

  private static final String textBlock69 = "</td>\r\n  </tr>\r\n  <tr>\r\n    <td>\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\">\r\n        <tr>\r\n          <td width=\"30%\" class=\"text_small_black\"> ";
  private static final byte[] textBlock69Bytes = getBytes(textBlock69);

  /**
   * The username input is left open after its class and size, so the printed usernameDefault text,
   * either empty or a complete value attribute, lands inside the tag before textBlock71 closes it.
   * textBlock72 does the same for the password input.
   */
  private static final String textBlock70 = "</td>\r\n          <td>  <input type=\"text\" name=\"username\" class=\"input_text\" size=\"30\" ";
  private static final byte[] textBlock70Bytes = getBytes(textBlock70);

  private static final String textBlock71 = "/> </td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"30%\" class=\"text_small_black\"> ";
  private static final byte[] textBlock71Bytes = getBytes(textBlock71);

  private static final String textBlock72 = "</td>\r\n          <td>  <input type=\"password\" name=\"password\" class=\"input_text\" size=\"30\" ";
  private static final byte[] textBlock72Bytes = getBytes(textBlock72);

  private static final String textBlock73 = "/> </td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n  </tr>\r\n</table>\r\n\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n\r\n\r\n                    <input type=\"submit\" class=\"input_button\" name=\"jspActionBtn\" value=\"";
  private static final byte[] textBlock73Bytes = getBytes(textBlock73);

  /**
   * Finish runs submitForm, which sets jspAction. Cancel sets jspAction to 'Cancel' directly in
   * textBlock75, with no ASCII checks.
   */
  private static final String textBlock74 = "\" onclick=\"return submitForm(this.form)\">\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" name=\"jspActionBtn\" value=\"";
  private static final byte[] textBlock74Bytes = getBytes(textBlock74);

  private static final String textBlock75 = "\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                  </td>\r\n                  <td valign=\"bottom\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Done and Cancel Buttons-->\r\n              </td>\r\n          \t<td width=\"15\">&nbsp;</td>\r\n          </tr>\r\n      </table>\r\n   </td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</form>\r\n</BODY>\r\n</HTML>\r\n";
  private static final byte[] textBlock75Bytes = getBytes(textBlock75);


    /**
     * Handles every request. It sets up the page context and writer, writes the head, checks the
     * login, applies the posted action to the session's current test, and renders the form unless
     * an action or an error has already redirected. Any Throwable inside the try, including
     * SessionTimeoutException and ServletException, is handed to the page context's exception
     * handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
          throws java.io.IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
	Tag activeTag = null;
	Object page = this;
	// Creates the page context with an 8192-character buffer that flushes automatically and uses
	// the session. Until the buffer first flushes, the response is uncommitted, which the later
	// sendRedirect calls depend on because the head text has already been written by then.
	PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                                        null, true, 8192, true);
        // The UTF-8 content type set here, and again inside the try, matches the encoding of the
        // pre-encoded blocks and keeps writeText on its byte path.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
	JspWriter _jspx_out = out;
        // Creates a session when none exists, so the session attributes below are always read from
        // a live session.
        HttpSession session = request.getSession(true);

        try {

    response.setContentType("text/html; charset=UTF-8");
    writeText(response,out,textBlock0,textBlock0Bytes);
    writeText(response,out,textBlock1,textBlock1Bytes);
    writeText(response,out,textBlock2,textBlock2Bytes);
    writeText(response,out,textBlock3,textBlock3Bytes);
    writeText(response,out,textBlock4,textBlock4Bytes);
    writeText(response,out,textBlock5,textBlock5Bytes);
    writeText(response,out,textBlock6,textBlock6Bytes);
    writeText(response,out,textBlock7,textBlock7Bytes);
    writeText(response,out,textBlock8,textBlock8Bytes);
    writeText(response,out,textBlock9,textBlock9Bytes);

// The Localizer chosen for this request supplies every message string below and rewrites the
// redirect URLs through encodeURL.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);


    writeText(response,out,textBlock10,textBlock10Bytes);
    // Each resource link is the context path plus a path chosen from the request locale, falling
    // back to the unlocalized file when no localized copy exists.
    out.print(String.valueOf(   new StringBuffer().append(request.getContextPath()).append(rewriteURL ("/styles/ccore_am.css",request,application)).toString()   ));writeText(response,out,textBlock11,textBlock11Bytes);
    out.print(String.valueOf(   new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL ("/js/messageCatalog.js",request,application)).toString()   ));writeText(response,out,textBlock12,textBlock12Bytes);
    out.print(String.valueOf(   new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()   ));writeText(response,out,textBlock13,textBlock13Bytes);
    writeText(response,out,textBlock14,textBlock14Bytes);
 
	// Must come before the first getParameter call, which happens only further down. Once
	// parameters are parsed, the container ignores the request encoding, and non-ASCII form values
	// would decode wrongly.
	request.setCharacterEncoding("UTF-8");

    writeText(response,out,textBlock15,textBlock15Bytes);
    writeText(response,out,textBlock16,textBlock16Bytes);
    writeText(response,out,textBlock17,textBlock17Bytes);
    writeText(response,out,textBlock18,textBlock18Bytes);
    writeText(response,out,textBlock19,textBlock19Bytes);
    writeText(response,out,textBlock20,textBlock20Bytes);
    writeText(response,out,textBlock21,textBlock21Bytes);
    
  SessionUser sessionUser = null;
  // Double-checked get-or-create. The unlocked read covers the usual case, and the second read
  // inside the session lock keeps two concurrent requests of one session from each storing its own
  // SessionUser.
  sessionUser = (SessionUser) session.getAttribute("sessionUser");
  if (sessionUser == null) {
    synchronized(session) {
      sessionUser = (SessionUser) session.getAttribute("sessionUser");
      if (sessionUser == null){
        sessionUser = new SessionUser();
        session.setAttribute("sessionUser", sessionUser);
      }
    }
  }
  
    writeText(response,out,textBlock22,textBlock22Bytes);
    
  ILogger iLOGGER = LogManager.getLogger ("com.taldador.JSPErrors");

  String sUser = sessionUser.getUserId();
  // Both settings are read on every request. A timeout value that is not an integer makes parseInt
  // throw, which ends in the page exception handling at the bottom.
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String) session.getAttribute ("token");
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
  // With SSO enabled, a request that has no principal, or whose user lacks the "owsm_admin" role,
  // fails before any session state is touched.
  if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
    iLOGGER.log(Level.INFO, "User not in role");
    throw new ServletException("No user is logged. Bad JSSO Configuration");
  }
  // A non-empty user id means this session has already logged in. Otherwise the session is either
  // bound to the SSO user or, without SSO, must still hold a token.
  if (sUser != null && !sUser.equals ("")) {
    if (useSSO) {
      /* check sso token */
      if (authToken == null) {
        // The SSO token is created only once per HTTP session and stored with it. The inactivity
        // timeout is set from the configured minutes, so 30 becomes 1800 seconds.
        authToken = LoginBean.createSSOSession ();
        if (authToken == null) {
          iLOGGER.log(Level.INFO, "error creating sso session");
          throw new ServletException("Error creating SSO session");
        }
        session.setAttribute ("token", authToken);
        session.setMaxInactiveInterval (timeoutMin * 60);
      }
      // When the container's remote user no longer matches the stored id, the SessionUser is
      // cleared and rebound to the remote user, with the AccessSession the factory returns for the
      // stored token.
      if (!sUser.equals (request.getRemoteUser())) {
        iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
        sessionUser.reset ();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId (request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
      }
    }
  }
  else {
    if (useSSO) {
      // On the first request of a session under SSO, this creates a token, applies the timeout,
      // and binds the SessionUser to the container's remote user, in the same way as the mismatch
      // case above.
      authToken = LoginBean.createSSOSession ();
      if (authToken == null) {
        iLOGGER.log(Level.INFO, "Error in SSO creation");
        throw new ServletException("Error creating SSO session");
      }
      iLOGGER.log(Level.INFO, "New user session");
      session.setAttribute ("token", authToken);
      session.setMaxInactiveInterval (timeoutMin * 60);
      sessionUser.reset ();
      AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(accessSession);  
    }
    else {
      // Without SSO, a session that has neither a user id nor a token is treated as expired. The
      // exception reaches the page exception handling through the catch at the end.
      if (authToken == null) {  
        throw new SessionTimeoutException();
      }    
    }
  }

  
    writeText(response,out,textBlock23,textBlock23Bytes);
    writeText(response,out,textBlock24,textBlock24Bytes);
    TestEngineBean opTestEngineBean = null;
  // The same double-checked get-or-create under the session lock, here for the TestEngineBean that
  // holds the test being edited across requests.
  opTestEngineBean = (TestEngineBean) session.getAttribute("opTestEngineBean");
  if (opTestEngineBean == null) {
    synchronized(session) {
      opTestEngineBean = (TestEngineBean) session.getAttribute("opTestEngineBean");
      if (opTestEngineBean == null){
        opTestEngineBean = new TestEngineBean();
        session.setAttribute("opTestEngineBean", opTestEngineBean);
      }
    }
  }
  
    writeText(response,out,textBlock25,textBlock25Bytes);
     
    // With no test under construction there is nothing to edit, so the user is sent back to the
    // test list.
    BasicTest local_test_candidate = opTestEngineBean.getCurrentTest();
    if (local_test_candidate == null ) {
            response.sendRedirect(I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append("/testengine/ListTests.jsp").toString()));
            return;
    }

    // local_test stays null when the current test is not a TestScriptSendSoap. The "next" branch
    // below replaces it with a script test built from the candidate.
    TestScriptSendSoap local_test = null;
    if (local_test_candidate instanceof TestScriptSendSoap) {
        local_test = (TestScriptSendSoap) local_test_candidate;
    }
    
    
    // These are the form values from this POST. The branches below may replace each of them with
    // the test's stored value before the page is drawn.
    String wsdlUrl = request.getParameter("wsdlUrl");
    String operationName = request.getParameter("serviceMethod");
    String soapAction = request.getParameter("soapAction");
    String serviceUrl = request.getParameter("serviceUrl");
    String soapMessage = request.getParameter("soapMessage");
    String username = request.getParameter("username");
    String password = request.getParameter("password");
    // Request attributes are never set by the client, so this value comes from server code that
    // handled the request before this page. When it is "true", it overrides the posted jspAction.
    String doneAutoGenerateAttribute = (String)request.getAttribute("DoneAutoGenerate");
    String jspAction = null;

    

    if (doneAutoGenerateAttribute != null && doneAutoGenerateAttribute.equals("true"))
       jspAction = "DoneAutoGenerate";
    else
       jspAction = request.getParameter("jspAction");
    
    // Finish always stores this fixed library id; the libId radio buttons are not read in this
    // method.
    int local_lib_id = SendSoapData.LIBRARY_AXIS;
    Hashtable operations = null;

     // The "next" testAction carries the test's ID, name and description as request parameters.
     if ((request.getParameter("testAction") != null) && (request.getParameter("testAction").equals("next"))) {
            String in_ID = request.getParameter("ID");
            String in_name = request.getParameter("name");
            String in_description = request.getParameter("description");
            
            // A blank or whitespace-only name stops here with a redirect to the error page, whose
            // query fields are localized messages.
            if (in_name == null || in_name.trim().equals("")){
                response.sendRedirect(I18NM.encodeURL(new StringBuffer().append("CustomError.jsp?header=")
                    .append(I18NM.getMessage("MSG_TEST_ENGINE")).append("&action=")
                    .append(I18NM.getMessage("MSG_TEST_FAILED_REASON")).append("&message=")
                    .append(I18NM.getMessage("MSG_TEST_NAME_CANNOT_BE_EMPTY")).append("&status=")
                    .append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
                return;
            }
            // An existing SOAP test keeps its stored settings. Only a changed name or description
            // is written back, the form values are reloaded from its SendSoapData, and a new empty
            // operations table replaces any earlier one in the session.
            if (local_test_candidate instanceof TestScriptSendSoap) {
                if (!in_name.equals(local_test.getName()))
                    local_test.setName(in_name);
                if (!in_description.equals(local_test.getDescription()))
                    local_test.setDescription(in_description);
                wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
                operationName = local_test.getSendSoapData().getMethod();
                soapAction = local_test.getSendSoapData().getSoapAction();
                serviceUrl=local_test.getSendSoapData().getServiceUrl();
                username = local_test.getSendSoapData().getUser();
                password = local_test.getSendSoapData().getPassword();
                soapMessage = local_test.getSoapMessage();
                operations = new Hashtable();
                session.setAttribute ("testengine.soapOperations", operations);

             }
             else {
                 // Any other test is passed to createScriptTest and the result gets defaults: the
                 // Axis library, the session user's id, the posted ID, name and description, empty
                 // URLs and credentials, and an empty SOAP envelope with blank Header and Body. It
                 // then becomes the bean's current test.
                 local_test = TestDataFactory.createScriptTest(local_test_candidate);
                 local_test.getSendSoapData().setLibrary(SendSoapData.LIBRARY_AXIS);
                 local_test.setSessionUserID(sessionUser.getUserId());
                 local_test.setID(in_ID);
                 local_test.setName(in_name);
                 local_test.setDescription(request.getParameter("description"));
                 wsdlUrl = "" ;
                 soapAction = "" ;
                 serviceUrl = "";
                 soapMessage = "<soap:Envelope soap:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Header></soap:Header><soap:Body></soap:Body></soap:Envelope>";
                 username = "";
                 password = "";             
	         opTestEngineBean.setCurrentTest(local_test);
                 operations = new Hashtable();
                 session.setAttribute ("testengine.soapOperations", operations);
             }
             // The name clash check ignores case and skips the test whose ID matches in_ID, also
             // ignoring case, so re-saving a test under its own name passes. Example: editing "T1"
             // as "Ping" while "T2" is named "PING" redirects to the error page. With a null
             // in_ID, every stored test is compared.
             boolean testNameExists = false;
             Vector testNames = opTestEngineBean.getAllTests (sessionUser.getUserId());
             Enumeration e = testNames.elements ();
             while (e.hasMoreElements ()) {
                 BasicTest test = (BasicTest) e.nextElement ();
                 if ((in_ID == null || !in_ID.equalsIgnoreCase(test.getID())) && test.getName().equalsIgnoreCase(in_name)) {
                   testNameExists = true;
                   break;
                 }
             }
             if (testNameExists) {
               response.sendRedirect(I18NM.encodeURL(new StringBuffer().append("CustomError.jsp?header=")
                    .append(I18NM.getMessage("MSG_TEST_ENGINE")).append("&action=")
                    .append(I18NM.getMessage("MSG_TEST_FAILED_REASON")).append("&message=")
                    .append(format(I18NM.getMessage("MSG_TEST_NAME_EXISTS"), new Object[]{in_name})).append("&status=")
                    .append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));               
               return;
             }
    }
    if (jspAction != null) {
        // The WSDL is fetched only for a non-blank URL, with two null arguments. A blank URL and a
        // failed fetch both leave wsdl null and lead to the error redirect.
        if (jspAction.equals("Check operations")) {
            String wsdl = null;
            if (wsdlUrl != null && wsdlUrl.trim().length() != 0) {
                wsdl = opTestEngineBean.getRemoteWSDL (wsdlUrl,null,null);
            }
            if (wsdl == null) {
               response.sendRedirect(I18NM.encodeURL(new StringBuffer().append("CustomError.jsp?header=")
                    .append(I18NM.getMessage("MSG_TEST_ENGINE")).append("&action=")
                    .append(I18NM.getMessage("MSG_COULD_NOT_CHECK_OPERATION")).append("&message=")
                    .append(I18NM.getMessage("MSG_INVALID_SERVICE_URL")).append("&status=")
                    .append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
               return;
            }

            // The WSDL URL is saved on the test only after the fetch has returned a result.
            local_test.getSendSoapData().setWsdlUrl(wsdlUrl);
            // The operations table is keyed by operation name. Hashtable gives no key order, so
            // the operation preselected here, and the order of the list drawn later, are not
            // predictable. The test is passed to updateSendSoapData with that operation, and the
            // service URL is then read back from the test.
            operations = opTestEngineBean.getServiceDetails(wsdl);
            if ((operations != null) && (operations.size() > 0)) {
               operationName = (String)(operations.keySet().iterator().next());
               TestEngineBean.updateSendSoapData(operationName, local_test, operations);
               serviceUrl = local_test.getSendSoapData().getServiceUrl();
            }
            else {
                 // When no operations are found, an empty table is stored rather than null. The
                 // cleared operationName also keeps the single-option branch of the select from
                 // running.
                 operations = new Hashtable();
                 operationName = null;
            }
            // The table is kept in the session so that the auto-generate round trip can reuse it
            // without fetching the WSDL again.
            session.setAttribute ("testengine.soapOperations", operations);
            soapAction = local_test.getSendSoapData().getSoapAction();
            username = local_test.getSendSoapData().getUser();
            password = local_test.getSendSoapData().getPassword();           
            soapMessage = local_test.getSoapMessage();
        }
        else if(jspAction.equals("DoneAutoGenerate")) {
            // On return from auto generation, getSoapMessage builds a message from this request
            // and it becomes the test's SOAP message. If the operations table is still in the
            // session, it is passed to updateSendSoapData with the test's saved method, and then
            // every field is reloaded from the test.
            soapMessage = opTestEngineBean.getSoapMessage(request);
            local_test.setSoapMessage(soapMessage);
            operationName = local_test.getSendSoapData().getMethod();
            operations = (Hashtable)session.getAttribute("testengine.soapOperations");
            if (operations != null)
               TestEngineBean.updateSendSoapData(operationName, local_test, operations);
            soapAction = local_test.getSendSoapData().getSoapAction();
            serviceUrl = local_test.getSendSoapData().getServiceUrl();
            wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
            username = local_test.getSendSoapData().getUser();
            password = local_test.getSendSoapData().getPassword();           
        }
        else if (jspAction.equals("CancelAutoGenerate")) {
             // Leaving auto generation without a result restores every form value from the stored
             // test, and the operations table from the session.
             soapMessage = local_test.getSoapMessage();
             operationName = local_test.getSendSoapData().getMethod();
             soapAction = local_test.getSendSoapData().getSoapAction();
             serviceUrl = local_test.getSendSoapData().getServiceUrl();
             wsdlUrl = local_test.getSendSoapData().getWsdlUrl();
             username = local_test.getSendSoapData().getUser();
             password = local_test.getSendSoapData().getPassword();
             operations = (Hashtable)session.getAttribute("testengine.soapOperations");
        }
        else if (jspAction.equals("Finish")) {
            // Copies the posted values onto the test, calls persistCurrentTest and enableTest, and
            // clears the editing state before redirecting. The WSDL URL is not taken from the form
            // here, so the test keeps the one saved by Check operations.
            local_test.getSendSoapData().setSoapAction(soapAction);
            local_test.getSendSoapData().setServiceUrl(serviceUrl);
            local_test.setSoapMessage(soapMessage);
            local_test.getSendSoapData().setUser(username);
            local_test.getSendSoapData().setPassword(password);
            local_test.getSendSoapData().setLibrary(local_lib_id);
            opTestEngineBean.persistCurrentTest();
            opTestEngineBean.enableTest(local_test.getID(), true);
            opTestEngineBean.setCurrentTest(null);
            session.removeAttribute ("testengine.soapOperations");
            // The redirect carries the bean's test type as testClass for the list page.
            response.sendRedirect(I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append("/testengine/ListTests.jsp?testClass=").append(opTestEngineBean.getTestTypeAsString()).toString()));
            return;
        }
        else if (jspAction.equals("Cancel")) {
	        // Drops the test under construction without calling persistCurrentTest, and removes
	        // the cached operations.
	        opTestEngineBean.setCurrentTest(null);
            session.removeAttribute ("testengine.soapOperations");
            response.sendRedirect(I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append("/testengine/ListTests.jsp").toString()));
	        return;
        }
    }

    
    
    // Every redirecting path has returned by this point, so from here on the rest of the page is
    // always written.
    writeText(response,out,textBlock26,textBlock26Bytes);
    out.print(String.valueOf( I18NM.getMessage ("MSG_TEST_BUILDER")   ));
    writeText(response,out,textBlock27,textBlock27Bytes);
    out.print(String.valueOf( I18NM.getMessage ("MSG_TEST_ENGINE")   ));
    writeText(response,out,textBlock28,textBlock28Bytes);
    out.print(String.valueOf( request.getContextPath()   ));
    writeText(response,out,textBlock29,textBlock29Bytes);
    out.print(String.valueOf( I18NM.getMessage ("MSG_HELP")   ));
    writeText(response,out,textBlock30,textBlock30Bytes);
    // The ID and name are escaped before "&nbsp;" is appended, so that entity survives while
    // characters such as < in either value are written as entities. format keeps any apostrophes
    // in the localized message.
    out.print(String.valueOf(  format(I18NM.getMessage ("MSG_DEFINE_TEST"),new Object[] {new StringBuffer().append(escapeHtml(local_test.getID())).append("&nbsp;").toString(),escapeHtml(local_test.getName())})  ));
    writeText(response,out,textBlock31,textBlock31Bytes);
    out.print(String.valueOf( I18NM.getMessage ("MSG_STEP_2_OF_2")   ));
    writeText(response,out,textBlock32,textBlock32Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_SELECT_SERVICE")   ));
    writeText(response,out,textBlock33,textBlock33Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_SERVICE_WSDL_URL")   ));
    writeText(response,out,textBlock34,textBlock34Bytes);
    out.print(String.valueOf( escapeHtml(wsdlUrl)   ));
    writeText(response,out,textBlock35,textBlock35Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_SERVICE_URL")   ));
    writeText(response,out,textBlock36,textBlock36Bytes);
    out.print(String.valueOf( escapeHtml(serviceUrl)   ));
    writeText(response,out,textBlock37,textBlock37Bytes);
    out.print(String.valueOf( I18NM.getMessage ("BTN_CHECK_OPERATIONS")   ));
    writeText(response,out,textBlock38,textBlock38Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_SELECT_OPERATION")   ));
    writeText(response,out,textBlock39,textBlock39Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_SELECT_OPERATION_FOR_SERVICE")   ));
    writeText(response,out,textBlock40,textBlock40Bytes);


    // With a table, each operation becomes an option, and the one equal to operationName is marked
    // selected.
    if ((operations != null) && (operations.size() > 0)) {
       Enumeration e = operations.keys();
       while(e.hasMoreElements ()) {
          String current_operation = (String)e.nextElement();
            writeText(response,out,textBlock41,textBlock41Bytes);
            out.print(String.valueOf( escapeHtml(current_operation)   ));
            writeText(response,out,textBlock42,textBlock42Bytes);
            out.print(String.valueOf( operationName.equals(current_operation)?"selected":""));
            writeText(response,out,textBlock43,textBlock43Bytes);
            out.print(String.valueOf( escapeHtml(current_operation)   ));
            writeText(response,out,textBlock44,textBlock44Bytes);

       }
    }
    else if (operationName != null && operationName.trim().length() != 0){
   
    		    
           // Without a table, a saved non-blank operation name is still shown, as the only option
           // and already selected.
           writeText(response,out,textBlock45,textBlock45Bytes);
           out.print(String.valueOf( escapeHtml(operationName)   ));
           writeText(response,out,textBlock46,textBlock46Bytes);
           out.print(String.valueOf( escapeHtml(operationName)   ));
            writeText(response,out,textBlock47,textBlock47Bytes);
            
    }

    
    writeText(response,out,textBlock48,textBlock48Bytes);
    out.print(String.valueOf( I18NM.getMessage ("BTN_AUTO_GENERATE")   ));
    writeText(response,out,textBlock49,textBlock49Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_SOAP_MANAGEMENT")   ));
    writeText(response,out,textBlock50,textBlock50Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_SOAP_ACTION")   ));
    writeText(response,out,textBlock51,textBlock51Bytes);
    // The SOAP action and service URL fields show the test's stored values, not the local
    // variables filled from the request.
    out.print(String.valueOf( escapeHtml(local_test.getSendSoapData().getSoapAction())  ));
    writeText(response,out,textBlock52,textBlock52Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_SERVICE_URL")   ));
    writeText(response,out,textBlock53,textBlock53Bytes);
    out.print(String.valueOf( escapeHtml(local_test.getSendSoapData().getServiceUrl())   ));
    writeText(response,out,textBlock54,textBlock54Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_SOAP_MESSAGE")   ));
    writeText(response,out,textBlock55,textBlock55Bytes);
    // The message is XML placed inside a textarea, so it is escaped; the browser turns the
    // entities back into the raw envelope both on display and on submit.
    out.print(String.valueOf( escapeHtml(soapMessage)   ));
    writeText(response,out,textBlock56,textBlock56Bytes);

      // The client library section is written only when the bean reports test type 2.
      if(opTestEngineBean.getTestType() == 2){
        
        writeText(response,out,textBlock57,textBlock57Bytes);
        out.print(String.valueOf( I18NM.getMessage ("LABELS_CLIENT_LIBRARY_MANAGEMENT")   ));
        writeText(response,out,textBlock58,textBlock58Bytes);
        out.print(String.valueOf( I18NM.getMessage ("LABELS_CLIENT_LIBRARY")   ));
        writeText(response,out,textBlock59,textBlock59Bytes);

            String[] soap_libraries = SendSoapData.getLibraryNames();
            // Library ids start at 1 while the names array starts at 0. With four names, the
            // radios get values 1 to 4 and labels soap_libraries[0] to [3], and the radio whose
            // value equals the stored library is checked.
            for (int i=1; i <=  soap_libraries.length; i++) {
                writeText(response,out,textBlock60,textBlock60Bytes);
                out.print(String.valueOf(  (i == local_test.getSendSoapData().getLibrary())? "checked" : "" ));
                writeText(response,out,textBlock61,textBlock61Bytes);
                out.print(String.valueOf( i   ));
                writeText(response,out,textBlock62,textBlock62Bytes);
                out.print(String.valueOf( (i > 3) ? "disabled" : ""));
                writeText(response,out,textBlock63,textBlock63Bytes);
                out.print(String.valueOf( (i == local_test.getSendSoapData().getLibrary()) ? "checked" : "" ));
                writeText(response,out,textBlock64,textBlock64Bytes);
                out.print(String.valueOf( i   ));
                writeText(response,out,textBlock65,textBlock65Bytes);
                out.print(String.valueOf( soap_libraries[i-1]   ));
                writeText(response,out,textBlock66,textBlock66Bytes);
    }
        writeText(response,out,textBlock67,textBlock67Bytes);
    }
    // A null username writes no value attribute at all. Otherwise the escaped value is wrapped as
    // a full attribute, so a"b becomes value="a&quot;b" inside the input tag; the password line
    // below works the same way.
    String usernameDefault = (username == null) ? "" : new StringBuffer().append("value=\"").append(escapeHtml(username)).append("\"").toString(); 
    String passwordDefault = (password == null) ? "" : new StringBuffer().append("value=\"").append(escapeHtml(password)).append("\"").toString(); 
    
    writeText(response,out,textBlock68,textBlock68Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_AUTHENTICATION")   ));
    writeText(response,out,textBlock69,textBlock69Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_USERNAME")   ));
    writeText(response,out,textBlock70,textBlock70Bytes);
    out.print(String.valueOf( usernameDefault   ));
    writeText(response,out,textBlock71,textBlock71Bytes);
    out.print(String.valueOf( I18NM.getMessage ("LABELS_PASSWORD")   ));
    writeText(response,out,textBlock72,textBlock72Bytes);
    out.print(String.valueOf( passwordDefault   ));
    writeText(response,out,textBlock73,textBlock73Bytes);
    out.print(String.valueOf( I18NM.getMessage ("BTN_FINISH")   ));
    writeText(response,out,textBlock74,textBlock74Bytes);
    out.print(String.valueOf( I18NM.getMessage ("BTN_CANCEL")   ));
    writeText(response,out,textBlock75,textBlock75Bytes);
    }
     catch (Throwable t) {
            // Unwinds any nested body writers pushed by tags until the page's own writer is
            // current again, then lets the page context report the exception.
            while ( (out != null) && (out != _jspx_out) ) {
              out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
         }
    }
 }
