/*
 * Renders the page that lists rule results. It writes fixed HTML fragments mixed with localized
 * text, picks locale-specific stylesheet and message-catalog paths, checks or sets up the user's
 * session and SSO login, and then emits one table row for each rule name held by the session's
 * RuleBean. Each fixed fragment is kept both as a String and as its UTF-8 bytes, so _writeText can
 * send the bytes directly while the response is still UTF-8. The login checks run before the rule
 * listing; an exception thrown there goes to the page-exception handler, and the listing is never
 * written. Of the helpers above _isStale, _jspService calls only rewriteURL and getMsgCatalogURL.
 */
package com.taldador.coresv._bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;

import javax.servlet.ServletException;

/**
 * WebLogic JSP to Servlet Compiler.
 * Version   : 8.1.3.0
 * Source    : /bizcockpit/listRuleResults.jsp
 */
@SuppressWarnings("all")
public final class __listRuleResults extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    //JSP Date Formatting Methods
	String format_DateTime(java.util.Date d, int s, oracle.i18n.servlet.Localizer l) {
	 
	 oracle.i18n.text.OraDateFormat fmt = null;
	 // A new locale-aware formatter is built on every call from style s and the Localizer's
	 // locale, then applied to d; nothing is cached between calls.
	 fmt = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(s, l.getLocale());
	 return fmt.format(d);
  }

    public java.lang.String format(java.lang.String compMsg, java.lang.Object[] args){
        // MessageFormat treats a single quote as the start of a quoted section, so an apostrophe
        // in a message would swallow the placeholders after it. Quotes are masked as &apos; before
        // formatting and restored afterwards. For example, "Don't {0}" with {"go"} gives "Don't
        // go".
        String compEnt = compMsg.replaceAll("'", "&apos;");
		String suData = (new java.text.MessageFormat(compEnt)).format(args);
        suData = suData.replaceAll("&apos;", "'");
        return suData;
    }

    /**
     * Tries locale subdirectories next to the file, from the most to the least specific, and
     * returns the first one the web application actually contains; otherwise it returns fileName
     * unchanged.
     */
    java.lang.String rewriteURL(java.lang.String fileName, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext application){
			
		try{
			java.util.Locale locale =  request.getLocale();
				
			java.io.File f = new java.io.File(fileName);
			String name = f.getName();
			// getParentFile() is null when fileName has no directory part, as in "style.css"; the
			// exception this causes is caught below and the name is returned as given.
			String parent = f.getParentFile().getPath();
				
			// replace('\\', '/') turns separators that java.io.File may produce into URL slashes.
			// With locale en_US, "/styles/ccore_am.css" becomes "/styles/en_US/ccore_am.css".
			String langFullPath = (new java.lang.String((new StringBuffer(parent)).append("/").append(locale.toString()).append("/").append(name).toString())).replace('\\', '/');
			
			// A non-null stream means the resource exists in the web application, so this
			// candidate wins and the later, less specific ones are not tried.
			if ( ( application.getResourceAsStream(langFullPath) ) != null ) {
				return langFullPath;	
			}
				
			// Built from language and country only, so it differs from the first candidate only
			// when the locale has a variant; for en_US it repeats the same path.
			String langCountryVarPath =  (new java.lang.String((new StringBuffer(parent)).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString())).replace('\\', '/');
			if ( ( application.getResourceAsStream(langCountryVarPath) ) != null )	{
				return langCountryVarPath;
			}
				
			// Language-only fallback, for example "/styles/en/ccore_am.css".
			String   	langPath =  (new java.lang.String((new StringBuffer(parent)).append("/").append(locale.getLanguage()).append("/").append(name).toString())).replace('\\', '/');
				if ( ( application.getResourceAsStream(langPath) ) != null )	{
				return langPath;
			}
			
			return fileName;
				
			}
			 catch(Exception e){
				 // Any failure while building or probing paths degrades to the unlocalized path
				 // rather than breaking the page.
				 return fileName;
			}
    }


	/**
	 * Uses the same order of fallbacks as rewriteURL, but inserts the locale into the file name
	 * before its extension instead of adding a directory.
	 */
	java.lang.String getMsgCatalogURL(java.lang.String fileName, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext application){
		
			try
			{
				
				java.util.Locale locale =  request.getLocale();
				
				
				java.io.File f = new java.io.File(fileName);
				String name = f.getName();
				String parent = f.getParentFile().getPath();
				
				// Splits at the last dot: "messageCatalog.js" gives n1 "messageCatalog" and n2
				// "js". A name with no dot makes lastIndexOf return -1, substring(0, -1) throws,
				// and the catch returns fileName.
				String n1 = (name.substring(0,name.lastIndexOf('.')));
				String n2 = (name.substring(name.lastIndexOf('.')+1,name.length()));
				
				// For en_US this yields "/js/messageCatalog_en_US.js".
				String langFullPath = (new java.lang.String((new StringBuffer(parent)).append("/").append(n1).append("_").append(locale.toString()).append(".").append(n2).toString())).replace('\\', '/');
				if ( ( application.getResourceAsStream(langFullPath) ) != null ) {
					return langFullPath;	
			     }
						
				String langCountryVarPath =  (new java.lang.String((new StringBuffer(parent)).append("/").append(n1).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(n2).toString())).replace('\\', '/');
				if ( ( application.getResourceAsStream(langCountryVarPath) ) != null )	{
					return langCountryVarPath;
				}
				
				// Language-only candidate, for example "/js/messageCatalog_en.js".
				String   	langPath =  (new java.lang.String((new StringBuffer(parent)).append("/").append(n1).append("_").append(locale.getLanguage()).append(".").append(n2).toString())).replace('\\', '/');
				if ( ( application.getResourceAsStream(langPath) ) != null )	{
					return langPath;
				}
				return fileName;
				
			}
			catch(Exception e){
				 return fileName;
			}
	    }
	

	/**
	 * Given a inputstring and a localization handler will return the tranlated String
	 * @param s  - This is the input String
	 */
	 final java.lang.String createGlobalizedMessage(java.lang.String s,  oracle.i18n.servlet.Localizer handler) {
		 // The default prefix gives keys such as "MSG_HELP" for the input "help".
		 return createGlobalizedMessage(s, "MSG_", handler);
	 }

	/**
	 * Given a inputstring and a localization handler will return the tranlated String
	 * @param s  - This is the input String
	 * @param pfx  - This is the input prefix
	 */
	 final java.lang.String createGlobalizedMessage(java.lang.String s, java.lang.String pfx, oracle.i18n.servlet.Localizer handler) {
		
		try {
		//upper case keys follow the application message convention
			String key = (new StringBuffer()).append(pfx).append(s.replace(' ', '_').toUpperCase()).toString();
			return	handler.getMessage(key);
		}		 
	   catch(Exception e) {
	       // Any exception, including one caused by a null s, falls back to the untranslated
	       // input.
	       return s;
		   }
	   }

	/**
	 * Checks a string to split it into the name of the step and the integer suffix if any
	 * Used to assist looking up globalized step names
	 * @param s  - This is the input stringz
	 */
	 final java.lang.String[] splitStepName( java.lang.String s ) {
         // Scans back from the last character over the run of trailing digits. For "Approve12"
         // (length 9), pos starts at 8 and stops at 6 ('e'), giving {"Approve", "12"}. A name that
         // does not end in a digit returns null, so callers treat it as unnumbered.
         int pos = s.length() - 1;
		 if ( ! Character.isDigit( s.charAt( pos ) ) )
  		 	return null;
		 while ( Character.isDigit( s.charAt( pos ) ) && pos >= 0 ) {
			pos--;
		 }
		 String splits[] = new String [ 2 ];
  		 splits[ 0 ] = s.substring( 0, pos + 1 );
		 splits[ 1 ] = s.substring( pos + 1 );
		 return splits;
	 }

	/**
	 * Looks up a globalized step name.  The name of the step corresponds to a
	 * globalized message "MSG_STEP_NAME_XXX" where XXX is the name of the step.
	 * The name can also have a number (suffix) at the end, which is appended
	 * unchanged to the globalized name.
	 * @param s  - This is the input String
	 */
	 final java.lang.String getGlobalizedStepName(java.lang.String s, oracle.i18n.servlet.Localizer handler) {
		
		try {
			// For "Approve12" the key looked up is "MSG_STEP_NAME_APPROVE" and "12" is appended to
			// the translated text. If that lookup throws, createGlobalizedMessage returns
			// "Approve", so the result is still "Approve12".
			java.lang.String splits[] = splitStepName( s );
			if ( splits != null ) {
  			   return (new StringBuffer()).append( createGlobalizedMessage( splits[ 0 ], "MSG_STEP_NAME_", handler ) ).append( splits[ 1 ] ).toString();
			}
			return createGlobalizedMessage(s, "MSG_STEP_NAME_", handler);
		}		 
	   catch(Exception e) {
	       // Exceptions from splitStepName, for example on an empty string where charAt(-1)
	       // throws, end here and return s unchanged.
	       return s;
		   }
	   }




	/* Return true if this JSP or an included JSP is stale */
    public boolean _isStale() {

	// The servlet context is cast to StaleChecker, so this method relies on the container's
	// context implementing that interface.
	weblogic.servlet.jsp.StaleChecker sci =
	    (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
	
	java.io.File f = null;
	long lastModWhenBuilt = 0L;


        // Have we been modified?
	if (sci.isResourceStale("/bizcockpit/listRuleResults.jsp", 1181761691153L, "8.1.3.0", "GMT-08:00"))
	    return true;

	// Each included resource is checked against its own recorded modification time. The first
	// stale one returns true and ends the checks, so the page counts as stale if any one of the
	// three has changed.
	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
	    return true;

	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
	    return true;

	return false;
    }
	
	/* Return true if this JSP or an included JSP is stale */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {

	
	// Runs the same three checks as _isStale, but takes the checker as a parameter, so no servlet
	// instance or config is needed.
	java.io.File f = null;
	long lastModWhenBuilt = 0L;


        // Have we been modified?
	if (sci.isResourceStale("/bizcockpit/listRuleResults.jsp", 1181761691153L, "8.1.3.0", "GMT-08:00"))
	    return true;

	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
	    return true;

	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
	    return true;

	return false;
    }

    // Write text to the output.  If possible, write UTF-8 encoded bytes
    // directly to the underlying stream.
    private static void _writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String text, byte[] utf8)
        throws java.io.IOException {
        // The byte path is used only when every fragment encoded successfully and the response
        // charset is still exactly "UTF-8". Otherwise the JspWriter encodes the text itself, so
        // pre-encoded bytes never go out under a different charset.
        if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
            ((weblogic.servlet.jsp.ByteWriter)out).write(utf8, text);
        } else {
            out.print(text);
        }
    }
    
    private static boolean _hasEncodingChanged(javax.servlet.ServletResponse rsp) {
	// String.equals is case-sensitive, so a charset reported as "utf-8" counts as changed and
	// sends output through out.print.
	if ("UTF-8".equals(rsp.getCharacterEncoding()) 
		) 
	    return false;
        else
	    return true;
    }

    /**
     * Static initializers run top to bottom, so this field is set to true before any _getBytes
     * call below can clear it. Moving it after the byte-array fields would overwrite a recorded
     * failure with true.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

    /**
     * Fixed HTML fragments that _jspService writes in numeric order. Each is paired with a
     * ...Bytes array that holds its UTF-8 encoding, computed once when the class loads.
     */
    private static final String _wl_block0 ="<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Sample for i18n changes 6/6/2005-->\r\n\r\n";
    private static byte[] _getBytes(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException u) {
            // Clearing the flag turns off byte output for all fragments. The null returned here is
            // therefore never written, because _writeText checks the flag before using any byte
            // array.
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }
    private final static byte[] _wl_block0Bytes = _getBytes(_wl_block0);

    private static final String  _wl_block1 ="\r\n";
    private final static byte[] _wl_block1Bytes = _getBytes(_wl_block1);


