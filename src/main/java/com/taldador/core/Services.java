/*
 * Creates an RMI registry on the given port in this JVM without binding anything. A failure, such
 * as the port already being in use, is only logged, so callers carry on either way.
 */
package com.taldador.core;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.rmi.registry.LocateRegistry;

public class Services
{
  private static String CLASSNAME = Services.class.getName();
  private static ILogger LOGGER = LogManager.getLogger(Services.class);

  public static void startRmiRegistry(int rmiPort)
  {
    try
    {
      LocateRegistry.createRegistry(rmiPort);
      LOGGER.log(Level.WARNING, "Rmi Registry is started on port " +rmiPort);
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Rmi Registry cannot be started: "+ex.getMessage());
    }

  }

}
