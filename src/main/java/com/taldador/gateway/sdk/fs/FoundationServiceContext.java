/*
 * Bundles a foundation service's ID, the gateway runtime and its module configuration for
 * IFoundationService.init. All three are set only in the constructor, and there are no setters.
 */
package com.taldador.gateway.sdk.fs;

import com.taldador.gateway.sdk.IGatewayRuntime;
import com.taldador.gateway.sdk.ModuleConfig;

public class FoundationServiceContext {
    private String m_fsid;
    private ModuleConfig m_config;
    private IGatewayRuntime m_gatewayRuntime;

    public FoundationServiceContext(String fsid, IGatewayRuntime gatewayRuntime, ModuleConfig config) {
        m_gatewayRuntime = gatewayRuntime;
        m_fsid = fsid;
        m_config = config;
    }
    
    public IGatewayRuntime getGatewayRuntime() {
        return m_gatewayRuntime;
    }

    public String getFoundationServiceID() {
        return m_fsid;
    }
    
    public ModuleConfig getConfig() {
        return m_config;
    }
}
