/*
 * Serves an HTML page that lists each role with the operations mapped to it. _jspService writes
 * fixed markup chunks, stored as string and byte pairs, and inserts localized labels and URLs
 * between them. It first resolves locale-specific stylesheet and message-catalog URLs. It then
 * checks or sets up the session user and SSO token, and reads roles, operations and role-operation
 * mappings from ManagementAccessor into a per-role array. Last, it writes one table row per role.
 * _isStale and _staticIsStale report whether the page or its two included resources have changed.
 */
package com.taldador.coresv._admin;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.da.ManagementAccessor;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Implements StaleIndicator so the container can ask whether the page must be reloaded. The markup
 * chunks and the encoding flag are static and shared by all requests; per-request state lives only
 * in locals of _jspService.
 */
public final class __RoleOperation extends JspBase implements StaleIndicator {


	    String format_DateTime(Date date, int dateStyle,
                                  Localizer I18NM) {
        OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }
	    /**
	     * Fills MessageFormat placeholders in globalizedMsg. MessageFormat treats a single quote
	     * as the start of quoted literal text, so each quote is swapped for &apos; before
	     * formatting and restored afterwards. For example, "Can't open {0}" with {"x"} yields
	     * "Can't open x" instead of leaving the placeholder inside a quoted run. A message that
	     * already contains &apos; comes back with a plain quote there.
	     */
	    public String format(String globalizedMsg, Object[] arguments){
        
        // need to escape only the single quotes encoded as &apos;
        globalizedMsg = globalizedMsg.replaceAll("\'", "&apos;");
        String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg, arguments);
        // Now replace back the single quotes 
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "\'");
        return globalizedCompoundMessage;
    }
   	/**
   	 * Returns the first locale-specific variant of url that exists as a context resource, else url
   	 * itself. The order is path/<locale>/name, then path/<language>_<country>/name, then
   	 * path/<language>/name. With locale fr_CA, /styles/ccore_am.css tries
   	 * /styles/fr_CA/ccore_am.css twice, then /styles/fr/ccore_am.css. Backslashes that File may
   	 * produce are turned into slashes. If anything throws, for instance getParentFile returning
   	 * null for a url with no directory, url is returned unchanged.
   	 */
   	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {

		    try
		      {
		        // Get the locale for the browser
		        Locale locale = request.getLocale();

		        // Split the url into name, extension, path components
		        File file = new File(url);
		        String name = file.getName();
		        String path = file.getParentFile().getPath();

		        // Look for url+lang+country
		        String fullLocalePath = new  String (path+"/"+locale.toString()+"/"+name).replace('\\', '/');
		        if (ctxt.getResource(fullLocalePath) != null)
		          return fullLocalePath;

		        // Look for url+lang+country
		        String languageCountryPath = new  String( path+"/"+locale.getLanguage()+"_"+
		                                      locale.getCountry()+"/"+name).replace('\\', '/');
		        if (ctxt.getResource(languageCountryPath) != null)
		          return languageCountryPath;

		        // Look for url+lang
		        String languagePath = new  String (path+"/"+locale.getLanguage()+"/"+name).replace('\\', '/');
		        if (ctxt.getResource(languagePath) == null)
		          return url;
		        else
		          return languagePath;
		      }
		    catch (java.lang.Exception ex)
		      {
		        // If anything goes wrong just stick with the default choice
		        return url; 
		      }
		  }
	/**
	 * Uses the same fallback order as rewriteURL, but adds the locale to the file name before its
	 * extension instead of using it as a directory. With locale de_DE, /js/messageCatalog.js tries
	 * /js/messageCatalog_de_DE.js, the same name again, then /js/messageCatalog_de.js, and returns
	 * url if none exists.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
    try
    {
      // Get the locale for the browser
      Locale locale = request.getLocale();

      // Split the url into name, extension, path components
      File file = new File(url);
      String name = file.getName();
      String path = file.getParentFile().getPath();

      // For a name with no dot, lastIndexOf returns -1 and substring throws, so the catch returns
      // url unchanged.
      String nameWithoutExtension = name.substring( 0, name.lastIndexOf('.') );
      String extension = name.substring( name.lastIndexOf('.')+1, name.length() );
     
      // Look for url+lang+country
      String fullLocalePath = new  String (path +"/"+ nameWithoutExtension + "_" +
                                            locale.toString() + "." + extension).replace('\\', '/');
      if (ctxt.getResource(fullLocalePath) != null) 
        return fullLocalePath;

      // Look for url+lang+country
      String languageCountryPath = new  String( path +"/"+ nameWithoutExtension + "_" +
                                        locale.getLanguage()+"_"+locale.getCountry() +"."+ extension).replace('\\', '/');
      if (ctxt.getResource(languageCountryPath) != null)
        return languageCountryPath;

      // Look for url+lang
      String languagePath = new  String (path +"/"+ nameWithoutExtension + "_" +
                                        locale.getLanguage() + "." + extension).replace('\\', '/');
      if (ctxt.getResource(languagePath) == null)
        return url;
      else
        return languagePath;
    }
    catch (java.lang.Exception ex)
    {
      // If anything goes wrong just stick with the default choice
      return url; 
    }
  }
	//This method is used for getting the globalized string for the given key
	// User can give a custom PREFIX
	final String createGlobalizedMessage(String message,Localizer localizer ){
		return createGlobalizedMessage(message,"MSG_",localizer);
	}
	/**
	 * Builds the key from prefix plus message, with spaces turned into underscores and the result
	 * upper-cased, and returns the localizer's text for that key. For example, "Role name" with
	 * MSG_ becomes MSG_ROLE_NAME. If building the key or the lookup throws, including when message
	 * is null, message is returned as given.
	 */
	final String createGlobalizedMessage(String message,String prefix,Localizer localizer ){
		
		String key;
		try{
			key = prefix + message.replace(' ','_').toUpperCase();
			return localizer.getMessage(key);
		}catch(Exception e){
			return message;
		}
	}
	//Splits a step name into its text part and its trailing number
	final String[] splitStepName(String name){
		String result[]=new String[2];
		int index = name.length()-1;
		// A name that does not end in a digit returns null, which callers read as having no step
		// number.
		if(!Character.isDigit(name.charAt(index)))return null;
		// Moves index back over the trailing digits, so it stops on the last character that is not
		// a digit.
		while(Character.isDigit(name.charAt(index))&&index>=0){
			index--;
		}
		// For "Step 12", index stops at the space (4), giving ["Step ", "12"].
		result[0] = name.substring(0,index+1);
		result[1] = name.substring(index+1);
		return result;
	}
	//This method is used for getting the globalized string for the step descriptions
	final String getGlobalizedStepName(String message,Localizer localizer){
		String key;
		try{
			// A name ending in digits is looked up without its number, and the number is appended
			// to the localized text. "Step 12" becomes the text for MSG_STEP_NAME_STEP_ followed
			// by "12".
			String splitStepInfo[] = splitStepName(message);
			if(splitStepInfo!=null){
				return createGlobalizedMessage(splitStepInfo[0],"MSG_STEP_NAME_",localizer)+splitStepInfo[1];	
			}
			// Other names are looked up under MSG_STEP_NAME_ directly. Any exception here, such as
			// splitStepName failing on an empty name, returns message unchanged.
			key = "MSG_STEP_NAME_" + message.replace(' ','_').toUpperCase();
			return localizer.getMessage(key);
		}catch(Exception e){
			return message;
		}
	}
	
	  /**
	   * Checks the page and both included resources against the fixed values passed to
	   * isResourceStale and returns true at the first stale one. The servlet context must
	   * implement StaleChecker, or the cast throws.
	   */
	  public boolean _isStale() {
	    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
	    File f = null;
	    long lastModWhenBuilt = 0;

	    if (sci.isResourceStale("/admin/RoleOperation.jsp", 1181761690513L, "8.1.3.0", "GMT-08:00"))
	      return true;
	    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
	      return true;
	    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
	      return true;
	    return false;
	  }
	  /**
	   * Runs the same three checks as _isStale against a StaleChecker the caller supplies, without
	   * needing a servlet config.
	   */
	  public static boolean _staticIsStale(StaleChecker sci) {
	    File f = null;
	    long lastModWhenBuilt = 0;
	    if (sci.isResourceStale("/admin/RoleOperation.jsp", 1181761690513L, "8.1.3.0", "GMT-08:00"))
	      return true;
	    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
	      return true;
	    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
	      return true;
	    return false;
	  }
	  
	  /**
	   * Writes one static chunk. The pre-encoded bytes go straight to the writer only while every
	   * chunk encoded at class load and the response still reports UTF-8; the writer must then be
	   * a ByteWriter. Otherwise the string is printed, so the writer encodes it for the response's
	   * current charset.
	   */
	  private static void writeText(ServletResponse response, JspWriter out, String block, byte[] blockBytes) 
	  throws IOException
	  {
	    if (encodedBytesOk && !hasEncodingChanged(response)) {
	        ((weblogic.servlet.jsp.ByteWriter) out).write(blockBytes, block);
	    }
	    else  {
	        out.print(block);
	    }
	  }
	  private static boolean hasEncodingChanged(ServletResponse response)
	  {
	    // equals is called on the constant, so a null response encoding counts as changed instead
	    // of throwing.
	    if (originalEncoding.equals(response.getCharacterEncoding()))
	      return false;
	    else
	      return true;
	  }

	  /**
	   * Cleared by getBytes if a chunk cannot be encoded during static initialisation; after that,
	   * writeText only prints strings.
	   */
	  private static boolean encodedBytesOk = true;
	  /**
	   * The charset used for every byte chunk. The response must still report it for writeText to
	   * send bytes.
	   */
	  private static final String originalEncoding =
	    "UTF-8";

	/**
	 * Each chunk string has a byte form with the same number. _jspService writes the chunks in
	 * numeric order, and each one continues the markup left open by the one before.
	 */
	private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n";
	/**
	 * Encodes a chunk during class loading. On failure it marks the byte path unusable and returns
	 * null; writeText does not send that null, because the flag is already false.
	 */
	private static byte[] getBytes(String str) {
	  try {
	    return str.getBytes(originalEncoding );
	  }
	  catch (UnsupportedEncodingException ex) {
	    encodedBytesOk  = false;
	    return null;
	  }
	}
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

	/**
	 * Ends inside the stylesheet href attribute. The locale-specific stylesheet URL printed next
	 * is closed by block11.
	 */
	private static final String block10 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] block10Bytes = 
		getBytes(block10);

	/**
	 * Ends inside a script src. The message-catalog URL goes there, and block12 then opens the src
	 * for I18NFunctions.js.
	 */
	private static final String block11 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block11Bytes = 
		getBytes(block11);

	private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block12Bytes = 
		getBytes(block12);

	private static final String block13 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block13Bytes = 
		getBytes(block13);

	private static final String block14 = "\r\n\r\n";
	private static final byte[] block14Bytes = 
		getBytes(block14);

	private static final String block15 = "\r\n\r\n";
	private static final byte[] block15Bytes = 
		getBytes(block15);

	private static final String block16 = "\r\n";
	private static final byte[] block16Bytes = 
		getBytes(block16);

	private static final String block17 = "\r\n";
	private static final byte[] block17Bytes = 
		getBytes(block17);

	private static final String block18 = "\r\n";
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

	private static final String block24 = "\r\n<title>";
	private static final byte[] block24Bytes = 
		getBytes(block24);

	private static final String block25 = "</title>\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
	private static final byte[] block25Bytes = 
		getBytes(block25);

	/**
	 * Closes the head, opens the body, the content border table and the breadcrumb, and ends
	 * inside the Support.jsp link, whose label is printed next.
	 */
	private static final String block26 = "\r\n<style type=\"text/css\">\r\n\tdiv{overflow:auto;height:120px;width:100%;scrollbar-face-color:#527BBD;scrollbar-arrow-color:#DEE7F7;scrollbar-track-color:#DEE7F7;}\r\n</style>\r\n</head>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n\t<tr>\r\n\t\t<td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_04.gif\"\r\n\t\t\twidth=\"18\" height=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_T_04.gif\"></td>\r\n\t\t<td width=\"18\"><img src=\"../images/img_contentborder_TR_04.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td background=\"../images/img_contentborder_L_04.gif\"></td>\r\n\t\t<td valign=\"top\">\r\n\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n\t\t\t<tr>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t\t<td valign=\"top\"><!--Begin Table for Content Headline (Page Title)-->\r\n\t\t\t\t<table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"text_small_black\" valign=\"top\" nowrap colspan=\"2\"><a\r\n\t\t\t\t\t\t\thref=\"ListAgents.jsp\"></a><a href=\"Support.jsp\">";
	private static final byte[] block26Bytes = 
		getBytes(block26);

	private static final String block27 = "</a>&nbsp;&gt;&nbsp;<a href=\"ListGroupRole.jsp\">";
	private static final byte[] block27Bytes = 
		getBytes(block27);

	private static final String block28 = "</a>&nbsp;&gt;&nbsp;";
	private static final byte[] block28Bytes = 
		getBytes(block28);

	private static final String block29 = "</td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\">";
	private static final byte[] block29Bytes = 
		getBytes(block29);

	/**
	 * Ends inside the openBrWindow call. The context path printed next becomes the start of the
	 * help URL that block31 completes.
	 */
	private static final String block30 = "</td>\r\n\t\t\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\"><a\r\n\t\t\t\t\t\t\thref=\"javascript:;\"\r\n\t\t\t\t\t\t\tonClick=\"openBrWindow('";
	private static final byte[] block30Bytes = 
		getBytes(block30);

	private static final String block31 = "/help/CMHelp.jsp?cid=RoleOperations','Help','scrollbars=yes,width=400,height=500')\">\r\n\t\t\t\t\t\t";
	private static final byte[] block31Bytes = 
		getBytes(block31);

	private static final String block32 = "</a></td>\r\n\t\t\t\t\t</tr>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Content Headline (Page Title)--> <!--Begin Table for Buttons-->\r\n\t\t\t\t<br />\r\n\t\t\t\t<table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n\t\t\t\t\tbordercolorlight=\"#999999\" frame=\"border\">\r\n\t\t\t\t\t<col width=\"175\" class=\"text_small_black\">\r\n\t\t\t\t\t<col width=\"*\" class=\"text_small_black\">\r\n\t\t\t\t\t<tbody>\r\n\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t<td class=\"column_header\">";
	private static final byte[] block32Bytes = 
		getBytes(block32);

	private static final String block33 = "</td>\r\n\t\t\t\t\t\t\t<td class=\"column_header\">";
	private static final byte[] block33Bytes = 
		getBytes(block33);

	private static final String block34 = "</td>\r\n\t\t\t\t\t\t</tr>\r\n\t\t\t\t\t\t";
	private static final byte[] block34Bytes = 
		getBytes(block34);

	private static final String block35 = "\r\n\t\t\t\t\t\t<tr>\r\n\t\t\t\t\t\t\t<td >";
	private static final byte[] block35Bytes = 
		getBytes(block35);

	/**
	 * Ends inside the div id right after "row", so the role id printed next gives each div an id
	 * such as row3.
	 */
	private static final String block36 = "</td>\r\n\t\t\t\t\t\t\t<td>\r\n\t\t\t\t\t\t\t<div id=\"row";
	private static final byte[] block36Bytes = 
		getBytes(block36);

	private static final String block37 = "\">";
	private static final byte[] block37Bytes = 
		getBytes(block37);

	private static final String block38 = "\r\n\t\t\t\t\t\t\t\t<ul>";
	private static final byte[] block38Bytes = 
		getBytes(block38);

	private static final String block39 = "\r\n\t\t\t\t\t\t\t\t\t<li>";
	private static final byte[] block39Bytes = 
		getBytes(block39);

	private static final String block40 = "</li>";
	private static final byte[] block40Bytes = 
		getBytes(block40);

	private static final String block41 = "\r\n\t\t\t\t\t\t\t\t</ul>";
	private static final byte[] block41Bytes = 
		getBytes(block41);

	private static final String block42 = "\r\n\t\t\t\t\t\t\t</div>\r\n\t\t\t\t\t\t\t</td>\r\n\t\t\t\t\t\t</tr>";
	private static final byte[] block42Bytes = 
		getBytes(block42);

	/**
	 * Closes the mapping table, the content border, the body and the html element.
	 */
	private static final String block43 = "\r\n\t\t\t\t\t</tbody>\r\n\t\t\t\t</table>\r\n\t\t\t\t<!--End Table for Subtitle--> <!--Begin 1st table for agent information--> <!--End 1st table for agent information-->\r\n\t\t\t\t<br />\r\n\t\t\t\t<br />\r\n\t\t\t\t<br />\r\n\t\t\t\t\r\n\t\t\t\t<!--Begin Table for OK Button--></td>\r\n\t\t\t\t<td width=\"15\">&#x00A0;</td>\r\n\t\t\t</tr>\r\n\t\t</table>\r\n\t\t</td>\r\n\t\t<td background=\"../images/img_contentborder_R_04.gif\"></td>\r\n\t</tr>\r\n\t<tr>\r\n\t\t<td height=\"18\"><img src=\"../images/img_contentborder_BL_04.gif\" width=\"18\"\r\n\t\t\theight=\"18\" /></td>\r\n\t\t<td background=\"../images/img_contentborder_B_04.gif\"></td>\r\n\t\t<td><img src=\"../images/img_contentborder_BR_04.gif\" width=\"18\" height=\"18\" /></td>\r\n\t</tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n\r\n";
	private static final byte[] block43Bytes = 
		getBytes(block43);

	/**
	 * Builds the page in one pass: head, localized resource URLs, session and SSO checks, data
	 * load, breadcrumb and headings, then one row per role. Any Throwable is caught at the end.
	 * Nested body writers are popped back to the page writer, and the page context handles the
	 * exception, so markup that is already buffered may precede the error handling.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {

		ServletConfig config = getServletConfig();
	    ServletContext application = config.getServletContext();
	    Tag activeTag = null;
	    Object page = this;
	    // Creates a page context with session support, an 8192-character buffer and auto-flush.
	    // Its writer is used for all output below.
	    PageContext pageContext = JspFactory.getDefaultFactory().getPageContext( this, request, response, null, true, 8192, true );
	    response.setHeader("Content-Type", "text/html; charset=UTF-8"); 
	    JspWriter out = pageContext.getOut();
	    // Kept so the catch block can unwind any nested writers back to this one.
	    JspWriter originalOut = out;

		// Creates a session if none exists, so the session-user lookup below always has a session.
		HttpSession session = request.getSession(true);
	    
		try {
		response.setContentType("text/html; charset=UTF-8");
	    writeText(response, out,  block0, block0Bytes);
		writeText(response, out,  block1, block1Bytes);
		writeText(response, out,  block2, block2Bytes);
		writeText(response, out,  block3, block3Bytes);
		writeText(response, out,  block4, block4Bytes);
		writeText(response, out,  block5, block5Bytes);
		writeText(response, out,  block6, block6Bytes);
		writeText(response, out,  block7, block7Bytes);
		writeText(response, out,  block8, block8Bytes);
		writeText(response, out,  block9, block9Bytes);
	

	  // Localizer for this request. Every label printed below comes from it.
	  Localizer I18NM=ServletHelper.getLocalizerInstance(request);
  
    writeText(response, out,  block10, block10Bytes);
	// Prints the context path followed by the best-matching stylesheet, for example
	// /styles/fr/ccore_am.css when only a fr directory exists.
	out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css", request, application));
	writeText(response, out,  block11, block11Bytes);
	out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js", request, application));
	writeText(response, out,  block12, block12Bytes);
	out.print(request.getContextPath()+"/js/I18NFunctions.js");
	writeText(response, out,  block13, block13Bytes);
	writeText(response, out,  block14, block14Bytes);

	// Per the servlet API, this changes how the request body is decoded only if no parameters or
	// reader have been used yet.
	request.setCharacterEncoding("UTF-8");

	writeText(response, out,  block15, block15Bytes);
	writeText(response, out,  block16, block16Bytes);
	writeText(response, out,  block17, block17Bytes);
	writeText(response, out,  block18, block18Bytes);
	writeText(response, out,  block19, block19Bytes);
	writeText(response, out,  block20, block20Bytes);
	writeText(response, out,  block21, block21Bytes);

//  CheckSession.inc - This code performs session management

    SessionUser sessionUser	= null;
    // The attribute is checked again under the session lock. Concurrent requests in one session
    // then share a single SessionUser instead of each storing its own.
    sessionUser = (SessionUser) session.getAttribute("sessionUser");
    if (sessionUser == null) {
        synchronized(session) {
            sessionUser = (SessionUser) session.getAttribute("sessionUser");
            if (sessionUser == null) {
                sessionUser	= new SessionUser();
                session.setAttribute("sessionUser", sessionUser);
            }
        }
    }

	writeText(response, out,  block22, block22Bytes);
	
	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	// handling SSO
	String sUser = sessionUser.getUserId();
	// Both settings are read from ServerConfig on every request. A timeout value that is not a
	// number makes parseInt throw, and the catch block hands that to the page exception handler.
	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
	    
	// With SSO enabled, the request must carry an authenticated principal in the owsm_admin role.
	// Otherwise the page stops here with a ServletException.
	if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))){
		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	// The session already has a user id. Under SSO, the code makes sure a token exists and that
	// the session user matches the SSO remote user.
	if(sUser != null && !sUser.equals("")){
		if(useSSO){
			if(authToken == null){
	    		// The token is created once per session and stored there. The session timeout is
	    		// then set from the configured minutes; for example, 30 gives 1800 seconds.
	    		authToken = LoginBean.createSSOSession();
	    		if(authToken == null){
					iLOGGER.log(Level.INFO,"error creating sso session");
	    			throw new ServletException("Error creating SSO session");
	    		}
		        session.setAttribute( "token", authToken );
				session.setMaxInactiveInterval(60*timeoutMin);
	        }
			
			// When the SSO identity differs from the stored user id, the session user is reset and
			// rebound to the remote user with an AccessSession for the token.
			if(!sUser.equals(request.getRemoteUser())){
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
			
		}
	}else{
		// No user id yet. Under SSO, a new token is created and the session user is set up from
		// it. Without SSO, a session with no token is treated as timed out.
		if(useSSO){
			authToken = LoginBean.createSSOSession();
			if(authToken == null){
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
    		}else{
				iLOGGER.log(Level.INFO,"New user session");
				session.setAttribute( "token", authToken );
				session.setMaxInactiveInterval(60*timeoutMin);
				sessionUser.reset();
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}else{
			// This exception goes to the catch block at the end and reaches handlePageException
			// like any other error.
			if (authToken == null)
				throw new SessionTimeoutException();
		}
	}
	
    //************* Session Check **************

  
	writeText(response, out,  block23, block23Bytes);
	writeText(response, out,  block24, block24Bytes);
	out.print(I18NM.getMessage("MSG_MANAGEMENT"));
	writeText(response, out,  block25, block25Bytes);

	ManagementAccessor ma = new ManagementAccessor();
	// Each role entry is split on colons: field 0 becomes the row's div id and field 1 the
	// displayed name. For operations, field 1 is displayed. Each mapping is a list of numeric
	// strings: a role number followed by operation numbers.
	List roles = ma.getRoles();
	List operations = ma.getOperations();
	List mappings = ma.getRoleOperationMappings();

	// The array is indexed by role number minus one, so role numbers are expected to run from 1 to
	// roles.size() and match each role's position in roles. A role with no mapping keeps a null
	// slot, which the output loop skips.
	String role_oper_mappings[][] = new String[roles.size()][];
	
	int len = mappings.size();
	for(int i=0;i<len;i++){
		List list = (List)mappings.get(i);
		// For example, mapping ["2","1","3"] fills slot 1 with the display names of operations 0
		// and 2. A second mapping for the same role replaces the first one's array.
		int role_id = Integer.parseInt((String)(list.get(0)))-1;
		
		role_oper_mappings[role_id] = new String[list.size()-1];
		
		int len1 = list.size();
		for(int j=1;j<len1;j++){
			int operId = Integer.parseInt((String)(list.get(j)))-1;
			role_oper_mappings[role_id][j-1] = ((String)operations.get(operId)).split(":")[1];
		}
	}

	writeText(response, out,  block26, block26Bytes);
	// Prints the breadcrumb labels, headline and column headers. The role-operation label is
	// printed twice, once at the end of the breadcrumb and once as the headline.
	out.print(I18NM.getMessage("LABELS_CA"));
	writeText(response, out,  block27, block27Bytes);
	out.print(I18NM.getMessage("LABELS_GRP_ROLES"));
	writeText(response, out,  block28, block28Bytes);
	out.print(I18NM.getMessage("LABELS_ROLE_OPERATION_MAPPINGS"));
	writeText(response, out,  block29, block29Bytes);
	out.print(I18NM.getMessage("LABELS_ROLE_OPERATION_MAPPINGS"));
	writeText(response, out,  block30, block30Bytes);
	out.print(request.getContextPath());
	writeText(response, out,  block31, block31Bytes);
	out.print(I18NM.getMessage("MSG_HELP"));
	writeText(response, out,  block32, block32Bytes);
	out.print(I18NM.getMessage("LABELS_ROLE_NAME"));
	writeText(response, out,  block33, block33Bytes);
	out.print(I18NM.getMessage("LABELS_ROLE_OPERATIONS"));
	writeText(response, out,  block34, block34Bytes);

	// Writes one row per role, in list order. A row's operations come from the array slot with the
	// same index as the role.
	int len1 = roles.size();
	for(int i=0;i<len1;i++){
		String elem[]=((String)roles.get(i)).split(":");
		
		writeText(response, out,  block35, block35Bytes);
		out.print(elem[1]);
		writeText(response, out,  block36, block36Bytes);
		out.print(elem[0]);
		writeText(response, out,  block37, block37Bytes);
		
		String opers[] = role_oper_mappings[i];
		// The list is written only when the role has at least one operation; otherwise the div is
		// left empty.
		if(opers!=null&&opers.length>0){

		writeText(response, out,  block38, block38Bytes);
			                             		
			for(int j=0;j<opers.length;j++){

		writeText(response, out,  block39, block39Bytes);
		out.print(opers[j]);
		writeText(response, out,  block40, block40Bytes);
		
			}
		writeText(response, out,  block41, block41Bytes);
		
		}
		
		writeText(response, out,  block42, block42Bytes);
		
	}


	// The closing markup is written only when no exception occurred. Otherwise the catch block
	// passes control to handlePageException.
	writeText(response, out,  block43, block43Bytes);

		}
		catch( Throwable t ) {
	      while( out != null && out != originalOut ) out = pageContext.popBody();
	      ((PageContextImpl)pageContext).handlePageException(t);
		}
	}
}
