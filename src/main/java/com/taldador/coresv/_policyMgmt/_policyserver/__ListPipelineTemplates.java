/*
 * Serves the pipeline-template listing page: it checks the caller's session and single sign-on
 * state, handles an optional delete request by redirecting to a message page, and otherwise writes
 * an HTML page with filter drop-downs and a table of matching templates. _jspService drives the
 * whole request. It uses rewriteURL and getMsgCatalogURL to pick locale-specific stylesheet and
 * script paths, escapeJs and urlEncode to place request values inside script and links, and
 * writeText with the paired textBlockN and textBlockNBytes constants to emit the fixed markup. One
 * ResourceRequest is shared by every permission check, so its operation is set again before each
 * isAuthorized call. _isStale and _staticIsStale report whether the page or either of two other
 * resources has changed since a recorded time.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSessionConstants;
import com.taldador.access.ResourceRequest;
import com.taldador.webui.uibeans.LoginBean;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * StaleIndicator lets the container call _isStale to decide whether to reload this class. The only
 * mutable static, encodedBytesOk, is written only while the static fields are initialised.
 * Everything that varies per request lives in _jspService locals, the page context, the session or
 * the application context.
 */
public final class __ListPipelineTemplates extends JspBase implements StaleIndicator {

    /**
     * Builds a new formatter on every call from dateStyle and the Localizer's locale, then formats
     * dt with it; nothing in this class calls it.
     */
    String format_DateTime(Date dt, int dateStyle, Localizer I18NM){

		OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale()  );
	  
