/*
 * Renders a flow-traffic monitoring page in one pass of _jspService. It gets a localizer for the
 * request, makes sure the session holds a SessionUser and, under SSO, a valid token, then copies
 * request parameters into a session-scoped FlowTrafficBean. It writes HTML from fixed text blocks,
 * with localized labels, flow-type and time-range dropdowns, formatted start and end times and the
 * bean's embedded HTML between them. Helper methods pick locale-specific resource paths, build
 * message keys, format dates and escape HTML. The static text blocks and their UTF-8 byte copies
 * are built once at class load, and writeText decides for each block whether to write the bytes or
 * the text. Anything thrown inside the main try block is passed to the page context's exception
 * handler.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.FlowTrafficBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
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
import weblogic.utils.StringUtils;

/**
 * Implementing StaleIndicator lets the container ask _isStale or _staticIsStale whether the page
 * source or its included files have changed since this class was built.
 */
public final class __FlowTraffic extends JspBase
    implements StaleIndicator
{
	/**
	 * Builds a new Oracle date-time formatter on every call, using the same style for the date and
	 * the time parts and the localizer's locale, so no formatter state is shared between requests.
	 * The page passes DateFormat.LONG for both the start and the end time.
	 */
	String format_DateTime(Date date,int style,Localizer I18NM)
	{	
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
		return dateFormat.format(date);
	}
	/**
	 * MessageFormat treats a single quote as a quoting character. A raw apostrophe would vanish
	 * and could disable the placeholders after it. Example: "Don't move {0}" with "x" would lose
	 * the quote and leave {0} unfilled. Masking it as &apos; first gives "Don't move x" once it is
	 * restored.
	 */
	public String format(String globalizedMsg ,Object[] arguments ) 
{
	/** replace single quotes with &apos; **/
	globalizedMsg = globalizedMsg.replaceAll("'","&apos;") ;
	// All quotes are masked at this point, so MessageFormat sees no quoting and replaces every {n}
	// placeholder with the matching element of arguments.
	String globalizedCompoundMessage = MessageFormat.format(globalizedMsg  , arguments );
	// This turns every &apos; in the result back into a quote, including any that came from the
	// arguments.
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'") ;
	return globalizedCompoundMessage;
}
	/**
	 * Looks for a locale-specific copy of url by inserting a locale folder between the parent path
	 * and the file name. It returns the first candidate the servlet context can open, or url
	 * unchanged if none exists or anything throws. For "/styles/ccore_am.css" and locale fr_CA it
	 * tries /styles/fr_CA/ccore_am.css twice and then /styles/fr/ccore_am.css. The first two
	 * candidates differ only when the locale has a variant, because then toString also appends the
	 * variant.
	 */
	String rewriteURL(String url,HttpServletRequest request,ServletContext sc)
	{
		try
		{
					
			Locale locale = request.getLocale();
			// File is used only to split the path into its parent and its name. A bare name such
			// as "x.css" has no parent, so getParentFile returns null, and the exception that
			// follows is caught and url is returned.
			File initialRequest = new File(url);
			 String fileName = initialRequest.getName();
			 String filePath = initialRequest.getParentFile().getPath();
			 // File.getPath uses the platform separator, so on Windows the parent comes back with
			 // backslashes. Replacing them keeps the path in the forward-slash form that
			 // getResourceAsStream expects.
			 String tmp = new String(filePath+"/"+locale.toString()+"/"+fileName).replace('\\','/');
			 // A non-null stream is the only test for whether the resource exists in the web
			 // application.
			 if(sc.getResourceAsStream(tmp) !=null)
            return tmp;
			 tmp = new String(filePath+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+fileName).replace('\\','/');
			if(sc.getResourceAsStream(tmp) !=null)
            return tmp;
			 tmp = new String(filePath+"/"+locale.getLanguage()+"/"+fileName).replace('\\','/');
			if(sc.getResourceAsStream(tmp) !=null)
            return tmp;
			// No locale-specific copy was found, so the caller gets the path it passed in.
			return url;
			
		}catch(Exception e)
		{
            return url;
		}
	}
	
	/**
	 * Same search as rewriteURL, but the locale goes into the file name as a suffix before the
	 * extension instead of into a folder. For "/js/messageCatalog.js" and de_DE it tries
	 * /js/messageCatalog_de_DE.js twice and then /js/messageCatalog_de.js before returning the
	 * input.
	 */
	String getMsgCatalogURL(String url,HttpServletRequest request,ServletContext sc)
	{
		try
		{
					
			Locale locale = request.getLocale();
			File initialRequest = new File(url);
			 String fileName = initialRequest.getName();
			 String filePath = initialRequest.getParentFile().getPath();
			 // A name without a dot makes lastIndexOf return -1, so substring(0,-1) throws and the
			 // catch block returns url unchanged.
			 String base = fileName.substring(0,fileName.lastIndexOf('.'));
			 String ext = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());
			 
			 String tmp = new String(filePath+"/"+base+"_"+locale.toString()+"."+ext).replace('\\','/');
			 if(sc.getResourceAsStream(tmp) !=null)
            return tmp;
			 tmp = new String(filePath+"/"+base+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+ext).replace('\\','/');
			if(sc.getResourceAsStream(tmp) !=null)
            return tmp;
			 tmp = new String(filePath+"/"+base+"_"+locale.getLanguage()+"."+ext).replace('\\','/');
			if(sc.getResourceAsStream(tmp) !=null)
            return tmp;
			return url;
			
		}catch(Exception e)
		{
            return url;
		}
	}
	/**
	 * Uses the default prefix "MSG_". For example, "Help" looks up the key MSG_HELP.
	 */
	final String createGlobalizedMessage(String inpMsg, Localizer i18nmgr)
        { 
              return (createGlobalizedMessage( inpMsg,"MSG_",i18nmgr));
        } 
	/**
	 * Builds a message key from msgType plus the input, with spaces turned into underscores and
	 * the result upper-cased. "Last hour" with "MSG_" becomes MSG_LAST_HOUR. If building the key
	 * or the lookup throws, including on a null input, the original text is returned.
	 */
	final String createGlobalizedMessage(String inpMsg,String msgType, Localizer i18nmgr)
      {
              String globalizedMessage = inpMsg;
              try {
			        /** The Logic is to construct the msg name **/
				String msgName = msgType + (inpMsg.replace(' ','_')).toUpperCase();
               /** Look up the message by its name through the localizer **/
				globalizedMessage = i18nmgr.getMessage(msgName);
              }
              catch(Exception e) {
                      // The exception is dropped on purpose so that globalizedMessage keeps the
                      // untranslated input as a fallback.
                      ;
              }
              return globalizedMessage;
        }
	
	/** splits a step name into its text part and its trailing number **/
	final String[] splitStepName(String stepName)
{
        String strArr[] = null ;
        // Scanning starts at the last character. An empty name makes charAt throw here, and
        // getGlobalizedStepName catches that.
        int alphait = stepName.length() -1 ;
        // This check runs at most once. A name that does not end in a digit returns null at once,
        // which tells the caller to localize the whole name.
        while( !Character.isDigit(stepName.charAt(alphait)))
				return null ;
        while(Character.isDigit(stepName.charAt(alphait)) && alphait >= 0)
				alphait -- ;
        strArr = new String[2] ;
        strArr[0] = stepName.substring(0, alphait+1) ;
        strArr[1] = stepName.substring(alphait+1) ;
        return strArr ;
}
	/**
	 * Localizes only the text part of a step name and keeps its trailing number. "Step12" looks up
	 * MSG_STEP_NAME_STEP and appends "12". A name with no trailing digits is looked up whole with
	 * the same prefix.
	 */
	final String getGlobalizedStepName(String str,Localizer i18nmgr)
{
	String strArray[] ;
    try{
 	// Any exception from splitting or from the message lookup falls to the catch block, which
 	// returns the step name unchanged.
 	strArray = splitStepName(str) ;
	if ( strArray != null) {
	 // The localized text part comes first and the untouched numeric suffix second, so the step's
	 // number stays visible even when no translation exists.
	 return new StringBuffer().append( createGlobalizedMessage( strArray[0],"MSG_STEP_NAME_",i18nmgr)).append( strArray[1] ).toString( ) ;
	}
	else
		return createGlobalizedMessage(str,"MSG_STEP_NAME_",i18nmgr) ;
	} catch(Exception e ){
	// Fallback used for input that splitStepName cannot handle, such as an empty name.
	return str ;
	}	

}
    
    /**
     * Asks the container whether the page or either of its two included files is newer than the
     * timestamp recorded for it. The checks run in order and stop at the first stale resource. The
     * cast needs the servlet context to implement StaleChecker.
     */
    public boolean _isStale()
    {
		StaleChecker sci = (StaleChecker)this.getServletConfig().getServletContext() ;

		//Directly included file : /opcockpit/FlowTraffic.jsp
		File f = null ;
		long lastModWhenBuilt = 0 ;
		
		// The long literal is the modification time recorded for this resource when the class was
		// built, and the checker compares it with the resource's current state.
		if (sci.isResourceStale("/opcockpit/FlowTraffic.jsp", 1181761691263L, "8.1.3.0", "GMT-08:00")) return true ;
		// Included file : /I18N.inc
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true ;
		// Included file : /CheckSession.inc
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true ;
		
		// Reached only when none of the three resources is reported stale.
		return false ;
    }
    
    /**
     * pass in an instance of StaleChecker
     */
    public static boolean _staticIsStale( StaleChecker sci)
    {
		// Directly included file : /opcockpit/FlowTraffic.jsp
		File f = null ;
		long lastModWhenBuilt = 0 ;
		
		// Runs the same three checks as _isStale, but against a checker the caller passes in, so
		// staleness can be tested without an instance. The two lists must stay the same.
		if (sci.isResourceStale("/opcockpit/FlowTraffic.jsp", 1181761691263L, "8.1.3.0", "GMT-08:00")) return true ;
		// Included file : /I18N.inc
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true ;
		// Included file : /CheckSession.inc
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true ;
		
		// None of the three resources is reported stale.
		return false ;
    }
    
	/** Writes the pre-encoded bytes while the response still uses the original
	    encoding; otherwise prints the text block. **/
	private static void writeText(ServletResponse rsp, JspWriter out, 
				     String block, byte[] blockBytes) throws IOException {
		// The byte path needs two things: every static block was encoded without error, and the
		// response encoding is still exactly "UTF-8". It also assumes the container's writer is a
		// ByteWriter. If the response reports "utf-8" in lower case, the check fails and the text
		// is printed instead, which gives the same output more slowly.
		if (encodedBytesOk && !hasEncodingChanged(rsp)) {
			((ByteWriter) out).write(blockBytes, block);
		} else {
			// Printing the String lets the writer encode it in whatever charset the response now
			// uses.
			out.print(block);
		}
	}
	
	/** Escapes the HTML special characters of a plain text value. **/
	private static String encodeHtml(String text) {
		// The initial capacity is the input length, and the buffer grows as entities expand the
		// text. For example, "a<b" becomes "a&lt;b", six characters from three.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Replaces the five characters that could end an attribute value or start markup.
			// Every other character, including non-ASCII ones, is copied unchanged.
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
	 * Returns true for any encoding other than the exact string "UTF-8", including null. writeText
	 * then falls back to printing text.
	 */
	private static boolean hasEncodingChanged(ServletResponse rsp) {
	    if ("UTF-8".equals(rsp.getCharacterEncoding())) {  
		return false;    
	    } else {
		return true;
	    }
	}

	/**
	 * Shared by the whole class. It starts true and any getBytes failure sets it to false for
	 * good. It must be declared before the first getBytes field initializer. Static initializers
	 * run in textual order, so a later declaration would reset the flag to true after a failure.
	 */
	private static boolean encodedBytesOk = true;
	/**
	 * The charset used to pre-encode every text block. hasEncodingChanged tests the literal
	 * "UTF-8" separately, so changing this constant alone would not change when the byte path is
	 * used.
	 */
	private final static java.lang.String  _originalEncoding = "UTF-8";
	/**
	 * Each _wl_blockN string is paired with _wl_blockNBytes, and _jspService writes the pairs in
	 * ascending order. Reordering or editing one block changes the HTML structure that the
	 * surrounding blocks rely on.
	 */
	private final static java.lang.String  _wl_block0 ="\r\n\r\n<HTML>\r\n<HEAD>\r\n";
	/**
	 * Encodes one block once, at class load. It returns null on failure and clears encodedBytesOk,
	 * so writeText never touches a null array.
	 */
	private static byte[] getBytes(String block) {
		try { return block.getBytes(_originalEncoding); }
		catch (UnsupportedEncodingException u) {
			// Every Java runtime must support UTF-8, so this branch is not expected to run.
			encodedBytesOk = false;
			return null;
		}
	}
	
	private final static byte[] _wl_block0Bytes = getBytes(_wl_block0);
	private final static java.lang.String  _wl_block1 ="\r\n";
	private final static byte[] _wl_block1Bytes = getBytes(_wl_block1);
	private final static java.lang.String  _wl_block2 ="\r\n";
	private final static byte[] _wl_block2Bytes = getBytes(_wl_block2);
	private final static java.lang.String  _wl_block3 ="\r\n";
	private final static byte[] _wl_block3Bytes = getBytes(_wl_block3);
	private final static java.lang.String  _wl_block4 ="\r\n";
	private final static byte[] _wl_block4Bytes = getBytes(_wl_block4);
	private final static java.lang.String  _wl_block5 ="\r\n";
	private final static byte[] _wl_block5Bytes = getBytes(_wl_block5);
	private final static java.lang.String  _wl_block6 ="\r\n";
	private final static byte[] _wl_block6Bytes = getBytes(_wl_block6);
	private final static java.lang.String  _wl_block7 ="\r\n";
	private final static byte[] _wl_block7Bytes = getBytes(_wl_block7);
	private final static java.lang.String  _wl_block8 ="\r\n";
	private final static byte[] _wl_block8Bytes = getBytes(_wl_block8);
	/**
	 * Ends with an open href quote. _jspService prints the context path and the localized
	 * stylesheet path, and then block 10 closes the quote.
	 */
	private final static java.lang.String  _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private final static byte[] _wl_block9Bytes = getBytes(_wl_block9);
	/**
	 * Closes the stylesheet link and opens the script src for the localized message catalog that
	 * _jspService prints next.
	 */
	private final static java.lang.String  _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private final static byte[] _wl_block10Bytes = getBytes(_wl_block10);
	/**
	 * Closes the catalog script and opens the src for the shared script whose path is printed
	 * after it.
	 */
	private final static java.lang.String  _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private final static byte[] _wl_block11Bytes = getBytes(_wl_block11);
	private final static java.lang.String  _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private final static byte[] _wl_block12Bytes = getBytes(_wl_block12);
	private final static java.lang.String  _wl_block13 ="\r\n\r\n";
	private final static byte[] _wl_block13Bytes = getBytes(_wl_block13);
	private final static java.lang.String  _wl_block14 ="\r\n\r\n";
	private final static byte[] _wl_block14Bytes = getBytes(_wl_block14);
	private final static java.lang.String  _wl_block15 ="\r\n";
	private final static byte[] _wl_block15Bytes = getBytes(_wl_block15);
	private final static java.lang.String  _wl_block16 ="\r\n";
	private final static byte[] _wl_block16Bytes = getBytes(_wl_block16);
	private final static java.lang.String  _wl_block17 ="\r\n";
	private final static byte[] _wl_block17Bytes = getBytes(_wl_block17);
	private final static java.lang.String  _wl_block18 ="\r\n";
	private final static byte[] _wl_block18Bytes = getBytes(_wl_block18);
	private final static java.lang.String  _wl_block19 ="\r\n";
	private final static byte[] _wl_block19Bytes = getBytes(_wl_block19);
	private final static java.lang.String  _wl_block20 ="\r\n";
	private final static byte[] _wl_block20Bytes = getBytes(_wl_block20);
	private final static java.lang.String  _wl_block21 ="\r\n";
	private final static byte[] _wl_block21Bytes = getBytes(_wl_block21);
	private final static java.lang.String  _wl_block22 ="\r\n";
	private final static byte[] _wl_block22Bytes = getBytes(_wl_block22);
	/**
	 * Loads the window-opening script that the help link's openBrWindow call uses.
	 */
	private final static java.lang.String  _wl_block23 ="\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private final static byte[] _wl_block23Bytes = getBytes(_wl_block23);
	private final static java.lang.String  _wl_block24 ="\r\n<!-- When the page first loads none of these properties will be called. -->\r\n\r\n<!-- These properties are updated when the user clicks the \"DISPLAY  button -->\r\n";
	private final static byte[] _wl_block24Bytes = getBytes(_wl_block24);
	private final static java.lang.String  _wl_block25 ="\r\n";
	private final static byte[] _wl_block25Bytes = getBytes(_wl_block25);
	private final static java.lang.String  _wl_block26 ="\r\n\r\n<!-- The following properties are updated when the URL contains these parameters -->\r\n";
	private final static byte[] _wl_block26Bytes = getBytes(_wl_block26);
	private final static java.lang.String  _wl_block27 ="\r\n";
	private final static byte[] _wl_block27Bytes = getBytes(_wl_block27);
	private final static java.lang.String  _wl_block28 ="\r\n";
	private final static byte[] _wl_block28Bytes = getBytes(_wl_block28);
	private final static java.lang.String  _wl_block29 ="\r\n";
	private final static byte[] _wl_block29Bytes = getBytes(_wl_block29);
	private final static java.lang.String  _wl_block30 ="\r\n";
	private final static byte[] _wl_block30Bytes = getBytes(_wl_block30);
	/**
	 * Opens the title element. The localized page title is printed between this block and block
	 * 32.
	 */
	private final static java.lang.String  _wl_block31 ="\r\n\r\n\r\n\r\n<title>";
	private final static byte[] _wl_block31Bytes = getBytes(_wl_block31);
	/**
	 * Starts the body and the bordered layout table. It ends inside an img src, so the context
	 * path printed next is followed directly by the image path in block 33.
	 */
	private final static java.lang.String  _wl_block32 ="</title>\r\n</HEAD>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"";
	private final static byte[] _wl_block32Bytes = getBytes(_wl_block32);
	private final static java.lang.String  _wl_block33 ="/images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
	private final static byte[] _wl_block33Bytes = getBytes(_wl_block33);
	private final static java.lang.String  _wl_block34 ="/images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"";
	private final static byte[] _wl_block34Bytes = getBytes(_wl_block34);
	private final static java.lang.String  _wl_block35 ="/images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"";
	private final static byte[] _wl_block35Bytes = getBytes(_wl_block35);
	/**
	 * Ends with the opening of the first breadcrumb link. The three breadcrumb labels are printed
	 * between blocks 36, 37, 38 and 39.
	 */
	private final static java.lang.String  _wl_block36 ="/images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n\t        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t        \t\t<A href=\"Snapshot.jsp?all=reset\">";
	private final static byte[] _wl_block36Bytes = getBytes(_wl_block36);
	private final static java.lang.String  _wl_block37 ="</A>&nbsp;&gt;&nbsp;<A href=\"AccessControl.jsp?all=reset\">";
	private final static byte[] _wl_block37Bytes = getBytes(_wl_block37);
	private final static java.lang.String  _wl_block38 ="</A>&nbsp;&gt;&nbsp;";
	private final static byte[] _wl_block38Bytes = getBytes(_wl_block38);
	private final static java.lang.String  _wl_block39 ="\r\n\t        \t</TD>\r\n        \t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private final static byte[] _wl_block39Bytes = getBytes(_wl_block39);
	/**
	 * Ends inside the openBrWindow call. The context path printed next prefixes the help page path
	 * in block 41.
	 */
	private final static java.lang.String  _wl_block40 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	private final static byte[] _wl_block40Bytes = getBytes(_wl_block40);
	private final static java.lang.String  _wl_block41 ="/help/OMHelp.jsp?cid=FlowTraffic','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
	private final static byte[] _wl_block41Bytes = getBytes(_wl_block41);
	private final static java.lang.String  _wl_block42 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<!--Begin Table for Snapshot Data-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">";
	private final static byte[] _wl_block42Bytes = getBytes(_wl_block42);
	/**
	 * Opens the form that posts back to the same page. Its hidden updateTime field is always
	 * "update", so each submit sets that bean property.
	 */
	private final static java.lang.String  _wl_block43 ="</td>\r\n              </tr>\r\n              <tr>\r\n                <form action=\"FlowTraffic.jsp\" method=\"POST\">\r\n                  <input type=\"hidden\" name=\"updateTime\" value=\"update\" />\r\n                  <td class=\"text_small_black\" height=\"35\">\r\n<!--Begin Table for Probe Control Dropdowns-->\r\n                    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_333333_bold\">";
	private final static byte[] _wl_block43Bytes = getBytes(_wl_block43);
	/**
	 * Opens the flowType select and its first option value. _jspService always writes "ALL" as the
	 * value and label of that first option.
	 */
	private final static java.lang.String  _wl_block44 ="\r\n                          <select name=\"flowType\">\r\n                            <option value=\"";
	private final static byte[] _wl_block44Bytes = getBytes(_wl_block44);
	private final static java.lang.String  _wl_block45 ="\">";
	private final static byte[] _wl_block45Bytes = getBytes(_wl_block45);
	private final static java.lang.String  _wl_block46 ="</option>\r\n                            ";
	private final static byte[] _wl_block46Bytes = getBytes(_wl_block46);
	private final static java.lang.String  _wl_block47 ="\r\n                            <option value=\"";
	private final static byte[] _wl_block47Bytes = getBytes(_wl_block47);
	/**
	 * Used only for the flow type that matches the bean's current flowType, so that option is
	 * marked selected.
	 */
	private final static java.lang.String  _wl_block48 ="\" selected=\"\"> ";
	private final static byte[] _wl_block48Bytes = getBytes(_wl_block48);
	private final static java.lang.String  _wl_block49 =" </option>\r\n                            ";
	private final static byte[] _wl_block49Bytes = getBytes(_wl_block49);
	private final static java.lang.String  _wl_block50 ="\r\n                            <option value=\"";
	private final static byte[] _wl_block50Bytes = getBytes(_wl_block50);
	private final static java.lang.String  _wl_block51 ="\"> ";
	private final static byte[] _wl_block51Bytes = getBytes(_wl_block51);
	private final static java.lang.String  _wl_block52 =" </option>\r\n                            ";
	private final static byte[] _wl_block52Bytes = getBytes(_wl_block52);
	private final static java.lang.String  _wl_block53 ="\r\n                          </select>\r\n                        </td>\r\n                        <td class=\"text_small_333333_bold\">";
	private final static byte[] _wl_block53Bytes = getBytes(_wl_block53);
	/**
	 * Opens the interval select. Each time range then gets an option from blocks 55 to 77 if it is
	 * selected, or blocks 78 to 100 if not.
	 */
	private final static java.lang.String  _wl_block54 ="\r\n                          <select name=\"interval\">\r\n                          ";
	private final static byte[] _wl_block54Bytes = getBytes(_wl_block54);
	private final static java.lang.String  _wl_block55 ="\r\n                            <option value=\"";
	private final static byte[] _wl_block55Bytes = getBytes(_wl_block55);
	private final static java.lang.String  _wl_block56 ="\" selected=\"\">\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block56Bytes = getBytes(_wl_block56);
	private final static java.lang.String  _wl_block57 ="\r\n                            ";
	private final static byte[] _wl_block57Bytes = getBytes(_wl_block57);
	private final static java.lang.String  _wl_block58 ="\r\n                            ";
	private final static byte[] _wl_block58Bytes = getBytes(_wl_block58);
	private final static java.lang.String  _wl_block59 ="\r\n                            ";
	private final static byte[] _wl_block59Bytes = getBytes(_wl_block59);
	private final static java.lang.String  _wl_block60 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block60Bytes = getBytes(_wl_block60);
	private final static java.lang.String  _wl_block61 ="\r\n                            ";
	private final static byte[] _wl_block61Bytes = getBytes(_wl_block61);
	private final static java.lang.String  _wl_block62 ="\r\n                            ";
	private final static byte[] _wl_block62Bytes = getBytes(_wl_block62);
	private final static java.lang.String  _wl_block63 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block63Bytes = getBytes(_wl_block63);
	private final static java.lang.String  _wl_block64 ="\r\n                            ";
	private final static byte[] _wl_block64Bytes = getBytes(_wl_block64);
	private final static java.lang.String  _wl_block65 ="\r\n                            ";
	private final static byte[] _wl_block65Bytes = getBytes(_wl_block65);
	private final static java.lang.String  _wl_block66 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block66Bytes = getBytes(_wl_block66);
	private final static java.lang.String  _wl_block67 ="\r\n                            ";
	private final static byte[] _wl_block67Bytes = getBytes(_wl_block67);
	private final static java.lang.String  _wl_block68 ="\r\n                            ";
	private final static byte[] _wl_block68Bytes = getBytes(_wl_block68);
	private final static java.lang.String  _wl_block69 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block69Bytes = getBytes(_wl_block69);
	private final static java.lang.String  _wl_block70 ="\r\n                            ";
	private final static byte[] _wl_block70Bytes = getBytes(_wl_block70);
	private final static java.lang.String  _wl_block71 ="\r\n                            ";
	private final static byte[] _wl_block71Bytes = getBytes(_wl_block71);
	private final static java.lang.String  _wl_block72 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block72Bytes = getBytes(_wl_block72);
	private final static java.lang.String  _wl_block73 ="\r\n                            ";
	private final static byte[] _wl_block73Bytes = getBytes(_wl_block73);
	private final static java.lang.String  _wl_block74 ="\r\n                            ";
	private final static byte[] _wl_block74Bytes = getBytes(_wl_block74);
	private final static java.lang.String  _wl_block75 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block75Bytes = getBytes(_wl_block75);
	private final static java.lang.String  _wl_block76 ="\r\n                            ";
	private final static byte[] _wl_block76Bytes = getBytes(_wl_block76);
	/**
	 * Closes a selected time-range option after the seven label checks.
	 */
	private final static java.lang.String  _wl_block77 ="\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
	private final static byte[] _wl_block77Bytes = getBytes(_wl_block77);
	private final static java.lang.String  _wl_block78 ="\r\n                            <option value=\"";
	private final static byte[] _wl_block78Bytes = getBytes(_wl_block78);
	private final static java.lang.String  _wl_block79 ="\">\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block79Bytes = getBytes(_wl_block79);
	private final static java.lang.String  _wl_block80 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block80Bytes = getBytes(_wl_block80);
	private final static java.lang.String  _wl_block81 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block81Bytes = getBytes(_wl_block81);
	private final static java.lang.String  _wl_block82 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block82Bytes = getBytes(_wl_block82);
	private final static java.lang.String  _wl_block83 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block83Bytes = getBytes(_wl_block83);
	private final static java.lang.String  _wl_block84 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block84Bytes = getBytes(_wl_block84);
	private final static java.lang.String  _wl_block85 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block85Bytes = getBytes(_wl_block85);
	private final static java.lang.String  _wl_block86 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block86Bytes = getBytes(_wl_block86);
	private final static java.lang.String  _wl_block87 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block87Bytes = getBytes(_wl_block87);
	private final static java.lang.String  _wl_block88 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block88Bytes = getBytes(_wl_block88);
	private final static java.lang.String  _wl_block89 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block89Bytes = getBytes(_wl_block89);
	private final static java.lang.String  _wl_block90 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block90Bytes = getBytes(_wl_block90);
	private final static java.lang.String  _wl_block91 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block91Bytes = getBytes(_wl_block91);
	private final static java.lang.String  _wl_block92 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block92Bytes = getBytes(_wl_block92);
	private final static java.lang.String  _wl_block93 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block93Bytes = getBytes(_wl_block93);
	private final static java.lang.String  _wl_block94 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block94Bytes = getBytes(_wl_block94);
	private final static java.lang.String  _wl_block95 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block95Bytes = getBytes(_wl_block95);
	private final static java.lang.String  _wl_block96 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block96Bytes = getBytes(_wl_block96);
	private final static java.lang.String  _wl_block97 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block97Bytes = getBytes(_wl_block97);
	private final static java.lang.String  _wl_block98 ="\r\n\t\t\t\t\t\t\t\t\t";
	private final static byte[] _wl_block98Bytes = getBytes(_wl_block98);
	private final static java.lang.String  _wl_block99 ="\r\n\t\t\t\t\t\t\t";
	private final static byte[] _wl_block99Bytes = getBytes(_wl_block99);
	/**
	 * Closes a non-selected time-range option after the seven label checks.
	 */
	private final static java.lang.String  _wl_block100 ="\r\n\r\n\t\t\t\t\t\t\t</option>\r\n                          ";
	private final static byte[] _wl_block100Bytes = getBytes(_wl_block100);
	/**
	 * Closes both selects and the dropdown table, then opens the submit button's value for the
	 * localized Display label.
	 */
	private final static java.lang.String  _wl_block101 ="\r\n                          </select>\r\n                        </td>\r\n\r\n                      </tr>\r\n                    </table>\r\n<!--End Table for Probe Control Dropdowns-->\r\n                    <br/>\r\n                    <input type=\"submit\" name=\"button1\" value=\"";
	private final static byte[] _wl_block101Bytes = getBytes(_wl_block101);
	/**
	 * Adds a hidden submit field fixed to "Display", closes the form, and opens the chart
	 * container header where the Flow Traffic label is printed.
	 */
	private final static java.lang.String  _wl_block102 ="\" class=\"input_button\"/>\r\n\t\t\t\t\t<input type=\"hidden\" name=\"submit\" value=\"Display\" />\r\n                  </td>\r\n                </form>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Snapshot Data-->\r\n<!--Use this BR between the table above and Corda chart--><br>\r\n<!--Begin container for Corda chart-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"3\"\r\n                   bordercolordark=\"white\" bordercolorlight=\"#999999\"\r\n                   frame=\"border\">\r\n              <tr>\r\n                <td class=\"table_header\">\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                    <tr>\r\n                        <td class=\"table_header\">";
	private final static byte[] _wl_block102Bytes = getBytes(_wl_block102);
	private final static java.lang.String  _wl_block103 ="</td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td>\r\n                  <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" border=\"0\">\r\n                    <tr>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	private final static byte[] _wl_block103Bytes = getBytes(_wl_block103);
	private final static java.lang.String  _wl_block104 ="\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n                          ";
	private final static byte[] _wl_block104Bytes = getBytes(_wl_block104);
	private final static java.lang.String  _wl_block105 ="\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	private final static byte[] _wl_block105Bytes = getBytes(_wl_block105);
	private final static java.lang.String  _wl_block106 ="\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
	private final static byte[] _wl_block106Bytes = getBytes(_wl_block106);
	private final static java.lang.String  _wl_block107 ="\r\n                          ";
	private final static byte[] _wl_block107Bytes = getBytes(_wl_block107);
	private final static java.lang.String  _wl_block108 ="\r\n                        </span>\r\n                      </td>\r\n                      <td>\r\n                        <span class=\"text_small_333333_bold\">\r\n                          ";
	private final static byte[] _wl_block108Bytes = getBytes(_wl_block108);
	private final static java.lang.String  _wl_block109 ="\r\n                        </span>\r\n                        <span class=\"text_small_black\">\r\n\t\t\t";
	private final static byte[] _wl_block109Bytes = getBytes(_wl_block109);
	private final static java.lang.String  _wl_block110 ="\r\n                          ";
	private final static byte[] _wl_block110Bytes = getBytes(_wl_block110);
	/**
	 * Opens the tall cell that receives the bean's embedded HTML.
	 */
	private final static java.lang.String  _wl_block111 ="\r\n                        </span>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"312\" align=\"center\" class=\"text_small_black\">\r\n                  ";
	private final static byte[] _wl_block111Bytes = getBytes(_wl_block111);
	/**
	 * Closes the content tables and starts the bottom and right border cells. These, like the top
	 * ones, need the context path printed in front of each image path.
	 */
	private final static java.lang.String  _wl_block112 ="\r\n                </td>\r\n              </tr>\r\n            </table>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"";
	private final static byte[] _wl_block112Bytes = getBytes(_wl_block112);
	private final static java.lang.String  _wl_block113 ="/images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"";
	private final static byte[] _wl_block113Bytes = getBytes(_wl_block113);
	private final static java.lang.String  _wl_block114 ="/images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"";
	private final static byte[] _wl_block114Bytes = getBytes(_wl_block114);
	private final static java.lang.String  _wl_block115 ="/images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"";
	private final static byte[] _wl_block115Bytes = getBytes(_wl_block115);
	/**
	 * Closes the layout table, the body and the document. It is the last block written.
	 */
	private final static java.lang.String  _wl_block116 ="/images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n</BODY>\r\n</HTML>\r\n";
	private final static byte[] _wl_block116Bytes = getBytes(_wl_block116);

    /**
     * Runs once for each request. The page context and session are set up first, and the rest is
     * inside one try block. Output follows a fixed order: head resources, session checks, bean
     * updates from parameters, then the visible page. The session and bean steps must come before
     * the page that reads them.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse  response)
      throws java.io.IOException, ServletException    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        
        Tag __activeTag = null;
        final Object page = this;
        // Asks for a page context with a session, an 8192-character buffer and auto-flush. The
        // final true argument requests auto-flush, so a large page is flushed as it fills instead
        // of throwing on overflow.
        final PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
            this, request, response, null, true, 8192, true
        );
       
		//Set default content type here. If the page specifies contentType="some thing else",
		//then this will be overridden when response.setContentType is called in jspService()
		response.setHeader("Content-Type", "text/html; charset=UTF-8");

		// Keeps the base writer in _out, so the catch block can pop nested writers until out is
		// back to this one.
		final JspWriter _out = pageContext.getOut();
		JspWriter out = _out;
	
		// Creates a session if there is none. Its object also serves as the lock for creating the
		// session-scoped beans.
		final HttpSession s = request.getSession(true);
	 
       
  	try  {
		// Sets the same UTF-8 charset the static blocks were encoded in, which lets writeText use
		// the byte path.
		response.setContentType("text/html; charset=UTF-8");
		writeText(response, out, _wl_block0, _wl_block0Bytes);
		writeText(response, out, _wl_block1, _wl_block1Bytes);
		writeText(response, out, _wl_block2, _wl_block2Bytes);
		writeText(response, out, _wl_block3, _wl_block3Bytes);
		writeText(response, out, _wl_block4, _wl_block4Bytes);
		writeText(response, out, _wl_block5, _wl_block5Bytes);
		writeText(response, out, _wl_block6, _wl_block6Bytes);
		writeText(response, out, _wl_block7, _wl_block7Bytes);
		writeText(response, out, _wl_block8, _wl_block8Bytes);
		/** Determine the locale in the request and create a Localizer instance,
		 use the instance to get the gloabilized messages **/
		Localizer I18NM = ServletHelper.getLocalizerInstance(request);
		writeText(response, out, _wl_block9, _wl_block9Bytes);

 						// Prefixes the context path so the browser resolves the localized
 						// stylesheet inside this web application. If no locale folder holds the
 						// file, the default path is used.
 						out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString()));
					writeText(response, out, _wl_block10, _wl_block10Bytes);

 						// Picks a locale-suffixed message catalog script if one exists in the
 						// application, else the default catalog.
 						out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString()));
					writeText(response, out, _wl_block11, _wl_block11Bytes);

 						out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
					writeText(response, out, _wl_block12, _wl_block12Bytes);
