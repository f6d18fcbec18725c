/*
 * Foundation service that routes a message by running content rules. execute loads the rulesets
 * stored for this foundation service and gateway, runs each through the RuleEngine against the
 * message, and requires at least one of them to report success. init must be called first because
 * execute reads the stored FoundationServiceContext. Every exception leaves execute as a Fault:
 * Faults raised by actions pass through unchanged, and other errors become localized faults such
 * as ActionError or RuleProcessError.
 */
package com.taldador.gateway.crouter;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.crouter.da.ContentRulesetAccessor;
import com.taldador.gateway.crouter.rules.engine.RuleEngine;
import com.taldador.gateway.crouter.rules.engine.RuleSetExecutor;
import com.taldador.gateway.crouter.rules.exception.ActionException;
import com.taldador.gateway.sdk.fs.FoundationServiceContext;
import com.taldador.gateway.sdk.fs.FoundationServiceException;
import com.taldador.gateway.sdk.fs.IFoundationService;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;

import java.io.ByteArrayInputStream;
import java.util.Vector;

public class ContentRouterService implements IFoundationService {

    private static ILogger LOGGER = LogManager.getLogger(ContentRouterService.class);
    private FoundationServiceContext m_fsContext = null;

    public ContentRouterService() {
    }

    public void init(FoundationServiceContext fsContext) throws FoundationServiceException {
        m_fsContext = fsContext;
    }

    public FoundationServiceContext getFoundationServiceContext() {
        return m_fsContext;
    }

    public void execute(IMessageContext msgCtx) throws Fault {
        boolean rulesetProcessed = false;
        try {
            // If init has not been called, m_fsContext is null, and the resulting
            // NullPointerException reaches the generic catch below as a FAULT_CAUGHT_EXCEPTON
            // fault.
            String foundationServiceId = m_fsContext.getFoundationServiceID();
            String gatewayId = m_fsContext.getGatewayRuntime().getGatewayID();


            if (foundationServiceId == null) {
                String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_FOUNDATION_SERVICE_ID_CANNOT_BE_NULL", msgCtx.getUserLocale());
		throw new Fault(globalizedMsg);
            }

            ContentRulesetAccessor cra = new ContentRulesetAccessor("gateway.foundationservice");
	    Vector rulesets = cra.getRulesetRule(foundationServiceId, gatewayId);

            // Having no stored ruleset is only logged, and execute returns normally with no fault,
            // unlike the case where rulesets exist but none succeeds.
            if (rulesets.size() == 0) {
                LOGGER.log(Level.SEVERE, "No ruleset found for the foundation service {0}", foundationServiceId);
                return;
            }

	    // There is no early exit, so every ruleset is processed in order even after one succeeds;
	    // the first exception ends the loop.
	    for(int i = 0; i < rulesets.size(); i++) {
		String ruleset = (String)rulesets.get(i);
            
                // Each ruleset is passed to the engine as UTF-8 bytes. Errors while building the
                // executor fall outside the inner try and reach the outer generic catch.
                RuleSetExecutor re = RuleEngine.getInstance().createRuleSetExecutor(
                                                new ByteArrayInputStream(ruleset.getBytes("UTF-8")));
                try {
                    boolean stat = re.process(msgCtx, m_fsContext);
                    if (stat) {
                        rulesetProcessed = true;
                    }
                } catch (ActionException ae) {
                    // A Fault raised by an action, such as CRFaultAction, arrives as the cause of
                    // an ActionException and is rethrown as is. Any other action failure becomes a
                    // generic ActionError fault.
                    if (ae.getCause() instanceof Fault) {
                        throw (Fault) ae.getCause();
                    }

		    String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_UNABLE_TO_INVOKE_THE_ACTION_BY_GATEWAY", msgCtx.getUserLocale());
		    throw new Fault(null, "ActionError",
		    globalizedMsg, null, null);
                } catch (Exception ex) {
                    LOGGER.log(Level.FINEST, "RuleProcessError", ex);
		    String[] arguments = {foundationServiceId};
		    String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_UNABLE_TO_PROCESS_THE_RULESET_FOR_FOUNDATION_SERVICE", arguments, msgCtx.getUserLocale());
		    throw new Fault(null, "RuleProcessError", globalizedMsg, null, null);
                }
	    }

	    // For example, with two rulesets where the first returns false and the second true, the
	    // message still counts as processed; this ActionError is thrown only when every ruleset
	    // returns false.
	    if (!rulesetProcessed) {
		String[] arguments = {foundationServiceId};
		String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_NO_ACTION_FOUND_FOR_THE_FOUNDATION_SERVICE", arguments, msgCtx.getUserLocale());
		throw new Fault(null, "ActionError",
		globalizedMsg, null, null);
	    }

        } catch (Fault f) {
            throw f;
        } catch (Exception exp) {
	    // Any remaining exception becomes a Fault whose localized text includes the exception's
	    // message.
	    String[] arguments = {exp.getMessage()};
	    String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_CAUGHT_EXCEPTON", arguments, msgCtx.getUserLocale());
	    throw new Fault(globalizedMsg);        
	 }
    }

    public void destroy() {
    }
}
