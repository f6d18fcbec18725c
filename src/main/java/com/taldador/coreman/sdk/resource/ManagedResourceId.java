package com.taldador.coreman.sdk.resource;

import java.io.Serializable;

/**
 * This class defines the ID of a managed resource.
 */
public class ManagedResourceId implements Serializable {

    /** Name of the resource. */
    private String m_name;
    /** version of the resource. */
    private String m_version;

    /**
     * Constructor.
     * @param inName the name of the resource.
     * @param inVersion the version of the resource.
     */
    public ManagedResourceId(String inName, String inVersion) {
        m_name = inName;
        m_version = inVersion;
    }

    /**
     * Constructor.
     * @param inName the name of the resource.
     */
    public ManagedResourceId(String inName) {
        this(inName, null);
    }

    /**
     * Get the name of the resource.
     * @return the name
     */
    public String getName() {
        return m_name;
    }

    /**
     * Set the name of the resource.
     * @param inName the name
     */
    public void setName(String inName) {
        m_name = inName;
    }

    /**
     * Get the version of the resource.
     * @return the version.
     */
    public String getVersion() {
        return m_version;
    }

    /**
     * Set the version of the resource.
     * @param inVersion the version.
     */
    public void setVersion(String inVersion) {
        m_version = inVersion;
    }

    /**
     * The name and version hashes are added, so ("a","b") and ("b","a") hash alike; equals still
     * tells them apart.
     */
    public int hashCode() {
        int result = 0;
        if (getName() != null) {
            result += getName().hashCode();
        }

        if (getVersion() != null) {
            result += getVersion().hashCode();
        }
        return result;
    }

    public boolean equals(Object other) {
        if (other instanceof ManagedResourceId) {
            ManagedResourceId to_compare = (ManagedResourceId) other;
            // A null name matches only a null name; a non-null name is compared with equals.
            boolean name_condition =
                (getName() == null && to_compare.getName() == null)
                || (getName() != null && getName().equals(to_compare.getName()));
            boolean version_condition =
                (getVersion() == null && to_compare.getVersion() == null)
                || (getVersion() != null && getVersion().equals(to_compare.getVersion()));

            // Both parts must match; for example, ("db","1") differs from ("db",null).
            return name_condition && version_condition;
        }
        else return false;
    }

    /**
     * Does not override Object.clone through Cloneable; it builds a new id holding the same
     * strings.
     */
    public Object clone() {
        return new ManagedResourceId(getName(), getVersion());
    }

    /**
     * Gives "name" when there is no version and "name (version)" otherwise, for example "db (1)".
     */
    public String toString() {
        String result = "";
        result = new StringBuffer().append(result).append(getName()).toString();
        if (getVersion() != null) {
            result = new StringBuffer().append(result).append(" (").append(getVersion()).append(")").toString();
        }
        return result;

    }

}
