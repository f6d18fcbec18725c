/*
 * Serves a page that shows and edits the service-level agreement values of one service within a
 * component, and applies a submitted save. Each request goes through _jspService, which does these
 * steps in order: it writes fixed HTML blocks; resolves locale-specific stylesheet and
 * message-catalog URLs through rewriteURL and getMsgCatalogURL; establishes the session user and,
 * with SSO, the auth token; obtains a session-scoped SLABean and copies the componentId and
 * serviceId parameters into it; and on a "Save" submission passes the four submitted fields to the
 * bean before writing them and redirecting. The static blockN strings hold the markup, and
 * blockNBytes hold their UTF-8 encodings, which _writeText uses while the response encoding is
 * still UTF-8. _isStale and _staticIsStale report whether the page or its two included resources
 * have changed.
 */
package com.taldador.coresv._opcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.opcockpit.SLABean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
 * JspBase supplies the servlet plumbing that ends in _jspService for every request. StaleIndicator
 * exposes _isStale, so the container can ask whether this page's sources changed.
 */
public final class __EditSLA extends JspBase implements StaleIndicator
{
	
	/**
	 * This is a helper method to format date-time stamp
	 */
	String format_DateTime(Date date, int type, Localizer I18NM) {
		// Uses the same style constant for both the date part and the time part, with the
		// Localizer's locale, so the text follows the request's language conventions rather than
		// the server default.
		OraDateFormat sdf = OraSimpleDateFormat
				.getDateTimeInstance(type, I18NM.getLocale());
		String sdate = sdf.format(date);
		return sdate;
	
	}
	
	/*
	 * This is a method to format the message by passing parameters.
	 * The single quote is escaped before formatting and unescaped back at the end.
	 */
	public String format(String pattern, Object[] arguments) {
		// MessageFormat treats a single quote as a quoting character, and an apostrophe would stop
		// the placeholders after it from being substituted. Hiding each quote as &apos; first and
		// restoring it afterwards keeps it literal. Example: "Can't find {0}" with ["x"] becomes
		// "Can&apos;t find {0}", then "Can&apos;t find x", then "Can't find x". An "&apos;"
		// already present in the pattern or the arguments also comes back as a plain quote.
		pattern = pattern.replaceAll("'", "&apos;");
		String result = MessageFormat.format(pattern, arguments);
		result = result.replaceAll("&apos;", "'");
		return result;
	}
	
	
	
	
	/**
	 * Looks for a copy of the file in a locale-named subdirectory next to it and returns the first
	 * candidate the servlet context can open, otherwise origURL unchanged. Example:
	 * "/styles/ccore_am.css" with locale en_US tries "/styles/en_US/ccore_am.css", then the
	 * language_country form (the same path when the locale has no variant), then
	 * "/styles/en/ccore_am.css", and finally returns "/styles/ccore_am.css".
	 */
	String rewriteURL(String origURL, HttpServletRequest req, ServletContext cntxt)
	{
		// Any exception falls back to origURL. One case is a path with no directory part:
		// File.getParentFile returns null, and the getPath call on it throws.
		try
		{
		        /* Got the Locale */
		        Locale sessionLocale                        =   req.getLocale();
		
		        /* Got the File Representation of the URL */
		        File	origFile                            =   new File(origURL);
		
		        /* Got the filename of the original URL */
		        String	filename                            =   origFile.getName();
		
		        /* Got the directory path of the original URL */
		        String	dirpath                             =   origFile.getParentFile().getPath();
		
		        /*
		             Now if there is a Locale specific URL for the filename
		             under the directory specified in the original URL
		             return that instead.
		        */
		
		        /* Constructed the File Path for the LocaleSpecific File */
		        String	localeSpecificFile                  =    
		                    (new String( (new StringBuffer()).append(dirpath)
		                                                        .append("/")
		                                                        .append(sessionLocale.toString())
		                                                        .append("/")
		                                                        .append(filename) 
		                                                        .toString() ) ).replace('\\','/');
		        // ServletContext.getResourceAsStream returns null when no resource exists at the
		        // path, so a non-null result is the existence test. Backslashes were turned into
		        // slashes above because context resource paths use '/'.
		        InputStream localeSpecificFileExists        =   cntxt.getResourceAsStream(localeSpecificFile);
		        // The locale's full string form is checked first, so the most specific match wins.
		        if( localeSpecificFileExists                !=  null )
		        {
		            return localeSpecificFile;
		        }
		
		        /* Constructed the File Path for the LanguageSpecific File */
		        String	languageSpecificFile                =    
		            	        (new String( (new StringBuffer()).append(dirpath)
		                                                        .append("/")
		                                                        .append(sessionLocale.getLanguage())
		                                                        .append("_")
		                                                        .append(sessionLocale.getCountry())
		                                                        .append("/")
		                                                        .append(filename) 
		                                                        .toString() ) ).replace('\\','/');
		        // This second candidate is built from language and country. It differs from the
		        // first only when the locale carries a variant, which toString() would include.
		        InputStream languageSpecificFileExists      =   cntxt.getResourceAsStream(languageSpecificFile);
		        if( languageSpecificFileExists              !=  null )
		        {
		            return languageSpecificFile;
		        }
		
		        /* Constructed the File Path for the LanguageSpecific File */
		        String	languageSLSpecificFile              =    
		                        (new String( (new StringBuffer()).append(dirpath)
		                                                        .append("/")
		                                                        .append(sessionLocale.getLanguage())                        .append("/")
		                                                        .append(filename) 
		                                                        .toString() ) ).replace('\\','/');
		        // Falls back to a directory named after the language alone, e.g. "/styles/fr/" for
		        // fr_CA.
		        InputStream languageSLSpecificFileExists    =   cntxt.getResourceAsStream(languageSLSpecificFile);
		        if( languageSLSpecificFileExists            !=  null )
		        {
		            // Returned only after both more specific directories were missing.
		            return languageSLSpecificFile;
		        }
	
		        /* If none of the above worked then return the original File URL */
		        return origURL;
		}
		catch(Exception e)
		{
			/* Return the original URL */
			return origURL;
		}
	}
	
