/*
 * Static helpers that fold data into aggregated measurements, in two directions. The first
 * aggregate overload folds one atomic measurement into an aggregated measurement by walking its
 * definition's variables. Statistic variables are updated with the matching atomic value when the
 * definition's expression accepts the measurement, and threshold variables add one to their first
 * matching bucket. The other overloads merge one aggregated measurement into another of the same
 * definition, descending from measurement to variable to integer statistic or threshold buckets
 * and summing counts along the way. Every call mutates the destination objects in place.
 */
package com.taldador.coreman.measurement.aggregator;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.mpr.Evaluator;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.AggregatedStatistic;
import com.taldador.coreman.sdk.measurement.AggregatedStatisticDef;
import com.taldador.coreman.sdk.measurement.AggregatedVariable;
import com.taldador.coreman.sdk.measurement.AggregatedVariableDef;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.Bucket;
import com.taldador.coreman.sdk.measurement.BucketDef;
import com.taldador.coreman.sdk.measurement.IntStatistic;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.measurement.Statistic;
import com.taldador.coreman.sdk.measurement.Threshold;
import com.taldador.coreman.sdk.measurement.ThresholdDef;
import com.taldador.coreman.sdk.rule.Expression;

public class AggregationUtil {

    private static ILogger LOGGER = LogManager.getLogger(AggregationUtil.class);

    public static void aggregate(AggregatedMeasurementDef inMeasurementDef,
                                 AggregatedMeasurement inAggregatedMeasurement,
                                 AtomicMeasurement inAtomicMeasurement,
                                 Evaluator evaluator
    )
            throws AggregationException {

        try {
            // Errors for a single statistic are caught and logged inside the loop. Only failures
            // outside those inner blocks, such as a definition lookup failing, abort the call;
            // they are wrapped in an AggregationException, and the count and context below are
            // then left unchanged.
            String[] ids = inMeasurementDef.getVariableIds();
            for (int index = 0; index < ids.length; index++) {
                AggregatedVariableDef current_agg_variable_def = inMeasurementDef.getVariable(ids[index]);
                AggregatedVariable current_agg_variable = inAggregatedMeasurement.getAggregatedVariable(current_agg_variable_def.getId());

                if (current_agg_variable_def instanceof AggregatedStatisticDef) {
                    AggregatedStatisticDef asd = (AggregatedStatisticDef) current_agg_variable_def;
                    String local_atv_id = asd.getAtvId();
                    Object new_value = MeasurementUtil.getVariableValue(inAtomicMeasurement, local_atv_id);
                    // A statistic is skipped without any log in three cases: the atomic
                    // measurement has no value for its atv id, the aggregated measurement lacks
                    // the variable, or that variable is not an AggregatedStatistic.
                    if (new_value != null) {
                        if (current_agg_variable != null) {
                            if (current_agg_variable instanceof AggregatedStatistic) {

                                // Skip aggregation if the measurement does not satisfy the criteria.
                                Expression local_expression = asd.getExpression();
                                try {
                                    if (evaluator.evaluate(local_expression, inAtomicMeasurement)) {
                                        aggregateWithValue(asd, (AggregatedStatistic) current_agg_variable, new_value, inAtomicMeasurement.getTimeStamp());
                                    }
                                } catch (Exception e) {
                                    LOGGER.log(Level.WARNING, "Could not aggregate : " + local_atv_id);
                                }
                            }
                        }
                    }
                }

                // Aggregate the thresholds
                if (current_agg_variable_def instanceof ThresholdDef) {

                    // This check is independent of the statistic check above, so a definition that
                    // is both kinds is handled twice.
                    ThresholdDef td = (ThresholdDef) current_agg_variable_def;

                    if (current_agg_variable != null) {
                        if (current_agg_variable instanceof Threshold) {
                            aggregate(td, (Threshold) current_agg_variable, inAtomicMeasurement, evaluator);
                        }
                    }
                }
            }

            // Increment count
            inAggregatedMeasurement.setCount(inAggregatedMeasurement.getCount() + 1);

            // Set context for tracking where the measurement came from!
            inAggregatedMeasurement.setContext(inAtomicMeasurement.getContext());
            // The count grows by one per call however many variables matched, and each call
            // overwrites both contexts, so the aggregate keeps those of the last measurement
            // folded in.
            inAggregatedMeasurement.setParentContext(inAtomicMeasurement.getParentContext());

        } catch (Exception e) {
            throw new AggregationException("Could not aggregated measurement", e);
        }

    }


