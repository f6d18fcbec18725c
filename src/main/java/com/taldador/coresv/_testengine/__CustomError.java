package com.taldador.coresv._testengine;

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

public final class __CustomError extends JspBase implements StaleIndicator {

	String format_DateTime(Date dateobj,int dateStyle,Localizer I18NM)
	{
		OraDateFormat formatter =
					OraSimpleDateFormat.getDateTimeInstance (
									dateStyle,
									I18NM.getLocale() );

		String sdateobj = new String(formatter.format(dateobj));
		return sdateobj;
	}

		public String format(String message, Object[] args)
		{
			// MessageFormat treats a single quote as a quoting character, so a plain apostrophe
			// would swallow the placeholders after it. Quotes are hidden as &apos; before
			// formatting and restored afterwards. An "&apos;" already in the message also comes
			// back as a plain quote.
			message = message.replaceAll("\'", "&apos;");
			String URLcompMsg = MessageFormat.format(message, args);
			URLcompMsg = URLcompMsg.replaceAll("&apos;", "\'");
			return URLcompMsg;
		}

	/**  This Method takes in URL and based on the locale of clients browser machine it */
	/**  does input stream resource look up for different style sheets , external scripts etc */
	/**  every call to this method, makes a look up for stylesheet etc. , so for better performance */
	/**  it can be made to look up once and store the look up reference . Later retrieve the stored  informaiton */

		String rewriteURL( String URL, HttpServletRequest req ,ServletContext ctxt)
		{
				try{
					   /**   Getting client browser locale  */
					   Locale locale = req.getLocale();

					   /**   Getting the name of File from URL passed */
					   File f = new File(URL);
					   String reqFileName = f.getName();
					   // A URL with no parent directory gives a null parent and throws here. The
					   // catch then returns the URL unchanged.
					   String absolutePath = f.getParentFile().getPath();

					   /**    Preparing most specific URL to do resource look up*/
					   /**    based on the full locale */
				       String tmpURL =
				       					new String(new StringBuffer(absolutePath)
				       								  .append("/")
				       								  .append(locale.toString())
				       								  .append("/")
				       								  .append(reqFileName)
				       								  .toString()).replace('\\', '/');

						/**  Check the resource availability at Current URL */
						if( ctxt.getResourceAsStream(tmpURL) != null )
						{
							// Lookup order runs from most to least specific. For locale en_US,
							// "/styles/ccore_am.css" is tried as "/styles/en_US/ccore_am.css",
							// then again as "/styles/en_US/ccore_am.css", then as
							// "/styles/en/ccore_am.css". The first two differ only when the locale
							// has a variant.
							URL= tmpURL;
						}
						else
						{
							/**  Preparing next less specific URL to do resource look up*/
							    /**    based on language country  */
						       tmpURL =  new String(new StringBuffer(absolutePath)
														 .append("/")
														 .append(locale.getLanguage())
														 .append("_")
														 .append(locale.getCountry())
														 .append("/")
														 .append(reqFileName)
														 .toString()).replace('\\', '/');

						       if(ctxt.getResourceAsStream(tmpURL) != null)
						       	   URL = tmpURL;
						       else
						       {

		        					/**  Preparing the least specific URL to do resource look up */
		        					/**  based on language .  */
						       		tmpURL =    new String(new StringBuffer(absolutePath)
								    							   .append("/")
								                                   .append(locale.getLanguage())
                                                                   .append("/")
                                                                   .append(reqFileName)
                                                                   .toString()).replace('\\', '/');


									 if(ctxt.getResourceAsStream(tmpURL) != null)
						       			URL = tmpURL;

								}// end language look up
			
						}
			} 
			catch(Exception rur)
			{
				// fall back to the URL passed in
			} 

			// If no localized copy exists, or any step throws, the caller's URL is returned, so
			// the default resource is used.
			return URL;
       }

