/*
 * Declares a policy that holds one pipeline per pipeline type, each set from a PipelineFactory,
 * and executes a message context.
 */
package com.taldador.pipelineengine.container;

import com.taldador.pipelineengine.configuration.PipelineFactory;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

public interface IPolicy
{
   public String getID ();
   public IPipeline getPipeline (String pipelineType);
   public void setPipeline (String pipelineType, PipelineFactory pipelineFactory);
   public String [] getAllPipelineTypes ();
   
   public IResult execute (IMessageContext messageContext);

} // IPolicy
