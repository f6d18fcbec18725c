package com.taldador.policysteps.common;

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

/**
 * Base class for steps that decide whether the current user may access the
 * requested service.
 */
public abstract class AbstractAccessControlStep extends AbstractStep {

	/** Standard logging context identifer. */
	static Class abstractStepClass;
	/**
	 * The logger is keyed by this class, loaded by name once and cached in the static field, so
	 * subclasses share one logging context.
	 */
	protected static ILogger LOGGER = LogManager.getLogger(abstractStepClass == null ? (abstractStepClass = loadClass(("com.taldador.policysteps.common.AbstractAccessControlStep"))) : abstractStepClass);



	/**
	 * Returns true if the user has access and false otherwise.
	 * 
	 * @param msgCtxt message context for the current message
	 * @return true if access is allowed and false otherwise
	 */
	public abstract boolean authorize(IMessageContext msgCtxt) throws Fault;


	/**
	 * Handles the processing for the step.
	 */
	public IResult execute(IMessageContext messageContext) throws Fault {

		LOGGER.log(Level.FINE, "Step {0} called", m_name);

		MessageContext msgCtxt = (MessageContext) messageContext;
		Result result = new Result();
		// Status 1 means failure; the result stays failed unless authorize returns true.
		result.setStatus(1); // fail until proven otherwise

		String userid = msgCtxt.getRemoteUser();
		LOGGER.log(Level.FINE, "userid is {0}", userid); 
		String serviceid = msgCtxt.getServiceID();

		boolean success = false;

		try {
			// A Fault from authorize marks authorization as failed and records its fault string
			// before it propagates, so the invocation status always reflects the outcome.
			success = authorize(msgCtxt);
		} catch (Fault f) {
			msgCtxt.getInvocationStatus().setAuthorizationStatus(1);
			msgCtxt.getInvocationStatus().setErrorMessage(f.getFaultString());
			throw f;
		}

		// Only a true result clears the status; false falls through to the access-denied fault
		// below.
		if (success) {

			result.setStatus(0);
			msgCtxt.getInvocationStatus().setAuthorizationStatus(0);

		}


		//If unable to set status to OK, then generate a fault
		if (result.getStatus() != 0) {

			// The order matches the message arguments: user first, then service. Either may be
			// null if the context has no remote user or service id.
			String[] arguments = { userid, serviceid };
			String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_ACCESS_DENIED_USER_SERVICE",
                                                arguments, messageContext.getUserLocale());

			msgCtxt.getInvocationStatus().setAuthorizationStatus(1);
			msgCtxt.getInvocationStatus().setErrorMessage(globalizedMsg);
			// The fault has no namespace, actor or detail; only the code and localized text are
			// set.
			generateFault(new Fault(null, "AuthorizationFault", globalizedMsg, null, null));
		}

		return result;
	}


	/**
	 * Resolves a class by name, turning a missing class into NoClassDefFoundError with the
	 * original exception kept as its cause.
	 */
	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
