/*
 * Abstract unit of work that runs against a message context and returns a result.
 */
package com.taldador.pipelineengine.util;

import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

public abstract class Invoker 
{
   public abstract IResult execute(IMessageContext messageContext) ;
}