writeText(response, out, _wl_block13, _wl_block13Bytes);


		// Must run before the first getParameter call, which is the interval lookup further down.
		// Once parameters have been read, changing the request encoding has no effect on how they
		// are decoded.
		request.setCharacterEncoding("UTF-8");
writeText(response, out, _wl_block14, _wl_block14Bytes);


		
/****
* Checks that the session user is set up and that the session carries a valid
* authentication token, creating an SSO session when SSO is enabled.
*/
writeText(response, out, _wl_block15, _wl_block15Bytes);

writeText(response, out, _wl_block16, _wl_block16Bytes);

writeText(response, out, _wl_block17, _wl_block17Bytes);

writeText(response, out, _wl_block18, _wl_block18Bytes);

writeText(response, out, _wl_block19, _wl_block19Bytes);

writeText(response, out, _wl_block20, _wl_block20Bytes);

/**** Initialize the local variable sessionUser SessionUser when attribute sessionUser is null. 
*/

	SessionUser sessionUser = null;
	// Fast path without locking. The session attribute is read again under the lock below, so two
	// concurrent requests in one session cannot each create and store their own SessionUser.
	sessionUser =  (SessionUser)s.getAttribute("sessionUser");
	if (sessionUser == null) {
	  synchronized(s) {
	    sessionUser =  (SessionUser)s.getAttribute("sessionUser");
	    if (sessionUser == null) {
		sessionUser =  new SessionUser();
		// Stores the new user before releasing the lock, so a request waiting on the lock finds it
		// on its re-check.
		s.setAttribute("sessionUser",sessionUser);
	    }
	  }
	}

