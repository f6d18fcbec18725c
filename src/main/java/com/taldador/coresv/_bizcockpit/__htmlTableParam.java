/*
 * Runs one page of a rule-building flow. It checks the login, applies the posted Add, Delete, Next
 * or Finish action to the Rule held by the session's RuleBean, and then writes an HTML page
 * listing the rule's action parameters, with forms to add or delete one. Fixed markup sits in
 * pairs of static strings and their UTF-8 bytes, which writeText emits in document order.
 * Localized messages and escaped rule data are printed between those pairs. Session attributes
 * (sessionUser, utilityBean, token and the RuleBean) carry state across requests, so each posted
 * form changes the same Rule before the page shows it again. A missing rule or a Finish ends the
 * request with a redirect instead of the rest of the page, and any throwable goes to the page
 * context's exception handler.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.rules.data.Rule;
import com.taldador.ccore.rules.data.RuleActionParam;
import com.taldador.ccore.rules.data.RuleParam;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.taldador.webui.uibeans.bizcockpit.UIUtility;

import java.util.List;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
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

/**
 * The servlet behind htmlTableParam.jsp. StaleIndicator lets WebLogic ask, through _isStale,
 * whether the page or its included files have changed.
 */
public final class __htmlTableParam extends weblogic.servlet.jsp.JspBase
	implements weblogic.servlet.jsp.StaleIndicator
{
   /**
    * Formats dt as a date and time in the given style, using the Localizer's locale rather than
    * the server default.
    */
   String
	 format_DateTime(java.util.Date dt, int dateStyle, Localizer I18NM) {
		OraDateFormat oradf = OraSimpleDateFormat.getDateTimeInstance(dateStyle,
				I18NM.getLocale());
		return oradf.format(dt);
	}
   /**
    * MessageFormat treats a single quote as a quoting character and drops it, so quotes are
    * swapped for "&apos;" before formatting and restored after. For example, "Don't {0}" with
    * {"stop"} gives "Don't stop". Any "&apos;" already in the input also comes back as a plain
    * quote.
    */
   public String format(String s, Object[] args){
   	// protect literal single quotes, which MessageFormat would otherwise drop
   	
   	s = s.replaceAll("'","&apos;");
   	
   	// Placeholders such as {0} are filled from args here. Because the quotes were swapped out
   	// first, no part of s is read as a quoted literal, so every {n} gets its value.
   	String str = java.text.MessageFormat.format(s, args);
   	
   	str = str.replaceAll("&apos;","'");
   
   	
   	return str;
}

/**
 * Resolves page against the request's preferred locale and returns the first candidate path that
 * exists in the web application, otherwise page itself. For locale en_US and /styles/ccore_am.css,
 * the candidates are /styles/en_US/ccore_am.css, then the language_country path (the same here),
 * then /styles/en/ccore_am.css. The first two differ only when the locale has a variant or no
 * country.
 */
String rewriteURL(String page, HttpServletRequest request,
		ServletContext application) { 
	// produce names in $fname/locale/file.ext,
	//               $fname/lang_CP/file.ext,
	//               $fname/lang/file.ext, and
	//               $fname/file.ext order

	try {
		Locale locale = request.getLocale();
		java.io.File pageFile = new java.io.File(page);
		String pageFilename = pageFile.getName();
		// getParentFile() is null for a page with no directory part. The exception that follows is
		// caught below, and page is returned unchanged.
		String pageFilePath = pageFile.getParentFile().getPath();

			
		// The replace turns backslashes, which java.io.File produces on Windows, into the forward
		// slashes that resource paths use.
		String fullLocalePath = new String(pageFilePath+ "/" +
												locale.toString() + "/" +
												pageFilename).replace('\\','/');
		// getResourceAsStream returns null when nothing exists at the path, so a non-null result
		// means this candidate is present.
		if (application.getResourceAsStream(fullLocalePath) != null) 
		{
			return fullLocalePath;
		}    
				
		String langCntryPath = new String(pageFilePath + "/" + 
											locale.getLanguage() + "_" + 
											locale.getCountry() + "/" + pageFilename).replace('\\','/');
		if (application.getResourceAsStream(langCntryPath) != null) 
		{
			return langCntryPath;
		}    
	 		
		String langPath = new String(pageFilePath + "/" +
											locale.getLanguage() + "/" + 
											pageFilename).replace('\\','/');
											
		if (application.getResourceAsStream(langPath) != null) 
		{
			return langPath; 
		}  
	} catch (Exception e) {
		// give up, use original filename
	}
	// Reached when no localized candidate exists or any step above threw.
	return page;
}

/* Rewrites a message catalog URL, looking for files in $fname_locale.ext order */
String getMsgCatalogURL(String page, HttpServletRequest request,
		ServletContext application) {
	// produce names in $fname_locale.ext,
	//               $fname_lang_CP.ext,
	//               $fname_lang.ext, and
	//               $fname.ext order
	try {

		Locale locale = request.getLocale();
		java.io.File pageFile = new java.io.File(page);
		String pageFilename = pageFile.getName();
		String pageFilePath = pageFile.getParentFile().getPath(); 
		// Splits the file name at its last dot, so messageCatalog.js gives messageCatalog and js.
		// A name without a dot makes lastIndexOf return -1 and substring throw, which ends in
		// returning page.
		String pageFilebasename = pageFilename.substring(0, pageFilename.lastIndexOf('.'));
		String fileExt = pageFilename.substring((pageFilename.lastIndexOf('.')+1), pageFilename.length());
		
		//this will produce messageCatalog_en_US.js
		String fullLocalePath = new String(pageFilePath + "/" + 
											pageFilebasename + "_" + locale.toString() + "." + 
											fileExt).replace('\\','/');
		
		// For locale en_US with /js/messageCatalog.js, the candidates tried are
		// /js/messageCatalog_en_US.js, the language_country form, and /js/messageCatalog_en.js.
		if (application.getResourceAsStream(fullLocalePath) != null) 
		{
			return fullLocalePath;
		}    
		
		//this will produce messageCatalog_en_US.js locale is language_country(en_US)
		String langCntryPath = new String(pageFilePath + "/" + 
											pageFilebasename + "_" + locale.getLanguage() + "_" + 
											locale.getCountry() + "." + fileExt).replace('\\','/');
											
		if (application.getResourceAsStream(langCntryPath) != null) 
		{
			return langCntryPath;
		}    
		
		//this will produce messageCatalog_en.js locale is language("en")
		String langPath = new String(pageFilePath + "/" + 
											pageFilebasename + "_" + locale.getLanguage() + "." + 
											fileExt).replace('\\','/');
		
		if (application.getResourceAsStream(langPath) != null) 
		{
			return langPath; 
		} 
	} catch (Exception e) {
		// give up, use original filename
	}
	return page;
}

/**
 * Uses the default MSG_ prefix; the key rules are those of the three-argument form.
 */
final String
createGlobalizedMessage(String str, Localizer globalizer) {
	return createGlobalizedMessage(str, "MSG_", globalizer);
}

/**
 * Builds a message key from prefix plus str, with spaces turned to underscores and the result
 * upper-cased, then returns the Localizer's text for that key. For example, "start step" with MSG_
 * becomes MSG_START_STEP. If building the key or the lookup throws, str itself comes back, so a
 * null str returns null.
 */
final String
createGlobalizedMessage(String str, String prefix, Localizer globalizer) {
	try{
		String operStr = new StringBuffer().append(prefix).append(str.replace(' ','_').toUpperCase()).toString();
		return globalizer.getMessage(operStr);
	} catch (Exception e) {
		return str;
	}
}

/**
 * Splits a name at its run of trailing digits: Approve12 gives {"Approve", "12"}, and a name whose
 * last character is not a digit gives null. The loop steps len backwards while it sits on a digit,
 * leaving it on the last non-digit, so len+1 is where the digits begin.
 */
final String[]
splitStepName(String stepName){
		char c;
		int len = stepName.length()-1;
		c = stepName.charAt(len);
		//count the number of numeric digits from last
		//no number at the end
		if(!Character.isDigit(c))
			return null;
		while(Character.isDigit(c) && len >= 0)
			c = stepName.charAt(--len);
	
		String retArray[] = new String[2];
		retArray[0] = stepName.substring(0,len+1);
		retArray[1] = stepName.substring(len+1);
		return retArray;
	}

/**
 * Localizes a step name under MSG_STEP_NAME_ while keeping any trailing number. For example,
 * "Approve Order12" is looked up as MSG_STEP_NAME_APPROVE_ORDER and 12 is appended to the text
 * found. Without trailing digits the whole label is looked up, and any exception returns label as
 * given.
 */
final String 
getGlobalizedStepName(String label, Localizer globalizer){
	try{
		String retStr;
		String[] strArr = splitStepName(label);
		if(strArr != null){
			retStr = new StringBuffer().append(createGlobalizedMessage(strArr[0], "MSG_STEP_NAME_", globalizer)).append(strArr[1]).toString();
		}else{
			retStr =  createGlobalizedMessage(label, "MSG_STEP_NAME_", globalizer);
		}
		return retStr;	
	} catch (Exception e) {
		return label;
	}
}

/**
 * Turns an operation name into its message key without looking it up; for example, "greater than"
 * becomes LABELS_UIUTILITY_OPERATIONS_GREATER_THAN. Callers pass the key to the Localizer
 * themselves.
 */
String getGlobalizedOperationString(String opString){

	opString = opString.toUpperCase().replace(' ','_');
	opString = new StringBuffer().append("LABELS_UIUTILITY_OPERATIONS_").append(opString).toString();
	
	return opString;
}

/**
 * Replaces the five characters that are special in HTML text and in quoted attribute values, so
 * a<b prints as a&lt;b. A null value becomes the text null through String.valueOf.
 */
private static String escapeHtml(Object value) {
	String s = String.valueOf(value);
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
		}
	}
	return sb.toString();
}

