package com.taldador.agent;

/**
 * Thrown when an agent's configuration is missing or holds an invalid value, or when a state
 * change of the agent is not allowed.
 */
public class AgentConfigurationException extends Exception
{
    public AgentConfigurationException(String message)
    {
        super(message);
    }

    /**
     * Keeps the underlying cause, such as a parse failure, for the stack trace.
     */
    public AgentConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
