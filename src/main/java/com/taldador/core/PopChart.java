/*
 * Component bean that ties the external chart server to the component lifecycle. Start asks
 * PopChartManager to launch the chart server if auto-launch is enabled and it is not answering,
 * stop runs the configured stop command, and pause does nothing. main loads the server
 * configuration from a home folder, then registers under a fixed local RMI address.
 */
package com.taldador.core;

import com.taldador.ccore.sys.component.AbstractRemoteComponentBean;
import com.taldador.ccore.util.config.ServerConfig;

import java.rmi.RemoteException;

 public class PopChart extends AbstractRemoteComponentBean
{
  public PopChart(String name)
        throws RemoteException
    {
      super(name);
    }

  public void doInit() throws Exception
  {
    System.out.println("Inited..");
  }

  public void doStart() throws Exception
  {
      PopChartManager.check();
  }

  public void doPause() throws Exception
  {
  }

  public void doStop() throws Exception
  {
      PopChartManager.stop();
  }

  public void register(String name) throws Exception
  {
    super.register(name);
  }

  public String doGetConfiguration() throws Exception
  {
    // No configuration text is returned for this component.
    return null;
  }

  /**
   * Starts the component with the chart settings (corda section) of the home given and registers
   * it with the core server TestClient manages.
   */
  public static void main(String[] args) throws Exception
  {
    if (args.length < 1)
    {
      System.out.println("Usage: java com.taldador.core.PopChart home_folder");
      return;
    }
    ServerConfig.getInstance().initialize(args[0]);
    new PopChart("PopChart").register("rmi://localhost:2005/CoreServer");
    System.out.println("PopChart registered");
  }

}
