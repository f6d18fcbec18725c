/*
 * Serves the web page that edits the properties of a fault handler attached to a pipeline step in
 * the current policy, and holds the helpers that page needs for localization, validation and
 * output. A request finds the handler through session beans using the pipeline, stepName and
 * faultCode parameters. An " OK " submission copies the posted values into the handler's
 * properties through configureStepProperties, then either redirects back to the referring page or
 * re-renders the form with per-property errors; Cancel redirects without saving. Rendering
 * interleaves fixed UTF-8 text blocks, written through _writeText, with escaped dynamic values,
 * and picks an input control for each property from its template definition's display type. Login
 * and SSO state is checked before any step is touched, and the staleness checks report whether any
 * listed source resource changed.
 */
package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.StringChecksum;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.PropertySetBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

/**
 * Implements StaleIndicator so the container can ask, through _isStale, whether the resources this
 * page is built from have changed.
 */
public final class __ConfigureFaultHandlerStep extends JspBase implements StaleIndicator {

    /**
     * Formats dt in the localizer's locale, passing df as the style argument to the date-time
     * formatter; a new formatter is built on every call.
     */
    String format_DateTime(Date dt, int df, Localizer localizer) {
        OraDateFormat odf = OraSimpleDateFormat.getDateTimeInstance(df, localizer.getLocale());
        return odf.format(dt);
    }

    /**
     * Example: "It's {0}" becomes "It&apos;s {0}", formats to "It&apos;s 5" for args {5}, and is
     * restored to "It's 5". Without the swap, MessageFormat would read the quote as the start of
     * quoted text and print "{0}" literally. A message that already holds the literal text &apos;
     * also comes back as a plain quote.
     */
    public String format(String msg, Object[] args) {
        //Single quotes are escaped so MessageFormat keeps them, then restored
        msg = msg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage;
        globalizedCompoundMessage = MessageFormat.format(msg, args);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    /**
     * Looks for a copy of refURL in a subfolder named after the request locale, most specific
     * first. Example: "/styles/ccore_am.css" with locale fr_CA tries "/styles/fr_CA/ccore_am.css",
     * then the language_country form (the same path unless the locale has a variant), then
     * "/styles/fr/ccore_am.css". A bare name with no parent folder makes getParentFile return
     * null, and the resulting exception is caught.
     */
    String rewriteURL(String refURL, HttpServletRequest req,ServletContext context)
    {
        //Retrieve a resource local to the requestor locale, or return the same URL
        //if that locale-specific resource doesn't exist, or something went wrong
        try {
            Locale locale = req.getLocale();
            java.io.File   refURLFile = new java.io.File(refURL);
            String fileName = refURLFile.getName();
            String filePath = refURLFile.getParentFile().getPath();
            // java.io.File builds paths with the platform separator, so backslashes are turned
            // into slashes to keep the servlet-context resource paths valid on Windows hosts.
            String FULL_LOCALE_PATH   = (new String(filePath+"/"+locale.toString()+"/"+fileName)).replace('\\', '/');
            String LANGUAGE_COUNTRY_PATH   = (new String(filePath+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+fileName)).replace('\\', '/');
            String LANGUAGE_PATH      = (new String(filePath+"/"+locale.getLanguage()+"/"+fileName)).replace('\\', '/');
            // A non-null stream from getResourceAsStream is the existence test, and the first
            // candidate that exists wins.
            if (context.getResourceAsStream(FULL_LOCALE_PATH) != null)
            {
                return FULL_LOCALE_PATH;
            }
            if (context.getResourceAsStream(LANGUAGE_COUNTRY_PATH) != null)
            {
                return LANGUAGE_COUNTRY_PATH;
            }
            if (context.getResourceAsStream(LANGUAGE_PATH) != null)
            {
                return LANGUAGE_PATH;
            }
            return  refURL;
        } catch (Exception error) {
          return refURL;
        }
    }

    /**
     * Uses the same fallback order as rewriteURL, but puts the locale into the file name before
     * the extension instead of into a folder. Example: "/js/messageCatalog.js" with en_US tries
     * "/js/messageCatalog_en_US.js", then the language_country form, then
     * "/js/messageCatalog_en.js", and otherwise returns refURL.
     */
    String getMsgCatalogURL(String refURL, HttpServletRequest req,ServletContext context)
    {
        try {
            Locale locale = req.getLocale();
            java.io.File refURLFile = new java.io.File(refURL);
            String fileName = refURLFile.getName();
            String filePath = refURLFile.getParentFile().getPath();

            // Both parts split at the last dot, so "a.b.js" gives "a.b" and "js". A name without a
            // dot makes substring(0, -1) throw, and the catch returns refURL.
            String nameAndPath = fileName.substring(0, fileName.lastIndexOf('.'));
            String extension = fileName.substring(fileName.lastIndexOf('.') + 1, fileName.length());
            String FULL_LOCALE_PATH = (new String(filePath + "/" + nameAndPath + "_" + locale.toString() + "." + extension)).replace('\\', '/');
            String LANGUAGE_COUNTRY_PATH = (new String(filePath + "/" + nameAndPath + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension)).replace('\\', '/');
            String LANGUAGE_PATH = (new String(filePath + "/" + nameAndPath + "_" + locale.getLanguage() + "." + extension)).replace('\\', '/');
            if (context.getResourceAsStream(FULL_LOCALE_PATH) != null) {
                return FULL_LOCALE_PATH;
            }

            if (context.getResourceAsStream(LANGUAGE_COUNTRY_PATH) != null) {
                return LANGUAGE_COUNTRY_PATH;
            }

            if (context.getResourceAsStream(LANGUAGE_PATH) != null) {
                return LANGUAGE_PATH;
            }
            return refURL;
        } catch (Exception error) {
          return refURL;
        }
    }

    /**
     * Uses the "MSG_" prefix, so "Configure step" looks up the key "MSG_CONFIGURE_STEP".
     */
    final String createGlobalizedMessage(String message, Localizer I18NM) {
        return createGlobalizedMessage(message, "MSG_", I18NM);
    }

    /**
     * The catalog key is the prefix plus the message with spaces turned into underscores and
     * upper-cased: prefix "MSG_STEP_NAME_" and "Log step" give "MSG_STEP_NAME_LOG_STEP". If
     * anything throws, including a null message, the untranslated message is returned instead.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer I18NM) {
        try {
            String messageKey = prefix + message.replace(' ', '_').toUpperCase();
            return I18NM.getMessage(messageKey);
        }
        catch (Exception p) {
            return message;
        }
    }

    /**
     * Splits a trailing run of digits off a step name: "Log12" gives {"Log", "12"}, and "123"
     * gives {"", "123"} because the index reaches -1. A name that does not end in a digit returns
     * null. An empty name makes charAt(-1) throw, which getGlobalizedStepName catches.
     */
    final String[] splitStepName(String stepName) {
        int index = stepName.length() - 1;
        if (!Character.isDigit(stepName.charAt(index))) {
            return null;
        }
        // The index >= 0 guard stops the scan when the whole name is digits.
        while (index >= 0 && Character.isDigit(stepName.charAt(index))) {
            index--;
        }
        String[] split = new String[2];
        split[0] = stepName.substring(0, index + 1);
        split[1] = stepName.substring(index + 1);
        return split;
    }

    /**
     * Translates the text part of a step name and re-appends its numeric suffix, so "Log2" becomes
     * the translation of key MSG_STEP_NAME_LOG followed by "2". Names without a suffix are
     * translated whole, and any exception returns the name as given.
     */
    final String getGlobalizedStepName(String name, Localizer I18NM) {
        try {
            String[] split;
            if ((split = splitStepName(name)) != null) {
                return (createGlobalizedMessage(split[0], "MSG_STEP_NAME_", I18NM) + split[1]);
            } else {
                return createGlobalizedMessage(name, "MSG_STEP_NAME_", I18NM);
            }
        }
        catch (Exception p) {
            return name;
        }
    }

    // Accepts only page references that stay within this application (no scheme or host)
    private static boolean isRelativePage(String page) {
        // A null page is accepted.
        if (page == null) return true;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page.length(); i++) {
            char c = page.charAt(i);
            if (c > ' ' && c != 0x7f) sb.append(c == '\\' ? '/' : c);
        }
        String p = sb.toString();
        // A leading "//" is a network-path reference to another host, so it is rejected.
        if (p.startsWith("//")) return false;
        // No colon means no scheme, so a path such as "/policyMgmt/list.jsp" passes.
        int colon = p.indexOf(':');
        if (colon < 0) return true;
        for (int i = 0; i < colon; i++) {
            char c = p.charAt(i);
            if (c == '/' || c == '?' || c == '#') return true;
        }
        return false;
    }