		/**  This Method takes in Message Catalog URL and based on the locale of client machine it */
	/**  does input stream resource look up for different resource bundle. */
	/**  Every call to this method, makes a look up for resource catalog , so for better performance */
	/**  it can be made to look up once and store the look up reference . Later retrieve the stored  informaiton */
    /** This method is very similar to rewriteURL except it is more specific to lookup resource bundle */
		String getMsgCatalogURL( String URL, HttpServletRequest req ,ServletContext ctxt)
		{
				try{
					   /**   Getting client browser locale  */
					   Locale locale = req.getLocale();

					   /**   Getting the name of File from URL passed */
					   File f = new File(URL);
					   String reqFileName = f.getName();
					   String absolutePath = f.getParentFile().getPath();


					   // The name is split at the last dot. A name without a dot makes lastIndexOf
					   // return -1, substring throws, and the input URL is returned.
					   String reqFileNameOnly = reqFileName.substring (0,reqFileName.lastIndexOf('.'));
					   String reqFileNameExtOnly = reqFileName.substring(reqFileName.lastIndexOf('.')+1,reqFileName.length());

					   /**    Preparing most specific URL to do resource look up*/
					   /**    based on the full locale */
				       String tmpURL =
				       					new String(new StringBuffer(absolutePath)
				       								  .append("/")
				       								  .append(reqFileNameOnly)
				       								  .append("_")
				       								  .append(locale.toString())
				       								  .append(".")
				       								  .append(reqFileNameExtOnly)
				       								  .toString()).replace('\\','/');
			

						/**  Check the resource availability at Current URL */
						if( ctxt.getResourceAsStream(tmpURL) != null )
						{
							// Unlike rewriteURL, the locale is added as a file-name suffix rather
							// than a subdirectory. For en_US, "/js/messageCatalog.js" is tried as
							// "/js/messageCatalog_en_US.js", then the same again, then
							// "/js/messageCatalog_en.js".
							URL= tmpURL;
						}
				
						else
						{
							/**  Preparing next less specific URL to do resource look up*/
							    /**    based on language country  */
						       tmpURL =  new String(new StringBuffer(absolutePath)
														 .append("/")
														 .append(reqFileNameOnly)
														 .append("_")
														 .append(locale.getLanguage())
														 .append("_")
														 .append(locale.getCountry())
														 .append(".")
														 .append(reqFileNameExtOnly)
														 .toString()).replace('\\','/');

						       if(ctxt.getResourceAsStream(tmpURL) != null)
						       		URL = tmpURL;
						      	else
						       	{
		        					/**  Preparing the least specific URL to do resource look up */
		        					/**  based on language .  */
						       		tmpURL =    new String(new StringBuffer(absolutePath)
								    							   .append("/")
								                                   .append(reqFileNameOnly)
																   .append("_")
																   .append(locale.getLanguage())
                                                                   .append(".")
                                                                   .append(reqFileNameExtOnly)
                                                                   .toString()).replace('\\','/');


									 if(ctxt.getResourceAsStream(tmpURL) != null)
						       			URL = tmpURL;

								}// end language look up
			
						}
			} 
			catch(Exception rur)
			{
				// fall back to the URL passed in
			} 

			// If nothing matched or a step threw, the original catalog URL is kept.
			return URL;
       }

	final String createGlobalizedMessage(String s, Localizer I18NM)
	{
		return createGlobalizedMessage(s, "MSG_", I18NM);
	}

	final String createGlobalizedMessage(String s, String prefix, Localizer I18NM)
	{
		try
		{
			// Spaces become underscores and the key is upper-cased in the default locale. For
			// example, "next step" becomes MSG_NEXT_STEP.
			String MsgID = prefix + s.replace(' ', '_').toUpperCase();
			return I18NM.getMessage(MsgID);
		}
		catch(Exception e)
		{
			// A missing key or any lookup error returns the input text unchanged, so the page
			// still shows something readable.
			return s;
		}
	}

	final String[] splitStepName(String stepName)
	{
		/**  this is used in the case when name of the step has an integer suffix
		example: STEP1 is the name

		so to get the corresponding name this method get used.

		In this case it will return STEP and 1 in separate strings as
		an String array

		*/
		int i = stepName.length() - 1;
		// A name with no trailing digit returns null; callers test for that. An empty name throws
		// StringIndexOutOfBoundsException here.
		if( !Character.isDigit(stepName.charAt(i)) )
			return null;

		// The loop walks back over the whole numeric suffix. "STEP12" gives {"STEP", "12"}, and an
		// all-digit "123" gives {"", "123"}.
		while((i >= 0) && Character.isDigit(stepName.charAt(i)))
			i--;

		String retStr[] = new String[2];
		retStr[0] = stepName.substring(0, i + 1);
		retStr[1] = stepName.substring(i + 1);
		return retStr;
	}

	final String getGlobalizedStepName(String name, Localizer I18NM)
	{
		try
		{
			String tmp[] = splitStepName(name);

			if (tmp != null)
			{
				// Only the text part is looked up and the number is appended unchanged. "STEP12"
				// looks up MSG_STEP_NAME_STEP and adds "12".
				return ( createGlobalizedMessage(tmp[0], "MSG_STEP_NAME_", I18NM) + tmp[1] );
			}
			else
			{
				return createGlobalizedMessage(name, "MSG_STEP_NAME_",I18NM);
			} 

		} 

		catch(Exception e)
		{
			// Any failure, including a null or empty name, shows the raw step name instead of
			// failing the page.
			return name;
		} 

	}

