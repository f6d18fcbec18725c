/*
 * Serves a localized help popup page as UTF-8 HTML. _jspService writes fixed HTML blocks in order,
 * interleaved with values built per request: stylesheet and script URLs resolved by locale,
 * messages from the request's Localizer, and one help entry picked from an XML file by the "cid"
 * request parameter. Each fixed block is kept both as a String and as pre-encoded UTF-8 bytes, and
 * writeText chooses between them on every write. _isStale and _staticIsStale report whether either
 * source resource has changed since the stored timestamps. The remaining helpers format, localize
 * or split message text.
 */
package com.taldador.coresv._help;

import com.taldador.ccore.util.xml.DOMUtils;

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

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __CMHelp extends JspBase  implements StaleIndicator
{
	/**
	 * Name of the request parameter that selects which HelpContent element to show; its value is
	 * compared with each element's "id" attribute.
	 */
	static final String	CONTENT_ID	= "cid";

	static final String	ID_ATTR		= "id";

	static final String	TITLE_ATTR	= "title";

	/**
	 * Title used when no HelpContent element matches, so the title slots print nothing rather than
	 * "null".
	 */
	static final String	NO_TITLE	= "";

	static NodeList		allContents;

	/*
	 * Formats the date and time in the locale of the given localizer.
	 */
	String format_DateTime( Date date, int dateStyle, Localizer I18NM )
	{
		// The date style applies to both the date and the time parts, and the locale comes from
		// the localizer rather than from the request or the JVM default.
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale() );
		String s = dateFormat.format( date );
		return s;
	}

	/**
	 * globalizedMsg may contain {0} {1} etc. and/or '{' or '}' characters
	 */
	public String format( final String globalizedMsg, final Object[] arguments )
	{
		// Example: "It's {0}" with argument "x" becomes "It&apos;s {0}", is formatted to
		// "It&apos;s x", and is restored to "It's x". Unmasked, MessageFormat would read the
		// apostrophe as the start of a quoted run and leave {0} unreplaced. Any literal "&apos;"
		// already in the input is also turned into an apostrophe.
		String fixedup = globalizedMsg.replaceAll( "'", "&apos;" );
		String globalizedCompoundMessage = MessageFormat.format( fixedup, arguments );
		// apostrophes are masked before formatting so MessageFormat does not
		// treat them as quotes, and restored afterwards
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll( "&apos;", "'" );
		return globalizedCompoundMessage;
	}
	
	/**
	 * Looks for a copy of a web resource in a locale subfolder next to it and returns the first
	 * one the servlet context can open; otherwise it returns the URL unchanged. Example for
	 * "/styles/ccore_am.css" and locale fr_CA: it tries "/styles/fr_CA/ccore_am.css", then
	 * "/styles/fr_CA/ccore_am.css" built from language and country, then
	 * "/styles/fr/ccore_am.css".
	 */
	String rewriteURL(final String url, final HttpServletRequest request, ServletContext ctxt)
	{
		try
		{
			Locale locale = request.getLocale();
			
			File file = new File(url);
			String name = file.getName();
			// A URL with no parent directory makes getParentFile return null; the
			// NullPointerException is caught below and the original URL is returned.
			String path = file.getParentFile().getPath();
			
			// File may rebuild the path with the platform separator, so backslashes are turned
			// back into forward slashes before the lookup in the servlet context.
			String fullLocalePath = new String(new StringBuffer()
					.append(path).append("/").append(locale.toString()).append("/")
					.append(name).toString().replace('\\', '/'));
			
			// The two-part form below differs from locale.toString() only when the locale has a
			// variant, for example fr_CA_X, where this first attempt includes the variant.
			if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;
			
			// Java could not find the file for the specified locale
			fullLocalePath = new String(new StringBuffer()
					.append(path).append("/")
					.append(locale.getLanguage()).append("_")
					.append(locale.getCountry()).append("/")
					.append(name).toString().replace('\\', '/'));
			
			if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;
			
			// Java could not find the file for the specified language and country
			fullLocalePath = new String(new StringBuffer()
					.append(path).append("/")
					.append(locale.getLanguage()).append("/")
					.append(name).toString().replace('\\', '/'));
			
			if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;
			
			return url;
		}
		catch (Exception ex)
		{
			// Any failure, such as a missing parent directory, falls back to the unlocalized URL,
			// so the page still links to the default resource.
			return url;
		}
	}
	
	/**
	 * Works like rewriteURL, but puts the locale into the file name instead of a folder. Example:
	 * "/js/messageCatalog.js" with fr_CA tries "/js/messageCatalog_fr_CA.js" twice, as rewriteURL
	 * does, then "/js/messageCatalog_fr.js", then returns the URL as given.
	 */
	String getMsgCatalogURL(final String url, final HttpServletRequest request, ServletContext ctxt)
	{
		try
		{
			Locale locale = request.getLocale();
			
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// A name with no dot gives lastIndexOf of -1, and substring(0, -1) throws. That is
			// caught below, so the original URL is returned.
			String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
			
			String fullLocalePath = new String(new StringBuffer()
					.append(path).append("/").append(nameWithoutExtension).append("_")
					.append(locale.toString()).append(".").append(extension).toString()
					.replace('\\', '/'));
			
			if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;
			
			// Java could not find the file for the specified locale
			fullLocalePath = new String(new StringBuffer()
					.append(path).append("/")
					.append(nameWithoutExtension).append("_")
					.append(locale.getLanguage()).append("_")
					.append(locale.getCountry()).append(".")
					.append(extension).toString().replace('\\', '/'));

			if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;
			
			// Java could not find the file for the specified language and country
			fullLocalePath = new String(new StringBuffer()
					.append(path).append("/")
					.append(nameWithoutExtension).append("_")
					.append(locale.getLanguage()).append(".")
					.append(extension).toString().replace('\\', '/'));
			
			if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;
			
			return url;
		}
		catch (Exception ex)
		{
			return url;
		}
	}
	
	/**
	 * Uses the default "MSG_" key prefix.
	 */
	final String createGlobalizedMessage( String message, Localizer localizer )
	{ return createGlobalizedMessage(message, "MSG_", localizer); }
	
	/**
	 * Looks the message up under its prefixed, upper-cased key; falls back to
	 * the message itself when the lookup fails.
	 */
	final String createGlobalizedMessage( String message, String prefix, Localizer localizer )
	{
		String globalizedMsg;
		try
		{
			// Example: "Save as draft" with prefix "MSG_" becomes the key "MSG_SAVE_AS_DRAFT".
			// toUpperCase uses the JVM default locale. A null message throws here and ends up
			// returning null from the catch.
			globalizedMsg = prefix + message.replace( ' ', '_' ).toUpperCase();
			globalizedMsg = localizer.getMessage( globalizedMsg );
		}
		catch (Exception e)
		{
			// Anything thrown by the lookup, including a missing key, falls back to the
			// untranslated text.
			globalizedMsg = message;
		}

		return globalizedMsg;

	}

	/**
	 * Splits off a trailing run of digits. Example: "Step12" ends in a digit; the loop moves i
	 * from 5 to 3 ('p'), giving {"Step", "12"}. A name that doesn't end in a digit returns null.
	 * An empty name throws StringIndexOutOfBoundsException at charAt(-1).
	 */
	final String[] splitStepName( final String name )
	{
		int i = name.length() - 1;
		if ( !Character.isDigit( name.charAt( i ) ) )
		{ return null; }

		// The i >= 0 check stops the scan when the whole name is digits. Then i ends at -1 and the
		// first element is empty.
		while ( i >= 0 && Character.isDigit( name.charAt( i ) ) )
		{
			--i;
		}

		String[] split = new String[ 2 ];
		split[ 0 ] = name.substring( 0, i + 1 );
		split[ 1 ] = name.substring( i + 1 );
		return split;
	}

	final String getGlobalizedStepName( String message, Localizer localizer )
	{
		String globalizedMsg;
		try
		{
			// Only the text part is translated and the number is appended back. Example: "Step12"
			// is looked up as "MSG_STEP_NAME_STEP", followed by "12".
			String[] split = splitStepName( message );
			if ( split != null )
			{ return createGlobalizedMessage( split[ 0 ], "MSG_STEP_NAME_", localizer ) + split[ 1 ]; }
			globalizedMsg = createGlobalizedMessage( message, "MSG_STEP_NAME_", localizer );
		}
		catch (Exception e)
		{
			// Catches the exception from splitStepName on an empty name, so the raw message is
			// returned.
			globalizedMsg = message;
		}

		return globalizedMsg;

	}

	/**
	 * Returns true as soon as either the page or its included file differs from the timestamp
	 * recorded with this class, and false only if neither has changed.
	 */
	public boolean _isStale()
	{
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext(); 
		
		File f = null;
		long lastModWhenBuilt = 0;
		if (sci.isResourceStale("/help/CMHelp.jsp", 1181761683783L, "8.1.3.0", "GMT-08:00" )) return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00" )) return true;
		
		return false;
	}

	/**
	 * Performs the same two checks as _isStale, but against a StaleChecker passed in, so it needs
	 * no instance or servlet config.
	 */
	public static boolean _staticIsStale(StaleChecker sci )
{
		File f = null;
		long lastModWhenBuilt = 0;
		if (sci.isResourceStale("/help/CMHelp.jsp", 1181761683783L, "8.1.3.0", "GMT-08:00" )) return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00" )) return true;
		
		return false;
	}

	/**
	 * The fast path writes the UTF-8 bytes prepared when the class loaded. That is valid only
	 * while encoding succeeded and the response still uses UTF-8. Otherwise the String is printed,
	 * and the writer encodes it with the response's current charset.
	 */
	private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes ) throws IOException
	{
		if (encodedBytesOk && !hasEncodingChanged( rsp ) )
		{ ((ByteWriter) out).write( blockBytes, block ); }
		else out.print( block );
	}

	private static boolean hasEncodingChanged( ServletResponse rsp )
	{
		// A null response encoding never equals "UTF-8", so it counts as changed and forces the
		// print path.
		if (originalEncoding.equals( rsp.getCharacterEncoding() ) ) return false; 
		return true;
	}

	private static boolean encodedBytesOk;
	/**
	 * This static block runs before the blockNBytes initializers below, because static
	 * initializers run in textual order. So a failure in getBytes can set the flag to false
	 * without it being reset to true afterwards.
	 */
	static
	{encodedBytesOk = true;}

	private static final String originalEncoding = "UTF-8";

	private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n";

	/**
	 * Called only from static initializers. On failure it returns null and clears encodedBytesOk,
	 * which makes every later writeText use the String path.
	 */
	private static byte[] getBytes(String block)
	{
		byte[] ret = null;
		try 
		{
			ret = block.getBytes( originalEncoding );
		}
		catch ( UnsupportedEncodingException u )
		{
			encodedBytesOk = false;
		}
		return ret;
	}
	

	private static final byte[] block0Bytes = getBytes(block0);
	

	private static final String block1 = "\r\n";

	private static final byte[] block1Bytes = getBytes(block1);


	private static final String block2 = "\r\n";

	private static final byte[] block2Bytes = getBytes(block2);

	private static final String block3 = "\r\n";

	private static final byte[] block3Bytes = getBytes(block3);

	private static final String block4 = "\r\n";

	private static final byte[] block4Bytes = getBytes(block4);


	private static final String block5 = "\r\n";

	private static final byte[] block5Bytes = getBytes(block5);


	private static final String block6 = "\r\n";

	private static final byte[] block6Bytes = getBytes(block6);


	private static final String block7 = "\r\n";

	private static final byte[] block7Bytes = getBytes(block7);


	private static final String block8 = "\r\n";

	private static final byte[] block8Bytes = getBytes(block8);


	private static final String block9 = "\r\n";

	private static final byte[] block9Bytes = getBytes(block9);


	private static final String block10 = "\r\n";

	private static final byte[] block10Bytes = getBytes(block10);

	private static final String block11 = "\r\n";

	private static final byte[] block11Bytes = getBytes(block11);


	/**
	 * This block and the next three surround the three URLs printed in _jspService: the
	 * stylesheet, the message catalog script and the I18N functions script.
	 */
	private static final String block12 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

	private static final byte[] block12Bytes = getBytes(block12);


	private static final String block13 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

	private static final byte[] block13Bytes = getBytes(block13);


	private static final String block14 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

	private static final byte[] block14Bytes = getBytes(block14);


	private static final String block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

	private static final byte[] block15Bytes = getBytes(block15);


	private static final String block16 = "\r\n\r\n";

	private static final byte[] block16Bytes = getBytes(block16);


	private static final String block17 = "\r\n\r\n";

	private static final byte[] block17Bytes = getBytes(block17);


	private static final String block18 = "\r\n";

	private static final byte[] block18Bytes = getBytes(block18);


	private static final String block19 = "\r\n";

	private static final byte[] block19Bytes = getBytes(block19);

	private static final String block20 = "\r\n\r\n";

	private static final byte[] block20Bytes = getBytes(block20);

	/**
	 * The page title is printed between this block and block22, after the help label. block23 then
	 * opens the page body, where the title is printed again as the headline.
	 */
	private static final String block21 = "\r\n</head>\r\n<!--Added for review purpose-->\r\n\r\n<title>";

	private static final byte[] block21Bytes = getBytes(block21);

	private static final String block22 = " - ";

	private static final byte[] block22Bytes = getBytes(block22);

	private static final String block23 = "</title>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_04.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_04.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_04.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_04.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">\r\n                  ";

	private static final byte[] block23Bytes = getBytes(block23);

	private static final String block24 = "\r\n                  <span class=\"help_headline_04\">";

	private static final byte[] block24Bytes = getBytes(block24);

	private static final String block25 = "</span>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin Tables for help items-->\r\n            <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\">\r\n              <tr>\r\n                <td class=\"text_small_black\">\r\n                  ";

	private static final byte[] block25Bytes = getBytes(block25);

	/**
	 * Ends with an open value attribute, which _jspService fills with the localized OK button
	 * label before block27 closes the page.
	 */
	private static final String block26 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Tables for help items-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td align=\"right\">\r\n<!--Begin Table for OK button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"40\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"button\" onClick=\"self.close()\" class=\"input_button\" value=\"";

	private static final byte[] block26Bytes = getBytes(block26);

	private static final String block27 = "\" >\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for OK button-->\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_04.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_04.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_04.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_04.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</html>\r\n";

	private static final byte[] block27Bytes = getBytes(block27);

	public void _jspService( HttpServletRequest request, HttpServletResponse response ) throws IOException, ServletException
	{
		ServletConfig config = getServletConfig();
		ServletContext application = config.getServletContext();
		Tag activeTag = null;

		Object page = this;
		// Creates the page context with a session, an 8192-character buffer and autoflush enabled.
		// Its writer receives all output below.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext( this, request, response, null, true, 8192, true );
		// Sets the UTF-8 content type before anything is written. writeText compares against the
		// response encoding, so its byte path applies from the first block.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");

		JspWriter out = pageContext.getOut();

		JspWriter originalOut = out;

		request.getSession( true );
		try
		{

			response.setContentType( "text/html; charset=UTF-8" );
			writeText( response, out, block0, block0Bytes );
			//	send the compiled static data to the client


			{
				writeText( response, out, block1, block1Bytes );
				writeText( response, out, block2, block2Bytes );
				writeText( response, out, block3, block3Bytes );
				writeText( response, out, block4, block4Bytes );
				writeText( response, out, block5, block5Bytes );
				writeText( response, out, block6, block6Bytes );
				writeText( response, out, block7, block7Bytes );
				writeText( response, out, block8, block8Bytes );
				writeText( response, out, block9, block9Bytes );
				writeText( response, out, block10, block10Bytes );
				writeText( response, out, block11, block11Bytes );

				// The Localizer chosen for this request supplies every message below and is used
				// nowhere else.
				Localizer I18NM = ServletHelper.getLocalizerInstance(request);

				writeText( response, out, block12, block12Bytes );

				{out.print( String.valueOf( request.getContextPath() + rewriteURL("/styles/ccore_am.css",request, application) ) );}
				writeText( response, out, block13, block13Bytes );

				{out.print( String.valueOf( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request, application) ) );}
				writeText( response, out, block14, block14Bytes );

				{out.print( String.valueOf( request.getContextPath() + "/js/I18NFunctions.js" ) );}
				writeText( response, out, block15, block15Bytes );
				
				writeText( response, out, block16, block16Bytes );


				{
	                // Runs before getParameter is called below, so the "cid" parameter is decoded
	                // as UTF-8. Calling it after parameters are read would have no effect.
	                request.setCharacterEncoding("UTF-8");
				}

				writeText( response, out, block17, block17Bytes );

				writeText( response, out, block18, block18Bytes );


				// Fetched up front so it can replace the content when no entry matches.
				final String NO_CONTENT = I18NM.getMessage( "MSG_NO_HELP_CONTENT_AVAILABLE" );
				writeText( response, out, block19, block19Bytes );

				writeText( response, out, block20, block20Bytes );


				// get the list of contents

				NodeList allContents = DOMUtils.parse( application.getResourceAsStream( rewriteURL("/help/CMHelp.xml",request, application))).getDocumentElement().getElementsByTagName( "HelpContent" );

				String contentId = request.getParameter( CONTENT_ID );

				String content = null;
				String title = null;
				String currentId;
				Element element;

				// The first element whose id equals the parameter wins. With no "cid" parameter,
				// contentId is null, equals never matches, and the page shows NO_CONTENT.
				for (int i = 0; i < allContents.getLength(); i++)
				{
					element = (Element) allContents.item( i );
					currentId = element.getAttribute( ID_ATTR );
					if (currentId.equals( contentId ) )
					{
						title = element.getAttribute( TITLE_ATTR );
						// The entire matching element, serialized to markup, becomes the body of
						// the help table.
						content = DOMUtils.toString( element );
						break;
					}
				}

				// The null checks here only catch the no-match case. Once an element matches,
				// getAttribute returns a non-null string, so a matched element's title is never
				// replaced.
				if (content == null) content = NO_CONTENT;
				if (title == null) title = NO_TITLE;

				writeText( response, out, block21, block21Bytes );

				{out.print( String.valueOf( I18NM.getMessage("MSG_OWSM_HELP") ) );}
				writeText( response, out, block22, block22Bytes );

				{out.print( String.valueOf( title ) );}
				writeText( response, out, block23, block23Bytes );

				{out.print( String.valueOf( title ) );}
				writeText( response, out, block24, block24Bytes );

				{out.print( String.valueOf( I18NM.getMessage( "MSG_HELP" ) ) );}
				writeText( response, out, block25, block25Bytes );

				{out.print( String.valueOf( content ) );}
				writeText( response, out, block26, block26Bytes );

				{out.print( String.valueOf( I18NM.getMessage( "BTN_OK" ) ) );}
				writeText( response, out, block27, block27Bytes );
			}
		}
		catch ( Throwable t )
		{
			// Writers pushed for nested bodies are popped until the page's own writer is current
			// again. The error is then handed to the page context, which reports it for this
			// request.
			while ( out != null && out != originalOut )
				out = pageContext.popBody();
			((weblogic.servlet.jsp.PageContextImpl) pageContext).handlePageException( t );
		}

		return;
	}
}
