package com.taldador.coreman.sdk.measurement;

import java.util.Vector;

/**
 * Util class for the measurements
 */
public class MeasurementUtil
{
    private static boolean DEBUG_FLAG = false;
    private static final String DOT = ".";
    private static final String MIN = "min";
    private static final String MAX = "max";
    private static final String COUNT = "count";
    private static final String LAST = "last";
    private static final String TOTAL = "total";
    private static final String AVERAGE = "average";

    /**
     * Gets a value of the variable contained in a measurement of any possible type
     *@param inMeasurement measurement
     *@param inVariableId variable ID
     *@param inDefault default value
     *@return value of a variable contained in a measurement
     */
    public static Object getVariableValue(Measurement inMeasurement, String inVariableId, Object inDefault)
    {
            // Measurement types other than these two give null, and inDefault is ignored.
            if (inMeasurement instanceof AtomicMeasurement)
            {
                    return getAtomicVariableValue((AtomicMeasurement) inMeasurement, inVariableId, inDefault);
            } else if (inMeasurement instanceof AggregatedMeasurement)
            {
                    return getAggregatedVariableValue((AggregatedMeasurement) inMeasurement, inVariableId, inDefault);
            }
            return null;
    }

    /**
     * Gets a value of the variable contained in a measurement of any possible type
     *@param inMeasurement measurement
     *@param inVariableId variable ID
     *@return value of a variable contained in a measurement
     */
    public static Object getVariableValue(Measurement inMeasurement, String inVariableId)
    {
            return getVariableValue(inMeasurement, inVariableId, null);
    }

    /**
     * Convenience function not having to deal with exceptions and type casting.
     *
     *@param inMeasurement measurement
     *@param inVariableId variable Id
     *@param inDefault default value
     *@return value of a variable contained in a measurement
     */
    public static Object getAtomicVariableValue(AtomicMeasurement inMeasurement, String inVariableId, Object inDefault)
    {
            try
            {
                    //Special cases
                    Object result = get_internal_value(inMeasurement, inVariableId);
                    // Reserved "internal-" ids take precedence over any real variable that has the
                    // same id.
                    if (result != null)
                    {
                            return result;
                    }
                    AtomicVariable v = inMeasurement.getAtomicVariable(inVariableId);
                    if (v == null)
                    {
                            return inDefault;
                    }
                    // A variable that exists with a null value returns null, not inDefault.
                    return v.getValue();
            } catch (Exception e)
            {
            }
            return inDefault;
    }

    /**
     * Convenience function not having to deal with exceptions and type casting.
     *
     *@param inMeasurement measurement
     *@param inVariableId variable Id
     *@return value of a variable contained in a measurement
     */
    public static Object getAtomicVariableValue(AtomicMeasurement inMeasurement, String inVariableId)
    {
            return getAtomicVariableValue(inMeasurement, inVariableId, null);
    }

    /**
     * Function returns any atomic variable with
     * variable id as <var-id> and <var-id>.stat.last.
     * to be used in thresholds where value field is not specified
     * @param inMeasurement atomic measurement
     * @param inVariableId id of atomic variable to find
     * @param inDefault default value
     * @return first matching atomic variable or default value
     */
    public static Object getAnyAtomicVariableValue(AtomicMeasurement inMeasurement, String inVariableId, Object inDefault)
    {
            // A null from the plain lookup triggers the exploded name, so "cpu" falls back to
            // "cpu.stat.last".
            Object result = getAtomicVariableValue(inMeasurement, inVariableId);
            if (result == null)
            {
                    result = getAtomicVariableValue(
                            inMeasurement, inVariableId + DOT + "stat" + DOT + LAST);
            }
            if (result == null)
            {
                    result = inDefault;
            }
            return result;
    }

