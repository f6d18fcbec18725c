/*
 * Renders the confirmation page shown before an alert rule is deleted. It checks the session, then
 * writes an HTML page that names the rule and offers two forms posting to ListExpHandlers.jsp: one
 * carries the rule and its action, the other carries nothing. _jspService drives the whole page,
 * writing fixed markup blocks through _writeText, which sends each block's UTF-8 bytes (prepared
 * at class load) unless the response encoding has changed. Localized text comes from the request's
 * Localizer, and rewriteURL and getMsgCatalogURL pick the most specific locale variant of a
 * stylesheet or script that exists in the servlet context.
 */
package com.taldador.coresv._bizcockpit._exceptions;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Implements StaleIndicator so the container can call _isStale to learn whether the page source or
 * either of its two included files is reported stale.
 */
public final class __ConfirmExpAction extends JspBase implements StaleIndicator
{
	//	 DateTime with style
	String format_DateTime (java.util.Date date, int dateStyle, Localizer I18NM)
	{
		// The locale comes from the Localizer rather than the JVM default, so the same Date is
		// formatted according to the requesting user's locale.
		oracle.i18n.text.OraDateFormat dateFormat 
		= oracle.i18n.text.OraSimpleDateFormat.
		getDateTimeInstance(dateStyle,(I18NM.getLocale()));
		return dateFormat.format(date);

	}


	//		<!--Begin parameterized/ Nested message Formatting using MessageFormat.format	-->
	public String format(String globalizedMsg, Object[] arguments )
	{
		// modified for avoiding the message format to interpret single quote as escape character
		globalizedMsg=globalizedMsg.replaceAll("\'","&apos;");

		// MessageFormat treats a single quote as the start of quoted text, so "Rule '{0}'" would
		// print {0} literally. Quotes are masked as &apos; here and turned back into quotes after
		// formatting.
		String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg,arguments);

