/*
 * Renders an HTML page that shows one pipeline template: its chain of steps, each step's property
 * sets and its fault handlers, inside a bordered layout, with links that switch a step between a
 * collapsed and an expanded view. Each request first passes a login and single sign-on check, then
 * gets or creates three session-scoped objects: the session user, the template bean and a Random.
 * It then acts on the jspAction parameter, where "show" loads a template into the bean and
 * "stepDetails" flips one step's hidden flag, and draws the page from that bean, so the view's
 * state carries over between requests in one session. Fixed markup goes out through _writeText,
 * which sends UTF-8 bytes prepared once when the class loads if it can. Localized text comes from
 * the request's Localizer and locale-specific resource paths from the URL helpers, while the two
 * staleness methods tell the servlet runtime when the page's source files have changed.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;
import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineTemplateBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.PropertySetBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import oracle.i18n.servlet.ServletHelper;
import weblogic.servlet.jsp.PageContextImpl;

/**
 * Page servlet that the JSP runtime calls through _jspService, and that implements StaleIndicator
 * so the runtime can ask _isStale whether the page or its included fragments changed. It has no
 * per-request instance fields: request state lives in locals of _jspService or in session
 * attributes, and the only shared class-level data is the static text blocks, their byte forms and
 * the encoding flag.
 */
public final class __ViewPipelineTemplate extends JspBase implements StaleIndicator {
			
	// Formats a date and time for the localizer's locale
	String format_DateTime(Date d, int dateStyle, oracle.i18n.servlet.Localizer I18NM)
	{
		// getDateTimeInstance gets one style used for both the date part and the time part. The
		// locale comes from the Localizer passed in, not from the request, so output follows
		// whatever locale that Localizer resolved. A new formatter is built on each call, so calls
		// share no formatter state.
		OraDateFormat df = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return df.format(d);
	}

	// Utility method for doing message format by taking care of the special single quote(')
	// Expected format of the message is "xyz {1} abc's {2}"
	public String format(String f, Object[] I) {
		// Since the single quote(') has a special meaning in the pattern
		// string given for MessageFormat we keep it as a literal character.
		
		// Now replace the single quotes with something else.
		f = f.replaceAll("'", "&apos;");
		// Format the new string after replacing.
		String tmp = MessageFormat.format(f, I);
		// Now replace it back to its original strings
		tmp = tmp.replaceAll("&apos;", "'");
		// MessageFormat treats a single quote as the start of a quoted section, so "{1} abc's {2}"
		// would print the second placeholder literally. Each quote is swapped for the text &apos;
		// before formatting and swapped back afterwards. Example: "{0}'s file" with {"Bob"}
		// becomes "{0}&apos;s file", then "Bob&apos;s file", then "Bob's file". Any &apos; already
		// present in the pattern or in an argument's text also comes out as a plain quote.
		return tmp;
	}
	/**
	 * Returns the first locale-specific variant of a web resource path that the servlet context
	 * can open, and otherwise the path unchanged. Each variant puts a locale folder between the
	 * parent folder and the file name. The candidates are tried in order: the full locale string,
	 * language and country joined by an underscore, then the language alone. Example:
	 * "/styles/ccore_am.css" with request locale fr_CA tries "/styles/fr_CA/ccore_am.css" first
	 * and ends with "/styles/fr/ccore_am.css".
	 */
	String rewriteURL(String Url, HttpServletRequest request, ServletContext context){
		// Every step sits in this try, so any exception while building or probing a candidate
		// makes the method return the input Url instead of failing the page. The locale is the
		// request's preferred locale from the servlet API, which can differ from the Localizer's
		// locale used for messages.
		try {
		// Get the locale from the request, get its language and country attributes.
		Locale mylocale = request.getLocale();
		// Eg. if url  = "..\\A\\B\\index.html" & mylocale = "fr_CA"then 
		// create potentialurl1 = "..\\A\\B\\fr_CA\\index.html"
		//   potentialurl2 = ..\\A\\B\\fr\\index.html. 
		//First check for potentialurl1 in the deployed directory,
		// if not found then check for potentialurl2.
		// if they're not found return the Url, which can be assumed to be 
		//a fully qualified Url, which should then be rendered as is.
		File fname = new File(Url);
		String FileName = fname.getName();
		// getParentFile is null for a bare name with no folder, such as "index.html". The getPath
		// call then throws a NullPointerException, and the catch below returns the Url unchanged.
		String FilePath = (fname.getParentFile()).getPath();
		// File.getPath uses the platform separator, so on a system with backslash separators the
		// joined path is rewritten with forward slashes, the separator that ServletContext
		// resource paths use. A Locale's toString gives forms such as "fr_CA", or "fr" when no
		// country is set.
		String potentialUrl = new String (new StringBuffer()
		.append(FilePath)
		.append("/")
		.append(mylocale.toString())
		.append("/")
		.append(FileName)
		.toString())
		.replace('\\','/');
		// getResourceAsStream returns null when nothing exists at the path, which makes it the
		// existence test. A non-null stream returns the candidate at once, and the later
		// candidates are not tried.
		if (context.getResourceAsStream(potentialUrl) != null)
			return potentialUrl;

		// if the url was not found for url1 try for the language and 
		//country variation url2 before returning the default Url.
		potentialUrl = new String (new StringBuffer()
		.append(FilePath)
		.append("/")
		.append(mylocale.getLanguage())
		.append("_")
		.append(mylocale.getCountry())
		.append("/")
		.append(FileName)
		.toString())
		.replace('\\','/');

		// Second candidate, built from getLanguage and getCountry joined by an underscore. For a
		// locale with no country this gives a folder name ending in an underscore, e.g.
		// "/styles/fr_/ccore_am.css", which is probed like the others.
		if (context.getResourceAsStream(potentialUrl) != null)
			return potentialUrl;

		// If you get here then try for the Language only variation before 
		//rendering from default directory.
		potentialUrl = new String (new StringBuffer()
		.append(FilePath)
		.append("/")
		.append(mylocale.getLanguage())
		.append("/")
		.append(FileName)
		.toString())
		.replace('\\','/');

		// Language-only candidate, e.g. "/styles/fr/ccore_am.css" for fr_CA. It is the last
		// localized try before falling back to the input path.
		if (context.getResourceAsStream(potentialUrl) != null)
			return potentialUrl;

		}
		catch (Exception e) {
			// if anything catastrophic ever happens go to default Url.
			return Url;
		}
		// Reached when none of the three candidates exists. The caller prefixes the context path
		// to whatever is returned, so the unchanged Url must also be context-relative.
		return Url;
	}


	/**
	 * Runs the same three-step search as rewriteURL, but puts the locale into the file name as a
	 * suffix before the extension instead of as a folder. Example: "/js/messageCatalog.js" with
	 * fr_CA tries "/js/messageCatalog_fr_CA.js", then a candidate built from the separate language
	 * and country, then "/js/messageCatalog_fr.js", and otherwise returns the input unchanged.
	 */
	String getMsgCatalogURL(String Url, HttpServletRequest request, 
	ServletContext context)
	{
		// Parsing and probing both sit in this try, so a malformed input, such as one without a
		// folder or without a dot, returns the original Url instead of raising an exception in the
		// page.
		try {
			Locale mylocale = request.getLocale();
		
			File fname      = new File(Url);
			String FileName = fname.getName();
			String FilePath = (fname.getParentFile()).getPath();
			// The base name is everything before the last dot. A name with no dot makes
			// lastIndexOf return -1, substring(0, -1) throws, and the catch returns Url unchanged.
			// A name with several dots such as "a.min.js" splits into base "a.min" and extension
			// "js".
			String BasicFileName = FileName.substring(0, 
			FileName.lastIndexOf('.'));
			// The extension is everything after the last dot, so "messageCatalog.js" gives "js". A
			// name ending in a dot gives an empty extension, and its candidates then end in a bare
			// dot.
			String FileNameExt  = FileName.substring(FileName.lastIndexOf('.') 
				+1, FileName.length()); 
			
			// Eg. if url = "..\\A\\B\\errmsg.txt" & mylocale = "fr_CA"then 
			//create potentialurl1 = "..\\A\\B\\errmsg_fr_CA.txt"
			//   potentialurl2 = ..\\A\\B\\errmsg_fr.txt.
 
			//First check for potentialurl1 in the deployed directory, 
			//if not found then check for potentialurl2.
			// if they're not found return the Url, which can be assumed to 
			//be a fully qualified Url, which should then be rendered as is.
			String potentialUrl = new String (new StringBuffer()
				.append(FilePath)
				.append("/")
				.append(BasicFileName)
				.append("_")
				.append(mylocale.toString())
				.append(".")
				.append(FileNameExt)
				.toString())
				.replace('\\','/');
		 	// First candidate: base name, underscore, full locale string, dot, extension. A
		 	// resource found here is returned at once.
		 	if (context.getResourceAsStream(potentialUrl) != null)
				return potentialUrl;

		 	// if the url was not found for url1 try for the language and 
			// country variation url2 before returning the default Url.
			potentialUrl = new String (new StringBuffer()
				.append(FilePath)
				.append("/")
				.append(BasicFileName)
				.append("_")
				.append(mylocale.getLanguage())
				.append("_")
				.append(mylocale.getCountry())
				.append(".")
				.append(FileNameExt)
				.toString())
				.replace('\\','/');

			// Second candidate, built from getLanguage and getCountry as separate parts joined by
			// underscores, probed the same way.
			if (context.getResourceAsStream(potentialUrl) != null)
				return potentialUrl;

			// If you get here then try for the Language only variation 
			//before rendering from default directory.
			potentialUrl = new String (new StringBuffer()
				.append(FilePath)
				.append("/")
				.append(BasicFileName)
				.append("_")
				.append(mylocale.getLanguage())
				.append(".")
				.append(FileNameExt)
				.toString())
				.replace('\\','/');

			// Language-only candidate, e.g. "/js/messageCatalog_fr.js" for fr_CA. If this also
			// fails, the method returns the original Url.
			if (context.getResourceAsStream(potentialUrl) != null)
				return potentialUrl;
			}
		catch (Exception e) 
			{
				// if anything catastrophic ever happens go to default Url.
				return Url;
			}
		return Url;
	}
	
	// Looks up the localized message for a text, falling back to the text itself
	final String createGlobalizedMessage(String MsgKey, oracle.i18n.servlet.Localizer I18NMsg)
	{
		// Delegates with the "MSG_" prefix, so the text "Start Pipeline" is looked up under the
		// key MSG_START_PIPELINE.
		return createGlobalizedMessage(MsgKey, "MSG_" , I18NMsg); //Default prefix
	}
	
	/**
	 * Builds a message key from the prefix plus the text, with spaces turned into underscores and
	 * the result upper-cased, and asks the Localizer for it. If anything throws, such as a null
	 * MsgKey or a failing lookup, the text itself is returned, so the page shows the raw name
	 * instead of an error.
	 */
	final String createGlobalizedMessage(String MsgKey, String Prefix, oracle.i18n.servlet.Localizer I18NMsg)
	{
		try
		{
			// Only spaces are replaced, so other punctuation stays in the key: "Log-Step" becomes
			// MSG_LOG-STEP. toUpperCase without a locale argument uses the JVM default locale for
			// the case mapping.
			String key = new StringBuffer()
			.append(Prefix)
			.append(MsgKey.replace(' ','_').toUpperCase())
			.toString();

			// Whatever getMessage returns is passed through unchanged. Only an exception triggers
			// the fallback to MsgKey.
			return I18NMsg.getMessage(key);
		}
		catch (Exception e)
		{
			return MsgKey;
		}
	}
	
	// Splits a name ending in digits into its text part and its trailing number
	final String[] splitStepName(String OrgStepName)
	{
		// Precondition: the name must be non-empty. For an empty string the start index is -1 and
		// charAt throws StringIndexOutOfBoundsException; getGlobalizedStepName catches that and
		// shows the raw name.
		int lastIndex = OrgStepName.length()-1;
		// A name whose last character is not a digit has no number to split off. The caller then
		// treats null as a signal to localize the whole name.
		if (!Character.isDigit(OrgStepName.charAt(lastIndex))) {
			return null;
		}
		
		// Walks left past the trailing digits. For "Log12", lastIndex starts at 4 and stops at 2,
		// the index of 'g'. The lastIndex >= 0 test ends the loop for an all-digit name such as
		// "42", leaving lastIndex at -1.
		while( lastIndex>=0 && Character.isDigit(OrgStepName.charAt(lastIndex)) ) {
			lastIndex--;
		}
		String[] s = new String[2];
		// Text part up to and including lastIndex. For "Log12" this is "Log"; for an all-digit
		// name such as "42" it is the empty string.
		s[0] = OrgStepName.substring(0, lastIndex+1);
		// Digit suffix, kept as text so leading zeros survive: "Step007" gives "007".
		s[1] = OrgStepName.substring(lastIndex+1);
		// A returned array always has two elements: the text part at index 0 and the digits at
		// index 1.
		return s;
	}
		
	/**
	 * Returns the display name for a step, looked up under the step-specific prefix
	 * MSG_STEP_NAME_. A trailing number is kept out of the lookup and appended afterwards, so
	 * numbered copies of a step share one message. Example: "Log Step2" is looked up as
	 * MSG_STEP_NAME_LOG_STEP, and the result is that message followed by "2".
	 */
	final String getGlobalizedStepName(String OrgStepName, oracle.i18n.servlet.Localizer I18NMsg)
	{
		try
		{
			String [] s = splitStepName(OrgStepName);
			// Non-null only when the name ends in at least one digit.
			if (s != null) {
				return new StringBuffer()
				.append(createGlobalizedMessage(s[0], "MSG_STEP_NAME_" , I18NMsg))
				.append(s[1])
				.toString();			
			} else {
				// No trailing digits: the whole name is looked up, e.g. "Authenticate" under
				// MSG_STEP_NAME_AUTHENTICATE, with the name itself as the fallback.
				return createGlobalizedMessage(OrgStepName, "MSG_STEP_NAME_" , I18NMsg);
			}
		}
		catch (Exception e)
		{
			// Reached for any exception, such as the empty-name case in splitStepName. The
			// unmodified step name is shown.
			return OrgStepName;
		}
	}

