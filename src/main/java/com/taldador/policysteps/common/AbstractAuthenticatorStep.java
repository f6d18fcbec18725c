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
 * Base class for steps that authenticate the caller of a message.
 */
public abstract class AbstractAuthenticatorStep extends AbstractStep {

	/**
	 * Names of the user attributes configured for this step.
	 */
	protected String[] _userAttributeNames;

	/** Standard logging context identifer. */
	static Class abstractAuthenticatorStepClass;
	/**
	 * The logger is keyed by this class, loaded by name once and cached in the static field.
	 */
	private static ILogger LOGGER = LogManager.getLogger(abstractAuthenticatorStepClass == null ? (abstractAuthenticatorStepClass = loadClass(("com.taldador.policysteps.common.AbstractAuthenticatorStep"))) : abstractAuthenticatorStepClass);

	/**
	 * Authenticates the caller of the message.
	 * 
	 * @param msgCtxt message context for the current message
	 * @return the verified user name, or null if authentication failed
	 */
	public abstract String authenticate(IMessageContext msgCtxt) throws Fault;

	/**
	 * Handles the processing for the step.
	 */
	public IResult execute(IMessageContext messageContext) throws Fault {

		LOGGER.log(Level.FINE, "Step {0} called", m_name);

		MessageContext msgCtxt = (MessageContext) messageContext;
		Result result = new Result();
		// Status 1 means failure; it becomes 0 only when authenticate returns a user name.
		result.setStatus(1); // fail until proven otherwise

                //
                // Clear any user-id already set in the message-context so that
                // only the one resolved by this step is used.
                //
                String existingUserId = msgCtxt.getRemoteUser();
                if (existingUserId != null) {
                    LOGGER.log(Level.INFO, "Clearing out the current remote user-id: " + existingUserId);
                }
                // The remote user is cleared before authenticate runs, so a failed or faulting
                // authentication leaves no earlier identity behind for later steps.
                msgCtxt.setRemoteUser (null);
		String verifiedUser = null;

		try {
			// A Fault here marks authentication as failed and stores its fault string before
			// rethrowing; the remote user stays null.
			verifiedUser = authenticate (msgCtxt);
		} catch (Fault f) {
			msgCtxt.getInvocationStatus().setAuthenticationStatus(1);
			msgCtxt.getInvocationStatus().setErrorMessage(f.getFaultString());
			throw f;
		}

		if (verifiedUser != null) {

			LOGGER.log(Level.FINE, "Verified user is {0}", verifiedUser);

			result.setStatus(0);
			// Only a non-null verified user is written back as the remote user for later steps
			// such as access control.
			msgCtxt.setRemoteUser (verifiedUser);

			msgCtxt.getInvocationStatus().setAuthenticationStatus(0);

		}

		//If unable to set status to OK, then generate a fault
		if (result.getStatus() != 0) {

			// One generic message covers every null result, so the fault does not tell which
			// credential was wrong.
			String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_INVALID_USERNAME_OR_PASSWORD",
                                                messageContext.getUserLocale());

			msgCtxt.getInvocationStatus().setAuthenticationStatus(1);
			msgCtxt.getInvocationStatus().setErrorMessage(globalizedMsg);
			generateFault(globalizedMsg);
		}

		return result;

	}

	/**
	 * Sets the names of the user attributes for this step.
	 */
	public void setUserAttributes(String[] userAttributeNames) {
		// The array reference is stored as given; null is accepted.
		_userAttributeNames = userAttributeNames;
	}

	/**
	 * Gets the names of the user attributes for this step.
	 */
	public String[] getUserAttributes() {
		return _userAttributeNames;
	}

	static Class loadClass(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

}
