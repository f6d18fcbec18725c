package com.taldador.policymanager.service.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.client.ClientFactory;
import com.taldador.policymanager.sdk.client.IComponentConfigurator;
import com.taldador.policymanager.sdk.policy.PolicySet;

import org.junit.Test;

import testsupport.Database;
import testsupport.Host;

/**
 * An agent registers with the policy manager web app of the running host and follows its
 * policies through the SDK's SOAP client.
 */
public class RegistrationServiceTest {

    @Test
    public void agentRegistersAndFollowsItsPolicies() throws Exception {
        Database.assumeConfigured();
        String services = Host.start("/policymanager") + "/policymanager/services/";
        IComponentConfigurator pm = ClientFactory.getComponentConfigurator(ClientFactory.ACCESSOR_SOAP,
            services + "RegistrationService", null);

        Component agent = new Component();
        agent.setName("orders-agent");
        agent.setType(Component.SERVER_AGENT);
        agent.setVersion("4.0");
        agent.setContainerType("AXIS");
        String id = pm.register(agent, null);

        PolicySet policySet = pm.getPolicies(id);
        Float version = policySet.getVersion();

        // the first properties join the current version, the next ones make a new minor version
        // that reaches the agent once the console applies it
        pm.updateAgentProperties(id, properties("/tmp/logs"));
        pm.updateAgentProperties(id, properties("/var/logs"));
        assertNull("not applied yet", pm.getUpdatedPolicies(id, version));
        ClientFactory.getPolicyConfigurator(ClientFactory.ACCESSOR_SOAP, services + "PolicyUpdateService", null)
            .upgradeComponentPolicySet(id, "logs", "new log directory");
        PolicySet updated = pm.getUpdatedPolicies(id, version);
        assertNotNull(updated);
        assertTrue(updated.getVersion() + " after " + version, updated.getVersion().floatValue() > version.floatValue());
        assertEquals("/var/logs", updated.getAgentProperties().getPropertySet(0).getProperty(0).getPropertyValue().getValue());

        try {
            pm.getPolicies("987654");
            fail("an unknown component must be refused");
        }
        catch (ServerException exp) {
            assertTrue(exp.getMessage(), exp.getMessage().contains("Invalid component ID - 987654"));
        }
    }

    private static AgentProperties properties(String logDir) {
        AgentProperties props = new AgentProperties();
        PropertySet set = new PropertySet();
        set.setName("Agent Properties");
        Property property = new Property("log.dir", "string");
        property.getPropertyValue().setValue(logDir);
        set.addProperty(property);
        props.addPropertySet(set);
        return props;
    }
}
