package com.taldador.policysteps.common;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.pipelineengine.util.Timer;
import com.taldador.policysteps.sdk.AbstractStep;
import com.taldador.policysteps.sdk.IMessageContext;
import com.taldador.policysteps.sdk.IResult;

public class TimerStep extends AbstractStep {

    private String m_timerName;

    private static ILogger LOGGER = LogManager.getLogger(TimerStep.class);

    public String getTimerName() {
        return m_timerName;
    }

    public void setTimerName(String TimerName) {
        this.m_timerName = TimerName;
    }

    /**
     * Timer Step can be included in Flow of Logic in two PolicySteps to time
     * parts of the execution. Pass a namespace as a parameter to the step
     * Initializes the timer if namespace is used for the first time or Stops
     * the timer if the namespace is already present in message context
     * Name of the timer used for lookup/storing in message context
     */
    public IResult execute(IMessageContext messageContext) {

        LOGGER.log(Level.FINE, "Step {0} called", getStepName());
        IResult result = createResult(0);
        boolean start;
        Timer timer;
        // The timer name is the property key, so two TimerSteps with the same name form a begin
        // and end pair on one message.
        Object obj = messageContext.getProperty(getTimerName());
        if (obj == null) {
            start = true;
            timer = new Timer();
            // Stored with the flag true so the second step with this name can find it.
            messageContext.setProperty(getTimerName(), timer, true);
        } else {
            start = false;
            if (obj instanceof Timer) {
                timer = (Timer)obj;
            } else {
                // the property is not a timer; leave it alone
                return result;
            }
        }
        if (start) {
            timer.begin();
        } else {
            // Any later step with the same name calls end again on the same timer; there is no
            // reset between calls.
            timer.end();
        }
        return result;
    }
}
