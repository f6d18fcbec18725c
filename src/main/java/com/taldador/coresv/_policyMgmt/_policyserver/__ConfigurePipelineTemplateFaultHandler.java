/*
 * Serves a JSP page that shows and saves the property editor for one fault handler of a pipeline
 * template step. Each request first passes a session check, which either binds the session user to
 * an SSO token or requires an existing token, and then branches on the jspAction parameter: " OK "
 * copies the posted values onto the handler's properties and redirects to the review page,
 * "Cancel" only redirects, and any other value renders the form. The form is built from fixed HTML
 * blocks, written as pre-encoded UTF-8 bytes while the response encoding stays UTF-8, interleaved
 * with localized labels and one editor per visible property chosen by its display type. The
 * PipelineTemplateBean and SessionUser held in the HTTP session carry the steps between requests,
 * so the step named by stepName and its handler for faultCode must already be there. Helper
 * methods cover localized resource lookup, message-key building and validation of step properties.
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
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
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

import weblogic.servlet.jsp.ByteWriter;
import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Page servlet whose _jspService handles each request; the other members are helpers and static
 * HTML fragments. The block fields, their byte arrays and the encoding flag are all static, so
 * every request and instance shares them.
 */
public final class __ConfigurePipelineTemplateFaultHandler extends JspBase implements StaleIndicator {


    /**
     * Builds a date-time formatter for dateStyle in the Localizer's locale and returns the
     * formatted date; a new formatter is made on every call, so no formatter state is shared
     * between threads.
     */
    String format_DateTime(java.util.Date date, int dateStyle, Localizer I18NM) {
        oracle.i18n.text.OraDateFormat dateFormat = oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance( dateStyle, I18NM.getLocale());
        
        return dateFormat.format(date);        
    }
    
    public String format(String globalizedMsg , Object args[]) {
		// MessageFormat treats a single quote as the start of quoted text, so an apostrophe such
		// as the one in "Can't open {0}" would stop {0} from being replaced; each quote is swapped
		// for the &apos; entity first.
		globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
		// With args {"x"}, "Can&apos;t open {0}" becomes "Can&apos;t open x" here, and the next
		// line turns it back into "Can't open x".
		String globalizedCompoundMessage = java. text.MessageFormat.format(globalizedMsg, args);
		// Every &apos; is restored to a quote, including any that were already in the message
		// before the first replacement.
		globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
		return globalizedCompoundMessage;
	}
	
