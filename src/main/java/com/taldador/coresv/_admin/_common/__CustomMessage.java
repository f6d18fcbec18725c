/*
 * Renders an HTML error page: the service method reads the header, message and target request
 * parameters, builds a form action from the target plus every other parameter, and writes fixed
 * markup blocks interleaved with escaped request values and localized strings. Helper methods pick
 * locale-specific stylesheet and message-catalog paths by probing the servlet context for
 * resources, look up messages through a Localizer, and format dates and MessageFormat patterns.
 * Each piece of static markup is a string constant paired with its UTF-8 bytes, computed at class
 * load, so _writeText can send raw bytes while the response encoding is still UTF-8. Two staleness
 * checks report whether either of two page resources has changed.
 */
package com.taldador.coresv._admin._common;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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
 * Implements StaleIndicator so that callers can ask, through _isStale or _staticIsStale, whether
 * the page's source resources are stale.
 */
public final class __CustomMessage extends JspBase implements StaleIndicator {

	
	// begin[i118n]
         
        /**
         * format the datetime value according to Date format style.
         */
        String format_DateTime(Date date, int dateStyle,
				       oracle.i18n.servlet.Localizer I18NM) {

                // Get a datetime instance with the given style
              OraDateFormat dateFormat = 
			OraSimpleDateFormat.getDateTimeInstance 
					(dateStyle, I18NM.getLocale());
		// The output depends on the Localizer's locale as well as the style constant, so the same
		// Date can render with different field order and names for users with different locales.
		return dateFormat.format(date);
       }
 

        /**
         * Format a MessageFormat pattern while preserving single quotes.
         * MessageFormat treats single quotes as quoting characters, so they are
         * replaced by "&apos;" before formatting and restored afterwards.
         *
         * @param  patt   The pattern to format
         * @param  args   Array of arguments to insert into the formatted pattern.
         * @return       The formatted pattern and arguments.
         */