writeText(response, out, _wl_block21, _wl_block21Bytes);

	ILogger iLOGGER = LogManager.getLogger( "com.taldador.JSPErrors" );
	// if the session already has the user..
	String sUser = sessionUser.getUserId() ;
	
	// SSO is on only when the configured value is "true" in any letter case. Any other value turns
	// it off.
	boolean useSSO = ServerConfig.getInstance().
			getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")?true:false;
	String authToken = (String)s.getAttribute("token");
	// Session timeout in minutes. A value that is not an integer throws NumberFormatException,
	// which is caught by the page's exception handler.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().
			getConfig().getElementValue("/session/timeout"));
			
	// if sso is set, the request must have a principal in the admin role
	if(useSSO) {
		// Under SSO, every request needs an authenticated principal in the owsm_admin role,
		// whatever state the session is in. Otherwise the page fails with a ServletException.
		if(request.getUserPrincipal() == null ||
				request.isUserInRole("owsm_admin") == false) {
				iLOGGER.log(Level.INFO,"User not in role");
				throw new ServletException ("No user is logged. " + "Bad JSSO Configuration");
		}
	}
	
	// Handles a session with no user id yet. Under SSO, a token is created and the user is bound
	// to it. Without SSO, a missing token means the session has lapsed. Without SSO, a token with
	// no user id passes through and the page renders.
	if (sUser == null || sUser.equals("")) {
		//  if (useSSO is set to true)
		if(useSSO){
			authToken = LoginBean.createSSOSession();
			
			if (authToken == null) {				
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}	    
			iLOGGER.log(Level.INFO,"New user session");
					  
			   s.setAttribute("token", authToken);
			   // session expires after timeoutMin minutes of inactivity
			   s.setMaxInactiveInterval(60 * timeoutMin);
			 	// Clears any earlier state before the user id and access session are set from the
			 	// new token.
			 	sessionUser.reset();
			   AccessSession aS = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
			   sessionUser.setAccessSession(aS);
		 }  
		 else {
		  // we dont get a token.. we should reject without SSO		  
		   if (authToken == null) {					 
					// Without SSO there is no way to rebuild a login here, so the request ends
					// with a timeout exception.
					throw new SessionTimeoutException ();					
		   }
		 }
	 
	} else {
	//  else user is set
		if(useSSO) {
			// if we dont have a token - recreate a authToken
			if (authToken == null) {
				 // A known user with no token in the session gets a new SSO token, with the same
				 // timeout rule as a new user.
				 authToken = LoginBean.createSSOSession();
					 
				 if (authToken == null) {
					 iLOGGER.log(Level.INFO,"error creating sso session");
					 throw new ServletException("Error creating SSO session");
			    }
			    s.setAttribute("token", authToken);
			   // session expires after timeoutMin minutes of inactivity
			   s.setMaxInactiveInterval(60 * timeoutMin);
			}  
		
			//if sso user not equal to sessionuser
		   if (!(sUser.equals(request.getRemoteUser()))) {			
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
			
				sessionUser.reset();
				AccessSession aS = AccessSessionFactory.getInstance().getSession(authToken);
			   sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(aS);
			}
		}
	}
	