    /**
     * Convenience function not having to deal with exceptions and type casting.
     *
     *@param inMeasurement measurement
     *@param inVariableId  variable Id
     *@param inDefault default value
     *@return value of a variable contained in a measurement
     */
    public static Object getAggregatedVariableValue(AggregatedMeasurement inMeasurement, String inVariableId, Object inDefault)
    {
            try
            {
                    print_debug("getAggregatedVariableValue. Looking for : " + inVariableId);
                    //Special cases
                    Object result = get_internal_value(inMeasurement, inVariableId);
                    if (result != null)
                    {
                            return result;
                    }

                    //let's see if we need to go one level further
                    int dotindex = inVariableId.indexOf(DOT);
                    String attrId = null;
                    if (dotindex > 0)
                    {
                            attrId = inVariableId.substring(dotindex + 1);
                            inVariableId = inVariableId.substring(0, dotindex);
                    }
                    AggregatedVariable v = inMeasurement.getAggregatedVariable(inVariableId);
                    if (v == null)
                    {
                            // Missing variables return inDefault, as on the atomic path.
                            return inDefault;
                    }
                    if (v instanceof AggregatedStatistic)
                    {
                            Statistic local_stat = ((AggregatedStatistic) v).getStatistic();
                            if (local_stat instanceof IntStatistic)
                            {
                                    // With no attribute, the last value is returned as a String.
                                    // An unrecognised attribute falls through to null.
                                    if (attrId == null)
                                    {
                                            return String.valueOf(((IntStatistic) local_stat).getLast());
                                    } else if (attrId.equals(COUNT))
                                    {
                                            return String.valueOf(((IntStatistic) local_stat).getCount());
                                    } else if (attrId.equals(MIN))
                                    {
                                            return String.valueOf(((IntStatistic) local_stat).getMin());
                                    } else if (attrId.equals(MAX))
                                    {
                                            return String.valueOf(((IntStatistic) local_stat).getMax());
                                    } else if (attrId.equals(TOTAL))
                                    {
                                            return String.valueOf(((IntStatistic) local_stat).getTotal());
                                    } else if (attrId.equals(AVERAGE))
                                    {
                                            return String.valueOf(((IntStatistic) local_stat).getAverage());
                                    } else if (attrId.equals(LAST))
                                    {
                                            return String.valueOf(((IntStatistic) local_stat).getLast());
                                    }
                            }

                            if (local_stat instanceof StringStatistic)
                            {
                                    if (attrId == null)
                                    {
                                            return ((StringStatistic) local_stat).getLast();
                                    } else if (attrId.equals(COUNT))
                                    {
                                            return String.valueOf(((StringStatistic) local_stat).getCount());
                                    } else if (attrId.equals(LAST))
                                    {
                                            return ((StringStatistic) local_stat).getLast();
                                    }
                            }
                    }

                    if (v instanceof Threshold)
                    {
                            // With no attribute, or an unknown bucket, this throws, and the catch
                            // turns that into inDefault.
                            return String.valueOf(((Threshold) v).getBucket(attrId).getCount());
                    }
            } catch (Exception e)
            {
                    return inDefault;
            }
            return null;
    }

    /**
     * Convenience function not having to deal with exceptions and type casting.
     *
     *@param inMeasurement measurement
     *@param inVariableId variable ID
     *@return value of a variable contained in a measurement
     */
    public static Object getAggregatedVariableValue(AggregatedMeasurement inMeasurement, String inVariableId)
    {
            return getAggregatedVariableValue(inMeasurement, inVariableId, null);
    }

    /**
     * This returns null for unrecognised ids, and also for "internal-timestamp" on other
     * measurement types. A null id throws NullPointerException.
     */
    private static Object get_internal_value(Measurement inMeasurement, String inVariableId)
    {
            if (inVariableId.equals("internal-timestamp"))
            {
                    if (inMeasurement instanceof AtomicMeasurement)
                    {
                            return new Long(((AtomicMeasurement) inMeasurement).getTimeStamp());
                    } else if (inMeasurement instanceof AggregatedMeasurement)
                    {
                            return new Long(((AggregatedMeasurement) inMeasurement).getStartTime());
                    }
            } else if (inVariableId.equals("internal-context"))
            {
                    return inMeasurement.getContext();
            } else if (inVariableId.equals("internal-parentcontext"))
            {
                    return inMeasurement.getParentContext();
            }
            return null;
    }

    /**
     * Convenience function not having to deal with exceptions and type casting
     *
     *@param inMeasurement measurement
     *@param inVariableId variable ID
     *@return statistic contained in a measurement
     */
    public static Statistic getStatistic(AggregatedMeasurement inMeasurement, String inVariableId)
    {
            try
            {
                    AggregatedVariable v = inMeasurement.getAggregatedVariable(inVariableId);
                    // A variable that is not an AggregatedStatistic fails the cast, and the catch
                    // returns null.
                    return ((AggregatedStatistic) v).getStatistic();
            } catch (Exception e)
            {
            }
            return null;
    }

