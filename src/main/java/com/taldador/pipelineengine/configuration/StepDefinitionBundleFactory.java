/*
 * Builds a StepDefinitionBundle for a named bundle resource. It pairs the step templates from
 * StepTemplateFactory with a URLClassLoader over the bundle's classes and lib directories, all
 * found through one resource resolver. A failure while building the loader surfaces as
 * PipelineConfigurationException.
 */
package com.taldador.pipelineengine.configuration;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.resource.IResourceResolver;
import com.taldador.pipelineengine.container.StepDefinitionBundle;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class StepDefinitionBundleFactory {

    private static final ILogger LOGGER = LogManager.getLogger(StepDefinitionBundleFactory.class);
    
    private IResourceResolver m_resolver;
    
    /**
     * Package-private, and created by StepDefinitionStoreFactory for each policy pack location.
     */
    StepDefinitionBundleFactory(IResourceResolver resolver) {
        m_resolver = resolver;
    }
    
    
    public StepDefinitionBundle createStepDefinitionBundle(String bundleName)
        throws PipelineConfigurationException {

        List stepTemplates = new StepTemplateFactory(m_resolver).createStepTemplates(bundleName);
        ClassLoader loader = createClassLoader(bundleName);
        return new StepDefinitionBundle(bundleName, stepTemplates, loader);
    }
    
    
    private ClassLoader createClassLoader(String bundleName)
        throws PipelineConfigurationException {

        try {
            LOGGER.log(Level.FINEST, "bundle name = {0} ", bundleName);
            // The result is discarded. The call only looks up the bundle root, and any exception
            // it throws is wrapped as a configuration failure.
            m_resolver.getResource(bundleName);
            ArrayList urlList = new ArrayList();
            // The classes directory is optional: an IOException leaves it off the classpath, and
            // when it is present it comes before the jars.
            try {
                // add the classes dir
                urlList.add(m_resolver.getResource(bundleName + "/" + "classes/").getAsURL());
            } catch (IOException e) {
                // ok
            }
            
            // add the jar files
            String[] jars = m_resolver.getResourcePaths(bundleName + "/" + "lib/");
            // Each path listed under lib/ is resolved and added in the order it is returned.
            for (int i = 0; i < jars.length; i++) {
                urlList.add(m_resolver.getResource(jars[i]).getAsURL());
            }
            
            LOGGER.log(Level.INFO, "Creating a custom class loader for bundle {0} with classpath {1}", new Object[] {bundleName, urlList});
            

            URL[] urls = (URL[])urlList.toArray(new URL[urlList.size()]);        
            // Under URLClassLoader's parent-first delegation, a class is looked up in this class's
            // loader before the bundle's URLs.
            return new URLClassLoader(urls, StepDefinitionBundleFactory.class.getClassLoader()); 
        } catch (PipelineConfigurationException pe) {
            // Rethrown as is, so it is not wrapped a second time.
            throw pe;
        } catch (Exception e) {
            throw new PipelineConfigurationException("Failed to create class loader for bundle " + bundleName, e);
        }
    }
}
