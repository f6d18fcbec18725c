/*
 * Handles the upload of a step template XML file for the agent held in the session. Each request
 * first passes the session checks, which use a session user and, when enabled in config, an SSO
 * token. The first multipart item is then checked against the configured schema by validateInput,
 * and only an empty result lets it be deserialized into a StepTemplate and saved under the agent's
 * id. A validation or save failure is put in the session and sent to the custom error page, and a
 * successful save redirects to the step list. Any other problem renders an inline HTML error page.
 * The helper methods pick locale-specific resource paths and build localized messages from keys.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;
import com.taldador.webui.uibeans.policy.StepTemplateBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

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

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

@SuppressWarnings({"all","unchecked"})
public final class Upload_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
  
  // A single style constant controls both the date and the time parts, and the locale comes from
  // the localizer rather than from the JVM default.
  String format_DateTime(Date date,int dateStyle,Localizer I18NM) {
  	OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle
                       ,I18NM.getLocale());
	return dateFormat.format(date);
  }
  // Worked example: "Don't {0}" becomes "Don&apos;t {0}", and with arguments ["go"] it formats to
  // "Don&apos;t go", which is restored to "Don't go".
  public java.lang.String format( java.lang.String globalizedMsg, java.lang.Object [] arguments )
{
	// Single quotes are escape characters to MessageFormat and would swallow placeholders, so they
	// are hidden as &apos; before formatting and restored after.
	globalizedMsg = globalizedMsg.replaceAll( "'", "&apos;" );       
	String globalizedCompoundMessage = MessageFormat.format( globalizedMsg, arguments );
	globalizedCompoundMessage = globalizedCompoundMessage.replaceAll( "&apos;", "\'" );       
	return globalizedCompoundMessage;
}

// Probes three directories beside the file, from most to least specific, and returns the first
// that the servlet context can open, else the original url. For "/styles/ccore_am.css" and locale
// fr_CA it tries "/styles/fr_CA/ccore_am.css" twice, then "/styles/fr/ccore_am.css". The first two
// probes differ only when the locale has a variant.
String rewriteURL( String url, HttpServletRequest request, ServletContext ctxt)
{
	try
	{
		Locale locale = request.getLocale();
		File file=  new File(url);
		String name = file.getName();
		String path = file.getParentFile().getPath();
		// File.getPath uses the platform separator, so on Windows the parent would be "\styles";
		// the replace turns it back into a context path with forward slashes.
		String fullLocalePath=new String(path+"/" + locale.toString() + "/" + name).replace('\\','/');
		if(ctxt.getResourceAsStream (fullLocalePath) != null)		
			return fullLocalePath;
		String languageCountryPath=
			new String(path+"/" + locale.getLanguage() + "_" + locale.getCountry()+ "/" + name).replace('\\','/');
		if(ctxt.getResourceAsStream  (languageCountryPath) != null)
			return languageCountryPath;		
		String languagePath=
			new String(path+"/" + locale.getLanguage() + "/" + name).replace('\\','/');
		if(ctxt.getResourceAsStream  (languagePath) != null)
			return languagePath;
		else
			return url;
	}
	catch(Exception ex)
	{
		// A url with no parent directory, such as "x.css", makes getParentFile return null, and
		// the resulting exception lands here and keeps the original url.
		return url;
	}
}

// Same probing order as rewriteURL, but the locale goes into the file name as a suffix. For
// "/js/messageCatalog.js" and de_DE it tries "/js/messageCatalog_de_DE.js", then the same name
// again, then "/js/messageCatalog_de.js", and otherwise returns the url.
String getMsgCatalogURL( String url, HttpServletRequest request, ServletContext ctxt)
{
	try
	{
		Locale locale = request.getLocale();
		File file=  new File(url);
		String name = file.getName();
		String path = file.getParentFile().getPath();
		// A name without a dot makes lastIndexOf return -1, so substring throws and the catch
		// below returns the unchanged url.
		String nameWithoutExtension=name.substring(0,name.lastIndexOf('.'));
		String extension=name.substring(name.lastIndexOf('.')+1,name.length());
		
		
		String fullLocalePath=new String(path+"/" + nameWithoutExtension +"_" +  locale.toString() + "." +extension).replace('\\','/');
		if(ctxt.getResourceAsStream(fullLocalePath) != null)		
			return fullLocalePath;
		String languageCountryPath=
		new String(path+"/" + nameWithoutExtension +"_" + locale.getLanguage() + "_" + locale.getCountry()+ "." + extension).replace('\\','/');
		if(ctxt.getResourceAsStream(languageCountryPath) != null)
			return languageCountryPath;		
		String languagePath=
			new String(path+"/" + nameWithoutExtension +"_" + locale.getLanguage() + "." + extension).replace('\\','/');
		if(ctxt.getResourceAsStream  (languagePath) != null)
			return languagePath;
		else
			return url;
	}
	catch(Exception ex)
	{
		return url;
	}
}
/** prefix default, no arguments */
final String createGlobalizedMessage( String message, Localizer localizer ) {
    return createGlobalizedMessage( message, "MSG_", localizer );
}