	// Stale indicator methods
	public boolean _isStale() {
		StaleChecker tsc = (StaleChecker) getServletConfig().getServletContext();

		File f = null;
		long lastModWhenBuilt = 0;

		// The page counts as stale if either the JSP or the I18N.inc file it includes changed
		// since the recorded build time. Both resources must stay listed here.
		if (tsc.isResourceStale("/testengine/CustomError.jsp",1181761691997L,"8.1.3.0","GMT-08:00"))
			return true;
		if (tsc.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
			return true;

		return false;
	}


	public static boolean _staticIsStale(StaleChecker tsc) {

		File f = null;
		long lastModWhenBuilt = 0;

		// This is the static form of the same check, usable without an instance. Its resource list
		// must match _isStale.
		if (tsc.isResourceStale("/testengine/CustomError.jsp",1181761691997L,"8.1.3.0","GMT-08:00"))
			return true;
		if (tsc.isResourceStale("/I18N.inc",1181761690482L,"8.1.3.0","GMT-08:00"))
			return true;

		return false;
	}
	// end of Stale Indicator methods

	private static void _writeText(ServletResponse rsp,
	                               JspWriter o,
	                               String block,
	                               byte[] blockBytes)
	                               throws IOException {
	    // Pre-encoded bytes are written only while every block encoded cleanly and the response is
	    // still UTF-8. Otherwise the String is printed, so the writer re-encodes it in the
	    // response's current charset.
	    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp))
	        ((ByteWriter) o).write(blockBytes, block);
	    else
	        o.print(block);
	}

	private static boolean _hasEncodingChanged(ServletResponse rsp) {
		// Only a UTF-8 response can take the pre-encoded bytes, because they were built with UTF-8
		// in _getBytes.
		if ("UTF-8".equals(rsp.getCharacterEncoding())) return false;
		return true;
	}

	/** Escapes HTML special characters in text written into the page */
	private static String escapeHtml(String s)
	{
		// Each of the five characters that carry meaning in HTML text or attribute values is
		// replaced by an entity. Everything else is copied as is, so "a<b" becomes "a&lt;b".
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	private static boolean _WL_ENCODED_BYTES_OK = true;

	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

   	private static final String _wl_block0 = "<html>\r\n<head>\r\n<!--  modified : Marlow for i18n changes 6/6/2005-->\r\n\r\n";

	private static byte[] _getBytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch(UnsupportedEncodingException u) {
			// A failure here switches off the byte path for every block in the class, not just
			// this one, and the block's byte array stays null.
			_WL_ENCODED_BYTES_OK = false;
			return null;
		}
	}

   	private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);


    private static final String _wl_block1 = "\r\n";

   	private static final byte[] _wl_block1Bytes = _getBytes(_wl_block1);


    private static final String _wl_block2 = "\r\n";

   	private static final byte[] _wl_block2Bytes = _getBytes(_wl_block2);


    private static final String _wl_block3 = "\r\n";

   	private static final byte[] _wl_block3Bytes = _getBytes(_wl_block3);


    private static final String _wl_block4 = "\r\n";

   	private static final byte[] _wl_block4Bytes = _getBytes(_wl_block4);


    private static final String _wl_block5 = "\r\n";

   	private static final byte[] _wl_block5Bytes = _getBytes(_wl_block5);


    private static final String _wl_block6 = "\r\n";

   	private static final byte[] _wl_block6Bytes = _getBytes(_wl_block6);


    private static final String _wl_block7 = "\r\n";

   	private static final byte[] _wl_block7Bytes = _getBytes(_wl_block7);


    private static final String _wl_block8 = "\r\n";

   	private static final byte[] _wl_block8Bytes = _getBytes(_wl_block8);


    private static final String _wl_block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

   	private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);


    private static final String _wl_block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

   	private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);


    private static final String _wl_block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

   	private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);


    private static final String _wl_block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

   	private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);


    private static final String _wl_block13 = "\r\n\r\n";

   	private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);


    private static final String _wl_block14 = "\r\n\r\n";

   	private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);


    private static final String _wl_block15 = "\r\n\r\n\r\n";

   	private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);


    private static final String _wl_block16 = "\r\n<title>";

   	private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);


    private static final String _wl_block17 = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

   	private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);


    private static final String _wl_block18 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for Subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";

   	private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);


    private static final String _wl_block19 = "\r\n\t\t</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <ul>\r\n\t      ";

   	private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);


    private static final String _wl_block20 = "\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  <li>";

   	private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);


    private static final String _wl_block21 = "</li>\r\n                </td>\r\n              </tr>\r\n\t      ";

   	private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);


    private static final String _wl_block22 = "\r\n              </ul>\r\n            </table>\r\n            <!--End Table for Subtitle-->\r\n            <!--Begin Table for Version Compatibility-->\r\n            <!--End Table for Version Compatibility-->\r\n            <!--Begin Table for save-cancel buttons-->\r\n            <br/>\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n\t\t";

   	private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);


    private static final String _wl_block23 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin Table for save-cancel buttons-->\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n";

   	private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);



  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
	JspFactory _jspxFactory = null;
	Tag _activeTag = null;
    Object page = this;
    JspWriter _originalOut;
    JspWriter out;
    PageContext pageContext;
   	
    _jspxFactory = JspFactory.getDefaultFactory();
    // The page context is created with session support and an 8192-character buffer that flushes
    // automatically when full.
    pageContext = _jspxFactory.getPageContext(this,request,response,null,true,8192,true);

	response.setHeader("Content-Type", "text/html; charset=UTF-8");

    out = pageContext.getOut();
    _originalOut = out;
    _activeTag = null;

	// A session is created if none exists, since the page context was requested with session
	// support.
	request.getSession(true);

    try{


// The content type must be set before the first write, or the UTF-8 byte path in _writeText would
// not apply.
response.setContentType("text/html; charset=UTF-8");
_writeText(response,out, _wl_block0,_wl_block0Bytes);

_writeText(response,out, _wl_block1,_wl_block1Bytes);


_writeText(response,out, _wl_block2,_wl_block2Bytes);


_writeText(response,out, _wl_block3,_wl_block3Bytes);


_writeText(response,out, _wl_block4,_wl_block4Bytes);


_writeText(response,out, _wl_block5,_wl_block5Bytes);


_writeText(response,out, _wl_block6,_wl_block6Bytes);


_writeText(response,out, _wl_block7,_wl_block7Bytes);


_writeText(response,out, _wl_block8,_wl_block8Bytes);


// The Localizer is taken from the request, so the page title follows the client's locale.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

_writeText(response,out, _wl_block9,_wl_block9Bytes);

// The context path is prefixed because the rewritten resource paths are relative to the web
// application root.
out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application));
_writeText(response,out, _wl_block10,_wl_block10Bytes);

