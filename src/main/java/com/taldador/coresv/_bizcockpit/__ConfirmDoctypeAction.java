/*
 * Renders an HTML page that asks the user to confirm deleting a document type, as a WebLogic
 * servlet page class. _jspService writes fixed HTML chunks through _writeText and places localized
 * values between them: the stylesheet and message-catalog URLs come from rewriteURL and
 * getMsgCatalogURL using the request locale, and the texts come from the Localizer. Before any
 * body content, the request must have a SessionUser in the HTTP session and, when SSO is enabled
 * in ServerConfig, an auth token and an access session bound to it. The Delete form posts
 * docAction and docType back to DocTypeList.jsp as hidden fields escaped by escapeHtml, and the
 * Cancel form posts to the same page with no fields. The staleness methods let the container check
 * whether the page or its two include files have changed.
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

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

public final class __ConfirmDoctypeAction extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
/**
 * Formats the date and time with one style value, datestyle, for both parts, in the locale the
 * localizer reports rather than the JVM default.
 */
String format_DateTime(Date pdate,int datestyle,Localizer I18NM)
		{
			OraDateFormat orasdf = OraSimpleDateFormat.getDateTimeInstance(datestyle,I18NM.getLocale());
			return orasdf.format(pdate);
		}	public String format(String compoundMessage,Object[] params)
		{
			// MessageFormat treats a single quote as the start of quoted literal text, so an
			// apostrophe in a catalog message would stop the placeholders after it from being
			// filled. For example, "Don't delete {0}" would print the braces as they stand. Hiding
			// each quote as &apos; first keeps {0} live.
			compoundMessage = compoundMessage.replaceAll("'","&apos;");
			String globalizedCompoundMessage = MessageFormat.format(compoundMessage,params);
			// Turn the hidden quotes back into plain apostrophes after substitution. This also
			// turns any "&apos;" that came in through params back into a quote, so callers escape
			// parameter values themselves.
			globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
			return globalizedCompoundMessage;
		}	String rewriteURL(String url, HttpServletRequest req, ServletContext ctx)
		{
			// Tries up to three locale folders beside the file and returns the first one the
			// servlet context can resolve. For a French-Canada request, "/styles/ccore_am.css"
			// gives "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css" built again
			// from language and country (these differ only when the locale has a variant), then
			// "/styles/fr/ccore_am.css"; if none exist, the unchanged url is returned.
			try
			{
				Locale reqLoc = req.getLocale();
				File f = new File(url);
				String fileName = f.getName();
				String dirName = f.getParentFile().getPath();
				// File.getPath uses the platform separator, so backslashes are turned into the
				// forward slashes that ServletContext.getResource expects.
				String localizedURL = new String(dirName+"/"+reqLoc.toString()+"/"+fileName).replace('\\','/');
				java.net.URL is = ctx.getResource(localizedURL);
				if( is != null )
				{
					return localizedURL;
				}
				localizedURL = new String(dirName+"/"+reqLoc.getLanguage()+"_"+reqLoc.getCountry()+"/"+fileName).replace('\\','/');
				is = ctx.getResource(localizedURL);
				if( is != null )
				{
					return localizedURL;
				}
				localizedURL = new String(dirName+"/"+reqLoc.getLanguage()+"/"+fileName).replace('\\','/');
				is = ctx.getResource(localizedURL);
				if( is != null )
				{
					return localizedURL;
				}
				return url;

			}
			catch(Exception e)
			{
				// Any failure returns the url unchanged, so the page still links to the base file.
				// For example, a url with no parent folder gives a null getParentFile.
				return url;
			}
		}	String getMsgCatalogURL(String url, HttpServletRequest req, ServletContext ctx)
		{
			// Works like rewriteURL, but it puts the locale into the file name instead of a
			// folder. For a French-Canada request, "/js/messageCatalog.js" tries
			// "/js/messageCatalog_fr_CA.js" and then "/js/messageCatalog_fr.js", and falls back to
			// the original url.
			try
			{
				Locale reqLoc = req.getLocale();
				File f = new File(url);
				String fileName = f.getName();
				String dirName = f.getParentFile().getPath();

				// The split is at the last dot, so "a.b.js" becomes "a.b" and "js". A name with no
				// dot makes substring throw, and the catch below returns url.
				String fileNameonly = fileName.substring(0,fileName.lastIndexOf('.'));
				String fileNameonlyext = fileName.substring(fileName.lastIndexOf('.')+1,fileName.length());

				String localizedURL = new String(dirName+"/"+fileNameonly+"_"+reqLoc.toString()+"."+fileNameonlyext).replace('\\','/');
				java.net.URL is = ctx.getResource(localizedURL);
				if( is != null )
				{
					return localizedURL;
				}

				localizedURL = new String(dirName+"/"+fileNameonly+"_"+reqLoc.getLanguage() + "_" +reqLoc.getCountry()+"."+fileNameonlyext).replace('\\','/');
				is = ctx.getResource(localizedURL);
				if( is != null )
				{
					return localizedURL;
				}

				localizedURL = new String(dirName+"/"+fileNameonly+"_"+reqLoc.getLanguage() + "." +fileNameonlyext).replace('\\','/');
				is = ctx.getResource(localizedURL);
				if( is != null )
				{
					return localizedURL;
				}
				return url;

			}
			catch(Exception e)
			{
				return url;
			}
		}	/*createGlobalizedMessage using default MSG_*/
		final String createGlobalizedMessage(String message, Localizer loc)
		{
			return createGlobalizedMessage(message, "MSG_", loc);
		}	/*Method for creating globalized Message by converting to Uppercase, replacing
		  " " with "_" and prefixing it with the given String*/
		final String createGlobalizedMessage(String message, String prefix, Localizer loc)
		{
			// The key is the prefix plus the message, with spaces turned into underscores and the
			// result in upper case. For example, "Document Types" with "MSG_" looks up
			// "MSG_DOCUMENT_TYPES".
			try
			{
				String key= (prefix+message.replace(' ','_').toUpperCase());
				String newMessage = loc.getMessage(key);
				return newMessage;
			}
			catch(Exception ex)
			{
				// If the lookup throws, the untranslated input is shown, so the page still renders
				// some text.
				return message;
			}
		}	final String[] splitStepName(String stepName)
		{
		  // Splits off the trailing run of digits. For example, "Step12" gives {"Step", "12"}. A
		  // name whose last character is not a digit returns null, which tells the caller there is
		  // no number to keep.
		  int i= stepName.length()-1;
		  if(!Character.isDigit(stepName.charAt(i)))
		  {
			 return null;
		 }

		 for(;Character.isDigit(stepName.charAt(i)) && i>=0;i--);

		 String out[] = new String[2];
		 out[0] = stepName.substring(0,i+1);
		 out[1] = stepName.substring(i+1);

		 return out;
		}	final String getGlobalizedStepName(String stepName, Localizer loc)
		{
			// Only the non-numeric part is translated, and the number is added back unchanged. For
			// example, "Step 2" splits into "Step " and "2", looks up "MSG_STEP_NAME_STEP_", and
			// adds "2" to the translation. Names without a trailing number are looked up whole.
			try
			{
			  String[] parts = splitStepName(stepName);
			  if(parts!=null)
			  {
				stepName = new StringBuffer().append(createGlobalizedMessage(parts[0],"MSG_STEP_NAME_",loc)).append(parts[1]).toString();
				return stepName;
			  }
			  stepName = createGlobalizedMessage(stepName,"MSG_STEP_NAME_",loc);
			  return stepName;
			}
			catch(Exception ex)
			{
				// return the actual values itself
				return stepName;
			}
		}

	// Escapes text for output inside HTML content and attribute values
	private static String escapeHtml(String text)
		{
			// The text must not be null. Callers here pass String.valueOf(...), so a missing
			// request parameter is shown as the four letters "null".
			StringBuffer escaped = new StringBuffer(text.length());
			for(int i = 0; i < text.length(); i++)
			{
				char c = text.charAt(i);
				switch(c)
				{
					case '<': escaped.append("&lt;"); break;
					case '>': escaped.append("&gt;"); break;
					case '&': escaped.append("&amp;"); break;
					case '"': escaped.append("&quot;"); break;
					// An apostrophe becomes &#39; and not &apos;, so an escaped value passed to
					// format keeps its quote escaped through that method's &apos; restore.
					case '\'': escaped.append("&#39;"); break;
					default: escaped.append(c);
				}
			}
			return escaped.toString();
		}	public boolean _isStale() {
		// The servlet context also serves as the container's StaleChecker. If the page or either
		// include file has changed since the recorded build stamps, it returns true, which tells
		// the container to reload this class.
		weblogic.servlet.jsp.StaleChecker sc = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
	   java.io.File f = null;
      long lastModWhenBuilt = 0;


      if (sc.isResourceStale("/bizcockpit/ConfirmDoctypeAction.jsp", 1181761690669l,
                             "8.1.3.0", "GMT-08:00")) {
        return true;
      }

	if (sc.isResourceStale("/I18N.inc",1181761690482l,"8.1.3.0","GMT-08:00")) {
		return true;
	}
	if (sc.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) {
		return true;
	}
      return false;
   }

   /**
    * Runs the same three checks as _isStale, but through a checker the caller passes in, so no
    * servlet instance is needed.
    */
   public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sc) {
	   java.io.File f = null;
      long lastModWhenBuilt = 0;


      if (sc.isResourceStale("/bizcockpit/ConfirmDoctypeAction.jsp", 1181761690669l,
                             "8.1.3.0", "GMT-08:00")) {
        return true;
      }

	if (sc.isResourceStale("/I18N.inc",1181761690482l,"8.1.3.0","GMT-08:00")) {
		return true;
	}
	if (sc.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00")) {
		return true;
	}
      return false;
   }

   /*
    * If the encoding we're given is incompatible as passed in, we'll
    * set _WL_ENCODED_BYTES_OK via _getBytes().  The pre-encoded bytes are
    * only written while the response still uses the compiled encoding.
    */
   private static void _writeText(javax.servlet.ServletResponse response,
                                 javax.servlet.jsp.JspWriter out,
                                 String stringText,
                                 byte[] byteText)
      throws java.io.IOException
   {
     // The cast assumes the page writer is a WebLogic ByteWriter. The byte path is used only while
     // the stored bytes are still valid for the response encoding.
     if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(response))
         ((weblogic.servlet.jsp.ByteWriter) out).write(byteText, stringText);
     else
         out.print( stringText );
   }

   /*
    * Determines if the passed in response has had a new character encoding
    * set or if it matches the JSPwas compiled with, so that we can use the
    * pre-computed byte-array.
    */
   private static boolean _hasEncodingChanged(javax.servlet.ServletResponse response)
   {
     // The comparison is exact and case-sensitive, so a response set to "utf-8" in lower case
     // counts as changed and is written through the string path.
     if ("UTF-8".equals(response.getCharacterEncoding()))
       return false;
     else
       return true;
   }

	/**
	 * This flag is declared before the byte arrays, so its initializer runs first. A failure in
	 * _getBytes then clears it for good, instead of the later initializer setting it back to true.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;

	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

   /**
    * The _wl_block strings are the fixed page text in output order. Each dynamic value in
    * _jspService is printed between two of them, for example an attribute value between an opening
    * quote and a closing quote.
    */
   private final static java.lang.String  _wl_block0 ="<HTML>\r\n<HEAD>\r\n<!--  modified : Alex Example for i18n changes 6/6/2005-->\r\n<!-- look out for exceptions not yet finished-->\r\n\r\n";

   /**
    * Returns null when UTF-8 encoding is not supported and clears _WL_ENCODED_BYTES_OK, so
    * _writeText never tries to write a null array.
    */
   private static byte[]  _getBytes(String s) {
	try {
		return s.getBytes(_WL_ORIGINAL_ENCODING);
	}
	catch(java.io.UnsupportedEncodingException e) {
		_WL_ENCODED_BYTES_OK = false;
		return null;
	}
   }

   private final static byte[] _wl_block0Bytes = _getBytes(_wl_block0);


   private final static java.lang.String  _wl_block1 ="\r\n";

   private final static byte[] _wl_block1Bytes = _getBytes(_wl_block1);


   private final static java.lang.String  _wl_block2 ="\r\n";

   private final static byte[] _wl_block2Bytes = _getBytes(_wl_block2);


   private final static java.lang.String  _wl_block3 ="\r\n";

   private final static byte[] _wl_block3Bytes = _getBytes(_wl_block3);


   private final static java.lang.String  _wl_block4 ="\r\n";

   private final static byte[] _wl_block4Bytes = _getBytes(_wl_block4);


   private final static java.lang.String  _wl_block5 ="\r\n";

   private final static byte[] _wl_block5Bytes = _getBytes(_wl_block5);


   private final static java.lang.String  _wl_block6 ="\r\n";

   private final static byte[] _wl_block6Bytes = _getBytes(_wl_block6);


   private final static java.lang.String  _wl_block7 ="\r\n";

   private final static byte[] _wl_block7Bytes = _getBytes(_wl_block7);


   private final static java.lang.String  _wl_block8 ="\r\n";

   private final static byte[] _wl_block8Bytes = _getBytes(_wl_block8);


   private final static java.lang.String  _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

   private final static byte[] _wl_block9Bytes = _getBytes(_wl_block9);


   private final static java.lang.String  _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

   private final static byte[] _wl_block10Bytes = _getBytes(_wl_block10);


   private final static java.lang.String  _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

   private final static byte[] _wl_block11Bytes = _getBytes(_wl_block11);


   private final static java.lang.String  _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

   private final static byte[] _wl_block12Bytes = _getBytes(_wl_block12);


   private final static java.lang.String  _wl_block13 ="\r\n\r\n";

   private final static byte[] _wl_block13Bytes = _getBytes(_wl_block13);


   private final static java.lang.String  _wl_block14 ="\r\n\r\n";

   private final static byte[] _wl_block14Bytes = _getBytes(_wl_block14);


   private final static java.lang.String  _wl_block15 ="\r\n";

   private final static byte[] _wl_block15Bytes = _getBytes(_wl_block15);


   private final static java.lang.String  _wl_block16 ="\r\n";

   private final static byte[] _wl_block16Bytes = _getBytes(_wl_block16);


   private final static java.lang.String  _wl_block17 ="\r\n";

   private final static byte[] _wl_block17Bytes = _getBytes(_wl_block17);


   private final static java.lang.String  _wl_block18 ="\r\n";

   private final static byte[] _wl_block18Bytes = _getBytes(_wl_block18);


   private final static java.lang.String  _wl_block19 ="\r\n";

   private final static byte[] _wl_block19Bytes = _getBytes(_wl_block19);


   private final static java.lang.String  _wl_block20 ="\r\n";

   private final static byte[] _wl_block20Bytes = _getBytes(_wl_block20);


   private final static java.lang.String  _wl_block21 ="\r\n";

   private final static byte[] _wl_block21Bytes = _getBytes(_wl_block21);


   private final static java.lang.String  _wl_block22 ="\r\n";

   private final static byte[] _wl_block22Bytes = _getBytes(_wl_block22);


   private final static java.lang.String  _wl_block23 ="\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";

   private final static byte[] _wl_block23Bytes = _getBytes(_wl_block23);


   private final static java.lang.String  _wl_block24 ="\r\n\r\n\r\n<title>\r\n";

   private final static byte[] _wl_block24Bytes = _getBytes(_wl_block24);


   private final static java.lang.String  _wl_block25 ="\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

   private final static byte[] _wl_block25Bytes = _getBytes(_wl_block25);


   private final static java.lang.String  _wl_block26 ="</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n\r\n            <table height=\"50\" cellpadding=\"1\" cellspacing=\"0\" border=\"0\" width=\"725\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ";

   private final static byte[] _wl_block26Bytes = _getBytes(_wl_block26);


   private final static java.lang.String  _wl_block27 ="\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";

   private final static byte[] _wl_block27Bytes = _getBytes(_wl_block27);


   private final static java.lang.String  _wl_block28 ="\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n            <table height=\"30\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n             <tr>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"DocTypeList.jsp\">\r\n                 <input name=\"docAction\" type=\"hidden\" value=\"";

   private final static byte[] _wl_block28Bytes = _getBytes(_wl_block28);


   /**
    * This piece closes the docAction attribute and opens the docType one. This is why both values
    * must be escaped for double quotes.
    */
   private final static java.lang.String  _wl_block29 ="\"/>\r\n                 <input name=\"docType\" type=\"hidden\" value=\"";

   private final static byte[] _wl_block29Bytes = _getBytes(_wl_block29);


   private final static java.lang.String  _wl_block30 ="\"/>\r\n                 <input value=\"";

   private final static byte[] _wl_block30Bytes = _getBytes(_wl_block30);


   /**
    * The second form is the Cancel button. It posts to DocTypeList.jsp with no hidden fields, so
    * nothing is sent to act on.
    */
   private final static java.lang.String  _wl_block31 ="\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"DocTypeList.jsp\">\r\n                 <input value=\"";

   private final static byte[] _wl_block31Bytes = _getBytes(_wl_block31);


   private final static java.lang.String  _wl_block32 ="\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n             </tr>\r\n            </table>\r\n\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";

   private final static byte[] _wl_block32Bytes = _getBytes(_wl_block32);


  /**
   * Handles one request in a fixed order: page header and localized assets, session and SSO
   * checks, reading the parameters, and then the confirmation body. An exception at any point goes
   * to the catch at the end, so the checks can stop the page after only the header has been
   * buffered.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag _activeTag = null;
    Object page = this;
    javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
    // Asks for a page context that uses the session, an 8192-byte buffer and auto-flush. The
    // session and buffer checks in this method rely on these settings.
    javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this,
        request, response, null, true, 8192, true);
     response.setHeader("Content-Type", "text/html; charset=UTF-8");
    javax.servlet.jsp.JspWriter out =  pageContext.getOut() ;
    javax.servlet.jsp.JspWriter _originalOut = out;
    // Passing true creates a session when none exists, so session is never null below.
    HttpSession session = request.getSession(true);

    try {
      response.setContentType("text/html; charset=UTF-8");

      _writeText(response,out, _wl_block0, _wl_block0Bytes );

      _writeText(response,out, _wl_block1, _wl_block1Bytes );

      _writeText(response,out, _wl_block2, _wl_block2Bytes );

      _writeText(response,out, _wl_block3, _wl_block3Bytes );

      _writeText(response,out, _wl_block4, _wl_block4Bytes );

      _writeText(response,out, _wl_block5, _wl_block5Bytes );

      _writeText(response,out, _wl_block6, _wl_block6Bytes );

      _writeText(response,out, _wl_block7, _wl_block7Bytes );

      _writeText(response,out, _wl_block8, _wl_block8Bytes );

Localizer I18NM = ServletHelper.getLocalizerInstance(request);

      _writeText(response,out, _wl_block9, _wl_block9Bytes );
      // The context path is added in front because rewriteURL returns a path relative to the web
      // application.
      out.print( String.valueOf(request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application)));
      _writeText(response,out, _wl_block10, _wl_block10Bytes );
      out.print( String.valueOf(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application)));
      _writeText(response,out, _wl_block11, _wl_block11Bytes );
      out.print( String.valueOf(request.getContextPath() + "/js/I18NFunctions.js"));
      _writeText(response,out, _wl_block12, _wl_block12Bytes );

      _writeText(response,out, _wl_block13, _wl_block13Bytes );


// The servlet API applies this only if request parameters have not been read yet. It comes before
// the getParameter calls below, so docAction and docType are decoded as UTF-8.
request.setCharacterEncoding("UTF-8");

      _writeText(response,out, _wl_block14, _wl_block14Bytes );

      _writeText(response,out, _wl_block15, _wl_block15Bytes );

      _writeText(response,out, _wl_block16, _wl_block16Bytes );

      _writeText(response,out, _wl_block17, _wl_block17Bytes );

      _writeText(response,out, _wl_block18, _wl_block18Bytes );

      _writeText(response,out, _wl_block19, _wl_block19Bytes );

      _writeText(response,out, _wl_block20, _wl_block20Bytes );

SessionUser sessionUser = null;

    sessionUser =(SessionUser) session.getAttribute("sessionUser");

    if(sessionUser == null)
    {
        // The check is repeated under the session lock, so two requests in the same session at the
        // same time end up sharing one SessionUser instead of each storing their own.
        synchronized(session)
        {
            sessionUser =(SessionUser) session.getAttribute("sessionUser");
            if(sessionUser == null)
            {
                sessionUser = new SessionUser();
                session.setAttribute("sessionUser",sessionUser);
            }
        }
    }


      _writeText(response,out, _wl_block21, _wl_block21Bytes );


    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
    String sUser = sessionUser.getUserId();

	// SSO is on only when the "/jsso/enable" setting equals "true", ignoring case. Any other value
	// means it is off.
	boolean useSSO = ((ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")).equalsIgnoreCase("true"))?true:false;
	String authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes. It is multiplied by 60 below because
	// setMaxInactiveInterval takes seconds, so 30 becomes 1800.
	int timeoutMin = (Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout")));

	// With SSO on, the container must report an authenticated principal in the owsm_admin role.
	// Otherwise the request fails before any session work is done.
	if(useSSO && ((request.getUserPrincipal() == null) || !request.isUserInRole("owsm_admin"))){
		iLOGGER.log(Level.INFO,"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	// A null or empty user id counts as no user in the session.
	if( (sUser == null) || ((sUser != null) && (sUser.equals(""))) ) {
		// no user in the session yet
		if(useSSO){
			authToken = LoginBean.createSSOSession();
			if(authToken == null)	{
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute("token",authToken);
			session.setMaxInactiveInterval(60*timeoutMin);
			// The SessionUser is reset before the new access session and remote user are bound, so
			// nothing from an earlier user is left on it.
			sessionUser.reset();
			AccessSessionFactory asFactory = AccessSessionFactory.getInstance();
			AccessSession as = asFactory.getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(as);
		}
		else if(authToken == null)
			throw new SessionTimeoutException();
    }
	else{
		if(useSSO){
			if(authToken == null){
				authToken = LoginBean.createSSOSession();
				if(authToken == null)	{
					iLOGGER.log(Level.INFO,"error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
			}
			// If the container's remote user differs from the one stored, the SessionUser is
			// rebound to the current SSO identity using the token that exists now.
			if(!sUser.equals(request.getRemoteUser())){
				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSessionFactory asFactory = AccessSessionFactory.getInstance();
				AccessSession as = asFactory.getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(as);
			}
		}
	}


      _writeText(response,out, _wl_block22, _wl_block22Bytes );

      _writeText(response,out, _wl_block23, _wl_block23Bytes );

// Either parameter may be null. Both are shown in the page only after String.valueOf and
// escapeHtml.
String docAction      = request.getParameter("docAction");
	String docType        = request.getParameter("docType");

      _writeText(response,out, _wl_block24, _wl_block24Bytes );
      out.print( String.valueOf(I18NM.getMessage("MSG_DOCUMENT_TYPE_ACTION_CONFIRM")));
      _writeText(response,out, _wl_block25, _wl_block25Bytes );
      out.print( String.valueOf(I18NM.getMessage("MSG_DOCUMENT_TYPES")));
      _writeText(response,out, _wl_block26, _wl_block26Bytes );
      // docType is HTML-escaped before it goes into the catalog message, because format itself
      // does no HTML escaping of its parameters.
      out.print( String.valueOf(format(I18NM.getMessage("MSG_REQUESTED_DELETE_DOCUMENT_TYPE"),new Object[]{escapeHtml(String.valueOf(docType))})));
      _writeText(response,out, _wl_block27, _wl_block27Bytes );
      out.print( String.valueOf(I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED")));
      _writeText(response,out, _wl_block28, _wl_block28Bytes );
      // These values go inside double-quoted value attributes, so escaping quotes and ampersands
      // keeps each value inside its own hidden field.
      out.print( escapeHtml(String.valueOf(docAction)));
      _writeText(response,out, _wl_block29, _wl_block29Bytes );
      out.print( escapeHtml(String.valueOf(docType)));
      _writeText(response,out, _wl_block30, _wl_block30Bytes );
      out.print( String.valueOf(I18NM.getMessage("MSG_DELETE")));
      _writeText(response,out, _wl_block31, _wl_block31Bytes );
      out.print( String.valueOf(I18NM.getMessage("BTN_CANCEL")));
      _writeText(response,out, _wl_block32, _wl_block32Bytes );

    } catch( Throwable t ) {
      // Removes any nested body writers from pageContext until out is the page's own writer again.
      // The throwable is then passed to the page context's error handler.
      while ((out != null) && (out != _originalOut))
                out = pageContext.popBody();
      ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
