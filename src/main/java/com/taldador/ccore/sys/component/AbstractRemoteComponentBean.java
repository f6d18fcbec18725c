/*
 * Base for a component that exports itself over RMI, registers with a core server and sends it
 * heartbeats. A subclass supplies the do* hooks; the public lifecycle methods wrap them, record
 * the new state, and turn any failure into FAILED plus a RemoteException carrying only the
 * message. register must run before start, because the heartbeat uses the server stub that connect
 * sets. start schedules a HeartbeatTask, and stop sets its flag so the task cancels itself.
 */
package com.taldador.ccore.sys.component;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractRemoteComponentBean implements IComponentBean {
	
	private static final long DEFAULT_HEARTBEAT_TIME = 3000;
	
	private HeartbeatTask heartbeatTask;
	private ICoreServer coreServer;
	private Properties serverProperties;
	
	private String componentName;	
	private String status;
	/**
	 * Heartbeat delay and period in milliseconds; it is replaced by the value the server returns
	 * from register.
	 */
	private long timer = DEFAULT_HEARTBEAT_TIME;
	private String serverURL;
	
	/**
	 * Index into states, so it must stay within 0 to 5.
	 */
	private int componentState = UNKNOWN;
	
	private static final int UNKNOWN = 0;
	private static final int INITED = 1;
	private static final int STARTED = 2;
	private static final int PAUSED = 3;
	private static final int STOPPED = 4;
	private static final int FAILED = 5;
	
	private static String [] states = { "Unknown","Inited","Started", "Paused", "Stopped", "Failed" };
		 
	// Client Side - Constructor / Stub
	public AbstractRemoteComponentBean(String cn) throws RemoteException {
		this.componentName = cn;
		// Exporting on port 0 lets RMI pick any free port, so this object can be passed as a
		// remote stub when it registers.
		UnicastRemoteObject.exportObject(this, 0);
	}
	
	protected void echo(String msg) {
		if ( System.getProperty("debug") !=null)
			System.out.println(msg);
	}

	protected void register(String theServerURL) throws Exception 	{
		this.serverURL = theServerURL;
		connect();
	}
	
	private void connect() throws Exception {
		coreServer = (ICoreServer)Naming.lookup(serverURL);
 		String heartbeat = coreServer.register(componentName,this);
 		// The server answers register with its heartbeat period as text; for example, "5000" from
 		// CoreServer gives a timer of 5000. Non-numeric text makes parseLong throw out of
 		// register.
 		timer = Long.parseLong(heartbeat);
	}
	
	public void startHeartbeat(long timer) {
		Timer t = new Timer();
		heartbeatTask = new HeartbeatTask();
		t.scheduleAtFixedRate(heartbeatTask, timer, timer);
		
	}
	
	public String getName() throws RemoteException {
		echo("Returning name..." + componentName);
		return this.componentName;
	}

	public String getStatus() throws RemoteException {		
		echo("Returning status" + componentName);
		return this.states[this.componentState];
	}

	// Core Methods Signature unbound
	public void init() throws RemoteException {		
		try {
			echo("Initializing " + componentName);
			doInit();
			this.componentState = INITED;
		}
		catch (Exception e) {
			this.componentState = FAILED;
			throw new RemoteException(e.getMessage());
		}		
	}

	public void start()  throws RemoteException {		
		// This is skipped when the component is already STARTED; otherwise each start creates a
		// new Timer and HeartbeatTask before doStart runs.
		if (this.componentState != STARTED)
		try {
			echo("Starting " + componentName);
			startHeartbeat(timer);
			doStart();
			this.componentState = STARTED;
		}
		catch (Exception e) {
			this.componentState = FAILED;			
			throw new RemoteException(e.getMessage());
		}
	}

	public void stop()  throws RemoteException {
		if (this.componentState != STOPPED)
		try {
			echo("Stopping " + componentName);
			if (this.heartbeatTask != null)
				heartbeatTask.stopFlag();
			doStop();
			this.componentState = STOPPED;
		}
		catch (Exception e) {
			this.componentState = FAILED;
			throw new RemoteException(e.getMessage());
		}
	}
	
	public void pause()  throws RemoteException {		
		try {
			echo("Pausing...");
			doPause();			
			this.componentState = PAUSED;
		}
		catch (Exception e) {
			this.componentState = FAILED;
			throw new RemoteException(e.getMessage());
		}
	}
	
	public String getConfiguration()  throws RemoteException {
		try {
			echo("Getting config...");			
			return doGetConfiguration();
		}
		catch (Exception e) {			
			throw new RemoteException(e.getMessage());
		}
	}
	
	
	public abstract void doStart()  throws Exception;
	public abstract void doStop()  throws Exception;
	public abstract void doPause()  throws Exception;
	public abstract void doInit()  throws Exception;
	public abstract String doGetConfiguration()  throws Exception;
					
	private class HeartbeatTask extends TimerTask {
		
		boolean stopFlag = false;
		String pingStatus = "DOWN";
		
		public synchronized void stopFlag() {
			this.stopFlag = true;
		}
		
		public synchronized boolean shouldStop() {
			return this.stopFlag;
		}
		
		public void run() 
		{
			// Once stop has set the flag, the next scheduled run cancels this task instead of
			// pinging.
			if (shouldStop()) {
				this.cancel();
			}
			else {				
				ping();
			}
		}
		
		public void ping() {
			boolean heal = false;
			String status = "DOWN";
			try {
				status = coreServer.heartbeat(componentName);
				// Only a second consecutive OK returns early. pingStatus starts as "DOWN", so the
				// first successful ping still falls through and re-registers, and later OK pings
				// do nothing.
				if (pingStatus.equals("OK") && status.equals("OK"))
					return;
			}
			catch (Exception e) {
				status = e.toString();
			}						
			pingStatus = status;
			try {
				// On any non-OK status or failed call, the component looks up the server,
				// registers with it again and records the new heartbeat reply. If that fails,
				// pingStatus keeps the error text and the next run retries.
				reconnect();
				pingStatus = coreServer.heartbeat(componentName);				
			}
			catch (Exception e) {				
				// forgiving
			}			
		}
		
		public void reconnect() throws Exception {
			try {
				connect();
			}
			catch (Exception e) {
				// a failed reconnect is retried on the next heartbeat
			}
		}
	}

}
