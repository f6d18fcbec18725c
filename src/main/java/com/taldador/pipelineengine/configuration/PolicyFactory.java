/*
 * Turns a policy bean into a DefaultPolicy that holds a PipelineFactory for each of the bean's
 * pipelines, keyed by pipeline type, instead of built pipelines, so no step is loaded or
 * configured here.
 */
package com.taldador.pipelineengine.configuration;

import com.taldador.pipelineengine.container.DefaultPolicy;
import com.taldador.pipelineengine.container.IPipelineContainer;
import com.taldador.pipelineengine.container.IPolicy;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Policy;

public class PolicyFactory {

    private IPipelineContainer mPipelineContainer;
    
    
    public PolicyFactory(IPipelineContainer pipelineContainer) {
        mPipelineContainer = pipelineContainer;
    }
    
    
    /**
     * Every pipeline factory shares the container given to this factory.
     */
    public IPolicy create(Policy policyBean) throws PipelineConfigurationException {

        
        DefaultPolicy policy = new DefaultPolicy(policyBean.getName());
        Pipeline[] pipelines = policyBean.getPipelines();
        for (int i = 0; i < pipelines.length; i++) {
            PipelineFactory pipelineFactory =
                new PipelineFactory(mPipelineContainer, pipelines[i]);
            policy.setPipeline(pipelines[i].getType(), pipelineFactory);
        }
        
        return policy;
    }
    
}
