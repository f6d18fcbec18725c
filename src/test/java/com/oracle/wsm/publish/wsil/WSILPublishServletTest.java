package com.oracle.wsm.publish.wsil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oracle.wsm.discovery.DiscoveryRequest;
import com.oracle.wsm.discovery.DiscoveryResponse;
import com.oracle.wsm.discovery.ServiceInfo;
import com.oracle.wsm.discovery.wsil.WSILClient;
import com.taldador.agent.AgentRuntime;
import com.taldador.gateway.Engine;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.policymanager.sdk.policy.Pipeline;
import com.taldador.policymanager.sdk.policy.Policy;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.Step;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Test;

/**
 * The gateway's WSIL page lists the services of the running agent's policy set; the document it
 * writes is browsed back with the project's WSIL discovery client.
 */
public class WSILPublishServletTest {

    private File m_file;

    @After
    public void tearDown() throws Exception {
        setRuntime(null);
        if (m_file != null) {
            m_file.delete();
        }
    }

    @Test
    public void publishedServiceIsBrowsedBack() throws Exception {
        setRuntime(runtimeWith(policySet("Quote", "Stock quotes", "http://localhost:8080/quote?wsdl")));

        StringWriter page = new StringWriter();
        final int[] status = { 200 };
        new WSILPublishServlet().doGet(request("inspection.wsil"), response(page, status));
        assertEquals(200, status[0]);

        m_file = File.createTempFile("published", ".wsil");
        try (FileOutputStream out = new FileOutputStream(m_file)) {
            out.write(page.toString().getBytes("UTF-8"));
        }
        DiscoveryRequest req = new DiscoveryRequest();
        req.setProtocolType("file");
        req.setLocation(m_file.getPath());
        DiscoveryResponse browsed = new WSILClient().fetch(req);

        assertNull(browsed.getErrorMessage());
        assertEquals(1, browsed.getServices().size());
        ServiceInfo service = (ServiceInfo) browsed.getServices().get(0);
        assertEquals("Quote", service.getName());
        assertEquals("Stock quotes", service.getDescription());
        assertEquals("http://localhost:8080/quote?wsdl", service.getWSDLUrl());
    }

    private static PolicySet policySet(String name, String description, String wsdlUrl) {
        PropertySet basic = new PropertySet();
        basic.setName("Basic Properties");
        basic.addProperty(property("ServiceName", name));
        basic.addProperty(property("ServiceDescription", description));
        basic.addProperty(property("ServiceWSDLURL", wsdlUrl));
        Step step = new Step("ServiceDefinition");
        step.addPropertySet(basic);
        Pipeline pipeline = new Pipeline("ServiceDefinition");
        pipeline.addStep(step);
        Policy policy = new Policy();
        policy.setReferenceId("1", null);
        policy.addPipeline(pipeline);
        PolicySet set = new PolicySet();
        set.addPolicy(policy, null);
        return set;
    }

    private static Property property(String name, String value) {
        Property p = new Property(name);
        p.getPropertyValue().setValue(value);
        return p;
    }

    /** An agent runtime that has loaded the given policy set. */
    private static AgentRuntime runtimeWith(final PolicySet set) {
        return new AgentRuntime() {
            public boolean isRunning() {
                return true;
            }

            public PolicySet getPolicySet() {
                return set;
            }
        };
    }

    private static void setRuntime(AgentRuntime runtime) throws Exception {
        Field f = Engine.class.getDeclaredField("m_agentRuntime");
        f.setAccessible(true);
        f.set(Engine.getInstance(), runtime);
    }

    private static HttpServletRequest request(final String query) {
        return (HttpServletRequest) Proxy.newProxyInstance(WSILPublishServletTest.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("getQueryString")) {
                            return query;
                        }
                        if (m.getName().equals("getRequestURI")) {
                            return "/gateway/services/inspection";
                        }
                        return null;
                    }
                });
    }

    private static HttpServletResponse response(final StringWriter body, final int[] status) {
        final PrintWriter writer = new PrintWriter(body);
        return (HttpServletResponse) Proxy.newProxyInstance(WSILPublishServletTest.class.getClassLoader(),
                new Class[] { HttpServletResponse.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        if (m.getName().equals("getWriter")) {
                            return writer;
                        }
                        if (m.getName().equals("setStatus")) {
                            status[0] = ((Integer) args[0]).intValue();
                        }
                        return null;
                    }
                });
    }
}
