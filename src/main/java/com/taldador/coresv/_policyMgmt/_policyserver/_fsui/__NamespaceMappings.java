/*
 * Renders an HTML page that lists the namespace prefix-to-URI mappings of a content-routing rule
 * set, sorted by prefix without regard to case. _jspService writes fixed markup blocks in order
 * through writeText. Between the blocks it prints localized strings from a Localizer and resource
 * URLs chosen by rewriteURL and getMsgCatalogURL, which probe the servlet context for
 * locale-specific copies. A session-scoped agent bean supplies the service URL, and a page-scoped
 * content router bean uses it to fetch the rule set. All requests share static state: a UTF-8 byte
 * copy of each markup block and a flag that makes writeText fall back to printing strings.
 */
package com.taldador.coresv._policyMgmt._policyserver._fsui;

import com.taldador.gateway.crouter.rules.language.RuleSet;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.crouter.ContentRouterBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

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
 * Page servlet whose _isStale and _staticIsStale report whether the page source or its included
 * I18N file changed, and whose _jspService writes the response.
 */
public final class __NamespaceMappings extends JspBase implements StaleIndicator {


    /**
     * Builds an OraDateFormat from the given style and the localizer's locale, then formats the
     * date with it; no null check is made on date or resBundle.
     */
    String format_DateTime(Date date, int nDateStyle, Localizer resBundle)

    {
        // Format date.
        //
        OraDateFormat dtFormat = OraSimpleDateFormat.getDateTimeInstance(nDateStyle, resBundle.getLocale());
        return (dtFormat.format(date));

    }


    /**
     * MessageFormat treats a single quote as the start of quoted text, so "Don't {0}" with
     * argument "x" would come out as "Dont {0}". Hiding quotes as &apos; first gives "Don&apos;t
     * x", and restoring them gives "Don't x".
     */
    public String format(String globalizedMsg, Object[] arguments)
    {
        // Escape the format string. Currently the only format supported is the MessageFormat
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        // The restore step below runs on the whole result, so any literal &apos; inside an
        // argument value also becomes a quote.
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
             
        // Now that the default formatting has been done we put back in the original "'" string
        // Please note that this is not the same as "’"!
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }



    /**
     * Tries three locale-specific copies under the resource's own directory and returns the first
     * the servlet context can find. With locale fr_CA, "/styles/ccore_am.css" tries
     * "/styles/fr_CA/ccore_am.css", then the language_country form, then
     * "/styles/fr/ccore_am.css", and otherwise returns the input. The first two differ only when
     * the locale has a variant or no country ("fr" gives "fr" and then "fr_").
     */
    String rewriteURL(String inURL, HttpServletRequest request, ServletContext servletContext)
    {
        try {
            // Get the locale
            //
            Locale locale = request.getLocale();
            // Generate a new URL by appending the language name to the resources
            // directory.
            //
            File file = new File(inURL);
            String fileName = file.getName();
            // File uses the platform separator, so each built URL swaps backslashes for slashes
            // before probing. An input with no parent directory makes getParentFile return null,
            // and the resulting exception falls into the catch, which returns inURL.
            String pathName = file.getParentFile().getPath();
            //
            String newURL1 = new String(pathName + "/" + String.valueOf(locale)
                                        + "/" + fileName).replace('\\','/');
            // If we can add language name
            //
            if (servletContext.getResource(newURL1) != null) {
                // A direct hit on the full locale string wins over the shorter forms.
                return newURL1;
            }
            // If we can't rewrite the URL with language+_+country name.
            //
            String newURL2 = new String(pathName + "/" + locale.getLanguage()
                                        + "_" + locale.getCountry()
                                        + "/" + fileName).replace('\\','/');
            // Second probe: language and country joined with an underscore.
            if (servletContext.getResource(newURL2) != null) {
                return newURL2;
            }
            // If we can't do that, we rewrite the URL with the language part only
            //
            String newURL = new String(pathName + "/" + locale.getLanguage()
                                       + "/" + fileName).replace('\\','/');
            // If a directory cannot be found, just go with the original URL
            //
            if (servletContext.getResource(newURL) == null) {
                // None of the three candidates exists, so the page keeps the unlocalized resource.
                return inURL;
            } else {
                // Otherwise, return the newly built URL!
                //
                return newURL;
            }
        } catch (Exception exc) {
            // In case of any exception, just return the original URL
            //
            return inURL;
        }
    }


