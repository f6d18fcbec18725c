/*
 * Round-trip JUnit test for ComponentPropertyDefinitions. It parses a sample XML file, writes the
 * object back with createXMLString and parses that output again. It then repeats the write and
 * reparse for an object fetched through a SOAP query client. It needs the sample file in the
 * working directory and a query service answering on the local host.
 */
package com.taldador.policymanager.sdk.policy.serialize.xml.sax;

import com.taldador.policymanager.sdk.client.ClientFactory;
import com.taldador.policymanager.sdk.policy.ComponentPropertyDefinitions;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class ComponentPropertyDefinitionsTest extends TestCase {

	public ComponentPropertyDefinitionsTest(String name) {
		super(name);
	}

	public void testAll() throws Exception {
		ComponentPropertyDefinitionsDeserializer deser = new ComponentPropertyDefinitionsDeserializer();
		InputStream is = new FileInputStream("SampleComponentPropertyDefinitions.xml");
		ComponentPropertyDefinitions cpd = (ComponentPropertyDefinitions) deser.readObject(is);
		
		ComponentPropertyDefinitionsSerializer ser2 = new ComponentPropertyDefinitionsSerializer();
		String s = ComponentPropertyDefinitionsSerializer.createXMLString(cpd, true, "");
		
		System.out.println(s);
		
		// The parsed result is discarded; this step passes as long as the reparse throws nothing.
		deser.readObject(new ByteArrayInputStream(s.getBytes("utf-8")));
		
		
		System.out.println("Test soap api");
		// Needs a query service listening at this local address; if none answers, the test fails
		// with whatever the client throws.
		ComponentPropertyDefinitions cpd2 = ClientFactory.getPolicyQuery("SOAP", "http://127.0.0.1/policymanager/services/QueryService",null)
				.getComponentPropertyDefinitions(
                33,
                "4.0",
                "CONFLUENT" );

		ComponentPropertyDefinitionsSerializer ser3 = new ComponentPropertyDefinitionsSerializer();
		String s3 = ComponentPropertyDefinitionsSerializer.createXMLString(cpd2, true, "");
		
		System.out.println(s3);
		
		deser.readObject(new ByteArrayInputStream(s3.getBytes("utf-8")));
		
	}

    /**
     * Test program.
     */
    public static void main(String args[]) throws Exception {
        TestRunner.run(ComponentPropertyDefinitionsTest.class);
    }
}