    /**
     * Adds one to the variable's own count, then passes the value and its timestamp to the
     * statistic's update; the count still grows when the statistic is null. Any exception,
     * including one from update, comes back as an AggregationException.
     */
    public static void aggregateWithValue(AggregatedStatisticDef inStatisticDef,
                                          AggregatedStatistic inAggregatedStatistic,
                                          Object inValue,
                                          long inValueTimeStamp
    )
            throws AggregationException {

        try {

            inAggregatedStatistic.setCount(inAggregatedStatistic.getCount() + 1);

            if (inAggregatedStatistic.getStatistic() != null) {
                inAggregatedStatistic.getStatistic().update(inValueTimeStamp, inValue);
            }

        } catch (Exception e) {
            throw new AggregationException("Could not aggregated variable", e);
        }

    }

    /**
     * Works like aggregateWithValue, except that the timestamp and value are read from the atomic
     * variable itself.
     */
    public static void aggregate(AggregatedStatisticDef inStatisticDef,
                                 AggregatedStatistic inAggregatedStatistic,
                                 AtomicVariable inAtomicVariable
    )
            throws AggregationException {

        try {

            inAggregatedStatistic.setCount(inAggregatedStatistic.getCount() + 1);

            if (inAggregatedStatistic.getStatistic() != null) {
                inAggregatedStatistic.getStatistic().update(inAtomicVariable.getTimeStamp(),
                        inAtomicVariable.getValue());
            }
        } catch (Exception e) {
            throw new AggregationException("Could not aggregated variable", e);
        }

    }

    /**
     * Buckets are tried in the order getBucketIds returns them. For example, with buckets "under
     * 10" then "under 100", a value of 5 counts in the first only. An evaluation failure is logged
     * and also ends the walk, leaving later buckets unchecked.
     */
    public static void aggregate(ThresholdDef inThresholdDef, Threshold inThreshold, Measurement inMeasurement, Evaluator evaluator

    ) {
        String[] bucket_ids = inThreshold.getBucketIds();

        for (int index = 0; index < bucket_ids.length; index++) {
            Bucket current_bucket = inThreshold.getBucket(bucket_ids[index]);
            BucketDef current_bucket_def = inThresholdDef.getBucketDef(current_bucket.getDefinitionId());

            try {
                Expression local_expression = current_bucket_def.getExpression();

                // Only the first matching bucket is incremented
                if (evaluator.evaluate(local_expression, inMeasurement)) {
                    current_bucket.setCount(current_bucket.getCount() + 1);
                    return;
                }

            } catch (Exception e) {
                LOGGER.log(Level.WARNING, "Could not update buckets for : " + inMeasurement.getId() + " : " + e);
                return;
            }
        }
    }