		// This also turns any &apos; that came in through the arguments into a quote. escapeHtml
		// emits &#39; rather than &apos; so that its escaping survives this step.
		globalizedCompoundMessage= globalizedCompoundMessage.replaceAll("&apos;", "\'");
		return globalizedCompoundMessage;
	}
	//		<!--End parameterized Message Formatting using MessageFormat.format	-->


	//		<!--Begin Resource URL rewriting for  i18n	-->
	String rewriteURL (String url, HttpServletRequest request, ServletContext ctxt)
	{ try
	{
		// Tries three locale-specific folders beside the file, most specific first, and returns
		// the first one the servlet context can resolve. For "/styles/ccore_am.css" and locale
		// fr_CA it tries "/styles/fr_CA/ccore_am.css", then "/styles/fr_CA/ccore_am.css" again,
		// then "/styles/fr/ccore_am.css".
		java.util.Locale locale = request.getLocale();
		java.io.File file = new java.io.File(url);
		String name = file.getName();
		// getParentFile returns null for a bare name with no folder; the resulting
		// NullPointerException is caught below and the url is returned unchanged.
		String path = file.getParentFile().getPath();
		// java.io.File rebuilds the path with the platform separator, so backslashes are turned
		// back into slashes to keep a URL-style resource path.
		String fullLocalePath = new String (path + "/" + locale.toString() + "/" + name).replace('\\','/');
		// ServletContext.getResource returns null when nothing exists at that path, which moves
		// the search on to the next, less specific candidate.
		if (ctxt.getResource(fullLocalePath) != null)
		return fullLocalePath;
		// For a locale without a variant this equals locale.toString(); it differs only when a
		// variant is present, e.g. es_ES_Traditional first tries that full name and here tries
		// es_ES.
		String languageCountryPath = new String (path + "/" + locale.getLanguage() +
		"_" + locale.getCountry() + "/" + name).replace('\\','/');
		if (ctxt.getResource(languageCountryPath) != null)
		return languageCountryPath;
		String languagePath = new String (path + "/" + locale.getLanguage()
		+ "/" + name).replace('\\','/');
		if (ctxt.getResource(languagePath) != null)
		return languagePath;
		// No localized copy was found, so the default resource is linked.
		return url;
	}
	catch (java.lang.Exception ex)
	{
		// Any failure, such as a missing parent folder or a path that getResource rejects, falls
		// back to the unmodified url so the page still links to the default resource.
		return url;
	}
	}

	//<!-- messageCatalog.js Begin-->
	String getMsgCatalogURL ( String url, HttpServletRequest request, ServletContext ctxt)
	{ try
	{
		// Same search order as rewriteURL, but the locale goes into the file name rather than a
		// folder: for "/js/messageCatalog.js" and de_DE it tries "/js/messageCatalog_de_DE.js",
		// then "/js/messageCatalog_de_DE.js", then "/js/messageCatalog_de.js".
		java.util.Locale locale = request.getLocale();
		java.io.File file = new java.io.File(url);
		String name = file.getName();
		String path = file.getParentFile().getPath();
		// A name without a dot gives lastIndexOf of -1, so substring(0, -1) throws and the catch
		// below returns the url unchanged.
		String nameWithoutExtension=name.substring(0,name.lastIndexOf('.'));
		String extension=name.substring((name.lastIndexOf('.'))+1,name.length());
		String fullLocalePath = new String (path + "/" + nameWithoutExtension+"_" + locale.toString() + "." +
		extension).replace('\\','/');
		if (ctxt.getResource(fullLocalePath) != null)
		return fullLocalePath;
		String languageCountryPath = new String (path + "/" + nameWithoutExtension+"_" + locale.getLanguage() + "_" +
		locale.getCountry() + "." + extension).replace('\\','/');
		if (ctxt.getResource(languageCountryPath) != null)
		return languageCountryPath;
		String languagePath = new String (path + "/" + nameWithoutExtension+"_" + locale.getLanguage() + "." +
		extension).replace('\\','/');
		if (ctxt.getResource(languagePath) != null)
		return languagePath;
		return url;
	}
	catch (java.lang.Exception ex)
	{
		return url;
	}
	}
	//	<!--End Resource URL rewriting for  i18n	-->

	//	<!--Begin Message retrieval	-->
	final String createGlobalizedMessage( String message, Localizer localizer )
	{
		// Uses the general "MSG_" key prefix.
		return createGlobalizedMessage(message, "MSG_", localizer);
	}
	final String createGlobalizedMessage( String message, String prefix, Localizer localizer )
	{
		try
		{
		 	// Builds the catalog key from the text: spaces become underscores and letters are
		 	// upper-cased, so "alert rules" with prefix "MSG_" looks up "MSG_ALERT_RULES".
		 	String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
				return localizer.getMessage(key);
		}
		catch (Exception e)
		{
			// If the lookup throws, or message is null, the caller gets the raw text back instead
			// of a localized one.
			return message;
		}
	}


	/**
	 * Splits a trailing run of digits off a step name so the text part can be localized and the
	 * number kept as is: "Step12" gives {"Step", "12"}, while "Review" gives null because its last
	 * character is not a digit.
	 */
	final String[] splitStepName( String name )
	{
		int index = name.length() - 1;
		if (!Character.isDigit(name.charAt(index))) return null;
		// Walks back over the trailing digits, leaving index on the last non-digit character,
		// which marks the end of the text part.
		while(Character.isDigit(name.charAt(index)) && index >= 0) 
		  --index;
		String[] split = new String[2];
		split[0] = name.substring(0, index + 1);
		split[1] = name.substring(index + 1);
		return split;
	}

	final String getGlobalizedStepName(String message, Localizer localizer)
	{
		try
		{
			String[] split = splitStepName(message);
		if (split != null)
		{
			// For "Wait Step 3" the text part "Wait Step " becomes key "MSG_STEP_NAME_WAIT_STEP_",
			// and the localized result has "3" appended.
			return (new StringBuffer()).append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
		} else
		{
			// Names without a trailing number are looked up whole under the step-name prefix.
			return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		}
		}
		catch (Exception e)
		{
			// Any failure, including a null or empty name reaching splitStepName, returns the step
			// name unlocalized.
			return message;
		}
	}
	//	<!--End MessageRetrieval	-->

  // Escapes request values before they are written into the page
  private static String escapeHtml(String s) {
    // A missing request parameter stays null here, and the caller decides how to render it.
    if (s == null) {
      return null;
    }
    // Sized to the input length as a starting capacity; each escaped character grows the output
    // beyond that.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public boolean _isStale() {
    // The servlet context is cast to StaleChecker, so this only works in a container whose context
    // implements that interface.
    StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
    File f = null;
    long lastModWhenBuilt = 0;
    // Checks the page and both of its included files; the first one reported stale ends the check
    // with true.
    if (sci.isResourceStale("/bizcockpit/exceptions/ConfirmExpAction.jsp", 1181761691122L, "8.1.3.0", "GMT-08:00")) {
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
   * Performs the same three checks as _isStale, but with a checker supplied by the caller, so it
   * needs no servlet instance.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    File f = null;
    long lastModWhenBuilt = 0;
    if (sci.isResourceStale("/bizcockpit/exceptions/ConfirmExpAction.jsp", 1181761691122L, "8.1.3.0", "GMT-08:00")) {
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

  private static void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes)
    throws IOException
  {
    // The pre-encoded bytes are only valid when every block encoded successfully at class load and
    // the response still uses UTF-8. Otherwise the text goes through the writer, which encodes it
    // itself. The byte path also requires out to be a ByteWriter.
    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
      ((ByteWriter)out).write(blockBytes, block);
    } else {
      out.print(block);
    }
  }

  private static boolean _hasEncodingChanged(ServletResponse rsp) {
    String encoding = rsp.getCharacterEncoding();
    // The comparison is case-sensitive, so a response encoding reported as "utf-8" counts as
    // changed and sends output through out.print.
    return !(_WL_ORIGINAL_ENCODING.equals(encoding));
  }

  /**
   * Declared before every byte-array field so that its initializer runs first. If it were moved
   * below them, a failure recorded by _getBytes would be reset to true, and _writeText would try
   * to write a null byte array.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;

  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

  private static final String _wl_block0 ="\r\n<HTML>\r\n<HEAD>\r\n<!--  modified : Dana Ferrow for i18n changes 6/10/2005-->\r\n\r\n";

  private static byte[] _getBytes(String s) {
      try {
          return s.getBytes(_WL_ORIGINAL_ENCODING);
      } catch (UnsupportedEncodingException u) {
          // Clearing the flag switches every later _writeText call to the character path, so the
          // null returned here is never written.
          _WL_ENCODED_BYTES_OK = false;
          return null;
      }
  }

  /**
   * Each block's bytes are encoded once during class initialization and reused on every request.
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

  /**
   * The block ends inside the href attribute; _jspService prints the stylesheet URL next, and
   * block 10 closes the link.
   */
  private static final String _wl_block9 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";

  private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);

  private static final String _wl_block10 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";

  private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);

  private static final String _wl_block11 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";

  private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);

  private static final String _wl_block12 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";

  private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

  private static final String _wl_block13 ="\r\n\r\n";

  private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

  private static final String _wl_block14 ="\r\n\r\n";

  private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

  private static final String _wl_block15 ="\r\n\r\n";

  private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

  private static final String _wl_block16 ="\r\n";

  private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

  private static final String _wl_block17 ="\r\n";

  private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);

  private static final String _wl_block18 ="\r\n";

  private static final byte[] _wl_block18Bytes = _getBytes(_wl_block18);

  private static final String _wl_block19 ="\r\n";

  private static final byte[] _wl_block19Bytes = _getBytes(_wl_block19);

  private static final String _wl_block20 ="\r\n";

  private static final byte[] _wl_block20Bytes = _getBytes(_wl_block20);

  private static final String _wl_block21 ="\r\n";

  private static final byte[] _wl_block21Bytes = _getBytes(_wl_block21);

  private static final String _wl_block22 ="\r\n";

  private static final byte[] _wl_block22Bytes = _getBytes(_wl_block22);

  private static final String _wl_block23 ="\r\n";

  private static final byte[] _wl_block23Bytes = _getBytes(_wl_block23);

  private static final String _wl_block24 ="\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";

  private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);

  private static final String _wl_block25 ="\r\n\r\n<title>\r\n";

  private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);

  /**
   * Ends inside the page-title cell, where _jspService prints the localized headline.
   */
  private static final String _wl_block26 ="\r\n</title>\r\n</head>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";

  private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);

  private static final String _wl_block27 ="</td>\r\n              </tr>\r\n            </table>\r\n<!--End Table for Content Headline (Page Title)-->\r\n<br>\r\n\r\n            <table height=\"50\" cellpadding=\"1\" cellspacing=\"0\" border=\"0\" width=\"725\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ";

  private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);

  private static final String _wl_block28 ="\"\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";

  private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);

  /**
   * Ends inside the value attribute of the hidden ruleAction field; the value printed after it has
   * to be HTML-escaped so that a quote in it cannot end the attribute.
   */
  private static final String _wl_block29 ="\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <br/>\r\n            <table height=\"30\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n             <tr>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"ListExpHandlers.jsp\">\r\n                 <input name=\"ruleAction\" type=\"hidden\" value=\"";

  private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);

  private static final String _wl_block30 ="\"/>\r\n                 <input name=\"rule\" type=\"hidden\" value=\"";

  private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);

  private static final String _wl_block31 ="\"/>\r\n                 <input value=\"";

  private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);

  /**
   * Closes the first form and opens a second form that posts to the same page with no hidden
   * fields, so it returns without a rule or action.
   */
  private static final String _wl_block32 ="\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n              <td valign=\"bottom\">\r\n               <form method=\"POST\" action=\"ListExpHandlers.jsp\">\r\n                 <input value=\"";

  private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);

  private static final String _wl_block33 ="\" class=\"input_button\" type=\"submit\" />\r\n               </form>\r\n              </td>\r\n             </tr>\r\n            </table>\r\n\r\n            <BR>\r\n          </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n";

  private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException
  {
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    javax.servlet.jsp.tagext.Tag _activeTag = null;
    Object page = this;  
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // Requests a page context with a session, an 8192-byte output buffer and automatic flushing.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");


	
		  	JspWriter out = pageContext.getOut();
		  	// The original writer is kept so that the catch block can pop any nested body writers
		  	// back down to it before handling the error.
		  	JspWriter _originalOut = out;;
		  	// Creates a session when none exists, so the session attribute reads and writes below
		  	// always have a session to work on.
		  	HttpSession session = request.getSession(true);
	
    try {
      
      // set the content type (and charset)
      response.setContentType("text/html; charset=UTF-8");

      _writeText(response, out, _wl_block0, _wl_block0Bytes);
      _writeText(response, out, _wl_block1, _wl_block1Bytes);
      _writeText(response, out, _wl_block2, _wl_block2Bytes);
      _writeText(response, out, _wl_block3, _wl_block3Bytes);
      _writeText(response, out, _wl_block4, _wl_block4Bytes);
      _writeText(response, out, _wl_block5, _wl_block5Bytes);
      _writeText(response, out, _wl_block6, _wl_block6Bytes);
      _writeText(response, out, _wl_block7, _wl_block7Bytes);
      _writeText(response, out, _wl_block8, _wl_block8Bytes);

  // Created per request from the request's locale and used for every message printed below.
  Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      
			_writeText(response, out, _wl_block9, _wl_block9Bytes);
       // Prefixes the context path, e.g. "/app" plus "/styles/fr/ccore_am.css" gives
       // "/app/styles/fr/ccore_am.css".
       out.print( String.valueOf( request.getContextPath() ) + String.valueOf( rewriteURL("/styles/ccore_am.css", request, application) ));
			_writeText(response, out, _wl_block10, _wl_block10Bytes);
       out.print( String.valueOf( request.getContextPath() ) + String.valueOf( getMsgCatalogURL("/js/messageCatalog.js", request, application) ));
			_writeText(response, out, _wl_block11, _wl_block11Bytes);
       out.print( String.valueOf( request.getContextPath() ) + String.valueOf( "/js/I18NFunctions.js" ));
			_writeText(response, out, _wl_block12, _wl_block12Bytes);
			_writeText(response, out, _wl_block13, _wl_block13Bytes);
			  // Must run before the first getParameter call further down, because the servlet API
			  // ignores a request encoding set after parameters have been read, and non-ASCII rule
			  // names would then decode wrongly.
			  request.setCharacterEncoding("UTF-8");
			_writeText(response, out, _wl_block14, _wl_block14Bytes);
			_writeText(response, out, _wl_block15, _wl_block15Bytes);
      _writeText(response, out, _wl_block16, _wl_block16Bytes);
      _writeText(response, out, _wl_block17, _wl_block17Bytes);
      _writeText(response, out, _wl_block18, _wl_block18Bytes);
      _writeText(response, out, _wl_block19, _wl_block19Bytes);
      _writeText(response, out, _wl_block20, _wl_block20Bytes);
      _writeText(response, out, _wl_block21, _wl_block21Bytes);
      SessionUser sessionUser = null;

	// Reads the user without locking first, and locks only when the user is missing.
	sessionUser = (SessionUser) (session.getAttribute("sessionUser"));
	if(sessionUser == null)
	{
		// The second check inside the session lock stops two concurrent requests in the same
		// session from each creating a SessionUser and one replacing the other.
		synchronized(session)
		{
			sessionUser = (SessionUser) (session.getAttribute("sessionUser"));
			if(sessionUser == null)
			{
				sessionUser = new SessionUser();
				session.setAttribute("sessionUser", sessionUser);
			}
		}
	}
      _writeText(response, out, _wl_block22, _wl_block22Bytes);
				
  	ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger ("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
	// Both settings come from server configuration; a timeout value that is not a number makes
	// parseInt throw, and the catch at the end passes that on to handlePageException.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.
				getInstance().getConfig().getElementValue ("/jsso/enable").
				equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute ("token");
	int timeoutMin = Integer.parseInt (
		com.taldador.ccore.util.config.ServerConfig.
			getInstance().getConfig().getElementValue ("/session/timeout"));

	// With SSO enabled, a request without a principal in role owsm_admin is rejected before any
	// session logic runs.
	if (useSSO && (request.getUserPrincipal() == null
		|| !request.isUserInRole ("owsm_admin")))
	{
  		iLOGGER.log(Level.INFO,"User not in role");
          throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
	else if (sUser != null && !sUser.equals(""))	//User exists in webui tier
	{
		if (useSSO)
		{
			// An existing web-tier user who has no SSO token yet gets one created and stored in
			// the session.
			if (authToken == null) //Session not set
			{
				authToken = LoginBean.createSSOSession ();
				if (authToken == null)
				{
					iLOGGER.log(Level.INFO,"error creating sso session");
					throw new ServletException("Error creating SSO session");
				}
				session.setAttribute ( "token" , authToken);
				// The configured timeout is in minutes and setMaxInactiveInterval takes seconds,
				// so 30 becomes 1800.
				session.setMaxInactiveInterval (60*timeoutMin);
			}

			//Session problem, set username with the accesssession  
			if (!sUser.equals (request.getRemoteUser()))	
			{
  				iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
				sessionUser.reset();
				AccessSession accessSession =
					AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession);
			}
		} //useSSO
	} //existing session
	else 	// session - new login
	{
		// No user is stored yet: with SSO a token and session user are created from the remote
		// user; without SSO the request proceeds only when a token is already present.
		if (useSSO)
		{
			//authtoken not set because user has not logged in yet
			authToken = LoginBean.createSSOSession ();
			if (authToken == null)
			{
				iLOGGER.log(Level.INFO,"Error in SSO creation");
				throw new ServletException("Error creating SSO session");
			}
  			iLOGGER.log(Level.INFO,"New user session");
			session.setAttribute ( "token" , authToken);
			session.setMaxInactiveInterval (60*timeoutMin);
			sessionUser.reset();
			AccessSession accessSession =
				AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
		else if (authToken == null)	//!useSSO and not logged in
		{
			// Without SSO and without a token there is no login, so the exception goes to the page
			// exception handling below.
			throw new SessionTimeoutException();
		}
	}
      _writeText(response, out, _wl_block23, _wl_block23Bytes);
			_writeText(response, out, _wl_block24, _wl_block24Bytes);

 	// Either parameter is null when the request does not send it.
 	String ruleAction = request.getParameter( "ruleAction" );
 	String ruleName = request.getParameter( "rule" );


	
			_writeText(response, out, _wl_block25, _wl_block25Bytes);
       out.print( String.valueOf( I18NM.getMessage("MSG_RULE_ACTION_CONFIRM") ));
			_writeText(response, out, _wl_block26, _wl_block26Bytes);
      out.print( String.valueOf( I18NM.getMessage("MSG_ALERT_RULES") ));
			_writeText(response, out, _wl_block27, _wl_block27Bytes);
       // The rule name is escaped before it is placed into the message's {0} slot, so markup in a
       // rule name is shown as text.
       out.print( String.valueOf( format(I18NM.getMessage("MSG_REQUEST_TO_DELETE_RULE"), new Object[] {escapeHtml(ruleName)}) ));
			_writeText(response, out, _wl_block28, _wl_block28Bytes);
       out.print( String.valueOf( I18NM.getMessage("MSG_CLICK_ON_DELETE_TO_PROCEED") ));
			_writeText(response, out, _wl_block29, _wl_block29Bytes);
       // Each value is escaped before being placed into a hidden attribute, so an embedded quote
       // or angle bracket cannot end the attribute or the tag.
       out.print( String.valueOf( escapeHtml(ruleAction) ));
			_writeText(response, out, _wl_block30, _wl_block30Bytes);
       out.print( String.valueOf( escapeHtml(ruleName) ));
			_writeText(response, out, _wl_block31, _wl_block31Bytes);
       // The localized label of the submit button that sends ruleAction and rule on to
       // ListExpHandlers.jsp.
       out.print( String.valueOf( I18NM.getMessage("MSG_DELETE") ));
			_writeText(response, out, _wl_block32, _wl_block32Bytes);
       // The Cancel button submits the second, empty form.
       out.print( String.valueOf( I18NM.getMessage("BTN_CANCEL") ));
			// Writes the rest of the page, closing the forms, the border table and the document.
			_writeText(response, out, _wl_block33, _wl_block33Bytes);
    
      }
    catch (Throwable __ee){
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl)(Object)pageContext).handlePageException(__ee);
    }
  }

}
