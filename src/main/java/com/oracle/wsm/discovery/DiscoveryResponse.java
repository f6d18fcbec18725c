package com.oracle.wsm.discovery;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;

import java.util.ArrayList;
import java.util.List;

import oracle.i18n.servlet.Localizer;

/**
 * DiscoveryResponse holds the response for the WSIL parse
 * operation. It holds the list of Services with their <abstract>and 
 * <description> needed by the metadata discovery mechanism. It also
 * holds the list of links found within the parsed WSIL.
 * It also holds the basic information like type and location to
 * construct the XMLDoc associated with the WSIL processing.
 * 
 * 
 */

public class DiscoveryResponse
{

    /**
     * Both lists stay null until the first add, so callers must treat null as empty.
     */
    List services;
    List links;
    private String protocolType, location;
    private String errorMessage;
    
    static Class discoveryResponseClass;
    
    private static ILogger LOGGER = LogManager.getLogger((discoveryResponseClass == null ? (discoveryResponseClass = DiscoveryResponse.loadClass("com.oracle.wsm.discovery.DiscoveryResponse")) : discoveryResponseClass).getName());
    
    /**
     * Used for failed fetches; the message is a key for the Localizer, not display text.
     */
    public DiscoveryResponse(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }
    
    public DiscoveryResponse ()
    {
    }
    public List getServices()
    {
        return services;
    }

    public void addService(ServiceInfo serviceInfo)
    {
        // Lazy creation keeps an empty response with null lists rather than empty ones.
        if(services == null)
		{
			services = new ArrayList();
        }
        services.add(serviceInfo);
    }
    
    public List getLinks()
    {
        return links;
    }
    
    public void addLink(LinkInfo linkInfo)
    {
        if(links == null)
		{
			links = new ArrayList();
        }
        links.add(linkInfo);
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
    
    public void setErrorMessage(String msg)
    {
        this.errorMessage = msg;

    }
    /**
     * Resolves the stored key through the given Localizer; returns null when no error was set,
     * without touching I18NM.
     */
    public String getErrorMessage(Localizer I18NM)
    {
        if (errorMessage == null)
            return null;
        else
            return I18NM.getMessage(errorMessage);
    }

    /**
     * Returns the raw key, not localised text.
     */
    public String getErrorMessage()
    {
        return errorMessage;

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
} // end of class DiscoveryResponse
