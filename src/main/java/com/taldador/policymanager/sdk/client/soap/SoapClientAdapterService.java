package com.taldador.policymanager.sdk.client.soap;

import org.apache.axis.client.AxisClient;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.BasicClientConfig;

/**
 * Axis service whose client engine is built from a BasicClientConfig
 * instead of the default engine configuration.
 */
class SoapClientAdapterService extends Service
{
    /**
     * Creates a BasicClientConfig. Throws out the EngineConfiguration
     * created by Service.
     */
    protected AxisClient getAxisClient()
    {
        // A fresh AxisClient is built on every call, so no engine state is shared between calls;
        // this relies on Service invoking the override rather than its default engine.
        return new AxisClient(new BasicClientConfig());
    }
}
