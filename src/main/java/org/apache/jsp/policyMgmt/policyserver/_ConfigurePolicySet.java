/*
 * Renders the page for editing one policy of a policy set and applies the change named by the
 * jspAction request parameter before drawing it. Each request first makes sure there is a session
 * user, with or without single sign-on, and fetches or creates the session-scoped beans:
 * sessionUser, policySetBean, agentBean and a Random. The action then edits the current policy in
 * policySetBean: it adds or removes steps, fault handlers or endpoint mappings, switches policy,
 * saves or cancels, and save and cancel end in a redirect. The page then draws every visible
 * pipeline with its steps, property values, validation errors and fault handlers. The drawing pass
 * stores policy.hasError in the session, and the next save request reads it to decide whether to
 * move on to AddPolicy.jsp.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.StringChecksum;
import com.taldador.policymanager.sdk.base.PropertyDefinition;
import com.taldador.policymanager.sdk.policy.PolicyAttachment;
import com.taldador.policymanager.sdk.policy.PolicyAttachmentSet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.taldador.webui.uibeans.policy.PolicyBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.policy.PropertyBean;
import com.taldador.webui.uibeans.policy.PropertyDefinitionBean;
import com.taldador.webui.uibeans.policy.PropertySetBean;
import com.taldador.webui.uibeans.policy.StepBean;
import com.taldador.webui.uibeans.policy.StepTemplateBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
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

import org.apache.jasper.runtime.JspException;

/**
 * Each call of _jspService serves one HTTP request. The class has only two fields, a constant and
 * a static init flag, so per-request data stays in locals and anything that must outlive a request
 * is kept in the HTTP session.
 */
public class _ConfigurePolicySet extends HttpJspBase
{

  /**
   * Session attribute key for the new-policy marker. It is set to Boolean.TRUE when jspAction is
   * NewPolicy and removed on show and on cancel. This page only writes and removes it and never
   * reads it back.
   */
  private static final String IS_NEW_POLICY = "__IS_NEW_POLICY__";


  /**
   * Formats the date with Oracle's globalized date-time formatter for the localizer's locale,
   * using the style constant passed in by the caller.
   */
  String format_DateTime(Date date, int dateStyle, Localizer I18NM)
  {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
  }



  public String format(String globalizedMsg, Object[] arguments) {
    // Escape apostrophes so MessageFormat does not treat them as quotes,
    // then restore them in the result.
    globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
    // Example: "Can't add {0}" with {"x"} becomes "Can&apos;t add {0}", is formatted to
    // "Can&apos;t add x", and is then restored to "Can't add x". Any literal "&apos;" in the
    // message or the arguments also comes out as an apostrophe.
    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
    return globalizedCompoundMessage;
  }

  //Escapes the HTML special characters of a text value for display in the page
  private static String escapeHtml(String text) {
    // Null input gives null back rather than an empty string, so a caller printing the result
    // through JspWriter.print writes the text "null".
    if (text == null) {
      return null;
    }
    // The buffer starts at the input length and grows when an entity is longer than the character
    // it replaces. For example, "a<b" (3 chars) becomes "a&lt;b" (6 chars).
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        // The ampersand is escaped the same way as the other characters, in one pass, so existing
        // entities in the input are escaped again: "&lt;" becomes "&amp;lt;".
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote gets the numeric reference &#39;, which works both in HTML text and
        // inside single-quoted attribute values.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  //Method to rewrite the js name with locale specific name
  String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
    // Any failure while building a candidate falls through to the catch and returns the url
    // unchanged. One example is a url with no parent directory, for which getParentFile() is null.
    try {
        //Obtain the locale and the form the new name
        Locale locale = request.getLocale();
        File file = new File(url);
        String name = file.getName();
        // File is used only to split the url into its directory and file name. On Windows the
        // separators come back as backslashes, so every candidate below turns backslashes into
        // forward slashes before it is used as a context resource path.
        String path = file.getParentFile().getPath();
        //Check for the existence of the file in the following order
        //1. <path>/<locale>/<name>
        //2. <path>/<language>_<country>/<name>
        //3. <path>/<language>/<name>
        //If none are present, return the default name
        //Do note this assumes that the defaults are always
        //present
        String newname = new String(path + "/" + locale.toString() + "/" + name).replace('\\','/');
        // Most specific candidate: the file in a sub-directory named after the full locale. For
        // url "/styles/ccore_am.css" and locale fr_CA this is "/styles/fr_CA/ccore_am.css". A
        // non-null stream from getResourceAsStream is used only as proof that the resource exists
        // in the web application.
        InputStream is =  ctxt.getResourceAsStream(newname);
        if (is != null) {
            return newname;
        }
        // For a locale with no variant this is the same path as the first candidate. For a locale
        // with no country it becomes "<path>/fr_/<name>", which is normally absent, so the
        // language-only candidate is the next one tried.
        newname = new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\','/');
        is =  ctxt.getResourceAsStream(newname);
        if (is != null) {
            return newname;
        }
        // Language-only directory, e.g. "/styles/fr/ccore_am.css". This is the last localized
        // choice before the plain url.
        newname = new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\','/');
        is =  ctxt.getResourceAsStream(newname);
        if (is != null) {
            return newname;
        }
        // No localized copy was found, so the original url is returned as given. The caller
        // prefixes it with the context path.
        return url;
    }
    catch (Exception e) {
        //Return the original url
        return url;
    }
  }
  //Returns the most specific existing locale variant of a message catalog
  //(name_<locale>.ext, name_<language>_<country>.ext, name_<language>.ext), or the url itself
  String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
  {
    try {
        //Obtain the locale and the form the new name
        Locale locale = request.getLocale();
        File file = new File(url);
        String name = file.getName();
        String path = file.getParentFile().getPath();
        // The name is split at its last dot. A name without a dot makes lastIndexOf return -1, so
        // substring throws and the catch returns the url unchanged.
        String name_without_ext = name.substring(0, name.lastIndexOf('.'));
        String name_ext = name.substring(name.lastIndexOf('.')+1, name.length());

        // The locale suffix goes into the file name, not into a directory. For
        // "/js/messageCatalog.js" and de_DE the first try is "/js/messageCatalog_de_DE.js".
        String newname = new String(path + "/" + name_without_ext + "_" + locale.toString() + "." + name_ext).replace('\\','/');
        InputStream is =  ctxt.getResourceAsStream(newname);
        if (is != null) {
        	return newname;
        }
            
        newname = new String(path + "/" + name_without_ext + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + name_ext).replace('\\','/');
        is =  ctxt.getResourceAsStream(newname);
        if (is != null) {
        	return newname;
        }
           
        // Last localized try, by language only, e.g. "/js/messageCatalog_de.js". If it is absent
        // the default catalog url is returned.
        newname = new String(path + "/" + name_without_ext + "_" + locale.getLanguage() + "." + name_ext).replace('\\','/');
        is =  ctxt.getResourceAsStream(newname);
        if (is != null) {
        	return newname;
        }
        
        return url;
    }
    catch (Exception e) {
        //Return the original url
        return url;
    }
  }

  /**************************************************************************
   * Helper method to get globalized message
   *
   *************************************************************************/
  final String createGlobalizedMessage(String message,Localizer localizer) {
	  // Uses the general "MSG_" key prefix. The step-name lookups below pass their own prefix to
	  // the overload.
	  return createGlobalizedMessage(message, "MSG_", localizer);
  }

  final String createGlobalizedMessage(String message, String prefix,Localizer localizer) {
	    try {
	        // Builds the message key by turning spaces into underscores and upper-casing. Example:
	        // "New Policy" with prefix "MSG_" gives "MSG_NEW_POLICY".
	        String key = prefix + message.replace(' ', '_').toUpperCase();
	        return localizer.getMessage(key);
	    } catch (Exception e) {
	      // If the key cannot be built or the lookup throws (for example a null message gives a
	      // NullPointerException on replace), the untranslated text is shown instead, so a missing
	      // entry never breaks the page.
	      return message;
	    }
  }


  /* splitStepName is used to separate the step name from step number
   * if the step are appended with numbers like Enterprise Application1
   */
  final String[] splitStepName(String name) {
      
	  // Scans backwards from the last character over trailing digits. Example: "Enterprise
	  // Application1" stops at the 'n' before '1' and returns {"Enterprise Application", "1"}.
	  // "Log12" returns {"Log", "12"}.
	  int index = name.length() - 1;

	  // A name that does not end in a digit has no number suffix, and null tells the caller to
	  // translate the whole name. An empty name throws here, because charAt(-1) is out of range.
	  if (!Character.isDigit(name.charAt(index))) {
		  return null;
	  }
	  // For a name made only of digits, the scan walks past index 0 and charAt(-1) throws.
	  // getGlobalizedStepName catches that and returns the name unchanged.
	  while (Character.isDigit(name.charAt(index)) && index >= 0) {
		  index--;
	  }
	  String[] ret = new String[2];

	  // index now points at the last non-digit, so index + 1 is where the numeric suffix starts.
	  ret[0] = name.substring(0, index + 1);
	  ret[1] = name.substring(index + 1);
    
	  return ret;
  }


  /**************************************************************************
   * Helper method to return globalized step name
   * Extend the Logic to discover the number from name
   *
   *************************************************************************/
  final String getGlobalizedStepName(String message, Localizer localizer) {
      
	  try {
          String[] tmpName = splitStepName(message);
          if (tmpName != null) {
              // Only the text part is translated and the number is appended as it is. "Enterprise
              // Application1" looks up MSG_STEP_NAME_ENTERPRISE_APPLICATION and adds "1".
              return createGlobalizedMessage(tmpName[0], "MSG_STEP_NAME_", localizer) + tmpName[1];
          } else {
              return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
          }
	  } catch (Exception e) {
		  // splitStepName can throw on empty or all-digit names, and this catch turns that into
		  // the plain step name.
		  return message;
	  }
  }

