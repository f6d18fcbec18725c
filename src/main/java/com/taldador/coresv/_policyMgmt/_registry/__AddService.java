/*
 * Serves the page that registers a new service in the policy registry. It writes the HTML head
 * with locale-specific stylesheet and script links, then checks or builds the login state held in
 * the HTTP session, using single sign-on when configuration enables it. Then it fetches or creates
 * the session beans and runs a two-step flow. Step 1 (or no step) yields the entry form's XML,
 * unless the policy count is over the limit. Step 2 saves the submitted service, adds a default
 * policy for it and redirects. The chosen XML is run through an XSL stylesheet that gets localized
 * labels as a parsed DOM built in the shared xmlBuffer.
 */
package com.taldador.coresv._policyMgmt._registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Page servlet whose static text is written through pre-encoded UTF-8 byte blocks and whose
 * dynamic parts come from the localizer, session beans and the XSL transform.
 */
public final class __AddService extends JspBase implements StaleIndicator
{


    /**
     * The same formatStyle is passed for the date and time parts, and the locale comes from the
     * localizer rather than the request.
     */
    String format_DateTime( Date date, int formatStyle, Localizer I18NM)
    {
	OraDateFormat formatter = OraSimpleDateFormat.getDateTimeInstance(formatStyle, I18NM.getLocale());
	String formattedDate= formatter.format(date);
	return formattedDate ;
    }

