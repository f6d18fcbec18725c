/*
 * Authenticates an incoming SOAP request through an agent API and its XML content helper. It picks
 * a resource depending on whether the request already carries an assertion header, then runs login
 * and authorization for that resource. Changes the helper makes to the message body or headers are
 * written back into the message context. The instance fields are rebuilt on each authenticate call
 * and handed from step to step. The helper methods therefore only work in the order authenticate
 * calls them, and the agent API is uninitialised in a finally block whenever setup got that far.
 */
package com.taldador.policysteps.security.netegrity;

import com.taldador.ccore.message.SOAPMessage;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.common.AbstractAuthenticatorStep;
import com.taldador.policysteps.sdk.IMessageContext;
import com.netegrity.tm.contenthelper.api.AgentKeys;
import com.netegrity.tm.contenthelper.api.ContentHelperService;
import com.netegrity.tm.contenthelper.api.IContentHelper;
import com.netegrity.tm.contenthelper.api.ServerVariablesResolver;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import netegrity.siteminder.javaagent.AgentAPI;
import netegrity.siteminder.javaagent.Attribute;
import netegrity.siteminder.javaagent.AttributeList;
import netegrity.siteminder.javaagent.InitDef;
import netegrity.siteminder.javaagent.ManagementContextDef;
import netegrity.siteminder.javaagent.RealmDef;
import netegrity.siteminder.javaagent.ResourceContextDef;
import netegrity.siteminder.javaagent.ServerDef;
import netegrity.siteminder.javaagent.SessionDef;
import netegrity.siteminder.javaagent.UserCredentials;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.SOAPHeaderElement;

public class TxMinderPolicyStep extends AbstractAuthenticatorStep {
	private static ILogger LOGGER =  LogManager.getLogger(TxMinderPolicyStep.class);
	
	/**
	 * This namespace and local name locate the assertion header in three places: when choosing the
	 * resource, after write-back, and when removing it.
	 */
	public static final String SAML_HEADER_NAMESPACE = "urn:oasis:names:tc:SAML:1.0:assertion";
	public static final String SAML_HEADER_TAG = "Assertion";
	
	/**
	 * These are configuration defaults replaced through the setters; the operation name becomes
	 * the action of every resource context built in checkProtected.
	 */
	private String m_serverHost = "policy-server.example";
	private String m_agentName = "agent1";
	private String m_agentSecret = "<agent-secret>";
	private String m_operation = "ProcessSOAP";
	private String m_genSamlResource =  "/samldemo/generate";
	private String m_valSamlResource = "/samldemo/useassert";
	/**
	 * When true, authenticate removes the assertion header after access control succeeds, but only
	 * if the header is present once changes are written back.
	 */
	private boolean m_removeAfterValidation = false;
	/**
	 * This is set only by a successful login, and authenticate does not clear it, so a value from
	 * an earlier call survives a later failure.
	 */
	private String m_username = null;
	
	/**
	 * These hold per-call state: each is assigned by one step of authenticate and read by the
	 * steps after it.
	 */
	ServerDef m_sd;
	AgentAPI m_aa;
	ResourceContextDef m_rcd;
	RealmDef m_rd;
	SessionDef m_ssd;
	ContentHelperService m_chs;
	AgentKeys m_ak;
	IContentHelper m_ich;
	/**
	 * This is computed once when the class loads. It is the client address for isProtected, login
	 * and authorizeEx, and the prefix of every transaction id.
	 */
	static String m_clientAddressString;
	
	static{
		// If the local host lookup throws, the loopback address is used, so the field is never
		// left null.
		try{
	        InetAddress clientAddress = InetAddress.getLocalHost();
	        m_clientAddressString = clientAddress.getHostAddress();
		}catch(Exception e){
			LOGGER.log(Level.WARNING, "Could not get host address. Using localhost instead.");
			m_clientAddressString = new String("127.0.0.1");
		}
	}
	
