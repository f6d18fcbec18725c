/*
 * Renders an HTML page with the details of one test held by the session's TestEngineBean, and on
 * request runs that test and shows its result. _jspService writes fixed markup blocks in a set
 * order through _writeText, and places between them localized labels from a per-request Localizer
 * and HTML-escaped test fields. The style sheet and message catalog links point to locale-specific
 * resources when the servlet context has them. A post whose submit value starts with "Run" runs
 * the test and ends with an OK form posting to ListTests.jsp. Any other request ends with a form
 * that posts the same testId back to this page.
 */
package com.taldador.coresv._testengine;

import com.taldador.testengine.data.BasicTest;
import com.taldador.testengine.data.TestScriptSendSoap;
import com.taldador.webui.uibeans.testengine.TestEngineBean;

import java.io.File;
import java.io.IOException;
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
 * Extends JspBase so _jspService serves each request, and implements StaleIndicator so it can
 * report whether the page source or its include has changed.
 */
public final class __RunTest extends JspBase implements StaleIndicator{


	/**
	 * Uses one style constant for both the date part and the time part, with the Localizer's
	 * locale. A new formatter is built on every call.
	 */
	String  format_DateTime(Date date,  int style, Localizer I18NM) { 
			OraDateFormat OCFormat = OraSimpleDateFormat.getDateTimeInstance(style,
					I18NM.getLocale());
			return OCFormat.format(date); 
	}
 /**
 * The format method takes a globalized Message and substitutes the
 * variables with the arguments and returns the globalized compound Message
 *
 * @param globalizedMsg The globalized message that is to format
 * @param arguments The values that are substituted for the globalized Message variables
 *
   */
	public String format(String globalizedMsg, Object arguments[]){

 		/*This code is to take care of Text meassges that have APOSTROPHY or single quote
 		   in them.. these wil be misinterpretted by the java.text.MessageFormat class
 		   to be a separator.. also all messages with apostrophy will have to be given
 		   with APOS;*/
 		globalizedMsg=globalizedMsg.replaceAll("'","&apos;");
		// MessageFormat treats a single quote as the start of quoted text, so a message like
		// "Don't {0}" would print "{0}" literally instead of the argument. The quotes are hidden
		// as &apos; during formatting and restored afterwards. For example, "Don't {0}" with "x"
		// becomes "Don&apos;t {0}", then "Don&apos;t x", then "Don't x". Any argument that itself
		// contains "&apos;" is also turned into a plain quote by the restore step.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);
		/*Get Back the addstrophe for the messages*/
		globalizedCompoundMessage=globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;


 	}

/* rewriteURL is called to calculate the filename/URL of the resource to be included in the template
 * depending on the users locale this method returns the genric or locale specific name of the resource
 *
 * @param filename The filename that needs to be re-written
 * @param request The HttpServletRequest with current requests information
 * @param context Current Servlet context
 */

