/*
 * Mutable holder of a protocol type, a location and credentials. DiscoveryService.fetch reads the
 * protocol type to have DiscoveryClientFactory pick a client, then hands the whole request to that
 * client's fetch.
 */
package com.oracle.wsm.discovery;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;

/**
 * This class acts as a wrapper for holding all the information
 * needed for the fetch operation to take place.
 * 
 */

public class DiscoveryRequest
{

    public DiscoveryRequest ()
    {
    }

    public void setProtocolType(String protocolType)
    {
        this.protocolType = protocolType;

    }

    public String getProtocolType()
    {
        return protocolType;

    }
    public void setLocation(String regURL)
    {
        this.location = regURL;

    }
    public String getLocation()
    {
        return location;

    }
    public void setUsername(String name)
    {
        this.username = name;

    }
    public String getUsername()
    {
        return username;

    }
    public void setPassword(String password)
    {
        this.password = password;

    }
    public String getPassword()
    {
        return password;
    }

    /**
     * Defaults to HTTP, so a request with only a location set still gets a WSILClient. A null or
     * unknown type makes the factory return null, and DiscoveryService.fetch then returns null.
     */
    private String protocolType = DiscoveryConstants.HTTP;
    private String location;
    private String username;
    private String password;
    
    
    static Class discoveryRequestClass;
    
    /**
     * Resolves this class by name once, caches it in discoveryRequestClass and names the logger
     * after it.
     */
    static private ILogger LOGGER = LogManager.getLogger((discoveryRequestClass == null ? (discoveryRequestClass = DiscoveryRequest.loadClass("com.oracle.wsm.discovery.DiscoveryRequest")) : discoveryRequestClass).getName());


    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Wraps the checked exception in an Error that keeps the cause, so a failure can
            // surface from the static initializer above.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }

    }

} // end of class DiscoveryRequest