	public void setServerHost(String serverHost) {
		m_serverHost = serverHost;
	}

	public String getServerHost() {
		return m_serverHost;
	}

	public void setAgentName(String agentName) {
		m_agentName = agentName;
	}

	public String getAgentName() {
		return m_agentName;
	}

	public void setAgentSecret(String agentSecret) {
		m_agentSecret = agentSecret;
	}

	public String getAgentSecret() {
		return m_agentSecret;
	}
	
	public void setOperation(String operation) {
		m_operation = operation;
	}

	public String getOperation() {
		return m_operation;
	}
	
	public void setGenSamlResource(String genSamlResource) {
		m_genSamlResource = genSamlResource;
	}

	public String getGenSamlResource() {
		return m_genSamlResource;
	}
	
	public void setValSamlResource(String valSamlResource) {
		m_valSamlResource = valSamlResource;
	}

	public String getValSamlResource() {
		return m_valSamlResource;
	}
	
	public boolean getRemoveAfterValidation() {
		return m_removeAfterValidation;
	}
	
	public void setRemoveAfterValidation(boolean removeAfterValidation ) {
		m_removeAfterValidation = removeAfterValidation;
	}


	
	/**
	 * This must run before initSmApi, because InitDef takes m_sd. It is rebuilt on every call, so
	 * a host changed through setServerHost takes effect on the next authenticate.
	 */
	public void initializeServerDef(){
        m_sd = new ServerDef();
        m_sd.serverIpAddress = m_serverHost;  
        m_sd.connectionMin = 1;
        m_sd.connectionMax = 1;
        m_sd.connectionStep = 1;
        m_sd.timeout = 20;

        // The three ports are fixed here; only the host comes from configuration.
        m_sd.authorizationPort = 44443;
        m_sd.authenticationPort = 44442;
        m_sd.accountingPort = 44441;
	}
	
	/**
	 * A new AgentAPI is created on every call, and only a result of -1 from init counts as
	 * failure.
	 */
	private boolean initSmApi(){
		/* create the AgentAPI object */
      
        m_aa = new AgentAPI();
      
        /* initialize the agent */
        int result;
        InitDef id = new InitDef(m_agentName, m_agentSecret, 
                                 false, m_sd);
      
        result = m_aa.init( id );
      
        LOGGER.log(Level.FINE, "result code for init: " + result);
      
        // -1 signals failure
        if (result == -1){
        	LOGGER.log(Level.SEVERE, "Could not initialize SiteMinder agent api");
			return false;
        }else {
        	return true;
        }
	}
	
	

