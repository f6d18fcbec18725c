// Stand-in for the TSIK factory com.verisign.resource.ResourceFactory (working).
package com.verisign.resource;

public final class ResourceFactory {
    public static XMLResource getXMLResource() {
        return new XMLResource();
    }
}
