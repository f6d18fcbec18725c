package com.taldador.coreman.util.rmi;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.rmi.ConfluentRMIServer;
import com.taldador.coreman.client.rmi.RmiHandlerImpl;
import com.taldador.coreman.management.rmi.ManagementImpl;
import com.taldador.coreman.mpr.rmi.RmiRuleStoreImpl;
import com.taldador.coreman.mte.rmi.RmiTStoreImpl;
import com.taldador.coreman.querybean.rmi.QueryEngineImpl;
import com.taldador.coreman.resource.rmi.ResourceRepositoryImpl;
import com.taldador.coreman.util.Coreman;

import java.rmi.Naming;
import java.rmi.server.UnicastRemoteObject;

/**
 * Sets up and tears down the RMI registry and the remote services bound in it.
 *
 */

public final class RmiServer
{
      private static ILogger LOGGER = LogManager.getLogger(RmiServer.class);
      /**
       * Service objects are kept so that shutdown can unexport the same instances that were bound.
       */
      private static ResourceRepositoryImpl mResourceRepository;
      private static com.taldador.coreman.resourcebean.rmi.ResourceRepositoryImpl mResourceSLARepository;
      private static RmiHandlerImpl mRmiNotification;
      private static QueryEngineImpl mQueryEngine;
      private static RmiRuleStoreImpl mRuleStore;
      private static RmiTStoreImpl mTStore;
      private static ManagementImpl mManagement;
      /**
       * Base URL built by initServer and reused by shutdown to form each binding name.
       */
      private static String rmi_address;

      /**
       * Does nothing; all setup happens in initServer.
       */
      public RmiServer()
      {
      }

      public void initServer()
      {
            LOGGER.log(Level.INFO, "Starting Confluent RMI Name Server");
            // The registry must be running before any Naming.rebind below, since each binding is
            // made in it.
            ConfluentRMIServer.startRmiRegistry(
                  Coreman.getRmiServerHost(),
                  Coreman.getRmiServerPort());

            try
            {
                  rmi_address = "rmi://" + Coreman.getRmiServerHost()
                                         + ":"
                                         + Coreman.getRmiServerPort();
                  mResourceRepository = new ResourceRepositoryImpl();
                  // rebind replaces any object already bound under the name instead of failing, so
                  // a restart over a live registry still succeeds.
                  Naming.rebind(rmi_address + "/ResourceRepository",
                              mResourceRepository);
                  mResourceSLARepository = new com.taldador.coreman.resourcebean.rmi.ResourceRepositoryImpl();
                  Naming.rebind(rmi_address + "/ResourceSLARepository",
                              mResourceSLARepository);
                  mRmiNotification = new RmiHandlerImpl();
                  Naming.rebind(rmi_address + "/RmiNotification", mRmiNotification);
                  mQueryEngine = new QueryEngineImpl();
                  Naming.rebind(rmi_address + "/QueryEngine", mQueryEngine);
                  mRuleStore = new RmiRuleStoreImpl();
                  Naming.rebind(rmi_address + "/RuleStore", mRuleStore);
                  mTStore = new RmiTStoreImpl();
                  Naming.rebind(rmi_address + "/TStore", mTStore);
                  mManagement = new ManagementImpl();
                  Naming.rebind(rmi_address + "/Management", mManagement);
            }
            catch (Exception e)
            {
                  // One exception here ends the sequence: services after the failing one are
                  // neither created nor bound, while those already bound stay bound. The stack
                  // trace is logged and nothing is rethrown.
                  LOGGER.log(Level.WARNING,"WARNING Could not start RMI Server : " + e.getMessage(),e);
            }
      }

      public void shutdown()
      {
            // Each service is removed in its own try block, so a failure is logged and the
            // remaining services are still removed.
            try
            {
                  Naming.unbind(rmi_address + "/ResourceRepository");
                  // Unbinding first stops new lookups; unexporting with force true then releases
                  // the object even if calls on it are pending or in progress.
                  UnicastRemoteObject.unexportObject(mResourceRepository, true);
            }
            catch (Exception e)
            {
                  LOGGER.log(Level.WARNING,"WARNING Could not uninstall RMI ResourceRepository : " + e.getMessage());
            }

            try {
              Naming.unbind(rmi_address + "/ResourceSLARepository");
              UnicastRemoteObject.unexportObject(mResourceSLARepository, true);
            }
            catch (Exception e)
            {
                  LOGGER.log(Level.WARNING,"WARNING Could not uninstall RMI ResourceSLARepository : " + e.getMessage());
            }

            try
            {
                  Naming.unbind(rmi_address + "/RmiNotification");
                  UnicastRemoteObject.unexportObject(mRmiNotification, true);
            }
            catch (Exception e)
            {
                  LOGGER.log(Level.WARNING,"WARNING Could not uninstall RMI RmiNotification : " + e.getMessage());
            }

            try
            {
                  Naming.unbind(rmi_address + "/QueryEngine");
                  UnicastRemoteObject.unexportObject(mQueryEngine, true);
            }
            catch (Exception e)
            {
                  LOGGER.log(Level.WARNING,"WARNING Could not uninstall RMI QueryEngine : " + e.getMessage());
            }

            try
            {
                  Naming.unbind(rmi_address + "/RuleStore");
                  UnicastRemoteObject.unexportObject(mRuleStore, true);
            }
            catch (Exception e)
            {
                  LOGGER.log(Level.WARNING,"WARNING Could not uninstall RMI RuleStore : " + e.getMessage());
            }

            try
            {
                  Naming.unbind(rmi_address + "/TStore");
                  UnicastRemoteObject.unexportObject(mTStore, true);
            }
            catch (Exception e)
            {
                  LOGGER.log(Level.WARNING,"WARNING Could not uninstall RMI TStore : " + e.getMessage());
            }

            try
            {
                  Naming.unbind(rmi_address + "/Management");
                  UnicastRemoteObject.unexportObject(mManagement, true);
            }
            catch (Exception e)
            {
                  LOGGER.log(Level.WARNING,"WARNING Could not uninstall RMI Management : " + e.getMessage());
            }

            try
            {
                  // The registry is stopped last because the unbind calls above need it to be
                  // reachable.
                  ConfluentRMIServer.stopRmiRegistry();
            }
            catch (Exception e)
            {
                  LOGGER.log(Level.WARNING,"WARNING Could not uninstall RMI Server : " + e.getMessage());
            }
      }
}
