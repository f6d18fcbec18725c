package com.taldador.coreman.sdk.measurement;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * The definition for a single measurement threshold variable.
 *
 *
 */
public class ThresholdDef
    extends AggregatedVariableDef
    implements Serializable
{
    // All buckets the threshold has
    private Hashtable mBuckets = new Hashtable();

    /**
     * Create a new threshold definition.
     *
     * @param inId The definition Id.
     */
    public ThresholdDef(String inId)
    {
        super(inId);
    }

    /**
     * Construct a new threshold.
     */
    public ThresholdDef()
    {
        super();
    }

    /**
     * Retrieve a bucket definition that is defined within a measurement.
     *
     * @param inId The Id of the bucket to get.
     * @return BucketDef The bucket definition found using the Id. Null will be returned if the
     * bucket does not exist.
     */
    public BucketDef getBucketDef(String inId)
    {
        if (mBuckets.containsKey(inId)) {
            return (BucketDef) mBuckets.get(inId);
        }
        return null;
    }

    /**
     * Add a new bucket definition to the variable.
     *
     * @param inBucket The bucket to add.
     */
    public void addBucketDef(BucketDef inBucket)
    {
        // Bucket definitions are keyed by ID, so a duplicate ID replaces the earlier definition.
        mBuckets.put(inBucket.getId(), inBucket);
    }

    /**
     * Retrieve all of the IDs of the buckets within the threshold.
     *
     * @return An array of all Ids within the threshold.
     */
    public String[] getBucketDefIds()
    {
        String[] rtn = new String[mBuckets.size()];
        mBuckets.keySet().toArray(rtn);
        return rtn;
    }

    /*
     * Provide a string representation of the Threshold definition.
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer(1000);
        result.append("<ThresholdDef>\n");
        result.append(super.toString());
        String [] ids = getBucketDefIds();
        for (int i = 0; i < ids.length; i++){
            result.append(mBuckets.get(ids[i]).toString());
        }
        result.append("\n");
        return result.toString();
    }


    public boolean equals(Object obj) {
        try {
            if (obj != null && obj instanceof ThresholdDef) {
                ThresholdDef other = (ThresholdDef) obj;
                // get_safe_value is applied to both sides before comparing, so the ID and
                // description are compared through it rather than directly.
                if (get_safe_value(getId()).equals(get_safe_value(other.getId()))) {
                    if (get_safe_value(getDescription()).equals(get_safe_value(other.getDescription()))) {
                        String[] k_array = getBucketDefIds();
                        String[] o_array = other.getBucketDefIds();
                        // The ID arrays come from Hashtable key order, so each ID is looked up in
                        // the other definition rather than compared by position.
                        if (k_array.length == o_array.length) {
                            for (int i = 0; i < k_array.length; i++) {
                                if (!other.mBuckets.containsKey(k_array[i])) {
                                    return false;
                                }
                                // Each bucket definition is compared by its own equals. Any
                                // exception is swallowed and gives false.
                                if (!getBucketDef(k_array[i]).equals(other.getBucketDef(k_array[i]))) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;

    }
}
