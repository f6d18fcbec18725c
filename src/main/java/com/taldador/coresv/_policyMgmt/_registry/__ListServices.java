/*
 * Renders the service registry page for the admin console. It first writes the fixed HTML head and
 * checks the optional agentId against the session's allowed component ids. It then sets up the
 * session user and SSO token, builds an XML document for the requested step, and turns it into
 * HTML with the ListServices.xsl stylesheet. The services, agent, policy set and session-user
 * beans live in the HTTP session; they are fetched or created under a lock on the session, so
 * state loaded by one request is seen by later ones. Localized labels are gathered in the shared
 * instance field xmlBuffer, parsed into a DOM and passed to the stylesheet, all inside
 * synchronized(this).
 */
package com.taldador.coresv._policyMgmt._registry;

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
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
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

import org.w3c.dom.Document;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.PageContextImpl;

/**
 * Implements the container's staleness interface through _isStale and _staticIsStale; the request
 * work is done in _jspService.
 */
public final class __ListServices extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
/**
 * Formats dt for the Localizer's locale; the single style value sets the length of both the date
 * part and the time part.
 */
String format_DateTime(java.util.Date dt, int style, oracle.i18n.servlet.Localizer I18NM) {
	String sRet = null;
	oracle.i18n.text.OraDateFormat oDateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(style, I18NM.getLocale());
	sRet = oDateFormat.format(dt);
	return sRet;
}

/**
 * MessageFormat reads a single quote as the start of a quoted literal, so quotes are masked as
 * &apos; first and restored afterwards. Example: "Can't open {0}" with {"x"} gives "Can't open x"
 * rather than "Cant open {0}". Side effect: a literal &apos; already in the input also comes out
 * as a plain quote.
 */
public String format(String unformattedMsg, Object[] args)  {
		unformattedMsg = unformattedMsg.replaceAll("'", "&apos;");
		String formatted = MessageFormat.format(unformattedMsg,args);
		formatted = formatted.replaceAll("&apos;", "'");
		return formatted;
	}
/**
 * Looks for a localized copy by putting a locale folder between the parent path and the file name.
 * It tries the full locale string, then language_country, then the language alone, and returns the
 * first path the servlet context can open. Example: /styles/ccore_am.css with fr_CA tries
 * /styles/fr_CA/ccore_am.css (twice, since toString and language_country match here), then
 * /styles/fr/ccore_am.css.
 */
String rewriteURL(String urlString, HttpServletRequest request, ServletContext servletContext) {
        try {
            Locale locale = request.getLocale();
            File f = new File(urlString);
            String resourceName = f.getName();
            // A bare name with no directory has no parent file, so getPath throws a
            // NullPointerException; the catch below then returns the input path.
            String parentPath = f.getParentFile().getPath();
            // java.io.File builds paths with the platform separator, while servlet resource paths
            // need '/', so backslashes are converted.
            String resourcePathWithlocale = new String(
                parentPath + "/" + locale.toString() + "/" + resourceName).replace('\\','/');

        if (servletContext.getResourceAsStream(resourcePathWithlocale) != null)
           return resourcePathWithlocale;

        resourcePathWithlocale = new String(
            parentPath + "/" + locale.getLanguage() + "_"+ locale.getCountry() + "/"
            + resourceName).replace('\\','/');

        if (servletContext.getResourceAsStream(resourcePathWithlocale) != null)
           return resourcePathWithlocale;


        resourcePathWithlocale = new String(
            parentPath + "/" + locale.getLanguage() + "/" + resourceName).replace('\\','/');

        if (servletContext.getResourceAsStream(resourcePathWithlocale) != null)
           return resourcePathWithlocale;

        // None of the localized paths exists, so the unlocalized path is used as is.
        return urlString;
        } catch (Exception e)
        {
           // Any failure during the lookup falls back to the path the caller passed in.
           return urlString;
        }

    }
      /**
       * Uses the same fallback order as rewriteURL, but the locale goes into the file name before
       * the extension instead of into a folder. Example: /js/messageCatalog.js with fr_CA tries
       * /js/messageCatalog_fr_CA.js, then the same name again, then /js/messageCatalog_fr.js, and
       * otherwise returns the input.
       */
      String getMsgCatalogURL(String urlString, HttpServletRequest request, ServletContext servletContext) {
         try {
            Locale locale = request.getLocale();
            File f = new File(urlString);
            String resourceName = f.getName();
            String parentPath = f.getParentFile().getPath();
            // For a name with no dot, lastIndexOf returns -1 and substring throws; the catch turns
            // that into returning the original path.
            String resourceBaseName = resourceName.substring(0,resourceName.lastIndexOf('.'));
            String extension = resourceName.substring(resourceName.lastIndexOf('.') + 1,resourceName.length());

            String resourcePathWithlocale = new String(
                parentPath + "/" + resourceBaseName+"_"+locale.toString() + "." + extension).replace('\\','/');

        if (servletContext.getResourceAsStream(resourcePathWithlocale) != null)
           return resourcePathWithlocale;

        resourcePathWithlocale = new String(
            parentPath + "/" + resourceBaseName+"_"+ locale.getLanguage() + "_"+ locale.getCountry() + "."
            + extension).replace('\\','/');

        if (servletContext.getResourceAsStream(resourcePathWithlocale) != null)
           return resourcePathWithlocale;


        resourcePathWithlocale = new String(
            parentPath + "/" + resourceBaseName+"_" + locale.getLanguage() + "." + extension).replace('\\','/');

        if (servletContext.getResourceAsStream(resourcePathWithlocale) != null)
           return resourcePathWithlocale;

        return urlString;
        } catch (Exception e)
        {
           return urlString;
        }

    }

    
    
    /**
     * Shorthand that looks the key up with the default MSG_ prefix.
     */
    final String createGlobalizedMessage(String messageKey , oracle.i18n.servlet.Localizer I18NM) {
		return createGlobalizedMessage(messageKey, "MSG_", I18NM);
	}
    
    /**
     * Builds the lookup key by replacing spaces with underscores and upper-casing, then adding the
     * prefix. Example: prefix MSG_ with "List services" looks up MSG_LIST_SERVICES. If the
     * Localizer throws, the raw key itself is used as the display text.
     */
    final String createGlobalizedMessage(String messageKey, String prefix, oracle.i18n.servlet.Localizer I18NM) {
		try {
			String translationKey = prefix+ messageKey.replace(' ', '_').toUpperCase();
			return I18NM.getMessage(translationKey);
		} catch (Exception e) {
			return messageKey;
		}
	}
    /**
     * Splits a trailing run of digits off a name. "Step12" becomes ["Step", "12"], and a name not
     * ending in a digit returns null. An all-digit name such as "42" gives ["", "42"]. An empty
     * string makes charAt(-1) throw.
     */
    final String[] splitStepName(String message) {
        int lastCharPos = message.length() - 1;
        // make sure the last char is a digit
        if(!Character.isDigit(message.charAt(lastCharPos)))
            return null;
        // The lastCharPos >= 0 bound stops the backward scan when every character is a digit.
        while(lastCharPos >= 0 && Character.isDigit(message.charAt(lastCharPos)))
            lastCharPos--;
        String[] retArr = new String[2];
        retArr[0] = message.substring(0, lastCharPos + 1);
        retArr[1] = message.substring(lastCharPos + 1);
        return retArr;
    }

    /**
     * Translates only the text part, under the MSG_STEP_NAME_ prefix, and re-attaches the numeric
     * suffix untranslated. Example: "Sign Message2" looks up MSG_STEP_NAME_SIGN_MESSAGE and
     * appends 2. Any exception, including the one an empty name causes in splitStepName, returns
     * the input unchanged.
     */
    final String getGlobalizedStepName(String stepName, oracle.i18n.servlet.Localizer I18NM) {
        try {
            String[] stepData = splitStepName(stepName);
            if(stepData != null)
                return new StringBuffer().append(createGlobalizedMessage(stepData[0], "MSG_STEP_NAME_",I18NM)).append(stepData[1]).toString();
            else
                return createGlobalizedMessage(stepName, "MSG_STEP_NAME_",I18NM);
        } catch(Exception e) {
            return stepName;
        }
    }
