// Stand-in for the access server's AccessGate SDK class com.brivavel.access.ObResourceRequest, a
// resource and operation asked about. Plain stand-in (the access server is not rebuilt): every
// resource is protected, so every caller has to sign in.
package com.brivavel.access;

public class ObResourceRequest {

    private final String m_resourceType;
    private final String m_resource;
    private final String m_operation;

    public ObResourceRequest(String resourceType, String resource, String operation) throws ObAccessException {
        m_resourceType = resourceType;
        m_resource = resource;
        m_operation = operation;
    }

    public boolean isProtected() throws ObAccessException {
        return true;
    }
}