/** prefix provided, no arguments */
final String createGlobalizedMessage( String message, String prefix, Localizer localizer ) {
    try {
        // The key is the prefix plus the message with spaces turned into underscores and
        // uppercased. For example "save failed" with "MSG_" becomes "MSG_SAVE_FAILED".
        final String key = new StringBuffer().append( prefix ).append( message.replace( ' ', '_' ).toUpperCase() ).toString();
        return localizer.getMessage( key );
    }
    catch ( Exception e ) {
        // Any exception from building the key or from the localizer lookup shows the raw message
        // text instead of failing the page.
        return message;
    }
}

/** splits step name into base name ( non-digits ) and number */
final String [ ] splitStepName( String name ) {
    // Scans back from the last character over the trailing digits. For "Log12" the scan stops at
    // index 2 ('g'), so the result is ["Log", "12"]. A name ending in a non-digit, such as "Log",
    // returns null. An empty name throws from charAt, and the caller's catch handles that.
    int index = name.length() - 1;
    if ( !Character.isDigit( name.charAt( index ) ) ) {
        // last char is not a digit
        return null;
    }
    while( Character.isDigit( name.charAt( index ) ) && index >= 0 ) { index--; }
    final String [ ] split =  new String [ 2 ];
    split[ 0 ] = name.substring( 0, index + 1 );
    split[ 1 ] = name.substring( index + 1 );
    return split;
}

/** gets globalized step name, without arguments */
final String getGlobalizedStepName( String message, Localizer localizer ) {
    try {
        // Numbered copies share one localized base: "Log12" looks up "MSG_STEP_NAME_LOG" and
        // appends "12" unchanged.
        final String [] split = splitStepName( message );
        if ( split != null ) {
            return new StringBuffer().append(
                createGlobalizedMessage( split[ 0 ], "MSG_STEP_NAME_", localizer ) ).
                    append( split[ 1 ] ).
                        toString();
        }
        else {
            return createGlobalizedMessage( message, "MSG_STEP_NAME_", localizer );
        }
    }
    catch ( Exception e ) {
        return message;
    }
}

