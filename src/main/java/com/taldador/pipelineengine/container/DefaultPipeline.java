/*
 * Runs a pipeline's steps in order against one message context, resuming at the step named by the
 * context's CurrentStepName property when that is set. Before running, it checks the remaining
 * steps and stores a true or false string under NextStepName. Each enabled step runs through
 * executeStep, which turns thrown faults and other exceptions into failing results and logs them
 * through logError. A failing result is first passed to the fault handler registered for that step
 * and fault. If it still fails, execution stops and that status and fault are returned. The steps,
 * lookup by index and fault handlers come from the GenericPipeline superclass.
 */
package com.taldador.pipelineengine.container;

import com.taldador.ccore.util.Assert;
import com.taldador.ccore.util.i18n.OracleLocalizer;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;
import com.taldador.policysteps.sdk.IStep;
import com.taldador.policysteps.sdk.Result;

import java.lang.reflect.Method;

/**
 * This implementation of {@link IPipeline} knows how to execute a series of
 * {@link IStep steps}.
 */
public class DefaultPipeline extends GenericPipeline {
    // Private fields
	private static ILogger LOGGER = LogManager.getLogger("CSWComponent");
    private static String CLASSNAME = DefaultPipeline.class.getName();
    public DefaultPipeline(String id, IPipelineContainer container) {
        super(id, container);
    }

    /**
     * Executes the steps.  Information about all faults is logged.
     *
     * @return Result Information about step execution.
     * @see IPipeline#execute(IMessageContext)
     */
    public IResult execute(IMessageContext messageContext) {
        getLogger().entering(CLASSNAME, "execute", getID());

        // Starts as success and changes only when a step still reports a non-zero status after any
        // fault handling.
        Result result = new Result();
        result.setStatus(0);

        IStep[] allSteps = getAllSteps();

        int numSteps = allSteps.length;
        // -1 means no step was found; the assertion below rejects a resume point that names no
        // step.
        int beginStep = -1;
        
        // Resume from the step recorded in the message context, which must exist in this pipeline.
        String currentStepName = (String) messageContext.getProperty("CurrentStepName");
        // A null name means a fresh run from the first step; otherwise matching uses the exact,
        // case-sensitive step name, and the first match wins.
        if (currentStepName != null) {
        	for (int i = 0; i < numSteps; i++) {
        		IStep step = getStep(i);
                if(step.getStepName().equals(currentStepName)) {
                	beginStep = i;
                	break;
                }        		
        	}
        	
        	Assert.assertTrue("Current Step, " + currentStepName + " in request must match a step in the pipeline", (beginStep >= 0));

        }
        else {
        	beginStep = 0;
        }
        
        // Record whether an enabled NetpointAuthenticateAuthorizeStep is among the steps still to run.
        messageContext.setProperty("NextStepName", "false");
        for (int i = beginStep; i < numSteps; i++) {
            IStep step = getStep(i);
            String name = step.getClass().getName();
            if (step.getEnabled() && name.equals("com.taldador.policysteps.security.brivavel.NetpointAuthenticateAuthorizeStep")) {
            	messageContext.setProperty("NextStepName", "true");
            	break;
            }
        }
        
        // Disabled steps are skipped but are still recorded as the current step.
        for (int i = beginStep; i < numSteps; i++) {
            IStep step = getStep(i);
            // Recorded with the persistent flag before the step runs, so a later execute call on
            // the same context that stops here resumes at this step, including a step that failed.
            messageContext.setProperty("CurrentStepName", step.getStepName(), true);
		    if (step.getEnabled()) {
                IResult r = executeStep(step, messageContext);

                // If the step declares a fault handler, then delegate the handling of the fault to the handler step.
                if (r.getStatus() != 0) {
                    // A failing result with no fault cannot be routed to a handler and goes
                    // straight to the error path below.
                    if (r.getFault() != null) {
                        Fault fault = r.getFault();
                        // The handler is chosen by the failing step's name plus the fault
                        // namespace and code; a missing or disabled handler leaves the original
                        // failure in place.
                        IStep fhdlr = getFaultHandler(step.getStepName(), fault.getFaultNS(), fault.getFaultCode());
                        if (fhdlr != null && fhdlr.getEnabled()) {
                            // The fault is available to the handler only while it runs, as a
                            // non-persistent property; the handler's result replaces the step's,
                            // so a handler that returns status 0 lets the pipeline continue.
                            messageContext.setProperty("Fault", fault, false);
							r = executeStep(fhdlr, messageContext);
                            messageContext.removeProperty("Fault");
                        }
                    }
                }

                // If there is still an error, report it:
                if (r.getStatus() != 0)  {
                	
                    // Only the first unhandled failure is reported, and later steps do not run.
                    result.setStatus(r.getStatus());
                    result.setFault(r.getFault());

					// return here, don't continue with subsequent steps for the messageContext.
					return result;
					
                }

            }
        }

        // Reached when every remaining step succeeded or was recovered, so the status is 0 with no
        // fault.
        return result;

    }

