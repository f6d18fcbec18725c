package com.taldador.coreman.sdk.resource.soap;

/**
 * This  class defines the light version of a resource.
 */
public class LightResourceData {
    private String mResourceName;
    private String mResourceId;
    private String mPingUrl;

    /**
     * Constructor.
     */
    public LightResourceData() {
    }

    /**
     * Get the ResourceName.
     * @return the ResourceName
     */
    public String getResourceName() {
        return mResourceName;
    }

    /**
     * Set the ResourceName.
     * @param inValue the ResourceName
     */
    public void setResourceName(String inValue) {
        mResourceName = inValue;
    }

    /**
     * Get the ResourceId.
     * @return the ResourceId
     */
    public String getResourceId() {
        return mResourceId;
    }

    /**
     * Set the ResourceId.
     * @param inValue the ResourceId
     */
    public void setResourceId(String inValue) {
        mResourceId = inValue;
    }

    /**
     * Get the PingUrl.
     * @return the PingUrl
     */
    public String getPingUrl() {
        return mPingUrl;
    }

    /**
     * Set the PingUrl.
     * @param inValue the PingUrl
     */
    public void setPingUrl(String inValue) {
        mPingUrl = inValue;
    }

    /**
     * Get the string representation of the object
     * @return the string
     */
    public String toString() {
        // Any unset field is printed as "null".
        return new StringBuffer().append("Resource :  Name=").append(getResourceName())
                .append(" Id=").append(getResourceId())
                .append(" PingUrl= ").append(getPingUrl()).toString();
    }
}