	/** This method rewrites the Message Catalog names according to the request Locale.
		Example: for a file named ABC.js the following fallbacks are tried in order:
	    
	    1) ABC_locale.js
	    2) ABC_language_country.js
	    3) ABC_language.js 
	    4) ABC.js
	
		returns the URL of the closest message catalog found
	*/
	String getMsgCatalogURL(String origURL, HttpServletRequest req, ServletContext cntxt)
	{
		// Unlike rewriteURL, this puts the locale into the file name, before the extension,
		// instead of into a subdirectory. Example: "/js/messageCatalog.js" with locale fr_CA tries
		// "/js/messageCatalog_fr_CA.js" twice (both forms agree when there is no variant), then
		// "/js/messageCatalog_fr.js", then returns "/js/messageCatalog.js".
		try
		{
		        /* Got the Locale */
		        Locale sessionLocale                        =   req.getLocale();
		
		        /* Got the File Representation of the URL */
		        File	origFile                            =   new File(origURL);
		
		        /* Got the filename of the original URL */
		        String	filename                            =   origFile.getName();
	
		        /* Got the directory path of the original URL */
		        String	dirpath                             =   origFile.getParentFile().getPath();
	
			// The split happens at the last dot, so "a.b.js" gives onlyName "a.b". A name with no
			// dot makes lastIndexOf return -1, substring(0,-1) throws, and the catch returns
			// origURL.
			String onlyName = filename.substring(0,filename.lastIndexOf('.'));
			// ext excludes the dot itself. The candidates below put it back with append(".").
			String ext = filename.substring(filename.lastIndexOf('.')+1,filename.length());
		
		        /*
		             Now if there is a Locale specific URL for the filename
		             under the directory specified in the original URL
		             return that instead.
		        */
	
		        /* Constructed the File Path for the LocaleSpecific File */
		        String	localeSpecificFile                  =    
		                        (new String( (new StringBuffer()).append(dirpath)
		                                                        .append("/")
									.append(onlyName)
									.append("_")
		                                                        .append(sessionLocale.toString())
									.append(".")
					                        .append(ext) 
		                                                        .toString() ) ).replace('\\','/');
		        // The same existence test as in rewriteURL: a null stream means the file is absent
		        // and the next fallback is tried.
		        InputStream localeSpecificFileExists        =   cntxt.getResourceAsStream(localeSpecificFile);
		        if( localeSpecificFileExists                !=  null ) 
		        {
		            return localeSpecificFile;
		        }
	
		        /* Constructed the File Path for the LanguageSpecific File */
		        String	languageSpecificFile                =    
		                        (new String( (new StringBuffer()).append(dirpath)
		                                                        .append("/")
		                                                        .append(onlyName)
									.append("_")
		                                                        .append(sessionLocale.getLanguage())
									.append("_")
									.append(sessionLocale.getCountry())
									.append(".")
					                        .append(ext) 
		                                                        .toString() ) ).replace('\\','/');
		        // The language_country candidate. Locale.getCountry() is an empty string for a
		        // language-only locale, which would produce a name ending in "_fr_." plus the
		        // extension.
		        InputStream languageSpecificFileExists      =   cntxt.getResourceAsStream(languageSpecificFile);
		        if( languageSpecificFileExists              !=  null ) {
		            return languageSpecificFile;
		        }
	
		        /* Constructed the File Path for the LanguageSpecific File */
		        String	languageSLSpecificFile              =    
		                        (new String( (new StringBuffer()).append(dirpath)
		                                                        .append("/")
		                                                        .append(onlyName)
									.append("_")
		                                                        .append(sessionLocale.getLanguage()) 
									.append(".")
					                        .append(ext) 
		                                                        .toString() ) ).replace('\\','/');
		        // The language-only candidate, the last one tried before the unlocalized catalog.
		        InputStream languageSLSpecificFileExists    =   cntxt.getResourceAsStream(languageSLSpecificFile);
		        if( languageSLSpecificFileExists            !=  null ) { 
		            return languageSLSpecificFile;
		        }
		
		        /* If none of the above worked then return the original File URL */
		        return origURL;
		}
		catch(Exception e)
		{
			/* Return the original URL */
			return origURL;
		}
		
	}
	
	/**
	 * This method accepts a message as a parameter and returns the globalized version of the same,
	 * looked up through the given Localizer.
	 * For this method to work, I18N bundle should have an entry named "MSG_&lt;UPPERCASED_MESSAGE_IN_QUESTION&gt;, and that
	 * entry should have a value that needed to be returned and is globalized.
	 */
	final String createGlobalizedMessage(String baseStr, Localizer I18NM) {
		// Fixes the key prefix at "MSG_". Example: "Service down" is looked up as
		// "MSG_SERVICE_DOWN".
		return createGlobalizedMessage(baseStr, "MSG_", I18NM);
	}
	
	/**
	 * This method is the same as createGlobalizedMessage above, except that the prefix can be passed as well.
	 */
	final String createGlobalizedMessage(String baseStr, String prependWith, Localizer I18NM) {
		// Any exception, whether from a null baseStr while building the key or from the lookup
		// itself, makes the method return baseStr unchanged, so callers always get displayable
		// text.
		try {
			// Spaces become underscores and the result is uppercased to form a bundle key.
			// Example: prefix "MSG_STEP_NAME_" with "Log in" gives "MSG_STEP_NAME_LOG_IN".
			String reqMsg = prependWith+baseStr.replace(' ', '_').toUpperCase();
	
			// The Localizer resolves the key against the request's locale, which ServletHelper
			// chose for this request.
			return I18NM.getMessage(reqMsg);
		} catch (Exception e) {
			// Falls back to the untranslated input, so a missing translation shows the raw name
			// instead of failing the page.
			return baseStr;
		}
	}
	
	/**
	 * This method tries to split the STep names into two parts, the String part and the digit part
	 */
	final String[] splitStepName(String baseStr) {
		// Starts at the last character. An empty string gives -1 here, and charAt then throws
		// StringIndexOutOfBoundsException, which getGlobalizedStepName catches.
		int loc = baseStr.length()-1;
	
		// A name that does not end in a digit has no numeric suffix. Returning null tells the
		// caller to translate the whole name.
		if (!Character.isDigit(baseStr.charAt(loc))) {
			return null;
		}
	
		// Moves loc left across the trailing run of digits. It stops at the last non-digit, or at
		// -1 when every character is a digit.
		for (;loc >= 0 && Character.isDigit(baseStr.charAt(loc));--loc) {
		}
	
		// Example: "Step12" stops with loc at 3, giving "Step" and "12". "42" stops at -1, giving
		// "" and "42".
		String part1 = baseStr.substring(0,loc+1);
		String part2 = baseStr.substring(loc+1);
		String[] parts = {part1,part2};
		return parts;
	}
	
	/**
	 * Translates only the non-numeric stem and appends the number unchanged, so one bundle entry
	 * serves every numbered step. Example: "Log 3" splits into "Log " and "3". The stem is looked
	 * up as "MSG_STEP_NAME_LOG_" and "3" is appended to the result.
	 */
	final String getGlobalizedStepName(String baseStr, Localizer I18NM) {
		try {
			String formatStr = "";
			String[] formatter = splitStepName(baseStr);
	
			// A non-null split means a numeric suffix was found; the null case is handled in the
			// else branch.
			if (formatter != null) {
				formatStr = createGlobalizedMessage(formatter[0], "MSG_STEP_NAME_", I18NM);
				formatStr +=formatter[1];
			} else {
				// Names without a trailing number are looked up whole under the same prefix.
				formatStr = createGlobalizedMessage(baseStr, "MSG_STEP_NAME_", I18NM);
			}
	
			return formatStr;
		} catch (Exception e) {
			// Reached when splitStepName throws, for example on an empty or null name. The input
			// is returned as is.
			return baseStr;
		}
	}
	

	/**
	 * Shared by all instances. Its initializer runs before the blockNBytes initializers below
	 * because static fields are initialized in textual order. That order is what lets a failed
	 * encoding in _getBytes leave this flag false, instead of having it reset to true afterwards.
	 */
	private static boolean encodedBytesOk = true;