/**
 * One buffer per servlet instance, shared by concurrent requests. appendToXML and getXML are
 * called only inside the synchronized(this) block of _jspService, which assigns a fresh buffer
 * before filling it.
 */
StringBuffer xmlBuffer=null;
/**
 * Appends one <str name='key'>value</str> entry. Key and value go in as they are, so they must
 * already be valid XML text for the later parse to succeed. xmlBuffer must have been assigned
 * first.
 */
void appendToXML(String key, String value) {
			xmlBuffer.append("<str name='"+key+"'>"+value+"</str>");
		}
/**
 * Wraps the collected entries in a single <msgs> root so the text parses as one XML document.
 */
String getXML() {
return "<msgs>" + xmlBuffer.toString() + "</msgs>";
}
/**
 * Casts the servlet context to StaleChecker and returns true as soon as the page source or any of
 * its three included fragments is reported stale. Each check passes the modification time recorded
 * for that resource.
 */
public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker sci;
    sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
    
    java.io.File f = null; 
    long lastModWhenBuilt = 0L; 
    if (sci.isResourceStale("/policyMgmt/registry/ListServices.jsp", 1181761691872L, "8.1.3.0", "GMT-08:00"))
    {
        return true;
    }

    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
    {
        return true;
    }

    if (sci.isResourceStale("/policyMgmt/policyserver/CheckRole.inc", 1181761691481L, "8.1.3.0", "GMT-08:00"))
    {
        return true;
    }

    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
    {
        return true;
    }
    return false;
}
/**
 * Runs the same four checks as _isStale, but with a checker supplied by the caller, so no servlet
 * instance is needed.
 */
public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
    java.io.File f = null; 
    long lastModWhenBuilt = 0L; 
    if (sci.isResourceStale("/policyMgmt/registry/ListServices.jsp", 1181761691872L, "8.1.3.0", "GMT-08:00"))
    {
	    return true;
    }
    if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00"))
    {
	    return true;
    }
    if (sci.isResourceStale("/policyMgmt/policyserver/CheckRole.inc", 1181761691481L, "8.1.3.0", "GMT-08:00"))
    {
	    return true;
    }
    if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00"))
    {
	    return true;
    }
    return false;
}
/**
 * Writes a fixed text block as its pre-encoded UTF-8 bytes through ByteWriter, which avoids
 * encoding on every request. It falls back to printing characters when the bytes could not be
 * produced at class load or the response charset is no longer UTF-8.
 */