    String rewriteURL(String filename, HttpServletRequest request, ServletContext context )
    {
    	// Starts as the unchanged filename so that every failure path returns it. Candidates are
    	// tried from most to least specific, each a locale-named folder placed between the parent
    	// path and the file name. For "/styles/ccore_am.css" and locale fr_CA the tries are
    	// "/styles/fr_CA/ccore_am.css", the same path again, then "/styles/fr/ccore_am.css".
    	String returnVal = filename;

        // Any exception falls through to the catch and yields the filename as given. One example
        // is a bare name with no folder, where getParentFile returns null.
        try{
            //Check if the resource exists for the users locale

            Locale locale = request.getLocale();

            //Note: Currently taking care of the issue where we are in *nix/Windows. Need to make this machine independent
            File file = new File(filename);

            String fileName = file.getName();
            // File.getPath uses the platform separator, so on Windows this holds backslashes. The
            // replace calls below turn them into '/', as ServletContext resource paths use.
            String pathName = file.getParentFile().getPath();

            //Getting full locale specific filename
            String localeFileName = new String(pathName+"/"+locale.toString()+"/"+fileName).replace('\\','/');

            // If full locale filename exists
            if(context.getResourceAsStream(localeFileName) != null)
            {
                returnVal = localeFileName;
            }
            else
            {
                //Getting Language-Country specific resource name
                localeFileName = new String(pathName+"/"+ locale.getLanguage() +"_"+locale.getCountry()+ "/" + fileName).replace('\\','/');
                // Without a locale variant this path equals the first try. With a variant,
                // locale.toString includes it, so the first try was more specific. A locale with
                // no country gives a folder ending in "_", such as "en_".
                if(context.getResourceAsStream(localeFileName) != null)
                {
                    returnVal = localeFileName;
                }
                else
                {
                    //Getting Language specific filename
                    localeFileName = new String(pathName+"/"+locale.getLanguage()+"/"+fileName).replace('\\','/');
                    // The language-only folder is the last candidate. If it is absent too, the
                    // filename comes back unchanged and the generic resource is used.
                    if(context.getResourceAsStream(localeFileName) != null)
                    {
                        returnVal = localeFileName;
                    }
                    else
                    {
                        returnVal = filename;
                    }
                }
            }
        }catch(Exception e)
        {
            returnVal = filename;
        }

        return returnVal;

    }


/* getMsgCatalogURL is called to calculate the filename/URL of the resource
 * depending on the users locale this method returns the genric or locale specific name of the resource
 *
 * @param filename The filename that needs to be re-written
 * @param request The HttpServletRequest with current requests information
 * @param context Current Servlet context
 */

    String getMsgCatalogURL(String filename, HttpServletRequest request, ServletContext context)
    {
    	// Same lookup order as rewriteURL, but the locale goes into the file name before the
    	// extension instead of into a folder. "/js/messageCatalog.js" with de_DE tries
    	// "/js/messageCatalog_de_DE.js", the same name again, then "/js/messageCatalog_de.js".
    	String returnVal = filename;

        try{
            //Check if the resource exists for the users locale

            Locale locale = request.getLocale();

            //Note: Currently taking care of the issue where we are in *nix/Windows. Need to make this machine independent
            File file = new File(filename);

            String fileName = file.getName();
            String pathName = file.getParentFile().getPath();
            // Splits at the last dot, so "a.b.js" gives base "a.b" and extension "js". For a name
            // with no dot, lastIndexOf returns -1 and substring throws, so the catch returns
            // filename unchanged.
            String baseName = fileName.substring(0, fileName.lastIndexOf('.'));
            String ext = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());

            //Getting full locale specific filename
            String localeFileName = new String(pathName+"/"+ baseName +"_"+locale.toString()+ "." +ext).replace('\\','/');

            // If full locale filename exists
            if(context.getResourceAsStream(localeFileName) != null)
            {
                returnVal = localeFileName;
            }
            else
            {
                //Getting Language-Country specific resource name
                localeFileName = new String(pathName+"/"+baseName+"_"+ locale.getLanguage() +"_"+locale.getCountry()+ "." +ext).replace('\\','/');

                if(context.getResourceAsStream(localeFileName) != null)
                {
                    returnVal = localeFileName;
                }
                else
                {
                    //Getting Language specific filename
                    localeFileName = new String(pathName+"/"+baseName+"_"+locale.getLanguage()+ "." +ext).replace('\\','/');

                    if(context.getResourceAsStream(localeFileName) != null)
                    {
                        returnVal = localeFileName;
                    }
                    else
                    {
                        returnVal = filename;
                    }
                }
            }
        }catch(Exception e)
        {
            returnVal = filename;
        }

