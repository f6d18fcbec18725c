package com.taldador.coreman.util.ws;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.client.soap.SoapClient;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;

import java.net.URL;

/**
 * Helpers to build invocation measurements and SOAP client adaptors.
 *
 */
public class WsCoremanAdaptor
{
      /**
       * Invocation is ok
       */
      public static final int INVOCATION_SUCCESS = 0;
      /**
       * Invocation failed
       */
      public static final int INVOCATION_FAILURE = 1;
      /**
       * Invocation pending
       */
      public static final int INVOCATION_PENDING = 3;

      /**
       * This method creates a measurement of type 'invocation'.
       * @param inServiceId The service name of the invoked service
       * @param inCorrelationContext The correlation context. If not used
       *                             used an empty string for that parameter.
       * @param inLatency The latency of the invocation, in milliseconds.
       * @param inStatus The invocation status, for Web Services: 0 = success
       *                                                         1 = failure
       *                                                         3 = pending.
       *
       * @return An atomic measurement describing the invocation.
       */
      public static AtomicMeasurement createInvocationMeasurement(String inServiceId, String inCorrelationContext, long inLatency, int inStatus)
      {
            // The type and the definition id are both "invocation", and the aggregation actions
            // depend on that.
            AtomicMeasurement result = new AtomicMeasurement("invocation");

            // The time stamp is taken when the measurement is built, not when the invocation
            // started, so latency should be measured beforehand.
            result.setTimeStamp(System.currentTimeMillis());
            result.setDefinitionId("invocation");

            result.addVariable(new AtomicVariable("service-id", inServiceId));
            /**
             * Users are not managed here; an anonymous user is provided.
             */
            result.addVariable(new AtomicVariable("user-id", "guest"));
            // Latency and status are stored boxed as Long and Integer; WsAggInvocationAction reads
            // status back through toString.
            result.addVariable(new AtomicVariable("latency", new Long(inLatency)));
            result.addVariable(new AtomicVariable("status", new Integer(inStatus)));
            // Pass "" rather than null when there is no correlation.
            result.addVariable(new AtomicVariable("correlation-context",inCorrelationContext));

            return result;
      }

      /**
       * This method create a client adaptor in soap mode.
       * @param inEndPoint The SOAP endpoint
       * @return The Coreman client adaptor
       * @throws CoremanException if the adaptor cannot be created
       */
      public static ICoremanAdaptor createSoapAdaptor(String inEndPoint)
            throws CoremanException {
            try {
                  // 1 selects the SOAP client adaptor
                  ICoremanAdaptor mAdaptor = CoremanAdaptorFactory.getClientAdaptor(1);
                  // The endpoint is set only on a SoapClient; any other adaptor is returned
                  // without an endpoint.
                  if(mAdaptor instanceof SoapClient) {
                        ((SoapClient) mAdaptor).setEndPoint(new URL(inEndPoint));
                  }
                  return mAdaptor;
            }
            catch (Exception e) {
                  // Every failure, including a bad URL, is rethrown as a CoremanException with the
                  // original as its cause.
                  throw new CoremanException(e);
            }
      }
}
