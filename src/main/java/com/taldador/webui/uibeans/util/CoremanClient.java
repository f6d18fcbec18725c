package com.taldador.webui.uibeans.util;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.analysis.AnalysisStubFactory;
import com.taldador.coreman.sdk.analysis.IAnalysisStub;
import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.mte.ITStoreStub;
import com.taldador.coreman.sdk.mte.TStoreStubFactory;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryStubFactory;
import com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub;
import com.taldador.coreman.sdk.resourcebean.ResourceRepositoryStubFactory;
import com.taldador.coreman.sdk.rule.IRuleStoreStub;
import com.taldador.coreman.sdk.rule.RuleStoreStubFactory;

/**
 * This is simple Singleton class that centralizes the procurement of stubs/stub factories into a
 * single location to help decouple existing code from direct dependency on constructing specific
 * stubs/stub factories. This class should be used by all user interface bean code interacting with
 * a Coreman server.
 *
 * This currently uses the RMI stub factories, with host and port read from the server configuration.
 *
 *
 * @see com.taldador.coreman.sdk.client.ICoremanAdaptor
 * @see com.taldador.coreman.sdk.analysis.IAnalysisStub
 * @see com.taldador.coreman.sdk.query.IQueryStub
 * @see com.taldador.coreman.sdk.mte.ITStoreStub
 * @see com.taldador.coreman.sdk.rule.IRuleStoreStub
 * @see com.taldador.coreman.sdk.resourcebean.IResourceRepositoryStub
 */
public class CoremanClient {
   /**
    * The logger is an instance field and is created per instance; with the private constructor
    * that is once per CoremanClient.
    */
   private ILogger LOGGER = LogManager.getLogger (CoremanClient.class);
   private static CoremanClient INSTANCE;
   private IQueryStub m_queryStub;
   private IAnalysisStub m_analysisStub;
   private IRuleStoreStub m_ruleStoreStub;
   private ITStoreStub m_tStoreStub;
   private ICoremanAdaptor m_coremanAdaptor;
   private IResourceRepositoryStub m_resourceRepository;

   /**
    * Field initializers run before the constructor body, so the host is read from the server
    * configuration before the port.
    */
   private String m_rmiHost = getConfig ().getElementValue
      ("coremanClient/rmi/endpoint/host");

   private int m_rmiPort;


   /**
    * Creates the instance on first call; this method is not synchronized, unlike the stub getters
    * below.
    */
   public static CoremanClient getInstance ()
   {
      if (INSTANCE == null) {
         INSTANCE = new CoremanClient ();
      }

      return INSTANCE;
   }

   private CoremanClient ()
   {
      // Integer.parseInt throws NumberFormatException on a missing or non-numeric port, so the
      // singleton fails to build and getInstance throws.
      String port = getConfig ().getElementValue ("coremanClient/rmi/endpoint/port");
      m_rmiPort = Integer.parseInt (port);
   }

   /**
    * The returned objects are all stubs and may be thought of as a client-side interface to functionality offered in Coreman 
    */

   public synchronized IQueryStub getQueryStub () throws Exception
   {
      // Each stub is created lazily on first request and then reused by every caller until reset
      // clears it.
      if (m_queryStub == null) {
         m_queryStub = QueryStubFactory.getRmiQueryStub (m_rmiHost, m_rmiPort);
      }

      return m_queryStub;
   }

   /**
    * Same lazy pattern as getQueryStub, all stubs sharing the one configured RMI host and port.
    */
   public synchronized IAnalysisStub getAnalysisStub () throws Exception
   {
      if (m_analysisStub == null) {
         m_analysisStub = AnalysisStubFactory.getRmiAnalysisStub (m_rmiHost, m_rmiPort);
      }

      return m_analysisStub;
   }

   public synchronized IRuleStoreStub getRuleStoreStub () throws Exception
   {
      if (m_ruleStoreStub == null) {
         m_ruleStoreStub = RuleStoreStubFactory.getRMIRuleStoreStub (m_rmiHost, m_rmiPort);
      }

      return m_ruleStoreStub;
   }

   public synchronized ITStoreStub getTStoreStub () throws Exception
   {
      if (m_tStoreStub == null) {
         m_tStoreStub = TStoreStubFactory.getRMITStoreStub (m_rmiHost, m_rmiPort);
      }

      return m_tStoreStub;
   }
   
   public synchronized ICoremanAdaptor getCoremanAdaptor () throws Exception
   {
      if (m_coremanAdaptor == null) {
         m_coremanAdaptor = CoremanAdaptorFactory.getRMIClient (m_rmiHost, m_rmiPort);
      }

      return m_coremanAdaptor;
   }
   
   /**
    * The repository stub uses the same lazy creation; SLAUtil relies on reset followed by this
    * call to get a fresh stub.
    */
   public synchronized IResourceRepositoryStub getResourceRepository () throws Exception
   {
   	if (m_resourceRepository == null)
   	{
   		m_resourceRepository = ResourceRepositoryStubFactory.getRmiStub(m_rmiHost,m_rmiPort);
   	}
   	return m_resourceRepository;
   }

   /**
    * In the event of an exception while using a stub resulting from a connectivity problem with the Coreman server,
    * this method may be called to reset the stubs thereby causing them to be recreated on the next method call
    * requiring a stub. This is intended to help a client recover from server restarts.
    */
   public synchronized void reset ()
   {
      // Clearing every field means the next getter call rebuilds its stub against the same host
      // and port, which are never reread.
      m_queryStub = null;
      m_analysisStub = null;
      m_ruleStoreStub = null;
      m_tStoreStub = null;
      m_coremanAdaptor = null;
      m_resourceRepository = null;
   }

   /**
    * Configuration is fetched from the ServerConfig singleton on each call rather than held in a
    * field.
    */
   private Config getConfig ()
   {
      return ServerConfig.getInstance ().getConfig ();
   }
}
