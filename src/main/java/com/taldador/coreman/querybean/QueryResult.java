package com.taldador.coreman.querybean;

import com.taldador.coreman.measurement.aggregator.AggregationUtil;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.query.QueryResultBean;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds atomic measurements, plain aggregated measurements and overall aggregates merged by their
 * first storage key.
 */
public class QueryResult extends QueryResultBean
{

	boolean DEBUG_FLAG = false;

	private Vector mAtomicMeasurements;

	private Vector mAggregatedMeasurements;

	private Hashtable mOverallAggregation;

	public QueryResult()
	{
		super();
		mAtomicMeasurements = new Vector();
		mAggregatedMeasurements = new Vector();
		mOverallAggregation = new Hashtable();
	}

	/**
	 * get the AtomicMeasurements in this query result.
	 */
	public AtomicMeasurement[] getAtomicMeasurements()
	{
		AtomicMeasurement[] rtn = new AtomicMeasurement[mAtomicMeasurements.size()];
		mAtomicMeasurements.toArray(rtn);
		return rtn;
	}

	/**
	 * add an AtomicMeasurement to this query result. The atomic measurement is
	 * appended to the existing list.
	 * 
	 * @param inMeasurement
	 *            the incoming atomic measurement
	 */
	public void addAtomicMeasurement(
			AtomicMeasurement inMeasurement)
	{

		mAtomicMeasurements.addElement(inMeasurement);

	}

	/**
	 * get the aggregated measurements in this query result
	 */
	public AggregatedMeasurement[] getAggregatedMeasurements()
	{
		AggregatedMeasurement[] rtn = new AggregatedMeasurement[mAggregatedMeasurements.size()];
		mAggregatedMeasurements.toArray(rtn);
		return rtn;
	}

	/**
	 * add an Aggregated Measurement to the query result
	 * 
	 * @param inMeasurement
	 */
	public void addAggregatedMeasurement(
			AggregatedMeasurement inMeasurement)
	{
		mAggregatedMeasurements.addElement(inMeasurement);
	}

	/**
	 * get the overall aggregation of all aggregated measurements
	 */
	public AggregatedMeasurement[] getOverallAggregatedMeasurements()
	{
		// Ordered as the Hashtable iterates, not as the measurements were added.
		AggregatedMeasurement[] rtn = new AggregatedMeasurement[mOverallAggregation.size()];
		mOverallAggregation.values().toArray(rtn);
		return rtn;
	}

	/**
	 * add an overall aggregated measurement
	 * 
	 * @param inMeasurement
	 */
	public void addOverallAggregatedMeasurement(
			AggregatedMeasurement inMeasurement)
	{
		// using the id as hash key
		mOverallAggregation.put(inMeasurement.getId(), inMeasurement);
	}

	/**
	 * add a measurement to this query result.
	 * 
	 * @param inMeasurement
	 * @param inAggregate
	 */
	public void addMeasurement(
			Measurement inMeasurement,
			boolean inAggregate)
	{

		AggregatedMeasurement dest = null;

		if (inMeasurement instanceof AtomicMeasurement)
		{
			mAtomicMeasurements.addElement(inMeasurement);
		}
		else
		{
			if (inMeasurement instanceof AggregatedMeasurement)
			{
				if (inAggregate)
				{
					// start with storage key #1
					Object local_key = inMeasurement.getStorageKey(0);
					if (local_key == null)
					{
						local_key = "unknown_key";
					}
					print_debug("Performing overall aggregation with key : " + local_key);

					if (mOverallAggregation.containsKey(local_key))
					{
						dest = (AggregatedMeasurement) mOverallAggregation.get(local_key);
						print_debug("Dest : " + dest);
						print_debug("In Measurement : " + inMeasurement);
						AggregationUtil.aggregate(dest, (AggregatedMeasurement) inMeasurement);
					}
					else
					{
						// A clone is stored so that later merges change only this copy, never the
						// caller's measurement.
						dest = (AggregatedMeasurement) ((AggregatedMeasurement) inMeasurement)
								.clone();
						// using the first key as hash key
						mOverallAggregation.put(local_key, dest);
					}
				}
				else
				{
					mAggregatedMeasurements.addElement(inMeasurement);
				}
			}
		}
	}

	/**
	 * return the total number of Atomic and Aggregated Measurements in this
	 * query result.
	 */
	public int getTotalNumberOfMeasurements()
	{
		// Overall aggregates are not counted, though toString prints them instead of the plain
		// aggregated list. Measurements of any other type are dropped without notice.
		return mAtomicMeasurements.size() + mAggregatedMeasurements.size();
	}

	public String toString()
	{
		String result = "<QueryResult>\n";
		AtomicMeasurement[] atms;
		atms = getAtomicMeasurements();
		result = new StringBuffer().append(result).append("<Atomics> (").append(atms.length).append(")\n").toString();
		for (int index = 0; index < atms.length; index++)
		{
			result = new StringBuffer().append(result).append(atms[index].toString()).toString();
		}

		AggregatedMeasurement[] atgs;
		atgs = getOverallAggregatedMeasurements();
		result = new StringBuffer().append(result).append("<Aggregated> (").append(atgs.length).append(")\n").toString();
		for (int index = 0; index < atgs.length; index++)
		{
			result = new StringBuffer().append(result).append(atgs[index].toString()).toString();
		}
		return result;
	}

	private void print_debug(
			String inMessage)
	{
		if (DEBUG_FLAG)
		{
			System.out.println("Query Result : " + inMessage);
		}
	}
}