private static final String  _wl_block2 ="\r\n";
    private final static byte[] _wl_block2Bytes = _getBytes(_wl_block2);

    private static final String  _wl_block3 ="\r\n";
    private final static byte[] _wl_block3Bytes = _getBytes(_wl_block3);

 private static final String  _wl_block4 ="\r\n";
    private final static byte[] _wl_block4Bytes = _getBytes(_wl_block4);

    private static final String  _wl_block5 ="\r\n";
    private final static byte[] _wl_block5Bytes = _getBytes(_wl_block5);
    private static final String  _wl_block6 ="\r\n";
    private final static byte[] _wl_block6Bytes = _getBytes(_wl_block6);
    private static final String  _wl_block7 ="\r\n";
    private final static byte[] _wl_block7Bytes = _getBytes(_wl_block7);
    private static final String  _wl_block8 ="\r\n";
    private final static byte[] _wl_block8Bytes = _getBytes(_wl_block8);

    /**
     * Ends inside the href attribute: _jspService prints the resolved stylesheet URL right after
     * it, and _wl_block10 closes the quote.
     */
    private static final String  _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private final static byte[] _wl_block9Bytes = _getBytes(_wl_block9);



    /**
     * Likewise ends inside a script src attribute, which is filled with the localized
     * message-catalog path.
     */
    private static final String  _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private final static byte[] _wl_block10Bytes = _getBytes(_wl_block10);

