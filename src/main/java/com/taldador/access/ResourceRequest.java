/*
 * Carries one authorization query: a resource type code, the resource itself and a bitmask of
 * requested operations, which AccessSession.isAuthorized reads to pick a per-type check.
 */
package com.taldador.access;

/**
 * This class represents a resource and related operations. 
 */
public class ResourceRequest {
    /**
     * isAuthorized switches on these codes; any other type with a non-null resource is denied.
     */
    public static final int COMPONENT_TYPE =1;
    public static final int SERVICE_TYPE = 2;
    public static final int MENU_TYPE = 3;

    /**
     * A bitmask of AccessSessionConstants flags, granted when any one bit overlaps the allowed
     * bits.
     */
    private long operation;
    private int resourceType;

	/**
	 * The actual resource, for a service, it will be the service id 
	 */
    private Object resource;
	/**
	 * Leaves resource null, so isAuthorized checks only the operation bits and ignores the type.
	 */
	public ResourceRequest() {
	}

	public ResourceRequest (int resourceType, Object resource, long operation) {
		this.resource = resource;
		this.resourceType = resourceType;
		this.operation = operation;
	}
    

    public final long getOperation() {
        return operation;
    }

    public final void setOperation(long operation) {
        this.operation = operation;
    }
   
    public final Object getResource() {
        return resource;
    }

    public final void setResource(Object res) {
        resource = res;
    }

    public final int getResourceType() {
        return resourceType;
    }

    public final void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }
}
