/*
 * Authorizes a request against SiteMinder using the agent, resource context, realm and session
 * objects that SmAgentAuthnStep saved in the message context, so that step must have run on the
 * same message first. execute reads the remote user and calls performAuthorization; on success it
 * sets status 0 and returns. Otherwise it sets authentication status 1, records a plain error
 * message and passes a localized message to generateFault. performAuthorization authorizes the
 * configured transaction id, then logs the SiteMinder session out.
 */
package com.taldador.policysteps.security.netegrity;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.MessageContext;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

import java.net.InetAddress;

import netegrity.siteminder.javaagent.AgentAPI;
import netegrity.siteminder.javaagent.AttributeList;
import netegrity.siteminder.javaagent.RealmDef;
import netegrity.siteminder.javaagent.ResourceContextDef;
import netegrity.siteminder.javaagent.SessionDef;

/**
 * @homeid ACCESS.POLICY_ACCESS
 * @displayname "Netegrity SiteMinder Access"
 * @category Security
 * @component
 * @composition
 * @invocation-processor
 * @requires
 */
public class SmAgentAccessStep extends AbstractStep {
	private static ILogger LOGGER = LogManager.getLogger(SmAgentAccessStep.class);
    /**
     * Empty until the required Transaction Id property is set.
     */
    private String m_transactionId = "";
    private String m_clientHost = new String("127.0.0.1");
    
  /**
     * @property
     * @title "Transaction Id"
     * @required
     */
    public void setTransactionId(String transactionId) {
        m_transactionId = transactionId;
    }

    public String getTransactionId() {
        return m_transactionId;
    }
    
	/**
	 * Returns true only when authorize yields 1; a failed logout after that is logged and still
	 * counts as granted.
	 */
	private boolean performAuthorization(IMessageContext messageContext) {
    	AgentAPI aa = (AgentAPI) messageContext.getProperty(SmAgentAuthnStep.AGENT_API);
        ResourceContextDef rcd = (ResourceContextDef)messageContext.getProperty(SmAgentAuthnStep.RESOURCE_CONTEXT_DEF);
      	RealmDef rd = (RealmDef)messageContext.getProperty(SmAgentAuthnStep.REALM_DEF);
      	SessionDef ssd = (SessionDef)messageContext.getProperty(SmAgentAuthnStep.SESSION_DEF);
      	    	
    	// Any missing object denies access, for example when the authentication step returned
    	// before saving them.
    	if (aa == null || rcd == null || rd == null || ssd == null) {
        	LOGGER.log(Level.WARNING,"Saved objects from SiteMinder Authentication Step are null.");
    		return false;
   		}
    	
//      Perform Authorization
    	AttributeList al = new AttributeList();

    	// The configured transaction id goes with the saved resource, realm and session; the
    	// branches below read 1 as granted, 2 as denied and anything else as an error.
    	int result = aa.authorize("",m_transactionId,rcd,rd,ssd,al);
    	LOGGER.log(Level.FINE,"result code for authorize: "+result);
    	
    	if (result == 1) {
        	LOGGER.log(Level.FINE,"Authorization to resource granted");
    	} else if (result == 2) {
        	LOGGER.log(Level.WARNING,"Authorization to resource denied by SiteMinder agent");
    	} else {
        	LOGGER.log(Level.WARNING,"Could not perform authorization with SiteMinder agent");
    	}
    	
		if (result != 1) return false;

// LOGOUT FROM SITEMINDER
        String clientAddressString;
        try {
            InetAddress clientAddress = InetAddress.getLocalHost();
            clientAddressString = clientAddress.getHostAddress();
        } catch (Exception e) {
            clientAddressString = m_clientHost;
        }
        
        result = aa.logout(clientAddressString, ssd);
    	LOGGER.log(Level.FINE,"result code for logout:"+result);
    	if (result == 1)
    		ssd = null;
    	else
        	LOGGER.log(Level.FINE,"netegrity logout failed");
    	return true;
    }
    
	@Override
	public IResult execute(IMessageContext messageContext) throws Fault {
		LOGGER.log(Level.FINE,"Step {0} called", m_name);
		
		MessageContext msgCtxt = (MessageContext)messageContext;

		// Status starts at 1 and becomes 0 only after a successful authorization.
		Result result = new Result();
		result.setStatus(1);

		String userid = msgCtxt.getRemoteUser();
		LOGGER.log(Level.FINE,"userid is {0}", userid);

    	String serviceid = msgCtxt.getServiceID();
    	
    	// A null remote user short-circuits, so no authorization call is made.
    	if ((userid != null) && (performAuthorization(messageContext)) ){
			result.setStatus(0);
			msgCtxt.getInvocationStatus().setAuthenticationStatus(0);
		}

		if (result.getStatus() == 0) {
			return result;
		}

    	// The plain message goes into the invocation status, while the fault carries localized
    	// text built from the same user and service ids.
    	String msg = "Access Denied. " + "User: " + userid + " Service: " + serviceid;
    	String[] arguments = {userid, serviceid};
    	String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_ACCESS_DENIED_USER_SERVICE", arguments,messageContext.getUserLocale());
    	msgCtxt.getInvocationStatus().setAuthenticationStatus(1);
    	msgCtxt.getInvocationStatus().setErrorMessage(msg);
    	generateFault(globalizedMsg);

		// Reached only if generateFault returns, with the status still 1.
		return result;
	}

}