        return returnVal;

    }



    /**
     * Uses the default "MSG_" key prefix.
     */
    final String createGlobalizedMessage( String formatWithText, Localizer I18NM)
    {
      return
        createGlobalizedMessage( formatWithText, "MSG_", I18NM);
    }


    final String createGlobalizedMessage( String formatWithText, String prefix, Localizer I18NM)
    {
        try {
            // The key is the prefix plus the text with spaces turned to underscores and
            // upper-cased, so "Run test" with "MSG_" becomes "MSG_RUN_TEST". toUpperCase here
            // follows the JVM default locale.
            String formatKey =
              new StringBuffer().append( prefix).append(
                formatWithText.replace( ' ', '_').toUpperCase()).toString();

            return I18NM.getMessage( formatKey);

        } catch ( Exception o_ex) {
            // If the lookup throws, the readable text itself is returned instead of a key.
            return formatWithText;
        }
    }


    /**
     * Splits a name into its text and its trailing run of digits, so "Step12" gives {"Step",
     * "12"}. Returns null when the last character is not a digit, and getGlobalizedStepName then
     * localizes the whole name.
     */
    final String[] splitStepName( String p_Name)
    {
        // split step name as numbers are in the end of the name
        int len = p_Name.length() - 1;

        // For an empty name len is -1, so charAt throws here. getGlobalizedStepName catches that
        // and returns the name as given.
        if ( !Character.isDigit( p_Name.charAt( len))) {
            return null;
        }
        while ( len >= 0 && Character.isDigit( p_Name.charAt( len))) len--;

        // If every character is a digit the loop stops at len -1, so the text part is empty: "42"
        // gives {"", "42"}.
        String[] ret = new String[ 2];

        ret[ 0] = p_Name.substring( 0, len + 1);
        ret[ 1] = p_Name.substring( len + 1);

        return ret;
    }


    /**
     * Localizes only the text part under the "MSG_STEP_NAME_" prefix and keeps the trailing number
     * as is. "Send request 3" looks up "MSG_STEP_NAME_SEND_REQUEST_" and appends "3". A failed
     * lookup gives back "Send request " plus "3", which is the original name.
     */
    final String getGlobalizedStepName( String formatWithStepName,
                                                  Localizer I18NM)
    {
      try {
        String[] splitName = splitStepName( formatWithStepName);

        if ( splitName != null) {

            return
              new StringBuffer().append(
                createGlobalizedMessage( splitName[ 0], "MSG_STEP_NAME_", I18NM)
              ).append( splitName[ 1]).toString();

        } else
          return
            createGlobalizedMessage( formatWithStepName, "MSG_STEP_NAME_", I18NM);

      } catch ( Exception o_ex) {
        // Reached only by exceptions thrown outside createGlobalizedMessage's own catch, such as
        // splitStepName's failure on an empty or null name.
        return formatWithStepName;
      }
    }


    // Escapes text so it can be written inside HTML content or an HTML attribute value
    private static String escapeHtml( String text)
    {
        // Each character is handled exactly once, so an "&" already present is escaped to "&amp;"
        // and never double-processed. The quote escapes make the result usable inside attribute
        // values in either quote style. A null text throws.
        StringBuffer escaped = new StringBuffer();
        for ( int i = 0; i < text.length(); i++) {
            char c = text.charAt( i);
            switch ( c) {
                case '&': escaped.append( "&amp;"); break;
                case '<': escaped.append( "&lt;"); break;
                case '>': escaped.append( "&gt;"); break;
                case '"': escaped.append( "&quot;"); break;
                // The quote is written as &#39; rather than &apos;, and this matters. format turns
                // every &apos; in its result back into a plain quote, but &#39; passes through
                // untouched, so escaped values given to format stay escaped.
                case '\'': escaped.append( "&#39;"); break;
                default: escaped.append( c);
            }
        }
        return escaped.toString();
    }



    /**
     * Returns true when the context's checker finds either the page source or the I18N.inc include
     * stale against the recorded values. The ServletContext is cast to StaleChecker, so the
     * container's context must implement that interface.
     */
    public boolean _isStale(){
	    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
	    java.io.File f = null;
	    long lastModWhenBuilt = 0L;
	    if (sci.isResourceStale( "/testengine/RunTest.jsp",1181761692044L,"8.1.3.0","GMT-08:00"))
		 return true;
	    if (sci.isResourceStale( "/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
		 return true;
	    return false;
	}

    /**
     * Runs the same two checks as _isStale against a checker passed in, so no instance or servlet
     * config is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci){

	    java.io.File f = null;
	    long lastModWhenBuilt = 0L;
		    if (sci.isResourceStale( "/testengine/RunTest.jsp",1181761692044L,"8.1.3.0","GMT-08:00"))
			 return true;
		    if (sci.isResourceStale( "/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
			 return true;
	   return false;
	}
      /**
       * Writes the block's UTF-8 bytes, prepared at class load, when the byte path is allowed and
       * the response charset is still UTF-8, which saves encoding on each request. Otherwise it
       * prints the string and the writer encodes it for the current charset. The cast assumes the
       * JSP writer is a ByteWriter whenever the byte path is taken.
       */
      private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
	    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp))
		((ByteWriter)out).write(blockBytes, block);
	    else
		out.print(block);
    }
    /**
     * Treats any charset other than exactly "UTF-8" as changed, including null, since equals is
     * called on the constant.
     */
    private static boolean _hasEncodingChanged(ServletResponse rsp) {
	if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding()))
	    return false;
	else 
	    return true;
    }
    /**
     * Must stay declared above the byte-array fields. Static initializers run in textual order, so
     * if this field came after them its true initializer would overwrite a false set by _getBytes.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    /**
     * Must match the charset _jspService puts on the response, or every block takes the print
     * path.
     */
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

    /**
     * Each text block is paired with its UTF-8 bytes, and _jspService writes the blocks in numeric
     * order. The HTML is only well formed in that order, because several blocks end inside a tag
     * or attribute that the next printed value fills.
     */
    private static final String _wl_block0 ="<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Sample for i18n changes 6/6/2005-->\r\n\r\n";
    /**
     * If UTF-8 is unsupported, this clears _WL_ENCODED_BYTES_OK and returns null. That keeps
     * _writeText from ever passing a null array to the byte writer.
     */
    private static byte[] _getBytes(String str) {
	    try { return str.getBytes("UTF-8"); }
	    catch (UnsupportedEncodingException u) { _WL_ENCODED_BYTES_OK = false; return null; } 
    }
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


    private static final String _wl_block9 ="\r\n";
    private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);


    /**
     * Ends inside the href attribute. The style sheet path chosen by rewriteURL is printed next,
     * and block 11 closes the quote.
     */
    private static final String _wl_block10 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);


    /**
     * Ends inside a script src attribute, which receives the message catalog path from
     * getMsgCatalogURL.
     */
    private static final String _wl_block11 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);


    private static final String _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);


    private static final String _wl_block13 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

    private static final String _wl_block14 ="\r\n\r\n";
    private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);


    private static final String _wl_block15 ="\r\n\r\n";
    private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);


    private static final String _wl_block16 ="\r\n";
    private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);


    private static final String _wl_block17 ="\r\n\r\n";
    private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);


    private static final String _wl_block18 ="\r\n<title>\r\n";
    private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);


    /**
     * Closes the title and opens the border layout tables. It ends inside the headline cell that
     * receives the MSG_TEST_ENGINE text.
     */
    private static final String _wl_block19 ="\r\n</title>\r\n\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_05.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_05.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);


    private static final String _wl_block20 ="</td>\r\n              </tr>\r\n            </table>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);


    private static final String _wl_block21 ="</td>\r\n                </tr>\r\n              </table>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
    private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);


    private static final String _wl_block22 ="</td>\r\n                </tr>\r\n\t\t\t\t<tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);


    private static final String _wl_block23 ="</td>\r\n                  <td class=\"text_small_black\">";
    private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);


    private static final String _wl_block24 ="</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);


    private static final String _wl_block25 ="</td>\r\n                  <td class=\"text_small_black\">";
    private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);


    private static final String _wl_block26 ="</td>\r\n                </tr>\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);


    private static final String _wl_block27 ="</td>\r\n                  <td class=\"text_small_black\">\r\n                    ";
    private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);


    private static final String _wl_block28 ="\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n";
    private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);


    private static final String _wl_block29 ="\r\n              <br/>\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">";
    private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);


    private static final String _wl_block30 ="</td>\r\n                </tr>\r\n";
    private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);


    /**
     * Row used when the SOAP test has a service ID. Block 34 is the WSDL URL row used otherwise,
     * so only one of the two is written.
     */
    private static final String _wl_block31 ="\r\n                <tr>\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);


    private static final String _wl_block32 ="</td>\r\n                  <td class=\"text_small_black\">";
    private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);


    private static final String _wl_block33 ="</td>\r\n                </tr>\r\n";
    private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);


    private static final String _wl_block34 ="\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);


    private static final String _wl_block35 ="</td>\r\n                  <td class=\"text_small_black\">";
    private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);


    private static final String _wl_block36 ="</td>\r\n                </tr>\r\n";
    private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);


    private static final String _wl_block37 ="\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);


    private static final String _wl_block38 ="</td>\r\n                  <td class=\"text_small_black\">";
    private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);


    private static final String _wl_block39 ="</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);


    private static final String _wl_block40 ="</td>\r\n                  <td class=\"text_small_black\">";
    private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);


    private static final String _wl_block41 ="</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);


    private static final String _wl_block42 ="</td>\r\n                  <td class=\"text_small_black\">";
    private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);


    private static final String _wl_block43 ="</td>\r\n                </tr>\r\n";
    private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);


    private static final String _wl_block44 ="\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);


    private static final String _wl_block45 ="</td>\r\n                  <td class=\"text_small_black\">";
    private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);


    /**
     * Single space between the user name and the password placeholder message in the same cell.
     */
    private static final String _wl_block46 =" ";
    private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);


    private static final String _wl_block47 ="</td>\r\n                </tr>\r\n";
    private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);


    private static final String _wl_block48 ="\r\n                <tr class=\"table_row\">\r\n                  <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);


    private static final String _wl_block49 ="</td>\r\n                  <td class=\"text_small_black\">\r\n                    ";
    private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);


    private static final String _wl_block50 ="\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n              </table>\r\n";
    private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);


    private static final String _wl_block51 ="\r\n            <br/>\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td colspan=\"2\" class=\"table_header\">";
    private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);


    private static final String _wl_block52 ="</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"25%\" class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);


    private static final String _wl_block53 ="</td>\r\n                <td class=\"text_small_black\">\r\n                  ";
    private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);


    /**
     * Opens the form that posts to ListTests.jsp and ends inside the button's value attribute for
     * the OK label. Block 55's onclick sets the hidden formAction to ' OK ' when the button is
     * pressed.
     */
    private static final String _wl_block54 ="\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <form action=\"ListTests.jsp\" method=\"POST\">\r\n\t\t\t\t<input name=\"formAction\" type=\"hidden\" />\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input class=\"input_button\" name=\"formActionBtn\" type=\"submit\" value=\"";
    private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);


    private static final String _wl_block55 ="\" onclick=\"this.form.formAction.value=' OK '\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </form>\r\n";
    private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);


    /**
     * Opens the form that posts back to RunTest.jsp. It ends inside the hidden testId value, so
     * the current test id is carried into the next request.
     */
    private static final String _wl_block56 ="\r\n            <form action=\"RunTest.jsp\" method=\"POST\">\r\n\t\t\t\t<input name=\"submit\" type=\"hidden\" />\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input name=\"testId\" type=\"hidden\" value=\"";
    private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);


    private static final String _wl_block57 ="\">\r\n                    <input class=\"input_button\" name=\"submitBtn\" type=\"submit\" value=\"";
    private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);


    /**
     * The onclick writes 'Run Test' into the hidden submit field, and _jspService treats a submit
     * value starting with "Run" as the request to run the test.
     */
    private static final String _wl_block58 ="\" onclick=\"this.form.submit.value='Run Test'\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </form>\r\n";
    private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);


    /**
     * Closes the cell, the layout tables, the body and the document opened by blocks 0 and 19.
     */
    private static final String _wl_block59 ="\r\n              <br>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_05.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_05.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_05.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_05.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n";
    private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);




    /**
     * Builds the page in one pass: the head with locale-chosen links, then the session bean, the
     * test details and any SOAP details. Last comes either the run result with an OK form or the
     * Run Test form. Any Throwable goes to the page context's error handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException	{
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
	Tag _activeTag = null;
	Object page = this;
	// Asks for a page context with a session, an 8192-character buffer and auto flush.
	PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
    
	// This charset has to match _WL_ORIGINAL_ENCODING so that _writeText can send the prepared
	// bytes.
	response.setHeader("Content-Type", "text/html; charset=UTF-8");
	JspWriter out = pageContext.getOut();
    
	// Kept so that the catch can pop any nested body writers back to this one before handling the
	// error.
	JspWriter _originalOut = out;
	// Creates a session if none exists, because the test engine bean is kept there between
	// requests.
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


	    _writeText(response, out, _wl_block9,_wl_block9Bytes);


    /* Localizer for the request's locale, used for all page messages */
    Localizer I18NM = ServletHelper.getLocalizerInstance( request);

	    _writeText(response, out, _wl_block10,_wl_block10Bytes);

	// Context path plus a resource path that may point into a locale folder, for example "/app"
	// followed by "/styles/fr/ccore_am.css".
	out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
	    _writeText(response, out, _wl_block11,_wl_block11Bytes);

	out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
	    _writeText(response, out, _wl_block12,_wl_block12Bytes);

	// I18NFunctions.js is linked by a fixed path with no locale lookup.
	out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
	    _writeText(response, out, _wl_block13,_wl_block13Bytes);




	    _writeText(response, out, _wl_block14,_wl_block14Bytes);

	    // Must run before the getParameter calls below. The servlet API ignores a request encoding
	    // set after parameters are read, so moving those reads above this line would decode them
	    // with the container default.
	    request.setCharacterEncoding("UTF-8");

	    _writeText(response, out, _wl_block15,_wl_block15Bytes);


	    _writeText(response, out, _wl_block16,_wl_block16Bytes);


  

 	/* 
	// Tag:useBean
	Id: opTestEngineBean
	*/
	TestEngineBean opTestEngineBean = null;
	// Establish opTestEngineBean
	opTestEngineBean = (TestEngineBean) session.getAttribute("opTestEngineBean");if (opTestEngineBean == null) {
		// The check is repeated under the session lock, so two concurrent requests in one session
		// cannot each create and store their own bean.
		synchronized(session) {
			opTestEngineBean = (TestEngineBean) session.getAttribute("opTestEngineBean");
			if (opTestEngineBean == null) {
				opTestEngineBean = new TestEngineBean();
				session.setAttribute("opTestEngineBean", opTestEngineBean);
			}
		}
	}
 
	    _writeText(response, out, _wl_block17,_wl_block17Bytes);


    // submit stays empty or null unless the Run Test button's onclick filled it. testId comes from
    // the hidden form field or from whatever request opened this page.
    String submit = request.getParameter("submit");
    String testId = request.getParameter("testId");
    BasicTest local_test = null;
    // The page goes on to read this test's ID, name and description, so the bean has to return a
    // test for the requested id.
    local_test = opTestEngineBean.getTest(testId);

	    _writeText(response, out, _wl_block18,_wl_block18Bytes);

	// MSG_TEST_BUILDER fills the title element opened by block 18.
	out.print(I18NM.getMessage("MSG_TEST_BUILDER"));
	    _writeText(response, out, _wl_block19,_wl_block19Bytes);

	out.print(I18NM.getMessage("MSG_TEST_ENGINE"));
	    _writeText(response, out, _wl_block20,_wl_block20Bytes);

	// The label message gets two arguments: the escaped id followed by a non-breaking space, and
	// the escaped name. For id 7 and name "A" they are "7&nbsp;" and "A". String.valueOf turns a
	// null id or name into the text "null".
	out.print(format(I18NM.getMessage("LABELS_DETAILS_TEST"),new Object[] {(new StringBuffer()).append(escapeHtml(String.valueOf(local_test.getID()))).append("&nbsp;").toString(), escapeHtml(String.valueOf(local_test.getName()))}));
	    _writeText(response, out, _wl_block21,_wl_block21Bytes);

	out.print(I18NM.getMessage("LABELS_TEST_DETAILS"));
	    _writeText(response, out, _wl_block22,_wl_block22Bytes);

		out.print(I18NM.getMessage("MSG_ID_"));
	    _writeText(response, out, _wl_block23,_wl_block23Bytes);

	out.print(escapeHtml(String.valueOf(local_test.getID())));
	    _writeText(response, out, _wl_block24,_wl_block24Bytes);

	out.print(I18NM.getMessage("LABELS_NAME"));
	    _writeText(response, out, _wl_block25,_wl_block25Bytes);

	out.print(escapeHtml(String.valueOf(local_test.getName())));
	    _writeText(response, out, _wl_block26,_wl_block26Bytes);

	out.print(I18NM.getMessage("LABELS_DESCRIPTION_"));
	    _writeText(response, out, _wl_block27,_wl_block27Bytes);

	out.print(escapeHtml(String.valueOf(local_test.getDescription())));
	    _writeText(response, out, _wl_block28,_wl_block28Bytes);

  // SOAP details are added only for TestScriptSendSoap tests. Other test types show just the
  // general details table.
  if (local_test instanceof TestScriptSendSoap) {
  	  TestScriptSendSoap local_ps_test = (TestScriptSendSoap) local_test;

	    _writeText(response, out, _wl_block29,_wl_block29Bytes);

	out.print(I18NM.getMessage("LABELS_SOAP_DETAILS"));
	    _writeText(response, out, _wl_block30,_wl_block30Bytes);

        // A non-empty service ID is shown in place of the WSDL URL. A null or empty one falls back
        // to the WSDL URL row.
        String serviceId = local_ps_test.getSendSoapData().getServiceId();
        if (serviceId != null && serviceId.length() > 0) {

	    _writeText(response, out, _wl_block31,_wl_block31Bytes);

		out.print(I18NM.getMessage("LABELS_SERVICE_ID_"));
	    _writeText(response, out, _wl_block32,_wl_block32Bytes);

	out.print(escapeHtml(serviceId));
	    _writeText(response, out, _wl_block33,_wl_block33Bytes);

        } else {

	    _writeText(response, out, _wl_block34,_wl_block34Bytes);

		out.print(I18NM.getMessage("LABELS_WSDL_URL_"));
	    _writeText(response, out, _wl_block35,_wl_block35Bytes);

	// String.valueOf turns a null URL into the text "null" before escaping, so escapeHtml never
	// receives null here. The same holds for the other valueOf calls on SOAP fields.
	out.print(escapeHtml(String.valueOf(local_ps_test.getSendSoapData().getWsdlUrl())));
	    _writeText(response, out, _wl_block36,_wl_block36Bytes);

        }

	    _writeText(response, out, _wl_block37,_wl_block37Bytes);

	out.print(I18NM.getMessage("LABELS_END_POINT"));
	    _writeText(response, out, _wl_block38,_wl_block38Bytes);

	out.print(escapeHtml(String.valueOf(local_ps_test.getSendSoapData().getServiceUrl())));
	    _writeText(response, out, _wl_block39,_wl_block39Bytes);

	out.print(I18NM.getMessage("LABELS_OPERATION_TO_CALL"));
	    _writeText(response, out, _wl_block40,_wl_block40Bytes);

	out.print(escapeHtml(String.valueOf(local_ps_test.getSendSoapData().getMethod())));
	    _writeText(response, out, _wl_block41,_wl_block41Bytes);

	out.print(I18NM.getMessage("LABELS_SOAP_ACTION"));
	    _writeText(response, out, _wl_block42,_wl_block42Bytes);

	out.print(escapeHtml(String.valueOf(local_ps_test.getSendSoapData().getSoapAction())));
	    _writeText(response, out, _wl_block43,_wl_block43Bytes);

        // The user row appears only for a non-empty user name. It shows a fixed password
        // placeholder message, never a password value.
        String user_name = local_ps_test.getSendSoapData().getUser();
        if (user_name != null && user_name.length() > 0) {

	    _writeText(response, out, _wl_block44,_wl_block44Bytes);

		out.print(I18NM.getMessage("LABELS_USER_"));
	    _writeText(response, out, _wl_block45,_wl_block45Bytes);

	out.print(escapeHtml(user_name));
	    _writeText(response, out, _wl_block46,_wl_block46Bytes);

	out.print(I18NM.getMessage("MSG_PASSWORD_STARS"));
	    _writeText(response, out, _wl_block47,_wl_block47Bytes);

        }

	    _writeText(response, out, _wl_block48,_wl_block48Bytes);

	out.print(I18NM.getMessage("LABELS_SOAP_MESSAGE"));
	    _writeText(response, out, _wl_block49,_wl_block49Bytes);

	out.print(TestEngineBean.formatXML(local_ps_test.getSoapMessage()));
	    _writeText(response, out, _wl_block50,_wl_block50Bytes);

  }  

  // Runs only when the posted submit value starts with "Run", which block 58's onclick sets to
  // 'Run Test'. A first visit, or a post where the field stayed empty, shows the Run Test form
  // instead. runTest is called on the session's bean before getFormattedResult is printed.
  if (submit != null && submit.startsWith("Run")) {
    opTestEngineBean.runTest(testId); 

	    _writeText(response, out, _wl_block51,_wl_block51Bytes);

	out.print(I18NM.getMessage("LABELS_TEST_RESULT"));
	    _writeText(response, out, _wl_block52,_wl_block52Bytes);

	out.print(I18NM.getMessage("LABELS_RESULT_RESPONSE"));
	    _writeText(response, out, _wl_block53,_wl_block53Bytes);

	out.print(opTestEngineBean.getFormattedResult());
	    _writeText(response, out, _wl_block54,_wl_block54Bytes);

	// The OK button label goes into the value attribute left open by block 54.
	out.print(I18NM.getMessage("BTN_OK"));
	    _writeText(response, out, _wl_block55,_wl_block55Bytes);

  } else { 

	    _writeText(response, out, _wl_block56,_wl_block56Bytes);

	// String.valueOf turns a missing testId into the text "null", which is then posted back as the
	// hidden value.
	out.print(escapeHtml(String.valueOf(testId)));
	    _writeText(response, out, _wl_block57,_wl_block57Bytes);

	out.print(I18NM.getMessage("LABELS_RUN_TEST"));
	    _writeText(response, out, _wl_block58,_wl_block58Bytes);

  } 

	    // Written after either branch so the layout opened in block 19 is always closed.
	    _writeText(response, out, _wl_block59,_wl_block59Bytes);


	}
	catch (Throwable t) {
	    // handle pageContext.include errors
	    while ((out != null) && (out != _originalOut)) out = pageContext.popBody();
	    ((PageContextImpl)pageContext).handlePageException(t);
	}
    }
}