writeText(response, out, _wl_block22, _wl_block22Bytes);
writeText(response, out, _wl_block23, _wl_block23Bytes);
/**** Initialize the local variable flowTrafficBean FlowTrafficBean when attribute flowTrafficBean is null. 
* Used for invoking methods and storing and retrieving field values
*/

	FlowTrafficBean flowTrafficBean = null;
	// Same double-checked creation as for sessionUser, so one FlowTrafficBean is shared by every
	// request in the session.
	flowTrafficBean =  (FlowTrafficBean)s.getAttribute("flowTrafficBean");
	if (flowTrafficBean == null) {
	  synchronized(s) {
	    flowTrafficBean =  (FlowTrafficBean)s.getAttribute("flowTrafficBean");
	    if (flowTrafficBean == null) {
		flowTrafficBean =  new FlowTrafficBean();
		s.setAttribute("flowTrafficBean",flowTrafficBean);
	    }
	  }
	}

writeText(response, out, _wl_block24, _wl_block24Bytes);
/**** Sets the FlowTrafficBean interval property from the request parameter. *****/

	String __value = request.getParameter("interval");
	// Only a present, non-empty parameter overwrites the bean. A missing one leaves the value kept
	// from earlier requests, so a refresh with no parameters shows the last choice.
	if ( (__value != null) && ((__value.length()) > 0) ) {
		flowTrafficBean.setInterval(StringUtils.valueOf(__value));
        }
	// Stores the same bean object under its name again after each update.
	s.setAttribute("flowTrafficBean",flowTrafficBean);
