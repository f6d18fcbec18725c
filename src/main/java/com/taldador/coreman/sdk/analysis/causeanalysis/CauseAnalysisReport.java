/*
 * Collects one ClusterReport for each addClusterReport call, in call order, and renders them
 * numbered from 1.
 */
package com.taldador.coreman.sdk.analysis.causeanalysis;

import com.taldador.coreman.sdk.analysis.IAnalysisResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CauseAnalysisReport
    implements IAnalysisResult, Serializable
{
    private List mClusterReports = new Vector();

    public CauseAnalysisReport()
    {
    }

    public void addClusterReport(Map nodeIdToMeasurements, List explanations)
    {
        mClusterReports.add(new ClusterReport(nodeIdToMeasurements, explanations));
    }
        
    public List getClusterReports()
    {
        // Returns the live internal list, so any change a caller makes to it changes this report.
        return mClusterReports;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        for (int i=0; i < mClusterReports.size(); i++)
        {
            ClusterReport clusterReport = (ClusterReport)mClusterReports.get(i);
            // For example, the first entry (i = 0) gets the header "Report for Alarm Cluster 1".
            buf.append("\nReport for Alarm Cluster " + (i+1) + " :\n");
            buf.append(clusterReport.toString() + "\n");
        }
        
        return buf.toString();
    }
}
