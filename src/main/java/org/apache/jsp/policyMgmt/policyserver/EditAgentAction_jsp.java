/*
 * Handles form posts from the agent-property editing pages and picks its work from the jspAction
 * request parameter. It first writes locale-specific stylesheet and script links. It then
 * validates the login session, optionally through single sign-on, and fetches or creates
 * session-scoped beans for the user, the agent and the policy set. Each action changes the policy
 * set's agent properties in memory, or saves or discards them, and then redirects. The helper
 * methods resolve localized resource URLs and message keys and fill message placeholders. The
 * agent and policy-set beans are dropped from the session after a successful Save or a Cancel, so
 * the next edit starts from fresh beans.
 */
package org.apache.jsp.policyMgmt.policyserver;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.ComponentPropertyDefinitionsBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Servlet behind the page: _jspService does all request work, and getDependants reports the two
 * included fragments the page is built from.
 */
public final class EditAgentAction_jsp extends HttpJspBase
    implements JspSourceDependent {


	/**
	 * Formats both date and time in the given style using the locale held by the supplied
	 * localizer.
	 */
	String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
		OraDateFormat dateFormat = OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
		return dateFormat.format(date);
	}
	
	/**
	 * Example: message "Can't open {0}" with argument "x" becomes "Can&apos;t open {0}", so
	 * MessageFormat does not treat the quote as the start of a quoted literal; that yields
	 * "Can&apos;t open x", which is restored to "Can't open x". The restore step also turns any
	 * "&apos;" inside the arguments into a quote.
	 */
	public String format (String globalizedMsg, Object[] arguments) {
	    // for MSG that contains "'<HERE>", change it to MSG that contains "&apos;<HERE>"
	    // Since single quotation (') is a java string format, we must replace w/ &apos; to preserve 
	    // meaning of the original <HERE>.
	    globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");		    

	    // have java.text.MessageFormat substitute and generate globalized compounded msg
	    String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);

	    // now, restore &apos; to ' for the substituted places from the incoming arguments
	    globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");    
	    return globalizedCompoundMessage;
	}
	
	/**
	 * Looks for a locale-specific copy of a web resource in a subdirectory named after the request
	 * locale, trying the full locale string, then language_country, then the language alone, and
	 * falls back to the original URL. Example: "/styles/ccore_am.css" with locale fr_CA tries
	 * "/styles/fr_CA/ccore_am.css" and then "/styles/fr/ccore_am.css".
	 */
	String rewriteURL(String url,HttpServletRequest request,ServletContext ctxt)
	{		
		try{
			Locale locale=request.getLocale();
			File file= new File(url);
			String name=file.getName();
			// A URL with no parent directory makes getParentFile return null; the resulting
			// exception lands in the catch below, which returns the URL unchanged.
			String path=file.getParentFile().getPath();
			
			// java.io.File may build the path with the platform separator, so backslashes are
			// turned back into the forward slashes that servlet resource paths require.
			String newURL=new String(path+"/"+locale.toString()+"/"+name).replace('\\','/');
			// The servlet context returns null for a path that does not exist in the web
			// application, which is what drives the fallback chain.
			if(ctxt.getResourceAsStream(newURL)!=null)
			{
				return newURL;
			}
			else
			{
				newURL=new String(path+"/"+locale.getLanguage()+"_"+locale.getCountry()+"/"+name).replace('\\','/');
				if(ctxt.getResourceAsStream(newURL)!=null)
				{
					return newURL;
				}
				else
				{
					newURL=new String(path+"/"+locale.getLanguage()+"/"+name).replace('\\','/');

					if(ctxt.getResourceAsStream(newURL)!=null)
					{
						return newURL;
					}
					else
					{
						return url;
					}
				}	
			}
		}
		catch(Exception ex)
		{
			return url;
		}	
	}

	/**
	 * Like rewriteURL, but it inserts the locale as a suffix before the file extension instead of
	 * using a subdirectory. Example: "/js/messageCatalog.js" with locale en_US tries
	 * "/js/messageCatalog_en_US.js" and then "/js/messageCatalog_en.js", and otherwise returns the
	 * original.
	 */
	String getMsgCatalogURL(String url,HttpServletRequest request,ServletContext ctxt)
	{		
		try{
			Locale locale=request.getLocale();
			File file= new File(url);
			String name=file.getName();
			String path=file.getParentFile().getPath();
			// A file name with no dot gives lastIndexOf -1, so substring throws; the catch then
			// returns the URL unchanged.
			String baseName=name.substring(0,name.lastIndexOf('.'));
			String suffix=name.substring(name.lastIndexOf('.')+1,name.length());
			String newURL=new String(path+"/"+baseName+"_"+locale.toString()+"."+suffix).replace('\\','/');
			if(ctxt.getResourceAsStream(newURL)!=null)
			{
				return newURL;
			}
			else
			{
				newURL=new String(path+"/"+baseName+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+suffix).replace('\\','/');
				if(ctxt.getResourceAsStream(newURL)!=null)
				{
					return newURL;
				}
				else
				{
					newURL=new String(path+"/"+baseName+"_"+locale.getLanguage()+"."+suffix).replace('\\','/');
					if(ctxt.getResourceAsStream(newURL)!=null)
					{
						return newURL;
					}
					else
					{
						return url;
					}
				}			
			}
		}
		catch(Exception ex)
		{
			return url;
		}	
	}
    final String createGlobalizedMessage(String message, Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    /**
     * Builds a message key from the prefix plus the message, upper-cased, with spaces turned into
     * underscores. Example: "Log Step" becomes "MSG_LOG_STEP". Any exception from the lookup
     * returns the raw message.
     */
    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        try {
            String key = new StringBuffer().append(prefix).append(message.replace(' ', '_').toUpperCase()).toString();
            return localizer.getMessage(key);
        }
        catch(Exception e) {
            return message;
        }
    }

    /**
     * Splits a name into its text and its trailing digits. For example, "Step12" gives ["Step",
     * "12"]. It returns null when the name does not end in a digit. An empty name throws at
     * charAt, which the caller getGlobalizedStepName catches.
     */
    final String[] splitStepName(String name) {
        int index = name.length() - 1;
        if (!Character.isDigit(name.charAt(index)))
            return null;
        for (; Character.isDigit(name.charAt(index)) && index >= 0; index--);
        String[] split = new String[2];
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;
    }

    /**
     * Localizes only the word part of a numbered step name and reattaches the number. For example,
     * "Log2" looks up "MSG_STEP_NAME_LOG" and appends "2". Names with no trailing number are
     * looked up whole.
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {
            String[] split = splitStepName(message);
            if (split != null) {
                return new StringBuffer().append(createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer)).append(split[1]).toString();
            }
            else
                return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
        }
        catch(Exception e) {
            return message;
        }
    }

	/**
	 * Paths of the included fragments whose content is part of this page, returned to the
	 * container through getDependants.
	 */
	private static Vector _jspx_dependants;

	static {
		_jspx_dependants = new Vector(2);
		_jspx_dependants.add("/I18N.inc");
		_jspx_dependants.add("/CheckSession.inc");
	}

	public List getDependants() {
		return _jspx_dependants;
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
		JspWriter _jspx_out = null;
		PageContext _jspx_page_context = null;


		try {
			_jspxFactory = JspFactory.getDefaultFactory();
			response.setContentType("text/html;  charset=UTF-8");
			// The page context is created with no error page, with a session, with an 8192-byte
			// buffer and with auto-flush. The small header output stays in the buffer, so the
			// response is still uncommitted when sendRedirect is called later.
			pageContext = _jspxFactory.getPageContext(this, request, response,
			null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			session = pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			out.write("<!--\r\n  Copyright (c) 1996-2005, Oracle All Rights Reserved.\r\n  author -mkent\r\n  -- modified by Alex Morgan for I18N changes\r\n-->\r\n\r\n");
			out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

// Request-bound localizer used for every message lookup and URL encoding below.
Localizer I18NM=ServletHelper.getLocalizerInstance(request);

			out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
			out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application));
			out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
			out.print(request.getContextPath()+getMsgCatalogURL("/js/messageCatalog.js",request,application));
			out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
			out.print(request.getContextPath()+"/js/I18NFunctions.js");
			out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
			out.write('\r');
			out.write('\n');
			out.write('\r');
			out.write('\n');

// Set before any request parameter is read in this page, so that posted form values, including the
// property XML, are decoded as UTF-8.
request.setCharacterEncoding("UTF-8");

			out.write("\r\n\r\n");
			out.write('\r');
			out.write('\n');
 
 boolean useSSO=false;
 String sUser,authToken=null;
 SessionUser sessionUser=null;
 ILogger iLOGGER=LogManager.getLogger("com.taldador.JSPErrors");
 int timeoutMin=0;


			out.write("\r\n\r\n\r\n\r\n\r\n");
			// Locking on the session keeps two concurrent requests from the same browser from each
			// creating and storing a different SessionUser.
			synchronized (session) {
				sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
				if (sessionUser == null){
					sessionUser = new SessionUser();
					_jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
				}
			}
			out.write('\r');
			out.write('\n');

    sUser=sessionUser.getUserId();
    // With SSO enabled, the request must come from an authenticated principal in the owsm_admin
    // role. A non-numeric "/session/timeout" value makes parseInt throw, and the outer catch then
    // hands the error to page exception handling.
    useSSO=ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    authToken=(String) session.getAttribute("token");
    timeoutMin=Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));
    if (useSSO) {
        if(request.getUserPrincipal()==null || !request.isUserInRole("owsm_admin")) {
            iLOGGER.log(Level.INFO, "User not in role");
            throw new ServletException("No user is logged. Bad JSSO Configuration");
    	}
    }

		    // A user is already recorded in the session. Under SSO, a missing token is created and
		    // the inactivity limit is set in seconds; for example, a timeout of 30 minutes gives
		    // 1800.
		    if (sUser!=null&&!sUser.equals(""))
		    {
		    	if(useSSO)  {
		    		if(authToken==null) {
		    			authToken=LoginBean.createSSOSession();
		    			if(authToken==null)  {
		    				iLOGGER.log(Level.INFO, "error creating sso session");
		    				throw new ServletException("Error creating SSO session");
		    			}
		    			session.setAttribute("token",authToken);
		    			session.setMaxInactiveInterval(60*timeoutMin);
		    		}			    		

		    		// The SSO identity wins: when the container's remote user differs from the
		    		// stored one, the session user is reset and rebound to the SSO user with an
		    		// access session for the current token.
		    		if (!sUser.equals(request.getRemoteUser()))  {
		    			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
		    			sessionUser.reset();
		    			AccessSession accessSession=AccessSessionFactory.getInstance().getSession(authToken);
		    			sessionUser.setUserId(request.getRemoteUser());						    		    						
		    			sessionUser.setAccessSession(accessSession);
		    		}
		    	}
		     }
		     else {
				// No user is recorded. SSO builds a new login from the token. Without SSO, only a
				// session with no token is rejected as timed out, and a request with a token but
				// no user continues.
				if(useSSO) {  // init log in from scratch via SSO
				 	authToken=LoginBean.createSSOSession();
				 	if(authToken==null) {
		    			iLOGGER.log(Level.INFO, "Error in SSO creation");
				 		throw new ServletException("Error creating SSO session"); 
				 	}
					
		    		iLOGGER.log(Level.INFO, "New user session");
					session.setAttribute("token",authToken);
					session.setMaxInactiveInterval(60*timeoutMin);
					
					
					sessionUser.reset();
					AccessSession accessSession=AccessSessionFactory.getInstance().getSession(authToken);
   					sessionUser.setUserId(request.getRemoteUser());						    		    						
				 	sessionUser.setAccessSession(accessSession);
				}
		     	else {
		     		if(authToken==null) { 
						throw new SessionTimeoutException();
					}
		     	}
		     }
		

			out.write('\r');
			out.write('\n');
			out.write("\r\n\r\n\r\n\r\n\r\n");
			// The agent and policy-set beans carry the edit state between the editor pages and
			// this one. They are created empty on first use in the session, under the same session
			// lock.
			AgentBean agentBean = null;
			synchronized (session) {
				agentBean = (AgentBean) _jspx_page_context.getAttribute("agentBean", PageContext.SESSION_SCOPE);
				if (agentBean == null){
					agentBean = new AgentBean();
					_jspx_page_context.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
				}
			}
			out.write('\r');
			out.write('\n');
			PolicySetBean policySetBean = null;
			synchronized (session) {
				policySetBean = (PolicySetBean) _jspx_page_context.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
				if (policySetBean == null){
					policySetBean = new PolicySetBean();
					_jspx_page_context.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
				}
			}
			out.write('\r');
			out.write('\n');

	// Missing parameters default to the empty string so the comparisons below cannot hit null. An
	// empty or unknown action matches no branch and sends only the header markup already written.
	String jspAction=request.getParameter("jspAction");
	String agentId=request.getParameter("agentId");
	if (agentId==null) agentId="";
	if (jspAction==null) jspAction="";

	// Adds one new property, built from the posted name, type, value and description, to the
	// property set chosen by propSetId. The name and value are trimmed; the description is not.
	// The redirect back to the editor happens whether or not a property was added.
	if (jspAction.equals("SaveEdit")){
	
		if (request.getParameter("propName") != null && 
			request.getParameter("propValue") != null){
			
			AgentProperties agentProperties=policySetBean.getAgentProperties();
			PropertySet propertySet = 
				agentProperties.getPropertySet(Integer.parseInt(request.getParameter("propSetId")));
			
			if (propertySet != null){
				Property property=new Property(request.getParameter("propName").trim(), 
					request.getParameter("propType"));

				property.getPropertyValue().setValue(request.getParameter("propValue").trim());
				property.setDescription(request.getParameter("propDescription"));
				propertySet.addProperty(property);
			} 
		}
		// modified=true tells the editor page that the in-memory properties have changed.
		response.sendRedirect(I18NM.encodeURL("EditAgentProperties.jsp?modified=true"));
		
	} else if (jspAction.equals("CancelEdit")){
		
		// Discards only the single-property form and leaves the bean's properties untouched.
		response.sendRedirect(I18NM.encodeURL("EditAgentProperties.jsp?modified=true"));
	
	} else if (jspAction.equals("Save")){
		
		// Applies a batch of edited values posted as XML: PropertySet children carry an id, and
		// each holds Property children with an id and a Value child. Example: PropertySet id 0
		// holding Property id 3 with Value "x" sets entry 3 of set 0's property array to "x".
		if (request.getParameter("propXml")!=null && request.getParameter("propXml").length()>0){
			
			try{		
		    	SAXBuilder builder = new SAXBuilder();		
		    	// the posted XML must not pull in external entities
		    	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		    	Document document = builder.build(new StringReader(request.getParameter("propXml")));
		    	Element root = document.getRootElement();
		    	
		    	AgentProperties agentProperties=policySetBean.getAgentProperties();
		    	PropertySet propertySet;
	    	
		    	Iterator  ite = root.getChildren("PropertySet").iterator();
		    	while (ite.hasNext()){
					Element propSetElement = (Element) ite.next();
	
					int propSetId = Integer.parseInt(propSetElement.getAttributeValue("id"));
					propertySet = agentProperties.getPropertySet(propSetId);
					// PropertySet ids for which the agent properties return null are skipped
					// without error.
					if (propertySet != null){
						Property properties[]=propertySet.getProperties();
						
						Iterator propIte=propSetElement.getChildren("Property").iterator();
						
						while (propIte.hasNext()){
							Element propElement = (Element) propIte.next();
						
							int propId=Integer.parseInt(propElement.getAttributeValue("id"));
							// The Property id is used as a position in the getProperties array,
							// not as a lookup by name.
							Property property=properties[propId];

							// getChildTextNormalize trims the text and collapses internal
							// whitespace before the prefix check.
							String value=propElement.getChildTextNormalize("Value");
                                                        // a value written as ${name} is stored as a variable reference
                                                        if (value.startsWith("${") && value.endsWith("}")) {
                                                                // Example: "${logDir}" is stored as "logDir", marked
                                                                // with value type 52 instead of the 51 used for
                                                                // literal values.
                                                                value=value.substring(2,value.length() - 1);
                                                                property.getPropertyValue().setValue(value);
                                                                property.getPropertyValue().setValueType(52);

                                                        } else {
                                                                // If display type of property is 'password' then encode value before save
                                                                String displayTypeStr = (property.getDisplayType() == null ?
                                                                                         null :
                                                                                         property.getDisplayType().getName());

                                                                String encodedValue = null;
                                                                // For password-type properties the MD5 checksum is
                                                                // stored instead of the plain text. If the checksum
                                                                // raises "Already Encoded", the posted value is
                                                                // stored as it is. Any other ChecksumException
                                                                // propagates and ends the request in the outer
                                                                // handler.
                                                                if (displayTypeStr != null && displayTypeStr.equals("password")) {
                                                                	try {
                                                                        	encodedValue = StringChecksum.MD5(value);

                                                                        } catch (ChecksumException ex) {
	                                                                        if (ex.getMessage().equals("Already Encoded")) {
        	                                                                	encodedValue = value;
                                                                                } else {
            	                                                                        throw ex;
                                                                                }
                                                                        }

                                                                        property.getPropertyValue().setValue(encodedValue);

                                                                } else {
                                                        			property.getPropertyValue().setValue(value);
                                                                }
                                                                property.getPropertyValue().setValueType(51);
                                                        }
							
						}
					}
		    	}
			}catch(Exception ex){
				throw ex;
			}
		}
		
		
		// Validation for agent PROPERTIES start here (specially for file type for file system logger)
		
		 final String PROPERTY_ENABLED =  "taldador.messagelog.enabled";
         // For every property set, finds an enabled message-log property set to "true" and reads
         // the next two array entries as the log type and the log directory. When the type is
         // "file", the directory must be absolute and must be an existing directory, or be
         // creatable. A failure redirects to an error page and returns before anything is saved.
         final String PROPERTY_TYPE = "taldador.messagelog.type";
         final String PROPERTY_LOG_DIRECTORY = "taldador.messagelog.file.logDirectory";
         
         AgentProperties agentProperties=policySetBean.getAgentProperties();         
         new ComponentPropertyDefinitionsBean(agentBean.getType(),    				
    				agentBean.getVersion(),
    				agentBean.getContainerType());
    
         if (agentProperties!=null && agentProperties.propertySetListSize()>0) {
             
             for(int k=0; k<agentProperties.propertySetListSize(); k++) {
		    	PropertySet propertySet = agentProperties.getPropertySet(k);
		    	if (propertySet != null){
		    	    Property[] properties=propertySet.getProperties();
		    	    for (int i = 0; i < properties.length; i++)  {
	    	            if (PROPERTY_ENABLED.equalsIgnoreCase(properties[i].getName()) &&
	    	                "true".equalsIgnoreCase(properties[i].getPropertyValue().getValue())) {
                            if (PROPERTY_TYPE.equalsIgnoreCase(properties[i+1].getName()) &&
                                    "file".equalsIgnoreCase(properties[i+1].getPropertyValue().getValue())) {
                                if (PROPERTY_LOG_DIRECTORY.equalsIgnoreCase(properties[i+2].getName()))  {
                                    
                                    // Example: "logs" fails the absolute-path check.
                                    // "/data/agentlogs", if missing, is created and then must pass
                                    // the directory check.
                                    File newDir = new File( properties[i+2].getPropertyValue().getValue());
                                    if (!newDir.isAbsolute()){                                        
                                            Exception exp= null;
                                             
                                            try {
                                                    // The message is URL-encoded before it is wrapped in
                                                    // the exception, so it can be placed directly into
                                                    // the redirect query string.
                                                    throw new Exception(URLEncoder.encode(format(I18NM.getMessage("EXPN_INVALID_ABSOLUTE_PATH"), 
                                                		new Object[] {newDir, PROPERTY_LOG_DIRECTORY}),"UTF-8"));
                                            } catch (Exception cex) {
                                                exp = cex;
                                            }
                                            
                                            String msg     = exp.getMessage();
                                            String headerMsg=URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"),"UTF-8");
                                            String actionMsg=URLEncoder.encode(format(I18NM.getMessage("MSG_FAILED_TO_EDIT_COMPONENT"), 
                                            		new Object[] {agentBean.getName()}),"UTF-8");                                            
		                            // jspAction and agentId travel as separate parameters of the
		                            // message page next to target, so the agent being edited can
		                            // be reopened after the error is shown.
		                            String s = request.getContextPath() +
		                                "/policyMgmt/CustomMessage.jsp?header="+headerMsg+"&message="+actionMsg+"&message="+msg+"&" +
		                            	"target=policyserver/EditAgentProperties.jsp&jspAction=show&agentId=" + agentId;
		                            response.sendRedirect(s);
                                            // Returning here skips the save; the finally block
                                            // still releases the page context.
                                            return ;
                                       }

                                       // mkdir creates only the last path element, so a missing
                                       // parent leaves the path absent and the directory check
                                       // below fails.
                                       if (!newDir.exists()){  
                                           	newDir.mkdir();                           
                                       }
                                       
                                       if (!newDir.isDirectory()) {
                                            Exception exp= null;
     
                                            try {
                                                    throw new Exception(URLEncoder.encode(format(I18NM.getMessage("EXPN_INVALID_LOG_DIRECTORY_PATH"), 
                                                		new Object[] {newDir, PROPERTY_LOG_DIRECTORY}),"UTF-8"));
                                            } catch (Exception cex) {
                                                exp = cex;
                                            }     
                                            
                                            String msg     = exp.getMessage();
                                            String headerMsg=URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"),"UTF-8");
                                            String actionMsg=URLEncoder.encode(format(I18NM.getMessage("MSG_FAILED_TO_EDIT_COMPONENT"), 
                                            		new Object[] {agentBean.getName()}),"UTF-8");                                            
		                            String s = request.getContextPath() +
		                                "/policyMgmt/CustomMessage.jsp?header="+headerMsg+"&message="+actionMsg+"&message="+msg+"&" +
		                            	"target=policyserver/EditAgentProperties.jsp&jspAction=show&agentId=" + agentId;
		                            response.sendRedirect(s);
		                            
                                            return ;
                                       }                   
                                }
                                
             	            }
		    	        }
		    	    }
		    	}
		    }
            
         }        
         
        // Validation for agent PROPERTIES ends here (specially for file type for file system logger)

		//save changes
		
		policySetBean.save(true, I18NM);
		
		// Dropping the beans ends the edit, so the next visit loads fresh state. The local
		// agentBean reference stays usable for the success message below.
		session.removeAttribute("policySetBean");
		session.removeAttribute("agentBean");

		// Here each message part is URL-encoded on its own. The Cancel and Delete branches instead
		// pass raw messages and run the whole URL through the localizer's encodeURL.
		String headerMsg=URLEncoder.encode(I18NM.getMessage("MSG_ENFORCEMENT_POINTS"),"UTF-8");
		String messageMsg1=URLEncoder.encode(format(I18NM.getMessage("MSG_COMPONENT_ID_IS_UPDATED_SUCCESSFULLY"), new Object[] {agentBean.getName()}),"UTF-8");
		String messageMsg2=URLEncoder.encode(I18NM.getMessage("MSG_PLEASE_COMMIT_THE_POLICIES"),"UTF-8");
		
		String s = request.getContextPath() +
			"/policyMgmt/CustomMessage.jsp?header="+headerMsg+"&message="+messageMsg1+"&message="+messageMsg2+"&" +
				"target=policyserver/ListAgents.jsp&jspAction=show";
		response.sendRedirect(s);
	
	} else if (jspAction.equals("Cancel")){
		
		// Cancelling discards every unsaved in-memory edit by removing both beans from the session
		// without saving.
		session.removeAttribute("policySetBean");
		session.removeAttribute("agentBean");

		String headerMsg=I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
		String messageMsg1=I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
		
		String s = request.getContextPath() +
			"/policyMgmt/CustomMessage.jsp?header="+headerMsg+"&message="+messageMsg1+"&" +
				"target=policyserver/ListAgents.jsp&jspAction=show";
		response.sendRedirect(I18NM.encodeURL(s));
		
	}else if (jspAction.equals("Delete")){
		String headerMsg="";
		String messageMsg1="";
		String s="";
		// Deletion happens only when a confirm parameter is present, whatever its value. Without
		// it, nothing is removed and a cancellation message is shown. Both cases return to the
		// editor with modified=true.
		if (request.getParameter("confirm") != null){
	
			AgentProperties agentProperties=policySetBean.getAgentProperties();
			PropertySet propertySet = 
				agentProperties.getPropertySet(Integer.parseInt(request.getParameter("propSetId")));
	
			// Removes the property at position propId of the set chosen by propSetId. It changes
			// only the in-memory set; the change is persisted by a later Save.
			propertySet.removeProperty(Integer.parseInt(request.getParameter("propId")));

			headerMsg=I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
			messageMsg1=I18NM.getMessage("MSG_COMPONENT_PROPERTY_IS_DELETED_SUCCESSFULLY");
			
			s = request.getContextPath() +
				"/policyMgmt/CustomMessage.jsp?header="+headerMsg+"&message="+messageMsg1+"&" +
					"target=policyserver/EditAgentProperties.jsp?modified=true";				
			response.sendRedirect(I18NM.encodeURL(s));
		}
		else{
			headerMsg=I18NM.getMessage("MSG_ENFORCEMENT_POINTS");
			messageMsg1=I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED");
			
			s = request.getContextPath() + 
				"/policyMgmt/CustomMessage.jsp?header="+headerMsg+"&message="+messageMsg1+"&" +
					"target=policyserver/EditAgentProperties.jsp?modified=true";	
			response.sendRedirect(I18NM.encodeURL(s));
		
	
		}

	}

        } catch (Throwable t) {
            // SkipPageException is ignored. Any other error discards buffered output, so a partial
            // page is not sent, and goes to the page context's exception handling.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit, including the early returns after validation redirects, so the
            // page context is always released.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
