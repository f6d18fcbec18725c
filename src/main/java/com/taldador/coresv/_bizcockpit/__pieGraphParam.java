/*
 * Renders and processes a form that edits the report settings of the rule kept in the session's
 * RuleBean: the report title, the drill-down rule, and the label, value parameter and operation of
 * the rule's first action parameter. Each request writes the page head with locale-specific
 * stylesheet and message-catalog paths. It then makes sure a SessionUser exists and matches the
 * single sign-on state, and acts on the posted formAction. Finish stores the posted fields in the
 * rule and redirects to ruleSave.jsp; otherwise the form is written out. Fixed markup goes through
 * writeText, which sends bytes encoded once at class load while the response stays UTF-8.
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

import java.io.IOException;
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

/**
 * The helper methods keep no instance fields and take the request, servlet context or localizer as
 * arguments, so the single servlet instance can serve concurrent requests; the only static state
 * is the encoded-bytes flag and the text blocks.
 */
public final class __pieGraphParam  extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

	/**
	 * Builds a new formatter on each call, using maskLen as the style and the localizer's locale,
	 * then formats dt with it; the formatter lives only in this call, so concurrent requests never
	 * share one.
	 */
	String format_DateTime( java.util.Date  dt, int maskLen, oracle.i18n.servlet.Localizer I18NM)
	{
	      oracle.i18n.text.OraDateFormat sdf ;

	      sdf = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(maskLen, I18NM.getLocale());

	      return sdf.format(dt);
    } 

	/**
	* Formats the message with MessageFormat while keeping single quotes intact.
    */
     public String format(String str, Object[] params)
    {
       // Protect single quotes from MessageFormat
       str = str.replaceAll("'","&apos;");
       // MessageFormat treats a single quote as the start of quoted text, so "Don't {0}" would
       // print {0} literally; swapping each quote for &apos; first lets {0} be replaced, and the
       // swap back restores it. Example: "Don't {0}" with {"stop"} becomes "Don&apos;t stop" and
       // then "Don't stop".
       String formatedString = java.text.MessageFormat.format(str, params);
       // Restore the single quotes
       formatedString = formatedString.replaceAll("&apos;","'");
       return formatedString;   
    }

	//===============================================
	String rewriteURL( String Url, HttpServletRequest request, ServletContext ctxt )
	{
  		// Looks for a locale-specific copy of Url in a subfolder of its directory and returns the
  		// first candidate the servlet context can resolve, else Url itself. For request locale
  		// fr_CA and Url /styles/ccore_am.css it tries /styles/fr_CA/ccore_am.css, then the
  		// language_country folder, then /styles/fr/ccore_am.css.
  		String nURL = null;  
 
		try {
  			java.util.Locale objLoc = request.getLocale();  		
  			// java.io.File is used only to split the path into folder and file name; where the
  			// platform separator is a backslash the folder comes back with backslashes, which the
  			// replace calls turn back into slashes.
  			java.io.File fName = new java.io.File(Url);
  			String baseName = fName.getName();
  			// A Url with no directory part has no parent, so getParentFile returns null, and the
  			// resulting NullPointerException lands in the catch, which returns Url unchanged.
  			String dirName = fName.getParentFile().getPath();

           	nURL = (new StringBuffer(dirName)
				.append("/")
				.append(objLoc.toString())
				.append("/")
				.append(baseName)).toString();
			      	
            // ServletContext.getResource expects a slash-separated path starting with a slash, so
            // the candidate is normalized before every lookup; a malformed path throws and also
            // ends in the catch.
            nURL = new String(nURL).replace('\\', '/') ; 
  			
  			// Now check whether the resource Stream is a valid 
  			// resource or not
	   		java.net.URL is = ctxt.getResource(nURL);
	   		
	   		// getResource returns null when nothing exists at the path, so a non-null URL is the
	   		// sign that the localized copy is present.
	   		if(is != null)
	   			return nURL; // Good this is a valid URL. Now return.
	   			
	   		// The requested locale page is not found here.
	   		// Return the language+country page if it is found
	   		nURL = (new StringBuffer(dirName)
				.append("/")
				.append(objLoc.getLanguage())
				.append("_")
				.append(objLoc.getCountry())
				.append("/")
				.append(baseName)).toString(); 
          	// This candidate uses language and country only, leaving out any variant that
          	// Locale.toString adds; for a locale without a variant it names the same folder as the
          	// first try.
          	nURL = new String(nURL).replace('\\', '/') ; 
	   		is = ctxt.getResource(nURL);
			if(is != null)
	   			return nURL; // Good this is a valid URL. Now return.
	   			
	   			// lets check whether the language specific page is there
	   			nURL = (new StringBuffer(dirName)
					.append("/")
					.append(objLoc.getLanguage())
					.append("/")
					.append(baseName)).toString();
	
	          	// The last candidate is the bare language folder, such as /styles/fr/ for any
	          	// French locale, so one copy can serve every country of that language.
	          	nURL = new String(nURL).replace('\\', '/') ; 
					
		   		is = ctxt.getResource(nURL) ;
		   		if(is != null)
		   			return nURL; // Good this is a valid URL. Now return.

			// No page defined for the current local, language and country
			// so return default page.
			return Url ;			  
				   		
		}catch ( Exception ex )
		{
		 	// return the default url
		 	return Url;
		}

	}// rewriteURL method ends     

	//===============================================

    //===============================================

  	String getMsgCatalogURL( String Url, HttpServletRequest request, ServletContext ctxt )
	{
  		// Resolves a localized variant by inserting a locale suffix before the file extension
  		// instead of using a subfolder, trying the same three locale forms as rewriteURL in the
  		// same order and falling back to Url. For /js/messageCatalog.js and locale de_DE it tries
  		// /js/messageCatalog_de_DE.js, then the language_country form, then
  		// /js/messageCatalog_de.js.
  		String nURL = null;  
 
  		try {
  			Locale objLoc = request.getLocale();
  			java.io.File fName = new java.io.File(Url);
  			String  baseName = fName.getName();  			
  			String  dirName = fName.getParentFile().getPath(); 
                  	String  extn ;      
            	int i = 0;
        	// Only the last dot counts, so a.b.js splits into name a.b and extension js; a base
        	// name with no dot gives -1 here, substring(0, -1) throws, and the catch returns Url
        	// unchanged.
        	i = baseName.lastIndexOf('.');
        	
        	// Get the base name without the dot extension.
        	String nameWithoutExtension = baseName.substring(0, i);  
        	
            // Get the extension
	   	    extn = baseName.substring(baseName.lastIndexOf('.') + 1, baseName.length());

		   // The suffix sits between the name and the extension: messageCatalog, underscore,
		   // de_DE, dot, js.
		   nURL = (new StringBuffer(dirName)
				.append("/")
				.append(nameWithoutExtension)
				.append("_")
				.append(objLoc.toString())
				.append(".")
				.append(extn)).toString();

                   nURL = new String(nURL).replace('\\', '/') ; 
		
    // Now check whether the resource Stream is a valid 
    // resource or not
   		java.net.URL is = ctxt.getResource(nURL);
   		
   		// A null URL means no resource at that name, so the next, less specific suffix is tried.
   		if(is != null)
   			return nURL; // Good this is a valid URL. Now return.
   			
   		// The requested locale page is not found here.
   		// Return the language+country page if it is found
   		nURL = (new StringBuffer(dirName)
			.append("/")
			.append(nameWithoutExtension)
			.append("_")
			.append(objLoc.getLanguage())
			.append("_")
			.append(objLoc.getCountry())
			.append(".")
			.append(extn)).toString();
				
                   	nURL = new String(nURL).replace('\\', '/') ;

   		is = ctxt.getResource(nURL);
		if(is != null)
   			return nURL; // Good this is a valid URL. Now return.
   			
   			// Falls back to the language-only suffix, such as messageCatalog_de.js, which serves
   			// every country of that language.
   			nURL = (new StringBuffer(dirName)
			.append("/")
			.append(nameWithoutExtension)
			.append("_")
			.append(objLoc.getLanguage())
			.append(".")
			.append(extn)).toString();

                  	nURL = new String(nURL).replace('\\', '/') ;
			
	   		is = ctxt.getResource(nURL) ;
	   		if(is != null)
	   			return nURL; // Good this is a valid URL. Now return.

		// No page defined for the current local, language and country
		// so return default page.
		return Url ;			  
			   		
		}catch ( Exception ex )
		{
		// return the default url

		return Url;
		}
   
	}// getMsgCatalogURL        

  /**
	* This function is used for getting the globalized message, looked up with the "MSG_" prefix. 
	* @param name - the orginal message to decode
	* @param localizerClass - the localizer to be used to get the globalized message
	*/
  final String createGlobalizedMessage(final String name,final oracle.i18n.servlet.Localizer localizerClass)
	{
		// With the MSG_ prefix, a name such as "Save rule" is looked up under the key
		// MSG_SAVE_RULE.
		return createGlobalizedMessage(name, "MSG_",localizerClass);
  }	      
  /**
	* This function is used for getting the globalized message. 
	* @param name - the orginal message to decode, returned if the lookup fails
	* @param key - the prefix of the message key to look up
	* @param localizerClass - the localizer to be used to get the globalized message
	*/
	final String createGlobalizedMessage(final String name, final String key,final oracle.i18n.servlet.Localizer localizerClass)
	{
		String value;
		try
		{
			// Spaces become underscores and the text is upper-cased, so key MSG_STEP_NAME_ and
			// name "Review" give MSG_STEP_NAME_REVIEW; a null name throws here and is caught like
			// a failed lookup.
			String token = key + name.replace(' ', '_').toUpperCase();
			value = localizerClass.getMessage(token);
		}
		catch (Exception e)
		{
			// Any exception from building the key or from the localizer yields the untranslated
			// name, so the page shows raw text instead of failing.
			value = name;
		}
		return value;
	}

	/**
	 * Split the supplied name into two parts, the numeric part of the name
	 * @returns an array with two elements, with the first element containing 
	 * the non-numeric part of the name in index 0 and the numeric part in index 1,
	 * or null if the name does not end with a digit. 	 
	 */
	final String[] splitStepName(String name)
	{
               	// Scans backward over the run of trailing digits; i ends on the last non-digit, or
               	// at -1 when every character is a digit. Example: "Step12" stops at i = 3 ('p')
               	// and returns {"Step", "12"}, while "42" gives {"", "42"}.
               	int i = name.length() - 1;
               	if(!Character.isDigit(name.charAt(i))) 
                          return null;
        	while(i >= 0 && Character.isDigit(name.charAt(i))) i--;

               	return new String[] { name.substring(0, i + 1), name.substring(i + 1) };
        }

	/**
	 * Gets the globalized step name
         */
	final String getGlobalizedStepName(String name,oracle.i18n.servlet.Localizer localizerClass)
	{
		String value;
		try
		{
                         // Only the text part of a numbered step name is translated and the digits
                         // are appended unchanged, so one key serves every number. Example:
                         // "Approve 2" splits into "Approve " and "2"; the trailing space becomes
                         // an underscore, giving key MSG_STEP_NAME_APPROVE_, and the result is
                         // that message followed by 2.
                         String []splitName = splitStepName(name);
                         if(splitName != null)
                                   return createGlobalizedMessage(splitName[0], "MSG_STEP_NAME_", localizerClass) + splitName[1];
                         else
                                   return createGlobalizedMessage(name, "MSG_STEP_NAME_", localizerClass);
		}
		catch (Exception e)
		{
			// Reached only when splitting throws, since createGlobalizedMessage handles its own
			// failures; the raw name is returned.
			value = name;
		}
		return value;
	}
	  
    String getGlobalizedOperationString(String operationString)
    	{
    		// Builds a message key only and does not translate; the caller passes the result to
    		// the localizer. Upper-casing runs before the space replacement, so "sum of values"
    		// gives LABELS_UIUTILITY_OPERATIONS_SUM_OF_VALUES.
    		operationString = "LABELS_UIUTILITY_OPERATIONS_"+operationString.toUpperCase().replace(' ', '_');
    		return operationString;
    	}

    // Escapes text for use in HTML content and attribute values
    String escapeHtml(Object value)
    	{
    		// String.valueOf turns null into the text "null" instead of throwing, so an absent
    		// value prints as that word.
    		String str = String.valueOf(value);
    		StringBuffer buf = new StringBuffer(str.length());
    		for(int i = 0; i < str.length(); i++)
    		{
    			char c = str.charAt(i);
    			// Each of the five characters that can close an attribute value or open markup is
    			// replaced by its entity; for example a<"b" becomes a&lt;&quot;b&quot;.
    			switch(c)
    			{
    				case '&': buf.append("&amp;"); break;
    				case '<': buf.append("&lt;"); break;
    				case '>': buf.append("&gt;"); break;
    				case '"': buf.append("&quot;"); break;
    				case '\'': buf.append("&#39;"); break;
    				default: buf.append(c);
    			}
    		}
    		return buf.toString();
    	}
    	      
  //=========================================================================================  

  
  
  public boolean _isStale() {
    // Obtains the stale checker from the servlet context and asks it about the page and its two
    // included files, passing the values stored with each path; the first stale resource ends the
    // check with true.
    weblogic.servlet.jsp.StaleChecker sci =
      (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();

    java.io.File f = null;
    long lastModWhenBuilt = 0;

    if(sci.isResourceStale("/bizcockpit/pieGraphParam.jsp",1181761691153L,"8.1.3.0","GMT-08:00")) return true;
    if(sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) return true;
    if(sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) return true;
    return false;
  }
  /**
   * Runs the same three checks as _isStale, but with the checker passed in, so it works without an
   * instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {

    java.io.File f = null;
    long lastModWhenBuilt = 0;

    if(sci.isResourceStale("/bizcockpit/pieGraphParam.jsp",1181761691153L,"8.1.3.0","GMT-08:00")) return true;
    if(sci.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00")) return true;
    if(sci.isResourceStale("/CheckSession.inc",1181761690466L,"8.1.3.0","GMT-08:00")) return true;
    return false;
  }
  private static void writeText(javax.servlet.ServletResponse rsp,
                        javax.servlet.jsp.JspWriter out, String s, byte[] encodedBytes)
    throws java.io.IOException{
    // Writes the pre-encoded bytes through the byte writer only while every block was encoded at
    // class load and the response still uses UTF-8; otherwise it prints the string and lets the
    // writer encode it in the current charset. The cast requires out to be that byte writer
    // whenever this path is taken.
    if(encodedBytesOk && !hasEncodingChanged(rsp))
      ((weblogic.servlet.jsp.ByteWriter)out).write(encodedBytes, s);
    else
      out.print(s);
  }

private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp)
{
  String currentEnc = rsp.getCharacterEncoding();
  // The comparison is exact and case-sensitive, so a response encoding reported as "utf-8", or a
  // null one, counts as changed and makes writeText print the string.
  if(originalEncoding.equals(currentEnc))
    return false;

  return true;
}
    /**
     * Must stay above the block fields: static initializers run in source order, so a getBytes
     * failure sets this false after its own initializer has run; declared below them, the true
     * would overwrite the failure.
     */
    private static boolean encodedBytesOk = true;
  /**
   * The one charset used both to pre-encode the blocks and as the expected response encoding,
   * checked by writeText on every call.
   */
  private static final String originalEncoding = "UTF-8";

  private final static String block0 = "<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n\r\n";
  /**
   * On an unsupported charset it returns null and clears encodedBytesOk, which turns off the byte
   * path for every block, so a null array is never written.
   */
  static private byte[] getBytes(String s)
  {
    try { return s.getBytes(originalEncoding); } 
    catch (java.io.UnsupportedEncodingException e) { encodedBytesOk = false; return null;}
  }
  /**
   * Each blockN string is encoded once at class load into the matching blockNBytes; _jspService
   * passes the same literal with these bytes to writeText, so the two must stay identical for both
   * output paths to send the same text.
   */
  private final static byte[] block0Bytes = getBytes(block0);
  private final static String block1 = "\r\n" ;
  private final static byte[] block1Bytes = getBytes(block1);
  private final static String block2 = "\r\n" ;
  private final static byte[] block2Bytes = getBytes(block2);
  private final static String block3 = "\r\n" ;
  private final static byte[] block3Bytes = getBytes(block3);
  private final static String block4 = "\r\n" ;
  private final static byte[] block4Bytes = getBytes(block4);
  private final static String block5 = "\r\n" ;
  private final static byte[] block5Bytes = getBytes(block5);
  private final static String block6 = "\r\n" ;
  private final static byte[] block6Bytes = getBytes(block6);
  private final static String block7 = "\r\n" ;
  private final static byte[] block7Bytes = getBytes(block7);
  private final static String block8 = "\r\n" ;
  private final static byte[] block8Bytes = getBytes(block8);
  /**
   * Ends inside the href attribute; _jspService prints the context path plus the rewriteURL result
   * before block10 closes the attribute.
   */
  private final static String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private final static byte[] block9Bytes = getBytes(block9);
  private final static String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private final static byte[] block10Bytes = getBytes(block10);
  private final static String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private final static byte[] block11Bytes = getBytes(block11);
  private final static String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n" ;
  private final static byte[] block12Bytes = getBytes(block12);
  private final static String block13 = "\r\n\r\n";
  private final static byte[] block13Bytes = getBytes(block13);
  private final static String block14 = "\r\n\r\n";
  private final static byte[] block14Bytes = getBytes(block14);
  private final static String block15 = "\r\n";
  private final static byte[] block15Bytes = getBytes(block15);
  private final static String block16 = "\r\n";
  private final static byte[] block16Bytes = getBytes(block16);
  private final static String block17 = "\r\n";
  private final static byte[] block17Bytes = getBytes(block17);
  private final static String block18 = "\r\n";
  private final static byte[] block18Bytes = getBytes(block18);
  private final static String block19 = "\r\n";
  private final static byte[] block19Bytes = getBytes(block19);
  private final static String block20 = "\r\n";
  private final static byte[] block20Bytes = getBytes(block20);
  private final static String block21 = "\r\n";
  private final static byte[] block21Bytes = getBytes(block21);
  private final static String block22 = "\r\n";
  private final static byte[] block22Bytes = getBytes(block22);
  private final static String block23 = "\r\n";
  private final static byte[] block23Bytes = getBytes(block23);
  private final static String block24 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
  private final static byte[] block24Bytes = getBytes(block24);
  private final static String block25 = "\r\n";
  private final static byte[] block25Bytes = getBytes(block25);
  private final static String block26 = "\r\n";
  private final static byte[] block26Bytes = getBytes(block26);
  private final static String block27 = "\r\n\r\n<TITLE> ";
  private final static byte[] block27Bytes = getBytes(block27);
  /**
   * Defines showGrouping, which opens or reuses a named popup and points the clicked link at
   * ruleParamGroup.jsp with the action parameter index and the chosen parameter name; the text
   * ends inside an openBrWindow call so the context path can be printed into the help URL.
   */
  private final static String block28 = " </TITLE>\r\n<SCRIPT langauage='JavaScript'>\r\nfunction showGrouping(link, paramIndex, paramName) {\r\n  groupingWindow=window.open(\"\", \"groupingWindow\",\r\n       \"toolbar=no,location=no,directories=no,status=no,menubar=no,resizable=yes,width=600,height=300\")\r\n  link.href=\"ruleParamGroup.jsp?action=Show&actionParam=\" + paramIndex + \"&paramName=\" + paramName\r\n  link.target=\"groupingWindow\"\r\n  groupingWindow.focus();\r\n\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"pieGraphParam.jsp\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">Rules</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
  private final static byte[] block28Bytes = getBytes(block28);
  private final static String block29 = "/help/BAHelp.jsp?cid=AddNewRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
  private final static byte[] block29Bytes = getBytes(block29);
  private final static String block30 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle and progress indicator-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">";
  private final static byte[] block30Bytes = getBytes(block30);
  private final static String block31 = "&nbsp;";
  private final static byte[] block31Bytes = getBytes(block31);
  private final static String block32 = "<BR>\r\n                  </td>\r\n                  <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">";
  private final static byte[] block32Bytes = getBytes(block32);
  private final static String block33 = "</td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Data Elements-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                  <td  class=\"table_header\"> ";
  private final static byte[] block33Bytes = getBytes(block33);
  private final static String block34 = "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n<!--Nested table for report title and drill-down rule-->\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=110> ";
  private final static byte[] block34Bytes = getBytes(block34);
  private final static String block35 = "</td>\r\n                        <td>\r\n                          <input type=\"text\" name=\"reportTitle\" value=\"";
  private final static byte[] block35Bytes = getBytes(block35);
  private final static String block36 = "\" size='30' class=\"input_text\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
  private final static byte[] block36Bytes = getBytes(block36);
  private final static String block37 = "</td>\r\n                        <td>\r\n      <select  class=\"text_small_black\" name=\"drillDownUrl\">\r\n        <option selected value=\"\"> ";
  private final static byte[] block37Bytes = getBytes(block37);
  private final static String block38 = " </option>\r\n" ;
  private final static byte[] block38Bytes = getBytes(block38);
  private final static String block39 = "\r\n       <option selected value=\"";
  private final static byte[] block39Bytes = getBytes(block39);
  private final static String block40 = "\"> ";
  private final static byte[] block40Bytes = getBytes(block40);
  private final static String block41 = " </option>\r\n" ;
  private final static byte[] block41Bytes = getBytes(block41);
  private final static String block42 = "\r\n       <option value=\"";
  private final static byte[] block42Bytes = getBytes(block42);
  private final static String block43 = "\"> ";
  private final static byte[] block43Bytes = getBytes(block43);
  private final static String block44 = " </option>\r\n" ;
  private final static byte[] block44Bytes = getBytes(block44);
  private final static String block45 = "\r\n      </select>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"center\"><BR>\r\n<!--Nested table for data elements-->\r\n                    <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"96%\">\r\n                      <tr>\r\n                        <td class=\"column_header_large\" width=\"150\">";
  private final static byte[] block45Bytes = getBytes(block45);
  private final static String block46 = "</td>\r\n                        <td class=\"column_header_large\">";
  private final static byte[] block46Bytes = getBytes(block46);
  private final static String block47 = "</td>\r\n                        <td class=\"column_header_large\">";
  private final static byte[] block47Bytes = getBytes(block47);
  private final static String block48 = "</td>\r\n                        <td class=\"column_header_large\">";
  private final static byte[] block48Bytes = getBytes(block48);
  private final static String block49 = "</td>\r\n                      </tr>\r\n" ;
  private final static byte[] block49Bytes = getBytes(block49);
  private final static String block50 = "\r\n                      <tr>\r\n                        <td align=\"center\">\r\n                          <input class=\"input_text\" type=text name=\"actionParamName\" value=\"";
  private final static byte[] block50Bytes = getBytes(block50);
  private final static String block51 = "\" size=20>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                        <select  class=\"text_small_black\" name=\"paramName\">\r\n\r\n";
  private final static byte[] block51Bytes = getBytes(block51);
  private final static String block52 = "\r\n                            <option selected value=\"";
  private final static byte[] block52Bytes = getBytes(block52);
  private final static String block53 = "\" > ";
  private final static byte[] block53Bytes = getBytes(block53);
  private final static String block54 = " </option>\r\n" ;
  private final static byte[] block54Bytes = getBytes(block54);
  private final static String block55 = "\r\n\r\n                            <option value=\"";
  private final static byte[] block55Bytes = getBytes(block55);
  private final static String block56 = "\" > ";
  private final static byte[] block56Bytes = getBytes(block56);
  private final static String block57 = " </option>\r\n" ;
  private final static byte[] block57Bytes = getBytes(block57);
  private final static String block58 = "\r\n                        </select>\r\n                        </td>\r\n                        <td align=\"center\">\r\n      <select  class=\"text_small_black\" name=\"actionOperationClass\">\r\n";
  private final static byte[] block58Bytes = getBytes(block58);
  private final static String block59 = "\r\n       <option selected value=\"";
  private final static byte[] block59Bytes = getBytes(block59);
  private final static String block60 = "\"> ";
  private final static byte[] block60Bytes = getBytes(block60);
  private final static String block61 = " </option>\r\n" ;
  private final static byte[] block61Bytes = getBytes(block61);
  private final static String block62 = "\r\n       <option value=\"";
  private final static byte[] block62Bytes = getBytes(block62);
  private final static String block63 = "\"> ";
  private final static byte[] block63Bytes = getBytes(block63);
  private final static String block64 = " </option>\r\n" ;
  private final static byte[] block64Bytes = getBytes(block64);
  private final static String block65 = "\r\n      </select>\r\n                        </td>\r\n                        <td align=\"center\"><a href=\"\" onclick=\"showGrouping(this, 0, document.actionParam.paramName.value)\" class=\"text_small_black\">";
  private final static byte[] block65Bytes = getBytes(block65);
  /**
   * Contains the hidden formAction field set to Finish, placed before the Next field in block68,
   * an order that decides which value _jspService reads.
   */
  private final static String block66 = "</a>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                    <BR>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Finish button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n        <input class=\"Button\" type=\"submit\" name=\"submitButon\" value=\"";
  private final static byte[] block66Bytes = getBytes(block66);
  private final static String block67 = "\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Link to go back to the previous step-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleAction.jsp\"  class=\"text_small_333333_bold\">\r\n                    ";
  private final static byte[] block67Bytes = getBytes(block67);
  /**
   * Carries a second hidden formAction field set to Next inside the same form as the Finish field.
   */
  private final static String block68 = "</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n" ;
  private final static byte[] block68Bytes = getBytes(block68);



/**
 * Handles each request in a fixed order: page head output, session user and sign-on checks, rule
 * lookup, form action handling, then the form body. Redirects return early, and any Throwable is
 * passed to the page context's exception handler.
 */
public void  _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag activeTag = null;
    Object page = this;
    // The page context gets an 8192-byte auto-flushing buffer and session support; the redirects
    // further down need the response still uncommitted, which holds because the head written
    // before them is far smaller than the buffer.
    PageContext pageContext =
      JspFactory.getDefaultFactory().getPageContext(this, request, response,
      null, true, 8192, true);
    // The type is set as a header here and again through setContentType inside the try, both
    // naming UTF-8, the encoding that hasEncodingChanged compares against.
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    
    JspWriter originalOut = out;  
    // Creates a session if none exists, because the SessionUser, UIUtility and RuleBean below are
    // read from and stored in it.
    HttpSession session = request.getSession(true);

    try{
      response.setContentType("text/html; charset=UTF-8");
      writeText(response, out, "<HTML>\r\n<HEAD>\r\n<!--  modified : Jordan for i18n changes 6/6/2005-->\r\n\r\n", block0Bytes);

        writeText(response, out, "\r\n", block1Bytes);
        
        
          writeText(response, out, "\r\n", block2Bytes);
          
          writeText(response, out, "\r\n", block3Bytes);
          
          writeText(response, out, "\r\n", block4Bytes);
          
        writeText(response, out, "\r\n", block5Bytes);
        
          writeText(response, out, "\r\n", block6Bytes);
          
          writeText(response, out, "\r\n", block7Bytes);
          
          writeText(response, out, "\r\n", block8Bytes);

      // localizer used for getting the messages to display
      oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);   
        
        writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block9Bytes);
        // rewriteURL returns a path inside the web application, so the context path is prefixed;
        // with context /app and a French sheet found, the link is /app/styles/fr/ccore_am.css.
        out.print(new StringBuffer().append(request.getContextPath())
.append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
        writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block10Bytes);
        out.print(new StringBuffer().append(request.getContextPath())
.append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
        writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block11Bytes);
        // I18NFunctions.js has no localized variants, so it is linked directly.
        out.print(new StringBuffer().append(request.getContextPath())
.append("/js/I18NFunctions.js").toString());
        writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block12Bytes);


      writeText(response, out, "\r\n\r\n", block13Bytes);
      // Must stay ahead of the first getParameter call in this method: the servlet API ignores a
      // request encoding set after parameters have been read, and the posted fields would then be
      // decoded in the default charset.
      request.setCharacterEncoding("UTF-8");
      writeText(response, out, "\r\n\r\n", block14Bytes);
      
        writeText(response, out, "\r\n", block15Bytes);
        
        writeText(response, out, "\r\n", block16Bytes);
        
        writeText(response, out, "\r\n", block17Bytes);
        
        writeText(response, out, "\r\n", block18Bytes);
        
        writeText(response, out, "\r\n", block19Bytes);
        
        writeText(response, out, "\r\n", block20Bytes);
        
        writeText(response, out, "\r\n", block21Bytes);
        
      SessionUser sessionUser = null;
      
      
      
      // Synchronizing on the session keeps two simultaneous requests from each creating a
      // SessionUser, where one would replace the other's object.
      synchronized(session) {
        
        if ((sessionUser = (SessionUser)session.getAttribute("sessionUser")) == null) {
          
          session.setAttribute("sessionUser", (java.lang.Object)(sessionUser = new SessionUser()));
        }
        }
        writeText(response, out, "\r\n", block22Bytes);

  ILogger iLOGGER=LogManager.getLogger("com.taldador.JSPErrors");	
  String sUser = sessionUser.getUserId();
  // equalsIgnoreCase lets TRUE or True enable sign-on as well; a non-numeric session timeout makes
  // parseInt throw, and that reaches the page exception handler at the end.
  boolean useSSO  = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  // The token attribute marks a session that already holds an access token; its absence decides
  // below whether a new sign-on session is created or a timeout is reported.
  String authToken = (String)session.getAttribute("token");
  //session timeout in minutes
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout")) ;
  
  // SSO is enabled but no authorized user is logged on
  if (useSSO && (request.getUserPrincipal() == null  || !request.isUserInRole("owsm_admin"))) {
   // With sign-on enabled, a request without a principal or outside the required role is refused
   // before any session state changes.
   iLOGGER.log(Level.INFO, "User not in role");
   throw new ServletException("No user is logged. Bad JSSO Configuration");
  } else if (sUser == null || sUser.equals("")) {
    // No user id is stored yet: with sign-on, a fresh token and user are set up from the request's
    // remote user; without sign-on a missing token is treated as an expired session, while a
    // present token lets the page continue.
    if (useSSO) {
     authToken = LoginBean.createSSOSession();
     if(authToken == null){
       iLOGGER.log(Level.INFO, "Error in SSO creation");
       throw new ServletException("Error creating SSO session");
     }   
      iLOGGER.log(Level.INFO, "New user session");
      session.setAttribute("token", (Object)authToken);
      // setMaxInactiveInterval takes seconds, so the configured minutes are multiplied by 60; a
      // timeout of 30 becomes 1800 seconds.
      session.setMaxInactiveInterval(60 * timeoutMin);   
      sessionUser.reset();
      // The access session is looked up by the token just created, binding the SessionUser to the
      // new sign-on session.
      AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(accessSession);
     } else if (authToken == null) {
     // session expired and auth token not present 
     	throw new SessionTimeoutException();
     }
  } else if (useSSO) {
    // A known user with sign-on but no stored token gets a new token and session timeout, without
    // touching the SessionUser itself.
    if (authToken == null) {
      authToken = LoginBean.createSSOSession();
      if(authToken == null){
        iLOGGER.log(Level.INFO, "error creating sso session");
        throw new ServletException("Error creating SSO session");
      }
      session.setAttribute("token", (Object)authToken);
      session.setMaxInactiveInterval(60 * timeoutMin);
    }
  // User is currently logged and SSO session still active, but identity now different
    if (!sUser.equals(request.getRemoteUser())) {
      // The signed-on identity differs from the stored user id, so the SessionUser is reset and
      // rebound to the token and the request's remote user, and the page acts as the user the
      // request was authenticated as.
      iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	    sessionUser.setUserId(request.getRemoteUser());
	    sessionUser.setAccessSession(accessSession);
	}	
  }
        writeText(response, out, "\r\n", block23Bytes);
        
        writeText(response, out, "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n", block24Bytes);
      UIUtility utilityBean = null;

      // Same create-once pattern as sessionUser; the UIUtility kept in the session supplies the
      // list of available operations further down.
      synchronized(session) {
        if ((utilityBean = (UIUtility)session.getAttribute("utilityBean")) == null) {
          session.setAttribute("utilityBean", (java.lang.Object)(utilityBean = new UIUtility()));
        }
      }
      
        writeText(response, out, "\r\n", block25Bytes);
        
        writeText(response, out, "\r\n", block26Bytes);
        
      // The RuleBean kept in the session carries the rule being edited from page to page, along
      // with the names of the existing rules.
      RuleBean ruleBean = RuleBean.getSessionInstance(session);

      Rule rule = ruleBean.getRule();

      // Without a rule there is nothing to edit; the return is needed because everything after
      // this dereferences rule.
      if(rule == null)
      {
        // No rule in the session, so send redirect to the main rule page
        response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/bizcockpit/ruleMain.jsp"));
        return;
      }

      // This page's form carries two hidden formAction fields, Finish before Next; browsers submit
      // fields in document order and getParameter returns the first value, so a post of this form
      // arrives as Finish. Next is handled when it is the first value sent.
      String action = request.getParameter("formAction");

      // With no formAction, or one that is neither Next nor Finish, nothing is stored and the form
      // is simply shown.
      if(action != null)
      {
        if(action.equals("Next"))
        {
          // If the action class has changed, clear the existing action params
          // and start with a single empty entry.

          String actionClass = request.getParameter("actionClass");
          // Keeps the existing settings when the same action class is posted again, and after a
          // change leaves exactly one empty action parameter, which the get(0) calls below depend
          // on.
          if(!rule.getActionClassName().equals(actionClass))
          {
            rule.clearActionParams();
            rule.addActionParam(new RuleActionParam());
            rule.setActionClassName(actionClass);
          }
        }
        else if(action.equals("Finish"))
        {
          // store the info from the params page in the rule and go to the save page
           // The first entry will contain the required info.
          RuleActionParam actionParam = (RuleActionParam)rule.getActionParams().get(0);
          // The posted fields map onto the first action parameter: actionParamName is the label,
          // actionOperationClass the operation, and paramName the chosen rule parameter name.
          actionParam.setName(request.getParameter("actionParamName"));
          actionParam.setOperationClassName(request.getParameter("actionOperationClass"));
          actionParam.setOperationParam(request.getParameter("paramName"));
          String drillDownUrl = request.getParameter("drillDownUrl");
          // A blank or missing choice clears the drill-down; otherwise the rule name is wrapped as
          // a report link, so Sales becomes ReportServer?rule=Sales, which the display code strips
          // again.
          if(drillDownUrl != null && drillDownUrl.trim().length() != 0)
           rule.setDrillDownURL("ReportServer?rule=" + drillDownUrl);
          else
            rule.setDrillDownURL("");

          // The title is stored as posted, without trimming; a missing field stores null, since
          // getParameter returns null then.
          rule.setReportTitle(request.getParameter("reportTitle"));

          // The return is required because the response has been redirected and the form must not
          // be written after it.
          response.sendRedirect(I18NM.encodeURL("ruleSave.jsp"));
          return;
        }
      }

 // Each row pairs an operation class name at index 0, used as the option value, with a display
 // name at index 1, which becomes a message key.
 String operationMap[][] = utilityBean.getAvailableOperations();
      List paramList = rule.getParamList();
      // Collects the rule's parameter names in list order; they become the choices of the value
      // select.
      String params[] = new String[paramList.size()];
      for(int j = 0; j < paramList.size(); j++)
      {
        RuleParam rParam = (RuleParam)paramList.get(j);
        params[j] = rParam.getName();
      }

      // The get(0) that follows requires at least one action parameter; the Next branch supplies
      // one when the class changes, and an empty list would throw into the page exception handler.
      List actionParams = rule.getActionParams();

      // Only the first action param is used.
      RuleActionParam actionParam = (RuleActionParam)actionParams.get(0);

      
        writeText(response, out, "\r\n\r\n<TITLE> ", block27Bytes);
        out.print(I18NM.getMessage("MSG_OWSM_CORE_NERVE_RULE_BUILDER"));
        writeText(response, out, " </TITLE>\r\n<SCRIPT langauage='JavaScript'>\r\nfunction showGrouping(link, paramIndex, paramName) {\r\n  groupingWindow=window.open(\"\", \"groupingWindow\",\r\n       \"toolbar=no,location=no,directories=no,status=no,menubar=no,resizable=yes,width=600,height=300\")\r\n  link.href=\"ruleParamGroup.jsp?action=Show&actionParam=\" + paramIndex + \"&paramName=\" + paramName\r\n  link.target=\"groupingWindow\"\r\n  groupingWindow.focus();\r\n\r\n}\r\n</SCRIPT>\r\n\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n<form method=\"POST\" name=\"actionParam\" action=\"pieGraphParam.jsp\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"733\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">Rules</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('", block28Bytes);
        out.print(request.getContextPath());
        writeText(response, out, "/help/BAHelp.jsp?cid=AddNewRule5','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ", block29Bytes);
        out.print(I18NM.getMessage("MSG_HELP"));
        writeText(response, out, "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin Table for sibtitle and progress indicator-->\r\n              <table width=\"670\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">", block30Bytes);
        out.print(I18NM.getMessage("MSG_SPECIFY_REPORT_DATA_FOR_RULE_"));
        writeText(response, out, "&nbsp;", block31Bytes);
        // The rule name comes from session data, so it goes through escapeHtml before it is placed
        // in the page.
        out.print(escapeHtml(rule.getName()));
        writeText(response, out, "<BR>\r\n                  </td>\r\n                  <td align=\"right\">&nbsp; </td>\r\n                  <td align=\"right\" class=\"text_small_333333_bold\">", block32Bytes);
        out.print(I18NM.getMessage("MSG_STEP_5_OF_5"));
        writeText(response, out, "</td>\r\n                </tr>\r\n              </table>\r\n<!--Begin Table for Data Elements-->\r\n              <table width=\"500\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                <tr>\r\n                  <td  class=\"table_header\"> ", block33Bytes);
        out.print(I18NM.getMessage("LABELS_PIE_GRAPH_REPORT_"));
        writeText(response, out, "</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n<!--Nested table for report title and drill-down rule-->\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\" width=110> ", block34Bytes);
        out.print(I18NM.getMessage("LABELS_REPORT_TITLE_"));
        writeText(response, out, "</td>\r\n                        <td>\r\n                          <input type=\"text\" name=\"reportTitle\" value=\"", block35Bytes);
        // Escaping lets a title containing quotes sit inside the value attribute; a null title
        // prints as the word null because of String.valueOf.
        out.print(escapeHtml(rule.getReportTitle()));
        writeText(response, out, "\" size='30' class=\"input_text\">\r\n                        </td>\r\n                      </tr>\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">", block36Bytes);
        out.print(I18NM.getMessage("LABELS_DRILL_DOWN_RULE_"));
        writeText(response, out, "</td>\r\n                        <td>\r\n      <select  class=\"text_small_black\" name=\"drillDownUrl\">\r\n        <option selected value=\"\"> ", block37Bytes);
        out.print(I18NM.getMessage("LABELS_SELECT_ONE"));
        writeText(response, out, " </option>\r\n", block38Bytes);

String ruleNames[] = ruleBean.getExistingRuleNames();
      // An empty string means no drill-down rule is set, and then no rule name can match it.
      String drillDownUrl = rule.getDrillDownURL();

      // The stored drill-down has the form ReportServer?rule=name, so removing that 18-character
      // prefix recovers the rule name to match against the options; ReportServer?rule=Sales gives
      // Sales.
      if(drillDownUrl.length() != 0)
        drillDownUrl = drillDownUrl.substring("ReportServer?rule=".length());

      // Lists every existing rule except those whose name starts with an underscore, marking the
      // one equal to the stored drill-down name as selected.
      for(int i = 0; i < ruleNames.length; i++)
      {
        // skip the system rules, whose names start with an underscore
        if(ruleNames[i].charAt(0) == '_')
          continue;
          
        if(ruleNames[i].equals(drillDownUrl))
        {
          
            writeText(response, out, "\r\n       <option selected value=\"", block39Bytes);
            out.print(escapeHtml(ruleNames[i]));
            writeText(response, out, "\"> ", block40Bytes);
            out.print(escapeHtml(ruleNames[i]));
            writeText(response, out, " </option>\r\n", block41Bytes);
        }
        else
        {
          
            writeText(response, out, "\r\n       <option value=\"", block42Bytes);
            out.print(escapeHtml(ruleNames[i]));
            writeText(response, out, "\"> ", block43Bytes);
            out.print(escapeHtml(ruleNames[i]));
            writeText(response, out, " </option>\r\n", block44Bytes);
        }
      }

      
        writeText(response, out, "\r\n      </select>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                  </td>\r\n                </tr>\r\n                <tr>\r\n                  <td align=\"center\"><BR>\r\n<!--Nested table for data elements-->\r\n                    <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"96%\">\r\n                      <tr>\r\n                        <td class=\"column_header_large\" width=\"150\">", block45Bytes);
        out.print(I18NM.getMessage("LABELS_LABEL"));
        writeText(response, out, "</td>\r\n                        <td class=\"column_header_large\">", block46Bytes);
        out.print(I18NM.getMessage("LABELS_VALUE"));
        writeText(response, out, "</td>\r\n                        <td class=\"column_header_large\">", block47Bytes);
        out.print(I18NM.getMessage("LABELS_OPERATION"));
        writeText(response, out, "</td>\r\n                        <td class=\"column_header_large\">", block48Bytes);
        out.print(I18NM.getMessage("LABELS_ADVANCED"));
        writeText(response, out, "</td>\r\n                      </tr>\r\n", block49Bytes);

    // The data grid contains label, value and operation columns.
      // Only the first action param in the list is shown.

      String actionParamName = actionParam.getName();

      // A blank label is replaced before display, so the field is pre-filled and a Finish without
      // edits stores this default.
      if(actionParamName == null || actionParamName.trim().length() == 0)
        actionParamName = "pie data"; // default label when none is set
        
      // Either value can be null on a fresh action parameter; then no option matches, nothing is
      // marked selected, and the browser shows the first option as chosen.
      String paramName = actionParam.getOperationParam();
      String opClass = actionParam.getOperationClassName();

      
        writeText(response, out, "\r\n                      <tr>\r\n                        <td align=\"center\">\r\n                          <input class=\"input_text\" type=text name=\"actionParamName\" value=\"", block50Bytes);
        out.print(escapeHtml(actionParamName));
        writeText(response, out, "\" size=20>\r\n                        </td>\r\n                        <td align=\"center\">\r\n                        <select  class=\"text_small_black\" name=\"paramName\">\r\n\r\n", block51Bytes);
// Option value and label are both the escaped parameter name, and the option equal to the stored
// operation parameter is pre-selected.
for(int i = 0; i < params.length; i++)
        {
          if(params[i].equals(paramName))
          {
            
              writeText(response, out, "\r\n                            <option selected value=\"", block52Bytes);
                out.print(escapeHtml(params[i]));
                writeText(response, out, "\" > ", block53Bytes);
                out.print(escapeHtml(params[i]));
                writeText(response, out, " </option>\r\n", block54Bytes);
          }
          else
          {
            
              writeText(response, out, "\r\n\r\n                            <option value=\"", block55Bytes);
                out.print(escapeHtml(params[i]));
                writeText(response, out, "\" > ", block56Bytes);
                out.print(escapeHtml(params[i]));
                writeText(response, out, " </option>\r\n", block57Bytes);
          }
        }

        
        writeText(response, out, "\r\n                        </select>\r\n                        </td>\r\n                        <td align=\"center\">\r\n      <select  class=\"text_small_black\" name=\"actionOperationClass\">\r\n", block58Bytes);
// Option values are operation class names, and labels are localized through
// getGlobalizedOperationString, so a display name max is looked up under
// LABELS_UIUTILITY_OPERATIONS_MAX.
for(int i = 0; i < operationMap.length; i++)
        {
          if(operationMap[i][0].equals(opClass))
          {
            
              writeText(response, out, "\r\n       <option selected value=\"", block59Bytes);
            out.print(operationMap[i][0]);
            writeText(response, out, "\"> ", block60Bytes);
            out.print(I18NM.getMessage(getGlobalizedOperationString(operationMap[i][1])));
            writeText(response, out, " </option>\r\n", block61Bytes);
          }
          else
          {
            
              writeText(response, out, "\r\n       <option value=\"", block62Bytes);
            out.print(operationMap[i][0]);
            writeText(response, out, "\"> ", block63Bytes);
            out.print(I18NM.getMessage(getGlobalizedOperationString(operationMap[i][1])));
            writeText(response, out, " </option>\r\n", block64Bytes);
          }
        }

        
        // The Grouping link passes index 0, matching the single action parameter shown, together
        // with the name currently chosen in the paramName select.
        writeText(response, out, "\r\n      </select>\r\n                        </td>\r\n                        <td align=\"center\"><a href=\"\" onclick=\"showGrouping(this, 0, document.actionParam.paramName.value)\" class=\"text_small_black\">", block65Bytes);
        out.print(I18NM.getMessage("LABELS_GROUPING"));
        writeText(response, out, "</a>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n<!--End nested table-->\r\n                    <BR>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Finish button-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n        <input type=\"hidden\" name=\"formAction\" value=\"Finish\">\r\n        <input class=\"Button\" type=\"submit\" name=\"submitButon\" value=\"", block66Bytes);
        out.print(I18NM.getMessage("BTN_FINISH"));
        writeText(response, out, "\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n<!--Link to go back to the previous step-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\" height=\"30\"><a href=\"ruleAction.jsp\"  class=\"text_small_333333_bold\">\r\n                    ", block67Bytes);
        out.print(I18NM.getMessage("MSG_GO_BACK_TO_PREV_STEP"));
        writeText(response, out, "</a>\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"Next\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n", block68Bytes);

      

    } catch (Throwable pageException){
      // Pops nested body writers until out is back to the page's own writer, so the exception
      // handler writes to the real response.
      for(; (out != null) && (out != originalOut); out = pageContext.popBody()) {;}
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(pageException);
    }
 }
}
