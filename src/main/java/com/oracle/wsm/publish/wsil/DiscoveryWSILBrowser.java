/*
 * Builds a WSIL inspection document that lists the services defined in the running agent's policy
 * set. fetch calls getServiceDetails, which makes one ServiceInfo per policy carrying a
 * "ServiceDefinition" step with a "Basic Properties" set, then passes that list to
 * createWSILDocumentWithLinksFromList, which turns it into a Document through WSILCreator. The
 * agent runtime is acquired before its policy set is read and released in a finally block.
 * Failures are logged, not thrown: a failed scan still returns the entries gathered so far, and a
 * failed document build returns null.
 */
package com.oracle.wsm.publish.wsil;

import com.taldador.agent.AgentRuntime;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.Engine;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.Step;
import com.oracle.wsm.discovery.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

import oracle.tip.pc.infra.wsil.WSILBrowser;
import oracle.tip.pc.infra.wsil.WSILCreator;

import org.w3c.dom.Document;

public class DiscoveryWSILBrowser implements WSILBrowser 
{
    /**
     * Holds the Class object that names the logger; the initializer below fills it on first use.
     */
    static Class discoveryWSILBrowserClass;

    /**
     * classForName turns a missing class into NoClassDefFoundError, so a failed lookup here
     * surfaces during class initialization.
     */
    private static ILogger LOGGER = LogManager.
        getLogger(discoveryWSILBrowserClass == null ? 
        (discoveryWSILBrowserClass = 
        classForName("com.oracle.wsm.publish.wsil.DiscoveryWSILBrowser")) : 
        discoveryWSILBrowserClass);
    
    /**
     * The url argument is not read, so the result depends only on the agent's current policies.
     * The result is null if building the document throws.
     */
    public Document fetch (String url)
    {
        LOGGER.log(Level.FINEST, "IN DiscoveryWSILBrowser fetch()");
        List serviceDetailsList = getServiceDetails();
        return createWSILDocumentWithLinksFromList(serviceDetailsList);
        
    }

    /**
     * Entries follow the order of the policy array, and each one has type "service". For example,
     * three policies where the second lacks "Basic Properties" give a two-element list. A missing
     * individual property leaves that field null.
     */
    private List getServiceDetails()
    {
        List siList = new ArrayList();
        
        AgentRuntime agentRuntime = Engine.getInstance().getAgentRuntime();
        // Every acquire needs a matching release; the finally block gives one on each path out of
        // the try.
        agentRuntime.acquire();
        try
        {
            // When the agent is not running, nothing is collected and an empty list is returned.
            if (agentRuntime.isRunning())
            {                        
                PolicySet ps = agentRuntime.getPolicySet();
                
                if (ps == null)
                {
                    LOGGER.log(Level.SEVERE, "PolicySet retrieved from Agent in getServicdDetails is null");
                }
                else
                {
                    LOGGER.log(Level.FINEST, "PolicySet retrieved from Agent in getServicdDetails is NOT null");
                }
                
                Policy[] policies = ps.getPolicies();
                if (policies == null)
                {
                    LOGGER.log(Level.SEVERE, "Policies is null "); 
                }
                
                Pipeline pipeline = null;
                Step step = null;
                PropertySet pSet = null;
                Property property = null;
                
                String wsdlValue = null;
                String serviceName = null; 
                String serviceDesc = null;
                
                for (int i = 0; i < policies.length; i++)
                {
                    // values of a previous policy must not carry over
                    wsdlValue = null;
                    serviceName = null;
                    serviceDesc = null;

                    Policy policy = policies[i];
                    pipeline = policy.getPipeline("ServiceDefinition");                      
                    
                    // An index of -1 means the pipeline has no step of that name, so the policy
                    // adds no entry.
                    int index = pipeline.indexOfStep("ServiceDefinition");
                    
                    if (index == -1)
                    {
                        continue;
                    }
                    
                    step = pipeline.getStep(index);
                    
                    int propertyIndex= step.indexOfPropertySet("Basic Properties");
                                            
                    if (propertyIndex == -1)
                    {
                        continue;
                    }
                    
                    pSet = step.getPropertySet(propertyIndex);                    
                    
                    // The three lookups are independent. A set holding only ServiceName yields
                    // ServiceInfo(name, null, null, "service").
                    int wsdlIndex = pSet.indexOf("ServiceWSDLURL");
                    if ( wsdlIndex != -1) 
                    {
                        property = pSet.getProperty(wsdlIndex);                        
                        wsdlValue = property.getPropertyValue().getValue();
                    }
    
                    int serviceNameIndex = pSet.indexOf("ServiceName");
                    if ( serviceNameIndex != -1) 
                    {
                        property = pSet.getProperty(serviceNameIndex);                        
                        serviceName = property.getPropertyValue().getValue();
                    }
                    
                    int serviceDescIndex = pSet.indexOf("ServiceDescription");
                    if ( serviceDescIndex != -1) 
                    {
                        property = pSet.getProperty(serviceDescIndex);                        
                        serviceDesc = property.getPropertyValue().getValue();
                    }
    
                    // Because the type is fixed to "service", the document builder adds each of
                    // these entries as a service, not as a link.
                    siList.add(new ServiceInfo(serviceName, serviceDesc, wsdlValue, "service"));                    
                }
            }
            else
            {
                LOGGER.log(Level.SEVERE, "Agent is not running");
            }
        }
        catch (Exception e)
        {
            // An exception ends the loop early, but entries already added are still returned.
            LOGGER.log(Level.SEVERE, e.getMessage());
        }
        finally
        {
            agentRuntime.release();
        }
        return siList;
        
    }

    /**
     * Returns null for a null list. An entry whose type equals "wsil" (ignoring case) becomes a
     * link to its WSDL URL plus "/index.wsil", labelled with its name. Every other entry becomes a
     * service with its name, description and WSDL URL. Any exception discards the partial document
     * and returns null.
     */
    private Document createWSILDocumentWithLinksFromList(List wsils)
    {
        Document retDoc = null;
        if (wsils == null)
            return retDoc;
        
        try {
            WSILCreator wsilCreator = new WSILCreator();

            for (int j = 0; j < wsils.size(); j++)
            {
                ServiceInfo serviceInfo = (ServiceInfo)wsils.get(j);
                if (serviceInfo.getType().equalsIgnoreCase("wsil"))
                {
                    // link to another wsil
                    wsilCreator.addLink (serviceInfo.getWSDLUrl() + "/" + "index.wsil", 
                        WSILCreator.NS_DEFAULT_VALUE, serviceInfo.getName());
                }
                else // just add service
                {
                    wsilCreator.addService (serviceInfo.getName(), serviceInfo.getDescription(),
                                            serviceInfo.getWSDLUrl(),
                                            WSILCreator.NS_DEFAULT_VALUE);
                }
            }
            // The document is taken only after all entries have been added to the creator.
            retDoc = wsilCreator.getDocument();
         } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage());
            retDoc = null;
        }
        return retDoc;
    }

    
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError with the original as its cause. This
     * lets the static logger initializer call it without handling a checked exception.
     */
    static Class classForName (String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)new NoClassDefFoundError(). 
                initCause(e);
        }  
    }
}