private static final String  _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private final static byte[] _wl_block11Bytes = _getBytes(_wl_block11);

private static final String  _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private final static byte[] _wl_block12Bytes = _getBytes(_wl_block12);

    private static final String  _wl_block13 ="\r\n\r\n";
    private final static byte[] _wl_block13Bytes = _getBytes(_wl_block13);
    private static final String  _wl_block14 ="\r\n\r\n";
    private final static byte[] _wl_block14Bytes = _getBytes(_wl_block14);
	
    private static final String  _wl_block15 ="\r\n\r\n";
    private final static byte[] _wl_block15Bytes = _getBytes(_wl_block15);
	
    private static final String  _wl_block16 ="\r\n";
    private final static byte[] _wl_block16Bytes = _getBytes(_wl_block16);
	
	
	private static final String  _wl_block17 ="\r\n";
    private final static byte[] _wl_block17Bytes = _getBytes(_wl_block17);
    private static final String  _wl_block18 ="\r\n";
    private final static byte[] _wl_block18Bytes = _getBytes(_wl_block18);
    private static final String  _wl_block19 ="\r\n";
    private final static byte[] _wl_block19Bytes = _getBytes(_wl_block19);

	private static final String  _wl_block20 ="\r\n";
    private final static byte[] _wl_block20Bytes = _getBytes(_wl_block20);
	private static final String  _wl_block21 ="\r\n";
    private final static byte[] _wl_block21Bytes = _getBytes(_wl_block21);
	private static final String  _wl_block22 ="\r\n";
    private final static byte[] _wl_block22Bytes = _getBytes(_wl_block22);
	private static final String  _wl_block23 ="\r\n";
    private final static byte[] _wl_block23Bytes = _getBytes(_wl_block23);
    private static final String  _wl_block24 ="\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
    private final static byte[] _wl_block24Bytes = _getBytes(_wl_block24);

    
    private static final String  _wl_block25 ="\r\n<title>\r\n";
    private final static byte[] _wl_block25Bytes = _getBytes(_wl_block25);

    /**
     * Opens the page body, the bordered layout table and a POST form, and ends inside the headline
     * cell where the localized page title is printed.
     */
    private static final String  _wl_block26 ="\r\n</title>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\"><form action=\"DocTypeGenerator.jsp\" method=\"POST\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private final static byte[] _wl_block26Bytes = _getBytes(_wl_block26);

    /**
     * Ends inside the openBrWindow call; the context path printed next is followed by _wl_block28,
     * which completes the help-window URL.
     */
    private static final String  _wl_block27 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
    private final static byte[] _wl_block27Bytes = _getBytes(_wl_block27);

    private static final String  _wl_block28 ="/help/BAHelp.jsp?cid=MyReports','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private final static byte[] _wl_block28Bytes = _getBytes(_wl_block28);

    private static final String  _wl_block29 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <BR><DIV class=\"text_small_333333_bold\">";
    private final static byte[] _wl_block29Bytes = _getBytes(_wl_block29);
    private static final String  _wl_block30 ="</DIV></BR>\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\">";
    private final static byte[] _wl_block30Bytes = _getBytes(_wl_block30);

    /**
     * Ends in the first header cell of the report table, which receives the localized rule-name
     * label.
     */
    private static final String  _wl_block31 ="</td>\r\n                </tr>\r\n              </table>\r\n              <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n                          <td width=\"35%\" class=\"table_header\">";
    private final static byte[] _wl_block31Bytes = _getBytes(_wl_block31);

    private static final String  _wl_block32 ="</td>\r\n                  <td class=\"table_header\">";
    private final static byte[] _wl_block32Bytes = _getBytes(_wl_block32);

