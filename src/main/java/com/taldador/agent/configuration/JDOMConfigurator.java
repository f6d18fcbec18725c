/*
 * Provides a configure hook taking a target object and JDOM configuration element.
 */
package com.taldador.agent.configuration;

import com.taldador.agent.AgentConfigurationException;

import org.jdom.Element;

public class JDOMConfigurator
{
    public void configure(Object object, Element element) throws AgentConfigurationException
    {
    }
}