writeText(response, out, _wl_block25, _wl_block25Bytes);
/**** Sets the FlowTrafficBean updateTime property from the request parameter. *****/

	__value = request.getParameter("updateTime");
	if ( (__value != null) && ((__value.length()) > 0) ) {
		// The form always posts updateTime=update, so this setter runs on every Display submit.
		flowTrafficBean.setUpdateTime(StringUtils.valueOf(__value));
        }
	s.setAttribute("flowTrafficBean",flowTrafficBean);
writeText(response, out, _wl_block26, _wl_block26Bytes);
/**** Sets the FlowTrafficBean startTimeMillis property from the request parameter. *****/

	__value = request.getParameter("startTimeMillis");
	if ( (__value != null) && ((__value.length()) > 0) ) {
		// The value must be a decimal long. For example, "12345" becomes 12345L. Anything else
		// throws NumberFormatException and goes to the page's exception handler.
		flowTrafficBean.setStartTimeMillis(Long.valueOf(StringUtils.valueOf(__value)).longValue());
        }
	s.setAttribute("flowTrafficBean",flowTrafficBean);
writeText(response, out, _wl_block27, _wl_block27Bytes);
/**** Sets the FlowTrafficBean endTimeMillis property from the request parameter. *****/

	__value = request.getParameter("endTimeMillis");
	if ( (__value != null) && ((__value.length()) > 0) ) {
		// Same parsing and failure rule as startTimeMillis.
		flowTrafficBean.setEndTimeMillis(Long.valueOf(StringUtils.valueOf(__value)).longValue());
        }
	s.setAttribute("flowTrafficBean",flowTrafficBean);
