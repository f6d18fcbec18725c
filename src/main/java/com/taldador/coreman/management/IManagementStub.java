package com.taldador.coreman.management;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;

/**
 * Provisioning stub to help with operational management and monitoring.
 */
public interface IManagementStub extends Remote {

    /**
     *
     * @return hash of the status for each store
     *         Key is the identifier of the store
     *         IStore for the value
     */
    public Hashtable getStoreStatus() throws RemoteException;

    /**
     * Returns current status and other information for all queues.
     *
     * @return hash of the status for each queue
     *         Key is the identifier of the queue
     *         IStatusInfo for the value
     */
    public Hashtable getQueueStatus() throws RemoteException;

}
