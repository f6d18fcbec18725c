/*
 * Remote contract with one no-argument print method, implemented by CswSampleService and served
 * through its skeleton.
 */
package com.taldador.common.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ICswSampleService extends Remote
{

    public abstract void print()
     throws RemoteException;

}
