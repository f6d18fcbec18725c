/*
 * Holds four text fields for a component, its id, status, action and host, and renders them as a
 * JDOM element named Component with one child element per field. toString serializes that element
 * with a default XMLOutputter. getComponentAsElement returns the element itself, so ComponentsBean
 * can place it under its own Components root. Both rebuild the tree on each call, so changes made
 * through the setters show up in the next render.
 */
package com.taldador.webui.uibeans.admin;

import java.io.Serializable;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * A component entry that can be rendered as XML.
 * 
 */
public class Component implements Serializable
{
    /**
     * Tag names shared by toString and getComponentAsElement, so both produce the same element
     * shape.
     */
    private static String COMPONENT = "Component";

    private static String COMPONENTID = "ComponentId";

    private static String COMPONENTSTATUS = "ComponentStatus";

    private static String COMPONENTACTION = "ComponentAction";
    
    private static String COMPONENTHOST = "ComponentHost";

    private String m_componentId;

    private String m_componentStatus;

    private String m_componentAction;
    
    private String m_componentHost;

    public Component()
    {
    }

    /**
     * Takes the fields in id, status, action, host order; all are plain strings stored without any
     * validation.
     */
    public Component(String componentId, String componentStatus,
                     String componentAction, String componentHost)
    {
        m_componentId = componentId;
        m_componentStatus = componentStatus;
        m_componentAction = componentAction;
        m_componentHost = componentHost;
    }

    public String getComponentId()
    {
        return m_componentId;
    }

    public String getComponentStatus()
    {
        return m_componentStatus;
    }

    public String getComponentAction()
    {
        return m_componentAction;
    }
    
    public String getComponentHost()
    {
      return m_componentHost;
    }

    public void setComponentId(String componentId)
    {
        m_componentId = componentId;
    }

    public void setComponentStatus(String componentStatus)
    {
        m_componentStatus = componentStatus;
    }

    public void setComponentAction(String componentAction)
    {
        m_componentAction = componentAction;
    }
    
    public void setComponentHost(String componentHost)
    {
      m_componentHost = componentHost;
    }

    public String toString()
    {
        // Children are added as id, status, action, host, matching getComponentAsElement; e.g. id
        // "web1" with status "RUNNING" puts those texts inside ComponentId and ComponentStatus.
        Element rootElement = new Element(COMPONENT);
        Element childElement = new Element(COMPONENTID);
        childElement.setText(m_componentId);
        rootElement.addContent(childElement);
        childElement = new Element(COMPONENTSTATUS);
        childElement.setText(m_componentStatus);
        rootElement.addContent(childElement);
        childElement = new Element(COMPONENTACTION);
        childElement.setText(m_componentAction);
        rootElement.addContent(childElement);
        childElement = new Element(COMPONENTHOST);
        childElement.setText(m_componentHost);
        rootElement.addContent(childElement);
        XMLOutputter xo = new XMLOutputter();
        return xo.outputString(rootElement);
    }

    /**
     * Returns a new detached element on every call, so a caller may attach it to another parent
     * without affecting later calls.
     */
    public Element getComponentAsElement()
    {
        Element rootElement = new Element(COMPONENT);
        Element childElement = new Element(COMPONENTID);
        childElement.setText(m_componentId);
        rootElement.addContent(childElement);
        childElement = new Element(COMPONENTSTATUS);
        childElement.setText(m_componentStatus);
        rootElement.addContent(childElement);
        childElement = new Element(COMPONENTACTION);
        childElement.setText(m_componentAction);
        rootElement.addContent(childElement);
        childElement = new Element(COMPONENTHOST);
        childElement.setText(m_componentHost);
        rootElement.addContent(childElement);
        return rootElement;
    }
}
