package com.taldador.coreman.sdk.resource;

import java.io.Serializable;

/**
 * The three protocol slots are independent and each may be null; toString prints "null" for an
 * empty slot.
 */
public class ManagementProtocol implements Serializable {
    private INotificationProtocol mNotificationProtocol;
    private IPingProtocol mPingProtocol;
    private IControlProtocol mControlProtocol;

    /**
     * Constructor.
     */
    public ManagementProtocol() {
    }

    /**
     * Get the control protocol.
     * @return the control protocol.
     */
    public IControlProtocol getControlProtocol() {
        return mControlProtocol;
    }

    /**
     * Set the control protocol.
     * @param  inValue the control protocol
     */
    public void setControlProtocol(IControlProtocol inValue) {
        mControlProtocol = inValue;
    }

    /**
     * Get the ping protocol.
     * @return the ping protocol.
     */
    public IPingProtocol getPingProtocol() {
        return mPingProtocol;
    }

    /**
     * Set the ping protocol.
     * @param  inValue the ping protocol
     */
    public void setPingProtocol(IPingProtocol inValue) {
        mPingProtocol = inValue;
    }

    /**
     * Get the notification protocol.
     * @return the notification protocol.
     */
    public INotificationProtocol getNotificationProtocol() {
        return mNotificationProtocol;
    }

    /**
     * Set the notification protocol.
     * @param  inValue the notification protocol
     */
    public void setNotificationProtocol(INotificationProtocol inValue) {
        mNotificationProtocol = inValue;
    }

    /**
     * Get a String representation of the class.
     * @return string.
     */
    public String toString() {
        String result = "Management protocol : ";
        result = new StringBuffer().append(result).append("\nping : ").append(getPingProtocol()).toString();
        result = new StringBuffer().append(result).append("\nnotification : ").append(getNotificationProtocol()).toString();
        result = new StringBuffer().append(result).append("\ncontrol : ").append(getControlProtocol()).toString();
        return result;
    }
}
