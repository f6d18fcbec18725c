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
        oracle.i18n.text.OraDateFormat ofmtObj = null;
        ofmtObj = (oracle.i18n.text.OraDateFormat)
                oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        String fmtObj_Str = ofmtObj.format(timestamp);
        return fmtObj_Str;
    }

    public String format(String pattern, Object[] arguments) {
        // Handle the ' for values in a MessageFormat Object.
        pattern = pattern.replaceAll("'", "&apos;");
        String fmtResStr = MessageFormat.format(pattern, arguments);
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
        try {
            Locale l1 = request.getLocale();
            File url_File = new File(url);
            String fileName = url_File.getName(); // Gets the file Name without the directory path
            String directoryPath = url_File.getParentFile().getPath();
            // Tries to load the language specific Web Url.
            String lang_country_URL =
                new String(directoryPath + "/" + l1.toString() + "/" + fileName).replace('\\', '/');
            if (ctxt.getResourceAsStream(lang_country_URL) != null)
                return lang_country_URL;
            // Else tries to load the language and country specific Url.
            lang_country_URL =
                new String(directoryPath + "/" + l1.getLanguage() + "_" + l1.getCountry() + "/" +
                           fileName).replace('\\', '/');
            if (ctxt.getResourceAsStream(lang_country_URL) != null)
                return lang_country_URL;
            lang_country_URL =
                new String(directoryPath + "/" + l1.getLanguage() + "/" + fileName).replace('\\',
                                                                                            '/');
            if (ctxt.getResourceAsStream(lang_country_URL) == null)
                return url;
            return lang_country_URL;
        } catch (Exception e) {
        }
        return url;
    }

    String getMsgCatalogURL(String url, HttpServletRequest request,
                            ServletContext ctxt) {
        try {
            Locale l1 = request.getLocale();
            File url_File = new File(url);
            String fileName = url_File.getName();
            // Gets the file name.
            String directoryPath = url_File.getParentFile().getPath();
            // Gets the path components of the URL
            String fileRootName = fileName.substring(0, fileName.lastIndexOf('.'));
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

    final String createGlobalizedMessage(String message, Localizer locale) {
        return createGlobalizedMessage(message, "MSG_", locale);
    }

    final String createGlobalizedMessage(String message, String prefix,
                                         Localizer localizer) {
        try {
            String temp = prefix + message.replace(' ', '_').toUpperCase();
            return localizer.getMessage(temp);
        } catch (Exception ee) {

            return message;
        }
    }
    
    // Splits a name into its text and its trailing number; null if it has no trailing digit.
    final String [] splitStepName(String name)
    {
    	 
    	 int ii= name.length() -1;
    	     	 
    	 if (!Character.isDigit(name.charAt(ii)))
    		 return null;
   	 
    	 while ( Character.isDigit(name.charAt(ii)) && ii >=0 )
    		   ii--;   	 
    	 
    	 String numberToken = name.substring(ii+1);
    	 String stringToken = name.substring(0,ii+1);
    	 
    	 String[] retStrArr = new String[2];
    	 retStrArr[0] = stringToken;
    	 retStrArr[1] = numberToken;     	 
    	 
    	 return retStrArr ;    	 
    }
         final String getGlobalizedStepName(String name, Localizer localizer)
    {
    	try{
    		String [] tokens = splitStepName(name);
    		if(tokens!=null)
    			return createGlobalizedMessage(tokens[0], "MSG_STEP_NAME_", localizer)+tokens[1];
    		else
    			return createGlobalizedMessage(name, "MSG_STEP_NAME_", localizer);
    	}
    	catch(Exception ee){ return name;}
    }

    public Map configureStepProperties(StepBean step,
                                             HttpServletRequest request,
                                             Localizer I18NM) throws Exception {
        StepTemplateBean stepTemplate = step.getTemplateBean();
        Map propertyToErrorMessageMap = new HashMap();

        PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
        int e;
        for (e = 0; e < propDefnBeans.length; ++e) {
            String propName = propDefnBeans[e].getName();
            String reqParamName = "stepProperty"+propName;
            PropertyBean property = step.getProperty(propName);

            if (property != null) {
                PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();
                String[] values = request.getParameterValues(reqParamName);

                /**
                 *               The LDAP SSL port is required as the SSL enabled flag says.
                 */
                String stepName = request.getParameter("stepName");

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

                PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();


                String value = "";
                String error = null;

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
                    value = property.getValue();
                }
                property.setValue(value);

                propertyDefinition.setValue(value);
                if (error == null)
                    error = propertyDefinition.diagnoseError(I18NM);
                if (error != null) {
                    propertyToErrorMessageMap.put(propName, error);
                }
            }
        }

        return propertyToErrorMessageMap;
    }

    public Map configureStepPropertiesWithFaults(StepBean stepOrFaultHandler,
                                                        HttpServletRequest request,
                                                        Localizer I18NM) throws Exception {
        Map propertyToErrorMessageMap =
            configureStepProperties(stepOrFaultHandler, request, I18NM);

        String[] faultCodes = stepOrFaultHandler.getFaultCodes();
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



    public boolean _isStale() {
        weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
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

        if (!_WL_ENCODED_BYTES_OK || _hasEncodingChanged(rsp)) {

            out.print(textBlock);
        } else {

            ((ByteWriter)out).write(textBlockBytes, textBlock);
        }
    }

    private static boolean _hasEncodingChanged(ServletResponse rsp) {
        if (_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding()))
            return false;
        return true;
    }

    private static boolean _WL_ENCODED_BYTES_OK = true;
    private static final String _WL_ORIGINAL_ENCODING = "UTF-8";
    private static byte[] _getBytes(String s) {

        try {
            return s.getBytes(_WL_ORIGINAL_ENCODING);
        } catch (UnsupportedEncodingException u) {
            _WL_ENCODED_BYTES_OK = false;
            return null;
        }
    }

    private final static String _wl_block0 =
        "\r\n\r\n<HTML>\r\n<HEAD>\r\n";
    private final static byte[] _wl_block0Bytes =
        _getBytes(_wl_block0);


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


    private static final String _wl_block14 =
        "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] _wl_block14Bytes =
        _getBytes(_wl_block14);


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


    private static final String _wl_block32 =
        "\r\n<TITLE>";
    private static final byte[] _wl_block32Bytes =
        _getBytes(_wl_block32);


}