private static final String  _wl_block33 ="</td>\r\n        </tr>\r\n";
    private final static byte[] _wl_block33Bytes = _getBytes(_wl_block33);

/**
 * Fragments 34 to 39 are written once for each listed rule, with the rule name and two link URLs
 * and labels printed between them.
 */
private static final String  _wl_block34 ="\r\n     <tr bgcolor=\"#FFFFFF\">\r\n       <td class=\"text_small_black\">\r\n         ";
    private final static byte[] _wl_block34Bytes = _getBytes(_wl_block34);

private static final String  _wl_block35 ="</td>\r\n       <td class=\"text_small_black\">\r\n                                <table cellpadding=\"3\" cellspacing=\"0\" border=\"0\">\r\n                      <tr>\r\n                                            <td width=\"110\"><a href=\"";
    private final static byte[] _wl_block35Bytes = _getBytes(_wl_block35);

private static final String  _wl_block36 ="\" class=\"text_small_black\">";
    private final static byte[] _wl_block36Bytes = _getBytes(_wl_block36);

private static final String  _wl_block37 ="</a></td>\r\n\t\t\t  \t\t    <td class=\"text_small_black\"><a href=\"";
    private final static byte[] _wl_block37Bytes = _getBytes(_wl_block37);

private static final String  _wl_block38 ="\">";
    private final static byte[] _wl_block38Bytes = _getBytes(_wl_block38);