    /**
     * Same probe order as rewriteURL, but the locale goes into the file name before the extension
     * instead of a subdirectory. With fr_CA, "/js/messageCatalog.js" tries
     * "/js/messageCatalog_fr_CA.js", then "/js/messageCatalog_fr_CA.js" from language and country,
     * then "/js/messageCatalog_fr.js", and otherwise returns the input.
     */
    String getMsgCatalogURL(String inURL, HttpServletRequest request, ServletContext servletContext)
    {
        try {
            // Get the locale
            //
            Locale locale = request.getLocale();
            // Generate a new URL by appending the language name to the resources
            // directory.
            //
            File file = new File(inURL);
            String fileName = file.getName();
            String pathName = file.getParentFile().getPath();
            //
            int extensionIndex = fileName.lastIndexOf('.');
            // extract the name of the file without the extension
            //
            String fileNameNoExt = fileName.substring(0, extensionIndex);
            // extract the extension (.js)
            //
            int extLength = fileName.length();
            // The split uses the last dot, so "archive.tar.gz" gives base "archive.tar" and
            // extension "gz". A name with no dot makes lastIndexOf return -1, and substring(0, -1)
            // throws into the catch, which returns inURL.
            String extension = fileName.substring(extensionIndex + 1, extLength);
            //
            String newURL1 = new String(pathName + "/" + fileNameNoExt
                                        + "_" + String.valueOf(locale)
                                        + "." + extension).replace('\\','/');
            // If we can add language name
            //
            if (servletContext.getResource(newURL1) != null) {
                return newURL1;
            }
            // If we can't rewrite the URL with language+_+country name.
            //
            String newURL2 = new String(pathName + "/" + fileNameNoExt
                                        + "_" + locale.getLanguage()
                                        + "_" + locale.getCountry()
                                        + "." + extension).replace('\\','/');
            if (servletContext.getResource(newURL2) != null) {
                return newURL2;
            }
            // If we can't do that, we rewrite the URL with the language part only
            //
            String newURL = new String(pathName + "/"
                                       + fileNameNoExt + "_" + locale.getLanguage()
                                       + "." + extension).replace('\\','/');
            // If a directory cannot be found, just go with the original URL
            //
            if (servletContext.getResource(newURL) == null) {
                return inURL;
            } else {
                // Otherwise, return the newly built URL!
                //
                return newURL;
            }
        } catch (Exception exc) {
            // In case of any exception, just return the original URL
            //
            return inURL;
        }
    }


    /**
     * Shorthand that uses the default key prefix "MSG_".
     */
    final String createGlobalizedMessage(String simpleMsg, Localizer resBundle)
    {
        return (createGlobalizedMessage(simpleMsg, "MSG_", resBundle));
    }


    /**
     * Derives a catalog key from plain text and looks it up. "Save changes" with prefix "MSG_"
     * becomes key "MSG_SAVE_CHANGES".
     */
    final String createGlobalizedMessage(String simpleMsg,
                                           String msgPrefix,
                                           Localizer resBundle)
    {
        try {
            // Replace blanks with underscores and convert to uppercase
            //
            String msgID = msgPrefix + simpleMsg.replace(' ', '_').toUpperCase();
            // Any exception from the lookup, such as a missing key, is caught below and the plain
            // text is returned untranslated.
            return resBundle.getMessage(msgID);
        } catch (Exception e) {
            // If we fail for any reason (i.e. missing translation), just return
            // the input message
            //
            return simpleMsg;
        }
    }


