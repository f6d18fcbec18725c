/*
 * Draws and processes the page that edits one pipeline step of the policy held in the HTTP
 * session, together with the fault handlers attached to that step. Each request first passes a
 * session and single sign-on check. Its jspAction then picks the path: Cancel redirects to the
 * policy set review, OK or no action copies the posted stepProperty fields into the step through
 * configureStepProperties and redirects when no property reports an error, and deleteFaultHandler
 * removes a handler before drawing. The page is written as constant HTML blocks, each paired with
 * a UTF-8 byte form that _writeText uses while the response encoding is unchanged, mixed with
 * labels from the request's Localizer. The session attributes sessionUser, policySetBean,
 * agentBean and rand are shared by all requests of one session and created on first use.
 */
package com.taldador.coresv._policyMgmt._policyserver;
import com.taldador.common.util.StringChecksum;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import oracle.i18n.servlet.Localizer;

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.StaleIndicator;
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
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.PropertySetBean;
import java.util.Arrays;
import java.util.List;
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
 * The class has no instance fields. Per-request state lives in _jspService locals and session
 * attributes, while the static text blocks and their byte forms are built once, when the class
 * loads. The helper methods above _jspService take everything they need as arguments, so each
 * request can call them independently.
 */
public final class __ConfigureStep extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {

    /**
     Custom methods to enhance jsps with localization.
     1- Formating Date and Time.
     2- Format to avoid the issue if ' is used in a resource value. ( A MessageFormat prsing issue )
     3- To construct a language specific Style Sheet URL.
     4- To construct a language specific Message Catalog URL.
     */
    String format_DateTime(java.util.Date timestamp, int dateStyle, oracle.i18n.servlet.Localizer
            I18NM) {
        // Asks the i18n library for a date-time formatter for dateStyle in the Localizer's locale
        // and formats the timestamp with it. A new formatter is requested on every call, and the
        // method returns whatever text that formatter produces.
        oracle.i18n.text.OraDateFormat ofmtObj = null;
        ofmtObj = 
                oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        String fmtObj_Str = ofmtObj.format(timestamp);
        return fmtObj_Str;
    }

    /**
     * A null pattern throws NullPointerException at the first replaceAll. Arguments follow
     * MessageFormat's rules, so a placeholder such as {2} with only two arguments stays in the
     * result as written.
     */
    public String format(String pattern, Object[] arguments) {
        // Handle the ' for values in a MessageFormat Object.
        pattern = pattern.replaceAll("'", "&apos;");
        // MessageFormat treats a single quote as the start of quoted text. Without the swap,
        // "Can't open {0}" would come out as "Cant open {0}", with the placeholder left unfilled.
        // With the swap and argument "x", this line gives "Can&apos;t open x" and the next line
        // gives "Can't open x".
        String fmtResStr = MessageFormat.format(pattern, arguments);
        // The reverse swap turns every &apos; in the result back into an apostrophe, including one
        // that was already written in the pattern or that arrived inside an argument.
        fmtResStr = fmtResStr.replaceAll("&apos;", "'");
        return fmtResStr;
    }

    /**
     * Creates a language specific URL.
     *
     * Here, url is the un-translated URL specified in the source jsp file.
     * Eg. <%=rewriteURL(/someFolder/someFile, request, application)%>
     *
     * rewriteURL() works as described below:
     * It looks for <Directory>/<User Locale>/<File Name>, then
     * <Directory>/<Language>_<Country>/<File Name>, then
     * <Directory>/<Language>/<File Name>, and returns the first one
     * that exists. If none exists, the given url is returned.
     */
    String rewriteURL(String url, HttpServletRequest request,
                      ServletContext ctxt) {
        // Example with url "/styles/ccore_am.css" and a French-Canadian request locale. The
        // candidates are "/styles/fr_CA/ccore_am.css", then the same path again, because
        // Locale.toString() gives language_country when there is no variant, and then
        // "/styles/fr/ccore_am.css". The first one that the ServletContext can open is returned.
        try {
            // request.getLocale() falls back to the server's default locale when the browser sends
            // no Accept-Language header, so l1 is never null.
            Locale l1 = request.getLocale();
            File url_File = new File(url);
            String fileName = url_File.getName(); // Gets the file Name without the directory path
            // getParentFile() returns null for a bare name such as "a.css". The
            // NullPointerException that follows is caught below, and the method returns url
            // unchanged.
            String directoryPath = url_File.getParentFile().getPath();
            // Tries to load the language specific Web Url.
            String lang_country_URL =
                new String(directoryPath + "/" + l1.toString() + "/" + fileName).replace('\\', '/');
            // File.getPath() uses the platform separator, so backslashes are turned into slashes
            // above to keep the resource path in the form getResourceAsStream expects on every
            // platform.
            if (ctxt.getResourceAsStream(lang_country_URL) != null)
                return lang_country_URL;
            // Else tries to load the language and country specific Url.
            lang_country_URL =
                new String(directoryPath + "/" + l1.getLanguage() + "_" + l1.getCountry() + "/" +
                           fileName).replace('\\', '/');
            // For a locale with only a language, getCountry() is empty, so this candidate ends in
            // an underscore, such as "/styles/fr_/ccore_am.css".
            if (ctxt.getResourceAsStream(lang_country_URL) != null)
                return lang_country_URL;
            lang_country_URL =
                new String(directoryPath + "/" + l1.getLanguage() + "/" + fileName).replace('\\',
                                                                                            '/');
            // Reaching this line means neither full-locale candidate exists. The language-only
            // folder is the last try before the untranslated url is returned.
            if (ctxt.getResourceAsStream(lang_country_URL) == null)
                return url;
            return lang_country_URL;
        } catch (Exception e) {
        }
        return url;
    }