private static final String  _wl_block39 ="</a></td>\r\n                                </tr>\r\n                        </table>\r\n       </td>\r\n     </tr>\r\n";
    private final static byte[] _wl_block39Bytes = _getBytes(_wl_block39);

/**
 * Closes the report table, the border layout, the form and the document; it is written once, after
 * the loop.
 */
private static final String  _wl_block40 ="\r\n</table>\r\n              <!--End Table for reports-->\r\n              <BR>\r\n</td>\r\n<td width=\"15\">&nbsp;</td>\r\n</tr>\r\n</table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr></form>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";
    private final static byte[] _wl_block40Bytes = _getBytes(_wl_block40);


    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	throws java.io.IOException, javax.servlet.ServletException{
	javax.servlet.ServletConfig config          = getServletConfig();
	javax.servlet.ServletContext application   = config.getServletContext();
	javax.servlet.jsp.tagext.Tag _activeTag        = null;
	Object page                 = this;
	javax.servlet.jsp.JspWriter _originalOut          = null;
	// Creates a page context with an 8192-byte buffer that flushes automatically and takes part in
	// the session; out below writes into that buffer.
	javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
	response.setHeader("Content-Type", "text/html; charset=UTF-8");
	javax.servlet.jsp.JspWriter out = pageContext.getOut();
	_originalOut = out;
	 // getSession(true) creates a session when none exists, so the session is never null for the
	 // code below.
	 javax.servlet.http.HttpSession session = request.getSession(true);
	try {

	response.setContentType("text/html; charset=UTF-8");
_writeText(response, out,_wl_block0,_wl_block0Bytes);
_writeText(response, out,_wl_block1,_wl_block1Bytes);    
_writeText(response, out,_wl_block2,_wl_block2Bytes);   
_writeText(response, out,_wl_block3,_wl_block3Bytes);    
_writeText(response, out,_wl_block4,_wl_block4Bytes);     
_writeText(response, out,_wl_block5,_wl_block5Bytes);    
_writeText(response, out,_wl_block6,_wl_block6Bytes);    
_writeText(response, out,_wl_block7,_wl_block7Bytes);    
_writeText(response, out,_wl_block8,_wl_block8Bytes);    
     // This Localizer supplies every translated string and encoded URL printed below.
     oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
_writeText(response, out,_wl_block9,_wl_block9Bytes);
	// The context path is prepended because rewriteURL returns a path relative to the web
	// application, not a full URL.
	out.print( (request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application))  );
_writeText(response, out,_wl_block10,_wl_block10Bytes);
	out.print( (request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request, application))  );   
