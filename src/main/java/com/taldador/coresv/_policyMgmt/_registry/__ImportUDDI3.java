/*
 * Renders an HTML page that shows the details of one UDDI business service, found by the request
 * parameter serviceKey through a UddiClient kept in the session under "registry.uddiProxy". Each
 * request writes fixed HTML blocks and resolves a locale-specific stylesheet and message catalog.
 * It then makes sure the session holds a SessionUser and checks or creates the SSO session and
 * token. Next it reads the service, its first binding template and that template's first tModel,
 * and prints localized labels beside HTML-escaped values. The fixed HTML is encoded to UTF-8 once
 * when the class loads, and writeText sends those bytes directly while the response encoding is
 * still UTF-8. Two staleness checks let the container tell whether the page or its included
 * resources have changed.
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

import java.io.File;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import oracle.uddi.client.UddiClient;
import oracle.uddi.message.datatype.binding.AccessPoint;
import oracle.uddi.message.datatype.binding.BindingTemplate;
import oracle.uddi.message.datatype.binding.BindingTemplates;
import oracle.uddi.message.datatype.binding.TModelInstanceDetails;
import oracle.uddi.message.datatype.binding.TModelInstanceInfo;
import oracle.uddi.message.datatype.service.BusinessService;
import oracle.uddi.message.datatype.tmodel.TModel;
import oracle.uddi.message.response.TModelDetail;
import oracle.uddi.message.util.OverviewDoc;

/**
 * JSP page servlet whose only per-request state lives in _jspService locals; the static fields
 * hold just the prebuilt text blocks and the encoding flag.
 */
