/*
 * Renders the service registry page for a gateway agent. It first checks that the requested agent
 * is one the session may use and that the login or SSO session is valid. It then takes the
 * session-scoped service, agent and policy-set beans and builds XML for the step named by the
 * request. That XML is transformed with ListServices.xsl, and a table of localized labels is
 * passed to the stylesheet as a parameter. The instance field xmlBuffer holds that label table and
 * is filled only inside synchronized(this). The helpers above _jspService choose localized
 * resource URLs and look up localized messages.
 */
package org.apache.jsp.policyMgmt.registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionConstants;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.exception.SessionTimeoutException;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.SessionUser;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PolicySetBean;
import com.taldador.webui.uibeans.registry.ServicesBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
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
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;
import oracle.i18n.text.OraDateFormat;
import oracle.i18n.text.OraSimpleDateFormat;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.w3c.dom.Document;

/**
 * JSP to list all the service and agent details.
 * This JSP follows the list-details kind of approach to
 * display the services and agent information.
 * It has different steps.
 * Step 1 :::::: display a list of all the services.
 * Step 2 :::::: display the details of one service
 *
 * The data for these steps is built as xml and rendered using an xsl style-sheet.
 */
public final class ListServices_jsp extends HttpJspBase implements
    JspSourceDependent {
    /**
     * Formats the date with date and time parts, using the given style and the Localizer's locale.
     * A new format object is created on every call, so nothing is shared between requests.
     */
    String format_DateTime(Date date, int dateStyle, Localizer I18NM) {
        OraDateFormat dateFormat = 
        OraSimpleDateFormat.getDateTimeInstance(dateStyle, I18NM.getLocale());
        return dateFormat.format(date);
    }

    //  Wraps Java MessageFormat to deal with an issue in MesageFormat's handling of
    //  single quotes within a message
    public String format(String globalizedMsg, Object[] arguments) {
        // Hide single quotes from MessageFormat so they are not treated as escapes.
        globalizedMsg = globalizedMsg.replaceAll("'", "&apos;");
        // Example: "Don't miss {0}" with argument "x" becomes "Don&apos;t miss {0}", formats to
        // "Don&apos;t miss x", and is restored to "Don't miss x". A message that already contains
        // the literal text &apos; also comes back with a single quote.
        String globalizedCompoundMessage = MessageFormat.format(globalizedMsg, arguments);
        /* Once the substitution is done, restore the single quotes */
        globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;", "'");
        return globalizedCompoundMessage;
    }

    //
// This method adds the locale information to the base URL
// to generate the localized resource URL. If a localized
// resource is not found, then the base URL is returned.
//
    String rewriteURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Any exception in the lookup ends in the catch and returns the unchanged url. One case is
        // a url with no parent directory, where getParentFile() returns null.
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            // Each candidate has its backslashes replaced because File.getPath() uses the platform
            // separator, and servlet resource paths need forward slashes.
            String path = file.getParentFile().getPath();
            // First try for the full locale directory (ex. styles/en_US/ccore_am.css)
            String fullLocalePath = 
            new String(path + "/" + locale.toString() + "/" + name).replace('\\', '/');
            // Candidates are tried from most specific to least. For locale fr_CA and
            // "/styles/ccore_am.css" the order is "/styles/fr_CA/ccore_am.css", then the
            // language_country form (the same path when the locale has no variant), then
            // "/styles/fr/ccore_am.css", then the base url. A resource counts as present when
            // getResourceAsStream returns non-null.
            if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;
            // Next try for language-country directory (ex. styles/en_US/ccore_am.css)
            String languageCountryPath = 
            new String(path + "/" + locale.getLanguage() + "_" + locale.getCountry() + "/" + name).replace('\\', '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) return languageCountryPath;
            // Try for language only directory (ex. styles/fr/ccore_am.css)
            String languagePath = 
            new String(path + "/" + locale.getLanguage() + "/" + name).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) return languagePath;
            // Default case, return the base URL
            return url;
        } catch (Exception ex) {
            return url;
        }
    }

    //
