package com.taldador.coreman.sdk.resource;

import java.io.Serializable;

/**
 * This class defines a managed resource.
 */
public class ManagedResource implements Serializable {

    /** name of the resource */
    private ManagedResourceId m_id;
    /** The resource type. */
    private String m_type;

    /** short desciption of the resource. */
    private String m_short_description;

    /** default protocol of the resource. */
    protected ManagementProtocol m_protocol;

    /**
     * Not part of the id, so it plays no role in ManagedResourceId equality or hashing.
     */
    private String mLabel;

    /**
     * Constructor.
     * @param inName name of the resource
     * @param inVersion version of the resource.
     */
    public ManagedResource(String inName, String inVersion) {
        // Every resource starts with a non-null ManagementProtocol whose ping, notification and
        // control protocols are all null.
        m_protocol = new ManagementProtocol();
        m_id = new ManagedResourceId(inName, inVersion);
    }

    /**
     * Constructor.
     * @param inName name of the resource
     */
    public ManagedResource(String inName) {
        // The version is null, so this id equals only ids whose version is also null.
        this(inName, null);
    }

    /**
     * Nothing in this class assigns m_type, so this returns null unless a subclass sets it.
     */
    public String getType() {
        return m_type;
    }

    public void setShortDescription(String inDescription) {
        m_short_description = inDescription;
    }

    public String getShortDescription() {
        return m_short_description;
    }
    /**
     * Get the managed protocol of this resource
     * @return the management protocol.
     */
    public ManagementProtocol getManagementProtocol() {
        return m_protocol;
    }

    /**
     * Get the resource id of this resource.
     * @return resource id;
     */
    public ManagedResourceId getId() {
        return m_id;
    }

    /**
     * Set the label for this resource.
     * @param inLabel the label
     */
    public void setLabel(String inLabel) {
        mLabel = inLabel;
    }

    /**
     * Get the label for this resource.
     * @return the label (null by default)
     */
    public String getLabel() {
        return mLabel;
    }

    /**
     * Return a string representation of this class.
     */
    public String toString() {
        String result = "Managed Resource : ";
        // A null id is rendered as "null".
        result = new StringBuffer().append(result).append(getId()).toString();
        if (getType() != null) {
            result = new StringBuffer().append(result).append(" type : ").append(getType()).toString();
        }
        result = new StringBuffer().append(result).append(" Description : ").append(getShortDescription()).toString();
        // Always true for instances built by the constructors here, since m_protocol is set there;
        // a subclass may reset the protected field to null.
        if (getManagementProtocol() != null) {
            result = new StringBuffer().append(result).append("\n").append(getManagementProtocol()).toString();
        } else {
            result = new StringBuffer().append(result).append("\nno protocol").toString();
        }
        return result;
    }

}