        public String format(String patt, Object[] args){
                String pattern;
                String buf;

                // Example: with the pattern "It's {0}" and the argument "x", the pattern becomes
                // "It&apos;s {0}", formats to "It&apos;s x", and is restored to "It's x"; left
                // unreplaced, the quote would start quoted text and {0} would never be filled in.
                // Any literal "&apos;" already in the pattern or the arguments also comes out as
                // "'".
                pattern = patt.replaceAll("'","&apos;");
                buf = java.text.MessageFormat.format(pattern, args);
                buf = buf.replaceAll("&apos;", "'");

                return buf;
        }
          
        
	/**
	 * Probes up to three locale-specific copies of a context-relative resource and returns the
	 * first that the servlet context can open, or the given url unchanged. Example:
	 * "/styles/ccore_am.css" with locale fr_CA tries "/styles/fr_CA/ccore_am.css" and then
	 * "/styles/fr/ccore_am.css". A url with no parent directory throws inside the try and falls
	 * back to the url.
	 */
	String rewriteURL(String url, HttpServletRequest req, ServletContext ctx) {

	    try{

			Locale loc = req.getLocale();
			String lspecific;

			java.io.File urlFile = new java.io.File(url);

			String name = urlFile.getName();
			// Where the platform separator is a backslash, File.getPath returns backslashes, which
			// is why each candidate is rewritten with forward slashes before the context lookup.
			String parent = urlFile.getParentFile().getPath();
			
			// Try a language and country specific resource first
			lspecific = (new String(parent + "/" + loc.toString() 
			    + "/" + name)).replace('\\', '/');
			if (ctx.getResourceAsStream(lspecific) != null)
				return lspecific;
				
			// Gives the same path as the first candidate unless the locale has a variant, because
			// Locale.toString is then just language_country; a locale without a country yields a
			// folder such as "en_".
			lspecific = (new String(parent + "/" 
			    + loc.getLanguage() + "_" +  loc.getCountry() 
			    + "/" + name)).replace('\\', '/');
			if (ctx.getResourceAsStream(lspecific) != null)
				return lspecific;
				
			// Now try a language specific version
			lspecific = (new String(parent + "/" + loc.getLanguage() 
			    + "/" + name)).replace('\\', '/');
					    
			// If it exsists then return it
			if (ctx.getResourceAsStream(lspecific) != null)
		    		return lspecific;	

				  
			// All efforts to find a rewrite failed.  Return the
	    	    // original url
	    	    return url;
	    
		}
		catch (Exception e){
			return url;
       		}

	}
	
	
	/**
	 * Same fallback order as rewriteURL, but the locale goes into the file name instead of a
	 * folder. Example: "/js/messageCatalog.js" with de_DE tries "/js/messageCatalog_de_DE.js" and
	 * then "/js/messageCatalog_de.js", and otherwise returns the original url.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest req, ServletContext ctx){
	    
	    try{
			Locale loc = req.getLocale();
			String lspecific;

			java.io.File urlFile = new java.io.File(url);

			String name = urlFile.getName();
			String parent = urlFile.getParentFile().getPath();
			
			// A name without a dot makes lastIndexOf return -1, so substring throws and the catch
			// returns the original url.
			String noExtName = name.substring(0,name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.')+1,name.length());
			
			// Try a language and country specific resource first
			lspecific = (new String(parent + "/" + noExtName + "_" + loc.toString() + "." + extension)).replace('\\', '/');
			if (ctx.getResourceAsStream(lspecific) != null)
				return lspecific;
				
			lspecific = (new String(parent + "/" + noExtName + "_" + loc.getLanguage() + "_" +  loc.getCountry() + "." + extension)).replace('\\', '/');
			if (ctx.getResourceAsStream(lspecific) != null)
				return lspecific;
				
			// Now try a language specific version
			lspecific = (new String(parent + "/" + noExtName + "_" + loc.getLanguage() + "." + extension)).replace('\\', '/');
			
			// If it exsists then return it
			if (ctx.getResourceAsStream(lspecific) != null)
		    		return lspecific;	

				  
			// All efforts to find a rewrite failed.  Return the
	    	    // original url
	    	    return url;
	    
		}
		catch (Exception e){
			return url;
       		}
	    
	}


	final String createGlobalizedMessage(String compound, 
		     oracle.i18n.servlet.Localizer I18NM){

		// Uses "MSG_" as the default key prefix.
		return createGlobalizedMessage(compound, "MSG_", I18NM);
	}

	final String createGlobalizedMessage(String compound, 
		   String prefix, oracle.i18n.servlet.Localizer I18NM){

		String keyStr;

		try{
			// Example: "Step Name" with the prefix "MSG_" becomes the key "MSG_STEP_NAME". If the
			// lookup throws, the caller receives the untranslated text, so a page still shows
			// something readable.
			keyStr = prefix + compound.replace(' ', '_').toUpperCase();

			return I18NM.getMessage(keyStr);
		}
		catch(Exception e){
			return compound;
		}
	}



	// Splits a step name of the form "StepName#", where "#" is a
	// trailing number, into the name part and the number part.
	// Returns null if the name does not end with a digit.

	final String[] splitStepName(String messageKey){

	    // Walks back from the last character over the trailing run of digits. Example: "Copy
	    // Files12" stops at index 9 and gives {"Copy Files", "12"}. An empty key makes charAt(-1)
	    // throw, and getGlobalizedStepName catches that.
	    int i = messageKey.length()-1;

	    if (Character.isDigit(messageKey.charAt(i)))
		for(; Character.isDigit(messageKey.charAt(i)) && i>=0; i--);
	    else return null;
	    
	    String pair[] = new String[2];
	    pair[0] = messageKey.substring(0,i+1);
	    pair[1] = messageKey.substring(i+1);

	    return pair;	    
	}


	/* Globalizes a step name. Step names are usually named like
	   "My Step#" where "#" is a trailing number. The name part is
	   looked up with the "MSG_STEP_NAME_" prefix and the number is
	   appended unchanged. Names without a trailing number are
	   looked up as a whole.
	*/
	final String getGlobalizedStepName(String messageKey, 
			   oracle.i18n.servlet.Localizer I18NM){


		try{

			// Example: "Copy Files12" is looked up as "MSG_STEP_NAME_COPY_FILES" and "12" is
			// appended. If the lookup fails, the untranslated "Copy Files" comes back, so the
			// result is "Copy Files12".
			String[] stepStr = splitStepName(messageKey);

			if (stepStr != null)
				return createGlobalizedMessage(stepStr[0], 
						"MSG_STEP_NAME_", I18NM) + stepStr[1];
			else
				return createGlobalizedMessage(messageKey, "MSG_STEP_NAME_", I18NM);
		}
		catch(Exception e){
			return messageKey;
		}
	}
		

