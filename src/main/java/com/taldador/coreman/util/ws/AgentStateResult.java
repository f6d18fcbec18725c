/*
 * Picks the atomic measurement with the latest timestamp from a query result and returns its
 * new-state variable as a String. One overload considers only measurements whose component-id
 * equals a given agent id. Any exception during the scan or the lookup is caught, printed to
 * standard output and turned into a null return.
 */
package com.taldador.coreman.util.ws;

import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.query.IQueryResult;

/**
 * This class extracts agent state from a query result
 */

public class AgentStateResult {

    /**
       * Returns the latest state for an agent from a query result
       * @param inResult The query result
       * @param inAgentId the agent Id
       * @return the state or null if no state
       */
    public static String getLatestState(IQueryResult inResult, String inAgentId) {
        try {
            inResult.getAtomicMeasurements();
            // Starting at 0 means only measurements with a positive timestamp can be chosen. The
            // strict comparison keeps the first of equal timestamps, so stamps 5, 9, 9 select the
            // measurement at index 1.
            long latest_time_stamp = 0;
            AtomicMeasurement result = null;
            for(int index = 0; index < inResult.getAtomicMeasurements().length; index++) {

                AtomicMeasurement current_m = inResult.getAtomicMeasurements()[index];
                String local_agent_id = (String) MeasurementUtil.getVariableValue(current_m,
                    "component-id");

                print_msg("Processing : " + local_agent_id);

                if(local_agent_id.equals(inAgentId) &&
                    (current_m.getTimeStamp() > latest_time_stamp)) {
                    result = current_m;
                    latest_time_stamp = current_m.getTimeStamp();
                }
            }
            // When nothing matched, result is still null and that null is passed to
            // getVariableValue.
            return (String) MeasurementUtil.getVariableValue(result, "new-state");
        }
      catch (Exception e) {
            print_msg("ERROR : Could not get variable : " + e);
            return null;
        }
    }

    /**
     * Same latest-timestamp selection as the method above, but over all measurements regardless of
     * agent.
     */
    public static String getLatestState(IQueryResult inResult) {
        try {
            inResult.getAtomicMeasurements();
            long latest_time_stamp = 0;
            AtomicMeasurement result = null;
            for(int index = 0; index < inResult.getAtomicMeasurements().length; index++) {

                AtomicMeasurement current_m = inResult.getAtomicMeasurements()[index];
                if(current_m.getTimeStamp() > latest_time_stamp) {
                    result = current_m;
                    latest_time_stamp = current_m.getTimeStamp();
                }
            }
            return (String) MeasurementUtil.getVariableValue(result, "new-state");
        }
      catch (Exception e) {
            print_msg("ERROR : Could not get variable : " + e);
            return null;
        }
    }

        /**
         * Writes directly to standard output with a class prefix rather than through a logger.
         */
        private static void print_msg(String inMessage)
       {
            System.out.println("<AgentStateResult> " + inMessage);
       }
}
