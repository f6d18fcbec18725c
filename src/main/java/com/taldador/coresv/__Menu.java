/*
 * Renders a navigation menu page as a servlet. It writes fixed HTML template text and links a
 * locale-specific stylesheet and message catalog. It makes sure the session holds a user and, when
 * single sign-on is enabled, an access token. It then builds or reuses a per-session menu model
 * and turns that model's XML into HTML with a per-session XSLT transformer. rewriteURL and
 * getMsgCatalogURL look in the servlet context for localized resources and fall back to the path
 * they were given. State carries over between requests in the session attributes sessionUser,
 * token, menu and menu.transformer.
 */
package com.taldador.coresv;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.MenuBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

public final class __Menu extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     * Formats the date with an Oracle date-time formatter in the localizer's locale; the same
     * style value is used for both the date part and the time part.
     */
    String format_DateTime( Date theDate, int style, Localizer I18NM) {
	    oracle.i18n.text.OraDateFormat dateFmt = 
               oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance( style, I18NM.getLocale());
	    return dateFmt.format( theDate);
    }
	/**
	 * Runs MessageFormat while keeping literal apostrophes. Example: "Can't open {0}" with
	 * argument "x" becomes "Can&apos;t open {0}", then "Can&apos;t open x", then "Can't open x".
	 * Without the escaping, MessageFormat would treat the apostrophe as the start of a quoted
	 * section, and "{0}" would come out unreplaced.
	 */
	public String format(String formatString, Object[] formatArguments) {
		String tempStr = formatString;
		String formattedString = "";
		
		// protect single quotes from MessageFormat's quoting rules
		tempStr = tempStr.replaceAll("'", "&apos;");
		formattedString = java.text.MessageFormat.format(tempStr, formatArguments);
		// The reverse replace runs on the whole formatted result, so an argument that itself
		// contains "&apos;" also comes out as an apostrophe.
		formattedString = formattedString.replaceAll("&apos;", "'");
		return formattedString;
	}

	// Resolves a locale specific variant (dir/<locale>/file) of the resource, falling back to the given URL.
	String rewriteURL( String inURL, HttpServletRequest request, ServletContext ctxt) {
        // Any failure falls back to inURL through the catch below, including a path with no parent
        // directory, where getParentFile() returns null.
        try {
		    final Locale locale = request.getLocale();
		    final File file = new File( inURL);
		    final String fileName = file.getName();
		    // On a platform that uses backslash separators, File turns "/styles" into "\styles";
		    // the replace('\\', '/') calls below convert each candidate back to a servlet-context
		    // path.
		    final String dirName = file.getParentFile().getPath();
		    final String languageFileName = 
                new String( new StringBuffer( dirName).append( "/").append( 
                    locale.toString()).append( "/").append( fileName).toString()).replace( 
                        '\\', '/');
		    // Candidates are tried in this order: dir/<full locale string>/file,
		    // dir/<language>_<country>/file, dir/<language>/file. For the locale de_CH and
		    // "/styles/ccore_am.css", that gives "/styles/de_CH/ccore_am.css", then the same path
		    // again, then "/styles/de/ccore_am.css". The first two differ only when the locale
		    // string carries more than language and country.
		    if (
                ctxt
					.getResourceAsStream( 
                        new String( 
                            new StringBuffer( dirName).append( "/").append( 
                                locale.toString()).append( "/").append( fileName).toString()).replace( 
                                    '\\', '/')) != null) {
			    return languageFileName;
		    } else if ( 
                ctxt
					.getResourceAsStream( 
                        new String( 
                            new StringBuffer( dirName).append( "/").append( 
                                locale.getLanguage()).append( "_").append( 
                                locale.getCountry()).append( "/").append( fileName).toString()).replace( 
                                    '\\', '/')) != null) {
			    return new String( 
                    new StringBuffer( dirName).append( "/").append( locale.getLanguage()).append( 
                            "_").append( 
                            locale.getCountry()).append( "/").append( fileName).toString()).replace( 
                              '\\', '/');
		    } else if (
                ctxt
					.getResourceAsStream( 
                        new String( 
                            new StringBuffer( dirName).append( "/").append( 
                                locale.getLanguage()).append( "/").append( fileName).toString()).replace( 
                                    '\\', '/')) != null) {
			    return new String( 
                    new StringBuffer( dirName).append( "/").append( locale.getLanguage()).append( 
                            "/").append( fileName).toString()).replace( '\\', '/');
		    } else {
			    // If none of the localized variants exists in the servlet context, the unlocalized
			    // path is returned unchanged.
			    return inURL;
		    }
    	} catch ( Exception ex) {
	       return inURL;
        }
    }

    // Resolves a locale specific variant (dir/name_<locale>.ext) of the message catalog, falling back to the given URL.
    String getMsgCatalogURL( String inURL, HttpServletRequest request, ServletContext ctxt) {
        // As with rewriteURL, any exception returns inURL. This includes a file name with no dot,
        // where lastIndexOf returns -1 and substring(0, -1) throws.
        try {
		    final Locale locale = request.getLocale();
		    final File file = new File( inURL);
		    final String fileName = file.getName();
		    final String dirName = file.getParentFile().getPath();
		    // 46 is the character code of '.', so the name is split at its last dot. For example,
		    // "messageCatalog.js" gives base "messageCatalog" and extension "js".
		    final String baseFileName = fileName.substring( 
                0, 
                fileName.lastIndexOf( 46));
		    final String fileExt = fileName
					.substring( fileName.lastIndexOf( 46) + 1, fileName.length());
		    final String languageFileName = 
                new String( 
                    new StringBuffer( dirName).append( "/").append( baseFileName).append( "_").append( 
                        locale.toString()).append( "."). append( 
                            fileExt).toString()).replace( '\\', '/');
		    // The locale goes into the file name rather than into a directory. For de_CH the
		    // candidates are "/js/messageCatalog_de_CH.js", then the language_country form, then
		    // "/js/messageCatalog_de.js", and finally inURL.
		    if (
                ctxt
					.getResourceAsStream( 
                        new String( 
                            new StringBuffer( dirName).append( "/").append( 
                                baseFileName).append( "_").append( 
                                    locale.toString()).append( "."). append( 
                                        fileExt).toString()).replace( '\\', '/')) !=
                null) {
			    return languageFileName;
		    } else if (
                ctxt
					.getResourceAsStream( 
                        new String( 
                            new StringBuffer( dirName).append( "/").append( 
                                baseFileName).append( "_").append( 
                                    locale.getLanguage()).append( "_").append( 
                                        locale.getCountry()).append( "."). append( 
                                            fileExt).toString()).replace( '\\', '/')) !=
                null) {
			    return new String( 
                    new StringBuffer( dirName).append( "/").append( baseFileName). append( 
                        "_").append( locale.getLanguage()).append( "_").append( 
                            locale.getCountry()).append( "."). append( 
                                fileExt).toString()).replace( '\\', '/');
		    } else if (
                ctxt
					.getResourceAsStream( 
                        new String( 
                            new StringBuffer( dirName).append( "/").append( baseFileName). append( 
                                "_").append( locale.getLanguage()).append( "."). append( 
                                    fileExt).toString()).replace( '\\', '/')) !=
                null) {
			    return new String( 
                    new StringBuffer( dirName).append( "/").append( baseFileName). append( 
                        "_").append( locale.getLanguage()).append( "."). append( 
                            fileExt).toString()).replace( '\\', '/');
		    } else {
			    return inURL;
		    }
    	} catch (Exception ex) {
	    	return inURL;
    	}
    }

    /**
     * Uses the default key prefix "MSG_".
     */
    final String createGlobalizedMessage( String baseMsg, Localizer I18NM) {
		return createGlobalizedMessage( baseMsg, "MSG_", I18NM);
	}

    /**
     * Builds the lookup key as prefix plus the message with spaces turned into underscores and
     * upper-cased. For example, "Log out" with prefix "MSG_" becomes "MSG_LOG_OUT". If building
     * the key or the lookup throws, the untranslated baseMsg is returned instead.
     */
    final String createGlobalizedMessage( String baseMsg, String prefix, Localizer I18NM) {
		try {
			final String key = 
                new StringBuffer( prefix).append( baseMsg.replace( 
                    ' ', '_').toUpperCase()).toString();
			return I18NM.getMessage( key);
		} catch (Exception ex) {
			return baseMsg;
		}
	}

    // Splits a trailing number off a step name, e.g. "Step12" -> {"Step", "12"}; null if there is none.
    final String[] splitStepName( String baseMsg) {
		// Scans backwards from the last character. charIx ends on the last non-digit, so the split
		// point is charIx + 1.
		int charIx = baseMsg.length() - 1;
		String[] stepNameInfo = null;

		// A name that doesn't end in a digit returns null, which callers use as the "no number"
		// signal.
		if (!Character.isDigit( baseMsg.charAt( charIx)))
			return stepNameInfo;

		while ((Character.isDigit( baseMsg.charAt( charIx))) && (charIx >= 0)) {
			charIx-- ;
		}

		stepNameInfo = new String[2];
		// Example: for "Step12" the loop stops at 'p' (index 3), giving "Step" and "12".
		stepNameInfo[0] = baseMsg.substring( 0, charIx + 1);
		stepNameInfo[1] = baseMsg.substring( charIx + 1);

		return stepNameInfo;
	}

    /**
     * Translates only the text part of a step name under the "MSG_STEP_NAME_" prefix and appends
     * the number as is. For example, "Step12" looks up "MSG_STEP_NAME_STEP" and appends "12". A
     * name without a trailing number is looked up whole.
     */
    final String getGlobalizedStepName( String stepName, Localizer I18NM) {
		try {
			final String[] stepNameInfo = splitStepName( stepName);
			if (stepNameInfo != null) {
				return new StringBuffer().append( createGlobalizedMessage( 
					stepNameInfo[0], 
					"MSG_STEP_NAME_", 
					I18NM)).append( stepNameInfo[1]).toString();
			} else {
				return createGlobalizedMessage( 
					stepName, 
					"MSG_STEP_NAME_", 
					I18NM);
			}			
		} catch ( Exception ex) {			
			// Any exception while splitting or translating returns the step name unchanged.
			return stepName;
		}
    }

    /**
     * Servlet-context path of the menu definition, read once per session when the menu model is
     * first created.
     */
    String menuItemsFile = "/menu.xml";

        /**
         * Reports the page as stale if any of its three source resources has changed since the
         * recorded build time. The servlet context is cast to the container's stale checker.
         */
        public boolean _isStale() {

            weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
            java.io.File f = null;
            long lastModWhenBuilt = 0L;
            if (sci.isResourceStale("/Menu.jsp", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
            if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
            if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;

            return false;
        }


	/**
	 * Same check as _isStale, but static, taking the checker from the caller instead of from this
	 * servlet's context.
	 */
	public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
            java.io.File f = null;
            long lastModWhenBuilt = 0L;
            if (sci.isResourceStale("/Menu.jsp", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
            if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
            if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;

            return false;
	}


    /**
     * Writes the pre-encoded UTF-8 bytes only while byte encoding succeeded and the response still
     * uses UTF-8. Otherwise it prints the string so the writer can encode it in the current
     * charset.
     */
    private static void _writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] byteArray)
        throws java.io.IOException {
        if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp))
            ((weblogic.servlet.jsp.ByteWriter) out).write(byteArray, block);
        else
            out.print(block);
    }


    private static boolean _hasEncodingChanged(javax.servlet.ServletResponse rsp) {
        // The comparison is exact, so any charset name other than "UTF-8", even in a different
        // letter case, counts as changed and goes through out.print.
        if ("UTF-8".equals(rsp.getCharacterEncoding()))
            return false;
        return true;
    }

    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
    
    private static byte[] _getBytes(String aString) {
        try {
            return aString.getBytes(_WL_ORIGINAL_ENCODING);
        }
        catch (java.io.UnsupportedEncodingException u) {
            // A failed encoding turns off the byte path for every later _writeText call; the null
            // returned here is then never written.
            _WL_ENCODED_BYTES_OK = false;
        }
        return null;
    }

    /**
     * Fixed template text written between the dynamic parts of the page, each paired with its
     * UTF-8 bytes, which are encoded once when the class loads.
     */
    private final static java.lang.String  _wl_block0 ="\r\n\r\n\r\n\r\n\r\n";

    private static final byte[]  _wl_block0Bytes = _getBytes(_wl_block0);


    private final static java.lang.String  _wl_block1 ="\r\n";

    private static final byte[]  _wl_block1Bytes = _getBytes(_wl_block1);


    private final static java.lang.String  _wl_block2 ="\r\n";

    private static final byte[]  _wl_block2Bytes = _getBytes(_wl_block2);


    private final static java.lang.String  _wl_block3 ="\r\n";

    private static final byte[]  _wl_block3Bytes = _getBytes(_wl_block3);


    private final static java.lang.String  _wl_block4 ="\r\n";

    private static final byte[]  _wl_block4Bytes = _getBytes(_wl_block4);


    private final static java.lang.String  _wl_block5 ="\r\n";

    private static final byte[]  _wl_block5Bytes = _getBytes(_wl_block5);


    private final static java.lang.String  _wl_block6 ="\r\n";

    private static final byte[]  _wl_block6Bytes = _getBytes(_wl_block6);


    private final static java.lang.String  _wl_block7 ="\r\n";

    private static final byte[]  _wl_block7Bytes = _getBytes(_wl_block7);


    private final static java.lang.String  _wl_block8 ="\r\n";

    private static final byte[]  _wl_block8Bytes = _getBytes(_wl_block8);


    private final static java.lang.String  _wl_block9 ="\r\n";

    private static final byte[]  _wl_block9Bytes = _getBytes(_wl_block9);


    private final static java.lang.String  _wl_block10 ="\r\n";

    private static final byte[]  _wl_block10Bytes = _getBytes(_wl_block10);


    private final static java.lang.String  _wl_block11 ="\r\n";

    private static final byte[]  _wl_block11Bytes = _getBytes(_wl_block11);


    private final static java.lang.String  _wl_block12 ="\r\n";

    private static final byte[]  _wl_block12Bytes = _getBytes(_wl_block12);


    private final static java.lang.String  _wl_block13 ="\r\n";

    private static final byte[]  _wl_block13Bytes = _getBytes(_wl_block13);


    /**
     * Opens the stylesheet link; _jspService prints the localized stylesheet URL right after this
     * and closes it with the next block.
     */
    private final static java.lang.String  _wl_block14 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

    private static final byte[]  _wl_block14Bytes = _getBytes(_wl_block14);


    /**
     * Closes the stylesheet link and opens the message-catalog script tag, whose src is printed
     * next.
     */
    private final static java.lang.String  _wl_block15 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

    private static final byte[]  _wl_block15Bytes = _getBytes(_wl_block15);


    /**
     * Closes the message-catalog script tag and opens the script tag for the shared I18N
     * functions.
     */
    private final static java.lang.String  _wl_block16 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

    private static final byte[]  _wl_block16Bytes = _getBytes(_wl_block16);


    private final static java.lang.String  _wl_block17 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

    private static final byte[]  _wl_block17Bytes = _getBytes(_wl_block17);


    private final static java.lang.String  _wl_block18 ="\r\n\r\n";

    private static final byte[]  _wl_block18Bytes = _getBytes(_wl_block18);


    private final static java.lang.String  _wl_block19 ="\r\n\r\n";

    private static final byte[]  _wl_block19Bytes = _getBytes(_wl_block19);


    private final static java.lang.String  _wl_block20 ="\r\n";

    private static final byte[]  _wl_block20Bytes = _getBytes(_wl_block20);


    private final static java.lang.String  _wl_block21 ="\r\n";

    private static final byte[]  _wl_block21Bytes = _getBytes(_wl_block21);


    private final static java.lang.String  _wl_block22 ="\r\n";

    private static final byte[]  _wl_block22Bytes = _getBytes(_wl_block22);


    private final static java.lang.String  _wl_block23 ="\r\n";

    private static final byte[]  _wl_block23Bytes = _getBytes(_wl_block23);


    private final static java.lang.String  _wl_block24 ="\r\n";

    private static final byte[]  _wl_block24Bytes = _getBytes(_wl_block24);


    private final static java.lang.String  _wl_block25 ="\r\n";

    private static final byte[]  _wl_block25Bytes = _getBytes(_wl_block25);


    private final static java.lang.String  _wl_block26 ="\r\n";

    private static final byte[]  _wl_block26Bytes = _getBytes(_wl_block26);


    private final static java.lang.String  _wl_block27 ="\r\n";

    private static final byte[]  _wl_block27Bytes = _getBytes(_wl_block27);


    private final static java.lang.String  _wl_block28 ="\r\n\r\n";

    private static final byte[]  _wl_block28Bytes = _getBytes(_wl_block28);


    private final static java.lang.String  _wl_block29 ="\r\n";

    private static final byte[]  _wl_block29Bytes = _getBytes(_wl_block29);


    private final static java.lang.String  _wl_block30 ="\r\n\t";

    private static final byte[]  _wl_block30Bytes = _getBytes(_wl_block30);


    private final static java.lang.String  _wl_block31 ="\r\n\t";

    private static final byte[]  _wl_block31Bytes = _getBytes(_wl_block31);


    private final static java.lang.String  _wl_block32 ="\r\n";

    private static final byte[]  _wl_block32Bytes = _getBytes(_wl_block32);


    /**
     * Starts the HTML document and its head; the context path printed after this prefixes the menu
     * stylesheet path in the following block.
     */
    private final static java.lang.String  _wl_block33 ="\r\n\r\n<html>\r\n<head>\r\n<title>Untitled Document</title>\r\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\" />\r\n<link rel=\"stylesheet\"\r\n\thref=\"";

    private static final byte[]  _wl_block33Bytes = _getBytes(_wl_block33);


    private final static java.lang.String  _wl_block34 ="/styles/ccore_am.css\"\r\n\ttype=\"text/css\" />\r\n</head>\r\n\r\n";

    private static final byte[]  _wl_block34Bytes = _getBytes(_wl_block34);


    /**
     * Closes the HTML document after the rendered menu.
     */
    private final static java.lang.String  _wl_block35 ="\r\n\r\n</html>\r\n";

    private static final byte[]  _wl_block35Bytes = _getBytes(_wl_block35);




	/**
	 * Handles each request in a fixed order: header template text, localized resource links,
	 * session user and token checks, the menu model, any expand/collapse toggle, then XSLT
	 * rendering of the menu. Every Throwable thrown inside the try goes to the container's
	 * page-exception handling.
	 */
	public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
		throws java.io.IOException, javax.servlet.ServletException
	{
		javax.servlet.ServletConfig config = getServletConfig();
		javax.servlet.ServletContext application = config.getServletContext();
		javax.servlet.jsp.tagext.Tag _activeTag = null;
		Object page = (Object)this;
		javax.servlet.jsp.JspWriter out = null ;
		// The page context creates the session and uses an 8192-character output buffer with
		// auto-flush.
		javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext((javax.servlet.Servlet) this, request, response, null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        out = pageContext.getOut();
		javax.servlet.jsp.JspWriter _originalOut = out;

		// getSession(true) creates a session if there is none, so the session attributes read
		// below can always be stored.
		final HttpSession session = request.getSession( true);

		try {

		response.setContentType("text/html; charset=UTF-8");
        _writeText(response, out, _wl_block0,_wl_block0Bytes);


        _writeText(response, out, _wl_block1,_wl_block1Bytes);

        _writeText(response, out, _wl_block2,_wl_block2Bytes);

        _writeText(response, out, _wl_block3,_wl_block3Bytes);

        _writeText(response, out, _wl_block4,_wl_block4Bytes);

        _writeText(response, out, _wl_block5,_wl_block5Bytes);

        _writeText(response, out, _wl_block6,_wl_block6Bytes);

        _writeText(response, out, _wl_block7,_wl_block7Bytes);

        _writeText(response, out, _wl_block8,_wl_block8Bytes);

        _writeText(response, out, _wl_block9,_wl_block9Bytes);

        _writeText(response, out, _wl_block10,_wl_block10Bytes);

        _writeText(response, out, _wl_block11,_wl_block11Bytes);

        _writeText(response, out, _wl_block12,_wl_block12Bytes);

        _writeText(response, out, _wl_block13,_wl_block13Bytes);
 // The localizer is resolved from the request and supplies the locale for message lookups and for
 // menu.toString below.
 Localizer I18NM = ServletHelper.getLocalizerInstance( request); 
        _writeText(response, out, _wl_block14,_wl_block14Bytes);
// The stylesheet href is the context path plus the localized path, for example "/app" +
// "/styles/de/ccore_am.css".
out.print( String.valueOf( 
new StringBuffer( request.getContextPath())
               .append( rewriteURL( "/styles/ccore_am.css", request, application))
               .toString() ));
        _writeText(response, out, _wl_block15,_wl_block15Bytes);
out.print(String.valueOf( 
new StringBuffer( request.getContextPath())
               .append( getMsgCatalogURL( "/js/messageCatalog.js", request, application))
               .toString() ));
        _writeText(response, out, _wl_block16,_wl_block16Bytes);
out.print(String.valueOf( 
new StringBuffer( request.getContextPath())
               .append( "/js/I18NFunctions.js").toString() ));
        _writeText(response, out, _wl_block17,_wl_block17Bytes);


        _writeText(response, out, _wl_block18,_wl_block18Bytes);

    // Set before any request parameter is read, so the "name" parameter read later is decoded as
    // UTF-8.
    request.setCharacterEncoding("UTF-8");

        _writeText(response, out, _wl_block19,_wl_block19Bytes);

        _writeText(response, out, _wl_block20,_wl_block20Bytes);
 
        _writeText(response, out, _wl_block21,_wl_block21Bytes);
 
        _writeText(response, out, _wl_block22,_wl_block22Bytes);
 
        _writeText(response, out, _wl_block23,_wl_block23Bytes);
 
        _writeText(response, out, _wl_block24,_wl_block24Bytes);
 
        _writeText(response, out, _wl_block25,_wl_block25Bytes);

	SessionUser sessionUser = null;
sessionUser = (SessionUser)session.getAttribute("sessionUser");
// Checks again inside the session lock so that two concurrent requests on the same session object
// cannot each create and store their own SessionUser.
if (sessionUser == null) {
synchronized (session) {
    sessionUser = (SessionUser)session.getAttribute("sessionUser");
    if (sessionUser == null){
        sessionUser = new SessionUser();
        session.setAttribute("sessionUser", sessionUser);
    }
}
}
 
        _writeText(response, out, _wl_block26,_wl_block26Bytes);

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	boolean useSSO = false;
	// Enabled only when the configured value equals "true", ignoring case; any other value leaves
	// single sign-on off.
	useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The configured timeout is in minutes; a non-numeric value throws NumberFormatException,
	// which the catch at the end passes to the container.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With single sign-on enabled, every request needs an authenticated principal in the
	// owsm_admin role before any session work is done.
	if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	
	// No user id in the session yet. With single sign-on, a new token and access session are
	// created for the remote user. Without it, a missing token is reported as a session timeout,
	// while an existing token lets the request continue.
	if (sUser == null || sUser.equals("")) {
	if (useSSO) {
		authToken = LoginBean.createSSOSession();
		if (authToken == null) {
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		} else {
			iLOGGER.log(Level.INFO, "New user session");
			session.setAttribute("token", authToken);
			// setMaxInactiveInterval takes seconds, so a configured 30 minutes becomes 1800.
			session.setMaxInactiveInterval(60*timeoutMin);
			AccessSession accessSession;
			// The user is reset before the new access session and user id are set, so no earlier
			// session data is left on it.
			sessionUser.reset();
			accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}		
	} else if (authToken == null) {
			throw new SessionTimeoutException();
		}
	} else {
		// A user is already set. With single sign-on, a token is created if there is none, and the
		// session user is rebuilt when the remote user differs from the stored id.
		if (useSSO) {
			if (authToken == null) {
				authToken = LoginBean.createSSOSession();
				if (authToken == null) { 
					iLOGGER.log(Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				} 
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
			}
			// The comparison uses the stored id against the container's remote user, so a change
			// of signed-in user replaces the access session that is bound to the token.
			if (!sUser.equals(request.getRemoteUser())) {
				iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
				AccessSession accessSession;
				sessionUser.reset();
				accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);	
			}
		}
	}

        _writeText(response, out, _wl_block27,_wl_block27Bytes);

        _writeText(response, out, _wl_block28,_wl_block28Bytes);

        _writeText(response, out, _wl_block29,_wl_block29Bytes);

	
	MenuBean menu = null;
menu = (MenuBean)session.getAttribute("menu");
if (menu == null) {
// The menu model is created once per session, under the same double-checked lock as the session
// user. It takes the current session token and reads its items from menuItemsFile.
synchronized (session) {
    menu = (MenuBean)session.getAttribute("menu");
    if (menu == null){
        menu = new MenuBean();
        session.setAttribute("menu", menu);
        // These template blocks are written only on the request that creates the menu.
        _writeText(response, out, _wl_block30,_wl_block30Bytes);

			menu.setSessionToken(
				(String)session.getAttribute("token")
			);
			session.setAttribute("menu", menu);
        _writeText(response, out, _wl_block31,_wl_block31Bytes);

			menu.setMenuItems(
				application.getResourceAsStream(menuItemsFile)
			);
			session.setAttribute("menu", menu);
        _writeText(response, out, _wl_block32,_wl_block32Bytes);
    
    }
}
}

        _writeText(response, out, _wl_block33,_wl_block33Bytes);
out.print( String.valueOf(request.getContextPath()));
        _writeText(response, out, _wl_block34,_wl_block34Bytes);

	// handle expand/collapse
	String name = request.getParameter("name");

	// The "name" parameter is the item to expand or collapse; the change is kept in the session's
	// menu model.
	if(name != null)
	{
		menu.toggleIsExpanded(name);
	}

	// lookup transformer
	Transformer transformer = (Transformer)session.getAttribute("menu.transformer");

	// The transformer is compiled from /menu.xsl once per session and cached under
	// "menu.transformer"; later requests reuse it.
	if(transformer == null)
	{
    	TransformerFactory tFactory = TransformerFactory.newInstance();

    	// instantiate transformer
    	transformer = tFactory.newTransformer(
			new StreamSource(
				application.getResourceAsStream("/menu.xsl")
			)
		);

		session.setAttribute("menu.transformer", transformer);
	}

	// render menu
	StringWriter swriter = new StringWriter();

    // The menu model serializes itself as XML in the request's locale, and the stylesheet turns
    // that XML into the HTML printed below.
    transformer.transform(
		new StreamSource(
			new StringReader(
				menu.toString( I18NM)
			)
		),
		new StreamResult(swriter)
	);

	out.print(swriter.toString());

        _writeText(response, out, _wl_block35,_wl_block35Bytes);

		} catch (Throwable __ee) {
        while (out != null && out != _originalOut) out = pageContext.popBody();
		((weblogic.servlet.jsp.PageContextImpl)(Object)pageContext).handlePageException(__ee);
		}
	}
}