    /**
     * Splits a name into its text part and its trailing run of digits, so "Step12" gives {"Step",
     * "12"}. Returns null when the last character is not a digit, and the caller uses that to
     * translate the whole name.
     */
    final String[] splitStepName(String simpleMsg)
    {
        // The name must end with a digit
        if (Character.isDigit(simpleMsg.charAt(simpleMsg.length() - 1)) == false) {
            return (null);
        }

        // Get the size of the step number.
        int index = simpleMsg.length() - 1;
        // Walks left from the end while characters are digits, leaving index on the last non-digit
        // character.
        while ((Character.isDigit(simpleMsg.charAt(index)) == true) && (index >= 0)) {
            index--;
        }

        // The text part keeps any trailing space, so "Step 3" gives {"Step ", "3"}. The space then
        // becomes an underscore in the catalog key.
        String[] ret = {simpleMsg.substring(0, index + 1),
                        simpleMsg.substring(index + 1)};

        return (ret);
    }


    /**
     * Translates a step name through keys prefixed "MSG_STEP_NAME_" and keeps its number
     * untranslated. "Step12" looks up "MSG_STEP_NAME_STEP" and appends "12".
     */
    final String getGlobalizedStepName(String simpleMsg, Localizer resBundle)
    {
        try {
            String[] tmp = splitStepName(simpleMsg);
            if (tmp != null) {
                // Only the text part is translated; the digits are appended exactly as they
                // appeared.
                return new StringBuffer().append(createGlobalizedMessage(tmp[0], "MSG_STEP_NAME_", resBundle)).append(tmp[1]).toString();
            } else {
                return createGlobalizedMessage(simpleMsg, "MSG_STEP_NAME_", resBundle);
            }
        } catch (Exception e) {
            // If we fail for any reason (i.e. missing translation), just return
            // the input message
            //
            return simpleMsg;
        }
    }

