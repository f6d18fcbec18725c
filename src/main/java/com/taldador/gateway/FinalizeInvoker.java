/*
 * Wraps one step as the finalizing invoker of a chain. The constructor names the step by its type,
 * enables it and initializes it once. Each execute then runs the step with the processing stage
 * set to Request and turns any thrown fault or error into a failed result.
 */
package com.taldador.gateway;

import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.policysteps.common.PrepareForServiceStep;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.Result;

// Invoker that runs a single preparation step at the end of a chain
class FinalizeInvoker extends com.taldador.pipelineengine.util.Invoker
{
    AbstractStep step = null;

    /**
     * Any step other than PrepareForServiceStep is named PrepareForClientStep.
     */
    FinalizeInvoker(AbstractStep s)
    {
        step = s;
        if (step instanceof PrepareForServiceStep) {
            step.setStepName("PrepareForServiceStep");
        } else {
            step.setStepName("PrepareForClientStep");
        }
        step.setEnabled(true);
        step.init();
    }

    public IResult execute(IMessageContext messageContext)
    {
        IResult r = new Result();
        // Status 1 is preset so that a result returned from either catch carries failure; on
        // success it is replaced by the step's own result.
        r.setStatus(1);

        try
        {
            messageContext.setProcessingStage("Request");
            r = step.execute(messageContext);
            // The stage is cleared only on a normal return; if the step throws, the Request stage
            // stays set on the context.
            messageContext.setProcessingStage(null);
        }
        catch (Fault fault)
        {
            r.setFault(fault);
        }
        catch (Throwable t)
        {
            // Any other throwable becomes an InternalError fault with a message localized to the
            // caller's locale, and the throwable is passed into the Fault.
            String globalizedMsg =
            OracleLocalizer.getInstance().getMessage("FAULT_STEP_EXECUTION_FAILED_WITH_AN_EXCEPTION",
                    messageContext.getUserLocale());

            r.setFault(new Fault("http://schemas.brivavel.com/ws/2003/08/Faults",
                    "InternalError",
                    globalizedMsg,
                    null,
                    null,
                    t));
        }

        return r;
    }
}
