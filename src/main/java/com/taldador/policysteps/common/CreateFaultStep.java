package com.taldador.policysteps.common;

import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

/**
 * Step that raises a configured fault in the pipeline.
 */
public class CreateFaultStep extends AbstractStep {

	private String m_faultNS = "http://schemas.vendor.example";
	private String m_faultCode = "GenericFault";
	private String m_faultString = "Generic Fault";
	private String m_faultActor = null;


	/**
	 * Handles the processing for the step.
	 */
	public IResult execute(IMessageContext messageContext) throws Fault {


		// Defaults are used unless changed elsewhere; the actor and detail are null.
		generateFault(new Fault(m_faultNS, m_faultCode, m_faultString, m_faultActor, null));

		// Status 1 marks this step as failed; the result is returned only if generateFault does
		// not throw.
		return createResult(1);

	}

}