private static void writeText(ServletResponse rsp, JspWriter out, String s, byte[] bytes) throws IOException {
    if (encodedBytesOk && !hasEncodingChanged(rsp)) {
        ((ByteWriter) out).write(bytes, s) ;
    } else {
        out.print(s);
    }
}
/**
 * Compares the response's current charset with UTF-8. A null charset counts as changed, because
 * equals(null) is false.
 */
private static boolean hasEncodingChanged(ServletResponse rsp) {
    if (originalEncoding.equals(rsp.getCharacterEncoding())) {
        return false;
    } else {
        return true;
    }
}
/**
 * Declared before the byte arrays, so its true initializer runs before any getBytes call and
 * cannot overwrite a failure that getBytes records.
 */
private static boolean encodedBytesOk = true;
private static final String originalEncoding = "UTF-8";
private static final String staticBlock0 = "<!-- Changed due to build errors -->\r\n\r\n\r\n<html>\r\n<head>\r\n\r\n";
/**
 * Called once per block during static initialization. On failure it returns null and clears
 * encodedBytesOk at the same time, so writeText never passes those null bytes to the writer.
 */
private static byte[] getBytes(String s) {
    try {
        return s.getBytes(originalEncoding);
    } catch (java.io.UnsupportedEncodingException e) {
        encodedBytesOk = false;
        return null;
    }
}
/**
 * Each text block is paired with its UTF-8 bytes, computed once when the class loads.
 */
private static final byte[] staticBlock0Bytes = getBytes(staticBlock0);
private static final String staticBlock1 = "\r\n";
private static final byte[] staticBlock1Bytes = getBytes(staticBlock1);
private static final String staticBlock2 = "\r\n";
private static final byte[] staticBlock2Bytes = getBytes(staticBlock2);
private static final String staticBlock3 = "\r\n";
private static final byte[] staticBlock3Bytes = getBytes(staticBlock3);
private static final String staticBlock4 = "\r\n";
private static final byte[] staticBlock4Bytes = getBytes(staticBlock4);
private static final String staticBlock5 = "\r\n";
private static final byte[] staticBlock5Bytes = getBytes(staticBlock5);
private static final String staticBlock6 = "\r\n";
private static final byte[] staticBlock6Bytes = getBytes(staticBlock6);
private static final String staticBlock7 = "\r\n";
private static final byte[] staticBlock7Bytes = getBytes(staticBlock7);
private static final String staticBlock8 = "\r\n";
private static final byte[] staticBlock8Bytes = getBytes(staticBlock8);
private static final String staticBlock9 = "\r\n";
private static final byte[] staticBlock9Bytes = getBytes(staticBlock9);
private static final String staticBlock10 = "\r\n";
private static final byte[] staticBlock10Bytes = getBytes(staticBlock10);
private static final String staticBlock11 = "\r\n";
private static final byte[] staticBlock11Bytes = getBytes(staticBlock11);
private static final String staticBlock12 = "\r\n";
private static final byte[] staticBlock12Bytes = getBytes(staticBlock12);
private static final String staticBlock13 = "\r\n";
private static final byte[] staticBlock13Bytes = getBytes(staticBlock13);
private static final String staticBlock14 = "\r\n";
private static final byte[] staticBlock14Bytes = getBytes(staticBlock14);
private static final String staticBlock15 = "\r\n";
private static final byte[] staticBlock15Bytes = getBytes(staticBlock15);
private static final String staticBlock16 = "\r\n";
private static final byte[] staticBlock16Bytes = getBytes(staticBlock16);
private static final String staticBlock17 = "\r\n";
private static final byte[] staticBlock17Bytes = getBytes(staticBlock17);
private static final String staticBlock18 = "\r\n";
private static final byte[] staticBlock18Bytes = getBytes(staticBlock18);
/**
 * Ends inside an open href quote; the localized stylesheet URL is printed next, and staticBlock20
 * closes the quote. Blocks 20 and 21 likewise end inside src attributes.
 */
