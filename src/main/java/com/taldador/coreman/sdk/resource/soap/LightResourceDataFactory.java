package com.taldador.coreman.sdk.resource.soap;

import com.taldador.coreman.sdk.resource.HttpPingProtocol;
import com.taldador.coreman.sdk.resource.ManagedResource;

/**
 * This class defines the factory of LightResource.
 */
public class LightResourceDataFactory {
    /**
     * Create a light resource from a managed resource.
     * @param inData the managed resource
     * @return the lightresource
     */
    public static LightResourceData createLightResourceData(ManagedResource inData) {
        LightResourceData result = new LightResourceData();

        // Throws NullPointerException if inData or its management protocol is null.
        Object candidate = inData.getManagementProtocol().getPingProtocol();
        // The instanceof test is already false for null, so the null check adds nothing; any
        // non-HTTP ping protocol also ends up as "unknown".
        if (candidate != null && candidate instanceof HttpPingProtocol) {
            result.setPingUrl(((HttpPingProtocol) candidate).getUrl());
        } else {
            // TBD : should we fail in this case?
            result.setPingUrl("unknown");
        }

        // The id and the name both take the resource name, and the version is lost.
        result.setResourceId(inData.getId().getName());
        result.setResourceName(inData.getId().getName());

        return result;
    }

    /**
     * Create a ManagedResource from a LightResource
     * @param inData the light resource
     * @return the managed resource.
     */
    public static ManagedResource createManagedResource(LightResourceData inData) {
        // The version becomes null, so a resource with a version does not keep its id through a
        // round trip.
        ManagedResource result = new ManagedResource(inData.getResourceId());
        // When the URL is "unknown", it is still wrapped as an HttpPingProtocol with the URL
        // "unknown".
        if (inData.getPingUrl() != null) result.getManagementProtocol().setPingProtocol(new HttpPingProtocol(inData.getPingUrl()));
        return result;
    }
}
