/*
 * Renders and handles step one of a two-step form for adding a pipeline template, as a WebLogic
 * JSP page servlet. _jspService writes fixed HTML and script blocks, checks the session user
 * against the single sign-on settings, and loads session- and application-scoped beans. It then
 * branches on the jspAction parameter: a null or Next action stores the posted values in the
 * PipelineTemplateBean and redirects to step two, Cancel redirects to a message page, and any
 * other value renders the form. Localized text comes from an oracle Localizer, and rewriteURL and
 * getMsgCatalogURL pick locale-specific stylesheet and script files. Static text is encoded to
 * UTF-8 bytes when the class loads and is written through writeText, which falls back to printing
 * strings when the response encoding is not UTF-8.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.policy.PipelineBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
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
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * The container drives this page through _jspService, and through StaleIndicator it can ask
 * _isStale whether the page or either included file has changed since the recorded build values.
 */
public final class __AddPipelineTemplate_1
	extends JspBase
	implements StaleIndicator {

/**
 * Formats dt as a combined date and time, passing dateStyle and the Localizer's locale to
 * OraSimpleDateFormat.getDateTimeInstance.
 */
String format_DateTime(Date dt, int dateStyle, Localizer I18NM) {                	                    	                    
		OraDateFormat	df;                                                                                             
		df = OraSimpleDateFormat.getDateTimeInstance( dateStyle, I18NM.getLocale());
	    return df.format(dt);                                                                                          
} 



	/**
	 * Single quotes are swapped out before MessageFormat and put back afterwards, so a message
	 * like "Name '{0}' exists" still substitutes {0}. Left in place, MessageFormat would treat
	 * '{0}' as quoted literal text. Any literal "&apos;" in the pattern also comes out as a plain
	 * quote.
	 */
	public String format(String origFormatString, Object[] fmtObjects) {                       
        origFormatString = origFormatString.replaceAll("'","&apos;");                          
        String finalString = java.text.MessageFormat.format(origFormatString, fmtObjects);      
        finalString = finalString.replaceAll("&apos;","\'");                                   
        return finalString;                                                                    
    }                                                                                          

/**
 * Returns the first locale-specific copy of gmsgURL that the servlet context can open, trying a
 * subdirectory named after the full locale, then language_country, then the language alone. For
 * "/styles/ccore_am.css" and locale fr_CA the candidates are "/styles/fr_CA/ccore_am.css" (twice,
 * since toString adds nothing beyond language and country here) and then
 * "/styles/fr/ccore_am.css".
 */
String rewriteURL(String gmsgURL, HttpServletRequest req, ServletContext servletContext)
    {	
	 	try
	 	{
	      java.util.Locale locale = req.getLocale();
	      String fName, fPath, loc_fName;
	   	  // File is used only to split the path into parent directory and file name; no
	   	  // file-system access happens through it.
	   	  File file = new File(gmsgURL);
	      fName = file.getName();
	      // A path without a parent directory, such as "x.css", makes getParentFile return null,
	      // and the resulting exception is caught below, so the unchanged URL is returned.
	      fPath = file.getParentFile().getPath();
	      // File.getPath uses the platform separator, which is a backslash on Windows, so
	      // backslashes become '/' to form a valid servlet resource path.
	      loc_fName = (new String(new StringBuffer().append(fPath + "/" + locale.toString() + "/" + fName)
	                            .toString())).replace('\\','/');
	      // getResourceAsStream returns null when no resource exists at that path, so a non-null
	      // stream serves only as an existence test here.
	      InputStream is =  servletContext.getResourceAsStream(loc_fName);
	      if (is != null)
	         return loc_fName;
	      else
	      {                        
	         // try language _ country combination
	         loc_fName = (new String(
	                             new StringBuffer().append(fPath + "/" + locale.getLanguage()+"_"+locale.getCountry()+ "/" + fName)
	                                               .toString())).replace('\\','/');
	         is =  servletContext.getResourceAsStream(loc_fName);
	         if (is != null)
	            return loc_fName;
	         else
	         {
	            loc_fName = (new String(
	                      new StringBuffer().append(fPath + "/" + locale.getLanguage()+"/" + fName)
	                                               .toString())).replace('\\','/');
	            is =  servletContext.getResourceAsStream(loc_fName);
	            // The language-only directory is the last candidate; if it is also missing,
	            // control drops out of the try to the fallback.
	            if (is != null)
	               return loc_fName;
	         }
	      }
	    }
	    catch (Exception ex)
	    {
	      // Any failure while building or probing the candidates is ignored on purpose so that the
	      // page still renders with the default resource.
	      ;
	    }

	    // Reached when no localized copy exists or an exception occurred; the caller prefixes the
	    // context path to whatever is returned.
	    return gmsgURL;
    }

/**
 * Like rewriteURL, but inserts the locale into the file name instead of choosing a subdirectory.
 * For "/js/messageCatalog.js" and locale fr_CA it tries "/js/messageCatalog_fr_CA.js", then the
 * same language_country name, then "/js/messageCatalog_fr.js", and otherwise returns the input.
 */
String getMsgCatalogURL(String gmsgURL, HttpServletRequest req, ServletContext servletContext)
    {	
	 	try
	 	{
	      java.util.Locale locale = req.getLocale();
	      String fName, fPath, fNamePrefix, fNameSuffix, loc_fName;
	   	  File file = new File(gmsgURL);
	      fName = file.getName();
	      fPath = file.getParentFile().getPath();
	      // A file name without a '.' gives lastIndexOf of -1, so substring(0, -1) throws and the
	      // catch returns the original URL.
	      fNamePrefix = fName.substring(0, fName.lastIndexOf('.'));
	      // Takes everything after the last dot, so "a.b.js" splits into prefix "a.b" and suffix
	      // "js".
	      fNameSuffix = fName.substring(fName.lastIndexOf('.')+1, fName.length());
	      loc_fName = (new String(new StringBuffer().append(fPath + "/" + fNamePrefix+"_"+locale.toString()+"."+ fNameSuffix)
	                            .toString())).replace('\\','/');
	      InputStream is =  servletContext.getResourceAsStream(loc_fName);
	      if (is != null)
	         return loc_fName;
	      else
	      { 
	          // try language _ country combination
	         loc_fName = (new String(
	                             new StringBuffer().append(fPath + "/" + fNamePrefix+"_"+locale.getLanguage()+"_"+locale.getCountry()+ "." + fNameSuffix)
	                                               .toString())).replace('\\','/');
	         is =  servletContext.getResourceAsStream(loc_fName);
	         if (is != null)
	            return loc_fName;
	         else
	         {
	          loc_fName = (new String(
	             new StringBuffer().append(fPath + "/" + fNamePrefix+"_"+locale.getLanguage()+"." + fNameSuffix)
	                                               .toString())).replace('\\','/');
	            is =  servletContext.getResourceAsStream(loc_fName);
	            if (is != null)
	               return loc_fName;
	         }
	      }
	    }
	    catch (Exception ex)
	    {
	      // As in rewriteURL, exceptions fall through to returning the unlocalized catalog path.
	      ;
	    }

	    return gmsgURL;
    }





	/**
	 * Shorthand that looks the id up under the general "MSG_" key prefix.
	 */
	final String createGlobalizedMessage(String id, Localizer localizer) {
	   return createGlobalizedMessage(id, "MSG_", localizer);
	}

	/**
	 * Builds a message key from the id and asks the localizer for it, returning the id itself only
	 * when building or lookup throws.
	 */
	final String createGlobalizedMessage(String id, String prefix, Localizer localizer) {

	   try {
	       StringBuffer buff = new StringBuffer();
	       
	       // Spaces become underscores and letters are upper-cased, so prefix "MSG_" with id "Log
	       // Step" gives the key "MSG_LOG_STEP".
	       String key = buff.append(prefix).append(id.replace(' ','_').toUpperCase()).toString();
	       String name = localizer.getMessage(key);
	       return name;

	   }
	   catch (Exception e) {
	   }
	   
	   // Reached only after an exception, so the caller still has displayable text.
	   return id;

	}

	/**
	 * Splits a name ending in digits into its text part and its trailing number; a name whose last
	 * character is not a digit gives null.
	 */
	final String[] splitStepName(String str) {

	    int index = str.length() -1 ;
	    char lchar = str.charAt(index);
	    if (!Character.isDigit(lchar))
	    {
	      return null;
	    }
	    
	    
	    // Walks left past the trailing digits. For "Log12", index starts at 4 on '2', moves past
	    // '1' at 3 and stops at 2 on 'g', so the parts become "Log" and "12".
	    while (Character.isDigit(str.charAt(index)) && index >= 0)
	      index--;
	   
	   String[] output = new String[2];
	   output[0] = str.substring(0, index+1);
	   output[1] = str.substring(index+1);
	   return output;

	}

	final String getGlobalizedStepName(String id, Localizer localizer) {


	   try {

	       // A null result means the name has no numeric suffix, so the whole id is translated.
	       String[] suffix = splitStepName(id);
	       if ( suffix != null) {
	              StringBuffer buff = new StringBuffer();	        
			    // Only the text part is translated, under the "MSG_STEP_NAME_" prefix, and the
			    // number is appended unchanged, so "Log12" looks up "MSG_STEP_NAME_LOG" and then
			    // adds "12".
			    buff.append(createGlobalizedMessage(suffix[0], "MSG_STEP_NAME_", localizer));
			    buff.append(suffix[1]);
			    return buff.toString();
			} else {   	       
		       return createGlobalizedMessage(id, "MSG_STEP_NAME_", localizer);
			}

	   }
	   catch (Exception e) {
	   }
	   
	   // Reached only when translation throws; the untranslated id is returned.
	   return id;

	}

	// Escapes a value for use inside a double-quoted JavaScript string literal
	private static String escapeJs(String value) {
	    // A null value becomes the bare word null; because the callers print it between double
	    // quotes, the browser script receives the string "null", which selectReqVals checks for
	    // before selecting anything.
	    if (value == null)
	        return "null";
	    StringBuffer escaped = new StringBuffer(value.length());
	    for (int i = 0; i < value.length(); i++) {
	        char c = value.charAt(i);
	        switch (c) {
	        case '\\': escaped.append("\\\\"); break;
	        case '"': escaped.append("\\\""); break;
	        case '\'': escaped.append("\\'"); break;
	        // Encoding the angle brackets as hex escapes keeps a value containing "</script>" from
	        // ending the surrounding script element in the HTML.
	        case '<': escaped.append("\\x3C"); break;
	        case '>': escaped.append("\\x3E"); break;
	        // Raw carriage returns and line feeds would end the JavaScript string literal, so they
	        // are written as escape sequences.
	        case '\r': escaped.append("\\r"); break;
	        case '\n': escaped.append("\\n"); break;
	        default: escaped.append(c);
	        }
	    }
	    return escaped.toString();
	}

    /**
     * Asks the container's StaleChecker, taken from the servlet context, whether the page or
     * either of its two included files differs from the values recorded for this build; the first
     * stale resource ends the check with true.
     */
    public boolean _isStale() {
	StaleChecker sc = (StaleChecker)
	    getServletConfig().getServletContext();
	File f = null;
	long lastModWhenBuilt = 0;

	if (sc.isResourceStale(
	    "/policyMgmt/policyserver/AddPipelineTemplate_1.jsp",
	    1181761691466L, "8.1.3.0", "GMT-08:00"))
	    return true;

	if (sc.isResourceStale(
	    "/I18N.inc",
	    1181761690482L, "8.1.3.0", "GMT-08:00"))
	    return true;
	if (sc.isResourceStale(
	    "/CheckSession.inc",
	    1181761690466L, "8.1.3.0", "GMT-08:00"))
	    return true;
	return false;
    }

    /**
     * Same three checks as _isStale, but static and with the StaleChecker passed in, so it can run
     * without an instance of the page.
     */
    public static boolean _staticIsStale(StaleChecker sc) {
	File f = null;
	long lastModWhenBuilt = 0;

	if (sc.isResourceStale(
	    "/policyMgmt/policyserver/AddPipelineTemplate_1.jsp",
	    1181761691466L, "8.1.3.0", "GMT-08:00"))
	    return true;

	if (sc.isResourceStale(
	    "/I18N.inc",
	    1181761690482L, "8.1.3.0", "GMT-08:00"))
	    return true;

	if (sc.isResourceStale(
	    "/CheckSession.inc",
	    1181761690466L, "8.1.3.0", "GMT-08:00"))
	    return true;

	return false;
    }

    /**
     * Writes one fixed block of page text, choosing the UTF-8 bytes prepared at class load when
     * they exist and still match the response encoding, and otherwise letting the writer encode
     * the string.
     */
    private static void writeText(ServletResponse rsp, JspWriter out,
	String block, byte[] blockBytes) throws IOException {
	// The byte path casts out to ByteWriter, so it relies on the container's JspWriter
	// implementing that interface.
	if (encodedBytesOk && !hasEncodingChanged(rsp))
	    ((ByteWriter) out).write(blockBytes, block);
	else
	    out.print(block);
    }

    private static boolean hasEncodingChanged(ServletResponse rsp) {
	// The comparison is exact and case-sensitive, so a null encoding or a spelling such as "utf-8"
	// counts as changed and forces the string path.
	if ("UTF-8".equals(rsp.getCharacterEncoding()))
	    return false;
	return true;
    }

    /**
     * Static fields initialize in textual order, so this flag must stay declared before the
     * byte-array fields; declared after them, its initializer would reset to true any false that
     * getBytes had already set.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";
    private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n\r\n";
    /**
     * Encodes one block as UTF-8 during class initialization; if the charset is unsupported it
     * clears encodedBytesOk and returns null, which writeText then never uses.
     */
    private static byte[] getBytes(String block) {
	try {
	    return block.getBytes(originalEncoding);
	} catch(java.io.UnsupportedEncodingException ex) {
	    encodedBytesOk = false;
	    return null;
	}
    }
    /**
     * Each blockN string is a fixed piece of page text, and blockNBytes holds its UTF-8 encoding
     * so it can be written without encoding on every request.
     */
    private static final byte[] block0Bytes =
	getBytes(block0);
    private static final String block1 = "\r\n";
    private static final byte[] block1Bytes =
	getBytes(block1);
    private static final String block2 = "\r\n";
    private static final byte[] block2Bytes =
	getBytes(block2);
    private static final String block3 = "\r\n";
    private static final byte[] block3Bytes =
	getBytes(block3);
    private static final String block4 = "\r\n";
    private static final byte[] block4Bytes =
	getBytes(block4);
    private static final String block5 = "\r\n";
    private static final byte[] block5Bytes =
	getBytes(block5);
    private static final String block6 = "\r\n";
    private static final byte[] block6Bytes =
	getBytes(block6);
    private static final String block7 = "\r\n";
    private static final byte[] block7Bytes =
	getBytes(block7);
    private static final String block8 = "\r\n";
    private static final byte[] block8Bytes =
	getBytes(block8);
    private static final String block9 = "\r\n";
    private static final byte[] block9Bytes =
	getBytes(block9);
    private static final String block10 = "\r\n";
    private static final byte[] block10Bytes =
	getBytes(block10);
    private static final String block11 = "\r\n";
    private static final byte[] block11Bytes =
	getBytes(block11);
    private static final String block12 = "\r\n";
    private static final byte[] block12Bytes =
	getBytes(block12);
    /**
     * Blocks 13 to 16 surround the three URLs printed in _jspService: the localized stylesheet,
     * the localized message catalog script and the I18N functions script.
     */
    private static final String block13 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] block13Bytes =
	getBytes(block13);
    private static final String block14 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] block14Bytes =
	getBytes(block14);
    private static final String block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block15Bytes =
	getBytes(block15);
    private static final String block16 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block16Bytes =
	getBytes(block16);
    private static final String block17 = "\r\n\r\n";
    private static final byte[] block17Bytes =
	getBytes(block17);
    private static final String block18 = "\r\n\r\n";
    private static final byte[] block18Bytes =
	getBytes(block18);
    private static final String block19 = "\r\n";
    private static final byte[] block19Bytes =
	getBytes(block19);
    private static final String block20 = "\r\n";
    private static final byte[] block20Bytes =
	getBytes(block20);
    private static final String block21 = "\r\n";
    private static final byte[] block21Bytes =
	getBytes(block21);
    private static final String block22 = "\r\n";
    private static final byte[] block22Bytes =
	getBytes(block22);
    private static final String block23 = "\r\n";
    private static final byte[] block23Bytes =
	getBytes(block23);
    private static final String block24 = "\r\n";
    private static final byte[] block24Bytes =
	getBytes(block24);
    private static final String block25 = "\r\n";
    private static final byte[] block25Bytes =
	getBytes(block25);
    private static final String block26 = "\r\n";
    private static final byte[] block26Bytes =
	getBytes(block26);
    private static final String block27 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"../../js/CommonFunctions.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block27Bytes =
	getBytes(block27);
    private static final String block28 = "\r\n";
    private static final byte[] block28Bytes =
	getBytes(block28);
    /**
     * Client-side check for the template name field, called from the Next button's onclick; its
     * result decides whether the form is submitted.
     */
    private static final String block29 = "\r\n\r\n<SCRIPT language=\"JavaScript\">\r\n\r\n\r\nfunction validateForm(form) {\r\n       \r\n        var nameRE = /^([a-z]*)_(.*)$/;\r\n        var isError = false;\r\n        var element = form.templateName;\r\n        \r\n        if(element.type == \"text\"){\r\n\t\t\t\t\r\n\t\treturn validateInput('string', element.value, '[a-zA-Z0-9]', \"\", \"\", \"\", true);\r\n\t}\r\n        \r\n}\r\n</SCRIPT>\r\n\r\n";
    private static final byte[] block29Bytes =
	getBytes(block29);
    /**
     * Creates the two DynamicOptionList objects tying the containerType and compVersion lists to
     * compType; blocks 31 to 42 are the pieces around the values printed by the two loops in
     * _jspService.
     */
    private static final String block30 = "\r\n<script src=\"../../js/DynamicOptionList.js\" language=\"JavaScript\"></script>\r\n<script language=\"JavaScript\">\r\nvar containerList = new DynamicOptionList(\"containerType\",\"compType\");\r\nvar versionList = new DynamicOptionList(\"compVersion\",\"compType\", \"containerType\");\r\n";
    private static final byte[] block30Bytes =
	getBytes(block30);
    private static final String block31 = "\r\n  containerList.addOptions(\"";
    private static final byte[] block31Bytes =
	getBytes(block31);
    private static final String block32 = "\",\"";
    private static final byte[] block32Bytes =
	getBytes(block32);
    private static final String block33 = "\",\"";
    private static final byte[] block33Bytes =
	getBytes(block33);
    private static final String block34 = "\");\r\n  containerList.setDefaultOption(\"";
    private static final byte[] block34Bytes =
	getBytes(block34);
    private static final String block35 = "\",\"";
    private static final byte[] block35Bytes =
	getBytes(block35);
    private static final String block36 = "\");\r\n";
    private static final byte[] block36Bytes =
	getBytes(block36);
    private static final String block37 = "\r\n";
    private static final byte[] block37Bytes =
	getBytes(block37);
    private static final String block38 = "\r\n\tversionList.addOptions(\"";
    private static final byte[] block38Bytes =
	getBytes(block38);
    private static final String block39 = "\", ";
    private static final byte[] block39Bytes =
	getBytes(block39);
    private static final String block40 = ");\r\n\tversionList.setDefaultOption(\"";
    private static final byte[] block40Bytes =
	getBytes(block40);
    private static final String block41 = "\", \"";
    private static final byte[] block41Bytes =
	getBytes(block41);
    private static final String block42 = "\");\r\n";
    private static final byte[] block42Bytes =
	getBytes(block42);
    /**
     * Blocks 43 to 46 wrap the escaped compType, containerType and compVersion parameters into
     * selectReqVals, which restores the user's earlier choices when the form is shown again.
     */
    private static final String block43 = "\r\n\r\n\r\n/*\r\n * This function selects the appropriate value in drop down boxes\r\n */\r\nfunction selectReqVals(frm) {\r\n\tvar cmpList = frm.compType;\r\n\tvar selCompType = \"";
    private static final byte[] block43Bytes =
	getBytes(block43);
    private static final String block44 = "\";\r\n\tif(selCompType != \"null\")\r\n\t{\r\n\t\tselectOption(cmpList, selCompType);\r\n\t}\r\n\r\n\tcontainerList.init(frm);\r\n\tvar cntList = frm.containerType;\r\n\tvar selCntType = \"";
    private static final byte[] block44Bytes =
	getBytes(block44);
    private static final String block45 = "\";\r\n\tif(selCntType != \"null\")\r\n\t{\r\n\t\tselectOption(cntList, selCntType);\r\n\t}\r\n\t\r\n\tversionList.init(frm);\r\n\tvar verList = frm.compVersion;\r\n\tvar selVersion = \"";
    private static final byte[] block45Bytes =
	getBytes(block45);
    /**
     * Ends the script section, opens the body, whose onLoad initializes both option lists and then
     * restores selections, and starts the form that posts back to this same page.
     */
    private static final String block46 = "\";\r\n\tif(selVersion != \"null\")\r\n\t{\r\n\t\tselectOption(verList, selVersion);\r\n\t}\r\n}\r\n\r\n/*\r\n * Tis function selects the option whose value is equal to specified value\r\n */ \r\nfunction selectOption(selObj, value)\r\n{\r\n\tif(selObj.selectedIndex != -1 && selObj.options[selObj.selectedIndex].value == value) return;\r\n\tfor(var i=0, len = selObj.options.length; i < len; i++)\r\n\t{\r\n\t\tif(selObj.options[i].value == value)\r\n\t\t{\r\n\t\t\tselObj.options[i].selected = true;\r\n\t\t\tbreak;\r\n\t\t}\r\n\t}\r\n}\r\n</script>\r\n</head>\r\n\r\n<!--Begin Content Border Work-->\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\"\r\n\tonLoad=\"containerList.init(document.forms[0]);versionList.init(document.forms[0]);selectReqVals(document.forms[0])\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"\r\n\theight=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img\r\n\t\t\tsrc=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<form action=\"AddPipelineTemplate_1.jsp\" method=\"POST\" name=\"addForm\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\">";
    private static final byte[] block46Bytes =
	getBytes(block46);
    private static final String block47 = "</A>&nbsp;&gt;&nbsp;<a\r\n\t\t\t\t\t\t\thref=\"ListPipelineTemplates.jsp\">";
    private static final byte[] block47Bytes =
	getBytes(block47);
    private static final String block48 = "</A>&nbsp;&gt;&nbsp;\r\n\t\t\t\t\t\t\t";
    private static final byte[] block48Bytes =
	getBytes(block48);
    private static final String block49 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" width=\"83\">";
    private static final byte[] block49Bytes =
	getBytes(block49);
    private static final String block50 = "</TD>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"268\">\r\n\t\t\t\t\t\t<a href=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('";
    private static final byte[] block50Bytes =
	getBytes(block50);
    private static final String block51 = "/help/PMHelp.jsp?cid=Pipeline_1',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t";
    private static final byte[] block51Bytes =
	getBytes(block51);
    private static final String block52 = "\r\n\t\t\t\t\t\t</a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Content Headline (Page Title)--> <!--Begin Table for Subtitle-->\r\n\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
    private static final byte[] block52Bytes =
	getBytes(block52);
    private static final String block53 = "</td>\r\n\t\t\t\t\t\t<td align=\"right\">&#x00A0;</td>\r\n\t\t\t\t\t\t<td align=\"right\" class=\"text_small_333333_bold\">";
    private static final byte[] block53Bytes =
	getBytes(block53);
    private static final String block54 = "</TD>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\"\r\n\t\t\t\t\theight=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\">";
    private static final byte[] block54Bytes =
	getBytes(block54);
    private static final String block55 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<table width=\"670\" cellspacing=\"0\" cellpadding=\"2\"\r\n\t\t\t\t\tbordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\"\r\n\t\t\t\t\trules=\"rows\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"table_header\" colspan=\"2\">";
    private static final byte[] block55Bytes =
	getBytes(block55);
    private static final String block56 = "</TD>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" colspan=\"2\">\r\n\t\t\t\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t<td width=\"30%\" class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t";
    private static final byte[] block56Bytes =
	getBytes(block56);
    private static final String block57 = "</td>\r\n\t\t\t\t\t\t\t\t<td><select class=\"input_text\" name=\"pipelineType\">\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block57Bytes =
	getBytes(block57);
    private static final String block58 = "\r\n\t\t\t\t\t\t\t\t\t<option value=\"";
    private static final byte[] block58Bytes =
	getBytes(block58);
    private static final String block59 = "\"\r\n\t\t\t\t\t\t\t\t\t\t";
    private static final byte[] block59Bytes =
	getBytes(block59);
    private static final String block60 = ">";
    private static final byte[] block60Bytes =
	getBytes(block60);
    private static final String block61 = "</option>\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block61Bytes =
	getBytes(block61);
    private static final String block62 = "\r\n\t\t\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t<td width=\"30%\" class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t";
    private static final byte[] block62Bytes =
	getBytes(block62);
    private static final String block63 = "</td>\r\n\t\t\t\t\t\t\t\t<td><select class=\"input_text\" name=\"compType\"\r\n\t\t\t\t\t\t\t\t\tonChange=\"containerList.populate(); versionList.populate();\">\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block63Bytes =
	getBytes(block63);
    private static final String block64 = "\r\n\t\t\t\t\t\t\t\t\t<option value=\"";
    private static final byte[] block64Bytes =
	getBytes(block64);
    private static final String block65 = "\">";
    private static final byte[] block65Bytes =
	getBytes(block65);
    private static final String block66 = "</option>\r\n\t\t\t\t\t\t\t\t\t";
    private static final byte[] block66Bytes =
	getBytes(block66);
    private static final String block67 = "\r\n\t\t\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t<td width=\"30%\" class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t";
    private static final byte[] block67Bytes =
	getBytes(block67);
    private static final String block68 = "</td>\r\n\t\t\t\t\t\t\t\t<td><select class=\"input_text\" name=\"containerType\">\r\n\t\t\t\t\t\t\t\t</select></td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t\t<td class=\"text_small_333333_bold\">";
    private static final byte[] block68Bytes =
	getBytes(block68);
    private static final String block69 = "</td>\r\n\t\t\t\t\t\t\t\t<td class=\"text_small_black\"><input class=\"input_text\"\r\n\t\t\t\t\t\t\t\t\ttype=\"text\" name=\"templateName\" size=\"40\" /></td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t<!-- Added as a fix for Bug# 5179516  STARTS -->\r\n\t\t\t\t\t\t\t\t\r\n\t\t\t\t\t\t\t<tr id=\"oCompVerRow\">\r\n\t\t\t\t\t\t\t\t<td width=\"30%\" class=\"text_small_333333_bold\">\r\n\t\t\t\t\t\t\t\t";
    private static final byte[] block69Bytes =
	getBytes(block69);
    /**
     * The Next button sets jspAction to Next and submits only if validateForm returns true; the
     * Cancel button in the following block sets jspAction to Cancel.
     */
    private static final String block70 = "</td>\r\n\t\t\t\t\t\t\t\t<td><select name=\"compVersion\" class=\"input_text\"></select></td>\r\n\t\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t\t<script language=\"javascript\">\r\n\t\t\t\t\t\t\t\tdocument.getElementById(\"oCompVerRow\").style.visibility = \"hidden\";\r\n\t\t\t\t\t\t\t</script>\r\n\r\n\t\t\t\t\t\t\t<!-- Added as a fix for Bug# 5179516  ENDS -->\r\n\t\t\t\t\t\t</table>\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Details of Role--> <!--Begin Table for OK Button-->\r\n\t\t\t\t<table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\r\n\t\t\t\t\t\t<td valign=\"bottom\">\r\n\t\t\t\t\t\t\t<input type=\"hidden\" \r\n\t\t\t\t\t\t\tname=\"jspAction\" />\r\n\t\t\t\t\t\t\t<input type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\tname=\"button1\" value=\"";
    private static final byte[] block70Bytes =
	getBytes(block70);
    private static final String block71 = "\" onclick=\"this.form.jspAction.value='Next'; return validateForm(this.form);\"/>\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t<td valign=\"bottom\">\r\n\t\t\t\t\t\t\t<input type=\"submit\" class=\"input_button\"\r\n\t\t\t\t\t\t\tname=\"button1\" value=\"";
    private static final byte[] block71Bytes =
	getBytes(block71);
    private static final String block72 = "\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n\t\t\t\t\t\t</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t</td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t\t</form>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n\t</tr> \r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n\t\t<td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n";
    private static final byte[] block72Bytes =
	getBytes(block72);