	/**
	 * Asks the servlet context, cast to StaleChecker, whether the page source or either of its two
	 * includes differs from the values recorded with each path. It returns true at the first
	 * resource found stale.
	 */
	public boolean _isStale()
	{
		// The cast requires the context to implement StaleChecker; otherwise a ClassCastException
		// is thrown.
		StaleChecker sci = (StaleChecker) this.getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0;

			// The page itself is checked first, then the two included files, each against its own
			// recorded value.
			if (sci.isResourceStale("/opcockpit/EditSLA.jsp", 1181761691263L, "8.1.3.0", "GMT-08:00")) {
				return true;
			}
			if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
				return true;
			}
			if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
				return true;
			}
		return false;
	}

	/**
	 * The same three checks as _isStale, but taking the checker as an argument, so they can run
	 * without a page instance or servlet config.
	 */
	public static boolean _staticIsStale(StaleChecker sci)
	{
		File f = null;
		long lastModWhenBuilt = 0;

			if (sci.isResourceStale("/opcockpit/EditSLA.jsp", 1181761691263L, "8.1.3.0", "GMT-08:00")) {
				return true;
			}
			if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) {
				return true;
			}
			if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) {
				return true;
			}
		return false;
	}

	/**
	 * Writes one markup block, either as its pre-encoded bytes or as text that the writer encodes.
	 * The byte path is taken only when every block encoded successfully and the response still
	 * uses exactly the encoding the bytes were made with. Otherwise the bytes could be decoded
	 * under a different charset.
	 */
	private static void _writeText(ServletResponse res, javax.servlet.jsp.JspWriter out,
		java.lang.String str, byte[] blob) throws IOException
	{
		// The cast assumes the page writer is a ByteWriter, whose write takes both the bytes and
		// the string.
		if(encodedBytesOk && ! _hasEncodingChanged(res)) {
			((ByteWriter)out).write(blob, str);
		} else {
			// Fallback path: the writer encodes str with the response's current charset.
			out.print(str);
		}
	}

	/**
	 * Reports true unless the response encoding equals "UTF-8" exactly. The equals test is
	 * case-sensitive, so "utf-8" counts as changed and sends output down the print path. A null
	 * encoding also counts as changed, since equals(null) is false.
	 */
	private static boolean _hasEncodingChanged(ServletResponse res)
	{
		String currentEnc = res.getCharacterEncoding();
		if (originalEncoding.equals(currentEnc))
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * This encoding is used both to build every blockNBytes array and as the reference in
	 * _hasEncodingChanged. The page's Content-Type also names UTF-8, so the byte path is taken
	 * unless the encoding changes later.
	 */
	private static final String originalEncoding = "UTF-8";
	/**
	 * The blockN strings are the page's static markup in output order. _jspService writes them one
	 * by one, and dynamic values are printed between them. Many are only line breaks.
	 */
	private static final java.lang.String block0 = "\r\n\r\n\r\n<HTML>\r\n<HEAD>\r\n";
	/**
	 * Returns null and clears encodedBytesOk when the encoding is unsupported. Because the flag
	 * never goes back to true, every later write for the life of the class takes the print path.
	 */
	private static byte[] _getBytes(String str) { try { return str.getBytes(originalEncoding); } catch(UnsupportedEncodingException encEx) { encodedBytesOk = false; } return null; }
	/**
	 * Encoded once, when the class is initialized, and reused by every request.
	 */
	private static final byte[] block0Bytes = 
		_getBytes(block0);
	private static final java.lang.String block1 = "\r\n";
	private static final byte[] block1Bytes = 
		_getBytes(block1);
	private static final java.lang.String block2 = "\r\n";
	private static final byte[] block2Bytes = 
		_getBytes(block2);
	private static final java.lang.String block3 = "\r\n";
	private static final byte[] block3Bytes = 
		_getBytes(block3);
	private static final java.lang.String block4 = "\r\n";
	private static final byte[] block4Bytes = 
		_getBytes(block4);
	private static final java.lang.String block5 = "\r\n";
	private static final byte[] block5Bytes = 
		_getBytes(block5);
	private static final java.lang.String block6 = "\r\n";
	private static final byte[] block6Bytes = 
		_getBytes(block6);
	private static final java.lang.String block7 = "\r\n";
	private static final byte[] block7Bytes = 
		_getBytes(block7);
	private static final java.lang.String block8 = "\r\n";
	private static final byte[] block8Bytes = 
		_getBytes(block8);
	/**
	 * Ends inside the href attribute; _jspService prints the context path plus the locale-resolved
	 * stylesheet path right after it.
	 */
	private static final java.lang.String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] block9Bytes = 
		_getBytes(block9);
	/**
	 * Closes the stylesheet link and opens the first script tag. The message-catalog URL chosen by
	 * getMsgCatalogURL is printed into its src.
	 */
	private static final java.lang.String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block10Bytes = 
		_getBytes(block10);
	/**
	 * Closes the catalog script and opens a second one, whose src is the fixed I18NFunctions.js
	 * path under the context root.
	 */
	private static final java.lang.String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block11Bytes = 
		_getBytes(block11);
	private static final java.lang.String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block12Bytes = 
		_getBytes(block12);
	private static final java.lang.String block13 = "\r\n\r\n";
	private static final byte[] block13Bytes = 
		_getBytes(block13);
	private static final java.lang.String block14 = "\r\n\r\n";
	private static final byte[] block14Bytes = 
		_getBytes(block14);
	private static final java.lang.String block15 = "\r\n";
	private static final byte[] block15Bytes = 
		_getBytes(block15);
	private static final java.lang.String block16 = "\r\n";
	private static final byte[] block16Bytes = 
		_getBytes(block16);
	private static final java.lang.String block17 = "\r\n";
	private static final byte[] block17Bytes = 
		_getBytes(block17);
	private static final java.lang.String block18 = "\r\n";
	private static final byte[] block18Bytes = 
		_getBytes(block18);
	private static final java.lang.String block19 = "\r\n";
	private static final byte[] block19Bytes = 
		_getBytes(block19);
	private static final java.lang.String block20 = "\r\n";
	private static final byte[] block20Bytes = 
		_getBytes(block20);
	private static final java.lang.String block21 = "\r\n";
	private static final byte[] block21Bytes = 
		_getBytes(block21);
	private static final java.lang.String block22 = "\r\n";
	private static final byte[] block22Bytes = 
		_getBytes(block22);
	private static final java.lang.String block23 = "\r\n";
	private static final byte[] block23Bytes = 
		_getBytes(block23);
	/**
	 * Loads a script by a path relative to the page's own directory, unlike the context-rooted
	 * scripts above.
	 */
	private static final java.lang.String block24 = "\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
	private static final byte[] block24Bytes = 
		_getBytes(block24);
	private static final java.lang.String block25 = "\r\n\r\n";
	private static final byte[] block25Bytes = 
		_getBytes(block25);
	private static final java.lang.String block26 = "\r\n";
	private static final byte[] block26Bytes = 
		_getBytes(block26);
	private static final java.lang.String block27 = "\r\n";
	private static final byte[] block27Bytes = 
		_getBytes(block27);
	/**
	 * Opens the title element; the translated BTN_SEARCH text is printed inside it.
	 */
	private static final java.lang.String block28 = "\r\n\r\n\r\n<title>";
	private static final byte[] block28Bytes = 
		_getBytes(block28);
	private static final java.lang.String block29 = "</title>\r\n</HEAD>\r\n\r\n";
	private static final byte[] block29Bytes = 
		_getBytes(block29);
	/**
	 * Opens the bordered layout and a POST form that submits back to this same page, then starts
	 * the breadcrumb. Its first link resets the Snapshot view.
	 */
	private static final java.lang.String block30 = "\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_02.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_T_02.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_02.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_02.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"EditSLA.jsp\" name=\"SLAform\" method=\"POST\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n             <TR>\r\n        \t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n        \t\t<A href=\"Snapshot.jsp?all=reset\">";
	private static final byte[] block30Bytes = 
		_getBytes(block30);
	private static final java.lang.String block31 = "</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp?all=reset\">";
	private static final byte[] block31Bytes = 
		_getBytes(block31);
	private static final java.lang.String block32 = "</A>&nbsp;&gt;&nbsp;<A href=\"ActualTraffic.jsp\">";
	private static final byte[] block32Bytes = 
		_getBytes(block32);
	private static final java.lang.String block33 = "</A>&nbsp;&gt;&nbsp;";
	private static final byte[] block33Bytes = 
		_getBytes(block33);
	/**
	 * Opens the headline cell that receives the translated agreement heading.
	 */
	private static final java.lang.String block34 = "\r\n        \t</TD>\r\n        \t</TR>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
	private static final byte[] block34Bytes = 
		_getBytes(block34);
	/**
	 * Ends inside an openBrWindow call, so that the context path printed next becomes the start of
	 * the help page URL.
	 */
	private static final java.lang.String block35 = "</td>\r\n\t\t\t\t<td class=\"content_headline\" valign=\"top\" align=\"left\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	private static final byte[] block35Bytes = 
		_getBytes(block35);
	/**
	 * Completes the help URL with the page's help id and the popup window features.
	 */
	private static final java.lang.String block36 = "/help/OMHelp.jsp?cid=EditSLA','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ";
	private static final byte[] block36Bytes = 
		_getBytes(block36);
	private static final java.lang.String block37 = "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n              ";
	private static final byte[] block37Bytes = 
		_getBytes(block37);
	/**
	 * The opening half of the error row that appears when a submission arrives without a usable
	 * service. Block 39 closes it.
	 */
	private static final java.lang.String block38 = "\r\n                <tr>\r\n                    <td class=\"text_small_red_bold\" valign=\"top\" align=\"left\">\r\n                        ";
	private static final byte[] block38Bytes = 
		_getBytes(block38);
	private static final java.lang.String block39 = "\r\n                    </td>\r\n                </tr>\r\n            ";
	private static final byte[] block39Bytes = 
		_getBytes(block39);
	private static final java.lang.String block40 = "\r\n            </table>\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"3\">";
	private static final byte[] block40Bytes = 
		_getBytes(block40);
	private static final java.lang.String block41 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] block41Bytes = 
		_getBytes(block41);
	/**
	 * The component select is always rendered disabled. Under HTML form rules, disabled controls
	 * are not submitted, so a componentId parameter never comes from this form.
	 */
	private static final java.lang.String block42 = "</td>\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <select name=\"componentId\" disabled>\r\n                            ";
	private static final byte[] block42Bytes = 
		_getBytes(block42);
	private static final java.lang.String block43 = "\r\n                    <option value=\"";
	private static final byte[] block43Bytes = 
		_getBytes(block43);
	private static final java.lang.String block44 = "\" selected=\"\"> ";
	private static final byte[] block44Bytes = 
		_getBytes(block44);
	/**
	 * Closes the component select and row, then opens the label cell of the service row.
	 */
	private static final java.lang.String block45 = " </option>\r\n                  </select>\r\n\r\n                </td>\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] block45Bytes = 
		_getBytes(block45);
	/**
	 * Ends inside the select start tag, so that "disabled" or nothing can be inserted before the
	 * tag closes.
	 */
	private static final java.lang.String block46 = "</td>\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <select name=\"serviceId\" ";
	private static final byte[] block46Bytes = 
		_getBytes(block46);
	/**
	 * The placeholder option's value "SELECT" is one of the three service ids that _jspService
	 * treats as "no service chosen".
	 */
	private static final java.lang.String block47 = ">\r\n                    <option value=\"SELECT\">\r\n                     ";
	private static final byte[] block47Bytes = 
		_getBytes(block47);
	private static final java.lang.String block48 = "\r\n                    </option>\r\n                            ";
	private static final byte[] block48Bytes = 
		_getBytes(block48);
	/**
	 * Blocks 49 to 51 render the currently selected service option, and blocks 52 to 54 render
	 * every other option.
	 */
	private static final java.lang.String block49 = "\r\n                    <option value=\"";
	private static final byte[] block49Bytes = 
		_getBytes(block49);
	private static final java.lang.String block50 = "\" selected=\"\"> ";
	private static final byte[] block50Bytes = 
		_getBytes(block50);
	private static final java.lang.String block51 = " </option>\r\n                            ";
	private static final byte[] block51Bytes = 
		_getBytes(block51);
	private static final java.lang.String block52 = "\r\n                    <option value=\"";
	private static final byte[] block52Bytes = 
		_getBytes(block52);
	private static final java.lang.String block53 = "\"> ";
	private static final byte[] block53Bytes = 
		_getBytes(block53);
	private static final java.lang.String block54 = " </option>\r\n                            ";
	private static final byte[] block54Bytes = 
		_getBytes(block54);
	/**
	 * Closes the service select and its row. The SLA field rows and the buttons follow.
	 */
	private static final java.lang.String block55 = "\r\n                  </select>\r\n                </td>\r\n              </tr>\r\n      ";
	private static final byte[] block55Bytes = 
		_getBytes(block55);
	/**
	 * Opens the assured-latency row: the translated label is printed into this cell, and the input
	 * cell follows.
	 */
	private static final java.lang.String block56 = "\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] block56Bytes = 
		_getBytes(block56);
	private static final java.lang.String block57 = "</td>\r\n            ";
	private static final byte[] block57Bytes = 
		_getBytes(block57);
	/**
	 * The no-error form of the latency input spans two cells. The error form in block 62 uses one
	 * cell, and block 65 adds a second cell for the message.
	 */
	private static final java.lang.String block58 = "\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <input type=\"text\" name=\"expectedLatency\"\r\n                         value=\"";
	private static final byte[] block58Bytes = 
		_getBytes(block58);
	/**
	 * Ends inside the input tag, so the disabled marker from fields_disabled lands in the tag.
	 */
	private static final java.lang.String block59 = "\"\r\n                         class=\"input_text\" size=\"5\" ";
	private static final byte[] block59Bytes = 
		_getBytes(block59);
	private static final java.lang.String block60 = "/> ";
	private static final byte[] block60Bytes = 
		_getBytes(block60);
	private static final java.lang.String block61 = "\r\n                </td>\r\n            ";
	private static final byte[] block61Bytes = 
		_getBytes(block61);
	/**
	 * The error form of the latency input. The raw submitted text is printed into its value.
	 */
	private static final java.lang.String block62 = "\r\n                <td class=\"text_small_black\">\r\n                  <input type=\"text\" name=\"expectedLatency\"\r\n                         value=\"";
	private static final byte[] block62Bytes = 
		_getBytes(block62);
	private static final java.lang.String block63 = "\"\r\n                         class=\"input_text\" size=\"5\" ";
	private static final byte[] block63Bytes = 
		_getBytes(block63);
	private static final java.lang.String block64 = "/> ";
	private static final byte[] block64Bytes = 
		_getBytes(block64);
	/**
	 * Closes the input cell and opens the cell that shows the translated error label and the
	 * message text.
	 */
	private static final java.lang.String block65 = "\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n                  <b> ";
	private static final byte[] block65Bytes = 
		_getBytes(block65);
	private static final java.lang.String block66 = " <i>";
	private static final byte[] block66Bytes = 
		_getBytes(block66);
	private static final java.lang.String block67 = "</i></b>\r\n                </td>\r\n            ";
	private static final byte[] block67Bytes = 
		_getBytes(block67);
	/**
	 * Opens the scheduled-downtime row. Blocks 70 to 79 repeat the same two-variant pattern as the
	 * latency field, with a smaller input box.
	 */
	private static final java.lang.String block68 = "\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] block68Bytes = 
		_getBytes(block68);
	private static final java.lang.String block69 = "</td>\r\n            ";
	private static final byte[] block69Bytes = 
		_getBytes(block69);
	private static final java.lang.String block70 = "\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <input type=\"text\" name=\"scheduledDowntimes\"\r\n                         value=\"";
	private static final byte[] block70Bytes = 
		_getBytes(block70);
	private static final java.lang.String block71 = "\"\r\n                         class=\"input_text\" size=\"2\" ";
	private static final byte[] block71Bytes = 
		_getBytes(block71);
	/**
	 * The percent sign follows the input. The text printed inside the parentheses is the
	 * translated LABELS_PERCENTAGE_OVER_TIME unit.
	 */
	private static final java.lang.String block72 = "/>% (";
	private static final byte[] block72Bytes = 
		_getBytes(block72);
	private static final java.lang.String block73 = ")\r\n                </td>\r\n            ";
	private static final byte[] block73Bytes = 
		_getBytes(block73);
	private static final java.lang.String block74 = "\r\n                <td class=\"text_small_black\">\r\n                  <input type=\"text\" name=\"scheduledDowntimes\"\r\n                         value=\"";
	private static final byte[] block74Bytes = 
		_getBytes(block74);
	private static final java.lang.String block75 = "\"\r\n                         class=\"input_text\" size=\"2\" ";
	private static final byte[] block75Bytes = 
		_getBytes(block75);
	private static final java.lang.String block76 = "/>% (";
	private static final byte[] block76Bytes = 
		_getBytes(block76);
	private static final java.lang.String block77 = ")\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n                  <b> ";
	private static final byte[] block77Bytes = 
		_getBytes(block77);
	private static final java.lang.String block78 = " <i>";
	private static final byte[] block78Bytes = 
		_getBytes(block78);
	private static final java.lang.String block79 = "</i></b>\r\n                </td>\r\n            ";
	private static final byte[] block79Bytes = 
		_getBytes(block79);
	/**
	 * Opens the maximum-unscheduled-downtime row. Blocks 82 to 91 follow the same pattern for
	 * maxUnscheduledDowntimes.
	 */
	private static final java.lang.String block80 = "\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] block80Bytes = 
		_getBytes(block80);
	private static final java.lang.String block81 = "</td>\r\n            ";
	private static final byte[] block81Bytes = 
		_getBytes(block81);
	private static final java.lang.String block82 = "\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <input type=\"text\" name=\"maxUnscheduledDowntimes\"\r\n                         value=\"";
	private static final byte[] block82Bytes = 
		_getBytes(block82);
	private static final java.lang.String block83 = "\"\r\n                         class=\"input_text\" size=\"2\" ";
	private static final byte[] block83Bytes = 
		_getBytes(block83);
	private static final java.lang.String block84 = "/>% (";
	private static final byte[] block84Bytes = 
		_getBytes(block84);
	private static final java.lang.String block85 = ")\r\n                </td>\r\n            ";
	private static final byte[] block85Bytes = 
		_getBytes(block85);
	private static final java.lang.String block86 = "\r\n                <td class=\"text_small_black\">\r\n                  <input type=\"text\" name=\"maxUnscheduledDowntimes\"\r\n                         value=\"";
	private static final byte[] block86Bytes = 
		_getBytes(block86);
	private static final java.lang.String block87 = "\"\r\n                         class=\"input_text\" size=\"2\" ";
	private static final byte[] block87Bytes = 
		_getBytes(block87);
	private static final java.lang.String block88 = "/>% (";
	private static final byte[] block88Bytes = 
		_getBytes(block88);
	private static final java.lang.String block89 = ")\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n                  <b> ";
	private static final byte[] block89Bytes = 
		_getBytes(block89);
	private static final java.lang.String block90 = " <i>";
	private static final byte[] block90Bytes = 
		_getBytes(block90);
	private static final java.lang.String block91 = "</i></b>\r\n                </td>\r\n            ";
	private static final byte[] block91Bytes = 
		_getBytes(block91);
	/**
	 * Opens the maximum-failure-rate row. Blocks 94 to 103 follow the same pattern for
	 * maxFailureRate.
	 */
	private static final java.lang.String block92 = "\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] block92Bytes = 
		_getBytes(block92);
	private static final java.lang.String block93 = "</td>\r\n            ";
	private static final byte[] block93Bytes = 
		_getBytes(block93);
	private static final java.lang.String block94 = "\r\n                <td class=\"text_small_black\" colspan=\"2\">\r\n                  <input type=\"text\" name=\"maxFailureRate\"\r\n                         value=\"";
	private static final byte[] block94Bytes = 
		_getBytes(block94);
	private static final java.lang.String block95 = "\"\r\n                         class=\"input_text\" size=\"2\" ";
	private static final byte[] block95Bytes = 
		_getBytes(block95);
	private static final java.lang.String block96 = "/>% (";
	private static final byte[] block96Bytes = 
		_getBytes(block96);
	private static final java.lang.String block97 = ")\r\n                </td>\r\n            ";
	private static final byte[] block97Bytes = 
		_getBytes(block97);
	private static final java.lang.String block98 = "\r\n                <td class=\"text_small_black\">\r\n                  <input type=\"text\" name=\"maxFailureRate\"\r\n                         value=\"";
	private static final byte[] block98Bytes = 
		_getBytes(block98);
	private static final java.lang.String block99 = "\"\r\n                         class=\"input_text\" size=\"2\" ";
	private static final byte[] block99Bytes = 
		_getBytes(block99);
	private static final java.lang.String block100 = "/>% (";
	private static final byte[] block100Bytes = 
		_getBytes(block100);
	private static final java.lang.String block101 = ")\r\n                </td>\r\n                <td class=\"text_small_black\">\r\n                  <b> ";
	private static final byte[] block101Bytes = 
		_getBytes(block101);
	private static final java.lang.String block102 = " <i>";
	private static final byte[] block102Bytes = 
		_getBytes(block102);
	private static final java.lang.String block103 = "</i></b>\r\n                </td>\r\n            ";
	private static final byte[] block103Bytes = 
		_getBytes(block103);
	/**
	 * Closes the last field row. It is written only when the four field rows were written, that
	 * is, only when a service is selected.
	 */
	private static final java.lang.String block104 = "\r\n              </tr>\r\n      ";
	private static final byte[] block104Bytes = 
		_getBytes(block104);
	/**
	 * Closes the field table and opens the button row. Which buttons appear depends on canEdit and
	 * canSubmit.
	 */
	private static final java.lang.String block105 = "\r\n            </table>\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n      ";
	private static final byte[] block105Bytes = 
		_getBytes(block105);
	/**
	 * Every button is named button1. The value the server reads comes from the hidden "submit"
	 * field, which each button's onclick fills in.
	 */
	private static final java.lang.String block106 = "\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
	private static final byte[] block106Bytes = 
		_getBytes(block106);
	/**
	 * The first button stores 'Next' in the hidden field. 'Next' matches neither the Cancel/OK
	 * test nor the Save test in _jspService, so submitting it just redraws the page with the
	 * chosen service.
	 */
	private static final java.lang.String block107 = "\" onclick=\"this.form.submit.value='Next'\"/>\r\n\t\t\t\t  \r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
	private static final byte[] block107Bytes = 
		_getBytes(block107);
	private static final java.lang.String block108 = "\" onclick=\"this.form.submit.value='Cancel'\"/>\r\n                </td>\r\n      ";
	private static final byte[] block108Bytes = 
		_getBytes(block108);
	private static final java.lang.String block109 = "\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
	private static final byte[] block109Bytes = 
		_getBytes(block109);
	/**
	 * The Save button's onclick stores 'Save', which is the only value that makes _jspService read
	 * and write the four fields.
	 */
	private static final java.lang.String block110 = "\" onclick=\"this.form.submit.value='Save'\"/>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
	private static final byte[] block110Bytes = 
		_getBytes(block110);
	private static final java.lang.String block111 = "\" onclick=\"this.form.submit.value='Cancel'\"/>\r\n                </td>\r\n      ";
	private static final byte[] block111Bytes = 
		_getBytes(block111);
	private static final java.lang.String block112 = "\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
	private static final byte[] block112Bytes = 
		_getBytes(block112);
	/**
	 * The single OK button shown to users without edit rights. 'OK' redirects the same way as
	 * 'Cancel'.
	 */
	private static final java.lang.String block113 = "\" onclick=\"this.form.submit.value='OK'\" />\r\n                </td>\r\n      ";
	private static final byte[] block113Bytes = 
		_getBytes(block113);
	private static final java.lang.String block114 = "\r\n      ";
	private static final byte[] block114Bytes = 
		_getBytes(block114);
	/**
	 * Declares the hidden input named "submit" that the buttons' onclick handlers write into. It
	 * then closes the form, the layout table and the document.
	 */
	private static final java.lang.String block115 = "\r\n\t\t\t\t<input type=\"hidden\" name=\"submit\"/>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        </form>\r\n      </table>\r\n    </td>\r\n    <td background=\"../images/img_contentborder_R_02.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_02.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../images/img_contentborder_B_02.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_02.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n</body>\r\n\r\n</HTML>\r\n\r\n";
	private static final byte[] block115Bytes = 
		_getBytes(block115);


	

