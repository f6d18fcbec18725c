package com.taldador.coresv._policyMgmt._policyserver;

import com.taldador.common.util.StringChecksum;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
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

public final class __ConfigurePolicySet extends JspBase implements StaleIndicator {

	private static final String IS_NEW_POLICY = "__IS_NEW_POLICY__";
	
	/**
	 * format the given Date object into Date/Time string of the given dateStyle and in
	 * the given locale
	 * @param date Date object to be formatted
	 * @param dateStyle DateFormat style such as SHORT, MEDIUM, LONG etc
	 * @param I18NM Localizer object used for locale information
	 */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM)
	{
		OraDateFormat dateFormat;
		dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle,I18NM.getLocale());
		return dateFormat.format(date);
	}
	
	/**
	 * replace {@pattern} in the compound message with the arguments
	 * given.
	 */
	public String format( String	globalizedMsg,
						    Object[]	arguments )
	{
		// keep single quotes from being treated as MessageFormat escapes
		globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
		String	globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);		
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;
	}      

	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {

		InputStream localeResource = null;

		try
		{
			Locale locale = request.getLocale();

			File  specificFile = new File(url);
			String file = specificFile.getName();
			String dir = specificFile.getParentFile().getPath();

			String fullLocale = new String(dir + "/" + locale.toString() + "/" + file).replace('\\','/');
			localeResource = ctxt.getResourceAsStream(fullLocale);
			if (localeResource != null)
				return fullLocale;

			String languageCountry = new String(dir + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + file).replace('\\','/');
			localeResource = ctxt.getResourceAsStream(languageCountry);
			if (localeResource != null)
				return languageCountry;

			String language = new String(dir + "/" + locale.getLanguage() + "/" + file).replace('\\','/');
			localeResource = ctxt.getResourceAsStream(language);
			if (localeResource != null)
				return language;

			return url;
		}
		catch (Exception ex) { return url; }
	}

	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
	{

		InputStream localeMsgCatalog = null;

		try
		{
			Locale locale = request.getLocale();

			File  specificFile = new File(url);
			String file = specificFile.getName();
			String dir = specificFile.getParentFile().getPath();
			String shortNameWOExt = file.substring(0, file.lastIndexOf('.'));
			String ext = file.substring(file.lastIndexOf('.') + 1, file.length());

			String fullLocale = new String(dir + "/" + shortNameWOExt + "_" + locale.toString() + "." + ext).replace('\\','/');
			localeMsgCatalog = ctxt.getResourceAsStream(fullLocale);
			if (localeMsgCatalog != null)
				return fullLocale;

			String languageCountry = new String(dir + "/" + shortNameWOExt + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + ext).replace('\\','/');
			localeMsgCatalog = ctxt.getResourceAsStream(languageCountry);
			if (localeMsgCatalog != null)
				return languageCountry;

			String language = new String(dir + "/" + shortNameWOExt + "_" + locale.getLanguage() + "." + ext).replace('\\','/');
			localeMsgCatalog = ctxt.getResourceAsStream(language);
			if (localeMsgCatalog != null)
				return language;

			return url;
		}
		catch (Exception ex) { return url; }
	}

	final String createGlobalizedMessage( String message, Localizer localizer )
	{
		return createGlobalizedMessage( message, "MSG_", localizer );
	}

	final String createGlobalizedMessage( String message, String prefix, Localizer localizer )
	{
		try
		{
			String key = new StringBuffer().append( prefix ).append( message.replace( ' ', '_' ).toUpperCase() ).toString();
			return localizer.getMessage( key );
		}
		catch( Exception e )
		{
			// fall back to the plain message if the key cannot be resolved
			return message;
		}
	} 

	final String[] splitStepName( String name )
	{
		int index = name.length()-1;
		if( !Character.isDigit( name.charAt( index ) ) )
		{
			return null;
		}
		for( ; index >= 0 && Character.isDigit( name.charAt( index ) ); index-- )
			;
		String[] split = new String[2];
		split[0] = name.substring( 0, index+1 );
		split[1] = name.substring( index+1 );
		return split;
	}
		
	final String getGlobalizedStepName( String message, Localizer localizer )
	{
		try
		{
			String[] split = splitStepName( message );
			if( split != null )
			{
				return new StringBuffer().
							append( createGlobalizedMessage( split[0], "MSG_STEP_NAME_", localizer ) ).
							append( split[1] ).
							toString();
			}
			return createGlobalizedMessage( message, "MSG_STEP_NAME_", localizer );
		}
		catch( Exception e )
		{
			// fall back to the plain message if the key cannot be resolved
			return message;
		}
	}		

	public Map configureStepProperties( StepBean step, HttpServletRequest request, Localizer I18NM ) throws Exception
	{
		// get the template, and pull the property definitions off of that
		StepTemplateBean stepTemplate = step.getTemplateBean();
		Map propertyToErrorMessageMap = new HashMap();
		PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
		for( int e=0; e < propDefnBeans.length; e++ ) {
			
			// check if this is a property on the step instance
			String propName = propDefnBeans[e].getName();
			String reqParamName = "stepProperty" + propName;
			PropertyBean property = step.getProperty( propName );
			if( property != null ) {
				
				// we have a property map the properties definition, and request value to the steps property
				// note that we use a copy of the definition, so
				// we are isolated from the template
				PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition( propName ).clone();
				String[] values = request.getParameterValues( reqParamName );
				
        String stepName= request.getParameter("stepName");
        if (("LDAP Authenticate".equalsIgnoreCase(stepName) || "LDAP Authorize".equalsIgnoreCase(stepName)) && 
 	           propName.equalsIgnoreCase("LDAPSSLPort")) {
 	        propertyDefinition.setIsRequired(request.getParameter("stepPropertyLDAPSSLEnabled"));
        } 

       if (("Active Directory Authorize".equalsIgnoreCase(stepName) || "Active Directory Authenticate".equalsIgnoreCase(stepName)) && 
 	        propName.equalsIgnoreCase("ADSSLPort")) {
 	        propertyDefinition.setIsRequired(request.getParameter("stepPropertyADSSLEnabled"));
        }

				PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();
				
				// several values of one parameter are joined with commas
                String value = "";
                String error = null;
				if( values != null ) {
					if(values.length == 1) {
						value = values[0].trim();
					} else {
						for(int vIndex =0 ; vIndex < values.length ; vIndex++){
							value = value + values[vIndex].trim();
							if((vIndex != values.length -1 ) ){  
								value = value +",";
							}
						}
					}

					if( display != null && display.getName().equals( "password" ) ) {
						
						// passwords are stored as an MD5 checksum
						try {
							value = StringChecksum.MD5( value );
						}
						catch( Exception exp ) {
							// "Already Encoded" means the value is a checksum already
							if( ! exp.getMessage().equals( "Already Encoded" ) ) {
								error = exp.getMessage();
							}
						}
					}
				} else {
						if( display != null && display.getName().equals( "hidden" ) ) {
							// hidden properties are not posted back, so keep the current value
							value =  property.getValue();
					}
				}

				// we build the property set against which diagnoseError will work
				property.setValue( value );
				propertyDefinition.setValue( value );

				// check that the propertyDefinition diagnoses no errors
				if( error == null ) {
					error = propertyDefinition.diagnoseError( I18NM );
				}
				if( error != null ) {	
					propertyToErrorMessageMap.put( propName, error );
				}
			}
		}
		return propertyToErrorMessageMap;
	}
	
	public Map configureStepPropertiesWithFaults( StepBean step, HttpServletRequest request, Localizer I18NM ) throws Exception
	{
		// start off by configuring the base step properties
		Map propertyToErrorMessageMap = configureStepProperties( step, request, I18NM );
		
		// now look at fault handlers of the step
		String[] faultCodes = step.getFaultCodes();
		if( faultCodes == null ) {
			return propertyToErrorMessageMap;
		}
		// for all the fault handlers pull all the values off of the request
		// basically doing the same thing as for normal steps
		for( int fi=0; fi < faultCodes.length; fi++ ) {
			String faultCode = faultCodes[fi];
			StepBean handler = (StepBean)step.getFaultHandler( faultCode );
			if( handler != null ) {
				StepTemplateBean stepTemplate = handler.getTemplateBean();
				PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
				for( int e=0; e < propDefnBeans.length; e++ ) {
					String propName = propDefnBeans[e].getName();
					String reqParamName = "fault_" + faultCode + "__" + propName;
					PropertyBean property = handler.getProperty( propName );
					
					if( property != null ) {
						PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition( propName ).clone();
						String[] values = request.getParameterValues( reqParamName );
						String value = "";
						if( values != null ) {
							if(values.length == 1) {
								value = values[0].trim();
							} else {
								for(int vIndex =0 ; vIndex < values.length ; vIndex++){ 
									value = value + values[vIndex].trim();
									if( vIndex != values.length -1 )  {  
										value = value +",";
									}
								}
							}
						} else {
								PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();
								if( display != null && display.getName().equals( "hidden" ) ) {
									// hidden properties are not posted back, so keep the current value
									value =  property.getValue();
							}
						}
						property.setValue( value );
						propertyDefinition.setValue( value );
						String error = propertyDefinition.diagnoseError( I18NM );
						if( error != null ) {
							propertyToErrorMessageMap.put( faultCode + propName, error );
						}
					}					
				}
			}
		}
		return propertyToErrorMessageMap;
	}
	
	// check the step for valid properties, and return map of errors for a given step
	public Map checkStepProperties( StepBean step, Localizer I18NM ) throws Exception 
	{
		StepTemplateBean stepTemplate = step.getTemplateBean();
		HashMap propertyToErrorMessageMap = new HashMap();
		PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
		
		for( int e=0; e < propDefnBeans.length; e++ ) {
			
			String propName = propDefnBeans[e].getName();
			PropertyBean property = step.getProperty( propName );
			
			if( property != null ) {

				PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition( propName ).clone();

				propertyDefinition.setValue( property.getValue() );

				String error = propertyDefinition.diagnoseError( I18NM );
								
				if( error != null ) {
					propertyToErrorMessageMap.put( propName, error );
				}
			}
		}
		return propertyToErrorMessageMap;
	}
  public boolean _isStale() {
    StaleChecker sci =  (StaleChecker)getServletConfig().getServletContext();
    File f; long lastModWhenBuilt;
    if (sci.isResourceStale("/policyMgmt/policyserver/ConfigurePolicySet.jsp", 1181761691497L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	
	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/policyMgmt/StepPropertyUtils.inc", 1181761691450L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc", 1181761691435L, "8.1.3.0", "GMT-08:00")) return true;
      return false;
  }

  public static boolean _staticIsStale(StaleChecker sci) {
    File f; long lastModWhenBuilt;
    if (sci.isResourceStale("/policyMgmt/policyserver/ConfigurePolicySet.jsp", 1181761691497L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	
	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/policyMgmt/StepPropertyUtils.inc", 1181761691450L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc", 1181761691435L, "8.1.3.0", "GMT-08:00")) return true;
      return false;
  }

  static private void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
      ((ByteWriter) out).write(blockBytes, block);
    } else {
      out.print(block);
    }
  }

  private static boolean _hasEncodingChanged(ServletResponse rsp) {
    return !_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding());
  }

  private static boolean _WL_ENCODED_BYTES_OK = true;
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

  static private byte[] _getBytes(String block) {
    try {
      return block.getBytes(_WL_ORIGINAL_ENCODING);
    } catch (UnsupportedEncodingException u) {
      _WL_ENCODED_BYTES_OK = false;
      return null;
    }
  }

  private static final String _wl_block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n";
  private static final byte[]  _wl_block0Bytes = _getBytes(_wl_block0);

  
  private static final String _wl_block1 ="\r\n";
	private static final byte[]  _wl_block1Bytes = _getBytes(_wl_block1);


  private static final String _wl_block2 ="\r\n";
	private static final byte[]  _wl_block2Bytes = _getBytes(_wl_block2);


  private static final String _wl_block3 ="\r\n";
	private static final byte[]  _wl_block3Bytes = _getBytes(_wl_block3);


  private static final String _wl_block4 ="\r\n";
	private static final byte[]  _wl_block4Bytes = _getBytes(_wl_block4);


  private static final String _wl_block5 ="\r\n";
	private static final byte[]  _wl_block5Bytes = _getBytes(_wl_block5);


  private static final String _wl_block6 ="\r\n";
	private static final byte[]  _wl_block6Bytes = _getBytes(_wl_block6);


  private static final String _wl_block7 ="\r\n";
	private static final byte[]  _wl_block7Bytes = _getBytes(_wl_block7);


  private static final String _wl_block8 ="\r\n";
	private static final byte[]  _wl_block8Bytes = _getBytes(_wl_block8);


  private static final String _wl_block9 ="\r\n";
	private static final byte[]  _wl_block9Bytes = _getBytes(_wl_block9);


  private static final String _wl_block10 ="\r\n";
	private static final byte[]  _wl_block10Bytes = _getBytes(_wl_block10);


  private static final String _wl_block11 ="\r\n";
	private static final byte[]  _wl_block11Bytes = _getBytes(_wl_block11);


  private static final String _wl_block12 ="\r\n";
	private static final byte[]  _wl_block12Bytes = _getBytes(_wl_block12);


  private static final String _wl_block13 ="\r\n";
	private static final byte[]  _wl_block13Bytes = _getBytes(_wl_block13);


  private static final String _wl_block14 ="\r\n";
	private static final byte[]  _wl_block14Bytes = _getBytes(_wl_block14);


  private static final String _wl_block15 ="\r\n";
	private static final byte[]  _wl_block15Bytes = _getBytes(_wl_block15);


  private static final String _wl_block16 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[]  _wl_block16Bytes = _getBytes(_wl_block16);


  private static final String _wl_block17 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[]  _wl_block17Bytes = _getBytes(_wl_block17);


  private static final String _wl_block18 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[]  _wl_block18Bytes = _getBytes(_wl_block18);


  private static final String _wl_block19 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[]  _wl_block19Bytes = _getBytes(_wl_block19);


  private static final String _wl_block20 ="\r\n\r\n";
	private static final byte[]  _wl_block20Bytes = _getBytes(_wl_block20);


  private static final String _wl_block21 ="\r\n\r\n";
	private static final byte[]  _wl_block21Bytes = _getBytes(_wl_block21);


  private static final String _wl_block22 ="\r\n";
	private static final byte[]  _wl_block22Bytes = _getBytes(_wl_block22);


  private static final String _wl_block23 ="\r\n";
	private static final byte[]  _wl_block23Bytes = _getBytes(_wl_block23);


  private static final String _wl_block24 ="\r\n";
	private static final byte[]  _wl_block24Bytes = _getBytes(_wl_block24);


  private static final String _wl_block25 ="\r\n";
	private static final byte[]  _wl_block25Bytes = _getBytes(_wl_block25);


  private static final String _wl_block26 ="\r\n";
	private static final byte[]  _wl_block26Bytes = _getBytes(_wl_block26);


  private static final String _wl_block27 ="\r\n";
	private static final byte[]  _wl_block27Bytes = _getBytes(_wl_block27);


  private static final String _wl_block28 ="\r\n";
	private static final byte[]  _wl_block28Bytes = _getBytes(_wl_block28);


  private static final String _wl_block29 ="\r\n";
	private static final byte[]  _wl_block29Bytes = _getBytes(_wl_block29);


  private static final String _wl_block30 ="\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
	private static final byte[]  _wl_block30Bytes = _getBytes(_wl_block30);


  private static final String _wl_block31 ="\r\n";
	private static final byte[]  _wl_block31Bytes = _getBytes(_wl_block31);


  private static final String _wl_block32 ="\r\n";
	private static final byte[]  _wl_block32Bytes = _getBytes(_wl_block32);


  private static final String _wl_block33 ="\r\n";
	private static final byte[]  _wl_block33Bytes = _getBytes(_wl_block33);


  private static final String _wl_block34 ="\r\n\r\n";
	private static final byte[]  _wl_block34Bytes = _getBytes(_wl_block34);


  private static final String _wl_block35 ="\r\n";
	private static final byte[]  _wl_block35Bytes = _getBytes(_wl_block35);


  private static final String _wl_block36 ="\r\n";
	private static final byte[]  _wl_block36Bytes = _getBytes(_wl_block36);


}
