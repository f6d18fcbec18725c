package com.taldador.agent.axis;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;

import org.junit.Test;

import com.taldador.policymanager.sdk.agent.Agent;
import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.serialize.Deserializer;
import com.taldador.policymanager.sdk.client.ClientFactory;
import com.taldador.policymanager.sdk.client.IComponentConfigurator;
import com.taldador.policymanager.sdk.client.IPolicyConfigurator;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.serialize.DeserializerFactory;

import testsupport.Database;
import testsupport.Host;

/**
 * The Axis server agent of /axisagent with the home agents/pmagent follows the policy manager of
 * the same host: registered as the console registers it, it runs the blank policy set of a new
 * component (a call without credentials passes); once the console's services update its policy
 * set with an authentication policy and apply it, the agent's next poll loads it and the same
 * call is refused.
 */
public class AxisAgentPolicyManagerTest {

    @Test
    public void policyAppliedInThePolicyManagerReachesTheAgent() throws Exception {
        Database.assumeConfigured();
        // Set before Host.start, which starts the agent's web app with agents/pmagent as its home.
        Host.systemProperties.setProperty("serveragent.home", new File("agents/pmagent").getAbsolutePath());
        String base = Host.start("/axisagent");
        // The policy manager runs in the same host, so base serves both web apps.
        Host.start("/policymanager");
        String services = base + "/policymanager/services/";
        IComponentConfigurator pm = ClientFactory.getComponentConfigurator(ClientFactory.ACCESSOR_SOAP,
            services + "RegistrationService", null);

        Component agent = new Component();
        agent.setName("axis-server-agent");
        agent.setType(Component.SERVER_AGENT);
        agent.setVersion("4.0");
        agent.setContainerType("AXIS");
        String id = pm.register(agent, null);
        // The first component registered gets C0000001. That id must match component/id in
        // agents/pmagent/config.xml for the agent to poll this component's policy set.
        assertEquals("component/id of agents/pmagent/config.xml", "C0000001", id);

        String url = base + "/axisagent/services/Version";
        int status = 0;
        // Up to 20 tries, 500 ms apart, while the agent is not yet answering 200.
        for (int i = 0; status != 200 && i < 20; i++) {
            Thread.sleep(500);
            status = AxisServerAgentHostTest.post(url, null).getResponseCode();
        }
        assertEquals("blank policy set lets the call pass; host log: " + Host.log(), 200, status);

        // the console: the policies of agents/serveragent/PolicySet.xml (credentials checked
        // against its htpasswd) become the agent's policy set, then the new version is applied
        Agent registered = (Agent) ClientFactory.getComponentQuery(ClientFactory.ACCESSOR_SOAP,
            services + "QueryService").getComponentDetails(id);
        // The agent's current policy set is fetched and extended, not replaced.
        PolicySet policySet = ClientFactory.getPolicyQuery(ClientFactory.ACCESSOR_SOAP, services + "QueryService", null)
            .getPolicySet(registered.getPolicySetId());
        PolicySet auth;
        try (FileInputStream in = new FileInputStream("agents/serveragent/PolicySet.xml")) {
            auth = (PolicySet) DeserializerFactory.getPolicySetDeserializerAs(Deserializer.XML_DESERIALIZER).readObject(in);
        }
        for (Policy policy : auth.getPolicies()) {
            policySet.addPolicy(policy, null);
        }
        // The file's attachments replace the current ones, so its policies apply to the service.
        policySet.setPolicyAttachmentSet(auth.getPolicyAttachmentSet());
        IPolicyConfigurator console = ClientFactory.getPolicyConfigurator(ClientFactory.ACCESSOR_SOAP,
            services + "PolicyUpdateService", null);
        console.updatePolicySet(policySet);
        // The update alone only stores the set; upgrading the component's policy set applies the
        // new version, here named "auth".
        console.upgradeComponentPolicySet(id, "auth", "HTTP basic authentication");

        // the agent polls every second
        HttpURLConnection refused = null;
        // Up to 20 tries, 500 ms apart (about 10 s), until a call without credentials gets 401.
        for (int i = 0; i < 20 && (refused == null || refused.getResponseCode() != 401); i++) {
            Thread.sleep(500);
            refused = AxisServerAgentHostTest.post(url, null);
        }
        assertEquals("host log: " + Host.log(), 401, refused.getResponseCode());
        // The htpasswd credentials still pass under the new policy set.
        assertEquals(200, AxisServerAgentHostTest.post(url, "alice:secret").getResponseCode());
    }
}
