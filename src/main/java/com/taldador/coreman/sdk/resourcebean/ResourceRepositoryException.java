/*
 * Exception declared by the client-side IResourceRepositoryStub methods, with the same constants
 * and constructors as the resource package's class of this name.
 */
package com.taldador.coreman.sdk.resourcebean;

import com.taldador.coreman.sdk.CoremanException;

public class ResourceRepositoryException extends CoremanException {

    /**
     * Standard texts such as RESOURCE_NOT_FOUND, passed to a constructor as the message.
     */
    public static final String RESOURCE_ALREADY_STORED = "Resource already stored";
    public static final String RESOURCE_NOT_FOUND = "Resource not found";
    public static final String RESOURCE_INVALID = "Invalid Resource";

    public ResourceRepositoryException(String s) {
        super(s);
    }
    public ResourceRepositoryException(java.lang.Exception e) {
        super(e);
    }
    public ResourceRepositoryException(String s,java.lang.Exception e) {
        super(s,e);
    }
}