	/**
	 * Picks a locale-specific copy of a web resource by probing the servlet context from most to
	 * least specific folder and falls back to url. For "/styles/ccore_am.css" and locale fr_CA it
	 * tries "/styles/fr_CA/ccore_am.css", then the language_country folder, then
	 * "/styles/fr/ccore_am.css".
	 */
	String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();
			// File is used only to split the path into folder and file name; it never touches the
			// disk.
			File file = new File(url);
			String name = file.getName();
			// A url with no parent folder gives a null parent here; the resulting exception is
			// caught below and the url is returned unchanged.
			String path = file.getParentFile().getPath();
			// check for: path + lang + country + name
			String fullLocalePath = (new String(path + "/"
					+ locale.toString() + "/" + name)).replace('\\', '/');
			// Locale.toString() can also carry a variant, so this first probe may differ from the
			// language_country probe that follows; for a locale with only language and country
			// both paths are the same.
			if ( ctxt.getResourceAsStream(fullLocalePath) != null )
				return fullLocalePath;
			// check for: path + language + country + name
			String languageCountryPath = (new String(path + "/"
					+ locale.getLanguage() + "_" + locale.getCountry() + "/"
					+ name)).replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath;
			// check for: path + language + name
			String languagePath = (new String(path + "/" + locale.getLanguage()
					+ "/" + name)).replace('\\', '/');
			// When none of the three candidates exists in the web application, the caller gets its
			// own url back, so the page always has a path to link.
			if (ctxt.getResourceAsStream(languagePath) == null)
				return url;
			else
				return languagePath;
		}
		catch(Exception ex) {
			// Any failure while building or probing candidates means the non-localized url is
			// used.
			return url;
		}
	}

	/**
	 * Finds a localized message catalog by adding a locale suffix before the file extension,
	 * probing from most to least specific. For "/js/messageCatalog.js" and fr_CA it tries
	 * "/js/messageCatalog_fr_CA.js", then the language_country form, then
	 * "/js/messageCatalog_fr.js", and otherwise returns url.
	 */
	String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
		try {
			Locale locale = request.getLocale();
			File file = new File(url);
			String name = file.getName();
			String path = file.getParentFile().getPath();
			// A file name without a dot makes lastIndexOf return -1 and substring throw; the catch
			// below then returns url.
			String nameWithoutExtension = name.substring(0, name
					.lastIndexOf('.'));
			String extension = name.substring(
					name.lastIndexOf('.') + 1, name.length());
			// check for path + locale + country + extension
			String fullLocalePath = (new String(path + "/"
					+ nameWithoutExtension + "_" + locale.toString() + "."
					+ extension)).replace('\\', '/');
			if ( ctxt.getResourceAsStream(fullLocalePath) != null)
				return fullLocalePath;
			// check for: path + language + country + extension
			String languageCountryPath = (new String(path + "/"
					+ nameWithoutExtension + "_" + locale.getLanguage() + "_"
					+ locale.getCountry() + "." + extension))
					.replace('\\', '/');
			if (ctxt.getResourceAsStream(languageCountryPath) != null)
				return languageCountryPath;
			// check for: path + name + language + extension
			String languagePath = (new String(path + "/"
					+ nameWithoutExtension + "_" + locale.getLanguage() + "."
					+ extension)).replace('\\', '/');
			if (ctxt.getResourceAsStream(languagePath) == null)
				return url;
			else
				return languagePath;
		}
		catch (Exception ex) {
			return url;
		}
	}

    /**
     * Shorthand that looks the message up under the default "MSG_" prefix.
     */
    final String createGlobalizedMessage( String message, Localizer localizer ) {
    	return createGlobalizedMessage( message, "MSG_", localizer );
	}
	
    /**
     * Turns free text into a message key and asks the Localizer for it; for example "Log Message"
     * with prefix "MSG_" becomes the key "MSG_LOG_MESSAGE".
     */
    final String createGlobalizedMessage( String message, String prefix, Localizer localizer ) {
    	try {
    		// Spaces become underscores before upper-casing, and toUpperCase uses the JVM's
    		// default locale.
    		String key = new StringBuffer().append(prefix).append(message.replace( ' ', '_' ).toUpperCase()).toString();    		
    		return localizer.getMessage( key );
    	}
    	catch( Exception e ) {
    		// If building the key or the lookup throws, including on a null message, the caller
    		// receives the raw text, so a page never loses a label.
    		return message;
    	}
	}
	
    /**
     * Splits a name into its text part and its trailing run of digits, or returns null when the
     * last character is not a digit. "Log2" gives {"Log", "2"} and "Step12" gives {"Step", "12"}.
     */
    final String[] splitStepName( String  name ) {
		int  index = name.length() - 1;
		
		// An empty name makes charAt(-1) throw here; getGlobalizedStepName catches that and shows
		// the name as is.
		if( ! Character.isDigit( name.charAt( index ))) {
			return  null;
		}
		
	    // Walks left while characters are digits; for "Step12" index moves from 5 to 3, the 'p'.
	    // The digit test runs before the index check, so a name made only of digits reaches
	    // charAt(-1) and throws instead of ending the loop.
	    while( Character.isDigit( name.charAt( index )) && (index >= 0) ) {
	        --index;
	    }
	
		String[] split = new String[2];
	
		// index is the last non-digit position, so index + 1 is where the digit run starts.
		split[0] = name.substring( 0, index + 1 );
		split[1] = name.substring( index + 1 );
	
		return split;
	}
	
	/**
	 * Localizes a step name while keeping its trailing counter: "Log 2" splits into "Log " and
	 * "2", looks up the key "MSG_STEP_NAME_LOG_" and appends "2" to the translation.
	 */
	final String getGlobalizedStepName(String message, Localizer localizer) {
		try {
			String[] split = splitStepName(message);
			if (split != null) {
				// The text part keeps its trailing space, which becomes an underscore inside the
				// key, as in the "MSG_STEP_NAME_LOG_" example.
				return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
			}
			
			// Names without a trailing number are looked up whole under the same prefix.
			return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
		}	catch(Exception e) {
			return message;
		}
	}


  /**
   * Copies posted form values onto the step's properties and collects validation messages keyed by
   * property name. Only properties defined by the step's template and present on the step are
   * handled; each value comes from the request parameter "stepProperty" plus the property name,
   * the same names the editors on this page post.
   */
  public Map configureStepProperties(StepBean            step,
                                     HttpServletRequest  request,
                                     Localizer           I18NM) throws Exception
  {
    // The step must already have its template bean; the render path of _jspService creates it from
    // the template reference when it is missing.
    StepTemplateBean  stepTemplate             = step.getTemplateBean();
    Map               propertyToErrorMessageMap = new HashMap();

    PropertyDefinitionBean[]  propDefnBeans = stepTemplate.getPropertyDefinitions();

    for (int e = 0; e < propDefnBeans.length; e++) {
      String  propName     = propDefnBeans[e].getName();
      // Checkbox and radio editors write "stepProperty" plus the raw property name as their name
      // attribute, so for property Port the parameter read is "stepPropertyPort".
      String  reqParamName = new StringBuffer().append("stepProperty").append(propName).toString();
      PropertyBean  property     = step.getProperty(propName);

      if (property != null) {
        // The definition is cloned so the required flag and value set below are applied to this
        // copy and not to the instance held by the template.
        PropertyDefinitionBean  propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();

        String[]  values = request.getParameterValues(reqParamName);
        
        // handle the case where the port is required based upon an SSL option
        String stepName = request.getParameter("stepName");
        
        // For the two LDAP step names the SSL port is required only as far as the posted
        // SSL-enabled checkbox says; setIsRequired receives that raw parameter string, which is
        // null when the box was not ticked. stepName is read from the request, so it is the name
        // the form posted.
        if ( ( "LDAP Authenticate".equalsIgnoreCase( stepName ) ||
                "LDAP Authorize".equalsIgnoreCase( stepName ) ) &&
            propName.equalsIgnoreCase( "LDAPSSLPort" ) )
        {
            // The required flag is changed before diagnoseError runs below, so the port check
            // follows the SSL setting in the same request.
            propertyDefinition.setIsRequired( request.getParameter( "stepPropertyLDAPSSLEnabled" ));
        }
        
        if ( ( "Active Directory Authorize".equalsIgnoreCase( stepName ) ||
                "Active Directory Authenticate".equalsIgnoreCase( stepName ) ) &&
            propName.equalsIgnoreCase( "ADSSLPort" ) )
        {
            propertyDefinition.setIsRequired( request.getParameter( "stepPropertyADSSLEnabled" ));
        }

        // The display type decides both hashing of password values and keeping of hidden values.
        PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();

        // A property whose parameter is absent and is not hidden ends up with an empty string,
        // which diagnoseError can then report, for example as a missing required value.
        String  value = "";
        String error = null;

        if (values != null) {
          // A single value is simply trimmed.
          if (values.length == 1) {
            value = values[0].trim();
          }
          else {
            // Several values, as from a multi-select or a checkbox group, are trimmed and joined
            // with commas: {" a ", "b"} becomes "a,b", with no comma after the last one.
            for (int vIndex = 0; vIndex < values.length; vIndex++) {
              value = new StringBuffer().append(value).append(values[vIndex].trim()).toString();
              if (vIndex < values.length - 1)
                value = new StringBuffer().append(value).append(",").toString();
            }
          }
          // Password values are passed through StringChecksum.MD5 before being stored, so the
          // property holds the result of that call and not the typed text.
          if (display != null)
            if (display.getName().equals("password")) {
              try {
                // If MD5 throws, value keeps the joined plain text.
                value = StringChecksum.MD5(value);
              }
              catch (Exception exp) {
                // An exception whose message is "Already Encoded" is ignored and value stays as
                // posted; any other message becomes the error for this property and replaces the
                // diagnoseError check.
                if (!exp.getMessage().equals("Already Encoded"))
                  error = exp.getMessage();
              }
            }
        }
        else {
          // Hidden properties have no editor on the form, so a missing parameter keeps the value
          // already on the property instead of clearing it.
          if (display != null)
            if (display.getName().equals("hidden"))
              value = property.getValue();
        }

        // Both the step's property and the cloned definition receive the same value: the first
        // keeps it, the second is what diagnoseError checks.
        property.setValue(value);
        propertyDefinition.setValue(value);
        // Template validation runs only when hashing produced no error, so each property gets at
        // most one message.
        if (error == null)
          error = propertyDefinition.diagnoseError(I18NM);
        // Only properties with a message enter the map; an empty map means every handled property
        // passed.
        if (error != null)
          propertyToErrorMessageMap.put(propName, error);
      }
    }
    // The caller gets a new map each time, keyed by the bare property name.
    return propertyToErrorMessageMap;
  }


  /**
   * Runs configureStepProperties for the step itself and then the same copying and validation for
   * each of its fault handlers, adding their messages to the same map. Handler values are read
   * from parameters named "fault_" + code + "__" + property, and their messages are keyed by code
   * + property, so "E1" and "Port" read "fault_E1__Port" and store under "E1Port".
   */
  public Map configureStepPropertiesWithFaults(StepBean            step,
                                               HttpServletRequest  request,
                                               Localizer           I18NM) throws Exception
  {
    // The step's own messages are collected first, so a handler key equal to a step property name
    // would overwrite that entry.
    Map  propertyToErrorMessageMap = configureStepProperties(step, request, I18NM);

    String[]  faultCodes = step.getFaultCodes();

    // A step without fault codes returns only its own messages.
    if (faultCodes == null) {
      return propertyToErrorMessageMap;
    }
    for (int fi = 0; fi < faultCodes.length; fi++) {
      String  faultCode = faultCodes[fi];
      // A code that has no handler attached is skipped.
      StepBean  handler = (StepBean)step.getFaultHandler(faultCode);

      if (handler == null) {
        continue;
      }

      StepTemplateBean  stepTemplate = handler.getTemplateBean();

      PropertyDefinitionBean[]  propDefnBeans = stepTemplate.getPropertyDefinitions();

      for (int e = 0; e < propDefnBeans.length; e++) {
        String  propName     = propDefnBeans[e].getName();
        // The double underscore separates the fault code from the property name in the parameter
        // name.
        String  reqParamName = new StringBuffer().append("fault_").append(faultCode).append("__").append(propName).toString();
        PropertyBean  property     = handler.getProperty(propName);

          if (property != null) {
              PropertyDefinitionBean  propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();

              String[]  values = request.getParameterValues(reqParamName);

              String value = "";

              // Unlike the step's own properties, handler values are joined and stored as posted,
              // with no password hashing.
              if (values != null) {
                  if (values.length == 1) {
                      value = (values[0]).trim();
                  }
                  else {
                      for (int vIndex = 0; vIndex < values.length; vIndex++) {
                          value = new StringBuffer().append(value).append(values[vIndex].trim()).toString();
                          if (vIndex < values.length - 1)
                              value = new StringBuffer().append(value).append(",").toString();
                      }
                  }
              }
              else {
                  // As for the step itself, a hidden handler property with no posted value keeps
                  // its current value; any other absent property is set to an empty string.
                  PropertyDefinition.DisplayType  display = propertyDefinition.getDisplayType();

                  if (display != null)
                      if (display.getName().equals("hidden"))
                          value = property.getValue();
              }

            property.setValue(value);
            propertyDefinition.setValue(value);

            // Each handler property is checked against its cloned template definition using the
            // value just stored.
            String  error = propertyDefinition.diagnoseError(I18NM);
            if (error != null) {
              // The fault code is put in front of the property name so messages for the same
              // property in different handlers do not overwrite each other.
              propertyToErrorMessageMap.put(new StringBuffer().append(faultCode).append(propName).toString(), error);
            }
          }
      }
    }
    return propertyToErrorMessageMap;
  }


  /**
   * Validates the values a step already holds without reading a request, returning messages keyed
   * by property name; properties the step does not carry are skipped.
   */
  public Map checkStepProperties(StepBean  step,
                                 Localizer I18NM) throws Exception
  {
    StepTemplateBean  stepTemplate = step.getTemplateBean();
    HashMap           propertyToErrorMessageMap = new HashMap();

    PropertyDefinitionBean[]  propDefnBeans = stepTemplate.getPropertyDefinitions();

    for (int e = 0; e < propDefnBeans.length; e++) {
      String  propName = propDefnBeans[e].getName();
      PropertyBean propery  = step.getProperty(propName);

      if (propery != null) {
        // The clone keeps setValue from changing the template's own definition.
        PropertyDefinitionBean  propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();

        // The stored value is checked as is, so a password property is validated in its already
        // hashed form.
        propertyDefinition.setValue(propery.getValue());

        String  error = propertyDefinition.diagnoseError(I18NM);
        if (error != null) {
          propertyToErrorMessageMap.put(propName, error);
        }
      }
    }

    // The map is empty when every checked property passes.
    return propertyToErrorMessageMap;
  }

    /**
     * Tells the container whether this page must be rebuilt: it reports stale if the page or any
     * of the four files it includes has changed, according to the container's StaleChecker,
     * checking them in order and stopping at the first stale one.
     */
    public boolean _isStale() {
        StaleChecker application = ((StaleChecker)getServletConfig().
            getServletContext());
        File f = null;
        long lastModWhenBuilt = 0L;
        // The page path, each included file path and the fixed values passed with them are given
        // to isResourceStale as they stand; the comparison itself is done by the container.
        if (application.isResourceStale("/policyMgmt/policyserver/ConfigurePipelineTemplateFaultHandler.jsp",
                                        1181761691497L, "8.1.3.0", "GMT-08:00"))
            return true;
        else if (application.isResourceStale("/I18N.inc", 1181761690482L,
                                             "8.1.3.0", "GMT-08:00"))
            return true;
        else if (application.isResourceStale("/CheckSession.inc", 1181761690466L,
                                             "8.1.3.0", "GMT-08:00"))
            return true;
        else if (application.isResourceStale("/policyMgmt/StepPropertyUtils.inc",
                                             1181761691450L, "8.1.3.0",
                                             "GMT-08:00"))
            return true;
        else if (application.isResourceStale("/policyMgmt/StepPropertyHtml.inc",
                                             1181761691435L, "8.1.3.0",
                                             "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Performs the same five staleness checks against a caller-supplied StaleChecker, so it can be
     * used without a page instance.
     */
    public static boolean _staticIsStale(StaleChecker application) {
        File f = null;
        long lastModWhenBuilt = 0L;
        if (application.isResourceStale("/policyMgmt/policyserver/ConfigurePipelineTemplateFaultHandler.jsp",
                                        1181761691497L, "8.1.3.0", "GMT-08:00"))
            return true;
        else if (application.isResourceStale("/I18N.inc", 1181761690482L,
                                             "8.1.3.0", "GMT-08:00"))
            return true;
        else if (application.isResourceStale("/CheckSession.inc", 1181761690466L,
                                             "8.1.3.0", "GMT-08:00"))
            return true;
        else if (application.isResourceStale("/policyMgmt/StepPropertyUtils.inc",
                                             1181761691450L, "8.1.3.0",
                                             "GMT-08:00"))
            return true;
        else if (application.isResourceStale("/policyMgmt/StepPropertyHtml.inc",
                                             1181761691435L, "8.1.3.0",
                                             "GMT-08:00"))
            return true;
        return false;
    }

    /**
     * Writes one static HTML block. The bytes were encoded as UTF-8 when the class loaded, so they
     * are written straight to the container's byte writer only while that encoding worked and the
     * response still uses UTF-8; otherwise the string is printed and the writer encodes it.
     */
    private static void writeText(ServletResponse response, JspWriter out,
            String block, byte[] blockBytes) throws IOException {

         // The cast assumes the page's JspWriter is a ByteWriter whenever this fast path is taken.
         if (encodedBytesOk && !hasEncodingChanged(response)) {
              ((ByteWriter) out).write(blockBytes, block);
         } else {
              // This path is also taken when the block's bytes are null, since a null array is
              // only produced when encodedBytesOk has turned false.
              out.print(block);
         }
    }

    /**
     * Replaces the five HTML-special characters with entities so a value can sit inside markup or
     * a quoted attribute; for example a<b&"c becomes a&lt;b&amp;&quot;c. An empty string gives an
     * empty string, and a null argument would throw, which is why callers pass
     * String.valueOf(...).
     */
    private static String escapeHtml(String s) {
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

    /**
     * Compares the response's character encoding with "UTF-8" using exact, case-sensitive equals,
     * so "utf-8" or a null encoding counts as changed and sends writeText to the printing path.
     */
    private static boolean hasEncodingChanged(ServletResponse response) {
        if ( originalEncoding.equals(response.getCharacterEncoding()) ) {
             return false;
        } else {
             return true;
        }
    }
    /**
     * Declared before the block fields so this initializer runs first; were it placed after them,
     * it would set the flag back to true after a failing getBytes had cleared it.
     */
    private static boolean encodedBytesOk = true;
    /**
     * The encoding both of the pre-encoded blocks and of the content type this page sets.
     */
    private static final String originalEncoding = "UTF-8";

     /**
      * Encodes a static block as UTF-8 while the class is initialized. When the encoding is not
      * supported it returns null and clears encodedBytesOk for the whole class, so every later
      * writeText prints strings instead.
      */
     private static byte[] getBytes(String block) {
         byte[] blockBytes = null;
         try {
              blockBytes = block.getBytes(originalEncoding);
         }
         catch ( UnsupportedEncodingException ex) {
              // One failure turns off the byte path for all blocks, not only this one.
              encodedBytesOk = false;
         }
         return blockBytes;
     }
    /**
     * Static markup is stored as numbered string blocks, each with its UTF-8 bytes, and
     * _jspService writes them in numeric order between the dynamic values.
     */
    private static final String block0 = "\r\n\r\n\r\n<html>\r\n<head>\r\n\r\n";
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

    /**
     * Ends with an open href attribute, which _jspService fills with the context path plus the
     * localized stylesheet path.
     */
    private static final String block13 = "\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"";
    private static final byte[] block13Bytes = getBytes(block13);

    /**
     * Closes the stylesheet link and opens the src of the message-catalog script, which is filled
     * with the localized catalog path.
     */
    private static final String block14 = "\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"";
    private static final byte[] block14Bytes = getBytes(block14);

    private static final String block15 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"";
    private static final byte[] block15Bytes = getBytes(block15);

    private static final String block16 = "\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block16Bytes = getBytes(block16);

    private static final String block17 = "\r\n\r\n";
    private static final byte[] block17Bytes = getBytes(block17);

    private static final String block18 = "\r\n\r\n";
    private static final byte[] block18Bytes = getBytes(block18);

    private static final String block19 = "\r\n";
    private static final byte[] block19Bytes = getBytes(block19);

    private static final String block20 = "\r\n";
    private static final byte[] block20Bytes = getBytes(block20);

    private static final String block21 = "\r\n";
    private static final byte[] block21Bytes = getBytes(block21);

    private static final String block22 = "\r\n";
    private static final byte[] block22Bytes = getBytes(block22);

    private static final String block23 = "\r\n";
    private static final byte[] block23Bytes = getBytes(block23);

    private static final String block24 = "\r\n";
    private static final byte[] block24Bytes = getBytes(block24);

    private static final String block25 = "\r\n";
    private static final byte[] block25Bytes = getBytes(block25);

    private static final String block26 = "\r\n";
    private static final byte[] block26Bytes = getBytes(block26);

    /**
     * Loads the script that defines openBrWindow, which the step-help link further down calls.
     */
    private static final String block27 = "\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n";
    private static final byte[] block27Bytes = getBytes(block27);

    private static final String block28 = "\r\n";
    private static final byte[] block28Bytes = getBytes(block28);

    private static final String block29 = "\r\n";
    private static final byte[] block29Bytes = getBytes(block29);

    private static final String block30 = "\r\n";
    private static final byte[] block30Bytes = getBytes(block30);

    private static final String block31 = "\r\n\r\n\r\n<title>";
    private static final byte[] block31Bytes = getBytes(block31);

    private static final String block32 = "</title>\r\n";
    private static final byte[] block32Bytes = getBytes(block32);

    private static final String block33 = "\r\n\r\n</head>\r\n\r\n";
    private static final byte[] block33Bytes = getBytes(block33);

    /**
     * Opens the page frame and the form; the form posts back to this page with the stepName query
     * value appended right after this block.
     */
    private static final String block34 = "\r\n\r\n<!--Begin Content Border Work-->\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <form action=\"ConfigurePipelineTemplateFaultHandler.jsp?stepName=";
    private static final byte[] block34Bytes = getBytes(block34);

    /**
     * Separates the stepName and faultCode query values; the ampersand is written as an entity
     * because it sits inside an HTML attribute.
     */
    private static final String block35 = "&amp;faultCode=";
    private static final byte[] block35Bytes = getBytes(block35);

    private static final String block36 = "\" method=\"POST\">\r\n        <tr>\r\n          <td width=\"15\">&#x00A0;</td>\r\n          <td valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">";
    private static final byte[] block36Bytes = getBytes(block36);

    private static final String block37 = "</td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <tr>\r\n                <td class=\"text_small_333333_bold\">";
    private static final byte[] block37Bytes = getBytes(block37);

    private static final String block38 = " \"";
    private static final byte[] block38Bytes = getBytes(block38);

    private static final String block39 = "\"</td>\r\n              </tr>\r\n            </table>\r\n            <!--Begin table for pipeline step configuration-->\r\n            <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <tr>\r\n                <td class=\"table_header\">";
    private static final byte[] block39Bytes = getBytes(block39);

    private static final String block40 = "</td>\r\n              </tr>\r\n              <tr>\r\n                <td width=\"40%\" class=\"text_small_black\">\r\n                  <table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <tr>\r\n                      <td width=\"40%\" class=\"text_small_black\">\r\n                        <span class=\"text_small_333333_bold\">";
    private static final byte[] block40Bytes = getBytes(block40);

    private static final String block41 = "</span>\r\n                        ";
    private static final byte[] block41Bytes = getBytes(block41);

    private static final String block42 = "\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <br/>\r\n                  <!--Begin Step-->\r\n                  <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <tr>\r\n                      <td align=\"center\">\r\n                        <table width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <tr>\r\n                            <td class=\"step_header_red_small\">\r\n                              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <tr>\r\n                                  <td class=\"step_header_red_small\" width=\"110\">";
    private static final byte[] block42Bytes = getBytes(block42);

    /**
     * Starts the help link that opens StepDescription.jsp in a popup; the template reference,
     * agent type, agent version and container type are inserted as query values between this block
     * and block 47.
     */
    private static final String block43 = "</td>\r\n                                  <td width=\"15\">\r\n                                    <a href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=";
    private static final byte[] block43Bytes = getBytes(block43);

    private static final String block44 = "&amp;agentType=";
    private static final byte[] block44Bytes = getBytes(block44);

    private static final String block45 = "&amp;agentVersion=";
    private static final byte[] block45Bytes = getBytes(block45);

    private static final String block46 = "&amp;containerType=";
    private static final byte[] block46Bytes = getBytes(block46);

    private static final String block47 = "','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                                      <img src=\"../../images/img_btn_question.gif\"\r\n                                           alt=\"Show step documentation\"\r\n                                           width=\"15\" height=\"15\" border=\"0\"/>\r\n                                    </a>\r\n                                  </td>\r\n                                  <td>&#x00A0;</td>\r\n                                </tr>\r\n                              </table>\r\n                            </td>\r\n                          </tr>\r\n                          <tr>\r\n                            <td align=\"center\">\r\n                                ";
    private static final byte[] block47Bytes = getBytes(block47);

    private static final String block48 = "\r\n                                  <table><tr><td height=\"15\"/></tr></table>\r\n                                ";
    private static final byte[] block48Bytes = getBytes(block48);

    private static final String block49 = "\r\n                              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                <tr class=\"text_ex_small_333333_bold\">\r\n                                  <td class=\"text_small_333333_bold\" width=\"25%\"><i>";
    private static final byte[] block49Bytes = getBytes(block49);

    private static final String block50 = "</i></td>\r\n                                  <td width=\"15%\">";
    private static final byte[] block50Bytes = getBytes(block50);

    private static final String block51 = "</td>\r\n                                  <td width=\"20%\">";
    private static final byte[] block51Bytes = getBytes(block51);

    private static final String block52 = "</td>\r\n                                  <td>";
    private static final byte[] block52Bytes = getBytes(block52);

    private static final String block53 = "</td>\r\n                                </tr>\r\n\r\n                               ";
    private static final byte[] block53Bytes = getBytes(block53);

    private static final String block54 = "\r\n                                  <tr>\r\n                                    <td class=\"text_ex_small_black\">";
    private static final byte[] block54Bytes = getBytes(block54);

    private static final String block55 = "</td>\r\n                                    <td class=\"text_ex_small_black\">";
    private static final byte[] block55Bytes = getBytes(block55);

    private static final String block56 = "</td>\r\n                                    <td class=\"text_ex_small_black\">";
    private static final byte[] block56Bytes = getBytes(block56);

    private static final String block57 = "</td>\r\n                                    <td class=\"text_ex_small_black\">\r\n                                      ";
    private static final byte[] block57Bytes = getBytes(block57);

    private static final String block58 = "\r\n                                      ";
    private static final byte[] block58Bytes = getBytes(block58);

    private static final String block59 = "\r\n                                      ";
    private static final byte[] block59Bytes = getBytes(block59);

    /**
     * Blocks 60 to 63 form a plain text input, used when a property has no definition in the
     * template.
     */
    private static final String block60 = " \r\n  <INPUT type=\"text\" id=\"";
    private static final byte[] block60Bytes = getBytes(block60);

    private static final String block61 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private static final byte[] block61Bytes = getBytes(block61);

    private static final String block62 = "\"\r\n          value=\"";
    private static final byte[] block62Bytes = getBytes(block62);

    private static final String block63 = "\">\r\n";
    private static final byte[] block63Bytes = getBytes(block63);

    /**
     * Blocks 64 to 72 form a pair of true/false radio buttons sharing one name, so exactly one
     * value is posted when one is checked.
     */
    private static final String block64 = "\r\n  <INPUT type=\"radio\" id=\"";
    private static final byte[] block64Bytes = getBytes(block64);

    private static final String block65 = "\" name=\"";
    private static final byte[] block65Bytes = getBytes(block65);

    private static final String block66 = "\" value=\"true\"\r\n          ";
    private static final byte[] block66Bytes = getBytes(block66);

    private static final String block67 = " checked";
    private static final byte[] block67Bytes = getBytes(block67);

    private static final String block68 = ">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"";
    private static final byte[] block68Bytes = getBytes(block68);

    private static final String block69 = "\" name=\"";
    private static final byte[] block69Bytes = getBytes(block69);

    private static final String block70 = "\" value=\"false\"\r\n  ";
    private static final byte[] block70Bytes = getBytes(block70);

    private static final String block71 = " checked";
    private static final byte[] block71Bytes = getBytes(block71);

    private static final String block72 = ">false\r\n";
    private static final byte[] block72Bytes = getBytes(block72);

    /**
     * Blocks 73 to 76 form a password input that is given the property's stored value.
     */
    private static final String block73 = "\r\n  <INPUT type=\"password\" id=\"";
    private static final byte[] block73Bytes = getBytes(block73);

    private static final String block74 = "\" class=\"input_text\" size=\"35\"\r\n          name=\"";
    private static final byte[] block74Bytes = getBytes(block74);

    private static final String block75 = "\"\r\n          value=\"";
    private static final byte[] block75Bytes = getBytes(block75);

    private static final String block76 = "\">\r\n";
    private static final byte[] block76Bytes = getBytes(block76);

    private static final String block77 = "\r\n";
    private static final byte[] block77Bytes = getBytes(block77);

    /**
     * Blocks 78 to 84 form one checkbox per allowed value; every box shares one name, so the
     * ticked values arrive as several parameters that configureStepProperties joins with commas.
     */
    private static final String block78 = "\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"";
    private static final byte[] block78Bytes = getBytes(block78);

    /**
     * The name is built as "stepProperty" plus the property name here, matching the parameter
     * configureStepProperties reads.
     */
    private static final String block79 = "\"\r\n         name=\"stepProperty";
    private static final byte[] block79Bytes = getBytes(block79);

    private static final String block80 = "\"\r\n         value=\"";
    private static final byte[] block80Bytes = getBytes(block80);

    private static final String block81 = "\"\r\n         ";
    private static final byte[] block81Bytes = getBytes(block81);

    private static final String block82 = "checked";
    private static final byte[] block82Bytes = getBytes(block82);

    private static final String block83 = ">\r\n         ";
    private static final byte[] block83Bytes = getBytes(block83);

    private static final String block84 = " <br/>\r\n";
    private static final byte[] block84Bytes = getBytes(block84);

    private static final String block85 = "\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"";
    private static final byte[] block85Bytes = getBytes(block85);

    private static final String block86 = "\"\r\n         name=\"stepProperty";
    private static final byte[] block86Bytes = getBytes(block86);

    private static final String block87 = "\"\r\n         value=\"";
    private static final byte[] block87Bytes = getBytes(block87);

    private static final String block88 = "\"\r\n         ";
    private static final byte[] block88Bytes = getBytes(block88);

    private static final String block89 = "checked";
    private static final byte[] block89Bytes = getBytes(block89);

    private static final String block90 = ">\r\n         ";
    private static final byte[] block90Bytes = getBytes(block90);

    private static final String block91 = " <br/>\r\n";
    private static final byte[] block91Bytes = getBytes(block91);

    /**
     * Blocks 92 to 102 form a select list; the multiple keyword and the size are inserted between
     * these blocks.
     */
    private static final String block92 = "\r\n  <SELECT class=\"input_text\" ";
    private static final byte[] block92Bytes = getBytes(block92);

    private static final String block93 = "multiple";
    private static final byte[] block93Bytes = getBytes(block93);

    private static final String block94 = "\r\n          size=";
    private static final byte[] block94Bytes = getBytes(block94);

    private static final String block95 = " name=\"";
    private static final byte[] block95Bytes = getBytes(block95);

    private static final String block96 = "\">\r\n    ";
    private static final byte[] block96Bytes = getBytes(block96);

    private static final String block97 = "\r\n      <OPTION value=\"";
    private static final byte[] block97Bytes = getBytes(block97);

    private static final String block98 = "\" ";
    private static final byte[] block98Bytes = getBytes(block98);

    private static final String block99 = "selected";
    private static final byte[] block99Bytes = getBytes(block99);

    private static final String block100 = ">\r\n          ";
    private static final byte[] block100Bytes = getBytes(block100);

    private static final String block101 = "\r\n    ";
    private static final byte[] block101Bytes = getBytes(block101);

    private static final String block102 = "\r\n  </SELECT>\r\n";
    private static final byte[] block102Bytes = getBytes(block102);

    /**
     * Blocks 103 to 106 form a textarea whose row count and content are inserted between them.
     */
    private static final String block103 = "\r\n  <TEXTAREA class=\"input_text\" rows=\"";
    private static final byte[] block103Bytes = getBytes(block103);

    private static final String block104 = "\" cols=\"35\"\r\n          name=\"";
    private static final byte[] block104Bytes = getBytes(block104);

    private static final String block105 = "\">";
    private static final byte[] block105Bytes = getBytes(block105);

    private static final String block106 = "</TEXTAREA>\r\n";
    private static final byte[] block106Bytes = getBytes(block106);

    private static final String block107 = "\r\n  ";
    private static final byte[] block107Bytes = getBytes(block107);

    private static final String block108 = "\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"";
    private static final byte[] block108Bytes = getBytes(block108);

    private static final String block109 = "\"\r\n          name=\"";
    private static final byte[] block109Bytes = getBytes(block109);

    private static final String block110 = "\"\r\n          value=\"";
    private static final byte[] block110Bytes = getBytes(block110);

    private static final String block111 = "\">\r\n";
    private static final byte[] block111Bytes = getBytes(block111);

    /**
     * Shows asterisks in place of the value while still posting that value in a hidden input, so
     * an immutable password is kept on submit without being displayed.
     */
    private static final String block112 = "\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"";
    private static final byte[] block112Bytes = getBytes(block112);

    private static final String block113 = "\"\r\n          name=\"";
    private static final byte[] block113Bytes = getBytes(block113);

    private static final String block114 = "\"\r\n          value=\"";
    private static final byte[] block114Bytes = getBytes(block114);

    private static final String block115 = "\">\r\n";
    private static final byte[] block115Bytes = getBytes(block115);

    private static final String block116 = "\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"";
    private static final byte[] block116Bytes = getBytes(block116);

    private static final String block117 = "\"\r\n          name=\"";
    private static final byte[] block117Bytes = getBytes(block117);

    private static final String block118 = "\"\r\n          value=\"";
    private static final byte[] block118Bytes = getBytes(block118);

    private static final String block119 = "\">\r\n";
    private static final byte[] block119Bytes = getBytes(block119);

    private static final String block120 = "\r\n  ";
    private static final byte[] block120Bytes = getBytes(block120);

    private static final String block121 = "\r\n";
    private static final byte[] block121Bytes = getBytes(block121);

    /**
     * Asterisks shown in the read-only view for password and hidden properties.
     */
    private static final String block122 = "\r\n  *******\r\n";
    private static final byte[] block122Bytes = getBytes(block122);

    /**
     * Wraps a validation message in red under the property's editor.
     */
    private static final String block123 = "\r\n  <SPAN style=\"color: Red\">\r\n    ";
    private static final byte[] block123Bytes = getBytes(block123);

    private static final String block124 = "\r\n  </SPAN>\r\n";
    private static final byte[] block124Bytes = getBytes(block124);

    private static final String block125 = "\r\n";
    private static final byte[] block125Bytes = getBytes(block125);

    private static final String block126 = "\r\n                                    </td>\r\n                                  </tr>\r\n                                ";
    private static final byte[] block126Bytes = getBytes(block126);

    private static final String block127 = "\r\n                                 <tr><td colspan=\"4\"/></tr>\r\n                                 ";
    private static final byte[] block127Bytes = getBytes(block127);

    private static final String block128 = "\r\n                               </table>\r\n                               <!--End step properties-->\r\n                                 ";
    private static final byte[] block128Bytes = getBytes(block128);

    /**
     * Closes the step tables and starts the OK button; its onclick sets jspAction to " OK " with a
     * space on each side, which is the exact string _jspService compares against.
     */
    private static final String block129 = "\r\n                            </td>\r\n                          </tr>\r\n                        </table>\r\n                        <br/>\r\n                      </td>\r\n                    </tr>\r\n                  </table>\r\n                  <!--End Step-->\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End table for pipeline step configuration-->\r\n            <!--Begin table for OK and Cancel button-->\r\n            <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <tr>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"hidden\" name=\"jspAction\"/>\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
    private static final byte[] block129Bytes = getBytes(block129);

    /**
     * The Cancel button sets jspAction to "Cancel", the second value _jspService handles.
     */
    private static final String block130 = "\" onclick=\"this.form.jspAction.value=' OK '\"/>\r\n                </td>\r\n                <td valign=\"bottom\">\r\n                  <input type=\"submit\" class=\"input_button\" name=\"button1\" value=\"";
    private static final byte[] block130Bytes = getBytes(block130);

    /**
     * Closes the form, the frame table and the document.
     */
    private static final String block131 = "\" onclick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n<!--End table for Next and Cancel button-->\r\n            <br/>\r\n          </td>\r\n          <td width=\"15\">&#x00A0;</td>\r\n        </tr>\r\n        </form>\r\n      </table>\r\n\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n\r\n</html>\r\n\r\n";
    private static final byte[] block131Bytes = getBytes(block131);

    /**
     * Handles each request: sets up the page context and UTF-8 output, writes the head, checks the
     * session, then acts on jspAction. Redirect branches return before any further markup is
     * written; the render branch writes the form for the fault handler. Any Throwable raised along
     * the way, including the session check's exceptions, is passed to the container's
     * page-exception handling.
     */
    public void _jspService(HttpServletRequest request,
                            HttpServletResponse response) throws IOException,
            ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Tag activeTag = null;
        Object page = this;
        // Requests a page context that uses the HTTP session, an 8192-character output buffer and
        // auto-flush.
        PageContext pageContext =
            JspFactory.getDefaultFactory().getPageContext(this, request,
                                                          response, null, true,
                                                          8192, true);
        // The charset is set both as a raw header and through setContentType; hasEncodingChanged
        // later compares the response encoding with "UTF-8".
        response.setHeader("Content-Type", "text/html; charset=UTF-8");
        JspWriter out = pageContext.getOut();
        JspWriter originalOut = out;
        // Creates the HTTP session when none exists, since the session user and pipeline template
        // are kept there.
        HttpSession session = request.getSession(true);
        try {
            response.setContentType("text/html;  charset=UTF-8");

            // Blocks 0 to 12 are written in order before any dynamic value.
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

            // The Localizer supplies every label, message key and URL encoding used below.
            Localizer I18NM =
                ServletHelper.getLocalizerInstance(request);
            writeText(response, out, block13, block13Bytes);
            // The stylesheet URL is the context path plus the most specific localized copy
            // rewriteURL finds.
            out.print(
                      String.valueOf(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",
                                                                                                           request,
                                                                                                           application)).toString()));

            writeText(response, out, block14, block14Bytes);
            // The message catalog is chosen by locale suffix, for example messageCatalog_fr.js for
            // a French request when that file exists.
            out.print(
                      String.valueOf(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js",
                                                                                                                  request,
                                                                                                                  application)).toString()));

            writeText(response, out, block15, block15Bytes);
            out.print(
                      String.valueOf(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString()));

            writeText(response, out, block16, block16Bytes);

            writeText(response, out, block17, block17Bytes);

            // Must precede the first getParameter call, which comes at the jspAction read below;
            // once parameters have been parsed, a later encoding setting no longer affects how
            // they are decoded.
            request.setCharacterEncoding("UTF-8");

            writeText(response, out, block18, block18Bytes);

            writeText(response, out, block19, block19Bytes);

            writeText(response, out, block20, block20Bytes);

            writeText(response, out, block21, block21Bytes);

            writeText(response, out, block22, block22Bytes);

            writeText(response, out, block23, block23Bytes);

            writeText(response, out, block24, block24Bytes);

            // Gets the SessionUser from the session, creating and storing an empty one when
            // absent.
            com.taldador.webui.uibeans.SessionUser sessionUser = null;
            sessionUser =
                    (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
            if (sessionUser == null) {
                // The check is repeated under the session lock so two requests of the same session
                // cannot each create and store their own SessionUser.
                synchronized (session) {
                    sessionUser =
                            (com.taldador.webui.uibeans.SessionUser)session.getAttribute("sessionUser");
                    if (sessionUser == null) {
                        sessionUser = new SessionUser();
                        session.setAttribute("sessionUser", sessionUser);
                    }
                }
            }

            writeText(response, out, block25, block25Bytes);

  // ******************************************************************************
  //                A U T H E N T I C A T I O N    S E C T I O N
  // ******************************************************************************

    ILogger  iLOGGER          = LogManager.getLogger( "com.taldador.JSPErrors" );
    // An empty or null user id means the session has not been bound to a user yet.
    String   sUser            = sessionUser.getUserId();
    // SSO is on only when the configured "/jsso/enable" value equals "true", ignoring case.
    boolean  useSSO           = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable")
                                     .equalsIgnoreCase("true") ? true: false;
    // The token stored by an earlier request of this session, if any.
    String   authToken        = (String)session.getAttribute("token");
    // The configured timeout is in minutes; it is multiplied by 60 below because
    // setMaxInactiveInterval takes seconds, so 30 becomes 1800.
    int      timeoutMin       = Integer.parseInt( ServerConfig.getInstance().
                                  getConfig().
                                  getElementValue( "/session/timeout" ));

    // Under SSO the container must have authenticated the caller and placed them in the
    // "owsm_admin" role; otherwise the request fails before any session change.
    if(useSSO && (request.getUserPrincipal() == null || ! request.isUserInRole("owsm_admin"))) {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }

    // First branch: no user bound to the session yet.
    if( sUser == null || sUser.equals("") )
    {
      // Under SSO a new token is created, stored in the session, and the session user is reset and
      // bound to the remote user and to the access session for that token.
      if ( useSSO ) {
        authToken = LoginBean.createSSOSession();
        if ( authToken == null ) {
          iLOGGER.log( Level.INFO, "Error in SSO creation" );
          throw new ServletException("Error creating SSO session");
        }
        iLOGGER.log( Level.INFO, "New user session");
        session.setAttribute("token",authToken);
        // The session idle limit is applied only when a new token is stored.
        session.setMaxInactiveInterval(60*timeoutMin);
        // reset runs before the new user id and access session are set, so the values set just
        // after it are kept.
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId( request.getRemoteUser() );
        sessionUser.setAccessSession( accessSession);
      } else if ( authToken == null ) {
        // Without SSO, a session that has neither a user nor a token is treated as timed out.
        throw new SessionTimeoutException();
      } // !useSSO
    }
    else if ( useSSO )
    {
      // Second branch: a user is bound and SSO is on; a token is created first if the session has
      // none.
      if ( authToken == null ) {
        authToken = LoginBean.createSSOSession();
        if ( authToken == null ) {
          iLOGGER.log( Level.INFO, "error creating sso session" );
          throw new ServletException("Error creating SSO session");
        }
        session.setAttribute("token",authToken);
        session.setMaxInactiveInterval(60*timeoutMin);
      }
      // When the SSO login differs from the user bound to the session, the session user is rebound
      // to the current login using the existing token.
      if ( ! sUser.equals(request.getRemoteUser()) ) {
        iLOGGER.log( Level.INFO, "sso user different from session user, auth token available");
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId( request.getRemoteUser() );
        sessionUser.setAccessSession( accessSession);
      }
    }

            writeText(response, out, block26, block26Bytes);
			
            writeText(response, out, block27, block27Bytes);

            writeText(response, out, block28, block28Bytes);

            writeText(response, out, block29, block29Bytes);

            writeText(response, out, block30, block30Bytes);

            writeText(response, out, block31, block31Bytes);
            // The page title comes from the message key MSG_CONFIGURE_STEP.
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE_STEP")));
            writeText(response, out, block32, block32Bytes);


            com.taldador.webui.uibeans.policy.PipelineTemplateBean pipelineTemplateBean = null;
            pipelineTemplateBean =
                    (com.taldador.webui.uibeans.policy.PipelineTemplateBean)session.getAttribute("pipelineTemplateBean");
            // Same locked double check as for SessionUser, so one PipelineTemplateBean per session
            // holds the template being edited.
            if (pipelineTemplateBean == null) {
                synchronized (session) {
                    pipelineTemplateBean =
                            (com.taldador.webui.uibeans.policy.PipelineTemplateBean)session.getAttribute("pipelineTemplateBean");
                    if (pipelineTemplateBean == null) {
                        pipelineTemplateBean =
                                new com.taldador.webui.uibeans.policy.PipelineTemplateBean();
                        session.setAttribute("pipelineTemplateBean",
                                             pipelineTemplateBean);
                    }
                }
            }

            writeText(response, out, block33, block33Bytes);

            // The value comes from the hidden field set by the OK and Cancel buttons; " OK " must
            // match with its surrounding spaces.
            String                 action     = request.getParameter("jspAction");
            String                 stepName   = null;
            String                 faultCode  = null;
            StepBean               step       = null;
            int                    stepIndex;
            Map propertyToErrorMessage = new HashMap();

            // OK saves the posted values onto the fault handler and returns to the review page
            // without rendering this form.
            if (action.equals(" OK ")) {
                stepName       = request.getParameter("stepName");
                faultCode      = request.getParameter("faultCode");
                // Looks up the parent step by name and then its handler for the posted fault code;
                // the properties edited on this page belong to that handler.
                step           = (StepBean)pipelineTemplateBean.getStep(stepName).getFaultHandler(faultCode);
                // Values are copied onto the handler's properties here; the returned message map
                // is not kept, and the redirect follows either way.
                configureStepProperties(step, request, I18NM);
                stepIndex      = pipelineTemplateBean.indexOfStep(stepName);
                // The redirect lands on the review page at the anchor of this step and fault, e.g.
                // step index 2 and fault code X give "...review#S_2_F_X", after URL encoding by
                // the Localizer.
                response.sendRedirect(I18NM.encodeURL(new StringBuffer().append("AddPipelineTemplate_2.jsp?jspAction=review#S_").append(stepIndex).append("_F_").append(faultCode).toString()));
                // Returning right after sendRedirect keeps the rest of the page from being written
                // to a committed response.
                return;
            } else if (action.equals("Cancel")) {
                stepName     = request.getParameter("stepName");
                faultCode    = request.getParameter("faultCode");
                stepIndex    = pipelineTemplateBean.indexOfStep(stepName);
                // Cancel returns to the same review anchor without touching any property.
                response.sendRedirect(I18NM.encodeURL(new StringBuffer().append("AddPipelineTemplate_2.jsp?jspAction=review#S_").append(stepIndex).append("_F_").append(faultCode).toString()));
                return;
            } else {
                // Any other action renders the form for the named step's fault handler.
                stepName           = request.getParameter("stepName");
                faultCode          = request.getParameter("faultCode");
                step               = (StepBean)pipelineTemplateBean.getStep(stepName).getFaultHandler(faultCode);
                StepTemplateBean templateBean;

                // A handler that holds only a template reference gets its template bean built
                // here, using the pipeline's component type, version and container type, before
                // the editors below read its definitions.
                if (step.getTemplateBean() == null && step.getTemplateRef() != null) {
                  templateBean = StepTemplateBean.createStepTemplate(step.getTemplateRef(),
                                                               pipelineTemplateBean.getComponentType(),
                                                               pipelineTemplateBean.getComponentVersion(),
                                                               pipelineTemplateBean.getContainerType(),
                                                               I18NM);
                  step.setTemplateBean(templateBean);
                }
            }

            writeText(response, out, block34, block34Bytes);
            // stepName and faultCode are HTML-escaped because they go inside the form's action
            // attribute.
            out.print(escapeHtml(String.valueOf(stepName)));
            writeText(response, out, block35, block35Bytes);
            out.print(escapeHtml(String.valueOf(faultCode)));
            writeText(response, out, block36, block36Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINES")));
            writeText(response, out, block37, block37Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_PIPELINE_")));
            writeText(response, out, block38, block38Bytes);
            out.print(String.valueOf(pipelineTemplateBean.getType()));
            writeText(response, out, block39, block39Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_CONFIGURE_PIPELINE_TEMPLATE_STEP_FAULT_HANDLER")));
            writeText(response, out, block40, block40Bytes);
            out.print(String.valueOf(I18NM.getMessage("MSG_FAULT_HANDLER_NAME_")));
            writeText(response, out, block41, block41Bytes);
            // The handler's name is shown localized, keeping any trailing number.
            out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
            writeText(response, out, block42, block42Bytes);
            out.print(String.valueOf(getGlobalizedStepName(step.getName(), I18NM)));
            writeText(response, out, block43, block43Bytes);
            // An absent template reference is sent as an empty stepName to the help popup.
            out.print(String.valueOf((step.getTemplateRef() == null ? "" : step.getTemplateRef())));
            writeText(response, out, block44, block44Bytes);
            out.print(String.valueOf(pipelineTemplateBean.getComponentType()));
            writeText(response, out, block45, block45Bytes);
            out.print(String.valueOf(pipelineTemplateBean.getComponentVersion()));
            writeText(response, out, block46, block46Bytes);
            out.print(String.valueOf(pipelineTemplateBean.getContainerType()));
            writeText(response, out, block47, block47Bytes);

                // Property definitions are looked up in this template to pick each editor and
                // label.
                StepTemplateBean template = step.getTemplateBean();

                com.taldador.webui.uibeans.policy.PropertySetBean[] propertySets = step.getPropertySets();
                // One table per property set; propertySets must not be null.
                for (int psi = 0; psi < propertySets.length; psi++) {
                    com.taldador.webui.uibeans.policy.PropertySetBean propertySet = propertySets[psi];
                    // A spacer separates consecutive property sets, so it is written before every
                    // set except the first.
                    if (psi > 0) {
                        writeText(response, out, block48, block48Bytes);
                    }
                    writeText(response, out, block49, block49Bytes);
                    out.print(String.valueOf(propertySet.getName()));
                    writeText(response, out, block50, block50Bytes);
                    out.print(String.valueOf(I18NM.getMessage("LABELS_TYPE")));
                    writeText(response, out, block51, block51Bytes);
                    out.print(String.valueOf(I18NM.getMessage("LABELS_DEFAULT")));
                    writeText(response, out, block52, block52Bytes);
                    out.print(String.valueOf(I18NM.getMessage("LABELS_VALUE")));
                    writeText(response, out, block53, block53Bytes);

                    // Properties are shown in their order within the set.
                    for (int pi = 0; pi < propertySet.size(); pi++) {
                        com.taldador.webui.uibeans.policy.PropertyBean property = propertySet.getProperty(pi);
                        com.taldador.webui.uibeans.policy.PropertyDefinitionBean templateProperty = template.getPropertyDefinition(property.getName());

                        // Properties whose template definition is hidden get no row at all.
                        if (templateProperty != null && templateProperty.isHidden()) {
                            continue;
                        }

                        writeText(response, out, block54, block54Bytes);
                        // The label is the template's display name, with a bold asterisk when
                        // required, or the bare property name when the template has no definition
                        // for it.
                        out.print(String.valueOf(templateProperty == null ? property.getName() : templateProperty.getDisplayName() +
                                                (templateProperty.isRequired() ? " (<b>*</b>)" : " ")));
                        writeText(response, out, block55, block55Bytes);
                        out.print(String.valueOf(property.getType()));
                        writeText(response, out, block56, block56Bytes);
                        // The Default column shows the template definition's value, or nothing for
                        // an undefined property.
                        out.print(String.valueOf(templateProperty == null ? "" : templateProperty.getValue()));
                        writeText(response, out, block57, block57Bytes);

                // Both flags start true, so the branch taken below is the editable one.
                boolean canEdit = true;
                boolean canView = true;

                writeText(response, out, block58, block58Bytes);

                // Form inputs are named "stepProperty" plus the property name, the name
                // configureStepProperties reads on OK.
                String inputName = new StringBuffer().append("stepProperty").append(property.getName()).toString();

                writeText(response, out, block59, block59Bytes);

                    if (inputName == null) {
                        inputName = new StringBuffer().append("stepProperty").append(property.getName()).toString();
                    }

                    String inputId = property.getName();

                    PropertyDefinition.DisplayType display = null;

                    String displayType = null;

                    // displayType is set only when a template definition exists, defaulting to
                    // "text" when that definition has no display type; the undefined case is
                    // handled first below, so displayType is never read while null.
                    if (templateProperty != null) {
                        display = templateProperty.getDisplayType();
                        displayType = "text";
                        if (display != null) {
                            displayType = display.getName();
                        }
                    }

                    // A property unknown to the template gets a plain text box with its current
                    // value.
                    if (templateProperty == null) {
                        writeText(response, out, block60, block60Bytes);
                        out.print(String.valueOf(inputId));
                        writeText(response, out, block61, block61Bytes);
                        out.print(String.valueOf(inputName));
                        writeText(response, out, block62, block62Bytes);
                        out.print(String.valueOf(property.getValue()));
                        writeText(response, out, block63, block63Bytes);
                    } else if (canView && canEdit) {
                      // Boolean properties always get a true/false radio pair, whatever their
                      // display type.
                      if (property.getType().equals("boolean")) {
                        writeText(response, out, block64, block64Bytes);
                        out.print(String.valueOf(inputId));
                        writeText(response, out, block65, block65Bytes);
                        out.print(String.valueOf(inputName));
                        writeText(response, out, block66, block66Bytes);

                        // The radio is pre-checked only for the exact string "true" or "false", so
                        // any other stored value leaves both unchecked.
                        if (property.getValue().equals("true")) {
                            writeText(response, out, block67, block67Bytes);
                        }

                        writeText(response, out, block68, block68Bytes);
                        out.print(String.valueOf(inputId));
                        writeText(response, out, block69, block69Bytes);
                        out.print(String.valueOf(inputName));
                        writeText(response, out, block70, block70Bytes);

                        if (property.getValue().equals("false")) {
                            writeText(response, out, block71, block71Bytes);
                        }

                        writeText(response, out, block72, block72Bytes);
                      } else {
                        // Allowed values come from the definition's data type; checkbox, radio and
                        // dropdown editors are used only when this list is non-empty.
                        String enumValues[] = templateProperty.getDataType().getEnumeration();

                        // Display types are matched in this order; a type that matches none, or an
                        // enum-based type with no allowed values, falls through to the plain text
                        // box at the end.
                        if (displayType.equals("password")) {
                            writeText(response, out, block73, block73Bytes);
                            out.print(String.valueOf(inputId));
                            writeText(response, out, block74, block74Bytes);
                            out.print(String.valueOf(inputName));
                            writeText(response, out, block75, block75Bytes);
                            out.print(String.valueOf(property.getValue()));
                            writeText(response, out, block76, block76Bytes);
                        } else if (displayType.equals("checkbox") &&
                                   enumValues.length > 0 &&
                                   templateProperty.isMultivalued()) {
                            writeText(response, out, block77, block77Bytes);

                            // Stored values are compared against each allowed value to decide
                            // which boxes are ticked.
                            List vals = Arrays.asList(property.getArrayValue());
                            for (int e = 0; e < enumValues.length; e++) {
                                writeText(response, out, block78, block78Bytes);
                                out.print(String.valueOf(inputId));
                                writeText(response, out, block79, block79Bytes);
                                out.print(String.valueOf(property.getName()));
                                writeText(response, out, block80, block80Bytes);
                                out.print(String.valueOf(enumValues[e]));
                                writeText(response, out, block81, block81Bytes);
                                // Ticks a box when the property's array value contains this
                                // allowed value.
                                if (vals.contains(enumValues[e])) {
                                    writeText(response, out, block82, block82Bytes);
                                }
                                writeText(response, out, block83, block83Bytes);
                                out.print(String.valueOf(enumValues[e]));
                                writeText(response, out, block84, block84Bytes);
                            }
                        } else if (displayType.equals("radio") &&
                                   enumValues.length > 0 &&
                                   !templateProperty.isMultivalued()) {
                            // Radio groups are used only for single-valued properties; the checked
                            // button is the one equal to the stored value.
                            for (int e = 0; e < enumValues.length; e++) {
                                writeText(response, out, block85, block85Bytes);
                                out.print(String.valueOf(inputId));
                                writeText(response, out, block86, block86Bytes);
                                out.print(String.valueOf(property.getName()));
                                writeText(response, out, block87, block87Bytes);
                                out.print(String.valueOf(enumValues[e]));
                                writeText(response, out, block88, block88Bytes);
                                if (property.getValue().equals(enumValues[e])) {
                                    writeText(response, out, block89, block89Bytes);
                                }
                                writeText(response, out, block90, block90Bytes);
                                out.print(String.valueOf(enumValues[e]));
                                writeText(response, out, block91, block91Bytes);
                            }
                        } else if (displayType.equals("dropdown") &&
                                   enumValues.length > 0) {
                            // For multivalued properties every allowed value found in the stored
                            // values is selected.
                            List vals = Arrays.asList(property.getArrayValue());
                            // Size defaults to the number of allowed values for a multi-select and
                            // to 1 otherwise; a "size" attribute on the display type overrides
                            // both, so four values with size="2" give a two-row list.
                            String ddSize = (templateProperty.isMultivalued() ? Integer.toString(enumValues.length) : "1");
                            String sizeAttr = display.getAttributeValue("size");
                            if (sizeAttr != null) {
                                ddSize = sizeAttr;
                            }
                            writeText(response, out, block92, block92Bytes);
                            if (templateProperty.isMultivalued()) {
                                writeText(response, out, block93, block93Bytes);
                            }
                            writeText(response, out, block94, block94Bytes);
                            out.print(String.valueOf(ddSize));
                            writeText(response, out, block95, block95Bytes);
                            out.print(String.valueOf(inputName));
                            writeText(response, out, block96, block96Bytes);
                            for (int e = 0; e < enumValues.length; e++) {
                                writeText(response, out, block97, block97Bytes);
                                out.print(String.valueOf(enumValues[e]));
                                writeText(response, out, block98, block98Bytes);
                                if (vals.contains(enumValues[e])) {
                                    writeText(response, out, block99, block99Bytes);
                                }
                                writeText(response, out, block100, block100Bytes);
                                out.print(String.valueOf(enumValues[e]));
                                writeText(response, out, block101, block101Bytes);
                            }
                            writeText(response, out, block102, block102Bytes);
                        } else if (displayType.equals("textarea")) {
                            // Row count comes from the display type's "rows" attribute, defaulting
                            // to 3.
                            String rows = display.getAttributeValue("rows");
                            if (rows == null) {
                                rows = "3";
                            }
                            writeText(response, out, block103, block103Bytes);
                            out.print(String.valueOf(rows));
                            writeText(response, out, block104, block104Bytes);
                            out.print(String.valueOf(inputName));
                            writeText(response, out, block105, block105Bytes);
                            out.print(String.valueOf(property.getValue()));
                            writeText(response, out, block106, block106Bytes);
                        } else if (displayType.equals("immutable")) {
                            // The value is shown as text and also posted in a hidden input, so
                            // configureStepProperties receives it unchanged on OK.
                            writeText(response, out, block107, block107Bytes);
                            out.print(String.valueOf(property.getValue()));
                            writeText(response, out, block108, block108Bytes);
                            out.print(String.valueOf(inputId));
                            writeText(response, out, block109, block109Bytes);
                            out.print(String.valueOf(inputName));
                            writeText(response, out, block110, block110Bytes);
                            out.print(String.valueOf(property.getValue()));
                            writeText(response, out, block111, block111Bytes);
                        } else if (displayType.equals("immutablePassword")) {
                            // Only asterisks are shown, while the stored value still travels in a
                            // hidden input.
                            writeText(response, out, block112, block112Bytes);
                            out.print(String.valueOf(inputId));
                            writeText(response, out, block113, block113Bytes);
                            out.print(String.valueOf(inputName));
                            writeText(response, out, block114, block114Bytes);
                            out.print(String.valueOf(property.getValue()));
                            writeText(response, out, block115, block115Bytes);
                        } else if (displayType.equals("hidden")) {
                            // hidden properties get no editor
                        } else {
                            // Default editor: a text box whose value is HTML-escaped so quotes or
                            // angle brackets in it cannot end the attribute.
                            writeText(response, out, block116, block116Bytes);
                            out.print(String.valueOf(inputId));
                            writeText(response, out, block117, block117Bytes);
                            out.print(String.valueOf(inputName));
                            writeText(response, out, block118, block118Bytes);
                            out.print(escapeHtml(String.valueOf(property.getValue())));
                            writeText(response, out, block119, block119Bytes);
                        }
                      }
                    } else if (canView && !canEdit) {
                        // don't show password or hidden
                        if (!displayType.equals("password") && !displayType.equals("immutablePassword") && !displayType.equals("hidden")) {
                            writeText(response, out, block120, block120Bytes);

                            out.print(String.valueOf(property.getValue()));

                            writeText(response, out, block121, block121Bytes);
                        } else {
                            // In the read-only view, password, immutablePassword and hidden values
                            // are replaced by asterisks.
                            writeText(response, out, block122, block122Bytes);
                        }
                    }

                    // Looks up a message for the property by its bare name; when one is present it
                    // is shown in red under the editor.
                    String error = (String)propertyToErrorMessage.get(property.getName());
                    if (error != null) {
                        // Render the validation error for this property
                        writeText(response, out, block123, block123Bytes);
                        out.print(String.valueOf(error));
                        writeText(response, out, block124, block124Bytes);
                    }

                    writeText(response, out, block125, block125Bytes);

                    writeText(response, out, block126, block126Bytes);
                }

              // A spacer row follows every set except the last.
              if (psi < propertySets.length - 1) {
                writeText(response, out, block127, block127Bytes);
              }
              writeText(response, out, block128, block128Bytes);
            }



            // The OK and Cancel labels come from the BTN_OK and BTN_CANCEL keys.
            writeText(response, out, block129, block129Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_OK")));
            writeText(response, out, block130, block130Bytes);
            out.print(String.valueOf(I18NM.getMessage("BTN_CANCEL")));
            writeText(response, out, block131, block131Bytes);
        }

        catch (Throwable throwable) {
            // Unwinds any nested body writers back to the page's own writer before handing the
            // Throwable to the page context.
            while (out != null && out != originalOut) {
                out = pageContext.popBody();
            }
            ((PageContextImpl)pageContext).handlePageException(throwable);
        }
    }

}
