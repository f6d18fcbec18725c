/*
 * Builds a tree of measurements. addFlowMeasurement appends to this track's own list, while
 * addSubFlowMeasurement sends a measurement to a child FlowTrack keyed by the measurement's
 * context, creating the child the first time that context appears. The Hashtable gives lookup by
 * id, and the parallel Vector of ids keeps first-seen order, which getSubFlows and toString
 * follow.
 */
package com.taldador.coreman.sdk.analysis.flowtracking;

import com.taldador.coreman.sdk.measurement.Measurement;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Holds sequence of measurements for a given flow and/or subflow.
 */
public class FlowTrack
    implements Serializable
{
    private String mFlowId;
    private List mFlowMeasurements = new Vector();
    /**
     * mSubFlows and mSubFlowIds must stay in step: each id is in the list once and maps to exactly
     * one child.
     */
    private Map mSubFlows = new Hashtable();
    private List mSubFlowIds = new Vector();
    
    public FlowTrack(String flowId)
    {
        mFlowId = flowId;
    }
    
    public void addFlowMeasurement(Measurement measurement)
    {
        mFlowMeasurements.add(measurement);
    }
    
    public void addSubFlowMeasurement(Measurement measurement)
    {
        String subflowId = measurement.getContext();
        
        // Hashtable.get throws NullPointerException for a null key, so a measurement with a null
        // context cannot be routed.
        FlowTrack subflow = (FlowTrack)mSubFlows.get(subflowId);
        if (subflow == null)
        {
            // sub-flow is not defined yet
            subflow = new FlowTrack(subflowId);
            mSubFlows.put(subflowId, subflow);
            // The id is added only when the child is created. For example, contexts A, B, A give
            // ids [A, B], and A holds two measurements.
            mSubFlowIds.add(subflowId);
        }
        
        subflow.addFlowMeasurement(measurement);
    }

    public String getFlowId()
    {
        return mFlowId;
    }

    public List getSubFlowIds()
    {
        // Returns the live id list, not a copy.
        return mSubFlowIds;
    }
    
    public List getFlowMeasurements()
    {
        return mFlowMeasurements;
    }
    
    /**
     * Returns a list of sub-FlowTracks for this flow.
     * Each sub-flow is represented by a separate FlowTrack instance.
     */
    public List getSubFlows()
    {
        // Builds a fresh list on each call, in first-seen order.
        List subflows = new Vector(mSubFlowIds.size());
        
        for (int i=0; i < mSubFlowIds.size(); i++)
        {
            Object subflowId = mSubFlowIds.get(i);
            subflows.add(mSubFlows.get(subflowId));
        }
        
        return subflows;        
    }
    
    public FlowTrack getSubFlow(String subFlowId)
    {
        return (FlowTrack)mSubFlows.get(subFlowId);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer("\n<-- Context ID: " + mFlowId);
        
        // dump measurements
        List measurements = getFlowMeasurements();
        for (int i=0; i < measurements.size(); i++)
        {
            Measurement meas = (Measurement)measurements.get(i);
            buf.append("\n  Context measurement:\n" + meas);
        }
        
        // dump sub-contexts
        List subflows = getSubFlows();
        for (int i=0; i < subflows.size(); i++)
        {
            FlowTrack subContext = (FlowTrack)subflows.get(i);
            // Each child renders itself with its own markers, so the output nests one level deeper
            // per sub-flow.
            buf.append("\nSubContext: " + subContext);
        }
        
        buf.append("\n--> (Context ID: " + mFlowId + ")");
        
        return buf.toString();
    }
}