private static final String staticBlock19 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
private static final byte[] staticBlock19Bytes = getBytes(staticBlock19);
private static final String staticBlock20 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
private static final byte[] staticBlock20Bytes = getBytes(staticBlock20);
private static final String staticBlock21 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
private static final byte[] staticBlock21Bytes = getBytes(staticBlock21);
private static final String staticBlock22 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
private static final byte[] staticBlock22Bytes = getBytes(staticBlock22);
private static final String staticBlock23 = "\r\n\r\n";
private static final byte[] staticBlock23Bytes = getBytes(staticBlock23);
private static final String staticBlock24 = "\r\n\r\n";
private static final byte[] staticBlock24Bytes = getBytes(staticBlock24);
private static final String staticBlock25 = "\r\n";
private static final byte[] staticBlock25Bytes = getBytes(staticBlock25);
private static final String staticBlock26 = "\t\r\n\r\n\t\r\n";
private static final byte[] staticBlock26Bytes = getBytes(staticBlock26);
private static final String staticBlock27 = "\r\n\t\t<HTML>\r\n\t\t\t<H1  align=\"center\" > ";
private static final byte[] staticBlock27Bytes = getBytes(staticBlock27);
private static final String staticBlock28 = "</H1>\r\n\t\t</HTML>\r\n\t\t";
private static final byte[] staticBlock28Bytes = getBytes(staticBlock28);
private static final String staticBlock29 = "\r\n";
private static final byte[] staticBlock29Bytes = getBytes(staticBlock29);
private static final String staticBlock30 = "\r\n";
private static final byte[] staticBlock30Bytes = getBytes(staticBlock30);
private static final String staticBlock31 = "\r\n";
private static final byte[] staticBlock31Bytes = getBytes(staticBlock31);
private static final String staticBlock32 = "\r\n";
private static final byte[] staticBlock32Bytes = getBytes(staticBlock32);
private static final String staticBlock33 = "\r\n";
private static final byte[] staticBlock33Bytes = getBytes(staticBlock33);
private static final String staticBlock34 = "\r\n";
private static final byte[] staticBlock34Bytes = getBytes(staticBlock34);
private static final String staticBlock35 = "\r\n";
private static final byte[] staticBlock35Bytes = getBytes(staticBlock35);
private static final String staticBlock36 = "\r\n";
private static final byte[] staticBlock36Bytes = getBytes(staticBlock36);
private static final String staticBlock37 = "\r\n";
private static final byte[] staticBlock37Bytes = getBytes(staticBlock37);
private static final String staticBlock38 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n<title>";
private static final byte[] staticBlock38Bytes = getBytes(staticBlock38);
private static final String staticBlock39 = "</title>\r\n";
private static final byte[] staticBlock39Bytes = getBytes(staticBlock39);
private static final String staticBlock40 = "\r\n";
private static final byte[] staticBlock40Bytes = getBytes(staticBlock40);
private static final String staticBlock41 = "\r\n";
private static final byte[] staticBlock41Bytes = getBytes(staticBlock41);
private static final String staticBlock42 = "\r\n";
private static final byte[] staticBlock42Bytes = getBytes(staticBlock42);
private static final String staticBlock43 = "\r\n</head>\r\n";
private static final byte[] staticBlock43Bytes = getBytes(staticBlock43);
private static final String staticBlock44 = "\r\n";
private static final byte[] staticBlock44Bytes = getBytes(staticBlock44);
private static final String staticBlock45 = "\r\n";
private static final byte[] staticBlock45Bytes = getBytes(staticBlock45);
private static final String staticBlock46 = "\r\n</html>\r\n";
private static final byte[] staticBlock46Bytes = getBytes(staticBlock46);
/**
 * Handles every request. The step parameter chooses the XML: null lists services for the current
 * agent, "1" lists every service, "2" shows one service's details, and "updateGatewayPolicy"
 * commits policies and redirects. Any other value yields <Error/>, which is still transformed.
 */
