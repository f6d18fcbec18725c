package com.taldador.coreman.util.ws;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.aggregator.IAggregationEngineAction;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;

/**
 * This class is used to aggregate invocation measurements.
 * Measurements in 'pending' state are not taken into account.
 * No treatements after measurement insertion.
 *
 */
public class WsAggInvocationAction implements IAggregationEngineAction
{
      private static ILogger LOGGER = LogManager.getLogger(
            WsAggInvocationAction.class);

      public void created(AggregatedMeasurement inAggregatedMeasurement)
      {
            LOGGER.log(Level.FINEST,"Aggregated measurement created");
      }

      public boolean isToBeStored(AggregatedMeasurement inAggregatedMeasurement)
      {
            return true;
      }

      public boolean isCompleted(AggregatedMeasurement inAggregatedMeasurement)
      {
            // Returning false means aggregates built by this action are never treated as
            // completed.
            return false;
      }

    /**
       * Only aggregate measurement that are not reported as 'pending'.
       * @param inMeasurement The measurement to eventually aggregate.
       * @param inAggregatedMeasurement The aggregated measurement
       *
       * @return true if the atomic measurement must be aggregated
       */
      public boolean isToBeAggregated(AtomicMeasurement inMeasurement, AggregatedMeasurement inAggregatedMeasurement) {
        boolean result = false;
        try {
            // The status may be an Integer or a string; toString followed by parsing handles both.
            Object value = inMeasurement.getAtomicVariable("status").getValue();
            int local_status = new Integer(value.toString()).intValue();
            // Failures count as well as successes; only pending invocations are skipped.
            if(local_status != WsCoremanAdaptor.INVOCATION_PENDING) {
                result = true;
            }
        }
        catch(Exception e) {
            // A missing status, or one that is not a number, leaves result false, so the
            // measurement is dropped rather than stopping the aggregation.
            LOGGER.log(Level.WARNING,"Could not get status for incoming invovation measurement."+
                "Measurement will NOT be taken into account in the aggregation");
        }

        return result;
    }

}
