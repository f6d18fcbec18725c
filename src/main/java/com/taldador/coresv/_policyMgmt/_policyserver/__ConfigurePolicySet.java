/*
 * Serves the page that edits one policy of the session's policy set. _jspService applies the
 * change named by the jspAction parameter to the session's PolicySetBean or redirects, then
 * renders each visible pipeline with its steps, property tables and fault handlers. While
 * rendering, checkStepProperties validates the rendered steps and handlers, and the combined flag
 * is stored as session attribute "policy.hasError" for the save action of the next request.
 * Helpers pick locale paths and message keys and copy posted values into step properties. Fixed
 * markup goes out through _writeText from paired String and UTF-8 byte constants.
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
import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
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
 * Final page class that answers the container's staleness checks through _isStale as a
 * StaleIndicator. It has no instance fields, only static constants and the mutable static flag
 * _WL_ENCODED_BYTES_OK, so all data for one request lives in the locals of _jspService and in
 * session attributes.
 */
public final class __ConfigurePolicySet extends JspBase implements StaleIndicator {

	/**
	 * Session attribute name for a policy just created by the NewPolicy action. _jspService writes
	 * the same string literally when it sets the marker for NewPolicy and removes it for show and
	 * cancel, so a change to this value alone does not change what the page stores.
	 */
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
		// The formatter takes its locale from the Localizer rather than from the JVM default, so
		// field order and month or day names follow the page user's locale. dateStyle is handed
		// through unchanged, so the caller picks how long the output is.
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
		// With the quotes swapped out, an apostrophe no longer opens a quoted section. Example:
		// "Don't delete {0}" with argument "x" would otherwise keep "{0}" literally and lose the
		// apostrophe; after the swap it becomes "Don&apos;t delete x" and then "Don't delete x".
		String	globalizedCompoundMessage = MessageFormat.format(globalizedMsg,arguments);		
		// The reverse swap turns every "&apos;" in the formatted text into an apostrophe,
		// including any "&apos;" that was already in the message or arrived inside an argument.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
		return globalizedCompoundMessage;
	}      

	/**
	 * Returns the first of three locale-specific variants of url that exists as a web resource: a
	 * subdirectory named by the full locale string, then language_country, then language only.
	 * Example for "/styles/ccore_am.css" and locale fr_CA: "/styles/fr_CA/ccore_am.css", then the
	 * same path again, then "/styles/fr/ccore_am.css"; if none exists, url itself. Any exception
	 * also gives back url unchanged.
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {

		// Holds the stream of the latest probe; the code only tests it for null to decide whether
		// that candidate path exists.
		InputStream localeResource = null;

		try
		{
			// The locale comes from the request, which the servlet API derives from the
			// Accept-Language header or falls back to the server default, so two users can get
			// different stylesheets from the same page.
			Locale locale = request.getLocale();

			File  specificFile = new File(url);
			String file = specificFile.getName();
			// For "/styles/ccore_am.css" dir is "/styles". A bare name such as "ccore_am.css" has
			// no parent, getParentFile returns null, and the resulting NullPointerException lands
			// in the catch, which returns url as given.
			String dir = specificFile.getParentFile().getPath();

			// File.getPath uses the platform separator, so on Windows dir would contain
			// backslashes; replacing them keeps the candidate a valid servlet resource path, which
			// must use forward slashes.
			String fullLocale = new String(dir + "/" + locale.toString() + "/" + file).replace('\\','/');
			// ServletContext.getResourceAsStream returns null when no resource exists at the path,
			// which is what makes this call an existence test.
			localeResource = ctxt.getResourceAsStream(fullLocale);
			if (localeResource != null)
				return fullLocale;

			// For a locale without a variant this candidate equals the first one, because
			// Locale.toString gives language_country in that case; it differs only when the locale
			// carries a variant, such as "es_ES_Traditional".
			String languageCountry = new String(dir + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + file).replace('\\','/');
			localeResource = ctxt.getResourceAsStream(languageCountry);
			if (localeResource != null)
				return languageCountry;

			// Language-only directory, e.g. "/styles/fr/ccore_am.css" for fr_CA, so a
			// French-Canadian user still gets French resources when no country folder exists.
			String language = new String(dir + "/" + locale.getLanguage() + "/" + file).replace('\\','/');
			localeResource = ctxt.getResourceAsStream(language);
			if (localeResource != null)
				return language;

			// No localized copy found: the caller gets back the path it passed in, which the page
			// then prefixes with the context path.
			return url;
		}
		catch (Exception ex) { return url; }
	}

	/**
	 * Same fallback order as rewriteURL, but the locale goes into the file name before the
	 * extension instead of into a subdirectory. Example for "/js/messageCatalog.js" and locale
	 * de_DE: "/js/messageCatalog_de_DE.js", then the same again, then "/js/messageCatalog_de.js",
	 * else the original url.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
	{

		InputStream localeMsgCatalog = null;

		try
		{
			// Locale from the request, as in rewriteURL, so the message catalog matches the
			// stylesheet choice made for the same request.
			Locale locale = request.getLocale();

			File  specificFile = new File(url);
			String file = specificFile.getName();
			String dir = specificFile.getParentFile().getPath();
			// lastIndexOf returns -1 when the name has no dot, and substring(0, -1) then throws
			// StringIndexOutOfBoundsException; the catch turns that into the unchanged url. Only
			// the last dot counts: "a.b.js" splits into "a.b" and "js".
			String shortNameWOExt = file.substring(0, file.lastIndexOf('.'));
			String ext = file.substring(file.lastIndexOf('.') + 1, file.length());

			// Example: dir "/js", shortNameWOExt "messageCatalog", locale "de_DE", ext "js" gives
			// "/js/messageCatalog_de_DE.js".
			String fullLocale = new String(dir + "/" + shortNameWOExt + "_" + locale.toString() + "." + ext).replace('\\','/');
			localeMsgCatalog = ctxt.getResourceAsStream(fullLocale);
			if (localeMsgCatalog != null)
				return fullLocale;

			// Equal to fullLocale unless the locale has a variant, since Locale.toString then
			// carries a third part.
			String languageCountry = new String(dir + "/" + shortNameWOExt + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + ext).replace('\\','/');
			localeMsgCatalog = ctxt.getResourceAsStream(languageCountry);
			if (localeMsgCatalog != null)
				return languageCountry;

			// Language-only catalog name, e.g. "/js/messageCatalog_de.js", used when no
			// country-specific catalog exists.
			String language = new String(dir + "/" + shortNameWOExt + "_" + locale.getLanguage() + "." + ext).replace('\\','/');
			localeMsgCatalog = ctxt.getResourceAsStream(language);
			if (localeMsgCatalog != null)
				return language;

			// Nothing localized found, so the default catalog path is returned unchanged.
			return url;
		}
		catch (Exception ex) { return url; }
	}

	/**
	 * Convenience overload that looks the message up under the "MSG_" prefix; "Operation was
	 * cancelled" maps to key "MSG_OPERATION_WAS_CANCELLED".
	 */
	final String createGlobalizedMessage( String message, Localizer localizer )
	{
		return createGlobalizedMessage( message, "MSG_", localizer );
	}

	/**
	 * Turns a display text into a message key and returns the localized text, or the input text
	 * itself if building or resolving the key throws.
	 */
	final String createGlobalizedMessage( String message, String prefix, Localizer localizer )
	{
		try
		{
			// Spaces become underscores and letters are upper-cased before the prefix is added.
			// Example with prefix "MSG_STEP_NAME_": "Log Request" gives
			// "MSG_STEP_NAME_LOG_REQUEST". A null message throws here and the catch returns that
			// null.
			String key = new StringBuffer().append( prefix ).append( message.replace( ' ', '_' ).toUpperCase() ).toString();
			// Whatever the Localizer returns for the key is passed through as is; only an
			// exception from getMessage triggers the plain-text fallback below.
			return localizer.getMessage( key );
		}
		catch( Exception e )
		{
			// fall back to the plain message if the key cannot be resolved
			return message;
		}
	} 

	/**
	 * Splits a name into the part before its trailing digits and the digits themselves. "Log2"
	 * gives ["Log", "2"], "Step10" gives ["Step", "10"], "Log" gives null, and an all-digit "123"
	 * gives ["", "123"].
	 */
	final String[] splitStepName( String name )
	{
		// Starts at the last character. For an empty name index is -1 and charAt throws
		// StringIndexOutOfBoundsException, which getGlobalizedStepName catches.
		int index = name.length()-1;
		// Names that don't end in a digit are not split; the caller then localizes the whole name.
		if( !Character.isDigit( name.charAt( index ) ) )
		{
			return null;
		}
		// Walks left while characters are digits; the bound check stops at -1 for names made only
		// of digits, so charAt is never called with a negative index here.
		for( ; index >= 0 && Character.isDigit( name.charAt( index ) ); index-- )
			;
		// index now points at the last non-digit (or -1), so index+1 is where the digit suffix
		// begins. For "Log12", index ends at 2, giving "Log" and "12".
		String[] split = new String[2];
		split[0] = name.substring( 0, index+1 );
		split[1] = name.substring( index+1 );
		return split;
	}
		
	/**
	 * Localizes a step name under the "MSG_STEP_NAME_" prefix while keeping a numeric suffix as it
	 * is, so several instances of one step type share one message key.
	 */
	final String getGlobalizedStepName( String message, Localizer localizer )
	{
		try
		{
			// Splitting first means "Log2" and "Log3" both look up "MSG_STEP_NAME_LOG" instead of
			// needing a key per number.
			String[] split = splitStepName( message );
			if( split != null )
			{
				// Example: "Log2" becomes the localized text for "MSG_STEP_NAME_LOG" followed by
				// "2". If the key can't be resolved, createGlobalizedMessage returns "Log" and the
				// result is "Log2" again.
				return new StringBuffer().
							append( createGlobalizedMessage( split[0], "MSG_STEP_NAME_", localizer ) ).
							append( split[1] ).
							toString();
			}
			// No numeric suffix, so the whole name forms the key, e.g. "Log Request" looks up
			// "MSG_STEP_NAME_LOG_REQUEST".
			return createGlobalizedMessage( message, "MSG_STEP_NAME_", localizer );
		}
		catch( Exception e )
		{
			// fall back to the plain message if the key cannot be resolved
			return message;
		}
	}		

	/**
	 * Copies the posted form values into the properties of step and validates each one. It walks
	 * the property definitions of the step's template, reads parameter "stepProperty" plus the
	 * property name, joins several values with commas, stores password-type values as an MD5
	 * checksum and keeps hidden values that were not posted. The result maps property name to
	 * error text and is empty when every value passes; the step's properties keep the new values
	 * even when they fail.
	 */
	public Map configureStepProperties( StepBean step, HttpServletRequest request, Localizer I18NM ) throws Exception
	{
		// get the template, and pull the property definitions off of that
		StepTemplateBean stepTemplate = step.getTemplateBean();
		// Errors are collected, not thrown, so one request reports every invalid property at once.
		Map propertyToErrorMessageMap = new HashMap();
		// The step must already have its template bean; a step whose template is null makes this
		// call throw, and the exception goes to the caller through the throws clause.
		PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
		// One pass per definition in template order, so the error map gets at most one entry per
		// property name.
		for( int e=0; e < propDefnBeans.length; e++ ) {
			
			// check if this is a property on the step instance
			String propName = propDefnBeans[e].getName();
			// Must match the input names the page renders, which are also built as "stepProperty"
			// plus the property name; a mismatch would read null and blank the property.
			String reqParamName = "stepProperty" + propName;
			// Template definitions without a matching property on the step are skipped and produce
			// no error.
			PropertyBean property = step.getProperty( propName );
			// Only properties the step already has are updated; this method never adds new
			// properties to the step.
			if( property != null ) {
				
				// we have a property map the properties definition, and request value to the steps property
				// note that we use a copy of the definition, so
				// we are isolated from the template
				PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition( propName ).clone();
				// Null when the form posted nothing under this name, as for unchecked checkboxes
				// or fields not rendered; several values arrive for multi-select lists and
				// checkbox groups.
				String[] values = request.getParameterValues( reqParamName );
				
        // The decision uses the stepName request parameter, not step.getName(), so the form must
        // post the step name for the SSL rules below to apply.
        String stepName= request.getParameter("stepName");
        // For the two LDAP step names, compared without case, the LDAPSSLPort definition gets its
        // required flag from the posted stepPropertyLDAPSSLEnabled value, passed as the raw
        // string, so diagnoseError below can demand a port only when SSL was chosen.
        if (("LDAP Authenticate".equalsIgnoreCase(stepName) || "LDAP Authorize".equalsIgnoreCase(stepName)) && 
 	           propName.equalsIgnoreCase("LDAPSSLPort")) {
 	        propertyDefinition.setIsRequired(request.getParameter("stepPropertyLDAPSSLEnabled"));
        } 

       // Same rule for the Active Directory steps: ADSSLPort becomes required according to the
       // posted stepPropertyADSSLEnabled value. The change is made on the cloned definition, so
       // the shared template is not altered.
       if (("Active Directory Authorize".equalsIgnoreCase(stepName) || "Active Directory Authenticate".equalsIgnoreCase(stepName)) && 
 	        propName.equalsIgnoreCase("ADSSLPort")) {
 	        propertyDefinition.setIsRequired(request.getParameter("stepPropertyADSSLEnabled"));
        }

				// Read from the cloned definition; a null display type means neither the password
				// nor the hidden case below applies.
				PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();
				
				// several values of one parameter are joined with commas
                String value = "";
                // Stays null unless checksumming fails; a non-null error here skips diagnoseError
                // below.
                String error = null;
				if( values != null ) {
					// A single value is only trimmed. Several values are trimmed and joined, e.g.
					// ["a ", " b", "c"] becomes "a,b,c" with no comma after the last one.
					if(values.length == 1) {
						value = values[0].trim();
					} else {
						// An array of length zero would leave value as the empty string.
						for(int vIndex =0 ; vIndex < values.length ; vIndex++){
							value = value + values[vIndex].trim();
							// The comma goes between values only, so a value that itself contains
							// a comma can't be told apart after joining.
							if((vIndex != values.length -1 ) ){  
								value = value +",";
							}
						}
					}

					// Password fields are stored as checksums, so the value saved on the property
					// is the digest, not the typed text.
					if( display != null && display.getName().equals( "password" ) ) {
						
						// passwords are stored as an MD5 checksum
						try {
							// The checksum replaces value, and that checksum is what the property
							// and the definition below receive.
							value = StringChecksum.MD5( value );
						}
						catch( Exception exp ) {
							// "Already Encoded" means the value is a checksum already
							if( ! exp.getMessage().equals( "Already Encoded" ) ) {
								// Any other failure message becomes this property's error; value
								// is left as the joined text in that case.
								error = exp.getMessage();
							}
						}
					}
				} else {
						// A hidden property that was not posted keeps its current value instead of
						// being blanked; other missing parameters leave value as the empty string.
						if( display != null && display.getName().equals( "hidden" ) ) {
							// hidden properties are not posted back, so keep the current value
							value =  property.getValue();
					}
				}

				// we build the property set against which diagnoseError will work
				property.setValue( value );
				// diagnoseError checks the value set here, on the copy, so the template keeps its
				// own default value.
				propertyDefinition.setValue( value );

				// check that the propertyDefinition diagnoses no errors
				if( error == null ) {
					// A checksum error takes precedence; validation runs only when no error is
					// recorded yet.
					error = propertyDefinition.diagnoseError( I18NM );
				}
				// Null means valid, so only failing properties get an entry.
				if( error != null ) {	
					// Keyed by bare property name; the page looks errors up with
					// property.getName().
					propertyToErrorMessageMap.put( propName, error );
				}
			}
		}
		// Empty map means every property present on the step passed validation.
		return propertyToErrorMessageMap;
	}
	
	/**
	 * Runs configureStepProperties for the step itself, then repeats the copy and validation for
	 * each fault handler. Handler values come from parameters named "fault_" + faultCode + "__" +
	 * propertyName, and their errors go into the same map under faultCode + propertyName. Example:
	 * code "F1", property "Url" reads "fault_F1__Url" and reports under "F1Url". Handlers get no
	 * password checksum and no SSL-port rule.
	 */
	public Map configureStepPropertiesWithFaults( StepBean step, HttpServletRequest request, Localizer I18NM ) throws Exception
	{
		// start off by configuring the base step properties
		Map propertyToErrorMessageMap = configureStepProperties( step, request, I18NM );
		
		// now look at fault handlers of the step
		String[] faultCodes = step.getFaultCodes();
		// A step without fault codes ends here with only its own property errors.
		if( faultCodes == null ) {
			return propertyToErrorMessageMap;
		}
		// for all the fault handlers pull all the values off of the request
		// basically doing the same thing as for normal steps
		for( int fi=0; fi < faultCodes.length; fi++ ) {
			// The fault code goes into both the parameter name and the error key below.
			String faultCode = faultCodes[fi];
			// A code with no handler attached is skipped.
			StepBean handler = (StepBean)step.getFaultHandler( faultCode );
			if( handler != null ) {
				// Each handler has its own template, so the definitions differ from those of the
				// main step.
				StepTemplateBean stepTemplate = handler.getTemplateBean();
				// The handler's template must be set; a null template makes this call throw to the
				// caller.
				PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
				// Same per-definition walk as in configureStepProperties.
				for( int e=0; e < propDefnBeans.length; e++ ) {
					// Name used for both the parameter lookup and the error key.
					String propName = propDefnBeans[e].getName();
					// Example: faultCode "F1" and property "Url" give "fault_F1__Url"; the double
					// underscore separates the code from the property name.
					String reqParamName = "fault_" + faultCode + "__" + propName;
					// Only properties the handler already has are updated.
					PropertyBean property = handler.getProperty( propName );
					
					// Definitions with no property on the handler are ignored.
					if( property != null ) {
						// Cloned so setValue below doesn't touch the template's own definition.
						PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition( propName ).clone();
						// Null when nothing was posted under this handler's parameter name.
						String[] values = request.getParameterValues( reqParamName );
						// Starts empty, so a missing non-hidden parameter clears the property.
						String value = "";
						// Joining follows configureStepProperties: one value trimmed, several
						// trimmed and comma-separated.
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
								// Only hidden properties keep their old value when no parameter
								// arrives.
								PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();
								if( display != null && display.getName().equals( "hidden" ) ) {
									// hidden properties are not posted back, so keep the current value
									value =  property.getValue();
							}
						}
						// The handler keeps the new value even when validation below fails.
						property.setValue( value );
						propertyDefinition.setValue( value );
						// No checksum step here, so diagnoseError always runs for handler
						// properties.
						String error = propertyDefinition.diagnoseError( I18NM );
						if( error != null ) {
							// The key joins the fault code and the property name with no
							// separator, e.g. "F1" and "Url" give "F1Url", in the same map as the
							// main step's bare property names.
							propertyToErrorMessageMap.put( faultCode + propName, error );
						}
					}					
				}
			}
		}
		// Holds errors of the step and of all its handlers.
		return propertyToErrorMessageMap;
	}
	
	// check the step for valid properties, and return map of errors for a given step
	public Map checkStepProperties( StepBean step, Localizer I18NM ) throws Exception 
	{
		// Validates the values already stored on the step, without reading the request. The page
		// calls this while rendering to decide which error messages to show and whether the policy
		// has errors at all.
		StepTemplateBean stepTemplate = step.getTemplateBean();
		// An empty map means every property on the step is valid.
		HashMap propertyToErrorMessageMap = new HashMap();
		PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
		
		// One check per template definition.
		for( int e=0; e < propDefnBeans.length; e++ ) {
			
			String propName = propDefnBeans[e].getName();
			PropertyBean property = step.getProperty( propName );
			
			// Definitions the step has no property for are not checked.
			if( property != null ) {

				// A clone keeps the template default intact while the stored value is set on the
				// copy.
				PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition( propName ).clone();

				// The stored value, not the template default, is what gets diagnosed.
				propertyDefinition.setValue( property.getValue() );

				// diagnoseError uses the Localizer, so error texts come back already in the user's
				// language.
				String error = propertyDefinition.diagnoseError( I18NM );
								
				if( error != null ) {
					propertyToErrorMessageMap.put( propName, error );
				}
			}
		}
		// Keyed by bare property name, matching the lookups the render loop makes.
		return propertyToErrorMessageMap;
	}
  /**
   * Reports whether this page or one of the resources it includes has changed since the recorded
   * modification times, checking the page itself and four include files; the first stale one
   * decides the answer.
   */
  public boolean _isStale() {
    // The servlet context is cast to StaleChecker, so this only works in a container whose context
    // implements that interface.
    StaleChecker sci =  (StaleChecker)getServletConfig().getServletContext();
    File f; long lastModWhenBuilt;
    // Each call passes a resource path, its recorded modification time and two fixed identifying
    // strings; if one resource is stale the method returns true without checking the rest.
    if (sci.isResourceStale("/policyMgmt/policyserver/ConfigurePolicySet.jsp", 1181761691497L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	
	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/policyMgmt/StepPropertyUtils.inc", 1181761691450L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc", 1181761691435L, "8.1.3.0", "GMT-08:00")) return true;
      // None of the five resources changed, so the loaded page stays in use.
      return false;
  }

  /**
   * Static form of _isStale that takes the checker as an argument, so it can be called without an
   * instance; its resource list must stay the same as in _isStale.
   */
  public static boolean _staticIsStale(StaleChecker sci) {
    File f; long lastModWhenBuilt;
    // Same five checks in the same order as _isStale.
    if (sci.isResourceStale("/policyMgmt/policyserver/ConfigurePolicySet.jsp", 1181761691497L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/I18N.inc", 1181761690482L, "8.1.3.0", "GMT-08:00")) return true;
	
	if (sci.isResourceStale("/CheckSession.inc", 1181761690466L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/policyMgmt/StepPropertyUtils.inc", 1181761691450L, "8.1.3.0", "GMT-08:00")) return true;
	if (sci.isResourceStale("/policyMgmt/StepPropertyHtml.inc", 1181761691435L, "8.1.3.0", "GMT-08:00")) return true;
      return false;
  }

  /**
   * Writes one block of fixed markup. While pre-encoding works and the response still uses UTF-8,
   * the cached bytes go straight to the ByteWriter, skipping character encoding; otherwise the
   * String is printed and the writer encodes it with the response's current charset.
   */
  static private void _writeText(ServletResponse rsp, JspWriter out, String block, byte[] blockBytes) throws IOException {
    // Both conditions are needed: cached bytes are UTF-8, so they are valid only when the response
    // charset is still UTF-8 and _getBytes succeeded. The cast requires the JspWriter to be a
    // ByteWriter on this path.
    if (_WL_ENCODED_BYTES_OK && !_hasEncodingChanged(rsp)) {
      ((ByteWriter) out).write(blockBytes, block);
    } else {
      // Fallback path: the writer encodes the text itself, which gives correct output under any
      // response charset.
      out.print(block);
    }
  }

  /**
   * True when the response charset differs from the one the cached bytes were encoded with.
   */
  private static boolean _hasEncodingChanged(ServletResponse rsp) {
    // Exact, case-sensitive comparison: "UTF-8" matches, but "utf-8" counts as changed and sends
    // every block through the slower print path.
    return !_WL_ORIGINAL_ENCODING.equals(rsp.getCharacterEncoding());
  }

  /**
   * Shared by all requests and threads. It is declared before every block array, and static fields
   * initialize in text order, so a false written by _getBytes during their initialization is not
   * overwritten by this true afterwards.
   */
  private static boolean _WL_ENCODED_BYTES_OK = true;
  /**
   * Charset used to pre-encode every block and the one _hasEncodingChanged expects on the
   * response.
   */
  private static final String _WL_ORIGINAL_ENCODING = "UTF-8";

  /**
   * Encodes a markup block once at class initialization. If UTF-8 is unsupported it returns null
   * and switches byte writing off for good, so _writeText then never hands a null array to the
   * ByteWriter.
   */
  static private byte[] _getBytes(String block) {
    try {
      // String.getBytes with a charset name throws UnsupportedEncodingException only if the JVM
      // doesn't know that charset.
      return block.getBytes(_WL_ORIGINAL_ENCODING);
    } catch (UnsupportedEncodingException u) {
      // Setting the flag here affects every later write in all requests, not just this block.
      _WL_ENCODED_BYTES_OK = false;
      return null;
    }
  }

  /**
   * Opening block of the page: the HTML and HEAD start tags.
   */
  private static final String _wl_block0 = "\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n";
  /**
   * Encoded during class initialization, like every array paired with a block below.
   */
  private static final byte[]  _wl_block0Bytes = _getBytes(_wl_block0);

  
  /**
   * Blocks 1 to 15 each hold one line break and are written one after another at the start of the
   * head.
   */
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


  /**
   * Opens the stylesheet link; _jspService prints the localized stylesheet URL right after it, and
   * block 17 closes the attribute.
   */
  private static final String _wl_block16 ="\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
	private static final byte[]  _wl_block16Bytes = _getBytes(_wl_block16);


  /**
   * Closes the stylesheet link and opens the script tag that loads the localized message catalog.
   */
  private static final String _wl_block17 ="\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
	private static final byte[]  _wl_block17Bytes = _getBytes(_wl_block17);


  /**
   * Closes the catalog script and opens a second script tag, whose source is the I18NFunctions
   * script.
   */
  private static final String _wl_block18 ="\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
	private static final byte[]  _wl_block18Bytes = _getBytes(_wl_block18);


  /**
   * Closes the second script tag.
   */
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


  /**
   * Loads OpenWindowScript.js by a relative path, two levels up from this page, before the help
   * links that call openBrWindow are written.
   */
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


    private static final String _wl_block37 ="\r\n\r\n\r\n";

    private static final byte[]  _wl_block37Bytes = 
        _getBytes( _wl_block37 );

    private static final String _wl_block38 ="\r\n";

    private static final byte[]  _wl_block38Bytes = 
        _getBytes( _wl_block38 );

    /**
     * Opens the page title; the localized "MSG_AGENTS" text is printed between this and block 40.
     */
    private static final String _wl_block39 ="\r\n<TITLE>";

    private static final byte[]  _wl_block39Bytes = 
        _getBytes( _wl_block39 );

    /**
     * Closes the title and starts a second stylesheet link; the context path follows, then block
     * 41 supplies the rest of the path.
     */
    private static final String _wl_block40 ="</TITLE>\r\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"";

    private static final byte[]  _wl_block40Bytes = 
        _getBytes( _wl_block40 );

    /**
     * Ends the head and draws the bordered layout table; it stops right before the breadcrumb
     * rows, which depend on the screen flow.
     */
    private static final String _wl_block41 ="/styles/ccore_am.css\"/>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheig" +
        "ht=\"0\">\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"1" +
        "00%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborde" +
        "r_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_conte" +
        "ntborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_0" +
        "1.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../im" +
        "ages/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"100%" +
        "\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <TR>\r\n          <TD width=\"15\"" +
        ">&#x00A0;</TD>\r\n          <TD valign=\"top\">\r\n            <!--Begin Table for Content Headl" +
        "ine (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" heigh" +
        "t=\"40\">\r\n            ";

    private static final byte[]  _wl_block41Bytes = 
        _getBytes( _wl_block41 );

    /**
     * Breadcrumb row for flow "MP", linking back to ListAgents.jsp.
     */
    private static final String _wl_block42 ="\r\n            <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" n" +
        "owrap colspan=\"2\">\r\n                        <A href=\"ListAgents.jsp\">";

    private static final byte[]  _wl_block42Bytes = 
        _getBytes( _wl_block42 );

    private static final String _wl_block43 ="</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">\r\n                        ";

    private static final byte[]  _wl_block43Bytes = 
        _getBytes( _wl_block43 );

    /**
     * Link back to ListPolicies.jsp; the agent id is printed after it and block 45 closes the
     * href.
     */
    private static final String _wl_block44 ="</A>&nbsp;&gt;&nbsp;<A\r\n                                                                href=\"ListPolicies.jsp?jspAction=show&amp;agentId=";

    private static final byte[]  _wl_block44Bytes = 
        _getBytes( _wl_block44 );

    private static final String _wl_block45 ="\">";

    private static final byte[]  _wl_block45Bytes = 
        _getBytes( _wl_block45 );

    private static final String _wl_block46 ="</A>&nbsp;&gt;&nbsp;";

    private static final byte[]  _wl_block46Bytes = 
        _getBytes( _wl_block46 );

    /**
     * Closes the breadcrumb row and opens the headline cell for flow "MP".
     */
    private static final String _wl_block47 ="\r\n                </TD>\r\n                </TR>\r\n              <TR>\r\n" +
        "                <TD class=\"content_headline\" valign=\"top\" width=\"109\">";

    private static final byte[]  _wl_block47Bytes = 
        _getBytes( _wl_block47 );

    /**
     * Starts the help link; the context path follows, then block 49 gives the help topic.
     */
    private static final String _wl_block48 ="</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" a" +
        "lign=\"left\" width=\"240\">\r\n                  <A href=\"javascript:;\"\r\n                   " +
        "  onClick=\"openBrWindow('";

    private static final byte[]  _wl_block48Bytes = 
        _getBytes( _wl_block48 );

    /**
     * Help topic AgentPolicy, opened in a 400 by 500 window.
     */
    private static final String _wl_block49 ="/help/PMHelp.jsp?cid=AgentPolicy','Help','scrollbars=yes,width=4" +
        "00,height=500')\">\r\n                    ";

    private static final byte[]  _wl_block49Bytes = 
        _getBytes( _wl_block49 );

    private static final String _wl_block50 ="\r\n                  </A>\r\n                </TD>\r\n              </TR>\r\n " +
        "             <tr>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"l" +
        "eft\" width=\"109\">\r\n                </TD>\r\n              </tr>\r\n            ";

    private static final byte[]  _wl_block50Bytes = 
        _getBytes( _wl_block50 );

    /**
     * Breadcrumb row for any flow other than "MP", leading through the gateway and service lists.
     */
    private static final String _wl_block51 ="\r\n            <tr>\r\n                <td class=\"text_small_black\" valig" +
        "n=\"top\" colspan=\"2\">\r\n                        <a href=\"../policyserver/ListAgent" +
        "s.jsp\">";

    private static final byte[]  _wl_block51Bytes = 
        _getBytes( _wl_block51 );

    private static final String _wl_block52 ="</A>&nbsp;&gt;&nbsp;<A href=\"../policyserver/ListGateways.js" +
        "p\">";

    private static final byte[]  _wl_block52Bytes = 
        _getBytes( _wl_block52 );

    /**
     * Link to the service list; the agent id is printed after it.
     */
    private static final String _wl_block53 ="</A>&nbsp;&gt;&nbsp;<A href=\"../registry/ListServices.jsp?age" +
        "ntId=";

    private static final byte[]  _wl_block53Bytes = 
        _getBytes( _wl_block53 );

    private static final String _wl_block54 ="\">";

    private static final byte[]  _wl_block54Bytes = 
        _getBytes( _wl_block54 );

    private static final String _wl_block55 ="</a>&nbsp;&gt;&nbsp;";

    private static final byte[]  _wl_block55Bytes = 
        _getBytes( _wl_block55 );

    private static final String _wl_block56 ="\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n" +
        "                <td class=\"content_headline\" valign=\"top\" width=\"10%\">";

    private static final byte[]  _wl_block56Bytes = 
        _getBytes( _wl_block56 );

    private static final String _wl_block57 ="</td>\r\n                <td class=\"content_headline\" valign=\"top\"" +
        " align=\"left\" width=\"240\">\r\n                  <a href=\"javascript:;\"\r\n             " +
        "        onClick=\"openBrWindow('";

    private static final byte[]  _wl_block57Bytes = 
        _getBytes( _wl_block57 );

    /**
     * Help topic ServicePolicy for the gateway flow.
     */
    private static final String _wl_block58 ="/help/PMHelp.jsp?cid=ServicePolicy','MSG_HELP','scrollbars=yes,wi" +
        "dth=400,height=500')\">\r\n                    ";

    private static final byte[]  _wl_block58Bytes = 
        _getBytes( _wl_block58 );

    private static final String _wl_block59 ="\r\n                  </a>\r\n                </td>\r\n              </tr>" +
        "\r\n            ";

    private static final byte[]  _wl_block59Bytes = 
        _getBytes( _wl_block59 );

    /**
     * Closes the headline table and opens the subtitle that names the component; the agent name is
     * printed between blocks 61 and 62, inside quotes.
     */
    private static final String _wl_block60 ="\r\n            </TABLE>\r\n            <!--End Table for Conten" +
        "t Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <TA" +
        "BLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             " +
        " <TR>\r\n                <TD class=\"text_small_333333_bold\">";

    private static final byte[]  _wl_block60Bytes = 
        _getBytes( _wl_block60 );

    private static final String _wl_block61 ="\"";

    private static final byte[]  _wl_block61Bytes = 
        _getBytes( _wl_block61 );

    private static final String _wl_block62 ="\"</TD>\r\n              </TR>\r\n            </TABLE>\r\n\r\n           ";

    private static final byte[]  _wl_block62Bytes = 
        _getBytes( _wl_block62 );

    /**
     * Red banner shown when a save found invalid step properties.
     */
    private static final String _wl_block63 ="\r\n           <SPAN class=\"text_small_333333_bold\" style=\"colo" +
        "r: Red\">\r\n             ";

    private static final byte[]  _wl_block63Bytes = 
        _getBytes( _wl_block63 );

    private static final String _wl_block64 ="\r\n           </SPAN>\r\n           ";

    private static final byte[]  _wl_block64Bytes = 
        _getBytes( _wl_block64 );

    /**
     * Starts a form posting to AddPipeline.jsp; its submit button sits inside an HTML comment in
     * block 72, so the browser shows no button.
     */
    private static final String _wl_block65 ="\r\n           <!--Begin Policy Definition--->\r\n           <!--Be" +
        "gin Table for subtitle-->\r\n           <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" c" +
        "ellpadding=\"1\" height=\"30\">\r\n             <FORM action=\"AddPipeline.jsp?jsp" +
        "Action=show\" method=\"POST\">\r\n             <TR>\r\n             ";

    private static final byte[]  _wl_block65Bytes = 
        _getBytes( _wl_block65 );

    private static final String _wl_block66 ="\r\n               <TD class=\"text_small_333333_bold\">\r\n          " +
        "     ";

    private static final byte[]  _wl_block66Bytes = 
        _getBytes( _wl_block66 );

    private static final String _wl_block67 =" \"";

    private static final byte[]  _wl_block67Bytes = 
        _getBytes( _wl_block67 );

    private static final String _wl_block68 ="\"\r\n               </TD>\r\n              ";

    private static final byte[]  _wl_block68Bytes = 
        _getBytes( _wl_block68 );

    private static final String _wl_block69 ="\r\n              <TD class=\"text_small_333333_bold\">\r\n         " +
        "      ";

    private static final byte[]  _wl_block69Bytes = 
        _getBytes( _wl_block69 );

    private static final String _wl_block70 =" \"";

    private static final byte[]  _wl_block70Bytes = 
        _getBytes( _wl_block70 );

    private static final String _wl_block71 ="\"\r\n               </TD>\r\n               ";

    private static final byte[]  _wl_block71Bytes = 
        _getBytes( _wl_block71 );

    /**
     * The add-pipeline submit button is written inside an HTML comment, so it is not displayed.
     */
    private static final String _wl_block72 ="\r\n               <TD align=\"right\">&#x00A0;</TD>\r\n               <!-" +
        "-\r\n               <TD align=\"right\" width=\"120\">\r\n                  <INPUT t" +
        "ype=\"submit\" class=\"input_button\" value=\"";

    private static final byte[]  _wl_block72Bytes = 
        _getBytes( _wl_block72 );

    private static final String _wl_block73 ="\" />\r\n               </TD>\r\n               -->\r\n             </TR>\r\n" +
        "             </FORM>\r\n           </TABLE>\r\n           <!--End Table for subtitle-->\r\n  " +
        "         ";

    private static final byte[]  _wl_block73Bytes = 
        _getBytes( _wl_block73 );

    /**
     * Named anchor "P_" plus the pipeline type; links end in "#P_<type>" fragments to scroll back
     * to this pipeline.
     */
    private static final String _wl_block74 ="\r\n            <!--Begin table for pipelines-->\r\n\t\t\t<a name=" +
        "\"P_";

    private static final byte[]  _wl_block74Bytes = 
        _getBytes( _wl_block74 );

    private static final String _wl_block75 ="\"></a>\r\n            <TABLE width=\"700\" cellspacing=\"0" +
        "\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" " +
        "rules=\"rows\">\r\n              <TR>\r\n                <TD class=\"table_header\">";

    private static final byte[]  _wl_block75Bytes = 
        _getBytes( _wl_block75 );

    private static final String _wl_block76 =" \"";

    private static final byte[]  _wl_block76Bytes = 
        _getBytes( _wl_block76 );

    /**
     * Link to ReplacePipeline.jsp for the pipeline whose type follows.
     */
    private static final String _wl_block77 ="\"</TD>\r\n                <TD class=\"table_header\" align=\"right\"" +
        ">\r\n                  <A href=\"ReplacePipeline.jsp?jspAction=show&amp;pipeline=";

    private static final byte[]  _wl_block77Bytes = 
        _getBytes( _wl_block77 );

    private static final String _wl_block78 ="\" class=\"text_small_black\">\r\n                    ";

    private static final byte[]  _wl_block78Bytes = 
        _getBytes( _wl_block78 );

    private static final String _wl_block79 ="\r\n                  </A>\r\n                </TD>\r\n              </TR>" +
        "\r\n              <TR>\r\n                <TD colspan=2 width=\"40%\" class=\"text_small_bla" +
        "ck\">\r\n                  <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"" +
        "2\">\r\n                    <TR>\r\n                      <TD class=\"text_smal" +
        "l_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n          " +
        "            ";

    private static final byte[]  _wl_block79Bytes = 
        _getBytes( _wl_block79 );

    /**
     * Opens the step table and the start-of-pipeline header row.
     */
    private static final String _wl_block80 ="</span></TD>\r\n                    </TR>\r\n                  </TABLE>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <TR>\r\n                      <TD align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <TR>\r\n                            <TD class=\"step_header\">\r\n                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <TR>\r\n                                  <TD class=\"step_header\">";

    private static final byte[]  _wl_block80Bytes = 
        _getBytes( _wl_block80 );

    private static final String _wl_block81 ="</TD>\r\n                                  ";

    private static final byte[]  _wl_block81Bytes = 
        _getBytes( _wl_block81 );

    /**
     * Add-step link for position 0, shown only to users who may edit the pipeline.
     */
    private static final String _wl_block82 ="\r\n                                  <TD align=\"right\" class=\"" +
        "text_small_black\">\r\n                                    <A href=\"ConfigurePolicySet.j" +
        "sp?jspAction=addStep&amp;pipeline=";

    private static final byte[]  _wl_block82Bytes = 
        _getBytes( _wl_block82 );

    /**
     * index=0 inserts before the first step; a random number follows rand= so each link URL
     * differs between renderings.
     */
    private static final String _wl_block83 ="&amp;index=0&rand=";

    private static final byte[]  _wl_block83Bytes = 
        _getBytes( _wl_block83 );

    private static final String _wl_block84 ="#P_";

    private static final byte[]  _wl_block84Bytes = 
        _getBytes( _wl_block84 );

    /**
     * Fragment suffix "_S_NewStep" scrolls to the add-step form anchor written when this link is
     * followed.
     */
    private static final String _wl_block85 ="_S_NewStep\" class=\"text_small_black\">\r\n                                      ";

    private static final byte[]  _wl_block85Bytes = 
        _getBytes( _wl_block85 );

    /**
     * Holds the constant page-output blocks as strings and as byte arrays,
     * the byte arrays being built with _getBytes(String block).
     */
    private final static byte[]  _wl_block234Bytes = _getBytes("\r\n  ");

    /**
     * Text for the byte block that follows; _jspService passes the same text inline when writing.
     */
    private static final java.lang.String  _wl_block235 ="\r\n";
    private final static byte[]  _wl_block235Bytes = _getBytes("\r\n");


    private static final java.lang.String  _wl_block236 ="\r\n  *******\r\n";
    private final static byte[]  _wl_block236Bytes = _getBytes("\r\n  *******\r\n");


    private static final java.lang.String  _wl_block237 ="\r\n  <SPAN style=\"color: Red\">\r\n    ";
    private final static byte[]  _wl_block237Bytes = _getBytes("\r\n  <SPAN style=\"color: Red\">\r\n    ");


    private static final java.lang.String  _wl_block238 ="\r\n  </SPAN>\r\n";
    private final static byte[]  _wl_block238Bytes = _getBytes("\r\n  </SPAN>\r\n");


    private static final java.lang.String  _wl_block239 ="\r\n";
    private final static byte[]  _wl_block239Bytes = _getBytes("\r\n");


    private static final java.lang.String  _wl_block240 ="\r\n                                      </td>\r\n                                                                        </TR>\r\n                                  ";
    private final static byte[]  _wl_block240Bytes = _getBytes("\r\n                                      </td>\r\n                                                                        </TR>\r\n                                  ");


    private static final java.lang.String  _wl_block241 ="\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ";
    private final static byte[]  _wl_block241Bytes = _getBytes("\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ");


    private static final java.lang.String  _wl_block242 ="\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ";
    private final static byte[]  _wl_block242Bytes = _getBytes("\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ");


    private static final java.lang.String  _wl_block243 ="\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ";
    private final static byte[]  _wl_block243Bytes = _getBytes("\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ");


    private static final java.lang.String  _wl_block244 ="\r\n                          <!--Arrows between step and fault handler-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\">\r\n                                <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_red\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_red\">";
    private final static byte[]  _wl_block244Bytes = _getBytes("\r\n                          <!--Arrows between step and fault handler-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\">\r\n                                <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_red\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_red\">");


    private static final java.lang.String  _wl_block245 ="</TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <BR/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ";
    private final static byte[]  _wl_block245Bytes = _getBytes("</TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <BR/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ");


    private static final java.lang.String  _wl_block246 ="\r\n<a name=\"P_";
    private final static byte[]  _wl_block246Bytes = _getBytes("\r\n<a name=\"P_");


    private static final java.lang.String  _wl_block247 ="_S_";
    private final static byte[]  _wl_block247Bytes = _getBytes("_S_");


    private static final java.lang.String  _wl_block248 ="_F_";
    private final static byte[]  _wl_block248Bytes = _getBytes("_F_");


    private static final java.lang.String  _wl_block249 ="\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
    private final static byte[]  _wl_block249Bytes = _getBytes("\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>");


    private static final java.lang.String  _wl_block250 ="</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ";
    private final static byte[]  _wl_block250Bytes = _getBytes("</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ");


    private static final java.lang.String  _wl_block251 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"110\">\r\n                                                    ";
    private final static byte[]  _wl_block251Bytes = _getBytes("\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"110\">\r\n                                                    ");


    private static final java.lang.String  _wl_block252 =" ";
    private final static byte[]  _wl_block252Bytes = _getBytes(" ");


    private static final java.lang.String  _wl_block253 ="\r\n                                                  </TD>\r\n                                                  <TD>\r\n                                                    <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
    private final static byte[]  _wl_block253Bytes = _getBytes("\r\n                                                  </TD>\r\n                                                  <TD>\r\n                                                    <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");


    private static final java.lang.String  _wl_block254 ="&amp;agentId=";
    private final static byte[]  _wl_block254Bytes = _getBytes("&amp;agentId=");


    private static final java.lang.String  _wl_block255 ="','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"";
    private final static byte[]  _wl_block255Bytes = _getBytes("','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"");


    private static final java.lang.String  _wl_block256 ="\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  <!--\r\n                                                  <TD align=\"center\" width=\"15\">\r\n                                                    <A>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"Hide/show fault handler details\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  -->\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=";
    private final static byte[]  _wl_block256Bytes = _getBytes("\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  <!--\r\n                                                  <TD align=\"center\" width=\"15\">\r\n                                                    <A>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"Hide/show fault handler details\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  -->\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=");


    private static final java.lang.String  _wl_block257 ="&amp;stepName=";
    private final static byte[]  _wl_block257Bytes = _getBytes("&amp;stepName=");


    private static final java.lang.String  _wl_block258 ="&amp;faultCode=";
    private final static byte[]  _wl_block258Bytes = _getBytes("&amp;faultCode=");


    private static final java.lang.String  _wl_block259 ="&amp;page=ConfigurePolicySet.jsp\">\r\n                                                      ";
    private final static byte[]  _wl_block259Bytes = _getBytes("&amp;page=ConfigurePolicySet.jsp\">\r\n                                                      ");


    private static final java.lang.String  _wl_block260 ="\r\n                                                    </A>\r\n                                                    ";
    private final static byte[]  _wl_block260Bytes = _getBytes("\r\n                                                    </A>\r\n                                                    ");


    private static final java.lang.String  _wl_block261 ="\r\n                                                    |\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteFaultHandler&amp;pipeline=";
    private final static byte[]  _wl_block261Bytes = _getBytes("\r\n                                                    |\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteFaultHandler&amp;pipeline=");


    private static final java.lang.String  _wl_block262 ="&amp;stepName=";
    private final static byte[]  _wl_block262Bytes = _getBytes("&amp;stepName=");


    private static final java.lang.String  _wl_block263 ="&amp;faultCode=";
    private final static byte[]  _wl_block263Bytes = _getBytes("&amp;faultCode=");


    /**
     * This parameter is written with a bare "&", unlike the "&amp;" that comes before the other
     * parameters in these links.
     */
    private static final java.lang.String  _wl_block264 ="&rand=";
    private final static byte[]  _wl_block264Bytes = _getBytes("&rand=");


    private static final java.lang.String  _wl_block265 ="#P_";
    private final static byte[]  _wl_block265Bytes = _getBytes("#P_");


    private static final java.lang.String  _wl_block266 ="_S_";
    private final static byte[]  _wl_block266Bytes = _getBytes("_S_");


    private static final java.lang.String  _wl_block267 ="_F_";
    private final static byte[]  _wl_block267Bytes = _getBytes("_F_");


    private static final java.lang.String  _wl_block268 ="\">\r\n                                                      ";
    private final static byte[]  _wl_block268Bytes = _getBytes("\">\r\n                                                      ");


    private static final java.lang.String  _wl_block269 ="\r\n                                                    </A>\r\n                                                    ";
    private final static byte[]  _wl_block269Bytes = _getBytes("\r\n                                                    </A>\r\n                                                    ");


    private static final java.lang.String  _wl_block270 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD align=\"center\">\r\n                                                ";
    private final static byte[]  _wl_block270Bytes = _getBytes("\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD align=\"center\">\r\n                                                ");


    private static final java.lang.String  _wl_block271 ="\r\n                                                     <table><tr><td height=\"15\"/></tr></table>\r\n                                                    ";
    private final static byte[]  _wl_block271Bytes = _getBytes("\r\n                                                     <table><tr><td height=\"15\"/></tr></table>\r\n                                                    ");


    private static final java.lang.String  _wl_block272 ="\r\n                                                  <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                    <tr class=\"text_ex_small_333333_bold\">\r\n                                                      ";
    private final static byte[]  _wl_block272Bytes = _getBytes("\r\n                                                  <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                    <tr class=\"text_ex_small_333333_bold\">\r\n                                                      ");


    private static final java.lang.String  _wl_block273 ="\t  \r\n                                                      <td width=\"35%\"><i>";
    private final static byte[]  _wl_block273Bytes = _getBytes("\t  \r\n                                                      <td width=\"35%\"><i>");


    private static final java.lang.String  _wl_block274 ="</i></td>\r\n                                                      <td width=\"20%\">";
    private final static byte[]  _wl_block274Bytes = _getBytes("</i></td>\r\n                                                      <td width=\"20%\">");


    private static final java.lang.String  _wl_block275 ="</td>\r\n                                                      <td width=\"20%\">";
    private final static byte[]  _wl_block275Bytes = _getBytes("</td>\r\n                                                      <td width=\"20%\">");


    private static final java.lang.String  _wl_block276 ="</td>\r\n                                                      <td>";
    private final static byte[]  _wl_block276Bytes = _getBytes("</td>\r\n                                                      <td>");


    private static final java.lang.String  _wl_block277 ="</td>\r\n                                                    </tr>\r\n\r\n                                                    ";
    private final static byte[]  _wl_block277Bytes = _getBytes("</td>\r\n                                                    </tr>\r\n\r\n                                                    ");


    private static final java.lang.String  _wl_block278 ="\r\n                                                  <TR>\r\n                                                          <TD class=\"text_ex_small_black\">";
    private final static byte[]  _wl_block278Bytes = _getBytes("\r\n                                                  <TR>\r\n                                                          <TD class=\"text_ex_small_black\">");


    private static final java.lang.String  _wl_block279 ="</TD>\r\n                                                    <TD class=\"text_ex_small_black\">";
    private final static byte[]  _wl_block279Bytes = _getBytes("</TD>\r\n                                                    <TD class=\"text_ex_small_black\">");


    private static final java.lang.String  _wl_block280 ="</TD>\r\n                                                    <TD class=\"text_ex_small_black\">";
    private final static byte[]  _wl_block280Bytes = _getBytes("</TD>\r\n                                                    <TD class=\"text_ex_small_black\">");


    private static final java.lang.String  _wl_block281 ="</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ";
    private final static byte[]  _wl_block281Bytes = _getBytes("</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ");


    private static final java.lang.String  _wl_block282 ="\r\n                                      ";
    private final static byte[]  _wl_block282Bytes = _getBytes("\r\n                                      ");


    private static final java.lang.String  _wl_block283 ="\r\n                                      ";
    private final static byte[]  _wl_block283Bytes = _getBytes("\r\n                                      ");


    private static final java.lang.String  _wl_block284 =" \r\n  <INPUT type=\"text\" id=\"";
    private final static byte[]  _wl_block284Bytes = _getBytes(" \r\n  <INPUT type=\"text\" id=\"");


    private static final java.lang.String  _wl_block285 ="\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private final static byte[]  _wl_block285Bytes = _getBytes("\" class=\"input_text\" size=\"35\"\r\n          name=\"");


    private static final java.lang.String  _wl_block286 ="\"\r\n          value=\"";
    private final static byte[]  _wl_block286Bytes = _getBytes("\"\r\n          value=\"");


    private static final java.lang.String  _wl_block287 ="\">\r\n";
    private final static byte[]  _wl_block287Bytes = _getBytes("\">\r\n");


    private static final java.lang.String  _wl_block288 ="\r\n  <INPUT type=\"radio\" id=\"";
    private final static byte[]  _wl_block288Bytes = _getBytes("\r\n  <INPUT type=\"radio\" id=\"");


    private static final java.lang.String  _wl_block289 ="\" name=\"";
    private final static byte[]  _wl_block289Bytes = _getBytes("\" name=\"");


    private static final java.lang.String  _wl_block290 ="\" value=\"true\"\r\n          ";
    private final static byte[]  _wl_block290Bytes = _getBytes("\" value=\"true\"\r\n          ");


    private static final java.lang.String  _wl_block291 =" checked";
    private final static byte[]  _wl_block291Bytes = _getBytes(" checked");


    private static final java.lang.String  _wl_block292 =">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"";
    private final static byte[]  _wl_block292Bytes = _getBytes(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");


    private static final java.lang.String  _wl_block293 ="\" name=\"";

    /**
     * Static constant fields, each pairing a block of page markup with its byte form.
     */



    private static final byte[]  _wl_block293Bytes = _getBytes( "\" name=\"" );

    /**
     * Closes the second boolean radio button; " checked" may follow before block 296.
     */
    private static final String  _wl_block294 ="\" value=\"false\"\r\n  ";
    private static final byte[]  _wl_block294Bytes = _getBytes( _wl_block294 );



    private static final String  _wl_block295 =" checked";
    private static final byte[]  _wl_block295Bytes = _getBytes( _wl_block295 );



    private static final String  _wl_block296 =">false\r\n";
    private static final byte[]  _wl_block296Bytes = _getBytes( _wl_block296 );



    private static final String  _wl_block297 ="\r\n  <INPUT type=\"password\" id=\"";
    private static final byte[]  _wl_block297Bytes = _getBytes( _wl_block297 );



    private static final String  _wl_block298 ="\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private static final byte[]  _wl_block298Bytes = _getBytes( _wl_block298 );



    private static final String  _wl_block299 ="\"\r\n          value=\"";
    private static final byte[]  _wl_block299Bytes = _getBytes( _wl_block299 );



    private static final String  _wl_block300 ="\">\r\n";
    private static final byte[]  _wl_block300Bytes = _getBytes( _wl_block300 );



    private static final String  _wl_block301 ="\r\n";
    private static final byte[]  _wl_block301Bytes = _getBytes( _wl_block301 );



    /**
     * Start of one checkbox in a checkbox group; block 303 gives the field name the "stepProperty"
     * prefix.
     */
    private static final String  _wl_block302 ="\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"";
    private static final byte[]  _wl_block302Bytes = _getBytes( _wl_block302 );



    private static final String  _wl_block303 ="\"\r\n         name=\"stepProperty";
    private static final byte[]  _wl_block303Bytes = _getBytes( _wl_block303 );



    private static final String  _wl_block304 ="\"\r\n         value=\"";
    private static final byte[]  _wl_block304Bytes = _getBytes( _wl_block304 );



    private static final String  _wl_block305 ="\"\r\n         ";
    private static final byte[]  _wl_block305Bytes = _getBytes( _wl_block305 );



    private static final String  _wl_block306 ="checked";
    private static final byte[]  _wl_block306Bytes = _getBytes( _wl_block306 );



    private static final String  _wl_block307 =">\r\n         ";
    private static final byte[]  _wl_block307Bytes = _getBytes( _wl_block307 );



    private static final String  _wl_block308 =" <br/>\r\n";
    private static final byte[]  _wl_block308Bytes = _getBytes( _wl_block308 );



    private static final String _wl_block309 ="\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"";
    private static final byte[]  _wl_block309Bytes = _getBytes( _wl_block309 );



    private static final String  _wl_block310 ="\"\r\n         name=\"stepProperty";
    private static final byte[]  _wl_block310Bytes = _getBytes( _wl_block310 );



    private static final String  _wl_block311 ="\"\r\n         value=\"";
    private static final byte[]  _wl_block311Bytes = _getBytes( _wl_block311 );



    private static final String  _wl_block312 ="\"\r\n         ";
    private static final byte[]  _wl_block312Bytes = _getBytes( _wl_block312 );



    private static final String  _wl_block313 ="checked";
    private static final byte[]  _wl_block313Bytes = _getBytes( _wl_block313 );



    private static final String  _wl_block314 =">\r\n         ";
    private static final byte[]  _wl_block314Bytes = _getBytes( _wl_block314 );



    private static final String  _wl_block315 =" <br/>\r\n";
    private static final byte[]  _wl_block315Bytes = _getBytes( _wl_block315 );



    /**
     * Start of a select list; "multiple" is inserted for multivalued properties before the size
     * attribute.
     */
    private static final String  _wl_block316 ="\r\n  <SELECT class=\"input_text\" ";
    private static final byte[]  _wl_block316Bytes = _getBytes( _wl_block316 );



    private static final String  _wl_block317 ="multiple";
    private static final byte[]  _wl_block317Bytes = _getBytes( _wl_block317 );



    private static final String  _wl_block318 ="\r\n          size=";
    private static final byte[]  _wl_block318Bytes = _getBytes( _wl_block318 );



    private static final String  _wl_block319 =" name=\"";
    private static final byte[]  _wl_block319Bytes = _getBytes( _wl_block319 );



    private static final String  _wl_block320 ="\">\r\n    ";
    private static final byte[]  _wl_block320Bytes = _getBytes( _wl_block320 );



    private static final String  _wl_block321 ="\r\n      <OPTION value=\"";
    private static final byte[]  _wl_block321Bytes = _getBytes( _wl_block321 );



    private static final String  _wl_block322 ="\" ";
    private static final byte[]  _wl_block322Bytes = _getBytes( _wl_block322 );



    private static final String  _wl_block323 ="selected";
    private static final byte[]  _wl_block323Bytes = _getBytes( _wl_block323 );



    private static final String  _wl_block324 =">\r\n          ";
    private static final byte[]  _wl_block324Bytes = _getBytes( _wl_block324 );



    private static final String  _wl_block325 ="\r\n    ";
    private static final byte[]  _wl_block325Bytes = _getBytes( _wl_block325 );



    private static final String  _wl_block326 ="\r\n  </SELECT>\r\n";
    private static final byte[]  _wl_block326Bytes = _getBytes( _wl_block326 );



    /**
     * Text area whose row count is printed next, defaulting to 3.
     */
    private static final String  _wl_block327 ="\r\n  <TEXTAREA class=\"input_text\" rows=\"";
    private static final byte[]  _wl_block327Bytes = _getBytes( _wl_block327 );



    private static final String  _wl_block328 ="\" cols=\"35\"\r\n          name=\"";
    private static final byte[]  _wl_block328Bytes = _getBytes( _wl_block328 );



    private static final String  _wl_block329 ="\">";
    private static final byte[]  _wl_block329Bytes = _getBytes( _wl_block329 );



    private static final String  _wl_block330 ="</TEXTAREA>\r\n";
    private static final byte[]  _wl_block330Bytes = _getBytes( _wl_block330 );



    private static final String  _wl_block331 ="\r\n  ";
    private static final byte[]  _wl_block331Bytes = _getBytes( _wl_block331 );



    private static final String  _wl_block332 ="\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"";
    private static final byte[]  _wl_block332Bytes = _getBytes( _wl_block332 );



    private static final String  _wl_block333 ="\"\r\n          name=\"";
    private static final byte[]  _wl_block333Bytes = _getBytes( _wl_block333 );



    private static final String  _wl_block334 ="\"\r\n          value=\"";
    private static final byte[]  _wl_block334Bytes = _getBytes( _wl_block334 );



    private static final String  _wl_block335 ="\">\r\n";
    private static final byte[]  _wl_block335Bytes = _getBytes( _wl_block335 );



    /**
     * Masked value with a hidden input that still posts the real value.
     */
    private static final String  _wl_block336 ="\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"";
    private static final byte[]  _wl_block336Bytes = _getBytes( _wl_block336 );



    private static final String  _wl_block337 ="\"\r\n          name=\"";
    private static final byte[]  _wl_block337Bytes = _getBytes( _wl_block337 );



    private static final String  _wl_block338 ="\"\r\n          value=\"";
    private static final byte[]  _wl_block338Bytes = _getBytes( _wl_block338 );



    private static final String  _wl_block339 ="\">\r\n";
    private static final byte[]  _wl_block339Bytes = _getBytes( _wl_block339 );



    private static final String  _wl_block340 ="\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"";
    private static final byte[]  _wl_block340Bytes = _getBytes( _wl_block340 );



    private static final String  _wl_block341 ="\"\r\n          name=\"";
    private static final byte[]  _wl_block341Bytes = _getBytes( _wl_block341 );



    private static final String  _wl_block342 ="\"\r\n          value=\"";
    private static final byte[]  _wl_block342Bytes = _getBytes( _wl_block342 );



    private static final String  _wl_block343 ="\">\r\n";
    private static final byte[]  _wl_block343Bytes = _getBytes( _wl_block343 );



    private static final String  _wl_block344 ="\r\n  ";
    private static final byte[]  _wl_block344Bytes = _getBytes( _wl_block344 );



    private static final String  _wl_block345 ="\r\n";
    private static final byte[]  _wl_block345Bytes = _getBytes( _wl_block345 );



    private static final String  _wl_block346 ="\r\n  *******\r\n";
    private static final byte[]  _wl_block346Bytes = _getBytes( _wl_block346 );




    private static final String  _wl_block347 ="\r\n  <SPAN style=\"color: Red\">\r\n    ";
    private static final byte[]  _wl_block347Bytes = _getBytes( _wl_block347 );



    private static final String  _wl_block348 ="\r\n  </SPAN>\r\n";
    private static final byte[]  _wl_block348Bytes = _getBytes( _wl_block348 );



    private static final String  _wl_block349 ="\r\n";
    private static final byte[]  _wl_block349Bytes = _getBytes( _wl_block349 );


    private static final String  _wl_block350 ="\r\n                                      </td>\r\n                                                  </TR>\r\n                                                "
       ;

    private static final byte[]  _wl_block350Bytes = _getBytes( _wl_block350 );


    private static final String  _wl_block351 ="\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 "
       ;

    private static final byte[]  _wl_block351Bytes = _getBytes( _wl_block351 );


    private static final String  _wl_block352 ="\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 "
       ;

    private static final byte[]  _wl_block352Bytes = _getBytes( _wl_block352 );


    private static final String  _wl_block353 ="\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      "
       ;

    private static final byte[]  _wl_block353Bytes = _getBytes( _wl_block353 );


    private static final String  _wl_block354 ="\r\n<a name=\"P_";
  
  	private static final byte[]  _wl_block354Bytes = _getBytes( _wl_block354 );
  
 	private static final String  _wl_block355 ="_S_";
  	private static final byte[]  _wl_block355Bytes = _getBytes( _wl_block355 );
  
  	private static final String  _wl_block356 ="_F_";
  	private static final byte[]  _wl_block356Bytes = _getBytes( _wl_block356 );
  
  	private static final String  _wl_block357 ="\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>";
  	private static final byte[]  _wl_block357Bytes = _getBytes( _wl_block357 );
  
  	private static final String  _wl_block358 ="</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ";
 	private static final byte[]  _wl_block358Bytes = _getBytes( _wl_block358 );

	/**
	 * Gray header of the new-fault-handler form, shown in place of a handler while one is being
	 * added.
	 */
	private static final String  _wl_block359 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_gray\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_gray\"> ";
	private static final byte[]  _wl_block359Bytes = _getBytes( _wl_block359 );
	
	/**
	 * Cancel link using action "review", which matches none of the action branches, so the page
	 * simply renders again.
	 */
	private static final String  _wl_block360 ="</TD>\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=";
	private static final byte[]  _wl_block360Bytes = _getBytes( _wl_block360 );
  
  	private static final String  _wl_block361 ="#P_";
  	private static final byte[]  _wl_block361Bytes = _getBytes( _wl_block361 );
  
  	private static final String  _wl_block362 ="_S_";
  	private static final byte[]  _wl_block362Bytes = _getBytes( _wl_block362 );
  
  	private static final String  _wl_block363 ="\" class=\"text_small_black\">";
  	private static final byte[]  _wl_block363Bytes = _getBytes( _wl_block363 );
  
  	/**
  	 * Starts the form that posts the chosen fault handler template with action
  	 * addFaultHandlerDone.
  	 */
  	private static final String  _wl_block364 ="</A>\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_grey\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <FORM action=\"ConfigurePolicySet.jsp?jspAction=addFaultHandlerDone&amp;pipeline=";
  	private static final byte[]  _wl_block364Bytes = _getBytes( _wl_block364 );
  
  	private static final String  _wl_block365 ="&amp;stepName=";
  	private static final byte[]  _wl_block365Bytes = _getBytes( _wl_block365 );

  	private static final String  _wl_block366 ="&amp;faultCode=";
  	private static final byte[]  _wl_block366Bytes = _getBytes( _wl_block366 );
  	
  	private static final String  _wl_block367 ="#P_";
  	private static final byte[]  _wl_block367Bytes = _getBytes( _wl_block367 );
  
  	private static final String  _wl_block368 ="_S_";
  	/**
  	 * Ampersands in this form action are written as "&amp;" because the URL sits inside an HTML
  	 * attribute. The browser decodes them to "&" before posting, so pipeline, stepName and
  	 * faultCode reach the page as separate query parameters.
  	 */
  	private static final byte[]  _wl_block368Bytes = _getBytes( _wl_block368 );

  	private static final String  _wl_block369 ="_F_";
  	private static final byte[]  _wl_block369Bytes = _getBytes( _wl_block369 );
  
  	private static final String  _wl_block370 ="\" method=\"POST\">\r\n                                                <TR>\r\n                                                  <TD class=\"text_small_black\">\r\n                                                    ";
  	private static final byte[]  _wl_block370Bytes = _getBytes( _wl_block370 );
  
  	private static final String  _wl_block371 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                <TR>\r\n                                                  <TD class=\"text_ex_small_black\">\r\n                                                  ";
  	private static final byte[]  _wl_block371Bytes = _getBytes( _wl_block371 );
  
  	/**
  	 * Template drop-down; its field name templateId is what addFaultHandlerDone reads.
  	 */
  	private static final String  _wl_block372 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	private static final byte[]  _wl_block372Bytes = _getBytes( _wl_block372 );
  	
  	private static final String  _wl_block373 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  <option value=\"";
  	private static final byte[]  _wl_block373Bytes = _getBytes( _wl_block373 );
  
  	private static final String  _wl_block374 ="\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	private static final byte[]  _wl_block374Bytes = _getBytes( _wl_block374 );
  
  	private static final String  _wl_block375 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  </option>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	private static final byte[]  _wl_block375Bytes = _getBytes( _wl_block375 );
  	
  	private static final String  _wl_block376 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"";
  	private static final byte[]  _wl_block376Bytes = _getBytes( _wl_block376 );
  	
  	private static final String  _wl_block377 ="\"/>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	private static final byte[]  _wl_block377Bytes = _getBytes( _wl_block377 );
  	
  	private static final String  _wl_block378 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
  	private static final byte[]  _wl_block378Bytes = _getBytes( _wl_block378 );
  	
	private static final String  _wl_block379 ="\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t";
	private static final byte[]  _wl_block379Bytes = _getBytes( _wl_block379 );
	
  	private static final String  _wl_block380 ="\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                </FORM>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      "
       ;

    /*
     * Page that shows the policy set editing screen: the pipelines, their steps,
     * fault handlers and step properties, plus the save and cancel controls.
     */

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {
        // Per-request setup: config, application, pageContext and out are the standard JSP objects
        // for this request.
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        // Stays null; no custom tags are used on this page.
        Tag activeTag = null;
        Object page = this;
        // Arguments: no error page URL, session needed, an 8192-byte output buffer and autoflush
        // on. Output stays in that buffer until it fills, so the redirects further down still work
        // after the head has been written.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true,
                8192, true);
        // Content type is set both as a raw header and through setContentType below, each naming
        // UTF-8, the charset the cached byte blocks were encoded with.
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        // Kept so the catch block can unwind nested body writers back to this writer.
        JspWriter originalOut = out;
        // Creates a session when none exists, so the session attributes below are always
        // available.
        HttpSession session = request.getSession(true);
        // Everything from here on is guarded so that any Throwable, including exceptions from the
        // beans, ends in the page context's exception handling.
        try {

            // The charset must remain "UTF-8" exactly; otherwise _hasEncodingChanged turns off the
            // byte fast path for every block.
            response.setContentType("text/html;  charset=UTF-8");
            // Head markup is written before the session and action checks. This is fine for
            // redirects because it stays in the buffer, but a block larger than the buffer would
            // commit the response and make sendRedirect fail.
            _writeText(response, out, "\r\n\r\n<HTML>\r\n<HEAD>\r\n\r\n", _wl_block0Bytes);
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
            _writeText(response, out, "\r\n", _wl_block14Bytes);
            _writeText(response, out, "\r\n", _wl_block15Bytes);

    // Localizer for this request; every message lookup and every URL encoding below goes through
    // it.
    Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            _writeText(response, out, "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"",
                    _wl_block16Bytes);
            // The stylesheet URL is the context path plus a locale-specific variant if one exists,
            // e.g. "/app/styles/fr/ccore_am.css".
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
                    .append(rewriteURL("/styles/ccore_am.css", request, application)).toString()));
            _writeText(
                    response,
                    out,
                    "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"",
                    _wl_block17Bytes);
            // The message catalog script is chosen by file-name suffix, e.g.
            // "/app/js/messageCatalog_de.js", falling back to the plain catalog.
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath())
                    .append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"", _wl_block18Bytes);
            // I18NFunctions.js is not localized; it always comes from the fixed path under the
            // context.
            out.print(String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js")
                    .toString()));
            _writeText(response, out, "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block19Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block20Bytes);
 // Sets the request charset for form values. The servlet API applies it only if no parameter has
 // been read yet, and the first read is the "flow" parameter further down.
 request.setCharacterEncoding("UTF-8"); 
            _writeText(response, out, "\r\n\r\n", _wl_block21Bytes);
            _writeText(response, out, "\r\n", _wl_block22Bytes);
            _writeText(response, out, "\r\n", _wl_block23Bytes);
            _writeText(response, out, "\r\n", _wl_block24Bytes);
            _writeText(response, out, "\r\n", _wl_block25Bytes);
            _writeText(response, out, "\r\n", _wl_block26Bytes);
            _writeText(response, out, "\r\n", _wl_block27Bytes);

    // Session user, created lazily and shared by every page of the session.
    SessionUser sessionUser = null;
    // First check without locking, so existing users don't wait on the session lock.
    sessionUser = (SessionUser) session.getAttribute("sessionUser");
    if (sessionUser == null) {
      // The second check under the session lock stops two concurrent requests from each creating
      // and storing their own SessionUser.
      synchronized(session) {
        sessionUser = (SessionUser) session.getAttribute("sessionUser");
        if (sessionUser == null) {
          // A fresh user has no id yet, which sends it into the empty-user branch of the login
          // checks below.
          sessionUser = new SessionUser();
          session.setAttribute("sessionUser", sessionUser);
        }
      }
    }

            _writeText(response, out, "\r\n", _wl_block28Bytes);

    // the loggers
    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

    // jsp specific data
    String sUser = sessionUser.getUserId();            // user id

    // server data
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");

    // Token stored by an earlier SSO login in this session, or null.
    String authToken = (String) session.getAttribute("token");
    // Session timeout in minutes from the server config; a value that isn't a number throws
    // NumberFormatException, which goes to the page error handling.
    int timeoutMin = Integer
        .parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    // With SSO on, the container must have authenticated the user and granted role "owsm_admin";
    // otherwise the page stops with an exception before any action runs.
    if (useSSO && ((request.getUserPrincipal() == null) || !(request.isUserInRole("owsm_admin")))) {
      iLOGGER.log(Level.INFO, "User not in role");
      throw new ServletException("No user is logged. Bad JSSO Configuration");
    }

    // No user id in the session yet: under SSO a session is created here, without SSO the request
    // is rejected when there is no token.
    if ((sUser == null) || sUser.equals("")) {
      if (useSSO) {
        // Creates the SSO session; null means failure and stops the page.
        authToken = LoginBean.createSSOSession();
        if (authToken == null) {
          iLOGGER.log(Level.INFO, "Error in SSO creation");
          throw new ServletException("Error creating SSO session");
        } else {
          iLOGGER.log(Level.INFO, "New user session");
          // Storing the token means later requests of this session skip creating an SSO session.
          session.setAttribute("token", authToken);
          // Minutes are converted to seconds, e.g. a configured 30 gives 1800.
          session.setMaxInactiveInterval(60 * timeoutMin);     // timeout in seconds
          // Clears the old session user state before the remote user and a fresh access session
          // are attached.
          sessionUser.reset();

          // Access session for the token just created.
          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
          // The user id comes from the container-authenticated remote user.
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        }
      } else {
        if (authToken == null) {
          // Without SSO, a missing user and missing token mean the session expired or was never
          // logged in.
          throw new SessionTimeoutException();
        }
      }
    } else {
      // A user is already set: under SSO the token is recreated if missing, and the session user
      // is swapped if the SSO user changed.
      if (useSSO) {
        if (authToken == null) {
          // Token lost while the user id remained, so an SSO session is created again.
          authToken = LoginBean.createSSOSession();
          if (authToken == null) {
            iLOGGER.log(Level.INFO, "error creating sso session");
            throw new ServletException("Error creating SSO session");
          } else {
            // New token and timeout are stored just as in the first-login branch.
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);     // timeout in seconds
          }
        }

        /* if the SSO user is different from the session user, reset the session user to the SSO user */
        if (!sUser.equals(request.getRemoteUser())) {
          // The remote user from SSO differs from the stored id, so the session user is rebuilt
          // for the new identity.
          iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
          // Resetting drops state tied to the previous user before the new one is attached.
          sessionUser.reset();

          // Access session from the current token, which was checked or recreated just above.
          AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
          sessionUser.setUserId(request.getRemoteUser());
          sessionUser.setAccessSession(accessSession);
        }
      }
    }

            _writeText(response, out, "\r\n", _wl_block29Bytes);
            _writeText(response, out, "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n", _wl_block30Bytes);
            _writeText(response, out, "\r\n", _wl_block31Bytes);
            _writeText(response, out, "\r\n", _wl_block32Bytes);
            _writeText(response, out, "\r\n", _wl_block33Bytes);
            _writeText(response, out, "\r\n\r\n", _wl_block34Bytes);

  // Policy set being edited; other pages of the session share the same instance through this
  // attribute.
  PolicySetBean policySetBean = null;
  policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
  if (policySetBean == null) {
    // Same locked second check as for sessionUser, so only one PolicySetBean ends up in the
    // session.
    synchronized(session) {
  policySetBean = (PolicySetBean) session.getAttribute("policySetBean");
  if (policySetBean == null) {
    policySetBean = new PolicySetBean();
    session.setAttribute("policySetBean", policySetBean);
  }
    }
  }

            _writeText(response, out, "\r\n", _wl_block35Bytes);

  // Agent whose id appears in breadcrumbs, step description links and template lookups.
  AgentBean agentBean = null;
  agentBean = (AgentBean) session.getAttribute("agentBean");
  if (agentBean == null) {
    synchronized(session) {
      agentBean = (AgentBean) session.getAttribute("agentBean");
      if (agentBean == null) {
        agentBean = new AgentBean();
        session.setAttribute("agentBean", agentBean);
      }
    }
  }

            _writeText(response, out, "\r\n", _wl_block36Bytes);

  // One Random per session; its values go into rand= link parameters so each generated link URL
  // differs from the previous one. Values may be negative, e.g. "rand=-1543".
  Random rand = null;
  rand = (Random) session.getAttribute("rand");
  if (rand == null) {
    synchronized(session) {
      rand = (Random) session.getAttribute("rand");
      if (rand == null) {
        rand = new Random();
        session.setAttribute("rand", rand);
      }
    }
  }

            _writeText(response, out, "\r\n\r\n\r\n", _wl_block37Bytes);
            _writeText(response, out, "\r\n", _wl_block38Bytes);

    // Screen flow: "MP" or absent means the policy management screens, any other value the gateway
    // screens. It affects breadcrumbs and where cancel goes.
    String flow = request.getParameter("flow");

    // A posted flow is remembered in the session so later requests without the parameter keep the
    // same breadcrumbs and cancel target.
    if (flow != null) {
      session.setAttribute("configurePolicySet.screenFlow", flow);
    } else {
      flow = (String) session.getAttribute("configurePolicySet.screenFlow");
    }

    // Neither posted nor remembered: defaults to "MP".
    if (flow == null) {
      flow = "MP";
    }

    // Set to true while rendering whenever a shown step or handler has a property error, then
    // saved to the session at the end.
    boolean hasError = false;
    // jspAction is required: when it is missing, action.equals below throws NullPointerException
    // and the request ends in the page error handling.
    String action = request.getParameter("jspAction");
    agentBean.getTypeAsString();
    // Reference id of the policy the actions below work on.
    String policyName = null;
    // Display name for the subtitle; it stays null for NewPolicy, and then the page shows the
    // new-policy label.
    String p_Name = null;
    // show makes the named policy current; without a policyName parameter the current policy stays
    // and p_Name stays null.
    if (action.equals("show")) {
      policyName = request.getParameter("policyName");
      if (policyName != null) {
        p_Name = policySetBean.getPolicy(policyName).getName();
        // Makes the chosen policy current, so later requests with other actions work on it through
        // getCurrentPolicy.
        policySetBean.setCurrentPolicy(policyName, I18NM);
      }
      // Showing an existing policy clears the marker left by NewPolicy.
      session.removeAttribute("__IS_NEW_POLICY__");
    } else if (action.equals("NewPolicy")) {

      // check policy limit - if the policy limit is exceeded report it as an error.

      int numPolicies = policySetBean.getPolicies().length;
      // Only a count strictly greater than the limit blocks. With a limit of 5 and five policies,
      // a sixth can still be added; a seventh is refused.
      int policyLimit = PolicySetBean.getPolicyLimit();
      if (numPolicies > policyLimit) {
        String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
        String messageMsg1 = I18NM.getMessage("MSG_CANNOT_ADD_NEW_POLICY_TO_THIS_AGENT");
        String messageMsg2 = I18NM.getMessage("MSG_POLICIES_ALREADY_EXCEED_THE_LIMIT");
        // The redirect target carries a header and two message parameters from the Localizer, plus
        // a target of ListPolicies.jsp with jspAction=review; the texts are appended to the URL as
        // they are.
        String redirectURL =
            new StringBuffer()
                .append(request.getContextPath())
                .append("/policyMgmt/CustomMessage.jsp?header=")
                .append(headerMsg)
                .append("&message=")
                .append(messageMsg1)
                .append("&message=")
                .append(messageMsg2)
                .append("&target=policyserver/ListPolicies.jsp&jspAction=review").toString();
        // return is needed after sendRedirect; otherwise the page would go on rendering into a
        // response that was already redirected.
        response.sendRedirect(I18NM.encodeURL(redirectURL));
        return;
      }

      // New policy named "New Policy"; its reference id, not its name, identifies it from here on.
      PolicyBean newPolicy = PolicyBean.createNewPolicy("New Policy");
      // Added to the set before it becomes current, so setCurrentPolicy below can find it.
      policySetBean.addPolicy(newPolicy, I18NM);
      policyName = newPolicy.getReferenceId();
      policySetBean.setCurrentPolicy(policyName, I18NM);
      // Marks that the current policy was created in this visit; show and cancel remove the marker
      // again.
      session.setAttribute("__IS_NEW_POLICY__", Boolean.TRUE);
    } else {
      // Every other action works on the current policy chosen earlier in the session.
      policyName = policySetBean.getCurrentPolicy().getReferenceId();
      p_Name = policySetBean.getCurrentPolicy().getName();
    }
    // This second chain runs for every action after policyName is known; show and NewPolicy match
    // none of its branches.
    if (action.equals("deleteMapping")) {
      String mappingUrl = request.getParameter("mappingUrl");
      // Removes one endpoint pattern from the current policy's attachment.
      PolicyAttachment attachment = policySetBean.getPolicyAttachment(policyName);
      attachment.removeEndpointPattern(mappingUrl);
    } else if (action.equals("addMappingDone")) {
      // The attachment set and the policy's attachment are created on first use, so the first
      // mapping added to a fresh policy works.
      String mappingUrl = request.getParameter("mappingUrl");
      PolicyAttachmentSet paSet = policySetBean.getPolicyAttachmentSet();
      if (paSet == null) {
        paSet = new PolicyAttachmentSet();
        policySetBean.setPolicyAttachmentSet(paSet);
      }
      // Looked up by the policy reference id stored in policyName.
      PolicyAttachment attachment = policySetBean.getPolicyAttachment(policyName);
      if (attachment == null) {
        attachment = new PolicyAttachment(policyName);
        paSet.addPolicyAttachment(attachment);
      }
      // The Localizer goes with the pattern, so any message the attachment produces can be
      // localized.
      attachment.addEndpointPattern(mappingUrl, I18NM);
    } else if (action.equals("addStepDone")) {
      // addStepDone is posted by the add-step form: pipeline type, insert position and chosen
      // template.
      String pipelineType = request.getParameter("pipeline");
      // Position in the pipeline where the new step goes; a missing or non-numeric index throws
      // here.
      int index = Integer.parseInt(request.getParameter("index"));
      String templateId = request.getParameter("templateId");
      // Template built from the posted id for the current agent.
      StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(templateId, agentBean.getId(), I18NM);

      PipelineBean pipelineBean = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
      // Only users allowed to edit the pipeline change it; for others the request renders the page
      // unchanged.
      if (pipelineBean.canEdit(sessionUser)) {
        pipelineBean.addStep(index, templateBean.createStep());
      }

    } else if (action.equals("stepDetails")) {
      // stepDetails switches a step between collapsed and expanded.
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      PipelineBean pipelineBean = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);

      StepBean step = pipelineBean.getStep(stepName);
      // The template is loaded lazily from the step's reference so the expanded view can read the
      // property definitions.
      if (step.getTemplateBean() == null && step.getTemplateRef() != null) {
        StepTemplateBean stepTemplateBean =
            StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM);
        step.setTemplateBean(stepTemplateBean);
      }
      // Flips the hidden flag; the render loop shows only the header for a hidden step and the
      // full tables otherwise.
      step.toggleHidden();

      // Fault handler templates are loaded as well, because the expanded view lists the handlers'
      // properties too.
      Object[] faultHandlers = step.getFaultHandlers();
      for (int i = 0; i < faultHandlers.length; i++) {
        step = (StepBean) faultHandlers[i];
        // Null entries and handlers that already have a template are left as they are.
        if (step != null && step.getTemplateBean() == null && step.getTemplateRef() != null) {
          StepTemplateBean stepTemplateBean =
              StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM);
          step.setTemplateBean(stepTemplateBean);
        }
      }
    } else if (action.equals("editStep")) {
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
    } else if (action.equals("deleteStep")) {
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
      if (pipeline.canEdit(sessionUser)) {
        pipeline.removeStep(stepName, I18NM);
      }
    } else if (action.equals("addFaultHandler")) {
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      String faultCode = request.getParameter("faultCode");
    } else if (action.equals("addFaultHandlerDone")) {
      // addFaultHandlerDone attaches a handler built from the chosen template to the step for the
      // posted fault code.
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      String faultCode = request.getParameter("faultCode");
      String templateId = request.getParameter("templateId");

      AgentBean agentBean1 = new AgentBean();
      agentBean1.loadComponentDetails(policySetBean.getAgent().getId());
      // The template is created for agentBean's id, the agent kept in the session.
      StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(templateId, agentBean.getId(), I18NM);

      PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
      // The step is looked up by its name in the posted pipeline.
      StepBean stepBean = pipeline.getStep(stepName);

      // Same edit check as for step changes; without permission nothing is attached.
      if (pipeline.canEdit(sessionUser)) {
        stepBean.addFaultHandler(faultCode, templateBean.createStep());
      }
    } else if (action.equals("deleteFaultHandler")) {
      // deleteFaultHandler removes the handler for one fault code of a step.
      String pipelineType = request.getParameter("pipeline");
      String stepName = request.getParameter("stepName");
      String faultCode = request.getParameter("faultCode");
      PipelineBean pipeline = (PipelineBean) policySetBean.getCurrentPolicy().getPipeline(pipelineType);
      StepBean stepBean = pipeline.getStep(stepName);
      // Removal happens only for users who may edit the pipeline.
      if (pipeline.canEdit(sessionUser)) {
        stepBean.removeFaultHandler(faultCode);
      }
    } else if (action.equals("save")) {
      // The flag was written at the end of the previous render of this page, so save acts on the
      // errors last shown to the user.
      String hasErrString = (String) session.getAttribute("policy.hasError");
      // No recorded errors: go on to AddPolicy.jsp. With "true" the code falls through and the
      // page renders again with the red banner.
      if (hasErrString == null || hasErrString.equals("false")) {
        response.sendRedirect(I18NM.encodeURL(new StringBuffer().append(request.getContextPath()).append(
            "/policyMgmt/policyserver/AddPolicy.jsp").toString()));
        return;
      }
    } else if (action.equals("cancel")) {
      // Cancelling also drops the new-policy marker.
      session.removeAttribute("__IS_NEW_POLICY__");
      // The flow decides where cancel leads: the policy list of this agent for "MP", the service
      // list otherwise.
      if (flow.equals("MP")) {
        String headerMsg = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
        String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
        String redirectURL =
            new StringBuffer()
                .append(request.getContextPath())
                .append("/policyMgmt/CustomMessage.jsp?header=")
                .append(headerMsg)
                .append("&message=")
                .append(messageMsg1)
                .append("&target=policyserver/ListPolicies.jsp&jspAction=show&agentId=")
                .append(policySetBean.getAgent().getId()).toString();
        // Redirect goes out through the Localizer, and return stops rendering.
        response.sendRedirect(I18NM.encodeURL(redirectURL));
        return;
      } else {
        // Launch from Manage Gateway Screen.
        String headerMsg = I18NM.getMessage("MSG_GATEWAYS");
        // Same cancel message, but the target is the service registry list.
        String messageMsg1 = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
        String redirectURL =
            new StringBuffer().append(request.getContextPath())
                .append("/policyMgmt/CustomMessage.jsp?header=").append(headerMsg).append("&message=")
                .append(messageMsg1).append("&target=registry/ListServices.jsp").toString();

        // Redirect and stop, as in the "MP" branch.
        response.sendRedirect(I18NM.encodeURL(redirectURL));
        return;

      }
    }

            // Page title and the second stylesheet link are written only after the actions above,
            // since a redirect would discard them.
            _writeText(response, out, "\r\n<TITLE>", _wl_block39Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_AGENTS")));
            _writeText(response, out, "</TITLE>\r\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"", _wl_block40Bytes);
            out.print(String.valueOf(request.getContextPath()));
            // Shared layout up to the breadcrumb row.
            _writeText(response, out,
                    "/styles/ccore_am.css\"/>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <TR>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n          <TD valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ",
                    _wl_block41Bytes);
            // Breadcrumbs and help topic differ between the policy management flow ("MP") and the
            // gateway flow.
            if (flow.equals("MP")) {
                _writeText(
                        response,
                        out,
                        "\r\n            <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"ListAgents.jsp\">",
                        _wl_block42Bytes);
                out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
                _writeText(response, out,
                        "</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">\r\n                        ", _wl_block43Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_MANAGE_POLICIES")));
                _writeText(response, out,
                        "</A>&nbsp;&gt;&nbsp;<A\r\n                                                                href=\"ListPolicies.jsp?jspAction=show&amp;agentId=",
                        _wl_block44Bytes);
                // Agent id from the session's agentBean builds the back link to that agent's
                // policy list.
                out.print(String.valueOf(agentBean.getId()));
                _writeText(response, out, "\">", _wl_block45Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICIES")));
                _writeText(response, out, "</A>&nbsp;&gt;&nbsp;", _wl_block46Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY")));
                _writeText(
                        response,
                        out,
                        "\r\n                </TD>\r\n                </TR>\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\" width=\"109\">",
                        _wl_block47Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_ENFORCEMENT_POINTS")));
                _writeText(
                        response,
                        out,
                        "</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"240\">\r\n                  <A href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('",
                        _wl_block48Bytes);
                out.print(String.valueOf(request.getContextPath()));
                // Help window for the AgentPolicy topic.
                _writeText(response, out, "/help/PMHelp.jsp?cid=AgentPolicy','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ",
                        _wl_block49Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
                _writeText(
                        response,
                        out,
                        "\r\n                  </A>\r\n                </TD>\r\n              </TR>\r\n              <tr>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"109\">\r\n                </TD>\r\n              </tr>\r\n            ",
                        _wl_block50Bytes);
            } else {
                // Gateway flow: breadcrumbs lead through ListAgents, ListGateways and the agent's
                // service list.
                _writeText(
                        response,
                        out,
                        "\r\n            <tr>\r\n                <td class=\"text_small_black\" valign=\"top\" colspan=\"2\">\r\n                        <a href=\"../policyserver/ListAgents.jsp\">",
                        _wl_block51Bytes);
                out.print(String.valueOf(I18NM.getMessage("MENU_POLICY_MANAGEMENT")));
                _writeText(response, out, "</A>&nbsp;&gt;&nbsp;<A href=\"../policyserver/ListGateways.jsp\">", _wl_block52Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_REGISTER_SERVICES")));
                _writeText(response, out, "</A>&nbsp;&gt;&nbsp;<A href=\"../registry/ListServices.jsp?agentId=",
                        _wl_block53Bytes);
                // The service list link also carries the agent id.
                out.print(String.valueOf(agentBean.getId()));
                _writeText(response, out, "\">", _wl_block54Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_LIST_OF_SERVICES")));
                _writeText(response, out, "</a>&nbsp;&gt;&nbsp;", _wl_block55Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_EDIT_DETAILS")));
                _writeText(
                        response,
                        out,
                        "\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\" width=\"10%\">",
                        _wl_block56Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_GATEWAYS")));
                _writeText(
                        response,
                        out,
                        "</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"240\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('",
                        _wl_block57Bytes);
                out.print(String.valueOf(request.getContextPath()));
                // Help window for the ServicePolicy topic.
                _writeText(response, out, "/help/PMHelp.jsp?cid=ServicePolicy','MSG_HELP','scrollbars=yes,width=400,height=500')\">\r\n                    ",
                        _wl_block58Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_HELP")));
                _writeText(
                        response,
                        out,
                        "\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            ",
                        _wl_block59Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n            </TABLE>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <TR>\r\n                <TD class=\"text_small_333333_bold\">",
                    _wl_block60Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_COMPONENT")));
            _writeText(response, out, "\"", _wl_block61Bytes);
            // Component name comes from the agent held by the policy set, not from agentBean.
            out.print(String.valueOf(policySetBean.getAgent().getName()));
            _writeText(response, out, "\"</TD>\r\n              </TR>\r\n            </TABLE>\r\n\r\n           ",
                    _wl_block62Bytes);

    // Read before this render updates it, so it still reflects the previous render, the same value
    // the save branch just tested.
    String hasErrString = (String) session.getAttribute("policy.hasError");
    // The banner appears only after a save that found errors; other actions don't show it.
    if (action.equals("save") && hasErrString != null && hasErrString.equals("true")) {

            _writeText(response, out,
                    "\r\n           <SPAN class=\"text_small_333333_bold\" style=\"color: Red\">\r\n             ",
                    _wl_block63Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ONE_OR_MORE_STEP_PROPERTIES_HAVE_INVALID_VALUES")));
            _writeText(response, out, "\r\n           </SPAN>\r\n           ", _wl_block64Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n           <!--Begin Policy Definition--->\r\n           <!--Begin Table for subtitle-->\r\n           <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <FORM action=\"AddPipeline.jsp?jspAction=show\" method=\"POST\">\r\n             <TR>\r\n             ",
                    _wl_block65Bytes);
            // p_Name is set by show with a policyName and by the other actions; for NewPolicy, and
            // show without policyName, the localized new-policy label is shown instead.
            if (p_Name != null) {
                _writeText(response, out,
                        "\r\n               <TD class=\"text_small_333333_bold\">\r\n               ", _wl_block66Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_")));
                _writeText(response, out, " \"", _wl_block67Bytes);
                out.print(String.valueOf(p_Name));
                _writeText(response, out, "\"\r\n               </TD>\r\n              ", _wl_block68Bytes);
            } else {
                _writeText(response, out,
                        "\r\n              <TD class=\"text_small_333333_bold\">\r\n               ", _wl_block69Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_POLICY_DEFINITION_")));
                _writeText(response, out, " \"", _wl_block70Bytes);
                out.print(String.valueOf(I18NM.getMessage("MSG_NEW_POLICY")));
                _writeText(response, out, "\"\r\n               </TD>\r\n               ", _wl_block71Bytes);
            }
            _writeText(response, out,
                    "\r\n               <TD align=\"right\">&#x00A0;</TD>\r\n               <!--\r\n               <TD align=\"right\" width=\"120\">\r\n                  <INPUT type=\"submit\" class=\"input_button\" value=\"",
                    _wl_block72Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_ADD_NEW_PIPELINE")));
            _writeText(response, out,
                    "\" />\r\n               </TD>\r\n               -->\r\n             </TR>\r\n             </FORM>\r\n           </TABLE>\r\n           <!--End Table for subtitle-->\r\n           ",
                    _wl_block73Bytes);

    // Pipelines of the current policy, drawn in the order the bean returns them.
    Object[] pipelines = policySetBean.getCurrentPolicy().getPipelines();
    for (int i = 0; i < pipelines.length; i++) {
    PipelineBean pipeline = (PipelineBean) pipelines[i];
    // Hidden pipelines produce no markup at all, not even their anchor.
    if (!pipeline.isHidden()) {

            _writeText(response, out,
                    "\r\n            <!--Begin table for pipelines-->\r\n\t\t\t<a name=\"P_",
                    _wl_block74Bytes);
            // Anchor "P_" plus the type; every fragment link for this pipeline starts with it,
            // e.g. "#P_request".
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n            <TABLE width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <TR>\r\n                <TD class=\"table_header\">",
                    _wl_block75Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_")));
            _writeText(response, out, " \"", _wl_block76Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "\"</TD>\r\n                <TD class=\"table_header\" align=\"right\">\r\n                  <A href=\"ReplacePipeline.jsp?jspAction=show&amp;pipeline=",
                    _wl_block77Bytes);
            // The pipeline type is the only parameter ReplacePipeline.jsp receives.
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "\" class=\"text_small_black\">\r\n                    ", _wl_block78Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_REPLACE_PIPELINE")));
            _writeText(
                    response,
                    out,
                    "\r\n                  </A>\r\n                </TD>\r\n              </TR>\r\n              <TR>\r\n                <TD colspan=2 width=\"40%\" class=\"text_small_black\">\r\n                  <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <TR>\r\n                      <TD class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ",
                    _wl_block79Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_STEPS_")));
            _writeText(
                    response,
                    out,
                    "</span></TD>\r\n                    </TR>\r\n                  </TABLE>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <TR>\r\n                      <TD align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <TR>\r\n                            <TD class=\"step_header\">\r\n                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <TR>\r\n                                  <TD class=\"step_header\">",
                    _wl_block80Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_START_PIPELINE")));
            _writeText(response, out, "</TD>\r\n                                  ", _wl_block81Bytes);
            // Users who may not edit see no add-step link at the top.
            if (pipeline.canEdit(sessionUser)) {

                    _writeText(
                            response,
                            out,
                            "\r\n                                  <TD align=\"right\" class=\"text_small_black\">\r\n                                    <A href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=",
                            _wl_block82Bytes);
                    out.print(String.valueOf(pipeline.getType()));
                    _writeText(response, out, "&amp;index=0&rand=", _wl_block83Bytes);
                    // Fresh random value per link, e.g. "&rand=81723".
                    out.print(String.valueOf(rand.nextInt()));
                    _writeText(response, out, "#P_", _wl_block84Bytes);
                    out.print(String.valueOf(pipeline.getType()));
                    _writeText(response, out, "_S_NewStep\" class=\"text_small_black\">\r\n                                      ",
                            _wl_block85Bytes);
                    out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
                    _writeText(response, out,
                            "\r\n                                    </A>\r\n                                  </TD>\r\n                                  ",
                            _wl_block86Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                </TR>\r\n                              </TABLE>\r\n                            </TD></TR>\r\n                        </TABLE>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <TR>\r\n                            <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            <TD>&#x00A0;</TD>\r\n                          </TR>\r\n                        </TABLE>\r\n\r\n                        <!-- check if there's a step to be added -->\r\n                        ",
                    _wl_block87Bytes);

      // Inline add-step form at the top, for a request that asked to insert at position 0 in this
      // pipeline. Because of short-circuit evaluation, index is parsed only when action and
      // pipeline match, and then a missing index throws.
      if (action.equals("addStep") &&
          pipeline.getType().equals(request.getParameter("pipeline")) &&
          Integer.parseInt(request.getParameter("index")) == 0) {

    // A separate AgentBean is loaded from the policy set's agent id so its type, version and
    // container type can select matching templates.
    AgentBean agentBean1 = new AgentBean();
    agentBean1.loadComponentDetails(policySetBean.getAgent().getId());

    // Templates offered in the select below, filtered by agent id, type, version and container
    // type.
    StepTemplateBean[] templates = StepTemplateBean.getStepTemplateList(agentBean1.getId(),
        agentBean1.getType(), agentBean1.getVersion(), agentBean1.getContainerType());

            _writeText(response, out,
                    "\r\n                          <!-- start table for add step -->\r\n<a name=\"P_",
                    _wl_block88Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "_S_NewStep\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\">\r\n                                <TABLE width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_gray\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_gray\">",
                    _wl_block89Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_NEW_STEP")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                          <TD align=\"right\" class=\"text_small_black\">\r\n                                            <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=showPolicy&amp;policyName=",
                    _wl_block90Bytes);
            // The cancel link uses action showPolicy, which matches no action branch, so the page
            // renders again without this form, keeping the current policy.
            out.print(String.valueOf(policyName));
            _writeText(response, out, "&rand=", _wl_block91Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block92Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "\">\r\n                                            ", _wl_block93Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(
                    response,
                    out,
                    "\r\n                                            </A>\r\n                                          </TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                        <FORM action=\"ConfigurePolicySet.jsp?jspAction=addStepDone&amp;pipeline=",
                    _wl_block94Bytes);
            out.print(String.valueOf(pipeline.getType()));
            // The form posts index 0, and its fragment "_S_0" scrolls to the step that will then
            // be first.
            _writeText(response, out, "&amp;index=0#P_", _wl_block95Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "_S_0\" method=\"POST\">\r\n                                        <TR>\r\n                                          <TD class=\"text_small_black\">",
                    _wl_block96Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SELECT_STEP_TEMPLATE_")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                        </TR>\r\n                                        <TR>\r\n                                          <TD class=\"text_ex_small_black\">\r\n                                              <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                                              ",
                    _wl_block97Bytes);
    // One option per template; the value is the template id that addStepDone reads as templateId.
    for (int j=0; j < templates.length; j++) {
            _writeText(
                    response,
                    out,
                    "\r\n                                                <option value=\"",
                    _wl_block98Bytes);
            out.print(String.valueOf(templates[j].getId()));
            _writeText(response, out, "\">\r\n                                                  ", _wl_block99Bytes);
            // Option labels are localized step names, with any numeric suffix kept.
            out.print(String.valueOf(getGlobalizedStepName(templates[j].getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "\r\n                                                </option>\r\n                                              ",
                    _wl_block100Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n                                              </select>\r\n                                            <INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"",
                    _wl_block101Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                                          </TD>\r\n                                        </TR>\r\n                                        </FORM>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                              <TD align=\"center\">&#x00A0; </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!-- end table for add step -->\r\n                          <!--Arrow between steps-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                        ",
                    _wl_block102Bytes);

      }

            _writeText(
                    response,
                    out,
                    "\r\n                        <!--Start for each step -->\r\n                        ",
                    _wl_block103Bytes);

  // j is the step's position and appears in anchors, insert indexes and delete fragments.
  Object[] steps = pipeline.getSteps();
  for (int j = 0; j < steps.length; j++) {
  StepBean step = (StepBean) steps[j];
  // Steps loaded without a template get it here, so the property checks below have definitions to
  // work with.
  if (step.getTemplateBean() == null && step.getTemplateRef() != null) {
    StepTemplateBean templateBean =
        StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM);
    step.setTemplateBean(templateBean);
  }

  // Every step is checked on every render, including collapsed ones, so hasError covers all steps
  // of visible pipelines.
  Map propertyToErrorMessage = checkStepProperties(step, I18NM);
  if (!propertyToErrorMessage.isEmpty()) {
    hasError = true;
  }

  // Collapsed steps show only their header row; expanded ones continue with property and fault
  // tables in the else branch.
  if (step.isHidden()) {


            _writeText(response, out, "\r\n                          <a name=\"P_", _wl_block104Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block105Bytes);
            out.print(String.valueOf(j));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <TR>\r\n                              <TD class=\"",
                    _wl_block106Bytes);
            // A step the session user can't use is drawn with the red header style.
            out.print(String.valueOf((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red"));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <TR>\r\n                                    <TD class=\"",
                    _wl_block107Bytes);
            out.print(String.valueOf((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red"));
            _writeText(
                    response,
                    out,
                    "\" width=\"100\">\r\n                                                              <NOBR>",
                    _wl_block108Bytes);
            // Step names are localized the same way as template names in the add-step list.
            out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "</NOBR>\r\n                                    </TD>\r\n                                    <TD width=\"30\">\r\n                                      <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                    _wl_block109Bytes);
            // A null template reference becomes an empty stepName parameter for the description
            // page.
            out.print(String.valueOf((step.getTemplateRef() == null) ? "" : step.getTemplateRef()));
            _writeText(response, out, "&amp;agentId=", _wl_block110Bytes);
            out.print(String.valueOf(agentBean.getId()));
            _writeText(
                    response,
                    out,
                    "','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"",
                    _wl_block111Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD>\r\n                                    ",
                    _wl_block112Bytes);

      // This link URL is built in code and passed through encodeURL, unlike the expanded view's
      // link, which is written from blocks. Example: pipeline "request", step "Log2", j=1 gives
      // "...pipeline=request&stepName=Log2&rand=...#P_request_S_1".
      String url = new StringBuffer().append("ConfigurePolicySet.jsp?jspAction=stepDetails&pipeline=").append(pipeline.getType()).append("&stepName=").append(step.getName()).append("&rand=").append(rand.nextInt()).append("#P_").append(pipeline.getType()).append("_S_").append(j).toString();
      url = I18NM.encodeURL(url);

            _writeText(response, out, "\r\n                                      <A href=\"", _wl_block113Bytes);
            out.print(String.valueOf(url));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                        <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"",
                    _wl_block114Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD align=\"right\">\r\n                                      <A class=\"text_small_black\"href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=",
                    _wl_block115Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block116Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "\">\r\n                                        ", _wl_block117Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
            _writeText(response, out, "\r\n                                      </A>\r\n                                      ",
                    _wl_block118Bytes);
            // Add and delete links appear only for users who may edit the pipeline.
            if (pipeline.canEdit(sessionUser)) {

            _writeText(
                    response,
                    out,
                    "\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=",
                    _wl_block119Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;index=", _wl_block120Bytes);
            // index is j+1, so the new step goes directly below this one; for the third step (j=2)
            // index=3.
            out.print(String.valueOf(j + 1));
            _writeText(response, out, "&rand=", _wl_block121Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block122Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_NewStep\"/>\r\n                                        ", _wl_block123Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
            _writeText(
                    response,
                    out,
                    "\r\n                                      </A>\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteStep&amp;pipeline=",
                    _wl_block124Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block125Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&rand=", _wl_block126Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block127Bytes);
            out.print(String.valueOf(pipeline.getType()));
            // After deleting, the fragment points at the step above: j=0 gives "#P_<type>", j=3
            // gives "#P_<type>_S_2".
            out.print(String.valueOf((j==0) ? "" : (new StringBuffer().append("_S_")
                                 .append(j - 1).toString())));
            _writeText(response, out, "\">\r\n                                        ", _wl_block128Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
            _writeText(
                    response,
                    out,
                    "\r\n                                      </A>\r\n                                      ",
                    _wl_block129Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          ",
                    _wl_block130Bytes);

  } else {

            // Expanded step: the same header as the collapsed one, followed by property tables and
            // fault handlers.
            _writeText(
                    response,
                    out,
                    "\r\n                          <!--Start table for main step-->\r\n<a name=\"P_",
                    _wl_block131Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block132Bytes);
            out.print(String.valueOf(j));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <TR>\r\n                              <TD class=\"",
                    _wl_block133Bytes);
            out.print(String.valueOf((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red"));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <TR>\r\n                                    <TD class=\"",
                    _wl_block134Bytes);
            out.print(String.valueOf((step.isEnabled(sessionUser)) ? "step_header" : "step_header_red"));
            _writeText(
                    response,
                    out,
                    "\" width=\"100\">\r\n                                                      <NOBR>",
                    _wl_block135Bytes);
            out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "</NOBR>\r\n                                    </TD>\r\n                                    <TD width=\"30\">\r\n                                      <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                    _wl_block136Bytes);
            // Empty string when the step has no template reference, as in the collapsed view.
            out.print(String.valueOf((step.getTemplateRef() == null) ? "" : step.getTemplateRef()));
            _writeText(response, out, "&amp;agentId=", _wl_block137Bytes);
            out.print(String.valueOf(agentBean.getId()));
            _writeText(
                    response,
                    out,
                    "','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"",
                    _wl_block138Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD>\r\n                                      <A href=\"ConfigurePolicySet.jsp?jspAction=stepDetails&amp;pipeline=",
                    _wl_block139Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block140Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&rand=", _wl_block141Bytes);
            // A new random value per link, as elsewhere on the page.
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block142Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block143Bytes);
            out.print(String.valueOf(j));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                        <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"",
                    _wl_block144Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD align=\"right\">\r\n                                      <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=",
                    _wl_block145Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block146Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "\">\r\n                                        ", _wl_block147Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
            _writeText(response, out, "\r\n                                      </A>\r\n                                      ",
                    _wl_block148Bytes);
            // Same edit check as in the collapsed view.
            if (pipeline.canEdit(sessionUser)) {

            _writeText(
                    response,
                    out,
                    "\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=",
                    _wl_block149Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;index=", _wl_block150Bytes);
            // Insert position below this step, as in the collapsed view.
            out.print(String.valueOf(j + 1));
            _writeText(response, out, "&rand=", _wl_block151Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block152Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_NewStep\">\r\n                                        ", _wl_block153Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ADD_STEP_BELOW")));
            _writeText(
                    response,
                    out,
                    "\r\n                                      </A>\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteStep&amp;pipeline=",
                    _wl_block154Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block155Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&rand=", _wl_block156Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block157Bytes);
            out.print(String.valueOf(pipeline.getType()));
            // Same previous-step fragment rule as in the collapsed view.
            out.print(String.valueOf((j==0) ? "" : (new StringBuffer().append("_S_")
                                 .append(j - 1).toString())));
            _writeText(response, out, "\">\r\n                                        ", _wl_block158Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
            _writeText(
                    response,
                    out,
                    "\r\n                                      </A>\r\n                                      ",
                    _wl_block159Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                            <TR>\r\n                              <TD align=\"center\">\r\n                                  ",
                    _wl_block160Bytes);

  // The template holds the definitions that label each property and mark it hidden or required.
  StepTemplateBean stepTemplate = step.getTemplateBean();
  // Each property set gets its own table in the expanded step.
  PropertySetBean[] propertySets = step.getPropertySets();
  for (int k=0; k < propertySets.length; k++) {
  PropertySetBean propertySet = propertySets[k];
  // From the second set on, a spacer table separates consecutive sets.
  if (k > 0) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                    <table><tr><td height=\"15\"/></tr></table>\r\n                                      ",
                    _wl_block161Bytes);
  }

            _writeText(
                    response,
                    out,
                    "\r\n\r\n                                          <!--begin step properties-->\r\n                                          <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                            <tr class=\"text_ex_small_333333_bold\">\r\n\t\t\t\t\t      ",
                    _wl_block162Bytes);

   // The set name becomes a message key: "Basic Settings" gives "MSG_PROPERTY_BASIC_SETTINGS".
   String propertyType = propertySet.getName();
   propertyType = propertyType.replace(' ','_');
   propertyType = propertyType.toUpperCase();
   propertyType = new StringBuffer().append("MSG_PROPERTY_").append(propertyType).toString();

            _writeText(
                    response,
                    out,
                    "\t  \r\n                                              <td class=\"text_small_333333_bold\" width=\"25%\"><i>",
                    _wl_block163Bytes);
            // Set title shown in italics above the column labels.
            out.print(String.valueOf(I18NM.getMessage(propertyType)));
            _writeText(response, out, "</i></td>\r\n                                              <td width=\"15%\">",
                    _wl_block164Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
            _writeText(response, out, "</td>\r\n                                              <td width=\"20%\">",
                    _wl_block165Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
            _writeText(response, out, "</td>\r\n                                              <td>", _wl_block166Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                                            </tr>\r\n\r\n                                           ",
                    _wl_block167Bytes);
   // Properties are listed in the order of the property set, by index.
   for (int l=0; l < propertySet.size(); l++) {
     PropertyBean property = propertySet.getProperty(l);

     // Definition from the template for this property's name; isHidden is called on it right away,
     // so a property with no definition would throw there.
     PropertyDefinitionBean templateProperty =
       stepTemplate.getPropertyDefinition(property.getName());

     // Template-hidden properties get no row at all.
     if (templateProperty.isHidden()) {
       continue;
     }

            _writeText(
                    response,
                    out,
                    "\r\n                                    <TR>\r\n                                      <TD class=\"text_ex_small_black\">",
                    _wl_block168Bytes);
            // Required properties get a bold asterisk after their display name; others get a
            // single space.
            out.print(String.valueOf(templateProperty.getDisplayName() + (templateProperty.isRequired() ? " (<b>*</b>)" : " ")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                      <TD class=\"text_ex_small_black\">",
                    _wl_block169Bytes);
            // Column 2 shows the property's type as stored on the property.
            out.print(String.valueOf(property.getType()));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                      <TD class=\"text_ex_small_black\">",
                    _wl_block170Bytes);
            // Column 3 is the template's default value, not the stored one.
            out.print(String.valueOf(templateProperty.getValue()));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ",
                    _wl_block171Bytes);

      //check authorization
      boolean canView = true;
      // With canView true and canEdit false, the value cell below is written by the read-only
      // branch.
      boolean canEdit = false;
	
            _writeText(response, out,
                    "\r\n                                      ", _wl_block172Bytes);
            // Built like the request parameter names that configureStepProperties reads,
            // "stepProperty" plus the property name.
            String inputName = new StringBuffer().append("stepProperty")
                     .append(property.getName()).toString();
            _writeText(response, out,
                    "\r\n                                      ", _wl_block173Bytes);
            if (inputName == null) {
        inputName = new StringBuffer().append("stepProperty").append(property.getName()).toString();
      }
      // The element id is the bare property name, with no prefix.
      String inputId = property.getName();

      PropertyDefinition.DisplayType display = null;
      String displayType = null;

      /*
       * see if the PropertyDefinition from the template has a DisplayType.
       * If so, use it instead
       */
      if (templateProperty != null) {
        // A template definition without a display type is treated as "text".
        display = templateProperty.getDisplayType();
        // Default before the definition's own display type, if any, overrides it.
        displayType = "text";
        if (display != null) {
    displayType = display.getName();
        }
      }
      if (templateProperty == null) {

            _writeText(
                    response,
                    out,
                    " \r\n  <INPUT type=\"text\" id=\"",
                    _wl_block174Bytes);
            out.print(String.valueOf(inputId));
            _writeText(
                    response,
                    out,
                    "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                    _wl_block175Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\"\r\n          value=\"", _wl_block176Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out, "\">\r\n", _wl_block177Bytes);
      } else if (canView && canEdit) {
        if (property.getType().equals("boolean")) {

            _writeText(
                    response,
                    out,
                    "\r\n  <INPUT type=\"radio\" id=\"",
                    _wl_block178Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" name=\"", _wl_block179Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\" value=\"true\"\r\n          ", _wl_block180Bytes);
            if (property.getValue().equals("true")) {
              _writeText(response, out, " checked", _wl_block181Bytes);
            }
            _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"", _wl_block182Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" name=\"", _wl_block183Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\" value=\"false\"\r\n  ", _wl_block184Bytes);
            if (property.getValue().equals("false")) {
              _writeText(response, out, " checked", _wl_block185Bytes);
            }
            _writeText(response, out, ">false\r\n", _wl_block186Bytes);
        } else {
          String[] enumValues = templateProperty.getDataType().getEnumeration();
          if (displayType.equals("password")) {

            _writeText(response, out,
                    "\r\n  <INPUT type=\"password\" id=\"", _wl_block187Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block188Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\"\r\n          value=\"", _wl_block189Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out, "\">\r\n", _wl_block190Bytes);
          } else if (displayType.equals("checkbox") &&
              enumValues.length>0 && templateProperty.isMultivalued()) {
            _writeText(response, out, "\r\n", _wl_block191Bytes);
          List vals = Arrays.asList(property.getArrayValue());
          for (int m=0; m < enumValues.length; m++) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"", _wl_block192Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block193Bytes);
            out.print(String.valueOf(property.getName()));
            _writeText(response, out, "\"\r\n         value=\"", _wl_block194Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out, "\"\r\n         ", _wl_block195Bytes);
            if (vals.contains(enumValues[m])) {
              _writeText(response, out, "checked", _wl_block196Bytes);
            }
            _writeText(response, out, ">\r\n         ", _wl_block197Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out, " <br/>\r\n", _wl_block198Bytes);
            }
          } else if (displayType.equals("radio") &&
              enumValues.length>0 && !templateProperty.isMultivalued()) {
          for (int m=0; m < enumValues.length; m++) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"", _wl_block199Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block200Bytes);
            out.print(String.valueOf(property.getName()));
            _writeText(response, out, "\"\r\n         value=\"", _wl_block201Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out, "\"\r\n         ", _wl_block202Bytes);
            if (property.getValue().equals(enumValues[m])) {
              _writeText(response, out, "checked", _wl_block203Bytes);
            }
            _writeText(response, out, ">\r\n         ", _wl_block204Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out, " <br/>\r\n", _wl_block205Bytes);
            }
          } else if (displayType.equals("dropdown") && enumValues.length>0) {

          List vals = Arrays.asList(property.getArrayValue());
          String ddSize = templateProperty.isMultivalued() ?
                          Integer.toString(enumValues.length): "1";
          String sizeAttr = display.getAttributeValue("size");
          if (sizeAttr != null) {
            ddSize = sizeAttr;
          }

            _writeText(response, out,
                    "\r\n  <SELECT class=\"input_text\" ", _wl_block206Bytes);
            if (templateProperty.isMultivalued()) {
             _writeText(response, out, "multiple", _wl_block207Bytes); 
            }
            _writeText(response, out,
                    "\r\n          size=", _wl_block208Bytes);
            out.print(String.valueOf(ddSize));
            _writeText(response, out, " name=\"", _wl_block209Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\">\r\n    ", _wl_block210Bytes);
 for (int m=0; m < enumValues.length; m++) {
            _writeText(response, out,
                    "\r\n      <OPTION value=\"", _wl_block211Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out,
                    "\" ", _wl_block212Bytes);
 if (vals.contains(enumValues[m])) {
            _writeText(response, out,
                    "selected", _wl_block213Bytes);
 }
            _writeText(response, out,
                    ">\r\n          ", _wl_block214Bytes);
            out.print(String.valueOf(enumValues[m]));
            _writeText(response, out,
                    "\r\n    ", _wl_block215Bytes);
 }
            _writeText(response, out,
                    "\r\n  </SELECT>\r\n", _wl_block216Bytes);
 } else if (displayType.equals("textarea")) {
   String rows = display.getAttributeValue("rows");
   if (rows == null) rows = "3";

            _writeText(response, out,
                    "\r\n  <TEXTAREA class=\"input_text\" rows=\"", _wl_block217Bytes);
            out.print(String.valueOf(rows));
            _writeText(response, out,
                    "\" cols=\"35\"\r\n          name=\"", _wl_block218Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\">", _wl_block219Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "</TEXTAREA>\r\n", _wl_block220Bytes);
 } else if (displayType.equals("immutable")) {
            _writeText(response, out,
                    "\r\n  ", _wl_block221Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"", _wl_block222Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block223Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block224Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block225Bytes);
 } else if (displayType.equals("immutablePassword")) {

            _writeText(response, out,
                    "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"", _wl_block226Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block227Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block228Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block229Bytes);
 } else if (!(displayType.equals("hidden"))) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"", _wl_block230Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block231Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block232Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block233Bytes);
          }
        }
      } else if (canView && !canEdit) {
        /*
         * templateProperty is non-null here.
         */
        if (!displayType.equals("password") &&
            !displayType.equals("immutablePassword") &&
            !displayType.equals("hidden")) {

            _writeText(response, out,
                    "\r\n  ", _wl_block234Bytes);
            // The read-only value goes through DOMUtils.escape before it is printed.
            out.print(com.taldador.ccore.util.xml.DOMUtils.escape(String.valueOf(property.getValue())));
            _writeText(response, out,
                    "\r\n", _wl_block235Bytes);
        } else {

            // Password, immutablePassword and hidden types show only asterisks, never the stored
            // value.
            _writeText(response, out,
                    "\r\n  *******\r\n", _wl_block236Bytes);
        }

      }

    // Error from checkStepProperties for this property, printed in red below its value.
    String error = (String) propertyToErrorMessage.get(property.getName());
      if (error != null) {

            _writeText(response, out,
                    "\r\n  <SPAN style=\"color: Red\">\r\n    ", _wl_block237Bytes);
            out.print(String.valueOf(error));
            _writeText(response, out,
                    "\r\n  </SPAN>\r\n", _wl_block238Bytes);
      }
            _writeText(response, out,
                    "\r\n", _wl_block239Bytes);
            _writeText(
                    response,
                    out,
                    "\r\n                                      </td>\r\n                                                                        </TR>\r\n                                  ",
                    _wl_block240Bytes);
   }
   // A colspan row separates this set from the next; none follows the last set.
   if (k < propertySets.length-1) {

            _writeText(
                    response,
                    out,
                    "\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ",
                    _wl_block241Bytes);
   }

            // Each property set table is closed before the next set or the fault section begins.
            _writeText(
                    response,
                    out,
                    "\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ",
                    _wl_block242Bytes);
  }

            _writeText(
                    response,
                    out,
                    "\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ",
                    _wl_block243Bytes);

  // Fault codes of the step; the whole fault section, arrows included, is skipped when the array
  // is empty.
  String[] faultCodes = step.getFaultCodes();
  if (faultCodes.length > 0) {

            _writeText(
                    response,
                    out,
                    "\r\n                          <!--Arrows between step and fault handler-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\">\r\n                                <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_red\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_red\">",
                    _wl_block244Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <BR/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ",
                    _wl_block245Bytes);

    // Each code shows one of three things: its attached handler, the template form when this code
    // is being given a handler, or an add-handler link.
    for (int k=0; k < faultCodes.length; k++) {
    String faultCode = faultCodes[k];
    // Handler for this code, or null when none is attached.
    StepBean faultHandler = (StepBean) step.getFaultHandler(faultCode);
    if (faultHandler != null) {

            _writeText(response, out, "\r\n<a name=\"P_", _wl_block246Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block247Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block248Bytes);
            // Anchor "P_<type>_S_<j>_F_<code>" lets fault links scroll back to this handler.
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                    _wl_block249Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
            _writeText(
                    response,
                    out,
                    "</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                    _wl_block250Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"110\">\r\n                                                    ",
                    _wl_block251Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_HANDLER_")));
            _writeText(response, out, " ", _wl_block252Bytes);
            // Handler names are localized like step names.
            out.print(String.valueOf(getGlobalizedStepName(faultHandler.getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                  <TD>\r\n                                                    <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=",
                    _wl_block253Bytes);
            // Empty when the handler has no template reference.
            out.print(String.valueOf((faultHandler.getTemplateRef() == null) ? "" : faultHandler.getTemplateRef()));
            _writeText(response, out, "&amp;agentId=", _wl_block254Bytes);
            out.print(String.valueOf(agentBean.getId()));
            _writeText(
                    response,
                    out,
                    "','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"",
                    _wl_block255Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION")));
            _writeText(
                    response,
                    out,
                    "\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  <!--\r\n                                                  <TD align=\"center\" width=\"15\">\r\n                                                    <A>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"Hide/show fault handler details\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  -->\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=",
                    _wl_block256Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block257Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&amp;faultCode=", _wl_block258Bytes);
            out.print(String.valueOf(faultCode));
            // The page parameter names this page, so ConfigureFaultHandlerStep.jsp can send the
            // user back here.
            _writeText(response, out, "&amp;page=ConfigurePolicySet.jsp\">\r\n                                                      ", _wl_block259Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE")));
            _writeText(response, out, "\r\n                                                    </A>\r\n                                                    ", _wl_block260Bytes);
            // Delete link only for users who may edit the pipeline.
            if (pipeline.canEdit(sessionUser)) {
            _writeText(
                    response,
                    out,
                    "\r\n                                                    |\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteFaultHandler&amp;pipeline=",
                    _wl_block261Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block262Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&amp;faultCode=", _wl_block263Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "&rand=", _wl_block264Bytes);
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block265Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block266Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block267Bytes);
            // Fragment returns to this fault code's anchor after deletion.
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "\">\r\n                                                      ", _wl_block268Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
            _writeText(response, out, "\r\n                                                    </A>\r\n                                                    ", _wl_block269Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD align=\"center\">\r\n                                                ",
                    _wl_block270Bytes);

  // stepTemplate and propertySets are reused for the handler; the next step's iteration sets them
  // again before use.
  stepTemplate = faultHandler.getTemplateBean();
  propertySets = faultHandler.getPropertySets();
  for (int l=0; l < propertySets.length; l++) {
  PropertySetBean propertySet = propertySets[l];

  // Spacer before every handler property set after the first.
  if (l > 0) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                     <table><tr><td height=\"15\"/></tr></table>\r\n                                                    ",
                    _wl_block271Bytes);
  }

            _writeText(
                    response,
                    out,
                    "\r\n                                                  <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                    <tr class=\"text_ex_small_333333_bold\">\r\n                                                      ",
                    _wl_block272Bytes);

   // Same key building as for step property sets.
   String propertyType = propertySet.getName();
   propertyType = propertyType.replace(' ','_');
   propertyType = propertyType.toUpperCase();
   propertyType = new StringBuffer().append("MSG_PROPERTY_").append(propertyType).toString();

            _writeText(
                    response,
                    out,
                    "\t  \r\n                                                      <td width=\"35%\"><i>",
                    _wl_block273Bytes);
            out.print(String.valueOf(I18NM.getMessage(propertyType)));
            _writeText(response, out, "</i></td>\r\n                                                      <td width=\"20%\">",
                    _wl_block274Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
            _writeText(response, out, "</td>\r\n                                                      <td width=\"20%\">", _wl_block275Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
            _writeText(response, out, "</td>\r\n                                                      <td>", _wl_block276Bytes);
            out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
            _writeText(
                    response,
                    out,
                    "</td>\r\n                                                    </tr>\r\n\r\n                                                    ",
                    _wl_block277Bytes);
    // Handler properties, listed by index.
    for (int m=0; m < propertySet.size(); m++) {
    PropertyBean property = propertySet.getProperty(m);
    PropertyDefinitionBean templateProperty = stepTemplate.getPropertyDefinition(property.getName());
    // Hidden definitions are skipped, as for step properties.
    if (!templateProperty.isHidden()) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                  <TR>\r\n                                                          <TD class=\"text_ex_small_black\">",
                    _wl_block278Bytes);
            // Required marker as for step properties.
            out.print(String.valueOf(templateProperty.getDisplayName() + (templateProperty.isRequired() ? " (<b>*</b>)" : " ")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                                    <TD class=\"text_ex_small_black\">",
                    _wl_block279Bytes);
            out.print(String.valueOf(property.getType()));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                                    <TD class=\"text_ex_small_black\">",
                    _wl_block280Bytes);
            out.print(String.valueOf(templateProperty.getValue()));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ",
                    _wl_block281Bytes);

      //check authorization
      boolean canView = true;
      boolean canEdit = false;

      // Handler errors are computed again for each visible property row and give the same map each
      // time; any error sets hasError for the whole page.
      propertyToErrorMessage = checkStepProperties(faultHandler, I18NM);
      if (!propertyToErrorMessage.isEmpty()) {
        hasError = true;
      }
	
            _writeText(response, out,
                    "\r\n                                      ", _wl_block282Bytes);
            String inputName = new StringBuffer().append("stepProperty")
                     .append(property.getName()).toString();
            _writeText(response, out,
                    "\r\n                                      ", _wl_block283Bytes);
            if (inputName == null) {
        inputName = new StringBuffer().append("stepProperty").append(property.getName()).toString();
      }
       // The element id is the bare property name.
       String inputId = property.getName();

       PropertyDefinition.DisplayType display = null;
       String displayType = null;

      /*
       * see if the PropertyDefinition from the template has a DisplayType.
       * If so, use it instead
       */
      if (templateProperty != null) {
        // Display type resolution matches the step property rendering.
        display = templateProperty.getDisplayType();
        displayType = "text";
        if (display != null) {
    displayType = display.getName();
        }
      }
      if (templateProperty == null) {

            _writeText(
                    response,
                    out,
                    " \r\n  <INPUT type=\"text\" id=\"",
                    _wl_block284Bytes);
            out.print(String.valueOf(inputId));
            _writeText(
                    response,
                    out,
                    "\" class=\"input_text\" size=\"35\"\r\n          name=\"",
                    _wl_block285Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\"\r\n          value=\"", _wl_block286Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out, "\">\r\n", _wl_block287Bytes);
      } else if (canView && canEdit) {
        if (property.getType().equals("boolean")) {

            _writeText(
                    response,
                    out,
                    "\r\n  <INPUT type=\"radio\" id=\"",
                    _wl_block288Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" name=\"", _wl_block289Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\" value=\"true\"\r\n          ", _wl_block290Bytes);
            if (property.getValue().equals("true")) {
              _writeText(response, out, " checked", _wl_block291Bytes);
            }
            _writeText(response, out, ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"", _wl_block292Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" name=\"", _wl_block293Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\" value=\"false\"\r\n  ", _wl_block294Bytes);
            if (property.getValue().equals("false")) {
              _writeText(response, out, " checked", _wl_block295Bytes);
            }
            _writeText(response, out, ">false\r\n", _wl_block296Bytes);
        } else {
          String[] enumValues = templateProperty.getDataType().getEnumeration();
          if (displayType.equals("password")) {

            _writeText(response, out,
                    "\r\n  <INPUT type=\"password\" id=\"", _wl_block297Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\" class=\"input_text\" size=\"35\"\r\n          name=\"", _wl_block298Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\"\r\n          value=\"", _wl_block299Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out, "\">\r\n", _wl_block300Bytes);
          } else if (displayType.equals("checkbox") &&
              enumValues.length>0 && templateProperty.isMultivalued()) {
            _writeText(response, out, "\r\n", _wl_block301Bytes);
          List vals = Arrays.asList(property.getArrayValue());
          for (int n=0; n < enumValues.length; n++) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"", _wl_block302Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block303Bytes);
            out.print(String.valueOf(property.getName()));
            _writeText(response, out, "\"\r\n         value=\"", _wl_block304Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out, "\"\r\n         ", _wl_block305Bytes);
            if (vals.contains(enumValues[n])) {
              _writeText(response, out, "checked", _wl_block306Bytes);
            }
            _writeText(response, out, ">\r\n         ", _wl_block307Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out, " <br/>\r\n", _wl_block308Bytes);
            }
          } else if (displayType.equals("radio") &&
              enumValues.length>0 && !templateProperty.isMultivalued()) {
          for (int n=0; n < enumValues.length; n++) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"", _wl_block309Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out, "\"\r\n         name=\"stepProperty", _wl_block310Bytes);
            out.print(String.valueOf(property.getName()));
            _writeText(response, out, "\"\r\n         value=\"", _wl_block311Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out, "\"\r\n         ", _wl_block312Bytes);
            if (property.getValue().equals(enumValues[n])) {
              _writeText(response, out, "checked", _wl_block313Bytes);
            }
            _writeText(response, out, ">\r\n         ", _wl_block314Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out, " <br/>\r\n", _wl_block315Bytes);
            }
          } else if (displayType.equals("dropdown") && enumValues.length>0) {

          List vals = Arrays.asList(property.getArrayValue());
          String ddSize = templateProperty.isMultivalued() ?
                          Integer.toString(enumValues.length): "1";
          String sizeAttr = display.getAttributeValue("size");
          if (sizeAttr != null) {
            ddSize = sizeAttr;
          }

            _writeText(response, out,
                    "\r\n  <SELECT class=\"input_text\" ", _wl_block316Bytes);
            if (templateProperty.isMultivalued()) {
             _writeText(response, out, "multiple", _wl_block317Bytes); 
            }
            _writeText(response, out,
                    "\r\n          size=", _wl_block318Bytes);
            out.print(String.valueOf(ddSize));
            _writeText(response, out, " name=\"", _wl_block319Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out, "\">\r\n    ", _wl_block320Bytes);
 for (int n=0; n < enumValues.length; n++) {
            _writeText(response, out,
                    "\r\n      <OPTION value=\"", _wl_block321Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out,
                    "\" ", _wl_block322Bytes);
 if (vals.contains(enumValues[n])) {
            _writeText(response, out,
                    "selected", _wl_block323Bytes);
 }
            _writeText(response, out,
                    ">\r\n          ", _wl_block324Bytes);
            out.print(String.valueOf(enumValues[n]));
            _writeText(response, out,
                    "\r\n    ", _wl_block325Bytes);
 }
            _writeText(response, out,
                    "\r\n  </SELECT>\r\n", _wl_block326Bytes);
 } else if (displayType.equals("textarea")) {
   String rows = display.getAttributeValue("rows");
   if (rows == null) rows = "3";

            _writeText(response, out,
                    "\r\n  <TEXTAREA class=\"input_text\" rows=\"", _wl_block327Bytes);
            out.print(String.valueOf(rows));
            _writeText(response, out,
                    "\" cols=\"35\"\r\n          name=\"", _wl_block328Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\">", _wl_block329Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "</TEXTAREA>\r\n", _wl_block330Bytes);
 } else if (displayType.equals("immutable")) {
            _writeText(response, out,
                    "\r\n  ", _wl_block331Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"", _wl_block332Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block333Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block334Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block335Bytes);
 } else if (displayType.equals("immutablePassword")) {

            _writeText(response, out,
                    "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"", _wl_block336Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block337Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block338Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block339Bytes);
 } else if (!(displayType.equals("hidden"))) {
            _writeText(response, out,
                    "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"", _wl_block340Bytes);
            out.print(String.valueOf(inputId));
            _writeText(response, out,
                    "\"\r\n          name=\"", _wl_block341Bytes);
            out.print(String.valueOf(inputName));
            _writeText(response, out,
                    "\"\r\n          value=\"", _wl_block342Bytes);
            out.print(String.valueOf(property.getValue()));
            _writeText(response, out,
                    "\">\r\n", _wl_block343Bytes);
          }
        }
      } else if (canView && !canEdit) {
        /*
         * templateProperty is non-null here.
         */
        if (!displayType.equals("password") &&
            !displayType.equals("immutablePassword") &&
            !displayType.equals("hidden")) {

            _writeText(response, out,
                    "\r\n  ", _wl_block344Bytes);
            // Read-only handler values are escaped the same way as step values.
            out.print(com.taldador.ccore.util.xml.DOMUtils.escape(String.valueOf(property.getValue())));
            _writeText(response, out,
                    "\r\n", _wl_block345Bytes);
        } else {

            // Masked types show asterisks only.
            _writeText(response, out,
                    "\r\n  *******\r\n", _wl_block346Bytes);
        }

      }

    // Looked up in the handler's own error map, computed in this row.
    String error = (String) propertyToErrorMessage.get(property.getName());
      if (error != null) {

            _writeText(response, out,
                    "\r\n  <SPAN style=\"color: Red\">\r\n    ", _wl_block347Bytes);
            out.print(String.valueOf(error));
            _writeText(response, out,
                    "\r\n  </SPAN>\r\n", _wl_block348Bytes);
      }
            _writeText(response, out,
                    "\r\n", _wl_block349Bytes);
            _writeText(
                    response,
                    out,
                    "\r\n                                      </td>\r\n                                                  </TR>\r\n                                                ",
                    _wl_block350Bytes);
    }
    }
    // Separator row between handler property sets.
    if (l < propertySets.length-1) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 ",
                    _wl_block351Bytes);
    }

            _writeText(
                    response,
                    out,
                    "\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 ",
                    _wl_block352Bytes);
    }

            _writeText(
                    response,
                    out,
                    "\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      ",
                    _wl_block353Bytes);
    } else if (action.equals("addFaultHandler") &&
               faultCode.equals(request.getParameter("faultCode"))) {

    // Loads the agent's details to fetch the fault handler templates that suit it.
    AgentBean agentBean1 = new AgentBean();
    agentBean1.loadComponentDetails(policySetBean.getAgent().getId());

    // Fault handler templates, a separate list from step templates, filtered the same way.
    StepTemplateBean[] templates = StepTemplateBean.getFaultHandlerStepTemplateList(agentBean1.getId(),
        agentBean1.getType(), agentBean1.getVersion(), agentBean1.getContainerType());

            _writeText(response, out, "\r\n<a name=\"P_", _wl_block354Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block355Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block356Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                    _wl_block357Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
            _writeText(
                    response,
                    out,
                    "</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                    _wl_block358Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_gray\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_gray\"> ",
                    _wl_block359Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_NEW_FAULT_HANDLER")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=",
                    _wl_block360Bytes);
            // The cancel link in this form uses action review, which changes nothing, and a
            // fragment back to the step.
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block361Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block362Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "\" class=\"text_small_black\">", _wl_block363Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_DELETE")));
            _writeText(
                    response,
                    out,
                    "</A>\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_grey\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <FORM action=\"ConfigurePolicySet.jsp?jspAction=addFaultHandlerDone&amp;pipeline=",
                    _wl_block364Bytes);
            // The form carries pipeline, step name and fault code, the three values
            // addFaultHandlerDone reads, plus a fragment to this fault code's anchor.
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block365Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&amp;faultCode=", _wl_block366Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "#P_", _wl_block367Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block368Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block369Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\" method=\"POST\">\r\n                                                <TR>\r\n                                                  <TD class=\"text_small_black\">\r\n                                                    ",
                    _wl_block370Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SELECT_TEMPLATE_")));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                <TR>\r\n                                                  <TD class=\"text_ex_small_black\">\r\n                                                  ",
                    _wl_block371Bytes);
    // With no templates, a message replaces the drop-down and the OK button, so nothing can be
    // posted.
    if (templates != null && templates.length > 0) {

            _writeText(response, out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t", _wl_block372Bytes);
    // Each option's value is a template id posted as templateId.
    for (int o=0; o < templates.length; o++) {
            _writeText(
                    response,
                    out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  <option value=\"",
                    _wl_block373Bytes);
            out.print(String.valueOf(templates[o].getId()));
            _writeText(
                    response,
                    out,
                    "\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t",
                    _wl_block374Bytes);
            out.print(String.valueOf(getGlobalizedStepName(templates[o].getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  </option>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t",
                    _wl_block375Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"",
                    _wl_block376Bytes);
            // Submits the selected template id.
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            _writeText(response, out, "\"/>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t", _wl_block377Bytes);
    } else {
            _writeText(response, out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t", _wl_block378Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_NO_FAULT_STEP_TEMPLATES_ARE_AVAILABLE.")));
            _writeText(response, out,
                    "\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t", _wl_block379Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                </FORM>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      ",
                    _wl_block380Bytes);
    } else {

            // No handler and not being added: only the fault code and, for editors, an add-handler
            // link.
            _writeText(response, out, "\r\n<a name=\"P_", _wl_block381Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block382Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block383Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>",
                    _wl_block384Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_CODE_")));
            _writeText(
                    response,
                    out,
                    "</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ",
                    _wl_block385Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </TD>\r\n                                                  ",
                    _wl_block386Bytes);
            // Only users who may edit see the add-handler link.
            if (pipeline.canEdit(sessionUser)) {

            _writeText(
                    response,
                    out,
                    "\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?3&amp;jspAction=addFaultHandler&amp;pipeline=",
                    _wl_block387Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "&amp;stepName=", _wl_block388Bytes);
            out.print(String.valueOf(step.getName()));
            _writeText(response, out, "&amp;faultCode=", _wl_block389Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "&rand=", _wl_block390Bytes);
            // A new random value per link.
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block391Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block392Bytes);
            out.print(String.valueOf(j));
            _writeText(response, out, "_F_", _wl_block393Bytes);
            out.print(String.valueOf(faultCode));
            _writeText(response, out, "\">\r\n                                                      ", _wl_block394Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_ADD_HANDLER")));
            _writeText(response, out, "\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  ",
                    _wl_block395Bytes);
            }
            _writeText(
                    response,
                    out,
                    "\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                    ",
                    _wl_block396Bytes);
    }
  }

            // Closes the fault section of this step.
            _writeText(
                    response,
                    out,
                    "\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          ",
                    _wl_block397Bytes);
  }

            // Arrow drawn below every expanded step before the next one.
            _writeText(
                    response,
                    out,
                    "\r\n                          <!-- Arrow before next step -->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for fault handler-->\r\n                          ",
                    _wl_block398Bytes);
  }

            _writeText(
                    response,
                    out,
                    "\r\n                          <!-- check if there's a step to be added -->\r\n                          ",
                    _wl_block399Bytes);

      // Shows the add-step form below step j when the requested index is j+1, e.g. index=3 places
      // it after the step with j=2. As at the top, index is parsed only when action and pipeline
      // match.
      if (action.equals("addStep") &&
          pipeline.getType().equals(request.getParameter("pipeline")) &&
          j == Integer.parseInt(request.getParameter("index")) - 1) {

    // Agent details for the template list, as for the form at position 0.
    AgentBean agentBean1 = new AgentBean();
    agentBean1.loadComponentDetails(policySetBean.getAgent().getId());

    StepTemplateBean[] templates = StepTemplateBean.getStepTemplateList(agentBean1.getId(),
        agentBean1.getType(), agentBean1.getVersion(), agentBean1.getContainerType());

            _writeText(
                    response,
                    out,
                    "\r\n                            <!-- start table for add step -->\r\n<a name=\"P_",
                    _wl_block400Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(
                    response,
                    out,
                    "_S_NewStep\"></a>\r\n                            <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                              <TR>\r\n                                <TD align=\"center\" width=\"50%\">\r\n                                  <TABLE width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                    <TR>\r\n                                      <TD class=\"step_header_gray\">\r\n                                        <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_gray\">",
                    _wl_block401Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_NEW_STEP")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                            <TD align=\"right\" class=\"text_small_black\">\r\n                                              <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=",
                    _wl_block402Bytes);
            // The cancel link uses action review, so nothing changes, and scrolls back to step j.
            out.print(String.valueOf(rand.nextInt()));
            _writeText(response, out, "#P_", _wl_block403Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block404Bytes);
            out.print(String.valueOf(j));
            _writeText(
                    response,
                    out,
                    "\" class=\"text_small_black\">\r\n                                                      ",
                    _wl_block405Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(
                    response,
                    out,
                    "\r\n                                              </A>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                      </TD>\r\n                                    </TR>\r\n                                    <TR>\r\n                                      <TD align=\"center\">\r\n                                        <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                          <FORM method=\"POST\" action=\"ConfigurePolicySet.jsp?jspAction=addStepDone&amp;pipeline=",
                    _wl_block406Bytes);
            out.print(String.valueOf(pipeline.getType()));
            // Posts index j+1 and scrolls to "_S_<j+1>", where the inserted step will appear.
            _writeText(response, out, "&amp;index=", _wl_block407Bytes);
            out.print(String.valueOf(j + 1));
            _writeText(response, out, "#P_", _wl_block408Bytes);
            out.print(String.valueOf(pipeline.getType()));
            _writeText(response, out, "_S_", _wl_block409Bytes);
            out.print(String.valueOf(j + 1));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                              <TR>\r\n                                                <TD class=\"text_small_black\">",
                    _wl_block410Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_SELECT_STEP_TEMPLATE_")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                                              </TR>\r\n                                              <TR>\r\n                                                <TD class=\"text_ex_small_black\">\r\n                                                  <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                                                        ",
                    _wl_block411Bytes);
    // One option per step template, labelled with its localized name.
    for (int k=0; k < templates.length; k++) {
            _writeText(
                    response,
                    out,
                    "\r\n                                                    <option value=\"",
                    _wl_block412Bytes);
            out.print(String.valueOf(templates[k].getId()));
            _writeText(
                    response,
                    out,
                    "\">\r\n                                                      ",
                    _wl_block413Bytes);
            out.print(String.valueOf(getGlobalizedStepName(templates[k].getName(), I18NM)));
            _writeText(
                    response,
                    out,
                    "\r\n                                                    </option>\r\n                                                        ",
                    _wl_block414Bytes);
    }
            _writeText(
                    response,
                    out,
                    "\r\n                                                  </select>\r\n                                                  <INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"",
                    _wl_block415Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                                                </TD>\r\n                                              </TR>\r\n                                          </FORM>\r\n                                        </TABLE>\r\n                                      </TD>\r\n                                    </TR>\r\n                                  </TABLE>\r\n                                </TD>\r\n                                <TD align=\"center\">&#x00A0; </TD>\r\n                              </TR>\r\n                            </TABLE>\r\n                            <!-- end table for add step -->\r\n                            <!--Arrow between steps-->\r\n                            <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                              <TR>\r\n                                <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                                <TD>&#x00A0;</TD>\r\n                              </TR>\r\n                            </TABLE>\r\n                        ",
                    _wl_block416Bytes);
      }
  }

            // Closing row of the pipeline, after all steps and any add form.
            _writeText(
                    response,
                    out,
                    "\r\n                        <!--end of for each step -->\r\n                        <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <TR>\r\n                            <TD class=\"step_header\" align=\"left\">",
                    _wl_block417Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_END_PIPELINE")));
            _writeText(
                    response,
                    out,
                    "</TD>\r\n                          </TR>\r\n                        </TABLE>\r\n                        <BR/>\r\n                      </TD>\r\n                    </TR>\r\n                  </TABLE>\r\n                  <!--End table for pipeline steps-->\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n           <!--End table for pipelines-->\r\n           <BR/>\r\n           ",
                    _wl_block418Bytes);
    }
  }
  // Stored as "true" or "false" for the save action of the next request. If rendering throws
  // before this point, the attribute keeps the value from the previous render.
  session.setAttribute("policy.hasError", String.valueOf(hasError));

            // Save and cancel are separate forms posting jspAction=save and jspAction=cancel back
            // to this page.
            _writeText(
                    response,
                    out,
                    "\r\n           <!--End Policy Definition-->\r\n           <BR/>\r\n            <!--Begin table for Save Pipeline and Cancel button-->\r\n            <TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <TR>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ConfigurePolicySet.jsp?jspAction=save\" method=\"POST\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" value=\"",
                    _wl_block419Bytes);
            // The next button posts save, which checks the flag stored just above.
            out.print(String.valueOf(I18NM.getMessage("BTN_NEXT")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                  </FORM>\r\n                </TD>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ConfigurePolicySet.jsp?jspAction=cancel\" method=\"POST\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" value=\"",
                    _wl_block420Bytes);
            // Cancel posts back here and is redirected according to the screen flow.
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            _writeText(
                    response,
                    out,
                    "\"/>\r\n                  </FORM>\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <BR/>\r\n          </TD>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n      </TABLE>\r\n\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n",
                    _wl_block421Bytes);
        } catch (Throwable __ee) {
            // Unwinds any nested body writers so the exception handling writes to the page's own
            // writer.
            for (; out != null && out != originalOut;) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(__ee);
        }

    }

    // Byte forms of the text blocks that _jspService writes with their text inline.
    private static final byte[] _wl_block86Bytes = _getBytes("\r\n                                    </A>\r\n                                  </TD>\r\n                                  ");
    /**
     * Byte form of the markup that closes the start-of-pipeline header and draws the arrow to the
     * first step.
     */
    private static final byte[] _wl_block87Bytes = _getBytes("\r\n                                </TR>\r\n                              </TABLE>\r\n                            </TD></TR>\r\n                        </TABLE>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <TR>\r\n                            <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            <TD>&#x00A0;</TD>\r\n                          </TR>\r\n                        </TABLE>\r\n\r\n                        <!-- check if there's a step to be added -->\r\n                        ");
    /**
     * Start of the inline add-step form at position 0; the pipeline type follows, then block 89.
     */
    private static final byte[] _wl_block88Bytes = _getBytes("\r\n                          <!-- start table for add step -->\r\n<a name=\"P_");
    private static final byte[] _wl_block89Bytes = _getBytes("_S_NewStep\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\">\r\n                                <TABLE width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_gray\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_gray\">");
    private static final byte[] _wl_block90Bytes = _getBytes("</TD>\r\n                                          <TD align=\"right\" class=\"text_small_black\">\r\n                                            <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=showPolicy&amp;policyName=");
    /**
     * Used with the rand link parameter, which follows this text as a fresh random value.
     */
    private static final byte[] _wl_block91Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block92Bytes = _getBytes("#P_");
    private static final byte[] _wl_block93Bytes = _getBytes("\">\r\n                                            ");
    /**
     * Opens the form that posts addStepDone for the chosen pipeline.
     */
    private static final byte[] _wl_block94Bytes = _getBytes("\r\n                                            </A>\r\n                                          </TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                        <FORM action=\"ConfigurePolicySet.jsp?jspAction=addStepDone&amp;pipeline=");
    /**
     * Fixed insert position 0 and the fragment prefix for the top add-step form.
     */
    private static final byte[] _wl_block95Bytes = _getBytes("&amp;index=0#P_");
    private static final byte[] _wl_block96Bytes = _getBytes("_S_0\" method=\"POST\">\r\n                                        <TR>\r\n                                          <TD class=\"text_small_black\">");
    private static final byte[] _wl_block97Bytes = _getBytes("</TD>\r\n                                        </TR>\r\n                                        <TR>\r\n                                          <TD class=\"text_ex_small_black\">\r\n                                              <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                                              ");
    private static final byte[] _wl_block98Bytes = _getBytes("\r\n                                                <option value=\"");
    private static final byte[] _wl_block99Bytes = _getBytes("\">\r\n                                                  ");
    private static final byte[] _wl_block100Bytes = _getBytes("\r\n                                                </option>\r\n                                              ");
    private static final byte[] _wl_block101Bytes = _getBytes("\r\n                                              </select>\r\n                                            <INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
    private static final byte[] _wl_block102Bytes = _getBytes("\"/>\r\n                                          </TD>\r\n                                        </TR>\r\n                                        </FORM>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                              <TD align=\"center\">&#x00A0; </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!-- end table for add step -->\r\n                          <!--Arrow between steps-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                        ");
    private static final byte[] _wl_block103Bytes = _getBytes("\r\n                        <!--Start for each step -->\r\n                        ");
    /**
     * Anchor start for a collapsed step; the type, "_S_" and the position follow.
     */
    private static final byte[] _wl_block104Bytes = _getBytes("\r\n                          <a name=\"P_");
    private static final byte[] _wl_block105Bytes = _getBytes("_S_");
    /**
     * The step's header class is printed right after this text.
     */
    private static final byte[] _wl_block106Bytes = _getBytes("\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <TR>\r\n                              <TD class=\"");
    private static final byte[] _wl_block107Bytes = _getBytes("\">\r\n                                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <TR>\r\n                                    <TD class=\"");
    private static final byte[] _wl_block108Bytes = _getBytes("\" width=\"100\">\r\n                                                              <NOBR>");
    private static final byte[] _wl_block109Bytes = _getBytes("</NOBR>\r\n                                    </TD>\r\n                                    <TD width=\"30\">\r\n                                      <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
    private static final byte[] _wl_block110Bytes = _getBytes("&amp;agentId=");
    private static final byte[] _wl_block111Bytes = _getBytes("','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"");
    private static final byte[] _wl_block112Bytes = _getBytes("\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD>\r\n                                    ");
    /**
     * The href that follows is the encoded stepDetails URL built in code.
     */
    private static final byte[] _wl_block113Bytes = _getBytes("\r\n                                      <A href=\"");
    private static final byte[] _wl_block114Bytes = _getBytes("\">\r\n                                        <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"");
    private static final byte[] _wl_block115Bytes = _getBytes("\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD align=\"right\">\r\n                                      <A class=\"text_small_black\"href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=");
    private static final byte[] _wl_block116Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block117Bytes = _getBytes("\">\r\n                                        ");
    private static final byte[] _wl_block118Bytes = _getBytes("\r\n                                      </A>\r\n                                      ");
    /**
     * Add-step link in a collapsed step's header.
     */
    private static final byte[] _wl_block119Bytes = _getBytes("\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=");
    private static final byte[] _wl_block120Bytes = _getBytes("&amp;index=");
    private static final byte[] _wl_block121Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block122Bytes = _getBytes("#P_");
    private static final byte[] _wl_block123Bytes = _getBytes("_S_NewStep\"/>\r\n                                        ");
    /**
     * Delete link in a collapsed step's header.
     */
    private static final byte[] _wl_block124Bytes = _getBytes("\r\n                                      </A>\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteStep&amp;pipeline=");
    private static final byte[] _wl_block125Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block126Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block127Bytes = _getBytes("#P_");
    private static final byte[] _wl_block128Bytes = _getBytes("\">\r\n                                        ");
    private static final byte[] _wl_block129Bytes = _getBytes("\r\n                                      </A>\r\n                                      ");
    /**
     * Closes a collapsed step and draws the arrow to the next one.
     */
    private static final byte[] _wl_block130Bytes = _getBytes("\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          ");
    /**
     * Anchor start for an expanded step.
     */
    private static final byte[] _wl_block131Bytes = _getBytes("\r\n                          <!--Start table for main step-->\r\n<a name=\"P_");
    private static final byte[] _wl_block132Bytes = _getBytes("_S_");
    private static final byte[] _wl_block133Bytes = _getBytes("\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <TR>\r\n                              <TD class=\"");
    private static final byte[] _wl_block134Bytes = _getBytes("\">\r\n                                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <TR>\r\n                                    <TD class=\"");
    private static final byte[] _wl_block135Bytes = _getBytes("\" width=\"100\">\r\n                                                      <NOBR>");
    private static final byte[] _wl_block136Bytes = _getBytes("</NOBR>\r\n                                    </TD>\r\n                                    <TD width=\"30\">\r\n                                      <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
    private static final byte[] _wl_block137Bytes = _getBytes("&amp;agentId=");
    private static final byte[] _wl_block138Bytes = _getBytes("','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"");
    /**
     * Toggle link of an expanded step, written from blocks rather than from an encoded URL.
     */
    private static final byte[] _wl_block139Bytes = _getBytes("\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD>\r\n                                      <A href=\"ConfigurePolicySet.jsp?jspAction=stepDetails&amp;pipeline=");
    private static final byte[] _wl_block140Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block141Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block142Bytes = _getBytes("#P_");
    private static final byte[] _wl_block143Bytes = _getBytes("_S_");
    private static final byte[] _wl_block144Bytes = _getBytes("\">\r\n                                        <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"");
    private static final byte[] _wl_block145Bytes = _getBytes("\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD align=\"right\">\r\n                                      <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=");
    private static final byte[] _wl_block146Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block147Bytes = _getBytes("\">\r\n                                        ");
    private static final byte[] _wl_block148Bytes = _getBytes("\r\n                                      </A>\r\n                                      ");
    private static final byte[] _wl_block149Bytes = _getBytes("\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=");
    private static final byte[] _wl_block150Bytes = _getBytes("&amp;index=");
    private static final byte[] _wl_block151Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block152Bytes = _getBytes("#P_");
    private static final byte[] _wl_block153Bytes = _getBytes("_S_NewStep\">\r\n                                        ");
    private static final byte[] _wl_block154Bytes = _getBytes("\r\n                                      </A>\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteStep&amp;pipeline=");
    private static final byte[] _wl_block155Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block156Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block157Bytes = _getBytes("#P_");
    private static final byte[] _wl_block158Bytes = _getBytes("\">\r\n                                        ");
    private static final byte[] _wl_block159Bytes = _getBytes("\r\n                                      </A>\r\n                                      ");
    /**
     * Closes the expanded step's header and opens the cell that holds its property tables.
     */
    private static final byte[] _wl_block160Bytes = _getBytes("\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                            <TR>\r\n                              <TD align=\"center\">\r\n                                  ");
    private static final byte[] _wl_block161Bytes = _getBytes("\r\n                                                    <table><tr><td height=\"15\"/></tr></table>\r\n                                      ");
    /**
     * Opens one property set table.
     */
    private static final byte[] _wl_block162Bytes = _getBytes("\r\n\r\n                                          <!--begin step properties-->\r\n                                          <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                            <tr class=\"text_ex_small_333333_bold\">\r\n\t\t\t\t\t      ");
    private static final byte[] _wl_block163Bytes = _getBytes("\t  \r\n                                              <td class=\"text_small_333333_bold\" width=\"25%\"><i>");
    private static final byte[] _wl_block164Bytes = _getBytes("</i></td>\r\n                                              <td width=\"15%\">");
    private static final byte[] _wl_block165Bytes = _getBytes("</td>\r\n                                              <td width=\"20%\">");
    private static final byte[] _wl_block166Bytes = _getBytes("</td>\r\n                                              <td>");
    private static final byte[] _wl_block167Bytes = _getBytes("</td>\r\n                                            </tr>\r\n\r\n                                           ");
    private static final byte[] _wl_block168Bytes = _getBytes("\r\n                                    <TR>\r\n                                      <TD class=\"text_ex_small_black\">");
    private static final byte[] _wl_block169Bytes = _getBytes("</TD>\r\n                                      <TD class=\"text_ex_small_black\">");
    private static final byte[] _wl_block170Bytes = _getBytes("</TD>\r\n                                      <TD class=\"text_ex_small_black\">");
    /**
     * Opens the value cell of a property row.
     */
    private static final byte[] _wl_block171Bytes = _getBytes("</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ");
    private static final byte[] _wl_block172Bytes = _getBytes("\r\n                                      ");
    private static final byte[] _wl_block173Bytes = _getBytes("\r\n                                      ");
    private static final byte[] _wl_block174Bytes = _getBytes(" \r\n  <INPUT type=\"text\" id=\"");
    private static final byte[] _wl_block175Bytes = _getBytes("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block176Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block177Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block178Bytes = _getBytes("\r\n  <INPUT type=\"radio\" id=\"");
    private static final byte[] _wl_block179Bytes = _getBytes("\" name=\"");
    private static final byte[] _wl_block180Bytes = _getBytes("\" value=\"true\"\r\n          ");
    private static final byte[] _wl_block181Bytes = _getBytes(" checked");
    private static final byte[] _wl_block182Bytes = _getBytes(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");
    private static final byte[] _wl_block183Bytes = _getBytes("\" name=\"");
    private static final byte[] _wl_block184Bytes = _getBytes("\" value=\"false\"\r\n  ");
    private static final byte[] _wl_block185Bytes = _getBytes(" checked");
    private static final byte[] _wl_block186Bytes = _getBytes(">false\r\n");
    private static final byte[] _wl_block187Bytes = _getBytes("\r\n  <INPUT type=\"password\" id=\"");
    private static final byte[] _wl_block188Bytes = _getBytes("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block189Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block190Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block191Bytes = _getBytes("\r\n");
    private static final byte[] _wl_block192Bytes = _getBytes("\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"");
    private static final byte[] _wl_block193Bytes = _getBytes("\"\r\n         name=\"stepProperty");
    private static final byte[] _wl_block194Bytes = _getBytes("\"\r\n         value=\"");
    private static final byte[] _wl_block195Bytes = _getBytes("\"\r\n         ");
    private static final byte[] _wl_block196Bytes = _getBytes("checked");
    private static final byte[] _wl_block197Bytes = _getBytes(">\r\n         ");
    private static final byte[] _wl_block198Bytes = _getBytes(" <br/>\r\n");
    private static final byte[] _wl_block199Bytes = _getBytes("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
    private static final byte[] _wl_block200Bytes = _getBytes("\"\r\n         name=\"stepProperty");
    private static final byte[] _wl_block201Bytes = _getBytes("\"\r\n         value=\"");
    private static final byte[] _wl_block202Bytes = _getBytes("\"\r\n         ");
    private static final byte[] _wl_block203Bytes = _getBytes("checked");
    private static final byte[] _wl_block204Bytes = _getBytes(">\r\n         ");
    private static final byte[] _wl_block205Bytes = _getBytes(" <br/>\r\n");
    private static final byte[] _wl_block206Bytes = _getBytes("\r\n  <SELECT class=\"input_text\" ");
    private static final byte[] _wl_block207Bytes = _getBytes("multiple");
    private static final byte[] _wl_block208Bytes = _getBytes("\r\n          size=");
    private static final byte[] _wl_block209Bytes = _getBytes(" name=\"");
    private static final byte[] _wl_block210Bytes = _getBytes("\">\r\n    ");
    private static final byte[] _wl_block211Bytes = _getBytes("\r\n      <OPTION value=\"");
    private static final byte[] _wl_block212Bytes = _getBytes("\" ");
    private static final byte[] _wl_block213Bytes = _getBytes("selected");
    private static final byte[] _wl_block214Bytes = _getBytes(">\r\n          ");
    private static final byte[] _wl_block215Bytes = _getBytes("\r\n    ");
    private static final byte[] _wl_block216Bytes = _getBytes("\r\n  </SELECT>\r\n");
    private static final byte[] _wl_block217Bytes = _getBytes("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
    private static final byte[] _wl_block218Bytes = _getBytes("\" cols=\"35\"\r\n          name=\"");
    private static final byte[] _wl_block219Bytes = _getBytes("\">");
    private static final byte[] _wl_block220Bytes = _getBytes("</TEXTAREA>\r\n");
    private static final byte[] _wl_block221Bytes = _getBytes("\r\n  ");
    private static final byte[] _wl_block222Bytes = _getBytes("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
    private static final byte[] _wl_block223Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block224Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block225Bytes = _getBytes("\">\r\n");
    private static final byte[] _wl_block226Bytes = _getBytes("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
    private static final byte[] _wl_block227Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block228Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block229Bytes = _getBytes("\">\r\n");
    /**
     * Text input used for display types without a case of their own.
     */
    private static final byte[] _wl_block230Bytes = _getBytes("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
    private static final byte[] _wl_block231Bytes = _getBytes("\"\r\n          name=\"");
    private static final byte[] _wl_block232Bytes = _getBytes("\"\r\n          value=\"");
    private static final byte[] _wl_block233Bytes = _getBytes("\">\r\n");
    /**
     * Byte form of the closing markup of the new-fault-handler form.
     */
    private static final byte[] _wl_block380Bytes = _getBytes(_wl_block380);
    private static final byte[] _wl_block381Bytes = _getBytes("\r\n<a name=\"P_");
    private static final byte[] _wl_block382Bytes = _getBytes("_S_");
    private static final byte[] _wl_block383Bytes = _getBytes("_F_");
    private static final byte[] _wl_block384Bytes = _getBytes("\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>");
    private static final byte[] _wl_block385Bytes = _getBytes("</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ");
    private static final byte[] _wl_block386Bytes = _getBytes("\r\n                                                  </TD>\r\n                                                  ");
    /**
     * The add-handler link's query string begins with "3&amp;" ahead of jspAction, as written
     * here.
     */
    private static final byte[] _wl_block387Bytes = _getBytes("\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?3&amp;jspAction=addFaultHandler&amp;pipeline=");
    private static final byte[] _wl_block388Bytes = _getBytes("&amp;stepName=");
    private static final byte[] _wl_block389Bytes = _getBytes("&amp;faultCode=");
    private static final byte[] _wl_block390Bytes = _getBytes("&rand=");
    private static final byte[] _wl_block391Bytes = _getBytes("#P_");
    private static final byte[] _wl_block392Bytes = _getBytes("_S_");
    private static final byte[] _wl_block393Bytes = _getBytes("_F_");
    private static final byte[] _wl_block394Bytes = _getBytes("\">\r\n                                                      ");
    private static final byte[] _wl_block395Bytes = _getBytes("\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  ");
    private static final byte[] _wl_block396Bytes = _getBytes("\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                    ");
    private static final byte[] _wl_block397Bytes = _getBytes("\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          ");
    /**
     * Arrow below a step, shown before the next step.
     */
    private static final byte[] _wl_block398Bytes = _getBytes("\r\n                          <!-- Arrow before next step -->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for fault handler-->\r\n                          ");
    private static final byte[] _wl_block399Bytes = _getBytes("\r\n                          <!-- check if there's a step to be added -->\r\n                          ");
    private static final byte[] _wl_block400Bytes = _getBytes("\r\n                            <!-- start table for add step -->\r\n<a name=\"P_");
    /**
     * Header of the add-step form shown below a step.
     */
    private static final byte[] _wl_block401Bytes = _getBytes("_S_NewStep\"></a>\r\n                            <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                              <TR>\r\n                                <TD align=\"center\" width=\"50%\">\r\n                                  <TABLE width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                    <TR>\r\n                                      <TD class=\"step_header_gray\">\r\n                                        <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_gray\">");
    private static final byte[] _wl_block402Bytes = _getBytes("</TD>\r\n                                            <TD align=\"right\" class=\"text_small_black\">\r\n                                              <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=");
    private static final byte[] _wl_block403Bytes = _getBytes("#P_");
    private static final byte[] _wl_block404Bytes = _getBytes("_S_");
    private static final byte[] _wl_block405Bytes = _getBytes("\" class=\"text_small_black\">\r\n                                                      ");
    /**
     * Opens the form that posts addStepDone with an index after the current step.
     */
    private static final byte[] _wl_block406Bytes = _getBytes("\r\n                                              </A>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                      </TD>\r\n                                    </TR>\r\n                                    <TR>\r\n                                      <TD align=\"center\">\r\n                                        <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                          <FORM method=\"POST\" action=\"ConfigurePolicySet.jsp?jspAction=addStepDone&amp;pipeline=");
    private static final byte[] _wl_block407Bytes = _getBytes("&amp;index=");
    private static final byte[] _wl_block408Bytes = _getBytes("#P_");
    private static final byte[] _wl_block409Bytes = _getBytes("_S_");
    private static final byte[] _wl_block410Bytes = _getBytes("\">\r\n                                              <TR>\r\n                                                <TD class=\"text_small_black\">");
    private static final byte[] _wl_block411Bytes = _getBytes("</TD>\r\n                                              </TR>\r\n                                              <TR>\r\n                                                <TD class=\"text_ex_small_black\">\r\n                                                  <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                                                        ");
    private static final byte[] _wl_block412Bytes = _getBytes("\r\n                                                    <option value=\"");
    private static final byte[] _wl_block413Bytes = _getBytes("\">\r\n                                                      ");
    private static final byte[] _wl_block414Bytes = _getBytes("\r\n                                                    </option>\r\n                                                        ");
    private static final byte[] _wl_block415Bytes = _getBytes("\r\n                                                  </select>\r\n                                                  <INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
    private static final byte[] _wl_block416Bytes = _getBytes("\"/>\r\n                                                </TD>\r\n                                              </TR>\r\n                                          </FORM>\r\n                                        </TABLE>\r\n                                      </TD>\r\n                                    </TR>\r\n                                  </TABLE>\r\n                                </TD>\r\n                                <TD align=\"center\">&#x00A0; </TD>\r\n                              </TR>\r\n                            </TABLE>\r\n                            <!-- end table for add step -->\r\n                            <!--Arrow between steps-->\r\n                            <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                              <TR>\r\n                                <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                                <TD>&#x00A0;</TD>\r\n                              </TR>\r\n                            </TABLE>\r\n                        ");
    /**
     * Start of the end-of-pipeline row.
     */
    private static final byte[] _wl_block417Bytes = _getBytes("\r\n                        <!--end of for each step -->\r\n                        <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <TR>\r\n                            <TD class=\"step_header\" align=\"left\">");
    private static final byte[] _wl_block418Bytes = _getBytes("</TD>\r\n                          </TR>\r\n                        </TABLE>\r\n                        <BR/>\r\n                      </TD>\r\n                    </TR>\r\n                  </TABLE>\r\n                  <!--End table for pipeline steps-->\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n           <!--End table for pipelines-->\r\n           <BR/>\r\n           ");
    /**
     * Opens the save form.
     */
    private static final byte[] _wl_block419Bytes = _getBytes("\r\n           <!--End Policy Definition-->\r\n           <BR/>\r\n            <!--Begin table for Save Pipeline and Cancel button-->\r\n            <TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <TR>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ConfigurePolicySet.jsp?jspAction=save\" method=\"POST\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" value=\"");
    private static final byte[] _wl_block420Bytes = _getBytes("\"/>\r\n                  </FORM>\r\n                </TD>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ConfigurePolicySet.jsp?jspAction=cancel\" method=\"POST\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" value=\"");
    /**
     * Closes the cancel form, the layout table and the document.
     */
    private static final byte[] _wl_block421Bytes = _getBytes("\"/>\r\n                  </FORM>\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <BR/>\r\n          </TD>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n      </TABLE>\r\n\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
}
