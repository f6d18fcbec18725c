/*
 * Starts an Axis SimpleAxisServer on a localhost port chosen by the system, using an inline WSDD
 * that deploys the two nested classes as RPC services, then drives the SDK clients from
 * ClientFactory against them. The registration client must turn a returned PolicySet string into
 * an object, turn a thrown exception into a ServerException, and send AgentProperties as XML,
 * which the server class keeps in static fields for the test to read. The query client must parse
 * each returned VersionInfo string into a list entry.
 */
package com.taldador.policymanager.sdk.client.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.base.VersionInfo;
import com.taldador.policymanager.sdk.base.exception.ServerException;
import com.taldador.policymanager.sdk.client.ClientFactory;
import com.taldador.policymanager.sdk.client.IComponentConfigurator;
import com.taldador.policymanager.sdk.client.IPolicyQuery;
import com.taldador.policymanager.sdk.policy.PolicySet;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SDK's SOAP clients (through the Axis stubs) against an Axis server on localhost that
 * exposes stand-in RegistrationService and QueryService classes.
 */
public class SoapClientStubsTest {

    /** Server side stand-in of the policy manager's registration service. */
    public static class RegistrationService {
        /**
         * Static so that the test thread can read what the server thread received; each field
         * holds only the last call's value.
         */
        static String receivedAgentId;
        static String receivedPropertiesXml;

        /**
         * Only agent-1 is known. Any other id throws, and that exception text is what the caller
         * later finds in the ServerException message.
         */
        public String getPolicies(String agentId, String obfuscatedPassword) throws Exception {
            if (!agentId.equals("agent-1")) {
                // no string concatenation (invokedynamic) here: Axis 1.2.1 reads this class's
                // bytecode for parameter names and cannot parse those constants
                throw new Exception("Unknown agent ".concat(agentId));
            }
            // An empty set with id 5 and version 3.0, which the client reports as Long 5 and Float
            // 3.0.
            return "<csw:PolicySet xmlns:csw=\"http://schemas.confluentsw.com/ws/2003/08/policy\" id=\"5\" version=\"3.0\">\n"
                + "</csw:PolicySet>\n";
        }

        public void updateAgentProperties(String agentId, String agentPropertiesXml) {
            receivedAgentId = agentId;
            receivedPropertiesXml = agentPropertiesXml;
        }
    }

    /** Server side stand-in of the policy manager's query service. */
    public static class QueryService {
        /**
         * Returns two entries, and the second entry's tag is the id passed in, so the test can see
         * that the Long 5 arrived as the string 5.
         */
        public String[] getPolicySetVersions(String policySetId) {
            String head = "<csw:VersionInfo xmlns:csw=\"http://schemas.policyvendor.example/ws/2003/08/policy\"";
            return new String[] {
                head.concat(" version=\"1.0\"><csw:Tag>first</csw:Tag></csw:VersionInfo>"),
                head.concat(" version=\"2.0\"><csw:Tag>").concat(policySetId).concat("</csw:Tag></csw:VersionInfo>")
            };
        }
    }

    private static SimpleAxisServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // URLMapper in the http request flow picks the service from the path after
        // /axis/services/, which is why base ends there.
        String wsdd =
            "<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\" xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\">"
            + "<handler name=\"URLMapper\" type=\"java:org.apache.axis.handlers.http.URLMapper\"/>"
            + "<service name=\"RegistrationService\" provider=\"java:RPC\">"
            + "<parameter name=\"className\" value=\"" + RegistrationService.class.getName() + "\"/>"
            + "<parameter name=\"allowedMethods\" value=\"*\"/></service>"
            + "<service name=\"QueryService\" provider=\"java:RPC\">"
            + "<parameter name=\"className\" value=\"" + QueryService.class.getName() + "\"/>"
            + "<parameter name=\"allowedMethods\" value=\"*\"/></service>"
            + "<transport name=\"http\"><requestFlow><handler type=\"URLMapper\"/></requestFlow></transport>"
            + "</deployment>";
        server = new SimpleAxisServer();
        server.setMyConfig(new XMLStringProvider(wsdd));
        // Port 0 with a backlog of 50, bound to localhost; the port actually chosen is read back
        // from the socket to build base.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
        server.setServerSocket(socket);
        // start(true) runs the server as a daemon thread, so it does not keep the JVM alive if
        // stopServer never runs.
        server.start(true);
        base = "http://localhost:" + socket.getLocalPort() + "/axis/services/";
    }

    @AfterClass
    public static void stopServer() {
        // Null if startServer failed before the assignment.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void clientsCallPolicyManagerServices() throws Exception {
        IComponentConfigurator configurator =
            ClientFactory.getComponentConfigurator(ClientFactory.ACCESSOR_SOAP, base + "RegistrationService", null);

        PolicySet policySet = configurator.getPolicies("agent-1");
        assertEquals(Long.valueOf(5), policySet.getId());
        assertEquals(Float.valueOf(3.0f), policySet.getVersion());

        // agent-2 takes the service's throw branch.
        try {
            configurator.getPolicies("agent-2");
            fail("a fault of the service must reach the caller");
        }
        catch (ServerException exp) {
            assertTrue(exp.getMessage(), exp.getMessage().contains("Unknown agent agent-2"));
        }

        // One property set holding log.dir with the value /tmp/logs; the assertion below looks for
        // that value inside a csw:Absolute element of the XML the server received.
        AgentProperties props = new AgentProperties(Long.valueOf(9));
        PropertySet set = new PropertySet();
        set.setName("Agent Properties");
        Property property = new Property("log.dir", "string");
        property.getPropertyValue().setValue("/tmp/logs");
        set.addProperty(property);
        props.addPropertySet(set);
        configurator.updateAgentProperties("agent-1", props);
        assertEquals("agent-1", RegistrationService.receivedAgentId);
        assertTrue(RegistrationService.receivedPropertiesXml,
                   RegistrationService.receivedPropertiesXml.contains("<csw:Absolute>/tmp/logs</csw:Absolute>"));

        IPolicyQuery query = ClientFactory.getPolicyQuery(ClientFactory.ACCESSOR_SOAP, base + "QueryService", null);
        // Policy set id 5 is sent as a string and comes back as the second entry's tag.
        List versions = query.getPolicySetVersions(Long.valueOf(5));
        assertEquals(2, versions.size());
        assertEquals("5", ((VersionInfo) versions.get(1)).getTag());
    }
}
