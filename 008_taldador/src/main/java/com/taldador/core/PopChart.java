package com.taldador.core;

import com.taldador.ccore.sys.component.AbstractRemoteComponentBean;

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

  /**
   * Starting the component only launches the chart server when auto-launch is enabled and it is
   * not already running.
   */
  public void doStart() throws Exception
  {
      PopChartManager.check();
  }

  public void doPause() throws Exception
  {
  }

  /**
   * Stops the external chart server whatever the auto-launch setting.
   */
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
    return null;
  }

}