/**
 * Casts the servlet context to the StaleChecker that isStale0 needs and reports its answer.
 */
public boolean _isStale() {
 	weblogic.servlet.jsp.StaleChecker sci =
	(weblogic.servlet.jsp.StaleChecker)getServletConfig().
    			getServletContext();
 if(isStale0(sci)) {
 	return true;
 }
 return false;
}

/**
 * The same check for callers that hold a StaleChecker but no servlet instance.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
 if(isStale0(sci)) {
 	return true;
 }
 return false;
}

/**
 * Checks the page and the two files it includes, each against the value recorded for it here. The
 * first stale resource returns true, so false needs all three to be current.
 */
private static boolean isStale0(weblogic.servlet.jsp.StaleChecker sci) {
  long lastModWhenBuilt = 0;
  java.io.File f = null;
  lastModWhenBuilt = 1181761691153L;
  if (sci.isResourceStale("/bizcockpit/htmlTableParam.jsp",lastModWhenBuilt, "8.1.3.0", "GMT-08:00")){
 	  return true;
  }
  lastModWhenBuilt = 1181761690482L;
  if (sci.isResourceStale("/I18N.inc",lastModWhenBuilt, "8.1.3.0", "GMT-08:00")){
 	  return true;
  }
  lastModWhenBuilt = 1181761690466L;
  if (sci.isResourceStale("/CheckSession.inc",lastModWhenBuilt, "8.1.3.0", "GMT-08:00")){
 	  return true;
  }
  return false;
}

