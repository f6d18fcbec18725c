/*
 * Renders the page for editing a registered service: it writes an HTML head with locale-specific
 * stylesheet and scripts, checks the login and SSO state of the session, then builds an XML
 * document chosen by the "step" request parameter and transforms it with the EditService.xsl
 * stylesheet. Step 1 lists the service ids, step 2 gathers one service's details and group lists,
 * and step 3 saves or cancels the edit. Session beans carry state from step 2 to step 3, and
 * localized message strings are built into a DOM passed to the stylesheet. Fixed markup comes from
 * static text blocks with pre-encoded UTF-8 bytes, written through writeText.
 */
package com.taldador.coresv._policyMgmt._registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.logging.Level;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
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
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.w3c.dom.Document;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.PageContextImpl;

/*  EditService.jsp */
/*
 * 
 * Displays the basic properties of a service like service name,
 * version etc. and lets the service details, such as the Wsdl Url,
 * be modified as part of the policy management.
 * 
 */
public final class __EditService extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /*  globalization.dateformat.begin  */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
		// The date style is passed straight to the formatter. The locale comes from the localizer,
		// not from the request.
		OraDateFormat formatter = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return formatter.format(date);

	}

	/*  globalization.dateformat.end  */
	
	/*  globalization.messagescatalog.replacer.begin  */
	public String format(String globalizedMsg, Object[] arguments) {	        
		//replace each occurrence of the single quotation mark ' with the string &apos;.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		//format the globalizedMsg using arguments
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);		
		//reverse the above changes to the message
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		// MessageFormat treats a single quote as the start of a quoted literal, so placeholders
		// after an apostrophe would not be filled. Swapping quotes for &apos; first and back
		// afterwards avoids this. For example, "It's {0}" with argument "x" becomes "It&apos;s
		// {0}", then "It&apos;s x", then "It's x". Any literal &apos; already in the message or
		// the arguments also comes out as a plain quote.
		return globalizedCompoundMessage;
	}

	/*  globalization.messagescatalog.replacer.end  */
	
	/*  globalization.rewriteurl.begin  */

	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)	 {
		// Returns the first existing locale-specific copy of the resource, put in a locale-named
		// subfolder, or else the original url. For "/styles/ccore_am.css" and locale "fr", it
		// tries "/styles/fr/ccore_am.css" (the full locale string), then
		// "/styles/fr_/ccore_am.css" (language plus empty country), then "/styles/fr/ccore_am.css"
		// again. With locale de_DE, the first two tries are both "/styles/de_DE/...".
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// File.getPath uses the platform separator, so backslashes are turned into forward
			// slashes to form a valid context resource path.
			String fullLocalePath = (new String((new StringBuffer()).append(path).append("/").append(locale.toString()).append("/").append(name).toString())).replace('\\', '/');
			// A non-null stream means the resource exists in the web application.
			if (ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath;
			String languageCountryPath = (new String((new StringBuffer()).append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString())).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath;
			String languagePath = (new String((new StringBuffer()).append(path).append("/").append(locale.getLanguage()).append("/").append(name).toString())).replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null)
				return languagePath;
			else
				return url;
		} catch (Exception ex) {
			// Any exception, such as a url with no parent directory (getParentFile returns null),
			// falls back to the unchanged url.
			return url;
		}
	}	
	/*  globalization.rewriteurl.end  */	

	/*  globalization.getmsgcatalogurl.begin  */

	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)	 {
		// Like rewriteURL, but the locale goes into the file name before the extension. For
		// "/js/messageCatalog.js" and locale de_DE, it tries "/js/messageCatalog_de_DE.js" twice,
		// then "/js/messageCatalog_de.js", and otherwise returns the original url.
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// If the name has no dot, lastIndexOf gives -1 and substring(0, -1) throws, so the
			// catch returns the original url.
			String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
			String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
			String fullLocalePath = (new String((new StringBuffer()).append(path).append("/").append(nameWithoutExtension).append("_").append(locale.toString()).append(".").append(extension).toString())).replace('\\', '/');
			if (ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath;
			String languageCountryPath = (new String((new StringBuffer()).append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension).toString())).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath;
			String languagePath = (new String((new StringBuffer()).append(path).append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage()).append(".").append(extension).toString())).replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) != null)
				return languagePath;
			else
				return url;
		} catch (Exception ex) {
			return url;
		}
	}	
	/*  globalization.getmsgcatalogurl.end  */

	/*  globalization.createglobalizedmessage.begin  */

	final String createGlobalizedMessage(String message, Localizer localizer) { 
		// Uses the default key prefix "MSG_".
		return createGlobalizedMessage (message, "MSG_", localizer);
	}

	final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
		try { 
			// Builds the catalog key by turning spaces into underscores and uppercasing. For
			// example, "Edit Service" gives "MSG_EDIT_SERVICE". toUpperCase uses the default JVM
			// locale.
			String key = (new StringBuffer()).append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
			return localizer.getMessage(key);
		} catch (Exception e) { 	
			// If building the key or the lookup throws, for example on a null message, the
			// untranslated text is returned.
			return message;
		}
	}
	/*  globalization.createglobalizedmessage.end  */
	
	/*  globalization.parse.stepname.begin  */

	final String[] splitStepName(String name) {
		// Splits a name into a text part and a trailing number. "Log2" gives {"Log", "2"}, "Log"
		// gives null, and "123" gives {"", "123"}. An empty name throws at charAt(-1), which
		// getGlobalizedStepName catches.
		int index = name.length() - 1;
		if(!Character.isDigit(name.charAt(index))) 
			return null;
		// Walks index back over trailing digits. It stops at the last non-digit, or at -1 when the
		// whole name is digits.
		for(;index >=0 && Character.isDigit(name.charAt(index)); index--);

		String[] split = new String[2];
		split[0] = name.substring(0, index + 1);
		split[1] = name.substring(index + 1);		
		return split;
	}
		
	/**
	 * Translates only the text part of a step name and then adds back its number. Any failure
	 * returns the name unchanged.
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) {
		try { 
			String[] split = splitStepName(message);
			if (split != null) {
				// For "Log2", this looks up "MSG_STEP_NAME_LOG" and appends "2", so numbered steps
				// share one catalog entry.
				return (new StringBuffer()).append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
			} else {
				return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
			}
		} catch (Exception e) { 	
			return message;
		}
	}
	/*  globalization.parse.stepname.end  */	

	/*  globalization.xsl.messages.begin  */

	 StringBuffer xmlBuffer = null;
	/**
	 * Appends a <str name='...'> element to xmlBuffer. xmlBuffer is an instance field, so every
	 * request to this servlet shares it, and _jspService resets and fills it only inside
	 * synchronized(this). Neither name nor value is escaped, so values must already be valid XML
	 * text, as with the &lt; and &gt; in the add and remove button labels.
	 */
	void appendToXML(String name, String value) { 
		xmlBuffer.append((new StringBuffer()).append("<str name='").append(name).append("'>").append(value).append("</str>").toString());
	}
	
	/**
	 * Wraps the collected elements in a <msgs> root. This needs xmlBuffer to have been set first,
	 * otherwise toString throws.
	 */
	String getXML() { 
		return (new StringBuffer()).append("<msgs>").append(xmlBuffer.toString()).append("</msgs>").toString();
	}
	
	/*  globalization.xsl.messages.end  */	
    
  public boolean _isStale() {
    /* Get a reference to the Servlet config and context and initialize reference to StaleChecker */
    ServletConfig config = this.getServletConfig();
    // Reports true when any of the three page sources recorded below has changed since the
    // recorded time. The checks run in order, and the first stale one ends the method.
    ServletContext application = config.getServletContext();
    // The cast works only when the container's ServletContext implements StaleChecker.
    weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)application;
    /* Initialize variables used in StaleCheck section */
    File f = null;
    long lastModWhenBuilt = 0L;
    
    /* StaleCheck_0 */
    if (sci.isResourceStale("/policyMgmt/registry/EditService.jsp", 1181761691809L, "8.1.3.0", "GMT-08:00"))
      return true;
    
    /* StaleCheck_1 */
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
      return true;
    
    /* StaleCheck_2 */
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
      return true;
    
    // Reached only when none of the three resources is stale.
    return false;
    
  }

  /*  _isStale()  */

  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    /* Initialize variables used in StaleCheck section */
    File f = null;
    // Runs the same three checks with a checker supplied by the caller, so it needs no servlet
    // instance or config.
    long lastModWhenBuilt = 0L;
    
    /* StaleCheck_0 */
    if (sci.isResourceStale("/policyMgmt/registry/EditService.jsp", 1181761691809L, "8.1.3.0", "GMT-08:00"))
      return true;
    
    /* StaleCheck_1 */
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
      return true;
    
    /* StaleCheck_2 */
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
      return true;
    
    return false;
  }

  /*  _staticIsStale(weblogic.servlet.jsp.StaleChecker)  */

  private static void writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException{
    // Writes the pre-encoded UTF-8 bytes directly when class-load encoding succeeded and the
    // response is still UTF-8. Otherwise the string is printed and the writer encodes it. The byte
    // path needs out to be a ByteWriter.
    if(encodedBytesOk && !hasEncodingChanged(rsp))
      ( (ByteWriter)out ).write(blockBytes, block);
    else
      out.print(block);
  }

  /*  writeText(ServletResponse, JspWriter, String, byte[])  */

  private static boolean hasEncodingChanged(ServletResponse rsp){
    // The comparison is exact and case-sensitive, so "utf-8", another charset, or null all count
    // as changed and force the string path.
    if("UTF-8".equals(rsp.getCharacterEncoding()))
      return false;
    else
      return true;
  }

  /*  hasEncodingChanged(ServletResponse)  */

  private static boolean encodedBytesOk = true;
  private static final String originalEncoding = "UTF-8";
  /**
   * Each blockN holds a fixed piece of page markup, and blockNBytes holds its UTF-8 form.
   * _jspService passes both, with the same text written inline.
   */
  private static final String block0 = "<!-- Changed due to build errors -->\r\n\r\n\r\n<html>\r\n<head>\r\n";
  private static byte[] getBytes(String block){
    try{
      // If encoding fails, encodedBytesOk becomes false for the whole class and every writeText
      // call falls back to out.print. Every Java platform must support UTF-8, so this branch is
      // not expected to run.
      return block.getBytes("UTF-8");
    }catch(java.io.UnsupportedEncodingException u){
      encodedBytesOk = false;
      return null;
    }
  }

  /*  getBytes(String)  */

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
  /**
   * This block ends inside an open href attribute. The locale-resolved stylesheet URL is printed
   * right after it, and block10 closes the attribute.
   */
  private static final String block9 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
  private static final byte[] block9Bytes = getBytes(block9);
  /**
   * Closes the stylesheet link and opens the src attribute for the message catalog script.
   */
  private static final String block10 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
  private static final byte[] block10Bytes = getBytes(block10);
  /**
   * Closes the message catalog script and opens the src attribute for the I18N functions script.
   */
  private static final String block11 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
  private static final byte[] block11Bytes = getBytes(block11);
  private static final String block12 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
  private static final byte[] block12Bytes = getBytes(block12);
  private static final String block13 = "\r\n\r\n";
  private static final byte[] block13Bytes = getBytes(block13);
  private static final String block14 = "\r\n\r\n";
  private static final byte[] block14Bytes = getBytes(block14);
  private static final String block15 = "\r\n";
  private static final byte[] block15Bytes = getBytes(block15);
  private static final String block16 = "\r\n";
  private static final byte[] block16Bytes = getBytes(block16);
  private static final String block17 = "\r\n";
  private static final byte[] block17Bytes = getBytes(block17);
  private static final String block18 = "\r\n";
  private static final byte[] block18Bytes = getBytes(block18);
  private static final String block19 = "\r\n";
  private static final byte[] block19Bytes = getBytes(block19);
  private static final String block20 = "\r\n";
  private static final byte[] block20Bytes = getBytes(block20);
  private static final String block21 = "\r\n";
  private static final byte[] block21Bytes = getBytes(block21);
  private static final String block22 = "\r\n";
  private static final byte[] block22Bytes = getBytes(block22);
  /**
   * The localized page title is printed between this block and the next.
   */
  private static final String block23 = "\r\n<title>";
  private static final byte[] block23Bytes = getBytes(block23);
  private static final String block24 = "</title>\r\n\r\n";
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
   * The script path is relative, so it resolves against the page's own URL, two folders up.
   */
  private static final String block34 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n";
  private static final byte[] block34Bytes = getBytes(block34);
  private static final String block35 = "\r\n";
  private static final byte[] block35Bytes = getBytes(block35);
  private static final String block36 = "\r\n";
  private static final byte[] block36Bytes = getBytes(block36);
  private static final String block37 = "\r\n";
  private static final byte[] block37Bytes = getBytes(block37);
  /**
   * Ends the head. The session beans are loaded just before this block.
   */
  private static final String block38 = "\r\n</head>\r\n";
  private static final byte[] block38Bytes = getBytes(block38);
  private static final String block39 = "\r\n";
  private static final byte[] block39Bytes = getBytes(block39);
  private static final String block40 = "\r\n";
  private static final byte[] block40Bytes = getBytes(block40);
  /**
   * Closes the document after the transformed body has been printed.
   */
  private static final String block41 = "\r\n</body>\r\n</html>";
  private static final byte[] block41Bytes = getBytes(block41);

  /**
   * Handles each request in this order: head markup and locale assets, session and SSO check, bean
   * lookup, building XML for the chosen step, then an XSL transform of that XML into the body. Any
   * Throwable is passed to the container's page exception handler after nested body writers are
   * unwound.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    ServletConfig config = this.getServletConfig();
    ServletContext application = config.getServletContext();
    Tag _activeTag = null;
    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // Asks for a session-enabled page context with an 8192-character buffer and auto-flush.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true,8192, true);
    // Both the header and the content type declare UTF-8, which is the encoding hasEncodingChanged
    // expects for the byte path.
    response.setHeader("Content-Type","text/html; charset=UTF-8");
    JspWriter out = pageContext.getOut();
    // Keeps the writer it started with, so the catch block can pop any pushed body writers back to
    // it.
    JspWriter originalOut = out;
    // Creates a session when none exists, so session attributes below are always available.
    HttpSession session = request.getSession(true);
    try {
      response.setContentType("text/html;  charset=UTF-8");
      writeText(response, out, "<!-- Changed due to build errors -->\r\n\r\n\r\n<html>\r\n<head>\r\n", block0Bytes);
      /*  taldador_initialize_include_begin  */
      writeText(response, out, "\r\n", block1Bytes);
      writeText(response, out, "\r\n", block2Bytes);
      writeText(response, out, "\r\n", block3Bytes);
      writeText(response, out, "\r\n", block4Bytes);
      writeText(response, out, "\r\n", block5Bytes);
      writeText(response, out, "\r\n", block6Bytes);
      writeText(response, out, "\r\n", block7Bytes);
      writeText(response, out, "\r\n", block8Bytes);
      /*  globalization.localizer.begin  */
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block9Bytes);
      // The context path is put before the locale-resolved path so the browser gets an absolute
      // URL within the application.
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
      writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block10Bytes);
      // Picks a message catalog script named for the locale, falling back to the base catalog.
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
      writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block11Bytes);
      out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
      writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block12Bytes);
      /*  globalization.localizer.end  */
      /*  taldador_initialize_include_end  */
      writeText(response, out, "\r\n\r\n", block13Bytes);
      // Set before any request parameter is read below, so parameter values such as serviceId and
      // description decode as UTF-8.
      request.setCharacterEncoding("UTF-8");
      writeText(response, out, "\r\n\r\n", block14Bytes);
      writeText(response, out, "\r\n", block15Bytes);
      writeText(response, out, "\r\n", block16Bytes);
      /*   CheckSession.inc  */
      writeText(response, out, "\r\n", block17Bytes);
      writeText(response, out, "\r\n", block18Bytes);
      writeText(response, out, "\r\n", block19Bytes);
      writeText(response, out, "\r\n", block20Bytes);
        /*  import bean declare sessionUser begin  */
        com.taldador.webui.uibeans.SessionUser sessionUser = null;
        // The second lookup under the session lock makes concurrent requests in one session share
        // a single SessionUser instead of each storing its own.
        sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
        if (sessionUser == null) {
          synchronized(session) {
            sessionUser = (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
            if (sessionUser == null) {
              sessionUser = new com.taldador.webui.uibeans.SessionUser();
              session.setAttribute("sessionUser", sessionUser);
            }
          }
        }
        /*  import bean declare sessionUser  end  */
        writeText(response, out, "\r\n", block21Bytes);
        // Login failures below are logged to this named logger.
        com.taldador.ccore.util.logging.ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
        String sUser=sessionUser.getUserId();
        com.taldador.ccore.util.config.ServerConfig readConfig = com.taldador.ccore.util.config.ServerConfig.getInstance();
        // SSO is on only when the config value "/jsso/enable" equals "true", ignoring case.
        boolean useSSO=(readConfig.getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true")) ? true : false;
        String authToken=(String)session.getAttribute("token");
        String timeoutString = readConfig.getConfig().getElementValue("/session/timeout");
        // A non-numeric timeout throws NumberFormatException, which ends up in the page exception
        // handler.
        int timeoutMin = Integer.parseInt(timeoutString);
        // With SSO on, the request must have an authenticated principal in role owsm_admin,
        // otherwise the page fails before doing anything else.
        if(useSSO && (request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin"))){
                iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
        }
		// A session user with a non-empty id counts as logged in.
		if(sUser!=null && !sUser.equals(""))
		{
			if(useSSO)
			{
				// With no token yet, an SSO session is created and its token stored. The idle
				// timeout is in seconds, so 30 configured minutes gives 1800.
				if(authToken==null) {
					authToken=com.taldador.webui.uibeans.LoginBean.createSSOSession();
					if (authToken == null) {                                        
						iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");                                        
					} 
					session.setAttribute("token",authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);
				}
                                // When the container's remote user differs from the session user,
                                // the SessionUser is reset and rebound to the remote user with an
                                // access session for the current token.
                                if(!sUser.equals(request.getRemoteUser()))
                                {
                                	iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");                                        
                                    sessionUser.reset();
                                    com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
                                    sessionUser.setUserId(request.getRemoteUser());
                                    sessionUser.setAccessSession(accessSession);
                                }
			}

		}
		else
		{
			 // With no session user and SSO on, a new SSO session is always created and bound to
			 // the remote user.
			 if(useSSO)
			{
				authToken=com.taldador.webui.uibeans.LoginBean.createSSOSession();
				if (authToken == null) {                                     
					iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
					throw new ServletException("Error creating SSO session");                                        
				} 
				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");
				session.setAttribute("token",authToken);
				session.setMaxInactiveInterval(60 * timeoutMin);
                                sessionUser.reset();
                                com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
                                sessionUser.setUserId(request.getRemoteUser());
                                sessionUser.setAccessSession(accessSession);
			}
			 else if(authToken==null)
			                 throw new com.taldador.webui.exception.SessionTimeoutException();
		}
	    // Without SSO, a missing token means the session has expired. If a token is present, the
	    // request continues with the empty user.
	    writeText(response, out, "\r\n", block22Bytes);
      /*  globalization.displayattrs.begin  */
      writeText(response, out, "\r\n<title>", block23Bytes);
      // The title comes from the catalog key MSG_EDIT_SERVICE.
      out.print(String.valueOf(I18NM.getMessage("MSG_EDIT_SERVICE")));
      writeText(response, out, "</title>\r\n\r\n", block24Bytes);
      writeText(response, out, "\r\n", block25Bytes);
      /*  globalization.displayattrs.end  */
      writeText(response, out, "\r\n", block26Bytes);
      writeText(response, out, "\r\n", block27Bytes);
      writeText(response, out, "\r\n", block28Bytes);
      writeText(response, out, "\r\n", block29Bytes);
      writeText(response, out, "\r\n", block30Bytes);
      writeText(response, out, "\r\n", block31Bytes);
      writeText(response, out, "\r\n", block32Bytes);
      writeText(response, out, "\r\n", block33Bytes);
      // Loads the script used by the page to open secondary windows.
      writeText(response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n", block34Bytes);
      
        /*  import bean declare LoggerBean begin  */
        com.taldador.ccore.util.logging.ILogger LoggerBean = null;
        // LoggerBean is never created here. It must already be an application attribute, otherwise
        // InstantiationException goes to the page exception handler.
        LoggerBean = (com.taldador.ccore.util.logging.ILogger)application.getAttribute("LoggerBean");
        if (LoggerBean == null) {
          synchronized(application) {
            LoggerBean = (com.taldador.ccore.util.logging.ILogger)application.getAttribute("LoggerBean");
            if (LoggerBean == null) {
              throw new InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
            }
          }
        }
        /*  import bean declare LoggerBean  end  */
      
      writeText(response, out, "\r\n", block35Bytes);
      
        /*  import bean declare agentBean begin  */
        AgentBean agentBean = null;
        // The agent bean supplies the component URL, its id, and its group lists for step 2.
        agentBean = (AgentBean)session.getAttribute("agentBean");
        if (agentBean == null) {
          synchronized(session) {
            agentBean = (AgentBean)session.getAttribute("agentBean");
            if (agentBean == null) {
              agentBean = new AgentBean();
              session.setAttribute("agentBean", agentBean);
            }
          }
        }
        /*  import bean declare agentBean  end  */
      
      writeText(response, out, "\r\n", block36Bytes);
      
        /*  import bean declare servicesBean begin  */
        ServicesBean servicesBean = null;
        // These beans live in the session, so step 3 can read the service and agent that
        // servicesBean loaded during step 2.
        servicesBean = (ServicesBean)session.getAttribute("servicesBean");
        if (servicesBean == null) {
          synchronized(session) {
            servicesBean = (ServicesBean)session.getAttribute("servicesBean");
            if (servicesBean == null) {
              servicesBean = new ServicesBean();
              session.setAttribute("servicesBean", servicesBean);
            }
          }
        }
        /*  import bean declare servicesBean  end  */
      
      writeText(response, out, "\r\n", block37Bytes);
      
        /*  import bean declare policySetBean begin  */
        PolicySetBean policySetBean = null;
        // policySetBean keeps the current policy chosen in step 2, which step 3 updates and saves.
        policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
        if (policySetBean == null) {
          synchronized(session) {
            policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
            if (policySetBean == null) {
              policySetBean = new PolicySetBean();
              session.setAttribute("policySetBean", policySetBean);
            }
          }
        }
        /*  import bean declare policySetBean  end  */
      
      writeText(response, out, "\r\n</head>\r\n", block38Bytes);
      writeText(response, out, "\r\n", block39Bytes);
		// The stylesheet is loaded from the web application and compiled on every request.
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer =tFactory.newTransformer
        (new StreamSource(application.getResourceAsStream("/policyMgmt/registry/EditService.xsl")));
        // Collects the transformed HTML so it can be printed after the blank-line block.
        StringWriter swriter = new StringWriter();
        String xmlString;
        
 		// Get the requested step
		String step = request.getParameter("step");

		// if step is null or 1, list all services
		if (step == null || step.equals("1")) {
			// With no step, or step "1", the XML lists every service id visible to the session
			// user.
			xmlString = servicesBean.getAllServiceIds(sessionUser);			
		} else {
			if (step.equals("2")) {
				// get all service details
				StringBuffer buff= new StringBuffer(1000);
				buff.append("<ServiceDetails>");
				// serviceId is required in step 2 and is trimmed. It is stored in the session
				// because step 3 reads it from there instead of from the request.
				String serviceId = request.getParameter("serviceId").trim();
				session.setAttribute("service.serviceId",serviceId);
                                // The ComponentUrl element is added only when the agent URL is not
                                // blank.
                                String componentUrl = agentBean.getUrl();
                                if((componentUrl!=null)&&(componentUrl.trim().length()>0))
                                        buff.append("<ComponentUrl>").append(componentUrl).append("</ComponentUrl>");
				// Besides returning details XML, this call is what step 3 relies on for
				// servicesBean.getService() and getAgent().
				buff.append(servicesBean.getServiceDetails(serviceId, sessionUser));

				// Add service modify groups of respective group type
				List list= agentBean.getGroups(new int[] { 1, 2 });
				// Adds component groups of type 3 to the agent's groups of types 1 and 2 to form
				// the modify group list.
				list.addAll(AgentBean.getComponentGroups(agentBean.getId(), new int[] { 3 }));
				
				buff.append("<ServiceModList>");

				// Each group is appended through its toString without escaping.
				for(int len = list.size(), i = 0; i < len; ++i) {
					buff.append("<Group>").append(list.get(i)).append("</Group>");
				}
				buff.append("</ServiceModList>");
				

				// Only component groups of type 4 go into the view list.
				List vlist= AgentBean.getComponentGroups(agentBean.getId(), new int[] { 4 });
			
				buff.append("<ServiceViewList>");
				for(int len = vlist.size(), i = 0; i < len; ++i) {
					buff.append("<Group>").append(vlist.get(i)).append("</Group>");
				}
				buff.append("</ServiceViewList>");
				
				
				// Add associated service view groups 
				List list3 = servicesBean.getServiceGroups(serviceId,new int[] { 6 });
				// ServiceViewGroups is always emitted, even when empty.
				buff.append("<ServiceViewGroups>");
				for(int len = list3.size(), i = 0; i < len; ++i) {
					buff.append("<Group>").append(list3.get(i)).append("</Group>");
				}
				buff.append("</ServiceViewGroups>");

				// Add associated service modify groups 
				List list0 = servicesBean.getServiceGroups(serviceId,new int[] { 5 });
				// Unlike ServiceViewGroups, ServiceModGroups is left out entirely when the service
				// has no such groups.
				if (list0 != null && list0.size() > 0) { 
					buff.append("<ServiceModGroups>");
					for(int len = list0.size(), i = 0; i < len; i++) {
						buff.append("<Group>").append((String)list0.get(i)).append("</Group>");
					}
					buff.append("</ServiceModGroups>");
				}
				List mlist= agentBean.getGroups(new int[] { 5 });
				// Removes groups already assigned so only candidates remain. For example, agent
				// groups {A, B, C} with assigned {B} give modList {A, C}.
				if(mlist != null && list0 != null) {
					mlist.removeAll(list0);
				}
				buff.append("<modList>");
				for(int len = mlist.size(), i = 0; i < len; ++i) {
					buff.append("<Group>").append(mlist.get(i)).append("</Group>");
				}
				buff.append("</modList>");

				List viewlist= agentBean.getGroups(new int[] { 6 });
				if(viewlist != null && list3 != null) {
					// Leaves only view groups not yet assigned to the service.
					viewlist.removeAll(list3);
				}
				buff.append("<viewList>");
				for(int len = viewlist.size(), i = 0; i < len; ++i) {
					buff.append("<Group>").append(viewlist.get(i)).append("</Group>");
				}
				buff.append("</viewList>");

				buff.append("</ServiceDetails>");
				
				// Logs the whole step 2 XML at FINEST.
				LoggerBean.log(Level.FINEST, buff.toString());				
				xmlString =buff.toString();
				
                              	// Makes this service's policy current in policySetBean. Step 3
                              	// reads the same policy by id to update its pipeline.
                              	policySetBean.setCurrentPolicy(serviceId, I18NM);	

				
			} else {
				if (step.equals("3")) {
					String submit= request.getParameter("submit");
					// Only the literal value "Cancel" cancels. Any other submit value saves.
					if (submit.equals("Cancel")) {
						xmlString ="<Cancel/>";
					} else {
						// service Id was stored in the session in step 2
						String serviceId =(String)session.getAttribute("service.serviceId");
                                                 // Authorization is checked against the access
                                                 // session for the stored token.
                                                 AccessSession accessSession= AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));
                                                ResourceRequest resRequest= new ResourceRequest();
                                                resRequest.setResourceType(ResourceRequest.SERVICE_TYPE);
                                                resRequest.setOperation(AccessSessionConstants.EDIT_SERVICES_GROUPS);
                                                // Group membership changes only when editing service
                                                // groups is authorized. The service fields below are
                                                // modified in either case.
                                                if(accessSession.isAuthorized(resRequest,I18NM)){
                                                       String[] svcGroups = new String[0];
                                                        if(request.getParameterValues("serviceModifyGroups")!=null)
                                                              svcGroups=                      request.getParameterValues("serviceModifyGroups");
                                                       if(request.getParameterValues("serviceViewGroups")!=null) {
                                                               String[] tmp = request.getParameterValues("serviceViewGroups");
                                                               // Modify groups come first, then view groups. For
                                                               // example, modify [A, B] and view [C] give [A, B,
                                                               // C]. With only view groups, that array is used
                                                               // directly, and with neither, an empty array is set.
                                                               if(svcGroups.length==0) svcGroups=tmp;
                                                               else {
                                                                       String[] tmp1 = new String[svcGroups.length+tmp.length];
                                                                       System.arraycopy(svcGroups,0,tmp1,0,svcGroups.length);
                                                                       System.arraycopy(tmp,0,tmp1,svcGroups.length,tmp.length);
                                                                       svcGroups=tmp1;
                                                               }
                                                        }
							servicesBean.setServiceGroups(svcGroups);
                                                }
						// Name, version, and agent id come from the beans filled in step 2.
						// Description, WSDL URL, and owners come from this request.
						xmlString = servicesBean.modifyService(
							serviceId, 
							servicesBean.getService().getName(), 
							servicesBean.getService().getVersion(), 
							request.getParameter("description"),
							request.getParameter("wsdlurl"),
							servicesBean.getAgent().getId(),
							request.getParameter("ownedBy"),
							request.getParameter("supportedBy"), 
							sessionUser, 
							I18NM);
						
						// A result without an <Error> element counts as success, and only then is
						// the policy updated.
						if ( xmlString.indexOf("<Error>") == -1 ) {
                                                  try {
							/*
							* Modify service definition pipeline for the service
							*/
							PipelineBean serviceDefPipeline = 
								(PipelineBean) policySetBean.getPolicy(serviceId).getPipeline(PipelineBean.SERVICE_DEFINITION);
							
							// Copies the updated service into the service definition pipeline of
							// the current policy.
							serviceDefPipeline.updateServiceDefinition(servicesBean.getService());

							// Saves the policy set after the pipeline change.
							policySetBean.save(true, I18NM);
                                                  } catch (Exception exp) {
                                                          LoggerBean.log(Level.INFO, "Failed to modify policy for service", exp);
                                                          // On failure, redirects to the error page with a
                                                          // link back to step 2 for the same service. The
                                                          // return skips the transform and the rest of the
                                                          // page.
                                                          response.sendRedirect(request.getContextPath()+"/policyMgmt/CustomError.jsp?header=Services&action=Failed to modify policy for the service with ID \""+ session.getAttribute("service.serviceId")+ "\" because of the following reason:&message=" +exp.getMessage()+"&status=Please edit the service again.&target=registry/EditService.jsp&step=2&serviceId="+ session.getAttribute("service.serviceId"));
                                                          return;

                                                 }
                                                }
					}
				} else {
					// Any step value other than 1, 2 or 3 renders the stylesheet's error output.
					xmlString="<Error/>";
				}
			}
		}
		// The stylesheet gets the session token and the agent id as parameters.
		transformer.setParameter("sessionToken", (String)session.getAttribute("token")); 
		transformer.setParameter("AgentId", agentBean.getId());
		
		Document dom;
		// Locks this servlet instance because xmlBuffer is shared by all requests. The buffer
		// reset, the appends, and the parse must all happen under one lock, or messages from
		// concurrent requests would mix.
		synchronized (this) {
		xmlBuffer = new StringBuffer();
		appendToXML("MSG_COMPATIBLE_SERVICE_VERSIONS_", I18NM.getMessage("MSG_COMPATIBLE_SERVICE_VERSIONS_"));
		appendToXML("MSG_LIST_OF_SERVICES",I18NM.getMessage("MSG_LIST_OF_SERVICES"));
		appendToXML("MENU_POLICY_MANAGEMENT",I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
		appendToXML("MSG_REGISTER_SERVICES",I18NM.getMessage("MSG_REGISTER_SERVICES"));
		appendToXML("MSG_EDIT_DETAILS",I18NM.getMessage("MSG_EDIT_DETAILS"));
		appendToXML("MSG_HELP", I18NM.getMessage("MSG_HELP"));
		appendToXML("MSG_EDIT_SERVICE_",I18NM.getMessage("MSG_EDIT_SERVICE_"));
		appendToXML("MSG_CLIENT_ACCESS_URLS",I18NM.getMessage("MSG_CLIENT_ACCESS_URLS"));
		appendToXML("LABELS_SERVICE_URL",I18NM.getMessage("LABELS_SERVICE_URL"));
		appendToXML("MSG_UNKNOWN",I18NM.getMessage("MSG_UNKNOWN"));
		appendToXML("LABELS_SERVICE_WSDL_URL",I18NM.getMessage("LABELS_SERVICE_WSDL_URL"));

		appendToXML("MSG_BASIC_PARAMETERS",I18NM.getMessage("MSG_BASIC_PARAMETERS"));
		appendToXML("MSG_SERVICE_NAME_",I18NM.getMessage("MSG_SERVICE_NAME_"));
		appendToXML("MSG_SERVICE_VERSION_",I18NM.getMessage("MSG_SERVICE_VERSION_"));
		appendToXML("LABELS_SERVICE_DESCRIPTION_",I18NM.getMessage("LABELS_SERVICE_DESCRIPTION_"));
		appendToXML("LABELS_WSDL_URL_",I18NM.getMessage("LABELS_WSDL_URL_"));
		appendToXML("MSG_SERVICE_PROTOCOL_",I18NM.getMessage("MSG_SERVICE_PROTOCOL_"));
		appendToXML("MSG_MODIFY_PROTOCOL_PARAMETERS", I18NM.getMessage("MSG_MODIFY_PROTOCOL_PARAMETERS"));
		appendToXML("MSG_SERVICE_POLICY_",I18NM.getMessage("MSG_SERVICE_POLICY_"));
		appendToXML("MSG_MODIFY_POLICY",I18NM.getMessage("MSG_MODIFY_POLICY"));
		appendToXML("MSG_VIEW_AND_MODIFY_VERSION_COMPATIBILITY",I18NM.getMessage("MSG_VIEW_AND_MODIFY_VERSION_COMPATIBILITY"));
		appendToXML("LABELS_SERVICE_GROUPS_",I18NM.getMessage("LABELS_SERVICE_GROUPS_"));
		
		appendToXML("LABELS_MODIFY_PRIVILEGES",I18NM.getMessage("LABELS_MODIFY_PRIVILEGES"));
		appendToXML("LABELS_VIEW_PRIVILEGES",I18NM.getMessage("LABELS_VIEW_PRIVILEGES"));
		// The arrows are written as entities because appendToXML inserts text unescaped.
		appendToXML("BTN_ADD",(new StringBuffer()).append("&lt;&lt;  ").append(I18NM.getMessage("BTN_ADD")).toString());
		appendToXML("BTN_REMOVE",(new StringBuffer()).append(I18NM.getMessage("BTN_REMOVE")).append(" &gt;&gt;").toString());
		appendToXML("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES",I18NM.getMessage("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES"));
		appendToXML("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES",I18NM.getMessage("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES"));
		appendToXML("BTN_SAVE",I18NM.getMessage("BTN_SAVE"));
		appendToXML("BTN_CANCEL",I18NM.getMessage("BTN_CANCEL"));

		appendToXML("MSG_GATEWAYS",I18NM.getMessage("MSG_GATEWAYS"));
		appendToXML("MSG_OPERATION_WAS_CANCELLED",I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED"));
		appendToXML("MSG_SERVICES",I18NM.getMessage("MSG_SERVICES"));
		appendToXML("MSG_SERVICE_IS_UPDATED_SUCCESSFULLY_",I18NM.getMessage("MSG_SERVICE_IS_UPDATED_SUCCESSFULLY_"));
		appendToXML("MSG_USE_YOUR_BROWSER_BACK_",I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"));
		appendToXML("BTN_OK",I18NM.getMessage("BTN_OK"));
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // The message XML is encoded and parsed as UTF-8 to match the text it was built from.
        dom = builder.parse(new ByteArrayInputStream(getXML().getBytes("UTF-8")));
		}
        // Passes the parsed <msgs> root as a node list that the stylesheet reads its labels from.
        transformer.setParameter("messages",dom.getChildNodes());
                
        // Transforms the step XML chosen above into HTML in swriter.
        transformer.transform(new StreamSource(new StringReader(xmlString)), new StreamResult(swriter));
        writeText(response, out, "\r\n", block40Bytes);
        // Prints the transformed body between the head blocks and the closing tags.
        out.print(String.valueOf(swriter.toString()));
        writeText(response, out, "\r\n</body>\r\n</html>", block41Bytes);
    }
    catch (Throwable _ex)
    {
      while (out != null && out != originalOut) out = pageContext.popBody();
      ((PageContextImpl) pageContext).handlePageException(_ex);
    }
  }
}
