package com.oracle.wsm.publish.wsil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oracle.wsm.discovery.DiscoveryRequest;
import com.oracle.wsm.discovery.DiscoveryResponse;
import com.oracle.wsm.discovery.ServiceInfo;
import com.oracle.wsm.discovery.wsil.WSILClient;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import testsupport.Database;
import testsupport.Host;

/**
 * The gateway in the running host publishes the services of its policy set as a WS-Inspection
 * document at /gateway/wsil?inspection.wsil, read back with the project's WSIL discovery client;
 * any other query is answered with status 500.
 */
public class WSILPublishServletTest {

    @Test
    public void gatewayPublishesItsServices() throws Exception {
        Database.assumeConfigured();
        String url = Host.start("/gateway") + "/gateway/wsil?inspection.wsil";

        // Up to 60 fetches, the first at once and then 500 ms apart (about 30 s), until the
        // document lists services.
        DiscoveryResponse browsed = null;
        // the policy set is loaded in the background after the start
        for (int i = 0; i < 60 && (browsed == null || browsed.getServices() == null); i++) {
            Thread.sleep(i == 0 ? 0 : 500);
            DiscoveryRequest req = new DiscoveryRequest();
            req.setProtocolType("http");
            req.setLocation(url);
            browsed = new WSILClient().fetch(req);
        }
        assertNull(browsed.getErrorMessage());
        // On a wrong count the host log is shown, since a failed background load shows up there.
        assertEquals(Host.log().toString(), 1, browsed.getServices().size());
        assertEquals("TimeService", ((ServiceInfo) browsed.getServices().get(0)).getName());

        // Only the inspection.wsil query is served; "wsdl" in its place must give 500.
        HttpURLConnection c = (HttpURLConnection) new URL(url.replace("inspection.wsil", "wsdl")).openConnection();
        assertEquals(500, c.getResponseCode());
    }
}
