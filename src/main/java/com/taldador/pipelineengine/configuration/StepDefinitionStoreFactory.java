/*
 * Builds the step definition store from a policy packs XML resource named by an agent context
 * property. Each policy-pack element's location text names a bundle, which
 * StepDefinitionBundleFactory turns into a StepDefinitionBundle. The bundles are handed to one
 * StepDefinitionStore in document order, and without the property the store holds no bundles.
 */
package com.taldador.pipelineengine.configuration;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.ccore.util.xml.DOMUtils;
import com.taldador.common.resource.IResource;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.pipelineengine.container.StepDefinitionBundle;
import com.taldador.pipelineengine.container.StepDefinitionStore;
import com.taldador.policysteps.sdk.AgentContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class StepDefinitionStoreFactory {

    private static ILogger LOGGER = LogManager.getLogger(StepDefinitionStoreFactory.class);
    
    public StepDefinitionStoreFactory() {

    }
    
    public StepDefinitionStore createStepDefinitionStore(AgentContext agentContext) throws PipelineConfigurationException {
        IResourceResolver resolver = agentContext.getResourceResolver();
        List bundles = new ArrayList();
        StepDefinitionBundleFactory bundleFactory = new StepDefinitionBundleFactory(resolver);
        String ppfName = "taldador.component.policyPacksFileName";
        String ppfResource = agentContext.getStringProperty(ppfName);
        // A missing property is not an error and yields an empty store.
        if (ppfResource != null) {
           LOGGER.log(Level.FINE, "PolicyPacks.xml resource name is {0}", ppfResource);
          Element element = null;
          IResource resource = null;
            try {
                resource = resolver.getResource(ppfResource);
                InputStream is = resource.getInputStream();
                element = DOMUtils.parse(is).getDocumentElement();
            } catch (Exception e) {
                // If getResource itself failed, resource is still null when the message is built.
                throw new PipelineConfigurationException("Failed to parse Policy Packs definition resource " + resource, e);
            }
            createStepDefinitionStore(element, resolver, bundles);
        }
        return new StepDefinitionStore(bundles);
    }
    
    /**
     * Appends to the caller's list. A policy-pack element with no location child or no location
     * text is skipped, and the text is trimmed so that whitespace from the XML never reaches the
     * resolver. A bundle that fails to build ends the whole store creation with its exception.
     */
    private void createStepDefinitionStore(Element element, IResourceResolver resolver, List bundles){
        Element[] ppackElems = DOMUtils.getChildElements(element, "policy-pack");
        for (int i = 0; i < ppackElems.length; i++){
              Element uriElem = DOMUtils.getChildElement(ppackElems[i], "location");
              if (uriElem == null)
                  continue;
              String uri = DOMUtils.getElementText(uriElem);
              if (uri == null)
                  continue;
              uri = uri.trim();
              StepDefinitionBundleFactory bundleFactory = new StepDefinitionBundleFactory(resolver);
              StepDefinitionBundle bundle = bundleFactory.createStepDefinitionBundle(uri);
              bundles.add(bundle);
        }
    }
}
