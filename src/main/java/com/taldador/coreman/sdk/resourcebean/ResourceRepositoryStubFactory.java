package com.taldador.coreman.sdk.resourcebean;

import com.taldador.coreman.sdk.CoremanException;

import java.rmi.Naming;

/**
 * This is the factory of the resource repository stubs.
 */
public class ResourceRepositoryStubFactory {

    /**
     * Get a RMI stub for the resource repository. The API does not
     * expose any specific RMI methods.
     *
     */
    public static IResourceRepositoryStub getRmiStub(String inHostName, int inPortNumber)
        throws CoremanException {
        IResourceRepositoryStub result = null;
        try {
            // Builds a URL of the form "//host:port/ResourceSLARepository", for example
            // "//localhost:1099/ResourceSLARepository".
            result = (IResourceRepositoryStub) Naming.lookup("//" + inHostName + ':' + inPortNumber + "/ResourceSLARepository");
        } catch (Exception exp) {
            // Any lookup failure is wrapped, including a ClassCastException when the bound object
            // does not implement the stub interface.
            throw new CoremanException("Could not get RMI IResourceRepository", exp);
        }
        return result;
    }
}