	/*
	 * Reports whether the JSP or its include has changed on disk since it was compiled.
	 */
	public boolean _isStale()  {
		// The servlet context is cast to StaleChecker, so this works only when the container's
		// context implements that interface.
		StaleChecker checker= (StaleChecker)getServletConfig().getServletContext();
		
		File f=null;
		long lastModWhenBuilt=0L;
		
		
		// Each dependency is checked with its own recorded values, and the first stale one ends
		// the check with true.
		if (checker.isResourceStale("/policyMgmt/policyserver/fsui/NamespaceMappings.jsp",1181761691700L,"8.1.3.0","GMT-08:00"))
		 return true;

		if (checker.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
		 return true;

		
		return false;
	}
	
	
		 /**
		 **  @return whether we should compile JSP because of changes in our dependencies
		 **
		 **/
		public static boolean _staticIsStale(StaleChecker checker)  {
			File f=null;
			long lastModWhenBuilt= 0L;
			
			if (checker.isResourceStale("/policyMgmt/policyserver/fsui/NamespaceMappings.jsp",1181761691700L,"8.1.3.0","GMT-08:00"))
			 return true;

			if (checker.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
			 return true;

			
			return false;
		}


/**
 * Writes one fixed markup block. It uses the pre-encoded bytes only while they are known to match
 * the response encoding, and otherwise prints the string so the writer encodes it.
 */
private static void writeText(ServletResponse rsp,
						JspWriter out, String block, byte[] blockBytes)
						throws IOException {
		// Falls back to print when any block failed to encode or the response charset is no longer
		// exactly "UTF-8". The equals test is case-sensitive, so "utf-8" also counts as changed.
		if (!encodedBytesOk || hasEncodingChanged(rsp)) {
			out.print(block);
		}else{
			((ByteWriter)out).write(blockBytes, block);
		}
}
/**
 * Compares the response's current character encoding with the encoding used to build the byte
 * copies.
 */
private static boolean hasEncodingChanged(ServletResponse rsp){
		return !originalEncoding.equals(rsp.getCharacterEncoding());
}

/**
 * Declared before the byte-array fields so that it is already true when their initializers run. A
 * failing getBytes can then set it to false without a later initializer resetting it.
 */
private static boolean encodedBytesOk = true;
private static final String originalEncoding = "UTF-8";
private final static    java.lang.String  _wl_block0 ="\r\n\r\n<html>\r\n<head>\r\n";
    
/**
 * Encodes a block as UTF-8 for the byte path. On failure it clears encodedBytesOk for all requests
 * and returns null, which writeText never reaches because the flag is checked first.
 */
private static byte[] getBytes(String s){
    try{
	return s.getBytes(originalEncoding);
    }catch( UnsupportedEncodingException u){
	encodedBytesOk = false;
	return null;
    }
}

/**
 * Each block string is paired with a Bytes field, encoded once at class load and reused by every
 * request.
 */
private final static    byte[]  _wl_block0Bytes =  getBytes(_wl_block0);
        
    private final static    java.lang.String  _wl_block1 ="\r\n";

    
private final static    byte[]  _wl_block1Bytes =  getBytes(_wl_block1);
        
    private final static    java.lang.String  _wl_block2 ="\r\n";

    
private final static    byte[]  _wl_block2Bytes =  getBytes(_wl_block2);
        
    private final static    java.lang.String  _wl_block3 ="\r\n";

    
private final static    byte[]  _wl_block3Bytes =  getBytes(_wl_block3);
        
    private final static    java.lang.String  _wl_block4 ="\r\n";

    
private final static    byte[]  _wl_block4Bytes =  getBytes(_wl_block4);
        
    private final static    java.lang.String  _wl_block5 ="\r\n";

    
private final static    byte[]  _wl_block5Bytes =  getBytes(_wl_block5);
        
    private final static    java.lang.String  _wl_block6 ="\r\n";

    
private final static    byte[]  _wl_block6Bytes =  getBytes(_wl_block6);
        
    private final static    java.lang.String  _wl_block7 ="\r\n";

    
private final static    byte[]  _wl_block7Bytes =  getBytes(_wl_block7);
        
    private final static    java.lang.String  _wl_block8 ="\r\n";

    
private final static    byte[]  _wl_block8Bytes =  getBytes(_wl_block8);
        
    /**
     * The stylesheet href is left open here and closed by the next block after the locale-specific
     * URL is printed.
     */
    private final static    java.lang.String  _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    
private final static    byte[]  _wl_block9Bytes =  getBytes(_wl_block9);
        
    /**
     * Blocks 10 to 12 surround the message-catalog and I18N function script URLs printed between
     * them.
     */
    private final static    java.lang.String  _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    
private final static    byte[]  _wl_block10Bytes =  getBytes(_wl_block10);
        
    private final static    java.lang.String  _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    
private final static    byte[]  _wl_block11Bytes =  getBytes(_wl_block11);
        
    private final static    java.lang.String  _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    
private final static    byte[]  _wl_block12Bytes =  getBytes(_wl_block12);
        
    private final static    java.lang.String  _wl_block13 ="\r\n\r\n";
    
private final static    byte[]  _wl_block13Bytes =  getBytes(_wl_block13);
        
    private final static    java.lang.String  _wl_block14 ="\r\n\r\n";
    
private final static    byte[]  _wl_block14Bytes =  getBytes(_wl_block14);
        
    private final static    java.lang.String  _wl_block15 ="\r\n";
    
private final static    byte[]  _wl_block15Bytes =  getBytes(_wl_block15);
        
    private final static    java.lang.String  _wl_block16 ="\r\n";
    
private final static    byte[]  _wl_block16Bytes =  getBytes(_wl_block16);
        
    private final static    java.lang.String  _wl_block17 ="\r\n";
    
private final static    byte[]  _wl_block17Bytes =  getBytes(_wl_block17);
        
    private final static    java.lang.String  _wl_block18 ="\r\n";
    
private final static    byte[]  _wl_block18Bytes =  getBytes(_wl_block18);
        
    private final static    java.lang.String  _wl_block19 ="\r\n\r\n";
    
private final static    byte[]  _wl_block19Bytes =  getBytes(_wl_block19);
        
    /**
     * The stylesheet link is completed by printing the context path, so block 21 supplies the path
     * after it.
     */
    private final static    java.lang.String  _wl_block20 ="\r\n  <link rel=\"stylesheet\" type=\"text/css\" href=\"";
    
private final static    byte[]  _wl_block20Bytes =  getBytes(_wl_block20);
        
    private final static    java.lang.String  _wl_block21 ="/styles/ccore_am.css\"/>\r\n  <title>";
    
private final static    byte[]  _wl_block21Bytes =  getBytes(_wl_block21);
        
    /**
     * Ends inside the headline cell, so the next printed text becomes the page headline.
     */
    private final static    java.lang.String  _wl_block22 ="</title>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../../images/img_contentborder_TL_07.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../../images/img_contentborder_T_07.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../../images/img_contentborder_TR_07.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../../images/img_contentborder_L_07.gif\"></td>\r\n    <td valign=\"top\">\r\n\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    
private final static    byte[]  _wl_block22Bytes =  getBytes(_wl_block22);
        
    private final static    java.lang.String  _wl_block23 ="</td>\r\n              </tr>\r\n            </table>\r\n            <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"white\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"text_medium_black\" colspan=\"3\"><b>";
    
private final static    byte[]  _wl_block23Bytes =  getBytes(_wl_block23);
        
    private final static    java.lang.String  _wl_block24 ="</b></td>\r\n              </tr>\r\n";
    
private final static    byte[]  _wl_block24Bytes =  getBytes(_wl_block24);
        
    /**
     * Blocks 25 to 27 form one table row per mapping and are written once per sorted prefix.
     */
    private final static    java.lang.String  _wl_block25 ="\r\n              <tr>\r\n                <td class=\"text_small_black\">xmlns:<b>";
    
private final static    byte[]  _wl_block25Bytes =  getBytes(_wl_block25);
        
    private final static    java.lang.String  _wl_block26 ="</b></td>\r\n                <td class=\"text_small_black\">=</td>\r\n                <td class=\"text_small_black\">\"";
    
private final static    byte[]  _wl_block26Bytes =  getBytes(_wl_block26);
        
    private final static    java.lang.String  _wl_block27 ="\"</td>\r\n              </tr>\r\n";
    
private final static    byte[]  _wl_block27Bytes =  getBytes(_wl_block27);
        
    /**
     * Blocks 28 and 29 frame the no-mappings message and are used only when the map is empty.
     */
    private final static    java.lang.String  _wl_block28 ="\r\n              <tr>\r\n                <td height=\"40\" class=\"text_small_black\" colspan=\"3\">\r\n                  <i>";
    
private final static    byte[]  _wl_block28Bytes =  getBytes(_wl_block28);
        
    private final static    java.lang.String  _wl_block29 ="</i>\r\n                </td>\r\n              </tr>\r\n";
    
private final static    byte[]  _wl_block29Bytes =  getBytes(_wl_block29);
        
    /**
     * Ends inside the close button's value attribute, which is filled with a localized label
     * before block 31 closes the page.
     */
    private final static    java.lang.String  _wl_block30 ="\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td align=\"right\">\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"";
    
private final static    byte[]  _wl_block30Bytes =  getBytes(_wl_block30);
        
    private final static    java.lang.String  _wl_block31 ="\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../../images/img_contentborder_R_07.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</body>\r\n</html>\r\n";
    
private final static    byte[]  _wl_block31Bytes =  getBytes(_wl_block31);
        
		
    /**
     * Writes the page in a fixed order: head and resource links, then bean setup and the rule set
     * fetch, then a sort of the namespace prefixes, then the table and the close button.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {
	
	    		ServletConfig config = getServletConfig();
			ServletContext application = config.getServletContext();
	
		    	// Used in compiled tag code!
		    	Tag activeTag=null;
		    	JspFactory _jspxFactory = null;
		    	PageContext pageContext = null;
		    	// Needed by weblogic JavaCompiler in compiled tag code.
		    	Object page = this;
			
			//
			// get a JspFactory
			//
			_jspxFactory =   JspFactory.getDefaultFactory();
			
			// Gets a page context with an 8192-character buffer and auto-flush on, taking part in
			// the session.
			pageContext =  _jspxFactory.getPageContext(this, request, response, 
					null, true, 8192, true);
			
				// The UTF-8 charset here matches the encoding of the pre-built byte blocks, which
				// keeps writeText on its byte path.
				response.setHeader("Content-Type","text/html; charset=UTF-8");

				JspWriter out = pageContext.getOut();

				// Kept so that the error path can pop any nested body writers back to this one.
				JspWriter originalOut = out; 
				
				// Creates a session if there is none, because the agent bean is looked up and
				// stored there.
				HttpSession session = request.getSession(true);
			
			try {

        response.setContentType("text/html; charset=UTF-8");
        writeText(response,out,_wl_block0,_wl_block0Bytes);
		          writeText(response,out,_wl_block1,_wl_block1Bytes);       
		          writeText(response,out,_wl_block2,_wl_block2Bytes);    
	          writeText(response,out,_wl_block3,_wl_block3Bytes);    
	          writeText(response,out,_wl_block4,_wl_block4Bytes);    
	          writeText(response,out,_wl_block5,_wl_block5Bytes);    
	          writeText(response,out,_wl_block6,_wl_block6Bytes);    
	          writeText(response,out,_wl_block7,_wl_block7Bytes);    
	          writeText(response,out,_wl_block8,_wl_block8Bytes);
	Localizer localizer=null;    
	
	   		   // The localizer is obtained from the request and used for every message key printed
	   		   // below.
	   		   localizer = ServletHelper.getLocalizerInstance(request);

		     writeText(response,out,_wl_block9,_wl_block9Bytes);    
		     // The context path is prepended because rewriteURL returns context-relative paths.
		     out.print( request.getContextPath() + 
			       rewriteURL("/styles/ccore_am.css",request, application) );
		     writeText(response,out,_wl_block10,_wl_block10Bytes);    
		     // Chooses a locale-specific message catalog script, falling back to the base file.
		     out.print( request.getContextPath() + 
			       getMsgCatalogURL("/js/messageCatalog.js",request, application) );
		     writeText(response,out,_wl_block11,_wl_block11Bytes);    
		     out.print( request.getContextPath() + "/js/I18NFunctions.js");
		     writeText(response,out,_wl_block12,_wl_block12Bytes);    
		      
		      writeText(response,out,_wl_block13,_wl_block13Bytes);    
		      
		      request.setCharacterEncoding("UTF-8");
		      
		writeText(response,out,_wl_block14,_wl_block14Bytes);    
	          writeText(response,out,_wl_block15,_wl_block15Bytes);    
	          writeText(response,out,_wl_block16,_wl_block16Bytes);    
	          writeText(response,out,_wl_block17,_wl_block17Bytes);    
	
			AgentBean agentBean = null;
			// Reads the bean without locking first, so the common case of an existing bean takes
			// no lock.
			agentBean = (AgentBean) session.getAttribute("agentBean");
			
			// The agent bean is shared through the session, so it is created under the session lock.
			if( agentBean == null )
			{
				synchronized(session)
				{
					agentBean = (AgentBean) session.getAttribute("agentBean");
					if (agentBean == null) {  agentBean = new AgentBean(); 
					session.setAttribute("agentBean",agentBean);
					}
				}
			}
		
		writeText(response,out,_wl_block18,_wl_block18Bytes);    
			
			//
			// JSP statement. crBean is a bean used by the page.
			//
			ContentRouterBean crBean = null;
			// Page scope lasts only for this request, so a fresh bean is normally created here on
			// each request.
			crBean = (ContentRouterBean) pageContext.getAttribute("crBean");
			if( crBean == null )
			{
				crBean = (ContentRouterBean) pageContext.getAttribute("crBean");
				if (crBean == null) {  crBean = new ContentRouterBean(); 
				pageContext.setAttribute("crBean",crBean);
				}
			}		
	
		      writeText(response,out,_wl_block19,_wl_block19Bytes);    
		      
		      // Get the local copy of the RuleSet
		      //
		      crBean.setServiceURL(agentBean.getUrl());
		      // The service URL from the session's agent bean is set on the router bean before the
		      // rule set is fetched.
		      RuleSet ruleSet = crBean.retrieveRuleSet(localizer);
		
		      // Create the sorted list of namespace mappings
		      
		      // Get the array of namespace references
		      //
			Map nsMap = ruleSet.getNamespaceMap();
		      // The array holds the map's keys (namespace prefixes) and is sorted in place, while
		      // values are still read from nsMap by key.
		      String[] refs =(String[]) nsMap.keySet().toArray(new String[0]);
			int i,j;
			String current_ref;
			// case-insensitive insertion sort
			for(i = refs.length - 1; i> 0; i--)
			{
				current_ref = refs[i-1];
				// Insertion sort from the right. On each pass refs[i-1] is shifted right past
				// every following entry that sorts before it, ignoring case, so refs[i-1..end] is
				// sorted afterwards. For ["b","A","c"], the first pass leaves "A" in place and the
				// second moves "b" past "A", giving ["A","b","c"].
				for(j = i-1; j < (refs.length-1) && current_ref.compareToIgnoreCase(refs[j+1]) > 0 ; j++)
				{
					//copy the current_ref down
					refs[j] = refs[j+1];
				}
				// The strict comparison (> 0) stops before prefixes that differ only in case, so
				// their relative order is kept. Empty and single-entry arrays skip the outer loop.
				refs[j] = current_ref;
			}

writeText(response,out,_wl_block20,_wl_block20Bytes);    
		     out.print( request.getContextPath() );
		     writeText(response,out,_wl_block21,_wl_block21Bytes);    
		     // Localized strings for the title, headline and table caption come from the catalog
		     // by fixed keys.
		     out.print( localizer.getMessage("MSG_OWSM_CR") );
		     writeText(response,out,_wl_block22,_wl_block22Bytes);    
		     out.print( localizer.getMessage("BTN_CONTENT_ROUTING") );
		     writeText(response,out,_wl_block23,_wl_block23Bytes);    
		     out.print( localizer.getMessage("MSG_NAMESPACE_MAPPINGS") );
		     writeText(response,out,_wl_block24,_wl_block24Bytes);    
		
			// An empty map produces a single row holding the localized no-mappings message instead
			// of rows.
			if (refs.length > 0) {
			for (i = 0; i < refs.length; i++)
			{
			  String nsRef = refs[i];
			  // The URI is fetched by the original key, so sorting the prefixes does not separate
			  // them from their URIs.
			  String nsUri = (String)nsMap.get(nsRef);
		
		writeText(response,out,_wl_block25,_wl_block25Bytes);    
		     // Prefix and URI are printed HTML-escaped.
		     out.print( com.taldador.ccore.util.xml.DOMUtils.escape(nsRef) );
		     writeText(response,out,_wl_block26,_wl_block26Bytes);    
		     out.print( com.taldador.ccore.util.xml.DOMUtils.escape(nsUri) );
		     writeText(response,out,_wl_block27,_wl_block27Bytes);    
		
			}
			} else {
		
		writeText(response,out,_wl_block28,_wl_block28Bytes);    
		     out.print( localizer.getMessage("MSG_NO_NAMESPACE_MAPPINGS") );
		     writeText(response,out,_wl_block29,_wl_block29Bytes);    
		
			}

		writeText(response,out,_wl_block30,_wl_block30Bytes);    
		     out.print( localizer.getMessage("BTN_CLOSE_WINDOW") );
		     writeText(response,out,_wl_block31,_wl_block31Bytes);    
		

} catch(Throwable t) {


									// Any error, including one from the bean or the rule set
									// fetch, unwinds nested body writers back to the original
									// writer before the page context handles the exception.
									while ((out != null) && (out != originalOut)) {
										out = pageContext.popBody();
									}
									((PageContextImpl) pageContext).handlePageException(t);
 
}
} 





}