/**
 * Shared by every text chunk. If toBytes fails it is cleared, and from then on writeText prints
 * strings for all chunks instead of writing bytes.
 */
static private boolean encodedBytesOk = true;
private final static String originalEncoding = "UTF-8"; 

/**
 * Writes one fixed chunk of markup. The pre-encoded UTF-8 bytes are used only while encoding has
 * worked and the response still reports UTF-8. Otherwise the string is printed, so the writer
 * encodes it in whatever charset the response now uses. The byte path casts out to a WebLogic
 * ByteWriter.
 */
private static void writeText(javax.servlet.ServletResponse response, 
	  javax.servlet.jsp.JspWriter out, String s, byte[] bytes) throws java.io.IOException {
	if (encodedBytesOk && !hasEncodingChanged(response)) {
		((weblogic.servlet.jsp.ByteWriter)out).write(bytes,
			s);
	} else {
		out.print(s);
	}
}

/**
 * Encodes a chunk once, at class load. On failure it returns null, and the cleared encodedBytesOk
 * keeps writeText from ever writing that null.
 */
private static byte[] toBytes(String s) {
	try {
		return  s.getBytes(originalEncoding);
	} catch (java.io.UnsupportedEncodingException uee) {
		encodedBytesOk = false;
		return null;
	}
}

/**
 * The comparison is exact and case-sensitive, so a charset reported as utf-8 counts as changed and
 * sends writeText down the print path.
 */
private static boolean hasEncodingChanged(javax.servlet.ServletResponse response) {
	
	if ("UTF-8".equals(response.getCharacterEncoding())) {
		return false;
	}
	return true; 
}

/**
 * Each _stringN holds a fixed stretch of markup, and _bytesN holds its UTF-8 bytes, set by the
 * static block that follows it. _jspService writes them in ascending N order with dynamic values
 * in between, so N follows the page's document order.
 */
private final static byte[] _bytes0;
private final static String _string0 = 
	 "<HTML>\r\n<HEAD>\r\n<!--  modified : Casey for i18n changes 6/6/2005-->\r\n\r\n"
;
static {
 _bytes0 = toBytes(_string0);
}

private final static byte[] _bytes1;
private final static String _string1 = 
	 "\r\n"
;
static {
 _bytes1 = toBytes(_string1);
}

private final static byte[] _bytes2;
private final static String _string2 = 
	 "\r\n"
;
static {
 _bytes2 = toBytes(_string2);
}

private final static byte[] _bytes3;
private final static String _string3 = 
	 "\r\n"
;
static {
 _bytes3 = toBytes(_string3);
}

private final static byte[] _bytes4;
private final static String _string4 = 
	 "\r\n"
;
static {
 _bytes4 = toBytes(_string4);
}

private final static byte[] _bytes5;
private final static String _string5 = 
	 "\r\n"
;
static {
 _bytes5 = toBytes(_string5);
}

private final static byte[] _bytes6;
private final static String _string6 = 
	 "\r\n"
;
static {
 _bytes6 = toBytes(_string6);
}

private final static byte[] _bytes7;
private final static String _string7 = 
	 "\r\n"
;
static {
 _bytes7 = toBytes(_string7);
}

private final static byte[] _bytes8;
private final static String _string8 = 
	 "\r\n"
;
static {
 _bytes8 = toBytes(_string8);
}

/**
 * _string9 ends inside the stylesheet's href attribute; the localized stylesheet path is printed
 * next, and _string10 closes it.
 */
private final static byte[] _bytes9;
private final static String _string9 = 
	 "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\""
;
static {
 _bytes9 = toBytes(_string9);
}

private final static byte[] _bytes10;
private final static String _string10 = 
	 "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\""
;
static {
 _bytes10 = toBytes(_string10);
}

private final static byte[] _bytes11;
private final static String _string11 = 
	 "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\""
;
static {
 _bytes11 = toBytes(_string11);
}

private final static byte[] _bytes12;
private final static String _string12 = 
	 "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n"
;
static {
 _bytes12 = toBytes(_string12);
}

