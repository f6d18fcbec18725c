/*
 * Handles one request to view or save the settings of a single step in a policy pipeline, using
 * the policy set kept in the HTTP session, and renders that step's properties and fault handlers
 * as an HTML form. _jspService first checks the session user, with optional single sign-on, and
 * loads the session-scoped beans. It then branches on the jspAction parameter: a missing action or
 * OK copies the posted values into the step through configureStepProperties and redirects to the
 * policy review page when no errors are found; Cancel redirects without changes;
 * deleteFaultHandler removes a handler. In the remaining cases it loads any missing step
 * templates. The form is then written one property set at a time, with the widget for each
 * property chosen from its definition's display type, followed by a section per fault code. The
 * helper methods resolve locale-specific resource paths, build localized message keys and validate
 * property values; all of them are called from the request flow.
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
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.IOException;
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
 * Servlet for the configure-step page; besides the static one-time init flag, every value lives in
 * locals of _jspService or in session attributes, so one instance can serve concurrent requests.
 */
@SuppressWarnings({"all"})
public class _ConfigureStep
  extends HttpJspBase
{

 
    // Builds a date-time formatter from the given style constant and the Localizer's locale, then
    // formats the date with it; a new formatter is created on every call, so no formatter is
    // shared between threads.
    String format_DateTime(Date  date, int dateStyle, Localizer  I18NM ) 
   {
       OraDateFormat dateFormat =
               OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
       return dateFormat.format(date);
   }


  // Runs MessageFormat substitution while keeping single quotes literal; MessageFormat would
  // otherwise read them as quoting and also skip any placeholders between them.
  public String format(String globalizedMsg, Object[] arguments)
    {
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    } 



     // Returns the first existing localized copy of a resource by inserting a locale folder before
     // the file name and probing the ServletContext; it tries the full locale string, then
     // language_country, then language alone, and falls back to the input path.
     String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
      try
      {
        // The browser's preferred locale from Accept-Language drives the lookup, not the Localizer
        // used for messages.
        Locale locale = request.getLocale();

        // File is used only to split the path into folder and name; on hosts whose separator is a
        // backslash the rebuilt path contains backslashes, which the replace calls turn back into
        // forward slashes for ServletContext lookup.
        File file = new File(url);
        String name = file.getName();
        // A bare name with no folder makes getParentFile return null; the resulting exception is
        // caught below and the original url comes back.
        String path = file.getParentFile().getPath();
        // Example: "/styles/ccore_am.css" with locale fr_CA is probed first as
        // "/styles/fr_CA/ccore_am.css".
        String fullLocalePath =
        new String(new StringBuffer().append(path)
                        .append("/").append(locale.toString())
                        .append("/").append(name).toString())
                        .replace('\\', '/');

        // A non-null stream from getResourceAsStream is taken to mean the localized resource
        // exists in the web application.
        if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;

        // For a locale without a country this probes a folder ending in an underscore, such as
        // "/styles/fr_/ccore_am.css"; when that is absent the language-only path is tried next.
        String languageCountryPath =
        new String(new StringBuffer().append(path)
                .append("/").append(locale.getLanguage())
                .append("_").append(locale.getCountry())
                .append("/").append(name).toString())
                .replace('\\', '/');

         if (ctxt.getResourceAsStream(languageCountryPath) != null)
              return languageCountryPath;

         String languagePath =
         new String(new StringBuffer().append(path)
                 .append("/").append(locale.getLanguage())
                 .append("/").append(name).toString())
                 .replace('\\', '/');

         if (ctxt.getResourceAsStream(languagePath) != null)
              return  languagePath;

         return url;

      } catch(Exception ex)
      {
         // Any failure while building or probing the paths degrades to the unlocalized url, so the
         // page still links a stylesheet.
         return url;
      }
    }



    // Works like rewriteURL, but the locale goes in as a suffix on the file name before the
    // extension instead of as a folder; the search order is the same: full locale,
    // language_country, language, then the original url.
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt)
    {
      try
      {

        Locale locale = request.getLocale();

        File file = new File(url);
        String name = file.getName();
        String path = file.getParentFile().getPath();
        // Splits at the last dot, so "messageCatalog.js" gives "messageCatalog" and "js"; a name
        // with no dot makes substring(0, -1) throw, and the catch returns the url unchanged.
        String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
        String extension  = name.substring(name.lastIndexOf('.')+ 1 , name.length());

        // Example: "/js/messageCatalog.js" with locale fr_CA probes "/js/messageCatalog_fr_CA.js",
        // then the same language_country form, then "/js/messageCatalog_fr.js".
        String fullLocalePath =
        new String(new StringBuffer().append(path)
                        .append("/").append(nameWithoutExtension)
                        .append("_").append(locale.toString())
                        .append(".").append(extension).toString())
                        .replace('\\', '/');

        if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;

        String languageCountryPath =
        new String(new StringBuffer().append(path)
                .append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage())
                .append("_").append(locale.getCountry())
                .append(".").append(extension).toString())
                .replace('\\', '/');

         if (ctxt.getResourceAsStream(languageCountryPath) != null)
              return languageCountryPath;

         String languagePath =
         new String(new StringBuffer().append(path)
                 .append("/").append(nameWithoutExtension).append("_").append(locale.getLanguage())
                 .append(".").append(extension).toString())
                 .replace('\\', '/');

         if (ctxt.getResourceAsStream(languagePath) != null)
              return  languagePath;

          return url;

      } catch(Exception ex)
      {
         // Failure in any step returns the base catalog path, so the page still loads the default
         // message strings.
         return url;
      }
    }

   // Shorthand that looks up a message under the general "MSG_" key prefix.
   final String createGlobalizedMessage(String message, Localizer localizer)
   {

       return createGlobalizedMessage(message, "MSG_", localizer);
   }
   
   // Turns free text into a message key and looks it up in the Localizer; any lookup exception is
   // swallowed and the text is returned as given, so a missing key shows the raw text instead of
   // failing the page.
   final String createGlobalizedMessage(String message, String prefix, Localizer localizer)
    {
        try
        {
           // Spaces become underscores and letters go to upper case; for example "Log Request"
           // with prefix "MSG_" becomes "MSG_LOG_REQUEST".
           String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
           return localizer.getMessage(key);
        } catch(Exception e)
        {

        }
      return message;
    }

     // Splits a name into the text before its trailing run of digits and the digits themselves, or
     // returns null when the last character is not a digit; the name must be non-empty, because
     // charAt is called on its last index.
     final String[] splitStepName(String name)
     {
        int index;
        index = name.length() - 1;
        if (!Character.isDigit(name.charAt(index)))
            return null;

        // Walks left from the end over digits; for "Log12" index moves 4 to 3 to 2 and stops at
        // 'g'.
        while (Character.isDigit(name.charAt(index)) && index >= 0)
        {
            index--;
        }
        String split[] = new String[2];
        // With index 2, "Log12" splits into "Log" and "12"; the number is kept apart so it is not
        // folded into the message key.
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;
   }

    // Localizes a step name under the "MSG_STEP_NAME_" prefix while keeping any numeric suffix;
    // "Log2" becomes the message for MSG_STEP_NAME_LOG followed by "2", and a name with no
    // trailing digits is looked up whole.
    final String getGlobalizedStepName(String message, Localizer localizer)
    {
      try
      {
          String split[] = splitStepName(message);
          if(split != null)
          {   
           return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
          } else
          {
           return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
          }
      } catch(Exception e)
      {
         
      }
      return message;

   }

  // Copies the posted form values into the step's property beans and validates each one, returning
  // a map from property name to error message; an empty map means every value passed. Properties
  // are visited in the template's definition order, and the step beans are changed even when
  // errors are found, so a re-rendered form shows what the user entered.
  public Map configureStepProperties(StepBean step, HttpServletRequest request, Localizer I18NM)
          throws Exception
  {
    StepTemplateBean stepTemplate = step.getTemplateBean();
    Map propertyToErrorMessageMap = new HashMap();

    PropertyDefinitionBean propDefnBeans[] = stepTemplate.getPropertyDefinitions();
    for (int e = 0; e < propDefnBeans.length; e++)
    {
      String propName = propDefnBeans[e].getName();
      // Matches the input names written by the render loop below ("stepProperty" plus the property
      // name), so the form and this reader must change together.
      String reqParamName = "stepProperty" + propName;
      PropertyBean property = step.getProperty(propName);

      // Template definitions with no matching property on the step are skipped, so they are
      // neither updated nor validated.
      if (property == null)
        continue;

      // A clone is validated instead of the template's own definition, so setIsRequired and
      // setValue below do not leak into the template that other steps share.
      PropertyDefinitionBean propertyDefinition =
        (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();
      String[] values = request.getParameterValues(reqParamName);
      
      // The step name comes from the request instead of from the step bean, so the SSL rules below
      // rely on the posted stepName matching the step that was loaded.
      String stepName = request.getParameter("stepName");

      // For the LDAP steps the SSL port's required flag comes from the submitted value of the
      // SSL-enabled property, so whether the port is required follows that setting in the same
      // submission.
      if((("LDAP Authenticate").equalsIgnoreCase(stepName) || ("LDAP Authorize").equalsIgnoreCase(stepName)) && (propName.equalsIgnoreCase("LDAPSSLPort")))
      {
 	propertyDefinition.setIsRequired(request.getParameter("stepPropertyLDAPSSLEnabled"));
      }

      // Same rule for the Active Directory steps, driven by the ADSSLEnabled field.
      if((("Active Directory Authorize").equalsIgnoreCase(stepName) || ("Active Directory Authenticate").equalsIgnoreCase(stepName)) && (propName.equalsIgnoreCase("ADSSLPort")))
      {
	propertyDefinition.setIsRequired(request.getParameter("stepPropertyADSSLEnabled"));
      }

      PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();
      String value = "";
      String error = null;
      if (values != null) {
        // One value is trimmed and used as is; several values, as posted by multi-select or
        // checkbox groups, are trimmed and joined with commas, so [" GET", "POST "] becomes
        // "GET,POST".
        if (values.length == 1) {
          value = values[0].trim();
        } else {
          for (int vIndex = 0; vIndex < values.length; vIndex++) {
            value = value + values[vIndex].trim();
            if (vIndex < values.length - 1) {
              value = value + ",";
            }
          }
        }
        // Password-type values are stored as an MD5 checksum; the password input is prefilled with
        // the stored value, and an exception whose message is "Already Encoded" is ignored so that
        // value is kept as submitted.
        if (display != null && display.getName().equals("password")) {
          try {
            value = StringChecksum.MD5(value);
          } catch (Exception exp) {
            if (!exp.getMessage()
                .equals("Already Encoded")) {
              // Any other checksum failure becomes the property's error, and diagnoseError is then
              // skipped so only one message is reported.
              error = exp.getMessage();
            }
          }
        }
      } else if (display != null && display.getName().equals("hidden")) {
          value = property.getValue();
      }

      // The step bean receives the value for saving, and the cloned definition receives it so
      // diagnoseError checks the same string.
      property.setValue(value);
      propertyDefinition.setValue(value);
      if (error == null)
          error = propertyDefinition.diagnoseError(I18NM);
      if (error != null)
          propertyToErrorMessageMap.put(propName, error);
    }
    return propertyToErrorMessageMap;
  }

  // Runs configureStepProperties for the step itself, then does the same for the step's fault
  // handlers, reading parameters named "fault_<code>__<property>" and adding errors keyed by the
  // fault code followed by the property name. Handler values are not checksummed here, even for
  // password display types.
  public Map configureStepPropertiesWithFaults(StepBean step, HttpServletRequest request, Localizer I18NM)  throws Exception
  {
      Map propertyToErrorMessageMap = configureStepProperties(step, request, I18NM);
      String[] faultCodes = step.getFaultCodes();
      // A step with no fault codes returns only the step's own errors.
      if (faultCodes == null)
          return propertyToErrorMessageMap;
      for (int fi = 0; fi < faultCodes.length; fi++) {
        String faultCode = faultCodes[fi];
        StepBean handler = (StepBean)step.getFaultHandler(faultCode);
        // Fault codes with no handler attached are skipped.
        if (handler != null) {
          StepTemplateBean stepTemplate = handler.getTemplateBean();
          PropertyDefinitionBean propDefnBeans[] = stepTemplate.getPropertyDefinitions();
          for (int e = 0; e < propDefnBeans.length; e++) {
            String propName = propDefnBeans[e].getName();
            String reqParamName = "fault_" + faultCode + "__" + propName;
            PropertyBean property = handler.getProperty(propName);
            if (property == null)
                continue;
            PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();
            String[] values = request.getParameterValues(reqParamName);
            String value = "";
            if (values != null) {
              if (values.length == 1) {
                value = values[0].trim();
              } else {
                for (int vIndex = 0; vIndex < values.length; vIndex++) {
                  value = value + values[vIndex].trim();
                  if (vIndex < values.length - 1) {
                   value = value + ",";
                  }
                }
              }
            } else {
              PropertyDefinition.DisplayType display = propertyDefinition.getDisplayType();
              if (display != null && display.getName().equals("hidden")) {
                value = property.getValue(); 
              }
            }
              property.setValue(value);
              propertyDefinition.setValue(value);
              String error = propertyDefinition.diagnoseError(I18NM);
              if (error != null)
                  propertyToErrorMessageMap.put(new StringBuffer().append(faultCode).append(propName).toString(), error);
          }

        }
      }
      return propertyToErrorMessageMap;
  }

  // Validates the values already stored on a step against clones of its template definitions,
  // without reading the request; the render loop uses it to mark fault-handler properties whose
  // saved values fail validation.
  public Map checkStepProperties(StepBean step, Localizer I18NM)  throws Exception
  {
      StepTemplateBean stepTemplate = step.getTemplateBean();
      HashMap propertyToErrorMessageMap = new HashMap();
      PropertyDefinitionBean propDefnBeans[] = stepTemplate.getPropertyDefinitions();
      for (int e = 0; e < propDefnBeans.length; e++) {
        String propName = propDefnBeans[e].getName();
        PropertyBean property = step.getProperty(propName);
        if (property == null)
            continue;
        PropertyDefinitionBean propertyDefinition = (PropertyDefinitionBean)stepTemplate.getPropertyDefinition(propName).clone();
        propertyDefinition.setValue(property.getValue());
        String error = propertyDefinition.diagnoseError(I18NM);
        if (error != null)
            propertyToErrorMessageMap.put(propName, error);
      }

      return propertyToErrorMessageMap;
  }

  // Escapes HTML special characters so request values can be echoed into markup
  String escapeHtml(String text)
  {
      // Null comes back as null, and out.print then writes the text "null".
      if (text == null)
          return null;
      StringBuffer escaped = new StringBuffer();
      // Each character is mapped on its own, so text that is already escaped is escaped again:
      // "&amp;" becomes "&amp;amp;". Example: a<b "c" becomes a&lt;b &quot;c&quot;.
      for (int i = 0; i < text.length(); i++) {
        char c = text.charAt(i);
        switch (c) {
          case '&': escaped.append("&amp;"); break;
          case '<': escaped.append("&lt;"); break;
          case '>': escaped.append("&gt;"); break;
          case '"': escaped.append("&quot;"); break;
          case '\'': escaped.append("&#39;"); break;
          default: escaped.append(c);
        }
      }
      return escaped.toString();
  }




  // Static, so it is shared by every instance of this class; it records whether the one-time init
  // hook has run.
  private static boolean _jspx_inited = false;

  // One-time initialization hook; it has no work to do here and runs only on the first request.
  public final void _jspx_init() throws JspException {
  }


  // Entry point for each request. The order matters: the page context and writer are set up, the
  // request encoding is set, session authentication is checked, the session beans are loaded, the
  // action is handled (possibly ending in a redirect), and only then is the body written. Every
  // exception is routed to the page's error handling.
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws java.io.IOException, ServletException { 


    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    String  _value = null;
    Stack _jspxTagObjects = new Stack();


    try {
      // Double-checked test around the lock so the first concurrent requests call _jspx_init once
      // while later requests skip the synchronization.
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
      // The session is created if absent, and output goes through an 8192-character buffer with
      // autoflush; the redirects further down work only while the head markup written so far is
      // still in that buffer and the response is not committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("\r\n");
      out.write("\r\n<HTML>\r\n<HEAD>\r\n");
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
      // Localizer for this request, used for every visible message and for encodeURL on the
      // redirects.
      Localizer I18NM = ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // Prefixes the context path so the localized stylesheet resolves no matter where the
      // application is deployed.
      out.print( new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      // Loads the locale-suffixed JavaScript message catalog found by getMsgCatalogURL, falling
      // back to the base catalog.
      out.print( new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print( new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString() );
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      // Must stay ahead of the first getParameter call, because the encoding applies only to
      // parameters that have not been parsed yet; no parameter is read before this line.
      request.setCharacterEncoding("UTF-8");
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      SessionUser sessionUser = null;
      boolean _jspx_specialsessionUser = false;
      // Locks on the session so two concurrent requests in one session cannot each create and
      // store a separate SessionUser.
      synchronized (session) {
        sessionUser = (SessionUser)pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          _jspx_specialsessionUser = true;
          sessionUser = new SessionUser();
          pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }

      out.write("\r\n");
      // All authentication outcomes below are logged through this logger.
      ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
      String sUser = sessionUser.getUserId();
      // Single sign-on is enabled only when the "/jsso/enable" setting equals "true", ignoring
      // case.
      boolean useSSO = ((ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true"))?true:false);
      String authToken = (String) session.getAttribute("token");
      // Timeout in minutes from the server configuration; it is multiplied by 60 wherever the
      // session interval is set, so 30 becomes 1800 seconds.
      int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

      // With single sign-on, the container must supply an authenticated principal in the
      // "owsm_admin" role, or the request fails before any session state is touched.
      if (useSSO)
      {
         if(request.getUserPrincipal() == null || ! request.isUserInRole("owsm_admin"))
         {
             iLOGGER.log(Level.INFO, "User not in role");
            throw new ServletException("No user is logged. Bad JSSO Configuration");
         }
      }

      // When the session has no user yet: with SSO a new SSO session token is created and the
      // session user is rebound to the container's remote user; without SSO a session that also
      // lacks a token is treated as timed out.
      if (sUser == null || sUser.equals(""))
      {
          if(useSSO)
          {
             authToken = LoginBean.createSSOSession();
             if (authToken == null)
             {
                 iLOGGER.log(Level.INFO, "Error in SSO creation");
                throw new ServletException("Error creating SSO session");
             } else
             {
                iLOGGER.log(Level.INFO,  "New user session");
                session.setAttribute("token", authToken);

                // Brings the HTTP session's idle timeout in line with the configured minutes.
                session.setMaxInactiveInterval(60 * timeoutMin);
                // Resets any earlier state on the session user before attaching the access session
                // for the new token.
                sessionUser.reset();
                AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(as);
             }
          } else
          {
            if(authToken == null)
            {
               throw new SessionTimeoutException();
            }
          }
      } else
      {
          // When a user is already recorded and SSO is on, a missing token is created first, and
          // the session user is rebound whenever the container's remote user differs from the
          // stored one, for example after a different person signs in on the same browser session.
          if (useSSO)
          {
             if (authToken == null)
             {
                authToken = LoginBean.createSSOSession();
                if (authToken == null)
                {
                   iLOGGER.log(Level.INFO, "error creating sso session");
                   throw new ServletException("Error creating SSO session");
                }
                session.setAttribute("token", authToken);

                session.setMaxInactiveInterval(60 * timeoutMin);
             }
             
             // A null remote user never equals the stored id, so that case also triggers a rebind.
             if(!sUser.equals(request.getRemoteUser()))
             {
                 iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
                sessionUser.reset();
                AccessSession as = AccessSessionFactory.getInstance().getSession(authToken);
                sessionUser.setUserId(request.getRemoteUser());
                sessionUser.setAccessSession(as);
             }
          }
      }
      out.write("\r\n");
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n<TITLE>");
      out.print( I18NM.getMessage("MSG_LIST_STEP_TEMPLATES") );
      out.write("</TITLE>\r\n");
      // The policy set being edited is kept in the session; the step shown here is looked up from
      // its current policy, so edits made through this page change that shared session object
      // directly.
      PolicySetBean policySetBean = null;
      boolean _jspx_specialpolicySetBean = false;
      synchronized (session) {
        policySetBean = (PolicySetBean)pageContext.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
        if (policySetBean == null){
          _jspx_specialpolicySetBean = true;
          policySetBean = new PolicySetBean();
          pageContext.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
        }
      }

      out.write("\r\n");
      // Session agent bean; its id is used for template lookups and for the agent links in the
      // page.
      AgentBean agentBean = null;
      boolean _jspx_specialagentBean = false;
      synchronized (session) {
        agentBean = (AgentBean)pageContext.getAttribute("agentBean", PageContext.SESSION_SCOPE);
        if (agentBean == null){
          _jspx_specialagentBean = true;
          agentBean = new AgentBean();
          pageContext.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
        }
      }

      out.write("\r\n");
      // Session-wide random source whose values are appended as a "rand" parameter so that each
      // generated delete or add link carries a different query string on every render.
      Random rand = null;
      boolean _jspx_specialrand = false;
      synchronized (session) {
        rand = (Random)pageContext.getAttribute("rand", PageContext.SESSION_SCOPE);
        if (rand == null){
          _jspx_specialrand = true;
          rand = new Random();
          pageContext.setAttribute("rand", rand, PageContext.SESSION_SCOPE);
        }
      }

      // Client-side check that runs on OK: for text inputs whose names look like lowercase
      // letters, an underscore and more text, the letters are passed to validateInput as the input
      // type, and failures are shown in the element named by the input's err_controlid attribute,
      // which blocks the submit.
      out.write("\r\n<SCRIPT src=\"../../js/CommonFunctions.js\" language=\"JavaScript\"></SCRIPT>\r\n<SCRIPT language=\"JavaScript\">\r\nfunction validateForm(form) {\r\n    var nameRE = /^([a-z]*)_(.*)$/;\r\n    var isError = false;\r\n    for(var i=0; i<form.elements.length; i++) {\r\n    var element = form.elements[i];\r\n    if(element.type == \"text\" && nameRE.exec(element.name)) {\r\n        var errControl = document.getElementById(element.getAttribute(\"err_controlid\"));\r\n        if(errControl != null) {\r\n        errControl.innerHTML = \"\";\r\n        errControl.style.display = \"none\";\r\n        errControl.style.visibility = \"hidden\";\r\n        }\r\n        if(!validateInput(RegExp.$1, element.value, specialChars, \"\", \"\", \"\", false)) {\r\n        if(errControl != null) {\r\n            errControl.innerHTML = \"<B>\" + ErrorMessage + \"</B>\";\r\n            errControl.style.display = \"inline\";\r\n            errControl.style.visibility = \"visible\";\r\n            isError = true;\r\n        }\r\n        }\r\n    }\r\n    }\r\n    return !isError;\r\n}\r\n</SCRIPT>\r\n");
       
    // Absent on the first visit; otherwise the hidden jspAction field set by the OK or Cancel
    // button, or the value carried on the delete and add links.
    String action = request.getParameter("jspAction");
    String pipeline = null;
    StepBean step = null;
    int si = 0;
    boolean canEdit = false;
    Map propertyToErrorMessage = new HashMap();
    // The OK button posts " OK " with spaces, which is why the value is trimmed; a missing action
    // also goes through this save path.
    if (action == null || action.trim().equals("OK"))
    {
        pipeline = request.getParameter("pipeline");
        String stepName = request.getParameter("stepName");
        String templateId = request.getParameter("templateId");
        String faultCode = request.getParameter("faultCode");
        // The step is looked up by name in the named pipeline of the session policy's current
        // policy, so the bean edited here is the one the review page will show.
        step =  ((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(stepName);

        // The error map is kept for rendering: when validation fails, the code falls through and
        // each error is printed beside its input.
        propertyToErrorMessage = configureStepProperties(step, request, I18NM);
        if (propertyToErrorMessage.size() == 0)
        {
          AgentBean agent = new AgentBean();
          agent.loadComponentDetails(policySetBean.getAgent().getId());
      
          // A templateId is present only when the template selector from the addFaultHandler view
          // was in the submitted form; faultCode arrives from the form's action URL, so OK
          // attaches a new handler for that fault code.
          if (templateId != null)
          {
            StepTemplateBean stepTemplate = StepTemplateBean.createStepTemplate(templateId, agentBean.getId(), I18NM);
            step.addFaultHandler(faultCode, stepTemplate.createStep());
          }
      
          // Redirect to the review page anchored at this step; for pipeline "Request" and step
          // index 2 the fragment is "#P_Request_S_2".
          int stepIndex = ((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).indexOfStep(stepName);
          response.sendRedirect(I18NM.encodeURL("ConfigurePolicySet.jsp?jspAction=review#P_" + pipeline + "_S_" + stepIndex) );
          // Returning here still runs the finally block, which releases the page context.
          return;
        }
      }
      else if (action.equals("Cancel"))
      {
        // Cancel does not read the posted values; it only redirects back to the review page
        // anchored at this step.
        pipeline = request.getParameter("pipeline");
        String stepName = request.getParameter("stepName");
        int stepIndex = ((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).indexOfStep(stepName);
        response.sendRedirect( I18NM.encodeURL("ConfigurePolicySet.jsp?jspAction=review#P_" + pipeline + "_S_" + stepIndex));
        return;
      }

      // This check is separate from the chain above, so a save that failed validation (or any
      // other action) reaches the else branch and the form is rendered again with its errors.
      if ("deleteFaultHandler".equals(action))
      {
        pipeline = request.getParameter("pipeline");
        String stepName = request.getParameter("stepName");
        String faultCode = request.getParameter("faultCode");
        step =  ((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(stepName);
   
        // The handler is removed from the session step, and the page is then rendered again
        // without it.
        step.removeFaultHandler(faultCode);
      }
      else
      {
        pipeline = request.getParameter("pipeline");
        String stepName = request.getParameter("stepName");
        step =  ((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).getStep(stepName);

        // Steps loaded from a stored policy can carry only a template reference; the template is
        // resolved and cached on the step here, because the render loop reads property definitions
        // from it.
        if(step.getTemplateBean() == null && step.getTemplateRef() != null) {
            StepTemplateBean templateBean = StepTemplateBean.createStepTemplate(step.getTemplateRef(), agentBean.getId(), I18NM);
            step.setTemplateBean(templateBean);
        }
        // Position of the step in its pipeline, used to build the anchors for the fault-handler
        // links.
        si = ((PipelineBean)policySetBean.getCurrentPolicy().getPipeline(pipeline)).indexOfStep(stepName);
        Object[] handlers = step.getFaultHandlers();
        for(int i=0; i<handlers.length; i++) {
            StepBean stepBean = (StepBean)handlers[i];
            // Null handler slots are skipped, and handler templates are resolved the same way as
            // the step's own template.
            if(stepBean != null && stepBean.getTemplateBean() == null &&
            stepBean.getTemplateRef() != null) {
            StepTemplateBean templateBean =
            StepTemplateBean.createStepTemplate(stepBean.getTemplateRef(), agentBean.getId(), I18NM);
            stepBean.setTemplateBean(templateBean);
            }
        
        }
      }

      out.write("\r\n</HEAD>\r\n<!--Begin Content Border Work-->\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n    <TR>\r\n    <TD height=\"18\" width=\"18\"><IMG src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_T_01.gif\"></TD>\r\n    <TD width=\"18\"><IMG src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    </TR>\r\n    <TR>\r\n    <TD background=\"../../images/img_contentborder_L_01.gif\"></TD>\r\n    <TD valign=\"top\">\r\n        <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        ");
              String fc = request.getParameter("faultCode"); 
      out.write("\r\n        <FORM action=\"ConfigureStep.jsp?pipeline=");
      out.print(escapeHtml(pipeline));
      out.write("&amp;stepName=");
      out.print(step.getName());
      out.write("&amp;faultCode=");
      out.print(escapeHtml(fc));
      out.write("\" method=\"POST\">\r\n        <TR>\r\n            <TD width=\"15\">&#x00A0;</TD>\r\n            <TD valign=\"top\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n                <TR>\r\n                <TD class=\"text_small_black\"  valign=\"top\" nowrap colspan=\"2\">\r\n                    <A href=\"ListAgents.jsp\">");
      out.print( I18NM.getMessage("MENU_POLICY_MANAGEMENT") );
      out.write("</A>&nbsp;&gt;&nbsp;<A href=\"ListAgents.jsp\">");
      out.print( I18NM.getMessage("MSG_MANAGE_POLICIES") );
      out.write("</A>&nbsp;&gt;&nbsp;<A\r\n                            href=\"ListPolicies.jsp?jspAction=show&amp;agentId=");
      out.print(agentBean.getId());
      out.write("\">");
      out.print( I18NM.getMessage("MSG_POLICIES") );
      out.write("</A>&nbsp;&gt;&nbsp;");
      out.print( I18NM.getMessage("MSG_POLICY") );
      out.write("\r\n                </TD>\r\n                </TR>\r\n                <TR>\r\n                <TD class=\"content_headline\" valign=\"top\">");
      out.print( I18NM.getMessage("MSG_CONFIGURE_STEP") );
      out.write("</TD>\r\n                <TD class=\"content_headline\" valign=\"top\" align=\"left\" width=\"92\">\r\n                    <A href=\"javascript:;\"\r\n                    onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/PMHelp.jsp?cid=ConfigureStep',MSG_HELP,'scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print( I18NM.getMessage("MSG_HELP") );
      out.write("\r\n                    </A>\r\n                </TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n            <!--Begin Table for subtitle-->\r\n            <TABLE width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <TR>\r\n                <TD class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_PIPELINE_") );
      out.write(" \"");
      out.print( escapeHtml(pipeline) );
      out.write("\"</TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--Begin table for pipeline step configuration-->\r\n            <TABLE cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n            bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\" width=\"725\">\r\n            <TBODY>\r\n            <TR>\r\n                <TD class=\"table_header\" width=\"744\">");
      out.print( I18NM.getMessage("MSG_CONFIGURE_PIPELINE_STEP") );
      out.write("</TD>\r\n            </TR>\r\n            <TR>\r\n                <TD class=\"text_small_black\" width=\"100%\">\r\n                <TABLE border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n                <TBODY>\r\n                    <TR>\r\n                    <TD width=\"40%\" class=\"text_small_black\"><SPAN\r\n                        class=\"text_small_333333_bold\">");
      out.print( I18NM.getMessage("MSG_PIPELINE_STEP_NAME_") );
      out.write(" </SPAN> ");
      out.print( getGlobalizedStepName(step.getName(), I18NM) );
      out.write("\r\n                    </TD>\r\n                    </TR>\r\n                </TBODY>\r\n                </TABLE>\r\n                <BR>\r\n                <!--Begin Step-->\r\n                <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n                <TBODY>\r\n                    <TR>\r\n                    <TD align=\"center\">\r\n                    <TABLE cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\"\r\n                        bordercolorlight=\"#666666\" frame=\"border\" width=\"620\">\r\n                        <TBODY>\r\n                        <TR>\r\n                            <TD class=\"step_header\">\r\n                            <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\"\r\n                            cellpadding=\"0\">\r\n                            <TBODY>\r\n                                <TR>\r\n                                <TD class=\"step_header\" width=\"110\"><NOBR>");
      out.print( getGlobalizedStepName(step.getName(), I18NM) );
      out.write("</NOBR></TD>\r\n                                <TD width=\"15\">\r\n                            <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
      out.print( step.getTemplateRef()==null?"":step.getTemplateRef() );
      out.write("&amp;agentId=");
      out.print(agentBean.getId());
      out.write("','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                               <IMG src=\"../../images/img_btn_question.gif\" alt=\"");
      out.print( I18NM.getMessage("MSG_SHOW_STEP_DOCUMENTATION"));
      out.write("\" width=\"15\" height=\"15\" border=\"0\"/>\r\n                            </A>\r\n                           </TD>\r\n                                <TD class=\"step_header\" align=\"right\"><A\r\n                                    href=\"javascript:;\"\r\n                                    onclick=\"openBrWindow('ListAgentProperties.jsp?agentId=");
      out.print(agentBean.getId());
      out.write("','ComponentProperties','scrollbars=yes,width=450,height=500')\">\r\n                                ");
      out.print( I18NM.getMessage("LABELS_ENVIRONMENTAL_PROPERTIES") );
      out.write("</A></TD>\r\n                                <TD>&#x00A0;</TD>\r\n                                </TR>\r\n                            </TBODY>\r\n                            </TABLE>\r\n                            </TD>\r\n                        </TR>\r\n                        <TR>\r\n                            <TD align=\"center\"><!--begin step properties-->\r\n                            <TABLE width=\"94%\" cellspacing=\"0\" cellpadding=\"2\"\r\n                            bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\"\r\n                            frame=\"void\" rules=\"rows\">\r\n                                ");

                                    // The step's properties are rendered one property set per
                                    // TBODY, with a spacer TBODY before every set except the
                                    // first.
                                    StepTemplateBean templateBean = step.getTemplateBean();
                                    PropertySetBean[] propertySets = step.getPropertySets();
                                    for (int psi = 0; psi < propertySets.length; psi++) {
                                      PropertySetBean propertySet = propertySets[psi];
                                      if (psi > 0) {
                                
      out.write("\r\n                                  <TBODY><tr><td height=\"15\" colspan=\"4\"/></tr></TBODY>\r\n                                ");
} 
      out.write("\r\n\r\n                                 <TBODY>\r\n                                 <TR class=\"text_ex_small_333333_bold\">\r\n                                     <TD class=\"text_small_333333_bold\" width=\"21%\" nowrap><i>");
      out.print(propertySet.getName());
      out.write("</i></TD>\r\n                                     <TD width=\"15%\">");
      out.print( I18NM.getMessage("LABELS_TYPE") );
      out.write("</TD>\r\n                                     <TD width=\"14%\">");
      out.print( I18NM.getMessage("LABELS_DEFAULT") );
      out.write("</TD>\r\n                                     <TD width=\"309\">");
      out.print( I18NM.getMessage("LABELS_VALUE") );
      out.write("</TD>\r\n                                 </TR>\r\n\r\n                                ");

                                  for (int pi = 0; pi < propertySet.size(); pi++) {
                                    PropertyBean property = propertySet.getProperty(pi);
                                    // The definition is taken from the step's template by property
                                    // name; hidden properties get no row at all, which is why
                                    // configureStepProperties keeps their stored value.
                                    PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
                                    if (templateProperty.isHidden()) continue;
                                
      out.write("\r\n                                <TR>\r\n                                <TD class=\"text_ex_small_black\" width=\"145\">");
      // Required properties are marked with a bold asterisk after the display name.
      out.print( new StringBuffer().append(templateProperty.getDisplayName()).append(templateProperty.isRequired()?" (<b>*</b>)":" ").toString());
      out.write("</TD>\r\n                                <TD class=\"text_ex_small_black\" width=\"106\">");
      out.print(property.getType());
      out.write("</TD>\r\n                                <TD class=\"text_ex_small_black\" width=\"98\">");
      out.print(templateProperty.getValue());
      out.write("</TD>\r\n                                <td class=\"text_ex_small_black\">\r\n                                ");

                                    // canEdit is reset to true for each property but is declared
                                    // at method level, so its last value also decides whether
                                    // Delete and Add Handler links appear in the fault section
                                    // below.
                                    boolean canView = true;
                                    canEdit = true;
                                    // The Enabled property of the PreRequest and PostResponse
                                    // pipelines cannot be edited; a hidden input posts its current
                                    // value so saving keeps it, and the value is shown read-only.
                                    if ( ( pipeline.equals("PreRequest")||pipeline.equals("PostResponse")) && (property.getName().equalsIgnoreCase("Enabled")))
                                     { canEdit = false; 
                                
      out.write("\r\n                                  <input type=\"hidden\"\r\n                                     name=\"stepProperty");
      out.print(property.getName() );
      out.write("\"\r\n                                     value=\"");
      out.print(property.getValue());
      out.write("\">\r\n                                ");
} 
      out.write("\r\n                                ");

                                    // The input name must match the parameter name read by
                                    // configureStepProperties.
                                    String inputName = "stepProperty"+property.getName();
                                
      out.write("\r\n                                ");

                                    if (inputName == null) {
                                     inputName = "stepProperty"+property.getName();
                                    }
      
                                    String inputId = property.getName();
                                    PropertyDefinition.DisplayType display = null;
                                    String displayType = null;
                                    
                                    // Without a display type in the definition, the property is
                                    // rendered as a text box.
                                    if (templateProperty != null) {
                                      display = templateProperty.getDisplayType();

                                      displayType = "text";
                                      if (display != null) {
                                        displayType = display.getName();
                                      }
                                    } 
                                    if (templateProperty == null) {

                                
      out.write(" \r\n  <INPUT type=\"text\" id=\"");
      out.print(inputId);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");

                                        } else if ((canView) && (canEdit)) {
    
                                        // Boolean properties always get a true/false radio pair
                                        // whatever their display type; a button is checked only on
                                        // an exact lower-case string match.
                                        if (property.getType().equals("boolean")) {

                                     
      out.write("\r\n  <INPUT type=\"radio\" id=\"");
      out.print(inputId);
      out.write("\" name=\"");
      out.print(inputName);
      out.write("\" value=\"true\"\r\n          ");

                                   if (property.getValue().equals("true")) {
                                        
      out.write(" checked");

                                   }
                                   
      out.write(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");
      out.print(inputId);
      out.write("\" name=\"");
      out.print(inputName);
      out.write("\" value=\"false\"\r\n  ");

                                    if (property.getValue().equals("false")) {
                                        
      out.write(" checked");

                                    }
                                    
      out.write(">false\r\n");

                                         } else {

                                    // The enumeration drives the checkbox, radio and dropdown
                                    // widgets; each of those branches needs at least one value,
                                    // otherwise a later branch applies, so for example an empty
                                    // dropdown falls through to the plain text box.
                                    String[] enumValues = templateProperty.getDataType().getEnumeration();

 // The password field is prefilled with the stored value, which after a save is its checksum.
 if (displayType.equals("password")) { 
      out.write("\r\n  <INPUT type=\"password\" id=\"");
      out.print(inputId);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");

                                         } else if (displayType.equals("checkbox") && enumValues.length > 0 &&
                                           templateProperty.isMultivalued()) {
                                         
                                
      out.write("\r\n");

                                       // Checkbox group: every enumeration value gets a box with
                                       // the same name, and a box is ticked when the stored array
                                       // value contains it; several ticked boxes post several
                                       // values, which configureStepProperties joins with commas.
                                       List vals = Arrays.asList(property.getArrayValue());
                                       for (int e = 0; e < enumValues.length; e++) {
                                
      out.write("\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"");
      out.print(inputId);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(property.getName());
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
                                      }else if (displayType.equals("radio") &&
                                       enumValues.length > 0 && !templateProperty.isMultivalued()) {
                                     
                                       // Single-valued radio group; a button is checked when the
                                       // stored value equals that enumeration value exactly.
                                       for (int e = 0; e < enumValues.length; e++) {
                                     
      out.write("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
      out.print(inputId);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(property.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");

                                         if (property.getValue().equals(enumValues[e])) {
                                      
      out.write("checked");

                                         }
                                         
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");

                                      }
                                    }else if (displayType.equals("dropdown") && enumValues.length > 0) {
                                    
 List vals = Arrays.asList(property.getArrayValue());
                                      // A multi-valued dropdown shows every option (four values
                                      // give size 4), a single-valued one has size 1, and a "size"
                                      // attribute on the display type overrides both.
                                      String ddSize = templateProperty.isMultivalued() ? Integer.toString(enumValues.length): "1";
                                      String sizeAttr = display.getAttributeValue("size");
                                      if (sizeAttr != null) {
                                        ddSize = sizeAttr;
                                      }
                                      
      out.write("\r\n  <SELECT class=\"input_text\" ");
      if (templateProperty.isMultivalued()) {
      out.write("multiple");
      }
      out.write("\r\n          size=");
      out.print(ddSize);
      out.write(" name=\"");
      out.print(inputName);
      out.write("\">\r\n    ");

                                      for (int e = 0; e < enumValues.length; e++) {
                                    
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

                                    } else if (displayType.equals("textarea")) {
                                    
 // The textarea height comes from the display type's "rows" attribute, with 3 rows when it is
 // absent.
 String rows = display.getAttributeValue("rows"); if (rows == null) { rows = "3"; } 
      out.write("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
      out.print(rows);
      out.write("\" cols=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\">");
      out.print(property.getValue());
      out.write("</TEXTAREA>\r\n");

                                    } else if (displayType.equals("immutable")) {
                                    
      // Immutable values are shown as text and also posted through a hidden input, so saving does
      // not replace them with an empty string.
      out.write("\r\n  ");
      out.print( property.getValue());
      out.write("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");

                                    } else if (displayType.equals("immutablePassword")) {
                                    
      // The value is masked on screen but still posted unchanged through the hidden input.
      out.write("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");

                                    } else if (!displayType.equals("hidden")) { 
      out.write("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(escapeHtml(property.getValue()));
      out.write("\">\r\n");

                                    }

                                        }

                                        } else if ((canView) && (!canEdit)) {

 // Read-only display masks password-like and hidden types and prints every other value as plain
 // text.
 if (displayType.equals("password") || displayType.equals("immutablePassword") ||
                                               displayType.equals("hidden")) { 
      out.write("\r\n  *******\r\n");
 } else { 
      out.write("\r\n  ");
 out.print(property.getValue()); 
      out.write("\r\n");
 }

                                    }

                                     // Errors are keyed by property name, so a message shows only
                                     // after a save that failed validation on this request.
                                     String error = (String)propertyToErrorMessage.get(property.getName());
                                     if (error != null) {
                                  
      out.write("\r\n  <SPAN style=\"color: Red\">\r\n    ");
      out.print(error);
      out.write("\r\n  </SPAN>\r\n");

                                      }

                                    
      out.write("\r\n");
 
                                    
      out.write("\r\n                                </td>\r\n                                </TR>\r\n                                ");

                                  }
                                  
      out.write("\r\n                                   </TBODY>\r\n                                   <!--End step properties-->\r\n                                 ");

                                  }
                                
      out.write("\r\n                            </TABLE>\r\n                            <!--End step properties--></TD>\r\n                        </TR>\r\n                        </TBODY>\r\n                    </TABLE>\r\n                    <BR>\r\n                    </TD>\r\n                    </TR>\r\n                </TBODY>\r\n                </TABLE>\r\n                <!--End Step--></TD>\r\n\r\n            </TR>\r\n\r\n          <!--Start table for faults-->\r\n          ");

              // The fault section is written only when the step declares at least one fault code.
              String[] faultCodes = step.getFaultCodes();
              if (faultCodes.length > 0) {
                
      out.write("\r\n          <!--Arrows between step and fault handler-->\r\n              <tr><td>\r\n          <TABLE width=\"620\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <TR>\r\n          <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n          <TD align=\"center\"><IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/></TD>\r\n        </TR>\r\n          </TABLE>\r\n              </td>\r\n              </tr>\r\n\r\n              <tr><td>\r\n          <TABLE width=\"620\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\r\n        <TR>\r\n          <TD align=\"center\" width=\"50%\"><!--<IMG src=\"../../images/img_downarrow.gif\" width=\"40\" height=\"25\"/>--></TD>\r\n          <TD align=\"center\">\r\n        <TABLE width=\"100%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n          <TR>\r\n            <TD class=\"step_header_red\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red\">");
      out.print( I18NM.getMessage("MSG_FAULTS_AND_FAULT_HANDLERS"));
      out.write("</TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n          </TR>\r\n          <TR>\r\n            <TD align=\"center\">\r\n              <BR/>\r\n              <!--start for each fault or handler within a step -->\r\n              ");

                // Each fault code shows one of three views: its existing handler, a template
                // picker when the addFaultHandler action targets this code, or a placeholder with
                // an Add Handler link.
                for (int fi = 0; fi < faultCodes.length; fi++) {
                  String faultCode = faultCodes[fi];
                  StepBean handler = (StepBean)step.getFaultHandler(faultCode);
                  if (handler != null) {
                    
      // The anchor name has the form P_<pipeline>_S_<index>_F_<code>, the same form as the
      // fragment on the delete and add links, so after reloading the browser scrolls back to this
      // fault.
      out.write("\r\n            <a name=\"P_");
      out.print(escapeHtml(pipeline));
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\"></a>\r\n            <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n              <TR>\r\n            <TD class=\"step_header_red_small\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"70\">\r\n                <p>");
      out.print( I18NM.getMessage("MSG_FAULT_CODE_"));
      out.write("</p>\r\n              </TD>\r\n              <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                ");
      out.print(faultCode);
      out.write("\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD class=\"step_header_red\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"110\">\r\n                ");
      out.print( I18NM.getMessage("MSG_HANDLER_"));
      out.write(' ');
      out.print(getGlobalizedStepName(handler.getName(), I18NM) );
      out.write("\r\n              </TD>\r\n              <TD>\r\n                <A href=\"javascript:;\" onClick=\"openBrWindow('StepDescription.jsp?stepName=");
      out.print( handler.getTemplateRef()==null?"":handler.getTemplateRef() );
      out.write("&amp;agentId=");
      out.print(agentBean.getId());
      out.write("','PipelineStepDescription','scrollbars=yes,width=400,height=500')\">\r\n                <IMG src=\"../../images/img_btn_question.gif\"\r\n                 alt=\"");
      out.print( I18NM.getMessage("MSG_SHOW_FAULT_HANDLER_DOCUMENTATION"));
      // Handler properties are edited on a separate page; page=ConfigureStep.jsp is passed along
      // with the step and fault code.
      out.write("\"\r\n                 width=\"15\" height=\"15\" border=\"0\"/>\r\n                </A>\r\n              </TD>\r\n              <TD align=\"right\" nowrap=\"\">\r\n                <A class=\"text_small_black\" href=\"ConfigureFaultHandlerStep.jsp?jspAction=show&amp;pipeline=");
      out.print(escapeHtml(pipeline));
      out.write("&amp;stepName=");
      out.print(step.getName());
      out.write("&amp;faultCode=");
      out.print(faultCode);
      out.write("&amp;page=ConfigureStep.jsp\">\r\n                  ");
      out.print( I18NM.getMessage("MSG_CONFIGURE"));
      out.write("\r\n                </A>\r\n                ");
 // Uses the canEdit value left behind by the last property row rendered above.
 if (canEdit) { 
      out.write("\r\n                |\r\n                <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=deleteFaultHandler&amp;pipeline=");
      out.print(escapeHtml(pipeline));
      out.write("&amp;stepName=");
      out.print(step.getName());
      out.write("&amp;faultCode=");
      out.print(faultCode);
      // The random value gives every render a distinct delete URL.
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(escapeHtml(pipeline));
      out.write("_S_");
      out.print( si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\">\r\n                  ");
      out.print( I18NM.getMessage("MSG_DELETE"));
      out.write("\r\n                </A>\r\n                ");
 } 
      out.write("\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD align=\"center\">\r\n            ");

                        // The step's template and property-set variables are reused for this
                        // handler's values.
                        templateBean = handler.getTemplateBean();
                        propertySets = handler.getPropertySets();
                        for (int psi = 0; psi < propertySets.length; psi++) {
                          PropertySetBean propertySet = propertySets[psi];
                          if (psi > 0) {
                    
      out.write("\r\n                 <table><tr><td height=\"15\"/></tr></table>\r\n                ");
 } 
      out.write("\r\n              <table width=\"97%\" cellspacing=\"0\" cellpadding=\"1\" bordercolordark=\"white\" bordercolorlight=\"#CCCCCC\" frame=\"void\" rules=\"rows\">\r\n                <tr class=\"text_ex_small_333333_bold\">\r\n                  <td width=\"35%\"><i>");
      out.print(propertySet.getName());
      out.write("</i></td>\r\n                  <td width=\"20%\">");
      out.print( I18NM.getMessage("LABELS_TYPE"));
      out.write("</td>\r\n                  <td width=\"20%\">");
      out.print( I18NM.getMessage("LABELS_DEFAULT"));
      out.write("</td>\r\n                  <td>Value</td>\r\n                </tr>\r\n\r\n                ");

                        for (int pi = 0; pi < propertySet.size(); pi++) {
                          PropertyBean property = propertySet.getProperty(pi);
                          PropertyDefinitionBean templateProperty = templateBean.getPropertyDefinition(property.getName());
                          if (templateProperty.isHidden()) continue;
                    
      out.write("\r\n              <TR>\r\n                  <TD class=\"text_ex_small_black\">");
      out.print( new StringBuffer().append(templateProperty.getDisplayName()).append(templateProperty.isRequired()?" (<b>*</b>)":" ").toString());
      out.write("</TD>\r\n                <TD class=\"text_ex_small_black\">");
      out.print(property.getType());
      out.write("</TD>\r\n                <TD class=\"text_ex_small_black\">");
      out.print(templateProperty.getValue());
      out.write("</TD>\r\n              <td class=\"text_ex_small_black\">\r\n              ");

                              boolean canView = true;
                              // With handlerCanEdit false, the read-only display branch renders
                              // each handler property that has a definition, leaving edits to the
                              // Configure link.
                              boolean handlerCanEdit = false;
                              boolean hasError = false;
                              // The handler's stored values are checked again for every row, and
                              // the result replaces the step's error map; the step's own rows have
                              // already been written, so only handler errors are shown from here
                              // on.
                              propertyToErrorMessage = checkStepProperties(handler,I18NM);
                              if (!propertyToErrorMessage.isEmpty()) hasError = true;
                        
      out.write("\r\n              ");

                              String inputName = "stepProperty"+property.getName();
                       
      out.write("\r\n              ");

                              if (inputName == null) {
                              inputName = "stepProperty"+property.getName();
                              }
                              
                              String inputId = property.getName();
                              PropertyDefinition.DisplayType display = null;
                              String displayType = null;
                              if (templateProperty != null) {
                                display = templateProperty.getDisplayType();

                                displayType = "text";
                                if (display != null) displayType = display.getName();
                              } 
                              if (templateProperty == null) {

                        
      out.write(" \r\n  <INPUT type=\"text\" id=\"");
      out.print(inputId);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");

                                } else if ((canView)&&(handlerCanEdit)) {
    
                                 if (property.getType().equals("boolean")) {

                              
      out.write("\r\n  <INPUT type=\"radio\" id=\"");
      out.print(inputId);
      out.write("\" name=\"");
      out.print(inputName);
      out.write("\" value=\"true\"\r\n          ");

                           if (property.getValue().equals("true")) {
                                
      out.write(" checked");

                           }
                           
      out.write(">true &nbsp;\r\n  <INPUT type=\"radio\" id=\"");
      out.print(inputId);
      out.write("\" name=\"");
      out.print(inputName);
      out.write("\" value=\"false\"\r\n  ");

                            if (property.getValue().equals("false")) {
                                
      out.write(" checked");

                            }
                            
      out.write(">false\r\n");

                                 } else {

                            String[] enumValues = templateProperty.getDataType().getEnumeration();

 if (displayType.equals("password")) { 
      out.write("\r\n  <INPUT type=\"password\" id=\"");
      out.print(inputId);
      out.write("\" class=\"input_text\" size=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");

                                 } else if (displayType.equals("checkbox") && enumValues.length > 0 &&
                                   templateProperty.isMultivalued()) { 
      out.write("\r\n");

                              List vals = Arrays.asList(property.getArrayValue());
                              for (int e=0; e<enumValues.length; e++) { 
      out.write("\r\n  <INPUT type=\"checkbox\"\r\n  \t\t id=\"");
      out.print(inputId);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(property.getName());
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
 }else if (displayType.equals("radio") && 
                               enumValues.length > 0 && !templateProperty.isMultivalued()) { 

                              for (int e=0; e<enumValues.length; e++) { 
      out.write("\r\n  <INPUT type=\"radio\"\r\n  \t\t id=\"");
      out.print(inputId);
      out.write("\"\r\n         name=\"stepProperty");
      out.print(property.getName());
      out.write("\"\r\n         value=\"");
      out.print(enumValues[e]);
      out.write("\"\r\n         ");
 if (property.getValue().equals(enumValues[e])) { 
      out.write("checked");
} 
      out.write(">\r\n         ");
      out.print(enumValues[e]);
      out.write(" <br/>\r\n");
 } 

                            } else if (displayType.equals("dropdown") && enumValues.length > 0) { 
 List vals = Arrays.asList(property.getArrayValue());
                              String ddSize = templateProperty.isMultivalued() ? Integer.toString(enumValues.length) : "1";
                              String sizeAttr = display.getAttributeValue("size");
                              if (sizeAttr != null) ddSize = sizeAttr; 
      out.write("\r\n  <SELECT class=\"input_text\" ");
      if (templateProperty.isMultivalued())  {
      out.write("multiple");
      }
      out.write("\r\n          size=");
      out.print(ddSize);
      out.write(" name=\"");
      out.print(inputName);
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
 } else if (displayType.equals("textarea")) { 
 String rows = display.getAttributeValue("rows"); if (rows == null) { rows = "3"; } 
      out.write("\r\n  <TEXTAREA class=\"input_text\" rows=\"");
      out.print(rows);
      out.write("\" cols=\"35\"\r\n          name=\"");
      out.print(inputName);
      out.write("\">");
      out.print(property.getValue());
      out.write("</TEXTAREA>\r\n");
 } else if (displayType.equals("immutable")) { 
      out.write("\r\n  ");
      out.print( property.getValue() );
      out.write("\r\n  <INPUT type=\"hidden\"\r\n  \t\t  id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (displayType.equals("immutablePassword")) { 
      out.write("\r\n  *******\r\n  <INPUT type=\"hidden\"\r\n          id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } else if (!displayType.equals("hidden")) { 
      out.write("\r\n  <INPUT type=\"text\" class=\"input_text\" size=\"35\"\r\n    \t  id=\"");
      out.print(inputId);
      out.write("\"\r\n          name=\"");
      out.print(inputName);
      out.write("\"\r\n          value=\"");
      out.print(property.getValue());
      out.write("\">\r\n");
 } 
                            }

 } else if ((canView)&&(!handlerCanEdit)) { 
 // Handler values are masked in the same way as the step's own read-only values.
 if (displayType.equals("password") || displayType.equals("immutablePassword") || 
                                                   displayType.equals("hidden")) { 
      out.write("\r\n  *******\r\n");
 } else { 
      out.write("\r\n  ");
 out.print(property.getValue()); 
      out.write("\r\n");
 } 
 }

                       // Shows this handler property's validation error taken from its stored
                       // value.
                       String error = (String)propertyToErrorMessage.get(property.getName());
                       if (error != null) {
                    
      out.write("\r\n  <SPAN style=\"color: Red\">\r\n    ");
      out.print(error);
      out.write("\r\n  </SPAN>\r\n");
 }
                       
      out.write("\r\n");
 
                        
      out.write("\r\n              </td>\r\n              </TR>\r\n            ");
}

 // Adds an empty row after every property set except the last, before its table is closed.
 if (psi < propertySets.length - 1) { 
      out.write("\r\n             <tr><td colspan=\"4\"/></tr>\r\n             ");
 } 
      out.write("\r\n               </table>\r\n               <!--End step properties-->\r\n             ");
}
      out.write("\r\n            </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n              ");

                  } else if ("addFaultHandler".equals(action) && (faultCode.equals(request.getParameter("faultCode"))))
                      {
                  
                      // This branch runs only when the page was reached through an addFaultHandler
                      // link whose faultCode matches this fault; the agent is reloaded so its id,
                      // type, version and container type can select the suitable handler
                      // templates.
                      AgentBean agent = new AgentBean();
                      agent.loadComponentDetails(policySetBean.getAgent().getId());

                      StepTemplateBean[] templates =
                         StepTemplateBean.getFaultHandlerStepTemplateList( agent.getId(), agent.getType(), agent.getVersion(), agent.getContainerType());

                  
      out.write("\r\n<a name=\"P_");
      out.print(escapeHtml(pipeline));
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\"></a>\r\n            <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n              <TR>\r\n            <TD class=\"step_header_red_small\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"70\">\r\n                <p>");
      out.print( I18NM.getMessage("MSG_FAULT_CODE_"));
      out.write("</p>\r\n              </TD>\r\n              <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                ");
      out.print(faultCode);
      out.write("\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD class=\"step_header_gray\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_gray\"> ");
      out.print( I18NM.getMessage("MSG_NEW_FAULT_HANDLER"));
      out.write(" </TD>\r\n              <TD align=\"right\" nowrap=\"\">\r\n                <!-- <A href=\"ConfigurePolicySet.jsp?jspAction=review&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(escapeHtml(pipeline));
      out.write("_S_");
      out.print(si);
      // Delete in the add view reloads the page with deleteFaultHandler, which drops the pending
      // add for this fault code.
      out.write("\" class=\"text_small_black\">Delete</A> -->\r\n                <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=deleteFaultHandler&amp;pipeline=");
      out.print(escapeHtml(pipeline));
      out.write("&amp;stepName=");
      out.print(step.getName());
      out.write("&amp;faultCode=");
      out.print(faultCode);
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(escapeHtml(pipeline));
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\">");
      out.print( I18NM.getMessage("MSG_DELETE"));
      out.write("</A>\r\n              </TD>\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n              <TR>\r\n            <TD class=\"step_header_grey\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <!-- <FORM action=\"ConfigureStep.jsp?jspAction=addFaultHandlerDone\" +\r\n                    \"&pipeline=");
      out.print(escapeHtml(pipeline));
      out.write("&stepName=");
      out.print(step.getName());
      out.write("\" +\r\n                    \"&faultCode=");
      out.print(faultCode);
      out.write("\" +\r\n                    \"#P_");
      out.print(escapeHtml(pipeline));
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\" method=\"POST\"> \r\n            -->\r\n            <TR>\r\n              <TD class=\"text_small_black\">\r\n                ");
      out.print( I18NM.getMessage("MSG_SELECT_TEMPLATE_"));
      out.write("\r\n              </TD>\r\n            </TR>\r\n            <TR>\r\n              <TD class=\"text_ex_small_black\">\r\n              ");
 // The selector is named templateId and sits inside the main form, so pressing OK posts the chosen
 // template and the save path creates the handler.
 if (templates != null && templates.length > 0) {
      out.write("\r\n                    <select class=\"input_text\" name=\"templateId\" size=\"1\">\r\n                    ");
 for (int i = 0;  i < templates.length; i++) {
      out.write("\r\n                      <option value=\"");
      out.print(templates[i].getId());
      out.write("\">\r\n                        ");
      out.print(getGlobalizedStepName(templates[i].getName(), I18NM) );
      out.write("\r\n                      </option>\r\n                    ");
}
      out.write("\r\n                    </select>\r\n                    <!-- <INPUT type=\"submit\" class=\"input_button\" \r\n                        name=\"submit\" value=\" OK \"/> -->\r\n                    ");
} else {
      out.write("\r\n                    ");
      // With no matching templates, only a message is shown, no templateId is posted, and OK saves
      // the step without adding a handler.
      out.print( I18NM.getMessage("MSG_NO_FAULT_STEP_TEMPLATES_ARE_AVAILABLE."));
      out.write("\r\n                    ");
}
      out.write("\r\n              </TD>\r\n            </TR>\r\n            <!-- </FORM> -->\r\n              </TABLE>\r\n            </TD>\r\n            </TR>\r\n            </TABLE>\r\n            <BR/>\r\n              ");
                  } else {
                  
      // Placeholder for a fault code that has no handler and is not being added.
      out.write("\r\n<a name=\"P_");
      out.print(escapeHtml(pipeline));
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\"></a>\r\n            <TABLE width=\"95%\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#666666\" frame=\"border\">\r\n              <TR>\r\n            <TD class=\"step_header_red_small\">\r\n              <TABLE width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n            <TR>\r\n              <TD class=\"step_header_red_small\" width=\"70\">\r\n                <p>");
      out.print( I18NM.getMessage("MSG_FAULT_CODE_"));
      out.write("</p>\r\n              </TD>\r\n              <TD nowrap=\"\" class=\"text_ex_small_black\">\r\n                ");
      out.print(faultCode);
      out.write("\r\n              </TD>\r\n              ");
 // The Add Handler link appears only when the last property row left canEdit true.
 if (canEdit) {
      // The link reloads this page with addFaultHandler and the fault code, which switches this
      // fault to the template selector view.
      out.write("\r\n              <TD align=\"right\" nowrap=\"\">\r\n                <A class=\"text_small_black\" href=\"ConfigureStep.jsp?jspAction=addFaultHandler&amp;pipeline=");
      out.print(escapeHtml(pipeline));
      out.write("&amp;stepName=");
      out.print(step.getName());
      out.write("&amp;faultCode=");
      out.print(faultCode);
      out.write("&rand=");
      out.print(rand.nextInt());
      out.write("#P_");
      out.print(escapeHtml(pipeline));
      out.write("_S_");
      out.print(si);
      out.write("_F_");
      out.print(faultCode);
      out.write("\">\r\n                  ");
      out.print( I18NM.getMessage("MSG_ADD_HANDLER"));
      out.write("\r\n                </A>\r\n              </TD>\r\n              ");
}
      out.write("\r\n            </TR>\r\n              </TABLE>\r\n            </TD>\r\n              </TR>\r\n            </TABLE>\r\n            <BR/>\r\n            ");
}
                }
      out.write("\r\n            <!--end of for each fault handler within a step -->\r\n            </TD>\r\n          </TR>\r\n        </TABLE>\r\n          </TD>\r\n        </TR>\r\n          </TABLE>\r\n          ");
 }
      // The hidden jspAction field is empty until a button sets it: OK writes " OK " and runs
      // validateForm, Cancel writes "Cancel"; pipeline, stepName and faultCode travel in the
      // form's action URL.
      out.write("\r\n          </td></tr>\r\n            </TBODY>\r\n        </TABLE>\r\n        <!--End table for pipeline step configuration-->\r\n            <!--Begin table for OK and Cancel button-->\r\n            <TABLE cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <TR>\r\n                <TD valign=\"bottom\">\r\n                    <INPUT type=\"hidden\" name=\"jspAction\" />\r\n                    <INPUT type=\"submit\" class=\"input_button\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_OK"));
      out.write("\" onClick=\"this.form.jspAction.value=' OK ';return validateForm(this.form);\"/>\r\n                </TD>\r\n                <TD valign=\"bottom\">\r\n                    <INPUT type=\"submit\" class=\"input_button\" name=\"button1\" value=\"");
      out.print( I18NM.getMessage("BTN_CANCEL"));
      out.write("\" onClick=\"this.form.jspAction.value='Cancel'\"/>\r\n                </TD>\r\n                </TR>\r\n            </TABLE>\r\n            <!--End table for Next and Cancel button-->\r\n            <BR/>\r\n            </TD>\r\n            <TD width=\"15\">&#x00A0;</TD>\r\n        </TR>\r\n        </FORM>\r\n        </TABLE>\r\n    </TD>\r\n    <TD background=\"../../images/img_contentborder_R_01.gif\"></TD>\r\n    </TR>\r\n    <TR>\r\n    <TD height=\"18\"><IMG src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    <TD background=\"../../images/img_contentborder_B_01.gif\"></TD>\r\n    <TD><IMG src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></TD>\r\n    </TR>\r\n</TABLE>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // Buffered output is discarded so the error handling does not follow a half-written page;
      // this covers the session timeout and SSO ServletExceptions thrown above as well as bean
      // failures.
      if (out != null && out.getBufferSize() != 0)
        out.clearBuffer();
      // Passes the failure to the container's page error handling.
      if (pageContext != null) pageContext.handlePageException(t);
    }
    finally {
      // Runs on every exit path, including the early returns after redirects, so any tag handlers
      // and the page context are always released.
      while(!_jspxTagObjects.empty())
      ((Tag)_jspxTagObjects.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }

  }
}
