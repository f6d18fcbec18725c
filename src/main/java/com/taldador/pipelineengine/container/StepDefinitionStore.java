package com.taldador.pipelineengine.container;

import com.taldador.pipelineengine.configuration.PipelineConfigurationException;
import com.taldador.policymanager.sdk.policy.StepTemplate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/** maps step template ids to the step definition bundles that provide them.
 */
public class StepDefinitionStore {

    private HashMap m_mappings = new HashMap();

    /** construct a step definition store with the specified step definition bundle defs.
     */
    public StepDefinitionStore(List stepDefinitionBundles) {
        Iterator iter = stepDefinitionBundles.iterator();
        while (iter.hasNext()) {
            StepDefinitionBundle b = (StepDefinitionBundle) iter.next();
            Iterator iter2 = b.getStepTemplates().iterator();
            while (iter2.hasNext()) {
                StepTemplate t = (StepTemplate) iter2.next();
                m_mappings.put(t.getId(), b);
            }
        }
    }

    /** get the class for the specified step template id. */
    public Class getImplClass(String suid) throws Exception {
        // An unknown id fails here with a configuration exception instead of passing null on to
        // the caller.
        StepDefinitionBundle b = (StepDefinitionBundle) m_mappings.get(suid);
        if (b == null) {
            throw new PipelineConfigurationException("Cannot not find a step bundle for step template " + suid);
        }
        return b.getImplClass(suid);
    }
}