	/**
	 * Registers the agent, then fetches the keys that authenticate later hands to the content
	 * helper through m_ak.
	 */
	private boolean doMgmtFunctions(){
		
        int mgmtOperation;
        byte[] currkey = null;
        byte[] lastkey = null;
        byte[] nextkey = null;
        byte[] statkey = null;
      
        /* initialize management object 1 */
        mgmtOperation = 3;      // register agent
      
        ManagementContextDef mcd = new ManagementContextDef(mgmtOperation, "Product=XML Doc Agent,Platform=NT,Version=1,Update=0,Label=0");
      
        AttributeList al = new AttributeList();

        // now do the registration
        int result = m_aa.doManagement( mcd, al );
        
        if (result == -1) {
        	LOGGER.log(Level.SEVERE, "Could not register agent with policy server.");
        	return false;
        }
    	
        // now go get the keys
        mgmtOperation = 1;      // get keys
        mcd = new ManagementContextDef( mgmtOperation, "" );
      
        al = new AttributeList();
        // The return code of this call is not tested; success is judged instead from the key
        // attributes that come back.
        result = m_aa.doManagement( mcd, al );
        // attribute ids: 192 current, 191 last, 190 next, 193 static key
        for (int i=0;i<al.getAttributeCount();i++) {
        	Attribute attr = al.getAttributeAt(i);
        	// Attributes with other ids are skipped, and if an id appears twice the later value
        	// wins.
        	if (attr.id == 192) {
				currkey = attr.value;
        	} else if (attr.id == 191) {
				lastkey = attr.value;
        	} else if (attr.id == 190) {
				nextkey = attr.value;
        	} else if (attr.id == 193) {
				statkey = attr.value;
        	}
        }
		// One key is enough. For example, if only ids 192 and 193 arrive, AgentKeys gets the
		// static and current keys with null for the last and next keys.
		if (currkey != null | lastkey != null | nextkey != null | statkey != null) {
        	// The constructor order is static, last, current, next, which differs from the
        	// attribute-id listing above.
        	m_ak = new AgentKeys(statkey, lastkey, currkey, nextkey);
        	return true;
		}
	    LOGGER.log(Level.SEVERE, "Agent Could Not Be Initialized.");
   	    return false;
	}

	
	/**
	 * Needs m_aa already initialised, because the agent service is built from it; any nonzero
	 * result from createAgentApiService is treated as failure.
	 */
	private boolean initTxmApi(){
	      /* Initialize the ContentHelperService which gives us the
          ability to use CH objects */

      m_chs = new ContentHelperService();
      // m_chs is assigned before any check can fail, so cleanup shuts the service down even when a
      // later step returns early.
      m_chs.initialize();
    
      // initialize the content service helper agent service attribute;
      // pass in agent api object as argument
      if ((ContentHelperService.createAgentApiService(m_aa)) != 0) {
		  LOGGER.log(Level.SEVERE, "Could not create content service helper's agent service.");    
		  return false;
      }
    
      // construct a new XMLContentHelper object

      m_ich = m_chs.helperFactory("XMLContentHelper");
      if (m_ich == null) {
		  LOGGER.log(Level.SEVERE, "Could not create icontent helper object.");
		  return false;
      }
      
      return true;
	}
	
	
	/**
	 * Results 1 and 2 count as protected. This method also stores m_rcd and m_rd, which
	 * performAuthn and performAccessControl reuse, so it must run before them.
	 */
	private boolean checkProtected(String aResource){
        int result;

        // check to see if resource is protected (i.e. doc protection is on
        // in the policy server for this resource)
        m_rcd = new ResourceContextDef("", "",
                                     aResource, m_operation);
                                     
        m_rd = new RealmDef();
      
        result = m_aa.isProtected(m_clientAddressString, m_rcd, m_rd);
        LOGGER.log(Level.FINE, "result code for isProtected: " + result);
      
        if ((result == 1) || (result == 2)) {
        	LOGGER.log(Level.FINE, "Realm name is: " + m_rd.name);
        	return true;
        } else {
        	LOGGER.log(Level.SEVERE, "Method isProtected() failed.");
        	return false;
        }
	}
	
	/**
	 * gatherCredentials works from the buffers given in setMessageBuffers. m_ssd is filled here
	 * and then passed to authorizeEx and applyResponses.
	 */
	private boolean performAuthn(){
	    int result;

	    AttributeList al = new AttributeList();  
	    UserCredentials uc = new UserCredentials();

	    // now gather credentials
	    m_ssd = new SessionDef();   
	    result = m_ich.gatherCredentials(m_rd, al, uc, m_ssd);
	    LOGGER.log(Level.FINE, "result code for gatherCredentials: " + result);
	    if ( result == -1 ) {
	    	LOGGER.log(Level.SEVERE, "Method gatherCredentials() failed.");
	    	return false;
	    }

	    // Perform a login 

	    al = new AttributeList();
	    result = m_aa.login(m_clientAddressString, m_rcd, m_rd, uc, m_ssd, al);
	    LOGGER.log(Level.FINE, "result code for login: " + result);
	    // Only result 1 is accepted, so any other code, not just -1, fails the login.
	    if (result != 1 ) {
	    	LOGGER.log(Level.WARNING, "Failed login");
	    	return false;
	    }
	    
	    m_username = uc.name; // get user name
	    LOGGER.log(Level.FINE, "Successful login for user: " + m_username);
	    return true;
	}

