/*
 * Runs policy beans against message contexts: execute resolves the bean to a policy instance
 * through the repository, which builds missing ones with the factory, and hands the message to
 * that policy. A policy that cannot be built yields a fault result instead of an exception. stop
 * walks every cached policy and stops each of its pipelines, and reconfigure swaps in a fresh
 * factory and an empty repository.
 */
package com.taldador.pipelineengine.container;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.configuration.PolicyFactory;
import com.taldador.pipelineengine.configuration.StepDefinitionStoreFactory;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policysteps.sdk.AgentContext;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

import java.lang.reflect.Method;
import java.util.Iterator;

public class PipelineContainer implements IPipelineContainer
{
	/**
	 * Static logger for container events, separate from the per-instance logger handed out by
	 * getLogger.
	 */
	private static final ILogger LOGGER = LogManager.getLogger ("CSWComponent");
    
	private PolicyFactory m_policyFactory;
	private PolicyRepository m_policyRepository;
	private ILogger m_logger;
	private AgentContext m_agentContext;
	private StepDefinitionStore m_stepStore;

	public PipelineContainer (AgentContext agentContext)
	{
		m_agentContext = agentContext;
		// Factory and repository both receive this container; the repository later asks it for the
		// factory whenever a policy is missing.
		m_policyFactory = new PolicyFactory (this);
		m_policyRepository = new PolicyRepository (this);
		m_stepStore = new StepDefinitionStoreFactory ().createStepDefinitionStore (agentContext);
		m_logger = LogManager.getLogger ("Interceptor");
	}

	public void start ()
	{
	}

	public void stop () 
	{
		Iterator i = m_policyRepository.getAllObjects ();
		while (i.hasNext ()) {
			// An exception from any pipeline ends work on that policy; it is logged and the loop
			// goes on to the next policy.
			try {
				IPolicy p = (IPolicy)i.next ();
				LOGGER.log (Level.FINEST, "Policy {0} being destroyed", p.getID ());
				
				String [] pipelines = p.getAllPipelineTypes ();
				for (int j = 0; j < pipelines.length; j++) {
					IPipeline pipeline = p.getPipeline (pipelines [j]);
					if (pipeline != null) {
						pipeline.stop ();
					}
				}
			}
			catch (Throwable t) {
				LOGGER.log (Level.FINEST, "Failed to call destroy on Pipleines {0}", t.getMessage ());
			}
		}
	}

	public PolicyFactory getPolicyFactory ()
	{
		return m_policyFactory;
	}

	public PolicyRepository getPolicyRepository ()
	{
		return m_policyRepository;
	}

	public AgentContext getAgentContext ()
	{
		return m_agentContext;
	}

	public StepDefinitionStore getStepDefinitionStore ()
	{
		return m_stepStore;
	}

	public IResult execute (Policy policyBean, IMessageContext messageContext)
	{
		IPolicy policy = null;
		try {
			// Builds and caches the policy on first use for this bean's reference id.
			policy = m_policyRepository.getPolicy (policyBean);
		}
		catch (Throwable t) {
			LOGGER.log (Level.SEVERE, t.getMessage ());
			// log the cause chain; ends with an exception once a cause is null
			try {
				Method m = t.getClass ().getMethod("getCause", null);
				Throwable temp = t;
				while (m != null) {
					m = temp.getClass ().getMethod("getCause", null);
					temp = (Throwable) m.invoke (temp, null);
					LOGGER.log (Level.SEVERE, temp.getMessage ());
				}
			}
			catch (Throwable th) {
				/* No we're done */
			}
			
			// The fault text is localized for the caller's locale, while the log line keeps a
			// fixed English text.
			final String[] arguments = {policyBean.getName ()};
			final String globalizedMsg = OracleLocalizer.getInstance ().getMessage ("FAULT_FAILED_TO_INITIALIZE_POLICY",
                            arguments,
                            messageContext.getUserLocale ());
			final String msg = new StringBuffer ().append ("Failed to initialize policy ").append (policyBean.getName ()).toString ();
			LOGGER.log (Level.SEVERE, msg, t);
			IResult result = new Result ();
			result.setStatus (1);
			result.setFault (new Fault (null, "PolicyInitializationFailure", globalizedMsg, null, null, t));
			return result;
		}
		return policy.execute (messageContext);
	}

	public ILogger getLogger ()
	{
		return m_logger;
	}

	public String getRootDir ()
	{
		return null;
	}
	
	/**
	 * Policies created afterwards come from the new factory because the new repository starts
	 * empty and builds on each miss; always returns true.
	 */
	public boolean reconfigure ()
	{
		// recreate the policy factory
        m_policyFactory = new PolicyFactory (this);
			
        // create new repository, containing the new policies and pipelines using the updated factory
        m_policyRepository = new PolicyRepository (this);

        return true;
	}

}
