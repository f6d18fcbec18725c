package com.taldador.gateway.listener.java;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.listener.IListener;
import com.taldador.gateway.sdk.listener.IListenerContext;
import com.taldador.policysteps.sdk.IMessageContext;

/**
 * A JavaListener is a simple implementation of IListener interface.
 * This Listener is meant to be used by Java applications to hook into the Gateway Runtime. This can be used by Java application to load the Gateway and post messages to the Gateway runtime.
 * 
 */
public class JavaListener implements IListener {
    private static final ILogger   LOGGER = LogManager.getLogger(JavaListener.class);
    /*
     * This variable holds reference for the IListenerContext
     */
    private IListenerContext m_context;
    
    /**
     * init
     * 
     * Listener initialization. Here Listener can load Listener properties from the IListenerContext and initialize itself
     * 
     * @param context IListenerContext
     */
    public void init(final IListenerContext context) {
        // The context is only stored here; nothing in this listener reads it afterwards, and it
        // stays null until init is called.
        m_context = context;
    }

    /**
     * run method doesn't do anything. The implementation doesnt listen to any port or start any threads. This is just an empty implementation
     */
    public void run() 
    {
        //do nothing
    }

    /**
     * stop method doesn't do anything. Since run method does nothing
     */
    public void stop() 
    {
        //do nothing
    }
    
    /**
     * Only logs the failure with its cause; no reply or fault is sent back to the caller from
     * here.
     */
    public void handleException(Object state, final IMessageContext msgCtxt, final Throwable t) {
        LOGGER.log(Level.SEVERE, "Error while processing request", t);
    }
    
    /**
     * No resources are held, so there is nothing to release.
     */
    public void destroy() {
        // do nothing
    }
}
