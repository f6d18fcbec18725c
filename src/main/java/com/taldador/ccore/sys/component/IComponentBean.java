/*
 * Remote lifecycle contract of one component, called by the core server: report its name and
 * status, move through init, start, pause and stop, and give its configuration.
 */
package com.taldador.ccore.sys.component;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IComponentBean extends Remote {
		
	public String getName() throws RemoteException;
	
	public void init() throws RemoteException;
	
	public void start() throws RemoteException;
	
	public void stop() throws RemoteException;
	
	public void pause() throws RemoteException;
	
	public String getStatus() throws RemoteException;
	
	public String getConfiguration() throws RemoteException;

}
