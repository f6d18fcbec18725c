/*
 * Holds the token, message and int status returned when a client is initialised. It is
 * Serializable, and its fields start as null, null and 0.
 */
package com.taldador.coreman.sdk.measurement.soap;

import java.io.Serializable;

public class SoapInitClientResponse implements Serializable {
    private String mToken;
    private String mMessage;
    private int mStatus;

    public String getToken() {
        return mToken;
    }

    public void setToken(String inToken) {
        mToken = inToken;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String inMessage) {
        mMessage = inMessage;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int inStatus) {
        mStatus = inStatus;
    }
}
