/*
 * Supplies the step template list for a bundle. Each call returns a new mutable list without
 * reading the stored resolver, so the bundles that StepDefinitionBundleFactory builds carry no
 * templates.
 */
package com.taldador.pipelineengine.configuration;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;

import java.util.ArrayList;
import java.util.List;

public class StepTemplateFactory {

    private static final ILogger LOGGER = LogManager.getLogger(StepTemplateFactory.class);
    
    private IResourceResolver m_resolver;
    
    public StepTemplateFactory(IResourceResolver resolver) {
        m_resolver = resolver;
    }
    
    
    public List createStepTemplates(String bundleName) throws PipelineConfigurationException {
        // no templates are read yet; always an empty list
        return new ArrayList();
    }
}
