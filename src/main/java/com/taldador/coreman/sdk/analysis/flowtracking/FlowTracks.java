/*
 * Holds top-level FlowTracks keyed by flow id in a Hashtable, with a Vector of ids that records
 * insertion order for getFlows and toString.
 */
package com.taldador.coreman.sdk.analysis.flowtracking;

import com.taldador.coreman.sdk.analysis.IAnalysisResult;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class FlowTracks
    implements IAnalysisResult, Serializable
{
    private Map mFlows = new Hashtable();
    private List mFlowIds = new Vector();
    
    public List getFlowIds()
    {
        return mFlowIds;
    }
    
    public List getFlows()
    {
        // A new list is built on each call, by looking up each recorded id in order.
        List flows = new Vector(mFlowIds.size());
        
        for (int i=0; i < mFlowIds.size(); i++)
        {
            Object flowId = mFlowIds.get(i);
            flows.add(mFlows.get(flowId));
        }
        
        return flows;        
    }
    
    public FlowTrack getFlow(String subFlowId)
    {
        return (FlowTrack)mFlows.get(subFlowId);
    }
    
    public void addFlow(FlowTrack flow)
    {
        // A null flow id makes Hashtable.put throw NullPointerException.
        String flowId = flow.getFlowId();
        mFlows.put(flowId, flow);
        // Adding a second flow with an existing id replaces the map entry but appends the id
        // again, so getFlows then returns the newer flow twice.
        mFlowIds.add(flowId);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        List flows = getFlows();
        for (int i=0; i < flows.size(); i++)
        {
            FlowTrack flow = (FlowTrack)flows.get(i);
            buf.append("\nFLOW: " + flow);
        }
        return buf.toString();
    }    
}