    // Escapes text for output inside HTML markup and attribute values
    static String escapeHtml(Object value) {
        // String.valueOf turns null into the text "null". The ampersand is replaced first so the
        // entities added by the later replacements are not escaped again; for example <a href='x'>
        // becomes &lt;a href=&#39;x&#39;&gt;.
        String text = String.valueOf(value);
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Copies submitted form values into the step's properties and validates them, returning a map
     * from property name to error message that is empty when every value passes. Each property
     * defined by the step's template is read from the request parameter "stepProperty" plus its
     * name, which is the same name the page gives its inputs. The step's properties are changed
     * even when errors are returned.
     */
    public Map configureStepProperties( StepBean step,
                                        HttpServletRequest request,
                                        Localizer I18NM)
          throws Exception
    {
        StepTemplateBean stepTemplate = step.getTemplateBean();
        Map<String,String> propertyToErrorMessageMap = new HashMap<String,String>();
        PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
        for (int e = 0; e < propDefnBeans.length; e++) {
            String propName = propDefnBeans[e].getName();
            String reqParamName = "stepProperty" + propName;
            PropertyBean property = step.getProperty(propName);
            // Template properties that the step does not hold are skipped and produce no error.
            if (property == null) continue;
            // The definition is cloned so that setIsRequired and setValue below change only this
            // request's copy, not the definition held by the template.
            PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();

            PropertyDefinition.DisplayType display = null;
          String[] values = request.getParameterValues(reqParamName);
          String stepName = request.getParameter("stepName");
          //The SSL port is only required when SSL is enabled
          if (   (("LDAP Authenticate".equalsIgnoreCase(stepName)) ||
                  ("LDAP Authorize".equalsIgnoreCase(stepName))) &&
                  (propName.equalsIgnoreCase("LDAPSSLPort")))
          {
            // The posted SSL-enabled parameter value is passed straight to setIsRequired, so the
            // port's required flag follows that parameter, which is null when it was not posted.
            propertyDefinition.setIsRequired(request.getParameter("stepPropertyLDAPSSLEnabled"));
          }
          if (   (("Active Directory Authorize".equalsIgnoreCase(stepName)) ||
                  ("Active Directory Authenticate".equalsIgnoreCase(stepName))) &&
                  (propName.equalsIgnoreCase("ADSSLPort")))
          {
            propertyDefinition.setIsRequired(request.getParameter("stepPropertyADSSLEnabled"));
          }
          display = propertyDefinition.getDisplayType();
          String value = "";
          String error = null;
          // values is null when the form posted no field of that name, as for a checkbox group
          // with nothing checked or a display type that renders no input.
          if (values != null) {
            if (values.length == 1) {
              value = values[0].trim();
            }
            else {
              // Several values, as from a checkbox group or a multi-select, are trimmed and joined
              // with commas: {" a", "b ", "c"} gives "a,b,c".
              for (int v = 0; v < values.length; v++) {
                value += values[v].trim();
                if (v < values.length-1) {
                    value += ",";
                }
              }
            }

            // Password values are stored as MD5 digests through StringChecksum. An exception whose
            // message is "Already Encoded" leaves the posted value as it is. Any other exception
            // message becomes this property's error and takes the place of diagnoseError below.
            if (display != null && display.getName().equals("password")) {
              try {
                value = StringChecksum.MD5(value);
              } catch (Exception exp) {
                String excepMsg = exp.getMessage();
                if (excepMsg.equals("Already Encoded"))
                {
                  //if the password is already encoded, just leave it as is.
                }
                else
                {
                  //The string could not be MD5 encoded, the string is invalid
                  error = exp.getMessage();
                }
              }
            }
          }
          else if (display != null && display.getName().equals("hidden"))
              value = property.getValue();

            // Both objects get the value: the live property keeps it on the policy, and the cloned
            // definition needs it for diagnoseError.
            property.setValue(value);
            propertyDefinition.setValue(value);

            // A checksum error takes precedence, so diagnoseError runs only when hashing succeeded
            // or did not apply.
            if (error == null)
                error = propertyDefinition.diagnoseError(I18NM);
            if (error != null)
                propertyToErrorMessageMap.put(propName, error);
        }
        return propertyToErrorMessageMap;
    }

    /**
     * Does the same work as configureStepProperties for the step, then repeats the
     * copy-and-validate pass for each of the step's fault handlers, reading parameters named
     * "fault_" + code + "__" + property. Handler error keys are the fault code directly followed
     * by the property name, so code "TIMEOUT" with property "Retries" gives "TIMEOUTRetries".
     * Unlike the step pass, handler values are not MD5-hashed and no SSL-port rule is applied.
     */
    public Map configureStepPropertiesWithFaults( StepBean step,
                                                  HttpServletRequest request,
                                                  Localizer I18NM)
          throws Exception
    {
        Map propertyToErrorMessageMap = configureStepProperties(step, request, I18NM);
        String[] faultCodes = step.getFaultCodes();
        // A step without fault codes returns only the step's own errors.
        if (faultCodes == null) {
            return propertyToErrorMessageMap;
        }
        for (int fi = 0; fi < faultCodes.length; fi++) {
            String faultCode = faultCodes[fi];
            StepBean handler = (StepBean)step.getFaultHandler(faultCode);
            // Codes that have no handler are skipped.
            if (handler == null) continue;
            StepTemplateBean stepTemplate = handler.getTemplateBean();
            PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
            for (int e = 0; e < propDefnBeans.length; e++) {
                String propName = propDefnBeans[e].getName();
                String reqParamName = "fault_"+faultCode+"__"+propName;
                PropertyBean property = handler.getProperty(propName);
                if (property == null)
                    continue;
                // Cloned for the same reason as in configureStepProperties, so the template's own
                // definition is left untouched.
                PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();

                PropertyDefinition.DisplayType display = null;
                String[] values = request.getParameterValues(reqParamName);
                String value;
                if (values != null) {
                  if (values.length == 1) {
                    value = values[0].trim();
                  }
                  else {
                    value = "";
                    for (int v = 0; v < values.length; v++) {
                      value += values[v].trim();
                      if (v < values.length-1)
                        value += ",";
                    }
                  }
                }
                else {
                  // With no posted value the display type is consulted: a hidden property keeps
                  // its stored value, and anything else becomes empty.
                  value = "";
                  display = propertyDefinition.getDisplayType();
                  if (display != null && display.getName().equals("hidden"))
                    value = property.getValue();
                }
                property.setValue(value);
                propertyDefinition.setValue(value);
                String error = propertyDefinition.diagnoseError(I18NM);
                if (error != null)
                    propertyToErrorMessageMap.put(""+faultCode+propName, error);
            }
        }
        return propertyToErrorMessageMap;
    }

    /**
     * Validates the values already stored on the step without reading a request. Each template
     * property the step holds is checked by a clone of its definition that carries the stored
     * value, and failures are collected by property name. The step itself is not modified.
     */
    public Map checkStepProperties( StepBean step, Localizer I18NM)
          throws Exception
    {
        StepTemplateBean stepTemplate = step.getTemplateBean();
        HashMap propertyToErrorMessageMap = new HashMap();
        PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
        for (int e = 0; e < propDefnBeans.length; e++) {
            String propName = propDefnBeans[e].getName();
            PropertyBean property = step.getProperty(propName);
            if (property == null) continue;
            PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();
            propertyDefinition.setValue(property.getValue());

            String error = propertyDefinition.diagnoseError(I18NM);
            if (error != null) propertyToErrorMessageMap.put(propName, error);
        }
        return propertyToErrorMessageMap;
    }

    /**
     * Returns true as soon as the servlet context reports any of the five listed resources stale,
     * checking the page first and then its four included files. The context is cast to
     * StaleChecker, so this works only in a container whose ServletContext implements that
     * interface.
     */
    public boolean _isStale()
    {
        StaleChecker sci = (StaleChecker)getServletConfig().getServletContext();
        File f = null;
        long lastModWhenBuilt = 0;
        String JspName = "/policyMgmt/policyserver/ConfigureFaultHandlerStep.jsp";
        if (sci.isResourceStale(JspName, 1181761691497L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        JspName = "/I18N.inc"    ;
        if (sci.isResourceStale(JspName, 1181761690482L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        JspName = "/CheckSession.inc"    ;
        if (sci.isResourceStale(JspName, 1181761690466L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        JspName = "/policyMgmt/StepPropertyUtils.inc"    ;
        if (sci.isResourceStale(JspName, 1181761691450L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        JspName = "/policyMgmt/StepPropertyHtml.inc"    ;
        if (sci.isResourceStale(JspName, 1181761691435L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        return false;
    }


    /**
     * Runs the same five checks as _isStale for callers that hold a StaleChecker but no servlet
     * instance; the two lists must be kept identical.
     */
    public static boolean _staticIsStale(StaleChecker sci)
    {
        File f = null;
        long lastModWhenBuilt = 0;
        String JspName = "/policyMgmt/policyserver/ConfigureFaultHandlerStep.jsp";
        if (sci.isResourceStale(JspName, 1181761691497L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        JspName = "/I18N.inc"    ;
        if (sci.isResourceStale(JspName, 1181761690482L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        JspName = "/CheckSession.inc"    ;
        if (sci.isResourceStale(JspName, 1181761690466L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        JspName = "/policyMgmt/StepPropertyUtils.inc"    ;
        if (sci.isResourceStale(JspName, 1181761691450L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        JspName = "/policyMgmt/StepPropertyHtml.inc"    ;
        if (sci.isResourceStale(JspName, 1181761691435L, "8.1.3.0", "GMT-08:00") == true)
            return true;
        return false;
    }


/**
 * Writes one fixed text block. The byte path casts the page writer to ByteWriter and hands it both
 * forms of the block. When the UTF-8 bytes could not be built, or the response now uses another
 * encoding, the text is printed instead so that the writer encodes it.
 */
private static void _writeText(ServletResponse response, JspWriter pageContext, String text, byte[] data) throws IOException
{
    //Write the pre-encoded bytes directly when they are usable and the response encoding is still UTF-8
    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(response))
    {
        ((ByteWriter)pageContext).write(data, text);
    }
    else
    {
        pageContext.print(text);
    }
}

/**
 * The comparison is exact and case-sensitive, so a response that reports "utf-8" counts as changed
 * and takes the print path.
 */
private static boolean _hasEncodingChanged(ServletResponse response)
{
    //The text blocks were pre-encoded as UTF-8
    if ("UTF-8".equals(response.getCharacterEncoding()))
        return false;
    else
        return true;
}
/**
 * Cleared by _getBytes when UTF-8 encoding is unavailable. It must stay declared before the byte
 * arrays: static initializers run in textual order, and a later declaration would reset the flag
 * to true after _getBytes had cleared it.
 */
private static boolean _WL_ENCODED_BYTES_OK = true;
/**
 * Encoding used for every _wl_block byte array. _hasEncodingChanged tests the same name as a
 * literal, so the two must change together.
 */
private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

/**
 * Each _wl_block string is a fixed piece of the page's HTML paired with its pre-encoded bytes.
 * _jspService writes them in ascending order, with dynamic values between them and loops or
 * conditions that repeat or skip some blocks.
 */
private static final String _wl_block0 = "\r\n\r\n\r\n\r\n<html>\r\n<head>\r\n";

    /**
     * Encodes a block as UTF-8 during class initialization. On failure it clears the shared flag
     * and returns null, and _writeText then takes the print path instead of using the null arrays.
     */
    private static byte[] _getBytes(String text)
    {
        try
        {
            return text.getBytes(_WL_ORIGINAL_ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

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


    private static final String _wl_block9 ="\r\n";
    private static final byte[] _wl_block9Bytes = _getBytes(_wl_block9);


    private static final String _wl_block10 ="\r\n";
    private static final byte[] _wl_block10Bytes = _getBytes(_wl_block10);


    private static final String _wl_block11 ="\r\n";
    private static final byte[] _wl_block11Bytes = _getBytes(_wl_block11);


    private static final String _wl_block12 ="\r\n";
    private static final byte[] _wl_block12Bytes = _getBytes(_wl_block12);

    /**
     * Ends inside the stylesheet href attribute; _jspService prints the localized stylesheet path
     * next, and _wl_block14 closes the attribute.
     */
    private static final String _wl_block13 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] _wl_block13Bytes = _getBytes(_wl_block13);

    private static final String _wl_block14 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] _wl_block14Bytes = _getBytes(_wl_block14);

    private static final String _wl_block15 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] _wl_block15Bytes = _getBytes(_wl_block15);

    private static final String _wl_block16 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] _wl_block16Bytes = _getBytes(_wl_block16);

    private static final String _wl_block17 ="\r\n\r\n";
    private static final byte[] _wl_block17Bytes = _getBytes(_wl_block17);


    private static final String _wl_block18 ="\r\n\r\n";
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


    private static final String _wl_block24 ="\r\n";
    private static final byte[] _wl_block24Bytes = _getBytes(_wl_block24);


    private static final String _wl_block25 ="\r\n";
    private static final byte[] _wl_block25Bytes = _getBytes(_wl_block25);


    private static final String _wl_block26 ="\r\n";
    private static final byte[] _wl_block26Bytes = _getBytes(_wl_block26);


    private static final String _wl_block27 ="\r\n";
    private static final byte[] _wl_block27Bytes = _getBytes(_wl_block27);


    private static final String _wl_block28 ="\r\n";
    private static final byte[] _wl_block28Bytes = _getBytes(_wl_block28);


    private static final String _wl_block29 ="\r\n";
    private static final byte[] _wl_block29Bytes = _getBytes(_wl_block29);


    private static final String _wl_block30 ="\r\n";
    private static final byte[] _wl_block30Bytes = _getBytes(_wl_block30);


    private static final String _wl_block31 ="\r\n<title>";
    private static final byte[] _wl_block31Bytes = _getBytes(_wl_block31);


    private static final String _wl_block32 ="</title>\r\n";
    private static final byte[] _wl_block32Bytes = _getBytes(_wl_block32);


    private static final String _wl_block33 ="\r\n";
    private static final byte[] _wl_block33Bytes = _getBytes(_wl_block33);


    private static final String _wl_block34 ="\r\n\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n</head>\r\n\r\n";
    private static final byte[] _wl_block34Bytes = _getBytes(_wl_block34);


    /**
     * Opens the page layout and the form and ends inside the form's action URL. The pipeline,
     * stepName, faultCode and page values printed between this block and _wl_block39 are
     * HTML-escaped, and the &amp; separators make the form post back to this page with the same
     * query.
     */
    private static final String _wl_block35 ="\r\n\r\n<!--Begin Content Border Work-->\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"ConfigureFaultHandlerStep.jsp?pipeline=";
    private static final byte[] _wl_block35Bytes = _getBytes(_wl_block35);


    private static final String _wl_block36 ="&amp;stepName=";
    private static final byte[] _wl_block36Bytes = _getBytes(_wl_block36);


    private static final String _wl_block37 ="&amp;faultCode=";
    private static final byte[] _wl_block37Bytes = _getBytes(_wl_block37);


    private static final String _wl_block38 ="&amp;page=";
    private static final byte[] _wl_block38Bytes = _getBytes(_wl_block38);


    private static final String _wl_block39 ="\" method=\"POST\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] _wl_block39Bytes = _getBytes(_wl_block39);


    private static final String _wl_block40 ="</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block40Bytes = _getBytes(_wl_block40);


    private static final String _wl_block41 =" \"";
    private static final byte[] _wl_block41Bytes = _getBytes(_wl_block41);


    private static final String _wl_block42 ="\"</td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin table for pipeline step configuration-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">";
    private static final byte[] _wl_block42Bytes = _getBytes(_wl_block42);


    private static final String _wl_block43 ="</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td width=\"40%\" class=\"text_small_black\">\r\n                        <span class=\"text_small_333333_bold\">";
    private static final byte[] _wl_block43Bytes = _getBytes(_wl_block43);


    private static final String _wl_block44 =" </span>\r\n                        ";
    private static final byte[] _wl_block44Bytes = _getBytes(_wl_block44);


    private static final String _wl_block45 ="\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <br/>\r\n                  <!--Begin Step-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header\" width=\"110\">";
    private static final byte[] _wl_block45Bytes = _getBytes(_wl_block45);


    /**
     * Ends inside a JavaScript string in an onClick handler. The step's template reference and the
     * agent id are printed into it, and _wl_block48 closes the call that opens the step
     * description window.
     */
    private static final String _wl_block46 ="</td>\r\n                                  <td width=\"15\">\r\n                                    <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
    private static final byte[] _wl_block46Bytes = _getBytes(_wl_block46);


    private static final String _wl_block47 ="&amp;agentId=";
    private static final byte[] _wl_block47Bytes = _getBytes(_wl_block47);


    private static final String _wl_block48 ="','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                                      <img src=\"../../images/img_btn_question.gif\"\r\n                                           alt=\"Show step documentation\"\r\n                                           width=\"15\" height=\"15\" border=\"0\"/>\r\n                                    </a>\r\n                                  </td>\r\n                                  <td class=\"step_header\" align=\"right\">\r\n                                    <a href=\"javascript:;\" onClick=\"openBrWindow('ListAgentProperties.jsp?agentId=";
    private static final byte[] _wl_block48Bytes = _getBytes(_wl_block48);


    private static final String _wl_block49 ="','ComponentProperties','scrollbars=yes,width=450,height=500')\">\r\n                                      ";
    private static final byte[] _wl_block49Bytes = _getBytes(_wl_block49);


    private static final String _wl_block50 ="\r\n                                    </a>\r\n                                  </td>\r\n                                  <td>&#x00A0;</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td align=\"center\">\r\n                              <!--begin step properties-->\r\n                                ";
    private static final byte[] _wl_block50Bytes = _getBytes(_wl_block50);


    private static final String _wl_block51 ="\r\n                                      <table><tr><td height=\"15\"/></tr></table>\r\n                                    ";
    private static final byte[] _wl_block51Bytes = _getBytes(_wl_block51);


    private static final String _wl_block52 ="\r\n\r\n                                      <!--begin step properties-->\r\n                                      <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                        <tr class=\"text_ex_small_333333_bold\">\r\n                                          <td class=\"text_small_333333_bold\" width=\"25%\"><i>";
    private static final byte[] _wl_block52Bytes = _getBytes(_wl_block52);


    private static final String _wl_block53 ="</i></td>\r\n                                          <td width=\"15%\">";
    private static final byte[] _wl_block53Bytes = _getBytes(_wl_block53);


    private static final String _wl_block54 ="</td>\r\n                                          <td width=\"20%\">";
    private static final byte[] _wl_block54Bytes = _getBytes(_wl_block54);


    private static final String _wl_block55 ="</td>\r\n                                          <td>";
    private static final byte[] _wl_block55Bytes = _getBytes(_wl_block55);


    private static final String _wl_block56 ="</td>\r\n                                        </tr>\r\n\r\n                                       ";
    private static final byte[] _wl_block56Bytes = _getBytes(_wl_block56);


    private static final String _wl_block57 ="\r\n                                  <tr>\r\n                                    <td class=\"text_ex_small_black\">";
    private static final byte[] _wl_block57Bytes = _getBytes(_wl_block57);


    private static final String _wl_block58 ="</td>\r\n                                    <td class=\"text_ex_small_black\">";
    private static final byte[] _wl_block58Bytes = _getBytes(_wl_block58);


    private static final String _wl_block59 ="</td>\r\n                                    <td class=\"text_ex_small_black\">";
    private static final byte[] _wl_block59Bytes = _getBytes(_wl_block59);


    private static final String _wl_block60 ="</td>\r\n                                    <td class=\"text_ex_small_black\">\r\n                                      ";
    private static final byte[] _wl_block60Bytes = _getBytes(_wl_block60);


    private static final String _wl_block61 ="\r\n                                      ";
    private static final byte[] _wl_block61Bytes = _getBytes(_wl_block61);


    private static final String _wl_block62 ="\r\n                                      ";
    private static final byte[] _wl_block62Bytes = _getBytes(_wl_block62);


    /**
     * Start of the plain text input used for properties that have no template definition.
     */
    private static final String _wl_block63 =" \r\n  <INPUT type=\"text\" id=\"";
    private static final byte[] _wl_block63Bytes = _getBytes(_wl_block63);


    private static final String _wl_block64 ="\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private static final byte[] _wl_block64Bytes = _getBytes(_wl_block64);


    private static final String _wl_block65 ="\"\r\n          value=\"";
    private static final byte[] _wl_block65Bytes = _getBytes(_wl_block65);


    private static final String _wl_block66 ="\">\r\n";
    private static final byte[] _wl_block66Bytes = _getBytes(_wl_block66);


    /**
     * Boolean properties render two radio buttons that share inputName, with the values "true" and
     * "false", so at most one of them posts back.
     */
    private static final String _wl_block67 ="\r\n  <INPUT type=\"radio\" id=\"";
    private static final byte[] _wl_block67Bytes = _getBytes(_wl_block67);


    private static final String _wl_block68 ="\" name=\"";
    private static final byte[] _wl_block68Bytes = _getBytes(_wl_block68);


    private static final String _wl_block69 ="\" value=\"true\"\r\n          ";
    private static final byte[] _wl_block69Bytes = _getBytes(_wl_block69);


    private static final String _wl_block70 =" checked";
    private static final byte[] _wl_block70Bytes = _getBytes(_wl_block70);


    private static final String _wl_block71 =">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"";
    private static final byte[] _wl_block71Bytes = _getBytes(_wl_block71);


    private static final String _wl_block72 ="\" name=\"";
    private static final byte[] _wl_block72Bytes = _getBytes(_wl_block72);


    private static final String _wl_block73 ="\" value=\"false\"\r\n  ";
    private static final byte[] _wl_block73Bytes = _getBytes(_wl_block73);


    private static final String _wl_block74 =" checked";
    private static final byte[] _wl_block74Bytes = _getBytes(_wl_block74);


    private static final String _wl_block75 =">false\r\n";
    private static final byte[] _wl_block75Bytes = _getBytes(_wl_block75);


    private static final String _wl_block76 ="\r\n  <INPUT type=\"password\" id=\"";
    private static final byte[] _wl_block76Bytes = _getBytes(_wl_block76);


    private static final String _wl_block77 ="\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private static final byte[] _wl_block77Bytes = _getBytes(_wl_block77);


    private static final String _wl_block78 ="\"\r\n          value=\"";
    private static final byte[] _wl_block78Bytes = _getBytes(_wl_block78);


    private static final String _wl_block79 ="\">\r\n";
    private static final byte[] _wl_block79Bytes = _getBytes(_wl_block79);


    private static final String _wl_block80 ="\r\n";
    private static final byte[] _wl_block80Bytes = _getBytes(_wl_block80);


    private static final String _wl_block81 ="\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"";
    private static final byte[] _wl_block81Bytes = _getBytes(_wl_block81);


    /**
     * Checkbox and radio groups hard-code the "stepProperty" prefix instead of using inputName.
     * This yields the same parameter name that configureStepProperties reads.
     */
    private static final String _wl_block82 ="\"\r\n         name=\"stepProperty";
    private static final byte[] _wl_block82Bytes = _getBytes(_wl_block82);


    private static final String _wl_block83 ="\"\r\n         value=\"";
    private static final byte[] _wl_block83Bytes = _getBytes(_wl_block83);


    private static final String _wl_block84 ="\"\r\n         ";
    private static final byte[] _wl_block84Bytes = _getBytes(_wl_block84);


    private static final String _wl_block85 ="checked";
    private static final byte[] _wl_block85Bytes = _getBytes(_wl_block85);


    private static final String _wl_block86 =">\r\n         ";
    private static final byte[] _wl_block86Bytes = _getBytes(_wl_block86);


    private static final String _wl_block87 =" <br/>\r\n";
    private static final byte[] _wl_block87Bytes = _getBytes(_wl_block87);


    private static final String _wl_block88 ="\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"";
    private static final byte[] _wl_block88Bytes = _getBytes(_wl_block88);


    private static final String _wl_block89 ="\"\r\n         name=\"stepProperty";
    private static final byte[] _wl_block89Bytes = _getBytes(_wl_block89);


    private static final String _wl_block90 ="\"\r\n         value=\"";
    private static final byte[] _wl_block90Bytes = _getBytes(_wl_block90);


    private static final String _wl_block91 ="\"\r\n         ";
    private static final byte[] _wl_block91Bytes = _getBytes(_wl_block91);


    private static final String _wl_block92 ="checked";
    private static final byte[] _wl_block92Bytes = _getBytes(_wl_block92);


    private static final String _wl_block93 =">\r\n         ";
    private static final byte[] _wl_block93Bytes = _getBytes(_wl_block93);


    private static final String _wl_block94 =" <br/>\r\n";
    private static final byte[] _wl_block94Bytes = _getBytes(_wl_block94);


    private static final String _wl_block95 ="\r\n  <SELECT class=\"input_text\" ";
    private static final byte[] _wl_block95Bytes = _getBytes(_wl_block95);


    private static final String _wl_block96 ="multiple";
    private static final byte[] _wl_block96Bytes = _getBytes(_wl_block96);


    private static final String _wl_block97 ="\r\n          size=";
    private static final byte[] _wl_block97Bytes = _getBytes(_wl_block97);


    private static final String _wl_block98 =" name=\"";
    private static final byte[] _wl_block98Bytes = _getBytes(_wl_block98);


    private static final String _wl_block99 ="\">\r\n    ";
    private static final byte[] _wl_block99Bytes = _getBytes(_wl_block99);


    private static final String _wl_block100 ="\r\n      <OPTION value=\"";
    private static final byte[] _wl_block100Bytes = _getBytes(_wl_block100);


    private static final String _wl_block101 ="\" ";
    private static final byte[] _wl_block101Bytes = _getBytes(_wl_block101);


    private static final String _wl_block102 ="selected";
    private static final byte[] _wl_block102Bytes = _getBytes(_wl_block102);


    private static final String _wl_block103 =">\r\n          ";
    private static final byte[] _wl_block103Bytes = _getBytes(_wl_block103);


    private static final String _wl_block104 ="\r\n    ";
    private static final byte[] _wl_block104Bytes = _getBytes(_wl_block104);


    private static final String _wl_block105 ="\r\n  </SELECT>\r\n";
    private static final byte[] _wl_block105Bytes = _getBytes(_wl_block105);


    private static final String _wl_block106 ="\r\n  <TEXTAREA class=\"input_text\" rows=\"";
    private static final byte[] _wl_block106Bytes = _getBytes(_wl_block106);


    private static final String _wl_block107 ="\" cols=\"35\"\r\n          name=\"";
    private static final byte[] _wl_block107Bytes = _getBytes(_wl_block107);


    private static final String _wl_block108 ="\">";
    private static final byte[] _wl_block108Bytes = _getBytes(_wl_block108);


    private static final String _wl_block109 ="</TEXTAREA>\r\n";
    private static final byte[] _wl_block109Bytes = _getBytes(_wl_block109);


    private static final String _wl_block110 ="\r\n  ";
    private static final byte[] _wl_block110Bytes = _getBytes(_wl_block110);


    private static final String _wl_block111 ="\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"";
    private static final byte[] _wl_block111Bytes = _getBytes(_wl_block111);


    private static final String _wl_block112 ="\"\r\n          name=\"";
    private static final byte[] _wl_block112Bytes = _getBytes(_wl_block112);


    private static final String _wl_block113 ="\"\r\n          value=\"";
    private static final byte[] _wl_block113Bytes = _getBytes(_wl_block113);


    private static final String _wl_block114 ="\">\r\n";
    private static final byte[] _wl_block114Bytes = _getBytes(_wl_block114);


    /**
     * The asterisks mask an immutable password on screen, while the hidden input still posts the
     * stored value back.
     */
    private static final String _wl_block115 ="\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"";
    private static final byte[] _wl_block115Bytes = _getBytes(_wl_block115);


    private static final String _wl_block116 ="\"\r\n          name=\"";
    private static final byte[] _wl_block116Bytes = _getBytes(_wl_block116);


    private static final String _wl_block117 ="\"\r\n          value=\"";
    private static final byte[] _wl_block117Bytes = _getBytes(_wl_block117);


    private static final String _wl_block118 ="\">\r\n";
    private static final byte[] _wl_block118Bytes = _getBytes(_wl_block118);


    private static final String _wl_block119 ="\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"";
    private static final byte[] _wl_block119Bytes = _getBytes(_wl_block119);


    private static final String _wl_block120 ="\"\r\n          name=\"";
    private static final byte[] _wl_block120Bytes = _getBytes(_wl_block120);


    private static final String _wl_block121 ="\"\r\n          value=\"";
    private static final byte[] _wl_block121Bytes = _getBytes(_wl_block121);


    private static final String _wl_block122 ="\">\r\n";
    private static final byte[] _wl_block122Bytes = _getBytes(_wl_block122);


    private static final String _wl_block123 ="\r\n  ";
    private static final byte[] _wl_block123Bytes = _getBytes(_wl_block123);


    private static final String _wl_block124 ="\r\n";
    private static final byte[] _wl_block124Bytes = _getBytes(_wl_block124);


    /**
     * Mask shown in place of a value in the view-only branch for password and hidden types.
     */
    private static final String _wl_block125 ="\r\n  *******\r\n";
    private static final byte[] _wl_block125Bytes = _getBytes(_wl_block125);


    private static final String _wl_block126 ="\r\n  <SPAN style=\"color: Red\">\r\n    ";
    private static final byte[] _wl_block126Bytes = _getBytes(_wl_block126);


    private static final String _wl_block127 ="\r\n  </SPAN>\r\n";
    private static final byte[] _wl_block127Bytes = _getBytes(_wl_block127);


    private static final String _wl_block128 ="\r\n";
    private static final byte[] _wl_block128Bytes = _getBytes(_wl_block128);


    private static final String _wl_block129 ="\r\n                                    </td>\r\n                                  </tr>\r\n                                ";
    private static final byte[] _wl_block129Bytes = _getBytes(_wl_block129);


    private static final String _wl_block130 ="\r\n                                 <tr><td colspan=\"4\"/></tr>\r\n                                 ";
    private static final byte[] _wl_block130Bytes = _getBytes(_wl_block130);


    private static final String _wl_block131 ="\r\n                               </table>\r\n                               <!--End step properties-->\r\n                                 ";
    private static final byte[] _wl_block131Bytes = _getBytes(_wl_block131);


    /**
     * The hidden jspAction field is filled by each button's onclick. The OK button sets it to " OK
     * " with surrounding spaces, which is the exact string _jspService compares against.
     */
    private static final String _wl_block132 ="\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End Step-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End table for pipeline step configuration-->\r\n            <!--Begin table for OK and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"hidden\" name=\"jspAction\" />\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
    private static final byte[] _wl_block132Bytes = _getBytes(_wl_block132);


    /**
     * Cancel sets jspAction to "Cancel", which _jspService turns into a redirect without saving.
     */
    private static final String _wl_block133 ="\" onclick=\"this.form.jspAction.value=' OK '\"/>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
    private static final byte[] _wl_block133Bytes = _getBytes(_wl_block133);


    private static final String _wl_block134 ="\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End table for Next and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        </form>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n\r\n";
    private static final byte[] _wl_block134Bytes = _getBytes(_wl_block134);


    /**
     * Handles each request for the page. It sets up the page context and UTF-8 output, checks the
     * login and SSO state, loads or saves the fault handler of the requested step, and then either
     * redirects or renders the edit form. Any Throwable, including the exceptions thrown for a
     * missing login, ends in the page-exception handler at the bottom.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException
    {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag _activeTag = null;
        Object page = this;
        JspFactory __jspxFactory = JspFactory.getDefaultFactory();
        // Page context with a session, an 8192-byte buffer and auto-flush. The buffer lets
        // sendRedirect and sendError below still work after the head blocks have been written, as
        // long as it has not been flushed.
        PageContext pageContext = __jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
         // The header and setContentType both declare UTF-8, matching the pre-encoded byte blocks
         // written through _writeText.
         response.setHeader("Content-Type","text/html; charset=UTF-8");
         JspWriter out = pageContext.getOut();
         JspWriter _originalOut = out;

        // Creates the session when it is absent, so the session-scoped beans below have a session
        // to live in.
        HttpSession session = request.getSession(true);
        try {
            response.setContentType("text/html;  charset=UTF-8");


            _writeText(response,out, _wl_block0, _wl_block0Bytes);



            _writeText(response,out, _wl_block1, _wl_block1Bytes);


            _writeText(response,out, _wl_block2, _wl_block2Bytes);


            _writeText(response,out, _wl_block3, _wl_block3Bytes);


            _writeText(response,out, _wl_block4, _wl_block4Bytes);


            _writeText(response,out, _wl_block5, _wl_block5Bytes);


            _writeText(response,out, _wl_block6, _wl_block6Bytes);


            _writeText(response,out, _wl_block7, _wl_block7Bytes);


            _writeText(response,out, _wl_block8, _wl_block8Bytes);


            _writeText(response,out, _wl_block9, _wl_block9Bytes);


            _writeText(response,out, _wl_block10, _wl_block10Bytes);


            _writeText(response,out, _wl_block11, _wl_block11Bytes);


            _writeText(response,out, _wl_block12, _wl_block12Bytes);

// The localizer is resolved from the request and is used for every message lookup, URL encoding
// and property validation below.
Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            _writeText(response,out, _wl_block13, _wl_block13Bytes);


            // Context path plus the most specific stylesheet found for the request locale, for
            // example the context path followed by "/styles/fr/ccore_am.css".
            out.print( request.getContextPath() + rewriteURL("/styles/ccore_am.css",request,application));


            _writeText(response,out, _wl_block14, _wl_block14Bytes);


            // Same approach for the JavaScript message catalog, localized by a file-name suffix
            // instead of a folder.
            out.print( request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application));


            _writeText(response,out, _wl_block15, _wl_block15Bytes);


            out.print( request.getContextPath() + "/js/I18NFunctions.js" );


            _writeText(response,out, _wl_block16, _wl_block16Bytes);


            _writeText(response,out, _wl_block17, _wl_block17Bytes);


            // Request parameters are decoded as UTF-8 only if this is set before they are first
            // parsed, so it must stay ahead of the getParameter calls further down.
            request.setCharacterEncoding("UTF-8");



            _writeText(response,out, _wl_block18, _wl_block18Bytes);


            _writeText(response,out, _wl_block19, _wl_block19Bytes);



            _writeText(response,out, _wl_block20, _wl_block20Bytes);


            _writeText(response,out, _wl_block21, _wl_block21Bytes);


            _writeText(response,out, _wl_block22, _wl_block22Bytes);



            _writeText(response,out, _wl_block23, _wl_block23Bytes);


            _writeText(response,out, _wl_block24, _wl_block24Bytes);

SessionUser sessionUser = null;
        // The session is locked so that two concurrent requests cannot each create a SessionUser
        // and overwrite each other's attribute.
        synchronized (session) {
            sessionUser = (SessionUser) session.getAttribute("sessionUser");
            if (sessionUser == null) {
                sessionUser = new SessionUser();
                session.setAttribute("sessionUser", sessionUser);
            }
        }

            _writeText(response,out, _wl_block25, _wl_block25Bytes);


        // Login check setup: whether SSO is enabled and the session timeout in minutes are read
        // from server configuration. A non-numeric timeout makes parseInt throw, which reaches the
        // page-exception handler.
        ILogger iLOGGER=LogManager.getLogger("com.taldador.JSPErrors");
        String sUser = sessionUser.getUserId();
        boolean useSSO=ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
        String authToken=(String) session.getAttribute("token");
        int timeoutMin=Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

        // With SSO on, the container must have authenticated the caller in the owsm_admin role;
        // otherwise the request fails before any policy data is read.
        if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
            iLOGGER.log(Level.INFO, "User not in role");
            throw new ServletException ("No user is logged. Bad JSSO Configuration");

        }
        // A non-empty user id means the session already has a user. With SSO, the token is created
        // on first use and the session user is rebound when the container's remote user differs;
        // without SSO, a known user passes with no further checks.
        if (sUser != null && !sUser.equals("")) {
            if (useSSO){
                if (authToken==null) {
                    authToken=LoginBean.createSSOSession();
                    if (authToken==null){
                        iLOGGER.log(Level.INFO, "error creating sso session");
                        throw new ServletException ("Error creating SSO session");

                    }
                    session.setAttribute("token",authToken);
                    // The configured timeout is in minutes while setMaxInactiveInterval takes
                    // seconds, so a setting of 30 becomes 1800.
                    session.setMaxInactiveInterval(60*timeoutMin);
                }
                // If the container reports a different user than the one stored, the session user
                // is reset and rebuilt for the remote user from an access session obtained with
                // the token.
                if (!sUser.equals(request.getRemoteUser())) {
                    iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                    sessionUser.reset();
                    AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                    sessionUser.setUserId(request.getRemoteUser());
                    sessionUser.setAccessSession(accessSession);
                }
            }
        } else {
            // No user in the session: with SSO, a new token and access session are created for the
            // remote user. Without SSO, a missing token throws SessionTimeoutException, while a
            // token without a user id lets the request continue.
            if (useSSO){
                authToken=LoginBean.createSSOSession();
                if(authToken==null){
                    iLOGGER.log(Level.INFO, "Error in SSO creation");
                    throw new ServletException("Error creating SSO session");
                }
                iLOGGER.log(Level.INFO, "New user session");
                session.setAttribute("token",authToken);
                session.setMaxInactiveInterval(60*timeoutMin);
                sessionUser.reset();
                AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(accessSession);

            }  else if (authToken==null){
                throw new SessionTimeoutException();
            }
        }

            _writeText(response,out, _wl_block26, _wl_block26Bytes);


            _writeText(response,out, _wl_block27, _wl_block27Bytes);


            _writeText(response,out, _wl_block28, _wl_block28Bytes);


            _writeText(response,out, _wl_block29, _wl_block29Bytes);


            _writeText(response,out, _wl_block30, _wl_block30Bytes);


            _writeText(response,out, _wl_block31, _wl_block31Bytes);


            // Page title, taken from the message catalog.
            out.print( I18NM.getMessage("MSG_CONFIGURE_STEP") );


            _writeText(response,out, _wl_block32, _wl_block32Bytes);

PolicySetBean policySetBean = null;
        // policySetBean and agentBean are fetched or created under the same session lock as
        // sessionUser; the current policy and the agent id used below come from them.
        synchronized(session) {
            policySetBean = (PolicySetBean) session.getAttribute( "policySetBean" );
            if (policySetBean == null) {
                policySetBean = new PolicySetBean();
                session.setAttribute("policySetBean", policySetBean);
            }
        }

            _writeText(response,out, _wl_block33, _wl_block33Bytes);

AgentBean agentBean = null;
        synchronized(session) {
            agentBean = (AgentBean) session.getAttribute( "agentBean" );
            if (agentBean == null) {
                agentBean = new AgentBean();
                session.setAttribute("agentBean", agentBean);
            }
        }

            _writeText(response,out, _wl_block34, _wl_block34Bytes);


    // jspAction is absent on first display and is set by the OK or Cancel button on submit.
    String action = request.getParameter("jspAction");
    String pipeline = null;
    String stepName = null;
    String faultCode = null;
    StepBean step = null;
    Map propertyToErrorMessage = new HashMap();
    // The referring page arrives as the page parameter and is carried through the form action so
    // it survives the round trip; its absence is only logged to standard output.
    String referringPage = request.getParameter("page");
    System.out.println("Referring page = " + referringPage);
    if (referringPage == null)  {
        System.out.println("Error! Referring page not set!");
    }

    // Anything other than the exact string " OK ", including a missing action, is treated as a
    // display or a cancel.
    if(action == null || !action.equals(" OK ")) {

        if ("Cancel".equals(action)) {
            pipeline = request.getParameter("pipeline");
            stepName = request.getParameter("stepName");
            faultCode = request.getParameter("faultCode");
            // The referring page is checked before redirecting, so only values isRelativePage
            // accepts become redirect targets; a rejected value gets 400 Bad Request.
            if (!isRelativePage(referringPage)) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                return;
            }
            // Returns to the referring page with a constant jspAction and the same pipeline, step
            // and fault code, for example
            // "/policyMgmt/list.jsp?jspAction=...&pipeline=Request&stepName=Log1&faultCode=F1".
            // encodeURL lets the localizer adjust the URL before the redirect.
            String newURL = referringPage + "?jspAction=review&pipeline=" + pipeline + "&stepName=" + stepName + "&faultCode=" + faultCode;
            response.sendRedirect(I18NM.encodeURL(newURL));
            return;
        }
        pipeline = request.getParameter("pipeline");
        stepName = request.getParameter("stepName");
        faultCode = request.getParameter("faultCode");
        // Walks from the current policy to the named pipeline, then the named step, then that
        // step's handler for faultCode; a null result at any link throws and ends in the
        // page-exception handler.
        step = (StepBean)((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(stepName).getFaultHandler(faultCode);
        // A handler loaded without its template gets one built from its template reference and the
        // agent id, because both configuring and rendering read the template's property
        // definitions.
        if (step.getTemplateBean() == null) {
            if (step.getTemplateRef() != null) {
                StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(
                        step.getTemplateRef(), agentBean.getId(), I18NM);
                step.setTemplateBean(templateBean);
            }
        }
    }
    else {
        // OK branch: the handler is located the same way, but no template is created here, so it
        // relies on the template set when the form was first displayed.
        pipeline = request.getParameter("pipeline");
        stepName = request.getParameter("stepName");
        faultCode = request.getParameter("faultCode");
        System.out.println("In OK processing.. ");
        System.out.println("pipeline = "+pipeline);
        System.out.println("stepName = "+stepName);
        System.out.println("faultCode = "+faultCode);
        step = (StepBean)((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(stepName).getFaultHandler(faultCode);
        // Posted values are written into the handler's properties before validation, so they stay
        // on the session's policy even when errors are reported.
        propertyToErrorMessage = configureStepProperties(step,
                                                         request,
                                                         I18NM);
        // An empty error map means every property passed, and the same referring-page check and
        // redirect as Cancel follow; otherwise control falls through to re-render the form with
        // the messages.
        if (propertyToErrorMessage.size() == 0) {
            //There were no errors, so we can continue
            if (!isRelativePage(referringPage)) {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                return;
            }
            String newURL = referringPage + "?jspAction=review&pipeline=" +
                            pipeline + "&stepName=" + stepName +
                            "&faultCode=" + faultCode;
            response.sendRedirect(I18NM.encodeURL(newURL));
            return;
        }
    }


            // Rendering starts here, both for a first display and for an OK submission that
            // produced errors.
            _writeText(response,out, _wl_block35, _wl_block35Bytes);


            out.print( escapeHtml(pipeline));


            _writeText(response,out, _wl_block36, _wl_block36Bytes);


            out.print( escapeHtml(stepName));


            _writeText(response,out, _wl_block37, _wl_block37Bytes);


            out.print( escapeHtml(faultCode));


            _writeText(response,out, _wl_block38, _wl_block38Bytes);


            // The page value is HTML-escaped before it goes into the action attribute, so quotes
            // in it cannot end the attribute.
            out.print( escapeHtml(referringPage));


            _writeText(response,out, _wl_block39, _wl_block39Bytes);


            out.print( I18NM.getMessage("MSG_AGENTS") );


            _writeText(response,out, _wl_block40, _wl_block40Bytes);


            out.print( I18NM.getMessage("MSG_PIPELINE_") );


            _writeText(response,out, _wl_block41, _wl_block41Bytes);


            out.print( escapeHtml(pipeline) );


            _writeText(response,out, _wl_block42, _wl_block42Bytes);


            out.print( I18NM.getMessage("MSG_CONFIGURE_PIPELINE_STEP_FAULT_HANDLER") );


            _writeText(response,out, _wl_block43, _wl_block43Bytes);


            out.print( I18NM.getMessage("MSG_FAULT_HANDLER_NAME_"));


            _writeText(response,out, _wl_block44, _wl_block44Bytes);


            // The handler's name is shown localized with any numeric suffix kept; "Log2" appears
            // as the translation of the "Log" part followed by 2.
            out.print( getGlobalizedStepName(step.getName(), I18NM));


            _writeText(response,out, _wl_block45, _wl_block45Bytes);


            out.print( getGlobalizedStepName(step.getName(), I18NM) );


            _writeText(response,out, _wl_block46, _wl_block46Bytes);


            out.print( step.getTemplateRef() == null ? "" : step.getTemplateRef() );


            _writeText(response,out, _wl_block47, _wl_block47Bytes);


            out.print( String.valueOf(agentBean.getId()) );


            _writeText(response,out, _wl_block48, _wl_block48Bytes);


            out.print( String.valueOf(agentBean.getId()) );


            _writeText(response,out, _wl_block49, _wl_block49Bytes);


            out.print( I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES") );


            _writeText(response,out, _wl_block50, _wl_block50Bytes);

            // Each of the handler's property sets becomes one table, and templateBean supplies the
            // definitions that decide labels and input types.
            StepTemplateBean templateBean = step.getTemplateBean();
            PropertySetBean[] propertySets = step.getPropertySets();
            for (int psi = 0; psi < propertySets.length; psi++) {
                PropertySetBean propertySet = propertySets[psi];
                // A spacer precedes every set except the first.
                if (psi > 0) {

            _writeText(response,out, _wl_block51, _wl_block51Bytes);

                }

            _writeText(response,out, _wl_block52, _wl_block52Bytes);


                out.print( String.valueOf(propertySet.getName()) );


            _writeText(response,out, _wl_block53, _wl_block53Bytes);


                out.print( I18NM.getMessage("LABELS_TYPE") );


            _writeText(response,out, _wl_block54, _wl_block54Bytes);


                out.print( I18NM.getMessage("LABELS_DEFAULT") );


            _writeText(response,out, _wl_block55, _wl_block55Bytes);


                out.print( I18NM.getMessage("LABELS_VALUE") );


            _writeText(response,out, _wl_block56, _wl_block56Bytes);



                // One row per property, skipping those whose template definition is marked hidden;
                // properties without a definition are still shown.
                for (int pi = 0; pi < propertySet.size(); pi++) {
                    PropertyBean property = propertySet.getProperty(pi);
                    PropertyDefinitionBean templateProperty =
                        templateBean.getPropertyDefinition(property.getName());

                    // Assuming if hidden field is true, then we don't need to display
                    // the property.
                    if (templateProperty == null || templateProperty.isHidden()==false) {

            _writeText(response,out, _wl_block57, _wl_block57Bytes);


                        // The label is the definition's display name with a bold asterisk for
                        // required properties, or the raw property name when there is no
                        // definition.
                        out.print( templateProperty == null ? String.valueOf(property.getName()) : templateProperty.getDisplayName() +
                              (templateProperty.isRequired() ?" (<b>*</b>)":" "));


            _writeText(response,out, _wl_block58, _wl_block58Bytes);


                        out.print( String.valueOf(property.getType()) );


            _writeText(response,out, _wl_block59, _wl_block59Bytes);


                        // The default column shows the template definition's value, or nothing
                        // when there is no definition.
                        out.print( templateProperty == null ? "" : String.valueOf(templateProperty.getValue()) );


            _writeText(response,out, _wl_block60, _wl_block60Bytes);

                // canEdit and canView are both set to true here, so every property with a
                // definition goes through the editable branch below.
                boolean canEdit=true;
        boolean canView=true;


            _writeText(response,out, _wl_block61, _wl_block61Bytes);


                    // Input names follow the "stepProperty" + name pattern that
                    // configureStepProperties reads back on submit.
                    String inputName = "stepProperty"+property.getName();


            _writeText(response,out, _wl_block62, _wl_block62Bytes);


                if (inputName == null) {
                        inputName = "stepProperty"+property.getName();
                    }
                    String inputId = property.getName();

                    PropertyDefinition.DisplayType display = null;
                    String displayType = null;
                    // displayType falls back to "text" when the definition has no display type,
                    // and stays null when there is no definition.
                    if (templateProperty!=null) {
                        display = templateProperty.getDisplayType();
                        displayType = "text";
                        if (display != null) {
                            displayType=display.getName();
                        }
                    }

                    // Properties without a definition get a plain text input that carries their
                    // escaped value.
                    if (templateProperty==null) {

            _writeText(response,out, _wl_block63, _wl_block63Bytes);


                        out.print( String.valueOf(inputId) );


            _writeText(response,out, _wl_block64, _wl_block64Bytes);


                        out.print( inputName );


            _writeText(response,out, _wl_block65, _wl_block65Bytes);


                        out.print( escapeHtml(property.getValue()) );


            _writeText(response,out, _wl_block66, _wl_block66Bytes);


                    } else if (canView && canEdit) {
                        // The boolean type takes precedence over the display type. The radio
                        // button matching the stored value is pre-checked, and any value other
                        // than exactly "true" or "false" leaves both unchecked.
                        if (property.getType().equals("boolean")) {

            _writeText(response,out, _wl_block67, _wl_block67Bytes);


                            out.print( String.valueOf(inputId) );


            _writeText(response,out, _wl_block68, _wl_block68Bytes);


                            out.print( inputName );


            _writeText(response,out, _wl_block69, _wl_block69Bytes);

                                if (property.getValue().equals("true")) {

            _writeText(response,out, _wl_block70, _wl_block70Bytes);

                            }

            _writeText(response,out, _wl_block71, _wl_block71Bytes);

                            out.print( String.valueOf(inputId) );

            _writeText(response,out, _wl_block72, _wl_block72Bytes);

                            out.print( inputName );

            _writeText(response,out, _wl_block73, _wl_block73Bytes);

                            if (property.getValue().equals("false")) {

            _writeText(response,out, _wl_block74, _wl_block74Bytes);

                            }

            _writeText(response,out, _wl_block75, _wl_block75Bytes);

                        } else {
                            // Enumerated choices come from the definition's data type and feed the
                            // checkbox, radio and dropdown branches. Each of those branches needs
                            // at least one choice; otherwise the property falls through to the
                            // text input at the end.
                            String[] enumValues = templateProperty.getDataType().getEnumeration();
                            // Password inputs are filled with the stored value, which after a
                            // successful save is the MD5 digest produced by
                            // configureStepProperties rather than the typed text.
                            if (displayType.equals("password")) {

            _writeText(response,out, _wl_block76, _wl_block76Bytes);


                                out.print( String.valueOf(inputId) );


            _writeText(response,out, _wl_block77, _wl_block77Bytes);


                                out.print( inputName );


            _writeText(response,out, _wl_block78, _wl_block78Bytes);


                                out.print( escapeHtml(property.getValue()) );


            _writeText(response,out, _wl_block79, _wl_block79Bytes);


                            }
                            else if (displayType.equals("checkbox")
                                     && enumValues.length > 0
                                     && templateProperty.isMultivalued()) {

            _writeText(response,out, _wl_block80, _wl_block80Bytes);

                                // Multi-valued checkbox group: one box per allowed value, checked
                                // when that value is among the property's array values. All boxes
                                // share one name, so the checked ones post together and are joined
                                // with commas on save.
                                List vals = Arrays.asList(property.getArrayValue());
                                for (int e = 0; e < enumValues.length; e++) {

            _writeText(response,out, _wl_block81, _wl_block81Bytes);


                                out.print( String.valueOf(inputId) );


            _writeText(response,out, _wl_block82, _wl_block82Bytes);


                                out.print( String.valueOf(property.getName()) );


            _writeText(response,out, _wl_block83, _wl_block83Bytes);


                                out.print( String.valueOf(enumValues[e]) );


            _writeText(response,out, _wl_block84, _wl_block84Bytes);

                                if (vals.contains(enumValues[e]))
                                {

            _writeText(response,out, _wl_block85, _wl_block85Bytes);

                                }

            _writeText(response,out, _wl_block86, _wl_block86Bytes);


                                out.print( String.valueOf(enumValues[e]) );


            _writeText(response,out, _wl_block87, _wl_block87Bytes);

                                }
                            }
                            else if (displayType.equals("radio")
                                     && enumValues.length > 0
                                     && !templateProperty.isMultivalued()) {
                                // Single-valued radio group: the button whose value equals the
                                // stored value is pre-checked.
                                for (int e = 0; e < enumValues.length; e++) {

            _writeText(response,out, _wl_block88, _wl_block88Bytes);


                                out.print( String.valueOf(inputId) );


            _writeText(response,out, _wl_block89, _wl_block89Bytes);


                                out.print( String.valueOf(property.getName()) );


            _writeText(response,out, _wl_block90, _wl_block90Bytes);


                                out.print( String.valueOf(enumValues[e]) );


            _writeText(response,out, _wl_block91, _wl_block91Bytes);

                                if (property.getValue().equals(enumValues[e]))
                                {

            _writeText(response,out, _wl_block92, _wl_block92Bytes);

                                }

            _writeText(response,out, _wl_block93, _wl_block93Bytes);


                                out.print( String.valueOf(enumValues[e]) );


            _writeText(response,out, _wl_block94, _wl_block94Bytes);

                                }
                            }
                            else if (displayType.equals("dropdown") && enumValues.length > 0) {
                                List vals = Arrays.asList(property.getArrayValue());
                                // The list size is the number of choices for a multi-select and 1
                                // otherwise, unless the display type gives a size attribute. Four
                                // choices on a multi-valued property give size 4, and a size
                                // attribute of "2" overrides that to 2.
                                String ddSize = templateProperty.isMultivalued()
                                        ? Integer.toString(enumValues.length) : "1";
                                String sizeAttr = display.getAttributeValue("size");
                                if (sizeAttr != null) {
                                    ddSize = sizeAttr;
                                }

            _writeText(response,out, _wl_block95, _wl_block95Bytes);

                                if (templateProperty.isMultivalued()) {

            _writeText(response,out, _wl_block96, _wl_block96Bytes);

                                }

            _writeText(response,out, _wl_block97, _wl_block97Bytes);


                                out.print( ddSize );


            _writeText(response,out, _wl_block98, _wl_block98Bytes);


                                out.print( inputName );


            _writeText(response,out, _wl_block99, _wl_block99Bytes);

                                for (int e = 0; e < enumValues.length; e++) {

            _writeText(response,out, _wl_block100, _wl_block100Bytes);


                                    out.print( String.valueOf(enumValues[e]) );


            _writeText(response,out, _wl_block101, _wl_block101Bytes);

                                        // Options found among the property's array values are
                                        // pre-selected.
                                        if (vals.contains(enumValues[e])) {

            _writeText(response,out, _wl_block102, _wl_block102Bytes);

                                        }

            _writeText(response,out, _wl_block103, _wl_block103Bytes);


                                    out.print( String.valueOf(enumValues[e]) );


            _writeText(response,out, _wl_block104, _wl_block104Bytes);

                                }

            _writeText(response,out, _wl_block105, _wl_block105Bytes);

                        }
                            else if (displayType.equals("textarea")) {
                                // The textarea height comes from the display's rows attribute and
                                // defaults to 3; display is non-null here because displayType was
                                // taken from it.
                                String rows = display.getAttributeValue("rows");

                                if (rows == null) {
                                    rows = "3";
                                }

            _writeText(response,out, _wl_block106, _wl_block106Bytes);


                                out.print(rows);


            _writeText(response,out, _wl_block107, _wl_block107Bytes);


                                out.print( inputName );


            _writeText(response,out, _wl_block108, _wl_block108Bytes);


                                out.print( escapeHtml(property.getValue()) );


            _writeText(response,out, _wl_block109, _wl_block109Bytes);

                        }
                            else if (displayType.equals("immutable")) {

            // Immutable values are shown as escaped text and also posted back through a hidden
            // input, so a save keeps them instead of emptying them.
            _writeText(response,out, _wl_block110, _wl_block110Bytes);


                                out.print( escapeHtml(property.getValue()) );


            _writeText(response,out, _wl_block111, _wl_block111Bytes);


                                out.print( String.valueOf(inputId) );


            _writeText(response,out, _wl_block112, _wl_block112Bytes);


                                    out.print( inputName );


            _writeText(response,out, _wl_block113, _wl_block113Bytes);


                                    out.print( escapeHtml(property.getValue()) );


            _writeText(response,out, _wl_block114, _wl_block114Bytes);

                        }
                            else if (displayType.equals("immutablePassword")) {

            // Immutable passwords show a mask, while the hidden input carries the stored value
            // back.
            _writeText(response,out, _wl_block115, _wl_block115Bytes);


                                out.print( String.valueOf(inputId) );


            _writeText(response,out, _wl_block116, _wl_block116Bytes);


                                out.print( inputName );


            _writeText(response,out, _wl_block117, _wl_block117Bytes);


                                out.print( escapeHtml(property.getValue()) );


            _writeText(response,out, _wl_block118, _wl_block118Bytes);

                        }
                            else if (!displayType.equals("hidden")) {

            // Every other display type except "hidden" falls back to a text input. Hidden display
            // types render nothing and keep their value on save, because configureStepProperties
            // reuses the stored value of a hidden property when no parameter arrives.
            _writeText(response,out, _wl_block119, _wl_block119Bytes);


                        out.print( String.valueOf(inputId) );


            _writeText(response,out, _wl_block120, _wl_block120Bytes);


                                out.print( inputName );


            _writeText(response,out, _wl_block121, _wl_block121Bytes);


                        out.print( escapeHtml(property.getValue()) );


            _writeText(response,out, _wl_block122, _wl_block122Bytes);

                            }
                        }
                    } else if (canView && !canEdit) {
                        // View-only display prints the value as text, except for password-like and
                        // hidden types, which show a mask.
                        if (!displayType.equals("password") && !displayType.equals("immutablePassword") && !displayType.equals("hidden")) {

            _writeText(response,out, _wl_block123, _wl_block123Bytes);


                        out.print( escapeHtml(property.getValue()) );

            _writeText(response,out, _wl_block124, _wl_block124Bytes);

                        } else {

            _writeText(response,out, _wl_block125, _wl_block125Bytes);

                        }
                    }



                    // Errors are looked up by property name, matching the keys
                    // configureStepProperties writes; the map is empty except after an OK
                    // submission that failed validation.
                    String error = (String)propertyToErrorMessage.get(property.getName());

                    if (error != null) {

            _writeText(response,out, _wl_block126, _wl_block126Bytes);


                        out.print(error);


            _writeText(response,out, _wl_block127, _wl_block127Bytes);

                    }

            _writeText(response,out, _wl_block128, _wl_block128Bytes);


            _writeText(response,out, _wl_block129, _wl_block129Bytes);

                    }
                }
                // A separator row follows every set except the last.
                if (psi < propertySets.length - 1) {

            _writeText(response,out, _wl_block130, _wl_block130Bytes);

                }

            _writeText(response,out, _wl_block131, _wl_block131Bytes);

            }

            // OK and Cancel buttons with localized labels close the form.
            _writeText(response,out, _wl_block132, _wl_block132Bytes);


                        out.print( I18NM.getMessage("BTN_OK") );


            _writeText(response,out, _wl_block133, _wl_block133Bytes);


                        out.print( I18NM.getMessage("BTN_CANCEL") );


            _writeText(response,out, _wl_block134, _wl_block134Bytes);


        } catch(Throwable __ee) {
                    // Nested body writers pushed during rendering are popped until the page's own
                    // writer is current again, so the page-exception handler writes to the right
                    // stream.
                    while (out!=null && out!=_originalOut) {
                        out = pageContext.popBody();
                    }
        ((PageContextImpl)pageContext).handlePageException(__ee);
        }
    }

}