private final static byte[] _bytes13;
private final static String _string13 = 
	 "\r\n\r\n"
;
static {
 _bytes13 = toBytes(_string13);
}

private final static byte[] _bytes14;
private final static String _string14 = 
	 "\r\n\r\n"
;
static {
 _bytes14 = toBytes(_string14);
}

private final static byte[] _bytes15;
private final static String _string15 = 
	 "\r\n"
;
static {
 _bytes15 = toBytes(_string15);
}

private final static byte[] _bytes16;
private final static String _string16 = 
	 "\r\n"
;
static {
 _bytes16 = toBytes(_string16);
}

private final static byte[] _bytes17;
private final static String _string17 = 
	 "\r\n"
;
static {
 _bytes17 = toBytes(_string17);
}

private final static byte[] _bytes18;
private final static String _string18 = 
	 "\r\n"
;
static {
 _bytes18 = toBytes(_string18);
}

private final static byte[] _bytes19;
private final static String _string19 = 
	 "\r\n"
;
static {
 _bytes19 = toBytes(_string19);
}

private final static byte[] _bytes20;
private final static String _string20 = 
	 "\r\n"
;
static {
 _bytes20 = toBytes(_string20);
}

private final static byte[] _bytes21;
private final static String _string21 = 
	 "\r\n"
;
static {
 _bytes21 = toBytes(_string21);
}

private final static byte[] _bytes22;
private final static String _string22 = 
	 "\r\n"
;
static {
 _bytes22 = toBytes(_string22);
}

private final static byte[] _bytes23;
private final static String _string23 = 
	 "\r\n"
;
static {
 _bytes23 = toBytes(_string23);
}

private final static byte[] _bytes24;
private final static String _string24 = 
	 "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n"
;
static {
 _bytes24 = toBytes(_string24);
}

private final static byte[] _bytes25;
private final static String _string25 = 
	 "\r\n"
;
static {
 _bytes25 = toBytes(_string25);
}

private final static byte[] _bytes26;
private final static String _string26 = 
	 "\r\n"
;
static {
 _bytes26 = toBytes(_string26);
}

private final static byte[] _bytes27;
private final static String _string27 = 
	 "\r\n\r\n\r\n<title>"
;
static {
 _bytes27 = toBytes(_string27);
}

/**
 * _string28 carries the page script. performAction copies the title typed into reportForm into the
 * hidden reportTitle field of whichever form is submitting. That is how Add, Delete and Finish
 * each send the current title back to the server.
 */
private final static byte[] _bytes28;
private final static String _string28 = 
	 "</title>\r\n\r\n<SCRIPT langauage='JavaScript'>\r\nfunction performAction(form) {\r\n   form.reportTitle.value = document.reportForm.reportTitle.value;\r\n}\r\nfunction showGrouping(link, paramIndex, paramName) {\r\n  groupingWindow=window.open(\"\", \"groupingWindow\",\r\n       \"toolbar=no,location=no,directories=no,status=no,menubar=no,resizable=yes,width=600,height=300\")\r\n  link.href=\"ruleParamGroup.jsp?action=Show&actionParam=\" + paramIndex + \"&paramName=\" + paramName\r\n  link.target=\"groupingWindow\"\r\n  groupingWindow.focus();\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">"
;
static {
 _bytes28 = toBytes(_string28);
}

private final static byte[] _bytes29;
private final static String _string29 = 
	 "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('"
;
static {
 _bytes29 = toBytes(_string29);
}

private final static byte[] _bytes30;
private final static String _string30 = 
	 "/help/BAHelp.jsp?cid=AddNewRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                    "
;
static {
 _bytes30 = toBytes(_string30);
}

private final static byte[] _bytes31;
private final static String _string31 = 
	 "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle and progress indicator-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">"
;
static {
 _bytes31 = toBytes(_string31);
}

private final static byte[] _bytes32;
private final static String _string32 = 
	 "&nbsp;"
;
static {
 _bytes32 = toBytes(_string32);
}

private final static byte[] _bytes33;
private final static String _string33 = 
	 "<BR>\r\n                  </td>\r\n                  <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">"
;
static {
 _bytes33 = toBytes(_string33);
}

private final static byte[] _bytes34;
private final static String _string34 = 
	 "</td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Data Values-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                  <td  class=\"table_header\"> "
;
static {
 _bytes34 = toBytes(_string34);
}

private final static byte[] _bytes35;
private final static String _string35 = 
	 "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n<!--Nested table for report title-->\r\n                    <form name=\"reportForm\">\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=85> "
;
static {
 _bytes35 = toBytes(_string35);
}

private final static byte[] _bytes36;
private final static String _string36 = 
	 "</td>\r\n                        <td>\r\n                          <input type=\"text\" name=\"reportTitle\" value=\""
;
static {
 _bytes36 = toBytes(_string36);
}

private final static byte[] _bytes37;
private final static String _string37 = 
	 "\" size='30' class=\"input_text\">\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n                    </form>\r\n<!--End nested table-->\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"center\"> <BR>\r\n<!--Nested table for labels. etc.-->\r\n                  <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"96%\">\r\n                    <tr>\r\n                      <td class=\"column_header_large\">"