    private IResult executeStep(IStep step, IMessageContext messageContext) {
        IResult r = new Result();
        // Set to failure first, so a step that throws a Fault produces status 1 carrying that
        // fault.
        r.setStatus(1);
        try {
            logStepExecution(step, messageContext); // Report execution of the step
            r = step.execute(messageContext);
        } catch(Fault f) {
            r.setFault(f);
        } catch(Throwable t) {
        	// Any other throwable becomes an InternalError fault with a message localized to the
        	// user's locale, and the throwable is kept as its cause.
        	String globalizedMsg = OracleLocalizer.getInstance().getMessage("FAULT_STEP_EXECUTION_FAILED_WITH_AN_EXCEPTION", messageContext.getUserLocale());               
            r.setFault(new Fault("http://schemas.faults.example/ws/2003/08/Faults","InternalError", globalizedMsg, null, null, t));
        }

        // Every failing result is logged here, before any fault handler runs, so a failure that is
        // later recovered still appears in the log and the invocation status.
        if (r.getStatus() != 0) {
            logError(messageContext, r, getID(), step.getStepName(), step.getClass().getName());
        }
        return r;
    }
    
    
    private static void logStepExecution(IStep step, IMessageContext messageContext) {
        // The message is built only when FINE logging is enabled.
        if ( LOGGER.isLoggable(Level.FINE) ) {
        	String policyName = (String)messageContext.getProperty("PolicyName");
        	String stepName = (String)messageContext.getProperty("CurrentStepName");
        
        	String message = "Executing policy step. " +
    		"Policy='" + policyName +  "', " +
    		"Step Name='" + step.getStepName() + "', " +
    		"Step Class='" + step.getClass().getName() + "'";
    		
    		LOGGER.log(Level.FINE, message);
        }        
    }
    
    private static void logError(IMessageContext messageContext, IResult r, String pipelineType, String stepName, String stepClass)
    {
        String policyName = (String)messageContext.getProperty("PolicyName");
        Fault f = r.getFault();
        
        // If fault has a cause, write out the cause stack
        try{
            // getCause is public on every Throwable, so the lookup always succeeds and the walk
            // goes on until a cause is null; the exception raised at that point, or when the fault
            // itself is null, is caught and ignored, so cause logging is best effort.
            Method method = f.getClass().getMethod("getCause", null);
            Throwable t = f;
            while(method != null) {
                method = t.getClass().getMethod("getCause", null);
                t = (Throwable) method.invoke(t, null);
                LOGGER.log(Level.FINE, t.getMessage());
            }
        }
        catch(Throwable th) {
            // s'ok
        }
        
        String message = null;
        // Without a fault, only the location is reported: policy, pipeline id, step name and step
        // class.
        if(f != null) {
        	message = "Step execution failed: " +
        	"Fault Code=[" + f.getFaultNS() + "/" + f.getFaultCode() + "] " +
        	"Fault String=[" + f.getFaultString() + "] " +
    		"Policy=[" + policyName +  "] " +
        	"Pipeline=[" + pipelineType +  "] " +
    		"Step Name=[" + stepName + "] " +
    		"Step Class=[" + stepClass + "]";	
        }
        else
        {
        	message = "Step execution failed: " +
    		"Policy=[" + policyName +  "] " +
        	"Pipeline=[" + pipelineType +  "] " +
    		"Step Name=[" + stepName + "] " +
    		"Step Class=[" + stepClass + "]";	        	
        }
        
        // Log output is skipped when the context has a HttpCredentialsNotFound property, but the
        // error is still appended to the invocation status below.
        if (messageContext.getProperty("HttpCredentialsNotFound") == null) {
	        if (f != null && f.getCause() != null) {
	            LOGGER.log(Level.FINE, message, f.getCause());
	        }
	        else {
	            LOGGER.log(Level.FINE, message);
	        }
        }
        
        // Log it to the invocation status object in the MessageContext
        String errorMsg = messageContext.getInvocationStatus().getErrorMessage();
        // Messages from several failures in one invocation build up, separated by CRLF.
        if (errorMsg != null) {
        	errorMsg = errorMsg + "\r\n" + message;
		}
		else {
			errorMsg = message;
		}
        messageContext.getInvocationStatus().setErrorMessage(errorMsg);
    }
}