/**
 * Handles one request. The page writes a fixed sequence of blocks, and the dynamic values and
 * conditional sections are interleaved with them in page order. Because session setup, bean
 * loading and submit handling happen partway through the output, later blocks depend on state
 * computed between earlier ones.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException{
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
	Tag activeTag = null;
	Object page = this;
	JspFactory factory = JspFactory.getDefaultFactory();
	// Requests a page context that uses the session, with an 8192-byte buffer and automatic
	// flushing.
	PageContext pageContext =
	factory.getPageContext(this, request, response, null, true, 8192, true);
	// Both the header and setContentType name UTF-8, which matches originalEncoding, so _writeText
	// can send the pre-encoded bytes.
	response.setHeader("Content-Type", "text/html; charset=UTF-8");
	javax.servlet.jsp.JspWriter out = pageContext.getOut();
	JspWriter originalOut = out;
	// getSession(true) creates a session when none exists, so session is never null in the code
	// below.
	HttpSession session = request.getSession(true);
	try {
	response.setContentType("text/html;  charset=UTF-8");
_writeText(response,out,block0,block0Bytes);

_writeText(response,out,block1,block1Bytes);

/* I18N Integration */
_writeText(response,out,block2,block2Bytes);

_writeText(response,out,block3,block3Bytes);

