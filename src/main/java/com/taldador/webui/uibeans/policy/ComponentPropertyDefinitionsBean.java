/*
 * Fetches the component property definitions for one component type, version and container type
 * from the policy query service, and exposes them as bean wrappers with a lookup that searches
 * every definition set for a named property.
 */
package com.taldador.webui.uibeans.policy;

import com.taldador.policymanager.sdk.policy.ComponentPropertyDefinitions;
import com.taldador.webui.uibeans.util.PServerClient;

public class ComponentPropertyDefinitionsBean {

	private ComponentPropertyDefinitions m_cpds;
    
    public ComponentPropertyDefinitionsBean(int componentType, String componentVersion, String containerType)
	    throws Exception {
		// The query object is obtained with a null localizer, and any failure of the query
		// propagates out of the constructor.
		m_cpds = PServerClient.getInstance().getPolicyQuery(null)
				.getComponentPropertyDefinitions(componentType, 
				        componentVersion, containerType);
	}
	
    public int propertyDefinitionSetListSize() {
        return m_cpds.propertyDefinitionSetListSize();
    }

    public PropertyDefinitionSetBean getPropertyDefinitionSet(int index) {
        return new PropertyDefinitionSetBean(
                m_cpds.getPropertyDefinitionSet(index));
    }

    /**
     * Scans the sets from index 0 and returns from the first set whose indexOf gives a
     * non-negative position, so a name defined in two sets resolves to the earlier set. Returns
     * null when no set holds the name. Each iteration builds a fresh PropertyDefinitionSetBean
     * wrapper.
     */
    public PropertyDefinitionBean getPropertyDefinition(String propName) {
        for (int i=0; i<propertyDefinitionSetListSize(); ++i) {
            PropertyDefinitionSetBean pdsb = getPropertyDefinitionSet(i);
            int found = pdsb.indexOf(propName);
            if (found >= 0) {
                return pdsb.getPropertyDefinition(found);
            }
        }
        return null;
    }
    
}
