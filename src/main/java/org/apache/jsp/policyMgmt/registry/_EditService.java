/*
 * Renders a multi-step edit-service page. Each request writes an HTML head with locale-specific
 * stylesheet and script URLs. It then resolves or creates the signed-in session user, with single
 * sign-on checks, and fetches several session-scoped beans. The "step" request parameter picks an
 * XML document: the service list, one service's details and group lists, or the result of saving
 * edits. That document is transformed through the EditService.xsl stylesheet and written out as
 * the page body, with localized labels passed to the stylesheet as a DOM built in the shared
 * xmlBuffer field. Step 2 stores the chosen service ID in the session and step 3 reads it back, so
 * step 3 depends on an earlier step 2 in the same session.
 */
package org.apache.jsp.policyMgmt.registry;

import com.taldador.access.AccessSession;
import com.taldador.access.AccessSessionFactory;
import com.taldador.access.ResourceRequest;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.webui.uibeans.LoginBean;
import com.taldador.webui.uibeans.agent.AgentBean;
import com.taldador.webui.uibeans.policy.PipelineBean;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;
import com.taldador.access.AccessSessionConstants;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;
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
import javax.servlet.jsp.tagext.Tag;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import oracle.i18n.servlet.Localizer;

import org.apache.jasper.runtime.JspException;

/**
 * Page servlet whose request handling is all in _jspService; the helper methods above it format
 * and localize strings and resource paths, and the single instance is shared by concurrent
 * requests, which is why the xmlBuffer field is only touched under a lock.
 */