out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request,application));
_writeText(response,out, _wl_block11,_wl_block11Bytes);

out.print(request.getContextPath()+"/js/I18NFunctions.js");
_writeText(response,out, _wl_block12,_wl_block12Bytes);


_writeText(response,out, _wl_block13,_wl_block13Bytes);


	request.setCharacterEncoding("UTF-8");

_writeText(response,out, _wl_block14,_wl_block14Bytes);


_writeText(response,out, _wl_block15,_wl_block15Bytes);




			String header = request.getParameter("header");
			String action = request.getParameter("action");
			String[] message = request.getParameterValues("message");
			String status = request.getParameter("status");
		
_writeText(response,out, _wl_block16,_wl_block16Bytes);

// The title comes only from the catalog key MSG_ERROR.
out.print( (I18NM.getMessage("MSG_ERROR")));
_writeText(response,out, _wl_block17,_wl_block17Bytes);

// Every request value is HTML-escaped before it goes into the page. A missing parameter prints as
// the text "null" because of String.valueOf.
out.print(escapeHtml(String.valueOf(header)));
_writeText(response,out, _wl_block18,_wl_block18Bytes);

out.print(escapeHtml(String.valueOf(action)));
_writeText(response,out, _wl_block19,_wl_block19Bytes);

			// When no message parameter is sent, the list stays empty. Each repeated message value
			// adds one list item, in request order.
			if(message != null){
				for(int i=0; i<message.length; i++){
			
_writeText(response,out, _wl_block20,_wl_block20Bytes);

// Individual message values can also be missing and then print as "null".
out.print(escapeHtml(String.valueOf(message[i])));
_writeText(response,out, _wl_block21,_wl_block21Bytes);

				}
			}
		
_writeText(response,out, _wl_block22,_wl_block22Bytes);

out.print(escapeHtml(String.valueOf(status)));
_writeText(response,out, _wl_block23,_wl_block23Bytes);


    } catch(Throwable __ee) {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(__ee);
    }
  }
}
