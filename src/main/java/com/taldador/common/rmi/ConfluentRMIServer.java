/*
 * Starts or reuses an RMI registry for a host and port with one CswSampleService bound in it, and
 * later tears down what it created. startRmiRegistry first looks up the service URL: success means
 * a registry with this service is already running, a RemoteException such as a refused connection
 * leads to creating a registry and binding a new service, and a NotBoundException ends the
 * process. The registry and service sit in static fields so that stopRmiRegistry can unexport
 * them.
 */
package com.taldador.common.rmi;

import java.net.MalformedURLException;
import java.rmi.AccessException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

public class ConfluentRMIServer
{
  public ConfluentRMIServer()
  {
  }
  private static Registry  m_remoteRegistry = null;
  private static String    m_sampleServiceName;
  private static CswSampleService  m_sampleService;
  public static void startRmiRegistry(String rmiHost,int rmiPort)
  {

   m_sampleServiceName = "rmi://"+rmiHost+":"+rmiPort+"/CswSampleService";
   try
   {
      Naming.lookup(m_sampleServiceName);
      logMessage("Rmi Registry is started on port "+rmiPort+" by Acme Systems");
   }
   catch (NotBoundException nbe)
    {
    logMessage("RMI Registry on port "+rmiPort+
                " is not started by Acme Systems. "+
                "Please release the port or reconfigure to other port ");
    // A registry already holds the port but lacks the service, so the process exits with status -1
    // rather than trying to create a second one.
    System.exit(-1);
   }
      catch(AccessException ae)
    {
        logMessage("RMI Registry cannot be started on port "+rmiPort);
        logMessage("Please Check for the user/port permissions"+ae.getMessage());
    }
    catch(MalformedURLException me)
    {
        logMessage("RMI Registry cannot be started on port "+rmiPort);
        logMessage("RMI Error: "+me.getMessage());
    }
    catch (RemoteException re)
    {
     try
     {
        // Any failure here or in bind is only logged, and the method returns normally.
        m_remoteRegistry = LocateRegistry.createRegistry(rmiPort);
        m_sampleService = new CswSampleService();
        Naming.bind(m_sampleServiceName, m_sampleService);
        logMessage("Rmi Registry is started on port "+rmiPort);
     }
      catch(Exception ex)
      {
        logMessage("Rmi Registry cannot be started: "+ex.getMessage());
      }
    }
  }

  public static void stopRmiRegistry()
  {
    // Only a registry created by startRmiRegistry is torn down; one found by the lookup is left
    // alone.
    if(m_remoteRegistry != null)
    {
    try
    {
        if (m_sampleService != null)
        {
            // Forced unexport drops the service even with calls in progress; any error is printed
            // and does not stop the registry unexport below.
            UnicastRemoteObject.unexportObject(m_sampleService,true);
            Naming.unbind(m_sampleServiceName );
        }
    }
    catch(Exception e)
    {
        e.printStackTrace();
    }

    try
    {
        UnicastRemoteObject.unexportObject(m_remoteRegistry,true);
    }
    catch(Exception e) {e.printStackTrace();}
    }
 }

  public static void logMessage (String s)
  {
    System.out.println(s);
  }


}