    /**
     * Does nothing when the definition ids differ. Variables are matched by the destination's ids,
     * so a variable present only in the source is ignored, and one missing on either side is
     * logged and skipped.
     */
    public static void aggregate(AggregatedMeasurement inDest, AggregatedMeasurement inSource) {
        if (inDest.getDefinitionId().equals(inSource.getDefinitionId())) {
            String[] local_ids = inDest.getVariableIds();
            for (int index = 0; index < local_ids.length; index++) {
                AggregatedVariable source_var = inSource.getAggregatedVariable(local_ids[index]);
                AggregatedVariable dest_var = inDest.getAggregatedVariable(local_ids[index]);
                if ((source_var == null) || (dest_var == null)) {
                    LOGGER.log(Level.WARNING, "Could not aggregate aggregated measurements because variable " + local_ids[index] + " was not found." +
                            "Dest : " + dest_var + " Source : " + source_var);
                } else {
                    aggregate(dest_var, source_var);
                }
            }

            // The merged time span covers both inputs and the counts add: a destination spanning
            // 100 to 200 with count 3, merged with a source spanning 50 to 150 with count 2,
            // yields 50 to 200 with count 5.
            inDest.setStartTime(get_smallest(inDest.getStartTime(), inSource.getStartTime()));
            inDest.setEndTime(get_largest(inDest.getEndTime(), inSource.getEndTime()));
            inDest.setCount(inDest.getCount() + inSource.getCount());
        }
    }

    /**
     * Sums the variable counts, then merges statistics or threshold buckets only when both sides
     * are of the same kind; mismatched kinds keep only the summed count.
     */
    public static void aggregate(AggregatedVariable inDest, AggregatedVariable inSource) {

        if (inDest.getDefinitionId().equals(inSource.getDefinitionId())) {
            inDest.setCount(inDest.getCount() + inSource.getCount());

            // Aggregate the statistics
            if (inDest instanceof AggregatedStatistic && inSource instanceof AggregatedStatistic) {
                aggregate(((AggregatedStatistic) inDest).getStatistic(), ((AggregatedStatistic) inSource).getStatistic());
            }

            if ((inDest instanceof Threshold) && (inSource instanceof Threshold)) {
                aggregate((Threshold) inDest, (Threshold) inSource);
            }

        }
    }

    /**
     * Only a pair of IntStatistic objects is merged; any other pair leaves the destination
     * untouched.
     */
    public static void aggregate(Statistic inDest, Statistic inSource) {

        if (inDest instanceof IntStatistic && inSource instanceof IntStatistic) {
            IntStatistic source = (IntStatistic) inSource;
            IntStatistic dest = (IntStatistic) inDest;

            dest.setCount(dest.getCount() + source.getCount());
            dest.setMax(get_largest(source.getMax(), dest.getMax()));
            dest.setMin(get_smallest(source.getMin(), dest.getMin()));
            dest.setTotal(dest.getTotal() + source.getTotal());

            // The average is recomputed from the merged total and count rather than by averaging
            // the two averages: totals 30 and 10 with counts 3 and 2 give 40 over 5, an average of
            // 8. The zero check avoids dividing when both counts are zero.
            if (dest.getCount() != 0)
                dest.setAverage(dest.getTotal() / dest.getCount());


        }

    }

    /**
     * Buckets are paired by id while walking the destination's ids, and each source bucket's count
     * is added to the destination bucket with the same id.
     */
    public static void aggregate(Threshold inDest, Threshold inSource) {

        String[] bucket_ids = inDest.getBucketIds();
        for (int index = 0; index < bucket_ids.length; index++) {

            Bucket src_bucket = inSource.getBucket(bucket_ids[index]);
            Bucket dest_bucket = inDest.getBucket(bucket_ids[index]);

            dest_bucket.setCount(dest_bucket.getCount() + src_bucket.getCount());
        }
    }

    /**
     * On a tie these helpers return the second argument, and the int and long overloads behave
     * alike.
     */
    private static long get_smallest(long l1, long l2) {
        if (l1 < l2) {
            return l1;
        }
        return l2;
    }

    private static long get_largest(long l1, long l2) {
        if (l1 > l2) {
            return l1;
        }
        return l2;
    }

    private static int get_smallest(int i1, int i2) {
        if (i1 < i2) {
            return i1;
        }
        return i2;
    }

    private static int get_largest(int i1, int i2) {
        if (i1 > i2) {
            return i1;
        }
        return i2;
    }

}
