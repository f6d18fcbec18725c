/*
 * Runs an agent lifecycle as a state machine whose states are single bit flags. Each public
 * operation checks the current state against an allowed set and switches state under the instance
 * lock. It then runs an overridable hook, doStart, doReload or doStop, which is empty here, either
 * on a new thread or on the caller's thread. When the controller flag is set, each state change is
 * also reported to the monitoring client on a separate thread.
 */
package com.taldador.agent;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.policysteps.CoremanClient;

public class AgentController
{
    /**
     * Each state is a distinct power of two, so several allowed states can be passed as one OR-ed
     * mask to changeState.
     */
    public static final int STARTING = 1;
    public static final int DISABLED = 2;
    public static final int RUNNING = 4;
    public static final int PAUSED = 8;
    public static final int RELOAD = 16;
    public static final int STOPPING = 32;
    public static final int STOPPED = 64;
    public static final int ERROR = 512;

    private static final ILogger LOGGER = LogManager.getLogger(AgentController.class);

    /**
     * DISABLED at creation, which is in start's allowed mask, so the first start succeeds.
     */
    protected int m_state = DISABLED;
    protected boolean m_controller;
    /**
     * Not assigned in this class; while it or m_coremanClient is null, state-change measurements
     * are skipped.
     */
    protected String mInstanceId;

    protected CoremanClient m_coremanClient;

    public CoremanClient getCoremanClient()
    {
        return m_coremanClient;
    }

    public void setController(boolean controller)
    {
        m_controller = controller;
    }

    public boolean getController()
    {
        return m_controller;
    }

    public synchronized int getState()
    {
        return m_state;
    }

    /**
     * Only exact single values match; a combined value such as 6 (DISABLED|RUNNING) or any
     * unlisted number gives "UNKNOWN".
     */
    public static String getStateString(int state)
    {
        String stateStr = "UNKNOWN";

        switch (state)
        {
            case STARTING:
                stateStr = "STARTING";
                break;
            case DISABLED:
                stateStr = "DISABLED";
                break;
            case RUNNING:
                stateStr = "RUNNING";
                break;
            case PAUSED:
                stateStr = "PAUSED";
                break;
            case RELOAD:
                stateStr = "RELOAD";
                break;
            case STOPPING:
                stateStr = "STOPPING";
                break;
            case STOPPED:
                stateStr = "STOPPED";
                break;
            case ERROR:
                stateStr = "ERROR";
                break;
        }

        return stateStr;
    }

    public void start() throws AgentConfigurationException
    {
        start(true);
    }

    public void start(boolean asynch) throws AgentConfigurationException
    {
        // The state becomes STARTING before doStart runs, so a second start during startup is
        // denied. Nothing here moves past STARTING; that is left to doStart.
        changeState(STOPPED | DISABLED, STARTING);

        if (asynch)
        {
            new Thread()
            {
                public void run()
                {
                    doStart();
                }
            }.start();
        }
        else
        {
            doStart();
        }
    }

    protected void doStart()
    {
    }

    protected void update()
    {
    }

    public void pause() throws AgentConfigurationException
    {
        changeState(RUNNING, PAUSED);
    }

    public void run() throws AgentConfigurationException
    {
        changeState(PAUSED, RUNNING);
    }

    public void reload() throws AgentConfigurationException
    {
        // Allowed only from PAUSED, and doReload always runs on its own thread.
        changeState(PAUSED, RELOAD);

        new Thread()
        {
            public void run()
            {
                doReload();
            }
        }.start();
    }

    protected void doReload()
    {
    }

    public void stop() throws AgentConfigurationException
    {
        stop(true);
    }

    public void stop(boolean async) throws AgentConfigurationException
    {
        // In async mode the state is already STOPPING when this returns, while doStop may still be
        // running.
        changeState(RUNNING | PAUSED, STOPPING);

        if (async)
        {
            new Thread()
            {
                public void run()
                {
                    doStop();
                }
            }.start();
        }
        else
        {
            doStop();
        }
    }

    public void disable() throws AgentConfigurationException
    {
        // Uses the same allowed states as stop and the same doStop hook, but it ends in DISABLED,
        // from which start is allowed again.
        changeState(RUNNING | PAUSED, DISABLED);

        new Thread()
        {
            public void run()
            {
                doStop();
            }
        }.start();
    }

    protected void doStop()
    {
    }

    protected synchronized void changeState(int oldStates, int newState) throws AgentConfigurationException
    {
        // Example: state PAUSED (8) with mask RUNNING|PAUSED (12) gives 8 & 12 = 8, so the change
        // goes ahead; state RUNNING (4) with mask PAUSED (8) gives 0 and throws.
        if ((m_state & oldStates) != 0)
        {
            changeState(newState);
        }
        else
        {
            throw new AgentConfigurationException("Operation denied");
        }
    }

    /**
     * No state check here; callers of this overload can force any state.
     */
    protected synchronized void changeState(int state)
    {
        LOGGER.log(Level.INFO, "Changing Agent State to {0}", getStateString(state));

        int oldState = m_state;

        m_state = state;

        sendStateChangeMeasurement(oldState, state);
    }

    private void sendStateChangeMeasurement(int oldState, int state)
    {
        if (!getController())
        {
            return;
        }

        // The names and id are captured now, so the thread reports this transition even if the
        // state changes again before it runs.
        final String s1 = getStateString(oldState);
        final String s2 = getStateString(state);
        final String componentId = mInstanceId;

        // always spawn a new thread
        new Thread()
        {
            public void run()
            {
                try
                {
                    // m_coremanClient is read when the thread runs rather than when it was
                    // created.
                    if ((m_coremanClient != null) && (componentId != null))
                    {
                        m_coremanClient.sendStateChangeMeasurement(s1, s2, componentId);
                    }
                }
                catch (Exception e)
                {
                    LOGGER.log(Level.SEVERE, "Failed to send state change measurement to coreman", e);
                }
            }
        }.start();
    }
}
