/*
 * Serializable base for notification protocols, each identified by a string id.
 */
package com.taldador.coreman.sdk.resource;

import java.io.Serializable;

public abstract class INotificationProtocol implements Serializable {
    private String mId;

    public String getId() {
        return mId;
    }

    public void setId(String inValue) {
        mId = inValue;
    }

    /**
     * Returns null while no id has been set.
     */
    public String toString() {
        return getId();
    }
}
