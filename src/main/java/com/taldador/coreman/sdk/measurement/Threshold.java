package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Threshold variable for a measurement
 *
 *
 */
public class Threshold
    extends AggregatedVariable
    implements Serializable
{
    private Hashtable mBuckets = new Hashtable();

    /**
     * Create a new threshold
     *
     * @param inId The variable Id
     */
    public Threshold(String inId)
    {
        super(inId);
    }

    /**
     * Retrieve a bucket that exists in this threshold
     *
     * @param inId The bucket Id
     * @return The bucket if it exists otherwise null
     */
    public Bucket getBucket(String inId)
    {
        if (mBuckets.containsKey(inId)) {
            return (Bucket) mBuckets.get(inId);
        }
        return null;
    }

    /**
     * Add a bucket to the threshold
     *
     * @param inBucket The bucket to add
     */
    public void addBucket(Bucket inBucket)
    {
        // Buckets are keyed by their ID, so adding a bucket with an existing ID replaces the
        // earlier one.
        mBuckets.put(inBucket.getId(), inBucket);
    }

    /**
     * Retrieve a list if bucket IDs.
     *
     * @return The array of bucket IDs the threshold has.
     */
    public String[] getBucketIds()
    {
        // The IDs come in Hashtable order, which is not insertion order, so serialized bucket
        // order can vary.
        String[] rtn = new String[mBuckets.size()];
        mBuckets.keySet().toArray(rtn);
        return rtn;
    }

    /**
     * Clone the threshold
     *
     * @return The cloned threshold
     */
    public Object clone()
    {
        Threshold result = new Threshold(getId());
        result.setCount(getCount());
        result.setDefinitionId(getDefinitionId());
        String[] ids = getBucketIds();
        for (int i = 0; i < ids.length; i++) {
            // Each bucket is cloned, so changes to the copy do not affect this threshold's
            // buckets.
            result.addBucket((Bucket) getBucket(ids[i]).clone());
        }
        return result;
    }

    /*
     * Provide a string representation of the Threshold.
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer(1000);
        result.append("<Threshold>\n");
        result.append(super.toString());
        String [] ids = getBucketIds();
        for (int i = 0; i < ids.length; i++){
            result.append(mBuckets.get(ids[i]).toString());
        }
        result.append("\n");
        return result.toString();
    }

}