_writeText(response, out,_wl_block11,_wl_block11Bytes);
	out.print( (request.getContextPath() + "/js/I18NFunctions.js")  );
_writeText(response, out,_wl_block12,_wl_block12Bytes);

_writeText(response, out,_wl_block13,_wl_block13Bytes);

    // Under the servlet API this affects only request parameters read after the call.
    request.setCharacterEncoding("UTF-8");

_writeText(response, out,_wl_block14,_wl_block14Bytes);   
_writeText(response, out,_wl_block15,_wl_block15Bytes);    

_writeText(response, out,_wl_block16,_wl_block16Bytes);    
_writeText(response, out,_wl_block17,_wl_block17Bytes);    
_writeText(response, out,_wl_block18,_wl_block18Bytes);    
_writeText(response, out,_wl_block19,_wl_block19Bytes);    
_writeText(response, out,_wl_block20,_wl_block20Bytes);    

_writeText(response, out,_wl_block21,_wl_block21Bytes);    
	SessionUser sessionUser = null;
	// Double-checked creation: the unsynchronized read covers the common case, and the second read
	// under the session lock stops two concurrent requests from each storing their own
	// SessionUser.
	sessionUser = (SessionUser)session.getAttribute("sessionUser");
	if (sessionUser == null )
	{
		synchronized (session)
		{
			sessionUser = (SessionUser)session.getAttribute("sessionUser");

			if (sessionUser == null)
			{
				sessionUser = new SessionUser();
				session.setAttribute("sessionUser", sessionUser);
			}
		}
	}	

_writeText(response, out,_wl_block22,_wl_block22Bytes);

 ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
 String sUser = sessionUser.getUserId();
 // Both settings are read from server configuration on every request; a non-numeric timeout value
 // makes parseInt throw, and the outer catch hands that to the page-exception handler.
 boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
 String token = (String) session.getAttribute("token");
 int tout = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    
   // With SSO on, the request must carry an authenticated principal in the "owsm_admin" role;
   // otherwise the page fails before any other branch runs.
   if ( useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) )
   {
   		iLOGGER.log(Level.INFO, "User not in role");
   
  		throw new ServletException("No user is logged. Bad JSSO Configuration");
   }
   else if (sUser != null && !sUser.equals(""))
   {
      // A user id is already stored in the session; with SSO off, nothing else is checked in this
      // branch.
      if (useSSO) {
   	     // First SSO request for this session: a token is created and stored, and the session
   	     // timeout is set from the configured minutes; for example, 30 gives 60*30 = 1800 seconds.
   	     if (token == null) {
   	        token = LoginBean.createSSOSession();
   	        if (token == null) 
            {
                   iLOGGER.log(Level.INFO, "error creating sso session");
                   throw new ServletException("Error creating SSO session");
            }
            session.setAttribute("token", token);
            session.setMaxInactiveInterval(60*tout);
   	     }
         // If the container's remote user differs from the stored id, the session user is cleared
         // and rebound to the remote user together with an access session for the token, so a
         // different SSO login replaces the previous identity.
         if (!sUser.equals(request.getRemoteUser())) {
        	 iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
        	 sessionUser.reset();
        	 AccessSession as = AccessSessionFactory.getInstance().getSession(token);
        	 sessionUser.setUserId(request.getRemoteUser());
        	 sessionUser.setAccessSession(as);
         }
      }
   }
   else if (useSSO) {
   		    // No user is stored but SSO is on: a fresh token is created in every such request, and
   		    // the remote user is bound to it in the same way as above.
   		    token = LoginBean.createSSOSession();
   	     if (token == null) 
         {
                   iLOGGER.log(Level.INFO, "Error in SSO creation");
                   throw new ServletException("Error creating SSO session");
         }
         else {
             iLOGGER.log(Level.INFO, "New user session");
             session.setAttribute("token", token);
             session.setMaxInactiveInterval(60*tout);
             sessionUser.reset();
        	 AccessSession as = AccessSessionFactory.getInstance().getSession(token);
        	 sessionUser.setUserId(request.getRemoteUser());
        	 sessionUser.setAccessSession(as);
         }  
   }
   else if (token == null) {
      	// if app server session timed out
  		   throw new SessionTimeoutException();
   }
   

