package com.taldador.ccore.notification;

/**
 * This is a MBean interface.
 */
public interface SampleJmxMBean {
    
    /**
     * Only the methods declared in this interface are exposed to management clients, which is why
     * nonMgmtMethod is left out.
     */
    void restart();
    
    void stop();
    
    void disableClient(String clientId);
}