  /**************************************************************************
   * Reads the submitted values of the step properties from the request,
   * stores them in the step and validates them against their definitions.
   *
   * @return a map where the key is the property name and the value is
   *     the error message. Properties without an error are not included.
   *************************************************************************/
  public Map configureStepProperties(StepBean step, HttpServletRequest request, Localizer I18NM) throws Exception {

    StepTemplateBean stepTemplate = step.getTemplateBean();
    // Keys are property names and values are the localized error texts. A property that passes
    // keeps no entry, so an empty map means every present property is valid.
    Map propertyToErrorMessageMap = new HashMap();

    // Iterates the template's definitions, not the step's properties, so the template decides
    // which request parameters are read. A definition whose property is missing from the step is
    // skipped just below.
    PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
    for (int e=0; e<propDefnBeans.length; e++)
    {
      String error = null;
      String propName = propDefnBeans[e].getName();
      // Parameter names match the input names the page writes for step properties: "stepProperty"
      // followed by the property name, e.g. "stepPropertyLDAPSSLPort".
      String reqParamName = "stepProperty" + propName;
      PropertyBean property = step.getProperty(propName);

      if (property == null) {
        continue;
      }

      // Works on a clone of the template's definition, so the required-flag changes and setValue
      // below act on a per-call copy and not on the definition object the template holds.
      PropertyDefinitionBean propertyDefinition =
      (PropertyDefinitionBean) stepTemplate.getPropertyDefinition(propName).clone();

      String[] values = request.getParameterValues(reqParamName);
      // The step name comes from the request, not from the step bean. It only selects the LDAP and
      // Active Directory special cases below.
      String stepName = request.getParameter("stepName");

      //DEV_NOTE: LDAP specific hack ... make LDAPSSLPort optional if user does not
      // choose LDAPSSLEnabled
      if (("LDAP Authenticate".equalsIgnoreCase(stepName) || "LDAP Authorize".equalsIgnoreCase(stepName))
          && propName.equalsIgnoreCase("LDAPSSLPort"))
      {
        // Makes the SSL port's required flag follow the submitted value of the SSL-enabled option.
        // When that option is not submitted, getParameter returns null and null is passed on.
        propertyDefinition.setIsRequired(request.getParameter("stepPropertyLDAPSSLEnabled"));
      }

      //DEV_NOTE: AD specific hack ... make ADSSLPort optional if user does not
      // choose ADSSLEnabled
      if (("Active Directory Authorize".equalsIgnoreCase(stepName) || "Active Directory Authenticate".equalsIgnoreCase(stepName))
          && propName.equalsIgnoreCase("ADSSLPort"))
      {
        propertyDefinition.setIsRequired(request.getParameter("stepPropertyADSSLEnabled"));
      }

      // The display type decides both the password hashing below and whether a missing parameter
      // keeps the stored value.
      PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();
      String value = "";
      if (values != null)
      {
        // A single value is trimmed and used as it is. Several values of one name, such as checked
        // checkboxes or a multi-select, are each trimmed and joined with commas, so {"a ", " b",
        // "c"} becomes "a,b,c".
        if (values.length == 1)
        {
          value = values[0].trim();
        }
        else
        {
          for (int vIndex=0; vIndex<values.length; vIndex++)
          {
            value += values[vIndex].trim();
            if (vIndex < (values.length-1))
              value += ",";
          }
        }

        if (display != null)
        {
          // The display type's name is the key: "password" means the value is stored as its MD5
          // checksum and not as the text the user typed.
          String valueType = display.getName();
          // Display of type password and then encode using MD5.
          if (valueType.equals("password"))
          {
            try
            {
              // Hash the value.
              value = StringChecksum.MD5(value);
            }
            catch (Exception ex)
            {
                // An exception with the message "Already Encoded" is ignored, and the value is
                // kept as submitted. Any other message becomes this property's error, and the
                // value-constraint check below is then skipped.
                if (!ex.getMessage().equals("Already Encoded"))
              error = ex.getMessage();
            }
          }
        }
      }
      else if (display != null &&
              display.getName().equals("hidden")) {
              // No parameter was sent for a hidden property because the form has no input for it,
              // so the stored value is kept. Any other property with no parameter, such as a
              // checkbox group with nothing ticked, falls through with the empty string.
              value = property.getValue();
          }


      // The property value has either been entered by the user, kept for hidden
      // properties, or is empty.
      property.setValue(value);
      // diagnoseError checks the definition's current value, so the value must be copied into the
      // cloned definition before validation.
      propertyDefinition.setValue(value);

      // Store the error message for properties that have values that do not meet the constraints
      // of the property definition.
      if (error == null) {
        // Validation against the definition runs only when hashing produced no error, so each
        // property reports at most one message.
        error = propertyDefinition.diagnoseError(I18NM);
      }
      if (error != null)
      {
        propertyToErrorMessageMap.put(propName, error);
      }
    }

    return propertyToErrorMessageMap;
  }


  /**************************************************************************
   * This method is used to perform error diagnosis of a step and the
   * properties of its fault handlers.
   */
  public Map configureStepPropertiesWithFaults(StepBean step, HttpServletRequest request, Localizer I18NM) throws Exception {
    // First capture changes to the step properties.
    Map propertyToErrorMessageMap = configureStepProperties(step, request, I18NM);

    // Step properties are validated first, and fault-handler errors are added to the same map.
    // With no fault codes the step's map is returned as it is.
    String[] faultCodes = step.getFaultCodes();
    if (faultCodes == null) {
      return propertyToErrorMessageMap;
    }

    // Process the properties of the fault handler steps.
    for (int fi=0; fi<faultCodes.length; fi++) {
      String faultCode = faultCodes[fi];
      // A fault code can be declared without a handler attached. Such codes have nothing to
      // configure and are skipped.
      StepBean handler = (StepBean) step.getFaultHandler(faultCode);

      if (handler == null) {
        continue;
      }

      StepTemplateBean stepTemplate = handler.getTemplateBean();
      PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();
      for (int e=0; e<propDefnBeans.length; e++)
      {
        String error = null;
        String propName = propDefnBeans[e].getName();
        // Handler inputs are namespaced by fault code so the same property name can appear on the
        // step and on several handlers. Example: fault code "F1" and property "url" read parameter
        // "fault_F1__url".
        String reqParamName = "fault_" + faultCode + "__" + propName;
        PropertyBean property = handler.getProperty(propName);

        if (property == null) {
          continue;
        }

        PropertyDefinitionBean propertyDefinition =
        (PropertyDefinitionBean) stepTemplate.getPropertyDefinition(propName).clone();

        String[] values = request.getParameterValues(reqParamName);

        String value = "";
        // Values are joined the same way as for step properties. This loop does no password
        // hashing and no LDAP/AD required-flag change.
        if (values != null)
        {
          if (values.length == 1)
          {
            value = values[0].trim();
          }
          else
          {
            for (int vIndex=0; vIndex<values.length; vIndex++)
            {
              value += values[vIndex].trim();
              if (vIndex < (values.length-1))
                value += ",";
            }
          }

        }
        else {
          // Without a submitted parameter, only hidden properties keep their stored value.
          // Everything else is set to the empty string before validation.
          PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();
          if (display != null && display.getName().equals("hidden")) {
            value = property.getValue();
          }
        }
        // The property value has either been entered by the user, kept for hidden
        // properties, or is empty.
        property.setValue(value);
        propertyDefinition.setValue(value);

        // Store the error message for properties that have values that do not meet the constraints
        // of the property definition.
        error = propertyDefinition.diagnoseError(I18NM);
        if (error != null)
        {
          // The error key joins the fault code and property name with no separator, e.g. "F1" +
          // "url" gives "F1url", which keeps handler errors apart from the step's own property
          // keys in the shared map.
          propertyToErrorMessageMap.put(faultCode + propName, error);
        }
      }
    }
    return propertyToErrorMessageMap;
  }

  /**************************************************************************
   * Diagnose current bindings.
   *
   *************************************************************************/
  public Map checkStepProperties(StepBean step, Localizer I18NM) throws Exception {

    // Validates the values already stored on the step, with no request input. The drawing pass
    // uses it to flag errors for steps and fault handlers.
    StepTemplateBean stepTemplate = step.getTemplateBean();
    HashMap propertyToErrorMessageMap = new HashMap();
    PropertyDefinitionBean[] propDefnBeans = stepTemplate.getPropertyDefinitions();

    for (int e=0; e<propDefnBeans.length; e++)
    {
      String error = null;
      String propName = propDefnBeans[e].getName();
      PropertyBean property = step.getProperty(propName);
      if (property == null) {
        continue;
      }

      // Cloned so that setting the value for validation leaves the template's own definition
      // object untouched.
      PropertyDefinitionBean propertyDefinition =
      (PropertyDefinitionBean) stepTemplate.getPropertyDefinition(propName).clone();

      // Copies the stored value into the clone because diagnoseError validates the definition's
      // value, not the property bean.
      propertyDefinition.setValue(property.getValue());

      // Check to make sure that step property values do not violate their definitions
      error = propertyDefinition.diagnoseError(I18NM);
      if (error != null)
      {
        propertyToErrorMessageMap.put(propName, error);
      }
    }
    return propertyToErrorMessageMap;
  }

