package com.taldador.coreman.analysis.causeanalysis;

import static org.junit.Assert.assertEquals;

import com.taldador.coreman.sdk.analysis.causeanalysis.ClusterReport;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * Of the smallest node sets that explain a cluster's alarms, the set whose nodes the others
 * depend on is reported as the cause.
 */
public class FaultIdentifierTest {

    @Test
    public void nodeTheAlarmingNodeDependsOnIsReportedAsCause() {
        // "app" depends on "db"; only "app" alarms, so {app} and {db} both explain it
        IDependencyTree tree = new IDependencyTree() {
            public Set getDependedNodeIds(String nodeId) {
                // A new set on every call, so nothing the identifier does to a returned set
                // carries over to the next call.
                return "app".equals(nodeId) ? new HashSet(Collections.singleton("db")) : new HashSet();
            }
        };
        Map alarms = new HashMap();
        // app is the only node with an entry; its set of alarms is empty.
        alarms.put("app", new HashSet());

        List clusters = new FaultIdentifier(tree, alarms).correlate().getClusterReports();

        assertEquals(1, clusters.size());
        // {app} and {db} each explain the alarm, but app depends on db, so only {db} is reported.
        assertEquals(Collections.singletonList(Collections.singleton("db")),
            ((ClusterReport) clusters.get(0)).getExplanations());
    }
}
