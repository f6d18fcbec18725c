package com.taldador.coreman.sdk.resource;

import java.io.Serializable;

public class HttpPingProtocol  extends IPingProtocol implements Serializable {
    private String mUrlToPing;

    public HttpPingProtocol(String inUrl) {
        setUrl(inUrl);
    }

    /**
     * Set the URL to ping
     * @param inUrl the URL to ping
     */
    public void setUrl(String inUrl) {
        mUrlToPing = inUrl;
    }

    /**
     * Get the URL to ping
     * @return the URL to ping
     */
    public String getUrl() {
        return mUrlToPing;
    }

    public String toString() {
        // A null URL is rendered as the text "null" by StringBuffer.append.
        return new StringBuffer().append("Http ping : ").append(getUrl()).toString();
    }
}
