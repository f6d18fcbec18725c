/*
 * Carries one intercepted message: the request and response SOAP messages, caller identity and
 * unverified credentials, lower-cased headers, service identity, start time, processing stage and
 * a GUID made at construction. Setting the request message also derives the user locale from its
 * SOAP header, falling back to the localizer's default. Other values, such as the agent runtime,
 * go through the property methods inherited from Context.
 */
package com.taldador.pipelineengine.container;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.message.PrimeHeader;
import com.taldador.ccore.message.SOAPMessage;
import com.taldador.ccore.util.GUIDFactory;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.InvocationStatus;

import java.util.HashMap;
import java.util.Locale;

/**
 * Encapsulates all data relevant to an intercepted web service message.
 */
public class
        MessageContext extends Context implements IMessageContext
{
    /**
     * Both holders exist from construction, so the message getters and setters delegate to them
     * without null checks.
     */
    private SOAPMessage m_requestMessage = new SOAPMessage();
    private SOAPMessage m_responseMessage = new SOAPMessage();
    private String m_serviceId;
    private String m_serviceUrl;
    private String m_remoteAddr;
    /**
     * Set from the request's SOAP header in setRequestMessage or directly through setUserLocale;
     * null until one of them runs.
     */
    private java.util.Locale userLocale;

    private SecCredentials m_incomingCreds;
    private String m_remoteUser;    
    /**
     * setHeader stores keys lower-cased, which makes getHeader case-insensitive.
     */
    private HashMap m_headers = new HashMap(11);
    private PrimeHeader m_primeHeader;
    private InvocationStatus m_metric = new InvocationStatus();    
    private long m_time;
    private String m_stage;
    private String m_guid;
    
    public MessageContext ()
    {
        m_incomingCreds = new SecCredentials();
        m_remoteUser = null;
    	// Each new context gets its own GUID here; cloneFrom does not copy it.
    	m_guid = GUIDFactory.getInstance ().createGUID ();
    }

    /**
     * Takes over the state of another context. Headers and credentials
     * are shared with it, not copied.
     */
    public void cloneFrom (MessageContext newContext)
    {
		// The GUID, stage, start time, user locale setting path and invocation status stay this
		// context's own; only the fields below are taken over.
		m_headers = newContext.m_headers;
		m_incomingCreds = newContext.m_incomingCreds;
		m_remoteUser = newContext.m_remoteUser;
		m_serviceId = newContext.m_serviceId;
		m_serviceUrl = newContext.m_serviceUrl;
		m_primeHeader = newContext.m_primeHeader;
		m_remoteAddr = newContext.m_remoteAddr;
        // Going through the setter re-derives the user locale from the copied request.
        setRequestMessage (newContext.getRequestMessage ());
        setResponseMessage (newContext.getResponseMessage ());
    }

	public String getGUID ()
	{
		return m_guid;
	}
    
    public String getProcessingStage ()
    {
        return m_stage;
    }
    
    public void setProcessingStage (String stage)
    {
        m_stage = stage;
    }
    
    public javax.xml.soap.SOAPMessage getRequestMessage ()
    {
        return m_requestMessage.getMessage ();
    }

    public javax.xml.soap.SOAPMessage getResponseMessage ()
    {
        return m_responseMessage.getMessage ();
    }

    public void setRequestMessage (javax.xml.soap.SOAPMessage requestMessage)
    {
        try {
            // Any exception while reading the envelope header or its locale lands in the catch
            // below.
            final Locale w3cLocale = OracleLocalizer.getInstance ().getW3CUserLocale (requestMessage.getSOAPPart ().getEnvelope ().getHeader ());
            if (w3cLocale != null) { 
                userLocale = w3cLocale;
            }
            else {
            	// With no locale in the header, an already set locale is kept; only an unset one
            	// falls back to the default.
            	if (w3cLocale == null && userLocale == null) {
            		userLocale = OracleLocalizer.getInstance ().getDefaultLocale (); // get default 
            	}
            }
        }
        catch (Exception ex) {
			// Unlike the branch above, this replaces any locale already set.
			userLocale = OracleLocalizer.getInstance ().getDefaultLocale (); // get default 
        }
        // The message is stored even when the locale lookup failed.
        m_requestMessage.setMessage (requestMessage);
    }

    public void setResponseMessage (javax.xml.soap.SOAPMessage responseMessage)
    {
        m_responseMessage.setMessage (responseMessage);
    }

    public String getServiceID ()
    {
        return m_serviceId;
    }
    
    public String getServiceURL ()
    {
	return m_serviceUrl;
    }

    public String getRemoteUser ()
    {
        return m_remoteUser;
    }

    public String getRemoteAddr ()
    {
	return m_remoteAddr;
    }

    public SecCredentials getIncomingCreds ()
    {
        return m_incomingCreds;
    }

    public String getUnverifiedUserid ()
    {
        return m_incomingCreds.getUserid ();
    }

    public String getUnverifiedPassword ()
    {
        return m_incomingCreds.getPassword ();
    }

    public long getStartTime ()
    {
        return m_time;
    }
	
    public String getHeader (String name)
    {
		// Lower-cased to match how setHeader stores keys; the name must not be null.
		String x = name.toLowerCase ();
        return (String)m_headers.get (x);
    }

    public HashMap getAllHeaders ()
    {
        // A shallow copy, so callers can change the returned map without touching this context's
        // headers.
        return new HashMap (m_headers);
    }

    public void setAllHeaders (HashMap headers)
    {
        // Copied as given; keys are not lower-cased here, so getHeader finds only those already in
        // lower case.
        m_headers = new HashMap (headers);
    }
	
    public PrimeHeader getPrimeHeader ()
    {
        return m_primeHeader;
    }

    public InvocationStatus getInvocationStatus ()
    {
        return m_metric;
    }
	
    public boolean isRoutingRequest () 
    {
        // This context never reports itself as a routing request.
        return false;
    }

    public void setServiceID (String id)
    {
        m_serviceId = id;
    }
    
    public void setServiceURL (String url)
    {
		m_serviceUrl = url;
    }

    public void setPrimeHeader (PrimeHeader ph)
    {
        m_primeHeader = ph;
    }

    public void setHeader (String name, String value)
    {
		String x = name.toLowerCase ();
        m_headers.put (x, value);
    }

    
    public void setStartTime (long time)
    {
        m_time = time;
    }

    public void setRemoteUser (String remoteUser)
    {
        m_remoteUser = remoteUser;
    }

    public void setRemoteAddr (String remoteAddr)
    {
	m_remoteAddr = remoteAddr;
    }

    public void setUnverifiedUserid (String unverifiedUserid)
    {
        m_incomingCreds.setUserid (unverifiedUserid);
    }
	
    public void setUnverifiedPassword (String unverifiedPassword)
    {
        m_incomingCreds.setPassword (unverifiedPassword);
    }
	
    public SOAPMessage getRequest ()
    {
        return m_requestMessage;
    }

    public SOAPMessage getResponse ()
    {
        return m_responseMessage;
    }
	
    public void setAgentRuntime (AgentRuntime agentRuntime)
    {
        // Stored as an ordinary property under "AgentRuntime", which getAgentRuntime casts back.
        setProperty ("AgentRuntime", agentRuntime, false);
    }

    public AgentRuntime getAgentRuntime ()
    {
        return (AgentRuntime)getProperty ("AgentRuntime");
    }

    public boolean getBooleanProperty (String propName)
    {
        // Only a Boolean property counts; any other type or a missing one yields false.
        Object obj = getProperty (propName);
        if (obj == null) {
            return false;
        }
        if (obj instanceof Boolean) {
            boolean b = ((Boolean)obj).booleanValue ();
            return b;
        }
        return false;
    }

    /**
     * Set the users locale
     *
     * @param     userLocale-the user's locale
     * 
     */
    public void setUserLocale(Locale userLocale)
    {
        this.userLocale = userLocale;
    }

    /**
     * Returns the user's locale if present
     *
     * @return the users locale or null if not set
     * 
     */
    public Locale getUserLocale()
    {
        return this.userLocale; 
    }
	
}
