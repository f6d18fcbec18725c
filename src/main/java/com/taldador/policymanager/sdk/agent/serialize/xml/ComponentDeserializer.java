/*
 * Rebuilds a Component from XML, or an Agent for three type codes. The stream overload parses with
 * JDOM's SAXBuilder and hands the root element to the static element overload, which does all the
 * mapping. The attributes id, name, type and version come from that element itself. Every other
 * field comes from a child of the same name in XMLConstants.NAMESPACE_CFLUENTPOLICY, is trimmed,
 * and is set only when that child is present. Any failure during mapping surfaces as a
 * DeserializeException.
 */
package com.taldador.policymanager.sdk.agent.serialize.xml;

import com.taldador.policymanager.sdk.agent.Agent;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.serialize.DeserializeException;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.base.serialize.xml.XMLConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * De-serializes the 'Component' object from the xml data.
 *
 */
public class ComponentDeserializer implements Deserializer
{
    public Object readObject(InputStream in) throws IOException,DeserializeException
    {
        // The builder is created per call, so nothing is shared between reads.
        SAXBuilder builder = new SAXBuilder();
        // Keep external entities out of the parsed document
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document componentDoc;
        try
        {
            // A parse error is wrapped below, while an IOException from the stream propagates
            // unchanged through the declared throws clause.
            componentDoc = builder.build(in);
        }
        catch(JDOMException jdom_exp)
        {
            throw new DeserializeException(jdom_exp);
        }

        // The root's own name is not checked, so whatever root the stream carries is read as the
        // Component element.
        return readObject(componentDoc.getRootElement());
    }

    /**
     * This overload is static and public, so it can map a Component element nested inside a larger
     * document without reparsing. Children are looked up by name, not position, so their order in
     * the input does not matter.
     */
    public static Component readObject(Element componentElm)
            throws DeserializeException
    {
        try
        {
            Component component;
            String typeStr = componentElm.getAttributeValue("type");
            // The type attribute is turned into an int code by Component.getType. That code
            // chooses the concrete class here and is stored on the object further down.
            int componentType = Component.getType(typeStr);
            switch( componentType )
            {
                case 31 :
                case 32 :
                case 33 :
                {
                    // Only these three codes produce an Agent, which also reads the two policy-set
                    // children. For any other code those children are ignored.
                    component = new Agent();

                    // Policy Set id
                    Element policyIdElm = componentElm.getChild(
                            "PolicySetId", XMLConstants.NAMESPACE_CFLUENTPOLICY);
                    // The trimmed text must parse as a long, e.g. " 42 " gives 42. Non-numeric
                    // text throws a NumberFormatException, which the catch below wraps.
                    if( policyIdElm != null )
                        ((Agent)component).setPolicySetId(
                                new Long(policyIdElm.getTextTrim()));

                    // Policy Version
                    Element policyVersionElm = componentElm.getChild(
                            "PolicySetVersion", XMLConstants.NAMESPACE_CFLUENTPOLICY);

                    // Parsed as a Float, e.g. "1.5" gives 1.5f. This matches the Float.toString
                    // text the serializer writes.
                    if( policyVersionElm != null )
                        ((Agent)component).setPolicyVersion(
                                new Float(policyVersionElm.getTextTrim()));
                }
                break;
                default :
                    component = new Component();
                    break;
            }

            String componentId = componentElm.getAttributeValue("id");
            // The id is set only when the attribute exists. Name and version are set
            // unconditionally and may be null.
            if( componentId != null )
                component.setId(componentElm.getAttributeValue("id"));

            component.setName(componentElm.getAttributeValue("name"));
            component.setType(componentType);
            component.setVersion(componentElm.getAttributeValue("version"));

            // Container Type
            Element containerElm = componentElm.getChild(
                    "ContainerType", XMLConstants.NAMESPACE_CFLUENTPOLICY);
            // Each optional child missing from the namespace, or in another namespace, leaves the
            // matching field at whatever the new Component holds by default.
            if( containerElm != null )
                component.setContainerType(containerElm.getTextTrim());

            // Policy Manager Id
            Element pmIdElm = componentElm.getChild(
                    "PolicyManagerId",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            if( pmIdElm != null )
                component.setPolicyManagerId(pmIdElm.getTextTrim());

            // Management URL
            Element mgmtUrlElm = componentElm.getChild(
                    "ManagementUrl",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            if( mgmtUrlElm != null )
                component.setManagementUrl(mgmtUrlElm.getTextTrim());

            // WSDL URL
            Element wsdlElm = componentElm.getChild(
                    "Url",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            if( wsdlElm != null )
                component.setUrl(wsdlElm.getTextTrim());

            // HeartBeat URL
            Element heartBeatElm = componentElm.getChild(
                    "HeartBeatUrl", 
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            if( heartBeatElm != null )
                component.setHeartBeatUrl(heartBeatElm.getTextTrim());

            // Reference Id
            Element refElm = componentElm.getChild(
                    "ReferenceId",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            if( refElm != null )
                component.setReferenceId(refElm.getTextTrim());

            // Owner
            Element ownerElm = componentElm.getChild(
                    "Owner",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            if( ownerElm != null )
                component.setOwner(ownerElm.getTextTrim());

            // Supporter
            Element supportElm = componentElm.getChild(
                    "Supporter",
                    XMLConstants.NAMESPACE_CFLUENTPOLICY);
            if( supportElm != null )
                component.setSupporter(supportElm.getTextTrim());

            // Custom Parameters - stored as name value pairs
            Element customParamsElm = componentElm.getChild(
                    "Parameters", XMLConstants.NAMESPACE_CFLUENTPOLICY);

            if( customParamsElm != null )
            {
                // The map is built only when a Parameters element exists. Without one,
                // setCustomParameters is never called.
                HashMap customParams = new HashMap();
                List paramElmList = customParamsElm.getChildren(
                        "Parameter", XMLConstants.NAMESPACE_CFLUENTPOLICY);

                Iterator itr = paramElmList.iterator();
                while (itr.hasNext())
                {
                    Element paramElm = ((Element) (itr.next()));
                    // HashMap.put means a repeated name keeps the last value, e.g. name="a" with
                    // "x" then "y" yields {a=y}. A Parameter without a name attribute is stored
                    // under a null key.
                    customParams.put(paramElm.getAttributeValue("name"),
                            paramElm.getTextTrim());
                }
                component.setCustomParameters(customParams);
            }

            return component;
        }
        catch( Exception exp )
        {
            // Every exception thrown in the mapping, including parse and cast errors, is reported
            // as this single DeserializeException with the cause attached.
            throw new DeserializeException("Failed to deserialize 'agent.Component' object", exp);
        }
    }
}