public class _EditService extends HttpJspBase{
//  <!-- Helper function to generate a localized fomatted date-time string -->
  String format_DateTime(Date dt, int style, Localizer I18NM)
  {
    // Builds a date-time formatter in the Localizer's locale with the same style for both date and
    // time, so the result follows that locale's conventions rather than the JVM default.
    oracle.i18n.text.OraDateFormat fmt =
	oracle.i18n.text.OraSimpleDateFormat.getDateTimeInstance(style,
			    I18NM.getLocale());
    return fmt.format(dt);
  }
  public String format(String globalizedMsg,Object[] args){
      // MessageFormat treats a single quote as the start of quoted literal text, so a bare
      // apostrophe would stop placeholders after it from being replaced; masking it first keeps
      // them live, e.g. "Don't {0}" with {"x"} becomes "Don&apos;t x" and then "Don't x".
      globalizedMsg = globalizedMsg.replaceAll("'","&apos;");
      //gets the globalized compund message bue replacing args
      String globalizedCompoundMessage = java.text.MessageFormat.format(globalizedMsg,args);
      // Restores the apostrophes masked above; any "&apos;" already present in the catalog text is
      // also turned into a quote here.
      globalizedCompoundMessage = globalizedCompoundMessage.replaceAll("&apos;","'");
    return globalizedCompoundMessage;
  }
  String rewriteURL(String url, HttpServletRequest request,
		    ServletContext ctx)
  {

    // The specified url is of the format <path>/name, this adds a language specific
    // path under <path> to generate <path>/<language>/<name>. If the resulting
    // path is not found as a resource, returns the original specified path.

    try
    {
    	// Tries three candidate folders in order and returns the first that the servlet context
    	// can open. For "/styles/ccore_am.css" and locale ja_JP these are
    	// "/styles/ja_JP/ccore_am.css", again "/styles/ja_JP/ccore_am.css" (the second form
    	// differs only when the locale has a variant), and then "/styles/ja/ccore_am.css";
    	// otherwise the input is returned.
    	Locale locale = request.getLocale();
    	File f = new File(url);
    	String name = f.getName();
    	// A URL with no parent folder makes getParentFile return null, and the resulting exception
    	// is caught below so the original URL comes back.
    	String path = f.getParentFile().getPath();
    	// File.getPath uses the platform separator, so backslashes are turned back into forward
    	// slashes, which servlet resource paths require.
    	String redirect = new String(path+"/"+locale.toString()+"/"+name).replace('\\', '/');
    	if( ctx.getResourceAsStream(redirect)!= null) return redirect;
    	else
    	{
    		redirect = new String(path+"/"+locale.getLanguage()+"_"+locale.getCountry()+ "/"+name).replace('\\','/');
    		if( ctx.getResourceAsStream(redirect)!= null) return redirect;
    		else
    		{
    			redirect = new String(path+"/"+locale.getLanguage()+"/"+name).replace('\\','/');
    				if( ctx.getResourceAsStream(redirect)!= null) return redirect;
    				else return url;
    		}
    	}
   	}
    catch(Exception e)
    {
      // Any failure, including a locale with an empty country that yields no match, falls back to
      // the unlocalized URL.
      return url;
    }
  }
  String getMsgCatalogURL(String url, HttpServletRequest request,
		    ServletContext ctx)
  {

    // The specified url is of the format <path>/<name> e.g. /js/messageCatalog.js,
    // this returns a language specific <path/<name>_<lang code or lang_territory code> e.g.
    // /js/messageCatalog_ja.js, /js/messageCatalog_ja_JP.js. If the resulting path
    // does not exist as a resource, it returns the original specified path url.

    try
    {
    	// Same fallback order as rewriteURL, but the locale goes into the file name before the
    	// extension; for "/js/messageCatalog.js" and ja_JP it tries "/js/messageCatalog_ja_JP.js",
    	// the same name again, then "/js/messageCatalog_ja.js".
    	Locale locale = request.getLocale();
    	File f = new File(url);
    	String name = f.getName();
    	String path = f.getParentFile().getPath();
    	// A name without a dot gives idx -1, and substring(0, -1) then throws, so such URLs are
    	// returned unchanged by the catch block.
    	int idx = name.lastIndexOf('.');
    	String ext = name.substring(idx+1, name.length());
    	name = name.substring(0, idx);
    	String redirect = new String(path+"/"+name+"_"+locale.toString()+"."+ext).replace('\\', '/');
    	if( ctx.getResourceAsStream(redirect)!= null) return redirect;
    	else
    	{
    		redirect = new String(path+"/"+name+"_"+locale.getLanguage()+"_"+locale.getCountry()+"."+ ext).replace('\\','/');
    		if( ctx.getResourceAsStream(redirect)!= null) return redirect;
    		else
    		{
    			redirect = new String(path+"/"+name+ "_"+locale.getLanguage()+"."+ext).replace('\\','/');
    				if( ctx.getResourceAsStream(redirect)!= null) return redirect;
    				else return url;
    		}
    	}
    }
    catch(Exception e)
    {
      return url;
    }
  }
    /**
     * Shorthand that looks up a key under the plain "MSG_" prefix.
     */
    final String createGlobalizedMessage(String key , Localizer I18NM )
    {
      return createGlobalizedMessage( key, "MSG_", I18NM);
    }
         final String createGlobalizedMessage(String key ,String msgtag, Localizer I18NM )
    {
     try
      {
       // Builds the catalog key from the prefix plus the key with spaces turned to underscores and
       // upper-cased, e.g. "Log Step" with "MSG_" becomes "MSG_LOG_STEP".
       String newKey=msgtag+ key.replace(' ','_').toUpperCase();
       String key1=I18NM.getMessage(newKey);
       return key1;
      }
     catch(Exception e)
      {
       // If the lookup throws, the caller gets the raw key back, so a missing translation still
       // shows readable text.
       return key;
      }
    }
     /**
      * Splits a trailing run of digits off a step name, e.g. "Log12" gives {"Log", "12"}; a name
      * that does not end in a digit returns null.
      */
     final  String[] splitStepName(String stepName)
    {
      int i = stepName.length() - 1;
      if( !Character.isDigit(stepName.charAt(i)) ) return null;
      while(Character.isDigit(stepName.charAt(i)) && i >= 0)  i--;
      String namePart[] = new String[2];
      namePart[0] =stepName.substring(0, i+1);
      namePart[1] =stepName.substring(i+1);
      return namePart;
    }
  final String getGlobalizedStepName(String stepName,Localizer I18NM)
  {
    try
    {
      // Only the text part is translated and the numeric suffix is appended back, e.g. "Log12"
      // looks up "MSG_STEP_NAME_LOG" and appends "12".
      String[] namePart = splitStepName(stepName);
      if(namePart != null)
        return  createGlobalizedMessage(namePart[0], "MSG_STEP_NAME_", I18NM)+ namePart[1];
      else
        return  createGlobalizedMessage(stepName, "MSG_STEP_NAME_",I18NM);
    }
    catch(Exception e)
    {
      // Any exception from splitting or lookup leaves the step name as given.
      return stepName;
    }
  }
  /**
   * Shared across all requests to this instance; it is reset and read only inside the
   * synchronized(this) block in _jspService, which keeps one request's labels from mixing with
   * another's.
   */
  StringBuffer xmlBuffer=null;
  void appendToXML(String key, String val)
    {
        // The value is inserted as-is, so callers must pass text that is already valid XML; the
        // BTN_ADD and BTN_REMOVE labels are escaped by the caller for this reason.
        xmlBuffer.append("<str name='"+key+"'>"+ val +"</str>");
    }
    String getXML()
    {
         // Wraps the collected entries in a single root element so the result parses as one XML
         // document; it needs xmlBuffer to have been created first.
         return "<msgs>"+ xmlBuffer.toString()+ "</msgs>";
    }
    /**
     * Static, so the init flag is shared by every instance; the check inside the synchronized
     * block stops two threads that both saw false from running _jspx_init twice.
     */
    private static boolean jspxInited = false;
    public final void _jspx_init() throws JspException { }
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {

	// These start as null so the catch and finally blocks can tell how far setup got before a
	// failure.
	JspFactory _jspxFactory = null;
	PageContext pageContext = null;
	HttpSession session = null;
	ServletContext application = null;
	ServletConfig config = null;
	JspWriter out = null;
	Object page = this;
	String _value = null;
      java.util.Stack tagObjects = new java.util.Stack();
	try {
	  if (!jspxInited){
          synchronized(this){
          if(!jspxInited){
				_jspx_init();
				jspxInited = true;
			}

        }
      }

	  _jspxFactory = JspFactory.getDefaultFactory();
	  response.setContentType("text/html;  charset=UTF-8");
	 	  // Creates the page context with no error page URL, a session that is created if absent,
	 	  // an 8192-character output buffer and auto-flush; the session being required means
	 	  // session is non-null below.
	 	  pageContext = _jspxFactory.getPageContext(this,request, response, "", true, 8192, true);
	  application = pageContext.getServletContext();
	  config = pageContext.getServletConfig();
	  session = pageContext.getSession();
	  out = pageContext.getOut();
	  
	  
		  out.write("<!-- Changed due to build errors -->\r\n");
		
	
	
out.write("\r\n");
out.write("\r\n<html>\r\n<head>\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");


  // Localizer for this request; every catalog lookup on the page goes through it.
  oracle.i18n.servlet.Localizer I18NM = oracle.i18n.servlet.ServletHelper.getLocalizerInstance(request);
  out.write("\r\n\r\n<!-- Include a language specific StyleSheet -->\r\n<link rel=\"stylesheet\" type=\"text/css\"\r\n\thref=\"");
   // The context path is prefixed because the helpers return paths relative to the web
   // application.
   out.print(request.getContextPath()+rewriteURL("/styles/ccore_am.css",request,application)); 
  out.write("\"></link>\r\n\t\r\n<!-- Including language specific js script this contains the language specific String -->\r\n<script src=\"");
   out.print(request.getContextPath() + getMsgCatalogURL("/js/messageCatalog.js",request,application)); 
  out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n<script src=\"");
   out.print(request.getContextPath()+"/js/I18NFunctions.js"); 
  out.write("\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n");
out.write("\r\n");
out.write("\r\n");
// Parameters are first read later in the "step" handling, so setting UTF-8 here still applies to
// how they are decoded.
request.setCharacterEncoding("UTF-8");
out.write("\r\n\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");

com.taldador.webui.uibeans.SessionUser sessionUser = null;
boolean sessionUserCreated = false;
// Gets or creates the session user under a lock on the session, so parallel requests in one
// session share a single SessionUser.
synchronized (session)
{
	sessionUser = (com.taldador.webui.uibeans.SessionUser) pageContext.getAttribute("sessionUser", PageContext.SESSION_SCOPE);
	if (sessionUser == null){
		sessionUserCreated = true;
		sessionUser = new  com.taldador.webui.uibeans.SessionUser();
		pageContext.setAttribute("sessionUser", sessionUser, PageContext.SESSION_SCOPE);
	}
}
out.write("\r\n");
ILogger iLOGGER = LogManager.getLogger("com.taldador.JSPErrors");
String sUser = sessionUser.getUserId();
boolean useSSO =  false;
useSSO = ServerConfig.getInstance().getConfig().getElementValue("/jsso/enable").equalsIgnoreCase("true");
String authToken  = (String) session.getAttribute("token");
// The configured timeout is in minutes, while setMaxInactiveInterval takes seconds; e.g. 30
// becomes 1800.
int timeoutMin = Integer.parseInt(ServerConfig.getInstance().getConfig().getElementValue("/session/timeout"));

// With single sign-on enabled, the container must have authenticated the caller in the
// "owsm_admin" role, otherwise the request is rejected before any session setup.
if (useSSO) {
	if (request.getUserPrincipal() == null || !request.isUserInRole("owsm_admin"))
	{
		iLOGGER.log(Level.INFO, "User not in role");
		throw new ServletException("No user is logged. Bad JSSO Configuration");
	}
}

// No user ID yet: under SSO a new token is created and stored with the session timeout, and the
// session user is rebound to the remote user; without SSO a missing token ends in
// SessionTimeoutException, which the outer catch passes to the page context.
if (sUser == null || sUser.equals("")) {
	if (useSSO) {
		authToken = com.taldador.webui.uibeans.LoginBean.createSSOSession();
		if (authToken == null) {
			iLOGGER.log(Level.INFO, "Error in SSO creation");
			throw new ServletException("Error creating SSO session");
		} 
		iLOGGER.log(Level.INFO, "New user session");
		session.setAttribute("token", authToken);
		session.setMaxInactiveInterval(60*timeoutMin);
		sessionUser.reset();
		AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
		sessionUser.setUserId(request.getRemoteUser());
		sessionUser.setAccessSession(accessSession);
	} else if (authToken ==  null) {
		throw new com.taldador.webui.exception.SessionTimeoutException();
	}
} else {
	// the idea is to find out any user switches AFTER the first login...
	if (useSSO){
		if (authToken == null) {
			authToken = LoginBean.createSSOSession();
			if (authToken == null) {
				iLOGGER.log(Level.INFO, "error creating sso session");
				throw new ServletException("Error creating SSO session");
			} else {		
				session.setAttribute("token", authToken);
				session.setMaxInactiveInterval(60*timeoutMin);
			}
		}	
		if (!sUser.equals(request.getRemoteUser())) {
			iLOGGER.log(Level.INFO, "sso user different from session user, auth token available");
			sessionUser.reset();
			AccessSession accessSession = AccessSessionFactory.getInstance().getSession(authToken);
			sessionUser.setUserId(request.getRemoteUser());
			sessionUser.setAccessSession(accessSession);
		}
	}
}



out.write("\r\n");
out.write("\r\n<title>");
// Title comes from the Localizer directly, unlike the stylesheet labels, which go through the XML
// message DOM.
out.print(I18NM.getMessage("MSG_EDIT_SERVICE")); 
out.write("</title>\r\n\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n");
out.write("\r\n<script src=\"../../js/OpenWindowScript.js\" language=\"JavaScript\" type=\"text/JavaScript\"></script>\r\n\r\n");
com.taldador.ccore.util.logging.ILogger LoggerBean  = null;
boolean LoggerBeanCreated = false;
// LoggerBean must already be in application scope; this page never creates it, and its absence
// raises InstantiationException, which the catch block hands to the page context.
synchronized (application)
{

	LoggerBean = (com.taldador.ccore.util.logging.ILogger) pageContext.getAttribute("LoggerBean", PageContext.APPLICATION_SCOPE);
	if (LoggerBean == null) {
		throw new java.lang.InstantiationException("bean LoggerBean " + " not found within scope ");
	}
}
out.write("\r\n");
com.taldador.webui.uibeans.agent.AgentBean agentBean  = null;
boolean agentBeanCreated = false;
// agentBean, servicesBean and policySetBean are each looked up in the session and created on first
// use, so their state carries across the steps of one editing session.
synchronized (session)
{

	agentBean = (com.taldador.webui.uibeans.agent.AgentBean) pageContext.getAttribute("agentBean", PageContext.SESSION_SCOPE);
	if (agentBean == null) {
		agentBeanCreated = true;
		agentBean = new com.taldador.webui.uibeans.agent.AgentBean();
		pageContext.setAttribute("agentBean", agentBean, PageContext.SESSION_SCOPE);
	}
}
out.write("\r\n");
com.taldador.webui.uibeans.registry.ServicesBean servicesBean  = null;
boolean servicesBeanCreated = false;
synchronized (session)
{

	servicesBean = (com.taldador.webui.uibeans.registry.ServicesBean) pageContext.getAttribute("servicesBean", PageContext.SESSION_SCOPE);
	if (servicesBean == null) {
		servicesBeanCreated = true;
		servicesBean = new com.taldador.webui.uibeans.registry.ServicesBean();
		pageContext.setAttribute("servicesBean", servicesBean, PageContext.SESSION_SCOPE);
	}
}
out.write("\r\n");
com.taldador.webui.uibeans.policy.PolicySetBean policySetBean  = null;
boolean policySetBeanCreated = false;
synchronized (session)
{

	policySetBean = (com.taldador.webui.uibeans.policy.PolicySetBean) pageContext.getAttribute("policySetBean", PageContext.SESSION_SCOPE);
	if (policySetBean == null) {
		policySetBeanCreated = true;
		policySetBean = new com.taldador.webui.uibeans.policy.PolicySetBean();
		pageContext.setAttribute("policySetBean", policySetBean, PageContext.SESSION_SCOPE);
	}
}
out.write("\r\n</head>\r\n");
out.write("\r\n");
TransformerFactory tFactory = TransformerFactory.newInstance();
// Stylesheet is read from the web application on every request; its output becomes the page body.
Transformer transformer = tFactory.newTransformer(new StreamSource(application.getResourceAsStream("/policyMgmt/registry/EditService.xsl")));
StringWriter swriter = new StringWriter();
// A missing "step" is treated as step 1; an unknown value yields "<Error/>" for the stylesheet to
// render.
String step =request.getParameter("step");
                                String xmlString;
                                if( step == null|| step.equals("1") )
                                {//edit services first step.
                                    // Step 1 asks the services bean for the XML list of service
                                    // IDs visible to this user.
                                    xmlString=servicesBean.getAllServiceIds(sessionUser);
                                }
                                else if( step.equals("2") )
                                {//listing the policy Panel
                                    //Find the sericeDetails and send them as xsl
                                    StringBuffer buff = new StringBuffer(1000);
                                    buff.append("<ServiceDetails>");
                                    // Service ID is stored in the session because step 3 arrives
                                    // as a separate request and reads it from there rather than
                                    // from a parameter.
                                    String serviceId = request.getParameter("serviceId").trim();
                                    //adding serviceDetails into session
                                    session.setAttribute("service.serviceId",serviceId);

                                    String componentUrl = agentBean.getUrl();
                                    if (componentUrl != null && componentUrl.trim().length() > 0)
                                        buff.append("<ComponentUrl>").append(componentUrl).append("</ComponentUrl>");

                                    // Service XML is appended raw inside ServiceDetails, so it
                                    // must be a well-formed fragment.
                                    String serviceXML = servicesBean.getServiceDetails(serviceId,sessionUser);

                                    buff.append(serviceXML);

                                    // Group type codes passed here are opaque to this page; groups
                                    // of types 1 and 2 from the agent plus component groups of
                                    // type 3 together form ServiceModList.
                                    List list = agentBean.getGroups(new int []{1,2});

                                    AgentBean bean = agentBean;

                                    List modGroups = AgentBean.getComponentGroups(agentBean.getId(),new int[]{3});
                                    // addAll adds the component groups to the list returned by
                                    // getGroups, so ServiceModList holds both sets, duplicates
                                    // included.
                                    list.addAll(modGroups);
                                    buff.append("<ServiceModList>");
                                    int len = list.size();
                                    for( int i=0; i< len; i++)
                                    {
                                        buff.append("<Group>").append(list.get(i)).append("</Group>");
                                    }
                                    buff.append("</ServiceModList>");

                                    //adding componentViewGroups
                                    AgentBean bean1 = agentBean;
                                    // Component groups of type 4 become ServiceViewList.
                                    List componentViewGroups = AgentBean.getComponentGroups(agentBean.getId(),new int[]{4});
                                    buff.append("<ServiceViewList>");
                                    len = componentViewGroups.size();
                                    for( int i=0; i< len; i++)
                                    {
                                        buff.append("<Group>").append(componentViewGroups.get(i)).append("</Group>");
                                    }
                                    buff.append("</ServiceViewList>");


                                    //Adding serviceModifyGrps/ServiceViewgroups into xml

                                    List list3 = servicesBean.getServiceGroups(serviceId,new int[]{6});
                                    // ServiceViewGroups is always emitted, even when empty.
                                    buff.append("<ServiceViewGroups>");
                                    len = list3.size();
                                    for( int i=0; i< len; i++)
                                    {
                                        buff.append("<Group>").append(list3.get(i)).append("</Group>");
                                    }
                                    buff.append("</ServiceViewGroups>");

                                    // ServiceModGroups is emitted only when the service has at
                                    // least one type-5 group, so the stylesheet can meet either
                                    // its presence or its absence.
                                    List list0 = servicesBean.getServiceGroups(serviceId,new int[]{5});
                                    if( list0 !=null && list0.size() > 0)
                                    {
                                        buff.append("<ServiceModGroups>");
                                        len = list0.size();
                                        for( int i=0; i< len; i++)
                                        {
                                            buff.append("<Group>").append((String)list0.get(i)).append("</Group>");
                                        }
                                        buff.append("</ServiceModGroups>");
                                    }

                                    // Agent type-5 groups minus those already on the service give
                                    // the groups still available to add; e.g. agent [A, B, C] and
                                    // service [B] give modList [A, C].
                                    List mlist = agentBean.getGroups(new int []{5});
                                    if (mlist != null && list0 != null)
                                        mlist.removeAll(list0);

                                    buff.append("<modList>");
                                    len = mlist.size();
                                    for( int i=0; i< len; i++)
                                    {
                                        buff.append("<Group>").append((mlist.get(i))).append("</Group>");
                                    }
                                    buff.append("</modList>");

                                    // Same subtraction for view groups: agent type-6 groups minus
                                    // the service's type-6 groups become viewList.
                                    List viewlist = agentBean.getGroups(new int []{6});
                                    if (viewlist != null && list3 != null)
                                        viewlist.removeAll(list3);

                                    buff.append("<viewList>");
                                    len = viewlist.size();
                                    for( int i=0; i< len; i++)
                                    {
                                        buff.append("<Group>").append((viewlist.get(i))).append("</Group>");
                                    }
                                    buff.append("</viewList>");


                                    buff.append("</ServiceDetails>");
					// The whole details document is logged at FINEST before being used as the
					// transform input.
					LoggerBean.log(com.taldador.ccore.util.logging.Level.FINEST,buff.toString());
					xmlString = buff.toString();

                                    // Makes this service the current policy in the session bean;
                                    // step 3 later reaches the same policy through
                                    // getPolicy(serviceId).
                                    policySetBean.setCurrentPolicy(serviceId,I18NM);
                                }
                                else if(step.equals("3"))
                                {
                                    String submit = request.getParameter("submit");
                                    // Pressing Cancel only produces "<Cancel/>" and saves nothing.
                                    if ( submit.equals("Cancel"))
                                    {
                                        xmlString="<Cancel/>";
                                    }
                                    else
                                    {
                                            String serviceId = (String)session.getAttribute("service.serviceId");

                                            // Access session is looked up again from the session's
                                            // token so the group edit is authorized against the
                                            // current login.
                                            AccessSession accessSession = AccessSessionFactory.getInstance().getSession((String)session.getAttribute("token"));

                                            ResourceRequest resRequest = new ResourceRequest();
                                            resRequest.setResourceType(ResourceRequest.SERVICE_TYPE);
                                            resRequest.setOperation(AccessSessionConstants.EDIT_SERVICES_GROUPS);
                                            // Only an authorized user's group selections are
                                            // passed to the services bean; modifyService below
                                            // runs whether or not this check passes.
                                            if (accessSession.isAuthorized(resRequest,I18NM))
                                            {

                                                // Starts as an empty array so the merge below can
                                                // tell whether any modify groups were sent.
                                                String[] svcGroups = new String[0];
                                                if (request.getParameterValues("serviceModifyGroups") != null)
                                                {
                                                    svcGroups =  request.getParameterValues("serviceModifyGroups");
                                                }

                                                if (request.getParameterValues("serviceViewGroups") != null)
                                                {
                                                    String[] viewGroups =  request.getParameterValues("serviceViewGroups");
                                                    if (svcGroups.length ==  0) {
                                                        svcGroups = viewGroups;
                                                    } else {

                                                        // Both selections are concatenated, modify groups
                                                        // first, e.g. modify [A, B] and view [C] give [A, B,
                                                        // C]; with no modify groups the view array is used
                                                        // as-is.
                                                        String[] dst_array = new String[svcGroups.length + viewGroups.length];
                                        
                                                        System.arraycopy(svcGroups, 0, dst_array, 0, svcGroups.length);
                                                        System.arraycopy(viewGroups, 0, dst_array, svcGroups.length, viewGroups.length);
                                                        svcGroups = dst_array;
                                                    }
                                                }

                                                servicesBean.setServiceGroups(svcGroups);

                                            }

                                            // Name, version and agent ID come from the service
                                            // held in servicesBean, while description, WSDL URL
                                            // and owners come from the submitted form.
                                            xmlString = servicesBean.modifyService(serviceId,servicesBean.getService().getName(),
                                                servicesBean.getService().getVersion(),
                                                request.getParameter("description"),
                                                request.getParameter("wsdlurl"),
                                                servicesBean.getAgent().getId(),
                                                request.getParameter("ownedBy"),
                                                request.getParameter("supportedBy"), sessionUser,I18NM);

                                            //Modifying the policy for the service.
                                            if (xmlString.indexOf("<Error>") == -1)
                                            {
                                                try {
                                                    // Copies the updated service into the policy's
                                                    // service-definition pipeline, then saves the policy
                                                    // set so the change is persisted.
                                                    PipelineBean serviceDefPipeline = (PipelineBean)policySetBean.getPolicy(serviceId).getPipeline(PipelineBean.SERVICE_DEFINITION);
                                                    serviceDefPipeline.updateServiceDefinition(servicesBean.getService());
                                                    policySetBean.save(true,I18NM);

                                                }
                                                catch(Exception exp)
                                                {
                                                    LoggerBean.log(Level.INFO,"Failed to modify policy for service",exp);
                                                    // On a policy failure the user is redirected to the
                                                    // error page with the service ID and exception
                                                    // message in the query, along with a link back to
                                                    // step 2 for the same service, and the method
                                                    // returns without rendering.
                                                    response.sendRedirect( request.getContextPath()+"/policyMgmt/CustomError.jsp?header=Services&action=Failed to modify policy for the service with ID \""+ (session.getAttribute("service.serviceId") +"\" because of the following reason:" )+"&message="+exp.getMessage()+"&status=Please edit the service again.&target=registry/EditService.jsp&step=2&serviceId="+session.getAttribute("service.serviceId") );
                                                    return;
                                                }  
                                            }
                                    }
                                }
                                else{
                                    xmlString = "<Error/>";
                                }                               
// Session token and agent ID are handed to the stylesheet as parameters.
transformer.setParameter("sessionToken", (String)session.getAttribute("token"));
transformer.setParameter("AgentId",agentBean.getId());
                // Builds the label document, parses it and sets it on the transformer while
                // holding the servlet-instance lock, because xmlBuffer is shared by all concurrent
                // requests.
                synchronized (this)
                {
                     // Fresh buffer for each request, so labels from earlier requests are never
                     // carried over.
                     xmlBuffer = new StringBuffer();
                     appendToXML("MSG_COMPATIBLE_SERVICE_VERSIONS_",I18NM.getMessage("MSG_COMPATIBLE_SERVICE_VERSIONS_"));
                     appendToXML("MSG_LIST_OF_SERVICES",I18NM.getMessage("MSG_LIST_OF_SERVICES"));
                     appendToXML("MENU_POLICY_MANAGEMENT",I18NM.getMessage("MENU_POLICY_MANAGEMENT"));
                     appendToXML("MSG_REGISTER_SERVICES",I18NM.getMessage("MSG_REGISTER_SERVICES"));
                     appendToXML("MSG_EDIT_DETAILS",I18NM.getMessage("MSG_EDIT_DETAILS"));
                     appendToXML("MSG_HELP",I18NM.getMessage("MSG_HELP"));
                     appendToXML("MSG_EDIT_SERVICE_",I18NM.getMessage("MSG_EDIT_SERVICE_"));
                     appendToXML("MSG_CLIENT_ACCESS_URLS",I18NM.getMessage("MSG_CLIENT_ACCESS_URLS"));
                     appendToXML("LABELS_SERVICE_URL",I18NM.getMessage("LABELS_SERVICE_URL"));
                     appendToXML("MSG_UNKNOWN",I18NM.getMessage("MSG_UNKNOWN"));
                     appendToXML("LABELS_SERVICE_WSDL_URL",I18NM.getMessage("LABELS_SERVICE_WSDL_URL"));
                     appendToXML("MSG_BASIC_PARAMETERS",I18NM.getMessage("MSG_BASIC_PARAMETERS"));
                     appendToXML("MSG_SERVICE_NAME_",I18NM.getMessage("MSG_SERVICE_NAME_"));
                     appendToXML("MSG_SERVICE_VERSION_",I18NM.getMessage("MSG_SERVICE_VERSION_"));
                     appendToXML("LABELS_SERVICE_DESCRIPTION_",I18NM.getMessage("LABELS_SERVICE_DESCRIPTION_"));
                     appendToXML("LABELS_WSDL_URL_",I18NM.getMessage("LABELS_WSDL_URL_"));
                     appendToXML("MSG_SERVICE_PROTOCOL_",I18NM.getMessage("MSG_SERVICE_PROTOCOL_"));
                     appendToXML("MSG_MODIFY_PROTOCOL_PARAMETERS",I18NM.getMessage("MSG_MODIFY_PROTOCOL_PARAMETERS"));
                     appendToXML("MSG_SERVICE_POLICY_",I18NM.getMessage("MSG_SERVICE_POLICY_"));
                     appendToXML("MSG_MODIFY_POLICY",I18NM.getMessage("MSG_MODIFY_POLICY"));
                     appendToXML("MSG_VIEW_AND_MODIFY_VERSION_COMPATIBILITY",I18NM.getMessage("MSG_VIEW_AND_MODIFY_VERSION_COMPATIBILITY"));
                     appendToXML("LABELS_SERVICE_GROUPS_",I18NM.getMessage("LABELS_SERVICE_GROUPS_"));
                     appendToXML("LABELS_MODIFY_PRIVILEGES",I18NM.getMessage("LABELS_MODIFY_PRIVILEGES"));
                     appendToXML("LABELS_VIEW_PRIVILEGES",I18NM.getMessage("LABELS_VIEW_PRIVILEGES"));
                     // Arrows are written as entities because appendToXML inserts values unescaped
                     // and a raw "<" would break the parse below.
                     appendToXML("BTN_ADD","&lt;&lt;  "+I18NM.getMessage("BTN_ADD"));
                     appendToXML("BTN_REMOVE",I18NM.getMessage("BTN_REMOVE") + " &gt;&gt;");
                     appendToXML("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES",I18NM.getMessage("LABELS_ADD_GROUPS_WITH_MODIFY_PRIVILEGES"));
                     appendToXML("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES",I18NM.getMessage("LABELS_ADD_GROUPS_WITH_VIEW_PRIVILEGES"));
                     appendToXML("BTN_SAVE",I18NM.getMessage("BTN_SAVE"));
                     appendToXML("BTN_CANCEL",I18NM.getMessage("BTN_CANCEL"));
                     appendToXML("MSG_GATEWAYS",I18NM.getMessage("MSG_GATEWAYS"));
                     appendToXML("MSG_OPERATION_WAS_CANCELLED",I18NM.getMessage("MSG_OPERATION_WAS_CANCELLED"));
                     appendToXML("MSG_SERVICES",I18NM.getMessage("MSG_SERVICES"));
                     appendToXML("MSG_SERVICE_IS_UPDATED_SUCCESSFULLY_",I18NM.getMessage("MSG_SERVICE_IS_UPDATED_SUCCESSFULLY_"));
                     appendToXML("MSG_USE_YOUR_BROWSER_BACK_",I18NM.getMessage("MSG_USE_YOUR_BROWSER_BACK_"));
                    appendToXML("BTN_OK",I18NM.getMessage("BTN_OK"));
                javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
                javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
                // Encodes as UTF-8 to match the byte stream given to the parser, so localized
                // labels survive the parse.
                org.w3c.dom.Document dom = builder.parse(new java.io.ByteArrayInputStream(getXML().getBytes("UTF-8")));
                // Labels reach the stylesheet as a node list in the "messages" parameter rather
                // than as part of the transformed document.
                transformer.setParameter("messages", dom.getChildNodes());
                }
                // Transform runs outside the lock because it uses only this request's transformer,
                // input string and writer.
                transformer.transform(new StreamSource(new StringReader(xmlString)), new StreamResult(swriter));
out.write("\r\n");
out.print(swriter.toString()); 
out.write("\r\n</body>\r\n</html>");
	} catch( Throwable t ) {
	  // On any error, output still in the buffer is discarded so the page context's error handling
	  // starts from an empty response body.
	  if (out != null && out.getBufferSize() != 0)
	    out.clearBuffer();
	  if (pageContext != null) pageContext.handlePageException(t);
	} finally {
         while( !tagObjects.empty() ) ((Tag)tagObjects.pop()).release();
	
	  // Returns the page context to the factory whether or not the request succeeded.
	  if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
	}
  }
}
