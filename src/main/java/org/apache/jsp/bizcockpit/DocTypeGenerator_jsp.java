/*
 * Serves a page for building XML document types, either from a WSDL fetched by URL or from text
 * pasted by the user. Each request writes a page head whose stylesheet and script paths are
 * resolved for the request locale, then checks the session user and SSO state and loads
 * session-scoped beans. It then branches on the formAction parameter: list a service's operations,
 * fill the textarea with a generated request or response SOAP message, or add the submitted text
 * as a document type. Invalid input ends the request with a redirect to CustomError.jsp. Otherwise
 * the page renders either the add result or the input form, which posts back here.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.webui.uibeans.SessionUser;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

/**
 * The container calls _jspService once per request on a shared instance, so the helper methods
 * work only on their arguments, and the single field is the static jspDependants list.
 */
public final class DocTypeGenerator_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Formats both date and time in the given DateFormat style constant, using the locale of the
   * supplied localizer rather than the JVM default.
   */
  String format_DateTime(java.util.Date date, int dateStyle, oracle.i18n.servlet.Localizer I18NM) {
      oracle.i18n.text.OraDateFormat dateFormat = 
            oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
      return dateFormat.format(date);
 }
 /**
  * MessageFormat treats a single quote as the start of literal text, so apostrophes are swapped
  * for &apos; before formatting and restored after. For example, "Can't open {0}" with ["x"]
  * becomes "Can&apos;t open x" and then "Can't open x". Without the swap the result would be "Cant
  * open {0}".
  */
 public String format(String globalizedMsg, Object[] arguments) { 
       globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
       String globalizedCompoundMessage =
         java.text.MessageFormat.format(globalizedMsg, arguments);
       globalizedCompoundMessage =   
         globalizedCompoundMessage.replaceAll("&apos;", "'");
       return globalizedCompoundMessage;  
 }
 /**
  * Looks for a copy of the resource in a subfolder named after the request locale, trying three
  * names from most to least specific, and falls back to the given url. For "/styles/ccore_am.css"
  * and locale fr_CA it tries "/styles/fr_CA/ccore_am.css" twice (toString and language_country
  * agree when there is no variant), then "/styles/fr/ccore_am.css".
  */
 String rewriteURL(String url, javax.servlet.http.HttpServletRequest request, javax.servlet.ServletContext ctxt) {
       try {
         java.util.Locale locale = request.getLocale();
         java.io.File file = new java.io.File(url);
         String name = file.getName();
         // A url with no parent folder makes getParentFile return null, and the resulting
         // exception is caught below so the unchanged url is returned.
         String path = file.getParentFile().getPath();
         
         // java.io.File rebuilds the path with the platform separator, so backslashes are turned
         // back into the forward slashes that ServletContext resource paths need.
         String s = new java.lang.String(new StringBuffer().append(path).append("/").append(locale.toString()).append("/").append(name).toString()).replace('\\', '/');
                  
         // A non-null stream is used only as a test that the candidate path exists in the web
         // application.
         if (ctxt.getResourceAsStream(s) != null) {
           return s;
         } 

         s = new java.lang.String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("_").append(locale.getCountry()).append("/").append(name).toString())
             .replace('\\', '/');
        
         if(ctxt.getResourceAsStream(s) != null) {
           return s;
         } 

         s = new java.lang.String(new StringBuffer().append(path).append("/").append(locale.getLanguage()).append("/").append(name).toString())
             .replace('\\', '/');
         if (ctxt.getResourceAsStream(s) != null) {
           return s;
         }
       } 
       catch (Exception ex) {
          return url;
       }
       return url;
 }
 /**
  * Works like rewriteURL, but puts the locale in the file name before the extension instead of in
  * a folder. For "/js/messageCatalog.js" and locale fr_CA the candidates are
  * "/js/messageCatalog_fr_CA.js", the same name again, and "/js/messageCatalog_fr.js", with the
  * original url as the last fallback.
  */
 String getMsgCatalogURL(String url, javax.servlet.http.HttpServletRequest request,
                         javax.servlet.ServletContext ctxt) {
       try  {
         java.util.Locale locale = request.getLocale();
         java.io.File file = new java.io.File(url);
         String name = file.getName();
         String path = file.getParentFile().getPath();
         // A file name without a dot gives lastIndexOf -1, so substring throws and the catch
         // returns the url unchanged.
         String basePart = name.substring(0, name.lastIndexOf('.'));
         String extension = name.substring(name.lastIndexOf('.')+1, name.length());
                  
         String s = new java.lang.String(new StringBuffer().append(path).append("/").append(basePart).append("_").append(locale.toString()).append(".").append(extension).toString())
                                               .replace('\\', '/');
              
         if(ctxt.getResourceAsStream(s) != null)
            return(s);
         else 
            s = new java.lang.String(new StringBuffer().append(path).append("/").append(basePart).append( "_").append(locale.getLanguage()).append("_").append(locale.getCountry()).append(".").append(extension).toString()).replace('\\', '/');
           
         if(ctxt.getResourceAsStream(s) != null)
             return(s);
         else   
            s = new java.lang.String(new StringBuffer().append(path).append("/").append(basePart).append( "_").append(locale.getLanguage()).append(".").append(extension).toString()).replace('\\', '/');
          
         if(ctxt.getResourceAsStream(s) != null)
             return(s);
       } catch (Exception ex) {   
          return url;
       }
       
           return url;
 }
 /**
  * Uses the default "MSG_" key prefix.
  */
 final String createGlobalizedMessage(String message, oracle.i18n.servlet.Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
 }
 /**
  * Builds a catalog key from the prefix plus the message with spaces turned into underscores and
  * upper-cased. For example, "Order Received" becomes "MSG_ORDER_RECEIVED". Any exception while
  * building the key or looking it up returns the original message text.
  */
 final String createGlobalizedMessage(String message, String prefix, oracle.i18n.servlet.Localizer localizer) {
        
        try {
          String key = new java.lang.StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
          String globalizedCompoundMessage =
            localizer.getMessage(key);
      
          return(globalizedCompoundMessage);
      } catch (Exception e) {
      }
        
      return (message);
 }


 /**
  * Splits a name into its text and its trailing digit run, or returns null when the last character
  * is not a digit. stepName must be non-empty, because charAt(-1) throws. Trace for "Approve12":
  * lastIndex goes 8 to 7 to 6, stopping at 'e', which gives ["Approve", "12"].
  */
 final String[] splitStepName(String stepName) {
        
        int lastIndex = stepName.length() - 1;

        if(!Character.isDigit(stepName.charAt(lastIndex))) {
            return(null);
        }
        
        while(Character.isDigit(stepName.charAt(lastIndex))
                    && lastIndex >= 0) {
            lastIndex--;
        }
        
        String[] stepNameArray = new String[2];
        stepNameArray[0] = stepName.substring(0, lastIndex+1);
        stepNameArray[1] = stepName.substring(lastIndex+1);
        
        return stepNameArray;
 }

 /**
  * Translates the text part of a step name under the "MSG_STEP_NAME_" prefix and re-attaches any
  * trailing number untranslated. For example, "Approve12" looks up "MSG_STEP_NAME_APPROVE" and
  * appends "12". Any exception falls back to the raw name.
  */
 final String getGlobalizedStepName(String message, oracle.i18n.servlet.Localizer localizer) {
        
        try {
            String[] stepNameArray = splitStepName(message);
            if(stepNameArray != null) {
                return
                  new java.lang.StringBuffer().append(createGlobalizedMessage(stepNameArray[0], "MSG_STEP_NAME_", localizer)).append(stepNameArray[1]).toString();
            } else {
                return(createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer));
            }
      
        } catch (Exception e) {
            
      }
        
      return (message);
 }

 // Escapes text written into HTML element content or attribute values
 String escapeHtml(String text) {
       // Null passes through, so callers can print the result without a separate check.
       if (text == null) {
          return null;
       }
       // "&" must be replaced first. Otherwise the ampersands in the entities added by the later
       // replacements would be escaped a second time; for example, "a<b" must yield "a&lt;b", not
       // "a&amp;lt;b".
       return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                  .replace("\"", "&quot;").replace("'", "&#39;");
 }

 /**
  * Names of the two include fragments this page depends on, returned through getDependants.
  */
 private static java.util.Vector jspDependants = new java.util.Vector(2);
 static {
        jspDependants.add("/I18N.inc");
        jspDependants.add("/CheckSession.inc");
 }
 public java.util.List getDependants() {
        return jspDependants;
 }

  /**
   * Runs in a fixed order: page context setup, page head, session and SSO checks, session beans,
   * action dispatch, then body rendering. Any Throwable ends up in the catch at the bottom.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type is set before the page context is created, so the JspWriter it supplies
      // encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments ask for no error page, a session, an 8192-byte buffer and autoflush. Because
      // the head output stays in that buffer, the sendRedirect calls further down can still
      // replace the response.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<HTML>\r\n<HEAD>\r\n<!--  modified : Pat Example for i18n changes 6/6/2005-->\r\n<!-- look out for exceptions not yet finished-->\r\n\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
      // This localizer, taken from the request, supplies every message string and every redirect
      // URL encoding below.
      oracle.i18n.servlet.Localizer I18NM = 
		oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // rewriteURL returns a context-relative path, so the context path is prepended to make the
      // href valid from any page depth.
      out.print(new StringBuffer().append(request.getContextPath()).append(rewriteURL("/styles/ccore_am.css", request, application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append(getMsgCatalogURL("/js/messageCatalog.js", request, application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append("/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');
 // The servlet API applies this only if no parameters have been parsed yet, so it must stay ahead
 // of the getParameter calls below.
 request.setCharacterEncoding("UTF-8"); 
      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");

      SessionUser sessionUser = null;

      // Locking the session makes the read-then-create atomic, so two concurrent requests in one
      // session cannot each store their own SessionUser.
      synchronized (session) {
        sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
        if (sessionUser == null){
          sessionUser = new SessionUser();
          _jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
        }
      }
      out.write('\r');
      out.write('\n');

	com.taldador.ccore.util.logging.ILogger iLOGGER = 
			com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors"); 
	String sUser = sessionUser.getUserId();
	// SSO is on only when the configured value equals "true", ignoring case.
	boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
	String authToken = (String)session.getAttribute("token");
	// The timeout is configured in minutes and multiplied by 60 below, because
	// setMaxInactiveInterval takes seconds; 30 becomes 1800. A non-numeric value makes parseInt
	// throw, which reaches the page exception handler.
	int timeoutMin =  Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
 // With SSO on, the request must carry an authenticated principal in the required role, or the
 // page fails before any session state is touched.
 if(useSSO && (request.getUserPrincipal()==null  || !request.isUserInRole("owsm_admin")) ){
	 iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}

	    // There are four cases. With no stored user and SSO on, a new SSO token is made and the
	    // user is rebuilt from the remote user. With no stored user and SSO off, a missing token
	    // means the session timed out. With a stored user and SSO on, a token is ensured and the
	    // user is rebuilt if the remote user changed. With a stored user and SSO off, nothing
	    // changes.
	    if (sUser == null || sUser.equals("")) {
	        if(useSSO)
	        {
	        	authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
	        	 if(authToken == null)
					{
	        		 iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"Error in SSO creation");
	        		 throw new ServletException("Error creating SSO session");
					}
				 iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"New user session");			
				session.setAttribute("token", authToken);
				// The session lifetime is set whenever a new token is stored, so it follows the
				// configured timeout.
				session.setMaxInactiveInterval(60*timeoutMin);
			// The user is reset before the new id and access session are set, so nothing from the
			// previous state survives.
			sessionUser.reset();
			com.taldador.access.AccessSession accessSession  = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);		
			sessionUser.setUserId(request.getRemoteUser());				
			sessionUser.setAccessSession(accessSession);			
	        }
	        	else
	        	{
	        	     if ( authToken == null )
	               {
	                   // Without SSO, an anonymous session with no token is treated as expired.
	                   throw new com.taldador.webui.exception.SessionTimeoutException();
	               }       
	        	}
	    }
	    
	    else //if user exists
	    {
	    	if(useSSO)
	    	{
    			if(authToken == null)
    			{
    				authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
					if(authToken == null)
					{
						iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"error creating sso session");
						throw new ServletException("Error creating SSO session");
					}
					session.setAttribute("token", authToken);
					session.setMaxInactiveInterval(60*timeoutMin);
    			}    			
    			// sUser is non-null and non-empty in this branch, so equals is safe. A change of
    			// remote user under SSO replaces the stored identity and access session.
    			if(!sUser.equals(request.getRemoteUser()))
				{
    				iLOGGER.log(com.taldador.ccore.util.logging.Level.INFO,"sso user different from session user, auth token available");
					sessionUser.reset();
					com.taldador.access.AccessSession accessSession  = com.taldador.access.AccessSessionFactory.getInstance().getSession(authToken);
					sessionUser.setUserId(request.getRemoteUser());
					sessionUser.setAccessSession(accessSession);				
				}
			}
	    }
      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

    	com.taldador.webui.uibeans.bizcockpit.ServiceBean serviceBean = null;

		// Uses the same session lock as for sessionUser, so one ServiceBean is created per
		// session.
		synchronized(session)	{
			serviceBean = (com.taldador.webui.uibeans.bizcockpit.ServiceBean)_jspx_page_context.getAttribute("serviceBean", PageContext.SESSION_SCOPE);

			if (serviceBean == null) {
				serviceBean = new com.taldador.webui.uibeans.bizcockpit.ServiceBean();
		    	_jspx_page_context.setAttribute("serviceBean", serviceBean, PageContext.SESSION_SCOPE);
			}
		}

      out.write("\r\n\r\n");


	com.taldador.webui.uibeans.bizcockpit.RuleBean ruleBean =
		com.taldador.webui.uibeans.bizcockpit.RuleBean.getSessionInstance(session);

	com.taldador.webui.uibeans.bizcockpit.NewDocBean docBean =
				com.taldador.webui.uibeans.bizcockpit.NewDocBean.getSessionInstance(session);
	// These defaults render an empty URL field, an empty textarea and an empty operation list when
	// no action is given.
	String WsdlUrl = "";
	String soapMessage = "";
	String serviceMethod = "";
	String serviceId = "";
	HashMap operationsMap = new HashMap();
	boolean success = false;
	String errorStr = "";
	// null, or any value other than the four handled actions, skips straight to rendering the
	// blank form.
	String formAction = request.getParameter("formAction");
	
	if(formAction != null) {
		if(formAction.equals("serviceSelect")) {
			WsdlUrl = request.getParameter("WsdlUrl");			
			// A blank or whitespace-only URL counts as missing.
			if(WsdlUrl == null || 
				(WsdlUrl != null && WsdlUrl.trim().equals(""))) {
				// The error page gets localized header, action, message and status values, and the
				// URL is encoded by the localizer. The return stops rendering, so none of the form
				// is added after the redirect.
				response.sendRedirect(I18NM.encodeURL(
				new StringBuffer()
					.append("CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&message= ")
					.append(I18NM.getMessage("MSG_SERVICE_WSDL_CAN_NOT_BE_EMPTY"))
					.append(" &status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
				return;
			}
			
			// The WSDL text for the URL is parsed into a map. Its keys are the operation names
			// listed in the select, and its values are handed to the SOAP-message builders in the
			// generate branches.
			String wsdlstring = serviceBean.getRemoteWSDL(WsdlUrl, null, null);
			operationsMap = serviceBean.getServiceDetails(wsdlstring);
			// A null or empty map is reported as an invalid WSDL, so a service is only shown when
			// it has at least one operation.
			if(operationsMap == null || operationsMap.size() <= 0) {
					response.sendRedirect(I18NM.encodeURL(
					new StringBuffer()
						.append("CustomError.jsp?header=")
						.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
						.append("&action=")
						.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
						.append("&message= ")
						.append(I18NM.getMessage("MSG_INVALID_WSDL"))
						.append(" &status=")
						.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
				return;
			}
			// Clears any earlier selection and generated text for the new service. It also keeps
			// serviceMethod non-null for the equals call in the option loop.
			soapMessage = serviceMethod = "";
		} else if(formAction.equals("genRequest")) {
			// Both the URL and the chosen operation are required. They come back from the same
			// form, because the select and the URL field are submitted together.
			WsdlUrl = request.getParameter("WsdlUrl");
			serviceMethod = request.getParameter("serviceMethod");			
			if(WsdlUrl == null || 
				(WsdlUrl != null && WsdlUrl.trim().equals(""))) {
				response.sendRedirect(I18NM.encodeURL(
				new StringBuffer()
					.append("CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&message= ")
					.append(I18NM.getMessage("MSG_SERVICE_WSDL_CAN_NOT_BE_EMPTY"))
					.append(" &status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
				return;
			}
			
			if(serviceMethod == null || 
				(serviceMethod != null && serviceMethod.trim().equals(""))) {
				response.sendRedirect(I18NM.encodeURL(
				new StringBuffer()
					.append("CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&message= ")
					.append(I18NM.getMessage("MSG_OPERATION_WSDL_CAN_NOT_BE_EMPTY"))
					.append(" &status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
				return;
			}
			
			// The WSDL is fetched and parsed again on each request, so the operation list can be
			// rendered again alongside the generated message.
			String wsdlstring = serviceBean.getRemoteWSDL(WsdlUrl, null, null);
			operationsMap = serviceBean.getServiceDetails(wsdlstring);
			// The map value for the selected operation is passed to the builder. The result fills
			// the textarea, where the user can edit it before adding it.
			soapMessage = 
				serviceBean.getRequestSoapMessage(wsdlstring, (String)operationsMap.get(serviceMethod));
		} else if(formAction.equals("genResponse")) {
			WsdlUrl = request.getParameter("WsdlUrl");
			serviceMethod = request.getParameter("serviceMethod");			
			if(WsdlUrl == null || 
				(WsdlUrl != null && WsdlUrl.trim().equals(""))) {
				response.sendRedirect(I18NM.encodeURL(
				new StringBuffer()
					.append("CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&message= ")
					.append(I18NM.getMessage("MSG_SERVICE_WSDL_CAN_NOT_BE_EMPTY"))
					.append(" &status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
				return;
			}
			
			if(serviceMethod == null || 
				(serviceMethod != null && serviceMethod.trim().equals(""))) {
				response.sendRedirect(I18NM.encodeURL(
				new StringBuffer()
					.append("CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&message= ")
					.append(I18NM.getMessage("MSG_OPERATION_WSDL_CAN_NOT_BE_EMPTY"))
					.append(" &status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
				return;
			}
			
			String wsdlstring = serviceBean.getRemoteWSDL(WsdlUrl, null, null);
			
			operationsMap = serviceBean.getServiceDetails(wsdlstring);
			// Same as genRequest, but builds the response message for the operation.
			soapMessage = 
				serviceBean.getResponseSoapMessage(wsdlstring, (String)operationsMap.get(serviceMethod));
		} else if(formAction.equals("addDocType")) {
			// The textarea content, which may be generated or typed, is the document to add.
			String xmlDocType =
				request.getParameter("xmlDocType");

			// Rejects empty input before any bean is called.
			if(xmlDocType == null || xmlDocType.trim().equals("")) {
				response.sendRedirect(I18NM.encodeURL(
				new StringBuffer()
					.append("CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&message=")
					.append(I18NM.getMessage("MSG_DOCUMENT_TYPE_TEXT_CAN_NOT_BE_EMPTY"))
					.append("&status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
				return;
			}			
			try {
			// The returned document type name, together with the bean's namespace node, is then
			// registered in the summary rules.
			String docType =
				docBean.addDocType(xmlDocType);

			ruleBean.addDocTypeToSummaryRules(docType, docBean.getNameSpaceNode(), I18NM);
			// success is set only after both the add and the rule update finish without throwing.
			success = true;
			} catch(com.taldador.ccore.util.xml.ParseException p_exp) {
				success = false;
				errorStr = p_exp.getCause().getMessage();
				response.sendRedirect(I18NM.encodeURL(
				new StringBuffer()
					.append("CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&message=")
					.append(I18NM.getMessage("MSG_INVALID_DOCUMENT_TEXT"))
					.append("&status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
				return;
			} catch(Exception exp) {
				success = false;
				errorStr = exp.getMessage();
				response.sendRedirect(I18NM.encodeURL(
				new StringBuffer()
					.append("CustomError.jsp?header=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&action=")
					.append(I18NM.getMessage("MSG_BUSINESS_ANALYSIS"))
					.append("&message=")
					.append(errorStr)
					.append("&status=")
					.append(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")).toString()));
				return;
			}
		}
	}

      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_DOCUMENT_TYPE_BUILDER"));
      // Each script function writes the hidden formAction field before submitting. The Check
      // Operations button is a submit button whose onClick changes formAction from addDocType to
      // serviceSelect first.
      out.write("\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\nfunction serviceSelect(form) {\r\n   form.formAction.value = \"serviceSelect\";\r\n   form.submit();\r\n}\r\n\r\nfunction autogenerateSubmit(form, action) {\r\n  form.formAction.value = action;\r\n  form.submit();\r\n}\r\n\r\nfunction serviceChanged(form) {\r\n\tform.formAction.value = \"serviceSelect\";\r\n   form.action = \"DocTypeGenerator.jsp\"\r\n   form.submit();\r\n}\r\n\r\n</SCRIPT>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n");
      out.write("        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n \r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_DOCUMENT_TYPES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewDocumentType','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\"> ");
      out.print(I18NM.getMessage("BTN_ADD_NEW_DOCUMENT_TYPE"));
      out.write(" </td>\r\n                </tr>\r\n              </table>\r\n\r\n");
 // After an add, a result panel replaces the form. Every failure path above has already redirected
 // and returned.
 if(formAction != null && formAction.equals("addDocType")) { 
      out.write("\r\n\r\n     \r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n    ");

              if(success) { 
    
      out.write("\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
      out.print(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL"));
      out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ");
      out.print(I18NM.getMessage("LABELS_DOCUMENT_ADDED_SUCCESSFULLY"));
      // The OK button posts to the document type list page.
      out.write("\r\n                  </td>\r\n              </tr>\r\n               <BR>\r\n              <!--Begin Table for OK button-->\r\n              <tr>\r\n                  <td valign=\"bottom\">\r\n                 <form action=\"DocTypeList.jsp\" method=\"POST\">\r\n                    <input class=\"Button\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\" >\r\n                  </form>\r\n\r\n                  </td>\r\n              </tr>\r\n              <!--End Table for OK button-->\r\n              \r\n    ");
 } else { 
      out.write("\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
      out.print(I18NM.getMessage("LABELS_OPERATION_FAILED"));
      out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ");
      out.print(errorStr);
      out.write("\r\n                  </td>\r\n              </tr>\r\n    ");
}
      out.write("\r\n    </table>\r\n");
} else { 
      // The form posts back to this page, and formAction chooses which branch above runs.
      out.write("\r\n             <form action=\"DocTypeGenerator.jsp\" method=\"POST\">\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_FROM_SERVICE_WSDL"));
      out.write("</td>\r\n                </tr>\r\n                                \r\n                <tr>\r\n                  <td align=\"left\">\r\n                  <input type=\"text\" name=\"WsdlUrl\" class=\"input_text\" value=\"");
      // The URL is escaped so that a quote in it cannot end the value attribute.
      out.print(escapeHtml(WsdlUrl));
      out.write("\" size=\"80\"/>\r\n                  </td>\r\n                \r\n                <td width=\"40%\" align=\"right\">\r\n\t                  \t<input class=\"input_button\" type=\"submit\" name=\"wsdlAction\" value=\"");
      out.print(I18NM.getMessage("BTN_CHECK_OPERATIONS"));
      out.write("\" onClick=\"serviceChanged(this.form)\"/>\r\n\t          \t    </td>\r\n\t          \t  \r\n                </tr>\r\n               \r\n                     <!-- Begin Table for Select Operation -->\r\n                      <tr>\r\n                   <td colspan=\"2\" class=\"text_small_black\">   \r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t   <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SELECT_OPERATION"));
      out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SELECT_OPERATION_FOR_SERVICE"));
      out.write("</td>\r\n                  <td>\r\n                    <select class=\"input_text\" name=\"serviceMethod\" size=\"");
      // The list height equals the number of operations; it is 0 before a WSDL is loaded.
      out.print(operationsMap.size());
      out.write("\">\r\n        ");
 // Iterates a HashMap, so the order of the operations is not defined.
 Iterator itr = operationsMap.keySet().iterator();
        		while(itr.hasNext()) {
        			String currOperation = (String)itr.next();
       
      out.write("\r\n                      <option value=\"");
      out.print(escapeHtml(currOperation));
      out.write('"');
      out.write(' ');
      // serviceMethod is non-null on every path that reaches here: it defaults to "", is cleared
      // by serviceSelect and is validated by the generate branches. So equals cannot throw, and
      // the previously chosen operation stays selected.
      out.print(serviceMethod.equals(currOperation) ? "selected" : "");
      out.write(' ');
      out.write('>');
      out.write(' ');
      out.print(escapeHtml(currOperation));
      out.write("\r\n                      </option>\r\n        ");
}
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  \r\n                </tr>\r\n              </table>\r\n              </td>\r\n              </tr>\r\n              <!-- End Table for Select Operation-->\r\n                \r\n                <tr class=\"table_row\">\r\n                  <td colspan=\"2\" class=\"text_small_black\">\r\n\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_AUTO_GENERATE_OPTION_"));
      out.write("\r\n                        </td>\r\n                        <td align=\"right\">\r\n                          <input class=\"input_button\" type=\"button\" value=\"");
      out.print(I18NM.getMessage("BTN_INPUT_DOCUMENT"));
      out.write("\" onClick=\"autogenerateSubmit(this.form, 'genRequest')\"/>\r\n                        </td>\r\n                        <td align=\"right\">\r\n                          <input class=\"input_button\" type=\"button\" value=\"");
      out.print(I18NM.getMessage("BTN_OUTPUT_DOCUMENT"));
      out.write("\" onClick=\"autogenerateSubmit(this.form, 'genResponse')\"/>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n\r\n             <br>\r\n             <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_ACTUAL_DOCUMENT_TEXT"));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n                     <textarea align=\"left\" name=\"xmlDocType\" rows=\"15\" cols=\"139\" wrap=\"soft\" class=\"input_text\">");
      // Escaped text shows as literal XML. The browser decodes the entities on submit, so
      // xmlDocType receives the raw message back.
      out.print(escapeHtml(soapMessage));
      out.write("</textarea>\r\n                  </td>\r\n                </tr>\r\n             </table>\r\n\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD"));
      // addDocType is the action submitted by the Add button, and the script buttons overwrite it
      // before they submit.
      out.write("\">\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"addDocType\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </form>\r\n<!--End Table for Done and Cancel Buttons-->\r\n");
}
      out.write("\r\n         <br>\r\n         </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      // SkipPageException is passed over. For any other error, buffered output is discarded and
      // the error goes to the page context's handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including redirects and exceptions.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
