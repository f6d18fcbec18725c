/*
 * RMI server that keeps the registered components and passes admin commands on to them. A
 * component calls register with its stub and gets the heartbeat period back. Each admin call looks
 * up the name in beanTable and forwards the call to that stub. Any failure is wrapped in a
 * RuntimeException whose message names the component. main starts a registry on port 2005 and
 * binds the server as CoreServer on localhost, the address TestClient uses by default.
 */
package com.taldador.ccore.sys.server;

import com.taldador.ccore.sys.client.IController;
import com.taldador.ccore.sys.component.IComponentBean;
import com.taldador.ccore.sys.component.ICoreServer;
import com.taldador.core.Services;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class CoreServer 
	extends UnicastRemoteObject 
	implements ICoreServer , IController
{
	/**
	 * Maps component name to remote stub. Component registrations and admin calls both use this
	 * table, and Hashtable's methods are synchronized.
	 */
	Hashtable   beanTable 		   = new Hashtable();
	Properties  serverProperties = new Properties();

	public CoreServer() throws RemoteException
	{
		// Heartbeat period in milliseconds, sent to every component that registers; serializeProps
		// returns only this value.
		serverProperties.setProperty("heartbeat.timer", "5000");
		
	}
	
	public String serializeProps() {
		return serverProperties.getProperty("heartbeat.timer");
	}
	
	/**
	 * Registering a name again replaces the old stub, so a component that re-registers after a
	 * failed heartbeat takes over its own entry.
	 */
	public String register(String componentName,IComponentBean beanStub) throws RemoteException
	{
		if (componentName == null || beanStub == null )
			throw new IllegalArgumentException("Invalid null argument");
			
		if (beanTable.containsKey(componentName)) 
			beanTable.remove(componentName);
		
		beanTable.put(componentName,beanStub);		
		System.out.println("\n Component Registered "+componentName);
		return serializeProps();		
	}
	
	public void unregister(String componentName) throws RemoteException
	{
		if (componentName == null )
			throw new IllegalArgumentException("Invalid null argument");
		beanTable.remove(componentName);
		System.out.println("\n Component Removed "+componentName);
	}
	
	public String heartbeat(String componentName) throws RemoteException
	{		
		// Answers OK for any name, registered or not, so a component sees a failure only when the
		// remote call itself fails.
		return "OK";
	}
		
	public Vector listComponents() throws RemoteException
	{
		Vector componentInfo = new Vector();
		Enumeration enumeration = beanTable.keys();
		while(enumeration.hasMoreElements())
		{
			String cname = (String) enumeration.nextElement();
			IComponentBean beanStub = ( IComponentBean ) beanTable.get(cname);
			String status;
			try
			{
				// Each listing makes a remote call to every component; one that cannot be reached
				// is still listed, with its error as the status.
				status = beanStub.getStatus();
			}
			catch(RemoteException e)
			{
				status = "Unreachable: " + e.getMessage();
			}
			Hashtable ht = new Hashtable();
			// TestClient's list command reads only the Name key.
			ht.put("Name",cname);
			ht.put("StateString",status);
			componentInfo.addElement(ht);								
		}		
		if (componentInfo == null) return null;
		return componentInfo;
	}
	
	public void init(String cname) throws RemoteException
	{
		// Hashtable.containsKey throws NullPointerException for a null key, so init and pause
		// without a name fail at this check.
		if (!beanTable.containsKey(cname))
			throw new IllegalArgumentException("No such component : " + cname);
		try 
		{
			IComponentBean beanStub = ( IComponentBean ) beanTable.get(cname);
			beanStub.init();
		}
		catch(Exception ex) 
		{
			throw new RuntimeException("Could not init "+ cname + "\n "+ ex.getMessage());
		}		
	}
	
	public void start(String cname) throws RemoteException
	{
		// A null name, as sent by the console's bare start command, starts every component.
		if (cname == null) {
			startAll();
			return;
		}
		
		if (!beanTable.containsKey(cname))
			throw new IllegalArgumentException("No such component : " + cname);			
			
		try 
		{
			IComponentBean beanStub = ( IComponentBean ) beanTable.get(cname);
			beanStub.start();
		}
		catch(Exception e) 
		{
			throw new RuntimeException("Could not start "+cname+"\n"+e.getMessage());
		}
	}	

	public void pause(String cname) throws RemoteException
	{
		if (!beanTable.containsKey(cname))
			throw new IllegalArgumentException("No such component : " + cname);			
			
		try 
		{
			IComponentBean beanStub = ( IComponentBean ) beanTable.get(cname);
			beanStub.pause();
		}
		catch(Exception e) 
		{
			throw new RuntimeException("Could not pause "+cname+"\n"+e.getMessage());
		}
	}
	
	public void stop(String cname) throws RemoteException
	{
		if (cname == null) {
			stopAll();
			return;
		}
		
		if (!beanTable.containsKey(cname))
			throw new IllegalArgumentException("No such component : " + cname);			
			
		try 
		{
			IComponentBean beanStub = ( IComponentBean ) beanTable.get(cname);
			beanStub.stop();
		}
		catch(Exception e) 
		{
			throw new RuntimeException("\n Could not stop "+cname+"\n" + e.getMessage());
		}
	}	
	
	public void startAll() throws RemoteException
	{
		Enumeration enumeration = beanTable.keys();
		StringBuffer result = new StringBuffer();
		boolean anyExceptions = false;
		String cname = null;
		// A failure does not stop the loop. For components A and B where only B throws, A is still
		// started and the final exception reads "Could not start B" followed by B's message.
		while(enumeration.hasMoreElements())
		{
			try
			{
				cname = (String) enumeration.nextElement();
				IComponentBean beanStub = ( IComponentBean ) beanTable.get(cname);
				beanStub.start();			
			}
			catch(Exception e) 
			{
				anyExceptions = true;
				result.append("\n Could not start "+cname+"\n "+ e.getMessage());			
			}						
		}
		// One RuntimeException carries all the collected failures and is thrown only after every
		// component has been tried.
		if (anyExceptions) throw new RuntimeException(result.toString());				
	}
	
	public void stopAll() throws RemoteException
	{
		Enumeration enumeration = beanTable.keys();
		StringBuffer result = new StringBuffer();
		boolean anyExceptions = false;
		String cname = null;			
		while(enumeration.hasMoreElements())
		{
			try
			{
				cname = (String) enumeration.nextElement();
				IComponentBean beanStub = ( IComponentBean ) beanTable.get(cname);
				beanStub.stop();			
			}
			catch(Exception ex) 
			{
				anyExceptions = true;
				result.append("\n Could not stop "+cname+"\n "+ ex.getMessage());			
			}						
		}			
		// Same collect-then-throw pattern as startAll.
		if (anyExceptions) throw new RuntimeException(result.toString());
	}
	
	public String getConfiguration(String cname) throws RemoteException
	{
		// Unlike start and stop, a null name is rejected here rather than meaning all components.
		if (cname == null || !beanTable.containsKey(cname))
			throw new IllegalArgumentException("Invalid component name");
		try 
		{
			IComponentBean beanStub = ( IComponentBean ) beanTable.get(cname);
			return beanStub.getConfiguration();
		}
		catch(Exception e) 
		{
			throw new RuntimeException("Could not getConfig from "+cname+"\n "+e.getMessage());			
		}		
	}

	public void startServer(String adminHost , int adminPort)
	{
		try
		{
			System.out.println("Creating RMIRegistry...");
			// A failure to start the registry is only printed; binding is still attempted.
			try {
                Services.startRmiRegistry(adminPort);
            }
            catch (Exception e)
            {
                System.out.println("RMI Server could not be started: " + e);
            }

         	// The bound object is a newly built CoreServer, so components register into that
         	// instance's beanTable.
         	CoreServer server = new CoreServer();        	
        	String bindURL = "rmi://"+adminHost+":"+adminPort+"/CoreServer";        	
        	// rebind replaces any existing binding under the same URL.
        	Naming.rebind(bindURL, server);
            System.out.println("Core Server Started");
            System.out.println("\n-------\n Ready for components\n-----");            
    	}
    	catch (Exception e) {                    	
        	System.out.println("RMI Server could not be started: " + e);
    	}
	}
	
	public static void main(String[] args)
	{
		try
		{
			System.out.println("Creating RMIRegistry...");
			String host = "localhost";
			// Port 2005 matches TestClient's default URL.
			int port = 2005;
			try {
                Services.startRmiRegistry(port);
            }
            catch (Exception e)
            {
                System.out.println("RMI Server could not be started: " + e);
            }

         	CoreServer server = new CoreServer();        	
        	String bindURL = "rmi://"+host+":"+port+"/CoreServer";        	
        	Naming.rebind(bindURL, server);
            System.out.println("Core Server Started");
            System.out.println("\n-------\n Ready for components\n-----");
            
    	}
    	catch (Exception e) {                    	
        	e.printStackTrace();
    	}    	
	}
}