public final class __ImportUDDI3 extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
 

 
    // **************************************************************************
    // Section 1: Methods inserted into the class from <%!...%> scriptlets and page Declarations
	
	// method inserted from page declaration
	
    String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
		// The date and time style both come from dateStyle, and the locale is the localizer's
		// rather than the request's.
		oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}

	// method inserted from page declaration
	
    public String format(String globalizedMsg ,Object[] arguments) {
	// MessageFormat treats a single quote as a quoting character, so apostrophes are masked first;
	// for example "It's {0}" with argument "x" becomes "It&apos;s x" and then "It's x".
	globalizedMsg = globalizedMsg.replaceAll("'","&apos;");	
	String globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);
	// Restores the apostrophes masked above, so any literal "&apos;" already present in the
	// message is also turned into ' here.
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
	return globalizedCompoundMessage;
    }

	// method inserted from page declaration
	
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
	// Tries three localized directories in turn and returns the first that the servlet context can
	// open; for "/styles/ccore_am.css" and locale fr_CA it tries /styles/fr_CA/ccore_am.css, then
	// /styles/fr_CA/ccore_am.css again, then /styles/fr/ccore_am.css.
	try {
	    Locale locale = request.getLocale();
	    File file = new File(url);
	    String name = file.getName();		
	    // A url with no parent directory makes getParentFile return null, and the resulting
	    // exception is caught so the unchanged url is returned.
	    String path = file.getParentFile().getPath();
	    	
	    // Locale.toString differs from language_country only when the locale has a variant or no
	    // country; for "en" alone it is "en", while the second try becomes "en_".
	    String newPath = new String(path + "/" 
		+ locale.toString() + "/" 
		+ name).replace('\\', '/');
	    if (ctxt.getResourceAsStream(newPath) != null) {
		return newPath;
	    }
	    newPath = new String(path + "/" 
		+ locale.getLanguage() + "_" 
		+ locale.getCountry() + "/" 
		+ name).replace('\\', '/');
	    if (ctxt.getResourceAsStream(newPath) != null) {
		return newPath;
	    }
	    newPath = new String(path + "/" 
		+ locale.getLanguage() + "/" 
		+ name).replace('\\', '/');
	    if (ctxt.getResourceAsStream(newPath) != null) {
		return newPath;
	    }
	}catch (Exception ex) { } // Use the url we started with (based on user's locale)
	return url;
    }

	// method inserted from page declaration
	
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
	// Same fallback order as rewriteURL, but the locale goes into the file name before the
	// extension; for "/js/messageCatalog.js" and fr_FR it tries messageCatalog_fr_FR.js, then
	// messageCatalog_fr_FR.js again, then messageCatalog_fr.js, each under /js.
	try {
	    Locale locale = request.getLocale();
	    File file = new File(url);
	    String name = file.getName();  		
	    String path = file.getParentFile().getPath();
	    // A name without a dot makes lastIndexOf return -1 and substring throw; the catch below
	    // then returns the original url.
	    String prefix = name.substring(0,name.lastIndexOf('.'));
	    String postfix = name.substring(name.lastIndexOf('.')+1, name.length());
	
	    String newPath = new String(path + "/" 
		+ prefix + "_" + locale.toString() + "." 
		+ postfix).replace('\\', '/');
	    if (ctxt.getResourceAsStream(newPath) != null) {
		return newPath;
	    }
	    newPath = new String(path + "/" 
		+ prefix + "_" 
		+ locale.getLanguage() + "_" 
		+ locale.getCountry() + "." 
		+ postfix).replace('\\', '/');
	    if (ctxt.getResourceAsStream(newPath) != null) {
		return newPath;
	    }
	    newPath = new String(path + "/" 
		+ prefix + "_" 
		+ locale.getLanguage() + "." 
		+ postfix).replace('\\', '/');
	    if (ctxt.getResourceAsStream(newPath) != null) {
		return newPath;
	    }
	}catch (Exception ex) { } // Use the url we started with (based on user's locale)
	return url;
    }

	// method inserted from page declaration
	
	// JSP HELPER METHODS 
    /**
     *  Get a globalized String from the localizer, using the message
     *  upper-cased, with blanks turned into underscores, behind the "MSG_" prefix as key.
     *  @param message the text the key is built from; returned as is if the lookup fails
     *  @param localizer the localizer the key is looked up in
     *  @return the localized String value corresponding to the key
     */    
     final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer localizer) {
	return createGlobalizedMessage(message,"MSG_",localizer);
     }

    /**
     * Any failure, including a missing key or a null message, falls back to the raw message text;
     * for example "Import step" with prefix "MSG_" is looked up as "MSG_IMPORT_STEP".
     */
    final String createGlobalizedMessage(String message, String prefix, oracle.i18n.servlet.Localizer localizer) {
	try {
	    String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
	    return localizer.getMessage(key);
	}catch (Exception e) {
	    return message;
	}
    }

    /**
     * Splits a name into its text and its trailing run of digits, for example "Step12" into "Step"
     * and "12", or "42" into "" and "42"; a name without trailing digits gives null.
     */
    final String[] splitStepName(String name) {

	// An empty name makes charAt(-1) throw here; getGlobalizedStepName catches that and returns
	// the name unchanged.
	int index = name.length() - 1;
	if (!Character.isDigit(name.charAt(index))) { // The String doesn't end with a number
	   return null;
	}

	// The index >= 0 guard stops the scan when the whole name is digits, leaving index at -1 so
	// split[0] is empty.
	while (index >= 0 && Character.isDigit(name.charAt(index))) {
	    --index;
	}
	String[] split = new String[2];
	split[0] = name.substring(0, index + 1);
	split[1] = name.substring(index + 1);
	return split;
    }

    /**
     * Only the text part is localized and the number is appended as is; for "Step 2" the key is
     * "MSG_STEP_NAME_STEP_" because the trailing blank becomes an underscore, and "2" is appended
     * after the looked-up text.
     */
    final String getGlobalizedStepName(String message, oracle.i18n.servlet.Localizer localizer) {
	try {
	    String[] split = splitStepName(message);
	    if (split != null) { // The String ended with a number
	    	return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_",localizer)).append(split[1]).toString();
	    }
	    return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
	}catch (Exception e) {
	    return message;
	}
    }

    // Escapes text for output into HTML element content or a quoted attribute.
    private static String escapeHtml(String text) {
        // The buffer starts at the input length and grows when an entity makes the output longer;
        // a null text would throw, so callers pass String.valueOf results, which turn null into
        // the text "null".
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                // Each character is mapped on its own, so an existing entity such as "&lt;" is
                // escaped again as "&amp;lt;".
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    public boolean _isStale() {
        java.io.File f;
        long lastModWhenBuilt;
        // The container's servlet context doubles as the StaleChecker that compares each resource
        // against the timestamp recorded for it.
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        // The page reports stale as soon as the page itself or either included resource has
        // changed, and it checks them in this order.
        if (sci.isResourceStale("/policyMgmt/registry/ImportUDDI3.jsp", 1181761691856l, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Static form of _isStale for callers that hold a StaleChecker but no servlet instance; it
     * checks the same three resources with the same values.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f;
        long lastModWhenBuilt;
        if (sci.isResourceStale("/policyMgmt/registry/ImportUDDI3.jsp", 1181761691856l, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/I18N.inc", 1181761690482l, "8.1.3.0", "GMT-08:00"))
            return true;
        if (sci.isResourceStale("/CheckSession.inc", 1181761690466l, "8.1.3.0", "GMT-08:00"))
            return true;
        return false;
    }

    // **************************************************************************
    // Section 2: Methods used for text writing optimization
    
    private static void writeText(javax.servlet.ServletResponse rsp, javax.servlet.jsp.JspWriter out, String block, byte[] blockBytes) throws java.io.IOException {
        // The byte path casts out to WebLogic's ByteWriter and writes the UTF-8 bytes built at
        // class load; it is used only while those bytes exist and the response still uses UTF-8.
        if (encodedBytesOk && !hasEncodingChanged(rsp)) {
            ((weblogic.servlet.jsp.ByteWriter)out).write(blockBytes, block);
        } else {
            out.print(block);
        }
    }

    private static boolean hasEncodingChanged(javax.servlet.ServletResponse rsp) {
        // The comparison is exact and case-sensitive, so an encoding reported as "utf-8" counts as
        // changed and falls back to out.print.
        if ("UTF-8".equals(rsp.getCharacterEncoding())) return false;
        return true;
    }

    /**
     * Static initializers run in textual order, so this field is set to true before any
     * blockNBytes field calls getBytes, and a false set there is not overwritten.
     */
    private static boolean encodedBytesOk = true;

    private static final String originalEncoding = "UTF-8";

    /**
     * On a platform without UTF-8 this returns null and turns off the byte path for every block,
     * so writeText never dereferences the null arrays.
     */
    private static byte[] getBytes(String block) {
        try {
            return block.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException u) {
            encodedBytesOk = false;
            return null;
        }
    }


    // **************************************************************************
    // Section 3: Text blocks and their UTF-8 encoded bytes
    
    private static final String block0 = "\r\n\r\n<html>\r\n<head>\r\n\r\n\r\n";
    /**
     * Encodes each fixed HTML fragment once per class load instead of once per request.
     */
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
    private static final String block18 = "\r\n";
    private static final byte[] block18Bytes = getBytes(block18);
    /**
     * Blocks 19 to 22 are split around the stylesheet and script URLs that are computed per
     * request.
     */
    private static final String block19 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] block19Bytes = getBytes(block19);
    private static final String block20 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] block20Bytes = getBytes(block20);
    private static final String block21 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block21Bytes = getBytes(block21);
    private static final String block22 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block22Bytes = getBytes(block22);
    private static final String block23 = "\r\n\r\n";
    private static final byte[] block23Bytes = getBytes(block23);
    private static final String block24 = "\r\n\r\n";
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
    private static final String block34 = "\r\n\r\n<title>";
    private static final byte[] block34Bytes = getBytes(block34);
    /**
     * Blocks 35 to 50 alternate fixed table markup with slots that _jspService fills with
     * localized labels and service values, in exactly this order.
     */
    private static final String block35 = "</title>\r\n</head>\r\n\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block35Bytes = getBytes(block35);
    private static final String block36 = "</td>\r\n              </tr>\r\n            </table>\r\n            <table width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">\r\n                  ";
    private static final byte[] block36Bytes = getBytes(block36);
    private static final String block37 = "\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--Begin 1st table for service information-->\r\n            <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\" colspan=\"2\">";
    private static final byte[] block37Bytes = getBytes(block37);
    private static final String block38 = " ";
    private static final byte[] block38Bytes = getBytes(block38);
    private static final String block39 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\"class=\"text_small_333333_bold\">";
    private static final byte[] block39Bytes = getBytes(block39);
    private static final String block40 = "</td>\r\n                <td class=\"text_small_black\">";
    private static final byte[] block40Bytes = getBytes(block40);
    private static final String block41 = "</td>\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td height=\"24\" class=\"text_small_333333_bold\">";
    private static final byte[] block41Bytes = getBytes(block41);
    private static final String block42 = "</td>\r\n                <td class=\"text_small_black\">";
    private static final byte[] block42Bytes = getBytes(block42);
    private static final String block43 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\" class=\"text_small_333333_bold\">";
    private static final byte[] block43Bytes = getBytes(block43);
    private static final String block44 = "</td>\r\n                <td class=\"text_small_black\">";
    private static final byte[] block44Bytes = getBytes(block44);
    private static final String block45 = "</td>\r\n              </tr>\r\n              <tr class=\"table_row\">\r\n                <td height=\"24\" class=\"text_small_333333_bold\">";
    private static final byte[] block45Bytes = getBytes(block45);
    private static final String block46 = "</td>\r\n                <td class=\"text_small_black\">";
    private static final byte[] block46Bytes = getBytes(block46);
    private static final String block47 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <td height=\"24\" class=\"text_small_333333_bold\">";
    private static final byte[] block47Bytes = getBytes(block47);
    private static final String block48 = "</td>\r\n                <td class=\"text_small_black\"><a href=\"";
    private static final byte[] block48Bytes = getBytes(block48);
    private static final String block49 = "\">";
    private static final byte[] block49Bytes = getBytes(block49);
    private static final String block50 = "</a></td>\r\n              </tr>\r\n            </table>\r\n            </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n</body>\r\n</html>\r\n";
    private static final byte[] block50Bytes = getBytes(block50);


    // **************************************************************************
    // Section 4: Service method

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        javax.servlet.ServletConfig          config      = getServletConfig();
        javax.servlet.ServletContext         application = config.getServletContext();
        javax.servlet.jsp.tagext.Tag         _activeTag  = null;
        Object                               page        = this;
        // No error page, a session is required, an 8192-character buffer is used, and autoflush is
        // on; the buffer lets the later ServletException still reach the page exception handler
        // before output is committed.
        javax.servlet.jsp.PageContext        pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        javax.servlet.jsp.JspWriter          out         = pageContext.getOut();
        // Kept so the catch block can unwind any body writers pushed during the page back to the
        // writer it started with.
        javax.servlet.jsp.JspWriter          _originalOut = out;
        javax.servlet.http.HttpSession       session     = request.getSession(true);

        try {
            response.setContentType("text/html; charset=UTF-8");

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
            writeText(response, out, block15, block15Bytes);
            writeText(response, out, block16, block16Bytes);
            writeText(response, out, block17, block17Bytes);
            writeText(response, out, block18, block18Bytes);

            // The localizer is resolved per request, so labels follow each request's locale.
            oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);

            writeText(response, out, block19, block19Bytes);
            // The context path is prefixed to the resolved resource path; under context "/app" and
            // locale fr the link becomes "/app/styles/fr/ccore_am.css" if that file exists.
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
            writeText(response, out, block20, block20Bytes);
            // The message catalog script is the localized file found by getMsgCatalogURL, so the
            // page's JavaScript strings match the request locale where such a file exists.
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
            writeText(response, out, block21, block21Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));
            writeText(response, out, block22, block22Bytes);

           writeText(response, out, block23, block23Bytes);
           // This must run before the first getParameter call (serviceKey below), because the
           // servlet container ignores it once parameters have been read.
           request.setCharacterEncoding("UTF-8");
           writeText(response, out, block24, block24Bytes);
           writeText(response, out, block25, block25Bytes);
           writeText(response, out, block26, block26Bytes);
           writeText(response, out, block27, block27Bytes);
           writeText(response, out, block28, block28Bytes);
           writeText(response, out, block29, block29Bytes);
           writeText(response, out, block30, block30Bytes);
	  com.taldador.webui.uibeans.SessionUser sessionUser = null;
  /*
   * Ensures that a sessionUser object exists in the session.
  */
  sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
  // Check if there is a sessionUser object, else bind with session
  if(sessionUser == null ) {
  	// The attribute is read a second time under the lock so that two requests synchronizing on the
  	// same session object don't each bind a new SessionUser.
  	synchronized(session) {
		sessionUser = (com.taldador.webui.uibeans.SessionUser) session.getAttribute("sessionUser");
		if(sessionUser == null) {
			sessionUser = new com.taldador.webui.uibeans.SessionUser();
		 	session.setAttribute("sessionUser", sessionUser);
		}
  	}
  } 

           writeText(response, out, block31, block31Bytes);

  // This section of code will make sure that SSO has created a valid user
  // session
  
  ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
  // The session's user id is empty for a new SessionUser and drives the three cases below: no user
  // yet, an existing user under SSO, or an existing user without SSO, which passes through
  // unchanged.
  String sUser = sessionUser.getUserId();
  // The result is "true" only for a value that matches in any case; anything else disables the SSO
  // branches.
  boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String)session.getAttribute("token");
  // The configured timeout is in minutes and is converted to seconds where it is applied; a
  // non-numeric value throws NumberFormatException, which the outer catch hands to the page
  // exception handler.
  int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
  
  // Under SSO the request must carry a logged-in principal in the owsm_admin role.
  if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
  	   iLOGGER.log(Level.INFO, "User not in role");
	   throw new ServletException("No user is logged. Bad JSSO Configuration");  	
  }
  
  // With no user in the session, SSO creates a fresh token and binds the session to the
  // container's remote user, while without SSO the request goes on only if a token is already
  // stored.
  if(sUser == null || sUser.equals("")) {
  	  if(useSSO) {
	  	authToken = LoginBean.createSSOSession();
	 	if(authToken == null) {
  		iLOGGER.log(Level.INFO, "Error in SSO creation");
	  	    throw new ServletException("Error creating SSO session");
		}
	 	iLOGGER.log(Level.INFO, "New user session");
	 	session.setAttribute("token", authToken);
		// setMaxInactiveInterval takes seconds, so a configured timeout of 30 gives 1800.
		session.setMaxInactiveInterval(60 * timeoutMin);
		
		// The user is reset before the new id and access session are set, so nothing from an
		// earlier identity remains on the shared SessionUser.
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	  	
	  } else {
	  	if(authToken == null) {
	  	    throw new SessionTimeoutException();
	  	}
	  }
  
  } else if(useSSO){
  	if(authToken == null) {
		authToken = LoginBean.createSSOSession();
	 	if(authToken == null) {
  		iLOGGER.log(Level.INFO, "error creating sso session");
	  	    throw new ServletException("Error creating SSO session");
		}
	 	session.setAttribute("token", authToken);
		session.setMaxInactiveInterval(60 * timeoutMin);
  	}
	// A change of SSO identity within one HTTP session replaces the stored user and access session
	// with those of the current remote user.
	if(!sUser.equals(request.getRemoteUser())) {
	  	iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	 	sessionUser.setUserId(request.getRemoteUser());
  		sessionUser.setAccessSession(accessSession);
  	}
  }

           writeText(response, out, block32, block32Bytes);
           writeText(response, out, block33, block33Bytes);

            // The key comes straight from the request and is passed unchanged to the registry
            // lookup; it is later echoed escaped in the page.
            String serviceKey = request.getParameter("serviceKey");
            UddiClient uddiProxy = (UddiClient)session.getAttribute("registry.uddiProxy");
            
            // Initialize information about the service and the tModel referenced
            String name = "";
            String description = "";
            String operator = "";
            String accessUrl = "";
            String wsdlUrl = "";

            // Each level of the UDDI structure is checked for null and emptiness before it is
            // used, so a service without binding templates keeps only its name and description.
            BusinessService bizService = uddiProxy.getBusinessService(serviceKey);
            if (bizService != null) {
                name = bizService.getName();
                description = bizService.getFirstDescription();
                
                // The first tModel referenced by the first binding template is displayed.
                BindingTemplates templates = bizService.getBindingTemplates();
                if (templates != null) {
                    List templatesList = templates.getUddiElementList();
                    if (templatesList != null && templatesList.size() > 0) {
                        // Only the first binding template is used; any further templates and their
                        // access points are ignored.
                        BindingTemplate template = (BindingTemplate) templatesList.get(0);
                        AccessPoint accessPoint = template.getAccessPoint();
                        if (accessPoint != null) {
                            accessUrl = accessPoint.getContent();  
                        }
                        TModelInstanceDetails tmodelDetails = template.getTModelInstanceDetails();
                        if (tmodelDetails != null) {
                            List tmodelInfoList = tmodelDetails.getUddiElementList();
                            if (tmodelInfoList != null && tmodelInfoList.size() > 0) {
                                TModelInstanceInfo tmodelInfo = (TModelInstanceInfo) tmodelInfoList.get(0);
                                String tmodelKey = tmodelInfo.getTModelKey();
                                if (tmodelKey != null) {
                                    // The detail lookup asks for exactly one key, so at most the
                                    // first returned tModel is used.
                                    TModelDetail tmodelDetail = uddiProxy.getTModelDetail(Collections.singletonList(tmodelKey));
                                    if (tmodelDetail != null) {
                                        List tmodelList = tmodelDetail.getUddiElementList();
                                        if (tmodelList != null && tmodelList.size() > 0) {
                                            TModel tmodel = (TModel) tmodelList.get(0);
                                            // When a tModel is found, its first description
                                            // replaces the one taken from the business service.
                                            description = tmodel.getFirstDescription();
                                            operator = tmodel.getOperator();
                                            OverviewDoc overviewDoc = tmodel.getOverviewDoc();
                                            if (overviewDoc != null) {
                                                // The WSDL address is the tModel overview document's
                                                // URL, and it stays empty when the tModel has no
                                                // overview document.
                                                wsdlUrl = overviewDoc.getOverviewURL();
                                            }
                                        }
                                    }                                    
                                }
                            }
                        }
                    }
                }
            }

             writeText(response, out, block34, block34Bytes);
             // Labels come from the localizer and are printed without escaping, while every
             // registry value below goes through escapeHtml.
             out.print(String.valueOf(I18NM.getMessage("MSG_IMPORT_UDDI_REGISTRY")));
             writeText(response, out, block35, block35Bytes);
           out.print(String.valueOf(I18NM.getMessage("MSG_SERVICES")));
           writeText(response, out, block36, block36Bytes);
           out.print(String.valueOf(I18NM.getMessage("MSG_DETAILS_OF_SERVICE")));
           writeText(response, out, block37, block37Bytes);
           out.print(String.valueOf(I18NM.getMessage("LABELS_SERVICE_KEY_")));
           writeText(response, out, block38, block38Bytes);
           // String.valueOf turns a missing parameter into the text "null" before escaping,
           // because escapeHtml does not accept null.
           out.print(escapeHtml(String.valueOf(serviceKey)));
           writeText(response, out, block39, block39Bytes);
           out.print(String.valueOf(I18NM.getMessage("MSG_SERVICE_NAME_")));
           writeText(response, out, block40, block40Bytes);
           out.print(escapeHtml(String.valueOf(name)));
           writeText(response, out, block41, block41Bytes);
           out.print(String.valueOf(I18NM.getMessage("LABELS_DESCRIPTION_")));
           writeText(response, out, block42, block42Bytes);
           out.print(escapeHtml(String.valueOf(description)));
           writeText(response, out, block43, block43Bytes);
           out.print(String.valueOf(I18NM.getMessage("LABELS_OPERATOR_")));
           writeText(response, out, block44, block44Bytes);
           out.print(escapeHtml(String.valueOf(operator)));
           writeText(response, out, block45, block45Bytes);
           out.print(String.valueOf(I18NM.getMessage("LABELS_ACCESS_POINT_")));
           writeText(response, out, block46, block46Bytes);
           out.print(escapeHtml(String.valueOf(accessUrl)));
           writeText(response, out, block47, block47Bytes);
           out.print(String.valueOf(I18NM.getMessage("LABELS_WSDL_URL_")));
           writeText(response, out, block48, block48Bytes);
           // The WSDL URL is written twice, once as the escaped href attribute inside the double
           // quotes from block48 and once as the visible link text.
           out.print(escapeHtml(String.valueOf(wsdlUrl)));
           writeText(response, out, block49, block49Bytes);
           out.print(escapeHtml(String.valueOf(wsdlUrl)));
           writeText(response, out, block50, block50Bytes);

        } catch( Throwable e) {
            while (out != null && out != _originalOut) out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
        }
    }
}