		return df.format(dt);
    }

    /**
     * Plain MessageFormat treats a single quote as the start of a quoted literal, so "Template
     * '{0}' deleted" would print {0} unchanged. Here the pattern becomes "Template &apos;{0}&apos;
     * deleted", formatting with "A" gives "Template &apos;A&apos; deleted", and the final replace
     * restores "Template 'A' deleted".
     */
    public String format(String f, Object[] args) {
        // escape single quotes in the pattern so MessageFormat does not treat them as quoting characters
        f = f.replaceAll("'","&apos;");
        String ret = MessageFormat.format(f, args);
        // The replace runs over the whole result, so it also affects an argument value that
        // contains the same entity text.
        ret = ret.replaceAll("&apos;","'");
        return ret;
    }
  
    /**
     * Returns the first of three locale-specific variants of url that the servlet context can
     * open, or url itself when none exists or when any step throws. For locale en_US and
     * "/styles/ccore_am.css" it tries "/styles/en_US/ccore_am.css" twice and then
     * "/styles/en/ccore_am.css".
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
	    // Uses the browser's preferred locale from the request, not the Localizer's locale.
	    Locale locale = request.getLocale() ;
    
	    File f = new File (url);
	    String fName = f.getName();
	    // A url with no directory part, such as "ccore_am.css", has no parent file, so getPath
	    // throws and the catch returns url unchanged.
	    String fPath   = f.getParentFile().getPath();

	    // look for canonical locale
	    String canonLocaleFileName = new String(fPath + "/" + locale.toString() + "/" + fName).replace('\\','/');
	    // A non-null stream means the resource exists in the web application. Locale.toString adds
	    // a variant, as in "en_US_X", so this check differs from the next one only when a variant
	    // is present.
	    if ( ctxt.getResourceAsStream(canonLocaleFileName) != null)	return canonLocaleFileName;

	    // look for java locale
	    String localeFileName = new String(fPath + "/" + locale.getLanguage() + '_'
	  				   + locale.getCountry() + "/" + fName).replace('\\','/');
	  
	    // Language plus country, for example "en_US", without any variant.
	    if ( ctxt.getResourceAsStream(localeFileName) != null)	return localeFileName;

	    // look in lang directory
	    localeFileName = new String(fPath + "/" + locale.getLanguage() + "/" + fName).replace('\\','/');
	    // Language only, for example "/styles/en/ccore_am.css"; this is the last localized attempt
	    // before falling back.
	    if ( ctxt.getResourceAsStream(localeFileName) != null)	return localeFileName;
	    return  url;
	  
        } catch (Exception e) {return url;}
    }


    /**
     * Same three-step search as rewriteURL, but the locale goes into the file name before the
     * extension instead of into a directory. For en_US and "/js/messageCatalog.js" it tries
     * "/js/messageCatalog_en_US.js" and then "/js/messageCatalog_en.js", and returns the input if
     * neither exists.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        try {
	    Locale locale = request.getLocale() ;

	    File f = new File (url);
	    String fName = f.getName();
	    String fPath   = f.getParentFile().getPath();
	    // Only the first two slots are used: base name and extension.
	    String cmsgFile[] = new String[4]; 
	    // The split uses the last dot, so "a.b.js" gives "a.b" and "js". A name with no dot makes
	    // lastIndexOf return -1, substring(0, -1) throws, and the catch returns url.
	    cmsgFile[0]  = fName.substring(0, fName.lastIndexOf('.'));
	    cmsgFile[1]  = fName.substring(fName.lastIndexOf('.') +1, fName.length());
    
	    // look for canonical locale
	    String canonLocaleFileName = new String(fPath + "/" + cmsgFile[0] + "_" + locale.toString() 
						    + '.' + cmsgFile[1] ).replace('\\','/');
	    // With a country and no variant, this name and the next are identical, so the same lookup
	    // can run twice.
	    if ( ctxt.getResourceAsStream(canonLocaleFileName) != null)	return canonLocaleFileName;
    
	    // look for java locale 
	    String localeFileName = new String(fPath + "/" + cmsgFile[0] + "_" + locale.getLanguage() + '_'
					       + locale.getCountry() + '.' + cmsgFile[1] ).replace('\\','/');
      
	    if ( ctxt.getResourceAsStream(localeFileName) != null)	return localeFileName;

	    // look in lang directory
	    localeFileName = new String(fPath + "/" + cmsgFile[0] + "_" + locale.getLanguage()  
					+ '.' + cmsgFile[1] ).replace('\\','/');
	    // Falls back to the language-only catalog before giving up and returning the unlocalized
	    // url.
	    if ( ctxt.getResourceAsStream(localeFileName) != null)	return localeFileName;
	    return  url;
	  
        } catch (Exception e) {return url;}
    }


    /**
     * Shortcut for the common "MSG_" key prefix.
     */
    final String createGlobalizedMessage(String propertyName, Localizer I18NM ){
        return createGlobalizedMessage(propertyName,"MSG_" ,I18NM);
    }


    /**
     * Builds the message key as prefix plus name with spaces turned into underscores and
     * uppercased. For example, prefix "MSG_" and name "Log Step" give key "MSG_LOG_STEP". Any
     * exception during the lookup, including a null name, returns name unchanged instead of
     * failing the page.
     */
    final String createGlobalizedMessage(String name, String prefix,  Localizer I18NM ){
        try{
            String strMessageKey = new StringBuffer().append( prefix )
                .append(name.replace(' ','_').toUpperCase() ).toString();
                                 
            return  I18NM.getMessage(strMessageKey);
        }catch(Exception e){
            return  name;
        }
    }

    /**
     * Splits a trailing run of digits off a step name. "Log12" gives {"Log", "12"}, "123" gives
     * {"", "123"}, and "Log" gives null. name must be non-empty, because charAt(-1) throws on an
     * empty string.
     */
    final String[] splitStepName(String name ){
        // Break into name and number else return null
        int last = name.length() - 1;

        // Returns early so that names without a numeric suffix get null rather than an empty
        // second element.
        if ( ! Character.isDigit( name.charAt( last ) ) ) {
            // no number at the end of the step name
            return null;
        }

        // The 0 <= last guard stops the scan at the start of an all-digit name. For "Log12", last
        // moves from 4 to 2, pointing at 'g'.
        while( 0 <= last && Character.isDigit( name.charAt( last ) ) ){
            last--;
        }

        String [] stepElements = new String[2];

        // last+1 is the index of the first digit, so the two substrings meet there with no
        // character lost.
        stepElements[0] = name.substring(0, last+1);
        stepElements[1] = name.substring( last+1 );

        return stepElements;
    }
    
    /**
     * Localises the text part of a step name under the "MSG_STEP_NAME_" prefix and re-attaches any
     * numeric suffix unchanged. "Log Step2" becomes the message for "MSG_STEP_NAME_LOG_STEP"
     * followed by "2". Any exception, such as the one thrown for an empty name, returns name as
     * given.
     */
    final String getGlobalizedStepName(String name, Localizer I18NM){
        try{
            String []subStrings = splitStepName(name);

            // Without a numeric suffix, the whole name is used as the key text.
            if( subStrings != null){
                return new StringBuffer().append(createGlobalizedMessage(subStrings[0],"MSG_STEP_NAME_",I18NM)).
                    append(subStrings[1]).toString();
            }else{
                return createGlobalizedMessage(name,"MSG_STEP_NAME_",I18NM);
            }
        }catch(Exception e){
            return name;
        }
    }

     /**
      * Percent-encodes s as UTF-8 form data, so a space becomes "+" and "&" becomes "%26"; the
      * result can be placed in a query-string value. If encoding throws for any reason, s is
      * returned as given.
      */
     final String urlEncode(String s){
     	try {
       		return URLEncoder.encode(s, "UTF-8");
     	} catch (Exception e) {
            return s;
	}
     }

     // Escapes a value for use inside a double-quoted JavaScript string embedded in HTML
     final String escapeJs(String s){
        // Output is at least as long as the input, so the buffer is sized to it. Example: He said
        // "a<b" becomes He said \"a\x3Cb\". A null s throws, so callers pass
        // String.valueOf(value), which turns null into the text "null".
        StringBuffer escaped = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': escaped.append("\\\\"); break;
                case '"': escaped.append("\\\""); break;
                case '\'': escaped.append("\\'"); break;
                // The angle brackets and ampersand become hex escapes, so the value cannot close
                // the surrounding script element or start an HTML entity, while the script still
                // sees the original characters.
                case '<': escaped.append("\\x3C"); break;
                case '>': escaped.append("\\x3E"); break;
                case '&': escaped.append("\\x26"); break;
                // Raw line breaks would end a JavaScript string literal, so they become the \r and
                // \n escapes.
                case '\r': escaped.append("\\r"); break;
                case '\n': escaped.append("\\n"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
     }

    /**
     * Returns true as soon as any of the three listed resources is stale compared with its
     * recorded last-modified time, checking the page itself first. The same resources and times
     * appear in _staticIsStale, so the two lists must be changed together.
     */
    public boolean _isStale() {

    	// The cast relies on the server's servlet context also implementing StaleChecker.
    	StaleChecker sci = (StaleChecker) this.getServletConfig().getServletContext();

        // sourceFile is set but never read; only lastModWhenBuilt is passed on.
        File sourceFile = null;
        long lastModWhenBuilt = 0;

        sourceFile = null;
        lastModWhenBuilt = 1181761691575L;
        if (sci.isResourceStale("/policyMgmt/policyserver/ListPipelineTemplates.jsp", lastModWhenBuilt, "8.1.3.0", "GMT-08:00")) return true;


        sourceFile = null;
        lastModWhenBuilt = 1181761690482L;
        // The page depends on these two resources as well, so a change to either one also makes
        // the page stale.
        if (sci.isResourceStale("/I18N.inc", lastModWhenBuilt, "8.1.3.0", "GMT-08:00")) return true;


        sourceFile = null;
        lastModWhenBuilt = 1181761690466L;
        if (sci.isResourceStale("/CheckSession.inc", lastModWhenBuilt, "8.1.3.0", "GMT-08:00")) return true;


        return false;
    }
    /**
     * Same checks as _isStale, but the caller supplies the StaleChecker, so no instance or servlet
     * config is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {

        File sourceFile = null;
        long lastModWhenBuilt = 0;

        sourceFile = null;
        lastModWhenBuilt = 1181761691575L;
        if (sci.isResourceStale("/policyMgmt/policyserver/ListPipelineTemplates.jsp", lastModWhenBuilt, "8.1.3.0", "GMT-08:00")) return true;


        sourceFile = null;
        lastModWhenBuilt = 1181761690482L;
        if (sci.isResourceStale("/I18N.inc", lastModWhenBuilt, "8.1.3.0", "GMT-08:00")) return true;


        sourceFile = null;
        lastModWhenBuilt = 1181761690466L;
        if (sci.isResourceStale("/CheckSession.inc", lastModWhenBuilt, "8.1.3.0", "GMT-08:00")) return true;


        return false;
    }

  // GENERATED COMMON BLOCK METHODS

  private static void writeText (ServletResponse rsp, JspWriter o, String s, byte b[])
    throws IOException
  {
    // Fast path: writes the bytes already encoded as UTF-8, and also passes s for the writer's
    // use. This is valid only while the response still uses UTF-8. Otherwise, or if encoding
    // failed during class setup, the string is printed and the writer encodes it.
    if (encodedBytesOk && ! hasEncodingChanged(rsp))
      ((weblogic.servlet.jsp.ByteWriter)o).write(b, s);
    else
      o.print(s);
  }

  /**
   * Compares the exact charset name, so a response reporting "utf-8" in lower case counts as
   * changed and takes the slower print path.
   */
  private static boolean hasEncodingChanged(ServletResponse rsp)
  {
    // _jspService sets "charset=UTF-8" on the content type before writing, so on a normal request
    // this returns false and the byte path is used.
    if ("UTF-8".equals(rsp.getCharacterEncoding()))
      return false;

    return true;
  }

  /**
   * Declared before any textBlockNBytes field, because static fields initialise in source order.
   * If it came after them, its initialiser would overwrite a false set by toBytes.
   */
  private static boolean encodedBytesOk = true;
  private final static String originalEncoding = "UTF-8";
  /**
   * Each textBlockN must match, character for character, the literal that _jspService passes
   * alongside textBlockNBytes. writeText sends the bytes on one path and the string on the other,
   * so if the two differ the output depends on the response encoding.
   */
  private final static java.lang.String textBlock0 = "\r\n\r\n<html>\r\n<head>\r\n\r\n";
  /**
   * Encodes s as UTF-8 for the fast path in writeText. If the charset is unsupported it returns
   * null and turns off the fast path for all blocks, so a null array is never written.
   */
  private static byte[] toBytes(String s)
  {
    try
    {
      return s.getBytes(originalEncoding);
    }
    catch (java.io.UnsupportedEncodingException u)
    {
      // Once set to false it stays false for the life of the class, because nothing sets it back.
      encodedBytesOk = false;
      return null;
    }
  }

  /**
   * Each bytes field is computed once, when the class loads, and shared by all requests.
   */
  private final static byte textBlock0Bytes[] = toBytes(textBlock0);
  private final static java.lang.String textBlock1 = "\r\n";
  private final static byte textBlock1Bytes[] = toBytes(textBlock1);
  private final static java.lang.String textBlock2 = "\r\n";
  private final static byte textBlock2Bytes[] = toBytes(textBlock2);
  private final static java.lang.String textBlock3 = "\r\n";
  private final static byte textBlock3Bytes[] = toBytes(textBlock3);
  private final static java.lang.String textBlock4 = "\r\n";
  private final static byte textBlock4Bytes[] = toBytes(textBlock4);
  private final static java.lang.String textBlock5 = "\r\n";
  private final static byte textBlock5Bytes[] = toBytes(textBlock5);
  private final static java.lang.String textBlock6 = "\r\n";
  private final static byte textBlock6Bytes[] = toBytes(textBlock6);
  private final static java.lang.String textBlock7 = "\r\n";
  private final static byte textBlock7Bytes[] = toBytes(textBlock7);
  private final static java.lang.String textBlock8 = "\r\n";
  private final static byte textBlock8Bytes[] = toBytes(textBlock8);
  private final static java.lang.String textBlock9 = "\r\n";
  private final static byte textBlock9Bytes[] = toBytes(textBlock9);
  private final static java.lang.String textBlock10 = "\r\n";
  private final static byte textBlock10Bytes[] = toBytes(textBlock10);
  private final static java.lang.String textBlock11 = "\r\n";
  private final static byte textBlock11Bytes[] = toBytes(textBlock11);
  private final static java.lang.String textBlock12 = "\r\n";
  private final static byte textBlock12Bytes[] = toBytes(textBlock12);
  private final static java.lang.String textBlock13 = "\r\n";
  private final static byte textBlock13Bytes[] = toBytes(textBlock13);
  /**
   * This block and the next three form the link and script tags. The variable parts between them,
   * a context path plus a localized path, are printed by _jspService.
   */
  private final static java.lang.String textBlock14 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private final static byte textBlock14Bytes[] = toBytes(textBlock14);
  private final static java.lang.String textBlock15 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private final static byte textBlock15Bytes[] = toBytes(textBlock15);
  private final static java.lang.String textBlock16 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private final static byte textBlock16Bytes[] = toBytes(textBlock16);
  private final static java.lang.String textBlock17 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private final static byte textBlock17Bytes[] = toBytes(textBlock17);
  private final static java.lang.String textBlock18 = "\r\n\r\n";
  private final static byte textBlock18Bytes[] = toBytes(textBlock18);
  private final static java.lang.String textBlock19 = "\r\n\r\n";
  private final static byte textBlock19Bytes[] = toBytes(textBlock19);
  private final static java.lang.String textBlock20 = "\r\n";
  private final static byte textBlock20Bytes[] = toBytes(textBlock20);
  private final static java.lang.String textBlock21 = "\r\n";
  private final static byte textBlock21Bytes[] = toBytes(textBlock21);
  private final static java.lang.String textBlock22 = "\r\n";
  private final static byte textBlock22Bytes[] = toBytes(textBlock22);
  private final static java.lang.String textBlock23 = "\r\n";
  private final static byte textBlock23Bytes[] = toBytes(textBlock23);
  private final static java.lang.String textBlock24 = "\r\n";
  private final static byte textBlock24Bytes[] = toBytes(textBlock24);
  private final static java.lang.String textBlock25 = "\r\n";
  private final static byte textBlock25Bytes[] = toBytes(textBlock25);
  private final static java.lang.String textBlock26 = "\r\n";
  private final static byte textBlock26Bytes[] = toBytes(textBlock26);
  private final static java.lang.String textBlock27 = "\r\n";
  private final static byte textBlock27Bytes[] = toBytes(textBlock27);
  private final static java.lang.String textBlock28 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private final static byte textBlock28Bytes[] = toBytes(textBlock28);
  private final static java.lang.String textBlock29 = "\r\n\r\n";
  private final static byte textBlock29Bytes[] = toBytes(textBlock29);
  private final static java.lang.String textBlock30 = "\r\n\r\n";
  private final static byte textBlock30Bytes[] = toBytes(textBlock30);
  private final static java.lang.String textBlock31 = "\r\n";
  private final static byte textBlock31Bytes[] = toBytes(textBlock31);
  /**
   * Opens the page script and creates two linked option lists: the container list depends on
   * compType, and the version list depends on both compType and containerType. The addOptions and
   * setDefaultOption calls written in the loops below go directly after this block.
   */
  private final static java.lang.String textBlock32 = "\r\n\r\n\r\n<script src=\"../../js/DynamicOptionList.js\" language=\"JavaScript\"></script>\r\n<script language=\"JavaScript\">\r\nvar containerList = new DynamicOptionList(\"containerType\",\"compType\");\r\nvar versionList = new DynamicOptionList(\"compVersion\",\"compType\", \"containerType\");\r\n";
  private final static byte textBlock32Bytes[] = toBytes(textBlock32);
  /**
   * Together with textBlock34 to textBlock38, frames one containerList.addOptions and one
   * setDefaultOption call per platform row, with the row values printed in between.
   */
  private final static java.lang.String textBlock33 = "\r\n  containerList.addOptions(\"";
  private final static byte textBlock33Bytes[] = toBytes(textBlock33);
  private final static java.lang.String textBlock34 = "\",\"";
  private final static byte textBlock34Bytes[] = toBytes(textBlock34);
  private final static java.lang.String textBlock35 = "\",\"";
  private final static byte textBlock35Bytes[] = toBytes(textBlock35);
  private final static java.lang.String textBlock36 = "\");\r\n  containerList.setDefaultOption(\"";
  private final static byte textBlock36Bytes[] = toBytes(textBlock36);
  private final static java.lang.String textBlock37 = "\",\"";
  private final static byte textBlock37Bytes[] = toBytes(textBlock37);
  private final static java.lang.String textBlock38 = "\");\r\n";
  private final static byte textBlock38Bytes[] = toBytes(textBlock38);
  private final static java.lang.String textBlock39 = "\r\n";
  private final static byte textBlock39Bytes[] = toBytes(textBlock39);
  /**
   * Together with textBlock41 to textBlock44, frames one versionList call pair per version row.
   * The version arguments are printed already quoted, which is why textBlock41 ends without a
   * quote.
   */
  private final static java.lang.String textBlock40 = "\r\n\tversionList.addOptions(\"";
  private final static byte textBlock40Bytes[] = toBytes(textBlock40);
  private final static java.lang.String textBlock41 = "\", ";
  private final static byte textBlock41Bytes[] = toBytes(textBlock41);
  private final static java.lang.String textBlock42 = ");\r\n\tversionList.setDefaultOption(\"";
  private final static byte textBlock42Bytes[] = toBytes(textBlock42);
  private final static java.lang.String textBlock43 = "\", \"";
  private final static byte textBlock43Bytes[] = toBytes(textBlock43);
  private final static java.lang.String textBlock44 = "\");\r\n";
  private final static byte textBlock44Bytes[] = toBytes(textBlock44);
  /**
   * assignHiddenValues copies the four filter selections from PipelineForm into the add form's
   * hidden fields when that form is submitted. The block ends inside a string literal that
   * receives the escaped compType.
   */
  private final static java.lang.String textBlock45 = "\r\n\r\n\r\nfunction assignHiddenValues(frm) {\r\n\tfrm.compType.value = document.PipelineForm.compType.value;\r\n\tfrm.containerType.value = document.PipelineForm.containerType.value;\r\n\tfrm.compVersion.value = document.PipelineForm.compVersion.value;\r\n\tfrm.pipelineType.value = document.PipelineForm.pipelineType.value;\r\n}\r\n\r\n/*\r\n * This function selects the appropriate value in drop down boxes\r\n */\r\nfunction selectReqVals(frm) {\r\n\tvar cmpList = frm.compType;\r\n\tvar selCompType = \"";
  private final static byte textBlock45Bytes[] = toBytes(textBlock45);
  /**
   * The comparison with "null" matches the text that String.valueOf produces for a null filter, so
   * a missing value leaves the list at its default option.
   */
  private final static java.lang.String textBlock46 = "\";\r\n\tif(selCompType != \"null\")\r\n\t{\r\n\t\tselectOption(cmpList, selCompType);\r\n\t}\r\n\r\n\tcontainerList.init(frm);\r\n\tvar cntList = frm.containerType;\r\n\tvar selCntType = \"";
  private final static byte textBlock46Bytes[] = toBytes(textBlock46);
  private final static java.lang.String textBlock47 = "\";\r\n\tif(selCntType != \"null\")\r\n\t{\r\n\t\tselectOption(cntList, selCntType);\r\n\t}\r\n\t\r\n\tversionList.init(frm);\r\n\tvar verList = frm.compVersion;\r\n\tvar selVersion = \"";
  private final static byte textBlock47Bytes[] = toBytes(textBlock47);
  /**
   * Script, head and page start. On load, both lists are filled before selectReqVals runs, and
   * selectReqVals fills each dependent list again after selecting its parent. The containers
   * depend on the chosen component type and the versions on both, so the selections must happen in
   * that order.
   */
  private final static java.lang.String textBlock48 = "\";\r\n\tif(selVersion != \"null\")\r\n\t{\r\n\t\tselectOption(verList, selVersion);\r\n\t}\r\n}\r\n\r\n/*\r\n * Tis function selects the option whose value is equal to specified value\r\n */ \r\nfunction selectOption(selObj, value)\r\n{\r\n\tif(selObj.selectedIndex != -1 && selObj.options[selObj.selectedIndex].value == value) return;\r\n\tfor(var i=0, len = selObj.options.length; i < len; i++)\r\n\t{\r\n\t\tif(selObj.options[i].value == value)\r\n\t\t{\r\n\t\t\tselObj.options[i].selected = true;\r\n\t\t\tbreak;\r\n\t\t}\r\n\t}\r\n}\r\n\r\nfunction confirmDelete()\r\n{\r\n\tvar del=confirm(MSG_CONFIRM_DELETE_PIPELINE_TEMPLATE);\r\n\tif (del)\r\n\t\treturn true ;\r\n\telse\r\n\t\treturn false ;\r\n}\r\n\r\n\r\n\r\n</script>\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\"\r\n\tonLoad=\"containerList.init(document.forms[0]);versionList.init(document.forms[0]); selectReqVals(document.forms[0]);\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";
  private final static byte textBlock48Bytes[] = toBytes(textBlock48);
  private final static java.lang.String textBlock49 = "</A>&nbsp;&gt;&nbsp;";
  private final static byte textBlock49Bytes[] = toBytes(textBlock49);
  private final static java.lang.String textBlock50 = "</TD>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" width=\"83\">";
  private final static byte textBlock50Bytes[] = toBytes(textBlock50);
  private final static java.lang.String textBlock51 = "</TD>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"160\">\r\n\t\t\t\t\t\t<a href=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('";
  private final static byte textBlock51Bytes[] = toBytes(textBlock51);
  private final static java.lang.String textBlock52 = "/help/PMHelp.jsp?cid=Pipeline',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t\t";
  private final static byte textBlock52Bytes[] = toBytes(textBlock52);
  /**
   * PipelineForm posts back to this page with jspAction=show, which re-reads the four filters as
   * request parameters.
   */
  private final static java.lang.String textBlock53 = "\r\n\t\t\t\t\t\t</a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<table width=\"600\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<form name=\"PipelineForm\"\r\n\t\t\t\t\t\taction=\"ListPipelineTemplates.jsp?jspAction=show\" method=\"POST\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
  private final static byte textBlock53Bytes[] = toBytes(textBlock53);
  /**
   * Changing the component type repopulates both dependent lists in the browser.
   */
  private final static java.lang.String textBlock54 = "</td>\r\n\t\t\t\t\t\t<td align=\"left\"><select class=\"input_text\" name=\"compType\"\r\n\t\t\t\t\t\t\tonChange=\"containerList.populate(); versionList.populate();\">\r\n\t\t\t\t\t\t\t";
  private final static byte textBlock54Bytes[] = toBytes(textBlock54);
  private final static java.lang.String textBlock55 = "\r\n\t\t\t\t\t\t\t<option value=\"";
  private final static byte textBlock55Bytes[] = toBytes(textBlock55);
  private final static java.lang.String textBlock56 = "\">";
  private final static byte textBlock56Bytes[] = toBytes(textBlock56);
  private final static java.lang.String textBlock57 = "</option>\r\n\t\t\t\t\t\t\t";
  private final static byte textBlock57Bytes[] = toBytes(textBlock57);
  private final static java.lang.String textBlock58 = "\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
  private final static byte textBlock58Bytes[] = toBytes(textBlock58);
  private final static java.lang.String textBlock59 = " <select\r\n\t\t\t\t\t\t\tclass=\"input_text\" name=\"pipelineType\" size=\"1\">\r\n\t\t\t\t\t\t\t";
  private final static byte textBlock59Bytes[] = toBytes(textBlock59);
  private final static java.lang.String textBlock60 = "\r\n\t\t\t\t\t\t\t<option value=\"";
  private final static byte textBlock60Bytes[] = toBytes(textBlock60);
  private final static java.lang.String textBlock61 = "\"\r\n\t\t\t\t\t\t\t\t";
  private final static byte textBlock61Bytes[] = toBytes(textBlock61);
  private final static java.lang.String textBlock62 = ">";
  private final static byte textBlock62Bytes[] = toBytes(textBlock62);
  private final static java.lang.String textBlock63 = "</option>\r\n\t\t\t\t\t\t\t";
  private final static byte textBlock63Bytes[] = toBytes(textBlock63);
  private final static java.lang.String textBlock64 = "\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\"><input type=\"submit\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" value=\"";
  private final static byte textBlock64Bytes[] = toBytes(textBlock64);
  private final static java.lang.String textBlock65 = "\"></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
  private final static byte textBlock65Bytes[] = toBytes(textBlock65);
  /**
   * The containerType select is written empty; its options come only from containerList on the
   * client side.
   */
  private final static java.lang.String textBlock66 = "</td>\r\n\t\t\t\t\t\t<td colspan=\"3\" align=\"left\"><select class=\"input_text\"\r\n\t\t\t\t\t\t\tname=\"containerType\">\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t</tr>\r\n\r\n\t\t\t\t\t<!-- Added as a fix for Bug# 5179516  STARTS -->\r\n\r\n\t\t\t\t\t<tr id=\"oCompVerRow\">\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
  private final static byte textBlock66Bytes[] = toBytes(textBlock66);
  /**
   * The version row is hidden by an inline script but stays in the form, so compVersion is still
   * filled and submitted. The second form opened here posts to the add page after
   * assignHiddenValues has run.
   */
  private final static java.lang.String textBlock67 = "</td>\r\n\t\t\t\t\t\t<td colspan=\"3\" align=\"left\"><select name=\"compVersion\"\r\n\t\t\t\t\t\t\tclass=\"input_text\"></select></td>\r\n\t\t\t\t\t</tr>\r\n\r\n\t\t\t\t\t<script language=\"javascript\">\r\n\t\t\t\t\t\tdocument.getElementById(\"oCompVerRow\").style.visibility = \"hidden\";\r\n\t\t\t\t\t</script>\r\n\t\t\t\t\t\r\n\t\t\t\t\t<!-- Added as a fix for Bug# 5179516  ENDS -->\r\n\r\n\t\t\t\t\t</form>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Content Headline (Page Title)--> <br />\r\n\t\t\t\t<!--Begin Table for Subtitle-->\r\n\t\t\t\t<table width=\"600\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<form action=\"AddPipelineTemplate_1.jsp?jspAction=show\"\r\n\t\t\t\t\t\tmethod=\"POST\" onSubmit=\"assignHiddenValues(this);\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
  private final static byte textBlock67Bytes[] = toBytes(textBlock67);
  private final static java.lang.String textBlock68 = "</TD>\r\n\t\t\t\t\t\t<td align=\"right\">&#x00A0;</td>\r\n\t\t\t\t\t\t";
  private final static byte textBlock68Bytes[] = toBytes(textBlock68);
  /**
   * Written only when the add permission check passes, so the hidden fields and the submit button
   * appear together or not at all.
   */
  private final static java.lang.String textBlock69 = "\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"compType\" />\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"containerType\" />\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"compVersion\" />\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"pipelineType\" />\r\n\t\t\t\t\t\t<td align=\"right\" width=\"120\"><input type=\"submit\" name=\"Submit\"\r\n\t\t\t\t\t\t\tvalue=\"";
  private final static byte textBlock69Bytes[] = toBytes(textBlock69);
  private final static java.lang.String textBlock70 = "\" class=\"input_button\" /></td>\r\n\t\t\t\t\t\t";
  private final static byte textBlock70Bytes[] = toBytes(textBlock70);
  private final static java.lang.String textBlock71 = "\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t</form>\r\n\t\t\t\t</table>\r\n\t\t\t\t<br />\r\n\t\t\t\t<!--End Table for Subtitle--> ";
  private final static byte textBlock71Bytes[] = toBytes(textBlock71);
  private final static java.lang.String textBlock72 = " <!--Begin Table for Pipeline Template List-->\r\n\t\t\t\t<table width=\"600\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"column_header\" nowrap=\"\">";
  private final static byte textBlock72Bytes[] = toBytes(textBlock72);
  private final static java.lang.String textBlock73 = "</TD>\r\n\t\t\t\t\t\t<td class=\"column_header\">";
  private final static byte textBlock73Bytes[] = toBytes(textBlock73);
  private final static java.lang.String textBlock74 = "</TD>\r\n\t\t\t\t\t\t";
  private final static byte textBlock74Bytes[] = toBytes(textBlock74);
  private final static java.lang.String textBlock75 = "\r\n\t\t\t\t\t\t<td class=\"column_header\">";
  private final static byte textBlock75Bytes[] = toBytes(textBlock75);
  private final static java.lang.String textBlock76 = "</TD>\r\n\t\t\t\t\t\t";
  private final static byte textBlock76Bytes[] = toBytes(textBlock76);
  private final static java.lang.String textBlock77 = "\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t";
  private final static byte textBlock77Bytes[] = toBytes(textBlock77);
  private final static java.lang.String textBlock78 = "\r\n\t\t\t\t\t<tr align=\"center\">\r\n\t\t\t\t\t\t<td class=\"text_small_black\">";
  private final static byte textBlock78Bytes[] = toBytes(textBlock78);
  private final static java.lang.String textBlock79 = "</td>\r\n\t\t\t\t\t\t<td class=\"text_small_black\"><a\r\n\t\t\t\t\t\t\thref=\"ViewPipelineTemplate.jsp?jspAction=show&templateId=";
  private final static byte textBlock79Bytes[] = toBytes(textBlock79);
  private final static java.lang.String textBlock80 = "&type=";
  private final static byte textBlock80Bytes[] = toBytes(textBlock80);
  private final static java.lang.String textBlock81 = "&containerType=";
  private final static byte textBlock81Bytes[] = toBytes(textBlock81);
  private final static java.lang.String textBlock82 = "&compVersion=";
  private final static byte textBlock82Bytes[] = toBytes(textBlock82);
  private final static java.lang.String textBlock83 = "\">\r\n\t\t\t\t\t\t<img src=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\tborder=\"0\" alt=\"";
  private final static byte textBlock83Bytes[] = toBytes(textBlock83);
  private final static java.lang.String textBlock84 = "\" title=\"";
  private final static byte textBlock84Bytes[] = toBytes(textBlock84);
  private final static java.lang.String textBlock85 = "\" /> </a></td>\r\n\t\t\t\t\t\t";
  private final static byte textBlock85Bytes[] = toBytes(textBlock85);
  /**
   * The delete link targets this page with jspAction=delete. confirm=true is what the delete
   * branch checks, and the onclick confirmation can cancel the navigation.
   */
  private final static java.lang.String textBlock86 = "\r\n\t\t\t\t\t\t<td class=\"text_small_black\"><a\thref=\"/ccore/policyMgmt/policyserver/ListPipelineTemplates.jsp?jspAction=delete&templateId=";
  private final static byte textBlock86Bytes[] = toBytes(textBlock86);
  private final static java.lang.String textBlock87 = "&templateName=";
  private final static byte textBlock87Bytes[] = toBytes(textBlock87);
  private final static java.lang.String textBlock88 = "&compType=";
  private final static byte textBlock88Bytes[] = toBytes(textBlock88);
  private final static java.lang.String textBlock89 = "&pipelineType=";
  private final static byte textBlock89Bytes[] = toBytes(textBlock89);
  private final static java.lang.String textBlock90 = "&confirm=true\" onclick=\"return confirmDelete()\">\r\n\t\t\t\t\t\t<img src=\"../../images/img_btn_cross.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\talt=\"";
  private final static byte textBlock90Bytes[] = toBytes(textBlock90);
  private final static java.lang.String textBlock91 = "\" title=\"";
  private final static byte textBlock91Bytes[] = toBytes(textBlock91);
  private final static java.lang.String textBlock92 = "\"\r\n\t\t\t\t\t\t\tborder=\"0\"> </a></td>\r\n\t\t\t\t\t\t";
  private final static byte textBlock92Bytes[] = toBytes(textBlock92);
  private final static java.lang.String textBlock93 = "\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t";
  private final static byte textBlock93Bytes[] = toBytes(textBlock93);
  private final static java.lang.String textBlock94 = "\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Step template List--> ";
  private final static byte textBlock94Bytes[] = toBytes(textBlock94);
  private final static java.lang.String textBlock95 = " <br />\r\n\r\n\t\t\t\t<table width=\"600\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
  private final static byte textBlock95Bytes[] = toBytes(textBlock95);
  private final static java.lang.String textBlock96 = " \r\n\t\t\t\t\t\t\t\t\t";
  private final static byte textBlock96Bytes[] = toBytes(textBlock96);
  private final static java.lang.String textBlock97 = " \r\n\t\t\t\t\t\t\t\t\t";
  private final static byte textBlock97Bytes[] = toBytes(textBlock97);
  private final static java.lang.String textBlock98 = " ";
  private final static byte textBlock98Bytes[] = toBytes(textBlock98);
  private final static java.lang.String textBlock99 = " \r\n\t\t\t\t\t\t\t\t\t";
  private final static byte textBlock99Bytes[] = toBytes(textBlock99);
  private final static java.lang.String textBlock100 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\r\n\t\t\t\t";
  private final static byte textBlock100Bytes[] = toBytes(textBlock100);
  private final static java.lang.String textBlock101 = "</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\t\t\t\t\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n\t\t<td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n\r\n";
  private final static byte textBlock101Bytes[] = toBytes(textBlock101);

  // END GENERATED COMMON BLOCK METHODS

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException,
      ServletException {
    // Renders the page for one request. It prepares the page context and writer, checks session
    // and single sign-on state, looks up beans, then either handles a delete and redirects or
    // writes the filters and the template table. Any Throwable, including the exceptions thrown
    // deliberately below, goes to the catch at the end.
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;

    Object page = this;
    // Arguments: no error page, a session is needed, an 8192-byte output buffer, and automatic
    // flushing.
    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192,
        true);
    // Sets the UTF-8 content type here and again through setContentType below, so
    // getCharacterEncoding reports "UTF-8" and writeText can use the pre-encoded bytes.
    response.setHeader( "Content-Type", "text/html; charset=UTF-8" );

    JspWriter out = pageContext.getOut();
    // Kept so that the catch can pop any nested body writers back to the page's own writer.
    JspWriter originalOut = out;

    // GENERATED SESSION DECL
    HttpSession session = request.getSession(true);
    // END GENERATED SESSION DECL
    try {

        // Must come before any output. Once content has been committed, the encoding can no longer
        // change.
        response.setContentType("text/html;  charset=UTF-8");

        writeText(response, out, "\r\n\r\n<html>\r\n<head>\r\n\r\n", textBlock0Bytes);

        writeText(response, out, "\r\n", textBlock1Bytes);

        writeText(response, out, "\r\n", textBlock2Bytes);

        writeText(response, out, "\r\n", textBlock3Bytes);

        writeText(response, out, "\r\n", textBlock4Bytes);

        writeText(response, out, "\r\n", textBlock5Bytes);

        writeText(response, out, "\r\n", textBlock6Bytes);

        writeText(response, out, "\r\n", textBlock7Bytes);

        writeText(response, out, "\r\n", textBlock8Bytes);

        writeText(response, out, "\r\n", textBlock9Bytes);

        writeText(response, out, "\r\n", textBlock10Bytes);

        writeText(response, out, "\r\n", textBlock11Bytes);

        writeText(response, out, "\r\n", textBlock12Bytes);

        writeText(response, out, "\r\n", textBlock13Bytes);

        
    // The Localizer supplies every message, the locale used for date formatting, and URL encoding
    // for redirects.
    Localizer I18NM = ServletHelper.getLocalizerInstance(  request);
  

        writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", textBlock14Bytes);

        // The context path is prefixed because rewriteURL returns a path inside the application,
        // not a full link.
        out.print( String.valueOf(  new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()) );

        writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", textBlock15Bytes);

        out.print( String.valueOf(  new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()) );

        writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", textBlock16Bytes);

        // This script has no locale variants, so its path is used as it stands.
        out.print( String.valueOf(  new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()) );

        writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", textBlock17Bytes);

        writeText(response, out, "\r\n\r\n", textBlock18Bytes);

        // Must run before the first getParameter call, which comes later in this method. Otherwise
        // parameters would be decoded with the container's default charset.
        request.setCharacterEncoding("UTF-8");

        writeText(response, out, "\r\n\r\n", textBlock19Bytes);

        writeText(response, out, "\r\n", textBlock20Bytes);

        writeText(response, out, "\r\n", textBlock21Bytes);

        writeText(response, out, "\r\n", textBlock22Bytes);

        writeText(response, out, "\r\n", textBlock23Bytes);

        writeText(response, out, "\r\n", textBlock24Bytes);

        writeText(response, out, "\r\n", textBlock25Bytes);

        
    
    // GENERATED BEAN DECL
    com.taldador.webui.uibeans.SessionUser sessionUser =  null;
   

    // assign from attribute
    sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");

    // Double-checked under the session lock, so concurrent first requests in one session create
    // and store only one SessionUser.
    if (sessionUser ==  null) {
      synchronized(session) {
         sessionUser =  (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
         if ( sessionUser ==  null) {
             sessionUser = new com.taldador.webui.uibeans.SessionUser();
            session.setAttribute("sessionUser",  sessionUser);
        }
      }
    }
  

    // END BEAN DECL


        writeText(response, out, "\r\n", textBlock26Bytes);

        com.taldador.ccore.util.logging.ILogger iLOGGER =
        com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
        // Empty when a new SessionUser has just been created above; this drives the branches
        // below.
        String sUser = sessionUser.getUserId();
        boolean useSSO = false;
        String authToken = "";

        // useSSO and the timeout are read from server configuration on every request. The timeout
        // parse throws on non-numeric text, which goes to the catch at the end.
        useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
        authToken = (String)session.getAttribute("token");
        int timeoutMin =
        Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().
        getElementValue("/session/timeout"));

        // With single sign-on on, the container must already have authenticated the caller in the
        // required role. Otherwise the page fails before any session state changes.
        if (useSSO) {
            if ( request.getUserPrincipal() == null ||
            !request.isUserInRole("owsm_admin")) {
              iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
              "User not in role");
              throw new ServletException("No user is logged. Bad JSSO Configuration");
           }
        }

        // Three cases follow: a known session user with single sign-on, no session user with
        // single sign-on, and no single sign-on, where an existing token is required.
        if (sUser != null && !sUser.equals("")) {
            if (useSSO) {
              // First request with single sign-on in this session: create a token and store it,
              // then set the session lifetime.
              if (authToken == null) {
                authToken = LoginBean.createSSOSession();
                if (authToken == null) {
                  iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                  "error creating sso session");
                  throw new ServletException("Error creating SSO session");
                }
                session.setAttribute("token",authToken);
                // The configured timeout is in minutes and the interval is in seconds; for
                // example, a setting of 30 gives 1800.
                session.setMaxInactiveInterval((60*timeoutMin)); //create a new session with timeout at configured time
              }

              // If the container's authenticated user differs from the stored user id, the
              // SessionUser is reset and rebound to that user, with an access session built from
              // the token.
              if (!sUser.equals(request.getRemoteUser())) {
                    iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
                    "sso user different from session user, auth token available");
                    sessionUser.reset();
                    com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
                    sessionUser.setUserId(request.getRemoteUser());
                    sessionUser.setAccessSession(accessSession);
                }
            }
        } else
          if (useSSO) {
            // No stored user yet: always create a new token, replacing any existing one, and bind
            // the SessionUser to the container's user.
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
              iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
              "Error in SSO creation");
              throw new ServletException("Error creating SSO session");
            }

            iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,
            "New user session");
            session.setAttribute("token",authToken);
            session.setMaxInactiveInterval((60*timeoutMin)); //create a new session with timeout at configured time

            sessionUser.reset();
            com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(accessSession);
          }
          else {
            // Without single sign-on the token must already be in the session; when it is missing
            // the request ends with SessionTimeoutException.
            if (authToken == null) {
              throw new com.taldador.webui.exception.SessionTimeoutException();
            }
          }

        writeText(response, out, "\r\n", textBlock27Bytes);

        writeText(response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", textBlock28Bytes);

        
    
    // GENERATED BEAN DECL
    com.taldador.webui.uibeans.policy.PipelineTemplateBean pipelineTemplateBean =  null;
   

    // assign from attribute
    pipelineTemplateBean = (com.taldador.webui.uibeans.policy.PipelineTemplateBean) pageContext.getAttribute("pipelineTemplateBean");

    // Page scope lasts one request, so in practice a new bean is created on every call. No lock is
    // needed because page scope is not shared.
    if (pipelineTemplateBean ==  null) {
         pipelineTemplateBean =  (com.taldador.webui.uibeans.policy.PipelineTemplateBean) pageContext.getAttribute("pipelineTemplateBean");
         if ( pipelineTemplateBean ==  null) {
             pipelineTemplateBean = new com.taldador.webui.uibeans.policy.PipelineTemplateBean();
            pageContext.setAttribute("pipelineTemplateBean",  pipelineTemplateBean);
        }
    }
  

    // END BEAN DECL


        writeText(response, out, "\r\n\r\n", textBlock29Bytes);

        
    
    // GENERATED BEAN DECL
    com.taldador.ccore.util.logging.ILogger LoggerBean =  null;
   

    // assign from attribute
    LoggerBean = (com.taldador.ccore.util.logging.ILogger) application.getAttribute("LoggerBean");

    // Application-scope logger that must be registered beforehand; this page never creates it.
    // When it is missing, InstantiationException is thrown and handled by the catch.
    if (LoggerBean ==  null) {
      synchronized(application) {
         LoggerBean =  (com.taldador.ccore.util.logging.ILogger) application.getAttribute("LoggerBean");
         if (LoggerBean ==  null) {
            throw new InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
        }
      }
    }
  

    // END BEAN DECL


        writeText(response, out, "\r\n\r\n", textBlock30Bytes);

        writeText(response, out, "\r\n", textBlock31Bytes);

	
    // Built from the session token, which every branch above either required or stored.
    com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));
	com.taldador.access.ResourceRequest resRequest = new com.taldador.access.ResourceRequest();
	// The resource type stays fixed for all checks; only the operation is changed before each
	// isAuthorized call.
	resRequest.setResourceType(ResourceRequest.COMPONENT_TYPE);

        // A missing jspAction is treated like "show". A value that is neither "show" nor "delete"
        // skips both branches, so compType, containerType and compVersion stay null, and
        // pipelineType stays null until it is defaulted further down.
        String action      = request.getParameter("jspAction");
	String compType    = null               ;
        String containerType    = null               ;
        String compVersion = null               ;
        String pipelineType= null;

        // Loaded on every request, including delete, although only the rendering code uses them.
        String[][] platforms = com.taldador.webui.uibeans.policy.PipelineTemplateBean.getSupportedPlatforms();
        String[][] versions  = com.taldador.webui.uibeans.policy.PipelineTemplateBean.getSupportedComponentVersion();

        
        // Each filter parameter that is missing is filled from the first version row.
        if( action == null || action.equals("show") ){    
            /* Listing */
            compType      = request.getParameter( "compType"      );
            containerType = request.getParameter( "containerType" );
            compVersion   = request.getParameter( "compVersion");
	    pipelineType  = request.getParameter( "pipelineType");
	    
	    // index is shared by the two defaults: if compType came from the request, index is still
	    // -1 and containerType has to look for the separator itself.
	    int index = -1;
	    if( compType == null){
	    	// versions[0][0] must contain "|": "X|Y" gives compType "X" and containerType "Y".
	    	// Without a "|", substring(0, -1) throws.
	    	index = versions[0][0].indexOf("|"); 
	        // intern returns the canonical copy of the text; equal strings give the same object.
	        compType = versions[0][0].substring(0,index).intern();
            }
	    
            if( containerType == null ){
                if(index != -1)containerType = versions[0][0].substring(index+1) ;
                else{
                	index = versions[0][0].indexOf("|"); 
                    containerType = versions[0][0].substring(index+1) ;
                }
            }
	    
	    // versions[0][1] is the first version listed in the first row, so that row must hold at
	    // least one version.
	    if(compVersion == null)compVersion   = versions[0][1] ;
        }else if(action.equals("delete")){
	   	    resRequest.setOperation(AccessSessionConstants.DELETE_PIPELINE_TEMPLATE);
	   	    // Deletes only when a confirm parameter is present, whatever its value, and the caller
	   	    // has the delete permission. Otherwise the user is redirected with a cancelled
	   	    // message.
	   	    if( request.getParameter("confirm") !=null && accessSession.isAuthorized(resRequest, I18NM) ){
		    	String templateId = request.getParameter("templateId");
   
		    	// The template is loaded by id before the delete call, on the same bean.
		    	pipelineTemplateBean.load(templateId, I18NM);
		    	pipelineTemplateBean.deletePipelineTemplate(templateId, I18NM);
	    		
	    		String headerMsg = I18NM.getMessage("MSG_PIPELINES");
			    String messageMsg = I18NM.getMessage("MSG_PIPELINETEMPLATE_IS_DELETED_SUCCESSFULLY");
			    		    		
			    // The success message receives the templateName request parameter through format,
			    // so single quotes in the message pattern survive.
			    messageMsg = format(messageMsg, new Object[]{request.getParameter("templateName")});
			
			    // The header is the literal "Pipelines" here, not the localized text. The target
			    // brings the user back to this list with the same compType and pipelineType
			    // filters.
			    String URL =        request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" 
				    				+ "Pipelines"
				    				+ "&message=" 
				    				+ messageMsg
				    				+ "&target="
	    				            +"policyserver/ListPipelineTemplates.jsp?"
				    				+ "compType="
				    				+ request.getParameter("compType")
				    				+ "&pipelineType="
				    				+ request.getParameter("pipelineType");
			    	    
	    		 response.sendRedirect(I18NM.encodeURL(URL));
			     // Returning here means the page body is never written after the redirect.
			     return;
		    }else{
		    	String headerMsg = I18NM.getMessage("MSG_PIPELINES");
				String messageMsg = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
				String URL =        request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" 
												+ headerMsg
												+ "&message=" 
												+ messageMsg
												+ "&target="
												+"policyserver/ListPipelineTemplates.jsp";
				// The target has no filters, so the list reopens with its defaults.
				response.sendRedirect(I18NM.encodeURL(URL));
				return;
  		    
		    }  
    }
    
    
    
    // Collects component types already written as options, so each type appears only once in the
    // compType list.
    Map componentTypeMap = new HashMap();
    

        writeText(response, out, "\r\n\r\n\r\n<script src=\"../../js/DynamicOptionList.js\" language=\"JavaScript\"></script>\r\n<script language=\"JavaScript\">\r\nvar containerList = new DynamicOptionList(\"containerType\",\"compType\");\r\nvar versionList = new DynamicOptionList(\"compVersion\",\"compType\", \"containerType\");\r\n", textBlock32Bytes);

	// Each platform row sends columns 1, 2 and 3 to containerList.addOptions and columns 1 and 3
	// to setDefaultOption. Column 0 is used only as the visible option text further down.
	for(int i=0; i < platforms.length; i++){
        
        

        writeText(response, out, "\r\n  containerList.addOptions(\"", textBlock33Bytes);

        out.print( String.valueOf(  platforms[i][1]) );

        writeText(response, out, "\",\"", textBlock34Bytes);

        out.print( String.valueOf(  platforms[i][2]) );

        writeText(response, out, "\",\"", textBlock35Bytes);

        out.print( String.valueOf(  platforms[i][3]) );

        writeText(response, out, "\");\r\n  containerList.setDefaultOption(\"", textBlock36Bytes);

        out.print( String.valueOf(  platforms[i][1]) );

        writeText(response, out, "\",\"", textBlock37Bytes);

        out.print( String.valueOf(  platforms[i][3]) );

        writeText(response, out, "\");\r\n", textBlock38Bytes);

    	}
     

        writeText(response, out, "\r\n", textBlock39Bytes);

    // One buffer is reused and cleared for each version row.
    StringBuffer buff = new StringBuffer(100) ;
    for(int i=0; i < versions.length; i++){
        
        buff.setLength(0);
        // Column 0 is the row key; each later column is written twice, once as option text and
        // once as option value. For {"X|Y", "1.0", "2.0"} the result is "1.0","1.0","2.0","2.0".
        for(int j=1; j < versions[i].length; j++){
            buff.append('\"').append(versions[i][j]).append("\","); // append version
            buff.append('\"').append(versions[i][j]).append("\","); // append to value
        }

        // Drops the trailing comma. A row with no versions would leave the buffer empty and make
        // setLength(-1) throw.
        buff.setLength(buff.length()-1); // remove last ","
	
        

        writeText(response, out, "\r\n\tversionList.addOptions(\"", textBlock40Bytes);

        out.print( String.valueOf(  versions[i][0]) );

        writeText(response, out, "\", ", textBlock41Bytes);

        out.print( String.valueOf(  buff.toString()) );

        writeText(response, out, ");\r\n\tversionList.setDefaultOption(\"", textBlock42Bytes);

        out.print( String.valueOf(  versions[i][0]) );

        writeText(response, out, "\", \"", textBlock43Bytes);

        // The first version in the row becomes the default for that key.
        out.print( String.valueOf(  versions[i][1]) );

        writeText(response, out, "\");\r\n", textBlock44Bytes);

    }

        writeText(response, out, "\r\n\r\n\r\nfunction assignHiddenValues(frm) {\r\n\tfrm.compType.value = document.PipelineForm.compType.value;\r\n\tfrm.containerType.value = document.PipelineForm.containerType.value;\r\n\tfrm.compVersion.value = document.PipelineForm.compVersion.value;\r\n\tfrm.pipelineType.value = document.PipelineForm.pipelineType.value;\r\n}\r\n\r\n/*\r\n * This function selects the appropriate value in drop down boxes\r\n */\r\nfunction selectReqVals(frm) {\r\n\tvar cmpList = frm.compType;\r\n\tvar selCompType = \"", textBlock45Bytes);

    // A null filter is printed as "null", which selectReqVals compares against to skip its
    // selection step.
    out.print( String.valueOf(escapeJs(String.valueOf(compType))) );

        writeText(response, out, "\";\r\n\tif(selCompType != \"null\")\r\n\t{\r\n\t\tselectOption(cmpList, selCompType);\r\n\t}\r\n\r\n\tcontainerList.init(frm);\r\n\tvar cntList = frm.containerType;\r\n\tvar selCntType = \"", textBlock46Bytes);

    out.print( String.valueOf(escapeJs(String.valueOf(containerType))) );

        writeText(response, out, "\";\r\n\tif(selCntType != \"null\")\r\n\t{\r\n\t\tselectOption(cntList, selCntType);\r\n\t}\r\n\t\r\n\tversionList.init(frm);\r\n\tvar verList = frm.compVersion;\r\n\tvar selVersion = \"", textBlock47Bytes);

    out.print( String.valueOf(escapeJs(String.valueOf(compVersion))) );

        writeText(response, out, "\";\r\n\tif(selVersion != \"null\")\r\n\t{\r\n\t\tselectOption(verList, selVersion);\r\n\t}\r\n}\r\n\r\n/*\r\n * Tis function selects the option whose value is equal to specified value\r\n */ \r\nfunction selectOption(selObj, value)\r\n{\r\n\tif(selObj.selectedIndex != -1 && selObj.options[selObj.selectedIndex].value == value) return;\r\n\tfor(var i=0, len = selObj.options.length; i < len; i++)\r\n\t{\r\n\t\tif(selObj.options[i].value == value)\r\n\t\t{\r\n\t\t\tselObj.options[i].selected = true;\r\n\t\t\tbreak;\r\n\t\t}\r\n\t}\r\n}\r\n\r\nfunction confirmDelete()\r\n{\r\n\tvar del=confirm(MSG_CONFIRM_DELETE_PIPELINE_TEMPLATE);\r\n\tif (del)\r\n\t\treturn true ;\r\n\telse\r\n\t\treturn false ;\r\n}\r\n\r\n\r\n\r\n</script>\r\n\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\"\r\n\tonLoad=\"containerList.init(document.forms[0]);versionList.init(document.forms[0]); selectReqVals(document.forms[0]);\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">", textBlock48Bytes);

     
    // These labels and the help text are written without escaping.
    out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")) );

        writeText(response, out, "</A>&nbsp;&gt;&nbsp;", textBlock49Bytes);

     
    out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_TEMPLATES")));

        writeText(response, out, "</TD>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" width=\"83\">", textBlock50Bytes);

     
    out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINES")) );

        writeText(response, out, "</TD>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"160\">\r\n\t\t\t\t\t\t<a href=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('", textBlock51Bytes);

     
    // The context path is placed inside the single-quoted openBrWindow argument, and the help page
    // path follows in the next block.
    out.print(String.valueOf(request.getContextPath() ));

        writeText(response, out, "/help/PMHelp.jsp?cid=Pipeline',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t\t", textBlock52Bytes);

     
    out.print(String.valueOf(I18NM.getMessage("MSG_HELP")) );

        writeText(response, out, "\r\n\t\t\t\t\t\t</a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<table width=\"600\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<form name=\"PipelineForm\"\r\n\t\t\t\t\t\taction=\"ListPipelineTemplates.jsp?jspAction=show\" method=\"POST\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">", textBlock53Bytes);

            
    out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_TYPE_")) );

        writeText(response, out, "</td>\r\n\t\t\t\t\t\t<td align=\"left\"><select class=\"input_text\" name=\"compType\"\r\n\t\t\t\t\t\t\tonChange=\"containerList.populate(); versionList.populate();\">\r\n\t\t\t\t\t\t\t", textBlock54Bytes);

            
	// HashMap.put returns null only the first time a key is stored. For two rows with compType
	// "A", only the first one writes an option, with the text from column 0.
	for(int i=0; i < platforms.length; i++){
	    // Skip component types that were already listed
	    if( null == componentTypeMap.put(platforms[i][1],platforms[i][3]) ){ 
	    
        

        writeText(response, out, "\r\n\t\t\t\t\t\t\t<option value=\"", textBlock55Bytes);

        out.print( String.valueOf(  platforms[i][1]) );

        writeText(response, out, "\">", textBlock56Bytes);

        out.print( String.valueOf( platforms[i][0])  );

        writeText(response, out, "</option>\r\n\t\t\t\t\t\t\t", textBlock57Bytes);

	}
	}
	

        writeText(response, out, "\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">", textBlock58Bytes);

            
    out.print(String.valueOf(I18NM.getMessage("LABELS_PIPELINE_TYPE_")) );

        writeText(response, out, " <select\r\n\t\t\t\t\t\t\tclass=\"input_text\" name=\"pipelineType\" size=\"1\">\r\n\t\t\t\t\t\t\t", textBlock59Bytes);

		
	
		// When no pipelineType came from the request, the first known type becomes both the
		// selected option and the list filter. An empty array leaves it null.
		String pipelineTypes[]= com.taldador.webui.uibeans.policy.PipelineBean.getPipelineTypes();
		if ( (pipelineType == null) && pipelineTypes.length > 0 ) pipelineType = pipelineTypes[0];
		for( int i =0; i < pipelineTypes.length ; i++ ) {
		
        

        writeText(response, out, "\r\n\t\t\t\t\t\t\t<option value=\"", textBlock60Bytes);

        out.print( String.valueOf(  pipelineTypes[i] ) );

        writeText(response, out, "\"\r\n\t\t\t\t\t\t\t\t", textBlock61Bytes);

        // Marks the matching option as selected, so the drop-down shows the current filter after
        // the page reloads.
        out.print( String.valueOf(  ((pipelineTypes[i].equals(pipelineType)) ? "selected" : "") ) );

        writeText(response, out, ">", textBlock62Bytes);

        out.print( String.valueOf(pipelineTypes[i])  );

        writeText(response, out, "</option>\r\n\t\t\t\t\t\t\t", textBlock63Bytes);

		}
			

        writeText(response, out, "\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\"><input type=\"submit\"\r\n\t\t\t\t\t\t\tclass=\"input_button\" value=\"", textBlock64Bytes);

         
    out.print(String.valueOf(I18NM.getMessage("BTN_DISPLAY")) );

        writeText(response, out, "\"></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">", textBlock65Bytes);

     
    out.print(String.valueOf(I18NM.getMessage("LABELS_CONTAINER_TYPE")) );

        writeText(response, out, "</td>\r\n\t\t\t\t\t\t<td colspan=\"3\" align=\"left\"><select class=\"input_text\"\r\n\t\t\t\t\t\t\tname=\"containerType\">\r\n\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t</tr>\r\n\r\n\t\t\t\t\t<!-- Added as a fix for Bug# 5179516  STARTS -->\r\n\r\n\t\t\t\t\t<tr id=\"oCompVerRow\">\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">", textBlock66Bytes);

     
    out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_VERSION")) );

        writeText(response, out, "</td>\r\n\t\t\t\t\t\t<td colspan=\"3\" align=\"left\"><select name=\"compVersion\"\r\n\t\t\t\t\t\t\tclass=\"input_text\"></select></td>\r\n\t\t\t\t\t</tr>\r\n\r\n\t\t\t\t\t<script language=\"javascript\">\r\n\t\t\t\t\t\tdocument.getElementById(\"oCompVerRow\").style.visibility = \"hidden\";\r\n\t\t\t\t\t</script>\r\n\t\t\t\t\t\r\n\t\t\t\t\t<!-- Added as a fix for Bug# 5179516  ENDS -->\r\n\r\n\t\t\t\t\t</form>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Content Headline (Page Title)--> <br />\r\n\t\t\t\t<!--Begin Table for Subtitle-->\r\n\t\t\t\t<table width=\"600\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<form action=\"AddPipelineTemplate_1.jsp?jspAction=show\"\r\n\t\t\t\t\t\tmethod=\"POST\" onSubmit=\"assignHiddenValues(this);\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">", textBlock67Bytes);

   
    out.print(String.valueOf(I18NM.getMessage("LABELS_LIST_OF_PIPELINE_TEMPLATES")) );

        writeText(response, out, "</TD>\r\n\t\t\t\t\t\t<td align=\"right\">&#x00A0;</td>\r\n\t\t\t\t\t\t", textBlock68Bytes);

                // operation that gates adding a pipeline template
                resRequest.setOperation(AccessSessionConstants.ADD_PIPELINE_TEMPLATE);
                // The add form's hidden fields and submit button are written only when the caller
                // may add templates. The form itself is written either way.
                if (accessSession.isAuthorized(resRequest, I18NM)) {
            

        writeText(response, out, "\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"compType\" />\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"containerType\" />\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"compVersion\" />\r\n\t\t\t\t\t\t<input type=\"hidden\" name=\"pipelineType\" />\r\n\t\t\t\t\t\t<td align=\"right\" width=\"120\"><input type=\"submit\" name=\"Submit\"\r\n\t\t\t\t\t\t\tvalue=\"", textBlock69Bytes);

                out.print(String.valueOf(I18NM.getMessage("MSG_ADD_NEW_PIPELINE_TEMPLATE")));

        writeText(response, out, "\" class=\"input_button\" /></td>\r\n\t\t\t\t\t\t", textBlock70Bytes);

                }
            

        writeText(response, out, "\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t</form>\r\n\t\t\t\t</table>\r\n\t\t\t\t<br />\r\n\t\t\t\t<!--End Table for Subtitle--> ", textBlock71Bytes);

        
    // Logged at the finest level, after any defaults have been applied, so the log shows the
    // filters actually used.
    LoggerBean.log(com.taldador.ccore.util.logging.Level.FINEST , (new StringBuffer()).append("compType : ").append(compType).append(", containerType  : ").append(containerType).append(", compVersion : ").append(compVersion).toString() );

             

	    

        /* List pipeline templates */
	com.taldador.webui.uibeans.policy.PipelineTemplateBean [] templates = com.taldador.webui.uibeans.policy.PipelineTemplateBean.getTemplateList( pipelineType, compType, containerType, compVersion );
        // Templates are listed by the four filters, any of which may be null after an unrecognised
        // action. The result must not be null, since its length is read. With no templates, a
        // message is shown instead of the table.
        if( templates.length > 0 ){
            
        

        writeText(response, out, " <!--Begin Table for Pipeline Template List-->\r\n\t\t\t\t<table width=\"600\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"column_header\" nowrap=\"\">", textBlock72Bytes);

    out.print(String.valueOf(I18NM.getMessage("LABELS_TEMPLATE_NAME")) );

        writeText(response, out, "</TD>\r\n\t\t\t\t\t\t<td class=\"column_header\">", textBlock73Bytes);

    out.print(String.valueOf(I18NM.getMessage("LABELS_VIEW_DETAILS"))  );

        writeText(response, out, "</TD>\r\n\t\t\t\t\t\t", textBlock74Bytes);

                    // operation that gates deleting a pipeline template
                    resRequest.setOperation(AccessSessionConstants.DELETE_PIPELINE_TEMPLATE);
                    // The delete column header depends on the same permission as the delete links
                    // in each row, so the columns stay aligned.
                    if (accessSession.isAuthorized(resRequest, I18NM)) {
            

        writeText(response, out, "\r\n\t\t\t\t\t\t<td class=\"column_header\">", textBlock75Bytes);

        out.print(String.valueOf(I18NM.getMessage("MSG_DELETE"))  );

        writeText(response, out, "</TD>\r\n\t\t\t\t\t\t", textBlock76Bytes);

                    }          
            

        writeText(response, out, "\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t", textBlock77Bytes);


            // One table row per template: its name, a view link, and optionally a delete link.
            for(int si=0; si < templates.length; si++){
                

        writeText(response, out, "\r\n\t\t\t\t\t<tr align=\"center\">\r\n\t\t\t\t\t\t<td class=\"text_small_black\">", textBlock78Bytes);

    // The name is escaped before being written into the cell; String.valueOf turns a null name
    // into "null".
    out.print( String.valueOf( com.taldador.ccore.util.xml.DOMUtils.escape(String.valueOf(templates[si].getName())))  );

        writeText(response, out, "</td>\r\n\t\t\t\t\t\t<td class=\"text_small_black\"><a\r\n\t\t\t\t\t\t\thref=\"ViewPipelineTemplate.jsp?jspAction=show&templateId=", textBlock79Bytes);

        // The id is written into the link as it stands, without URL encoding.
        out.print( String.valueOf( templates[si].getId()  ));

        writeText(response, out, "&type=", textBlock80Bytes);

        // The view link carries the page's filters, not the template's own values; compType is
        // passed under the parameter name "type".
        out.print( String.valueOf( urlEncode(compType)  ));

        writeText(response, out, "&containerType=", textBlock81Bytes);

        out.print( String.valueOf( urlEncode(containerType)  ));

        writeText(response, out, "&compVersion=", textBlock82Bytes);

        out.print( String.valueOf( urlEncode(compVersion) ) );

        writeText(response, out, "\">\r\n\t\t\t\t\t\t<img src=\"../../images/img_btn_magnify.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\tborder=\"0\" alt=\"", textBlock83Bytes);

        out.print(String.valueOf(I18NM.getMessage("LABELS_VIEW_TEMPLATE_DETAILS")) );

        writeText(response, out, "\" title=\"", textBlock84Bytes);

        out.print(String.valueOf(I18NM.getMessage("LABELS_VIEW_TEMPLATE_DETAILS")));

        writeText(response, out, "\" /> </a></td>\r\n\t\t\t\t\t\t", textBlock85Bytes);

                        resRequest.setOperation(AccessSessionConstants.DELETE_PIPELINE_TEMPLATE);
                        // Checked again for every row, on the shared request whose operation was
                        // set to delete just above.
                        if (accessSession.isAuthorized(resRequest, I18NM)) {
            

        writeText(response, out, "\r\n\t\t\t\t\t\t<td class=\"text_small_black\"><a\thref=\"/ccore/policyMgmt/policyserver/ListPipelineTemplates.jsp?jspAction=delete&templateId=", textBlock86Bytes);

                    out.print( String.valueOf(    templates[si].getId() )  );

        writeText(response, out, "&templateName=", textBlock87Bytes);

                    // Encoded so that a name containing "&" or spaces reaches the delete branch,
                    // which uses it in the success message.
                    out.print( String.valueOf(    urlEncode(templates[si].getName())));

        writeText(response, out, "&compType=", textBlock88Bytes);

                    out.print( String.valueOf(    urlEncode(compType)));

        writeText(response, out, "&pipelineType=", textBlock89Bytes);

                    // The pipeline type comes from the template itself, not from the page filter,
                    // so the redirect after a delete shows that template's type.
                    out.print( String.valueOf(    urlEncode(templates[si].getType())));

        writeText(response, out, "&confirm=true\" onclick=\"return confirmDelete()\">\r\n\t\t\t\t\t\t<img src=\"../../images/img_btn_cross.gif\" width=\"14\" height=\"14\"\r\n\t\t\t\t\t\t\talt=\"", textBlock90Bytes);

                    out.print(String.valueOf(I18NM.getMessage("LABELS_DELETE_PIPELINE_TEMPLATE"))  );

        writeText(response, out, "\" title=\"", textBlock91Bytes);

                    out.print(String.valueOf(I18NM.getMessage("LABELS_DELETE_PIPELINE_TEMPLATE"))  );

        writeText(response, out, "\"\r\n\t\t\t\t\t\t\tborder=\"0\"> </a></td>\r\n\t\t\t\t\t\t", textBlock92Bytes);

                        }
                
        
                
            

        writeText(response, out, "\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t", textBlock93Bytes);

                
            }
            

        writeText(response, out, "\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Step template List--> ", textBlock94Bytes);

           
        }else{ // There are no templates to display
            

        writeText(response, out, " <br />\r\n\r\n\t\t\t\t<table width=\"600\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">", textBlock95Bytes);

                resRequest.setOperation(AccessSessionConstants.ADD_PIPELINE_TEMPLATE);
                // Callers who may add templates get a message that points to the add button; other
                // callers get a plain "none exist" message.
                if (accessSession.isAuthorized(resRequest, I18NM)) {
            

        writeText(response, out, " \r\n\t\t\t\t\t\t\t\t\t", textBlock96Bytes);

    out.print(String.valueOf(I18NM.getMessage("MSG_NO_PRE_DEFINED_PIPELINE_TEMPLATES_EXIST_CLICK_BUTTON")) );

        writeText(response, out, " \r\n\t\t\t\t\t\t\t\t\t", textBlock97Bytes);

                }else{
            

        writeText(response, out, " ", textBlock98Bytes);

        out.print(String.valueOf(I18NM.getMessage("MSG_NO_PRE_DEFINED_PIPELINE_TEMPLATES_EXIST"))  );

        writeText(response, out, " \r\n\t\t\t\t\t\t\t\t\t", textBlock99Bytes);

                }
            

        writeText(response, out, "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\r\n\t\t\t\t", textBlock100Bytes);

    
        }   
        

        // Closes the layout tables and the page; this block runs for every request that was not
        // redirected.
        writeText(response, out, "</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\t\t\t\t\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n\t\t<td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n\r\n", textBlock101Bytes);

      
    }catch( Throwable t) {
        // Pops any nested body writers still open when the exception happened, so the error output
        // goes to the page's own writer. handlePageException then deals with the Throwable,
        // including SessionTimeoutException and the ServletExceptions thrown above.
        while ((out != null) && (out != originalOut)) {
              out = pageContext.popBody();
        }
              ((PageContextImpl)pageContext).
        handlePageException(t);

    }

  }
}
