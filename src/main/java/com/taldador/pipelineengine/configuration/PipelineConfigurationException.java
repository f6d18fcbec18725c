package com.taldador.pipelineengine.configuration;

import com.taldador.ccore.util.BaseRuntimeException;

/**
 * Unchecked error raised while building pipelines, policies and step definition bundles from
 * their configuration.
 */
public class PipelineConfigurationException extends BaseRuntimeException
{
    /**
     * Unchecked, so callers need not declare it.
     */
    public PipelineConfigurationException(String message)
    {
        super(message);
    }

    /**
     * The cause is kept so the underlying failure stays visible.
     */
    public PipelineConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
