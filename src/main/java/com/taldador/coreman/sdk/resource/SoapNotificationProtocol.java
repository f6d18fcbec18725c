/*
 * Notification protocol whose id is set at construction to the SOAP notification constant.
 */
package com.taldador.coreman.sdk.resource;

import java.io.Serializable;

public class SoapNotificationProtocol  extends INotificationProtocol implements Serializable {
    public SoapNotificationProtocol() {
        super.setId(ManagedResourceFactory.SOAP_NOTIFICATION_PROTOCOL);
    }
}