	/**
	 * Called by the runtime through StaleIndicator to decide whether this page class is out of
	 * date. It checks four resources in order, the page itself and its three included fragments,
	 * and returns true as soon as the checker reports any one of them as stale.
	 */
	public boolean _isStale()
	{
		// The servlet context is cast to StaleChecker, which holds the comparison logic. This
		// relies on the context object implementing that interface; otherwise the cast throws
		// ClassCastException.
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
		File f = null;
		long lastModWhenBuilt = 0L;
		// Each call passes a resource path plus the fixed values recorded for it, and the checker
		// decides whether the resource now differs from that record. Adding or removing an include
		// means adding or removing a matching check here and in _staticIsStale.
		if (sci.isResourceStale("/policyMgmt/policyserver/ViewPipelineTemplate.jsp", 1181761691653L, "8.1.3.0", "GMT-08:00"))
			return true;
		// Included fragments are tracked too, because their content is part of this page's output,
		// so a change to any one of them marks the whole page stale.
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc", 1181761691435L, "8.1.3.0", "GMT-08:00"))
			return true;
		// False only when none of the four checks reported a change.
		return false;
	}

	/**
	 * Static twin of _isStale that takes the checker as an argument, so staleness can be tested
	 * without a servlet instance or its config. Its resources and recorded values match _isStale
	 * entry for entry, and the two lists must be changed together.
	 */
	public static boolean _staticIsStale(StaleChecker sci)
	{
		File f = null;
		long lastModWhenBuilt = 0L;
		if (sci.isResourceStale("/policyMgmt/policyserver/ViewPipelineTemplate.jsp", 1181761691653L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
			return true;
		if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc", 1181761691435L, "8.1.3.0", "GMT-08:00"))
			return true;
		return false;
	}

	/**
	 * Writes one block of fixed markup. When UTF-8 encoding worked for every block and the
	 * response charset is still UTF-8, the prepared bytes go out through the ByteWriter, which
	 * avoids encoding the text on each request. Otherwise the text is printed and the writer
	 * encodes it. The byte path casts out to ByteWriter, so it depends on the runtime's writer
	 * implementing that interface.
	 */
	private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[]blockBytes) throws IOException {
		// Both tests are needed. A null byte array exists only after a failed encoding, which also
		// cleared the flag. UTF-8 bytes would be the wrong output for a response whose charset was
		// changed to something else.
		if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
			((ByteWriter)out).write(blockBytes, block);
		} else {
			// Text path: the JspWriter encodes the block with the response's own charset.
			out.print(block);
		}
	}

	/**
	 * Reports whether the response charset differs from the UTF-8 used to prepare the blocks. The
	 * comparison is case-sensitive equals, so "utf-8" in lower case, or a null charset, counts as
	 * changed and selects the text path.
	 */
	private static boolean _hasEncodingChanged(ServletResponse rsp) {
		String enc = rsp.getCharacterEncoding();
		if ("UTF-8".equals(enc)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Starts true and is cleared by _getBytes if UTF-8 encoding fails. Static initializers run in
	 * source order, so this field must stay declared before every byte-array field; if it were
	 * declared after them, its initializer would set it back to true after a failure.
	 */
	private static boolean _WL_ENCODED_BYTES_OK = true;

	/**
	 * Charset used for the prepared bytes. _hasEncodingChanged compares the response charset with
	 * the same name as a separate literal, and the two must stay equal.
	 */
	private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

	/**
	 * Encodes one block as UTF-8 when the class loads. On UnsupportedEncodingException it clears
	 * _WL_ENCODED_BYTES_OK and returns null. Because the flag then stays false, _writeText uses
	 * the text path for every block, so no null array is ever written.
	 */
	private static byte[] _getBytes(String block) {
		try {
			return block.getBytes(_WL_ORIGINAL_ENCODING);
		} catch ( java.io.UnsupportedEncodingException u ) {
			_WL_ENCODED_BYTES_OK = false;
			return null;
		}
	}

	/**
	 * Each fixed block is stored twice: as text and as its UTF-8 bytes. _jspService passes the
	 * same text as an inline literal next to each byte array. An edit to a block must therefore
	 * change both the field here and the literal in _jspService, or the byte path and the text
	 * path will write different markup.
	 */
	private static final String _wl_block0 ="\r\n\r\n<html>\r\n<head>\r\n\r\n";
	private static final byte[] _wl_block0Bytes = _getBytes(_wl_block0);

	/**
	 * Blocks 1 to 13 are single line breaks between directives of the page source. They are
	 * written back to back at the top of the head.
	 */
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

	private static final String _wl_block10 ="\r\n";
	private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

	private static final String _wl_block11 ="\r\n";
	private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

	private static final String _wl_block12 ="\r\n";
	private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

	private static final String _wl_block13 ="\r\n";
	private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

	/**
	 * Opens the stylesheet link. The href value, printed between this block and the next, is the
	 * context path plus the path returned by rewriteURL.
	 */
	private static final String _wl_block14 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

	/**
	 * Closes the link and opens the message-catalog script tag, whose src comes from
	 * getMsgCatalogURL.
	 */
	private static final String _wl_block15 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

	/**
	 * Opens a third script tag whose src is the context path plus a fixed script path, with no
	 * locale search.
	 */
	private static final String _wl_block16 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

	private static final String _wl_block17 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

	/**
	 * Blocks 18 to 27 are blank-line separators around the code that sets the request encoding and
	 * checks the login.
	 */
	private static final String _wl_block18 ="\r\n\r\n";
	private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

	private static final String _wl_block19 ="\r\n\r\n";
	private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);

	private static final String _wl_block20 ="\r\n";
	private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);

