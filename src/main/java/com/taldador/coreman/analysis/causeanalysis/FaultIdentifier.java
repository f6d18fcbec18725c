/*
 * Finds the likeliest root-cause nodes for a set of alarming nodes using a dependency tree. Each
 * alarming node's domain is the node itself plus the nodes the tree says it depends on, and alarms
 * whose domains share any node are merged into one cluster. For each cluster, subsets of its nodes
 * are tried by increasing size until some subsets reach every alarm's domain. Among those minimal
 * subsets, pairwise dependency counts keep the ones whose nodes are most depended on. correlate is
 * the entry point: it builds the domains first, and the explanation search reads them afterwards.
 */
package com.taldador.coreman.analysis.causeanalysis;

import com.taldador.coreman.sdk.analysis.causeanalysis.CauseAnalysisReport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class FaultIdentifier
{
	private IDependencyTree m_rm; 
	private Map m_nodeIdToMeasurements;
	/**
	 * Copied from the map's keys in the constructor; the order of this array is the order in which
	 * alarms join clusters.
	 */
	private String[] m_alarmingNodeIds;
	/**
	 * Filled by generateAlarmClusters and read by explainsAlarm, so domains must exist before any
	 * explanation is searched for.
	 */
	private Map m_nodeIdToAlarmDomain;
	/**
	 * Clusters in this list never share a node, because an alarm touching several clusters merges
	 * them into one.
	 */
	private Vector m_alarmClusters;
	
	FaultIdentifier (IDependencyTree rm, Map nodeIdToMeasurements)
	{
		m_nodeIdToAlarmDomain = new Hashtable();
		m_alarmClusters = new Vector();
		
		m_rm = rm;
		m_nodeIdToMeasurements = nodeIdToMeasurements;
		
		Set alarmingNodeIds = nodeIdToMeasurements.keySet();
		if(alarmingNodeIds == null)
		{
			m_alarmingNodeIds = new String[0];	
		}
		else 
		{
			m_alarmingNodeIds = (String[])(alarmingNodeIds.toArray(new String[0]));
		}
	}
	
	CauseAnalysisReport correlate()
	{
		CauseAnalysisReport report = new CauseAnalysisReport();	

		// Identification of clusters of alarms: alarms whose domains overlap are grouped together
		List alarmClusters = generateAlarmClusters();
		
		// Processing each cluster of alarms
		System.out.print("\nThere are " + alarmClusters.size() + " alarm clusters:");
		for(int i = 0; i < alarmClusters.size(); i++)
		{
			AlarmCluster cluster = (AlarmCluster)alarmClusters.get(i);
			System.out.print("\n\nCluster " + (i+1) + " has " + cluster.getNodeIds().size() + " nodes, " + cluster.getAlarmingNodeIds().size() + " of which are alarming");
			// We check each subset of the cluster and see if it "explains all the alarms",
			// then figure out the best set of explanations (possibly it's a unique explanation)
			Hashtable nodeIdToMeasurements = new Hashtable();
			// Only the measurement sets of this cluster's alarming nodes are collected, so each
			// cluster report pairs its own alarms with its own explanations.
			for(Iterator iterator = cluster.getAlarmingNodeIds().iterator(); iterator.hasNext();)
			{
				String alarmingNodeId = (String)(iterator.next());
				nodeIdToMeasurements.put(alarmingNodeId, m_nodeIdToMeasurements.get(alarmingNodeId));
			}
			
			List explanations = getBestExplanations(cluster);
			for(int k = 0; k < explanations.size(); k++)
			{
				Set explanation = (Set)(explanations.get(k));
				System.out.print("\nExplanation " + (k+1) + ": ");
				for(Iterator explanationIterator = explanation.iterator(); explanationIterator.hasNext(); ) 
				{
					String nodeId = (String)(explanationIterator.next());
					System.out.print(nodeId + ", "); 
				}
			}
			report.addClusterReport(nodeIdToMeasurements, explanations);
		}
		
		return report;
	}
	
	private Set getAlarmDomain(String nodeId)
	{		
		return (Set)(m_nodeIdToAlarmDomain.get(nodeId));
	}
	
	private List generateAlarmClusters()
	{
		for(int i = 0; i < m_alarmingNodeIds.length; i++)
		{
			String alarmingNodeId = m_alarmingNodeIds[i];
			// An alarm's domain is every node that could explain it: the nodes it depends on, plus
			// the node itself added on the next line.
			Set alarmDomain = m_rm.getDependedNodeIds(alarmingNodeId);
			alarmDomain.add(alarmingNodeId);
			m_nodeIdToAlarmDomain.put(alarmingNodeId, alarmDomain);
	
			AlarmCluster theCluster = null;
			// Example: with clusters {A,B} and {C} and a new domain {B,C}, {A,B} takes the alarm,
			// then {C} is folded into it and removed, leaving {A,B,C}.
			for(Iterator iterator = m_alarmClusters.iterator(); iterator.hasNext();)
			{
				AlarmCluster cluster = (AlarmCluster)(iterator.next());
				if(belongsToCluster(alarmDomain, cluster))
				{
					if(theCluster == null)
					{
						theCluster = cluster;
						theCluster.add(alarmingNodeId, alarmDomain);
					}
					else
					{
						theCluster.addAll(cluster);
						iterator.remove();
						theCluster.add(alarmingNodeId, alarmDomain);	
					}
				}
			}
		
			if(theCluster == null)
			{
				theCluster = new AlarmCluster(alarmingNodeId, alarmDomain);	
				m_alarmClusters.add(theCluster);	
			}
		}

		return m_alarmClusters;
	}
	
	/**
	 * A domain belongs to a cluster as soon as any one of its nodes is already among the cluster's
	 * nodes.
	 */
	private boolean belongsToCluster(Set alarmDomain, AlarmCluster cluster)
	{
		Set clusterNodes = cluster.getNodeIds();
		for(Iterator iterator = alarmDomain.iterator(); iterator.hasNext();)
		{
			String nodeId = (String)(iterator.next());
			if(clusterNodes.contains(nodeId))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Holds the alarming node ids in the order they were added, together with the union of their
	 * domains.
	 */
	private class AlarmCluster
	{
		private Vector mAlarmingNodeIds; 
		private Set mNodeIds;
		
		AlarmCluster(String alarmingNodeId, Set alarmDomain)
		{
			mAlarmingNodeIds = new Vector();
			mNodeIds = new HashSet();
			add(alarmingNodeId, alarmDomain);
		}
		
		void add(String alarmingNodeId, Set alarmDomain)
		{
			mAlarmingNodeIds.add(alarmingNodeId);
			mNodeIds.addAll(alarmDomain);
		}
		
		void addAll(AlarmCluster cluster)
		{
			Vector alarmingNodeIds = cluster.getAlarmingNodeIds();
			mAlarmingNodeIds.addAll(alarmingNodeIds);
			Set nodeIds = cluster.getNodeIds();
			mNodeIds.addAll(nodeIds);
		}
		
		Vector getAlarmingNodeIds()
		{
			return mAlarmingNodeIds;
		}
		
		Set getNodeIds()
		{	
			return mNodeIds;	
		}
	}
	
	private List getBestExplanations(AlarmCluster cluster)
	{
		Set clusterNodes = cluster.getNodeIds();	
		String[] clusterNodeArray = (String[])(clusterNodes.toArray(new String[0]));
		Vector alarmingNodeIds = cluster.getAlarmingNodeIds();
		
		Vector explanations = new Vector();
		
		// The outer loop stops after the first subset size that yields any explanation, so every
		// explanation kept has the same minimal size. Example: cluster {A,B,C} with alarm domains
		// {A,B} and {B,C}; among the size-one subsets only {B} reaches both domains.
		for(int i = 0; i < clusterNodeArray.length && explanations.isEmpty(); i++)
		{
			List listOfSubsets = subsets(clusterNodeArray, i+1);
			for(int k = 0; k < listOfSubsets.size(); k++)
			{
				// go over the first level of subsets of size one; then, size two, and so on
				// we don't look at the subsets of larger size until we find an explanation for all alarming nodes in at this level 
				Set subset = (Set)(listOfSubsets.get(k));	
				if(explainsAllAlarms(subset, alarmingNodeIds))
				{
					explanations.add(subset);
				}
			}
		}
			
		Vector bestExplanations = new Vector();
		bestExplanations.add(explanations.elementAt(0));
		for(int i = 1; i < explanations.size(); i++)
		{
			// Each candidate is compared only with the first current best: a positive result
			// replaces all bests, zero adds a tie, and a negative result drops the candidate.
			Set set1 = (Set)(bestExplanations.get(0));
			Set set2 = (Set)(explanations.get(i));
			int value = compare(set1, set2);
			if(value > 0)
			{
				bestExplanations.clear();
				bestExplanations.add(set2);
			}
			else if(value == 0)
			{	
				bestExplanations.add(set2);
			}
		}
		
		return bestExplanations;
	}
	
	/**
	 * A subset explains the cluster only when it explains every one of the cluster's alarms,
	 * checked alarm by alarm.
	 */
	private boolean explainsAllAlarms(Set clusterSubset, Vector alarmingNodeIds)
	{
		for(int i = 0; i < alarmingNodeIds.size(); i++)
		{
			String alarmingNodeId = (String)(alarmingNodeIds.get(i));
			if(!explainsAlarm(clusterSubset, alarmingNodeId))
			{
				return false;	
			}
		}
		
		return true;
	}
	
	/**
	 * A subset explains an alarm when at least one of its nodes lies in that alarm's domain.
	 */
	private boolean explainsAlarm(Set clusterSubset, String alarmingNodeId)
	{
		Set alarmDomain = getAlarmDomain(alarmingNodeId);	
		for(Iterator iterator = clusterSubset.iterator(); iterator.hasNext();)
		{
			if(alarmDomain.contains(iterator.next()))
			{
				return true; 
			}
		}
		
		return false;
	}
	
	private List subsets(String[] set, int subsetSize)
	{
		List listOfSubsets = new ArrayList();
		subsets(set, listOfSubsets, set.length, subsetSize, new HashSet());
		return listOfSubsets;
	}

	/**
	 * Chooses k of the first n array entries by first including set[n-1] and then, when more
	 * entries remain than are still needed (k < n), skipping it. For [A,B,C] with k=2 this yields
	 * {C,B}, {C,A}, {B,A}.
	 */
	private void subsets(String[] set, List listOfSubsets, int n, int k, Set subset) 
	{ 
		if (k == 0) 
		{
			listOfSubsets.add(subset);
			return;
		} 
		
		// A copy is taken so that the branch which skips set[n-1] still works with the unchanged
		// subset.
		HashSet newSubset = new HashSet(subset);
		newSubset.add(set[n-1]);
		subsets(set, listOfSubsets, n-1, k-1, newSubset); 
		if (k < n) 
		{
			subsets(set, listOfSubsets, n-1, k, subset); 
		}
	}

	/**
	 * The result is positive when more of set2's nodes are dependencies of set1's nodes than the
	 * other way round, so the set whose nodes are depended on ranks higher.
	 */
	private int compare(Set set1, Set set2)
	{
		// Counts the nodes of set1 that at least one node of set2 depends on; the break makes each
		// set1 node count at most once.
		int countSet1ElementsDependeeForSet2 = 0;
		for(Iterator iterator1 = set1.iterator(); iterator1.hasNext();) 
		{
			String nodeId1 = (String) (iterator1.next());
			for(Iterator iterator2 = set2.iterator(); iterator2.hasNext();) 
			{
				String nodeId2 = (String) (iterator2.next());
				Set dependeesOfNode2 = m_rm.getDependedNodeIds(nodeId2);
				if(dependeesOfNode2.contains(nodeId1))
				{
					countSet1ElementsDependeeForSet2++;
					break;
				}
			}
		}
		
		int countSet2ElementsDependeeForSet1 = 0;
		for(Iterator iterator2 = set2.iterator(); iterator2.hasNext();)
		{
			String nodeId2 = (String) (iterator2.next());	
			for(Iterator set1Iterator = set1.iterator(); set1Iterator.hasNext();)
			{
				String nodeId1 = (String) (set1Iterator.next());
				Set dependeesOfNode1 = m_rm.getDependedNodeIds(nodeId1);
				if(dependeesOfNode1.contains(nodeId2))
				{
					countSet2ElementsDependeeForSet1++;	
					break;
				}
			}
		}
		
		// Example: set1 {A} and set2 {B}, where B depends on A, give counts 1 and 0, so the result
		// is -1 and {A} stays the best.
		return (countSet2ElementsDependeeForSet1 - countSet1ElementsDependeeForSet2);
	}
}