    /**
     * Example: "Can't add {0}" with argument "X" becomes "Can&apos;t add {0}", then "Can&apos;t
     * add X", then "Can't add X". Without the swap, MessageFormat would read the quote as the
     * start of literal text and print "{0}" unreplaced. An argument that itself contains "&apos;"
     * also comes out as a plain quote.
     */
    public String format(String globalizedMsg, Object[] arguments)
    {
	// Replace all ' with &apos; so avoid MessageFormat to not process '
	globalizedMsg=globalizedMsg.replaceAll("'","&apos;");
	// format the string
	String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
	// unescaped all instance of &apos; with ' to make it into valid string.
	globalizedCompoundMessage=globalizedCompoundMessage.replaceAll("&apos;","'");
	return globalizedCompoundMessage ;
    }

// this is for images please refer to
// oracle.i18n.servlet.Localizer.java for examples
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
	try
	{
	    // Get the locale
	    Locale locale = request.getLocale();
	    // Get the name of the file.
	    File file = new File(url);
	    // A url with no parent directory makes getParentFile return null; the resulting exception
	    // is caught and the original url is returned.
	    String name = file.getName();
	    // Get the parent directory
	    String path = file.getParentFile().getPath();
	    // Make changes in the path such that it points to the language
	    // specific image.
	    String newName = new String(path+"/"+locale.toString()+"/"+name).replace('\\','/');

	    // If we can access the resource with the new name then just
	    // returns
	    // else it points to the default locale i.e. might be 'en_US'
	    // whose images reside in the original directory.
	    if (ctxt.getResourceAsStream(newName) != null)
	    {
		return newName ;
	    }

	    // If we cannot access the resources corresponding to
	    // language_COUNTRY then it is probable that the files exist
	    // only corresponding to the language.
	    // Modify the path again
	    String newNameCountry = new String(path+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+name).replace('\\','/');
	    // With no country in the locale, this candidate ends in an underscore (for example "fr_")
	    // and normally is not found, so lookup falls through to the language-only path.
	    if (ctxt.getResourceAsStream(newNameCountry) != null)
	    {
		return newNameCountry;
	    }

	    // Now, try to find it under corresponding to the language only.
	    newName = new String(path+"/"+locale.getLanguage()+"/"+name).replace('\\','/');
	    if (ctxt.getResourceAsStream(newName) != null)
	    {
		return newName;
	    }
	    else
	    {
		return url;
	    }
	}
	catch(Exception ex)
	{
	}
	return url;
    }

    /**
     * Inserts the locale as a file-name suffix rather than a directory. Example:
     * "/js/messageCatalog.js" with de_DE tries "/js/messageCatalog_de_DE.js", then
     * language_country, then "/js/messageCatalog_de.js", and otherwise returns the input.
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
	try
	{
	    // Get the correct locale from the request object.
	    Locale locale = request.getLocale();

	    // Get the file name first.
	    File file = new File(url);
	    String name = file.getName();

	    // Get the parent directory
	    String path = file.getParentFile().getPath();

	    // first we need to remove the ".js" from the file.
	    String trimmedName = name.substring(0,name.lastIndexOf('.'));

	    // Get the trailing extension
	    String extension = name.substring(name.lastIndexOf('.') + 1,name.length());

	    String newName = new String(path + "/" + trimmedName +  "_" + locale.toString() + "." + extension).replace('\\','/');

	    if (ctxt.getResourceAsStream(newName) != null)
	    {
		return newName;
	    }

	    // If we cannot access the resources corresponding to
	    // language_COUNTRY then it is probable that the files exist
	    // only corresponding to the language.
	    // Modify the path again
	    String newNameCountry = new String(path + "/" + trimmedName +  "_" +
		locale.getLanguage() + "_" + locale.getCountry() + "." + extension).replace('\\','/');

	    if (ctxt.getResourceAsStream(newNameCountry) != null)
	    {
		return newNameCountry;
	    }

	    // Now, try the catalog for the language only.
	    newName = new String(path + "/" + trimmedName +  "_" + locale.getLanguage() +
		    "." + extension).replace('\\','/');
	    if (ctxt.getResourceAsStream(newName) != null)
	    {
		return newName;
	    }
	    else
	    {
		return url;
	    }
	}
	catch(Exception ex)
	{
	}
	return url;
    }

    /**
     * Uses the general "MSG_" prefix; step names use their own prefix through the three-argument
     * overload.
     */
    final String createGlobalizedMessage(String message, Localizer localizer)
    {
	return createGlobalizedMessage(message,"MSG_",localizer);
    }

    final String createGlobalizedMessage(String message, String prefix, Localizer localizer)
    {
		  try
	{
	    // Key example: "Add Service" with prefix "MSG_" becomes "MSG_ADD_SERVICE". Any lookup
	    // failure, including a null message, falls through to returning the input text.
	    String key=new StringBuffer().append(prefix).append(message.replace(' ','_').toUpperCase()).toString();
	    return localizer.getMessage(key);
	}
	catch(Exception e)
	{
	}
	return message;
    }

    /**
     * Split the string into string and integer and returns a string[2]
     * trailing digits are mapped to Integer string
     */
    final String[] splitStepName(String labelName)
    {
	// Example: "Step12" scans back from '2' past '1' to 'p' and returns {"Step", "12"}. An empty
	// string makes charAt(-1) throw StringIndexOutOfBoundsException.
	int index=(labelName.length()-1);
	if (!Character.isDigit(labelName.charAt(index)))
	    return null;
	// The index >= 0 guard stops an all-digit name such as "42" at -1, giving {"", "42"}.
	while((index>=0) && Character.isDigit(labelName.charAt(index)))
	    index--;
	String[] tmp = new String[2];
	tmp[0]=labelName.substring(0,index+1);
	tmp[1] =labelName.substring(index+1);
	return tmp;
    }

    /**
     * Translates only the text part under the "MSG_STEP_NAME_" prefix and re-appends the digits.
     * So "Log3" looks up "MSG_STEP_NAME_LOG" and appends "3". On any exception the raw step name
     * is returned.
     */
    final String getGlobalizedStepName(String stepName, Localizer localizer)
    {
	try
	{
	    String[]	splitValue	= splitStepName(stepName);
	    if (splitValue != null)
		return new StringBuffer().append(createGlobalizedMessage(splitValue[0], "MSG_STEP_NAME_", localizer)).append(splitValue[1]).toString();
	    else
		return createGlobalizedMessage(stepName,"MSG_STEP_NAME_",localizer);
	}
	catch(Exception e)
	{
	}
	return stepName;
    }
    /**
     * One servlet instance serves all requests, so this field is shared across them. It stays null
     * until the first request fills it.
     */
    StringBuffer xmlBuffer = null;

    /**
     * The value is inserted as markup without escaping, so it must already be valid XML text; see
     * the &lt; and &gt; in the button labels. xmlBuffer must be set before the first call;
     * _jspService sets it for every request.
     */
    void appendToXML(String name, String value)
    {	xmlBuffer.append(new StringBuffer().append("<str name='").append(name).append("'>").append(value).append("</str>").toString());
    }

    String getXML()
    {
	// The <msgs> wrapper gives the parser the single root element it requires around the <str>
	// entries.
	return new StringBuffer().append("<msgs>").append(xmlBuffer.toString()).append("</msgs>").toString();
    }

    private static String encodeQueryValue(String value) throws UnsupportedEncodingException
    {
	// String.valueOf turns a null parameter into the text "null" instead of throwing. The declared
	// exception only arises if the runtime lacks UTF-8.
	return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    public boolean _isStale()
    {
	// The cast requires the container's servlet context to implement StaleChecker. The page
	// reports stale as soon as any one of its three resources differs from the values recorded for
	// it.
	StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
	File f = null;
	long lastModWhenBuilt = 0L;
	if(checker.isResourceStale("/policyMgmt/registry/AddService.jsp", 1181761691731L, "8.1.3.0", "GMT-08:00"))
	    return true;
	if(checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
	    return true;
	if(checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
	    return true;
	return false;
    }

    /**
     * Static twin of _isStale with the checker passed in. Both hold the same three resource checks
     * and must be kept alike.
     */
    public static boolean _staticIsStale(StaleChecker checker)
    {
	File f = null;
	long lastModWhenBuilt = 0L;
	if(checker.isResourceStale("/policyMgmt/registry/AddService.jsp", 1181761691731L, "8.1.3.0", "GMT-08:00"))
	    return true;
	if(checker.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
	    return true;
	if(checker.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
	    return true;
	return false;
    }

    private static void writeText(final ServletResponse rsp, final JspWriter out, final String s, final byte[] b) throws IOException
    {
	// Write the pre-encoded bytes while the response keeps the original encoding
	if(encodedBytesOk && !hasEncodingChanged(rsp))
	    ((ByteWriter)out).write(b, s);
	else
	    out.print(s);
    }
    private static boolean hasEncodingChanged(final ServletResponse rsp)
    {
	// The check is a case-sensitive exact match, so a charset reported as "utf-8" or null counts
	// as changed and forces the print path.
	if("UTF-8".equals(rsp.getCharacterEncoding()))
	    return false;
	return true;
    }
    /**
     * This field is declared before any block byte field because static initializers run in text
     * order. If it came later, its "true" would overwrite a false set by a failing getBytes call.
     */
    private static boolean encodedBytesOk = true;
    private static final String originalEncoding = "UTF-8";
    /**
     * Each blockN string is passed to writeText together with blockNBytes. The literal in each
     * writeText call must equal its block, because the fast path writes the bytes and the fallback
     * prints the string.
     */
    private static final String block0 = "\r\n<html>\r\n<head>\r\n\r\n\r\n";
    private static byte[] getBytes(String s) {
	try
	{
	    return s.getBytes("UTF-8");
	}
	catch(UnsupportedEncodingException x)
	{
	    encodedBytesOk = false;
	    // The null returned here is never written, because encodedBytesOk is now false and
	    // writeText takes the print path.
	    return null;
	}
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
    private static final String block12 = "\r\n";
    private static final byte[] block12Bytes = getBytes(block12);
    private static final String block13 = "\r\n";
    private static final byte[] block13Bytes = getBytes(block13);
    private static final String block14 = "\r\n";
    private static final byte[] block14Bytes = getBytes(block14);
    private static final String block15 = "\r\n";
    private static final byte[] block15Bytes = getBytes(block15);
    private static final String block16 = "\r\n";
    private static final byte[] block16Bytes = getBytes(block16);
    private static final String block17 = "\r\n";
    private static final byte[] block17Bytes = getBytes(block17);
    /**
     * Text up to the opening quote of the stylesheet href; the rewritten stylesheet URL is printed
     * straight after it.
     */
    private static final String block18 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] block18Bytes = getBytes(block18);
    private static final String block19 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] block19Bytes = getBytes(block19);
    private static final String block20 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block20Bytes = getBytes(block20);
    private static final String block21 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block21Bytes = getBytes(block21);
    private static final String block22 = "\r\n\r\n";
    private static final byte[] block22Bytes = getBytes(block22);
    private static final String block23 = "\r\n\r\n";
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
    private static final String block33 = "\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n\r\n\r\n<title>";
    private static final byte[] block33Bytes = getBytes(block33);
    private static final String block34 = "</title>\r\n<script language=\"JavaScript\"\r\n\tsrc=\"";
    private static final byte[] block34Bytes = getBytes(block34);
    private static final String block35 = "/js/CommonFunctions.js\"></script>\r\n";
    private static final byte[] block35Bytes = getBytes(block35);
    private static final String block36 = "\r\n";
    private static final byte[] block36Bytes = getBytes(block36);
    private static final String block37 = "\r\n";
    private static final byte[] block37Bytes = getBytes(block37);
    private static final String block38 = "\r\n</head>\r\n";
    private static final byte[] block38Bytes = getBytes(block38);
    private static final String block39 = "\r\n";
    private static final byte[] block39Bytes = getBytes(block39);
    private static final String block40 = "\r\n</html>\r\n\r\n";
    private static final byte[] block40Bytes = getBytes(block40);

    /**
     * Order matters: the head is written first, then the session is checked, then the step is
     * handled and the transform result printed. Every Throwable is routed to the page exception
     * handler at the end.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	    throws IOException, ServletException
    {
	ServletConfig config = getServletConfig();
	ServletContext application = config.getServletContext();
	Tag _activeTag = null;

	Object page = this;
	// Arguments are: no error page, a session is required, an 8192-byte buffer, and auto-flush on.
	PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(
		this, request, response,
		null, true, 8192, true);

	// The header here and the content type below both name UTF-8, which keeps hasEncodingChanged
	// false so the pre-encoded blocks can be used.
	response.setHeader("Content-Type", "text/html; charset=UTF-8");

	JspWriter out = pageContext.getOut();
	JspWriter _originalOut = out;

	// Passing true creates a session when none exists, so session is never null below.
	HttpSession session = request.getSession(true);
	try
	{
	    // Set the content type for this page
	    response.setContentType("text/html; charset=UTF-8");
	    writeText(response, out, "\r\n<html>\r\n<head>\r\n\r\n\r\n", block0Bytes);
	    writeText(response, out, "\r\n", block1Bytes);
	    writeText(response, out, "\r\n", block2Bytes);
	    writeText(response, out, "\r\n", block3Bytes);
	    writeText(response, out, "\r\n", block4Bytes);
	    writeText(response, out, "\r\n", block5Bytes);
	    writeText(response, out, "\r\n", block6Bytes);
	    writeText(response, out, "\r\n", block7Bytes);
	    writeText(response, out, "\r\n", block8Bytes);
	    writeText(response, out, "\r\n", block9Bytes);
	    writeText(response, out, "\r\n", block10Bytes);
	    writeText(response, out, "\r\n", block11Bytes);
	    writeText(response, out, "\r\n", block12Bytes);
	    writeText(response, out, "\r\n", block13Bytes);
	    writeText(response, out, "\r\n", block14Bytes);
	    writeText(response, out, "\r\n", block15Bytes);
	    writeText(response, out, "\r\n", block16Bytes);
	    writeText(response, out, "\r\n", block17Bytes);
		// This localizer supplies every message and the URL encoding of both redirects.
		Localizer I18NM = ServletHelper.getLocalizerInstance(request);
		writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", block18Bytes);
// render the expression value
{
    java.lang.Object result = null;

    // rewriteURL returns a context-relative path, so the context path is put in front to make a
    // usable href.
    result = new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString();

    out.print(String.valueOf(result));
}

		writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", block19Bytes);
// render the expression value
{
    java.lang.Object result = null;

    result = new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString();

    out.print(String.valueOf(result));
}

		writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", block20Bytes);
// render the expression value
{
    java.lang.Object result = null;

    result = new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString();

    out.print(String.valueOf(result));
}

		writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", block21Bytes);
		writeText(response, out, "\r\n\r\n", block22Bytes);

    	// Request parameters are first read further down, and setCharacterEncoding only affects
    	// parameters read after it is called.
    	request.setCharacterEncoding("UTF-8");

		writeText(response, out, "\r\n\r\n", block23Bytes);

    writeText(response, out, "\r\n", block24Bytes);
    writeText(response, out, "\r\n", block25Bytes);
    writeText(response, out, "\r\n", block26Bytes);
    writeText(response, out, "\r\n", block27Bytes);
    writeText(response, out, "\r\n", block28Bytes);
    writeText(response, out, "\r\n", block29Bytes);

   	SessionUser sessionUser = null;
    // Double-checked lookup: the second read under the session lock makes concurrent requests in
    // one session share a single SessionUser.
    sessionUser = (SessionUser) session.getAttribute("sessionUser");
    if (sessionUser == null)
    {
	synchronized (session)
	{
	   	sessionUser = (SessionUser) session.getAttribute("sessionUser");
	    if (sessionUser == null)
	    {
			sessionUser = new SessionUser();
			session.setAttribute("sessionUser", sessionUser);
	    }
	}
    }

    writeText(response, out, "\r\n", block30Bytes);

    	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	    String  sUser   = sessionUser.getUserId();
	    boolean  useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	    String	authToken = (String) session.getAttribute("token");
	    // Integer.parseInt throws NumberFormatException on a non-numeric timeout setting; the
	    // outer catch hands that to the page exception handler.
	    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	    // With SSO enabled, the container must supply a principal in the owsm_admin role before
	    // any session state is touched.
	    if ( (useSSO) && 
	         ( (request.getUserPrincipal() == null) || (!request.isUserInRole("owsm_admin")) ) ){
		iLOGGER.log(Level.INFO, "User not in role");
   	    	throw new ServletException("No user is logged. Bad JSSO Configuration");
	    }
	    	
	 	// Four cases follow. No user with SSO creates a token and binds a fresh user. No user, no
	 	// SSO and no token throws SessionTimeoutException. A user with SSO gets a token if missing
	 	// and is rebound when the SSO user changed. A user without SSO passes through.
	 	if (sUser == null || sUser.equals("")) 
	 	{
		    if (useSSO)
		    {
				authToken = LoginBean.createSSOSession();
				 if (authToken==null)
				{
					iLOGGER.log(Level.INFO, "Error in SSO creation");
   	    		    	throw new ServletException("Error creating SSO session");					
				}
				iLOGGER.log(Level.INFO, "New user session");
				session.setAttribute("token",authToken);
				// setMaxInactiveInterval takes seconds, so a timeout of 30 minutes becomes 1800.
				session.setMaxInactiveInterval (60 * timeoutMin); 
				sessionUser.reset(); 
				AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
				sessionUser.setUserId(request.getRemoteUser());
				sessionUser.setAccessSession(accessSession); 
		    } else if (authToken == null) {
		    	throw new SessionTimeoutException();
		    }
		} else {
			if (useSSO) {
				if (authToken == null) {
					authToken = LoginBean.createSSOSession();
					if (authToken == null) {
						iLOGGER.log(Level.INFO, "error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60 * timeoutMin);
				}
				// A different remote user from the container means another SSO login is using this
				// session. The user state is reset and bound to an access session from the current
				// token.
				if (!sUser.equals(request.getRemoteUser())) {
					iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
					sessionUser.reset();
					AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);
				}
			}
		}
	    
    writeText(response, out, "\r\n", block31Bytes);
    writeText(response, out, "\r\n", block32Bytes);
    writeText(response, out, "\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n\r\n\r\n<title>", block33Bytes);
// render the expression value
{
    java.lang.Object result = null;

    result = I18NM.getMessage("MSG_ADD_SERVICE");

    out.print(String.valueOf(result));
}

		writeText(response, out, "</title>\r\n<script language=\"JavaScript\"\r\n\tsrc=\"", block34Bytes);
    out.print(String.valueOf(request.getContextPath()));

    writeText(response, out, "/js/CommonFunctions.js\"></script>\r\n", block35Bytes);


   ServicesBean servicesBean   = null;

    // Same double-checked get-or-create under the session lock as for sessionUser, repeated for
    // the agent and policy-set beans.
    servicesBean = (ServicesBean) session.getAttribute("servicesBean");
    if (servicesBean == null)
    {
	synchronized (session)
	{
	  servicesBean = (ServicesBean) session.getAttribute("servicesBean");
	    if (servicesBean == null)
	    {
	    servicesBean = new ServicesBean();
	    session.setAttribute("servicesBean", servicesBean);
	    }
	}
    }

    writeText(response, out, "\r\n", block36Bytes);


   AgentBean agentBean   = null;

    agentBean = (AgentBean) session.getAttribute("agentBean");
    if (agentBean == null)
    {
	synchronized (session)
	{
	  agentBean = (AgentBean) session.getAttribute("agentBean");
	    if (agentBean == null)
	    {
	    agentBean = new AgentBean();
	    session.setAttribute("agentBean", agentBean);
	    }
	}
    }

    writeText(response, out, "\r\n", block37Bytes);


   PolicySetBean policySetBean   = null;

    policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
    if (policySetBean == null)
    {
	synchronized (session)
	{
	  policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
	    if (policySetBean == null)
	    {
	    policySetBean = new PolicySetBean();
	    session.setAttribute("policySetBean", policySetBean);
	    }
	}
    }

    writeText(response, out, "\r\n</head>\r\n", block38Bytes);

	    TransformerFactory tFactory = TransformerFactory.newInstance();
	    // The stylesheet is loaded from the web application's resources and a new transformer is
	    // built on every request.
	    Transformer transformer = tFactory.newTransformer(
		new StreamSource(application.getResourceAsStream(
		"/policyMgmt/registry/AddService.xsl")));

	    StringWriter swriter = new StringWriter();
	    String xmlString;

	    // step = 1 means call from UI
	    // step = 2 means we are doing the actual action.
	    String step = request.getParameter("step");
	    // Read before step 2 removes the attribute, so the service-id message built below shows
	    // the earlier value.
	    String serviceId = (String)session.getAttribute("service.serviceId");

	    if ( (step == null) || step.equals("1"))
	    {
		// Refuse to add a service once the policy limit is exceeded
		int policyCount = policySetBean.getPolicies().length;
		// A strict greater-than: with a limit of 10, ten policies still show the form and eleven
		// redirect.
		if( policyCount > PolicySetBean.getPolicyLimit()) {
	
			String headerMsg = I18NM.getMessage("MSG_SERVICES");
			String messageMsg1 = I18NM.getMessage("MSG_CANNOT_ADD_NEW_SERVICE");
			String messageMsg2 = I18NM.getMessage("MSG_REGISTERED_SERVICES_EXCEED_LIMIT");
			// The localized texts are put into the query unencoded, and the whole URL then passes
			// through the localizer's encodeURL.
			String redirectUrl = request.getContextPath() +
			"/policyMgmt/CustomMessage.jsp?" +
			"header=" + headerMsg +
			"&message=" + messageMsg1 +
			"&message=" + messageMsg2 +
			"&target=registry/ListServices.jsp";
			response.sendRedirect( I18NM.encodeURL ( redirectUrl ) );
			return;

		} else {
			// The form XML is built from the session's auth token, which the login block above set
			// or checked.
			xmlString = servicesBean.getAddXml((String)session.getAttribute("token"));
		}
	    }
	    else if ( step.equals("2")) // Extract the data and save
	    {
		String submit = request.getParameter("action");
		// The exact value "Cancel" yields a <Cancel/> document for the stylesheet to render; any
		// other action value saves the form.
		if ( submit.equals("Cancel"))
		    xmlString = "<Cancel/>";
		else
		{
		    String protocol = request.getParameter("protocol");
		    String name   = request.getParameter("serviceName").trim();
		    String version   = request.getParameter("serviceVersion").trim();
		    session.setAttribute("service.protocol", protocol);
		    session.setAttribute("service.name", name);
		    session.setAttribute("service.version", version);
		    // And now the servicesId should be set to null.
		    session.removeAttribute("service.serviceId");

		    // Extracting the modify and view groups.
		    // To take care of potential null in the added and removed attributes,
		    // create a blank array.
		    String[] svcGroups = new String[0];
		    if ( request.getParameterValues("serviceModifyGroups") != null)
			svcGroups = request.getParameterValues("serviceModifyGroups");

		    if(request.getParameterValues("serviceViewGroups") != null)
		    {
			String[] tmp = request.getParameterValues("serviceViewGroups");
			if (svcGroups.length ==0)
			    svcGroups = tmp;
			else
			{
			    // Copy the svcGroups in another String
			    String[] tmp1 = new String[svcGroups.length+tmp.length];
			    System.arraycopy(svcGroups,0,tmp1,0,svcGroups.length);
			    System.arraycopy(tmp,0,tmp1,svcGroups.length,tmp.length);
			    svcGroups = tmp1;
			}

		    }

		    // The returned XML doubles as the status: a result starting with "<Error" means the
		    // service was not added.
		    xmlString = servicesBean.addServiceDetails (
				name,
				version,
				request.getParameter("description").trim(),
				request.getParameter("wsdlUrl").trim(),
				protocol,
				svcGroups,
				sessionUser,
				I18NM
				);

                    // add the default service policy only if the service was added succesfully
                    // else don't
		    if (!xmlString.startsWith("<Error"))
                    {
			// Add a default policy to the policy set bean
			PolicyBean servicePolicy = PolicyBean.createDefaultServicePolicy(agentBean);
			// The default policy is named name(version), for example "Quote(1.0)".
			servicePolicy.setName(new StringBuffer().append(name).append("(").append(version).append(")").toString());

			// Removing by reference id first means an existing policy with that id is replaced
			// instead of added twice, and only then is it made current.
			policySetBean.removePolicy(servicePolicy.getReferenceId());
			policySetBean.addPolicy(servicePolicy,I18NM);
			policySetBean.setCurrentPolicy(servicePolicy.getReferenceId(),I18NM);

			// Protocol and customStep are URL-encoded so that characters such as & or spaces
			// cannot break the query string.
			String redirectURL = new StringBuffer().append("ServiceProtocol.jsp?jspAction=new&protocol=")
				.append(encodeQueryValue(protocol))
				.append("&customStep=")
				.append(encodeQueryValue(request.getParameter("customStep")))
				.toString();
			response.sendRedirect(I18NM.encodeURL(redirectURL));
		    }
		}
	    } else {
		// Any step value other than null, "1" or "2" renders the error document.
		xmlString = "<Error/>";
	    }
	    transformer.setParameter("AgentId",   agentBean.getId());
	    transformer.setParameter("ComponentName", agentBean.getName());

	    Document dom;
	    // xmlBuffer is shared by all requests, so it is filled and read under the servlet lock.
	    synchronized (this)
	    {
	    // A fresh buffer per request stops labels from an earlier request from piling up in the
	    // shared field.
	    xmlBuffer  = new StringBuffer();

	    appendToXML("MENU_POLICY_MANAGEMENT", I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
	    appendToXML("MSG_REGISTER_SERVICES", I18NM.getMessage("MSG_REGISTER_SERVICES"));
	    appendToXML("MSG_LIST_OF_SERVICES", I18NM.getMessage("MSG_LIST_OF_SERVICES"));
	    appendToXML("MSG_ADD_NEW_SERVICE", I18NM.getMessage("MSG_ADD_NEW_SERVICE"));
	    // These protocol labels are fixed text and are not looked up in the localizer.
	    appendToXML("MSG_HTTP", "HTTP(S)");
	    appendToXML("MSG_JMS", "JMS(SSL)");
	    appendToXML("MSG_IBM_MQSERIES", "IBM MQSeries");
	    appendToXML("MSG_FORM_POST", "HTTP Post");
	    appendToXML("MSG_CUSTOM", I18NM.getMessage("MSG_CUSTOM"));
	    appendToXML("MSG_OPERATION_WAS_CANCELLED", I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED"));
	    appendToXML("MSG_SERVICE_INFORMATION_CAN_NOT_BE_ADDED_", I18NM.getMessage("MSG_SERVICE_INFORMATION_CAN_NOT_BE_ADDED_"));
	    appendToXML("EXPN_SERVICE_VERSION_CANNOT_BE_NULL", I18NM.getMessage("EXPN_SERVICE_VERSION_CANNOT_BE_NULL"));
	    appendToXML("MSG_USE_YOUR_BROWSER_BACK_", I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"));
	    appendToXML("MSG_HELP", I18NM.getMessage("MSG_HELP"));
	    appendToXML("MSG_STEP_1_OF_2", I18NM.getMessage("MSG_STEP_1_OF_2"));
	    // The {0} in the message is filled with the service id; a null id is printed as "null".
	    appendToXML("MSG_ID_OF_NEW_SERVICE_SERVICEID", format(I18NM.getMessage("MSG_ID_OF_NEW_SERVICE_SERVICEID"), new Object[] { serviceId }));
	    appendToXML("LABELS_SERVICE_DETAILS", I18NM.getMessage("LABELS_SERVICE_DETAILS"));
	    appendToXML("LABELS_SERVICE_NAME_", I18NM.getMessage("LABELS_SERVICE_NAME_"));
	    appendToXML("LABELS_SERVICE_VERSION_", I18NM.getMessage("LABELS_SERVICE_VERSION_"));
	    appendToXML("LABELS_SERVICE_DESCRIPTION_", I18NM.getMessage("LABELS_SERVICE_DESCRIPTION_"));
	    appendToXML("LABELS_WSDL_URL_", I18NM.getMessage("LABELS_WSDL_URL_"));
	    appendToXML("LABELS_SERVICE_PROTOCOL_", I18NM.getMessage("LABELS_SERVICE_PROTOCOL_"));
	    appendToXML("LABELS_CUSTOM_PROTOCOL_STEP_TEMPLATE_ID_", I18NM.getMessage("LABELS_CUSTOM_PROTOCOL_STEP_TEMPLATE_ID_"));
	    appendToXML("LABELS_SERVICE_GROUPS_", I18NM.getMessage("LABELS_SERVICE_GROUPS_"));
	    appendToXML("LABELS_MODIFY_PRIVILEGES",  I18NM.getMessage("LABELS_MODIFY_PRIVILEGES"));
	    appendToXML("LABELS_VIEW_PRIVILEGES",  I18NM.getMessage("LABELS_VIEW_PRIVILEGES"));
	    appendToXML("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES",  I18NM.getMessage("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES"));
	    appendToXML("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES",  I18NM.getMessage("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES"));
	    // After parsing, the entities become real characters, so the label reads "<<  " followed
	    // by the localized Add text.
	    appendToXML("BTN_ADD", new StringBuffer().append("&lt;&lt;  ").append(I18NM.getMessage("BTN_ADD")).toString());
	    appendToXML("BTN_REMOVE", new StringBuffer().append(I18NM.getMessage("BTN_REMOVE")).append("  &gt;&gt;").toString());
	    appendToXML("BTN_NEXT", I18NM.getMessage("BTN_NEXT"));
	    appendToXML("BTN_CANCEL", I18NM.getMessage("BTN_CANCEL"));
	    appendToXML("BTN_OK", I18NM.getMessage("BTN_OK"));

	    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	    // Parsing stays inside the lock because getXML reads the shared buffer. The resulting dom
	    // is local, so the transform can run outside the lock.
	    dom = builder.parse(new ByteArrayInputStream(getXML().getBytes("UTF-8")));
	    }
	    // The child nodes of the document hold the <msgs> root element, which the stylesheet
	    // receives as its messages parameter.
	    transformer.setParameter("messages",dom.getChildNodes());

	    // The transform output is captured in a StringWriter so it can be printed between the
	    // closing head and closing html blocks.
	    transformer.transform(new StreamSource(new StringReader(xmlString)), new StreamResult(swriter));


    writeText(response, out, "\r\n", block39Bytes);
    out.print(String.valueOf(swriter.toString()));
    writeText(response, out, "\r\n</html>\r\n\r\n", block40Bytes);
	}
	catch (Throwable jspExc)
	{
	    // Unwinds any nested body writers back to the page's original writer before the exception
	    // is handed to the page context for error handling.
	    while ((out != null) && (out != _originalOut))
		out = pageContext.popBody();
	    ((PageContextImpl) pageContext).handlePageException(jspExc);
	}
    }
}