	private static final String _wl_block21 ="\r\n";
	private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);

	private static final String _wl_block22 ="\r\n";
	private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);

	private static final String _wl_block23 ="\r\n";
	private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);

	private static final String _wl_block24 ="\r\n";
	private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

	private static final String _wl_block25 ="\r\n";
	private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

	private static final String _wl_block26 ="\r\n";
	private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

	private static final String _wl_block27 ="\r\n";
	private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

	/**
	 * Fixed page title, not taken from the Localizer.
	 */
	private static final String _wl_block28 ="\r\n<title>Agents</title>\r\n";
	private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

	private static final String _wl_block29 ="\r\n";
	private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

	/**
	 * Loads the script that defines openBrWindow, which the help and documentation links call, and
	 * closes the head.
	 */
	private static final String _wl_block30 ="\r\n\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n";
	private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

	/**
	 * Opens the body, the bordered layout table and the breadcrumb. The first link's text, printed
	 * next, is the MENU_POLICY_MANAGEMENT message.
	 */
	private static final String _wl_block31 ="\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n\t\t\t\t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t\t\t\t\t\t<A href=\"ListAgents.jsp\">";
	private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

	/**
	 * Separator and second breadcrumb link. The link texts come from MSG_PIPELINE_TEMPLATES and
	 * then MSG_VIEW_TEMPLATE_DETAILS.
	 */
	private static final String _wl_block32 ="</A>&nbsp;&gt;&nbsp;<A href=\"ListPipelineTemplates.jsp\">";
	private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

	private static final String _wl_block33 ="</A>&nbsp;&gt;&nbsp;";
	private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);

	/**
	 * Closes the breadcrumb row and opens the headline cell that shows the MSG_PIPELINES message.
	 */
	private static final String _wl_block34 ="\r\n\t\t\t\t</TD>\r\n\t\t\t</TR>\r\n             <tr>\r\n                <td class=\"content_headline\" valign=\"top\" width=\"83\">";
	private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);

	/**
	 * Starts the help link. The context path is printed between this block and the next, giving
	 * the absolute help page URL passed to openBrWindow.
	 */
	private static final String _wl_block35 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"234\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('";
	private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);

	/**
	 * Rest of the help URL and the popup options. MSG_HELP here is a bare JavaScript name resolved
	 * in the browser, not a message looked up on the server.
	 */
	private static final String _wl_block36 ="/help/PMHelp.jsp?cid=ViewPipeline',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
	private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);

	/**
	 * Closes the headline table and opens the subtitle row, whose first cell shows the template
	 * name label.
	 */
	private static final String _wl_block37 ="\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);

	/**
	 * A space and an opening quote before the template name; the next block starts with the
	 * closing quote.
	 */
	private static final String _wl_block38 =" \"";
	private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);

	/**
	 * Closes the name cell and opens the cell for the component type label and value.
	 */
	private static final String _wl_block39 ="\"</td>\r\n                <td align=\"right\">&#x00A0;</td>\r\n                <td class=\"text_small_333333_bold\">";
	private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);

	private static final String _wl_block40 =" \"";
	private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);

	/**
	 * Opens the pipeline table. Its header shows the MSG_PIPELINE_ label and the pipeline type in
	 * quotes.
	 */
	private static final String _wl_block41 ="\"</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for subtitle-->\r\n            <!--Begin table for pipeline-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">";
	private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);

	private static final String _wl_block42 =" \"";
	private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);

	/**
	 * Opens the cell for the steps label. Its byte array is built from a separate copy of this
	 * text rather than from this field, so the two literals must stay identical.
	 */
	private static final String _wl_block43 ="\"</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">";


	/**
	 * Must match _wl_block43 character for character, since _writeText sends either these bytes or
	 * the inline text depending on the encoding checks.
	 */
	private static final byte[] _wl_block43Bytes = _getBytes("\"</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">");

	/**
	 * Closes the label and opens the nested tables that hold the step chain, starting with the
	 * start-pipeline box.
	 */
	private static final String _wl_block44 = "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">";
	private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);

	/**
	 * Ends the start box and adds the first down arrow. The per-step loop writes its output after
	 * this block.
	 */
	private static final String _wl_block45 = "</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n                        <!--Start for each step -->\r\n                        ";
	private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);

	/**
	 * Begins a collapsed step with an anchor named S_ plus the step's index, so the toggle link's
	 * #S_ fragment brings the browser back to this step.
	 */
	private static final String _wl_block46 = "\r\n<a name=\"S_";
	private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);

	/**
	 * Opens the collapsed step's bordered table. The CSS class printed next chooses normal or red
	 * header styling.
	 */
	private static final String _wl_block47 = "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <TD class=\"";
	private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);

	private static final String _wl_block48 = "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <TD class=\"";
	private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);

	/**
	 * Opens the no-wrap cell that holds the localized step name.
	 */
	private static final String _wl_block49 = "\" width=\"100\">\r\n                                                                     <NOBR> ";
	private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);

	/**
	 * Starts the documentation link. Its query is filled with the step's template reference, then
	 * the agent type, version and container type.
	 */
	private static final String _wl_block50 = "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
	private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);

	private static final String _wl_block51 = "&amp;agentType=";
	private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);

	private static final String _wl_block52 = "&amp;agentVersion=";
	private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);

	private static final String _wl_block53 = "&amp;containerType=";
	private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);

	/**
	 * Ends the documentation URL and sets the popup options. MSG_PIPELINESTEPDESCRIPTION is a
	 * JavaScript name resolved in the browser.
	 */
	private static final String _wl_block54 = "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"";
	private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);

	/**
	 * Starts the toggle link back to this page with jspAction=stepDetails, followed by the
	 * pipeline type and the step name.
	 */
	private static final String _wl_block55 = "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ViewPipelineTemplate.jsp?jspAction=stepDetails&amp;pipeline=";
	private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);

	private static final String _wl_block56 = "&amp;stepName=";
	private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);

	/**
	 * The rand parameter, followed by a random int, then the fragment #S_ with the step index.
	 */
	private static final String _wl_block57 = "&rand=";
	private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);

	private static final String _wl_block58 = "#S_";
	private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);

	/**
	 * The toggle icon's alt text comes next; block 60 then closes the header and draws the arrow
	 * to the next step.
	 */
	private static final String _wl_block59 = "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"";
	private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);

	private static final String _wl_block60 = "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          ";
	private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);

	/**
	 * Begins an expanded step with the same S_ anchor as the collapsed form, so toggling either
	 * way returns the browser to the same place.
	 */
	private static final String _wl_block61 = "\r\n                          <!--Start table for main step-->\r\n<a name=\"S_";
	private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);

	private static final String _wl_block62 = "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <TD class=\"";
	private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);

	private static final String _wl_block63 = "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <TD class=\"";
	private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);

	/**
	 * Name cell for expanded steps, laid out like the collapsed header.
	 */
	private static final String _wl_block64 = "\" width=\"100\">\r\n\t\t\t\t\t\t\t\t\t\t <NOBR>";
	private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);

	private static final String _wl_block65 = "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
	private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);

	private static final String _wl_block66 = "&amp;agentType=";
	private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);

	private static final String _wl_block67 = "&amp;agentVersion=";
	private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);

	private static final String _wl_block68 = "&amp;containerType=";
	private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);

	private static final String _wl_block69 = "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"";
	private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);

	private static final String _wl_block70 = "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ViewPipelineTemplate.jsp?jspAction=stepDetails&amp;pipeline=";
	private static final byte[] _wl_block70Bytes = _getBytes(_wl_block70);

	private static final String _wl_block71 = "&amp;stepName=";
	private static final byte[] _wl_block71Bytes = _getBytes(_wl_block71);

	private static final String _wl_block72 = "&rand=";
	private static final byte[] _wl_block72Bytes = _getBytes(_wl_block72);

	private static final String _wl_block73 = "#S_";
	private static final byte[] _wl_block73Bytes = _getBytes(_wl_block73);

	private static final String _wl_block74 = "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"";
	private static final byte[] _wl_block74Bytes = _getBytes(_wl_block74);

	/**
	 * Ends the expanded step's header row and opens the cell that holds its property-set tables.
	 */
	private static final String _wl_block75 = "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                            <tr>\r\n                              <td align=\"center\">\r\n                                  ";
	private static final byte[] _wl_block75Bytes = _getBytes(_wl_block75);

	/**
	 * Spacer table written between two property sets, before the second and each later set.
	 */
	private static final String _wl_block76 = "\r\n                                                <table><tr><td height=\"15\"/></tr></table>\r\n                                  ";
	private static final byte[] _wl_block76Bytes = _getBytes(_wl_block76);

	/**
	 * Opens one property set's table. The first header cell shows the set name in italics,
	 * followed by the Type, Default and Value labels.
	 */
	private static final String _wl_block77 = "\r\n\r\n                              <!--begin step properties-->\r\n                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                <tr class=\"text_ex_small_333333_bold\">\r\n                                  <td class=\"text_small_333333_bold\" width=\"25%\"><i>";
	private static final byte[] _wl_block77Bytes = _getBytes(_wl_block77);

	private static final String _wl_block78 = "</i></td>\r\n                                  <td width=\"15%\">";
	private static final byte[] _wl_block78Bytes = _getBytes(_wl_block78);

	private static final String _wl_block79 = "</td>\r\n                                  <td width=\"20%\">";
	private static final byte[] _wl_block79Bytes = _getBytes(_wl_block79);

	private static final String _wl_block80 = "</td>\r\n                                  <td>";
	private static final byte[] _wl_block80Bytes = _getBytes(_wl_block80);

	/**
	 * Closes the header row; one row per shown property follows.
	 */
	private static final String _wl_block81 = "</td>\r\n                                </tr>\r\n\r\n                               ";
	private static final byte[] _wl_block81Bytes = _getBytes(_wl_block81);

	/**
	 * Opens a property row. Its first cell gets the display name and, for required definitions,
	 * the marker.
	 */
	private static final String _wl_block82 = "\r\n                                    <tr>\r\n                                      <td class=\"text_ex_small_black\">";
	private static final byte[] _wl_block82Bytes = _getBytes(_wl_block82);

	private static final String _wl_block83 = "</td>\r\n                                      <td class=\"text_ex_small_black\">";
	private static final byte[] _wl_block83Bytes = _getBytes(_wl_block83);

	private static final String _wl_block84 = "</td>\r\n                                      <td class=\"text_ex_small_black\">";
	private static final byte[] _wl_block84Bytes = _getBytes(_wl_block84);

	/**
	 * Opens the value cell, which gets an input, read-only text or masked text depending on the
	 * branch taken.
	 */
	private static final String _wl_block85 = "</td>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ";
	private static final byte[] _wl_block85Bytes = _getBytes(_wl_block85);

	private static final String _wl_block86 = "\r\n                                      ";
	private static final byte[] _wl_block86Bytes = _getBytes(_wl_block86);

	private static final String _wl_block87 = "\r\n                                      ";
	private static final byte[] _wl_block87Bytes = _getBytes(_wl_block87);

	/**
	 * Plain text input used when the property has no definition in the step template. The id, name
	 * and value are printed between these blocks.
	 */
	private static final String _wl_block88 = " \r\n  <INPUT type=\"text\" id=\"";
	private static final byte[] _wl_block88Bytes = _getBytes(_wl_block88);

	private static final String _wl_block89 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
	private static final byte[] _wl_block89Bytes = _getBytes(_wl_block89);

	private static final String _wl_block90 = "\"\r\n          value=\"";
	private static final byte[] _wl_block90Bytes = _getBytes(_wl_block90);

	private static final String _wl_block91 = "\">\r\n";
	private static final byte[] _wl_block91Bytes = _getBytes(_wl_block91);

	/**
	 * Radio pair for boolean properties, a true button then a false button. Both share one name,
	 * so the browser allows only one of them to be selected.
	 */
	private static final String _wl_block92 = "\r\n  <INPUT type=\"radio\" id=\"";
	private static final byte[] _wl_block92Bytes = _getBytes(_wl_block92);

	private static final String _wl_block93 = "\" name=\"";
	private static final byte[] _wl_block93Bytes = _getBytes(_wl_block93);

	private static final String _wl_block94 = "\" value=\"true\"\r\n          ";
	private static final byte[] _wl_block94Bytes = _getBytes(_wl_block94);

	/**
	 * Written after the true button only when the value equals "true"; block 99 does the same for
	 * "false".
	 */
	private static final String _wl_block95 = " checked";
	private static final byte[] _wl_block95Bytes = _getBytes(_wl_block95);

	private static final String _wl_block96 = ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"";
	private static final byte[] _wl_block96Bytes = _getBytes(_wl_block96);

	private static final String _wl_block97 = "\" name=\"";
	private static final byte[] _wl_block97Bytes = _getBytes(_wl_block97);

	private static final String _wl_block98 = "\" value=\"false\"\r\n  ";
	private static final byte[] _wl_block98Bytes = _getBytes(_wl_block98);

	private static final String _wl_block99 = " checked";
	private static final byte[] _wl_block99Bytes = _getBytes(_wl_block99);

	private static final String _wl_block100 = ">false\r\n";
	private static final byte[] _wl_block100Bytes = _getBytes(_wl_block100);

	/**
	 * Password input; the value attribute is filled with the property value.
	 */
	private static final String _wl_block101 = "\r\n  <INPUT type=\"password\" id=\"";
	private static final byte[] _wl_block101Bytes = _getBytes(_wl_block101);

	private static final String _wl_block102 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
	private static final byte[] _wl_block102Bytes = _getBytes(_wl_block102);

	private static final String _wl_block103 = "\"\r\n          value=\"";
	private static final byte[] _wl_block103Bytes = _getBytes(_wl_block103);

	private static final String _wl_block104 = "\">\r\n";
	private static final byte[] _wl_block104Bytes = _getBytes(_wl_block104);

	private static final String _wl_block105 = "\r\n";
	private static final byte[] _wl_block105Bytes = _getBytes(_wl_block105);

	/**
	 * Opens one checkbox for an enumeration value. Its byte array is declared near the end of the
	 * class together with the other arrays the service method uses.
	 */
	private static final String _wl_block106 = "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"";


    /**
     * Handler-side copy of the plain text input block; here the byte array is built straight from
     * the literal.
     */
    private static final byte[] _wl_block184Bytes = _getBytes(" \r\n  <INPUT type=\"text\" id=\"");

    /**
     * Blocks 185 to 249 repeat blocks 89 to 153 in the same order, for properties of a fault
     * handler, so each branch writes the same markup for a handler property as for a step
     * property.
     */
    private static final String _wl_block185 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private static final byte[] _wl_block185Bytes = _getBytes(_wl_block185);

    private static final String _wl_block186 = "\"\r\n          value=\"";
    private static final byte[] _wl_block186Bytes = _getBytes(_wl_block186);

    private static final String _wl_block187 = "\">\r\n";
    private static final byte[] _wl_block187Bytes = _getBytes(_wl_block187);

    private static final String _wl_block188 = "\r\n  <INPUT type=\"radio\" id=\"";
    private static final byte[] _wl_block188Bytes = _getBytes(_wl_block188);

    private static final String _wl_block189 = "\" name=\"";
    private static final byte[] _wl_block189Bytes = _getBytes(_wl_block189);

    private static final String _wl_block190 = "\" value=\"true\"\r\n          ";
    private static final byte[] _wl_block190Bytes = _getBytes(_wl_block190);

    private static final String _wl_block191 = " checked";
    private static final byte[] _wl_block191Bytes = _getBytes(_wl_block191);

    private static final String _wl_block192 = ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"";
    private static final byte[] _wl_block192Bytes = _getBytes(_wl_block192);

    private static final String _wl_block193 = "\" name=\"";
    private static final byte[] _wl_block193Bytes = _getBytes(_wl_block193);

    private static final String _wl_block194 = "\" value=\"false\"\r\n  ";
    private static final byte[] _wl_block194Bytes = _getBytes(_wl_block194);

    private static final String _wl_block195 = " checked";
    private static final byte[] _wl_block195Bytes = _getBytes(_wl_block195);

    private static final String _wl_block196 = ">false\r\n";
    private static final byte[] _wl_block196Bytes = _getBytes(_wl_block196);

    private static final String _wl_block197 = "\r\n  <INPUT type=\"password\" id=\"";
    private static final byte[] _wl_block197Bytes = _getBytes(_wl_block197);

    private static final String _wl_block198 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private static final byte[] _wl_block198Bytes = _getBytes(_wl_block198);

    private static final String _wl_block199 = "\"\r\n          value=\"";
    private static final byte[] _wl_block199Bytes = _getBytes(_wl_block199);

    private static final String _wl_block200 = "\">\r\n";
    private static final byte[] _wl_block200Bytes = _getBytes(_wl_block200);

    private static final String _wl_block201 = "\r\n";
    private static final byte[] _wl_block201Bytes = _getBytes(_wl_block201);

    /**
     * One checkbox per enumeration value. The name attribute is completed by printing the property
     * name after "stepProperty".
     */
    private static final String _wl_block202 = "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"";
    private static final byte[] _wl_block202Bytes = _getBytes(_wl_block202);

    private static final String _wl_block203 = "\"\r\n         name=\"stepProperty";
    private static final byte[] _wl_block203Bytes = _getBytes(_wl_block203);

    private static final String _wl_block204 = "\"\r\n         value=\"";
    private static final byte[] _wl_block204Bytes = _getBytes(_wl_block204);

    private static final String _wl_block205 = "\"\r\n         ";
    private static final byte[] _wl_block205Bytes = _getBytes(_wl_block205);

    private static final String _wl_block206 = "checked";
    private static final byte[] _wl_block206Bytes = _getBytes(_wl_block206);

    private static final String _wl_block207 = ">\r\n         ";
    private static final byte[] _wl_block207Bytes = _getBytes(_wl_block207);

    private static final String _wl_block208 = " <br/>\r\n";
    private static final byte[] _wl_block208Bytes = _getBytes(_wl_block208);

    /**
     * One radio button per enumeration value, for single-valued enumerated properties.
     */
    private static final String _wl_block209 = "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"";
    private static final byte[] _wl_block209Bytes = _getBytes(_wl_block209);

    private static final String _wl_block210 = "\"\r\n         name=\"stepProperty";
    private static final byte[] _wl_block210Bytes = _getBytes(_wl_block210);

    private static final String _wl_block211 = "\"\r\n         value=\"";
    private static final byte[] _wl_block211Bytes = _getBytes(_wl_block211);

    private static final String _wl_block212 = "\"\r\n         ";
    private static final byte[] _wl_block212Bytes = _getBytes(_wl_block212);

    private static final String _wl_block213 = "checked";
    private static final byte[] _wl_block213Bytes = _getBytes(_wl_block213);

    private static final String _wl_block214 = ">\r\n         ";
    private static final byte[] _wl_block214Bytes = _getBytes(_wl_block214);

    private static final String _wl_block215 = " <br/>\r\n";
    private static final byte[] _wl_block215Bytes = _getBytes(_wl_block215);

    /**
     * Opens a select list. "multiple" and the size value are inserted between these blocks.
     */
    private static final String _wl_block216 = "\r\n  <SELECT class=\"input_text\" ";
    private static final byte[] _wl_block216Bytes = _getBytes(_wl_block216);

    private static final String _wl_block217 = "multiple";
    private static final byte[] _wl_block217Bytes = _getBytes(_wl_block217);

    /**
     * The size value follows size= with no quotes around it.
     */
    private static final String _wl_block218 = "\r\n          size=";
    private static final byte[] _wl_block218Bytes = _getBytes(_wl_block218);

    private static final String _wl_block219 = " name=\"";
    private static final byte[] _wl_block219Bytes = _getBytes(_wl_block219);

    private static final String _wl_block220 = "\">\r\n    ";
    private static final byte[] _wl_block220Bytes = _getBytes(_wl_block220);

    private static final String _wl_block221 = "\r\n      <OPTION value=\"";
    private static final byte[] _wl_block221Bytes = _getBytes(_wl_block221);

    private static final String _wl_block222 = "\" ";
    private static final byte[] _wl_block222Bytes = _getBytes(_wl_block222);

    private static final String _wl_block223 = "selected";
    private static final byte[] _wl_block223Bytes = _getBytes(_wl_block223);

    private static final String _wl_block224 = ">\r\n          ";
    private static final byte[] _wl_block224Bytes = _getBytes(_wl_block224);

    private static final String _wl_block225 = "\r\n    ";
    private static final byte[] _wl_block225Bytes = _getBytes(_wl_block225);

    private static final String _wl_block226 = "\r\n  </SELECT>\r\n";
    private static final byte[] _wl_block226Bytes = _getBytes(_wl_block226);

    /**
     * Text area. The rows value is the display's rows attribute, or 3 when that attribute is
     * absent.
     */
    private static final String _wl_block227 = "\r\n  <TEXTAREA class=\"input_text\" rows=\"";
    private static final byte[] _wl_block227Bytes = _getBytes(_wl_block227);

    private static final String _wl_block228 = "\" cols=\"35\"\r\n          name=\"";
    private static final byte[] _wl_block228Bytes = _getBytes(_wl_block228);

    private static final String _wl_block229 = "\">";
    private static final byte[] _wl_block229Bytes = _getBytes(_wl_block229);

    private static final String _wl_block230 = "</TEXTAREA>\r\n";
    private static final byte[] _wl_block230Bytes = _getBytes(_wl_block230);

    private static final String _wl_block231 = "\r\n  ";
    private static final byte[] _wl_block231Bytes = _getBytes(_wl_block231);

    /**
     * Shows the value as text, followed by a hidden input that still posts it with the form.
     */
    private static final String _wl_block232 = "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"";
    private static final byte[] _wl_block232Bytes = _getBytes(_wl_block232);

    private static final String _wl_block233 = "\"\r\n          name=\"";
    private static final byte[] _wl_block233Bytes = _getBytes(_wl_block233);

    private static final String _wl_block234 = "\"\r\n          value=\"";
    private static final byte[] _wl_block234Bytes = _getBytes(_wl_block234);

    private static final String _wl_block235 = "\">\r\n";
    private static final byte[] _wl_block235Bytes = _getBytes(_wl_block235);

    /**
     * Seven asterisks in place of the value, with the real value in a hidden input.
     */
    private static final String _wl_block236 = "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"";
    private static final byte[] _wl_block236Bytes = _getBytes(_wl_block236);

    private static final String _wl_block237 = "\"\r\n          name=\"";
    private static final byte[] _wl_block237Bytes = _getBytes(_wl_block237);

    private static final String _wl_block238 = "\"\r\n          value=\"";
    private static final byte[] _wl_block238Bytes = _getBytes(_wl_block238);

    private static final String _wl_block239 = "\">\r\n";
    private static final byte[] _wl_block239Bytes = _getBytes(_wl_block239);

    /**
     * Fallback text input for display types that no earlier test matched.
     */
    private static final String _wl_block240 = "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"";
    private static final byte[] _wl_block240Bytes = _getBytes(_wl_block240);

    private static final String _wl_block241 = "\"\r\n          name=\"";
    private static final byte[] _wl_block241Bytes = _getBytes(_wl_block241);

    private static final String _wl_block242 = "\"\r\n          value=\"";
    private static final byte[] _wl_block242Bytes = _getBytes(_wl_block242);

    private static final String _wl_block243 = "\">\r\n";
    private static final byte[] _wl_block243Bytes = _getBytes(_wl_block243);

    private static final String _wl_block244 = "\r\n  ";
    private static final byte[] _wl_block244Bytes = _getBytes(_wl_block244);

    private static final String _wl_block245 = "\r\n";
    private static final byte[] _wl_block245Bytes = _getBytes(_wl_block245);

    /**
     * Masked text written by the read-only branch for password-like and hidden display types.
     */
    private static final String _wl_block246 = "\r\n  *******\r\n";
    private static final byte[] _wl_block246Bytes = _getBytes(_wl_block246);

    /**
     * Red span for a per-property error message, written only when the error map has an entry for
     * the property name.
     */
    private static final String _wl_block247 = "\r\n  <SPAN style=\"color: Red\">\r\n    ";
    private static final byte[] _wl_block247Bytes = _getBytes(_wl_block247);

    private static final String _wl_block248 = "\r\n  </SPAN>\r\n";
    private static final byte[] _wl_block248Bytes = _getBytes(_wl_block248);

    private static final String _wl_block249 = "\r\n";
    private static final byte[] _wl_block249Bytes = _getBytes(_wl_block249);

    /**
     * Closes a handler property row.
     */
    private static final String _wl_block250 = "\r\n                                                    </td>\r\n                                                  </tr>\r\n                                                ";
    private static final byte[] _wl_block250Bytes = _getBytes(_wl_block250);

    /**
     * Empty separator row inside a handler's property table, written after every set but the last.
     */
    private static final String _wl_block251 = "\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 ";
    private static final byte[] _wl_block251Bytes = _getBytes(_wl_block251);

    private static final String _wl_block252 = "\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 ";
    private static final byte[] _wl_block252Bytes = _getBytes(_wl_block252);

    /**
     * Closes the box drawn for a fault code that has a handler.
     */
    private static final String _wl_block253 = "\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                      ";
    private static final byte[] _wl_block253Bytes = _getBytes(_wl_block253);

    /**
     * Anchor for a fault code without a handler, made of S_, the step index, _F_ and the fault
     * code: step 2 with code X gives S_2_F_X.
     */
    private static final String _wl_block254 = "\r\n<a name=\"S_";
    private static final byte[] _wl_block254Bytes = _getBytes(_wl_block254);

    private static final String _wl_block255 = "_F_";
    private static final byte[] _wl_block255Bytes = _getBytes(_wl_block255);

    /**
     * Small red box showing only the fault-code label and the code.
     */
    private static final String _wl_block256 = "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
    private static final byte[] _wl_block256Bytes = _getBytes(_wl_block256);

    private static final String _wl_block257 = "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ";
    private static final byte[] _wl_block257Bytes = _getBytes(_wl_block257);

    private static final String _wl_block258 = "\r\n                                                  </td>\r\n                                                 </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                    ";
    private static final byte[] _wl_block258Bytes = _getBytes(_wl_block258);

    /**
     * Closes the faults box after all of a step's codes have been drawn.
     */
    private static final String _wl_block259 = "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          ";
    private static final byte[] _wl_block259Bytes = _getBytes(_wl_block259);

    /**
     * Arrow written after each fully shown step and its faults.
     */
    private static final String _wl_block260 = "\r\n                          <!-- Arrow before next step -->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for fault handler-->\r\n                          ";
    private static final byte[] _wl_block260Bytes = _getBytes(_wl_block260);

    /**
     * Written after the step loop: opens the end-pipeline box, whose label is MSG_END_PIPELINE.
     */
    private static final String _wl_block261 = "\r\n                        <!--end of for each step -->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">";
    private static final byte[] _wl_block261Bytes = _getBytes(_wl_block261);

    /**
     * Opens the form's action URL. &amp; is the HTML form of &, so after decoding the browser
     * requests ...type=<value>&pipelineType=<value>.
     */
    private static final String _wl_block262 = "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n           <!--End table for pipeline-->\r\n           <br/>\r\n            <!--Begin table for Replace Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <form action=\"ListPipelineTemplates.jsp?jspAction=show&amp;type=";
    private static final byte[] _wl_block262Bytes = _getBytes(_wl_block262);

    /**
     * Second query parameter of the OK form: the pipeline type from the bean, printed as it is,
     * without URL encoding.
     */
    private static final String _wl_block263 = "&amp;pipelineType=";
    private static final byte[] _wl_block263Bytes = _getBytes(_wl_block263);

    /**
     * The containerType and compVersion parameters follow, each URL-encoded with UTF-8.
     */
    private static final String _wl_block264 = "&containerType=";
    private static final byte[] _wl_block264Bytes = _getBytes(_wl_block264);

    private static final String _wl_block265 = "&compVersion=";
    private static final byte[] _wl_block265Bytes = _getBytes(_wl_block265);

    /**
     * Ends the form tag with method POST and opens the submit button, whose label is BTN_OK.
     */
    private static final String _wl_block266 = "\" method=\"POST\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"";
    private static final byte[] _wl_block266Bytes = _getBytes(_wl_block266);

    /**
     * Closes the form, the layout tables, the body and the document.
     */
    private static final String _wl_block267 = "\"/>\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n";
    private static final byte[] _wl_block267Bytes = _getBytes(_wl_block267);


    /**
     * Serves one request: sets up the page context and writer, writes the head, enforces the login
     * rules, gets or creates the session objects, applies jspAction, then draws the step chain and
     * the OK form. Any Throwable raised on the way, including the ServletException and
     * SessionTimeoutException from the login checks, goes to the catch at the end and to the page
     * context's exception handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
        // <#######################################################>
        // <### Variable Declarations ###>
        // <#######################################################>
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag _activeTag = null;
        Object page = this;
        // Page context with no error page URL, a session, an 8192-character buffer and auto-flush
        // on. Because of auto-flush, output written before a failure may already have reached the
        // client when the error handling runs.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request,
                response, null, true, 8192, true);
        // Content-Type is set here as a raw header and again with setContentType inside the try.
        // Both name UTF-8, which is the charset _hasEncodingChanged tests for.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        // Keeps the original writer so the catch block can pop any nested body writers back to it
        // before handling an error.
        JspWriter _originalOut = out;
        // getSession(true) creates a session when none exists, so the attribute lookups and stores
        // below have a session to work with.
        HttpSession session = request.getSession(true);

        try {
            response.setContentType("text/html;  charset=UTF-8");
            _writeText(response, out, "\r\n\r\n<html>\r\n<head>\r\n\r\n", _wl_block0Bytes);
            _writeText(response, out, "\r\n", _wl_block1Bytes);
            _writeText(response, out, "\r\n", _wl_block2Bytes);
            _writeText(response, out, "\r\n", _wl_block3Bytes);
            _writeText(response, out, "\r\n", _wl_block4Bytes);
            _writeText(response, out, "\r\n", _wl_block5Bytes);
            _writeText(response, out, "\r\n", _wl_block6Bytes);
            _writeText(response, out, "\r\n", _wl_block7Bytes);
            _writeText(response, out, "\r\n", _wl_block8Bytes);
            _writeText(response, out, "\r\n", _wl_block9Bytes);
            _writeText(response, out, "\r\n", _wl_block10Bytes);
            _writeText(response, out, "\r\n", _wl_block11Bytes);
            _writeText(response, out, "\r\n", _wl_block12Bytes);
            _writeText(response, out, "\r\n", _wl_block13Bytes);
            // One Localizer per request supplies every localized string on the page and is passed
            // to the helper methods.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            _writeText(
                    response,
                    out,
                    "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
                    _wl_block14Bytes);
            // rewriteURL returns a context-relative path, so the context path is put in front to
            // give a URL the browser can fetch. With context "/app" and fr_CA, this gives
            // "/app/styles/fr_CA/ccore_am.css" if that file exists and "/app/styles/ccore_am.css"
            // if no variant does.
            out.print(String.valueOf(request.getContextPath()
                    + rewriteURL("/styles/ccore_am.css", request, application)));
            _writeText(
                    response,
                    out,
                    "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
                    _wl_block15Bytes);
            // Message-catalog script chosen by locale suffix, e.g. "/app/js/messageCatalog_fr.js"
            // when only the language variant exists.
            out.print(String.valueOf(request.getContextPath()
                    + getMsgCatalogURL("/js/messageCatalog.js", request, application)));
            _writeText(response, out,
                    "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
                    _wl_block16Bytes);
            out.print(String.valueOf(request.getContextPath() + "/js/I18NFunctions.js"));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
                    _wl_block17Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block18Bytes);
            // Makes request parameters decode as UTF-8. Under the servlet API this only affects
            // parameters read after the call, so it must stay before the getParameter calls
            // further down.
            request.setCharacterEncoding("UTF-8");
            _writeText(response, out, "\r\n\r\n", _wl_block19Bytes);
            _writeText(response, out, "\r\n", _wl_block20Bytes);
            _writeText(response, out, "\r\n", _wl_block21Bytes);
            _writeText(response, out, "\r\n", _wl_block22Bytes);
            _writeText(response, out, "\r\n", _wl_block23Bytes);
            _writeText(response, out, "\r\n", _wl_block24Bytes);
            _writeText(response, out, "\r\n", _wl_block25Bytes);
            SessionUser sessionUser = null;
            // Double-checked lookup. The attribute is first read without a lock; only when it is
            // absent is it read again while holding the session lock and, if still absent, created
            // and stored. Concurrent requests in one session therefore end up sharing one object.
            // The template bean and the Random below are handled the same way.
            sessionUser = (SessionUser) session.getAttribute("sessionUser");
            if (sessionUser == null) {
                synchronized (session) {
                    sessionUser = (SessionUser) session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block26Bytes);

            // Logger for the informational messages written by the login checks below.
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

            // A null or empty user id means no user is logged in to this session, which selects
            // the first branch below.
            String sUser = sessionUser.getUserId();
            // The config value is compared ignoring case, so "TRUE" also turns on single sign-on;
            // any other value leaves it off.
            boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")
                    .equalsIgnoreCase("true");
            String authToken = (String) session.getAttribute("token");
            // Session timeout in minutes, read from config. A non-numeric value throws
            // NumberFormatException, which reaches the catch at the end like any other failure.
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig()
                    .getElementValue("/session/timeout"));
            SessionTimeoutException exp = null;

            // with SSO enabled the user must be in the owsm_admin role
            if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
                // With single sign-on on, a request that has no user principal or lacks the
                // required role is logged and rejected before any session state changes.
                iLOGGER.log(Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            } else {

                // No user in the session. With single sign-on, a new SSO session is created and
                // the session user is rebuilt for the container's remote user. Without it, only a
                // missing token stops the request, with a SessionTimeoutException.
                if ((sUser == null) || (sUser.equals(""))) {
                    // now we need to check for JSSO
                    if (useSSO) {
                        // Not logged then login in SSO session
                        authToken = LoginBean.createSSOSession();
                        // A null token from createSSOSession counts as a failure and stops the
                        // request with a ServletException.
                        if (authToken == null) {
                            iLOGGER.log(Level.INFO, "Error in SSO creation");
                            // could not create SSO session throw exception
                            throw new ServletException("Error creating SSO session");
                        }
                        // Successfully created sso session set the token
                        iLOGGER.log(Level.INFO, "New user session");
                        // Stores the token and sets the inactivity limit in seconds, the
                        // configured minutes times 60: a timeout of 30 gives 1800.
                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(60 * timeoutMin);
                        // Clears the session user before the access session and user id are set;
                        // resetting after the setters would discard them.
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance()
                                .getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);

                    } else if (authToken == null) {
                        // if we do not use sso and auth token is null then
                        // session is timeout
                        exp = new SessionTimeoutException();
                        // Thrown inside the try, so it is handled by the page context's exception
                        // handling in the catch below.
                        throw exp;
                    }
                } else {
                    // we have a logged user. if we use sso we check
                    // remote user
                    if (useSSO) {
                        // User already known and single sign-on on: a token is created only when
                        // the session lacks one, so an existing token is kept.
                        if (authToken == null) {
                            // Not logged then login in SSO session
                            authToken = LoginBean.createSSOSession();
                            if (authToken == null) {
                                iLOGGER.log(Level.INFO, "error creating sso session");
                                // could not create SSO session throw exception
                                throw new ServletException("Error creating SSO session");
                            }
                            // Successfully created sso session set the token
                            session.setAttribute("token", authToken);
                            session.setMaxInactiveInterval(60 * timeoutMin);
                        }
                        // When the container's remote user differs from the stored user id, the
                        // session user is reset and rebound to the remote user with an access
                        // session for the current token. A null remote user also counts as
                        // different.
                        if (!sUser.equals(request.getRemoteUser())) {
                            iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                            sessionUser.reset();
                            AccessSession accessSession = AccessSessionFactory.getInstance()
                                    .getSession(authToken);
                            sessionUser.setUserId(request.getRemoteUser());
                            sessionUser.setAccessSession(accessSession);
                        }
                    }
                }
            }
            // Head text up to the title resumes once the login checks have passed, so a rejected
            // request writes no title.
            _writeText(response, out, "\r\n", _wl_block27Bytes);
            _writeText(response, out, "\r\n<title>Agents</title>\r\n", _wl_block28Bytes);

            PipelineTemplateBean pipelineTemplateBean = null;
            // The template bean lives in the session, so the template loaded by a "show" request
            // is the one that later "stepDetails" requests toggle and redraw.
            pipelineTemplateBean = (PipelineTemplateBean) session.getAttribute("pipelineTemplateBean");
            if (pipelineTemplateBean == null) {
                synchronized (session) {
                    pipelineTemplateBean = (PipelineTemplateBean) session.getAttribute("pipelineTemplateBean");
                    if (pipelineTemplateBean == null) {
                        pipelineTemplateBean = new PipelineTemplateBean();
                        session.setAttribute("pipelineTemplateBean", pipelineTemplateBean);
                    }
                }
            }

            _writeText(response, out, "\r\n", _wl_block29Bytes);

            Random rand = null;
            // One Random per session supplies the rand values in the toggle links.
            rand = (Random) session.getAttribute("rand");
            if (rand == null) {
                synchronized (session) {
                    rand = (Random) session.getAttribute("rand");
                    if (rand == null) {
                        rand = new Random();
                        session.setAttribute("rand", rand);
                    }
                }
            }

            _writeText(
                    response,
                    out,
                    "\r\n\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n",
                    _wl_block30Bytes);

            // jspAction decides the work done before drawing: "show" loads a template,
            // "stepDetails" toggles one step, and any other value leaves the session bean as it
            // was.
            String action = request.getParameter("jspAction");
            // These locals are used by the OK form at the end. For an action other than the two
            // handled they stay null, and String.valueOf turns each into the text "null".
            String stepName = null;
            String templateId = null;
            String type = null;
            String containerType = null;
            String compVersion = null;

            if (action.equals("show")) {
                // "show" reads the template id, type, container type and version from the request
                // and loads them into the session bean, replacing what an earlier request left
                // there.
                templateId = request.getParameter("templateId");
                type = request.getParameter("type");
                containerType = request.getParameter("containerType");
                compVersion = request.getParameter("compVersion");
                pipelineTemplateBean.load(templateId, I18NM);
                // AgentBean.getType converts the type parameter into the bean's component type;
                // the "stepDetails" branch converts it back to text with getTypeAsString.
                pipelineTemplateBean.setComponentType(AgentBean.getType(type));
                pipelineTemplateBean.setContainerType(containerType);
                pipelineTemplateBean.setComponentVersion(compVersion);
            } else if (action.equals("stepDetails")) {
                // "stepDetails" takes only the step name from the request. The template id, type,
                // container type and version are read back from the session bean, so the OK form
                // at the end carries the values of the last "show".
                stepName = request.getParameter("stepName");
                templateId = pipelineTemplateBean.getTemplateId();
                type = AgentBean.getTypeAsString(pipelineTemplateBean.getComponentType());
                containerType = pipelineTemplateBean.getContainerType();
                compVersion = pipelineTemplateBean.getComponentVersion();
                // Looks up the step by the name carried in the toggle link.
                StepBean stepBean = pipelineTemplateBean.getStep(stepName);
                // The step's template is created the first time it is expanded: when the step has
                // a template reference but no template bean yet. Later toggles of the same step
                // reuse the stored bean.
                if (stepBean.getTemplateBean() == null && stepBean.getTemplateRef() != null) {
                    StepTemplateBean templateBean = StepTemplateBean
                            .createStepTemplate(stepBean.getTemplateRef(), pipelineTemplateBean.getComponentType(),
                                    pipelineTemplateBean.getComponentVersion(), pipelineTemplateBean.getContainerType(),
                                    I18NM);
                    stepBean.setTemplateBean(templateBean);
                }
                // Flips the step between collapsed and expanded. The drawing loop below reads
                // isHidden to pick the form.
                stepBean.toggleHidden();
            }

            _writeText(
                    response,
                    out,
                    "\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            <TR>\r\n\t\t\t\t<TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n\t\t\t\t\t\t<A href=\"ListAgents.jsp\">",
                    _wl_block31Bytes);
            // Localized labels are printed through String.valueOf, so a null message appears as
            // the text "null" instead of throwing.
            out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
            _writeText(response, out, "</A>&nbsp;&gt;&nbsp;<A href=\"ListPipelineTemplates.jsp\">",
                    _wl_block32Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_TEMPLATES")));
            _writeText(response, out, "</A>&nbsp;&gt;&nbsp;", _wl_block33Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_VIEW_TEMPLATE_DETAILS")));
            _writeText(
                    response,
                    out,
                    "\r\n\t\t\t\t</TD>\r\n\t\t\t</TR>\r\n             <tr>\r\n                <td class=\"content_headline\" valign=\"top\" width=\"83\">",
                    _wl_block34Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINES")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"234\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('",
                    _wl_block35Bytes);
            out.print(String.valueOf(request.getContextPath()));
            _writeText(
                    response,
                    out,
                    "/help/PMHelp.jsp?cid=ViewPipeline',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ",
                    _wl_block36Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            _writeText(
                    response,
                    out,
                    "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">",
                    _wl_block37Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_TEMPLATE_NAME_")));
            _writeText(response, out, " \"", _wl_block38Bytes);
            // Template name from the session bean, shown between quotes.
            out.print(String.valueOf(pipelineTemplateBean.getName()));
            _writeText(
                    response,
                    out,
                    "\"</td>\r\n                <td align=\"right\">&#x00A0;</td>\r\n                <td class=\"text_small_333333_bold\">",
                    _wl_block39Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_COMPONENT_TYPE_")));
            _writeText(response, out, " \"", _wl_block40Bytes);
            PipelineTemplateBean bean = pipelineTemplateBean;
            // The component type label is derived from the type string, which the "stepDetails"
            // branch rebuilt from the bean.
            out.print(String.valueOf(PipelineTemplateBean.getComponentTypeText(type)));
            _writeText(
                    response,
                    out,
                    "\"</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for subtitle-->\r\n            <!--Begin table for pipeline-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">",
                    _wl_block41Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_")));
            _writeText(response, out, " \"", _wl_block42Bytes);
            // Pipeline type from the bean; the same value is used in the toggle links and the OK
            // form.
            out.print(String.valueOf(pipelineTemplateBean.getType()));
            _writeText(
                    response,
                    out,
                    "\"</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">",
                    _wl_block43Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_STEPS_")));
            _writeText(
                    response,
                    out,
                    "</span></td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\">",
                    _wl_block44Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_START_PIPELINE")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td></tr>\r\n                        </table>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <tr>\r\n                            <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            <td>&#x00A0;</td>\r\n                          </tr>\r\n                        </table>\r\n                        <!--Start for each step -->\r\n                        ",
                    _wl_block45Bytes);

            // Steps are drawn in the order the bean returns them, and the index si names each
            // step's anchor S_si that the toggle links target. For example the third step gets
            // anchor S_2, and its toggle link ends in #S_2.
            Object[] steps = pipelineTemplateBean.getSteps();
            for (int si = 0; si < steps.length; si++) {
                StepBean step = (StepBean) steps[si];
                // A hidden step shows only its header row with the name, documentation link and
                // toggle link. A visible step also shows its property sets and its fault handlers.
                if (step.isHidden()) {

                    _writeText(response, out, "\r\n<a name=\"S_", _wl_block46Bytes);
                    out.print(String.valueOf(si));
                    _writeText(
                            response,
                            out,
                            "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <TD class=\"",
                            _wl_block47Bytes);
                    // Header style depends on the user: step_header when the step is enabled for
                    // the session user, step_header_red otherwise. The same test is repeated for
                    // the inner cell.
                    out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                    _writeText(
                            response,
                            out,
                            "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <TD class=\"",
                            _wl_block48Bytes);
                    out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                    _writeText(response, out, "\" width=\"100\">\r\n                                                                     <NOBR> ", _wl_block49Bytes);
                    // The step name is localized with getGlobalizedStepName, so a trailing number
                    // survives: "Log2" shows as the localized Log message followed by 2.
                    out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
                    _writeText(
                            response,
                            out,
                            "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                            _wl_block50Bytes);
                    // A step without a template reference gets an empty stepName value in the
                    // documentation URL.
                    out.print(String.valueOf(step.getTemplateRef() == null ? "" : step.getTemplateRef()));
                    _writeText(response, out, "&amp;agentType=", _wl_block51Bytes);
                    // The component type is printed as it is; the version and container type that
                    // follow are URL-encoded with UTF-8 before going into the query string.
                    out.print(String.valueOf(pipelineTemplateBean.getComponentType()));
                    _writeText(response, out, "&amp;agentVersion=", _wl_block52Bytes);
                    out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getComponentVersion()), "UTF-8"));
                    _writeText(response, out, "&amp;containerType=", _wl_block53Bytes);
                    out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getContainerType()), "UTF-8"));
                    _writeText(
                            response,
                            out,
                            "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"",
                            _wl_block54Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
                    _writeText(
                            response,
                            out,
                            "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ViewPipelineTemplate.jsp?jspAction=stepDetails&amp;pipeline=",
                            _wl_block55Bytes);
                    // Toggle link parameters: the pipeline type and the step name. The
                    // "stepDetails" branch reads only stepName from them.
                    out.print(String.valueOf(pipelineTemplateBean.getType()));
                    _writeText(response, out, "&amp;stepName=", _wl_block56Bytes);
                    out.print(String.valueOf(step.getName()));
                    _writeText(response, out, "&rand=", _wl_block57Bytes);
                    // A new random int from the session's Random for each link, so every rendering
                    // gives the link a different URL.
                    out.print(String.valueOf(rand.nextInt()));
                    _writeText(response, out, "#S_", _wl_block58Bytes);
                    // Fragment #S_ plus the step index, matching the anchor written before this
                    // step's table.
                    out.print(String.valueOf(si));
                    _writeText(
                            response,
                            out,
                            "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"",
                            _wl_block59Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                    _writeText(
                            response,
                            out,
                            "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          ",
                            _wl_block60Bytes);
                } else {
                    // Expanded step header, with the same fields as the collapsed one; the
                    // property sets and fault handlers follow.
                    _writeText(
                            response,
                            out,
                            "\r\n                          <!--Start table for main step-->\r\n<a name=\"S_",
                            _wl_block61Bytes);
                    out.print(String.valueOf(si));
                    _writeText(
                            response,
                            out,
                            "\"></a>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <tr>\r\n                              <TD class=\"",
                            _wl_block62Bytes);
                    out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                    _writeText(
                            response,
                            out,
                            "\">\r\n                                <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <tr>\r\n                                    <TD class=\"",
                            _wl_block63Bytes);
                    out.print(String.valueOf(step.isEnabled(sessionUser) ? "step_header" : "step_header_red"));
                    _writeText(response, out, "\" width=\"100\">\r\n\t\t\t\t\t\t\t\t\t\t <NOBR>", _wl_block64Bytes);
                    out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
                    _writeText(
                            response,
                            out,
                            "</NOBR>\r\n                                    </td>\r\n                                    <td width=\"30\">\r\n                                      <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                            _wl_block65Bytes);
                    out.print(String.valueOf(step.getTemplateRef() == null ? "" : step.getTemplateRef()));
                    _writeText(response, out, "&amp;agentType=", _wl_block66Bytes);
                    out.print(String.valueOf(pipelineTemplateBean.getComponentType()));
                    _writeText(response, out, "&amp;agentVersion=", _wl_block67Bytes);
                    out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getComponentVersion()), "UTF-8"));
                    _writeText(response, out, "&amp;containerType=", _wl_block68Bytes);
                    out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getContainerType()), "UTF-8"));
                    _writeText(
                            response,
                            out,
                            "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"",
                            _wl_block69Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
                    _writeText(
                            response,
                            out,
                            "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                    <td>\r\n                                      <a href=\"ViewPipelineTemplate.jsp?jspAction=stepDetails&amp;pipeline=",
                            _wl_block70Bytes);
                    out.print(String.valueOf(pipelineTemplateBean.getType()));
                    _writeText(response, out, "&amp;stepName=", _wl_block71Bytes);
                    out.print(String.valueOf(step.getName()));
                    _writeText(response, out, "&rand=", _wl_block72Bytes);
                    out.print(String.valueOf(rand.nextInt()));
                    _writeText(response, out, "#S_", _wl_block73Bytes);
                    out.print(String.valueOf(si));
                    _writeText(
                            response,
                            out,
                            "\">\r\n                                        <img src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"",
                            _wl_block74Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
                    _writeText(
                            response,
                            out,
                            "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </a>\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                            <tr>\r\n                              <td align=\"center\">\r\n                                  ",
                            _wl_block75Bytes);

                    // The step's template holds the definitions that decide each property's label,
                    // default and input form. It was set when the step was first expanded in the
                    // "stepDetails" branch, or was already on the step.
                    StepTemplateBean templateBean = step.getTemplateBean();
                    PropertySetBean[] propertySets = step.getPropertySets();
                    // One table per property set, with a spacer table before every set except the
                    // first.
                    for (int psi = 0; psi < propertySets.length; psi++) {
                        PropertySetBean propertySet = propertySets[psi];
                        if (psi > 0) {
                            _writeText(
                                    response,
                                    out,
                                    "\r\n                                                <table><tr><td height=\"15\"/></tr></table>\r\n                                  ",
                                    _wl_block76Bytes);
                        }

                        _writeText(
                                response,
                                out,
                                "\r\n\r\n                              <!--begin step properties-->\r\n                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                <tr class=\"text_ex_small_333333_bold\">\r\n                                  <td class=\"text_small_333333_bold\" width=\"25%\"><i>",
                                _wl_block77Bytes);
                        // Set name in the header row, followed by the localized column labels.
                        out.print(String.valueOf(propertySet.getName()));
                        _writeText(response, out, "</i></td>\r\n                                  <td width=\"15%\">",
                                _wl_block78Bytes);
                        out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
                        _writeText(response, out, "</td>\r\n                                  <td width=\"20%\">",
                                _wl_block79Bytes);
                        out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
                        _writeText(response, out, "</td>\r\n                                  <td>", _wl_block80Bytes);
                        out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
                        _writeText(
                                response,
                                out,
                                "</td>\r\n                                </tr>\r\n\r\n                               ",
                                _wl_block81Bytes);

                        // Each property is matched to its definition by name. Properties whose
                        // definition is marked hidden get no row; properties with no definition
                        // are still shown.
                        for (int pi = 0; pi < propertySet.size(); pi++) {
                            PropertyBean property = propertySet.getProperty(pi);
                            PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property
                                    .getName());

                            // A row is written when there is no definition or the definition is
                            // not hidden.
                            if (templateProperty == null || !templateProperty.isHidden()) {

                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                    <tr>\r\n                                      <td class=\"text_ex_small_black\">",
                                        _wl_block82Bytes);
                                // The ternary's else branch is the whole concatenation, so the
                                // required marker " (<b>*</b>)" or a single space is appended only
                                // to a definition's display name. A property without a definition
                                // shows its bare name, and isRequired is not called.
                                out.print(String.valueOf(templateProperty == null ? property.getName() : templateProperty.getDisplayName()
                                        + (templateProperty.isRequired() ? " (<b>*</b>)" : " ")));
                                _writeText(
                                        response,
                                        out,
                                        "</td>\r\n                                      <td class=\"text_ex_small_black\">",
                                        _wl_block83Bytes);
                                // The Type column shows the property's own type, not one taken
                                // from the definition.
                                out.print(String.valueOf(property.getType()));
                                _writeText(
                                        response,
                                        out,
                                        "</td>\r\n                                      <td class=\"text_ex_small_black\">",
                                        _wl_block84Bytes);
                                // The Default column shows the definition's value, or stays empty
                                // when there is no definition.
                                out.print(String.valueOf(templateProperty == null ? "" : templateProperty.getValue()));
                                _writeText(
                                        response,
                                        out,
                                        "</td>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ",
                                        _wl_block85Bytes);

                                // Access flags for the value cell, set for each property: viewing
                                // allowed, editing not. With these values, a property that has a
                                // definition takes the read-only branch further down.
                                boolean canView = true;
                                boolean canEdit = false;
                                // Error messages keyed by property name. A new, empty map is
                                // created for each property and read after the value cell.
                                Map propertyToErrorMessage = new HashMap();

                                _writeText(response, out, "\r\n                                      ", _wl_block86Bytes);

                                // The form field name is "stepProperty" plus the property name,
                                // e.g. "stepPropertytimeout"; the id is the bare property name.
                                String inputName = "stepProperty" + property.getName();
                                _writeText(response, out, "\r\n                                      ", _wl_block87Bytes);

                                if (inputName == null) {
                                    inputName = "stepProperty" + property.getName();
                                }
                                String inputId = property.getName();

                                // displayType stays null when there is no definition. Every later
                                // test that reads it lies in the part of the chain where a
                                // definition exists, so it is not dereferenced while null.
                                PropertyDefinition.DisplayType display = null;
                                String displayType = null;
                                if (templateProperty != null) {
                                    display = templateProperty.getDisplayType();
                                    // A definition without a display type counts as "text". That
                                    // matches none of the special cases, so it ends up as the
                                    // plain text input when editable, or as the shown value when
                                    // read-only.
                                    displayType = "text";
                                    if (display != null) {
                                        displayType = display.getName();
                                    }
                                }

                                // No definition: a plain text input holding the raw value.
                                if (templateProperty == null) { // display
                                    // plain
                                    // INPUT
                                    // box

                                    _writeText(response, out, " \r\n  <INPUT type=\"text\" id=\"",
                                            _wl_block88Bytes);
                                    out.print(String.valueOf(inputId));
                                    _writeText(response, out,
                                            "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                                            _wl_block89Bytes);
                                    out.print(String.valueOf(inputName));
                                    _writeText(response, out, "\"\r\n          value=\"", _wl_block90Bytes);
                                    out.print(String.valueOf(property.getValue()));
                                    _writeText(response, out, "\">\r\n", _wl_block91Bytes);

                                } else if (canView && canEdit) { // display
                                    // INPUT
                                    // box

                                    if (property.getType().equals("boolean")) {
                                        // An editable boolean property gets a true/false radio
                                        // pair whatever its display type, because the test uses
                                        // the property's type string.
                                        _writeText(response, out,
                                                "\r\n  <INPUT type=\"radio\" id=\"", _wl_block92Bytes);
                                        out.print(String.valueOf(inputId));
                                        _writeText(response, out, "\" name=\"", _wl_block93Bytes);
                                        out.print(String.valueOf(inputName));
                                        _writeText(response, out, "\" value=\"true\"\r\n          ",
                                                _wl_block94Bytes);
                                        // Checked marks use exact string equality, so only "true"
                                        // and "false" in lower case select a button; any other
                                        // value leaves both unchecked.
                                        if (property.getValue().equals("true")) {
                                            _writeText(response, out, " checked", _wl_block95Bytes);
                                        }
                                        _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"", _wl_block96Bytes);
                                        out.print(String.valueOf(inputId));
                                        _writeText(response, out, "\" name=\"", _wl_block97Bytes);
                                        out.print(String.valueOf(inputName));
                                        _writeText(response, out, "\" value=\"false\"\r\n  ",
                                                _wl_block98Bytes);
                                        if (property.getValue().equals("false")) {
                                            _writeText(response, out, " checked", _wl_block99Bytes);
                                        }
                                        _writeText(response, out, ">false\r\n", _wl_block100Bytes);

                                    } else {
                                        // Enumeration taken from the definition's data type. The
                                        // checkbox, radio and dropdown tests require it to be
                                        // non-empty; otherwise they fail and the later tests are
                                        // tried.
                                        String[] enumValues = templateProperty.getDataType().getEnumeration();

                                        // Display types are tested in this order: password,
                                        // checkbox, radio, dropdown, textarea, immutable,
                                        // immutablePassword, hidden, and finally a plain text
                                        // input for anything else. Example: "checkbox" on a
                                        // single-valued property fails its own test, also misses
                                        // radio and dropdown, and is drawn as a text input.
                                        if (displayType.equals("password")) {

                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <INPUT type=\"password\" id=\"",
                                                    _wl_block101Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block102Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\"\r\n          value=\"", _wl_block103Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "\">\r\n", _wl_block104Bytes);

                                        } else if (displayType.equals("checkbox") && enumValues.length > 0
                                                && templateProperty.isMultivalued()) {

                                            _writeText(response, out, "\r\n", _wl_block105Bytes);

                                            // The property's array value lists the chosen entries.
                                            // Each enumeration value becomes a checkbox that is
                                            // checked when the list contains it: enumeration {a,
                                            // b, c} with values {b} checks only b.
                                            List vals = Arrays.asList(property.getArrayValue());
                                            for (int e = 0; e < enumValues.length; e++) {

                                                _writeText(response, out, "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"", _wl_block106Bytes);
                                                out.print(String.valueOf(inputId));
                                                _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block107Bytes);
                                                out.print(String.valueOf(property.getName()));
                                                _writeText(response, out, "\"\r\n         value=\"", _wl_block108Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, "\"\r\n         ", _wl_block109Bytes);
                                                if (vals.contains(enumValues[e])) {
                                                    _writeText(response, out, "checked", _wl_block110Bytes);
                                                }
                                                _writeText(response, out, ">\r\n         ", _wl_block111Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, " <br/>\r\n", _wl_block112Bytes);
                                            }

                                        } else if (displayType.equals("radio") && enumValues.length > 0
                                                && !templateProperty.isMultivalued()) {

                                            // A single-valued enumeration becomes one radio button
                                            // per value, checked when the property's value equals
                                            // that entry. All buttons share the name
                                            // "stepProperty" plus the property name.
                                            for (int e = 0; e < enumValues.length; e++) {

                                                _writeText(response, out, "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"", _wl_block113Bytes);
                                                out.print(String.valueOf(inputId));
                                                _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block114Bytes);
                                                out.print(String.valueOf(property.getName()));
                                                _writeText(response, out, "\"\r\n         value=\"", _wl_block115Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, "\"\r\n         ", _wl_block116Bytes);
                                                if (property.getValue().equals(enumValues[e])) {
                                                    _writeText(response, out, "checked", _wl_block117Bytes);
                                                }
                                                _writeText(response, out, ">\r\n         ", _wl_block118Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, " <br/>\r\n", _wl_block119Bytes);
                                            }

                                        } else if (displayType.equals("dropdown") && enumValues.length > 0) {

                                            // Dropdown size is the number of enumeration values
                                            // for a multivalued property and 1 otherwise, and a
                                            // size attribute on the display overrides both.
                                            // Example: five values, multivalued, no attribute
                                            // gives size=5.
                                            List vals = Arrays.asList(property.getArrayValue());
                                            String ddSize = templateProperty.isMultivalued() ? Integer
                                                    .toString(enumValues.length) : "1";
                                            // display is non-null here: a "dropdown" display type
                                            // can only come from a display object, because a
                                            // definition without one gets "text".
                                            String sizeAttr = display.getAttributeValue("size");
                                            if (sizeAttr != null)
                                                ddSize = sizeAttr;

                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <SELECT class=\"input_text\" ",
                                                    _wl_block120Bytes);
                                            // multiple is added only for multivalued properties,
                                            // which lets the browser submit several selections
                                            // under one name.
                                            if (templateProperty.isMultivalued())
                                                _writeText(response, out, "multiple", _wl_block121Bytes);
                                            _writeText(response, out, "\r\n          size=", _wl_block122Bytes);
                                            out.print(String.valueOf(ddSize));
                                            _writeText(response, out, " name=\"", _wl_block123Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\">\r\n    ", _wl_block124Bytes);

                                            for (int e = 0; e < enumValues.length; e++) {

                                                _writeText(response, out, "\r\n      <OPTION value=\"", _wl_block125Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, "\" ", _wl_block126Bytes);
                                                // Selected options come from the array value, so
                                                // several options can be marked for a multivalued
                                                // property.
                                                if (vals.contains(enumValues[e])) {
                                                    _writeText(response, out, "selected", _wl_block127Bytes);
                                                }
                                                _writeText(response, out, ">\r\n          ", _wl_block128Bytes);
                                                out.print(String.valueOf(enumValues[e]));
                                                _writeText(response, out, "\r\n    ", _wl_block129Bytes);
                                            }
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  </SELECT>\r\n",
                                                    _wl_block130Bytes);
                                        } else if (displayType.equals("textarea")) {

                                            // Rows come from the display's rows attribute, with
                                            // "3" as the default; the column count is fixed at 35.
                                            String rows = display.getAttributeValue("rows");
                                            if (rows == null)
                                                rows = "3";
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <TEXTAREA class=\"input_text\" rows=\"",
                                                    _wl_block131Bytes);
                                            out.print(String.valueOf(rows));
                                            _writeText(response, out, "\" cols=\"35\"\r\n          name=\"", _wl_block132Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\">", _wl_block133Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "</TEXTAREA>\r\n", _wl_block134Bytes);
                                        } else if (displayType.equals("immutable")) {

                                            // immutable shows the value as text and also posts it
                                            // through a hidden input under the usual field name,
                                            // so the form still carries it.
                                            _writeText(response, out, "\r\n  ", _wl_block135Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"",
                                                    _wl_block136Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\"\r\n          name=\"", _wl_block137Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\"\r\n          value=\"", _wl_block138Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "\">\r\n", _wl_block139Bytes);

                                        } else if (displayType.equals("immutablePassword")) {
                                            // immutablePassword shows seven asterisks and posts
                                            // the value in a hidden input.
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"",
                                                    _wl_block140Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\"\r\n          name=\"", _wl_block141Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\"\r\n          value=\"", _wl_block142Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "\">\r\n", _wl_block143Bytes);

                                        } else if (displayType.equals("hidden")) {
                                            // do nothing

                                        } else {
                                            // Used for "text" and any unrecognized display type,
                                            // and for checkbox, radio or dropdown when the
                                            // enumeration or multivalued test failed.
                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"",
                                                    _wl_block144Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\"\r\n          name=\"", _wl_block145Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\"\r\n          value=\"", _wl_block146Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "\">\r\n", _wl_block147Bytes);
                                        }
                                    }
                                } else if (canView && !canEdit) { // display
                                    // immutable
                                    if (displayType.equals("password")
                                            || displayType.equals("immutablePassword")
                                            || displayType.equals("hidden")) {
                                        // Read-only branch: password, immutablePassword and hidden
                                        // display types are masked with seven asterisks, and every
                                        // other type shows the raw value.
                                        _writeText(response, out, "\r\n  *******\r\n", _wl_block150Bytes);
                                    } else {
                                        _writeText(response, out, "\r\n  ", _wl_block148Bytes);
                                        out.print(String.valueOf(property.getValue()));
                                        _writeText(response, out, "\r\n", _wl_block149Bytes);
                                    }

                                }
                                // Looks up an error for this property by name; a non-null message
                                // is shown in red after the value.
                                String error = (String) propertyToErrorMessage.get(property.getName());
                                if (error != null) {
                                    _writeText(response, out, "\r\n  <SPAN style=\"color: Red\">\r\n    ", _wl_block151Bytes);
                                    out.print(String.valueOf(error));
                                    _writeText(response, out, "\r\n  </SPAN>\r\n", _wl_block152Bytes);
                                }
                                _writeText(response, out, "\r\n", _wl_block153Bytes);

                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                      </td>\r\n                                    </tr>\r\n                                  ",
                                        _wl_block154Bytes);
                            }
                        }
                        // Inside the set loop: every set except the last gets an empty row before
                        // its table closes.
                        if (psi < propertySets.length - 1) {
                            _writeText(
                                    response,
                                    out,
                                    "\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ",
                                    _wl_block155Bytes);
                        }
                        _writeText(
                                response,
                                out,
                                "\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ",
                                _wl_block156Bytes);

                    }
                    // Closes the main step table and starts the fault section.
                    _writeText(
                            response,
                            out,
                            "\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ",
                            _wl_block157Bytes);
                    // The fault section is drawn only when the step has at least one fault code;
                    // an empty array skips the boxes and the extra arrows.
                    String[] faultCodes = step.getFaultCodes();
                    if (faultCodes.length > 0) {
                        _writeText(
                                response,
                                out,
                                "\r\n                          <!--Arrows between step and fault handler-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\">\r\n                                <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_red\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_red\">",
                                _wl_block158Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS")));
                        _writeText(
                                response,
                                out,
                                "</td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <br/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ",
                                _wl_block159Bytes);
                        // Fetches the handler step for each fault code. A code with a handler gets
                        // a full box with the handler's properties; a code without one gets a
                        // small box showing just the code.
                        for (int fi = 0; fi < faultCodes.length; fi++) {
                            String faultCode = faultCodes[fi];
                            StepBean handler = (StepBean) step
                                    .getFaultHandler(faultCode);
                            if (handler != null) {
                                // Anchor made of S_, the step index, _F_ and the fault code, e.g.
                                // S_3_F_timeout, distinct from the step's own S_3.
                                _writeText(response, out, "\r\n<a name=\"S_", _wl_block160Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "_F_", _wl_block161Bytes);
                                out.print(String.valueOf(faultCode));
                                _writeText(
                                        response,
                                        out,
                                        "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                                        _wl_block162Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                _writeText(
                                        response,
                                        out,
                                        "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                                        _wl_block163Bytes);
                                out.print(String.valueOf(faultCode));
                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_red\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"110\">\r\n                                                    ",
                                        _wl_block164Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_HANDLER_")));
                                _writeText(response, out, " ", _wl_block165Bytes);
                                // The handler name is localized the same way as step names,
                                // keeping any trailing number.
                                out.print(String.valueOf(getGlobalizedStepName(handler.getName(),
                                        I18NM)));
                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                                  </td>\r\n                                                  <td>\r\n                                                    <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                                        _wl_block166Bytes);
                                // Documentation link for the handler's template; the agent and
                                // container values come from the pipeline bean, as they do for
                                // steps.
                                out.print(String.valueOf(handler.getTemplateRef() == null ? "" : handler
                                        .getTemplateRef()));
                                _writeText(response, out, "&amp;agentType=", _wl_block167Bytes);
                                out.print(String.valueOf(pipelineTemplateBean.getComponentType()));
                                _writeText(response, out, "&amp;agentVersion=", _wl_block168Bytes);
                                out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getComponentVersion()), "UTF-8"));
                                _writeText(response, out, "&amp;containerType=", _wl_block169Bytes);
                                out.print(URLEncoder.encode(String.valueOf(pipelineTemplateBean.getContainerType()), "UTF-8"));
                                _writeText(
                                        response,
                                        out,
                                        "',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"",
                                        _wl_block170Bytes);
                                out.print(String.valueOf(I18NM
                                        .getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION")));
                                _writeText(
                                        response,
                                        out,
                                        "\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td align=\"center\">\r\n                                                ",
                                        _wl_block171Bytes);

                                // A handler's template is created here while drawing, if it is
                                // missing and the handler has a template reference. Step
                                // templates, by contrast, are created in the "stepDetails" branch;
                                // this check runs for each handler of an expanded step.
                                if (handler.getTemplateBean() == null && handler.getTemplateRef() != null) {
                                    handler.setTemplateBean(StepTemplateBean.createStepTemplate(handler.getTemplateRef(),
                                            pipelineTemplateBean.getComponentType(), pipelineTemplateBean.getComponentVersion(),
                                            pipelineTemplateBean.getContainerType(), I18NM));
                                }
                                // templateBean and propertySets, declared for the step above, now
                                // point to the handler's values. Nothing later in this step's
                                // iteration reads them, so the step's values are not needed again.
                                templateBean = handler.getTemplateBean();
                                propertySets = handler.getPropertySets();
                                // Handler property sets follow the same rules as the step's: a
                                // spacer before every set but the first, a header row, and one row
                                // per property that is not hidden.
                                for (int psi = 0; psi < propertySets.length; psi++) {
                                    PropertySetBean propertySet = propertySets[psi];
                                    if (psi > 0) {
                                        _writeText(
                                                response,
                                                out,
                                                "\r\n                                                   <table><tr><td height=\"15\"/></tr></table>\r\n                                                  ",
                                                _wl_block172Bytes);
                                    }

                                    // Handler property tables use padding 1 instead of 2 and give
                                    // the name column 35% instead of 25%.
                                    _writeText(
                                            response,
                                            out,
                                            "\r\n                                                <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                  <tr class=\"text_ex_small_333333_bold\">\r\n                                                    <td width=\"35%\"><i>",
                                            _wl_block173Bytes);
                                    out.print(String.valueOf(propertySet.getName()));
                                    _writeText(
                                            response,
                                            out,
                                            "</i></td>\r\n                                                    <td width=\"20%\">",
                                            _wl_block174Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
                                    _writeText(
                                            response,
                                            out,
                                            "</td>\r\n                                                    <td width=\"20%\">",
                                            _wl_block175Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
                                    _writeText(
                                            response,
                                            out,
                                            "</td>\r\n                                                    <td>",
                                            _wl_block176Bytes);
                                    out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
                                    _writeText(
                                            response,
                                            out,
                                            "</td>\r\n                                                  </tr>\r\n\r\n                                                  ",
                                            _wl_block177Bytes);

                                    for (int pi = 0; pi < propertySet.size(); pi++) {

                                        PropertyBean property = propertySet.getProperty(pi);
                                        PropertyDefinitionBean templateProperty = templateBean
                                                .getPropertyDefinition(property.getName());
                                        // The same hidden-definition filter as for step
                                        // properties.
                                        if (templateProperty == null || !templateProperty.isHidden()) {

                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n                                                  <tr>\r\n                                                          <td class=\"text_ex_small_black\">",
                                                    _wl_block178Bytes);
                                            // Same precedence as for steps: the required marker
                                            // attaches only to a definition's display name.
                                            out.print(String
                                                    .valueOf(templateProperty == null ? property.getName() : templateProperty.getDisplayName()
                                                            + (templateProperty.isRequired() ? " (<b>*</b>)"
                                                                    : " ")));
                                            _writeText(
                                                    response,
                                                    out,
                                                    "</td>\r\n                                                    <td class=\"text_ex_small_black\">",
                                                    _wl_block179Bytes);
                                            out.print(String.valueOf(property.getType()));
                                            _writeText(
                                                    response,
                                                    out,
                                                    "</td>\r\n                                                    <td class=\"text_ex_small_black\">",
                                                    _wl_block180Bytes);
                                            out.print(String.valueOf(templateProperty == null ? "" : templateProperty.getValue()));
                                            _writeText(
                                                    response,
                                                    out,
                                                    "</td>\r\n                                                    <td class=\"text_ex_small_black\">\r\n                                                    ",
                                                    _wl_block181Bytes);

                                            // The same fixed access flags as for step properties,
                                            // so a handler property that has a definition is shown
                                            // read-only.
                                            boolean canView = true;
                                            boolean canEdit = false;
                                            Map propertyToErrorMessage = new HashMap();

                                            _writeText(response, out, "\r\n                                                    ", _wl_block182Bytes);

                                            // Handler fields use the same "stepProperty" prefix as
                                            // step fields, so a handler property and a step
                                            // property with the same name produce the same form
                                            // field name.
                                            String inputName = "stepProperty"
                                                    + property.getName();
                                            _writeText(response, out, "\r\n                                                    ", _wl_block183Bytes);

                                            if (inputName == null) {
                                                inputName = "stepProperty"
                                                        + property
                                                                .getName();
                                            }
                                            String inputId = property.getName();

                                            PropertyDefinition.DisplayType display = null;
                                            String displayType = null;
                                            // Same display-type rule as for steps: "text" when the
                                            // definition has no display type, null when there is
                                            // no definition.
                                            if (templateProperty != null) {
                                                display = templateProperty
                                                        .getDisplayType();
                                                displayType = "text";
                                                if (display != null) {
                                                    displayType = display
                                                            .getName();
                                                }
                                            }

                                            // No definition: a plain text input with the raw
                                            // value, written with the handler copies of the
                                            // blocks.
                                            if (templateProperty == null) { // display
                                                // plain
                                                // INPUT
                                                // box

                                                _writeText(response, out, " \r\n  <INPUT type=\"text\" id=\"", _wl_block184Bytes);
                                                out.print(String
                                                        .valueOf(inputId));
                                                _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block185Bytes);
                                                out.print(String
                                                        .valueOf(inputName));
                                                _writeText(response, out, "\"\r\n          value=\"", _wl_block186Bytes);
                                                out.print(String
                                                        .valueOf(property
                                                                .getValue()));
                                                _writeText(response, out, "\">\r\n", _wl_block187Bytes);

                                            } else if (canView && canEdit) { // display
                                                // INPUT
                                                // box

                                                if (property.getType()
                                                        .equals("boolean")) {
                                                    // Boolean true/false radio pair, the same as for
                                                    // step properties.
                                                    _writeText(response, out, "\r\n  <INPUT type=\"radio\" id=\"", _wl_block188Bytes);
                                                    out.print(String
                                                            .valueOf(inputId));
                                                    _writeText(response, out, "\" name=\"", _wl_block189Bytes);
                                                    out.print(String
                                                            .valueOf(inputName));
                                                    _writeText(response, out, "\" value=\"true\"\r\n          ", _wl_block190Bytes);
                                                    if (property.getValue()
                                                            .equals("true")) {
                                                        _writeText(
                                                                response,
                                                                out,
                                                                " checked",
                                                                _wl_block191Bytes);
                                                    }
                                                    _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"", _wl_block192Bytes);
                                                    out.print(String
                                                            .valueOf(inputId));
                                                    _writeText(response, out, "\" name=\"", _wl_block193Bytes);
                                                    out.print(String
                                                            .valueOf(inputName));
                                                    _writeText(response, out, "\" value=\"false\"\r\n  ", _wl_block194Bytes);
                                                    if (property.getValue()
                                                            .equals("false")) {
                                                        _writeText(
                                                                response,
                                                                out,
                                                                " checked",
                                                                _wl_block195Bytes);
                                                    }
                                                    _writeText(response, out, ">false\r\n", _wl_block196Bytes);

                                                } else {
                                                    // The display-type tests run in the same order and
                                                    // fall through the same way as in the step version
                                                    // above.
                                                    String[] enumValues = templateProperty
                                                            .getDataType()
                                                            .getEnumeration();

                                                    if (displayType
                                                            .equals("password")) {

                                                        _writeText(response, out, "\r\n  <INPUT type=\"password\" id=\"", _wl_block197Bytes);
                                                        out.print(String
                                                                .valueOf(inputId));
                                                        _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block198Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\"\r\n          value=\"", _wl_block199Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\">\r\n", _wl_block200Bytes);

                                                    } else if (displayType
                                                            .equals("checkbox")
                                                            && enumValues.length > 0
                                                            && templateProperty
                                                                    .isMultivalued()) {

                                                        _writeText(response, out, "\r\n", _wl_block201Bytes);

                                                        // One checkbox per enumeration value, checked when
                                                        // the value appears in the array value.
                                                        List vals = Arrays
                                                                .asList(property
                                                                        .getArrayValue());
                                                        for (int e = 0; e < enumValues.length; e++) {

                                                            _writeText(response, out, "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"", _wl_block202Bytes);
                                                            out.print(String
                                                                    .valueOf(inputId));
                                                            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block203Bytes);
                                                            out.print(String
                                                                    .valueOf(property
                                                                            .getName()));
                                                            _writeText(response, out, "\"\r\n         value=\"", _wl_block204Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, "\"\r\n         ", _wl_block205Bytes);
                                                            if (vals.contains(enumValues[e])) {
                                                                _writeText(
                                                                        response,
                                                                        out,
                                                                        "checked",
                                                                        _wl_block206Bytes);
                                                            }
                                                            _writeText(response, out, ">\r\n         ", _wl_block207Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, " <br/>\r\n", _wl_block208Bytes);
                                                        }

                                                    } else if (displayType
                                                            .equals("radio")
                                                            && enumValues.length > 0
                                                            && !templateProperty
                                                                    .isMultivalued()) {

                                                        // One radio button per enumeration value, for a
                                                        // single-valued property.
                                                        for (int e = 0; e < enumValues.length; e++) {

                                                            _writeText(response, out, "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"", _wl_block209Bytes);
                                                            out.print(String
                                                                    .valueOf(inputId));
                                                            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block210Bytes);
                                                            out.print(String
                                                                    .valueOf(property
                                                                            .getName()));
                                                            _writeText(response, out, "\"\r\n         value=\"", _wl_block211Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, "\"\r\n         ", _wl_block212Bytes);
                                                            if (property
                                                                    .getValue()
                                                                    .equals(enumValues[e])) {
                                                                _writeText(
                                                                        response,
                                                                        out,
                                                                        "checked",
                                                                        _wl_block213Bytes);
                                                            }
                                                            _writeText(response, out, ">\r\n         ", _wl_block214Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, " <br/>\r\n", _wl_block215Bytes);
                                                        }

                                                    } else if (displayType
                                                            .equals("dropdown")
                                                            && enumValues.length > 0) {

                                                        List vals = Arrays
                                                                .asList(property
                                                                        .getArrayValue());
                                                        // Dropdown size is the enumeration count when
                                                        // multivalued and 1 otherwise, overridden by the
                                                        // display's size attribute.
                                                        String ddSize = templateProperty
                                                                .isMultivalued() ? Integer
                                                                .toString(enumValues.length)
                                                                : "1";
                                                        String sizeAttr = display
                                                                .getAttributeValue("size");
                                                        if (sizeAttr != null) {
                                                            ddSize = sizeAttr;
                                                        }

                                                        _writeText(response, out, "\r\n  <SELECT class=\"input_text\" ", _wl_block216Bytes);
                                                        if (templateProperty
                                                                .isMultivalued()) {
                                                            _writeText(
                                                                    response,
                                                                    out,
                                                                    "multiple",
                                                                    _wl_block217Bytes);
                                                        }
                                                        _writeText(response, out, "\r\n          size=", _wl_block218Bytes);
                                                        out.print(String
                                                                .valueOf(ddSize));
                                                        _writeText(response, out, " name=\"", _wl_block219Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\">\r\n    ", _wl_block220Bytes);

                                                        for (int e = 0; e < enumValues.length; e++) {

                                                            _writeText(response, out, "\r\n      <OPTION value=\"", _wl_block221Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, "\" ", _wl_block222Bytes);
                                                            if (vals.contains(enumValues[e])) {
                                                                _writeText(
                                                                        response,
                                                                        out,
                                                                        "selected",
                                                                        _wl_block223Bytes);
                                                            }
                                                            _writeText(response, out, ">\r\n          ", _wl_block224Bytes);
                                                            out.print(String
                                                                    .valueOf(enumValues[e]));
                                                            _writeText(response, out, "\r\n    ", _wl_block225Bytes);
                                                        }
                                                        _writeText(
                                                                response,
                                                                out,
                                                                "\r\n  </SELECT>\r\n",
                                                                _wl_block226Bytes);
                                                    } else if (displayType
                                                            .equals("textarea")) {

                                                        // Text area rows default to 3 when the display has
                                                        // no rows attribute.
                                                        String rows = display
                                                                .getAttributeValue("rows");
                                                        if (rows == null)
                                                            rows = "3";
                                                        _writeText(
                                                                response,
                                                                out,
                                                                "\r\n  <TEXTAREA class=\"input_text\" rows=\"",
                                                                _wl_block227Bytes);
                                                        out.print(String
                                                                .valueOf(rows));
                                                        _writeText(response, out, "\" cols=\"35\"\r\n          name=\"", _wl_block228Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\">", _wl_block229Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "</TEXTAREA>\r\n", _wl_block230Bytes);
                                                    } else if (displayType
                                                            .equals("immutable")) {

                                                        // immutable: the visible value plus a hidden input
                                                        // carrying it.
                                                        _writeText(response, out, "\r\n  ", _wl_block231Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"", _wl_block232Bytes);
                                                        out.print(String
                                                                .valueOf(inputId));
                                                        _writeText(response, out, "\"\r\n          name=\"", _wl_block233Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\"\r\n          value=\"", _wl_block234Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\">\r\n", _wl_block235Bytes);

                                                    } else if (displayType
                                                            .equals("immutablePassword")) {
                                                        // immutablePassword: asterisks plus a hidden input
                                                        // carrying the value.
                                                        _writeText(response, out, "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"", _wl_block236Bytes);
                                                        out.print(String
                                                                .valueOf(inputId));
                                                        _writeText(response, out, "\"\r\n          name=\"", _wl_block237Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\"\r\n          value=\"", _wl_block238Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\">\r\n", _wl_block239Bytes);

                                                    } else if (displayType
                                                            .equals("hidden")) {
                                                        // do nothing

                                                    } else {
                                                        // Fallback text input for any other display type.
                                                        _writeText(response, out, "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"", _wl_block240Bytes);
                                                        out.print(String
                                                                .valueOf(inputId));
                                                        _writeText(response, out, "\"\r\n          name=\"", _wl_block241Bytes);
                                                        out.print(String
                                                                .valueOf(inputName));
                                                        _writeText(response, out, "\"\r\n          value=\"", _wl_block242Bytes);
                                                        out.print(String
                                                                .valueOf(property
                                                                        .getValue()));
                                                        _writeText(response, out, "\">\r\n", _wl_block243Bytes);
                                                    }
                                                }
                                            } else if (canView && !canEdit) { // display
                                                // immutable
                                                if (displayType
                                                        .equals("password")
                                                        || displayType
                                                                .equals("immutablePassword")
                                                        || displayType
                                                                .equals("hidden")) {
                                                    // Read-only masking for password, immutablePassword
                                                    // and hidden display types; other types show the
                                                    // value.
                                                    _writeText(response, out, "\r\n  *******\r\n", _wl_block246Bytes);
                                                } else {
                                                    _writeText(response, out, "\r\n  ", _wl_block244Bytes);
                                                    out.print(String
                                                            .valueOf(property
                                                                    .getValue()));
                                                    _writeText(response, out, "\r\n", _wl_block245Bytes);
                                                }

                                            }
                                            // Error lookup in the map created for this property.
                                            String error = (String) propertyToErrorMessage.get(property.getName());
                                            if (error != null) {
                                                _writeText(response, out, "\r\n  <SPAN style=\"color: Red\">\r\n    ", _wl_block247Bytes);
                                                out.print(String.valueOf(error));
                                                _writeText(response, out, "\r\n  </SPAN>\r\n", _wl_block248Bytes);
                                            }
                                            _writeText(response, out, "\r\n", _wl_block249Bytes);

                                            _writeText(
                                                    response,
                                                    out,
                                                    "\r\n                                                    </td>\r\n                                                  </tr>\r\n                                                ",
                                                    _wl_block250Bytes);
                                        }
                                    }
                                    // Separator row inside the handler table, written after every
                                    // set but the last.
                                    if (psi < propertySets.length - 1) {
                                        _writeText(
                                                response,
                                                out,
                                                "\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 ",
                                                _wl_block251Bytes);
                                    }
                                    _writeText(
                                            response,
                                            out,
                                            "\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 ",
                                            _wl_block252Bytes);
                                }
                                // Closes the handler box.
                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                      ",
                                        _wl_block253Bytes);
                            } else {
                                // No handler for this code: only the anchor and a box with the
                                // fault-code label and the code.
                                _writeText(response, out, "\r\n<a name=\"S_", _wl_block254Bytes);
                                out.print(String.valueOf(si));
                                _writeText(response, out, "_F_", _wl_block255Bytes);
                                out.print(String.valueOf(faultCode));
                                _writeText(
                                        response,
                                        out,
                                        "\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                                        _wl_block256Bytes);
                                out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                                _writeText(
                                        response,
                                        out,
                                        "</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                                        _wl_block257Bytes);
                                out.print(String.valueOf(faultCode));
                                _writeText(
                                        response,
                                        out,
                                        "\r\n                                                  </td>\r\n                                                 </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                        </table>\r\n                                        <br/>\r\n                                    ",
                                        _wl_block258Bytes);
                            }
                        }
                        // Closes the faults box once every code has been drawn.
                        _writeText(
                                response,
                                out,
                                "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </td>\r\n                                  </tr>\r\n                                </table>\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          ",
                                _wl_block259Bytes);
                    }
                    // Arrow after each expanded step, whether or not the step has faults.
                    _writeText(
                            response,
                            out,
                            "\r\n                          <!-- Arrow before next step -->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td>&#x00A0;</td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for fault handler-->\r\n                          ",
                            _wl_block260Bytes);
                }
            }
            // After the loop: the end-pipeline box.
            _writeText(
                    response,
                    out,
                    "\r\n                        <!--end of for each step -->\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\" align=\"left\">",
                    _wl_block261Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_END_PIPELINE")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End table for pipeline steps-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n           <!--End table for pipeline-->\r\n           <br/>\r\n            <!--Begin table for Replace Pipeline and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <form action=\"ListPipelineTemplates.jsp?jspAction=show&amp;type=",
                    _wl_block262Bytes);
            // The OK form posts type, pipeline type, container type and version back to the list
            // page. type, containerType and compVersion are URL-encoded with UTF-8, and the
            // pipeline type is printed as it is; a null local is written as "null".
            out.print(URLEncoder.encode(String.valueOf(type), "UTF-8"));
            _writeText(response, out, "&amp;pipelineType=", _wl_block263Bytes);
            out.print(String.valueOf(pipelineTemplateBean.getType()));
            _writeText(response, out, "&containerType=", _wl_block264Bytes);
            out.print(URLEncoder.encode(String.valueOf(containerType), "UTF-8"));
            _writeText(response, out, "&compVersion=", _wl_block265Bytes);
            out.print(URLEncoder.encode(String.valueOf(compVersion), "UTF-8"));
            _writeText(
                    response,
                    out,
                    "\" method=\"POST\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"",
                    _wl_block266Bytes);
            // Submit button label from BTN_OK.
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                </td>\r\n              </tr>\r\n              </form>\r\n            </table>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</html>\r\n",
                    _wl_block267Bytes);
        } catch (Throwable __ee) {
            // Pops nested body writers until out is the page context's own writer again, so the
            // error output goes to that writer. handlePageException then handles the Throwable,
            // which needs the runtime's PageContextImpl.
            while (out != null && out != _originalOut)
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }

    // Byte forms of the text blocks that _jspService writes with their text inline.
    private static final byte[] _wl_block106Bytes = _getBytes(_wl_block106);
    /**
     * Blocks 107 to 112 make up each checkbox in the step's checkbox loop.
     */
    private static final byte[] _wl_block107Bytes = _getBytes("\"\r\n         name=\"stepProperty");
    private static final byte[] _wl_block108Bytes = _getBytes("\"\r\n         value=\"");
    private static final byte[] _wl_block109Bytes = _getBytes("\"\r\n         ");
    private static final byte[] _wl_block110Bytes = _getBytes("checked");
    private static final byte[] _wl_block111Bytes = _getBytes(">\r\n         ");
    private static final byte[] _wl_block112Bytes = _getBytes(" <br/>\r\n");
    /**
     * Blocks 113 to 119 make up each radio button in the step's enumeration radio loop.
     */
    private static final byte[] _wl_block113Bytes = _getBytes("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
    private static final byte[] _wl_block114Bytes = _getBytes("\"\r\n         name=\"stepProperty");
    private static final byte[] _wl_block115Bytes = _getBytes("\"\r\n         value=\"");
    private static final byte[] _wl_block116Bytes = _getBytes("\"\r\n         ");
    private static final byte[] _wl_block117Bytes = _getBytes("checked");
    private static final byte[] _wl_block118Bytes = _getBytes(">\r\n         ");
    private static final byte[] _wl_block119Bytes = _getBytes(" <br/>\r\n");
    /**
     * Blocks 120 to 130 build the step's select list; 122 comes just before the unquoted size
     * value.
     */
    private static final byte[] _wl_block120Bytes = _getBytes("\r\n  <SELECT class=\"input_text\" ");
    private static final byte[] _wl_block121Bytes = _getBytes("multiple");
    private static final byte[] _wl_block122Bytes = _getBytes("\r\n          size=");
    private static final byte[] _wl_block123Bytes = _getBytes(" name=\"");
    private static final byte[] _wl_block124Bytes = _getBytes("\">\r\n    ");
    private static final byte[] _wl_block125Bytes = _getBytes("\r\n      <OPTION value=\"");
    private static final byte[] _wl_block126Bytes = _getBytes("\" ");
    private static final byte[] _wl_block127Bytes = _getBytes("selected");
    private static final byte[] _wl_block128Bytes = _getBytes(">\r\n          ");
    private static final byte[] _wl_block129Bytes = _getBytes("\r\n    ");
    private static final byte[] _wl_block130Bytes = _getBytes("\r\n  </SELECT>\r\n");
    /**
     * Blocks 131 to 134 build the step's text area.
     */
    private static final byte[] _wl_block131Bytes = _getBytes("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
    private static final byte[] _wl_block132Bytes = _getBytes("\" cols=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block133Bytes = _getBytes("\">");
    private static final byte[] _wl_block134Bytes = _getBytes("</TEXTAREA>\r\n");
    /**
     * Blocks 135 to 139 write an immutable value followed by its hidden input.
     */
    private static final byte[] _wl_block135Bytes = _getBytes("\r\n  ");
    private static final byte[] _wl_block136Bytes = _getBytes("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
    private static final byte[] _wl_block137Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block138Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block139Bytes = _getBytes("\">\r\n");
    /**
     * Blocks 140 to 143 write the asterisks and the hidden input for immutablePassword.
     */
    private static final byte[] _wl_block140Bytes = _getBytes("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
    private static final byte[] _wl_block141Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block142Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block143Bytes = _getBytes("\">\r\n");
    /**
     * Blocks 144 to 147 write the fallback text input.
     */
    private static final byte[] _wl_block144Bytes = _getBytes("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
    private static final byte[] _wl_block145Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block146Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block147Bytes = _getBytes("\">\r\n");
    /**
     * Blocks 148 and 149 wrap a read-only value; block 150 is its masked form.
     */
    private static final byte[] _wl_block148Bytes = _getBytes("\r\n  ");
    private static final byte[] _wl_block149Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block150Bytes = _getBytes("\r\n  *******\r\n");
    /**
     * Blocks 151 and 152 wrap an error message in a red span; 153 and 154 close the value cell and
     * the row.
     */
    private static final byte[] _wl_block151Bytes = _getBytes("\r\n  <SPAN style=\"color: Red\">\r\n    ");
    private static final byte[] _wl_block152Bytes = _getBytes("\r\n  </SPAN>\r\n");
    private static final byte[] _wl_block153Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block154Bytes = _getBytes("\r\n                                      </td>\r\n                                    </tr>\r\n                                  ");
    /**
     * Separator row between property sets, then the closing of a set's table.
     */
    private static final byte[] _wl_block155Bytes = _getBytes("\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ");
    private static final byte[] _wl_block156Bytes = _getBytes("\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ");
    /**
     * Closes the main step table; blocks 158 and 159 draw the arrows and the faults header.
     */
    private static final byte[] _wl_block157Bytes = _getBytes("\r\n                              </td>\r\n                            </tr>\r\n                          </table>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ");
    private static final byte[] _wl_block158Bytes = _getBytes("\r\n                          <!--Arrows between step and fault handler-->\r\n                          <table width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <tr>\r\n                              <td width=\"50%\" align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                            </tr>\r\n                          </table>\r\n                          <table width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <tr>\r\n                              <td align=\"center\" width=\"50%\"><img src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></td>\r\n                              <td align=\"center\">\r\n                                <table width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <tr>\r\n                                    <td class=\"step_header_red\">\r\n                                      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <tr>\r\n                                          <td class=\"step_header_red\">");
    private static final byte[] _wl_block159Bytes = _getBytes("</td>\r\n                                        </tr>\r\n                                      </table>\r\n                                    </td>\r\n                                  </tr>\r\n                                  <tr>\r\n                                    <td align=\"center\">\r\n                                      <br/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ");
    /**
     * Blocks 160 and 161 build the handler anchor, and 162 to 171 the handler box and its
     * documentation link.
     */
    private static final byte[] _wl_block160Bytes = _getBytes("\r\n<a name=\"S_");
    private static final byte[] _wl_block161Bytes = _getBytes("_F_");
    private static final byte[] _wl_block162Bytes = _getBytes("\"></a>\r\n                                        <table width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <tr>\r\n                                            <td class=\"step_header_red_small\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>");
    private static final byte[] _wl_block163Bytes = _getBytes("</p>\r\n                                                  </td>\r\n                                                  <td nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ");
    private static final byte[] _wl_block164Bytes = _getBytes("\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td class=\"step_header_red\">\r\n                                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <tr>\r\n                                                  <td class=\"step_header_red_small\" width=\"110\">\r\n                                                    ");
    private static final byte[] _wl_block165Bytes = _getBytes(" ");
    private static final byte[] _wl_block166Bytes = _getBytes("\r\n                                                  </td>\r\n                                                  <td>\r\n                                                    <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
    private static final byte[] _wl_block167Bytes = _getBytes("&amp;agentType=");
    private static final byte[] _wl_block168Bytes = _getBytes("&amp;agentVersion=");
    private static final byte[] _wl_block169Bytes = _getBytes("&amp;containerType=");
    private static final byte[] _wl_block170Bytes = _getBytes("',MSG_PIPELINESTEPDESCRIPTION,'scrollbars=yes,width=400,height=500')\">\r\n                                                        <img src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"");
    private static final byte[] _wl_block171Bytes = _getBytes("\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </a>\r\n                                                  </td>\r\n                                                </tr>\r\n                                              </table>\r\n                                            </td>\r\n                                          </tr>\r\n                                          <tr>\r\n                                            <td align=\"center\">\r\n                                                ");
    /**
     * Blocks 172 to 183 build the handler property tables, parallel to blocks 76 to 87 for steps.
     */
    private static final byte[] _wl_block172Bytes = _getBytes("\r\n                                                   <table><tr><td height=\"15\"/></tr></table>\r\n                                                  ");
    private static final byte[] _wl_block173Bytes = _getBytes("\r\n                                                <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                  <tr class=\"text_ex_small_333333_bold\">\r\n                                                    <td width=\"35%\"><i>");
    private static final byte[] _wl_block174Bytes = _getBytes("</i></td>\r\n                                                    <td width=\"20%\">");
    private static final byte[] _wl_block175Bytes = _getBytes("</td>\r\n                                                    <td width=\"20%\">");
    private static final byte[] _wl_block176Bytes = _getBytes("</td>\r\n                                                    <td>");
    private static final byte[] _wl_block177Bytes = _getBytes("</td>\r\n                                                  </tr>\r\n\r\n                                                  ");
    private static final byte[] _wl_block178Bytes = _getBytes("\r\n                                                  <tr>\r\n                                                          <td class=\"text_ex_small_black\">");
    private static final byte[] _wl_block179Bytes = _getBytes("</td>\r\n                                                    <td class=\"text_ex_small_black\">");
    private static final byte[] _wl_block180Bytes = _getBytes("</td>\r\n                                                    <td class=\"text_ex_small_black\">");
    private static final byte[] _wl_block181Bytes = _getBytes("</td>\r\n                                                    <td class=\"text_ex_small_black\">\r\n                                                    ");
    private static final byte[] _wl_block182Bytes = _getBytes("\r\n                                                    ");
    private static final byte[] _wl_block183Bytes = _getBytes("\r\n                                                    ");
}