  /**
   * Static flag shared by all instances of the page class. It starts false and is set after
   * _jspx_init has run.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JspException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    
    
    
      String _value = null;
    
    
    // Stack of tag handlers to release in the finally block. This page pushes none onto it.
    Stack _jspxTagObjects = new Stack();
    

    try {
      // The first request that finds the flag unset runs _jspx_init. The inner re-check under the
      // lock lets a request that waited on the lock skip the call once another request has set the
      // flag.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;  charset=UTF-8");
      // The page gets a session (true), an 8192-char buffer and autoflush (true). The sendRedirect
      // calls further down depend on the response not yet being committed, which holds while the
      // output written before them stays within this buffer.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n<HTML>\r\n<HEAD>\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

	// figure out the locale, in case it changed
	Localizer I18NM = ServletHelper.getLocalizerInstance(request);
	
      // Picks a localized stylesheet with rewriteURL, which tries a locale sub-directory. The
      // message catalog script below uses getMsgCatalogURL, which tries a locale suffix on the
      // file name.
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Asks for UTF-8 decoding of the request body. Under the servlet API this only takes effect
      // if no parameter has been read before this call, so the getParameter calls below must stay
      // after it.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
// The session lock makes check-and-create atomic, so two concurrent requests of one session cannot
// each store their own SessionUser. The same pattern is used for policySetBean, agentBean and rand
// below.
SessionUser sessionUser = null;
		synchronized (session) {
			sessionUser = (SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
			if (sessionUser == null){
				sessionUser = new SessionUser();
				pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
			}
		}
      out.write("\r\n");

		    ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
		    String sUser  = sessionUser.getUserId();
		    // SSO mode is on only when the config value at "/jsso/enable" equals "true", ignoring
		    // case. Any other value selects the plain session-token path.
		    boolean useSSO = ServerConfig.getInstance().getConfig().
		        getElementValue("/jsso/enable").equalsIgnoreCase("true");
		    String authToken =( String )  session.getAttribute ("token");
		    // The session timeout is configured in minutes and is converted to seconds (60 *
		    // minutes) wherever it is applied. A non-numeric value makes parseInt throw, which the
		    // outer catch passes to handlePageException.
		    int timeoutMin = Integer.parseInt (ServerConfig.getInstance().getConfig().
                    getElementValue("/session/timeout"));
		    // In SSO mode the container must already have authenticated the request with role
		    // owsm_admin. Otherwise the request is rejected before any session state is touched.
		    if (useSSO)
		    {
                     if (request.getUserPrincipal() == null ||
                         !request.isUserInRole("owsm_admin"))
                     {
                         // If this happens, would indicate JSSO is not indeed working
                         // Correctly and a configuration issue.
                         iLOGGER.log(Level.INFO, "User not in role");
                         throw new javax.servlet.ServletException ("No user is logged. Bad JSSO Configuration");
                     }
		    }
		    
		    // Known session user. In SSO mode a token is created if the session has none, and the
		    // bound user is replaced when the container's remote user differs. Without SSO a known
		    // user passes through unchanged.
		    if (sUser != null && !sUser.equals(""))
		    {
		        if (useSSO)
		        {
				if ( authToken == null){
		                    authToken = LoginBean.createSSOSession();
		                    if (authToken == null)
		                    {
					iLOGGER.log(Level.INFO, "error creating sso session");
		                        throw new javax.servlet.ServletException ("Error creating SSO session");
		                    }
		                    session.setAttribute ("token", authToken);
		   	            // The session lifetime is set only when a new token is created. Example: a
		   	            // configured timeout of 30 gives 1800 seconds.
		   	            session.setMaxInactiveInterval(60*timeoutMin);
		                }
				if (! sUser.equals(request.getRemoteUser()))
				{
		                    iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
					// Switching to another SSO user clears the old user's state and rebuilds the
					// access session from the existing token for the container's remote user.
					sessionUser.reset();
                                	AccessSession accessSession =
                                	    AccessSessionFactory.getInstance().getSession(authToken);
                                	sessionUser.setUserId(request.getRemoteUser());
                               		sessionUser.setAccessSession(accessSession);
				}
				//else: sUser is found equal to getRemoteUser , and authToken is not null,
				// we are already having the sUser in the sessionUser
		               
		        }
		    }
		    else if (useSSO)
		    {
		        // No user in the session under SSO: this starts a new token and binds the
		        // container's remote user. It is the first-visit path of an SSO login.
		        authToken = LoginBean.createSSOSession();
		        if (authToken == null)
		        {
				iLOGGER.log(Level.INFO, "Error in SSO creation");
		            throw new javax.servlet.ServletException ("Error creating SSO session");
		        }
			iLOGGER.log(Level.INFO, "New user session");
		        session.setAttribute ("token", authToken);
		        session.setMaxInactiveInterval(60*timeoutMin);
				sessionUser.reset(); 
	                AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
	                sessionUser.setUserId(request.getRemoteUser());	
			sessionUser.setAccessSession(accessSession);		    
		    }
		    else if (authToken ==null)
		    {
		        // Without SSO, an empty user with no token counts as an expired session. An empty
		        // user whose session still holds a token is let through.
		        throw new SessionTimeoutException ();
		    }
		
      out.write("\r\n");
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

PolicySetBean policySetBean = null;
	synchronized (session) {
		policySetBean = (PolicySetBean) pageContext.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
		if (policySetBean == null){
			policySetBean = new PolicySetBean();
			pageContext.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
		}
	}
      out.write("\r\n");
AgentBean agentBean = null;
	synchronized (session) {
		agentBean = (AgentBean) pageContext.getAttribute("agentBean", PageContext.SESSION_SCOPE);
		if (agentBean == null){
			agentBean = new AgentBean();
			pageContext.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
		}
	}
      out.write("\r\n");
Random rand = null;
	synchronized (session) {
		rand = (Random) pageContext.getAttribute("rand", PageContext.SESSION_SCOPE);
		if (rand == null){
			// A per-session Random supplies the "rand" values in the links below. They give every
			// link a different query string on each render, so a repeated action such as add or
			// delete is not answered from a browser cache.
			rand = new Random();
			pageContext.setAttribute("rand", rand, PageContext.SESSION_SCOPE);
		}
	}
      out.write("\r\n\r\n\r\n");
      out.write("\r\n");
 

	// A flow parameter on the request overrides the stored one and is saved under
	// "configurePolicySet.screenFlow". Later requests without it, such as the page's own links,
	// reuse the saved flow.
	String flow = request.getParameter("flow");
	if (flow  != null) {
		session.setAttribute(
	    "configurePolicySet.screenFlow", 
			flow);
	}
	else {
		flow = (String) session.getAttribute(
       "configurePolicySet.screenFlow");
	}

	if (flow == null) {
		// "MP" is the default flow. It selects the policy-management breadcrumb and cancel target,
		// and any other value selects the gateways and registered-services variants.
		flow="MP";
	}


    // Set to true when any rendered step or fault handler fails validation. Stored as
    // policy.hasError at the end of the page.
    boolean hasError = false;

	// jspAction is required on every request. Without it the equals calls below throw, and the
	// outer catch sends the request to the page's error handling.
	String action = request.getParameter("jspAction");

	agentBean.getTypeAsString();
	String pName = null;
	// p_Name is the display name shown in the heading. It stays null for a new policy, and the
	// heading then shows the localized "new policy" text.
	String p_Name = null;

	if (action.equals("show")) {
	
		// show a particular policy
		pName = request.getParameter("policyName");
		
		// Without a policyName, the show action changes nothing in the policy set and the current
		// policy is drawn as it is.
		if (pName != null) {
			p_Name = policySetBean.getPolicy(pName).getName();
			policySetBean.setCurrentPolicy(pName, I18NM);
		}

		session.removeAttribute(IS_NEW_POLICY);
	}

	else if (action.equals("NewPolicy")) {

		int count = policySetBean.getPolicies().length;
		
		// The policy count must be strictly greater than the limit to block. With a limit of 10, a
		// set holding 10 policies may still add one, and only from 11 on does the redirect happen.
		if (count > PolicySetBean.getPolicyLimit()) {
			
			String header = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
			String message1  = I18NM.getMessage("MSG_CANNOT_ADD_NEW_POLICY_TO_THIS_AGENT");
  			String message2  = I18NM.getMessage("MSG_POLICIES_ALREADY_EXCEED_THE_LIMIT");

			// The header and messages are added to the query string as they are, with the message
			// parameter repeated once per line. CustomMessage.jsp then links back to
			// ListPolicies.jsp in review mode.
			String targetPage = request.getContextPath()+
				"/policyMgmt/CustomMessage.jsp?" +
				"header=" + header +
				"&message=" + message1 +
				"&message=" + message2 +
				"&target=policyserver/ListPolicies.jsp&jspAction=review";

   		response.sendRedirect(I18NM.encodeURL (targetPage));   
			// Returning right after the redirect keeps the rest of the page from running and from
			// writing into a response that is already committed.
			return;
		} 
		


		PolicyBean newPolicyBean =
			PolicyBean.createNewPolicy("New Policy");
		policySetBean.addPolicy(newPolicyBean, I18NM);
		// The new policy becomes current through its reference id, and the mapping actions below
		// use that id as pName.
		pName = newPolicyBean.getReferenceId();
		policySetBean.setCurrentPolicy(pName, I18NM);

		session.setAttribute (IS_NEW_POLICY, Boolean.TRUE);

	}
	else {

		// Every other action works on the policy already current in the session's policy set, so
		// pName is its reference id and p_Name its display name.
		pName = 
			policySetBean.getCurrentPolicy().
				getReferenceId();
		p_Name = 
			policySetBean.getCurrentPolicy().
				getName();
	}


	if (action.equals("deleteMapping")) {
		String mappingUrl = request.getParameter("mappingUrl");
		// Removes one endpoint pattern from the current policy's attachment.
		policySetBean.getPolicyAttachment(
			pName).removeEndpointPattern(mappingUrl);
	} 
	else if (action.equals("addMappingDone")) {
		String mappingUrl = request.getParameter("mappingUrl");
		PolicyAttachmentSet policyMappings = 
			policySetBean.getPolicyAttachmentSet();
		// The attachment set and the policy's own attachment are created on first use. The new
		// attachment is registered in the set before the pattern is added.
		if (policyMappings == null) {
			policyMappings = new PolicyAttachmentSet();
			policySetBean.setPolicyAttachmentSet(policyMappings);
		}
		PolicyAttachment policyMapping = 
			policySetBean.getPolicyAttachment(pName);
		if (policyMapping == null){
			policyMapping = new PolicyAttachment(pName);
			policyMappings.addPolicyAttachment(policyMapping);
		}
		policyMapping.addEndpointPattern(mappingUrl, I18NM);
	}

	else if (action.equals("addStepDone")) {
		String pipelineType = request.getParameter("pipeline");
		// index is where the new step is inserted: 0 puts it right after the pipeline start, and
		// si + 1 puts it after the step at position si. The add-step forms below post these
		// values.
		int index = 
			Integer.parseInt(request.getParameter("index"));
		String theTemplateId = request.getParameter("templateId");

		// The template is resolved for the session's agentBean. The step built from it goes into
		// the named pipeline of the current policy.
		StepTemplateBean stepTemplateBean =
			StepTemplateBean.createStepTemplate(
				theTemplateId, agentBean.getId(), I18NM);
		PipelineBean pipelineBean =
			(PipelineBean) policySetBean.
				getCurrentPolicy().getPipeline(pipelineType);
		pipelineBean.addStep(index, stepTemplateBean.createStep());
	}

	else if (action.equals("stepDetails")) {
		String pipelineType = request.getParameter("pipeline");
		String stepName = request.getParameter("stepName");

		StepBean stepBean = 
			((PipelineBean) policySetBean.
			getCurrentPolicy().getPipeline(pipelineType)).
			getStep(stepName);

		// Steps can hold only a template reference. The template bean is loaded when first needed
		// so the expanded view can look up property definitions.
		if (stepBean.getTemplateBean() == null && 
       stepBean.getTemplateRef() != null) {
			StepTemplateBean templateBean = 
				StepTemplateBean.createStepTemplate(
        	stepBean.getTemplateRef(),agentBean.getId(), I18NM);
			stepBean.setTemplateBean(templateBean);
		}

		// Flips between the collapsed header and the expanded view with properties and fault
		// handlers.
		stepBean.toggleHidden();

		// Fault-handler templates are loaded here too, because the expanded view draws each
		// handler's properties. Array entries can be null for fault codes without a handler, which
		// the check below skips.
		Object[] handlers = stepBean.getFaultHandlers();

		for (int i = 0; i < handlers.length; i++) {
			stepBean = (StepBean) handlers[i];
			if (stepBean != null && 
          stepBean.getTemplateBean() == null && 
          stepBean.getTemplateRef() != null) {
				StepTemplateBean templateBean = 
					StepTemplateBean.createStepTemplate(
          	stepBean.getTemplateRef(),agentBean.getId(), I18NM);
				stepBean.setTemplateBean(templateBean);
			}
		}

	}

	else if (action.equals("editStep")) {
		request.getParameter("pipeline");
		request.getParameter("stepName");
		
	}

	else if (action.equals("deleteStep")) {
		String pipelineType = request.getParameter("pipeline");
		String stepName = request.getParameter("stepName");

		// delete the step
		((PipelineBean) policySetBean.
			getCurrentPolicy().
			getPipeline(pipelineType)).removeStep(
				stepName, I18NM);
	}

	else if (action.equals("addFaultHandler")) {
		request.getParameter("pipeline");
		request.getParameter("stepName");
		request.getParameter("faultCode");
	}

	else if (action.equals("addFaultHandlerDone")) {
		String pipelineType = request.getParameter("pipeline");
		String stepName = request.getParameter("stepName");
		String faultCode = request.getParameter("faultCode");
		String theTemplateId = request.getParameter("templateId");
		AgentBean selectedAgent = new AgentBean();
		// The template for the handler is resolved with the session agentBean's id. The handler is
		// attached under the given fault code of the named step.
		selectedAgent.loadComponentDetails(
			policySetBean.getAgent().getId());
		StepTemplateBean stepTemplateBean =
			StepTemplateBean.createStepTemplate(
				theTemplateId, agentBean.getId(), I18NM);
		StepBean stepBean =
			((PipelineBean) policySetBean.
				getCurrentPolicy().
					getPipeline(pipelineType)).getStep(stepName);

		stepBean.addFaultHandler(
			faultCode, stepTemplateBean.createStep());
	}

	else if (action.equals("deleteFaultHandler")) {
		String pipelineType = request.getParameter("pipeline");
		String stepName = request.getParameter("stepName");
		String faultCode = request.getParameter("faultCode");

		StepBean stepBean =
			((PipelineBean) policySetBean.
				getCurrentPolicy().
					getPipeline(pipelineType)).getStep(stepName);

		// Detaches the handler for this fault code. The fault code is still listed, so the page
		// offers "add handler" for it again.
		stepBean.removeFaultHandler(faultCode);
	}

	else if (action.equals("save")) {
		// check if there are any config errors
		// if not, then go to AddPolicy.jsp
		String policyHasError = (String)
			session.getAttribute ("policy.hasError");
		// Reads the error flag stored by the previous render, not by this request. null (no render
		// yet) or "false" goes on to AddPolicy.jsp. "true" falls through and draws this page again
		// with the error banner.
		if (policyHasError == null ||
        policyHasError.equals("false")) {
			response.sendRedirect (I18NM.encodeURL(
       (request.getContextPath() +
 	          "/policyMgmt/policyserver/AddPolicy.jsp")));
			return;
		}
	}
	else if (action.equals("cancel")) {

		// Cancel drops the new-policy marker and leaves through CustomMessage.jsp. The target
		// depends on the flow: the agent's policy list for "MP", the services list otherwise.
		session.removeAttribute (IS_NEW_POLICY);

		if (flow.equals("MP")) {
			String header = I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
			String message1  = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
			String targetPage = request.getContextPath()+
				"/policyMgmt/CustomMessage.jsp?" +
				"header=" + header +
				"&message=" + message1 +
				"&target=policyserver/ListPolicies.jsp&jspAction=show&agentId="+
				policySetBean.getAgent().getId();

   		response.sendRedirect(I18NM.encodeURL (targetPage));   
			return;
		} 
		else {
			String header = I18NM.getMessage("MSG_GATEWAYS");
			String message1  = I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
			String targetPage = request.getContextPath()+
				"/policyMgmt/CustomMessage.jsp?" +
				"header=" + header +
				"&message=" + message1 +
				"&target=registry/ListServices.jsp";
   		response.sendRedirect(I18NM.encodeURL (targetPage));   
			return;
		}
	}

      out.write("\r\n<TITLE>");
      out.print( I18NM.getMessage("MSG_AGENTS") );
      out.write("</TITLE>\r\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"");
      out.print(request.getContextPath());
      out.write("/styles/ccore_am.css\"/>\r\n</HEAD>\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n          <TR>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n          <TD valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            ");
  // Breadcrumb and help topic follow the screen flow. "MP" shows the policy-management path for
  // the agent, and any other flow shows the gateway and services path.
  if (flow.equals("MP")) { 
      out.write("\r\n            <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                        <A href=\"ListAgents.jsp\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">\r\n                        ");
      out.print(I18NM.getMessage("MSG_MANAGE_POLICIES"));
      out.write("</A>&nbsp;&gt;&nbsp;<A\r\n                                                                href=\"ListPolicies.jsp?jspAction=show&amp;agentId=");
      out.print(agentBean.getId());
      out.write("\">");
      out.print(I18NM.getMessage("MSG_POLICIES"));
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MSG_POLICY"));
      out.write("\r\n                </TD>\r\n                </TR>\r\n              <TR>\r\n                <TD class=\"content_headline\" valign=\"top\" width=\"109\">");
      out.print(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"));
      out.write("</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"240\">\r\n                  <A href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/PMHelp.jsp?cid=AgentPolicy','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </A>\r\n                </TD>\r\n              </TR>\r\n              <tr>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"109\">\r\n                </TD>\r\n              </tr>\r\n            ");
 } else { 
      out.write("\r\n            <tr>\r\n                <td class=\"text_small_black\" valign=\"top\" colspan=\"2\">\r\n                        <a href=\"../policyserver/ListAgents.jsp\">");
      out.print(I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"../policyserver/ListGateways.jsp\">");
      out.print(I18NM.getMessage("MSG_REGISTER_SERVICES"));
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"../registry/ListServices.jsp?agentId=");
      out.print(agentBean.getId());
      out.write("\">");
      out.print(I18NM.getMessage("MSG_LIST_OF_SERVICES"));
      out.write("</a>&nbsp;&gt;&nbsp;");
      out.print(I18NM.getMessage("MSG_EDIT_DETAILS"));
      out.write("\r\n                </td>\r\n              </tr>\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\" width=\"10%\">");
      out.print(I18NM.getMessage("MSG_GATEWAYS"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"left\" width=\"240\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/PMHelp.jsp?cid=ServicePolicy','MSG_HELP','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            ");
 } 
      out.write("\r\n            </TABLE>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n              <TR>\r\n                <TD class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_COMPONENT"));
      out.write("\"");
      out.print(policySetBean.getAgent().getName());
      out.write("\"</TD>\r\n              </TR>\r\n            </TABLE>\r\n\r\n           ");
 
           // The banner appears only when this request is a save that the previous render's flag
           // blocked, that is, the save did not redirect.
           String policyHasError = (String) session.getAttribute ("policy.hasError");
           if (action.equals("save") && 
           policyHasError != null && 
           policyHasError.equals("true")) {
      out.write("\r\n           <SPAN class=\"text_small_333333_bold\" style=\"color: Red\">\r\n             ");
      out.print(I18NM.getMessage("MSG_ONE_OR_MORE_STEP_PROPERTIES_HAVE_INVALID_VALUES"));
      out.write("\r\n           </SPAN>\r\n           ");
 } 
      out.write("\r\n           <!--Begin Policy Definition--->\r\n           <!--Begin Table for subtitle-->\r\n           <TABLE width=\"700\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n             <FORM action=\"AddPipeline.jsp?jspAction=show\" method=\"POST\">\r\n             <TR>\r\n             ");
 // The policy name goes through escapeHtml before it is written into the HTML. A new policy, with
 // no p_Name, shows the localized label instead.
 if (p_Name != null) { 
      out.write("\r\n               <TD class=\"text_small_333333_bold\">\r\n               ");
      out.print(I18NM.getMessage("MSG_POLICY_DEFINITION_"));
      out.write(" \"");
      out.print(escapeHtml(p_Name));
      out.write("\"\r\n               </TD>\r\n              ");
 } else { 
      out.write("\r\n              <TD class=\"text_small_333333_bold\">\r\n               ");
      out.print(I18NM.getMessage("MSG_POLICY_DEFINITION_"));
      out.write(" \"");
      out.print(I18NM.getMessage("MSG_NEW_POLICY"));
      out.write("\"\r\n               </TD>\r\n               ");
 } /* p_Name != null */ 
      out.write("\r\n               <TD align=\"right\">&#x00A0;</TD>\r\n               <!--\r\n               <TD align=\"right\" width=\"120\">\r\n                  <INPUT type=\"submit\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD_NEW_PIPELINE"));
      out.write("\" />\r\n               </TD>\r\n               -->\r\n             </TR>\r\n             </FORM>\r\n           </TABLE>\r\n           <!--End Table for subtitle-->\r\n           ");
 
              Object[] pipelines = 
                    policySetBean.getCurrentPolicy().getPipelines();

		for (int k = 0; k <pipelines.length; k++) {
			PipelineBean pipelineBean = (PipelineBean) pipelines[k];
// Hidden pipelines are left out completely, so their steps are neither drawn nor validated and do
// not change hasError.
if (!pipelineBean.isHidden()) { 
      out.write("\r\n            <!--Begin table for pipelines-->\r\n\t\t\t<a name=\"P_");
      // Anchor P_<type> is the fragment target for links that return to this pipeline, such as the
      // delete link of its first step.
      out.print(pipelineBean.getType());
      out.write("\"></a>\r\n            <TABLE width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n              <TR>\r\n                <TD class=\"table_header\">");
      out.print(I18NM.getMessage("MSG_PIPELINE_"));
      out.write(" \"");
      out.print(pipelineBean.getType());
      out.write("\"</TD>\r\n                <TD class=\"table_header\" align=\"right\">\r\n                  <A href=\"ReplacePipeline.jsp?jspAction=show&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("\" class=\"text_small_black\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_REPLACE_PIPELINE"));
      out.write("\r\n                  </A>\r\n                </TD>\r\n              </TR>\r\n              <TR>\r\n                <TD colspan=2 width=\"40%\" class=\"text_small_black\">\r\n                  <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                    <TR>\r\n                      <TD class=\"text_small_333333_bold\" height=\"24\"><span class=\"text_small_333333_bold\">\r\n                      ");
      out.print(I18NM.getMessage("MSG_PIPELINE_STEPS_"));
      out.write("</span></TD>\r\n                    </TR>\r\n                  </TABLE>\r\n                  <!--Begin table for pipeline steps-->\r\n                  <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                    <TR>\r\n                      <TD align=\"center\">\r\n                        <!--Begin table for start pipeline-->\r\n                        <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <TR>\r\n                            <TD class=\"step_header\">\r\n                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                <TR>\r\n                                  <TD class=\"step_header\">");
      out.print(I18NM.getMessage("MSG_START_PIPELINE"));
      out.write("</TD>\r\n                                  ");
 // The add-step link is offered only to users the pipeline allows to edit. It uses index 0, so the
 // new step goes right after the pipeline start.
 if (pipelineBean.canEdit(sessionUser)) { 
      out.write("\r\n                                  <TD align=\"right\" class=\"text_small_black\">\r\n                                    <A href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;index=0&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_NewStep\" class=\"text_small_black\">\r\n                                      ");
      out.print(I18NM.getMessage("MSG_ADD_STEP_BELOW"));
      out.write("\r\n                                    </A>\r\n                                  </TD>\r\n                                  ");
 } 
      out.write("\r\n                                </TR>\r\n                              </TABLE>\r\n                            </TD></TR>\r\n                        </TABLE>\r\n                        <!--End table for start pipeline-->\r\n                        <!--Arrow between steps-->\r\n                        <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                          <TR>\r\n                            <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            <TD>&#x00A0;</TD>\r\n                          </TR>\r\n                        </TABLE>\r\n\r\n                        <!-- check if there's a step to be added -->\r\n                        ");
 // The template picker for index 0 goes before the first step. Any addStep request must carry
 // pipeline and index, because index is parsed here for every pipeline.
 if (action.equals("addStep") && pipelineBean.getType().equals(request.getParameter("pipeline")) && Integer.parseInt(request.getParameter("index")) == 0) { 

                             AgentBean agent = new AgentBean();  // just to get type, version, container, all others
                             agent.loadComponentDetails(policySetBean.getAgent().getId());
                             StepTemplateBean[] templates = 
                                 StepTemplateBean.getStepTemplateList(
                                   agent.getId(), agent.getType(), agent.getVersion(), agent.getContainerType());

                       
      // Anchor P_<type>_S_NewStep is where the add-step links jump to, so the browser scrolls to
      // the picker.
      out.write("\r\n                          <!-- start table for add step -->\r\n<a name=\"P_");
      out.print(pipelineBean.getType());
      out.write("_S_NewStep\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\">\r\n                                <TABLE width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_gray\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_gray\">");
      out.print(I18NM.getMessage("MSG_NEW_STEP"));
      // Cancel sends jspAction showPolicy, which no branch above handles, so the current policy is
      // drawn again without the picker.
      out.write("</TD>\r\n                                          <TD align=\"right\" class=\"text_small_black\">\r\n                                            <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=showPolicy&amp;policyName=");
      out.print(pName);
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("\">\r\n                                            ");
      out.print(I18NM.getMessage("BTN_CANCEL"));
      // The form posts addStepDone with index 0, and its fragment _S_0 scrolls to the step that
      // will then be first.
      out.write("\r\n                                            </A>\r\n                                          </TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                        <FORM action=\"ConfigurePolicySet.jsp?jspAction=addStepDone&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;index=0#P_");
      out.print(pipelineBean.getType());
      out.write("_S_0\" method=\"POST\">\r\n                                        <TR>\r\n                                          <TD class=\"text_small_black\">");
      out.print( I18NM.getMessage("MSG_SELECT_STEP_TEMPLATE_") );
      out.write("</TD>\r\n                                        </TR>\r\n                                        <TR>\r\n                                          <TD class=\"text_ex_small_black\">\r\n                                              <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                                              ");
 
                                                // One option per template available for the agent's
                                                // type, version and container. The label is the
                                                // globalized step name, the value the template id.
                                                for (int i=0; i<templates.length; i++) 
                                                {
                                                  
      out.write("\r\n                                                <option value=\"");
      out.print(templates[i].getId() );
      out.write("\">\r\n                                                  ");
      out.print(getGlobalizedStepName(templates[i].getName(), I18NM));
      out.write("\r\n                                                </option>\r\n                                              ");
                                                }
                                                
      out.write("\r\n                                              </select>\r\n                                            <INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
      out.print( I18NM.getMessage("BTN_OK") );
      out.write("\"/>\r\n                                          </TD>\r\n                                        </TR>\r\n                                        </FORM>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                              <TD align=\"center\">&#x00A0; </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!-- end table for add step -->\r\n                          <!--Arrow between steps-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                        ");
 } /* if action == "addStep" && ... */ 
      out.write("\r\n                        <!--Start for each step -->\r\n                        ");
 
		 Object[] steps =  pipelineBean.getSteps();
		 for (int si = 0; si < steps.length; si++) {
			 StepBean stepBean = (StepBean) steps[si];

                        // Loads a missing template before validation, because checkStepProperties
                        // reads the step's template definitions.
                        if (stepBean.getTemplateBean() == null &&
                            stepBean.getTemplateRef() != null) {
                            StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(stepBean.getTemplateRef(),agentBean.getId(), I18NM);
                            stepBean.setTemplateBean(templateBean);
                        }

		 	// Validates the stored values of each drawn step. Any error sets hasError for the save
		 	// check, and the map also supplies the per-property error texts in the expanded view.
		 	Map propertyToErrorMessage = this.checkStepProperties (stepBean, I18NM);

		 	if (!propertyToErrorMessage.isEmpty()) {
		 		hasError = true;
		 	}
			 
			// A collapsed step gets only its header row and action links. An expanded step also
			// shows its property sets and fault handlers.
			if (stepBean.isHidden()) {
			 // display a shrinked version of step

                       
      out.write("\r\n                          <a name=\"P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <TR>\r\n                              <TD class=\"");
      // The header class depends on whether the step is enabled for the current user: step_header
      // when enabled, step_header_red otherwise.
      out.print(stepBean.isEnabled(sessionUser)?"step_header":"step_header_red");
      out.write("\">\r\n                                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <TR>\r\n                                    <TD class=\"");
      out.print(stepBean.isEnabled(sessionUser)?"step_header":"step_header_red");
      out.write("\" width=\"100\">\r\n                                                              <NOBR>");
      out.print(getGlobalizedStepName(stepBean.getName(), I18NM));
      out.write("</NOBR>\r\n                                    </TD>\r\n                                    <TD width=\"30\">\r\n                                      <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
      out.print(stepBean.getTemplateRef() == null ? "" : stepBean.getTemplateRef());
      out.write("&amp;agentId=");
      out.print(agentBean.getId());
      out.write("','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"");
      out.print( I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION") );
      out.write("\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD>\r\n                                    ");
 // The toggle link of a collapsed step goes through the localizer's encodeURL. Its fragment
 // _S_<si> brings the browser back to this step after the toggle.
 String url = I18NM.encodeURL ("ConfigurePolicySet.jsp?jspAction=stepDetails&pipeline=" +
                                                   pipelineBean.getType() + "&stepName=" + stepBean.getName() + "&rand=" + rand.nextInt() + "#P_" +
                                                   pipelineBean.getType() + "_S_" + si); 
      out.write("\r\n                                      <A href=\"");
      out.print(url);
      out.write("\">\r\n                                        <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"");
      out.print( I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS") );
      out.write("\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD align=\"right\">\r\n                                      <A class=\"text_small_black\"href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;stepName=");
      out.print(stepBean.getName());
      out.write("\">\r\n                                        ");
      out.print( I18NM.getMessage("MSG_CONFIGURE") );
      out.write("\r\n                                      </A>\r\n                                      ");
 if (pipelineBean.canEdit(sessionUser)) { 
      out.write("\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;index=");
      // "Add step below" posts index si + 1. For si = 2 the request has index 3, the picker is
      // drawn after step 2 (si == index - 1), and its form inserts the new step at position 3.
      out.print(si+1);
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_NewStep\"/>\r\n                                        ");
      out.print( I18NM.getMessage("MSG_ADD_STEP_BELOW") );
      out.write("\r\n                                      </A>\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteStep&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;stepName=");
      out.print(stepBean.getName());
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      // After a delete, the page scrolls to the step before the deleted one. Deleting si = 3 jumps
      // to "#P_<type>_S_2", and deleting the first step jumps to the pipeline anchor "#P_<type>".
      out.print(si == 0 ? "" : "_S_" + (si-1));
      out.write("\">\r\n                                        ");
      out.print( I18NM.getMessage("MSG_DELETE") );
      out.write("\r\n                                      </A>\r\n                                      ");
 } 
      out.write("\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          ");
} else { 
                       
      out.write("\r\n                          <!--Start table for main step-->\r\n<a name=\"P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("\"></a>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                                 bordercolorlight=\"#666666\" frame=\"border\">\r\n                            <TR>\r\n                              <TD class=\"");
      out.print(stepBean.isEnabled(sessionUser)?"step_header":"step_header_red");
      out.write("\">\r\n                                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                  <TR>\r\n                                    <TD class=\"");
      out.print(stepBean.isEnabled(sessionUser)?"step_header":"step_header_red");
      out.write("\" width=\"100\">\r\n                                                      <NOBR>");
      out.print(getGlobalizedStepName(stepBean.getName(), I18NM));
      out.write("</NOBR>\r\n                                    </TD>\r\n                                    <TD width=\"30\">\r\n                                      <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
      out.print(stepBean.getTemplateRef() == null ? "" : stepBean.getTemplateRef());
      out.write("&amp;agentId=");
      out.print(agentBean.getId());
      out.write("','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                             alt=\"");
      out.print( I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION") );
      out.write("\"\r\n                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD>\r\n                                      <A href=\"ConfigurePolicySet.jsp?jspAction=stepDetails&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;stepName=");
      out.print(stepBean.getName());
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("\">\r\n                                        <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                             alt=\"");
      out.print( I18NM.getMessage("MSG_HIDE_OR_SHOW_STEP_DETAILS") );
      out.write("\"\r\n                                             width=\"14\" height=\"14\" border=\"0\"/>\r\n                                      </A>\r\n                                    </TD>\r\n                                    <TD align=\"right\">\r\n                                      <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=show&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;stepName=");
      out.print(stepBean.getName());
      out.write("\">\r\n                                        ");
      out.print( I18NM.getMessage("MSG_CONFIGURE") );
      out.write("\r\n                                      </A>\r\n                                      ");
 if (pipelineBean.canEdit(sessionUser)) { 
      out.write("\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=addStep&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;index=");
      out.print(si+1);
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_NewStep\">\r\n                                        ");
      out.print( I18NM.getMessage("MSG_ADD_STEP_BELOW") );
      out.write("\r\n                                      </A>\r\n                                      |\r\n                                      <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteStep&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;stepName=");
      out.print(stepBean.getName());
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.print(si == 0 ? "" : "_S_" + (si-1));
      out.write("\">\r\n                                        ");
      out.print( I18NM.getMessage("MSG_DELETE") );
      out.write("\r\n                                      </A>\r\n                                      ");
 } 
      out.write("\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                            <TR>\r\n                              <TD align=\"center\">\r\n                                  ");
 
                                        // display a step with properties
                                        StepTemplateBean stepT = stepBean.getTemplateBean();
                                        // Each property set is drawn as its own table, with a
                                        // spacer table before every set after the first.
                                        PropertySetBean[] propertySets = stepBean.getPropertySets();
    
                                        for (int psi = 0; psi < propertySets.length; psi++) {
                                        PropertySetBean ps = (propertySets)[psi];
                                        if (psi > 0) {
                                        
      out.write("\r\n                                                    <table><tr><td height=\"15\"/></tr></table>\r\n                                      ");
 }  
      out.write("\r\n\r\n                                          <!--begin step properties-->\r\n                                          <table width=\"97%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                            <tr class=\"text_ex_small_333333_bold\">\r\n\t\t\t\t\t      ");
// The set heading comes from a key built like createGlobalizedMessage's but with a different
// prefix. "Basic Properties" looks up MSG_PROPERTY_BASIC_PROPERTIES.
String propName = ps.getName();
					propName = propName.replace(' ', '_');
					propName = propName.toUpperCase();
					propName = "MSG_PROPERTY_" + propName;
					  
      out.write("\t  \r\n                                              <td class=\"text_small_333333_bold\" width=\"25%\"><i>");
      out.print(I18NM.getMessage( propName ) );
      out.write("</i></td>\r\n                                              <td width=\"15%\">");
      out.print( I18NM.getMessage( "LABELS_TYPE" ) );
      out.write("</td>\r\n                                              <td width=\"20%\">");
      out.print( I18NM.getMessage( "LABELS_DEFAULT" ) );
      out.write("</td>\r\n                                              <td>");
      out.print( I18NM.getMessage ("LABELS_VALUE") );
      out.write("</td>\r\n                                            </tr>\r\n\r\n                                           ");
 
                                                for (int pi=0; pi<ps.size(); pi++) {
                                                 PropertyBean thisProperty = ps.getProperty(pi);
							// The template's definition supplies the display name, required flag,
							// default value and display type of each property. Properties whose
							// definition is hidden get no row.
							PropertyDefinitionBean tempPD =
								stepT.getPropertyDefinition(thisProperty.getName());

							if (tempPD.isHidden()) {
								continue;
							}

                                                
      out.write("\r\n                                    <TR>\r\n                                      <TD class=\"text_ex_small_black\">");
      // Required properties get " (*)" after the display name, with the star in bold.
      out.print(
                                                new StringBuffer().append(tempPD.getDisplayName()).
                                                       append((tempPD.isRequired() ? " (<b>*</b>)" : " ")).toString());
      out.write("</TD>\r\n                                      <TD class=\"text_ex_small_black\">");
      out.print(thisProperty.getType());
      out.write("</TD>\r\n                                      <TD class=\"text_ex_small_black\">");
      // The Default column shows the value held by the template's definition, next to the step's
      // own value in the last column.
      out.print(tempPD.getValue());
      out.write("</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ");
// With canView true and canEdit false, the value cell is drawn read-only further down. Values are
// changed through the Configure link to ConfigureStep.jsp.
boolean canView = true;
                                        boolean canEdit = false;
                                        
      out.write("\r\n                                      ");
 // Input names use the same "stepProperty" + name pattern that configureStepProperties reads from
 // the request.
 String name = new StringBuffer().append("stepProperty").append(thisProperty.getName()).toString();
                                      
      out.write("\r\n                                      ");
 if (name == null)
                                          name = "stepProperty" + thisProperty.getName();
                                        String id = thisProperty.getName();

                                        PropertyDefinition.DisplayType display = null;
                                        String type = null;

                                        if (tempPD != null) {
                                          display = tempPD.getDisplayType();
                                          // A definition with no display type is treated as plain
                                          // "text".
                                          type = "text";
                                          if (display != null) {
                                            type = display.getName();
                                          }
                                        }

                                        if (tempPD == null) {
                                        
      out.write(" \r\n  <INPUT type=\"text\" id=\"");
      out.print(id);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
 
                                        }
                                        else if (canView && canEdit) {

                                          if (thisProperty.getType().equals("boolean")) {
                                            
      out.write("\r\n  <INPUT type=\"radio\" id=\"");
      out.print(id);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" value=\"true\"\r\n          ");
 if (thisProperty.getValue().equals("true")) { 
      out.write(" checked");
 } 
      out.write(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");
      out.print(id);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" value=\"false\"\r\n  ");
 if (thisProperty.getValue().equals("false")) { 
      out.write(" checked");
 } 
      out.write(">false\r\n");
  
                                      }
                                      else {
                                      String[] enumValues = tempPD.getDataType().getEnumeration();

                                      if (type.equals("password")) {
                                        
      out.write("\r\n  <INPUT type=\"password\" id=\"");
      out.print(id);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
 
                                      }
                                      else if (type.equals("checkbox") &&
                                              (enumValues.length > 0) &&
                                              tempPD.isMultivalued()) {
                                      
      out.write("\r\n");
 
                                        List vals = Arrays.asList(thisProperty.getArrayValue());

                                        for (int e=0; e<enumValues.length; e++) {
                                        
      out.write("\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"");
      out.print(id);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(thisProperty.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");
 if (vals.contains(enumValues[e])) { 
      out.write("checked");
 } 
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");
 
                                        }

                                      }
                                      else if (type.equals("radio") &&
                                              (enumValues.length > 0) &&
                                              !tempPD.isMultivalued()) {
                                        
                                        for (int e=0; e<enumValues.length; e++) {
                                        
      out.write("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
      out.print(id);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(thisProperty.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");
 if (thisProperty.getValue().equals(enumValues[e])) { 
      out.write("checked");
 } 
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");
 
                                        }
                                      }
                                      else if (type.equals("dropdown") &&
                                              (enumValues.length > 0)) {

                                      List vals = Arrays.asList(thisProperty.getArrayValue());
                                        
                                      String size = 
                                        (tempPD.isMultivalued() ? Integer.toString(enumValues.length) : "1");

                                      String sz = display.getAttributeValue("size");
                                    
                                      if (sz != null) {
                                        size = sz;
                                      }
                                      
      out.write("\r\n  <SELECT class=\"input_text\" ");
 if (tempPD.isMultivalued()) { 
      out.write("multiple");
 } 
      out.write("\r\n          size=");
      out.print(size);
      out.write(" name=\"");
      out.print(name);
      out.write("\">\r\n    ");
 
                                      for (int e=0; e<enumValues.length; e++) {
                                        
      out.write("\r\n      <OPTION value=\"");
      out.print(enumValues[e]);
      out.write("\" ");
 if (vals.contains(enumValues[e])) { 
      out.write("selected");
  } 
      out.write(">\r\n          ");
      out.print(enumValues[e]);
      out.write("\r\n    ");
 
                                      }
                                      
      out.write("\r\n  </SELECT>\r\n");
 
                                      }
                                      else if (type.equals("textarea")) {
                                          String r = display.getAttributeValue("rows");
                                          String rows = (r == null ? "3" : r);
                                        
                                      
      out.write("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
      out.print(rows);
      out.write("\" cols=\"35\"\r\n          name=\"");
      out.print(name);
      out.write("\">");
      out.print(thisProperty.getValue());
      out.write("</TEXTAREA>\r\n");
 
                                      }
                                      else if (type.equals("immutable")) {
                                     
      out.write("\r\n  ");
      out.print(thisProperty.getValue() );
      out.write("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
      out.print(id);
      out.write("\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
 
                                      }
                                      else if (type.equals("immutablePassword")) {
                                        
      out.write("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
      out.print(id);
      out.write("\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
 
                                      }
                                      else if (!type.equals("hidden")) {
                                        
      out.write("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
      out.print(id);
      out.write("\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
   
                                      }
                                      } /* else */
                                      }
                                      else if (canView && !canEdit) {
                                        
                                        // Password, immutablePassword and hidden values are shown
                                        // as a fixed mask, so the value and its length are not
                                        // written into the page.
                                        if (type.equals("password") ||
                                            type.equals("immutablePassword") ||
                                            type.equals("hidden")) {
                                              
      out.write("\r\n  *******\r\n");

                                          
                                      }
                                      else {
                                          
      out.write("\r\n  ");
      // Other values are escaped before output, so stored text with markup characters shows as
      // text.
      out.print(escapeHtml(thisProperty.getValue()) );
      out.write("\r\n");
  
                                      }
                                      }

                                      // Errors are looked up by the plain property name, matching
                                      // the keys checkStepProperties uses for this step.
                                      String error = (String) propertyToErrorMessage.get(thisProperty.getName());

                                      if (error != null) {
                                        
      out.write("\r\n  <SPAN style=\"color: Red\">\r\n    ");
      out.print(error);
      out.write("\r\n  </SPAN>\r\n");
   
                                      }
                                      
      out.write("\r\n");
                                          

						 		
						 		
      out.write("\r\n                                      </td>\r\n                                                                        </TR>\r\n                                  ");

                                }
                                // An empty row marks the end of each property set except the last.
                                if (psi < (propertySets.length - 1)) {
                                
      out.write("\r\n                                   <tr><td colspan=\"4\"/></tr>\r\n                                   ");
 }     
      out.write("\r\n                                 </table>\r\n                                 <!--End step properties-->\r\n                                   ");
  } 
      out.write("\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for main step-->\r\n                          <!--Start table for faults-->\r\n                          ");

				// check if there's any fault handler steps
			        String[] faultCodes = stepBean.getFaultCodes();
				// The fault box is drawn only when the step declares fault codes, and each code
				// gets one entry below.
				if (faultCodes.length > 0) {
                                
      out.write("\r\n                          <!--Arrows between step and fault handler-->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                            <TR>\r\n                              <TD align=\"center\" width=\"50%\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD align=\"center\">\r\n                                <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                  <TR>\r\n                                    <TD class=\"step_header_red\">\r\n                                      <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                        <TR>\r\n                                          <TD class=\"step_header_red\">");
      out.print(I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS"));
      out.write("</TD>\r\n                                        </TR>\r\n                                      </TABLE>\r\n                                    </TD>\r\n                                  </TR>\r\n                                  <TR>\r\n                                    <TD align=\"center\">\r\n                                      <BR/>\r\n                                      <!--start for each fault or handler within a step -->\r\n                                      ");
 
				// For each fault code, one of three boxes is drawn: the attached handler with its
				// properties, the template picker when this request is addFaultHandler for the
				// same fault code, or an "add handler" link.
				for (int fi=0; fi<faultCodes.length; fi++) {
				   String faultCode = faultCodes[fi];
					
				   StepBean handler = (StepBean) stepBean.getFaultHandler(faultCode);

				   if (handler != null) {
				   
      // Anchor P_<type>_S_<si>_F_<code> is the fragment target of the handler's delete and add
      // links, so the page scrolls back to this fault entry.
      out.write("\r\n<a name=\"P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>");
      out.print(I18NM.getMessage("MSG_FAULT_CODE_"));
      out.write("</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ");
      out.print(faultCode);
      out.write("\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"110\">\r\n                                                    ");
      out.print( I18NM.getMessage("MSG_HANDLER_") );
      out.write(" ");
      out.print(getGlobalizedStepName(handler.getName(), I18NM));
      out.write("\r\n                                                  </TD>\r\n                                                  <TD>\r\n                                                    <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
      out.print(handler.getTemplateRef() == null ? "" : handler.getTemplateRef());
      out.write("&amp;agentId=");
      out.print(agentBean.getId());
      out.write("','MSG_PIPELINESTEPDESCRIPTION','scrollbars=yes,width=400,height=500')\">\r\n                                                        <IMG src=\"../../images/img_btn_question.gif\"\r\n                                                             alt=\"");
      out.print( I18NM.getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION") );
      // Handler properties are edited on ConfigureFaultHandlerStep.jsp. The page parameter tells
      // it which page to return to.
      out.write("\"\r\n                                                             width=\"15\" height=\"15\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  <!--\r\n                                                  <TD align=\"center\" width=\"15\">\r\n                                                    <A>\r\n                                                      <xsl:attribute name=\"href\">\r\n                                                        ConfigurePipeline.jsp?step=8&amp;stepName=<xsl:value-of select=\"@name\"/>\r\n                                                      </xsl:attribute>\r\n                                                      <IMG src=\"../../images/img_btn_toggleview.gif\"\r\n                                                           alt=\"Hide/show fault handler details\"\r\n                                                           width=\"14\" height=\"14\" border=\"0\"/>\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  -->\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;stepName=");
      out.print(stepBean.getName());
      out.write("&amp;faultCode=");
      out.print(faultCode);
      out.write("&amp;page=ConfigurePolicySet.jsp\">\r\n                                                      ");
      out.print( I18NM.getMessage("MSG_CONFIGURE") );
      out.write("\r\n                                                    </A>\r\n                                                    ");
 // Removing a handler is offered only to users the pipeline allows to edit.
 if (pipelineBean.canEdit(sessionUser)) { 
      out.write("\r\n                                                    |\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?jspAction=deleteFaultHandler&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;stepName=");
      out.print(stepBean.getName());
      out.write("&amp;faultCode=");
      out.print(faultCode);
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\">\r\n                                                      ");
      out.print( I18NM.getMessage("MSG_DELETE") );
      out.write("\r\n                                                    </A>\r\n                                                    ");
 } 
      out.write("\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD align=\"center\">\r\n                                                ");
 // render the properties of the handler
                                                  StepTemplateBean hT = handler.getTemplateBean();
                                                  // Handler property sets are laid out like the
                                                  // step's, with spacers between sets and a separator
                                                  // row after all but the last.
                                                  PropertySetBean[] psets = handler.getPropertySets();
                                                  for (int psi = 0; psi < psets.length; psi++) {
                                                  PropertySetBean ps = (psets)[psi];
                                                  
                                                  if (psi > 0) {
                                                  
      out.write("\r\n                                                     <table><tr><td height=\"15\"/></tr></table>\r\n                                                    ");
 }  
      out.write("\r\n                                                  <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                                                    <tr class=\"text_ex_small_333333_bold\">\r\n                                                      ");
String propName = ps.getName();
					propName = propName.replace(' ', '_');
					propName = propName.toUpperCase();
					propName = "MSG_PROPERTY_" + propName;
					  
      out.write("\t  \r\n                                                      <td width=\"35%\"><i>");
      out.print(I18NM.getMessage( propName ) );
      out.write("</i></td>\r\n                                                      <td width=\"20%\">");
      out.print( I18NM.getMessage( "LABELS_TYPE" ) );
      out.write("</td>\r\n                                                      <td width=\"20%\">");
      out.print( I18NM.getMessage( "LABELS_DEFAULT" ) );
      out.write("</td>\r\n                                                      <td>");
      out.print( I18NM.getMessage( "LABELS_VALUE" ));
      out.write("</td>\r\n                                                    </tr>\r\n\r\n                                                    ");
 
                                                for (int pi=0; pi<ps.size(); pi++) {
                                                 PropertyBean thisProperty = ps.getProperty(pi);
                                                 // Definitions come from the handler's own template,
                                                 // not from the enclosing step's.
                                                 PropertyDefinitionBean tempPD = hT.getPropertyDefinition(thisProperty.getName());
							
							if (tempPD.isHidden()) {
								continue;
							}
                                                 
                                                
      out.write("\r\n                                                  <TR>\r\n                                                          <TD class=\"text_ex_small_black\">");
      out.print(
                                                new StringBuffer().append(tempPD.getDisplayName()).
                                                       append((tempPD.isRequired() ? " (<b>*</b>)" : " ")).toString());
      out.write("</TD>\r\n                                                    <TD class=\"text_ex_small_black\">");
      out.print(thisProperty.getType());
      out.write("</TD>\r\n                                                    <TD class=\"text_ex_small_black\">");
      out.print(tempPD.getValue());
      out.write("</TD>\r\n                                      <td class=\"text_ex_small_black\">\r\n                                      ");
boolean canView = true;
                                        boolean canEdit = false;
                                        // Validates the handler's stored values. Any error marks
                                        // hasError, and the map is then read for this row's
                                        // property name.
                                        Map faultError =this.checkStepProperties(handler, I18NM);

						 	if (!faultError.isEmpty()) {
						 		hasError = true;
						 	}
                                        
      out.write("\r\n                                      ");
 String name = new StringBuffer().append("stepProperty").append(thisProperty.getName()).toString();
                                      
      out.write("\r\n                                      ");
 if (name == null)
                                          name = "stepProperty" + thisProperty.getName();
                                        String id = thisProperty.getName();

                                        PropertyDefinition.DisplayType display = null;
                                        String type = null;

                                        if (tempPD != null) {
                                          display = tempPD.getDisplayType();
                                          type = "text";
                                          if (display != null) {
                                            type = display.getName();
                                          }
                                        }

                                        if (tempPD == null) {
                                        
      out.write(" \r\n  <INPUT type=\"text\" id=\"");
      out.print(id);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
 
                                        }
                                        else if (canView && canEdit) {

                                          if (thisProperty.getType().equals("boolean")) {
                                            
      out.write("\r\n  <INPUT type=\"radio\" id=\"");
      out.print(id);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" value=\"true\"\r\n          ");
 if (thisProperty.getValue().equals("true")) { 
      out.write(" checked");
 } 
      out.write(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");
      out.print(id);
      out.write("\" name=\"");
      out.print(name);
      out.write("\" value=\"false\"\r\n  ");
 if (thisProperty.getValue().equals("false")) { 
      out.write(" checked");
 } 
      out.write(">false\r\n");
  
                                      }
                                      else {
                                      String[] enumValues = tempPD.getDataType().getEnumeration();

                                      if (type.equals("password")) {
                                        
      out.write("\r\n  <INPUT type=\"password\" id=\"");
      out.print(id);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
 
                                      }
                                      else if (type.equals("checkbox") &&
                                              (enumValues.length > 0) &&
                                              tempPD.isMultivalued()) {
                                      
      out.write("\r\n");
 
                                        List vals = Arrays.asList(thisProperty.getArrayValue());

                                        for (int e=0; e<enumValues.length; e++) {
                                        
      out.write("\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"");
      out.print(id);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(thisProperty.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");
 if (vals.contains(enumValues[e])) { 
      out.write("checked");
 } 
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");
 
                                        }

                                      }
                                      else if (type.equals("radio") &&
                                              (enumValues.length > 0) &&
                                              !tempPD.isMultivalued()) {
                                        
                                        for (int e=0; e<enumValues.length; e++) {
                                        
      out.write("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
      out.print(id);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(thisProperty.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");
 if (thisProperty.getValue().equals(enumValues[e])) { 
      out.write("checked");
 } 
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");
 
                                        }
                                      }
                                      else if (type.equals("dropdown") &&
                                              (enumValues.length > 0)) {

                                      List vals = Arrays.asList(thisProperty.getArrayValue());
                                        
                                      String size = 
                                        (tempPD.isMultivalued() ? Integer.toString(enumValues.length) : "1");

                                      String sz = display.getAttributeValue("size");
                                    
                                      if (sz != null) {
                                        size = sz;
                                      }
                                      
      out.write("\r\n  <SELECT class=\"input_text\" ");
 if (tempPD.isMultivalued()) { 
      out.write("multiple");
 } 
      out.write("\r\n          size=");
      out.print(size);
      out.write(" name=\"");
      out.print(name);
      out.write("\">\r\n    ");
 
                                      for (int e=0; e<enumValues.length; e++) {
                                        
      out.write("\r\n      <OPTION value=\"");
      out.print(enumValues[e]);
      out.write("\" ");
 if (vals.contains(enumValues[e])) { 
      out.write("selected");
  } 
      out.write(">\r\n          ");
      out.print(enumValues[e]);
      out.write("\r\n    ");
 
                                      }
                                      
      out.write("\r\n  </SELECT>\r\n");
 
                                      }
                                      else if (type.equals("textarea")) {
                                          String r = display.getAttributeValue("rows");
                                          String rows = (r == null ? "3" : r);
                                        
                                      
      out.write("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
      out.print(rows);
      out.write("\" cols=\"35\"\r\n          name=\"");
      out.print(name);
      out.write("\">");
      out.print(thisProperty.getValue());
      out.write("</TEXTAREA>\r\n");
 
                                      }
                                      else if (type.equals("immutable")) {
                                     
      out.write("\r\n  ");
      out.print(thisProperty.getValue() );
      out.write("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
      out.print(id);
      out.write("\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
 
                                      }
                                      else if (type.equals("immutablePassword")) {
                                        
      out.write("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
      out.print(id);
      out.write("\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
 
                                      }
                                      else if (!type.equals("hidden")) {
                                        
      out.write("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
      out.print(id);
      out.write("\"\r\n          name=\"");
      out.print(name);
      out.write("\"\r\n          value=\"");
      out.print(thisProperty.getValue());
      out.write("\">\r\n");
   
                                      }
                                      } /* else */
                                      }
                                      else if (canView && !canEdit) {
                                        
                                        if (type.equals("password") ||
                                            type.equals("immutablePassword") ||
                                            type.equals("hidden")) {
                                              
      out.write("\r\n  *******\r\n");

                                          
                                      }
                                      else {
                                          
      out.write("\r\n  ");
      out.print(escapeHtml(thisProperty.getValue()) );
      out.write("\r\n");
  
                                      }
                                      }

                                      // Keys here are plain property names from
                                      // checkStepProperties, not the fault-code-prefixed keys of
                                      // configureStepPropertiesWithFaults.
                                      String error = (String) faultError.get(thisProperty.getName());

                                      if (error != null) {
                                        
      out.write("\r\n  <SPAN style=\"color: Red\">\r\n    ");
      out.print(error);
      out.write("\r\n  </SPAN>\r\n");
   
                                      }
                                      
      out.write("\r\n");
                                          

						 		
						 		
      out.write("\r\n                                      </td>\r\n                                                  </TR>\r\n                                                ");

                                                }
                                                if (psi < (psets.length - 1)) {
                                                
      out.write("\r\n                                                 <tr><td colspan=\"4\"/></tr>\r\n                                                 ");
 } 
      out.write("\r\n                                               </table>\r\n                                               <!--End step properties-->\r\n                                                 ");
  } 
      out.write("\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      ");
} else if (action.equals("addFaultHandler") && faultCode.equals(request.getParameter("faultCode"))) { 
 
   					AgentBean agent = new AgentBean();  // just to get type, version, container, all others
			              agent.loadComponentDetails(policySetBean.getAgent().getId());
			             // The picker lists the fault-handler templates for the agent's type,
			             // version and container.
			             StepTemplateBean[] templates = StepTemplateBean.getFaultHandlerStepTemplateList(agent.getId(), agent.getType(), agent.getVersion(), agent.getContainerType());
      out.write("\r\n<a name=\"P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>");
      out.print(I18NM.getMessage("MSG_FAULT_CODE_"));
      out.write("</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ");
      out.print(faultCode);
      out.write("\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_gray\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_gray\"> ");
      out.print( I18NM.getMessage("MSG_NEW_FAULT_HANDLER") );
      // The link labelled with the delete text goes to jspAction review, which no branch above
      // handles, so the page is drawn again without the picker and nothing changes.
      out.write("</TD>\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("\" class=\"text_small_black\">");
      out.print( I18NM.getMessage("MSG_DELETE") );
      // The form posts addFaultHandlerDone with the pipeline, step name and fault code, and its
      // fragment returns to this fault entry.
      out.write("</A>\r\n                                                  </TD>\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                          <TR>\r\n                                            <TD class=\"step_header_grey\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <FORM action=\"ConfigurePolicySet.jsp?jspAction=addFaultHandlerDone&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;stepName=");
      out.print(stepBean.getName());
      out.write("&amp;faultCode=");
      out.print(faultCode);
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\" method=\"POST\">\r\n                                                <TR>\r\n                                                  <TD class=\"text_small_black\">\r\n                                                    ");
      out.print(I18NM.getMessage("MSG_SELECT_TEMPLATE_"));
      out.write("\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                <TR>\r\n                                                  <TD class=\"text_ex_small_black\">\r\n                                                  ");
 // An empty or null template list shows a message instead of the select and OK button, so no form
 // with an empty choice can be submitted.
 if (templates != null && templates.length > 0) { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
                                 for (int i=0; i<templates.length; i++) {
                                
      out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  <option value=\"");
      out.print(templates[i].getId());
      out.write("\">\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
      out.print(getGlobalizedStepName(templates[i].getName(), I18NM));
      out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  </option>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
   } 
      out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
      out.print( I18NM.getMessage("BTN_OK") );
      out.write("\"/>\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
 } else { 
      out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
      out.print( I18NM.getMessage("MSG_NO_FAULT_STEP_TEMPLATES_ARE_AVAILABLE.") );
      out.write("\r\n\t\t\t\t\t\t\t\t\t\t\t\t\t");
 } 
      out.write("\r\n                                                  </TD>\r\n                                                </TR>\r\n                                                </FORM>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                      ");
} else { 
      out.write("\r\n<a name=\"P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\"></a>\r\n                                        <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_red_small\">\r\n                                              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                                <TR>\r\n                                                  <TD class=\"step_header_red_small\" width=\"70\">\r\n                                                    <p>");
      out.print(I18NM.getMessage("MSG_FAULT_CODE_"));
      out.write("</p>\r\n                                                  </TD>\r\n                                                  <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                                                    ");
      out.print(faultCode);
      out.write("\r\n                                                  </TD>\r\n                                                  ");
 // The "add handler" link is shown only to users the pipeline allows to edit.
 if (pipelineBean.canEdit(sessionUser)) { 
      out.write("\r\n                                                  <TD align=\"right\" nowrap=\"\">\r\n                                                    <A class=\"text_small_black\" href=\"ConfigurePolicySet.jsp?3&amp;jspAction=addFaultHandler&amp;pipeline=");
      out.print(pipelineBean.getType());
      out.write("&amp;stepName=");
      out.print(stepBean.getName());
      out.write("&amp;faultCode=");
      out.print(faultCode);
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\">\r\n                                                      ");
      out.print( I18NM.getMessage("MSG_ADD_HANDLER") );
      out.write("\r\n                                                    </A>\r\n                                                  </TD>\r\n                                                  ");
 } 
      out.write("\r\n                                                </TR>\r\n                                              </TABLE>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                        <BR/>\r\n                                    ");
} 
 } 
      out.write("\r\n                                    <!--end of for each fault handler within a step -->\r\n                                    </TD>\r\n                                  </TR>\r\n                                </TABLE>\r\n                              </TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          ");
 } 
      // An arrow follows every step, collapsed or expanded, linking it to the next step or to the
      // pipeline end.
      out.write("\r\n                          <!-- Arrow before next step -->\r\n                          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                            <TR>\r\n                              <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                              <TD>&#x00A0;</TD>\r\n                            </TR>\r\n                          </TABLE>\r\n                          <!--End table for fault handler-->\r\n                          ");
} 
      out.write("\r\n                          <!-- check if there's a step to be added -->\r\n                          ");
 // The picker for a non-zero index is drawn after the step at position index - 1, which is where
 // the new step will be inserted.
 if (action.equals("addStep") && pipelineBean.getType().equals(request.getParameter("pipeline")) && si == (Integer.parseInt(request.getParameter("index"))-1)) { 

                             AgentBean agent = new AgentBean();  // just to get type, version, container, all others
                             agent.loadComponentDetails(policySetBean.getAgent().getId());
                             StepTemplateBean[] templates = 
                                 StepTemplateBean.getStepTemplateList(
                                   agent.getId(), agent.getType(), agent.getVersion(), agent.getContainerType());

                       
      out.write("\r\n                            <!-- start table for add step -->\r\n<a name=\"P_");
      out.print(pipelineBean.getType());
      out.write("_S_NewStep\"></a>\r\n                            <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n                              <TR>\r\n                                <TD align=\"center\" width=\"50%\">\r\n                                  <TABLE width=\"250\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                                    <TR>\r\n                                      <TD class=\"step_header_gray\">\r\n                                        <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                                          <TR>\r\n                                            <TD class=\"step_header_gray\">");
      out.print(I18NM.getMessage("MSG_NEW_STEP"));
      // Cancel goes to jspAction review, which draws the current policy again without the picker
      // and scrolls back to step si.
      out.write("</TD>\r\n                                            <TD align=\"right\" class=\"text_small_black\">\r\n                                              <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si);
      out.write("\" class=\"text_small_black\">\r\n                                                      ");
      out.print(I18NM.getMessage("BTN_CANCEL"));
      out.write("\r\n                                              </A>\r\n                                            </TD>\r\n                                          </TR>\r\n                                        </TABLE>\r\n                                      </TD>\r\n                                    </TR>\r\n                                    <TR>\r\n                                      <TD align=\"center\">\r\n                                        <TABLE width=\"97%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\">\r\n                                          <FORM method=\"POST\" action=\"ConfigurePolicySet.jsp?jspAction=addStepDone&amp;pipeline=");
      // The form posts index si + 1, and its fragment _S_<si+1> scrolls to where the new step will
      // be after insertion.
      out.print(pipelineBean.getType());
      out.write("&amp;index=");
      out.print(si+1);
      out.write("#P_");
      out.print(pipelineBean.getType());
      out.write("_S_");
      out.print(si+1);
      out.write("\">\r\n                                              <TR>\r\n                                                <TD class=\"text_small_black\">");
      out.print( I18NM.getMessage("MSG_SELECT_STEP_TEMPLATE_") );
      out.write("</TD>\r\n                                              </TR>\r\n                                              <TR>\r\n                                                <TD class=\"text_ex_small_black\">\r\n                                                  <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                                                        ");
 
                                                for (int i=0; i<templates.length; i++) 
                                                {
                                                  
      out.write("\r\n                                                    <option value=\"");
      out.print(templates[i].getId() );
      out.write("\">\r\n                                                      ");
      out.print(getGlobalizedStepName(templates[i].getName(), I18NM));
      out.write("\r\n                                                    </option>\r\n                                                        ");
                                                }
                                                
      out.write("\r\n                                                  </select>\r\n                                                  <INPUT type=\"submit\" class=\"input_button\" name=\"submit\" value=\"");
      out.print( I18NM.getMessage("BTN_OK") );
      out.write("\"/>\r\n                                                </TD>\r\n                                              </TR>\r\n                                          </FORM>\r\n                                        </TABLE>\r\n                                      </TD>\r\n                                    </TR>\r\n                                  </TABLE>\r\n                                </TD>\r\n                                <TD align=\"center\">&#x00A0; </TD>\r\n                              </TR>\r\n                            </TABLE>\r\n                            <!-- end table for add step -->\r\n                            <!--Arrow between steps-->\r\n                            <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                              <TR>\r\n                                <TD width=\"50%\" align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n                                <TD>&#x00A0;</TD>\r\n                              </TR>\r\n                            </TABLE>\r\n                        ");
 } 
 } /* for each step */
      out.write("\r\n                        <!--end of for each step -->\r\n                        <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n                          <TR>\r\n                            <TD class=\"step_header\" align=\"left\">");
      out.print(I18NM.getMessage("MSG_END_PIPELINE"));
      out.write("</TD>\r\n                          </TR>\r\n                        </TABLE>\r\n                        <BR/>\r\n                      </TD>\r\n                    </TR>\r\n                  </TABLE>\r\n                  <!--End table for pipeline steps-->\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n           <!--End table for pipelines-->\r\n           <BR/>\r\n           ");
 } /* if !pipelineBean.isHidden() */ 
} /* for each pipeline */
// Stores whether any drawn step or handler failed validation, as "true" or "false". The next save
// request reads this value to decide between AddPolicy.jsp and drawing this page again.
session.setAttribute ("policy.hasError", String.valueOf(hasError)); 
      // The Next button posts jspAction save and the Cancel button posts jspAction cancel. Both go
      // back to this page, where the action branches above handle them.
      out.write("\r\n           <!--End Policy Definition-->\r\n           <BR/>\r\n            <!--Begin table for Save Pipeline and Cancel button-->\r\n            <TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n              <TR>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ConfigurePolicySet.jsp?jspAction=save\" method=\"POST\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_NEXT") );
      out.write("\"/>\r\n                  </FORM>\r\n                </TD>\r\n                <TD valign=\"bottom\">\r\n                  <FORM action=\"ConfigurePolicySet.jsp?jspAction=cancel\" method=\"POST\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" value=\"");
      out.print( I18NM.getMessage("BTN_CANCEL") );
      out.write("\"/>\r\n                  </FORM>\r\n                </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <!--End table for Save Pipeline and Cancel button-->\r\n            <BR/>\r\n          </TD>\r\n          <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n      </TABLE>\r\n\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n  </TR>\r\n  <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n  </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (java.lang.Throwable t) {
      // Output still in the buffer is discarded so the error page is not mixed with a half-written
      // page. Output that autoflush has already sent cannot be taken back.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Hands any throwable, including the SessionTimeoutException and ServletExceptions from the
      // login checks, to the page context's error handling.
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      while (!_jspxTagObjects.empty()) {
        ((Tag) _jspxTagObjects.pop()).release();
      }
      // Returns the page context to the factory whether the request succeeded, redirected or
      // failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