	/**
	 * Calls authorizeEx repeatedly until it gives a final answer, and returns true only when the
	 * final result is 1.
	 */
	private boolean performAccessControl(){
    int result;
    String transactionId = m_clientAddressString + System.currentTimeMillis();

    // now do the authorizeEx
    AttributeList al = new AttributeList();
    // authorizeEx fills ul and rl with the variables it needs, and both resolvers work on these
    // same buffers before the next pass.
    StringBuffer ul = new StringBuffer();
    StringBuffer rl = new StringBuffer();
    ServerVariablesResolver svr = new ServerVariablesResolver();
      
    Boolean simple = new Boolean(false);
      
    // result codes: 1 granted, 2 denied, 4 variables must be resolved first, -1 failure
    result = 2;
    boolean doazagain = true;
    // The loop is entered at least once. A result of 4 sends it round again after both resolvers
    // run, unless either resolver returned -1 and cleared doazagain.
    while (doazagain) {
    	result = m_aa.authorizeEx(m_clientAddressString, transactionId, 
                                      m_rcd, m_rd, m_ssd,
                                      al, ul, rl,
                                      simple );

    	switch(result) {
    		case 4:
    			LOGGER.log(Level.FINE, "Resolving document variables needed by the policy server.");

    			// resolve the document variables
    			result = m_ich.resolveVariables(ul, rl);

    			if (result == -1) {
    				LOGGER.log(Level.SEVERE, "Could not resolve content variables from policy server");
    				result = 2;
    				doazagain = false;
    			}

    			// resolve the server variables
    			result = svr.resolveVariables(ul, rl);

    			if (result == -1) {
    				LOGGER.log(Level.SEVERE, "Could not resolve agent variablesfrom policy server");
    				result = 2;
    				doazagain = false;
    			}
    			break;
    		case 1:
    			LOGGER.log(Level.FINE, "Access Control successful. Applying Response attributes");
    			// A grant is turned into failure by rewriting result to 2 when the response
    			// attributes cannot be applied.
    			if (m_ich.applyResponses(al, m_ssd) == -1) {
    				LOGGER.log(Level.SEVERE, "Could not apply responses.");
    				result = 2;
    			}
    			doazagain = false;
    			break;
    		case 2:
    			LOGGER.log(Level.WARNING, "Access to resource denied.");
    			doazagain = false;
    			break;
    		default:
    			LOGGER.log(Level.FINE, "Error: result for authorizeEx() = " + result);
    			doazagain = false;
    		    break;
    	}
    }
    if (result == 1) {
    	return true;
    } else {
    	return false;
    }
}