writeText(response, out, _wl_block28, _wl_block28Bytes);
/**** Sets the FlowTrafficBean flowType property from the request parameter. *****/

	__value = request.getParameter("flowType");
	if ( (__value != null) && ((__value.length()) > 0) ) {
		// An empty flowType leaves the bean's current selection unchanged.
		flowTrafficBean.setFlowType(StringUtils.valueOf(__value));
        }
	s.setAttribute("flowTrafficBean",flowTrafficBean);
writeText(response, out, _wl_block29, _wl_block29Bytes);

	//**** Initialize the sessionUser bean property of the FlowTrafficBean
	//**** using the initialized sessionuser.
	//**** Checking for the null value for bean property.

	if (flowTrafficBean.getSessionUser()  == null )
	{
	  	// Sets the session user only once. Later requests keep the one already on the bean.
	  	flowTrafficBean.setSessionUser(sessionUser);
	}
	

writeText(response, out, _wl_block30, _wl_block30Bytes);
/**** Sets the FlowTrafficBean all property from the request parameter. *****/
			

	__value = request.getParameter("all");
	if ( (__value != null) && ((__value.length()) > 0) ) {
		// Sets the bean's all property when the parameter is given. The breadcrumb links on this
		// page pass all=reset.
		flowTrafficBean.setAll(StringUtils.valueOf(__value));
        }
	s.setAttribute("flowTrafficBean",flowTrafficBean);

	
 	writeText(response, out, _wl_block31, _wl_block31Bytes);

	// The page title is a localized message, printed without HTML escaping.
	out.print(String.valueOf( I18NM.getMessage("MSG_CONFLUENT_CORE_MONITOR")));
 	writeText(response, out, _wl_block32, _wl_block32Bytes);
	// Each of the four top border images needs the context path printed in front of its path in
	// the next block.
	out.print(String.valueOf(request.getContextPath()));
 	writeText(response, out, _wl_block33, _wl_block33Bytes);
	out.print(String.valueOf(request.getContextPath()));
 	writeText(response, out, _wl_block34, _wl_block34Bytes);
	out.print(String.valueOf(request.getContextPath()));
 	writeText(response, out, _wl_block35, _wl_block35Bytes);
	out.print(String.valueOf(request.getContextPath()));
 	writeText(response, out, _wl_block36, _wl_block36Bytes);

							// The breadcrumb labels come from the localizer. The link targets are
							// fixed in the surrounding blocks.
							out.print(String.valueOf(I18NM.getMessage("LABELS_OM")));
						writeText(response, out, _wl_block37, _wl_block37Bytes);

							out.print(String.valueOf(I18NM.getMessage("LABELS_MONITORING")));
						writeText(response, out, _wl_block38, _wl_block38Bytes);

							out.print(String.valueOf(I18NM.getMessage("LABELS_FLOW_TRAFFIC")));
						writeText(response, out, _wl_block39, _wl_block39Bytes);

							out.print(String.valueOf(I18NM.getMessage("LABELS_FLOW_TRAFFIC")));
						writeText(response, out, _wl_block40, _wl_block40Bytes);