	/**
	 * Reports stale if either the page resource or the included "/I18N.inc" differs from the
	 * timestamp recorded with it. The same two checks appear in _staticIsStale, so the two lists
	 * must be kept in step.
	 */
	public boolean _isStale() {
		StaleChecker sci = ((StaleChecker)this.getServletConfig().getServletContext());
		final File f = null;
		long lastModWhenBuilt = 0;
		
		if (sci.isResourceStale("/admin/common/CustomMessage.jsp",1181761690560L, "8.1.3.0", "GMT-08:00"))
			return true;
			
		
		
		if (sci.isResourceStale("/I18N.inc",1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;

		
		
		return false;
	}
	
	/**
	 * Static form of _isStale that takes the checker directly instead of reading it from the
	 * servlet context.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
        	final File f = null;
		long lastModWhenBuilt = 0;
        	
        	if (sci.isResourceStale("/admin/common/CustomMessage.jsp",1181761690560L, "8.1.3.0", "GMT-08:00"))
			return true;

		
		

		if (sci.isResourceStale("/I18N.inc",1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;

		
		
		return false;
	}
	
	/**
	 * Takes the byte path only while encoding the blocks succeeded and the response charset is
	 * still UTF-8, because the bytes were encoded in UTF-8. The cast requires the writer to be a
	 * ByteWriter. Otherwise it prints the string and lets the writer encode it.
	 */
	private static void _writeText(javax.servlet.ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
		if (_WL_ENCODED_BYTES_OK  && !_hasEncodingChanged(rsp)) {
			((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
		} else {
			out.print(block);
		}			
	}


	private static boolean _hasEncodingChanged(javax.servlet.ServletResponse rsp) {

		// The equals call is made on the constant, so a null response charset counts as changed
		// and routes output through print.
		if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding()))
			return false;
		else
			return true;
	}

	// Escapes a value for use in HTML text or inside a double-quoted HTML attribute
	private static String escapeAttribute(String value) {
		// Example: a"<b becomes a&quot;&lt;b. A null value throws; the callers pass String.valueOf
		// results, so a missing value arrives as the text "null".
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': escaped.append("&amp;"); break;
			case '<': escaped.append("&lt;"); break;
			case '>': escaped.append("&gt;"); break;
			case '"': escaped.append("&quot;"); break;
			case '\'': escaped.append("&#39;"); break;
			default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Shared by every write. _getBytes clears it if UTF-8 encoding fails, and from then on all
	 * blocks go through print. Static fields initialize in textual order, so this must stay
	 * declared above the byte fields; placed after them, it would reset a cleared flag back to
	 * true.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;
	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
	
	/**
	 * The blocks must be written in numeric order. Several end in the middle of a tag, such as an
	 * open href or action attribute, where _jspService inserts a dynamic value that the next block
	 * closes.
	 */
	private static final String _wl_block0 ="\r\n\r\n<html>\r\n<head>\r\n";

	private static byte[] _getBytes(String block) {

		try {

			// Runs during static initialization for every block. On failure it returns null, which
			// is harmless because the cleared flag keeps _writeText from ever using the bytes.
			return block.getBytes(_WL_ORIGINAL_ENCODING);

		} catch (java.io.UnsupportedEncodingException u) {

			_WL_ENCODED_BYTES_OK = false;
			return null;
		}
	}


	/**
	 * Each byte array holds the same text as its string and must change with it, since _writeText
	 * may send either form.
	 */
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
	 * Ends inside the stylesheet href; the localized stylesheet path is written next, and block 11
	 * closes the attribute.
	 */
	private static final String _wl_block10 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

	private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);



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



	private static final String _wl_block16 ="\r\n\r\n";

	private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);



	private static final String _wl_block17 ="\r\n<title>";

	private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);



	/**
	 * Closes the title and opens the bordered layout. Its image paths are relative
	 * ("../../images/"), so they resolve only against a page URL two folders deep.
	 */
	private static final String _wl_block18 ="</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_04.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_04.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

