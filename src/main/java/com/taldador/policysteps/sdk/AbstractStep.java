package com.taldador.policysteps.sdk;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;

import javax.xml.soap.Detail;

/**
 * An  abstract step implementation that pre-implement the
 * common functionalities for all steps.
 * 
 * Extend this class to write your custom steps.
 */

public abstract class AbstractStep implements IStep {

	private static ILogger LOGGER = LogManager.getLogger(AbstractStep.class);

	protected String m_name;
	protected boolean m_enabled;
	protected AgentContext m_context;
	protected String [] m_faultCodes;
			
	public final void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	public final boolean getEnabled() {
		return m_enabled;
	}

	public final void setStepName(String stepName) {
		m_name = stepName;
	}

	public final String getStepName() {
		return m_name;
	}
	
	public void setFaultCodes(String [] faultCodes) {
		m_faultCodes = faultCodes;		
	}
	
	public String [] getFaultCodes() {
		return m_faultCodes;
	}
	
	public final AgentContext getAgentContext() {
		return m_context;
	}

	public final void setAgentContext(AgentContext context) {
		m_context = context;
	}

	public abstract IResult execute(IMessageContext messageContext) throws Fault;

	public void init() throws IllegalStateException {
	}

    /**
     * Generates the appropriate step fault that can be returned
     * at step execution.
     *
     * @param message The error message.
     */
    protected void generateFault(String message) throws Fault {
    	// Uses the Client qualifier with no actor or detail, so a step-raised fault is attributed
    	// to the caller by default.
    	generateFault(message, Fault.FAULTCODE_QUALIFIER_CLIENT, /*actor*/null, /*detail*/null );
    }
	protected void generateFault(String message, String qualifier, String actor, Detail detail) throws Fault {	
		String myFaultCode = null;		
        // A null or empty fault code list falls back to the generic code; otherwise only the first
        // configured code is used and any others are ignored.
        if (m_faultCodes == null || (m_faultCodes.length==0) ) {
        	myFaultCode = Fault.FAULTCODE_GENERIC;
        }else 
        {	 
        	myFaultCode = m_faultCodes[0];
        }		
		// The namespace is left null so that getFaultNS derives it from a "ns:code" fault code or
		// else falls back to the default namespace.
		Fault fault = new Fault (null, qualifier, myFaultCode, 
				  				 message, actor, detail);
    	// Always throws, so code after a generateFault call is never reached.
    	throw fault;
    }
	protected void generateFault(Fault fault) throws Fault{
		throw fault;
	}
	
	/**
     * Creates a step IResult instance with the given status.
     *
     * @param The status.
     * @see com.taldador.policysteps.sdk.IResult
     */
    protected IResult createResult(int status) {
        // The fault stays null; callers that need one must set it on the result themselves.
        IResult result = new Result();
        result.setStatus(status);
        return result;
    }

    public void destroy() {
    	// base default noop
    }
}