    /**
     * Convenience function not having to deal with exceptions and type casting
     *
     *@param inMeasurement measurement
     *@param inVariableId variable ID
     *@return statistic contained in a measurement
     */
    public static IntStatistic getIntStatistic(AggregatedMeasurement inMeasurement, String inVariableId)
    {
            Statistic s = getStatistic(inMeasurement, inVariableId);
            if (s != null && s instanceof IntStatistic)
            {
                    return (IntStatistic) s;
            }
            return null;
    }

    /**
     * Used for explode type aggregation
     *<ul>
     *<li>StringStatistic will be translated into 2 variables:
     *<ul><li>"varname.stat.count" for count</li>
     *<li> "varname.stat.last" for last</li></ul></li>
     *<li> IntStatistic will be translated into 6 variables
     *<ul><li> "varname.stat.count" for count </li>
     * <li> "varname.stat.last" for last </li>
     * <li> "varname.stat.min" for min </li>
     * <li> "varname.stat.max" for max </li>
     * <li> "varname.stat.average" for average </li>
     * <li> "varname.stat.total" for total </li></ul></li>
     * <li>Threshold will be translated into n variables where n = number of buckets
     * Corresponding to each bucket, "varname.bucket.bucket_name" will store number of measurements in bucket</li>
     *</ul>
     *@param inVar variable to be explode
     *@return array of Atomic Variables
     */
    public static AtomicVariable[] explodeVar(AggregatedVariable inVar)
    {
            // Names follow "<id>.stat.<attr>" and "<id>.bucket.<bucket>".
            // getAnyAtomicVariableValue reads back ".stat.last".
            Vector result = new Vector();
            if (inVar instanceof AggregatedStatistic)
            {
                    AggregatedStatistic agg_stat = (AggregatedStatistic) inVar;
                    Statistic local_stat = agg_stat.getStatistic();
                    // A statistic that is neither a String nor an Int statistic, or is null, adds
                    // nothing, so the array comes back empty.
                    if (local_stat instanceof StringStatistic)
                    {
                            StringStatistic ss = (StringStatistic) local_stat;
                            result.add(create_atomic_var(agg_stat.getId() + DOT + "stat" + DOT + COUNT, String.valueOf(ss.getCount())));
                            result.add(create_atomic_var(agg_stat.getId() + DOT + "stat" + DOT + LAST, ss.getLast()));
                    } else if (local_stat instanceof IntStatistic)
                    {
                            IntStatistic is = (IntStatistic) local_stat;
                            result.add(create_atomic_var(agg_stat.getId() + DOT + "stat" + DOT + COUNT, String.valueOf(is.getCount())));
                            result.add(create_atomic_var(agg_stat.getId() + DOT + "stat" + DOT + LAST, String.valueOf(is.getLast())));
                            result.add(create_atomic_var(agg_stat.getId() + DOT + "stat" + DOT + MIN, String.valueOf(is.getMin())));
                            result.add(create_atomic_var(agg_stat.getId() + DOT + "stat" + DOT + MAX, String.valueOf(is.getMax())));
                            result.add(create_atomic_var(agg_stat.getId() + DOT + "stat" + DOT + AVERAGE, String.valueOf(is.getAverage())));
                            result.add(create_atomic_var(agg_stat.getId() + DOT + "stat" + DOT + TOTAL, String.valueOf(is.getTotal())));
                    }
            } else if (inVar instanceof Threshold)
            {
                    Threshold th = (Threshold) inVar;
                    String[] bucket_ids = th.getBucketIds();
                    for (int bucket_index = 0; bucket_index < bucket_ids.length; bucket_index++)
                    {
                            Bucket current_bucket = th.getBucket(bucket_ids[bucket_index]);
                            result.add(create_atomic_var(th.getId() + DOT + "bucket" + DOT + current_bucket.getId(), String.valueOf(current_bucket.getCount())));
                    }
            }
            AtomicVariable[] final_result = new AtomicVariable[result.size()];
            result.toArray(final_result);
            return final_result;
    }

    private static AtomicVariable create_atomic_var(String inVarId, String inValue)
    {
            AtomicVariable result = new AtomicVariable(inVarId, inValue);
            // Every exploded variable shares the definition id "exploded" instead of a real
            // definition.
            result.setDefinitionId("exploded");
            return result;
    }

    private static void print_debug(String inMessage)
    {
            if (DEBUG_FLAG)
            {
                    System.out.println("Measurement Util : " + inMessage);
            }
    }
}