    String getMsgCatalogURL(String url, HttpServletRequest request,
                            ServletContext ctxt) {
        // Unlike rewriteURL, the locale goes into the file name, not a folder.
        // "/js/messageCatalog.js" with a German-Germany locale tries
        // "/js/messageCatalog_de_DE.js", the same name again from the language_country form, then
        // "/js/messageCatalog_de.js", and otherwise falls back to the url given.
        try {
            Locale l1 = request.getLocale();
            File url_File = new File(url);
            String fileName = url_File.getName();
            // Gets the file name.
            String directoryPath = url_File.getParentFile().getPath();
            // Gets the path components of the URL
            String fileRootName = fileName.substring(0, fileName.lastIndexOf('.'));
            // The split is made at the last dot, so "a.b.js" gives "a.b" and "js". A name with no
            // dot makes lastIndexOf return -1, the substring on the line above throws, and the
            // catch below returns url.
            String fileExtension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            String msgCatalogURL =
                new String(directoryPath + "/" + fileRootName + "_" + l1.toString() + "." +
                           fileExtension).replace('\\', '/');
            // Check full locale version.
            if (ctxt.getResourceAsStream(msgCatalogURL) != null)
                return msgCatalogURL;
            // Check language_country version.
            msgCatalogURL =
                    new String(directoryPath + "/" + fileRootName + "_" + l1.getLanguage() + "_" +
                               l1.getCountry() + "." + fileExtension).replace('\\', '/');
            if (ctxt.getResourceAsStream(msgCatalogURL) != null)
                return msgCatalogURL;
            // Check language version, else return the user specified version.
            msgCatalogURL =
                    new String(directoryPath + "/" + fileRootName + "_" + l1.getLanguage() + "." +
                               fileExtension).replace('\\', '/');
            if (ctxt.getResourceAsStream(msgCatalogURL) == null)
                return url;
            return msgCatalogURL;
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Delegates with the "MSG_" prefix, so "step name" is looked up under the key "MSG_STEP_NAME".
     */
    final String createGlobalizedMessage(String message, Localizer locale) {
        return createGlobalizedMessage(message, "MSG_", locale);
    }

    final String createGlobalizedMessage(String message, String prefix,
                                         Localizer localizer) {
        try {
            // Spaces become underscores before upper-casing, so "LDAP Authenticate" with prefix
            // "MSG_STEP_NAME_" becomes the key "MSG_STEP_NAME_LDAP_AUTHENTICATE". toUpperCase()
            // here uses the JVM's default locale.
            String temp = prefix + message.replace(' ', '_').toUpperCase();
            return localizer.getMessage(temp);
        } catch (Exception ee) {

            // Any exception from building the key or from the lookup returns the original text. A
            // missing key therefore shows the untranslated words instead of failing the page.
            return message;
        }
    }
    
    // Splits a name into its text and its trailing number; null if it has no trailing digit.
    final String [] splitStepName(String name)
    {
    	 
    	 // Examples: "Log2" gives "Log" and "2", "Retry10" gives "Retry" and "10", and "a1b2"
    	 // gives "a1b" and "2", because only the trailing run of digits is taken. A name whose
    	 // last character is not a digit, such as "Log", gives null.
    	 int ii= name.length() -1;
    	     	 
    	 if (!Character.isDigit(name.charAt(ii)))
    		 return null;
   	 
    	 // The loop walks left over the trailing digits and stops with ii on the last non-digit
    	 // character, so ii+1 is the index where the number starts.
    	 while ( Character.isDigit(name.charAt(ii)) && ii >=0 )
    		   ii--;   	 
    	 
    	 // The number stays text, so leading zeros survive: "Step007" gives "Step" and "007".
    	 String numberToken = name.substring(ii+1);
    	 String stringToken = name.substring(0,ii+1);
    	 
    	 String[] retStrArr = new String[2];
    	 retStrArr[0] = stringToken;
    	 retStrArr[1] = numberToken;     	 
    	 
    	 return retStrArr ;    	 
    }
         final String getGlobalizedStepName(String name, Localizer localizer)
    {
    	// Only the text part is translated, and the number is appended unchanged. "Log2" is looked
    	// up as MSG_STEP_NAME_LOG and shown as that translation followed by "2", so numbered
    	// copies of a step share one message key. Any exception, including one from splitStepName,
    	// returns the raw name.
    	try{
    		String [] tokens = splitStepName(name);
    		if(tokens!=null)
    			return createGlobalizedMessage(tokens[0], "MSG_STEP_NAME_", localizer)+tokens[1];
    		else
    			return createGlobalizedMessage(name, "MSG_STEP_NAME_", localizer);
    	}
    	catch(Exception ee){ return name;}
    }

    /**
     * Copies the posted values into the step's PropertyBeans and validates each one. It returns a
     * map from property name to localized error text. An empty map means every property passed,
     * and _jspService treats that as leave to save and redirect. Only definitions that also have a
     * PropertyBean on the step are handled.
     */
    public Map configureStepProperties(StepBean step,
                                             HttpServletRequest request,
                                             Localizer I18NM) throws Exception {
        // The step must already carry its template bean, because every posted field is matched
        // against the template's property definitions.
        StepTemplateBean stepTemplate = step.getTemplateBean();
        Map propertyToErrorMessageMap = new HashMap();

        PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
        int e;
        for (e = 0; e < propDefnBeans.length; ++e) {
            String propName = propDefnBeans[e].getName();
            // Each field is posted under "stepProperty" plus the property name, the same name the
            // page gives its inputs. A property "Url" therefore arrives as "stepPropertyUrl".
            String reqParamName = "stepProperty"+propName;
            PropertyBean property = step.getProperty(propName);

            if (property != null) {
                // The work is done on a clone of the template's definition. The setIsRequired and
                // setValue calls below act on that clone, not on the object the template returned.
                PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();
                String[] values = request.getParameterValues(reqParamName);

                /**
                 *               The LDAP SSL port is required as the SSL enabled flag says.
                 */
                String stepName = request.getParameter("stepName");

                // The step name is taken from the request, not from the step object, and is
                // compared ignoring case. The SSL port's required flag is set from the raw text of
                // the matching Enabled parameter, which is null when that field was not posted.
                if ("LDAP Authenticate".equalsIgnoreCase(stepName) ||
                    "LDAP Authorize".equalsIgnoreCase(stepName)) {
                    if (propName.equalsIgnoreCase("LDAPSSLPort")) {
                        propertyDefinition.setIsRequired(request.getParameter("stepPropertyLDAPSSLEnabled"));
                    }
                }

                /**
                 *               The AD SSL port is required as the SSL enabled flag says.
                 */
                if ("Active Directory Authorize".equalsIgnoreCase(stepName) ||
                    "Active Directory Authenticate".equalsIgnoreCase(stepName)) {
                    if (propName.equalsIgnoreCase("ADSSLPort")) {
                        propertyDefinition.setIsRequired(request.getParameter("stepPropertyADSSLEnabled"));
                    }
                }

                // The display type may be null, so each check below tests for that before calling
                // getName().
                PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();


                String value = "";
                String error = null;

                // Several values for one name come from multi-select lists or checkbox groups.
                // They are trimmed and joined with commas, so posted values " A" and "C " become
                // "A,C". A single value is only trimmed.
                if (values != null) {
                    if (values.length == 1) {
                        value = values[0].trim();
                    } else {
                        for (int vIndex = 0; vIndex < values.length; ++vIndex) {
                            value = value + values[vIndex].trim();
                            if (vIndex < values.length - 1)
                                value = value + ",";
                        }
                    }
                    // Password fields are stored as the MD5 checksum from StringChecksum. An
                    // exception whose message is exactly "Already Encoded" leaves the value as
                    // posted, with no error. Any other exception's message becomes this property's
                    // error, and diagnoseError is then skipped.
                    if (display != null && display.getName().equals("password")) {
                        try {
                            value = StringChecksum.MD5(value);
                        } catch (Exception exp) {
                            if (!exp.getMessage().equals("Already Encoded"))
                                error = exp.getMessage();
                        }
                    }
                } else if (display != null &&
                           display.getName().equals("hidden")) {
                    // When a field was not posted, a hidden property keeps its stored value. Any
                    // other missing field is set to the empty string, which is how an unticked
                    // checkbox group is cleared.
                    value = property.getValue();
                }
                // The value is written to the step before validation, so a rejected value stays in
                // the step. The redrawn form then shows what the user entered next to its error.
                property.setValue(value);

                propertyDefinition.setValue(value);
                // diagnoseError runs only when hashing raised no error, and it returns null when
                // the value is acceptable. At most one message is kept per property.
                if (error == null)
                    error = propertyDefinition.diagnoseError(I18NM);
                if (error != null) {
                    propertyToErrorMessageMap.put(propName, error);
                }
            }
        }

        // Keys are bare property names, the same key the page uses to find the error for each
        // field it draws.
        return propertyToErrorMessageMap;
    }

    public Map configureStepPropertiesWithFaults(StepBean stepOrFaultHandler,
                                                        HttpServletRequest request,
                                                        Localizer I18NM) throws Exception {
        // Applies the step's own properties first, then adds each fault handler's properties to
        // the same map. Handler fields are posted as "fault_" plus code, "__" and property name,
        // for example "fault_Timeout__Url". Their errors are keyed by code and property name
        // joined with no separator, giving "TimeoutUrl".
        Map propertyToErrorMessageMap =
            configureStepProperties(stepOrFaultHandler, request, I18NM);

        String[] faultCodes = stepOrFaultHandler.getFaultCodes();
        // A null fault code array returns only the step's own errors. A code with no handler is
        // skipped by the loop below.
        if (faultCodes == null)
            return propertyToErrorMessageMap;

        int e;
        for (e = 0; e < faultCodes.length; ++e) {
            String faultCode = faultCodes[e];
            StepBean faultHandler = (StepBean)stepOrFaultHandler.getFaultHandler(faultCode);
            if (faultHandler == null)
                continue;

            StepTemplateBean stepTemplate = faultHandler.getTemplateBean();

            PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
            int f;
            for (f = 0; f < propDefnBeans.length; ++f) {
                String propName = propDefnBeans[f].getName();
                String reqParamName = "fault_"+faultCode+"__"+propName;
                PropertyBean property = faultHandler.getProperty(propName);

                if (property != null) {
                    PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();
                    String[] values =
                        request.getParameterValues(reqParamName);

                    String value = "";
                    // Handler values are joined with commas in the same way as step values. They
                    // get no password hashing and no LDAP or Active Directory required-flag rule.
                    // A missing field is cleared unless its display type is hidden.
                    if (values != null) {
                        if (values.length == 1) {
                            value = values[0].trim();
                        } else {
                            for (int vIndex = 0; vIndex < values.length; ++vIndex) {
                                value = value + values[vIndex].trim();
                                if (vIndex < values.length - 1)
                                    value = value + ",";
                            }
                        }

                    } else {
                        PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();
                        if (display != null &&
                            display.getName().equals("hidden")) {
                            value = property.getValue();
                        }
                    }

                    property.setValue(value);
                    propertyDefinition.setValue(value);

                    // Errors are collected without stopping, so one call reports every invalid
                    // field of the step and of all its handlers.
                    String error =
                        propertyDefinition.diagnoseError(I18NM);

                    if (error != null) {
                        propertyToErrorMessageMap.put(faultCode + propName,
                                                      error);
                    }
                }
            }
        }
        return propertyToErrorMessageMap;
    }


    public Map checkStepProperties(StepBean stepOrFaultHandler,
                                          Localizer I18NM) throws Exception {
        // Validates the values already stored in the step without reading the request. Each stored
        // value is loaded into a cloned definition and checked with diagnoseError. The page uses
        // this to mark stored handler values that would fail validation. Properties without a
        // PropertyBean are skipped, and the map is empty when everything passes.
        StepTemplateBean stepTemplate = stepOrFaultHandler.getTemplateBean();
        HashMap propertyToErrorMessageMap = new HashMap();

        PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
        int e;
        for (e = 0; e < propDefnBeans.length; ++e) {
            String propName = propDefnBeans[e].getName();

            PropertyBean property =
                stepOrFaultHandler.getProperty(propName);

            if (property != null) {

                PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();

                propertyDefinition.setValue(property.getValue());

                String error;
                if ((error = propertyDefinition.diagnoseError(I18NM)) !=
                    null)
                    propertyToErrorMessageMap.put(propName, error);
            }
        }
        return propertyToErrorMessageMap;
    }



    /**
     * The servlet context, used as a StaleChecker, compares each listed resource with the
     * timestamp stored beside it. The page counts as stale as soon as the page file or any of its
     * four included files reports a change, and the checks stop at the first hit.
     */
    public boolean _isStale() {
        // The servlet context must implement StaleChecker. A context that does not would make this
        // cast throw ClassCastException.
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
        java.io.File f = null;
        long lastModWhenBuilt = 0;

        // Each call passes a resource path, the timestamp recorded for it and two more fixed
        // arguments. These values are only handed to the checker and are not computed anywhere in
        // this class.
        if (sci.isResourceStale("/policyMgmt/policyserver/ConfigureStep.jsp",1181761691513L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }
        if (sci.isResourceStale("/I18N.inc",1181761690482L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }
        if (sci.isResourceStale("/CheckSession.inc",1181761690466L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }
        if (sci.isResourceStale("/policyMgmt/StepPropertyUtils.inc",1181761691450L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }
        if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc",1181761691435L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }


        return false;
    }

    /**
     * Runs the same checks as _isStale, but with the checker passed in, so no instance of the page
     * is needed. The two lists must stay identical for both methods to give the same answer.
     */
    public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
        java.io.File f = null;
        long lastModWhenBuilt = 0;

        if (sci.isResourceStale("/policyMgmt/policyserver/ConfigureStep.jsp",1181761691513L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }
        if (sci.isResourceStale("/I18N.inc",1181761690482L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }
        if (sci.isResourceStale("/CheckSession.inc",1181761690466L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }
        if (sci.isResourceStale("/policyMgmt/StepPropertyUtils.inc",1181761691450L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }
        if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc",1181761691435L, "8.1.3.0", "GMT-08:00" )) {
            return true;
        }


        return false;
    }

    /*
    * Writes a plain text block of the page. The pre-encoded bytes are used
    * only while the response still uses the original encoding; otherwise
    * the text is printed so that it is encoded in the target encoding.
    */
    private static void _writeText(ServletResponse rsp, JspWriter out,
                                   String textBlock, byte[] textBlockBytes)
        throws IOException {

        // _WL_ENCODED_BYTES_OK becomes false only if UTF-8 encoding failed while the blocks were
        // being built. In that case the byte arrays are null, and the text must always be printed
        // instead.
        if (!_WL_ENCODED_BYTES_OK || _hasEncodingChanged(rsp)) {

            // Printing lets the writer encode the text in whatever charset the response uses now.
            out.print(textBlock);
        } else {

            ((ByteWriter)out).write(textBlockBytes, textBlock);
        }
    }

    private static boolean _hasEncodingChanged(ServletResponse rsp) {
        // Only an exact, case-sensitive match with "UTF-8" counts as unchanged. A null encoding,
        // or one spelled "utf-8", takes the print path instead.
        if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding()))
            return false;
        return true;
    }

    /**
     * The initializer sits above every block field that calls _getBytes. Static initializers run
     * in source order, so a failure that _getBytes records is not reset to true afterwards.
     */
    private static boolean _WL_ENCODED_BYTES_OK = true;
    /**
     * Must match the charset _jspService sets on the response. _hasEncodingChanged compares
     * against this value to decide whether the stored bytes still apply.
     */
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
    private static byte[] _getBytes(String s) {

        try {
            // Java requires every JVM to support UTF-8. The catch therefore marks all byte forms
            // as unusable and returns null for this block only if that encoding is ever
            // unavailable.
            return s.getBytes(_WL_ORIGINAL_ENCODING);
        } catch (UnsupportedEncodingException u) {
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

    /**
     * Block 0 opens the document and its head. Each block's text and byte form are built once,
     * when the class loads, and _jspService writes them in the order it lists them.
     */
    private final static String _wl_block0 =
        "\r\n\r\n<HTML>\r\n<HEAD>\r\n";
    private final static byte[] _wl_block0Bytes =
        _getBytes(_wl_block0);


    /**
     * Blocks 1 to 13 each hold one CRLF line break. _jspService writes them one after another
     * before it creates the Localizer.
     */
    private static final String _wl_block1 =
        "\r\n";
    private static final byte[] _wl_block1Bytes =
        _getBytes(_wl_block1);


    private static final String _wl_block2 =
        "\r\n";
    private static final byte[] _wl_block2Bytes =
        _getBytes(_wl_block2);


    private static final String _wl_block3 =
        "\r\n";
    private static final byte[] _wl_block3Bytes =
        _getBytes(_wl_block3);


    private static final String _wl_block4 =
        "\r\n";
    private static final byte[] _wl_block4Bytes =
        _getBytes(_wl_block4);


    private static final String _wl_block5 =
        "\r\n";
    private static final byte[] _wl_block5Bytes =
        _getBytes(_wl_block5);


    private static final String _wl_block6 =
        "\r\n";
    private static final byte[] _wl_block6Bytes =
        _getBytes(_wl_block6);


    private static final String _wl_block7 =
        "\r\n";
    private static final byte[] _wl_block7Bytes =
        _getBytes(_wl_block7);


    private static final String _wl_block8 =
        "\r\n";
    private static final byte[] _wl_block8Bytes =
        _getBytes(_wl_block8);


    private static final String _wl_block9 =
        "\r\n";
    private static final byte[] _wl_block9Bytes =
        _getBytes(_wl_block9);


    private static final String _wl_block10 =
        "\r\n";
    private static final byte[] _wl_block10Bytes =
        _getBytes(_wl_block10);


    private static final String _wl_block11 =
        "\r\n";
    private static final byte[] _wl_block11Bytes =
        _getBytes(_wl_block11);


    private static final String _wl_block12 =
        "\r\n";
    private static final byte[] _wl_block12Bytes =
        _getBytes(_wl_block12);


    private static final String _wl_block13 =
        "\r\n";
    private static final byte[] _wl_block13Bytes =
        _getBytes(_wl_block13);


    /**
     * Block 14 ends inside an open href attribute. _jspService prints the locale-chosen style
     * sheet path right after it, and block 15 closes the attribute.
     */
    private static final String _wl_block14 =
        "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] _wl_block14Bytes =
        _getBytes(_wl_block14);


    /**
     * Block 15 likewise leaves a script src attribute open for the message catalog URL from
     * getMsgCatalogURL. Block 16 closes it and opens another src for I18NFunctions.js.
     */
    private static final String _wl_block15 =
        "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] _wl_block15Bytes =
        _getBytes(_wl_block15);


    private static final String _wl_block16 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] _wl_block16Bytes =
        _getBytes(_wl_block16);


    private static final String _wl_block17 =
        "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block17Bytes =
        _getBytes(_wl_block17);


    private static final String _wl_block18 =
        "\r\n\r\n";
    private static final byte[] _wl_block18Bytes =
        _getBytes(_wl_block18);


    private static final String _wl_block19 =
        "\r\n\r\n";
    private static final byte[] _wl_block19Bytes =
        _getBytes(_wl_block19);


    private static final String _wl_block20 =
        "\r\n";
    private static final byte[] _wl_block20Bytes =
        _getBytes(_wl_block20);


    private static final String _wl_block21 =
        "\r\n";
    private static final byte[] _wl_block21Bytes =
        _getBytes(_wl_block21);


    private static final String _wl_block22 =
        "\r\n";
    private static final byte[] _wl_block22Bytes =
        _getBytes(_wl_block22);


    private static final String _wl_block23 =
        "\r\n";
    private static final byte[] _wl_block23Bytes =
        _getBytes(_wl_block23);


    private static final String _wl_block24 =
        "\r\n";
    private static final byte[] _wl_block24Bytes =
        _getBytes(_wl_block24);


    private static final String _wl_block25 =
        "\r\n";
    private static final byte[] _wl_block25Bytes =
        _getBytes(_wl_block25);


    private static final String _wl_block26 =
        "\r\n";
    private static final byte[] _wl_block26Bytes =
        _getBytes(_wl_block26);


    private static final String _wl_block27 =
        "\r\n";
    private static final byte[] _wl_block27Bytes =
        _getBytes(_wl_block27);


    /**
     * Loads OpenWindowScript.js by a path relative to the page, two folders up. The page must stay
     * at that folder depth for the script to resolve.
     */
    private static final String _wl_block28 =
        "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block28Bytes =
        _getBytes(_wl_block28);


    private static final String _wl_block29 =
        "\r\n";
    private static final byte[] _wl_block29Bytes =
        _getBytes(_wl_block29);


    private static final String _wl_block30 =
        "\r\n";
    private static final byte[] _wl_block30Bytes =
        _getBytes(_wl_block30);


    private static final String _wl_block31 =
        "\r\n";
    private static final byte[] _wl_block31Bytes =
        _getBytes(_wl_block31);


    /**
     * Block 32 opens the title element. The localized MSG_LIST_STEP_TEMPLATES text is printed
     * between it and block 33.
     */
    private static final String _wl_block32 =
        "\r\n<TITLE>";
    private static final byte[] _wl_block32Bytes =
        _getBytes(_wl_block32);

    /*
     * Constant HTML and script fragments of the configure-step page, each with its
     * precomputed byte form.
     */
    private static final String _wl_block33 = "</TITLE>\r\n";
    private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);
    private static final String _wl_block34 = "\r\n";
    private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);
    private static final String _wl_block35 = "\r\n";
    private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);
    /**
     * validateForm checks only text inputs whose name is lowercase letters, an underscore, and
     * anything after that. The letters before the underscore go to validateInput as the kind of
     * check, so a field named "int_port" is checked as "int". A failing field shows ErrorMessage
     * in the element named by its err_controlid attribute, and any failure returns false, which
     * stops the submit.
     */
    private static final String _wl_block36 = "\r\n<SCRIPT src=\"../../js/CommonFunctions.js\" language=\"JavaScript\"></SCRIPT>\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateForm(form) {\r\n    var nameRE = /^([a-z]*)_(.*)$/;\r\n    var isError = false;\r\n    for(var i=0; i<form.elements.length; i++) {\r\n    var element = form.elements[i];\r\n    if(element.type == \"text\" && nameRE.exec(element.name)) {\r\n        var errControl = document.getElementById(element.getAttribute(\"err_controlid\"));\r\n        if(errControl != null) {\r\n        errControl.innerHTML = \"\";\r\n        errControl.style.display = \"none\";\r\n        errControl.style.visibility = \"hidden\";\r\n        }\r\n        if(!validateInput(RegExp.$1, element.value, specialChars, \"\", \"\", \"\", false)) {\r\n        if(errControl != null) {\r\n            errControl.innerHTML = \"<B>\" + ErrorMessage + \"</B>\";\r\n            errControl.style.display = \"inline\";\r\n            errControl.style.visibility = \"visible\";\r\n            isError = true;\r\n        }\r\n        }\r\n    }\r\n    }\r\n    return !isError;\r\n}\r\n</SCRIPT>\r\n";
    private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);
    /**
     * Block 37 closes the head and opens the bordered layout table whose bottom corners are
     * written by block 305. The two blocks must keep their rows and cells balanced.
     */
    private static final String _wl_block37 = "\r\n</HEAD>\r\n<!--Begin Content Border Work-->\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n    <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    </TR>\r\n    <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n        <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        ";
    private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);
    /**
     * The form posts back to this page. The pipeline name, step name and fault code are printed
     * between blocks 38, 39, 40 and 41 to build its query string.
     */
    private static final String _wl_block38 = "\r\n        <FORM action=\"ConfigureStep.jsp?pipeline=";
    private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);
    /**
     * Written as "&amp;" because the query string sits inside an HTML attribute; blocks 39 and 40
     * each start the next parameter after the previous value.
     */
    private static final String _wl_block39 = "&amp;stepName=";
    private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);
    private static final String _wl_block40 = "&amp;faultCode=";
    private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);
    /**
     * Closes the form tag with method POST and starts the breadcrumb. The links in blocks 41 to 45
     * lead to the agent list and to the policy list of the agent whose id is printed after block
     * 43.
     */
    private static final String _wl_block41 = "\" method=\"POST\">\r\n        <TR>\r\n            <TD width=\"15\">&#x00A0;</TD>\r\n            <TD valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n                <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                    <A href=\"ListAgents.jsp\">";
    private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);
    private static final String _wl_block42 = "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">";
    private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);
    private static final String _wl_block43 = "</A>&nbsp;&gt;&nbsp;<A\r\n                            href=\"ListPolicies.jsp?jspAction=show&amp;agentId=";
    private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);
    private static final String _wl_block44 = "\">";
    private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);
    private static final String _wl_block45 = "</A>&nbsp;&gt;&nbsp;";
    private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);
    private static final String _wl_block46 = "\r\n                </TD>\r\n                </TR>\r\n                <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">";
    private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);
    /**
     * Blocks 47 and 48 wrap the context path into the help link's openBrWindow call. MSG_HELP
     * inside that call is a JavaScript name, while the MSG_HELP printed after block 48 is the
     * localized link text.
     */
    private static final String _wl_block47 = "</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"92\">\r\n                    <A href=\"javascript:;\"\r\n                    onClick=\"openBrWindow('";
    private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);
    private static final String _wl_block48 = "/help/PMHelp.jsp?cid=ConfigureStep',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ";
    private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);
    private static final String _wl_block49 = "\r\n                    </A>\r\n                </TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <TR>\r\n                <TD class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);
    private static final String _wl_block50 = " \"";
    private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);
    private static final String _wl_block51 = "\"</TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--Begin table for pipeline step configuration-->\r\n            <TABLE cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n            bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"725\">\r\n            <TBODY>\r\n            <TR>\r\n                <TD class=\"table_header\" width=\"744\">";
    private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);
    private static final String _wl_block52 = "</TD>\r\n            </TR>\r\n            <TR>\r\n                <TD class=\"text_small_black\" width=\"100%\">\r\n                <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                <TBODY>\r\n                    <TR>\r\n                    <TD width=\"40%\" class=\"text_small_black\"><SPAN\r\n                        class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);
    private static final String _wl_block53 = " </SPAN> ";
    private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);
    private static final String _wl_block54 = "\r\n                    </TD>\r\n                    </TR>\r\n                </TBODY>\r\n                </TABLE>\r\n                <BR>\r\n                <!--Begin Step-->\r\n                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                <TBODY>\r\n                    <TR>\r\n                    <TD align=\"center\">\r\n                    <TABLE cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                        bordercolorlight=\"#666666\" frame=\"border\" width=\"620\">\r\n                        <TBODY>\r\n                        <TR>\r\n                            <TD class=\"step_header\">\r\n                            <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\"\r\n                            cellpadding=\"0\">\r\n                            <TBODY>\r\n                                <TR>\r\n                                <TD class=\"step_header\" width=\"110\"><NOBR>";
    private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);
    /**
     * Blocks 55 to 57 build the step description link from the step's template reference and the
     * agent id. The localized tooltip is printed into the image's alt attribute.
     */
    private static final String _wl_block55 = "</NOBR></TD>\r\n                                <TD width=\"15\">\r\n                            <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
    private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);
    private static final String _wl_block56 = "&amp;agentId=";
    private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);
    private static final String _wl_block57 = "','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                               <IMG src=\"../../images/img_btn_question.gif\" alt=\"";
    private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);
    private static final String _wl_block58 = "\" width=\"15\" height=\"15\" border=\"0\"/>\r\n                            </A>\r\n                           </TD>\r\n                                <TD class=\"step_header\" align=\"right\"><A\r\n                                    href=\"javascript:;\"\r\n                                    onclick=\"openBrWindow('ListAgentProperties.jsp?agentId=";
    private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);
    private static final String _wl_block59 = "','ComponentProperties','scrollbars=yes,width=450,height=500')\">\r\n                                ";
    private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);
    /**
     * Closes the step header row and opens the property table. Between this block and block 144,
     * one TBODY is added for each property set.
     */
    private static final String _wl_block60 = "</A></TD>\r\n                                <TD>&#x00A0;</TD>\r\n                                </TR>\r\n                            </TBODY>\r\n                            </TABLE>\r\n                            </TD>\r\n                        </TR>\r\n                        <TR>\r\n                            <TD align=\"center\"><!--begin step properties-->\r\n                            <TABLE width=\"94%\" cellspacing=\"0\" cellpadding=\"2\"\r\n                            bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\"\r\n                            frame=\"void\" rules=\"rows\">\r\n                                ";
    private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);
    /**
     * Block 61 is a spacer row, written before every property set except the first.
     */
    private static final String _wl_block61 = "\r\n                                  <TBODY><tr><td height=\"15\" colspan=\"4\"/></tr></TBODY>\r\n                                ";
    private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);
    private static final String _wl_block62 = "\r\n\r\n                                 <TBODY>\r\n                                 <TR class=\"text_ex_small_333333_bold\">\r\n                                     <TD class=\"text_small_333333_bold\" width=\"21%\" nowrap><i>";
    private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);
    private static final String _wl_block63 = "</i></TD>\r\n                                     <TD width=\"15%\">";
    private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);
    private static final String _wl_block64 = "</TD>\r\n                                     <TD width=\"14%\">";
    private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);
    private static final String _wl_block65 = "</TD>\r\n                                     <TD width=\"309\">";
    private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);
    private static final String _wl_block66 = "</TD>\r\n                                 </TR>\r\n\r\n                                ";
    private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);
    /**
     * Block 67 opens a property row. Its byte form is built near the end of the class, together
     * with the byte forms of all later blocks.
     */
    private static final String _wl_block67 = "\r\n                                <TR>\r\n                                <TD class=\"text_ex_small_black\" width=\"145\">";


    /**
     * Handles one request in a fixed order. It writes the head with locale-chosen style and script
     * files, checks the session and single sign-on state, fetches the session beans, and applies
     * jspAction, which may redirect and return before the body is written. It then draws the step,
     * its property sets, its fault handlers and the OK and Cancel buttons. Any Throwable goes to
     * the page context's error handling.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag _activeTag = null;
        Object page = this;
        // The page context uses a buffer of 8192 characters with auto-flush on. A redirect later
        // in this method works only while nothing has been flushed, which holds as long as the
        // head written before it stays under that size.
        PageContext pageContext = JspFactory.getDefaultFactory()
                .getPageContext(this, request, response, null, true, 8192, true);
        // This header and the setContentType call below both name UTF-8, the charset _writeText
        // compares with _WL_ORIGINAL_ENCODING, so the pre-encoded block bytes stay in use.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // getSession(true) creates a session when there is none, so the bean lookups below always
        // have a session to work with.
        HttpSession session = request.getSession(true);
        try {
            response.setContentType("text/html;  charset=UTF-8");
            _writeText(response, out, "\r\n\r\n<HTML>\r\n<HEAD>\r\n", _wl_block0Bytes);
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
            // The Localizer comes from the request. It supplies every label, the URL encoding for
            // redirects, and the validation messages for the rest of the page.
            Localizer I18NM = ServletHelper.getLocalizerInstance(request);
            _writeText(response, out,
                    "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
                    _wl_block14Bytes);
            // Prefixing the context path turns the resource path chosen by rewriteURL into a URL
            // the browser can load.
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
                    .append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
            _writeText(response, out,
                    "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
                    _wl_block15Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
                    .append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"",
                    _wl_block16Bytes);
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js")
                    .toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
                    _wl_block17Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block18Bytes);
            // This is set before any getParameter call in this method. The servlet API ignores a
            // character encoding set after the parameters have been parsed, and the posted values
            // would then be decoded with the container's default.
            request.setCharacterEncoding("UTF-8");
            _writeText(response, out, "\r\n\r\n", _wl_block19Bytes);
            _writeText(response, out, "\r\n", _wl_block20Bytes);
            _writeText(response, out, "\r\n", _wl_block21Bytes);
            _writeText(response, out, "\r\n", _wl_block22Bytes);
            _writeText(response, out, "\r\n", _wl_block23Bytes);
            _writeText(response, out, "\r\n", _wl_block24Bytes);
            _writeText(response, out, "\r\n", _wl_block25Bytes);
            SessionUser sessionUser = null;
            // Session beans are first fetched without a lock. Only when one is missing is the
            // session locked and checked again, so two concurrent requests cannot both create and
            // store a bean. The same pattern is repeated for policySetBean, agentBean and rand.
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
            // Failures in the session checks below are logged to this named logger before the
            // exception leaves the method.
            ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
            String sUser = sessionUser.getUserId();
            // SSO counts as on only when the configured value equals "true", ignoring case.
            boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")
                    .equalsIgnoreCase("true");
            String authToken = (String) session.getAttribute("token");
            // The timeout is configured in minutes, while setMaxInactiveInterval takes seconds, so
            // a value of 30 becomes 1800 below. A non-numeric value throws NumberFormatException
            // here.
            int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
            // With SSO on, the container must already have authenticated the user in the
            // owsm_admin role before anything else runs.
            if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
                iLOGGER.log(Level.INFO, "User not in role");
                throw new ServletException("No user is logged. Bad JSSO Configuration");
            }
            // Three cases follow. A known session user with SSO gets a token if missing and is
            // switched to the container's remote user when the names differ. An unknown user with
            // SSO always gets a fresh token and session user. An unknown user without SSO and
            // without a token ends with SessionTimeoutException. A known user without SSO passes
            // unchecked, and so does an unknown one whose session already holds a token.
            if (sUser != null && !sUser.equals("")) {
                if (useSSO) {
                    if (authToken == null) {
                        authToken = LoginBean.createSSOSession();
                        // A null from createSSOSession means no token could be made, so the page
                        // stops with ServletException instead of drawing.
                        if (authToken == null) {
                            iLOGGER.log(Level.INFO, "error creating sso session");
                            throw new ServletException("Error creating SSO session");
                        }
                        session.setAttribute("token", authToken);
                        session.setMaxInactiveInterval(60 * timeoutMin);
                    }
                    // Whenever the container's user differs from the stored one, the session user
                    // is reset and bound to an AccessSession for the stored token. A new SSO login
                    // in the same browser session therefore replaces the old identity.
                    if (!sUser.equals(request.getRemoteUser())) {
                        iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                        sessionUser.reset();
                        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                        sessionUser.setUserId(request.getRemoteUser());
                        sessionUser.setAccessSession(accessSession);
                    }
                }
            } else if (useSSO) {
                authToken = LoginBean.createSSOSession();
                if (authToken == null) {
                    iLOGGER.log(Level.INFO, "Error in SSO creation");
                    throw new ServletException("Error creating SSO session");
                }
                iLOGGER.log(Level.INFO, "New user session");
                session.setAttribute("token", authToken);
                session.setMaxInactiveInterval(60 * timeoutMin);
                sessionUser.reset();
                AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);
            } else if (authToken == null) {
                throw new SessionTimeoutException();
            }
            _writeText(response, out, "\r\n", _wl_block27Bytes);
            _writeText(response, out,
                    "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n",
                    _wl_block28Bytes);
            _writeText(response, out, "\r\n", _wl_block29Bytes);
            _writeText(response, out, "\r\n", _wl_block30Bytes);
            _writeText(response, out, "\r\n", _wl_block31Bytes);
            _writeText(response, out, "\r\n<TITLE>", _wl_block32Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_LIST_STEP_TEMPLATES")));
            _writeText(response, out, "</TITLE>\r\n", _wl_block33Bytes);
            PolicySetBean policySetBean = null;
            policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
            if (policySetBean == null) {
                synchronized (session) {
                    policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
                    if (policySetBean == null) {
                        policySetBean = new PolicySetBean();
                        session.setAttribute("policySetBean", policySetBean);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block34Bytes);
            AgentBean agentBean = null;
            agentBean = (AgentBean) session.getAttribute("agentBean");
            if (agentBean == null) {
                synchronized (session) {
                    agentBean = (AgentBean) session.getAttribute("agentBean");
                    if (agentBean == null) {
                        agentBean = new AgentBean();
                        session.setAttribute("agentBean", agentBean);
                    }
                }
            }
            _writeText(response, out, "\r\n", _wl_block35Bytes);
            Random rand = null;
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
            _writeText(response, out,
                    "\r\n<SCRIPT src=\"../../js/CommonFunctions.js\" language=\"JavaScript\"></SCRIPT>\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateForm(form) {\r\n    var nameRE = /^([a-z]*)_(.*)$/;\r\n    var isError = false;\r\n    for(var i=0; i<form.elements.length; i++) {\r\n    var element = form.elements[i];\r\n    if(element.type == \"text\" && nameRE.exec(element.name)) {\r\n        var errControl = document.getElementById(element.getAttribute(\"err_controlid\"));\r\n        if(errControl != null) {\r\n        errControl.innerHTML = \"\";\r\n        errControl.style.display = \"none\";\r\n        errControl.style.visibility = \"hidden\";\r\n        }\r\n        if(!validateInput(RegExp.$1, element.value, specialChars, \"\", \"\", \"\", false)) {\r\n        if(errControl != null) {\r\n            errControl.innerHTML = \"<B>\" + ErrorMessage + \"</B>\";\r\n            errControl.style.display = \"inline\";\r\n            errControl.style.visibility = \"visible\";\r\n            isError = true;\r\n        }\r\n        }\r\n    }\r\n    }\r\n    return !isError;\r\n}\r\n</SCRIPT>\r\n",
                    _wl_block36Bytes);
            // The OK button posts " OK " with surrounding spaces, which the trim below accepts.
            // Cancel posts "Cancel". This page's own links post "addFaultHandler" and
            // "deleteFaultHandler".
            String action = request.getParameter("jspAction");
            String pipeline = null;
            StepBean step = null;
            int si = 0;
            boolean canEdit = false;
            // Stays empty unless the save below finds errors. Each property row looks up its error
            // text here by property name.
            Map propertyToErrorMessage = new HashMap<>();
            // Cancel returns to the policy set; OK (or no action) stores the submitted
            // properties and returns when none of them has an error.
            if (action != null && !action.trim().equals("OK")) {
                // Any other non-OK action, such as addFaultHandler or deleteFaultHandler, skips
                // saving and goes on to draw the page.
                if (action.equals("Cancel")) {
                    pipeline = request.getParameter("pipeline");
                    String stepName = request.getParameter("stepName");
                    // indexOfStep gives the step's position, which is used in the fragment.
                    // Pipeline "Request" with index 2 produces "#P_Request_S_2", the same P_..._S_
                    // form as the anchors this page writes.
                    int stepIndex = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipeline))
                            .indexOfStep(stepName);
                    // The redirect target goes through I18NM.encodeURL. The return that follows
                    // stops all further output once the redirect is sent.
                    response.sendRedirect(I18NM.encodeURL(new StringBuffer()
                            .append("ConfigurePolicySet.jsp?jspAction=review#P_").append(pipeline).append("_S_")
                            .append(stepIndex).toString()));
                    return;
                }
            } else {
                // A null action also takes this path, so a request with no jspAction runs the save
                // logic on whatever stepProperty fields it carries.
                pipeline = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                String templateId = request.getParameter("templateId");
                String faultCode = request.getParameter("faultCode");
                // configureStepProperties writes into the StepBean returned here, looked up by
                // pipeline and step name in the session's current policy.
                step = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(stepName);
                propertyToErrorMessage = configureStepProperties(step, request, I18NM);
                // Only an error-free save goes on to redirect. With errors, the page is drawn
                // again with each message next to its field.
                if (propertyToErrorMessage.size() == 0) {
                    AgentBean agent = new AgentBean();
                    agent.loadComponentDetails(policySetBean.getAgent().getId());
                    // templateId comes from the template list drawn for addFaultHandler. The
                    // faultCode carried in the form's query string decides which fault the new
                    // handler is attached to.
                    if (templateId != null) {
                        StepTemplateBean stepTemplate = StepTemplateBean.createStepTemplate(templateId,
                                agentBean.getId(), I18NM);
                        step.addFaultHandler(faultCode, stepTemplate.createStep());
                    }
                    int stepIndex = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipeline))
                            .indexOfStep(stepName);
                    response.sendRedirect(I18NM.encodeURL(new StringBuffer()
                            .append("ConfigurePolicySet.jsp?jspAction=review#P_").append(pipeline).append("_S_")
                            .append(stepIndex).toString()));
                    return;
                }
            }
            // deleteFaultHandler removes the handler for the given code and then draws the page
            // with that fault shown without a handler.
            if ("deleteFaultHandler".equals(action)) {
                pipeline = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                String faultCode = request.getParameter("faultCode");
                step = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(stepName);
                step.removeFaultHandler(faultCode);
            } else {
                // Load the templates that the step and its fault handlers still miss
                pipeline = request.getParameter("pipeline");
                String stepName = request.getParameter("stepName");
                step = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(stepName);
                // A template is loaded only when none is set and a template reference exists, so a
                // step that already has one keeps it. The drawing code below reads templateBean
                // for every property and needs it present.
                if (step.getTemplateBean() == null && step.getTemplateRef() != null) {
                    StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(step.getTemplateRef(),
                            agentBean.getId(), I18NM);
                    step.setTemplateBean(templateBean);
                }
                // si is the step's position in its pipeline. It becomes the S_ part of every fault
                // anchor and link fragment below.
                si = ((PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipeline)).indexOfStep(stepName);
                Object[] handlers = step.getFaultHandlers();
                // Null handler entries are skipped. Every other handler without a template gets
                // one, because the fault section reads each handler's template for every property
                // it shows.
                for (int i = 0; i < handlers.length; i++) {
                    StepBean stepBean = (StepBean) handlers[i];
                    if (stepBean != null && stepBean.getTemplateBean() == null && stepBean.getTemplateRef() != null) {
                        StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(stepBean.getTemplateRef(),
                                agentBean.getId(), I18NM);
                        stepBean.setTemplateBean(templateBean);
                    }
                }
            }
            _writeText(response, out,
                    "\r\n</HEAD>\r\n<!--Begin Content Border Work-->\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n    <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    </TR>\r\n    <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n        <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        ",
                    _wl_block37Bytes);
            // The fault code from the request goes into the form action. A template chosen for
            // addFaultHandler is then attached to that fault when OK is pressed. With no such
            // parameter, String.valueOf gives the text "null".
            String fc = request.getParameter("faultCode");
            _writeText(response, out, "\r\n        <FORM action=\"ConfigureStep.jsp?pipeline=", _wl_block38Bytes);
            out.print(String.valueOf(pipeline));
            _writeText(response, out, "&amp;stepName=", _wl_block39Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&amp;faultCode=", _wl_block40Bytes);
            out.print(escapeHtmlAttribute(String.valueOf(fc)));
            _writeText(response, out,
                    "\" method=\"POST\">\r\n        <TR>\r\n            <TD width=\"15\">&#x00A0;</TD>\r\n            <TD valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n                <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                    <A href=\"ListAgents.jsp\">",
                    _wl_block41Bytes);
            out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
            _writeText(response, out, "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">", _wl_block42Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_MANAGE_POLICIES")));
            _writeText(response, out,
                    "</A>&nbsp;&gt;&nbsp;<A\r\n                            href=\"ListPolicies.jsp?jspAction=show&amp;agentId=",
                    _wl_block43Bytes);
            out.print(String.valueOf(agentBean.getId()));
            _writeText(response, out, "\">", _wl_block44Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_POLICIES")));
            _writeText(response, out, "</A>&nbsp;&gt;&nbsp;", _wl_block45Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_POLICY")));
            _writeText(response, out,
                    "\r\n                </TD>\r\n                </TR>\r\n                <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">",
                    _wl_block46Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE_STEP")));
            _writeText(response, out,
                    "</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"92\">\r\n                    <A href=\"javascript:;\"\r\n                    onClick=\"openBrWindow('",
                    _wl_block47Bytes);
            out.print(String.valueOf(request.getContextPath()));
            _writeText(response, out,
                    "/help/PMHelp.jsp?cid=ConfigureStep',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ",
                    _wl_block48Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
            _writeText(response, out,
                    "\r\n                    </A>\r\n                </TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <TR>\r\n                <TD class=\"text_small_333333_bold\">",
                    _wl_block49Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_")));
            _writeText(response, out, " \"", _wl_block50Bytes);
            out.print(String.valueOf(pipeline));
            _writeText(response, out,
                    "\"</TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--Begin table for pipeline step configuration-->\r\n            <TABLE cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n            bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"725\">\r\n            <TBODY>\r\n            <TR>\r\n                <TD class=\"table_header\" width=\"744\">",
                    _wl_block51Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE_PIPELINE_STEP")));
            _writeText(response, out,
                    "</TD>\r\n            </TR>\r\n            <TR>\r\n                <TD class=\"text_small_black\" width=\"100%\">\r\n                <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                <TBODY>\r\n                    <TR>\r\n                    <TD width=\"40%\" class=\"text_small_black\"><SPAN\r\n                        class=\"text_small_333333_bold\">",
                    _wl_block52Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_STEP_NAME_")));
            _writeText(response, out, " </SPAN> ", _wl_block53Bytes);
            // The step name appears twice, in the subtitle and in the step header, both times
            // through getGlobalizedStepName, so "Log2" is shown as its translation followed by
            // "2".
            out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
            _writeText(response, out,
                    "\r\n                    </TD>\r\n                    </TR>\r\n                </TBODY>\r\n                </TABLE>\r\n                <BR>\r\n                <!--Begin Step-->\r\n                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                <TBODY>\r\n                    <TR>\r\n                    <TD align=\"center\">\r\n                    <TABLE cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                        bordercolorlight=\"#666666\" frame=\"border\" width=\"620\">\r\n                        <TBODY>\r\n                        <TR>\r\n                            <TD class=\"step_header\">\r\n                            <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\"\r\n                            cellpadding=\"0\">\r\n                            <TBODY>\r\n                                <TR>\r\n                                <TD class=\"step_header\" width=\"110\"><NOBR>",
                    _wl_block54Bytes);
            out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
            _writeText(response, out,
                    "</NOBR></TD>\r\n                                <TD width=\"15\">\r\n                            <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                    _wl_block55Bytes);
            // A step without a template reference links to the description page with an empty
            // stepName.
            out.print(String.valueOf(step.getTemplateRef() == null ? "" : step.getTemplateRef()));
            _writeText(response, out, "&amp;agentId=", _wl_block56Bytes);
            out.print(String.valueOf(agentBean.getId()));
            _writeText(response, out,
                    "','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                               <IMG src=\"../../images/img_btn_question.gif\" alt=\"",
                    _wl_block57Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
            _writeText(response, out,
                    "\" width=\"15\" height=\"15\" border=\"0\"/>\r\n                            </A>\r\n                           </TD>\r\n                                <TD class=\"step_header\" align=\"right\"><A\r\n                                    href=\"javascript:;\"\r\n                                    onclick=\"openBrWindow('ListAgentProperties.jsp?agentId=",
                    _wl_block58Bytes);
            out.print(String.valueOf(agentBean.getId()));
            _writeText(response, out,
                    "','ComponentProperties','scrollbars=yes,width=450,height=500')\">\r\n                                ",
                    _wl_block59Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES")));
            _writeText(response, out,
                    "</A></TD>\r\n                                <TD>&#x00A0;</TD>\r\n                                </TR>\r\n                            </TBODY>\r\n                            </TABLE>\r\n                            </TD>\r\n                        </TR>\r\n                        <TR>\r\n                            <TD align=\"center\"><!--begin step properties-->\r\n                            <TABLE width=\"94%\" cellspacing=\"0\" cellpadding=\"2\"\r\n                            bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\"\r\n                            frame=\"void\" rules=\"rows\">\r\n                                ",
                    _wl_block60Bytes);
            StepTemplateBean templateBean = step.getTemplateBean();
            // Property sets are drawn in the order getPropertySets returns them. Each set gets its
            // own TBODY with a header row of localized column titles.
            PropertySetBean[] propertySets = step.getPropertySets();
            for (int psi = 0; psi < propertySets.length; psi++) {
                PropertySetBean propertySet = propertySets[psi];
                if (psi > 0) {
                    _writeText(response, out,
                            "\r\n                                  <TBODY><tr><td height=\"15\" colspan=\"4\"/></tr></TBODY>\r\n                                ",
                            _wl_block61Bytes);
                }
                _writeText(response, out,
                        "\r\n\r\n                                 <TBODY>\r\n                                 <TR class=\"text_ex_small_333333_bold\">\r\n                                     <TD class=\"text_small_333333_bold\" width=\"21%\" nowrap><i>",
                        _wl_block62Bytes);
                out.print(String.valueOf(propertySet.getName()));
                _writeText(response, out, "</i></TD>\r\n                                     <TD width=\"15%\">",
                        _wl_block63Bytes);
                out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
                _writeText(response, out, "</TD>\r\n                                     <TD width=\"14%\">",
                        _wl_block64Bytes);
                out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
                _writeText(response, out, "</TD>\r\n                                     <TD width=\"309\">",
                        _wl_block65Bytes);
                out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
                _writeText(response, out,
                        "</TD>\r\n                                 </TR>\r\n\r\n                                ",
                        _wl_block66Bytes);
                for (int pi = 0; pi < propertySet.size(); pi++) {
                    PropertyBean property = propertySet.getProperty(pi);
                    // Every property must have a definition in the step template. Definitions
                    // marked hidden get no row, and so no field is posted for them.
                    PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
                    if (!templateProperty.isHidden()) {
                        _writeText(response, out,
                                "\r\n                                <TR>\r\n                                <TD class=\"text_ex_small_black\" width=\"145\">",
                                _wl_block67Bytes);
                        // Required properties get " (<b>*</b>)" after the display name, and all
                        // others get a single space.
                        out.print(String.valueOf(new StringBuffer().append(templateProperty.getDisplayName())
                                .append(templateProperty.isRequired() ? " (<b>*</b>)" : " ").toString()));
                        _writeText(response, out,
                                "</TD>\r\n                                <TD class=\"text_ex_small_black\" width=\"106\">",
                                _wl_block68Bytes);
                        out.print(String.valueOf(property.getType()));
                        _writeText(response, out,
                                "</TD>\r\n                                <TD class=\"text_ex_small_black\" width=\"98\">",
                                _wl_block69Bytes);
                        out.print(String.valueOf(templateProperty.getValue()));
                        _writeText(response, out,
                                "</TD>\r\n                                <td class=\"text_ex_small_black\">\r\n                                ",
                                _wl_block70Bytes);
                        // canEdit is set again for each visible property. The value left by the
                        // step's last visible property stays in effect for the fault section
                        // below, where it decides whether Delete and Add Handler links appear.
                        // When the step shows no property at all, it stays false.
                        canEdit = true;
                        boolean canView = true;
                        // The "Enabled" property of the PreRequest and PostResponse steps is kept fixed
                        if ((pipeline.equals("PreRequest") || pipeline.equals("PostResponse"))
                                && property.getName().equalsIgnoreCase("Enabled")) {
                            canEdit = false;
                            _writeText(response, out,
                                    "\r\n                                  <input type=\"hidden\"\r\n                                     name=\"stepProperty",
                                    _wl_block71Bytes);
                            out.print(String.valueOf(property.getName()));
                            _writeText(response, out, "\"\r\n                                     value=\"",
                                    _wl_block72Bytes);
                            out.print(String.valueOf(property.getValue()));
                            _writeText(response, out, "\">\r\n                                ", _wl_block73Bytes);
                        }
                        _writeText(response, out, "\r\n                                ", _wl_block74Bytes);
                        String inputName = new StringBuffer().append("stepProperty").append(property.getName())
                                .toString();
                        _writeText(response, out, "\r\n                                ", _wl_block75Bytes);
                        if (inputName == null) {
                            inputName = new StringBuffer().append("stepProperty").append(property.getName()).toString();
                        }
                        // Each input uses the property name as its id, and "stepProperty" plus the
                        // name as its posted name, which is what configureStepProperties reads
                        // back.
                        String inputId = property.getName();
                        PropertyDefinition.DisplayType display = null;
                        String displayType = null;
                        // When the definition has no display type, the field is drawn as a plain
                        // text input.
                        if (templateProperty != null) {
                            display = templateProperty.getDisplayType();
                            displayType = "text";
                            if (display != null) {
                                displayType = display.getName();
                            }
                        }
                        if (templateProperty == null) {
                            _writeText(response, out, " \r\n  <INPUT type=\"text\" id=\"", _wl_block76Bytes);
                            out.print(String.valueOf(inputId));
                            _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                                    _wl_block77Bytes);
                            out.print(String.valueOf(inputName));
                            _writeText(response, out, "\"\r\n          value=\"", _wl_block78Bytes);
                            out.print(String.valueOf(property.getValue()));
                            _writeText(response, out, "\">\r\n", _wl_block79Bytes);
                        } else if (canView && canEdit) {
                            // Boolean properties always get a true and a false radio button,
                            // whatever their display type. Each button is checked only when the
                            // stored text matches it exactly.
                            if (property.getType().equals("boolean")) {
                                _writeText(response, out, "\r\n  <INPUT type=\"radio\" id=\"", _wl_block80Bytes);
                                out.print(String.valueOf(inputId));
                                _writeText(response, out, "\" name=\"", _wl_block81Bytes);
                                out.print(String.valueOf(inputName));
                                _writeText(response, out, "\" value=\"true\"\r\n          ", _wl_block82Bytes);
                                if (property.getValue().equals("true")) {
                                    _writeText(response, out, " checked", _wl_block83Bytes);
                                }
                                _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"",
                                        _wl_block84Bytes);
                                out.print(String.valueOf(inputId));
                                _writeText(response, out, "\" name=\"", _wl_block85Bytes);
                                out.print(String.valueOf(inputName));
                                _writeText(response, out, "\" value=\"false\"\r\n  ", _wl_block86Bytes);
                                if (property.getValue().equals("false")) {
                                    _writeText(response, out, " checked", _wl_block87Bytes);
                                }
                                _writeText(response, out, ">false\r\n", _wl_block88Bytes);
                            } else {
                                // The data type's enumeration supplies the choices for the
                                // checkbox, radio and dropdown forms. With an empty enumeration,
                                // those display types fall through the chain to the plain text
                                // input at its end.
                                String[] enumValues = templateProperty.getDataType().getEnumeration();
                                // The password field is filled with the stored value, which after
                                // a save is the checksum made in configureStepProperties.
                                // Reposting it unchanged sends it to StringChecksum.MD5 again,
                                // where only an "Already Encoded" exception keeps it as it is.
                                if (displayType.equals("password")) {
                                    _writeText(response, out, "\r\n  <INPUT type=\"password\" id=\"", _wl_block89Bytes);
                                    out.print(String.valueOf(inputId));
                                    _writeText(response, out,
                                            "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                                            _wl_block90Bytes);
                                    out.print(String.valueOf(inputName));
                                    _writeText(response, out, "\"\r\n          value=\"", _wl_block91Bytes);
                                    out.print(String.valueOf(property.getValue()));
                                    _writeText(response, out, "\">\r\n", _wl_block92Bytes);
                                } else if (displayType.equals("checkbox") && enumValues.length > 0
                                        && templateProperty.isMultivalued()) {
                                    _writeText(response, out, "\r\n", _wl_block93Bytes);
                                    // All checkboxes of a multivalued property share one posted
                                    // name, so ticking "A" and "C" posts two values that
                                    // configureStepProperties joins into "A,C". The stored array
                                    // value decides which boxes start ticked.
                                    List vals = Arrays.asList(property.getArrayValue());
                                    for (int e = 0; e < enumValues.length; e++) {
                                        _writeText(response, out, "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"",
                                                _wl_block94Bytes);
                                        out.print(String.valueOf(inputId));
                                        _writeText(response, out, "\"\r\n         name=\"stepProperty",
                                                _wl_block95Bytes);
                                        out.print(String.valueOf(property.getName()));
                                        _writeText(response, out, "\"\r\n         value=\"", _wl_block96Bytes);
                                        out.print(String.valueOf(enumValues[e]));
                                        _writeText(response, out, "\"\r\n         ", _wl_block97Bytes);
                                        if (vals.contains(enumValues[e])) {
                                            _writeText(response, out, "checked", _wl_block98Bytes);
                                        }
                                        _writeText(response, out, ">\r\n         ", _wl_block99Bytes);
                                        out.print(String.valueOf(enumValues[e]));
                                        _writeText(response, out, " <br/>\r\n", _wl_block100Bytes);
                                    }
                                } else if (displayType.equals("radio") && enumValues.length > 0
                                        && !templateProperty.isMultivalued()) {
                                    // A single-valued radio group also shares one posted name, so
                                    // the browser sends only the chosen value. The stored value is
                                    // compared by exact text to pick the checked button.
                                    for (int e = 0; e < enumValues.length; e++) {
                                        _writeText(response, out, "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"",
                                                _wl_block101Bytes);
                                        out.print(String.valueOf(inputId));
                                        _writeText(response, out, "\"\r\n         name=\"stepProperty",
                                                _wl_block102Bytes);
                                        out.print(String.valueOf(property.getName()));
                                        _writeText(response, out, "\"\r\n         value=\"", _wl_block103Bytes);
                                        out.print(String.valueOf(enumValues[e]));
                                        _writeText(response, out, "\"\r\n         ", _wl_block104Bytes);
                                        if (property.getValue().equals(enumValues[e])) {
                                            _writeText(response, out, "checked", _wl_block105Bytes);
                                        }
                                        _writeText(response, out, ">\r\n         ", _wl_block106Bytes);
                                        out.print(String.valueOf(enumValues[e]));
                                        _writeText(response, out, " <br/>\r\n", _wl_block107Bytes);
                                    }
                                } else if (displayType.equals("dropdown") && enumValues.length > 0) {
                                    List vals = Arrays.asList(property.getArrayValue());
                                    // The list height is the number of choices for a multivalued
                                    // list and 1 otherwise, and a size attribute on the display
                                    // type overrides both. Four multivalued choices give size=4,
                                    // while size="2" on the display gives 2.
                                    String ddSize = templateProperty.isMultivalued()
                                            ? Integer.toString(enumValues.length) : "1";
                                    String sizeAttr = display.getAttributeValue("size");
                                    if (sizeAttr != null) {
                                        ddSize = sizeAttr;
                                    }
                                    _writeText(response, out, "\r\n  <SELECT class=\"input_text\" ", _wl_block108Bytes);
                                    if (templateProperty.isMultivalued()) {
                                        _writeText(response, out, "multiple", _wl_block109Bytes);
                                    }
                                    _writeText(response, out, "\r\n          size=", _wl_block110Bytes);
                                    out.print(String.valueOf(ddSize));
                                    _writeText(response, out, " name=\"", _wl_block111Bytes);
                                    out.print(String.valueOf(inputName));
                                    _writeText(response, out, "\">\r\n    ", _wl_block112Bytes);
                                    for (int e = 0; e < enumValues.length; e++) {
                                        _writeText(response, out, "\r\n      <OPTION value=\"", _wl_block113Bytes);
                                        out.print(String.valueOf(enumValues[e]));
                                        _writeText(response, out, "\" ", _wl_block114Bytes);
                                        if (vals.contains(enumValues[e])) {
                                            _writeText(response, out, "selected", _wl_block115Bytes);
                                        }
                                        _writeText(response, out, ">\r\n          ", _wl_block116Bytes);
                                        out.print(String.valueOf(enumValues[e]));
                                        _writeText(response, out, "\r\n    ", _wl_block117Bytes);
                                    }
                                    _writeText(response, out, "\r\n  </SELECT>\r\n", _wl_block118Bytes);
                                } else if (displayType.equals("textarea")) {
                                    // Text areas default to 3 rows unless the display type gives a
                                    // rows attribute. The column count is fixed at 35.
                                    String rows = display.getAttributeValue("rows");
                                    if (rows == null) {
                                        rows = "3";
                                    }
                                    _writeText(response, out, "\r\n  <TEXTAREA class=\"input_text\" rows=\"",
                                            _wl_block119Bytes);
                                    out.print(String.valueOf(rows));
                                    _writeText(response, out, "\" cols=\"35\"\r\n          name=\"", _wl_block120Bytes);
                                    out.print(String.valueOf(inputName));
                                    _writeText(response, out, "\">", _wl_block121Bytes);
                                    out.print(String.valueOf(property.getValue()));
                                    _writeText(response, out, "</TEXTAREA>\r\n", _wl_block122Bytes);
                                } else if (displayType.equals("immutable")) {
                                    // Immutable values are shown as text and also resubmitted
                                    // through a hidden input, so a save keeps them.
                                    _writeText(response, out, "\r\n  ", _wl_block123Bytes);
                                    out.print(String.valueOf(property.getValue()));
                                    _writeText(response, out, "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"",
                                            _wl_block124Bytes);
                                    out.print(String.valueOf(inputId));
                                    _writeText(response, out, "\"\r\n          name=\"", _wl_block125Bytes);
                                    out.print(String.valueOf(inputName));
                                    _writeText(response, out, "\"\r\n          value=\"", _wl_block126Bytes);
                                    out.print(String.valueOf(property.getValue()));
                                    _writeText(response, out, "\">\r\n", _wl_block127Bytes);
                                } else if (displayType.equals("immutablePassword")) {
                                    // The masked form shows seven asterisks but still posts the
                                    // stored value in a hidden input, so the value survives a save
                                    // without being displayed.
                                    _writeText(response, out,
                                            "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"",
                                            _wl_block128Bytes);
                                    out.print(String.valueOf(inputId));
                                    _writeText(response, out, "\"\r\n          name=\"", _wl_block129Bytes);
                                    out.print(String.valueOf(inputName));
                                    _writeText(response, out, "\"\r\n          value=\"", _wl_block130Bytes);
                                    out.print(String.valueOf(property.getValue()));
                                    _writeText(response, out, "\">\r\n", _wl_block131Bytes);
                                } else if (!displayType.equals("hidden")) {
                                    _writeText(response, out,
                                            "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"",
                                            _wl_block132Bytes);
                                    out.print(String.valueOf(inputId));
                                    _writeText(response, out, "\"\r\n          name=\"", _wl_block133Bytes);
                                    out.print(String.valueOf(inputName));
                                    _writeText(response, out, "\"\r\n          value=\"", _wl_block134Bytes);
                                    // The value goes through escapeHtmlAttribute, so quotes and
                                    // angle brackets in it cannot end the value attribute early.
                                    out.print(escapeHtmlAttribute(String.valueOf(property.getValue())));
                                    _writeText(response, out, "\">\r\n", _wl_block135Bytes);
                                }
                            }
                        } else if (canView && !canEdit) {
                            // The read-only form is used here only for the fixed Enabled property.
                            // It prints the value as text, and masks password, immutablePassword
                            // and hidden types with asterisks.
                            if (!displayType.equals("password") && !displayType.equals("immutablePassword")
                                    && !displayType.equals("hidden")) {
                                _writeText(response, out, "\r\n  ", _wl_block136Bytes);
                                out.print(String.valueOf(property.getValue()));
                                _writeText(response, out, "\r\n", _wl_block137Bytes);
                            } else {
                                _writeText(response, out, "\r\n  *******\r\n", _wl_block138Bytes);
                            }
                        }
                        // Errors are found by property name, the key configureStepProperties uses.
                        // A successful save redirects without drawing, so a message only appears
                        // after a failed save.
                        String error = (String) propertyToErrorMessage.get(property.getName());
                        if (error != null) {
                            _writeText(response, out, "\r\n  <SPAN style=\"color: Red\">\r\n    ", _wl_block139Bytes);
                            out.print(String.valueOf(error));
                            _writeText(response, out, "\r\n  </SPAN>\r\n", _wl_block140Bytes);
                        }
                        _writeText(response, out, "\r\n", _wl_block141Bytes);
                        _writeText(response, out,
                                "\r\n                                </td>\r\n                                </TR>\r\n                                ",
                                _wl_block142Bytes);
                    }
                }
                _writeText(response, out,
                        "\r\n                                   </TBODY>\r\n                                   <!--End step properties-->\r\n                                 ",
                        _wl_block143Bytes);
            }
            _writeText(response, out,
                    "\r\n                            </TABLE>\r\n                            <!--End step properties--></TD>\r\n                        </TR>\r\n                        </TBODY>\r\n                    </TABLE>\r\n                    <BR>\r\n                    </TD>\r\n                    </TR>\r\n                </TBODY>\r\n                </TABLE>\r\n                <!--End Step--></TD>\r\n\r\n            </TR>\r\n\r\n          <!--Start table for faults-->\r\n          ",
                    _wl_block144Bytes);
            // The fault section is drawn only when the step declares at least one fault code. Each
            // code then gets one of three panels: its existing handler, the template chooser when
            // addFaultHandler names this code, or an Add Handler link.
            String[] faultCodes = step.getFaultCodes();
            if (faultCodes.length > 0) {
                _writeText(response, out,
                        "\r\n          <!--Arrows between step and fault handler-->\r\n              <tr><td>\r\n          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <TR>\r\n          <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n          <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n        </TR>\r\n          </TABLE>\r\n              </td>\r\n              </tr>\r\n\r\n              <tr><td>\r\n          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n        <TR>\r\n          <TD align=\"center\" width=\"50%\"><!--<IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/>--></TD>\r\n          <TD align=\"center\">\r\n        <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n          <TR>\r\n            <TD class=\"step_header_red\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red\">",
                        _wl_block145Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS")));
                _writeText(response, out,
                        "</TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n          </TR>\r\n          <TR>\r\n            <TD align=\"center\">\r\n              <BR/>\r\n              <!--start for each fault or handler within a step -->\r\n              ",
                        _wl_block146Bytes);
                for (int fi = 0; fi < faultCodes.length; fi++) {
                    String faultCode = faultCodes[fi];
                    StepBean handler = (StepBean) step.getFaultHandler(faultCode);
                    if (handler != null) {
                        // Anchors are named P_, pipeline, _S_, step index, _F_, fault code, such
                        // as "P_Request_S_2_F_Timeout". The fragments of the add and delete links
                        // below point at these anchors.
                        _writeText(response, out, "\r\n            <a name=\"P_", _wl_block147Bytes);
                        out.print(String.valueOf(pipeline));
                        _writeText(response, out, "_S_", _wl_block148Bytes);
                        out.print(String.valueOf(si));
                        _writeText(response, out, "_F_", _wl_block149Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out,
                                "\"></a>\r\n            <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n              <TR>\r\n            <TD class=\"step_header_red_small\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"70\">\r\n                <p>",
                                _wl_block150Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                        _writeText(response, out,
                                "</p>\r\n              </TD>\r\n              <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                ",
                                _wl_block151Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out,
                                "\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD class=\"step_header_red\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"110\">\r\n                ",
                                _wl_block152Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_HANDLER_")));
                        _writeText(response, out, " ", _wl_block153Bytes);
                        out.print(String.valueOf(getGlobalizedStepName(handler.getName(), I18NM)));
                        _writeText(response, out,
                                "\r\n              </TD>\r\n              <TD>\r\n                <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                                _wl_block154Bytes);
                        out.print(String.valueOf(handler.getTemplateRef() == null ? "" : handler.getTemplateRef()));
                        _writeText(response, out, "&amp;agentId=", _wl_block155Bytes);
                        out.print(String.valueOf(agentBean.getId()));
                        _writeText(response, out,
                                "','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                <IMG src=\"../../images/img_btn_question.gif\"\r\n                 alt=\"",
                                _wl_block156Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION")));
                        _writeText(response, out,
                                "\"\r\n                 width=\"15\" height=\"15\" border=\"0\"/>\r\n                </A>\r\n              </TD>\r\n              <TD align=\"right\" nowrap=\"\">\r\n                <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=",
                                _wl_block157Bytes);
                        // The Configure link opens ConfigureFaultHandlerStep.jsp with
                        // jspAction=show for this pipeline, step and fault code, and passes
                        // page=ConfigureStep.jsp.
                        out.print(String.valueOf(pipeline));
                        _writeText(response, out, "&amp;stepName=", _wl_block158Bytes);
                        out.print(String.valueOf(step.getName()));
                        _writeText(response, out, "&amp;faultCode=", _wl_block159Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out, "&amp;page=ConfigureStep.jsp\">\r\n                  ",
                                _wl_block160Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
                        _writeText(response, out, "\r\n                </A>\r\n                ", _wl_block161Bytes);
                        // Whether the Delete link appears depends on canEdit as left by the step's
                        // last visible property.
                        if (canEdit) {
                            _writeText(response, out,
                                    "\r\n                |\r\n                <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=deleteFaultHandler&amp;pipeline=",
                                    _wl_block162Bytes);
                            out.print(String.valueOf(pipeline));
                            _writeText(response, out, "&amp;stepName=", _wl_block163Bytes);
                            out.print(String.valueOf(step.getName()));
                            _writeText(response, out, "&amp;faultCode=", _wl_block164Bytes);
                            out.print(String.valueOf(faultCode));
                            _writeText(response, out, "&rand=", _wl_block165Bytes);
                            // Each rendered link carries a fresh number from the session's Random
                            // in its rand parameter, so its URL differs from earlier ones.
                            out.print(String.valueOf(rand.nextInt()));
                            _writeText(response, out, "#P_", _wl_block166Bytes);
                            out.print(String.valueOf(pipeline));
                            _writeText(response, out, "_S_", _wl_block167Bytes);
                            out.print(String.valueOf(si));
                            _writeText(response, out, "_F_", _wl_block168Bytes);
                            out.print(String.valueOf(faultCode));
                            _writeText(response, out, "\">\r\n                  ", _wl_block169Bytes);
                            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                            _writeText(response, out, "\r\n                </A>\r\n                ", _wl_block170Bytes);
                        }
                        _writeText(response, out,
                                "\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD align=\"center\">\r\n            ",
                                _wl_block171Bytes);
                        // canEdit is forced to false for each handler property below, so every
                        // handler field takes the read-only branch. The step's value is saved here
                        // and restored after the handler is drawn, so later fault codes still see
                        // it.
                        boolean stepCanEdit = canEdit;
                        templateBean = handler.getTemplateBean();
                        propertySets = handler.getPropertySets();
                        for (int psi = 0; psi < propertySets.length; psi++) {
                            PropertySetBean propertySet = propertySets[psi];
                            if (psi > 0) {
                                _writeText(response, out,
                                        "\r\n                 <table><tr><td height=\"15\"/></tr></table>\r\n                ",
                                        _wl_block172Bytes);
                            }
                            _writeText(response, out,
                                    "\r\n              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                <tr class=\"text_ex_small_333333_bold\">\r\n                  <td width=\"35%\"><i>",
                                    _wl_block173Bytes);
                            out.print(String.valueOf(propertySet.getName()));
                            _writeText(response, out, "</i></td>\r\n                  <td width=\"20%\">",
                                    _wl_block174Bytes);
                            out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
                            _writeText(response, out, "</td>\r\n                  <td width=\"20%\">",
                                    _wl_block175Bytes);
                            out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
                            _writeText(response, out,
                                    "</td>\r\n                  <td>Value</td>\r\n                </tr>\r\n\r\n                ",
                                    _wl_block176Bytes);
                            for (int pi = 0; pi < propertySet.size(); pi++) {
                                PropertyBean property = propertySet.getProperty(pi);
                                // Handler properties are matched against the handler's own
                                // template, which is loaded on the drawing path above, not against
                                // the step's template.
                                PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
                                if (!templateProperty.isHidden()) {
                                    _writeText(response, out,
                                            "\r\n              <TR>\r\n                  <TD class=\"text_ex_small_black\">",
                                            _wl_block177Bytes);
                                    out.print(String.valueOf(new StringBuffer()
                                            .append(templateProperty.getDisplayName())
                                            .append(templateProperty.isRequired() ? " (<b>*</b>)" : " ").toString()));
                                    _writeText(response, out,
                                            "</TD>\r\n                <TD class=\"text_ex_small_black\">",
                                            _wl_block178Bytes);
                                    out.print(String.valueOf(property.getType()));
                                    _writeText(response, out,
                                            "</TD>\r\n                <TD class=\"text_ex_small_black\">",
                                            _wl_block179Bytes);
                                    out.print(String.valueOf(templateProperty.getValue()));
                                    _writeText(response, out,
                                            "</TD>\r\n              <td class=\"text_ex_small_black\">\r\n              ",
                                            _wl_block180Bytes);
                                    boolean canView = true;
                                    canEdit = false;
                                    boolean hasError = false;
                                    // The handler's stored values are validated again for each
                                    // visible property, and the result replaces the step's error
                                    // map. The lookups below use the handler's own property names.
                                    propertyToErrorMessage = checkStepProperties(handler, I18NM);
                                    if (!propertyToErrorMessage.isEmpty()) {
                                        hasError = true;
                                    }
                                    _writeText(response, out, "\r\n              ", _wl_block181Bytes);
                                    String inputName = new StringBuffer().append("stepProperty")
                                            .append(property.getName()).toString();
                                    _writeText(response, out, "\r\n              ", _wl_block182Bytes);
                                    if (inputName == null) {
                                        inputName = new StringBuffer().append("stepProperty").append(property.getName())
                                                .toString();
                                    }
                                    String inputId = property.getName();
                                    PropertyDefinition.DisplayType display = null;
                                    String displayType = null;
                                    if (templateProperty != null) {
                                        display = templateProperty.getDisplayType();
                                        displayType = "text";
                                        if (display != null) {
                                            displayType = display.getName();
                                        }
                                    }
                                    if (templateProperty == null) {
                                        _writeText(response, out, " \r\n  <INPUT type=\"text\" id=\"",
                                                _wl_block183Bytes);
                                        out.print(String.valueOf(inputId));
                                        _writeText(response, out,
                                                "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                                                _wl_block184Bytes);
                                        out.print(String.valueOf(inputName));
                                        _writeText(response, out, "\"\r\n          value=\"", _wl_block185Bytes);
                                        out.print(String.valueOf(property.getValue()));
                                        _writeText(response, out, "\">\r\n", _wl_block186Bytes);
                                    } else if (canView && canEdit) {
                                        if (property.getType().equals("boolean")) {
                                            _writeText(response, out, "\r\n  <INPUT type=\"radio\" id=\"",
                                                    _wl_block187Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\" name=\"", _wl_block188Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\" value=\"true\"\r\n          ",
                                                    _wl_block189Bytes);
                                            if (property.getValue().equals("true")) {
                                                _writeText(response, out, " checked", _wl_block190Bytes);
                                            }
                                            _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"",
                                                    _wl_block191Bytes);
                                            out.print(String.valueOf(inputId));
                                            _writeText(response, out, "\" name=\"", _wl_block192Bytes);
                                            out.print(String.valueOf(inputName));
                                            _writeText(response, out, "\" value=\"false\"\r\n  ", _wl_block193Bytes);
                                            if (property.getValue().equals("false")) {
                                                _writeText(response, out, " checked", _wl_block194Bytes);
                                            }
                                            _writeText(response, out, ">false\r\n", _wl_block195Bytes);
                                        } else {
                                            String[] enumValues = templateProperty.getDataType().getEnumeration();
                                            if (displayType.equals("password")) {
                                                _writeText(response, out, "\r\n  <INPUT type=\"password\" id=\"",
                                                        _wl_block196Bytes);
                                                out.print(String.valueOf(inputId));
                                                _writeText(response, out,
                                                        "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                                                        _wl_block197Bytes);
                                                out.print(String.valueOf(inputName));
                                                _writeText(response, out, "\"\r\n          value=\"", _wl_block198Bytes);
                                                out.print(String.valueOf(property.getValue()));
                                                _writeText(response, out, "\">\r\n", _wl_block199Bytes);
                                            } else if (displayType.equals("checkbox") && enumValues.length > 0
                                                    && templateProperty.isMultivalued()) {
                                                _writeText(response, out, "\r\n", _wl_block200Bytes);
                                                List vals = Arrays.asList(property.getArrayValue());
                                                for (int e = 0; e < enumValues.length; e++) {
                                                    _writeText(response, out,
                                                            "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"",
                                                            _wl_block201Bytes);
                                                    out.print(String.valueOf(inputId));
                                                    _writeText(response, out, "\"\r\n         name=\"stepProperty",
                                                            _wl_block202Bytes);
                                                    out.print(String.valueOf(property.getName()));
                                                    _writeText(response, out, "\"\r\n         value=\"",
                                                            _wl_block203Bytes);
                                                    out.print(String.valueOf(enumValues[e]));
                                                    _writeText(response, out, "\"\r\n         ", _wl_block204Bytes);
                                                    if (vals.contains(enumValues[e])) {
                                                        _writeText(response, out, "checked", _wl_block205Bytes);
                                                    }
                                                    _writeText(response, out, ">\r\n         ", _wl_block206Bytes);
                                                    out.print(String.valueOf(enumValues[e]));
                                                    _writeText(response, out, " <br/>\r\n", _wl_block207Bytes);
                                                }
                                            } else if (displayType.equals("radio") && enumValues.length > 0
                                                    && !templateProperty.isMultivalued()) {
                                                for (int e = 0; e < enumValues.length; e++) {
                                                    _writeText(response, out,
                                                            "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"",
                                                            _wl_block208Bytes);
                                                    out.print(String.valueOf(inputId));
                                                    _writeText(response, out, "\"\r\n         name=\"stepProperty",
                                                            _wl_block209Bytes);
                                                    out.print(String.valueOf(property.getName()));
                                                    _writeText(response, out, "\"\r\n         value=\"",
                                                            _wl_block210Bytes);
                                                    out.print(String.valueOf(enumValues[e]));
                                                    _writeText(response, out, "\"\r\n         ", _wl_block211Bytes);
                                                    if (property.getValue().equals(enumValues[e])) {
                                                        _writeText(response, out, "checked", _wl_block212Bytes);
                                                    }
                                                    _writeText(response, out, ">\r\n         ", _wl_block213Bytes);
                                                    out.print(String.valueOf(enumValues[e]));
                                                    _writeText(response, out, " <br/>\r\n", _wl_block214Bytes);
                                                }
                                            } else if (displayType.equals("dropdown") && enumValues.length > 0) {
                                                List vals = Arrays.asList(property.getArrayValue());
                                                String ddSize = templateProperty.isMultivalued()
                                                        ? Integer.toString(enumValues.length) : "1";
                                                String sizeAttr = display.getAttributeValue("size");
                                                if (sizeAttr != null) {
                                                    ddSize = sizeAttr;
                                                }
                                                _writeText(response, out, "\r\n  <SELECT class=\"input_text\" ",
                                                        _wl_block215Bytes);
                                                if (templateProperty.isMultivalued()) {
                                                    _writeText(response, out, "multiple", _wl_block216Bytes);
                                                }
                                                _writeText(response, out, "\r\n          size=", _wl_block217Bytes);
                                                out.print(String.valueOf(ddSize));
                                                _writeText(response, out, " name=\"", _wl_block218Bytes);
                                                out.print(String.valueOf(inputName));
                                                _writeText(response, out, "\">\r\n    ", _wl_block219Bytes);
                                                for (int e = 0; e < enumValues.length; e++) {
                                                    _writeText(response, out, "\r\n      <OPTION value=\"",
                                                            _wl_block220Bytes);
                                                    out.print(String.valueOf(enumValues[e]));
                                                    _writeText(response, out, "\" ", _wl_block221Bytes);
                                                    if (vals.contains(enumValues[e])) {
                                                        _writeText(response, out, "selected", _wl_block222Bytes);
                                                    }
                                                    _writeText(response, out, ">\r\n          ", _wl_block223Bytes);
                                                    out.print(String.valueOf(enumValues[e]));
                                                    _writeText(response, out, "\r\n    ", _wl_block224Bytes);
                                                }
                                                _writeText(response, out, "\r\n  </SELECT>\r\n", _wl_block225Bytes);
                                            } else if (displayType.equals("textarea")) {
                                                String rows = display.getAttributeValue("rows");
                                                if (rows == null) {
                                                    rows = "3";
                                                }
                                                _writeText(response, out,
                                                        "\r\n  <TEXTAREA class=\"input_text\" rows=\"",
                                                        _wl_block226Bytes);
                                                out.print(String.valueOf(rows));
                                                _writeText(response, out, "\" cols=\"35\"\r\n          name=\"",
                                                        _wl_block227Bytes);
                                                out.print(String.valueOf(inputName));
                                                _writeText(response, out, "\">", _wl_block228Bytes);
                                                out.print(String.valueOf(property.getValue()));
                                                _writeText(response, out, "</TEXTAREA>\r\n", _wl_block229Bytes);
                                            } else if (displayType.equals("immutable")) {
                                                _writeText(response, out, "\r\n  ", _wl_block230Bytes);
                                                out.print(String.valueOf(property.getValue()));
                                                _writeText(response, out,
                                                        "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"",
                                                        _wl_block231Bytes);
                                                out.print(String.valueOf(inputId));
                                                _writeText(response, out, "\"\r\n          name=\"", _wl_block232Bytes);
                                                out.print(String.valueOf(inputName));
                                                _writeText(response, out, "\"\r\n          value=\"", _wl_block233Bytes);
                                                out.print(String.valueOf(property.getValue()));
                                                _writeText(response, out, "\">\r\n", _wl_block234Bytes);
                                            } else if (displayType.equals("immutablePassword")) {
                                                _writeText(response, out,
                                                        "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"",
                                                        _wl_block235Bytes);
                                                out.print(String.valueOf(inputId));
                                                _writeText(response, out, "\"\r\n          name=\"", _wl_block236Bytes);
                                                out.print(String.valueOf(inputName));
                                                _writeText(response, out, "\"\r\n          value=\"", _wl_block237Bytes);
                                                out.print(String.valueOf(property.getValue()));
                                                _writeText(response, out, "\">\r\n", _wl_block238Bytes);
                                            } else if (!displayType.equals("hidden")) {
                                                _writeText(response, out,
                                                        "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"",
                                                        _wl_block239Bytes);
                                                out.print(String.valueOf(inputId));
                                                _writeText(response, out, "\"\r\n          name=\"", _wl_block240Bytes);
                                                out.print(String.valueOf(inputName));
                                                _writeText(response, out, "\"\r\n          value=\"", _wl_block241Bytes);
                                                out.print(String.valueOf(property.getValue()));
                                                _writeText(response, out, "\">\r\n", _wl_block242Bytes);
                                            }
                                        }
                                    } else if (canView && !canEdit) {
                                        // Handler values are shown as text, with password,
                                        // immutablePassword and hidden types masked by asterisks.
                                        if (!displayType.equals("password") && !displayType.equals("immutablePassword")
                                                && !displayType.equals("hidden")) {
                                            _writeText(response, out, "\r\n  ", _wl_block243Bytes);
                                            out.print(String.valueOf(property.getValue()));
                                            _writeText(response, out, "\r\n", _wl_block244Bytes);
                                        } else {
                                            _writeText(response, out, "\r\n  *******\r\n", _wl_block245Bytes);
                                        }
                                    }
                                    String error = (String) propertyToErrorMessage.get(property.getName());
                                    if (error != null) {
                                        _writeText(response, out, "\r\n  <SPAN style=\"color: Red\">\r\n    ",
                                                _wl_block246Bytes);
                                        out.print(String.valueOf(error));
                                        _writeText(response, out, "\r\n  </SPAN>\r\n", _wl_block247Bytes);
                                    }
                                    _writeText(response, out, "\r\n", _wl_block248Bytes);
                                    _writeText(response, out,
                                            "\r\n              </td>\r\n              </TR>\r\n            ",
                                            _wl_block249Bytes);
                                }
                            }
                            // Every property set table except the last one ends with an empty
                            // spacer row.
                            if (psi < propertySets.length - 1) {
                                _writeText(response, out,
                                        "\r\n             <tr><td colspan=\"4\"/></tr>\r\n             ",
                                        _wl_block250Bytes);
                            }
                            _writeText(response, out,
                                    "\r\n               </table>\r\n               <!--End step properties-->\r\n             ",
                                    _wl_block251Bytes);
                        }
                        _writeText(response, out,
                                "\r\n            </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n              ",
                                _wl_block252Bytes);
                        // Restores the step-level canEdit that was saved before this handler's
                        // properties forced it to false.
                        canEdit = stepCanEdit;
                    } else if ("addFaultHandler".equals(action) && faultCode.equals(request.getParameter("faultCode"))) {
                        // The fault chosen for a new handler shows the list of fault handler templates
                        AgentBean agent = new AgentBean();
                        // Freshly loaded agent details supply the id, type, version and container
                        // type that decide which fault handler templates are offered.
                        agent.loadComponentDetails(policySetBean.getAgent().getId());
                        StepTemplateBean[] templates = StepTemplateBean.getFaultHandlerStepTemplateList(agent.getId(),
                                agent.getType(), agent.getVersion(), agent.getContainerType());
                        _writeText(response, out, "\r\n<a name=\"P_", _wl_block253Bytes);
                        out.print(String.valueOf(pipeline));
                        _writeText(response, out, "_S_", _wl_block254Bytes);
                        out.print(String.valueOf(si));
                        _writeText(response, out, "_F_", _wl_block255Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out,
                                "\"></a>\r\n            <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n              <TR>\r\n            <TD class=\"step_header_red_small\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"70\">\r\n                <p>",
                                _wl_block256Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                        _writeText(response, out,
                                "</p>\r\n              </TD>\r\n              <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                ",
                                _wl_block257Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out,
                                "\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD class=\"step_header_gray\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_gray\"> ",
                                _wl_block258Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_NEW_FAULT_HANDLER")));
                        _writeText(response, out,
                                " </TD>\r\n              <TD align=\"right\" nowrap=\"\">\r\n                <!-- <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=",
                                _wl_block259Bytes);
                        // This link sits between HTML comment markers, so the browser does not
                        // show it, even though a random number is still drawn for it.
                        out.print(String.valueOf(rand.nextInt()));
                        _writeText(response, out, "#P_", _wl_block260Bytes);
                        out.print(String.valueOf(pipeline));
                        _writeText(response, out, "_S_", _wl_block261Bytes);
                        out.print(String.valueOf(si));
                        // The Delete link for the chosen fault is shown whatever canEdit is. It
                        // removes any handler for that code and draws the page again.
                        _writeText(response, out,
                                "\" class=\"text_small_black\">Delete</A> -->\r\n                <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=deleteFaultHandler&amp;pipeline=",
                                _wl_block262Bytes);
                        out.print(String.valueOf(pipeline));
                        _writeText(response, out, "&amp;stepName=", _wl_block263Bytes);
                        out.print(String.valueOf(step.getName()));
                        _writeText(response, out, "&amp;faultCode=", _wl_block264Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out, "&rand=", _wl_block265Bytes);
                        out.print(String.valueOf(rand.nextInt()));
                        _writeText(response, out, "#P_", _wl_block266Bytes);
                        out.print(String.valueOf(pipeline));
                        _writeText(response, out, "_S_", _wl_block267Bytes);
                        out.print(String.valueOf(si));
                        _writeText(response, out, "_F_", _wl_block268Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out, "\">", _wl_block269Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
                        _writeText(response, out,
                                "</A>\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD class=\"step_header_grey\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <!-- <FORM action=\"ConfigureStep.jsp?jspAction=addFaultHandlerDone\" +\r\n                    \"&pipeline=",
                                _wl_block270Bytes);
                        out.print(String.valueOf(pipeline));
                        _writeText(response, out, "&stepName=", _wl_block271Bytes);
                        out.print(String.valueOf(step.getName()));
                        _writeText(response, out, "\" +\r\n                    \"&faultCode=", _wl_block272Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out, "\" +\r\n                    \"#P_", _wl_block273Bytes);
                        out.print(String.valueOf(pipeline));
                        _writeText(response, out, "_S_", _wl_block274Bytes);
                        out.print(String.valueOf(si));
                        _writeText(response, out, "_F_", _wl_block275Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out,
                                "\" method=\"POST\"> \r\n            -->\r\n            <TR>\r\n              <TD class=\"text_small_black\">\r\n                ",
                                _wl_block276Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_SELECT_TEMPLATE_")));
                        _writeText(response, out,
                                "\r\n              </TD>\r\n            </TR>\r\n            <TR>\r\n              <TD class=\"text_ex_small_black\">\r\n              ",
                                _wl_block277Bytes);
                        // The template list is named templateId and sits inside the main form.
                        // Pressing OK posts the chosen id, and the save path creates a handler
                        // from it. With no templates, only a message is shown, and OK saves the
                        // step without adding a handler.
                        if (templates != null && templates.length > 0) {
                            _writeText(response, out,
                                    "\r\n                    <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                    ",
                                    _wl_block278Bytes);
                            for (int i = 0; i < templates.length; i++) {
                                _writeText(response, out, "\r\n                      <option value=\"",
                                        _wl_block279Bytes);
                                out.print(String.valueOf(templates[i].getId()));
                                _writeText(response, out, "\">\r\n                        ", _wl_block280Bytes);
                                // Each option shows the template name through
                                // getGlobalizedStepName, while its posted value is the template
                                // id.
                                out.print(String.valueOf(getGlobalizedStepName(templates[i].getName(), I18NM)));
                                _writeText(response, out, "\r\n                      </option>\r\n                    ",
                                        _wl_block281Bytes);
                            }
                            _writeText(response, out,
                                    "\r\n                    </select>\r\n                    <!-- <INPUT type=\"submit\" class=\"input_button\" \r\n                        name=\"submit\" value=\" OK \"/> -->\r\n                    ",
                                    _wl_block282Bytes);
                        } else {
                            _writeText(response, out, "\r\n                    ", _wl_block283Bytes);
                            out.print(String.valueOf(I18NM.getMessage("MSG_NO_FAULT_STEP_TEMPLATES_ARE_AVAILABLE.")));
                            _writeText(response, out, "\r\n                    ", _wl_block284Bytes);
                        }
                        _writeText(response, out,
                                "\r\n              </TD>\r\n            </TR>\r\n            <!-- </FORM> -->\r\n              </TABLE>\r\n            </TD>\r\n            </TR>\r\n            </TABLE>\r\n            <BR/>\r\n              ",
                                _wl_block285Bytes);
                    } else {
                        // A fault without a handler shows its code. When canEdit allows, it also
                        // gets an Add Handler link that reloads this page with
                        // jspAction=addFaultHandler for that code and scrolls to its anchor.
                        _writeText(response, out, "\r\n<a name=\"P_", _wl_block286Bytes);
                        out.print(String.valueOf(pipeline));
                        _writeText(response, out, "_S_", _wl_block287Bytes);
                        out.print(String.valueOf(si));
                        _writeText(response, out, "_F_", _wl_block288Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out,
                                "\"></a>\r\n            <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n              <TR>\r\n            <TD class=\"step_header_red_small\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"70\">\r\n                <p>",
                                _wl_block289Bytes);
                        out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
                        _writeText(response, out,
                                "</p>\r\n              </TD>\r\n              <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                ",
                                _wl_block290Bytes);
                        out.print(String.valueOf(faultCode));
                        _writeText(response, out, "\r\n              </TD>\r\n              ", _wl_block291Bytes);
                        if (canEdit) {
                            _writeText(response, out,
                                    "\r\n              <TD align=\"right\" nowrap=\"\">\r\n                <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=addFaultHandler&amp;pipeline=",
                                    _wl_block292Bytes);
                            out.print(String.valueOf(pipeline));
                            _writeText(response, out, "&amp;stepName=", _wl_block293Bytes);
                            out.print(String.valueOf(step.getName()));
                            _writeText(response, out, "&amp;faultCode=", _wl_block294Bytes);
                            out.print(String.valueOf(faultCode));
                            _writeText(response, out, "&rand=", _wl_block295Bytes);
                            out.print(String.valueOf(rand.nextInt()));
                            _writeText(response, out, "#P_", _wl_block296Bytes);
                            out.print(String.valueOf(pipeline));
                            _writeText(response, out, "_S_", _wl_block297Bytes);
                            out.print(String.valueOf(si));
                            _writeText(response, out, "_F_", _wl_block298Bytes);
                            out.print(String.valueOf(faultCode));
                            _writeText(response, out, "\">\r\n                  ", _wl_block299Bytes);
                            out.print(String.valueOf(I18NM.getMessage("MSG_ADD_HANDLER")));
                            _writeText(response, out,
                                    "\r\n                </A>\r\n              </TD>\r\n              ",
                                    _wl_block300Bytes);
                        }
                        _writeText(response, out,
                                "\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n            ",
                                _wl_block301Bytes);
                    }
                }
                _writeText(response, out,
                        "\r\n            <!--end of for each fault handler within a step -->\r\n            </TD>\r\n          </TR>\r\n        </TABLE>\r\n          </TD>\r\n        </TR>\r\n          </TABLE>\r\n          ",
                        _wl_block302Bytes);
            }
            // Closes the step table and writes a hidden jspAction field, which the button scripts
            // fill in before the form is submitted.
            _writeText(response, out,
                    "\r\n          </td></tr>\r\n            </TBODY>\r\n        </TABLE>\r\n        <!--End table for pipeline step configuration-->\r\n            <!--Begin table for OK and Cancel button-->\r\n            <TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <TR>\r\n                <TD valign=\"bottom\">\r\n                    <INPUT type=\"hidden\" name=\"jspAction\" />\r\n                    <INPUT type=\"submit\" class=\"input_button\" name=\"button1\" value=\"",
                    _wl_block303Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            // The OK button sets jspAction to " OK " and submits only when validateForm finds no
            // error. Cancel sets "Cancel" and skips validation, and the server's Cancel path
            // redirects without reading any property.
            _writeText(response, out,
                    "\" onClick=\"this.form.jspAction.value=' OK ';return validateForm(this.form);\"/>\r\n                </TD>\r\n                <TD valign=\"bottom\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" name=\"button1\" value=\"",
                    _wl_block304Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(response, out,
                    "\" onClick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--End table for Next and Cancel button-->\r\n            <BR/>\r\n            </TD>\r\n            <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n        </FORM>\r\n        </TABLE>\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n    </TR>\r\n    <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n",
                    _wl_block305Bytes);
        } catch (Throwable __ee) {
            // Pops nested body writers until out is the page's original writer again, so the error
            // output goes to the real response.
            for (; out != null && out != _originalOut; out = pageContext.popBody()) {}
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }
    }

    /**
     * Replaces the five characters that can end a quoted attribute or start markup with entities
     * and leaves every other character as it is. For example, a"b<c&d becomes a&quot;b&lt;c&amp;d.
     * Callers pass String.valueOf results, so a null value arrives as the text "null".
     */
    private static String escapeHtmlAttribute(String value) {
        // The input length is only the starting capacity. Entities make the result longer, and the
        // builder grows as needed.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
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

    // Byte forms of the text blocks that _jspService writes with their text inline.
    private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);
    /**
     * Each byte array here must hold exactly the text that _jspService passes with it. _writeText
     * writes the bytes while the response is UTF-8 and the text otherwise, so changing only one
     * side would make the output depend on the encoding.
     */
    private static final byte[] _wl_block68Bytes = _getBytes("</TD>\r\n                                <TD class=\"text_ex_small_black\" width=\"106\">");
    private static final byte[] _wl_block69Bytes = _getBytes("</TD>\r\n                                <TD class=\"text_ex_small_black\" width=\"98\">");
    private static final byte[] _wl_block70Bytes = _getBytes("</TD>\r\n                                <td class=\"text_ex_small_black\">\r\n                                ");
    /**
     * Blocks 71 to 73 build the hidden input that keeps the fixed Enabled value. The property name
     * and value are printed between them.
     */
    private static final byte[] _wl_block71Bytes = _getBytes("\r\n                                  <input type=\"hidden\"\r\n                                     name=\"stepProperty");
    private static final byte[] _wl_block72Bytes = _getBytes("\"\r\n                                     value=\"");
    private static final byte[] _wl_block73Bytes = _getBytes("\">\r\n                                ");
    private static final byte[] _wl_block74Bytes = _getBytes("\r\n                                ");
    private static final byte[] _wl_block75Bytes = _getBytes("\r\n                                ");
    private static final byte[] _wl_block76Bytes = _getBytes(" \r\n  <INPUT type=\"text\" id=\"");
    private static final byte[] _wl_block77Bytes = _getBytes("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block78Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block79Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block80Bytes = _getBytes("\r\n  <INPUT type=\"radio\" id=\"");
    private static final byte[] _wl_block81Bytes = _getBytes("\" name=\"");
    private static final byte[] _wl_block82Bytes = _getBytes("\" value=\"true\"\r\n          ");
    /**
     * Blocks 80 to 88 form the true and false radio pair for boolean properties, with " checked"
     * added to whichever button matches the stored value.
     */
    private static final byte[] _wl_block83Bytes = _getBytes(" checked");
    private static final byte[] _wl_block84Bytes = _getBytes(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");
    private static final byte[] _wl_block85Bytes = _getBytes("\" name=\"");
    private static final byte[] _wl_block86Bytes = _getBytes("\" value=\"false\"\r\n  ");
    private static final byte[] _wl_block87Bytes = _getBytes(" checked");
    private static final byte[] _wl_block88Bytes = _getBytes(">false\r\n");
    private static final byte[] _wl_block89Bytes = _getBytes("\r\n  <INPUT type=\"password\" id=\"");
    private static final byte[] _wl_block90Bytes = _getBytes("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block91Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block92Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block93Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block94Bytes = _getBytes("\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"");
    private static final byte[] _wl_block95Bytes = _getBytes("\"\r\n         name=\"stepProperty");
    private static final byte[] _wl_block96Bytes = _getBytes("\"\r\n         value=\"");
    private static final byte[] _wl_block97Bytes = _getBytes("\"\r\n         ");
    private static final byte[] _wl_block98Bytes = _getBytes("checked");
    private static final byte[] _wl_block99Bytes = _getBytes(">\r\n         ");
    private static final byte[] _wl_block100Bytes = _getBytes(" <br/>\r\n");
    private static final byte[] _wl_block101Bytes = _getBytes("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
    private static final byte[] _wl_block102Bytes = _getBytes("\"\r\n         name=\"stepProperty");
    private static final byte[] _wl_block103Bytes = _getBytes("\"\r\n         value=\"");
    private static final byte[] _wl_block104Bytes = _getBytes("\"\r\n         ");
    private static final byte[] _wl_block105Bytes = _getBytes("checked");
    private static final byte[] _wl_block106Bytes = _getBytes(">\r\n         ");
    private static final byte[] _wl_block107Bytes = _getBytes(" <br/>\r\n");
    /**
     * Blocks 108 to 118 build the dropdown: an optional multiple keyword, the size, the name, and
     * one OPTION per choice, with selected added for stored values.
     */
    private static final byte[] _wl_block108Bytes = _getBytes("\r\n  <SELECT class=\"input_text\" ");
    private static final byte[] _wl_block109Bytes = _getBytes("multiple");
    private static final byte[] _wl_block110Bytes = _getBytes("\r\n          size=");
    private static final byte[] _wl_block111Bytes = _getBytes(" name=\"");
    private static final byte[] _wl_block112Bytes = _getBytes("\">\r\n    ");
    private static final byte[] _wl_block113Bytes = _getBytes("\r\n      <OPTION value=\"");
    private static final byte[] _wl_block114Bytes = _getBytes("\" ");
    private static final byte[] _wl_block115Bytes = _getBytes("selected");
    private static final byte[] _wl_block116Bytes = _getBytes(">\r\n          ");
    private static final byte[] _wl_block117Bytes = _getBytes("\r\n    ");
    private static final byte[] _wl_block118Bytes = _getBytes("\r\n  </SELECT>\r\n");
    private static final byte[] _wl_block119Bytes = _getBytes("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
    private static final byte[] _wl_block120Bytes = _getBytes("\" cols=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block121Bytes = _getBytes("\">");
    private static final byte[] _wl_block122Bytes = _getBytes("</TEXTAREA>\r\n");
    private static final byte[] _wl_block123Bytes = _getBytes("\r\n  ");
    private static final byte[] _wl_block124Bytes = _getBytes("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
    private static final byte[] _wl_block125Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block126Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block127Bytes = _getBytes("\">\r\n");
    /**
     * Seven asterisks stand in for the value of an immutablePassword property, while the hidden
     * input that follows carries the real value.
     */
    private static final byte[] _wl_block128Bytes = _getBytes("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
    private static final byte[] _wl_block129Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block130Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block131Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block132Bytes = _getBytes("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
    private static final byte[] _wl_block133Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block134Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block135Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block136Bytes = _getBytes("\r\n  ");
    private static final byte[] _wl_block137Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block138Bytes = _getBytes("\r\n  *******\r\n");
    /**
     * Blocks 139 and 140 wrap a validation message in a red SPAN after the field.
     */
    private static final byte[] _wl_block139Bytes = _getBytes("\r\n  <SPAN style=\"color: Red\">\r\n    ");
    private static final byte[] _wl_block140Bytes = _getBytes("\r\n  </SPAN>\r\n");
    private static final byte[] _wl_block141Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block142Bytes = _getBytes("\r\n                                </td>\r\n                                </TR>\r\n                                ");
    private static final byte[] _wl_block143Bytes = _getBytes("\r\n                                   </TBODY>\r\n                                   <!--End step properties-->\r\n                                 ");
    private static final byte[] _wl_block144Bytes = _getBytes("\r\n                            </TABLE>\r\n                            <!--End step properties--></TD>\r\n                        </TR>\r\n                        </TBODY>\r\n                    </TABLE>\r\n                    <BR>\r\n                    </TD>\r\n                    </TR>\r\n                </TBODY>\r\n                </TABLE>\r\n                <!--End Step--></TD>\r\n\r\n            </TR>\r\n\r\n          <!--Start table for faults-->\r\n          ");
    /**
     * Block 145 opens the fault panel, with two down-arrow images between the step and its
     * handlers.
     */
    private static final byte[] _wl_block145Bytes = _getBytes("\r\n          <!--Arrows between step and fault handler-->\r\n              <tr><td>\r\n          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <TR>\r\n          <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n          <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n        </TR>\r\n          </TABLE>\r\n              </td>\r\n              </tr>\r\n\r\n              <tr><td>\r\n          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n        <TR>\r\n          <TD align=\"center\" width=\"50%\"><!--<IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/>--></TD>\r\n          <TD align=\"center\">\r\n        <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n          <TR>\r\n            <TD class=\"step_header_red\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red\">");
    private static final byte[] _wl_block146Bytes = _getBytes("</TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n          </TR>\r\n          <TR>\r\n            <TD align=\"center\">\r\n              <BR/>\r\n              <!--start for each fault or handler within a step -->\r\n              ");
    private static final byte[] _wl_block147Bytes = _getBytes("\r\n            <a name=\"P_");
    private static final byte[] _wl_block148Bytes = _getBytes("_S_");
    private static final byte[] _wl_block149Bytes = _getBytes("_F_");
    private static final byte[] _wl_block150Bytes = _getBytes("\"></a>\r\n            <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n              <TR>\r\n            <TD class=\"step_header_red_small\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"70\">\r\n                <p>");
    private static final byte[] _wl_block151Bytes = _getBytes("</p>\r\n              </TD>\r\n              <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                ");
    private static final byte[] _wl_block152Bytes = _getBytes("\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD class=\"step_header_red\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"110\">\r\n                ");
    private static final byte[] _wl_block153Bytes = _getBytes(" ");
    private static final byte[] _wl_block154Bytes = _getBytes("\r\n              </TD>\r\n              <TD>\r\n                <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
    private static final byte[] _wl_block155Bytes = _getBytes("&amp;agentId=");
    private static final byte[] _wl_block156Bytes = _getBytes("','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                <IMG src=\"../../images/img_btn_question.gif\"\r\n                 alt=\"");
    /**
     * Block 157 ends inside the query string of a handler's Configure link. The pipeline, step
     * name and fault code are printed between blocks 157 and 160.
     */
    private static final byte[] _wl_block157Bytes = _getBytes("\"\r\n                 width=\"15\" height=\"15\" border=\"0\"/>\r\n                </A>\r\n              </TD>\r\n              <TD align=\"right\" nowrap=\"\">\r\n                <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=");
    private static final byte[] _wl_block158Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block159Bytes = _getBytes("&amp;faultCode=");
    private static final byte[] _wl_block160Bytes = _getBytes("&amp;page=ConfigureStep.jsp\">\r\n                  ");
    private static final byte[] _wl_block161Bytes = _getBytes("\r\n                </A>\r\n                ");
    /**
     * Blocks 162 to 170 build the Delete link, with its random rand value and a fragment pointing
     * back to the same fault anchor.
     */
    private static final byte[] _wl_block162Bytes = _getBytes("\r\n                |\r\n                <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=deleteFaultHandler&amp;pipeline=");
    private static final byte[] _wl_block163Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block164Bytes = _getBytes("&amp;faultCode=");
    private static final byte[] _wl_block165Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block166Bytes = _getBytes("#P_");
    private static final byte[] _wl_block167Bytes = _getBytes("_S_");
    private static final byte[] _wl_block168Bytes = _getBytes("_F_");
    private static final byte[] _wl_block169Bytes = _getBytes("\">\r\n                  ");
    private static final byte[] _wl_block170Bytes = _getBytes("\r\n                </A>\r\n                ");
    private static final byte[] _wl_block171Bytes = _getBytes("\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD align=\"center\">\r\n            ");
    private static final byte[] _wl_block172Bytes = _getBytes("\r\n                 <table><tr><td height=\"15\"/></tr></table>\r\n                ");
    /**
     * Blocks 173 to 176 form the header row of a handler property set table. The set name and the
     * localized type and default titles are printed between them.
     */
    private static final byte[] _wl_block173Bytes = _getBytes("\r\n              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                <tr class=\"text_ex_small_333333_bold\">\r\n                  <td width=\"35%\"><i>");
    private static final byte[] _wl_block174Bytes = _getBytes("</i></td>\r\n                  <td width=\"20%\">");
    private static final byte[] _wl_block175Bytes = _getBytes("</td>\r\n                  <td width=\"20%\">");
    private static final byte[] _wl_block176Bytes = _getBytes("</td>\r\n                  <td>Value</td>\r\n                </tr>\r\n\r\n                ");
    private static final byte[] _wl_block177Bytes = _getBytes("\r\n              <TR>\r\n                  <TD class=\"text_ex_small_black\">");
    private static final byte[] _wl_block178Bytes = _getBytes("</TD>\r\n                <TD class=\"text_ex_small_black\">");
    private static final byte[] _wl_block179Bytes = _getBytes("</TD>\r\n                <TD class=\"text_ex_small_black\">");
    private static final byte[] _wl_block180Bytes = _getBytes("</TD>\r\n              <td class=\"text_ex_small_black\">\r\n              ");
    private static final byte[] _wl_block181Bytes = _getBytes("\r\n              ");
    private static final byte[] _wl_block182Bytes = _getBytes("\r\n              ");
    private static final byte[] _wl_block183Bytes = _getBytes(" \r\n  <INPUT type=\"text\" id=\"");
    private static final byte[] _wl_block184Bytes = _getBytes("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block185Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block186Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block187Bytes = _getBytes("\r\n  <INPUT type=\"radio\" id=\"");
    private static final byte[] _wl_block188Bytes = _getBytes("\" name=\"");
    private static final byte[] _wl_block189Bytes = _getBytes("\" value=\"true\"\r\n          ");
    private static final byte[] _wl_block190Bytes = _getBytes(" checked");
    private static final byte[] _wl_block191Bytes = _getBytes(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");
    private static final byte[] _wl_block192Bytes = _getBytes("\" name=\"");
    private static final byte[] _wl_block193Bytes = _getBytes("\" value=\"false\"\r\n  ");
    private static final byte[] _wl_block194Bytes = _getBytes(" checked");
    private static final byte[] _wl_block195Bytes = _getBytes(">false\r\n");
    private static final byte[] _wl_block196Bytes = _getBytes("\r\n  <INPUT type=\"password\" id=\"");
    private static final byte[] _wl_block197Bytes = _getBytes("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block198Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block199Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block200Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block201Bytes = _getBytes("\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"");
    private static final byte[] _wl_block202Bytes = _getBytes("\"\r\n         name=\"stepProperty");
    private static final byte[] _wl_block203Bytes = _getBytes("\"\r\n         value=\"");
    private static final byte[] _wl_block204Bytes = _getBytes("\"\r\n         ");
    private static final byte[] _wl_block205Bytes = _getBytes("checked");
    private static final byte[] _wl_block206Bytes = _getBytes(">\r\n         ");
    private static final byte[] _wl_block207Bytes = _getBytes(" <br/>\r\n");
    private static final byte[] _wl_block208Bytes = _getBytes("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
    private static final byte[] _wl_block209Bytes = _getBytes("\"\r\n         name=\"stepProperty");
    private static final byte[] _wl_block210Bytes = _getBytes("\"\r\n         value=\"");
    private static final byte[] _wl_block211Bytes = _getBytes("\"\r\n         ");
    private static final byte[] _wl_block212Bytes = _getBytes("checked");
    private static final byte[] _wl_block213Bytes = _getBytes(">\r\n         ");
    private static final byte[] _wl_block214Bytes = _getBytes(" <br/>\r\n");
    private static final byte[] _wl_block215Bytes = _getBytes("\r\n  <SELECT class=\"input_text\" ");
    private static final byte[] _wl_block216Bytes = _getBytes("multiple");
    private static final byte[] _wl_block217Bytes = _getBytes("\r\n          size=");
    private static final byte[] _wl_block218Bytes = _getBytes(" name=\"");
    private static final byte[] _wl_block219Bytes = _getBytes("\">\r\n    ");
    private static final byte[] _wl_block220Bytes = _getBytes("\r\n      <OPTION value=\"");
    private static final byte[] _wl_block221Bytes = _getBytes("\" ");
    private static final byte[] _wl_block222Bytes = _getBytes("selected");
    private static final byte[] _wl_block223Bytes = _getBytes(">\r\n          ");
    private static final byte[] _wl_block224Bytes = _getBytes("\r\n    ");
    private static final byte[] _wl_block225Bytes = _getBytes("\r\n  </SELECT>\r\n");
    private static final byte[] _wl_block226Bytes = _getBytes("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
    private static final byte[] _wl_block227Bytes = _getBytes("\" cols=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block228Bytes = _getBytes("\">");
    private static final byte[] _wl_block229Bytes = _getBytes("</TEXTAREA>\r\n");
    private static final byte[] _wl_block230Bytes = _getBytes("\r\n  ");
    private static final byte[] _wl_block231Bytes = _getBytes("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
    private static final byte[] _wl_block232Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block233Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block234Bytes = _getBytes("\">\r\n");
    /**
     * The handler field blocks, 183 to 245, repeat the text of the step's field blocks and are
     * written in the fault section.
     */
    private static final byte[] _wl_block235Bytes = _getBytes("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
    private static final byte[] _wl_block236Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block237Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block238Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block239Bytes = _getBytes("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
    private static final byte[] _wl_block240Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block241Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block242Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block243Bytes = _getBytes("\r\n  ");
    private static final byte[] _wl_block244Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block245Bytes = _getBytes("\r\n  *******\r\n");
    private static final byte[] _wl_block246Bytes = _getBytes("\r\n  <SPAN style=\"color: Red\">\r\n    ");
    private static final byte[] _wl_block247Bytes = _getBytes("\r\n  </SPAN>\r\n");
    private static final byte[] _wl_block248Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block249Bytes = _getBytes("\r\n              </td>\r\n              </TR>\r\n            ");
    private static final byte[] _wl_block250Bytes = _getBytes("\r\n             <tr><td colspan=\"4\"/></tr>\r\n             ");
    private static final byte[] _wl_block251Bytes = _getBytes("\r\n               </table>\r\n               <!--End step properties-->\r\n             ");
    private static final byte[] _wl_block252Bytes = _getBytes("\r\n            </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n              ");
    private static final byte[] _wl_block253Bytes = _getBytes("\r\n<a name=\"P_");
    private static final byte[] _wl_block254Bytes = _getBytes("_S_");
    private static final byte[] _wl_block255Bytes = _getBytes("_F_");
    private static final byte[] _wl_block256Bytes = _getBytes("\"></a>\r\n            <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n              <TR>\r\n            <TD class=\"step_header_red_small\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"70\">\r\n                <p>");
    private static final byte[] _wl_block257Bytes = _getBytes("</p>\r\n              </TD>\r\n              <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                ");
    private static final byte[] _wl_block258Bytes = _getBytes("\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD class=\"step_header_gray\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_gray\"> ");
    /**
     * Block 259 opens an HTML comment that block 262 closes, so the link inside is not rendered.
     * The Delete link that starts later in block 262 is rendered.
     */
    private static final byte[] _wl_block259Bytes = _getBytes(" </TD>\r\n              <TD align=\"right\" nowrap=\"\">\r\n                <!-- <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=");
    private static final byte[] _wl_block260Bytes = _getBytes("#P_");
    private static final byte[] _wl_block261Bytes = _getBytes("_S_");
    private static final byte[] _wl_block262Bytes = _getBytes("\" class=\"text_small_black\">Delete</A> -->\r\n                <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=deleteFaultHandler&amp;pipeline=");
    private static final byte[] _wl_block263Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block264Bytes = _getBytes("&amp;faultCode=");
    private static final byte[] _wl_block265Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block266Bytes = _getBytes("#P_");
    private static final byte[] _wl_block267Bytes = _getBytes("_S_");
    private static final byte[] _wl_block268Bytes = _getBytes("_F_");
    private static final byte[] _wl_block269Bytes = _getBytes("\">");
    /**
     * Blocks 270 to 276 hold a form tag inside an HTML comment, so the pipeline, step and fault
     * values printed between them also end up inside that comment.
     */
    private static final byte[] _wl_block270Bytes = _getBytes("</A>\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD class=\"step_header_grey\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <!-- <FORM action=\"ConfigureStep.jsp?jspAction=addFaultHandlerDone\" +\r\n                    \"&pipeline=");
    private static final byte[] _wl_block271Bytes = _getBytes("&stepName=");
    private static final byte[] _wl_block272Bytes = _getBytes("\" +\r\n                    \"&faultCode=");
    private static final byte[] _wl_block273Bytes = _getBytes("\" +\r\n                    \"#P_");
    private static final byte[] _wl_block274Bytes = _getBytes("_S_");
    private static final byte[] _wl_block275Bytes = _getBytes("_F_");
    private static final byte[] _wl_block276Bytes = _getBytes("\" method=\"POST\"> \r\n            -->\r\n            <TR>\r\n              <TD class=\"text_small_black\">\r\n                ");
    private static final byte[] _wl_block277Bytes = _getBytes("\r\n              </TD>\r\n            </TR>\r\n            <TR>\r\n              <TD class=\"text_ex_small_black\">\r\n              ");
    /**
     * Block 278 opens the templateId list, and block 282 closes it.
     */
    private static final byte[] _wl_block278Bytes = _getBytes("\r\n                    <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                    ");
    private static final byte[] _wl_block279Bytes = _getBytes("\r\n                      <option value=\"");
    private static final byte[] _wl_block280Bytes = _getBytes("\">\r\n                        ");
    private static final byte[] _wl_block281Bytes = _getBytes("\r\n                      </option>\r\n                    ");
    private static final byte[] _wl_block282Bytes = _getBytes("\r\n                    </select>\r\n                    <!-- <INPUT type=\"submit\" class=\"input_button\" \r\n                        name=\"submit\" value=\" OK \"/> -->\r\n                    ");
    private static final byte[] _wl_block283Bytes = _getBytes("\r\n                    ");
    private static final byte[] _wl_block284Bytes = _getBytes("\r\n                    ");
    private static final byte[] _wl_block285Bytes = _getBytes("\r\n              </TD>\r\n            </TR>\r\n            <!-- </FORM> -->\r\n              </TABLE>\r\n            </TD>\r\n            </TR>\r\n            </TABLE>\r\n            <BR/>\r\n              ");
    private static final byte[] _wl_block286Bytes = _getBytes("\r\n<a name=\"P_");
    private static final byte[] _wl_block287Bytes = _getBytes("_S_");
    private static final byte[] _wl_block288Bytes = _getBytes("_F_");
    private static final byte[] _wl_block289Bytes = _getBytes("\"></a>\r\n            <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n              <TR>\r\n            <TD class=\"step_header_red_small\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"70\">\r\n                <p>");
    private static final byte[] _wl_block290Bytes = _getBytes("</p>\r\n              </TD>\r\n              <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                ");
    private static final byte[] _wl_block291Bytes = _getBytes("\r\n              </TD>\r\n              ");
    /**
     * Blocks 292 to 300 build the Add Handler link for a fault that has no handler.
     */
    private static final byte[] _wl_block292Bytes = _getBytes("\r\n              <TD align=\"right\" nowrap=\"\">\r\n                <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=addFaultHandler&amp;pipeline=");
    private static final byte[] _wl_block293Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block294Bytes = _getBytes("&amp;faultCode=");
    private static final byte[] _wl_block295Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block296Bytes = _getBytes("#P_");
    private static final byte[] _wl_block297Bytes = _getBytes("_S_");
    private static final byte[] _wl_block298Bytes = _getBytes("_F_");
    private static final byte[] _wl_block299Bytes = _getBytes("\">\r\n                  ");
    private static final byte[] _wl_block300Bytes = _getBytes("\r\n                </A>\r\n              </TD>\r\n              ");
    private static final byte[] _wl_block301Bytes = _getBytes("\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n            ");
    private static final byte[] _wl_block302Bytes = _getBytes("\r\n            <!--end of for each fault handler within a step -->\r\n            </TD>\r\n          </TR>\r\n        </TABLE>\r\n          </TD>\r\n        </TR>\r\n          </TABLE>\r\n          ");
    /**
     * Block 303 holds the hidden jspAction input and starts the OK button. Blocks 304 and 305
     * finish the buttons and close the layout opened by block 37.
     */
    private static final byte[] _wl_block303Bytes = _getBytes("\r\n          </td></tr>\r\n            </TBODY>\r\n        </TABLE>\r\n        <!--End table for pipeline step configuration-->\r\n            <!--Begin table for OK and Cancel button-->\r\n            <TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <TR>\r\n                <TD valign=\"bottom\">\r\n                    <INPUT type=\"hidden\" name=\"jspAction\" />\r\n                    <INPUT type=\"submit\" class=\"input_button\" name=\"button1\" value=\"");
    private static final byte[] _wl_block304Bytes = _getBytes("\" onClick=\"this.form.jspAction.value=' OK ';return validateForm(this.form);\"/>\r\n                </TD>\r\n                <TD valign=\"bottom\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" name=\"button1\" value=\"");
    private static final byte[] _wl_block305Bytes = _getBytes("\" onClick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--End table for Next and Cancel button-->\r\n            <BR/>\r\n            </TD>\r\n            <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n        </FORM>\r\n        </TABLE>\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n    </TR>\r\n    <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
}