;
static {
 _bytes37 = toBytes(_string37);
}

private final static byte[] _bytes38;
private final static String _string38 = 
	 "</td>\r\n                      <td class=\"column_header_large\">"
;
static {
 _bytes38 = toBytes(_string38);
}

private final static byte[] _bytes39;
private final static String _string39 = 
	 "</td>\r\n                      <td class=\"column_header_large\">"
;
static {
 _bytes39 = toBytes(_string39);
}

private final static byte[] _bytes40;
private final static String _string40 = 
	 "</td>\r\n                      <td class=\"column_header_large\">"
;
static {
 _bytes40 = toBytes(_string40);
}

private final static byte[] _bytes41;
private final static String _string41 = 
	 "</td>\r\n                    </tr>\r\n                    "
;
static {
 _bytes41 = toBytes(_string41);
}

/**
 * Each table row opens its own deleteForm that posts formAction Delete with that row's index, so a
 * row's button removes only its own entry.
 */
private final static byte[] _bytes42;
private final static String _string42 = 
	 "\r\n                    <tr align=\"center\">\r\n                      <form name=\"deleteForm\" method=\"POST\" action=\"htmlTableParam.jsp\" onSubmit=\"performAction(this)\">\r\n                        <td class=\"text_small_black\">"
;
static {
 _bytes42 = toBytes(_string42);
}

private final static byte[] _bytes43;
private final static String _string43 = 
	 "</td>\r\n                        <td class=\"text_small_black\">"
;
static {
 _bytes43 = toBytes(_string43);
}

private final static byte[] _bytes44;
private final static String _string44 = 
	 "</td>\r\n                        <td class=\"text_small_black\">"
;
static {
 _bytes44 = toBytes(_string44);
}

private final static byte[] _bytes45;
private final static String _string45 = 
	 "</td>\r\n                        <td>\r\n                          <input type=\"hidden\" name=\"index\" value=\""
;
static {
 _bytes45 = toBytes(_string45);
}

private final static byte[] _bytes46;
private final static String _string46 = 
	 "\">\r\n                          <input type=\"hidden\" name=\"reportTitle\">\r\n                          <input type=\"hidden\" name=\"formAction\" value=\"Delete\">\r\n                          <input class=\"input_button\" type=\"submit\" name=\"formActionBtn\" value=\""
;
static {
 _bytes46 = toBytes(_string46);
}

private final static byte[] _bytes47;
private final static String _string47 = 
	 "\">\r\n                        </td>\r\n                      </form>\r\n                    </tr>\r\n                    "
;
static {
 _bytes47 = toBytes(_string47);
}

/**
 * The label input in the add row uses a single-quoted value attribute, filled with the default
 * label that _jspService computes.
 */
private final static byte[] _bytes48;
private final static String _string48 = 
	 "\r\n                    <tr align=\"center\" class=\"table_row\">\r\n                      <form name=\"addForm\" method=\"POST\" action=\"htmlTableParam.jsp\" onSubmit=\"performAction(this)\">\r\n                        <td>\r\n                          <input class=\"input_text\" type=text name=\"actionParamName\" value='"
;
static {
 _bytes48 = toBytes(_string48);
}

private final static byte[] _bytes49;
private final static String _string49 = 
	 "' size=20>\r\n                        </td>\r\n                        <td>\r\n                          <select  class=\"input_text\" name=\"paramName\">\r\n                            "
;
static {
 _bytes49 = toBytes(_string49);
}

private final static byte[] _bytes50;
private final static String _string50 = 
	 "\r\n                            <option value=\""
;
static {
 _bytes50 = toBytes(_string50);
}

private final static byte[] _bytes51;
private final static String _string51 = 
	 "\" > "
;
static {
 _bytes51 = toBytes(_string51);
}

private final static byte[] _bytes52;
private final static String _string52 = 
	 "\r\n                            </option>\r\n                            "
;
static {
 _bytes52 = toBytes(_string52);
}

private final static byte[] _bytes53;
private final static String _string53 = 
	 "\r\n                          </select>\r\n                        </td>\r\n                        <td>\r\n                          <select  class=\"input_text\" name=\"actionOperationClass\">\r\n                            "
;
static {
 _bytes53 = toBytes(_string53);
}

private final static byte[] _bytes54;
private final static String _string54 = 
	 "\r\n                            <option value=\""
;
static {
 _bytes54 = toBytes(_string54);
}

private final static byte[] _bytes55;
private final static String _string55 = 
	 "\"> "
;
static {
 _bytes55 = toBytes(_string55);
}

private final static byte[] _bytes56;
private final static String _string56 = 
	 "\r\n                            </option>\r\n                            "
;
static {
 _bytes56 = toBytes(_string56);
}

private final static byte[] _bytes57;
private final static String _string57 = 
	 "\r\n                          </select>\r\n                        </td>\r\n                        <td>\r\n                          <input type=\"hidden\" name=\"reportTitle\">\r\n                          <input class=\"input_button\" type=\"hidden\" name=\"formAction\" value=\"Add\" >\r\n\t\t\t\t\t\t  <input class=\"input_button\" type=\"submit\" name=\"formActionBtn\" value=\""
