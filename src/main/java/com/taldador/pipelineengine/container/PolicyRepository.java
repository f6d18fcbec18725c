/*
 * Caches one policy instance per policy bean reference id, creating it through the container's
 * factory on first request.
 */
package com.taldador.pipelineengine.container;

import com.taldador.policymanager.sdk.policy.Policy;

/**
 * Stores policy instances.
 *
 */
public class
        PolicyRepository extends GenericRepository
{

    PolicyRepository (IPipelineContainer container)
    {
        super (container);
    }

	/**
	 * Synchronized so two concurrent first requests for one id do not build two policies.
	 */
	public synchronized IPolicy getPolicy (Policy policyBean)
	{
		String rid = policyBean.getReferenceId ();
		IPolicy policy = (IPolicy)get (rid);
		if (policy == null) {
			policy = m_container.getPolicyFactory ().create (policyBean);
			bind (rid, policy);
		}
		return policy;
	}
}
