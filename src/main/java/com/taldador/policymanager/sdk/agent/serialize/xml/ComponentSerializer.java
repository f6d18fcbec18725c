/*
 * Turns a Component, or its Agent subclass, into a JDOM Component element and writes it to a
 * stream. createJDOMElement does all the mapping and can also be called on its own. id, name, type
 * and version become attributes. Each other field becomes a child in
 * XMLConstants.NAMESPACE_CFLUENTPOLICY, written only when non-null, except Manageable, which is
 * always written. The agent-only policy-set children are appended last.
 */
package com.taldador.policymanager.sdk.agent.serialize.xml;

import com.taldador.policymanager.sdk.agent.Agent;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.XMLConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Serializes 'Component' object to xml data.
 *
 */
public class ComponentSerializer implements Serializer
{
    /**
     * One outputter per serializer instance, using XMLOutputter's default format, reused by every
     * writeObject call.
     */
    private XMLOutputter mSpitter = new XMLOutputter();

    /**
     * Accepts any Object so it fits the Serializer interface. A value that is not a Component is
     * rejected before anything is written.
     */
    public void writeObject(Object obj, OutputStream out)
            throws IOException
    {
        if( !(obj instanceof Component) )
        {
            throw new IllegalArgumentException("Illegal object type : "
                    + (obj.getClass().getName()));
        }

        Component component = (Component)obj;
        Element componentElm = createJDOMElement(component);
        // Writes only the element, not a full Document, so no XML declaration is emitted.
        mSpitter.output(componentElm, out);
    }

    /**
     * The children are appended in a fixed order: ContainerType, PolicyManagerId, Manageable,
     * ManagementUrl, Url, HeartBeatUrl, ReferenceId, Owner, Supporter, Parameters, then
     * PolicySetId and PolicySetVersion. The deserializer looks children up by name, so it does not
     * depend on this order.
     */
    public static Element createJDOMElement(Component component)
    {
        Element componentElm = new Element("Component",
                XMLConstants.NAMESPACE_CFLUENTPOLICY);

        if( component.getId() != null )
            componentElm.setAttribute("id", component.getId());

        componentElm.setAttribute("name", component.getName());
        // The type is written as its string form, which the deserializer turns back into a code
        // through Component.getType.
        componentElm.setAttribute("type",
                component.getTypeAsString());
        componentElm.setAttribute("version", component.getVersion());

        // Container Type
        if( component.getContainerType() != null )
        {
            Element containerElm = new Element("ContainerType",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            containerElm.addContent(component.getContainerType());
            componentElm.addContent(containerElm);
        }

        // Policy Manager Id
        if( component.getPolicyManagerId() != null )
        {
            Element pmIdElm = new Element("PolicyManagerId",
                            XMLConstants.NAMESPACE_CFLUENTPOLICY);
            pmIdElm.addContent(component.getPolicyManagerId());
            componentElm.addContent(pmIdElm);
        }

        // Manageable
        Element mgmtElm = new Element("Manageable",
                XMLConstants.NAMESPACE_CFLUENTPOLICY);
        // Manageable is always present, written as the text "true" or "false" from the boolean
        // getter.
        mgmtElm.addContent(new Boolean(component.getManageable()).toString());
        componentElm.addContent(mgmtElm);

        // Management URL
        if( component.getManagementUrl() != null )
        {
            Element mgmtUrlElm = new Element("ManagementUrl",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            mgmtUrlElm.addContent(component.getManagementUrl());
            componentElm.addContent(mgmtUrlElm);
        }

        // WSDL URL
        if( component.getUrl() != null )
        {
            Element wsdlElm = new Element("Url",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            wsdlElm.addContent(component.getUrl());
            componentElm.addContent(wsdlElm);
        }

        // HeartBeat URL
        if( component.getHeartBeatUrl() != null )
        {
            Element heartBeatElm = new Element("HeartBeatUrl", 
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            heartBeatElm.addContent(component.getHeartBeatUrl());
            componentElm.addContent(heartBeatElm);
        }

        // Reference Id
        if( component.getReferenceId() != null )
        {
            Element refElm = new Element("ReferenceId",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            refElm.addContent(component.getReferenceId());
            componentElm.addContent(refElm);
        }

        // Owner
        if( component.getOwner() != null )
        {
            Element ownerElm = new Element("Owner",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            ownerElm.addContent(component.getOwner());
            componentElm.addContent(ownerElm);
        }

        // Supporter
        if( component.getSupporter() != null )
        {
            Element supportElm = new Element("Supporter",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            supportElm.addContent(component.getSupporter());
            componentElm.addContent(supportElm);
        }

        // Custom Parameters - stored as name value pairs
        Map customParams = component.getCustomParameters();
        // A null map adds no Parameters element. An empty map still adds an empty Parameters
        // element.
        if( customParams != null )
        {
            Element customParamsElm = new Element("Parameters",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            Iterator itr = customParams.entrySet().iterator();

            while (itr.hasNext())
            {
                Map.Entry param = (Map.Entry) (itr.next());
                Element customElm = new Element("Parameter",
                        XMLConstants.NAMESPACE_CFLUENTPOLICY);
                // Keys and values are cast to String, so a map holding other types fails here with
                // a ClassCastException. Entries come out in the map's own iteration order.
                customElm.setAttribute("name", (String) param.getKey());
                customElm.addContent((String) param.getValue());
                customParamsElm.addContent(customElm);
            }
            componentElm.addContent(customParamsElm);
        }

        // Only Agent instances add these two children, mirroring the three agent type codes the
        // deserializer maps to Agent.
        if( component instanceof Agent )
        {
            Agent agent = (Agent)component;

            // Policy Set ID
            if(agent.getPolicySetId() != null)
            {
                Element policyIdElm = new Element("PolicySetId",
                                XMLConstants.NAMESPACE_CFLUENTPOLICY);
                // Long.toString gives plain digits, e.g. 42 gives "42", which the deserializer's
                // Long constructor reads back.
                policyIdElm.addContent((agent.getPolicySetId()).toString());
                componentElm.addContent(policyIdElm);
            }

            // Policy Version
            if(agent.getPolicyVersion() != null)
            {
                Element policyVersionElm = new Element(
                        "PolicySetVersion",
                        XMLConstants.NAMESPACE_CFLUENTPOLICY);
                // Float.toString, e.g. 1.5f gives "1.5", which the deserializer parses back with
                // the Float constructor.
                policyVersionElm.addContent((agent.getPolicyVersion()).toString());
                componentElm.addContent(policyVersionElm);
            }
        }

        return componentElm;
    }
}
