/*
 * Builds one "testinvocation" measurement from the public request fields and sends it to a coreman
 * adaptor when run is called. The caller fills the req fields, and opt field if wanted, before
 * run; create_invocation_measurement turns them into named variables, and get_adaptor supplies the
 * client. The adaptor is created on the first run and kept on the instance for later runs. Since
 * local_mode is RMI_MODE, the host and port come from the server configuration. Any exception
 * while building or sending is caught inside run, so the caller sees no error.
 */
package com.taldador.testengine.testscript.tags;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;

/**
* Generate Metric
*
* 
*/

public class GenerateMetric implements Runnable {

   // Variables

   /**  Required - Test ID */
   public String reqTestId = null;

   /**  Required - Service ID */
   public String reqServiceId = null;

   /**  Required - Service URL */
   public String reqServiceUrl = null;

   /**  Required - WSDL URL */
   public String reqWsdlUrl = null;

   /**  Required - Query Status */
   public Boolean reqStatus = null;

   /**  Required - Query Latency */
   public Integer reqLatency = null;

   /**  Required - Exception Message */
   public String reqExceptionMessage = null;

   /**  Required - Request Size */
   public Integer reqRequestSize;

   /**  Required - Response Size */
   public Integer reqResponseSize;

   /**  Optional - Service Method */
   public String optServiceMethod = null;

   // private

   private ICoremanAdaptor mAdaptor = null;

   /**
    * local_mode is private and static and never reassigned here, so get_adaptor always takes the
    * RMI branch.
    */
   private static ILogger LOGGER = LogManager.getLogger(GenerateMetric.class);
   private static final int SOAP_MODE = 1;
   private static final int RMI_MODE = 2;
   private static int local_mode = RMI_MODE;

   // static

   /** Static status value of success */
   public static final int STATUS_SUCCESS = 0;
   /** Static status value of failure */
   public static final int STATUS_FAILED = 1;

   /**
    * Element paths looked up in the server configuration by the RMI branch of get_adaptor.
    */
   public static final String COREMAN_RMI_HOST = "coremanClient/rmi/endpoint/host";
   public static final String COREMAM_RMI_PORT = "coremanClient/rmi/endpoint/port";
   public static final String COREMAN_SOAP_ENDPOINT = "coremanClient/coremanAdaptor/soap/endpoint";

   /**
    * Timestamp and correlation context each read the clock separately, so they may differ by a few
    * milliseconds.
    */
   private AtomicMeasurement create_invocation_measurement() {
      AtomicMeasurement result = new AtomicMeasurement("testinvocation");
      result.setDefinitionId("testinvocation");
      result.setTimeStamp(System.currentTimeMillis());

      result.addVariable(new AtomicVariable("service-id", reqServiceId));
      result.addVariable(new AtomicVariable("service-url", reqServiceUrl));
      result.addVariable(new AtomicVariable("wsdl-url", reqWsdlUrl));
      result.addVariable(new AtomicVariable("component-id", reqTestId));
      result.addVariable(new AtomicVariable("latency", reqLatency));
      // The same latency value fills both "latency" and "service-latency".
      result.addVariable(new AtomicVariable("service-latency", reqLatency));
      result.addVariable(new AtomicVariable("user-id", "guest"));
      // Authentication and authorization are always reported as STATUS_SUCCESS, whatever the test
      // outcome.
      result.addVariable(new AtomicVariable("authentication-status",new Integer(STATUS_SUCCESS)));
      result.addVariable(new AtomicVariable("authorization-status",new Integer(STATUS_SUCCESS)));
      result.addVariable(new AtomicVariable("error-message", reqExceptionMessage));
      result.addVariable(new AtomicVariable("requestsize", reqRequestSize));
      result.addVariable(new AtomicVariable("responsesize", reqResponseSize));
      result.addVariable(new AtomicVariable("correlation-context", "TEST-" + System.currentTimeMillis()));

      // reqStatus must be non-null here. True maps to STATUS_SUCCESS (0) and false to
      // STATUS_FAILED (1), for both "status" and "service-status".
      if (reqStatus.booleanValue()) {
         result.addVariable(new AtomicVariable("status", new Integer(STATUS_SUCCESS)));
         result.addVariable(new AtomicVariable("service-status", new Integer(STATUS_SUCCESS)));
      } else {
         result.addVariable(new AtomicVariable("status", new Integer(STATUS_FAILED)));
         result.addVariable(new AtomicVariable("service-status", new Integer(STATUS_FAILED)));
      }

      // When no method is given, the operation falls back to the literal "Method".
      if (optServiceMethod != null) {
         result.addVariable(new AtomicVariable("operation", optServiceMethod));
      } else {
         result.addVariable(new AtomicVariable("operation", "Method"));
      }

      return result;
   }

   private ICoremanAdaptor get_adaptor() throws Exception {
      // The adaptor is built once per instance, so configuration changes after the first run are
      // not picked up.
      if (mAdaptor == null) {
         switch (local_mode) {
            case SOAP_MODE: {
               mAdaptor = CoremanAdaptorFactory.getSoapClient(COREMAN_SOAP_ENDPOINT);
               break;
            }
            case RMI_MODE: {
               String rmi_host = getConfig().getElementValue(COREMAN_RMI_HOST);
               // A missing or non-numeric port makes parseInt throw NumberFormatException, which
               // run catches.
               int rmi_port = Integer.parseInt(getConfig().getElementValue(COREMAM_RMI_PORT));
               mAdaptor = CoremanAdaptorFactory.getRMIClient(rmi_host, rmi_port);
               break;
            }
         }
      }

      return mAdaptor;
   }


   /**
    *  The main execute method for the class
    *
    */
   public void run()
   {
		try {
	      // The adaptor is fetched before the measurement is built, so a failed adaptor lookup
	      // means no measurement is created.
	      get_adaptor().sendMeasurement("", create_invocation_measurement());
		} catch (Exception e) {
		}
   }

   /**
    *  Get handle to the server configuration
    *
    * @return the server configuration
    */
   private Config getConfig() {
      return ServerConfig.getInstance().getConfig();
   }

}
