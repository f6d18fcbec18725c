/*
 * Runs one discovery against a hard-coded local WSIL file and prints the returned error message,
 * services, links, protocol type and location to standard output. Every exception is caught and
 * dropped, so a failed run prints nothing.
 */
package com.oracle.wsm.discovery;

import java.util.Iterator;
import java.util.List;

/**
 * Simple command-line test of the discovery service against a local WSIL file.
 * 
 */
public class DiscoveryTester
{
    
    public DiscoveryTester()
    {
    }
    public static void main(String[] args)
    {
        try
        {

            DiscoveryRequest req = new DiscoveryRequest();
            req.setLocation("C:\\Oracle-owsm\\wsil\\mywsil.wsil");
            // "file" equals DiscoveryConstants.FILE, so the factory returns a WSILClient and the
            // location is read as a file path.
            req.setProtocolType("file");
            DiscoveryService service = new DiscoveryService();
            DiscoveryResponse response = null;
            // DiscoveryService.fetch returns null when the client cannot be created or throws. The
            // dereference below then throws, and the outer catch ends main silently.
            response = service.fetch(req);
            {
                // The no-argument getter prints the raw stored key, or "null", without
                // localization.
                System.out.println(" Error Message  " + response.getErrorMessage());
                // Both lists stay null until a first add, hence the null checks below.
                List services = response.getServices();
                List links = response.getLinks();
                if (services != null)
                {
                    Iterator iter = services.iterator();
                    ServiceInfo serviceInfo = null;
                    while (iter.hasNext())
                    {
                        serviceInfo = (ServiceInfo)iter.next();
                        System.out.println(" Service Name  " + serviceInfo.getName());
                        System.out.println(" Service Desc  " + serviceInfo.getDescription());
                        System.out.println(" Service WSDL URL  " + serviceInfo.getWSDLUrl());
                        // Prints ServiceInfo's stored value, not an identity hash. It is 0 for
                        // objects built by the type-taking constructor.
                        System.out.println(" Service hashcode " + serviceInfo.hashCode());
                    }
                }
                if (links != null)
                {
                    Iterator iter = links.iterator();
                    LinkInfo linkInfo = null;
                    while (iter.hasNext())
                    {
                        linkInfo = (LinkInfo)iter.next();
                        System.out.println(" Link Name  " + linkInfo.getLinkURL());
                        System.out.println(" Link Desc  " + linkInfo.getLinkDescription());
                    }
                }
                System.out.println(" Type  " + response.getProtocolType());
                System.out.println(" URL  " + response.getLocation());
            }

        }
        catch (Exception ex)
        {
        }
    }
}