// Same logger category as iLOGGER in _jspService, so validation failures and page errors are
// logged together.
private static ILogger LOGGER = LogManager.getLogger("com.taldador.JSPErrors");
// Returns an empty string only when parsing reports no errors and throws nothing. Otherwise it
// returns the collected parse errors, the generic invalid-file message, or both. A null stream
// returns the invalid-file message without parsing.
public final String validateInput(InputStream in, Localizer I18NM) throws ServletException
{
	// Must be final because the anonymous handler appends its error text to this same buffer.
	final StringBuffer sb = new StringBuffer(500);
	if(in == null)
	{		
		
		sb.append(I18NM.getMessage("MSG_UPLOADED_STEP_TEMPLATE_IS_NOT_VALID_XML_FILE"));
		return sb.toString();
	}
	String xmlParser = null;
	try
	{
		XMLReader parser = XMLReaderFactory.createXMLReader();		
		
		/*
		 * Setup the handler
		 */ 
		DefaultHandler dh = new DefaultHandler2()
		{
			public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId) throws SAXException, java.io.IOException
			{
				// the external DTD subset of an uploaded document is never fetched
				if("[dtd]".equals(name))
				{
					return new InputSource(new StringReader(""));
				}
				// Every other entity goes to DefaultHandler2's default, which returns null and
				// leaves resolution to the parser.
				return super.resolveEntity(name, publicId, baseURI, systemId);
			}
			public void error(SAXParseException e) throws SAXException
			{
				// Messages are appended back to back with no separator, each shaped like "Error[3:
				// 15] " plus the parser's text. Warnings are not overridden, so they never make
				// the result non-empty.
				sb.append("Error[").append(e.getLineNumber()).append(": ").append(e.getColumnNumber()).append("] ").append(e.getMessage());
			}
			public void fatalError(SAXParseException e) throws SAXException
			{
				sb.append("Error[").append(e.getLineNumber()).append(": ").append(e.getColumnNumber()).append("] ").append(e.getMessage());
			}
		};
		// One handler object serves as content handler, error handler and entity resolver. Its
		// content callbacks are the inherited no-ops, so only errors leave a trace.
		parser.setContentHandler(dh);
		parser.setErrorHandler(dh);
		parser.setEntityResolver(dh);
		// Either configuration value may be null, and the branch at the schemaLocation check below
		// decides which schema property, if any, is set.
		String schemaLocation = 
			ServerConfig.getInstance().getConfig().getElementValue("PolicyMgmt/StepTemplate/StepTemplateSchema");
			
		String schemaUri = 
			ServerConfig.getInstance().getConfig().getElementValue("PolicyMgmt/StepTemplate/StepTemplateNS");
		
		// uploaded documents must not pull in external entities
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Lets parsing continue past a fatal error, so later problems in the same file are also
		// appended to the buffer.
		parser.setFeature("http://apache.org/xml/features/continue-after-fatal-error",true);
		parser.setFeature("http://xml.org/sax/features/validation",true);
		parser.setFeature("http://apache.org/xml/features/validation/schema", true);
		parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);		
		// Without a configured schema location, no external schema property is set, and validation
		// relies on whatever schema hints the document itself carries.
		if(schemaLocation != null)
		{
			if(schemaUri != null)			
			{
				// This property takes namespace and location pairs separated by whitespace, so the
				// namespace URI comes first, then a space, then the schema location.
				parser.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation",schemaUri + " " + schemaLocation);
			}
			else
			{
				parser.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", schemaLocation);
			}
		}
		parser.parse(new InputSource(in));
	}
	catch(Exception ex)
	{
		// Covers failures in creating the reader, reading config, setting features or I/O. Errors
		// already appended by the handler stay in the buffer in front of the generic message.
		LOGGER.log(Level.SEVERE,"The error in JSP ",ex);
		sb.append(I18NM.getMessage("MSG_UPLOADED_STEP_TEMPLATE_IS_NOT_VALID_XML_FILE"));
	}
	return sb.toString();
}

  // Lists the included fragments and the tag library this page is built from, and is returned to
  // the container through getDependants.
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/I18N.inc");
    _jspx_dependants.add("/CheckSession.inc");
    _jspx_dependants.add("/WEB-INF/tld/c.tld");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  // Order of work: page context setup, header markup with localized resources, session and SSO
  // checks, loading the agent bean, then upload processing. That step ends in one of two redirects
  // or in the HTML error body.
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
      // The content type is set before the page context is obtained, so the writer produced for it
      // encodes UTF-8.
      response.setContentType("text/html;  charset=UTF-8");
      // The page has no error page and uses a session, an 8192-byte buffer and autoflush. The
      // header markup written so far stays in that buffer, which lets the later sendRedirect calls
      // still change the response.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\r\n<HTML>\r\n<HEAD>\r\n\r\n");
      out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

	// This localizer supplies every message and URL encoding used later in the request.
	Localizer I18NM = ServletHelper.getLocalizerInstance( request );

      out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
      out.print(request.getContextPath() 
				+ rewriteURL("/styles/ccore_am.css",request,application));
      out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
      out.print( request.getContextPath() 
				+ getMsgCatalogURL("/js/messageCatalog.js",request,application));
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
      out.print(request.getContextPath() + "/js/I18NFunctions.js");
      out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');

 // Set before the multipart body is parsed further down, so the upload parser reads part headers
 // with this encoding.
 request.setCharacterEncoding("UTF-8");


      out.write("\r\n\r\n");
      out.write('\r');
      out.write('\n');
      out.write("\r\n\r\n\r\n\r\n\r\n");

	com.taldador.webui.uibeans.SessionUser sessionUser = null;
	// Locking on the session keeps two concurrent requests from each creating and storing their
	// own SessionUser.
	synchronized(session)
	{
		sessionUser = (com.taldador.webui.uibeans.SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if(sessionUser == null)
		{
			sessionUser = new com.taldador.webui.uibeans.SessionUser();
			_jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	}

      out.write('\r');
      out.write('\n');

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");

	String sUser = sessionUser.getUserId();
    	boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").
        	equalsIgnoreCase("true");
      	String authToken = (String)session.getAttribute("token");
	// The timeout is in minutes and later multiplied by 60, because setMaxInactiveInterval takes
	// seconds; a value of 30 gives 1800. A non-numeric value makes parseInt throw into the outer
	// catch.
	int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

	// With SSO enabled, a request that has no principal or lacks the required role is refused
	// before any session state is touched.
	if(useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
		iLOGGER.log(Level.INFO, "User not in role"); 
		throw new ServletException("No user is logged. Bad JSSO Configuration");	
	}

	//if sUser is set to some value, it implies the person has logged in
	if((sUser == null) || (sUser.equals("")))
    	{
       	// The user id is empty and SSO is on: a new token is created, stored with the timeout, and
       	// the session user is reset and rebound to the remote user and its access session.
       	if(useSSO)
       	{
        	authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();

		if(authToken == null) {
	   	iLOGGER.log(Level.INFO, "Error in SSO creation"); 
	      	throw new ServletException("Error creating SSO session");
		}
	else {
	   iLOGGER.log(Level.INFO, "New user session"); 
           session.setAttribute("token", authToken);
	   session.setMaxInactiveInterval(60*timeoutMin);
	   sessionUser.reset();
	   com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance().
		getSession(authToken);
           sessionUser.setUserId(request.getRemoteUser());
           sessionUser.setAccessSession(accessSession);
		}
       }
       else
       {
        	// Without SSO, an empty user id is only rejected when no token is stored. With a token
        	// present, the page continues.
        	if (authToken == null)
        	{
			throw new com.taldador.webui.exception.SessionTimeoutException();
		}
       }
    	}
	else { //we have user in session
    		// The user id is already set and SSO is on: a missing token is recreated. A session
    		// user that differs from the remote user is reset and rebound to the remote user's
    		// access session.
    		if(useSSO)
        	{
	    		if (authToken == null)
            	{
	       		authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
	       		if (authToken == null)
	       		{
	       			iLOGGER.log(Level.INFO, "error creating sso session"); 
	       			throw new ServletException("Error creating SSO session");
	       		}
	       		session.setAttribute("token", authToken);
	       		session.setMaxInactiveInterval(60*timeoutMin);
            	}
	   		if (!sUser.equals(request.getRemoteUser()))
	            {
			//SSO user is different from session user, but auth token is available
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available"); 
       	 		sessionUser.reset();
 	   		com.taldador.access.AccessSession accessSession = com.taldador.access.AccessSessionFactory.getInstance()
        		.getSession(authToken);	
			sessionUser.setUserId(request.getRemoteUser());
          		sessionUser.setAccessSession(accessSession);
	   		}    

	}
     }

      out.write('\r');
      out.write('\n');
      out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");

// The agent bean's id is used both as the component id of the saved template and in the success
// redirect.
com.taldador.webui.uibeans.agent.AgentBean agentBean = null;
synchronized (session) {
	agentBean = (com.taldador.webui.uibeans.agent.AgentBean) _jspx_page_context.getAttribute ("agentBean", PageContext.SESSION_SCOPE);
	if (agentBean == null){
		agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
		_jspx_page_context.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
	}
}

      out.write('\r');
      out.write('\n');
      out.write('\r');
      out.write('\n');


 	// An empty errMessage means no check has failed, and the success redirect further down depends
 	// on that.
 	String errMessage = "";
	if(FileUpload.isMultipartContent(request)) 
	{
		
		
		DiskFileUpload fileUpload = new DiskFileUpload();
		java.util.List fileItems = null;
		String niceMsg = null;
		try
		{
			// If parsing fails, fileItems stays null, so the item checks are skipped and the page
			// renders the could-not-find-file message.
			fileItems = fileUpload.parseRequest(request);
		}
		catch ( FileUploadException fe) {
			errMessage = I18NM.getMessage( "MSG_COULD_NOT_FIND_FILE" );
		}
		//the uploaded multi part item is expected to have one file item
		if(fileItems != null && fileItems.size() > 0) 
		{
			// Only the first item is examined, so a form field sent before the file gives the
			// file-uploads-only message.
			FileItem item = (FileItem) fileItems.get(0);
			if ((item != null) && !item.isFormField()) 
			{
				if (item.getName() != null) 
				{
					byte[] inputXml = item.get(); //get the contents of the step template xml
					// This string is only used for the emptiness test below; validation and
					// deserialization read the raw bytes.
					String strXML = new String(inputXml);
					
					// A file that holds only whitespace is treated the same as an empty one.
					if(strXML == null || strXML.trim().length() == 0)
					{
						errMessage = I18NM.getMessage("MSG_FILE_NAME_NOT_PROVIDED_OR_FILE_IS_EMPTY");						
					}
					else
					{
						ByteArrayInputStream in = new ByteArrayInputStream(inputXml);
						niceMsg = validateInput(in,I18NM);			
						// A new ByteArrayInputStream has its mark at position 0, and close has no
						// effect on it. The rewind therefore works even after the parser has read
						// the stream to the end.
						in.reset(); //rewind so the step template can be read again after validation
						// An empty result means the handler recorded nothing and validateInput
						// caught no exception.
						if(niceMsg.length() <= 0) //validation was successfull
						{
							try
							{								
								Deserializer deSer = DeserializerFactory.getStepTemplateDeserializerAs(Deserializer.XML_DESERIALIZER);
								// The deserializer reads the same bytes that were just validated.
								StepTemplate template = (StepTemplate) deSer.readObject(in);
								StepTemplateBean bean = new StepTemplateBean(template);
								// The component id must be set before save so that the template is
								// stored under the session's agent.
								bean.setComponentId(agentBean.getId());
								bean.save(I18NM);
							}
							catch(Exception ex)
							{
								// A deserialize or save failure turns into the error-page message;
								// a missing exception message is replaced by the exception's
								// description so the failure still reaches the error page.
								niceMsg = (ex.getMessage() != null && ex.getMessage().length() > 0) ? ex.getMessage() : ex.toString();
							}
						}
						in.close();
					}
					
					
				}
				else 
				{
					errMessage = I18NM.getMessage("MSG_FILE_NAME_NOT_PROVIDED");
				}
			}
			else 
			{		
				errMessage = I18NM.getMessage("EXPN_ONLY_FILEUPLOADS_ALLOWED");
			}
		}
		// Validation and save failures travel through the session attribute "message". The error
		// page receives the localized header, action and status texts as query parameters.
		if(niceMsg != null && niceMsg.length() > 0)
		{
			session.setAttribute("message",niceMsg);
			response.sendRedirect(I18NM.encodeURL(request.getContextPath() + "/policyMgmt/CustomError.jsp?header=" + 
				I18NM.getMessage("BTN_ADD_NEW_STEP") + "&action=" + 
				I18NM.getMessage("MSG_FAILED_TO_ADD_CUSTOM_STEP_") + "&status=" +
			 	I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
			return;
		}
		// Reached with both messages empty after a successful save, and also when the multipart
		// request contained no items at all. Both cases redirect to the step list for the agent.
		if(errMessage.length() <= 0)
		{
			response.sendRedirect(I18NM.encodeURL("Steps.jsp?jspAction=show&agentId=" + agentBean.getId()));
			return;
		}
	}
	else
	{
		errMessage = I18NM.getMessage("EXPN_ONLY_MULTIPART_REQUEST_IS_ALLOWED");
	}
	
	

      // The body is only written when no redirect happened, so errMessage holds the single message
      // set by whichever check failed.
      out.write("\r\n</HEAD>\r\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\r\n<!--Begin Content Border Work-->\r\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\r\n  <tr>\r\n    <td height=\"18\" width=\"18\"><img src=\"../../images/img_contentborder_TL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_T_01.gif\"></td>\r\n    <td width=\"18\"><img src=\"../../images/img_contentborder_TR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n  <tr>\r\n    <td background=\"../../images/img_contentborder_L_01.gif\"></td>\r\n    <td valign=\"top\">\r\n      <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\r\n        <tr>\r\n          <td width=\"15\" height=\"416\">&#x00A0;\r\n\t\t\t\t\r\n\t\t\t\t</td>\r\n          <td valign=\"top\" height=\"416\">\r\n            <!--Begin Table for Content Headline (Page Title)-->\r\n            <table border=\"0\" cellspacing=\"0\" cellpadding=\"5\" height=\"40\">\r\n            \t\r\n              <tr>\r\n                <td class=\"content_headline\" valign=\"top\">");
      out.print(I18NM.getMessage("LABELS_STEP_MANAGEMENT"));
      out.write("</td>\r\n              </tr>\r\n            </table>\r\n            <BR/>    \r\n            \r\n            <table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr>\r\n                <td class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_ERROR_OCCURED_READING_STEP_TEMPLATE_XML"));
      out.write("<br/><br/>\r\n                 ");
      out.print(I18NM.getMessage("MSG_INVALID_STEP_TEMPLATE_FILE"));
      out.write("<br/><br/>\r\n                 ");
      out.print(I18NM.getMessage("MSG_DETAIL_ERROR_MESSAGES_FROM_XML_SCHEMA_VALIDATOR"));
      out.write("\r\n</td>\r\n              </tr>\r\n              \r\n            </table><BR>\t\t\t\t\r\n\t\t\t\t\r\n\t\t\t<table width=\"725\" border=\"0\" cellspacing=\"0\" cellpadding=\"2\"><tr>\r\n                <td class=\"text_small_red_bold\"><UL>");
      out.print(errMessage);
      out.write("</UL></td>\r\n              </tr>\r\n              \r\n            </table>\r\n            <BR/>\r\n            <DIV class=\"text_small_333333_bold\">");
      out.print(I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"));
      out.write("</DIV>\r\n            <BR/>\r\n\t\t\t</tr>\r\n       \r\n      </table>\r\n    </td>\r\n    <td background=\"../../images/img_contentborder_R_01.gif\"></td>\r\n  </tr>\r\n  <tr>\r\n    <td height=\"18\"><img src=\"../../images/img_contentborder_BL_01.gif\" width=\"18\" height=\"18\"/></td>\r\n    <td background=\"../../images/img_contentborder_B_01.gif\"></td>\r\n    <td><img src=\"../../images/img_contentborder_BR_01.gif\" width=\"18\" height=\"18\"/></td>\r\n  </tr>\r\n</table>\r\n<!--End Content Border Work-->\r\n</body>\r\n</HTML>");
    } catch (Throwable t) {
      // A SkipPageException ends the page without any error handling. Every other throwable
      // discards the buffered output and is passed to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after the early returns that follow each redirect too, so the page context is always
      // released.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
