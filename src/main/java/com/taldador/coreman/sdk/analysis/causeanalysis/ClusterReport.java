/*
 * Pairs a map from alarming node id to a set of measurements with a list of explanation sets, and
 * renders both as text.
 */
package com.taldador.coreman.sdk.analysis.causeanalysis;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterReport
    implements Serializable
{
    private Map nodeIdToMeasurements;
    private List explanations;

    public ClusterReport(Map nodeIdToMeasurements, List explanations)
    {
        // Both references are stored as given. toString needs String keys and Set values in the
        // map and Set elements in the list, or its casts throw ClassCastException.
        this.nodeIdToMeasurements = nodeIdToMeasurements;
        this.explanations = explanations;
    }

    public Map getNodeIdToMeasurementsMap()
    {
        return nodeIdToMeasurements;
    }

    public List getExplanations()
    {
        return explanations;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        
        // print out the cluster info that was used as the input to the algorithm
        Iterator it = nodeIdToMeasurements.keySet().iterator();
        // Writes one line per node, listing its measurements after the colon.
        while (it.hasNext())
        {
            String alarmingNodeId = (String)it.next();
            Set measurements = (Set)nodeIdToMeasurements.get(alarmingNodeId);
            
            buf.append("Alarming events reported on node " + alarmingNodeId + " :");
            Iterator iter = measurements.iterator();
            while (iter.hasNext())
                buf.append(" " + iter.next());
            buf.append("\n");
        }
        // print out the results of the causal analysis
        buf.append("Most likely primary cause(s) :");
        // Reuses the iterator variable for the explanations.
        it = explanations.iterator();
        while (it.hasNext())
        {
            Set explanation = (Set)it.next();

            Iterator iter = explanation.iterator();
            while (iter.hasNext())
                buf.append(" " + iter.next());

            // Example: for explanations [{a}, {b, c}], the text is "Most likely primary cause(s) :
            // a OR  b c". With an empty list, only the header is written.
            if (it.hasNext()) // print an "OR" only if there is more than one explanation
                buf.append(" OR ");
        }

        // No trailing newline is added here; CauseAnalysisReport appends one after each cluster.
        return buf.toString();
    }
}
