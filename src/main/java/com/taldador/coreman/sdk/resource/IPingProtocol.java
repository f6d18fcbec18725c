package com.taldador.coreman.sdk.resource;

/**
 * This class defines the base ping protocol.
 * This protocol is default protocol used by the ping.
 * It can be overridden.
 */
public abstract class IPingProtocol implements java.io.Serializable {
    /**
     * Instance field, not static, so each protocol object carries its own copy; 60000 ms is one
     * minute.
     */
    public final int DEFAULT_PING_DELAY = 60000;

    /**
     * Package-private, so classes in this package may change the delay without setDelay.
     */
    long mDelay = DEFAULT_PING_DELAY;

    /**
     * Get the delay in millisecond between two successive ping
     * @return the delay in millisecond
     */
    public long getDelay() {
        return mDelay;
    }

    /**
     * Set the delay between two successive ping
     * @param inDelay the delay in millisecond
     */
    public void setDelay(long inDelay) {
        mDelay = inDelay;
    }
}