	private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);



	private static final String _wl_block19 ="</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n\t      ";

	private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);



	private static final String _wl_block20 ="\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";

	private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);



	private static final String _wl_block21 ="\r\n\t\t</td>\r\n              </tr>\r\n\t      ";

	private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);



	/**
	 * Ends inside the form's action attribute, which receives the escaped formTarget.
	 */
	private static final String _wl_block22 ="\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n            <!--Begin Table for OK button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <form action=\"";

	private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);



	/**
	 * Ends inside the button's value attribute, which receives the localized OK label.
	 */
	private static final String _wl_block23 ="\" method=\"POST\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" value=\" ";

	private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);



	private static final String _wl_block24 =" \" />\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n            <!--Begin Table for OK button-->\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_04.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_04.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_04.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_04.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n";

	private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);



	public void _jspService(HttpServletRequest request, HttpServletResponse  response)
		throws IOException, ServletException
	{
		JspFactory factory = JspFactory.getDefaultFactory();
		javax.servlet.ServletConfig config = getServletConfig();
		javax.servlet.ServletContext application = config.getServletContext();
		Object page = this;
		JspWriter _originalOut;
		JspWriter out;
		Tag _activeTag = null; 
		// Requests a session, an 8192-character buffer and autoflush; the page context supplies
		// the writer used for all output.
		PageContext pageContext = factory.getPageContext(this, request, response, null, true, 8192, true);
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		out = pageContext.getOut();
		_originalOut = out;

		// Creates a session if none exists.
		request.getSession(true);

		try {
			// Keeps the response charset equal to the UTF-8 constant, so _hasEncodingChanged stays
			// false and the pre-encoded bytes can be used.
			response.setContentType("text/html; charset=UTF-8");
			_writeText( response, out, _wl_block0, _wl_block0Bytes);
			_writeText( response, out, _wl_block1, _wl_block1Bytes);
			_writeText( response, out, _wl_block2, _wl_block2Bytes);
			_writeText( response, out, _wl_block3, _wl_block3Bytes);
			_writeText( response, out, _wl_block4, _wl_block4Bytes);
			_writeText( response, out, _wl_block5, _wl_block5Bytes);
			_writeText( response, out, _wl_block6, _wl_block6Bytes);
			_writeText( response, out, _wl_block7, _wl_block7Bytes);
			_writeText( response, out, _wl_block8, _wl_block8Bytes);
			_writeText( response, out, _wl_block9, _wl_block9Bytes);
 // Resolved per request; used below for the MSG_ERROR title and the BTN_OK label.
 Localizer I18NM = ServletHelper.getLocalizerInstance(request); 

       
 
	
	_writeText( response, out, _wl_block10, _wl_block10Bytes);
	// rewriteURL returns a context-relative path, so the context path is prepended to form a
	// browser URL.
	out.print(String.valueOf(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application)));
	_writeText( response, out, _wl_block11, _wl_block11Bytes);
	out.print(String.valueOf(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application)));
	_writeText( response, out, _wl_block12, _wl_block12Bytes);
	out.print(String.valueOf(request.getContextPath() + "/js/I18NFunctions.js"));
	_writeText( response, out, _wl_block13, _wl_block13Bytes);
	_writeText( response, out, _wl_block14, _wl_block14Bytes);
 // Must run before the parameter loop below, because the request encoding only affects parameters
 // that have not yet been read.
 request.setCharacterEncoding("UTF-8"); 
	_writeText( response, out, _wl_block15, _wl_block15Bytes);
	_writeText( response, out, _wl_block16, _wl_block16Bytes);
 
 	String header = null;
	String messages[] = null;
	String target = null;
	StringBuffer paramBuf = new StringBuffer();
	
	
	
	/* Extract request parameters from the request object */		
	Enumeration e = request.getParameterNames();
	
	
	// header and target keep their first value and message keeps all its values; every other
	// parameter is appended as raw "name=value&" using only its first value. Example: job=5 and
	// mode=x give "job=5&mode=x&", in the order the enumeration returns them.
	while(e.hasMoreElements()){
	
		String param = (String) e.nextElement();
		
		if (param.equals("header")){

		    header = request.getParameter(param);

		}
		else if (param.equals("message")){
			messages = request.getParameterValues(param);
		}
		else if (param.equals("target")){
			target = request.getParameter(param);
		}
		else{

		    /* Create a string of the remaining parameters */
		    paramBuf.append(param + "=" + request.getParameter(param) + "&");
		}
	}
	
	String formTarget;
	// A target that isLocalTarget rejects aborts the page with a ServletException, which the catch
	// below hands to the page-exception handler.
	if (!__CustomConfirm.isLocalTarget(target))
	    throw new ServletException("Invalid target");
	/* If the string contains a "?" then just
	   concatenate onto it "&param=value&.." else make 
	   it "?param"
	*/
	if (target.indexOf("?") == -1)
	    formTarget = target + "?" + paramBuf.toString();
	else
    	    formTarget = target + "&" + paramBuf.toString();
	
	
	
 
	_writeText( response, out, _wl_block17, _wl_block17Bytes);
	out.print(String.valueOf(I18NM.getMessage("MSG_ERROR")));
	_writeText( response, out, _wl_block18, _wl_block18Bytes);
	// An absent header prints as the text "null", because String.valueOf turns a null reference
	// into that word.
	out.print(escapeAttribute(String.valueOf(header)));
	_writeText( response, out, _wl_block19, _wl_block19Bytes);
	 // Writes one table row per message value, in the order the request supplied them.
	 for (int i=0; i < messages.length; i++){ 
	_writeText( response, out, _wl_block20, _wl_block20Bytes);
	out.print(escapeAttribute(String.valueOf(messages[i])));
	_writeText( response, out, _wl_block21, _wl_block21Bytes);
	} 
	_writeText( response, out, _wl_block22, _wl_block22Bytes);
	// Escaped because it sits inside a double-quoted attribute; each "&" becomes "&amp;", which
	// the browser decodes back when it submits the form.
	out.print(escapeAttribute(String.valueOf(formTarget)));
	_writeText( response, out, _wl_block23, _wl_block23Bytes);
	out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
	_writeText( response, out, _wl_block24, _wl_block24Bytes);
		}
		catch( Throwable __ee ) {
			// Pops any nested body writers until the original writer is current again, then passes
			// the error to the page context's handler.
			while ( out != null && out != _originalOut) {
			 out = pageContext.popBody();
			}
			((PageContextImpl)pageContext).handlePageException( __ee );
		}
		
	}
}
