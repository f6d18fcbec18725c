/*
 * Serves a page for viewing and editing which versions of a service are compatible with one
 * another. _jspService writes fixed HTML pieces and prints dynamic values between them, such as
 * locale-specific stylesheet and script paths. It then checks the login session, with optional
 * SSO, and fetches session and application beans. A "step" request parameter chooses whether to
 * list services, list versions or save a selection. The XML from ServicesBean is transformed with
 * an XSL stylesheet that also receives localized labels as a DOM parameter, and the result is
 * printed into the page body.
 */
package com.taldador.coresv._policyMgmt._registry;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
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
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * A single servlet instance handles all requests, so its instance field xmlBuffer is shared
 * between concurrent requests. The static block strings are written in declaration order by
 * _jspService.
 */
@SuppressWarnings("unused")
public final class __VersionCompatibility extends JspBase implements
		StaleIndicator {
	/**
	 * Shared by every request this instance serves. _jspService clears it, fills it and reads it
	 * through getXML while holding its lock, so entries from two requests never mix.
	 */
	StringBuffer xmlBuffer = new StringBuffer();

	/**
	 * Key and value are concatenated as given. Callers must pass text that is already valid XML
	 * and a key with no single quote, or the later parse of the messages document fails.
	 */
	void appendToXML(String key, String value) {
		xmlBuffer.append("<str name='" + key + "'>" + value + "</str>");
	}

	/**
	 * Wraps the entries added so far in one root element. For example, a single entry gives
	 * <msgs><str name='BTN_OK'>OK</str></msgs>.
	 */
	String getXML() {
		return "<msgs>" + xmlBuffer.toString() + "</msgs>";
	}

	/**
	 * Any external entity or DTD the parser asks for resolves to empty input, so nothing is
	 * fetched while parsing. Each call builds a new builder, so callers do not share parser state.
	 */
	private static DocumentBuilder newDocumentBuilder()
			throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}

	/**
	 * The date style comes from timestampFormat and the locale comes from the Localizer, so the
	 * same date formats differently for each request locale.
	 */
	String format_DateTime(final java.util.Date date,
			final int timestampFormat, final oracle.i18n.servlet.Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(
				timestampFormat, I18NM.getLocale());
		return dateFormat.format(date);
	}

	/**
	 * MessageFormat treats a single quote as the start of a quoted literal. For example, "Can't
	 * open {0}" would lose the quote and leave {0} unreplaced. Hiding quotes as &apos; first gives
	 * "Can&apos;t open x", which is then turned back into "Can't open x". A literal "&apos;" in
	 * the text or the arguments also comes out as a quote.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		// Just to take care of '
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		// Each {n} is replaced by arguments[n], and argument text is inserted as is. A null
		// globalizedMsg throws NullPointerException at the replaceAll above.
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,
				arguments);
		// Replace "&apos;" with "'" to display properly in jsp page
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll(
				"&apos;", "'");
		return globalizedCompoundMessage;
	}

	// This method return the relative path by checking XSL file exists for
	// current locale
	// If not exists it checks for current language and country and return the
	// relative path if
	// file exists, if file doesn't exists it checks for current language of
	// locale and return the
	// relative path if file exists, otherwise returns the passed relative path
	// to this method
	// The return value will be used as a parameter to ctxt.getResourceAsStream
	String rewriteURL(String pathToXSLFile, HttpServletRequest request,
			javax.servlet.ServletContext ctxt) {

		// Tries three candidate folders in order and returns the first one the servlet context can
		// open. For "/styles/ccore_am.css" and locale fr_CA it tries "/styles/fr_CA/ccore_am.css"
		// twice, then "/styles/fr/ccore_am.css", and otherwise returns the path passed in.
		try {
			Locale locale = request.getLocale();
			// File is used only to split the path into a folder and a name. Any backslashes it
			// uses on some platforms are turned back into '/' below, because resource paths need
			// forward slashes.
			File fXSLFile = new File(pathToXSLFile);
			String fXSLFileName = fXSLFile.getName();
			// A bare name with no folder has a null parent, and the call throws. The catch then
			// returns the input path unchanged.
			String fXSLFileParentPath = fXSLFile.getParentFile().getPath();

			// added full locale folder name
			String fXSLFilePath = new String(fXSLFileParentPath + "/"
					+ locale.toString() + "/" + fXSLFileName).replace('\\', '/');
			// The full locale string also contains any variant, so this is the only candidate that
			// can include one.
			if (ctxt.getResourceAsStream(fXSLFilePath) != null)
				return fXSLFilePath;

			// check for language_country
			StringBuffer ctry = new StringBuffer();
			ctry.append(locale.getLanguage());
			ctry.append("_");
			// A locale with no country gives a candidate such as "en_" here, which normally
			// matches no folder.
			ctry.append(locale.getCountry());

			fXSLFilePath = new String(fXSLFileParentPath + "/" + ctry + "/"
					+ fXSLFileName).replace('\\', '/');

			if (ctxt.getResourceAsStream(fXSLFilePath) != null)
				return fXSLFilePath;

			// check for language
			fXSLFilePath = new String(fXSLFileParentPath + "/"
					+ locale.getLanguage() + "/" + fXSLFileName).replace('\\',
					'/');
			if (ctxt.getResourceAsStream(fXSLFilePath) != null)
				return fXSLFilePath;

			// Locale Specific File doesnot exists then use the original path
			else
				return pathToXSLFile;

		} catch (Exception e) {
			// Any failure, such as a null request locale, falls back to the unchanged path.
			return pathToXSLFile;
		}
	}

	// This method returns the relative path to messagecatalog file,
	// by using the current locale passed.
	String getMsgCatalogURL(String catalogFile, HttpServletRequest request,
			javax.servlet.ServletContext ctxt) {

		// Works like rewriteURL, but puts the locale into the file name before the extension
		// instead of choosing a folder. For "/js/messageCatalog.js" and locale de_DE it tries
		// "/js/messageCatalog_de_DE.js" twice, then "/js/messageCatalog_de.js", and otherwise
		// returns the input.
		try {
			Locale locale = request.getLocale();
			File fFile = new File(catalogFile);
			String fFileName = fFile.getName();
			String fFileParentPath = fFile.getParentFile().getPath();

			// A name without a dot gives lastIndexOf of -1 and substring(0, -1) throws. The catch
			// then returns catalogFile as given.
			String fFileNameNoExtension = fFileName.substring(0, fFileName
					.lastIndexOf('.'));
			String fFileExtension = fFileName.substring(
					fFileName.lastIndexOf('.') + 1, fFileName.length());

			// added full locale suffix
			String fFilePath = new String(fFileParentPath + "/"
					+ fFileNameNoExtension + "_" + locale.toString() + "."
					+ fFileExtension).replace('\\', '/');
			if (ctxt.getResourceAsStream(fFilePath) != null)
				return fFilePath;

			// check for language_country
			StringBuffer ctry = new StringBuffer();
			ctry.append(locale.getLanguage());
			ctry.append("_");
			ctry.append(locale.getCountry());

			fFilePath = new String(fFileParentPath + "/" + fFileNameNoExtension
					+ "_" + ctry + "." + fFileExtension).replace('\\', '/');

			if (ctxt.getResourceAsStream(fFilePath) != null)
				return fFilePath;

			// check for language
			fFilePath = new String(fFileParentPath + "/" + fFileNameNoExtension
					+ "_" + locale.getLanguage() + "." + fFileExtension)
					.replace('\\', '/');
			if (ctxt.getResourceAsStream(fFilePath) != null)
				return fFilePath;

			// Locale Specific File doesnot exists then use the original path
			else
				return catalogFile;

		} catch (Exception e) {
			// Any exception while building or probing the candidates returns the catalog path
			// passed in.
			return catalogFile;
		}
	}

	// Description: If the english message is equivalent to a key in the message
	// catalog
	// it will use the same key to get the globalized message, else it will return
	// the same english message
	// Note: With this method, developers don't have to create a seperate key
	// for messages which are same
	// in the message catalog

	final String createGlobalizedMessage(String englishMsg,
			oracle.i18n.servlet.Localizer I18NM) {
		// Uses the default "MSG_" prefix, so callers pass only the English text.
		return createGlobalizedMessage(englishMsg, "MSG_", I18NM);
	}

	/**
	 * Turns the text into a catalog key. "Save changes" with prefix "MSG_" becomes
	 * "MSG_SAVE_CHANGES".
	 */
	final String createGlobalizedMessage(String englishMsg, String prefix,
			oracle.i18n.servlet.Localizer I18NM) {
		// Only spaces are replaced, so other punctuation stays in the key. Any exception,
		// including from a null englishMsg, returns englishMsg unchanged.
		try {

			// Construct key from English message and append prefix
			final String key = prefix
					+ englishMsg.replace(' ', '_').toUpperCase();

			// The Localizer's result is returned as it comes; englishMsg is used only when this
			// call or the key building throws.
			final String value = I18NM.getMessage(key);

			// Return global value
			return value;

		} catch (Exception e) {
			// Exception: Key is not defined in resource bundle
			return englishMsg;
		}
	}

	/**
	 * Splits the trailing run of digits off a step name. "Invoke12" gives ["Invoke", "12"],
	 * "Invoke" gives null, and "12" gives ["", "12"]. An empty or null name throws, and
	 * getGlobalizedStepName catches that.
	 */
	final String[] splitStepName(String stepName) {
		int ptr = stepName.length() - 1;

		if (!Character.isDigit(stepName.charAt(ptr)))
			return null;

		// The ptr >= 0 test stops the scan on an all-digit name before it reads index -1.
		while (ptr >= 0 && Character.isDigit(stepName.charAt(ptr)))
			ptr--;

		String result[] = new String[2];

		// ptr now sits on the last non-digit character, or at -1, so ptr + 1 is where the digits
		// start.
		result[0] = stepName.substring(0, ptr + 1);
		result[1] = stepName.substring(ptr + 1);
		return result;
	}

	/** Localizes a step name
	 * 
	 * @param stepName
	 *                the brute step name. It may or may not contain digits at the
	 *                end. eg. Invoke1
	 * 
	 * @return the localized step name. In case stepName is null or empty, the
	 *         same string is returned.
	 */

	final String getGlobalizedStepName(String stepName,
			oracle.i18n.servlet.Localizer I18NM) {
		try {
			// "Invoke1" is looked up as key "MSG_STEP_NAME_INVOKE" and the digit "1" is added back
			// after the localized text. A name without trailing digits is looked up whole.
			String parts[] = splitStepName(stepName);

			if (parts != null) {
				return createGlobalizedMessage(parts[0], "MSG_STEP_NAME_",
						I18NM)
						+ parts[1];
			} else
				return createGlobalizedMessage(stepName, "MSG_STEP_NAME_",
						I18NM);
		} catch (Exception e) {
			// An empty or null name makes splitStepName throw, so the input is returned unchanged,
			// as the Javadoc states.
			return stepName;
		}
	}

	/**
	 * Requires the servlet context to implement StaleChecker, as a WebLogic context does. Returns
	 * true as soon as the page itself, I18N.inc or CheckSession.inc is reported stale, checked in
	 * that order.
	 */
	public boolean _isStale() {
		final StaleChecker sci = (StaleChecker) getServletConfig()
				.getServletContext();
		java.io.File f = null;
		long lastModWhenBuilt = 0;
		if (sci
				.isResourceStale("/policyMgmt/registry/VersionCompatibility.jsp",
						1181761691934L, "8.1.3.0", "GMT-08:00"))
			return true;

		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
				"GMT-08:00"))
			return true;

		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,
				"8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Runs the same three checks against a checker passed in by the caller. Keep its list in step
	 * with _isStale.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		java.io.File f = null;
		long lastModWhenBuilt = 0;
		if (sci
				.isResourceStale("/policyMgmt/registry/VersionCompatibility.jsp",
						1181761691934L, "8.1.3.0", "GMT-08:00"))
			return true;

		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0",
				"GMT-08:00"))
			return true;

		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L,
				"8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}		/** WLS specific byte caching */
	/**
	 * Writes the pre-encoded UTF-8 bytes only while they were encoded successfully and the
	 * response still uses UTF-8. Otherwise it prints the String so the writer encodes it in the
	 * current charset. The byte path requires out to be a ByteWriter.
	 */
	private static void writeText(ServletResponse rsp, JspWriter out,
			String block, byte[] blockBytes) throws IOException {
		if (encodedBytesOk && !hasEncodingChanged(rsp)) {
			((ByteWriter) out).write(blockBytes, block);
		} else
			out.print(block);
	}

	/**
	 * The comparison is exact and case-sensitive, so "utf-8" or a null encoding counts as a change
	 * and sends output through the text path.
	 */
	private static boolean hasEncodingChanged(ServletResponse rsp) {
		return originalEncoding.equals(rsp.getCharacterEncoding()) ? false
				: true;
	}

	/**
	 * Must be declared before the blockNBytes fields. Static initializers run in textual order, so
	 * a later initializer would reset it to true after getBytes had cleared it.
	 */
	private static boolean encodedBytesOk = true;
	/**
	 * Must match the charset used by getBytes and in the content type, or every block is printed
	 * as text instead of written as cached bytes.
	 */
	private static final String originalEncoding = "UTF-8";
	/**
	 * The blocks are fixed page text written in declaration order. Dynamic values are printed
	 * between some of them, so a block may end mid-attribute and the next one closes it.
	 */
	private static final String block0 = "<!-- Changed due to build errors -->\r\n\r\n\r\n\r\n<html>\r\n<head>\r\n";
	/**
	 * Once the encoding fails, encodedBytesOk stays false for the life of the class, and every
	 * later write uses the text path.
	 */
	private static byte[] getBytes(String s) {
		try {
		    return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException exc) {
		    encodedBytesOk = false;
		    return null;
		}
	}
	private static final byte[] block0Bytes = getBytes(block0);
	private static final String block1 = "\r\n\r\n";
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
	private static final String block12 = "\r\n";
	private static final byte[] block12Bytes = getBytes(block12);
	private static final String block13 = "\r\n";
	private static final byte[] block13Bytes = getBytes(block13);
	private static final String block14 = "\r\n";
	private static final byte[] block14Bytes = getBytes(block14);
	/**
	 * Ends inside the href attribute. The stylesheet path printed next is closed by the quote that
	 * opens block16.
	 */
	private static final String block15 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] block15Bytes = getBytes(block15);
	/**
	 * Closes the stylesheet link and opens the first script tag, whose src value is the message
	 * catalog path printed next.
	 */
	private static final String block16 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] block16Bytes = getBytes(block16);
	/**
	 * Closes the catalog script and opens the script tag for I18NFunctions.js.
	 */
	private static final String block17 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] block17Bytes = getBytes(block17);
	private static final String block18 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] block18Bytes = getBytes(block18);
	private static final String block19 = "\r\n\r\n";
	private static final byte[] block19Bytes = getBytes(block19);
	private static final String block20 = "\r\n\r\n";
	private static final byte[] block20Bytes = getBytes(block20);
	private static final String block21 = "\r\n";
	private static final byte[] block21Bytes = getBytes(block21);
	private static final String block22 = "\r\n";
	private static final byte[] block22Bytes = getBytes(block22);
	private static final String block23 = "\r\n";
	private static final byte[] block23Bytes = getBytes(block23);
	private static final String block24 = "\r\n";
	private static final byte[] block24Bytes = getBytes(block24);
	private static final String block25 = "\r\n";
	private static final byte[] block25Bytes = getBytes(block25);
	private static final String block26 = "\r\n";
	private static final byte[] block26Bytes = getBytes(block26);
	private static final String block27 = "\r\n";
	private static final byte[] block27Bytes = getBytes(block27);
	private static final String block28 = "\r\n";
	private static final byte[] block28Bytes = getBytes(block28);
	private static final String block29 = "\r\n";
	private static final byte[] block29Bytes = getBytes(block29);
	private static final String block30 = "\r\n";
	private static final byte[] block30Bytes = getBytes(block30);
	private static final String block31 = "\r\n";
	private static final byte[] block31Bytes = getBytes(block31);
	private static final String block32 = "\r\n";
	private static final byte[] block32Bytes = getBytes(block32);
	private static final String block33 = "\r\n";
	private static final byte[] block33Bytes = getBytes(block33);
	/**
	 * The localized title text is printed between this block and block35.
	 */
	private static final String block34 = "\r\n\r\n<title>";
	private static final byte[] block34Bytes = getBytes(block34);
	private static final String block35 = "</title>\r\n";
	private static final byte[] block35Bytes = getBytes(block35);
	private static final String block36 = "\r\n";
	private static final byte[] block36Bytes = getBytes(block36);
	private static final String block37 = "\r\n";
	private static final byte[] block37Bytes = getBytes(block37);
	/**
	 * Closes the head element. The transformed body is printed between block39 and block40.
	 */
	private static final String block38 = "\r\n</head>\r\n\r\n";
	private static final byte[] block38Bytes = getBytes(block38);
	private static final String block39 = "\r\n";
	private static final byte[] block39Bytes = getBytes(block39);
	private static final String block40 = "\r\n</html>\r\n\r\n";
	private static final byte[] block40Bytes = getBytes(block40);

	/**
	 * The order is fixed: head HTML and resource links, then the session check, then the beans,
	 * then the step action, and last the XSL transform of the result into the body. Any Throwable
	 * is handed to the page context's exception handling.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws java.io.IOException, ServletException {

		ServletConfig config = getServletConfig();

		ServletContext application = config.getServletContext();

		javax.servlet.jsp.tagext.Tag _tag0 = null;
		JspWriter _originalOut = null;
		JspWriter out = null;
		Object page = this;


		// Arguments are the servlet, request, response, no error page, session required, an
		// 8192-character buffer and autoflush on.
		PageContext pageContext = JspFactory.getDefaultFactory()
				.getPageContext(this, request, response, null, true, 8192,
						true);
		// Set before any body text is written, so the header is still allowed.
		response.setHeader("Content-Type", "text/html; charset=UTF-8");
		out = pageContext.getOut();
		_originalOut = out;

		// Creates the session if it is absent, so the session attribute lookups below never see a
		// null session.
		HttpSession session = request.getSession(true);

		try {
			response.setContentType("text/html;  charset=UTF-8");
			writeText(response, out, block0, block0Bytes);
			writeText(response, out, block1, block1Bytes);
			writeText(response, out, block2, block2Bytes);
			writeText(response, out, block3, block3Bytes);
			writeText(response, out, block4, block4Bytes);
			writeText(response, out, block5, block5Bytes);
			writeText(response, out, block6, block6Bytes);
			writeText(response, out, block7, block7Bytes);
			writeText(response, out, block8, block8Bytes);
			writeText(response, out, block9, block9Bytes);
			writeText(response, out, block10, block10Bytes);
			writeText(response, out, block11, block11Bytes);
			writeText(response, out, block12, block12Bytes);
			writeText(response, out, block13, block13Bytes);
			writeText(response, out, block14, block14Bytes);
			// internationalization code
			// Localized Messages
// Description :  internationalization code " initializing the localizer instance

			oracle.i18n.servlet.Localizer I18NM =
				oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

// end of internationalization code

			// load the locale specific stylesheet and message catalog
			writeText(response, out, block15, block15Bytes);
			// Prefixes the context path to the locale-chosen stylesheet. With context "/app" and a
			// French folder this prints "/app/styles/fr/ccore_am.css".
			out.print( new StringBuffer().append( request.getContextPath() ).append(  rewriteURL( "/styles/ccore_am.css" , request ,application ) ).toString());
			writeText(response, out, block16, block16Bytes);
			// The catalog path varies by locale in its file name, for example
			// "/app/js/messageCatalog_fr.js".
			out.print( new StringBuffer().append( request.getContextPath() ).append(  getMsgCatalogURL( "/js/messageCatalog.js" , request ,application ) ).toString());
			writeText(response, out, block17, block17Bytes);
			// This script path is fixed and does not depend on the locale.
			out.print( new StringBuffer().append( request.getContextPath() ).append( "/js/I18NFunctions.js" ).toString());
			// The UTF-8 request encoding set just below applies only to parameters not read yet,
			// so it must stay before the first getParameter call in the step handling.
			writeText(response, out, block18, block18Bytes);
			// end g11n
			writeText(response, out, block19, block19Bytes);

	//Setting the character encoding
    request.setCharacterEncoding ( "UTF-8" );

			writeText(response, out, block20, block20Bytes);
			// If the session does not exist, creates the UI Bean to manage the user
			// session.
			writeText(response, out, block21, block21Bytes);
			writeText(response, out, block22, block22Bytes);
			writeText(response, out, block23, block23Bytes);
			writeText(response, out, block24, block24Bytes);
			writeText(response, out, block25, block25Bytes);
			writeText(response, out, block26, block26Bytes);

	//gets the session user
	com.taldador.webui.uibeans.SessionUser sessionUser = null;


	{
		// Looks up, then checks again while holding the session lock. Two concurrent requests in
		// one session therefore cannot each create a SessionUser and overwrite the other's.
		Object __obj = null;
		if (__obj == null) {
			__obj = session.getAttribute("sessionUser");
			if (__obj == null) {
				synchronized (session) {
					__obj = session.getAttribute("sessionUser");
					if (__obj == null) {
						__obj = new com.taldador.webui.uibeans.SessionUser();
						session.setAttribute("sessionUser", __obj);
					}
				}
			}
		}
		// Any other type stored under "sessionUser" throws ClassCastException here, which the
		// outer catch handles.
		sessionUser = (com.taldador.webui.uibeans.SessionUser)__obj;
	}

			writeText(response, out, block27, block27Bytes);
			// Checks the session by validating that the user is logged in.

    com.taldador.ccore.util.logging.ILogger iLOGGER = null;
	java.lang.String sUser = null;
	boolean useSSO = false;
	java.lang.String sValue = null;
	java.lang.String authToken = null;
	int nSSOTimeout = 0;
	com.taldador.access.AccessSession accessSession = null;
	// sUser - Cached user
	// request.getUserPrincipal() - user logged in

	iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
	// get the cached user from the sessionUser bean object
	sUser = sessionUser.getUserId();
	// set flag to determine whether SSO is configured.
	useSSO=false;
	authToken = null;
	 sValue = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable");
	// Only the text "true", in any case, turns SSO on. The session timeout read just below must be
	// a whole number of minutes, or parseInt throws.
	if(sValue.equalsIgnoreCase("true"))
	  useSSO=true;

	// check for the authToken in session

	authToken = (String) session.getAttribute("token");

	// session timeout in minutes
	nSSOTimeout = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// SSO configured
	if (useSSO == true)
	{
		// check the basic authentication if it exist or not
		if(request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin")) {
			// With SSO on, the request must have an authenticated principal in role owsm_admin.
			// Otherwise the page stops with a ServletException.
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "User not in role");
			 throw new ServletException("No user is logged. Bad JSSO Configuration");
		}
	}

	// Four cases follow. With no cached user and SSO on, a new token is created and the bean is
	// bound. With no cached user and SSO off, the request continues only if a token exists. With a
	// cached user and SSO on, a missing token is created and a different remote user is rebound.
	// With a cached user and SSO off, nothing happens.
	if(sUser == null || sUser.equals(""))
	{
		if(useSSO)
		{
			// no cached user, create a new SSO session
			 authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
			// Without a token no session can be bound, so the request fails instead of continuing
			// anonymously.
			if (authToken == null)
			{
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
			// The timeout set below is in seconds, so a configured 30 minutes becomes 1800.
			iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "New user session");
			// store authToken in session
			session.setAttribute("token", authToken);
			//set session timeout - translate mins to seconds
			session.setMaxInactiveInterval(60*nSSOTimeout);
			// Reset first, so state left from an earlier user does not carry over to the newly
			// bound one.
			sessionUser.reset();
			accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
			// Caching the remote user's name means the next request takes the cached-user branch.
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
		else
		{
			// With SSO off and no cached user, a token left in the session is the only thing that
			// lets the request continue.
			if(authToken == null)
			{
				throw new com.taldador.webui.exception.SessionTimeoutException();
			}
		}
	}
	else
	{
		if(useSSO)
		{
			// A cached user whose token is missing gets a fresh token and timeout without losing
			// the rest of the bean's state.
			if (authToken == null)
			{
				authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();

				if(authToken == null)
				{
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				// store authToken in session
				session.setAttribute("token", authToken);
				//set session timeout - translate mins to seconds
				session.setMaxInactiveInterval(60*nSSOTimeout);
			}
			// session user differs from the SSO user, so the session is reset
			if(!sUser.equals(request.getRemoteUser()))
			{
				// A null remote user also counts as different, so the bean is reset and bound to a
				// null id.
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO, "sso user different from session user, auth token available");
				sessionUser.reset();
				accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		}
	}

			writeText(response, out, block28, block28Bytes);
			writeText(response, out, block29, block29Bytes);
			writeText(response, out, block30, block30Bytes);
			writeText(response, out, block31, block31Bytes);
			writeText(response, out, block32, block32Bytes);
			writeText(response, out, block33, block33Bytes);
			writeText(response, out, block34, block34Bytes);
			// The page title comes from the message catalog in the request's locale.
			out.print(I18NM.getMessage("MSG_MANAGE_SERVICE_VERSION_COMPATIBILITY"));
			writeText(response, out, block35, block35Bytes);
	com.taldador.ccore.util.logging.ILogger LoggerBean = null;


	{
		// LoggerBean must already be stored on the application. This block never creates one and
		// throws InstantiationException if it is absent, which the outer catch handles.
		Object __obj = null;
		if (__obj == null) {
			__obj = application.getAttribute("LoggerBean");
			if (__obj == null) {
				synchronized (application) {
					__obj = application.getAttribute("LoggerBean");
					if (__obj == null) {
						{
							throw new InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
						}
					}
				}
			}
		}
		LoggerBean = (com.taldador.ccore.util.logging.ILogger)__obj;
	}

			writeText(response, out, block36, block36Bytes);
	com.taldador.webui.uibeans.registry.ServicesBean servicesBean = null;


	{
		// One ServicesBean per session, created on first use under the session lock.
		Object __obj = null;
		if (__obj == null) {
			__obj = session.getAttribute("servicesBean");
			if (__obj == null) {
				synchronized (session) {
					__obj = session.getAttribute("servicesBean");
					if (__obj == null) {
						__obj = new com.taldador.webui.uibeans.registry.ServicesBean();
						session.setAttribute("servicesBean", __obj);
					}
				}
			}
		}
		servicesBean = (com.taldador.webui.uibeans.registry.ServicesBean)__obj;
	}

			writeText(response, out, block37, block37Bytes);
	com.taldador.webui.uibeans.policy.PolicySetBean policySetBean = null;


	{
		// One PolicySetBean per session, created the same way. Step 3 updates and saves it.
		Object __obj = null;
		if (__obj == null) {
			__obj = session.getAttribute("policySetBean");
			if (__obj == null) {
				synchronized (session) {
					__obj = session.getAttribute("policySetBean");
					if (__obj == null) {
						__obj = new com.taldador.webui.uibeans.policy.PolicySetBean();
						session.setAttribute("policySetBean", __obj);
					}
				}
			}
		}
		policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean)__obj;
	}

			writeText(response, out, block38, block38Bytes);

// The stylesheet is loaded and compiled on every request.
TransformerFactory tFactory = TransformerFactory.newInstance();

Transformer transformer = tFactory.newTransformer(
  new StreamSource(application.getResourceAsStream("/policyMgmt/registry/VersionCompatibility.xsl")));



StringWriter swriter = new StringWriter();
// Null or "1" lists all service ids. "2" lists the versions of one service and remembers it in the
// session. "3" saves a selection unless submit is missing or "Cancel". Any other value yields
// <Error/>.
String step = request.getParameter("step");
String xmlString = "";

if (step != null && !step.equals("1"))
{
	if (step.equals("2"))
	{
	   String serviceId = request.getParameter("serviceId");
	   String op = request.getParameter("op");
	   // Step 3 reads the service id back from this attribute, not from its own form, so step 2
	   // must run first in the same session.
	   session.setAttribute("serviceCompatibility.serviceId", serviceId);
	   xmlString = servicesBean.getAllServiceVersions(serviceId,op,sessionUser);
	}
	else if (step.equals("3"))
	{
		// A missing submit parameter is treated like Cancel, and nothing is saved.
		String submit = request.getParameter("submit");
		if ((submit != null) && !submit.equals("Cancel"))
		{
		  String serviceId = (String) session.getAttribute("serviceCompatibility.serviceId");
		  // Every parameter other than step and submit is taken as a compatible service id, and
		  // values are ignored. With step=3, submit=Save, a=on and b=on the list is [a, b].
		  Enumeration params = request.getParameterNames();
		  List compatibleServiceIds = new ArrayList();
		  while (params.hasMoreElements())
				{
					String sid = (String)params.nextElement();
					if (!sid.equals("step") && !sid.equals("submit"))
						compatibleServiceIds.add(sid);
				}
		  xmlString = servicesBean.updateCompatibleVersions(serviceId,compatibleServiceIds,sessionUser);
		  // Update policy attachments only if the update of service cimpatibility data is successful.
		  if (xmlString.indexOf("<Error>") == -1) {
			try { // Update the policy attachments as well
				// Attachments are recomputed first and then persisted, so a failure in either one
				// skips the save and sends the user to the error page.
				servicesBean.updatePolicyAttachments(policySetBean, sessionUser, I18NM);
				policySetBean.save(true, I18NM);
			} catch (Exception exp) {
				LoggerBean.log(com.taldador.ccore.util.logging.Level.INFO,"Failed to modify service policy attachments", exp);
				exp.printStackTrace();
				String actionMsg = I18NM.getMessage("MSG_FAILED_TO_MODIFY_POLICY_ATTACHMENTS_BECAUSE_OF_THE_FOLLOWING_REASON_");
				String statusMsg = I18NM.getMessage("MSG_PLEASE_TRY_AGAIN");
				// Passes the catalog texts and the exception message to CustomError.jsp as query
				// parameters.
				String redirectURL = new StringBuffer().append("/policyMgmt/CustomError.jsp?header=Services&action=").append(actionMsg).append("&message=").append(exp.getMessage()).append("&status=").append(statusMsg).toString();
				response.sendRedirect(I18NM.encodeURL( request.getContextPath() + redirectURL ));
			}
		  }
		}
		else
		  xmlString = "<Cancel/>";
	}
	else
	   xmlString = "<Error/>";
}
else
{
  // The default action, used when step is absent or "1".
  xmlString = servicesBean.getAllServiceIds(sessionUser);
}
String messagesXml;
// The lock keeps the clear, fill and read on the shared buffer in one unit for each request.
synchronized (xmlBuffer) {
xmlBuffer.setLength(0);
// Each entry pairs a catalog key with its localized text, so the stylesheet can look labels up by
// key.
appendToXML(
"MSG_SERVICES",
I18NM.getMessage("MSG_SERVICES")
);
appendToXML(
"MSG_VERSION_COMPATIBILITY_FOR_SERVICE_",
I18NM.getMessage("MSG_VERSION_COMPATIBILITY_FOR_SERVICE_")
);
appendToXML(
"MSG_REVIEW_COMPATIBLE_SERVICE_VERSIONS",
I18NM.getMessage("MSG_REVIEW_COMPATIBLE_SERVICE_VERSIONS")
);
appendToXML(
"MSG_CALLS_FOR_FOLLOWING_SERVICE_CAN_BE_REDIRECTED_TO_",
I18NM.getMessage("MSG_CALLS_FOR_FOLLOWING_SERVICE_CAN_BE_REDIRECTED_TO_")
);
appendToXML(
"LABELS_SERVICE_NAME",
I18NM.getMessage("LABELS_SERVICE_NAME")
);
appendToXML(
"LABELS_SERVICE_VERSION",
I18NM.getMessage("LABELS_SERVICE_VERSION")
);
appendToXML(
"LABELS_SERVICE_ID",
I18NM.getMessage("LABELS_SERVICE_ID")
);
appendToXML(
"MSG_SERVICE",
I18NM.getMessage("MSG_SERVICE")
);
appendToXML(
"MSG_PLEASE_SELECT_OR_DESELECT_THE_SERVICE",
I18NM.getMessage("MSG_PLEASE_SELECT_OR_DESELECT_THE_SERVICE")
);
appendToXML(
"MSG_EDIT_COMPATIBLE_SERVICE_VERSIONS",
I18NM.getMessage("MSG_EDIT_COMPATIBLE_SERVICE_VERSIONS")
);
appendToXML(
"BTN_SAVE",
I18NM.getMessage("BTN_SAVE")
);
appendToXML(
"BTN_CANCEL",
I18NM.getMessage("BTN_CANCEL")
);
appendToXML(
"MSG_OPERATION_WAS_CANCELLED",
I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED")
);
appendToXML(
"MSG_SERVICE_VERSION_COMPATIBILITY_INFORMATION_IS_UPDATED_SUCCESSFULLY",
I18NM.getMessage("MSG_SERVICE_VERSION_COMPATIBILITY_INFORMATION_IS_UPDATED_SUCCESSFULLY")
);
appendToXML(
"MSG_SERVICE_VERSION_COMPATIBILITY_INFORMATION_COULD_NOT_BE_UPDATED",
I18NM.getMessage("MSG_SERVICE_VERSION_COMPATIBILITY_INFORMATION_COULD_NOT_BE_UPDATED")
);
appendToXML(
"MSG_USE_YOUR_BROWSER_BACK_",
I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")
);
appendToXML(
"BTN_OK",
I18NM.getMessage("BTN_OK")
);
messagesXml = getXML();
}

DocumentBuilder builder = newDocumentBuilder();
// Encoded to UTF-8 bytes and parsed from them, so the parser decodes the same charset that was
// encoded.
Document dom = builder.parse(new java.io.ByteArrayInputStream(messagesXml.getBytes("UTF-8")));
// The stylesheet receives the parsed message document's child nodes as its "messages" parameter.
transformer.setParameter("messages", dom.getChildNodes() );

// The bean's XML string is parsed into a DOM and used as the source document of the transform.
Document xmlDoc = newDocumentBuilder().parse(new InputSource(new StringReader(xmlString)));
transformer.transform(new DOMSource(xmlDoc), new StreamResult(swriter));
			writeText(response, out, block39, block39Bytes);
			// The transformed markup goes between block39 and block40, inside the page body.
			out.print(swriter.toString());
			writeText(response, out, block40, block40Bytes);
		} catch (Throwable t) {
			// Pops any nested body writers back to the page's own writer before the error is
			// handled, so the error output is not left in a nested buffer.
			while (out != null && out != _originalOut)
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(t);

		}
	}
}
