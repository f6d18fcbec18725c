package com.taldador.coreman.sdk.resourcebean;

import java.io.Serializable;

/**
 * This class defines the ID of a resource.
 */
public class ResourceID implements Serializable {

    /** Component of the resource. */
    private String mComponent;
    /** Service of the resource. */
    private String mService;
    /**
     * Caches the hash; this is safe to do because component and service have no setters, so the id
     * never changes after construction.
     */
    private Integer mHash;
    /**
     * Constructor.
     * @param inComponent the component of the resource.
     * @param inService the service of the resource.
     */
    public ResourceID(String inComponent, String inService) {
        mComponent = inComponent;
        mService = inService;
    }



    /**
     * Get the component of the resource.
     * @return the component
     */
    public String getComponent() {
        return mComponent;
    }

    /**
     * Get the service of the resource.
     * @return the service.
     */
    public String getService() {
        return mService;
    }

    /**
     * Return a string representation of this class.
     * @return the string
     */
    public String toString() {
        return new StringBuffer().append(mComponent).append(":").append(mService).toString();
    }

    /**
     * Check if 2 resource ides are equals.
     * @param obj1 resource id
     * @return true if equals
     */
    public boolean equals(Object obj1) {
        if (this == obj1) {
            return true;
        }

        if (obj1 instanceof ResourceID) {
            ResourceID resourceId = (ResourceID) obj1;
            String inComponent = resourceId.getComponent();
            // Nulls are compared as equal only to nulls, for both component and service.
            if (mComponent == null) {
                if (inComponent != null) {
                    return false;
                }
            } else if (inComponent == null) {
                return false;
            } else if (!mComponent.equals(inComponent)) {
                return false;
            }

            String inService = resourceId.getService();
            if (mService == null) {
                if (inService != null) {
                    return false;
                }
            } else if (inService == null) {
                return false;
            } else if (!mService.equals(inService)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compute a hash code.
     * @return the hash code.
     */
    public int hashCode() {
        if (mHash == null) {
            // Adds the two hashes, so swapping the component and service values gives the same
            // hash.
            int sHash = (mService ==null?0:mService.hashCode());
            int cHash = (mComponent==null?0:mComponent.hashCode());
            mHash = new Integer(sHash + cHash);
        }

        return mHash.intValue();
    }

}
