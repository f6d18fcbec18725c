/*
 * Remote interface that components use to register or unregister under a name and to send
 * heartbeats; register returns the heartbeat period as text.
 */
package com.taldador.ccore.sys.component;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ICoreServer extends Remote {
	
	public String register(String componentName,IComponentBean bean) throws RemoteException;
	
	public void unregister(String componentName) throws RemoteException;
	
	public String heartbeat(String componentName) throws RemoteException;
	
}