/**
 * Request entry point: sets up the page context, writes the head, checks the session and single
 * sign-on state, loads beans, then either redirects on a null, Next or Cancel action or renders
 * the form. Any Throwable is handed to the page context's error handling.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response) 
			throws java.io.IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();

        Tag activeTag = null;
		Object page = this;
		JspFactory jspFactory = JspFactory.getDefaultFactory();
		// The page context is created with session support, an 8192-byte buffer and auto-flush
		// enabled; with the buffer not yet flushed, the later redirects can still replace the
		// response.
		PageContext pageContext=jspFactory.getPageContext(this, request, response, null, true, 
											   8192,true);
        // The content type is set both as a header and through setContentType; the charset of the
        // response decides which path writeText takes.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
		JspWriter out = pageContext.getOut();
		JspWriter originalOut = out;
		HttpSession session = request.getSession(true);

		try {
		
	// content type page directive
	response.setContentType("text/html;  charset=UTF-8");

    writeText(response, out, block0, block0Bytes);
    writeText(response, out, block1, block1Bytes);
    writeText(response, out, block2, block2Bytes);
    writeText(response, out, block3, block3Bytes);
    writeText(response, out, block4, block4Bytes);
    writeText(response, out, block5, block5Bytes);
    writeText(response, out, block6, block6Bytes);
    writeText(response, out, block7, block7Bytes);
    writeText(response, out, block8, block8Bytes);
    writeText(response, out, block9, block9Bytes);
    writeText(response, out, block10, block10Bytes);
    writeText(response, out, block11, block11Bytes);
    writeText(response, out, block12, block12Bytes);
// The Localizer is resolved from the request and supplies every translated string and encodeURL
// call below.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

    writeText(response, out, block13, block13Bytes);
    // The context path is prefixed because the helpers return paths relative to the web
    // application, while the browser needs a full server path.
    out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
    writeText(response, out, block14, block14Bytes);
    out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
    writeText(response, out, block15, block15Bytes);
    out.print(request.getContextPath() + "/js/I18NFunctions.js");
    writeText(response, out, block16, block16Bytes);
    writeText(response, out, block17, block17Bytes);
    
        // Parameters are first read further down, so setting the request encoding here still makes
        // them decode as UTF-8; moving any getParameter call above this line would lose that.
        request.setCharacterEncoding("UTF-8");
    
    writeText(response, out, block18, block18Bytes);
com.taldador.webui.uibeans.SessionUser sessionUser = null;

		// Looks up the session's SessionUser and creates it when absent, checking again under a
		// lock on the session so two simultaneous requests in one session end up sharing one
		// object.
		sessionUser = (com.taldador.webui.uibeans.SessionUser)
             session.getAttribute("sessionUser");
		if (sessionUser == null)
		{
			synchronized(session)
			{
		sessionUser = (com.taldador.webui.uibeans.SessionUser)
				 session.getAttribute("sessionUser");
		     if (sessionUser == null)
		     {
		        sessionUser = new com.taldador.webui.uibeans.SessionUser();
		        session.setAttribute("sessionUser", sessionUser);
		     }
			}
		}

    
    writeText(response, out, block19, block19Bytes);
    writeText(response, out, block20, block20Bytes);
    writeText(response, out, block21, block21Bytes);
    writeText(response, out, block22, block22Bytes);
    writeText(response, out, block23, block23Bytes);
    writeText(response, out, block24, block24Bytes);
    writeText(response, out, block25, block25Bytes);
    
    
com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");

String sUser=sessionUser.getUserId();
// Single sign-on is on only when the configured "/jsso/enable" value equals "true", ignoring case.
boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")
     .equalsIgnoreCase("true");
String authToken = (String)session.getAttribute("token");
// The configured timeout is read as whole minutes; a non-numeric value makes parseInt throw, which
// is caught by the outer handler.
int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    
// With single sign-on on, the request must carry an authenticated principal in the owsm_admin
// role, or the page stops with a ServletException.
if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")))
{
     iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
     throw new ServletException("No user is logged. Bad JSSO Configuration");
}

// An empty or missing user id means the session has no bound user yet.
if (sUser==null || sUser.equals(""))
{
     // Under single sign-on a new token is created and stored, the session timeout is set, and the
     // SessionUser is reset and rebound to the remote user and to the access session for that
     // token.
     if (useSSO)
     {
      authToken = LoginBean.createSSOSession();
			if (authToken==null)
			{
       iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
       throw new ServletException("Error creating SSO session");
			}
      iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
      session.setAttribute("token", authToken);
      // setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
      session.setMaxInactiveInterval(60*timeoutMin);
      sessionUser.reset();
      com.taldador.access.AccessSession accessSession = 
        	com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(accessSession);
		}
		else
		{
     // Without single sign-on, a session with neither user id nor token is treated as timed out.
     if (authToken==null)
        {
           throw new SessionTimeoutException();
        }
    }
}
else{
     // A known user under single sign-on gets a fresh token if the session lost its token, and is
     // rebuilt if the remote user no longer matches the stored id.
     if (useSSO)
     {
       //check if we need to recreate session
       if (authToken==null)
       {
             authToken = LoginBean.createSSOSession();
      	     if (authToken==null)
      		   {
                iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
                throw new ServletException("Error creating SSO session");
      		   }
      		   session.setAttribute("token", authToken);
      		   session.setMaxInactiveInterval(60*timeoutMin);
       }
      //check if the user are different
     	 if (!sUser.equals(request.getRemoteUser()))
     	 {
         // The old user state is discarded and replaced with the current remote user and an access
         // session for the token, so data from a different user is not reused.
         iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
         sessionUser.reset();
        	com.taldador.access.AccessSession accessSession = 
        	com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
      }
     }
}

    writeText(response, out, block26, block26Bytes);
    writeText(response, out, block27, block27Bytes);
com.taldador.ccore.util.logging.ILogger

 LoggerBean = null;

		// The logger must already be stored in application scope; this page never creates it, and
		// a missing logger raises InstantiationException, which the outer handler receives.
		LoggerBean = (com.taldador.ccore.util.logging.ILogger)
             application.getAttribute("LoggerBean");
		if (LoggerBean == null)
		{
			synchronized(application)
			{
		LoggerBean = (com.taldador.ccore.util.logging.ILogger)
				 application.getAttribute("LoggerBean");
		     if (LoggerBean == null)
		     {
		     	throw new InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
		     }
			}
		}

    
    writeText(response, out, block28, block28Bytes);
com.taldador.webui.uibeans.policy.PipelineTemplateBean pipelineTemplateBean = null;

		// The template being built is kept in the session, created on first use under a lock on
		// the session, so values set here are still there for step two.
		pipelineTemplateBean = (com.taldador.webui.uibeans.policy.PipelineTemplateBean)
             session.getAttribute("pipelineTemplateBean");
		if (pipelineTemplateBean == null)
		{
			synchronized(session)
			{
		pipelineTemplateBean = (com.taldador.webui.uibeans.policy.PipelineTemplateBean)
				 session.getAttribute("pipelineTemplateBean");
		     if (pipelineTemplateBean == null)
		     {
		        pipelineTemplateBean = new com.taldador.webui.uibeans.policy.PipelineTemplateBean();
		        session.setAttribute("pipelineTemplateBean", pipelineTemplateBean);
		     }
			}
		}

    
    writeText(response, out, block29, block29Bytes);

// jspAction is set by the form buttons; any value other than null, Next or Cancel, such as the
// show value used in redirects, skips both branches and renders the form.
String action = request.getParameter("jspAction");

// Both arrays are read before branching because the form-rendering code after the branches uses
// them.
String[][] compTypes = pipelineTemplateBean.getSupportedPlatforms();
String[][] compVersionTypes = pipelineTemplateBean.getSupportedComponentVersion();



// A null action is handled the same as Next.
if (action == null || action.equals("Next"))
{
    try
    {
	    // The bean is reset before the new values go in, so fields from an earlier template do not
	    // carry over.
	    pipelineTemplateBean.reset();
	    pipelineTemplateBean.setType(request.getParameter("pipelineType"));
	    pipelineTemplateBean.setComponentType
      	(com.taldador.webui.uibeans.agent.AgentBean.getType(request.getParameter("compType")));
	    pipelineTemplateBean.setContainerType(request.getParameter("containerType"));
	    pipelineTemplateBean.setComponentVersion(request.getParameter("compVersion"));
	    
	    // The name is trimmed before it is stored; a missing templateName parameter makes trim
	    // throw, which lands in the catch like any other failure.
	    pipelineTemplateBean.setTemplateName((request.getParameter("templateName")).trim(), I18NM);
      
      // A duplicate name is reported by throwing, so it follows the same error redirect as other
      // failures, with a localized message naming the template.
      if(pipelineTemplateBean.isTemplateExists())
      {
	    	throw new Exception(format( I18NM.getMessage("EXPN_THE_PIPELINETEMPLATE_NAME_ALREADY_EXISTS"), new Object[] {pipelineTemplateBean.getName()}));
      }
      
    }
		catch (Exception exp)
		{
			// Only the exception message is logged at INFO level before the redirect.
			LoggerBean.log(com.taldador.ccore.util.logging.Level.INFO,  "Failed to add new pipeline template", exp.getMessage() );
      
			String _header  = I18NM.getMessage("MSG_PIPELINES");
			String _action  = I18NM.getMessage("MSG_FAILED_TO_ADD_NEW_PIPELINE_TEMPLATE");
			String _status  = I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_");
      				
			// Each query value is URL-encoded as UTF-8, and String.valueOf turns a null exception
			// message into the text "null" so encode does not receive null.
			String targetURL = request.getContextPath() +"/policyMgmt/CustomError.jsp"+
			"?header="+java.net.URLEncoder.encode(_header, "UTF-8")+"&action="+java.net.URLEncoder.encode(_action, "UTF-8")+					
			 "&message="+java.net.URLEncoder.encode(String.valueOf(exp.getMessage()), "UTF-8")+ 
			 "&status="+java.net.URLEncoder.encode(_status, "UTF-8");

			// The redirect is passed through the Localizer's encodeURL, and the return stops any
			// further page output.
			response.sendRedirect(I18NM.encodeURL(targetURL));
      
      return;
		}
    
    // On success the user moves to step two with jspAction=show.
    response.sendRedirect(I18NM.encodeURL("AddPipelineTemplate_2.jsp?jspAction=show"));
    
    return;
}

else if (action.equals("Cancel"))
{
      String _header  = I18NM.getMessage("MSG_PIPELINES");
      String _message1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");      
      
    	// The Cancel redirect sends the localized header and message to a message page whose
    	// target leads back to the pipeline template list.
    	String targetURL = request.getContextPath() +"/policyMgmt/CustomMessage.jsp"+
      	"?header="+_header+"&message="+_message1+ 
			 "&target=policyserver/ListPipelineTemplates.jsp&jspAction=show";

    	response.sendRedirect(I18NM.encodeURL(targetURL));
  
    	return;
}

// Tracks component types already written as options, so each type appears once in the compType
// list.
Map componentTypeMap = new HashMap();

    writeText(response, out, block30, block30Bytes);
    // For each component type row, adds its values to containerList and sets that list's default,
    // using columns 1, 2 and 3 of the row.
    for (int i=0; i<compTypes.length; i++)
	

    {
      
	
    writeText(response, out, block31, block31Bytes);
    out.print(compTypes[i][1]);
    writeText(response, out, block32, block32Bytes);
    out.print(compTypes[i][2]);
    writeText(response, out, block33, block33Bytes);
    out.print(compTypes[i][3]);
    writeText(response, out, block34, block34Bytes);
    out.print(compTypes[i][1]);
    writeText(response, out, block35, block35Bytes);
    out.print(compTypes[i][3]);
    writeText(response, out, block36, block36Bytes);
    } 
	
    writeText(response, out, block37, block37Bytes);

// For each row of compVersionTypes, column 0 is the key and the remaining columns are versions;
// each version is written twice as quoted arguments. A row {"X","1.0","2.0"} produces
// versionList.addOptions("X", "1.0","1.0","2.0","2.0") and setDefaultOption("X", "1.0").
StringBuffer buff = new StringBuffer(100);
for (int i=0; i<compVersionTypes.length; i++)
{
	// reuse our string buffer instead of allocating a new one each time
	buff.setLength(0);
	for (int j=1; j < compVersionTypes[i].length; j++)
	{
		buff.append('"').append(compVersionTypes[i][j]).append("\",");
		buff.append('"').append(compVersionTypes[i][j]).append("\",");
	}

	// chop off the last ,
	buff.setLength(buff.length() -1 );
    
    writeText(response, out, block38, block38Bytes);
    out.print(compVersionTypes[i][0]);
    writeText(response, out, block39, block39Bytes);
    out.print(buff.toString());
    writeText(response, out, block40, block40Bytes);
    out.print(compVersionTypes[i][0]);
    writeText(response, out, block41, block41Bytes);
    // The first listed version, column 1, becomes the default for that key.
    out.print(compVersionTypes[i][1]);
    writeText(response, out, block42, block42Bytes);
}
	
    writeText(response, out, block43, block43Bytes);
    // Each parameter passes through escapeJs because it is printed inside a double-quoted
    // JavaScript string.
    out.print(escapeJs(request.getParameter("compType")));
    writeText(response, out, block44, block44Bytes);
    out.print(escapeJs(request.getParameter("containerType")));
    writeText(response, out, block45, block45Bytes);
    out.print(escapeJs(request.getParameter("compVersion")));
    writeText(response, out, block46, block46Bytes);
    out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
    writeText(response, out, block47, block47Bytes);
    out.print(I18NM.getMessage("MSG_PIPELINE_TEMPLATES"));
    writeText(response, out, block48, block48Bytes);
    out.print(I18NM.getMessage("MSG_ADD_NEW_PIPELINE_TEMPLATE"));
    writeText(response, out, block49, block49Bytes);
    out.print(I18NM.getMessage("MSG_PIPELINES"));
    writeText(response, out, block50, block50Bytes);
    out.print(request.getContextPath());
    writeText(response, out, block51, block51Bytes);
    out.print(I18NM.getMessage("MSG_HELP"));
    writeText(response, out, block52, block52Bytes);
    out.print(I18NM.getMessage("MSG_ADD_NEW_PIPELINE_TEMPLATE"));
    writeText(response, out, block53, block53Bytes);
    out.print(I18NM.getMessage("MSG_STEP_1_OF_2"));
    writeText(response, out, block54, block54Bytes);
    out.print(I18NM.getMessage("MSG_ENTER_BASIC_INFORMATION_"));
    writeText(response, out, block55, block55Bytes);
    out.print(I18NM.getMessage("MSG_NEW_PIPELINE_TEMPLATE"));
    writeText(response, out, block56, block56Bytes);
    out.print(I18NM.getMessage("MSG_PIPELINE_TYPE_"));
    writeText(response, out, block57, block57Bytes);

          	// Lists every pipeline type as an option and marks the one matching the posted
          	// pipelineType as selected; when the parameter is missing, equals gives false and none
          	// is marked.
          	String pipelineTypes[] =  PipelineBean.getPipelineTypes();
          	String pipelineType = request.getParameter("pipelineType");

      			for ( int i = 0; i <pipelineTypes.length; i++ )
        		{
    writeText(response, out, block58, block58Bytes);
    out.print(pipelineTypes[i]);
    writeText(response, out, block59, block59Bytes);
    out.print(pipelineTypes[i].equals(pipelineType) ? "selected" : "" );
    writeText(response, out, block60, block60Bytes);
    out.print(pipelineTypes[i]);
    writeText(response, out, block61, block61Bytes);
        } 
    writeText(response, out, block62, block62Bytes);
    out.print(I18NM.getMessage("LABELS_COMPONENT_TYPE_1"));
    writeText(response, out, block63, block63Bytes);
    for (int i=0; i < compTypes.length; i++)
	  {
      
	
    // HashMap.put returns null only the first time a key is added, so a component type listed in
    // several rows gets a single option, with column 1 as its value and column 0 as its label.
    if ( componentTypeMap.put(compTypes[i][1],compTypes[i][3]) == null )
    {
      
	
    writeText(response, out, block64, block64Bytes);
    out.print(compTypes[i][1]);
    writeText(response, out, block65, block65Bytes);
    out.print(compTypes[i][0]);
    writeText(response, out, block66, block66Bytes);
    
		}
  } 
    writeText(response, out, block67, block67Bytes);
    out.print(I18NM.getMessage("LABELS_CONTAINER_TYPE_"));
    writeText(response, out, block68, block68Bytes);
    out.print(I18NM.getMessage("LABELS_PIPELINE_TEMPLATE_NAME_"));
    writeText(response, out, block69, block69Bytes);
    out.print(I18NM.getMessage("LABELS_COMPONENT_VERSION_"));
    writeText(response, out, block70, block70Bytes);
    out.print(I18NM.getMessage("BTN_NEXT"));
    writeText(response, out, block71, block71Bytes);
    out.print(I18NM.getMessage("BTN_CANCEL"));
    // The last block closes the form, the layout table, the body and the html element.
    writeText(response, out, block72, block72Bytes);
		}
		catch (Throwable t) {
			// Pops any nested body writers until output is back on the page's own writer before
			// the error is handled.
			while (out != null && out != originalOut)
				out = pageContext.popBody();
			// The page context turns the Throwable into the container's error response.
			pageContext.handlePageException(t);
		}

	}
}
