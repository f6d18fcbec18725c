/*
 * Notification protocol whose id is set at construction to the RMI notification constant.
 */
package com.taldador.coreman.sdk.resource;

import java.io.Serializable;

public class RMINotificationProtocol extends INotificationProtocol implements Serializable {
    public RMINotificationProtocol() {
        super.setId(ManagedResourceFactory.RMI_NOTIFICATION_PROTOCOL);
    }
}
