/*
 * Indexes a named bundle's step templates by id so a step's implementation class can be loaded by
 * id through the bundle's own class loader.
 */
package com.taldador.pipelineengine.container;

import com.taldador.pipelineengine.configuration.PipelineConfigurationException;
import com.taldador.policymanager.sdk.policy.StepTemplate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class StepDefinitionBundle {
    private String m_name;
    private List m_stepTemplates;
    private ClassLoader m_loader;
    private HashMap m_implMappings;

    public StepDefinitionBundle (String name, List stepTemplates, ClassLoader loader)
    {
        m_name = name;
        m_stepTemplates = stepTemplates;
        m_loader = loader;
        m_implMappings = new HashMap ();
        Iterator iter = m_stepTemplates.iterator ();
        while (iter.hasNext ()) {
            StepTemplate template = (StepTemplate)iter.next ();
            // A later template with the same id replaces the earlier mapping.
            m_implMappings.put (template.getId (), template.getImplementation ());
        }
    }

    public List getStepTemplates ()
    {
		return m_stepTemplates;
    }

    /**
     * An unknown id throws PipelineConfigurationException naming the id and bundle; a known one is
     * loaded through m_loader on every call.
     */
    public Class getImplClass (String suid) throws Exception
    {
        String impl = (String)m_implMappings.get (suid);
        if (impl == null) {
			throw new PipelineConfigurationException ("Failed to find step "+suid+" in step definition bundle "+m_name);
        }
        Class clazz = m_loader.loadClass (impl);
        return clazz;
    }
} // StepDefinitionBundle