;
static {
 _bytes57 = toBytes(_string57);
}

private final static byte[] _bytes58;
private final static String _string58 = 
	 "\" onSubmit=\"performAction(this.form)\">\r\n                        </td>\r\n                      </form>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End nested table-->\r\n                  <BR>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Finish button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <form name=\"finishForm\" method=\"POST\" action=\"htmlTableParam.jsp\" onSubmit=\"performAction(this)\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n        <input type=\"hidden\" name=\"reportTitle\">\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n        <input class=\"Button\" type=\"submit\" name=\"submit\" value=\""
;
static {
 _bytes58 = toBytes(_string58);
}

private final static byte[] _bytes59;
private final static String _string59 = 
	 "\" onSubmit=\"performAction(this.form)\">\r\n                  </td>\r\n                </tr>\r\n              </form>\r\n              </table>\r\n<!--Link to go back to the previous step-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleAction.jsp\"  class=\"text_small_333333_bold\">\r\n                   "
;
static {
 _bytes59 = toBytes(_string59);
}

private final static byte[] _bytes60;
private final static String _string60 = 
	 "</a>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Rule Listing-->\r\n              <BR>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n"
;
static {
 _bytes60 = toBytes(_string60);
}

/**
 * Renders the report data step of the rule builder and handles its form actions.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
{
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;

    JspWriter out = null;
     _jspxFactory = JspFactory.getDefaultFactory();
     // The page context has session support, an 8192-character buffer and auto-flush enabled; out
     // is its writer.
     pageContext = _jspxFactory.getPageContext(
       this, request, response, null, true,  8192, true);
      response.setHeader("Content-Type", "text/html; charset=UTF-8"); out = pageContext.getOut();

    // Kept so the catch block can pop nested body writers back to this one.
    JspWriter originalOut = out;


    // Creates a session if none exists, so the session attributes below can always be read and
    // stored.
    HttpSession session = request.getSession(true);

try {
			response.setContentType("text/html; charset=UTF-8");

writeText(response,out,_string0,_bytes0);
	writeText(response,out,_string1,_bytes1);
	writeText(response,out,_string2,_bytes2);
	writeText(response,out,_string3,_bytes3);
	writeText(response,out,_string4,_bytes4);
	writeText(response,out,_string5,_bytes5);
	writeText(response,out,_string6,_bytes6);
	writeText(response,out,_string7,_bytes7);
	writeText(response,out,_string8,_bytes8);
// The Localizer chosen for this request supplies every localized message and encoded redirect URL
// below.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);	
	writeText(response,out,_string9,_bytes9);
	// The stylesheet and message catalog paths are localized by probing for locale-specific files,
	// and each is prefixed with the context path.
	out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()));
	writeText(response,out,_string10,_bytes10);
	out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));
	writeText(response,out,_string11,_bytes11);
	out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
	writeText(response,out,_string12,_bytes12);
	writeText(response,out,_string13,_bytes13);
	
	
	// Must run before any getParameter call so posted UTF-8 form values decode correctly; every
	// parameter read in this method comes after it.
	request.setCharacterEncoding("UTF-8");
	writeText(response,out,_string14,_bytes14);
	writeText(response,out,_string15,_bytes15);
	writeText(response,out,_string16,_bytes16);
	writeText(response,out,_string17,_bytes17);
	writeText(response,out,_string18,_bytes18);
	writeText(response,out,_string19,_bytes19);
	writeText(response,out,_string20,_bytes20);
	writeText(response,out,_string21,_bytes21);

SessionUser sessionUser = null;
// Double-checked creation: the second read inside synchronized(session) stops two concurrent
// requests from each storing a different SessionUser.
sessionUser = (SessionUser)session.getAttribute("sessionUser");
if (sessionUser == null) {
	synchronized(session) {
		sessionUser = (SessionUser)session.getAttribute("sessionUser");
		if (sessionUser == null) {
			sessionUser = new SessionUser();
			session.setAttribute("sessionUser", sessionUser);
}
}
}
	writeText(response,out,_string22,_bytes22);

{
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");	
	String sUser = sessionUser.getUserId();
	// The /jsso/enable setting chooses between single sign-on and login by stored token; only the
	// text true, in any letter case, enables single sign-on.
	String enableJSSO  = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable");
	boolean useSSO = (enableJSSO.equalsIgnoreCase("true"));	
	
	String authToken = (String)session.getAttribute("token");
	
	String tm = ServerConfig.getInstance().getConfig().getElementValue("/session/timeout");
	// /session/timeout is in minutes, and it is multiplied by 60 below because
	// setMaxInactiveInterval takes seconds, so 30 gives 1800. A non-numeric value throws, and the
	// page's exception handler takes over.
	int timeoutMin = Integer.parseInt(tm);
	// With single sign-on on, the container must have authenticated the request and placed it in
	// the owsm_admin role; otherwise the request stops here.
	if((useSSO) && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))){
	
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

 	// An empty or missing user id means nobody has logged in through this session yet. With single
 	// sign-on a token is created for the container's remote user. Without it, a missing token
 	// throws SessionTimeoutException, while a stored token alone lets the request go on.
 	if( (sUser == null) || (sUser.equals(""))){
 		//when there is no user in session user invokes the login from here.
			if(useSSO){
				//use SSO to log in
				authToken =LoginBean.createSSOSession();				
				// A null token means no single sign-on session was created, so the request fails
				// here rather than going on without one.
				if(authToken ==null){
					iLOGGER.log(Level.INFO, "Error in SSO creation");		
					throw new ServletException("Error creating SSO session");
				}
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
				//anyway this will be a new sessionUser
				sessionUser.reset();
				// The session user is rebuilt from the container's remote user and an
				// AccessSession bound to the new token.
				AccessSession finalAccessSession = AccessSessionFactory.getInstance().getSession(authToken);			
				sessionUser.setUserId(request.getRemoteUser()); 
				sessionUser.setAccessSession(finalAccessSession);
				
			}else if (authToken == null){
				//user has to login
				throw new SessionTimeoutException();
			}
	}else{
 			//check whether the SSO user has changed
 		
			if(useSSO){
				// A logged-in user under single sign-on still needs a token in the session; if
				// none is stored, one is created and the timeout set, as for a new login.
				if (authToken == null){
					//no SSO session yet, create one
					authToken =LoginBean.createSSOSession();				
					if(authToken ==null){
						iLOGGER.log(Level.INFO, "error creating sso session");		
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60*timeoutMin);
				}			
				// When the container's remote user differs from the stored id, the session user is
				// reset and rebound to that remote user and the current token, so it follows the
				// single sign-on identity.
				if(!sUser.equals(request.getRemoteUser())){
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				//anyway this will be a new sessionUser
				sessionUser.reset();
				AccessSession finalAccessSession = AccessSessionFactory.getInstance().getSession(authToken);			
				sessionUser.setUserId(request.getRemoteUser()); 
				sessionUser.setAccessSession(finalAccessSession);
				}			
			}
	} 	
}
	writeText(response,out,_string23,_bytes23);
	writeText(response,out,_string24,_bytes24);
	
UIUtility utilityBean = null;
// Created the same double-checked way as sessionUser; it supplies the operation list used for the
// table and for the operation select box.
utilityBean = (UIUtility)session.getAttribute("utilityBean");
if (utilityBean == null) {
	synchronized(session) {
		utilityBean = (UIUtility)session.getAttribute("utilityBean");
		if (utilityBean == null) {
			utilityBean = new UIUtility();
			session.setAttribute("utilityBean", utilityBean);
}
}
}
	writeText(response,out,_string25,_bytes25);
	writeText(response,out,_string26,_bytes26);

  // get rule bean from session
  RuleBean ruleBean = RuleBean.getSessionInstance(session);

  // check if rule bean is empty
  Rule rule = ruleBean.getRule();
  // With no rule in progress there is nothing to edit, so the browser goes back to ruleMain.jsp
  // and nothing more is written.
  if (rule == null) {
    // go back to rule main
   response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));

    return;
  }

  // get parameters
  String action = request.getParameter("formAction");

  // handle form actions
  if (action != null) {
    // set action class name
    if (action.equals("Next")) {
      // Next carries the chosen action class. Parameters are cleared only when the class differs
      // from the rule's current one, so posting the same class again keeps them.
      String actionClass = request.getParameter("actionClass");

      // if action class has changed, clear action params
      if (!rule.getActionClassName().equals(actionClass)) {
        rule.clearActionParams();
        rule.setActionClassName(actionClass);
}
}

    // delete action param
    else if (action.equals("Delete")) {
      // index is the row number written into that row's hidden field. A missing or non-numeric
      // value makes parseInt throw into the page's exception handler.
      rule.deleteActionParam(Integer.parseInt(request.getParameter("index")));

      // get report title from the html form and add it to rule
      rule.setReportTitle(request.getParameter("reportTitle"));
}

    // add action param
    else if (action.equals("Add")) {
      // The new parameter takes its label, operation class and rule parameter name from the add
      // row's three inputs.
      RuleActionParam actionParam = new RuleActionParam();
      actionParam.setName(request.getParameter("actionParamName"));
      actionParam.setOperationClassName(request.getParameter("actionOperationClass"));
      actionParam.setOperationParam(request.getParameter("paramName"));
      rule.addActionParam(actionParam);
      rule.setReportTitle(request.getParameter("reportTitle"));
}

    // finished, go to ruleSave
    else if (action.equals("Finish")) {
		// Finish saves the title, sets the drill-down URL to an empty string and redirects to
		// ruleSave.jsp, resolved against this page's directory.
		rule.setReportTitle(request.getParameter("reportTitle"));
		rule.setDrillDownURL("");
	  response.sendRedirect(I18NM.encodeURL("ruleSave.jsp"));
        return;
	  }

}

  // get params
  String[][] operationMap = utilityBean.getAvailableOperations();
  // Any other or absent formAction reaches this point and just renders the page. Each operationMap
  // row pairs an operation class name at [0] with an operation name at [1], and the name is turned
  // into a message key for display.
  List paramList = rule.getParamList();
  // The names of the rule's parameters fill the Value select box of the add row.
  String[] params = new String[paramList.size()];
  for (int i = 0; i < paramList.size(); i++) {
    params[i] = ((RuleParam)paramList.get(i)).getName();
}
	writeText(response,out,_string27,_bytes27);
out.print(String.valueOf(I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER")));
	writeText(response,out,_string28,_bytes28);
out.print(String.valueOf(I18NM.getMessage("MSG_RULES")));
	writeText(response,out,_string29,_bytes29);
out.print(String.valueOf(request.getContextPath()));
	writeText(response,out,_string30,_bytes30);
out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
	writeText(response,out,_string31,_bytes31);
out.print(String.valueOf(I18NM.getMessage("MSG_SPECIFY_REPORT_DATA_FOR_RULE_")));
	writeText(response,out,_string32,_bytes32);
// The rule name and report title come from user input, so they are HTML-escaped. Fixed messages
// are printed just as the Localizer returns them.
out.print(escapeHtml(rule.getName()));
	writeText(response,out,_string33,_bytes33);
out.print(String.valueOf(I18NM.getMessage("MSG_STEP_5_OF_5")));
	writeText(response,out,_string34,_bytes34);
out.print(String.valueOf(I18NM.getMessage("LABELS_HTML_TABLE_GRAPH_REPORT_")));
	writeText(response,out,_string35,_bytes35);
out.print(String.valueOf(I18NM.getMessage("LABELS_REPORT_TITLE_")));
	writeText(response,out,_string36,_bytes36);
out.print(escapeHtml(rule.getReportTitle()));
	writeText(response,out,_string37,_bytes37);
out.print(String.valueOf(I18NM.getMessage("LABELS_LABEL")));
	writeText(response,out,_string38,_bytes38);
out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
	writeText(response,out,_string39,_bytes39);
out.print(String.valueOf(I18NM.getMessage("LABELS_OPERATION")));
	writeText(response,out,_string40,_bytes40);
out.print(String.valueOf(I18NM.getMessage("LABELS_ADVANCED")));
	writeText(response,out,_string41,_bytes41);
  // get action map
  List actionParams = rule.getActionParams();
  for (int i = 0; i < actionParams.size(); i++) {
    RuleActionParam actionParam = (RuleActionParam)actionParams.get(i);
    String opClass = actionParam.getOperationClassName();
    String displayValue = opClass;
	 // Searches for the row's operation class in operationMap. When it is found, the text shown is
	 // the localized operation name; for example, a name of "greater than" is shown through
	 // LABELS_UIUTILITY_OPERATIONS_GREATER_THAN. When it is not found, the raw class name stays.
	 for (int k = 0; k < operationMap.length; k++) {
      if (opClass.equals(operationMap[k][0])) {
		// show the localized operation name rather than the operation class name
		String oper_Globalized_String = getGlobalizedOperationString(operationMap[k][1]);
		displayValue = I18NM.getMessage(oper_Globalized_String);
            break;
}
}

	writeText(response,out,_string42,_bytes42);
out.print(escapeHtml(actionParam.getName()));
	writeText(response,out,_string43,_bytes43);
out.print(escapeHtml(actionParam.getOperationParam()));
	writeText(response,out,_string44,_bytes44);
out.print(escapeHtml(displayValue));
	writeText(response,out,_string45,_bytes45);
// The row's position in actionParams becomes its delete index, so Delete relies on the list
// keeping the same order between this render and the post.
out.print(String.valueOf(i));
	writeText(response,out,_string46,_bytes46);
out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
	writeText(response,out,_string47,_bytes47);
}
	writeText(response,out,_string48,_bytes48);
// The suggested label for a new row is "label" followed by the next row number: with two
// parameters it is label3.
out.print(String.valueOf("label"+(actionParams.size()+1)));
	writeText(response,out,_string49,_bytes49);
for (int i = 0; i < params.length; i++) {
	writeText(response,out,_string50,_bytes50);
out.print(escapeHtml(params[i]));
	writeText(response,out,_string51,_bytes51);
out.print(escapeHtml(params[i]));
	writeText(response,out,_string52,_bytes52);
}
	writeText(response,out,_string53,_bytes53);
// Option values are the operation class names, the same values matched in the table loop above,
// and each option's text is the localized operation name.
for (int i = 0; i < operationMap.length; i++) {
	writeText(response,out,_string54,_bytes54);
out.print(String.valueOf(operationMap[i][0]));
	writeText(response,out,_string55,_bytes55);
out.print(String.valueOf(
					I18NM.getMessage(getGlobalizedOperationString(operationMap[i][1]))
					));
	writeText(response,out,_string56,_bytes56);
}
	writeText(response,out,_string57,_bytes57);
out.print(String.valueOf(I18NM.getMessage("BTN_ADD")));
	writeText(response,out,_string58,_bytes58);
out.print(String.valueOf(I18NM.getMessage("BTN_FINISH")));
	writeText(response,out,_string59,_bytes59);
out.print(String.valueOf(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP")));
	writeText(response,out,_string60,_bytes60);
	
}
	catch( Throwable e) {
		// Pops nested body writers until out is the page writer again, so the error handler writes
		// to the real response.
		while ((out != null) && (out != originalOut))
          out = pageContext.popBody();
		((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
	}
}
}
