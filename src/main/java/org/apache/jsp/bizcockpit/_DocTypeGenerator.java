/*
 * Serves a page where a logged-in user builds an XML document type, either by typing it or by
 * generating a sample SOAP request or response from a service WSDL, and then registers it.
 * _jspService first resolves locale-specific stylesheet and message-catalog paths through
 * rewriteURL and getMsgCatalogURL. It then checks or sets up the session user, using single
 * sign-on when the server configuration enables it. Next it dispatches on the formAction
 * parameter: serviceSelect lists a WSDL's operations, genRequest and genResponse fill the text
 * area with a generated message, and addDocType stores the text through the session NewDocBean and
 * RuleBean. Blank or invalid input redirects to CustomError.jsp and returns before any body is
 * rendered; otherwise the page shows either the addDocType result table or an input form that
 * posts back to itself.
 */
package org.apache.jsp.bizcockpit;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.xml.ParseException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.bizcockpit.NewDocBean;
import com.taldador.webui.uibeans.bizcockpit.RuleBean;
import com.taldador.webui.uibeans.bizcockpit.ServiceBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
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

public class _DocTypeGenerator extends HttpJspBase
{

    /**
     * Builds a new date-time formatter in the Localizer's locale on every call and applies the
     * given style constant to both the date and the time parts.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM)
	{
		OraDateFormat dateFormat =	OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}

	/**
	 * MessageFormat treats a single quote as its quoting character, so apostrophes are hidden as
	 * &apos; during formatting and restored afterwards. Example: "It's {0}" with ["x"] becomes
	 * "It&apos;s {0}", then "It&apos;s x", then "It's x". Without the swap, everything after the
	 * apostrophe would be taken literally and {0} would stay unsubstituted. A literal &apos;
	 * already present in the message also comes back as an apostrophe.
	 */
	public String format(String globalizedMsg, Object[] arguments) {
		globalizedMsg = globalizedMsg .replaceAll ("'", "&apos;"); 
		String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
		globalizedCompoundMessage =  globalizedCompoundMessage.replaceAll ("&apos;", "'");       
		return globalizedCompoundMessage;
	}

