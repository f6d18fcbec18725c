/*
 * Logs a user into SiteMinder with the unverified user id and password from the message context,
 * returning the user id on success and null otherwise. Each authenticate call builds a fresh agent
 * and server definition, initializes the agent, checks that the configured resource and operation
 * are protected, then logs in. On success it sets the remote user and stores the agent, resource
 * context, realm and session under the four public keys, which SmAgentAccessStep reads to
 * authorize the request and log the session out.
 */
package com.taldador.policysteps.security.netegrity;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.common.AbstractAuthenticatorStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.net.InetAddress;

import netegrity.siteminder.javaagent.AgentAPI;
import netegrity.siteminder.javaagent.AttributeList;
import netegrity.siteminder.javaagent.InitDef;
import netegrity.siteminder.javaagent.RealmDef;
import netegrity.siteminder.javaagent.ResourceContextDef;
import netegrity.siteminder.javaagent.ServerDef;
import netegrity.siteminder.javaagent.SessionDef;
import netegrity.siteminder.javaagent.UserCredentials;

/**
 * Authenticator step that logs the user in through the Netegrity SiteMinder
 * agent API and stores the agent session objects in the message context.
 *
 * @homeid AUTHENTICATION.HTTP_BASIC_SM
 * @displayname "Netegrity SiteMinder"
 * @category Security
 * @component
 * @composition
 * @invocation-processor
 * @requires
 */
public class SmAgentAuthnStep extends AbstractAuthenticatorStep {
	private static ILogger LOGGER = LogManager.getLogger(SmAgentAuthnStep.class);

    public static final String AGENT_API = "SMAGENT_AGENT_API_OBJ";
    public static final String RESOURCE_CONTEXT_DEF = "SMAGENT_RESOURCE_CONTEXT_DEF_OBJ";
    public static final String REALM_DEF = "SMAGENT_REALM_DEF_OBJ";
    public static final String SESSION_DEF = "SMAGENT_SESSION_DEF_OBJ";

    /**
     * Copied into the server definition by initializeValues on each call.
     */
    private String m_serverHost = new String("127.0.0.1");
    /**
     * Used as the client address only when the local host address cannot be resolved.
     */
    private String m_clientHost = new String("127.0.0.1");
    private String m_agentName = new String("agentname");
    private String m_agentSecret = new String("secret");
    private String m_resource = "/basicsiteminder";
    private String m_operation = "ProcessSOAP";
    private ServerDef m_sd = null;

    /**
     * Rebuilds the server definition from the current server host, so a changed host takes effect
     * on the next request; one connection, timeout 20 and ports 44441 to 44443 are fixed.
     */
    public void initializeValues() {
	m_sd = new ServerDef();
        m_sd.serverIpAddress = m_serverHost;
        m_sd.connectionMin = 1;
        m_sd.connectionMax = 1;
        m_sd.connectionStep = 1;

        m_sd.timeout = 20;

        m_sd.authorizationPort = 44443;
        m_sd.authenticationPort = 44442;
        m_sd.accountingPort = 44441;
    }

    /**
     * @property
     * @title "Server Host"
     */
    public void setServerHost(String serverHost) {
        m_serverHost = serverHost;
    }

    public String getServerHost() {
        return m_serverHost;
    }

    /**
     * @property
     * @title "Agent Name"
     */
    public void setAgentName(String agentName) {
        m_agentName = agentName;
    }

    public String getAgentName() {
        return m_agentName;
    }

    /**
     * @property
     * @title "Agent Secret"
     */
    public void setAgentSecret(String agentSecret) {
        m_agentSecret = agentSecret;
    }

    public String getAgentSecret() {
        return m_agentSecret;
    }

    /**
     * @property
     * @title "Resource"
     */
    public void setResource(String resource) {
        m_resource = resource;
    }

    public String getResource() {
        return m_resource;
    }

    /**
     * @property
     * @title "Operation"
     */
    public void setOperation(String operation) {
        m_operation = operation;
    }

    public String getOperation() {
        return m_operation;
    }
    
    /**
     * Every early return yields null; only a failed login also calls generateFault.
     */
    @Override
    public String authenticate(final IMessageContext messageContext) throws Fault {
        MessageContext msgCtxt = (MessageContext)messageContext;
    	AgentAPI aa = new AgentAPI();
        initializeValues();
        
    	String userName = msgCtxt.getUnverifiedUserid();
    	String userPassword = msgCtxt.getUnverifiedPassword();

    	// A missing user id returns null before any agent call; a null password is not checked
    	// here.
    	if (userName == null) {
    		return null;
    	}

        String clientAddressString;
        try {
            InetAddress clientAddress = InetAddress.getLocalHost();
            clientAddressString = clientAddress.getHostAddress();
        } catch (Exception e) {
            clientAddressString = m_clientHost;
        } 
        
	InitDef id = new InitDef(m_agentName,
                                 m_agentSecret,
                                 false, m_sd);

        int result = aa.init(id);
        LOGGER.log(Level.FINE,"result code for init: "+result);
    
        // Any init result other than 0 returns null with no fault and no unInit call.
        if (result != 0) {
            return null;
        }
        // The same rcd and rd objects are passed to isProtected and login, then stored for the
        // access step.
        ResourceContextDef rcd = new ResourceContextDef("","",m_resource,m_operation);
        RealmDef rd = new RealmDef();

        result = aa.isProtected(clientAddressString, rcd, rd);
        LOGGER.log(Level.FINE,"result code for isProtected: "+result);

	// Only 1 continues; for any other result the agent is uninitialized and null returned without
	// a fault, so an unprotected resource yields no authenticated user here.
	if (result != 1) {
		aa.unInit();
		return null;
	}
	
	UserCredentials uc = new UserCredentials(userName,userPassword);
      	SessionDef ssd = new SessionDef();
      	AttributeList al = new AttributeList();

	result = aa.login(clientAddressString,rcd,rd,uc,ssd,al);
    	LOGGER.log(Level.FINE,"result code for login: "+result);

    	// Only 1 counts as success; other results uninitialize the agent and pass a localized
    	// message naming the user to generateFault.
    	if (result == 1) { 
       		LOGGER.log(Level.FINE,"Successful login");
	} else {
		LOGGER.log(Level.WARNING,"Failed login");
		aa.unInit();
        	String[] arguments = { userName };
        	String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FAILED_AUTHENTICATING_AGAINST_IN_SMAGENTAUTHNSTEP_FOR_USER", arguments, messageContext.getUserLocale());
		generateFault(globalizedMsg);
		// Reached only if generateFault returns.
		return null;
	}
	
        // The access step denies when getRemoteUser is null, so this is what lets it go on to
        // authorize.
        msgCtxt.setRemoteUser(userName);

        // The agent is left initialized here; the access step authorizes and logs out with this
        // same instance.
        messageContext.setProperty(AGENT_API, aa);
        messageContext.setProperty(RESOURCE_CONTEXT_DEF, rcd);
        messageContext.setProperty(REALM_DEF, rd);
        messageContext.setProperty(SESSION_DEF, ssd);

        return userName;
    }

}
