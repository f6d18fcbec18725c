/*
 * JUnit 3 tests that get SOAP clients from ClientFactory with a null Localizer, call one service
 * operation each against fixed localhost endpoints, and print what comes back through XML
 * serializers. Every test catches and prints its own exceptions. An unreachable server or a
 * failing call therefore shows up only as a stack trace, never as a test failure. The tests rely
 * on server data, such as the component ids and policy set ids they use, already existing. main
 * runs only the registration test.
 */
package com.taldador.policymanager.sdk.client;

import com.taldador.policymanager.sdk.agent.Component;
import com.taldador.policymanager.sdk.base.serialize.Serializer;
import com.taldador.policymanager.sdk.base.serialize.xml.VersionInfoSerializer;
import com.taldador.policymanager.sdk.policy.PolicySet;
import com.taldador.policymanager.sdk.policy.StepTemplate;
import com.taldador.policymanager.sdk.policy.serialize.SerializerFactory;

import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

/**
 * Test cases for the clients, run against the policy manager services on localhost.
 * 
 */
public class ClientTest extends TestCase {

  /**
   * Query, policy update and registration each have their own service path on the same host and
   * port.
   */
  private static final String QUERY_SERVICE_URL           = "http://localhost:9190/policymanager/services/QueryService";
  private static final String POLICYUPDATE_SERVICE_URL    = "http://localhost:9190/policymanager/services/PolicyUpdateService";
  private static final String REGISTRATION_SERVICE_URL    = "http://localhost:9190/policymanager/services/RegistrationService";

  public ClientTest(String name) {
    super(name);
  }

  public void testStepTemplate() {
    try {
      IPolicyQuery query = ClientFactory.getPolicyQuery(ClientFactory.ACCESSOR_SOAP, QUERY_SERVICE_URL, null);
      // Both arguments are null, so whatever template the server returns for no type is printed.
      StepTemplate stepTemplate = query.getStepTemplate(null, null);

      Serializer ser = SerializerFactory.getStepTemplateSerializerAs(Serializer.XML_SERIALIZER);
      System.out.println("=============== Step Template ==================");
      ser.writeObject(stepTemplate, System.out);
      System.out.println("\n=============================================");
      
    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  public void testRegistration() {
    try {
      IComponentConfigurator regSvc = ClientFactory.getComponentConfigurator(ClientFactory.ACCESSOR_SOAP, REGISTRATION_SERVICE_URL, null);
      Component agent = new Component();
      agent.setName("Gateway 11");
      // Every field is a fixed sample value, and the activation URL that register returns is
      // discarded.
      agent.setType(33);
      agent.setVersion("1.0");
      agent.setContainerType("AXIS");
      agent.setOwner("owner");
      agent.setSupporter("supporter");
      regSvc.register(agent, null);
      
    } catch(Throwable exp) {
      exp.printStackTrace();
    }
  }

  public void testQueryComponentPolicySet() {
    try {
      IComponentConfigurator compConfig = ClientFactory.getComponentConfigurator(ClientFactory.ACCESSOR_SOAP, REGISTRATION_SERVICE_URL, null);
      // Policies for a component are read through the registration endpoint because getPolicies
      // belongs to IComponentConfigurator.
      PolicySet policySet = compConfig.getPolicies("C0000002");
      // A null result is printed as a banner rather than passed to the serializer.
      if (policySet != null) {
        Serializer serializer = SerializerFactory.getPolicySetSerializerAs(Serializer.XML_SERIALIZER);
        
        System.out.println("================ PolicySet =============");
        serializer.writeObject(policySet, System.out);
        System.out.println("\n================ PolicySet =============");
      } else {
        System.out.println("\n============== PolicySet is NULL =============");
      }

    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  public void testQueryPolicySet() {
    try {
      IPolicyQuery querySvc = ClientFactory.getPolicyQuery(ClientFactory.ACCESSOR_SOAP, QUERY_SERVICE_URL, null);
      PolicySet policySet = querySvc.getPolicySet(new Long(101));
      Serializer serializer = SerializerFactory.getPolicySetSerializerAs(Serializer.XML_SERIALIZER);
      
      System.out.println("================ Start PolicySet =============");
      // Output goes to a file, so only the banner lines reach the console. If the directory is
      // missing, FileOutputStream throws and the exception is printed.
      serializer.writeObject(policySet, new FileOutputStream("c:/trash/PolicySetOut.xml"));
      System.out.println("\n================ End PolicySet =============");
      
     } catch (Exception exp) {
       exp.printStackTrace();
     }
    
  }

  public void testQueryPolicySetVersions() {
    try {
      IPolicyQuery querySvc = ClientFactory.getPolicyQuery(ClientFactory.ACCESSOR_SOAP, QUERY_SERVICE_URL, null);
      // The raw List's elements are each passed to VersionInfoSerializer. A null list would throw
      // at iterator() and end up in the catch.
      List versionList = querySvc.getPolicySetVersions(new Long(3));
      Serializer serializer = new VersionInfoSerializer();
      
      System.out.println("================= PolicySet Versions ==============");
      Iterator itr = versionList.iterator();
      while(itr.hasNext()) {
        serializer.writeObject(itr.next(), System.out);
        System.out.println("\n----------------------------------------");
      }
      
     } catch (Exception exp) {
       exp.printStackTrace();
     }
     
  }

  public void testRevertPolicySet() {
    try {
      IPolicyConfigurator policySvc = ClientFactory.getPolicyConfigurator(ClientFactory.ACCESSOR_SOAP, POLICYUPDATE_SERVICE_URL, null);
      // Reverts policy set 3 to version 2 on the server, so running this test changes server
      // state.
      policySvc.revertPolicySet(new Long("3"), new Float("2"));
      
     } catch (Exception exp) {
       exp.printStackTrace();
     }
     
  }

  public void testQueryComponent() {
    try {
      IComponentQuery compSvc = ClientFactory.getComponentQuery(ClientFactory.ACCESSOR_SOAP, QUERY_SERVICE_URL);
      Component component = compSvc.getComponentDetails("C0000004");
      // This one is fully qualified because the imported SerializerFactory is the policy one, not
      // the agent one that builds component serializers.
      Serializer serializer = com.taldador.policymanager.sdk.agent.serialize.SerializerFactory.getComponentSerializerAs(Serializer.XML_SERIALIZER);
      
      // A null component throws NullPointerException here, which the catch prints.
      System.out.println("Owner : " + component.getOwner());
      System.out.println("Supporter : " + component.getSupporter());

      System.out.println("===================== component details ================");
      serializer.writeObject(component, System.out);
      System.out.println("===================== component details ================");
      
    } catch (Exception exp) {
      exp.printStackTrace();
    }

  }

  public static void main(String args[]) {
    // Builds a case named after the test method and calls run(), which discards the returned
    // TestResult, so only printed output shows the outcome.
    TestCase test = new ClientTest("testRegistration");
    test.run();
  }
}