// The context path completes the help page URL passed to openBrWindow.
out.print(String.valueOf(request.getContextPath()));
 	writeText(response, out, _wl_block41, _wl_block41Bytes);

							out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
						writeText(response, out, _wl_block42, _wl_block42Bytes);

							out.print(String.valueOf( I18NM.getMessage("LABELS_FLOW_TRAFFIC_DISPLAY_CRITERIA")));
						writeText(response, out, _wl_block43, _wl_block43Bytes);

								out.print(String.valueOf( I18NM.getMessage("LABELS_FLOW_TYPE")));
							writeText(response, out, _wl_block44, _wl_block44Bytes);
// The "ALL" option comes first and is never marked selected here. The loop below may mark a
// specific flow type as selected.
out.print(String.valueOf( "ALL" ))	;
						writeText(response, out, _wl_block45, _wl_block45Bytes);
out.print(String.valueOf( "ALL" ));
						writeText(response, out, _wl_block46, _wl_block46Bytes);

						// Exactly one option per flow type is written. An entry equal to the
						// bean's current flowType gets the selected form.
						String[] flowTypes = flowTrafficBean.getFlowTypes();
						String selectedFlowType = flowTrafficBean.getFlowType();
						for(int flowTypeCount = 0; flowTypeCount < flowTypes.length; flowTypeCount++){
							String flowTypeElement = flowTypes[flowTypeCount];
							if(selectedFlowType.equals(flowTypeElement)){
							writeText(response, out, _wl_block47, _wl_block47Bytes);
// Flow type names come from the bean, so they are HTML-escaped in both the value attribute and the
// label.
out.print(encodeHtml(String.valueOf( flowTypeElement )));

						writeText(response, out, _wl_block48, _wl_block48Bytes);
out.print(encodeHtml(String.valueOf( flowTypeElement )));

						writeText(response, out, _wl_block49, _wl_block49Bytes);
							} else {
							writeText(response, out, _wl_block50, _wl_block50Bytes);
out.print(encodeHtml(String.valueOf( flowTypeElement )));

						writeText(response, out, _wl_block51, _wl_block51Bytes);
out.print(encodeHtml(String.valueOf( flowTypeElement )));

						writeText(response, out, _wl_block52, _wl_block52Bytes);
						}
						}
					writeText(response, out, _wl_block53, _wl_block53Bytes);

								out.print(String.valueOf( I18NM.getMessage("LABELS_TIME_RANGE")));
							writeText(response, out, _wl_block54, _wl_block54Bytes);


						// Each time range is written as an option whose value is the raw range
						// string. Its visible label comes from the first of seven fixed strings it
						// equals. An entry matching none of them gets an empty label.
						String[] timeRange = flowTrafficBean.getTimeRanges();
						String selectedTimeRange = flowTrafficBean.getInterval();
						String timeRangeElement = "";
						for(int timeRangeCount = 0; timeRangeCount < timeRange.length; timeRangeCount++){
							timeRangeElement = timeRange[timeRangeCount];
							// The call is made on the array element, so a null interval on the
							// bean marks no option selected instead of failing.
							if(timeRangeElement.equals(selectedTimeRange)){
							writeText(response, out, _wl_block55, _wl_block55Bytes);
out.print(String.valueOf( timeRangeElement ));

						writeText(response, out, _wl_block56, _wl_block56Bytes);

								// This chain maps each fixed English range string to a message
								// key. For example, "LAST HOUR" prints MSG_LAST_HOUR. A new range
								// needs a matching check in both the selected and the non-selected
								// branch.
								if(timeRangeElement.equals("LAST 10 MINUTES")){
							writeText(response, out, _wl_block57, _wl_block57Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TEN_MINUTES")));
							writeText(response, out, _wl_block58, _wl_block58Bytes);
}
writeText(response, out, _wl_block59, _wl_block59Bytes);
if(timeRangeElement.equals("LAST HOUR")){
							writeText(response, out, _wl_block60, _wl_block60Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_HOUR")));
							writeText(response, out, _wl_block61, _wl_block61Bytes);
}
writeText(response, out, _wl_block62, _wl_block62Bytes);
if(timeRangeElement.equals("LAST 2 HOURS")){
							writeText(response, out, _wl_block63, _wl_block63Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TWO_HOURS")));
							writeText(response, out, _wl_block64, _wl_block64Bytes);
}
writeText(response, out, _wl_block65, _wl_block65Bytes);
if(timeRangeElement.equals("LAST DAY")){
							writeText(response, out, _wl_block66, _wl_block66Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_DAY")));
							writeText(response, out, _wl_block67, _wl_block67Bytes);
}
writeText(response, out, _wl_block68, _wl_block68Bytes);
if(timeRangeElement.equals("LAST 15 DAYS")){
							writeText(response, out, _wl_block69, _wl_block69Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS")));
							writeText(response, out, _wl_block70, _wl_block70Bytes);
}
writeText(response, out, _wl_block71, _wl_block71Bytes);
if(timeRangeElement.equals("LAST 30 DAYS")){
							writeText(response, out, _wl_block72, _wl_block72Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_THIRTY_DAYS")));
							writeText(response, out, _wl_block73, _wl_block73Bytes);
}
writeText(response, out, _wl_block74, _wl_block74Bytes);
if(timeRangeElement.equals("LAST 60 DAYS")){
							writeText(response, out, _wl_block75, _wl_block75Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_SIXTY_DAYS")));
							writeText(response, out, _wl_block76, _wl_block76Bytes);
}
writeText(response, out, _wl_block77, _wl_block77Bytes);
							} else {
							// Same label mapping as the selected branch, but the option is written
							// without the selected marker.
							writeText(response, out, _wl_block78, _wl_block78Bytes);
out.print(String.valueOf( timeRangeElement ));

						writeText(response, out, _wl_block79, _wl_block79Bytes);

								if(timeRangeElement.equals("LAST 10 MINUTES")){
							writeText(response, out, _wl_block80, _wl_block80Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TEN_MINUTES")));
							writeText(response, out, _wl_block81, _wl_block81Bytes);
}
writeText(response, out, _wl_block82, _wl_block82Bytes);
if(timeRangeElement.equals("LAST HOUR")){
							writeText(response, out, _wl_block83, _wl_block83Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_HOUR")));
							writeText(response, out, _wl_block84, _wl_block84Bytes);
}
writeText(response, out, _wl_block85, _wl_block85Bytes);
if(timeRangeElement.equals("LAST 2 HOURS")){
							writeText(response, out, _wl_block86, _wl_block86Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_TWO_HOURS")));
							writeText(response, out, _wl_block87, _wl_block87Bytes);
}
writeText(response, out, _wl_block88, _wl_block88Bytes);
if(timeRangeElement.equals("LAST DAY")){
							writeText(response, out, _wl_block89, _wl_block89Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_DAY")));
							writeText(response, out, _wl_block90, _wl_block90Bytes);
}
writeText(response, out, _wl_block91, _wl_block91Bytes);
if(timeRangeElement.equals("LAST 15 DAYS")){
							writeText(response, out, _wl_block92, _wl_block92Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_FIFTEEN_DAYS")));
							writeText(response, out, _wl_block93, _wl_block93Bytes);
}
writeText(response, out, _wl_block94, _wl_block94Bytes);
if(timeRangeElement.equals("LAST 30 DAYS")){
							writeText(response, out, _wl_block95, _wl_block95Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_THIRTY_DAYS")));
							writeText(response, out, _wl_block96, _wl_block96Bytes);
}
writeText(response, out, _wl_block97, _wl_block97Bytes);
if(timeRangeElement.equals("LAST 60 DAYS")){
							writeText(response, out, _wl_block98, _wl_block98Bytes);
out.print(String.valueOf(I18NM.getMessage("MSG_LAST_SIXTY_DAYS")));
							writeText(response, out, _wl_block99, _wl_block99Bytes);
}
writeText(response, out, _wl_block100, _wl_block100Bytes);
							}
						}
					writeText(response, out, _wl_block101, _wl_block101Bytes);
// The submit button's visible text is localized. The hidden submit field next to it stays
// "Display".
out.print(String.valueOf( I18NM.getMessage("BTN_DISPLAY")));
					writeText(response, out, _wl_block102, _wl_block102Bytes);

									out.print(String.valueOf( I18NM.getMessage("LABELS_FLOW_TRAFFIC")));
								writeText(response, out, _wl_block103, _wl_block103Bytes);

									out.print(String.valueOf( I18NM.getMessage("LABELS_FLOW_TYPE")));
								writeText(response, out, _wl_block104, _wl_block104Bytes);

									// The selected flow type shown above the chart is escaped,
									// just as in the dropdown.
									out.print(encodeHtml(String.valueOf( flowTrafficBean.getFlowType())));
								writeText(response, out, _wl_block105, _wl_block105Bytes);

									out.print(String.valueOf( I18NM.getMessage("LABELS_START")));
								writeText(response, out, _wl_block106, _wl_block106Bytes);

							// The bean's start time string must match the default SimpleDateFormat
							// pattern for the server's default locale. If it does not, parse
							// throws ParseException and the page's exception handler takes over.
							// The parsed Date is then shown in the user's locale in LONG style.
							DateFormat callDateFormat = new SimpleDateFormat();
							Date parsedStartDate = callDateFormat.parse(flowTrafficBean.getStartTime());
							
						writeText(response, out, _wl_block107, _wl_block107Bytes);

									out.print(String.valueOf( format_DateTime(parsedStartDate,DateFormat.LONG,I18NM)));
								writeText(response, out, _wl_block108, _wl_block108Bytes);

									out.print(String.valueOf( I18NM.getMessage("LABELS_END") ));
								writeText(response, out, _wl_block109, _wl_block109Bytes);

							// Reuses the same formatter, so the end time must use the same default
							// pattern as the start time.
							Date parsedEndDate = callDateFormat.parse(flowTrafficBean.getEndTime());
						
						writeText(response, out, _wl_block110, _wl_block110Bytes);

									out.print(String.valueOf( format_DateTime(parsedEndDate,DateFormat.LONG,I18NM)));
								writeText(response, out, _wl_block111, _wl_block111Bytes);

									// The bean's embedded HTML is printed as-is, because it is
									// markup for the chart area.
									out.print(String.valueOf( flowTrafficBean.getEmbeddedHtml(request)));
								writeText(response, out, _wl_block112, _wl_block112Bytes);
// Each of the four bottom and right border images needs the context path printed in front of its
// path in the next block.
out.print(String.valueOf(request.getContextPath()));
 	writeText(response, out, _wl_block113, _wl_block113Bytes);
out.print(String.valueOf(request.getContextPath()));
 	writeText(response, out, _wl_block114, _wl_block114Bytes);
out.print(String.valueOf(request.getContextPath()));
 	writeText(response, out, _wl_block115, _wl_block115Bytes);
out.print(String.valueOf(request.getContextPath()));
 	writeText(response, out, _wl_block116, _wl_block116Bytes);
  } catch (Throwable t) {
     // Pops nested body writers until out is the page's base writer again, so the exception
     // handler writes its output there.
     while (out != null && out != _out)
        out = pageContext.popBody();        
     
       ((PageContextImpl) pageContext).handlePageException(t);
  }
		}
}
