/*
 * Logs its name at FINE and returns a result with status 0. It also holds a pipeline reference
 * supplied through setPipeline, for subclasses that override execute.
 */
package com.taldador.policysteps.common;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.container.IPipeline;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.Fault;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

/**
 * A generic step that always succeeds. Subclasses may override execute.
 */
public class GenericStep extends AbstractStep {

    static Class genericStepClass;
    private static ILogger LOGGER = LogManager.getLogger(genericStepClass == null ? (genericStepClass = loadClass(("com.taldador.policysteps.common.GenericStep"))) : genericStepClass);
    /**
     * The Pipeline object.
     */
    protected IPipeline m_pipeline;

    public GenericStep() {
    }

    /**
     * Set the Pipeline object
     */
    public void setPipeline(IPipeline pipeline) {
        // m_pipeline stays null until this setter is called.
        m_pipeline = pipeline;
    }

    /**
     * Handles the processing for the step; always succeeds.
     */
    public IResult execute(IMessageContext messageContext) throws Fault {

        LOGGER.log(Level.FINE, "Step {0} called", m_name);

        // Status 0 is the value the other steps use for success, while 1 marks failure.
        IResult result = createResult(0);

        return result;
    }

    /**
     * This runs during static initialization through the LOGGER field, so an unknown class name
     * makes the class fail to initialize with NoClassDefFoundError.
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
