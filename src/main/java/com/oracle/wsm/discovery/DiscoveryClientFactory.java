package com.oracle.wsm.discovery;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.oracle.wsm.discovery.wsil.WSILClient;

/**
 * This is the Factory for creating the correct DiscoveryClient
 * based on the protocol type of the request.
 * Currently "http" and "file" locations are served by the WSIL client;
 * any other protocol type yields null.
 * 
 */


public class DiscoveryClientFactory
{
    static Class iDiscoveryClientClass;
    
    /**
     * The logger is named after the IDiscoveryClient interface, not this factory; a missing class
     * fails class initialisation with NoClassDefFoundError.
     */
    static private ILogger LOGGER = LogManager.getLogger((iDiscoveryClientClass == null ? (iDiscoveryClientClass = DiscoveryClientFactory.loadClass("com.oracle.wsm.discovery.IDiscoveryClient")) : iDiscoveryClientClass).getName());
	
    /**
     * Creates a new DiscoveryClient instance
     */
    public static IDiscoveryClient createDiscoveryClient(String protocolType)
    {
            if(protocolType!=null)
			{
				LOGGER.log(Level.FINE, "Creating Discovery client for : " + protocolType);
                // The match is exact and case-sensitive, so "HTTP" or "File" gets no client.
                if(protocolType.equals(DiscoveryConstants.HTTP) || protocolType.equals(DiscoveryConstants.FILE)){
					return new WSILClient();
                }
			}
            // A null or unrecognised protocol yields null; callers must check before calling
            // fetch.
            return null;
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so it can be thrown from a static
     * initialiser, keeping the cause.
     */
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
    
} // end of class DiscoveryClientFactory