public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspWriter out = null;
    PageContext pageContext = null;
    ServletConfig config = getServletConfig();
    ServletContext application = config.getServletContext();
    Tag oldc = null;
    Object page = this;

    // Gets a page context that uses the session, has an 8192-character buffer and flushes
    // automatically; its writer carries all output below.
    pageContext = JspFactory.getDefaultFactory().getPageContext(
                            this, request, response,
                            null, true, 8192, true);
    response.setHeader("Content-Type", "text/html; charset=UTF-8");
    // select the content type and establish the JspWriter
    out = pageContext.getOut();
    // Kept so the catch block can pop nested body writers back to the page's own writer before
    // handling an exception.
    JspWriter UNWRAPPED_OUT = out;
    // getSession(true) creates a session when none exists, so session is never null below.
    HttpSession session = request.getSession(true);

    try {
         //setting content type as well as default encoding

    
	response.setContentType("text/html;  charset=UTF-8");
    
writeText(response, out, "<!-- Changed due to build errors -->\r\n\r\n\r\n<html>\r\n<head>\r\n\r\n", staticBlock0Bytes);
writeText(response, out, "\r\n", staticBlock1Bytes);
writeText(response, out, "\r\n", staticBlock2Bytes);

// Localizer for this request; every label and message below is looked up through it.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);
    
writeText(response, out, "\r\n", staticBlock3Bytes);
writeText(response, out, "\r\n", staticBlock4Bytes);
writeText(response, out, "\r\n", staticBlock5Bytes);
writeText(response, out, "\r\n", staticBlock6Bytes);
writeText(response, out, "\r\n", staticBlock7Bytes);
writeText(response, out, "\r\n", staticBlock8Bytes);
writeText(response, out, "\r\n", staticBlock9Bytes);
writeText(response, out, "\r\n", staticBlock10Bytes);
writeText(response, out, "\r\n", staticBlock11Bytes);
writeText(response, out, "\r\n", staticBlock12Bytes);
writeText(response, out, "\r\n", staticBlock13Bytes);
writeText(response, out, "\r\n", staticBlock14Bytes);
writeText(response, out, "\r\n", staticBlock15Bytes);
writeText(response, out, "\r\n", staticBlock16Bytes);
writeText(response, out, "\r\n", staticBlock17Bytes);
writeText(response, out, "\r\n", staticBlock18Bytes);
writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"", staticBlock19Bytes);
// Context path plus the localized stylesheet path chosen by rewriteURL.
out.print( String.valueOf(request.getContextPath()+rewriteURL("/styles/ccore_am.css", request, application)));
writeText(response, out, "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"", staticBlock20Bytes);
// Context path plus the locale-suffixed message catalog chosen by getMsgCatalogURL.
out.print( String.valueOf(request.getContextPath()+ getMsgCatalogURL("/js/messageCatalog.js", request, application)) );
writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", staticBlock21Bytes);
out.print( String.valueOf(request.getContextPath()+"/js/I18NFunctions.js"));
writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", staticBlock22Bytes);

// The request encoding is set to UTF-8 just below, before the first getParameter call; the servlet
// API ignores setCharacterEncoding once parameters have been read.
writeText(response, out, "\r\n\r\n", staticBlock23Bytes);

       // set request character encoding
       request.setCharacterEncoding("UTF-8");
      

    // Verify Session existence

    
writeText(response, out, "\r\n\r\n", staticBlock24Bytes);
writeText(response, out, "\r\n", staticBlock25Bytes);

        	// agentId is optional; when present it must appear in the session's components array.
        	String agentBeanId = null;
        	agentBeanId = request.getParameter("agentId");
			 
		
writeText(response, out, "\t\r\n\r\n\t\r\n", staticBlock26Bytes);

        	// Looks for agentId in the components string array held in the session. A missing or
        	// empty array rejects any agentId. On rejection only a localized no-permission heading
        	// is written, and the request ends before the session checks and the services page.
        	if(agentBeanId!=null){
        		String[] agentIdStrArr = (String[]) session.getAttribute("components");
        		boolean validAgentId = false ;
        		if(agentIdStrArr != null && agentIdStrArr.length > 0) {
        			for ( int i = 0 ; i < agentIdStrArr.length ; i++) {
        				if( agentBeanId.equals(agentIdStrArr[i])) {
        					validAgentId = true ;
        					break;
        				}
        			}
        		}
        		
        		if(!validAgentId) {
        			
        
writeText(response, out, "\r\n\t\t<HTML>\r\n\t\t\t<H1  align=\"center\" > ", staticBlock27Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_NO_ACCESS_URL_PERMISSION"))     );
writeText(response, out, "</H1>\r\n\t\t</HTML>\r\n\t\t", staticBlock28Bytes);

        			return;
        		}
        	}
        	
        

writeText(response, out, "\r\n", staticBlock29Bytes);
writeText(response, out, "\r\n", staticBlock30Bytes);
writeText(response, out, "\r\n", staticBlock31Bytes);
writeText(response, out, "\r\n", staticBlock32Bytes);
writeText(response, out, "\r\n", staticBlock33Bytes);
writeText(response, out, "\r\n", staticBlock34Bytes);
writeText(response, out, "\r\n", staticBlock35Bytes);

    SessionUser sessionUser = null;
    // Locks the session so two concurrent requests cannot each create and store a separate
    // SessionUser.
    synchronized (session) {
        sessionUser = (SessionUser)session.getAttribute("sessionUser");
        if (sessionUser == null) {
            sessionUser = new SessionUser();
            session.setAttribute("sessionUser",sessionUser);
        }
    }

    
writeText(response, out, "\r\n", staticBlock36Bytes);
    
ILogger log = LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
// Reads /jsso/enable and /session/timeout from the server configuration. A timeout that is not an
// integer makes parseInt throw, and the catch at the end hands that to the page exception handler.
boolean useJSSO = ServerConfig.getInstance().getConfig().
	getElementValue("/jsso/enable").equalsIgnoreCase("true");
String token = (String) session.getAttribute("token");
Integer timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().
	getElementValue("/session/timeout"));


// With JSSO on, the container must already have authenticated the caller in the owsm_admin role;
// otherwise the request fails with a ServletException.
if(useJSSO){
	if( (request.getUserPrincipal() == null) || 
		(! request.isUserInRole("owsm_admin"))){
		log.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
}

// Three cases. With a known session user under JSSO, a token is created if none exists, and the
// user is rebound if the container's remote user differs. With no session user under JSSO, a fresh
// token and access session are always created. With no session user and no JSSO, a missing token
// ends in SessionTimeoutException.
if(sUser != null && !sUser.equals("")) {
	if(useJSSO)  {
		if(token == null) {
			token = LoginBean.createSSOSession();
			if (token == null)  {
				log.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			}
			session.setAttribute("token", token);
			// setMaxInactiveInterval takes seconds while the configured timeout is in minutes, so
			// 30 becomes 1800.
			session.setMaxInactiveInterval(60*timeoutMin.intValue());
		}
		// The SSO identity no longer matches the cached user, so the session user is reset and
		// bound to the remote user with an access session for the current token.
		if(!sUser.equals(request.getRemoteUser())) {
			log.log(Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
			// only set the user id and access session
			AccessSession session1 = AccessSessionFactory.
					getInstance().getSession(token);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(session1);
		}
	}
} else if(useJSSO){
	// either a login happened or a time out
	// either way we have to create a new accessSession
	// current session variables should be deleted
	// no token exists
	
	token = LoginBean.createSSOSession();
	if (token == null) {
		log.log(Level.INFO, "Error in SSO creation");
		throw new ServletException("Error creating SSO session");
	}
	log.log(Level.INFO, "New user session");

	session.setAttribute("token", token);
	// Same minutes-to-seconds conversion as above, applied to the newly created SSO session.
	session.setMaxInactiveInterval(60*timeoutMin.intValue());

	sessionUser.reset();
	AccessSession session1 = AccessSessionFactory.
		getInstance().getSession(token);
	sessionUser.setUserId(request.getRemoteUser());
	sessionUser.setAccessSession(session1);
} else if(token == null) {
	// Without JSSO, no session user and no token means the session has expired.
	throw new SessionTimeoutException();
}

    
writeText(response, out, "\r\n", staticBlock37Bytes);
    
writeText(response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n<title>", staticBlock38Bytes);
out.print( String.valueOf(I18NM.getMessage("MSG_LIST_SERVICES"))      );
writeText(response, out, "</title>\r\n", staticBlock39Bytes);
       
            ILogger loggerBean = null;
            // LoggerBean must already be an application attribute. Unlike the session beans it is
            // never created here, and if it is absent the InstantiationException goes to the page
            // exception handler.
            synchronized (application) {
                loggerBean = (ILogger) application.getAttribute("LoggerBean");
                if (loggerBean == null) {
                    throw new java.lang.InstantiationException("Could instantiate bean 'LoggerBean', neither 'class' nor 'beanName' were specified");
                }
            }
        
writeText(response, out, "\r\n", staticBlock40Bytes);
    
            // Session-scoped beans outlive the request, so an agent loaded through agentId on one
            // request is still the current agent for later steps such as "2" or
            // "updateGatewayPolicy".
            ServicesBean servicesBean = null;
            synchronized (session) {
                servicesBean = (ServicesBean) session.getAttribute("servicesBean");
                if (servicesBean == null) {
                    servicesBean = new ServicesBean();
                    session.setAttribute("servicesBean", servicesBean);
                }
                
            }
        
writeText(response, out, "\r\n", staticBlock41Bytes);
    
            AgentBean agentBean = null;
            synchronized (session) {
                agentBean = (AgentBean) session.getAttribute("agentBean");
                if (agentBean == null) {
                    agentBean = new AgentBean();
                    session.setAttribute("agentBean", agentBean);
                }
                
            }
        
writeText(response, out, "\r\n", staticBlock42Bytes);
    
            PolicySetBean policySetBean = null;
            synchronized (session) {
                policySetBean = (PolicySetBean)session.getAttribute("policySetBean");
                if ( policySetBean == null ) {
                    policySetBean = new PolicySetBean();
                    session.setAttribute("policySetBean",policySetBean);
                }
            }
        
writeText(response, out, "\r\n</head>\r\n", staticBlock43Bytes);
writeText(response, out, "\r\n", staticBlock44Bytes);

		// Transformer instances are not thread-safe, so one is built from the stylesheet on every
		// request, and the request-specific parameters set below stay with this request.
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = tFactory.newTransformer(new StreamSource(application.getResourceAsStream("/policyMgmt/registry/ListServices.xsl")));
                StringWriter swriter = new StringWriter();
		String xmlString = null;
		// A missing step parameter selects the default agent listing.
		String step = request.getParameter("step");
		if(step == null)
		{
			//Display Services + Gateways.
			AccessSession session1 = AccessSessionFactory.
				getInstance().getSession(
					(String)session.getAttribute("token"));
			ResourceRequest resRequest = new ResourceRequest();
			resRequest.setResourceType(ResourceRequest.SERVICE_TYPE);
			resRequest.setOperation(AccessSessionConstants.VIEW_ALL_SERVICES);


			String agentId = request.getParameter("agentId");
			// With agentId, the agent's details and its policy set are loaded into the session
			// beans before listing. Without it, whatever agent the session already holds is used.
			if(agentId != null)
			{
				agentBean.loadComponentDetails(agentId) ;
				servicesBean.setAgent(agentBean);
				policySetBean.load(agentBean, I18NM);

			}

			// Callers allowed to view all services get the list for the session user; others get
			// only the services for their access session's groups.
			if ( session1.isAuthorized(resRequest, I18NM) )
			{
			    xmlString = servicesBean.getAllServices(sessionUser);
			}
			else
			{    xmlString = servicesBean.getAllServices(session1.getGroups());
			}
			
			// When the policy set version differs from the agent's policy version, an
			// <UpdatePolicy/> element is put first inside <Services>. Float.equals compares
			// values: 1.0 and 1.0 match, 2.0 and 1.0 add the element. A null policy set version
			// makes the equals call throw.
			Float agentPolicyVersion = agentBean.getPolicyVersion();
			Float policyVersion = policySetBean.getVersion();
			if( ! policyVersion.equals(agentPolicyVersion)){ 
				xmlString = (new StringBuffer().append("<Services><UpdatePolicy/>").append(xmlString).append("</Services>")).toString();
			}else{
				xmlString = (new StringBuffer().append("<Services>").append(xmlString).append("</Services>")).toString();
			}
		} else if(step.equals("1"))
		{
			// Step "1" lists services for the session user with no authorization check and no
			// policy-version element.
			xmlString = servicesBean.getAllServices(sessionUser);
			xmlString = new StringBuffer().append("<Services>").append(xmlString).append("</Services>").toString();
		}
		else if(step.equals("2"))
		{
		    // Step "2" requires serviceId; a missing parameter makes trim throw.
		    String serviceId = request.getParameter("serviceId").trim();
		    StringBuffer buff = new StringBuffer(1000);
		    buff.append("<ServiceDetails>");
		    String componentUrl = agentBean.getUrl();
		    // ComponentUrl is included only when the agent has a non-blank URL.
		    if(componentUrl != null && componentUrl.trim().length() > 0 )
			buff.append("<ComponentUrl>").append(componentUrl).append("</ComponentUrl>");
		    buff.append(servicesBean.getServiceDetails(serviceId,sessionUser));
		    List list = servicesBean.getServiceGroups(serviceId);
		    // The ServiceGroups element is written only when the service has at least one group,
		    // so a service without groups has no empty ServiceGroups element.
		    if(list != null && list.size()>0)
		    {
			int len = list.size();
			buff.append("<ServiceGroups>");
			for(int i=0;i<len;i++)
			{
			    buff.append("<Group>").append((String)list.get(i)).append("</Group>");
			}
			buff.append("</ServiceGroups>");
		    }
		    buff.append("</ServiceDetails>");
		    xmlString = buff.toString();
		    loggerBean.log(Level.FINEST,
			"The xmlString is : "+xmlString);
		    // Records this service as the policy set's current policy; the change lasts in the
		    // session bean beyond this request.
		    policySetBean.setCurrentPolicy(serviceId, I18NM);
		}

		else if(step.equals("updateGatewayPolicy"))	{
			// Pushes policies to the agent, then copies the agent's version into the policy set,
			// so the next default listing finds the versions equal and leaves out <UpdatePolicy/>.
			try {
				agentBean.synchronizePolicies();
				policySetBean.setVersion(agentBean.getPolicyVersion());
			} catch(Exception exp) {
				loggerBean.log(Level.INFO,
					"Failed to commit PolicySet", exp);
				// On failure the exception message and localized texts are passed to the error
				// page as query parameters, and the URL is passed through the Localizer's
				// encodeURL.
				response.sendRedirect(I18NM.encodeURL((new StringBuffer().append(request.getContextPath())
					.append("/policyMgmt/CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_GATEWAYS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_FAILED_TO_COMMIT_POLICIES"))
					.append("&message=").append(exp.getMessage())
					.append("&status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))
					).toString() ));
				// A redirect has been sent, so nothing further is rendered.
				return ;
			}
			response.sendRedirect(I18NM.encodeURL((new StringBuffer().append(request.getContextPath())
				.append("/policyMgmt/CustomMessage.jsp?header=")
				.append(I18NM.getMessage("MSG_GATEWAYS"))
				.append("&message=")
				.append(I18NM.getMessage("MSG_GATEWAY_POLICIES_UPDATED_SUCCESSFULLY"))
				.append("&target=registry/ListServices.jsp")
				).toString()));
			// Success also redirects, to a message page whose target points back to this listing.
			return;
		}
		else
		{
			//unknown step
			xmlString = "<Error/>";
		}

		// Turns HTML entities in the agent name back into characters before it becomes a
		// stylesheet parameter. Example: A&lt;1&gt;&nbsp;B becomes A<1> B.
		String agentName = agentBean.getName();
		agentName = agentName.replaceAll("\\\"", "\"");
		agentName = agentName.replaceAll("&lt;", "<");
		agentName = agentName.replaceAll("&gt;", ">");
		agentName = agentName.replaceAll("&nbsp;", " ");


		// Agent fields and the session token are passed for every rendering step, including the
		// <Error/> case.
		transformer.setParameter("Gateway", agentName);
		
		transformer.setParameter("Version",agentBean.getVersion());
		transformer.setParameter("Type",agentBean.getTypeAsString());
		transformer.setParameter("AgentId",agentBean.getId());
		transformer.setParameter("sessionToken", (String)session.getAttribute("token"));
		
		// page is forwarded only when the request supplies it.
		if  (request.getParameter("page") != null)
		transformer.setParameter("page", request.getParameter("page"));
			
		// Query string that selects this agent again, for example ?agentId=7.
		transformer.setParameter("pageURL",(new StringBuffer().append("?agentId=").append(agentBean.getId()) ).toString());

		Document dom;
		// xmlBuffer is an instance field shared by concurrent requests; without this lock two
		// requests could mix their entries or parse each other's buffer.
		synchronized (this) {
		// A fresh buffer for each request, so entries from an earlier request are not carried
		// over.
		xmlBuffer = new StringBuffer();
        appendToXML("MENU_POLICY_MANAGEMENT",I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
        appendToXML("MSG_REGISTER_SERVICES",I18NM.getMessage("MSG_REGISTER_SERVICES"));
		appendToXML("MSG_LIST_OF_SERVICES",I18NM.getMessage("MSG_LIST_OF_SERVICES"));
        appendToXML("MSG_GATEWAYS",I18NM.getMessage("MSG_GATEWAYS"));
		appendToXML("MSG_HELP",I18NM.getMessage("MSG_HELP"));
		appendToXML("LABELS_NAME1",I18NM.getMessage("LABELS_NAME1"));
		appendToXML("LABELS_VIEW_VERSIONS",I18NM.getMessage("LABELS_VIEW_VERSIONS"));
		appendToXML("LABELS_VERSION",I18NM.getMessage("LABELS_VERSION"));
        appendToXML("MSG_SAVE_POLICY",I18NM.getMessage("MSG_SAVE_POLICY"));
		appendToXML("LABELS_TYPE",I18NM.getMessage("LABELS_TYPE"));
        appendToXML("MSG_COMMIT_POLICY",I18NM.getMessage("MSG_COMMIT_POLICY"));
		appendToXML("MSG_COMMIT",I18NM.getMessage("MSG_COMMIT"));
        appendToXML("MSG_POLICY_IS_COMMITTED",I18NM.getMessage("MSG_POLICY_IS_COMMITTED"));
        appendToXML("MSG_LIST_OF_SERVICES_",I18NM.getMessage("MSG_LIST_OF_SERVICES_"));
		appendToXML("MSG_IMPORT_SERVICES",I18NM.getMessage("MSG_IMPORT_SERVICES"));
		appendToXML("MSG_ADD_NEW_SERVICE",I18NM.getMessage("MSG_ADD_NEW_SERVICE"));
        appendToXML("LABELS_SERVICE_ID",I18NM.getMessage("LABELS_SERVICE_ID"));
        appendToXML("LABELS_SERVICE_NAME",I18NM.getMessage("LABELS_SERVICE_NAME"));
        appendToXML("LABELS_VERSION",I18NM.getMessage("LABELS_VERSION"));
        appendToXML("LABELS_DESCRIPTION",I18NM.getMessage("LABELS_DESCRIPTION"));
        appendToXML("LABELS_VIEW_DETAILS",I18NM.getMessage("LABELS_VIEW_DETAILS"));
        appendToXML("MSG_DEACTIVATE_SERVICE",I18NM.getMessage("MSG_DEACTIVATE_SERVICE"));
        appendToXML("LABELS_EDIT",I18NM.getMessage("LABELS_EDIT"));
        appendToXML("LABELS_VIEW_DETAILS_OF_SERVICE",I18NM.getMessage("LABELS_VIEW_DETAILS_OF_SERVICE"));
        appendToXML("MSG_YOU_HAVE_NO_PERMISSION_TO_DEACTIVATE_THIS_SERVICE",I18NM.getMessage("MSG_YOU_HAVE_NO_PERMISSION_TO_DEACTIVATE_THIS_SERVICE"));
        appendToXML("MSG_EDIT_SERVICE",I18NM.getMessage("MSG_EDIT_SERVICE"));
        appendToXML("MSG_YOU_HAVE_NO_PERMISSION_TO_EDIT_THIS_SERVICE",I18NM.getMessage("MSG_YOU_HAVE_NO_PERMISSION_TO_EDIT_THIS_SERVICE"));
        appendToXML("MSG_SERVICE_PAGES_",I18NM.getMessage("MSG_SERVICE_PAGES_"));
        appendToXML("LABELS_VIEW_DETAILS",I18NM.getMessage("LABELS_VIEW_DETAILS"));
        appendToXML("MSG_DETAILS_OF_SERVICE_",I18NM.getMessage("MSG_DETAILS_OF_SERVICE_"));
	    appendToXML("MSG_CLIENT_ACCESS_URLS",I18NM.getMessage("MSG_CLIENT_ACCESS_URLS"));
        appendToXML("LABELS_SERVICE_URL",I18NM.getMessage("LABELS_SERVICE_URL"));
	    appendToXML("MSG_UNKNOWN",I18NM.getMessage("MSG_UNKNOWN"));
        appendToXML("LABELS_SERVICE_WSDL_URL",I18NM.getMessage("LABELS_SERVICE_WSDL_URL"));	    
        appendToXML("MSG_BASIC_PARAMETERS",I18NM.getMessage("MSG_BASIC_PARAMETERS"));
        appendToXML("MSG_SERVICE_NAME_",I18NM.getMessage("MSG_SERVICE_NAME_"));
        appendToXML("MSG_SERVICE_VERSION_",I18NM.getMessage("MSG_SERVICE_VERSION_"));
        appendToXML("LABELS_SERVICE_DESCRIPTION_",I18NM.getMessage("LABELS_SERVICE_DESCRIPTION_"));
        appendToXML("MSG_SERVICE_WSDL_",I18NM.getMessage("MSG_SERVICE_WSDL_"));
        appendToXML("MSG_SERVICE_PROTOCOL_",I18NM.getMessage("MSG_SERVICE_PROTOCOL_"));
	    appendToXML("MSG_VIEW_PROTOCOL_PARAMETERS",I18NM.getMessage("MSG_VIEW_PROTOCOL_PARAMETERS"));
        appendToXML("MSG_SERVICE_GROUPS_STAR",I18NM.getMessage("MSG_SERVICE_GROUPS_STAR"));
		appendToXML("MSG_SERVICES_COULD_NOT_BE_RETRIEVED_BECAUSE_OF_THE_FOLLOWING_REASON",I18NM.getMessage("MSG_SERVICES_COULD_NOT_BE_RETRIEVED_BECAUSE_OF_THE_FOLLOWING_REASON"));
		appendToXML("BTN_OK",I18NM.getMessage("BTN_OK"));
		// The labels are parsed from UTF-8 bytes; a document with no XML declaration is read as
		// UTF-8, so the bytes and the parser agree.
		DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		dom = builder.parse(new ByteArrayInputStream(getXML().getBytes("UTF-8")));
		}
		// The document's child nodes, here the single <msgs> element, are passed to the stylesheet
		// as the messages parameter.
		transformer.setParameter("messages",dom.getChildNodes());
		// The transform writes into swriter, so none of the body is sent until the transform has
		// finished.
		transformer.transform(new StreamSource(new StringReader(xmlString)),new StreamResult(swriter));
    


writeText(response, out, "\r\n", staticBlock45Bytes);
// Writes the transformed HTML after the head markup written earlier.
out.print( String.valueOf(swriter.toString())     );
writeText(response, out, "\r\n</html>\r\n", staticBlock46Bytes);
 } catch (final Throwable t) {
        // Pops any nested body writers so the exception handler works with the page's own writer.
        while((out != null) && (out != UNWRAPPED_OUT)) {
            out = pageContext.popBody();
        }
        ((PageContextImpl) pageContext).handlePageException(t);
    }
}
}
