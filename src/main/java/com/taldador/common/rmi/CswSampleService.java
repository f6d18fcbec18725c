/*
 * Remote object exported on construction by its UnicastRemoteObject superclass; print writes a
 * fixed line to the server's standard output, not to the caller.
 */
package com.taldador.common.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class CswSampleService  extends UnicastRemoteObject implements ICswSampleService
{

    public CswSampleService()
        throws RemoteException
    {

    }

    public  void print()
      throws RemoteException
    {
        System.out.println("Acme Systems");
    }
}