	/**
	 * Runs whenever authenticate finishes after the agent API was initialised, on success or
	 * failure. The helper service is shut down only if it was created in that call.
	 */
	private void cleanup(){
    	if (m_chs != null) {
    		m_chs.shutdown();
    	}
      
        //uninitialize the agent API, no longer needed
        int result = m_aa.unInit();
        if (result == -1) {
        	LOGGER.log(Level.WARNING, "Error: Could not uninitialize SiteMinder Agent API.");
        }else{ 
        	LOGGER.log(Level.FINE, "Agent API Uninitialized");
        }
	}
	
	
	/**
	 * Returns the generate resource when the request has no assertion header, the validate
	 * resource when it has one, and null when the envelope cannot be read.
	 */
	private String selectResource(Message am){
		String resource = "/";
		SOAPHeaderElement samlInRequest = null;
		try{
			samlInRequest = am.getSOAPEnvelope().getHeaderByName(SAML_HEADER_NAMESPACE,SAML_HEADER_TAG);
		}catch(AxisFault af){
			LOGGER.log(Level.SEVERE, "Could not get Saml assertion from request SOAP Envelope",af);
			return null;
		}
		if(samlInRequest == null){
			//Did not find SAML so we need to get generate a new SAML assertion from the PS server
			resource = m_genSamlResource;
			LOGGER.log(Level.FINEST, "***Using Generate SAML Resource");

		}else{
			//Found SAML in the request, so use the SAML validation step to validate the SAML
			resource = m_valSamlResource;
			LOGGER.log(Level.FINEST, "***Using Validate SAML Resource");
		}
		
		return resource;
		
	}
	/**
	 * Returns an empty string on success and null on failure at any step. The steps run in a fixed
	 * order because each one reads fields the one before it set.
	 */
	public String authenticate(IMessageContext messageContext) 
	{
		initializeServerDef();
		
		if(!initSmApi()){
			return null;
		}
		// Drops any service reference from a previous call before the try block, so cleanup only
		// sees one created by this call.
		m_chs = null;
		try{
		
		if(!doMgmtFunctions()){
			return null;
		}

		if(!initTxmApi()){
			return null;
		}
		
		MessageContext msgCtxt = (MessageContext)messageContext;
		SOAPMessage message = msgCtxt.getRequest();
		Message am = message.getAxisMessage();
		try{
			// The raw SOAP part bytes, the transport headers and the agent keys become the
			// helper's working copy for credentials and variable resolution.
			byte[] msgBody = am.getSOAPPartAsBytes();
			HashMap msgHeaders = msgCtxt.getAllHeaders();
			m_ich.setMessageBuffers(msgHeaders, msgBody, m_ak);
		}catch(AxisFault af){
			LOGGER.log(Level.SEVERE, "Could not extract SOAP envelope from message context",af);
			return null;
		}
		
		//Based on the SAML header, either validate or generate SAML.
		//Accordingly, we select the resource 
		String resource = selectResource(am);
		if(resource == null){
			return null;
		}
		
		if(!checkProtected(resource)){
			return null;
		}
		
		if(!performAuthn()){
			return null;
		}
		
		if(!performAccessControl()){
			return null;
		}
		
		// Helper changes are copied back only when the helper reports them; the body is replaced
		// by the new bytes and the header map replaced as a whole.
		if(m_ich.isMessageBodyModified()){
			byte[] modifiedMsgBody = m_ich.getMessageBody();
			message.setMessageBytes(modifiedMsgBody);
		}
		if(m_ich.isMessageHeaderListModifed()){
			Map modifiedHeaders = m_ich.getMessageHeaderList();
			msgCtxt.setAllHeaders((HashMap)modifiedHeaders);
		}
		/*Get the SAML from the header*/
		message = msgCtxt.getRequest();
		am = message.getAxisMessage();
		// The header is looked up again after write-back, so this sees the request as the helper
		// left it rather than the original.
		SOAPHeaderElement samlInRequest = null;
		try{
			samlInRequest = am.getSOAPEnvelope().getHeaderByName(SAML_HEADER_NAMESPACE,SAML_HEADER_TAG);
		}catch(AxisFault af){
			LOGGER.log(Level.SEVERE, "Could not get Saml assertion from request SOAP Envelope",af);
			return null;
		}
		
		//Check to see if we should delete the SAML assertion
		if( m_removeAfterValidation && samlInRequest != null ){
			//get a new message incase the previous one got changed
			message = msgCtxt.getRequest(); 
			// The message is re-fetched because setMessageBytes may have replaced the Axis
			// message. The samlInRequest element was taken from the envelope after the write-back.
			am = message.getAxisMessage();
			
			try{
			    SOAPEnvelope se = am.getSOAPEnvelope();
			    se.removeHeader(samlInRequest);
			}catch (AxisFault af) {
				LOGGER.log(Level.WARNING, "Could not extract SOAP envelope while removing SAML after validation", af);
			}
		}
		
		return "";
		}finally{
			cleanup();
		}
	}
	

}