// This method converts base JavaScript message catalog to a localized version
// by adding language and country suffixes. For
// example, message-base.js is used to derive
// message-base_en_US.js, message-base_de_DE.js, message-base_de.js,
// message-base_fr_CA.js, message-base_fr.js etc.
//
    String getMsgCatalogURL(String url, HttpServletRequest request, ServletContext ctxt) {
        // Uses the same fallback order as rewriteURL, but puts the locale into the file name
        // before the extension instead of into a directory. For de_DE and "/js/messageCatalog.js"
        // the order is "/js/messageCatalog_de_DE.js", then "/js/messageCatalog_de.js", then the
        // base url.
        try {
            Locale locale = request.getLocale();
            File file = new File(url);
            String name = file.getName();
            String path = file.getParentFile().getPath();
            // If the name has no dot, lastIndexOf returns -1 and substring throws, so the catch
            // returns the base url.
            String nameWithoutExtension = name.substring(0, name.lastIndexOf('.'));
            String extension = name.substring(name.lastIndexOf('.') + 1, name.length());
            // First try for the full locale (ex. js/message-base_en_US.js)
            String fullLocalePath = 
            new String(path + "/" + nameWithoutExtension + "_" + locale.toString() + "." + extension).replace('\\', '/');
            if (ctxt.getResourceAsStream(fullLocalePath) != null) return fullLocalePath;
            // Next try for language-country locale (ex. js/message-base_en_US.js)
            String languageCountryPath = 
            new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "_" + locale.getCountry() + "." + extension).replace('\\', '/');
            if (ctxt.getResourceAsStream(languageCountryPath) != null) return languageCountryPath;
            // Try for language only locale (ex. js/message-base_fr.js)
            String languagePath = 
            new String(path + "/" + nameWithoutExtension + "_" + locale.getLanguage() + "." + extension).replace('\\', '/');
            if (ctxt.getResourceAsStream(languagePath) != null) return languagePath;
            // Default case, return the base URL
            return url;
        } catch (Exception ex) {
            return url;
        }
    }

    /**
     * Applies the default "MSG_" prefix. The three-argument overload shows how the key is built.
     */
    final String createGlobalizedMessage(String message, Localizer localizer) {
        return createGlobalizedMessage(message, "MSG_", localizer);
    }

    final String createGlobalizedMessage(String message, String prefix, Localizer localizer) {
        try {
            // Example: message "Save policy" with prefix "MSG_" gives key "MSG_SAVE_POLICY". Any
            // exception, including a null message or a failed lookup, returns the message text
            // unchanged.
            String key = prefix + message.replace(' ', '_').toUpperCase();
            return localizer.getMessage(key);
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Splits up the step name into the non-numeric and the numeric value.
     * Example, TESTSTEP1 should be split into TESTSTEP and 1.
     */
    final String[] splitStepName(String name) {
        // Example: "TESTSTEP12" starts at index 9, steps back past '2' and '1', and stops at index
        // 7 ('P'), giving "TESTSTEP" and "12". An all-digit name such as "42" runs index down to
        // -1 and gives "" and "42". An empty name throws from charAt(-1), and
        // getGlobalizedStepName catches that.
        int index = name.length() - 1;
        // If last character is not a digit, just return null
        if (!Character.isDigit(name.charAt(index))) {
            return null;
        }

        while (index >= 0 && Character.isDigit(name.charAt(index))) {
            index--;
        }
        String split[] = new String[2];
        split[0] = name.substring(0, index + 1);
        split[1] = name.substring(index + 1);
        return split;
    }

    /**
     * Example: "STEP3" splits into "STEP" and "3". The prefix is looked up under
     * MSG_STEP_NAME_STEP and "3" is appended to the localized text. A name that does not end in a
     * digit is looked up whole.
     */
    final String getGlobalizedStepName(String message, Localizer localizer) {
        try {
            String[] split = splitStepName(message);
            if (split != null) {
                return createGlobalizedMessage(split[0], "MSG_STEP_NAME_", localizer) + split[1];
            } else return createGlobalizedMessage(message, "MSG_STEP_NAME_", localizer);
        } catch (Exception e) {
            return message;
        }
    }

    /**
     * Holds the localized message entries for the XSL. Because it is an instance field, all
     * requests served by this servlet instance share it. _jspService resets and fills it only
     * inside synchronized(this), and appendToXML and getXML rely on that reset having happened
     * first.
     */
    StringBuffer xmlBuffer = null;

    void appendToXML(String name, String value) {
        // Adds one entry per call in the form <str name='KEY'>text</str>. Name and value are
        // appended exactly as they are.
        xmlBuffer.append("<str name='").append(name).append("'>").append(value).append("</str>");
    }

    String getXML() {
        // Wraps the collected entries in a single <msgs> root so the result parses as one XML
        // document.
        return "<msgs>" + xmlBuffer.toString() + "</msgs>";
    }

    private static Vector _jspx_dependants;

    static {
        // Lists the include files this page depends on; getDependants returns them to the
        // container.
        _jspx_dependants = new Vector(3);
        _jspx_dependants.add("/I18N.inc");
        _jspx_dependants.add("/policyMgmt/registry/../policyserver/CheckRole.inc");
        _jspx_dependants.add("/CheckSession.inc");
    }

    public List getDependants() {
        return _jspx_dependants;
    }

    /**
     * Handles each request in order: writes the HTML head, enforces agent access and login,
     * resolves the session beans, builds XML for the requested step, and writes its XSL transform.
     * An early return on denial or redirect still runs the finally block that releases the page
     * context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
        ServletException {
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
            // Asks for a page context with a session and an 8192-character buffer with auto-flush.
            // Output is held until the buffer fills or the page ends.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write("<!-- Changed due to build errors -->\r\n");
            out.write("\r\n\r\n<html>\r\n<head>\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");
            out.write("\r\n\r\n\r\n\r\n\r\n\r\n\r\n\r\n");

    // Localizer for the request's locale. Every user-visible string below is looked up through it.
    Localizer I18NM = ServletHelper.getLocalizerInstance(request);

            out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
            // The stylesheet and message-catalog URLs are prefixed with the context path.
            // rewriteURL and getMsgCatalogURL pick the best matching localized variant.
            out.print(request.getContextPath() + rewriteURL("/styles/ccore_am.css", request, application));
            out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
            out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js", request, application));
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
            out.print(request.getContextPath() + "/js/I18NFunctions.js");
            out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');

	request.setCharacterEncoding ("UTF-8");	

            out.write("\r\n\r\n");
            out.write('\r');
            out.write('\n');
            out.write('	');
            out.write('\r');
            out.write('\n');
            out.write("\r\n\t\r\n");

		    // When an agentId is given, it must appear in the session's "components" array, and a
		    // missing or empty array denies access. Without an agentId no check is made here.
		    String agentBeanId = request.getParameter ("agentId");
	    if (agentBeanId != null) {
        	String components[] = (String[])session.getAttribute ("components");		
		    boolean isPermitted = false;
		    if (components != null && components.length > 0) {
		        for (int index = 0; index < components.length; index++) {
		            if (agentBeanId.equals (components[index])) {
		                isPermitted = true;
		                break;
		            }
		        }
		    }
		    if (isPermitted == false) {

            // A denied request gets only a localized no-permission heading. The page returns
            // before any bean is loaded.
            out.write("\r\n\t\t<HTML>\r\n\t\t\t<H1  align=\"center\" > ");
            out.print(I18NM.getMessage ("MSG_NO_ACCESS_URL_PERMISSION"));
            out.write("</H1>\r\n\t\t</HTML>\r\n\t\t");

		    return;
		    }
		    }
		
            out.write('\r');
            out.write('\n');
            out.write('\r');
            out.write('\n');
            out.write("\r\n\r\n\r\n\r\n\r\n");

	SessionUser sessionUser = null ;

    // Locks the session so that concurrent requests in one session create at most one SessionUser.
    synchronized (session) {
		sessionUser = (SessionUser) _jspx_page_context.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
		if (sessionUser == null){
			sessionUser = new SessionUser();
			_jspx_page_context.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
		}
	}

            out.write('\r');
            out.write('\n');

	ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
	String sUser = sessionUser.getUserId();
    // SSO is on when the configured /jsso/enable value equals "true", ignoring case. The timeout
    // is parsed as an integer, and a non-numeric value throws and reaches the page error handling.
    boolean useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
    String authToken = (String) session.getAttribute("token");
    int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

    // If using SSO, make sure a user is logged in before we do anything.
    if (useSSO && (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))) {
        iLOGGER.log(Level.INFO, "User not in role");
        throw new ServletException("No user is logged. Bad JSSO Configuration");
    }
    
    // If the session user id is unset, SSO creates a new access token and rebuilds the user from
    // the remote user. Without SSO and no token, the session counts as timed out. Without SSO, an
    // empty id with a token present continues.
    if (sUser == null || sUser.equals("")) {
        if (useSSO) {
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
                iLOGGER.log(Level.INFO, "Error in SSO creation");
                throw new ServletException("Error creating SSO session");
            }
            iLOGGER.log(Level.INFO, "New user session");
            session.setAttribute("token", authToken);
            // The configured value is multiplied by 60 because setMaxInactiveInterval takes
            // seconds, so 30 becomes 1800.
            session.setMaxInactiveInterval(60 * timeoutMin);
            sessionUser.reset();
            AccessSession aSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(aSession);
        }
        else if (authToken == null) {
            throw new SessionTimeoutException();
        }
    }
    else if (useSSO) {
        if (authToken == null) {
            // logged into protected resource, but no access auth token yet
            authToken = LoginBean.createSSOSession();
            if (authToken == null) {
                iLOGGER.log(Level.INFO, "error creating sso session");
                throw new ServletException("Error creating SSO session");
            }
            session.setAttribute("token", authToken);
            session.setMaxInactiveInterval(60 * timeoutMin);
        }
        if (!sUser.equals(request.getRemoteUser())) {
            // sso user different from session user: take the new user with the available auth token
            iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
            sessionUser.reset();
            AccessSession aSession = AccessSessionFactory.getInstance().getSession(authToken);
            sessionUser.setUserId(request.getRemoteUser());
            sessionUser.setAccessSession(aSession);
        }
    }

            out.write('\r');
            out.write('\n');
            out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n<title>");
            out.print(I18NM.getMessage("MSG_LIST_SERVICES"));
            out.write("</title>\r\n");

            ILogger LoggerBean = null;
            // The LoggerBean must already be in application scope. If it is absent, an
            // InstantiationException is thrown and handled by the catch at the end of the method.
            synchronized (application) {
                LoggerBean = (ILogger) _jspx_page_context.getAttribute("LoggerBean", PageContext.APPLICATION_SCOPE);
                if (LoggerBean == null) {
                    throw new java.lang.InstantiationException("bean LoggerBean not found within scope");
                }
            }

            out.write('\r');
            out.write('\n');

    ServicesBean servicesBean = null;
    // The three session beans are created on first use and kept for later requests in the session.
    // This lets an agent chosen on the initial step carry over to step 2 and updateGatewayPolicy.
    synchronized (session) {
		servicesBean = (ServicesBean) _jspx_page_context.getAttribute("servicesBean", PageContext.SESSION_SCOPE);
		if (servicesBean == null){
			servicesBean = new ServicesBean();
			_jspx_page_context.setAttribute("servicesBean", servicesBean, PageContext.SESSION_SCOPE);
		}
	}

            out.write('\r');
            out.write('\n');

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

    PolicySetBean policySetBean = null ;
    synchronized (session) {
		policySetBean = (PolicySetBean) _jspx_page_context.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
		if (policySetBean == null) {
			policySetBean = new PolicySetBean ();
			_jspx_page_context.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
		}
	} 

            out.write("\r\n</head>\r\n");
            out.write('\r');
            out.write('\n');

	TransformerFactory tFactory = TransformerFactory.newInstance();
	// The transformer is built from the XSL resource on every request.
	Transformer transformer = tFactory.newTransformer(new StreamSource(application.getResourceAsStream ("/policyMgmt/registry/ListServices.xsl")));
	StringWriter swriter = new StringWriter ();
	String xmlString;
	// The step parameter selects the XML built. No step gives the initial list, "1" the plain
	// list, "2" one service's details, and "updateGatewayPolicy" pushes policies and redirects.
	// Any other value gives <Error/>.
	String step = request.getParameter ("step");
	    if (step == null) {
			// if there is no step information we assume it is the initial page.
			AccessSession aSession = AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));
	        ResourceRequest request1 = new ResourceRequest();
	        // service resource, management operation
	        request1.setResourceType(ResourceRequest.SERVICE_TYPE);
	        request1.setOperation(AccessSessionConstants.VIEW_ALL_SERVICES);
	        String agentId = request.getParameter ("agentId");
	        // Loading an agent updates the session beans, so later steps without an agentId use
	        // the last agent loaded.
	        if (agentId != null) {
   	            agentBean.loadComponentDetails (agentId);
       	        servicesBean.setAgent (agentBean);
                policySetBean.load(agentBean, I18NM);
	        }			
	        // Users authorized to view all services get the list for the session user; all others
	        // get the list filtered by their groups.
	        if (aSession.isAuthorized(request1, I18NM)) {
		        xmlString = servicesBean.getAllServices ( 
		        sessionUser);
	        } else {
		        xmlString = servicesBean.getAllServices (
		        aSession.getGroups() ); // pass group information
	        }
	        Float agentPolicyVersion = agentBean.getPolicyVersion();
	        Float policyVersion = policySetBean.getVersion();
	        // When the policy set version differs from the agent's, an <UpdatePolicy/> element is
	        // placed ahead of the list. For example, versions 3.0 and 2.0 give
	        // <Services><UpdatePolicy/>...</Services>. Float.equals compares by value.
	        if (!policyVersion.equals(agentPolicyVersion)) {
                xmlString = "<Services><UpdatePolicy/>" + xmlString + "</Services>";
	        } else {
                xmlString = "<Services>" + xmlString + "</Services>";
	        }
    	} else if (step.equals("1")) {
			// Lists services for the session user without the authorization check or the version
			// marker of the initial step.
			xmlString = servicesBean.getAllServices ( sessionUser );
			xmlString = "<Services>"+xmlString+"</Services>";
    	} else if (step.equals("2") ){
    		// The trimmed serviceId selects the service details. A <ComponentUrl> is added only
    		// when the agent URL is not blank, and <ServiceGroups> only when at least one group
    		// exists.
    		String serviceId = request.getParameter("serviceId").trim();
    		StringBuffer buff = new StringBuffer(1000);
    		buff.append("<ServiceDetails>");
            String componentUrl = agentBean.getUrl();
            if (componentUrl != null && componentUrl.trim().length() > 0) {
           		buff.append("<ComponentUrl>")
           			.append(componentUrl)
           			.append("</ComponentUrl>");
            }
    		buff.append(servicesBean.getServiceDetails(serviceId, sessionUser));
    		List list = servicesBean.getServiceGroups(serviceId);
    		if (list != null && list.size() > 0) {
    			buff.append("<ServiceGroups>");
    			int len = list.size();
    			for (int i = 0; i < len; i++) {
    				buff.append("<Group>").append((String)list.get(i)).append("</Group>");
    			}
    			buff.append("</ServiceGroups>");
    		}
		    buff.append("</ServiceDetails>");
    		xmlString = buff.toString();
    		LoggerBean.log (Level.FINEST, "The xmlString is : " + xmlString);
            // Marks this service's policy as current in the session's policy set bean.
            policySetBean.setCurrentPolicy(serviceId, I18NM);
    	} else if (step.equals ("updateGatewayPolicy")) {
		    try {
    		    // Pushes policies to the agent and records the agent's resulting version, so the
    		    // next initial listing sees matching versions and no update marker. Both outcomes
    		    // redirect and return, so no transform runs.
    		    agentBean.synchronizePolicies();
		        policySetBean.setVersion (agentBean.getPolicyVersion());
		    }catch (Exception exp) {
			  LoggerBean.log (Level.INFO, "Failed to commit PolicySet", exp);	
			  // On failure, the exception message goes into the error page query string together
			  // with the localized header, action and status texts.
			  response.sendRedirect (I18NM.encodeURL (request.getContextPath() + "/policyMgmt/CustomError.jsp?header=" + I18NM.getMessage ("MSG_GATEWAYS") + "&action=" + I18NM.getMessage ("MSG_FAILED_TO_COMMIT_POLICIES") + "&message=" + exp.getMessage() + "&status=" + I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_")));
			  return;
		    }
            response.sendRedirect (I18NM.encodeURL (request.getContextPath() + "/policyMgmt/CustomMessage.jsp?header=" + I18NM.getMessage("MSG_GATEWAYS") + "&message=" + I18NM.getMessage ("MSG_GATEWAY_POLICIES_UPDATED_SUCCESSFULLY") + "&target=registry/ListServices.jsp"));
            return;
    	} else {
    	xmlString = "<Error/>" ;
	}	
    
    // Name, version, type and id come from the session's agentBean, so they reflect the last agent
    // loaded in this session.
    String agentName = agentBean.getName(); 

    // replace &nbsp; &lt; &gt; but NOT &amp;lt; or &amp;gt;, which we want to retain as &lt; and &gt;
    agentName = agentName.replaceAll("\\\"", "\"");
    agentName = agentName.replaceAll("&lt;", "<");
    agentName = agentName.replaceAll("&gt;", ">");
    agentName = agentName.replaceAll("&nbsp;", " ");

    // These parameters are read by the XSL. pageURL carries the agentId back so paging links keep
    // the same agent; id 7 gives "?agentId=7".
    transformer.setParameter ("Gateway", agentName);
	transformer.setParameter ("Version", agentBean.getVersion());
	transformer.setParameter ("Type", agentBean.getTypeAsString());
	transformer.setParameter ("AgentId", agentBean.getId());
	transformer.setParameter ("sessionToken", (String)session.getAttribute("token"));
	if (request.getParameter ("page")!=null)  {
		transformer.setParameter ("page", (request.getParameter ("page")));
	}
	transformer.setParameter("pageURL", "?agentId=" + agentBean.getId());

	Document dom;
	// Locks the servlet instance because xmlBuffer is a shared field. Resetting, filling and
	// parsing in one block keeps concurrent requests from mixing entries, and only the parsed DOM
	// is used after the lock is released.
	synchronized (this) {
	xmlBuffer = new StringBuffer();

		// Each entry maps a message key to its localized text, and the XSL looks up labels by the
		// name attribute.
		appendToXML("MENU_POLICY_MANAGEMENT", I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
		appendToXML("MSG_REGISTER_SERVICES",I18NM.getMessage("MSG_REGISTER_SERVICES"));
		appendToXML("MSG_LIST_OF_SERVICES",I18NM.getMessage("MSG_LIST_OF_SERVICES"));
		appendToXML("MSG_GATEWAYS",I18NM.getMessage("MSG_GATEWAYS"));
	    appendToXML("MSG_HELP",I18NM.getMessage("MSG_HELP"));
	    appendToXML("LABELS_NAME1",I18NM.getMessage("LABELS_NAME1"));
	    appendToXML("LABELS_VIEW_VERSIONS",I18NM.getMessage("LABELS_VIEW_VERSIONS"));
	    appendToXML("LABELS_VERSION",I18NM.getMessage("LABELS_VERSION"));
	    appendToXML("MSG_SAVE_POLICY",I18NM.getMessage("MSG_SAVE_POLICY"));
	    appendToXML("LABELS_TYPE",I18NM.getMessage("LABELS_TYPE")) ;
		appendToXML("MSG_COMMIT_POLICY",I18NM.getMessage("MSG_COMMIT_POLICY"));
		appendToXML("MSG_COMMIT",I18NM.getMessage("MSG_COMMIT"));
		appendToXML("MSG_POLICY_IS_COMMITTED",I18NM.getMessage("MSG_POLICY_IS_COMMITTED"));
		appendToXML("MSG_LIST_OF_SERVICES_",I18NM.getMessage("MSG_LIST_OF_SERVICES_"));
		appendToXML("MSG_IMPORT_SERVICES",I18NM.getMessage("MSG_IMPORT_SERVICES"));
		appendToXML("MSG_ADD_NEW_SERVICE",I18NM.getMessage("MSG_ADD_NEW_SERVICE"));
		appendToXML("LABELS_SERVICE_ID",I18NM.getMessage("LABELS_SERVICE_ID"));	
		appendToXML("LABELS_SERVICE_NAME",I18NM.getMessage("LABELS_SERVICE_NAME"));	
		appendToXML("LABELS_VERSION",I18NM.getMessage("LABELS_VERSION"));	
		appendToXML("LABELS_DESCRIPTION",I18NM.getMessage("LABELS_DESCRIPTION"));	
		appendToXML("LABELS_VIEW_DETAILS",I18NM.getMessage("LABELS_VIEW_DETAILS"));	
		appendToXML("MSG_DEACTIVATE_SERVICE",I18NM.getMessage("MSG_DEACTIVATE_SERVICE"));	
		appendToXML("LABELS_EDIT",I18NM.getMessage("LABELS_EDIT"));	
		appendToXML("LABELS_VIEW_DETAILS_OF_SERVICE",I18NM.getMessage("LABELS_VIEW_DETAILS_OF_SERVICE"));
		appendToXML("MSG_YOU_HAVE_NO_PERMISSION_TO_DEACTIVATE_THIS_SERVICE",I18NM.getMessage("MSG_YOU_HAVE_NO_PERMISSION_TO_DEACTIVATE_THIS_SERVICE"));
		appendToXML("MSG_EDIT_SERVICE",I18NM.getMessage("MSG_EDIT_SERVICE"));
		appendToXML("MSG_YOU_HAVE_NO_PERMISSION_TO_EDIT_THIS_SERVICE",I18NM.getMessage("MSG_YOU_HAVE_NO_PERMISSION_TO_EDIT_THIS_SERVICE"));
		appendToXML("MSG_SERVICE_PAGES_",I18NM.getMessage("MSG_SERVICE_PAGES_"));
		appendToXML("LABELS_VIEW_DETAILS",I18NM.getMessage("LABELS_VIEW_DETAILS"));
		appendToXML("MSG_DETAILS_OF_SERVICE_",I18NM.getMessage("MSG_DETAILS_OF_SERVICE_"));
		appendToXML("MSG_CLIENT_ACCESS_URLS",I18NM.getMessage("MSG_CLIENT_ACCESS_URLS"));
		appendToXML("LABELS_SERVICE_URL",I18NM.getMessage("LABELS_SERVICE_URL"));
		appendToXML("MSG_UNKNOWN",I18NM.getMessage("MSG_UNKNOWN"));
		appendToXML("LABELS_SERVICE_WSDL_URL",I18NM.getMessage("LABELS_SERVICE_WSDL_URL"));
		appendToXML("MSG_BASIC_PARAMETERS",I18NM.getMessage("MSG_BASIC_PARAMETERS"));
		appendToXML("MSG_SERVICE_NAME_",I18NM.getMessage("MSG_SERVICE_NAME_"));
		appendToXML("MSG_SERVICE_VERSION_",I18NM.getMessage("MSG_SERVICE_VERSION_"));
		appendToXML("LABELS_SERVICE_DESCRIPTION_",I18NM.getMessage("LABELS_SERVICE_DESCRIPTION_"));
		appendToXML("MSG_SERVICE_WSDL_",I18NM.getMessage("MSG_SERVICE_WSDL_"));
		appendToXML("MSG_SERVICE_PROTOCOL_",I18NM.getMessage("MSG_SERVICE_PROTOCOL_"));
		appendToXML("MSG_VIEW_PROTOCOL_PARAMETERS",I18NM.getMessage("MSG_VIEW_PROTOCOL_PARAMETERS"));
		appendToXML("MSG_SERVICE_GROUPS_STAR",I18NM.getMessage("MSG_SERVICE_GROUPS_STAR"));
                 appendToXML("MSG_SERVICES_COULD_NOT_BE_RETRIEVED_BECAUSE_OF_THE_FOLLOWING_REASON",I18NM.getMessage("MSG_SERVICES_COULD_NOT_BE_RETRIEVED_BECAUSE_OF_THE_FOLLOWING_REASON"));
                 appendToXML("BTN_OK",I18NM.getMessage("BTN_OK"));



	DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	// Encodes the text as UTF-8 bytes so localized characters parse the same whatever the
	// platform's default encoding.
	dom = builder.parse(new ByteArrayInputStream(getXML().getBytes("UTF-8")));
	}
    // The message table is passed as a node-list parameter, while the step XML is the transform's
    // source.
    transformer.setParameter ("messages", dom.getChildNodes());
	transformer.transform(
		new StreamSource(new StringReader(xmlString)),
		new StreamResult(swriter));

            out.write('\r');
            out.write('\n');
            // Writes the transform result as the page body after the head.
            out.print(swriter.toString());
            out.write("\r\n</html>\r\n");
        } catch (Throwable t) {
            // A SkipPageException ends the page without error handling. Any other failure clears
            // the buffered output and goes to the page's error handling.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0) out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit, early returns included, to release the page context.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