_writeText(response,out,block4,block4Bytes);

_writeText(response,out,block5,block5Bytes);

_writeText(response,out,block6,block6Bytes);

_writeText(response,out,block7,block7Bytes);

_writeText(response,out,block8,block8Bytes);

 // The Localizer picks its locale from the request. Every later translated label, and each SLABean
 // setter, receives this same instance.
 Localizer I18NM = null; I18NM = ServletHelper.getLocalizerInstance(request);  _writeText(response,out,block9,block9Bytes);
// The printed URL is the context path plus the localized stylesheet path. Example: context "/om",
// locale en_US, with "/styles/en_US/ccore_am.css" present, gives "/om/styles/en_US/ccore_am.css".
out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
_writeText(response,out,block10,block10Bytes);
// The catalog URL gets the same context prefix. Its locale is inserted into the file name rather
// than into a directory.
out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
_writeText(response,out,block11,block11Bytes);
out.print( String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
_writeText(response,out,block12,block12Bytes);



// The statement after this one sets the request encoding to UTF-8. It has to run before the first
// getParameter call, because parameters are decoded with whatever encoding is set when they are
// first read.
_writeText(response,out,block13,block13Bytes);

 /* END OF I18N INTEGRATION */  request.setCharacterEncoding("UTF-8");  _writeText(response,out,block14,block14Bytes);

/********************************************************************
CheckSession.inc
--------------------
This include determines whether there is a valid session or not.
If this is a new session (no user logged on this session) 
session timeout will be set.
*********************************************************************/
_writeText(response,out,block15,block15Bytes);

_writeText(response,out,block16,block16Bytes);

_writeText(response,out,block17,block17Bytes);

_writeText(response,out,block18,block18Bytes);

_writeText(response,out,block19,block19Bytes);

_writeText(response,out,block20,block20Bytes);

// The SessionUser is created lazily and stored under "sessionUser". The authentication checks
// below read and rebind it.
SessionUser sessionUser = null;
sessionUser = (SessionUser) session.getAttribute("sessionUser");
// Checks once without the lock for the common case, and locks only when the user is missing.
if(sessionUser == null){
	synchronized(session) {
		// Re-reads inside the lock, so a request that waited reuses the user another request of
		// the same session stored, instead of replacing it.
		sessionUser = (SessionUser) session.getAttribute("sessionUser");
		if(sessionUser == null){
			sessionUser = new SessionUser();
			session.setAttribute("sessionUser", sessionUser);
		}
	}
}

_writeText(response,out,block21,block21Bytes);


//--------------------------------------------------------------------------
// Purpose - Checks the session. With SSO enabled, a missing auth token is
//           created and stored in the session, and the session user is
//           bound to a new AccessSession when the SSO user differs from it.
//           Without SSO, a session with neither user nor token ends with a
//           SessionTimeoutException.
//--------------------------------------------------------------------------

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	
	
	// Empty or null until some login step, or the SSO branch below, assigns a user id.
	String sUser = 	sessionUser.getUserId();  //current logged user
	// Any casing of "true" enables SSO.
	boolean useSSO		=	ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = 	(String) session.getAttribute("token");
	// The timeout is configured in minutes. A non-numeric value throws NumberFormatException here,
	// which the page-level catch at the end handles.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO on, a request must come from an authenticated principal in role "owsm_admin",
	// whether or not the session already has a user. Otherwise the request fails.
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) ){
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	// No user in the session. With SSO, a fresh token and user are bound. Without SSO, the request
	// fails unless a token is already present.
	if(sUser == null || sUser.equals("") ){
		if (useSSO){
			// The new token is kept in the session below, and the authorization check near the
			// field rows reads it back from there.
			authToken = LoginBean.createSSOSession();
			if (authToken == null){
				iLOGGER.log(Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			iLOGGER.log(Level.INFO, "New user session");
			// Set the auth token in the sesssion object
			
			session.setAttribute("token", authToken);
			// setMaxInactiveInterval takes seconds, hence 60 * timeoutMin. Example: a timeout of
			// 30 gives 1800 seconds.
			session.setMaxInactiveInterval(60 * timeoutMin);
			
			// Clears the user's previous state before binding the container's remote user and an
			// AccessSession opened from the new token.
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
		else if(authToken == null){
		//both user is not logged in and token is not availble
			throw new SessionTimeoutException();
		}


		
		

	} else if (useSSO) {
		// A user already exists under SSO. A token is created only if the session lacks one, so an
		// existing token is kept.
		if (authToken == null){
			authToken = LoginBean.createSSOSession();
			if (authToken == null){
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			// Set the auth token in the sesssion object
			session.setAttribute("token", authToken);
			session.setMaxInactiveInterval(60 * timeoutMin);
		}
		// sUser is known to be non-empty here. When the container's user differs from it, the
		// session user is rebound to the current remote user and the current token.
		if (!sUser.equals(request.getRemoteUser())){
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);					 
		}	
	}
	

	_writeText(response,out,block22,block22Bytes);

_writeText(response,out,block23,block23Bytes);

_writeText(response,out,block24,block24Bytes);


// chooses the bean for current session
SLABean slaBean=null;
// One SLABean per session keeps the chosen component, service and loaded values across the page's
// own round trips.
slaBean = (SLABean)session.getAttribute("slaBean");
if( slaBean == null) {  
	// The same lock-and-recheck pattern as for sessionUser, so concurrent requests of one session
	// share one bean.
	synchronized ( session ) {
		slaBean = (SLABean)session.getAttribute("slaBean");
		if(slaBean == null) {
			slaBean = new SLABean();
			session.setAttribute("slaBean", slaBean);
		}
	}
}
_writeText(response,out,block25,block25Bytes);

 // An empty parameter leaves the bean's current component unchanged. Only a non-empty value
 // replaces it.
 String componentId_p = request.getParameter("componentId");
		if((componentId_p != null) && (componentId_p.length() > 0)) {
			componentId_p = StringUtils.valueOf(componentId_p);
			slaBean.setComponentId(componentId_p);
}
	// The bean is stored again under the same key after the change.
	session.setAttribute("slaBean", slaBean);
_writeText(response,out,block26,block26Bytes);

 // As with the component, only a non-empty serviceId replaces the stored one. Choosing the
 // "SELECT" placeholder stores "SELECT".
 String serviceId_p = request.getParameter("serviceId");
		if((serviceId_p != null) && (serviceId_p.length() > 0)) {
			serviceId_p = StringUtils.valueOf(serviceId_p);
			slaBean.setServiceId(serviceId_p);
}
	session.setAttribute("slaBean", slaBean);
// The following statements attach the session user to the bean only once, when the bean has none.
_writeText(response,out,block27,block27Bytes);

 //Initialize the bean with the sesionuser if not pre-initialized
        if( slaBean.getSessionUser() == null)
            slaBean.setSessionUser(sessionUser);


_writeText(response,out,block28,block28Bytes);
// The page title shows the translated BTN_SEARCH text.
out.print( String.valueOf(I18NM.getMessage("BTN_SEARCH")));
_writeText(response,out,block29,block29Bytes);

   // Editing requires a concrete service. A null id, "ALL SERVICES" or the "SELECT" placeholder
   // disable the field rows and the Save path's buttons.
   String serviceId = slaBean.getServiceId();
   boolean canEdit = true;
   if ((serviceId == null) || (serviceId.equals("ALL SERVICES")) || (serviceId.equals("SELECT"))) {
		canEdit = false;
   }

   if (canEdit) {
		// Loads the stored values for the chosen service into the bean, so that the field rows
		// show them when no validation error replaces them.
		slaBean.readSlaValues();
   }
  
   // The hidden field's value names the button that was pressed. It is null on a first visit or a
   // plain link.
   String submit = request.getParameter("submit");
   boolean proceed = true;
   // errors[0] to errors[3] belong to latency, scheduled downtimes, unscheduled downtimes and
   // failure rate, in that order. A null entry means the field was accepted, so the bean's value
   // is shown.
   String[] errors = new String[4];
   if (submit != null) {
		// Cancel and OK both leave for the traffic page without touching the bean.
		if (submit.equals("Cancel") || submit.equals("OK")) {
			 response.sendRedirect("ActualTraffic.jsp");
		} 
		else if (submit.equals("Save")) {
			 // Each setter is called in its own try block, so all four fields are checked on one
			 // Save and every failing field shows its own message. The exception's message becomes
			 // the text shown next to that field.
			 try{
				 slaBean.setExpectedLatency(request.getParameter("expectedLatency"),I18NM);
			 }
			 catch(Exception iae){
				 errors[0]=iae.getMessage();
				 proceed=false;
			 }
			    
			    
			// The scheduled-downtime input goes through the bean's setter; a rejection stores its
			// message in errors[1].
			try{
				slaBean.setScheduledDowntimes(request.getParameter("scheduledDowntimes"),I18NM);
			}
			catch(Exception iae){
				errors[1]=iae.getMessage();
				proceed=false;
			}
			// The unscheduled-downtime input goes through the bean's setter; a rejection stores
			// its message in errors[2].
			try{
				slaBean.setMaxUnscheduledDowntimes(request.getParameter(		"maxUnscheduledDowntimes"),I18NM);
			 }
			 catch(Exception iae){
				errors[2]=iae.getMessage();
				proceed=false;
	       }
			// The failure-rate input goes through the bean's setter; a rejection stores its
			// message in errors[3].
			try{
				slaBean.setMaxFailureRate(request.getParameter("maxFailureRate"),I18NM);
			}
			catch(Exception iae){
				errors[3]=iae.getMessage();
				proceed=false;
			}
					   
			// Values are written only when all four setters succeeded. After a single failure
			// nothing is written, and the page shows the errors instead.
			if(proceed){
					slaBean.writeSlaValues();
					response.sendRedirect("ActualTraffic.jsp");
			}
			
		}
	}

_writeText(response,out,block30,block30Bytes);
// The breadcrumb links lead back through the overview and the traffic pages to this page's own
// label.
out.print( String.valueOf(I18NM.getMessage("LABELS_OM")));
_writeText(response,out,block31,block31Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_OVERALL_STATISTICS")));
_writeText(response,out,block32,block32Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_SLA_COMPLIANCE")));
_writeText(response,out,block33,block33Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_SLA_VALUES")));
_writeText(response,out,block34,block34Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_SERVICE_LEVEL_AGREEMENT")));
_writeText(response,out,block35,block35Bytes);
// The context path is printed inside the help link's openBrWindow argument and forms the start of
// the help URL.
out.print( String.valueOf(request.getContextPath()));
_writeText(response,out,block36,block36Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_HELP")));
_writeText(response,out,block37,block37Bytes);

                   // Shows the "select a service" error when any non-blank submit value arrives
                   // but no concrete service is chosen. Example: pressing Next while the
                   // placeholder is selected sends submit="Next" with canEdit false, and the error
                   // row appears.
                   String selfSubmitCheck = request.getParameter("submit");
						if (         
							((null != selfSubmitCheck) && (0 != selfSubmitCheck.trim().length()))
							&&
							!( canEdit )
							)
						{
						_writeText(response,out,block38,block38Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_SELECT_SERVICE_ERR")));
_writeText(response,out,block39,block39Bytes);
} 
_writeText(response,out,block40,block40Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_SERVICE_LEVEL_AGREEMENT")));
_writeText(response,out,block41,block41Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_COMPONENT")));
_writeText(response,out,block42,block42Bytes);
 // The component name shown in the disabled select is looked up from the bean by the bean's
 // current component id.
 String componentId = slaBean.getComponentId();
					  String componentName = slaBean.getComponentName(componentId);
				_writeText(response,out,block43,block43Bytes);
// A double quote is replaced with %22, so that the id does not end the value attribute early.
out.print( String.valueOf(componentId.replaceAll("\"","%22")));
_writeText(response,out,block44,block44Bytes);
// Angle brackets in the displayed name are escaped as entities, so the name is shown as text
// rather than as markup.
out.print( String.valueOf(componentName.replaceAll("<","&lt;").replaceAll(">","&gt;")));
_writeText(response,out,block45,block45Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_SERVICE")));
_writeText(response,out,block46,block46Bytes);
// Once a concrete service is chosen, the service select is disabled; until then it stays enabled
// so a service can be picked and submitted with Next.
out.print( String.valueOf(canEdit ? "disabled" : ""));
_writeText(response,out,block47,block47Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_SELECT_SERVICE")));
_writeText(response,out,block48,block48Bytes);
   							// Lists the component's services from the bean. The entry equal to the
   							// bean's stored service gets selected="".
   							String selectedService = slaBean.getServiceId();
						   	String[] services = slaBean.getServiceIds(componentId);
								for (int counter = 0; counter < services.length; ++counter) {
									String currentServiceId = services[counter];
									String serviceName = slaBean.getServiceName(componentId, currentServiceId);
									if(selectedService.equals(currentServiceId)){
								_writeText(response,out,block49,block49Bytes);
// Same quote replacement as for the component id, applied to the option value of the selected
// service.
out.print( String.valueOf(currentServiceId.replaceAll("\"","%22")));
_writeText(response,out,block50,block50Bytes);
out.print( String.valueOf(serviceName.replaceAll("<","&lt;").replaceAll(">","&gt;")));
_writeText(response,out,block51,block51Bytes);
 				 					} else {
 				 				_writeText(response,out,block52,block52Bytes);
// The unselected options get the same quote replacement and angle-bracket escaping as the selected
// one.
out.print( String.valueOf(currentServiceId.replaceAll("\"","%22")));
_writeText(response,out,block53,block53Bytes);
out.print( String.valueOf(serviceName.replaceAll("<","&lt;").replaceAll(">","&gt;")));
_writeText(response,out,block54,block54Bytes);
 				 					}
 				 				}
 				 			_writeText(response,out,block55,block55Bytes);
// Stays false unless a service is chosen and the access check below passes. It selects the
// Save/Cancel buttons, and its negation makes every field read-only.
boolean canSubmit = false;
				   	   		   	   if(canEdit) {
						    		// Opens an AccessSession from the session's stored token and
						    		// asks whether the EDIT_SLA operation is authorized for it.
						    		AccessSession accessSession = AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));
	   								ResourceRequest resourceRequest = new ResourceRequest();
	   								resourceRequest.setOperation(AccessSessionConstants.EDIT_SLA);
	   								if(accessSession.isAuthorized(resourceRequest, I18NM)){
	   									canSubmit = true;
	   								}
	
						   			// Becomes the word "disabled" inside each input tag, so users
						   			// without the edit right see the values but cannot change
						   			// them.
						   			String fields_disabled = canSubmit ? "" : "disabled";
									_writeText(response,out,block56,block56Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_ASSURED_LATENCY")));
_writeText(response,out,block57,block57Bytes);
 // Without an error, the latency field shows the bean's value. With an error, it echoes the text
 // the user typed next to the message, so the input is not lost.
 if(errors[0] == null) {
									_writeText(response,out,block58,block58Bytes);
out.print( String.valueOf(slaBean.getExpectedLatency()));
_writeText(response,out,block59,block59Bytes);
out.print( String.valueOf(fields_disabled));
_writeText(response,out,block60,block60Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_MILLISECONDS")));
_writeText(response,out,block61,block61Bytes);
  } else {
									_writeText(response,out,block62,block62Bytes);
// The echoed text gets the same quote replacement as the option values.
out.print( String.valueOf(request.getParameter("expectedLatency").replaceAll("\"","%22")));
_writeText(response,out,block63,block63Bytes);
out.print( String.valueOf(fields_disabled));
_writeText(response,out,block64,block64Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_MILLISECONDS")));
_writeText(response,out,block65,block65Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_ERROR1")));
_writeText(response,out,block66,block66Bytes);
// The validation message is escaped the same way as the names before display.
out.print( String.valueOf(errors[0].replaceAll("<","&lt;").replaceAll(">","&gt;")));
_writeText(response,out,block67,block67Bytes);
  }
_writeText(response,out,block68,block68Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_SCHEDULED_DOWNTIMES")));
_writeText(response,out,block69,block69Bytes);
 // Same choice for scheduled downtimes, driven by errors[1].
 if(errors[1] == null) {
									_writeText(response,out,block70,block70Bytes);
out.print( String.valueOf(slaBean.getScheduledDowntimes()));
_writeText(response,out,block71,block71Bytes);
out.print( String.valueOf(fields_disabled));
_writeText(response,out,block72,block72Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME")));
_writeText(response,out,block73,block73Bytes);
  } else {
									_writeText(response,out,block74,block74Bytes);
// Echoes the user's scheduled-downtime text after a rejected save, with quotes replaced.
out.print( String.valueOf(request.getParameter("scheduledDowntimes").replaceAll("\"","%22")));
_writeText(response,out,block75,block75Bytes);
out.print( String.valueOf(fields_disabled));
_writeText(response,out,block76,block76Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME")));
_writeText(response,out,block77,block77Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_ERROR1")));
_writeText(response,out,block78,block78Bytes);
out.print( String.valueOf(errors[1].replaceAll("<","&lt;").replaceAll(">","&gt;")));
_writeText(response,out,block79,block79Bytes);
  }
_writeText(response,out,block80,block80Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_MAX_UNSCHEDULED_DOWNTIME")));
_writeText(response,out,block81,block81Bytes);
 // Same choice for unscheduled downtimes, driven by errors[2].
 if(errors[2] == null) {
									_writeText(response,out,block82,block82Bytes);
out.print( String.valueOf(slaBean.getMaxUnscheduledDowntimes()));
_writeText(response,out,block83,block83Bytes);
out.print( String.valueOf(fields_disabled));
_writeText(response,out,block84,block84Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME")));
_writeText(response,out,block85,block85Bytes);
  } else {
									_writeText(response,out,block86,block86Bytes);
// Echoes the user's unscheduled-downtime text after a rejected save, with quotes replaced.
out.print( String.valueOf(request.getParameter("maxUnscheduledDowntimes").replaceAll("\"","%22")));
_writeText(response,out,block87,block87Bytes);
out.print( String.valueOf(fields_disabled));
_writeText(response,out,block88,block88Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME")));
_writeText(response,out,block89,block89Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_ERROR1")));
_writeText(response,out,block90,block90Bytes);
out.print( String.valueOf(errors[2].replaceAll("<","&lt;").replaceAll(">","&gt;")));
_writeText(response,out,block91,block91Bytes);
  }
_writeText(response,out,block92,block92Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_MAX_FAILURE_RATE")));
_writeText(response,out,block93,block93Bytes);
 // Same choice for the failure rate, driven by errors[3].
 if(errors[3] == null) {
									_writeText(response,out,block94,block94Bytes);
out.print( String.valueOf(slaBean.getMaxFailureRate()));
_writeText(response,out,block95,block95Bytes);
out.print( String.valueOf(fields_disabled));
_writeText(response,out,block96,block96Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME")));
_writeText(response,out,block97,block97Bytes);
  } else {
									_writeText(response,out,block98,block98Bytes);
// Echoes the user's failure-rate text after a rejected save, with quotes replaced.
out.print( String.valueOf(request.getParameter("maxFailureRate").replaceAll("\"","%22")));
_writeText(response,out,block99,block99Bytes);
out.print( String.valueOf(fields_disabled));
_writeText(response,out,block100,block100Bytes);
out.print( String.valueOf(I18NM.getMessage("LABELS_PERCENTAGE_OVER_TIME")));
_writeText(response,out,block101,block101Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_ERROR1")));
_writeText(response,out,block102,block102Bytes);
out.print( String.valueOf(errors[3].replaceAll("<","&lt;").replaceAll(">","&gt;")));
_writeText(response,out,block103,block103Bytes);
  }
_writeText(response,out,block104,block104Bytes);
}
 // The button set follows three cases: with no service, Next and Cancel; with a service and the
 // edit right, Save and Cancel; with a service but no edit right, only OK.
 _writeText(response,out,block105,block105Bytes);
 if( !canEdit ) { 
_writeText(response,out,block106,block106Bytes);
out.print( String.valueOf(I18NM.getMessage("BTN_NEXT")));
_writeText(response,out,block107,block107Bytes);
out.print( String.valueOf(I18NM.getMessage("BTN_CANCEL")));
_writeText(response,out,block108,block108Bytes);
} 
else {
// canSubmit can only be true inside this branch, because it is set only when canEdit holds.
if(canSubmit) { 
_writeText(response,out,block109,block109Bytes);
out.print( String.valueOf(I18NM.getMessage("BTN_SAVE")));
_writeText(response,out,block110,block110Bytes);
out.print( String.valueOf(I18NM.getMessage("BTN_CANCEL")));
_writeText(response,out,block111,block111Bytes);
} 
else {
// Without the edit right the page is view-only, and OK simply returns to the traffic page.
_writeText(response,out,block112,block112Bytes);
out.print( String.valueOf(I18NM.getMessage("BTN_OK")));
_writeText(response,out,block113,block113Bytes);
} 
_writeText(response,out,block114,block114Bytes);
}
 // Writes the hidden submit field and closes the page. It is reached in every case that did not
 // throw.
 _writeText(response,out,block115,block115Bytes);

	} catch (Throwable t) {
		// Pops any nested body writers until out is the writer obtained at the start again. The
		// error handler then works with the page's top-level output.
		while (out != null && out != originalOut) {
			out = pageContext.popBody();
		}
	((PageContextImpl)pageContext).handlePageException(t);
	}
}
}
