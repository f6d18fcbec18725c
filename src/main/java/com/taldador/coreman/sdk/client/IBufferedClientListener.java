package com.taldador.coreman.sdk.client;

/**
 * Interface implemented by the Listener
 *
 */
public interface IBufferedClientListener {

    /**
     * Method called when the listener got notify up of an error
     */
    public void sendingFailed();
}
