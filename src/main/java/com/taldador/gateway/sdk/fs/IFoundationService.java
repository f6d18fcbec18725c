package com.taldador.gateway.sdk.fs;

import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

/**
 * Foundation service represents the service that a Gateway
 * exposes as a common function to all invocations.
 * 
 */
public interface IFoundationService {
  /**
   * Called for each message. Failures are reported as a Fault.
   */
  public void execute(IMessageContext msgContext) throws Fault;
  /**
   * Runs before any execute call. Throwing here reports that the service could not start.
   */
  public void init(FoundationServiceContext filterContext) throws FoundationServiceException;
  public void destroy();
}
