/*
 * Aggregation engine callbacks for correlated invocations: every incoming atomic measurement is
 * aggregated and every aggregate is stored. An aggregate counts as completed once the last value
 * of its status statistic differs from INVOCATION_PENDING. created only logs.
 */
package com.taldador.coreman.util.ws;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.measurement.aggregator.IAggregationEngineAction;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AggregatedStatistic;
import com.taldador.coreman.sdk.measurement.AggregatedVariable;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.IntStatistic;

/**
 * Aggregation action for correlated invocations. An aggregated measurement is
 * completed once its last reported status is no longer pending.
 *
 */
public class WsCorrInvocationAction implements IAggregationEngineAction
{
      private static ILogger LOGGER = LogManager.getLogger(
            WsCorrInvocationAction.class);

      /**
       * Factory that ignores inParams and returns a fresh instance; the class holds no state.
       */
      public static WsCorrInvocationAction create(Object[] inParams) {
            return new WsCorrInvocationAction();
      }

      public void created(AggregatedMeasurement inAggregatedMeasurement) {
        try {
            LOGGER.log(Level.FINEST,"--> Puts correlation invocation in the tree");
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "Could not store aggregated measurement into the store", e);
        }
    }

      public boolean isToBeStored(AggregatedMeasurement inAggregatedMeasurement) {
            return true;
      }

    /**
     * Returns true when correlation measurements are no more pending.
     * @param inAggregatedMeasurement the aggregated measurement to check
     * @return true if the last status is not pending
     */
      public boolean isCompleted(AggregatedMeasurement inAggregatedMeasurement) {
        LOGGER.log(Level.FINEST,"--> Checks correlation invocation for removal");
        // A missing status variable, or one that is not an AggregatedStatistic, keeps the
        // aggregate open by falling through to false.
        AggregatedVariable status_var = inAggregatedMeasurement.getAggregatedVariable("status");
        if (status_var != null && status_var instanceof AggregatedStatistic) {
            AggregatedStatistic as = (AggregatedStatistic) status_var;
            IntStatistic local_stats = (IntStatistic) as.getStatistic();
            // Only the latest status matters, not the history: statuses 3, 3, 0 give last 0 and
            // complete the aggregate, while 3, 0, 3 give last 3 and keep it open.
            long current_status = local_stats.getLast();

            LOGGER.log(Level.FINEST,"--> Status " + current_status + " VS " + WsCoremanAdaptor.INVOCATION_PENDING);
            if(current_status != WsCoremanAdaptor.INVOCATION_PENDING) {
                  return true;
            }
        }
        return false;
    }

    /**
     * Pending measurements are aggregated as well, so a pending status reported last keeps
     * isCompleted returning false.
     */
    public boolean isToBeAggregated(AtomicMeasurement inMeasurement, AggregatedMeasurement inAggregatedMeasurement) {
            return true;
      }
}