    // Escapes text for output inside HTML content or attribute values
    static String escapeHtml(String text)
    {
        // A null input returns null instead of an empty string.
        if (text == null) return null;
        // The buffer starts at the input length and grows as five-character or longer entities
        // replace single characters.
        StringBuffer escaped = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            // These five characters cover both element content and attribute values in either
            // quote style. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
            switch (c)
            {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Looks for a localized copy of a resource in a subfolder named after the request locale and
     * returns the first path the servlet context can open, falling back to url. Example:
     * "/styles/ccore_am.css" with locale fr_CA tries "/styles/fr_CA/ccore_am.css", then the same
     * path built from language and country, then "/styles/fr/ccore_am.css". For a locale with no
     * country, the middle attempt ends in "fr_".
     */
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) 
    {
        try 
        {
            Locale locale = request.getLocale(); 
            File file = new File(url);
            String filename = file.getName();
            // A url with no parent folder, such as "x.css", makes getParentFile return null; the
            // resulting exception is caught below and url is returned unchanged.
            String basePath = file.getParentFile().getPath();
            String locStr = locale.toString();
            // File.getPath uses the platform separator, so backslashes are turned into forward
            // slashes to keep a valid servlet resource path.
            String localePath = new String(basePath + "/" + locStr + "/" + filename).replace('\\','/');
            // A null stream means the resource is absent, so the open attempt doubles as an
            // existence test.
            InputStream inputStream = ctxt.getResourceAsStream(localePath);
            if(inputStream != null) return localePath;
            String langCountryPath = new String(basePath + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + filename).replace('\\','/');
            inputStream = ctxt.getResourceAsStream(langCountryPath);
            if(inputStream != null) return langCountryPath;
            String langPath = new String(basePath + "/" + locale.getLanguage() + "/" + filename).replace('\\','/');
            inputStream = ctxt.getResourceAsStream(langPath);
            if(inputStream != null) return langPath;
            return url;
        } 
        catch (Exception ex) 
        {	    
            return url;
        }
    }

    /**
     * Works like rewriteURL, but adds the locale as a suffix before the file extension instead of
     * using a subfolder. Example: "/js/messageCatalog.js" with de_DE tries
     * "/js/messageCatalog_de_DE.js", then the language and country form, then
     * "/js/messageCatalog_de.js".
     */
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) 
    {
        try 
        {
            Locale locale = request.getLocale(); 
            File file = new File(url);
            String filename = file.getName();
            String basePath = file.getParentFile().getPath();
            // A file name without a dot gives lastIndexOf -1, so substring throws and the catch
            // below returns url.
            String fileNamePart = filename.substring(0, filename.lastIndexOf('.'));
            String fileExtPart = filename.substring(filename.lastIndexOf('.')+1, filename.length());
            String localePath = new String(basePath + "/" + fileNamePart + "_" + locale.toString() + "." + fileExtPart).replace('\\','/');
            InputStream inputStream = ctxt.getResourceAsStream(localePath);
            if(inputStream != null) return localePath;
            String langCountryPath = new String(basePath + "/" + fileNamePart + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + fileExtPart).replace('\\','/');
            inputStream = ctxt.getResourceAsStream(langCountryPath);
            if(inputStream != null) return langCountryPath;
            String langPath = new String(basePath + "/" + fileNamePart + "_" + locale.getLanguage() + "." + fileExtPart).replace('\\','/');
            inputStream = ctxt.getResourceAsStream(langPath);
            // The last probe is tested the other way round but gives the same result: the language
            // path if it exists, else url.
            if(inputStream == null) return url;
            return langPath;
        } 
        catch (Exception ex) 
        {	    
            return url;
        }
    }


    /**
     * Uses the default "MSG_" prefix for the catalog key.
     */
    final String createGlobalizedMessage ( String message , Localizer localizer )
    {
        return createGlobalizedMessage ( message, "MSG_" , localizer );
    }

    final String createGlobalizedMessage ( String message, String prefix, Localizer localizer )
    {
        try 
        {
            // The key is the prefix plus the message with spaces turned into underscores and
            // upper-cased. Example: "Order total" with "MSG_" looks up MSG_ORDER_TOTAL. A null
            // message or any exception from the lookup is swallowed, and the message itself is
            // returned.
            String key = new StringBuffer ().append ( prefix ).append (message.replace (' ', '_').toUpperCase ()).toString ();
            return localizer.getMessage ( key ); 
        } 
        catch (Exception e) {
        }
        return message;
    } 

    //This will split step names of the form "MyBuildStep1" into ["MyBuildStep", "1"]
    final String [ ] splitStepName ( String name ) 
    {
        int endIndex=name.length() - 1;	
        if( !Character.isDigit(name.charAt(endIndex))) 
            return null;
        // The loop walks left past every trailing digit, so endIndex ends on the last non-digit
        // character or at -1.
        for ( ; endIndex >= 0 && Character.isDigit(name.charAt(endIndex)); endIndex --);
        String [] substrings = new String[2];
        substrings[0] = name.substring(0, endIndex + 1);
        substrings[1] = name.substring(endIndex + 1);
        return substrings;
    }

    /**
     * Localizes only the non-numeric stem and reattaches the trailing digits. Example:
     * "MyBuildStep1" looks up MSG_STEP_NAME_MYBUILDSTEP and appends "1". A name with no trailing
     * digits is looked up whole with the same prefix.
     */
    final String getGlobalizedStepName ( String message, Localizer localizer ) 
    {
        try 
        {
            String [] substrings = splitStepName ( message );
            if ( substrings !=null )
            {
                return new StringBuffer ().append ( createGlobalizedMessage ( substrings[0], "MSG_STEP_NAME_", localizer )).append(substrings[1]).toString();
            }
            else 
            {	
                return createGlobalizedMessage ( message, "MSG_STEP_NAME_", localizer );
            }
        } 
        catch (Exception e) {
        }
        return message;
    } 