_writeText(response, out,_wl_block23,_wl_block23Bytes);
_writeText(response, out,_wl_block24,_wl_block24Bytes);   RuleBean ruleBean = RuleBean.getSessionInstance(session);
  // The rule names fetched here decide which table rows are written; the array is read once for
  // each request.
  String[] listing = ruleBean.getExistingRuleNames();
  ruleBean.getResultsDir();

_writeText(response, out,_wl_block25,_wl_block25Bytes);
	// Each heading text is looked up by key through the Localizer; String.valueOf prints "null"
	// instead of failing if a lookup returns null.
	out.print( String.valueOf(I18NM.getMessage("MSG_VIEW_REPORTS")));
_writeText(response, out,_wl_block26,_wl_block26Bytes);
	out.print( String.valueOf(I18NM.getMessage("MSG_MY_REPORTS")));
_writeText(response, out,_wl_block27,_wl_block27Bytes);
	out.print( String.valueOf(request.getContextPath()));
_writeText(response, out,_wl_block28,_wl_block28Bytes);
	out.print( String.valueOf(I18NM.getMessage("MSG_HELP")));
_writeText(response, out,_wl_block29,_wl_block29Bytes);
	out.print( String.valueOf(I18NM.getMessage("MSG_FOR_EVALUATION_ONLY")));
_writeText(response, out,_wl_block30,_wl_block30Bytes);
	out.print( String.valueOf(I18NM.getMessage("MSG_MY_REPORTS_")));
_writeText(response, out,_wl_block31,_wl_block31Bytes);
	out.print( String.valueOf(I18NM.getMessage("LABELS_RULE_NAME")));
_writeText(response, out,_wl_block32,_wl_block32Bytes);
	out.print( String.valueOf(I18NM.getMessage("MSG_VIEW")));
_writeText(response, out,_wl_block33,_wl_block33Bytes);
 // Names whose first character is '_' are left out of the table. For example, with {"Orders",
 // "_tmp"} only "Orders" gets a row with a current-report link and a history link.
 for ( int i = 0; i < listing.length ; i++)
  {
    if( listing[i].charAt(0) != '_')
    {
_writeText(response, out,_wl_block34,_wl_block34Bytes);
	out.print( String.valueOf(listing[i]));
_writeText(response, out,_wl_block35,_wl_block35Bytes);
	// The rule name goes into the query string as given, and the whole URL then passes through the
	// Localizer's encodeURL.
	out.print( String.valueOf(I18NM.encodeURL("currentRuleResult.jsp?rule=" + listing[i])));
_writeText(response, out,_wl_block36,_wl_block36Bytes);
	out.print( String.valueOf(I18NM.getMessage("LABELS_CURRENT_REPORTS")));
_writeText(response, out,_wl_block37,_wl_block37Bytes);
	// The history link carries the same rule parameter, so both links in a row refer to the same
	// rule.
	out.print( String.valueOf(I18NM.encodeURL("ReportHistory.jsp?rule=" + listing[i])));
_writeText(response, out,_wl_block38,_wl_block38Bytes);
	out.print( String.valueOf(I18NM.getMessage("LABELS_REPORTS_HISTORY")));
_writeText(response, out,_wl_block39,_wl_block39Bytes);
  }
  }

// After this closing fragment the try block ends. Any Throwable from it, including the login
// exceptions above, first pops nested body writers until out is the original writer, then goes to
// the container's page-exception handler.
_writeText(response, out,_wl_block40,_wl_block40Bytes);
	} catch( java.lang.Throwable __ee ){
		while(out!= null && out != _originalOut) out = pageContext.popBody();
		((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException( __ee );
	}
    }
}
