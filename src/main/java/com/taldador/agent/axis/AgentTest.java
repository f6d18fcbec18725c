/*
 * Times repeated SOAP getVersion calls made through a generated binding stub against a local
 * endpoint and prints the average milliseconds per call. When started through main, the first
 * argument sets the number of calls.
 */
package com.taldador.agent.axis;

import java.net.URL;

import junit.framework.TestCase;
import junit.textui.TestRunner;

public class AgentTest extends TestCase {
	public static int lc = 1000;

	public AgentTest(String name) {
        super(name);
    }

    public void testInterceptSoapCall() throws Exception {
		VersionSoapBindingStub stub = new VersionSoapBindingStub(new URL("http://localhost/serveragent/services/Version"), null);

		long now = System.currentTimeMillis();
		for (int i = 0; i < lc; i++) {
			stub.getVersion();
		}
		long then = System.currentTimeMillis();
		// Integer division truncates the result, so 2500 ms over 1000 calls prints 2.
		System.out.println("Time per call " + (then - now) / AgentTest.lc);
    }

    public static void main(String args[]) {
		AgentTest.lc = Integer.parseInt(args[0]);
        TestRunner.run(AgentTest.class);
    }
}
