package com.oracle.wsm.discovery;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

/**
 * This class provides the entry point for the getting the services
 * from the module's side.The current implementation provides the 
 * entry point to provide Service discovery through WSIL
 * 
 */

public class DiscoveryService {

    static Class discoveryServiceClass;
    
    private static ILogger LOGGER = LogManager.getLogger((discoveryServiceClass == null ? (discoveryServiceClass = DiscoveryService.loadClass("com.oracle.wsm.discovery.DiscoveryService")) : discoveryServiceClass).getName());
    public DiscoveryService ()
    {
    }
    
    /**
     * Returns null when any exception is thrown, including the NullPointerException when the
     * factory gives no client for the protocol type or req is null.
     */
    public DiscoveryResponse fetch(DiscoveryRequest req)
    {
        DiscoveryResponse response;
        IDiscoveryClient txn;
        
        try
        {
            // May be null for protocols other than "http" and "file".
            txn = DiscoveryClientFactory.createDiscoveryClient(req.getProtocolType());
            LOGGER.log(Level.FINEST, "Got the corresponding DiscoveryClient");
            response = txn.fetch(req);
            return response;
       }
       catch (Exception e)
       {
           // Only the exception message is logged, not the stack trace.
           LOGGER.log(Level.SEVERE, e.getMessage());
           return null;
       }
    }
    
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }

    }

} // end of class DiscoveryService