  //begin generated code
  private static boolean _jspx_inited = false;

  /**
   * Has an empty body, so marking the page initialised has no other effect.
   */
  public final void _jspx_init() throws org.apache.jasper.runtime.JspException {
  }

  /**
   * Handles every request for this page, covering session checks, form action processing and HTML
   * rendering, in that order.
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
    String _value = null;
    Stack _jspxTagObjects = new Stack();
    try {

      // The flag is checked again inside the lock so that two threads arriving together run
      // _jspx_init at most once per lock holder.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // The content type and charset are set before the writer is obtained, so the page is written
      // as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments are: no error page URL, session required, an 8192-byte buffer, and automatic
      // flushing.
      pageContext = _jspxFactory.getPageContext(this, request, response,
			"", true, 8192, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();

      out.write("<HTML>\r\n<HEAD>\r\n");
      out.write("<!--  modified : A. Developer for i18n changes 6/6/2005-->\r\n<!-- look out for exceptions not yet finished-->\r\n");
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

  	// A per-request Localizer supplies every message shown below and encodes the redirect URLs.
  	Localizer I18NM = ServletHelper.getLocalizerInstance(request); 

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      // The context path is prepended because both helper methods return paths relative to the web
      // application root.
      out.print(new StringBuffer().append( request.getContextPath()).append(rewriteURL("/styles/ccore_am.css",request,application)).toString());
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print(new StringBuffer().append(request.getContextPath()).append( getMsgCatalogURL("/js/messageCatalog.js",request,application)).toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(new StringBuffer().append( request.getContextPath()).append( "/js/I18NFunctions.js").toString());
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write("\r\n");
      out.write("\r\n");

    // The encoding must be set before the first request parameter is read, which happens at
    // formAction below; setting it later would decode form text with the container default.
    request.setCharacterEncoding("UTF-8");
  
      out.write("\r\n\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");
      out.write("\r\n");

  // Get or create the session user bean
  SessionUser sessionUser = null;
  boolean _jspx_specialsessionUser = false;
  // Locking on the session keeps two concurrent requests from each creating and storing a separate
  // SessionUser.
  synchronized (session) {
    sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
    if (sessionUser == null){
      _jspx_specialsessionUser = true;
      sessionUser = new com.taldador.webui.uibeans.SessionUser();
      pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
    }
  }

      out.write("\r\n");

  ILogger iLOGGER = com.taldador.ccore.util.logging.LogManager.getLogger("com.taldador.JSPErrors");
  String sUser = sessionUser.getUserId();
  boolean useSSO = com.taldador.ccore.util.config.ServerConfig.getInstance().
  getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
  String authToken = (String)session.getAttribute("token");
  // The timeout is configured in minutes and later multiplied by 60 because setMaxInactiveInterval
  // takes seconds; for example, 30 gives 1800. A non-numeric value throws and is passed to the
  // page exception handler.
  int timeoutMin = Integer.parseInt(com.taldador.ccore.util.config.ServerConfig.getInstance().
  getConfig().getElementValue("/session/timeout"));
  // With SSO on, the caller must already be authenticated by the container and hold the owsm_admin
  // role, or the request fails.
  if (useSSO)
  {
    if(request.getUserPrincipal()==null||!request.isUserInRole("owsm_admin")){
      iLOGGER.log(Level.INFO,"User not in role");
      throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
  }
  // Four cases follow. With no user and no SSO, a stored token is required, or a session timeout
  // is raised. With no user and SSO, a new SSO session is created and bound to the remote user.
  // With a user and SSO, a token is ensured and the user is replaced if the remote user differs.
  // With a user and no SSO, nothing changes.
  if ((sUser == null) || (sUser.equals("")))
  {
    // Invalid (or empty) session user name
    if (!useSSO)
    {
      if (authToken == null)
      {
        // This exception is caught by the Throwable handler at the end of the method and passed to
        // handlePageException.
        throw new com.taldador.webui.exception.SessionTimeoutException();
      }
    }
    else
    {
      // Create a new session
      authToken = LoginBean.createSSOSession();
      if (authToken == null)
      {
        // invalid Configured SSO
        iLOGGER.log(Level.INFO,"Error in SSO creation");
        throw new ServletException("Error creating SSO session");
      }
      // Valid SSO Session. Store token and reset Session timeout
      iLOGGER.log(Level.INFO,"New user session");
      // Storing the token lets later requests skip this branch and reuse the same SSO session.
      session.setAttribute("token", authToken);
      session.setMaxInactiveInterval(60 * timeoutMin);
      // Now Replace user
      sessionUser.reset();
      AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
      sessionUser.setUserId(request.getRemoteUser());
      sessionUser.setAccessSession(accessSession);
    }//SSO condition
  }//First logon to User
  else
  {
    // sUser not null;
    if (useSSO)
    {
      // An existing session user with no token yet gets an SSO session created and stored.
      if (authToken == null)
      {
        // Try creating SSO session
        authToken = LoginBean.createSSOSession();
        if (authToken == null)
        {
          // invalid Configured SSO
          iLOGGER.log(Level.INFO,"error creating sso session");
          throw new ServletException("Error creating SSO session");
        }
        session.setAttribute("token", authToken);
        session.setMaxInactiveInterval(60 * timeoutMin);
      }//token==null
      // Compares the session user with the name the container authenticated; on a mismatch, the
      // session user is rebuilt for the remote user from the current token.
      if (!sUser.equals(request.getRemoteUser()))
      {
        iLOGGER.log(Level.INFO,"sso user different from session user, auth token available");
        // Replace user to be the remote user
        sessionUser.reset();
        AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
        sessionUser.setUserId(request.getRemoteUser());
        sessionUser.setAccessSession(accessSession);
      }//User changed

    }//SSO condition
  }//Valid session user
  

      out.write("\r\n");
      out.write("\r\n<script src=\"../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
  // intialize beans to manage requests
  ServiceBean serviceBean = null;
  boolean _jspx_specialserviceBean = false;
  // Same get-or-create pattern under the session lock, so the ServiceBean lives for the whole
  // session.
  synchronized (session) {
    serviceBean = (com.taldador.webui.uibeans.bizcockpit.ServiceBean) pageContext.getAttribute("serviceBean", PageContext.SESSION_SCOPE);
    if (serviceBean == null){
      _jspx_specialserviceBean = true;
      serviceBean = new com.taldador.webui.uibeans.bizcockpit.ServiceBean();
      pageContext.setAttribute("serviceBean", serviceBean, PageContext.SESSION_SCOPE);
    }
  }

      out.write("\r\n\r\n");

  // Both beans come from their own session lookup helpers rather than the page-context attribute
  // pattern used above.
  RuleBean ruleBean = RuleBean.getSessionInstance(session);
  NewDocBean docBean = NewDocBean.getSessionInstance(session);

  // These defaults mean a first visit renders an empty URL field, an empty text area and a
  // zero-size operation list.
  String WsdlUrl = "";
  String soapMessage = "";
  String serviceMethod ="";
  String serviceId = "";
  HashMap operationsMap = new HashMap();
  boolean success=false;
  String errorStr="";

  // A missing formAction means a plain page load: no processing runs and the input form is
  // rendered.
  String formAction = request.getParameter("formAction");

  if(formAction != null) {
    // first phase.. get the service
    if(formAction.equals("serviceSelect")) {
      // take care of the outparameter i.e wsdl url
      WsdlUrl = request.getParameter("WsdlUrl");
      // A blank WSDL URL sends the user to the error page, and the return stops rendering after
      // the redirect.
      if ((WsdlUrl == null) || (WsdlUrl != null && WsdlUrl.trim().equals(""))) {
        
        response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&action="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&message= "+I18NM.getMessage("MSG_SERVICE_WSDL_CAN_NOT_BE_EMPTY")
        						+" &status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))); 
                    return;
  		}     
      // get the service details, operations, etc from the url
      String wsdlstring = serviceBean.getRemoteWSDL(WsdlUrl, null, null);
      operationsMap = serviceBean.getServiceDetails(wsdlstring);
    
      // A null or empty map is reported as an invalid WSDL.
      if (operationsMap == null || operationsMap.size() <= 0) {
        response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&action="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&message= "+I18NM.getMessage("MSG_INVALID_WSDL")
        						+" &status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))); 
                    return;
      }
      // Cleared so that no operation is preselected and the text area starts empty.
      serviceMethod = "";
      soapMessage= "";
    } else if(formAction.equals("genRequest")) {
      // take care of the outparameter i.e wsdl url
      WsdlUrl = request.getParameter("WsdlUrl");
      serviceMethod = request.getParameter("serviceMethod");
      if ((WsdlUrl == null) || (WsdlUrl != null && WsdlUrl.trim().equals(""))) {
        
        response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&action="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&message= "+I18NM.getMessage("MSG_SERVICE_WSDL_CAN_NOT_BE_EMPTY")
        						+" &status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))); 
                    return;
  		}
      if ((serviceMethod == null) || (serviceMethod != null && serviceMethod.trim().equals(""))) {
        response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&action="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&message= "+I18NM.getMessage("MSG_OPERATION_WSDL_CAN_NOT_BE_EMPTY")
        						+" &status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))); 
                    return;
  		}
  		String wsdlstring = serviceBean.getRemoteWSDL(WsdlUrl, null, null);
  		operationsMap = serviceBean.getServiceDetails(wsdlstring);
  		// The map value stored under the submitted operation name is what the request SOAP message
  		// is generated from.
  		soapMessage = serviceBean.getRequestSoapMessage(wsdlstring, (String)operationsMap.get(serviceMethod));            
			
    } else if(formAction.equals("genResponse")) {

      // take care of the outparameter i.e wsdl url
      WsdlUrl = request.getParameter("WsdlUrl");
			serviceMethod = request.getParameter("serviceMethod");
			if ((WsdlUrl == null) || (WsdlUrl != null && WsdlUrl.trim().equals(""))) {
			        
        response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&action="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&message= "+I18NM.getMessage("MSG_SERVICE_WSDL_CAN_NOT_BE_EMPTY")
        						+" &status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))); 
                    return;
      }
			if((serviceMethod == null) || (serviceMethod != null && serviceMethod.trim().equals(""))) {
        response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&action="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&message= "+I18NM.getMessage("MSG_OPERATION_WSDL_CAN_NOT_BE_EMPTY")
        						+" &status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))); 
                    return;
			}
			String wsdlstring = serviceBean.getRemoteWSDL(WsdlUrl, null, null);
			operationsMap = serviceBean.getServiceDetails(wsdlstring);
			// Same as genRequest, except that a sample response message is generated for the
			// chosen operation.
			soapMessage = serviceBean.getResponseSoapMessage(wsdlstring, (String)operationsMap.get(serviceMethod));
    } else if (formAction.equals("addDocType")) {
      // get the string in the text field
      String xmlDocType = request.getParameter("xmlDocType");
      if((xmlDocType == null) || xmlDocType.trim ().equals( "" )) {
        
        response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&action="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
        						+"&message="+I18NM.getMessage("MSG_DOCUMENT_TYPE_TEXT_CAN_NOT_BE_EMPTY")
        						+"&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))); 
                    return;
  		}
      try {
        // The name returned by addDocType, together with the bean's namespace node read right
        // after it, is handed to the RuleBean so its summary rules include the new type.
        String docType = docBean.addDocType(xmlDocType);
        //Add namespace from NewDocBean to RuleBean
        ruleBean.addDocTypeToSummaryRules(docType, docBean.getNameSpaceNode(), I18NM);
        success=true;
      } catch (ParseException p_exp) {      	
        success=false;
        errorStr = p_exp.getCause().getMessage();
        response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
          						+"&action="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
          						+"&message="+I18NM.getMessage("MSG_INVALID_DOCUMENT_TEXT")
          						+"&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))); 
                      return;
      } catch (Exception exp) {      	
        success=false;
        errorStr = exp.getMessage();
        response.sendRedirect(I18NM.encodeURL("CustomError.jsp?header="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
          						+"&action="+I18NM.getMessage("MSG_BUSINESS_ANALYSIS")
          						+"&message="+errorStr
          						+"&status="+I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"))); 
                      return;
      }  
    }  

  }


      out.write("\r\n\r\n\r\n<title>\r\n");
      out.print(I18NM.getMessage("MSG_DOCUMENT_TYPE_BUILDER"));
      out.write("\r\n</title>\r\n<SCRIPT language='JavaScript'>\r\nfunction serviceSelect(form) {\r\n   form.formAction.value = \"serviceSelect\";\r\n   form.submit();\r\n}\r\n\r\nfunction autogenerateSubmit(form, action) {\r\n  form.formAction.value = action;\r\n  form.submit();\r\n}\r\n\r\nfunction serviceChanged(form) {\r\n\tform.formAction.value = \"serviceSelect\";\r\n   form.action = \"DocTypeGenerator.jsp\"\r\n   form.submit();\r\n}\r\n\r\n</SCRIPT>\r\n</head>\r\n\r\n<BODY leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../images/img_contentborder_TL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_T_03.gif\"></td>\r\n    <td width=\"18\"><img src=\"../images/img_contentborder_TR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../images/img_contentborder_L_03.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n        <tr>\r\n          <td width=\"15\">&nbsp;</td>\r\n          <td valign=\"top\">\r\n \r\n<!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("MSG_DOCUMENT_TYPES"));
      out.write("</td>\r\n                <td class=\"content_headline\" valign=\"top\" align=\"right\">\r\n                  <a href=\"javascript:;\"\r\n                     onClick=\"openBrWindow('");
      out.print(request.getContextPath());
      out.write("/help/BAHelp.jsp?cid=AddNewDocumentType','Help','scrollbars=yes,width=400,height=500')\">\r\n                    ");
      out.print(I18NM.getMessage("MSG_HELP"));
      out.write("\r\n                  </a>\r\n                </td>\r\n              </tr>\r\n            </table>\r\n            <!--End Table for Content Headline (Page Title)-->\r\n              <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"1\" height=\"30\">\r\n                <tr>\r\n                  <td class=\"text_small_333333_bold\"> ");
      out.print(I18NM.getMessage("BTN_ADD_NEW_DOCUMENT_TYPE"));
      out.write(" </td>\r\n                </tr>\r\n              </table>\r\n\r\n");

   // After addDocType, a result table replaces the input form.
   if (formAction != null && formAction.equals("addDocType")) { 

      out.write("\r\n\r\n     \r\n    <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\">\r\n    ");
    if (success) {
      out.write("\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
      out.print(I18NM.getMessage("MSG_OPERATION_SUCCESSFUL"));
      out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ");
      out.print(I18NM.getMessage("LABELS_DOCUMENT_ADDED_SUCCESSFULLY"));
      // The OK button posts to DocTypeList.jsp.
      out.write("\r\n                  </td>\r\n              </tr>\r\n               <BR>\r\n              <!--Begin Table for OK button-->\r\n              <tr>\r\n                  <td valign=\"bottom\">\r\n                 <form action=\"DocTypeList.jsp\" method=\"POST\">\r\n                    <input class=\"Button\" type=\"submit\" value=\"");
      out.print(I18NM.getMessage("BTN_OK"));
      out.write("\" >\r\n                  </form>\r\n\r\n                  </td>\r\n              </tr>\r\n              <!--End Table for OK button-->\r\n              \r\n    ");
    }else{
      out.write("\r\n              <tr >\r\n                  <td class=\"table_header\">\r\n                  <span class=\"bodylabel\">");
      out.print(I18NM.getMessage("LABELS_OPERATION_FAILED"));
      out.write("</span>\r\n                  </td>\r\n              </tr>\r\n              <tr>\r\n                  <td class=\"text_small_black\" height=\"60\">\r\n                  ");
      // Exception text may contain markup, so it is escaped before being shown.
      out.print(escapeHtml(errorStr));
      out.write("\r\n                  </td>\r\n              </tr>\r\n    ");
    	}
    
      out.write("\r\n    </table>\r\n");

  } else {
 
      // The form posts back to this page; the hidden formAction defaults to addDocType, and the
      // script functions above overwrite it for the other buttons.
      out.write("\r\n             <form action=\"DocTypeGenerator.jsp\" method=\"POST\">\r\n              <!--Begin Table for Data Filters-->\r\n              <table width=\"725\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n                <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_FROM_SERVICE_WSDL"));
      out.write("</td>\r\n                </tr>\r\n                                \r\n                <tr>\r\n                  <td align=\"left\">\r\n                  <input type=\"text\" name=\"WsdlUrl\" class=\"input_text\" value=\"");
      // The submitted URL is echoed back escaped so that quotes in it cannot end the value
      // attribute.
      out.print(escapeHtml(WsdlUrl));
      out.write("\" size=\"80\"/>\r\n                  </td>\r\n                \r\n                <td width=\"40%\" align=\"right\">\r\n\t                  \t<input class=\"input_button\" type=\"submit\" name=\"wsdlAction\" value=\"");
      out.print(I18NM.getMessage("BTN_CHECK_OPERATIONS"));
      // serviceChanged sets formAction to serviceSelect and points the form at this page before
      // submitting.
      out.write("\" onClick=\"serviceChanged(this.form)\"/>\r\n\t          \t    </td>\r\n\t          \t  \r\n                </tr>\r\n               \r\n                     <!-- Begin Table for Select Operation -->\r\n                      <tr>\r\n                   <td colspan=\"2\" class=\"text_small_black\">   \r\n              <table width=\"700\" cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" frame=\"border\" rules=\"rows\">\r\n\t\t   <tr>\r\n                  <td colspan=\"2\" class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_SELECT_OPERATION"));
      out.write("</td>\r\n                </tr>\r\n                <tr class=\"table_row\">\r\n                  <td class=\"text_small_black\">");
      out.print(I18NM.getMessage("LABELS_SELECT_OPERATION_FOR_SERVICE"));
      out.write("</td>\r\n                  <td>\r\n                    <select class=\"input_text\" name=\"serviceMethod\" size=\"");
      // The list box is as tall as the number of operations, which is zero on a first visit.
      out.print(operationsMap.size());
      out.write("\">\r\n        ");

        // HashMap iteration order is unspecified, so the options can appear in any order.
        Iterator itr = operationsMap.keySet().iterator();
        while(itr.hasNext()) {
        String currOperation = (String) itr.next();
        
      out.write("\r\n                      <option value=\"");
      out.print(escapeHtml(currOperation));
      out.write("\" ");
      // serviceMethod is empty after serviceSelect and on first load, so nothing is selected;
      // after genRequest or genResponse, the chosen operation stays selected.
      out.print(serviceMethod.equals(currOperation)? "selected" : "");
      out.write(" > ");
      out.print(escapeHtml(currOperation));
      out.write("\r\n                      </option>\r\n        ");

        }
        
      out.write("\r\n                    </select>\r\n                  </td>\r\n                  \r\n                </tr>\r\n              </table>\r\n              </td>\r\n              </tr>\r\n              <!-- End Table for Select Operation-->\r\n                \r\n                <tr class=\"table_row\">\r\n                  <td colspan=\"2\" class=\"text_small_black\">\r\n\r\n                    <table width=\"100%\" border=\"0\" cellspacing=\"0\">\r\n                      <tr>\r\n                        <td class=\"text_small_black\">\r\n                          ");
      out.print(I18NM.getMessage("LABELS_AUTO_GENERATE_OPTION_"));
      out.write("\r\n                        </td>\r\n                        <td align=\"right\">\r\n                          <input class=\"input_button\" type=\"button\" value=\"");
      out.print(I18NM.getMessage("BTN_INPUT_DOCUMENT"));
      // The generate buttons are plain buttons, so the form is submitted only through
      // autogenerateSubmit, which first sets formAction.
      out.write("\" onClick=\"autogenerateSubmit(this.form, 'genRequest')\"/>\r\n                        </td>\r\n                        <td align=\"right\">\r\n                          <input class=\"input_button\" type=\"button\" value=\"");
      out.print(I18NM.getMessage("BTN_OUTPUT_DOCUMENT"));
      out.write("\" onClick=\"autogenerateSubmit(this.form, 'genResponse')\"/>\r\n                        </td>\r\n                      </tr>\r\n                    </table>\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n\r\n             <br>\r\n             <table cellspacing=\"0\" cellpadding=\"2\" bordercolordark=\"white\" bordercolorlight=\"#999999\" rules=\"rows\">\r\n                <tr>\r\n                  <td class=\"table_header\">");
      out.print(I18NM.getMessage("LABELS_ACTUAL_DOCUMENT_TEXT"));
      out.write("</td>\r\n                </tr>\r\n                <tr>\r\n                  <td>\r\n                     <textarea align=\"left\" name=\"xmlDocType\" rows=\"15\" cols=\"139\" wrap=\"soft\" class=\"input_text\">");
      // Escaping inside the textarea lets the browser show and resubmit the exact SOAP text, so
      // xmlDocType receives the original characters.
      out.print(escapeHtml(soapMessage));
      out.write("</textarea>\r\n                  </td>\r\n                </tr>\r\n             </table>\r\n\r\n<!--Begin Table for Finish and Cancel Buttons-->\r\n              <table cellpadding=\"2\" cellspacing=\"0\" border=\"0\" height=\"30\">\r\n                <tr>\r\n                  <td valign=\"bottom\">\r\n                    <input type=\"submit\" class=\"input_button\" value=\"");
      out.print(I18NM.getMessage("BTN_ADD"));
      // Submitting with the Add button leaves formAction at addDocType.
      out.write("\">\r\n                    <input type=\"hidden\" name=\"formAction\" value=\"addDocType\">\r\n                  </td>\r\n                </tr>\r\n              </table>\r\n            </form>\r\n<!--End Table for Done and Cancel Buttons-->\r\n");

  }

      out.write("\r\n         <br>\r\n         </td>\r\n          <td width=\"15\">&nbsp;</td>\r\n        </tr>\r\n      </table>\r\n</td>\r\n    <td background=\"../images/img_contentborder_R_03.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../images/img_contentborder_BL_03.gif\" width=\"18\" height=\"18\"></td>\r\n    <td background=\"../images/img_contentborder_B_03.gif\"></td>\r\n    <td><img src=\"../images/img_contentborder_BR_03.gif\" width=\"18\" height=\"18\"></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</BODY>\r\n</HTML>\r\n");
    } catch (Throwable t) {
      if( out != null && out.getBufferSize() != 0 )
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // This cleanup also runs after the early returns that follow each redirect, because a return
      // inside try still runs finally.
      while (!_jspxTagObjects.empty())
        ((Tag) _jspxTagObjects.pop()).release();
      // The page context is returned to the factory once the request is finished.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
