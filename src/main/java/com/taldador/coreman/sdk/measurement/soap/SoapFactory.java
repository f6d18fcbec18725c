/*
 * Converts measurement data and measurement definitions, both aggregated and atomic, between the
 * domain classes and their SOAP transfer classes in both directions, and holds no state beyond
 * constants. Array methods convert element by element through single-object methods, which walk
 * each variable and dispatch on its runtime type to a builder for thresholds, statistics, buckets,
 * expressions or storage levels. Outgoing strings mostly pass through to_soap_safe, which turns
 * null into an empty string. Incoming measurement ids and contexts pass through from_soap_safe,
 * which turns empty back into null, while variable ids, definition fields and statistic values are
 * copied raw. Expressions are handed to the rule package's factory of the same simple name.
 */
package com.taldador.coreman.sdk.measurement.soap;

import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.AggregatedStatistic;
import com.taldador.coreman.sdk.measurement.AggregatedStatisticDef;
import com.taldador.coreman.sdk.measurement.AggregatedVariable;
import com.taldador.coreman.sdk.measurement.AggregatedVariableDef;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurementDef;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.AtomicVariableDef;
import com.taldador.coreman.sdk.measurement.Bucket;
import com.taldador.coreman.sdk.measurement.BucketDef;
import com.taldador.coreman.sdk.measurement.IntStatistic;
import com.taldador.coreman.sdk.measurement.Statistic;
import com.taldador.coreman.sdk.measurement.StorageDef;
import com.taldador.coreman.sdk.measurement.StringStatistic;
import com.taldador.coreman.sdk.measurement.Threshold;
import com.taldador.coreman.sdk.measurement.ThresholdDef;
import com.taldador.coreman.sdk.rule.Expression;
import com.taldador.coreman.sdk.rule.soap.SoapExpression;

public class SoapFactory {

    /**
     * Status codes for the int status field of response objects such as those in this package;
     * nothing in this class reads them.
     */
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;
    /**
     * Version string stamped on each outgoing aggregated and atomic measurement; the incoming
     * conversions never read the version back.
     */
    private static final String MEASUREMENT_VERSION = "4.0";

    /**
     * Result array has the input's length and keeps its order; an empty input gives an empty
     * array, and each element goes through createSoapAggregatedMeasurement.
     */
    public static SoapAggregatedMeasurement[] createSoapAggregatedMeasurements(AggregatedMeasurement[] inMeasurements) {
        SoapAggregatedMeasurement[] result = new SoapAggregatedMeasurement[inMeasurements.length];

        for (int index = 0; index < inMeasurements.length; index++) {
            result[index] = createSoapAggregatedMeasurement(inMeasurements[index]);
        }

        return result;
    }

    /**
     * Start and end time and count are copied as is, while the id, version and definition id go
     * through to_soap_safe so none is sent as null.
     */
    public static SoapAggregatedMeasurement createSoapAggregatedMeasurement(AggregatedMeasurement inMeasurement) {
        SoapAggregatedMeasurement result = new SoapAggregatedMeasurement();

        result.setCount(inMeasurement.getCount());
        result.setId(to_soap_safe(inMeasurement.getId()));
        result.setVersion(to_soap_safe(MEASUREMENT_VERSION));
        result.setStartTime(inMeasurement.getStartTime());
        result.setEndTime(inMeasurement.getEndTime());
        result.setDefId(to_soap_safe(inMeasurement.getDefinitionId()));
        // Variables are visited in the order getVariableIds returns them, and each is cast to
        // AggregatedVariable, so a variable of any other type throws ClassCastException here.
        String[] local_ids = inMeasurement.getVariableIds();

        for (int index = 0; index < local_ids.length; index++) {
            AggregatedVariable local_av = (AggregatedVariable) inMeasurement.getVariable(local_ids[index]);
            result.addVariable(createSoapAggregatedVariable(local_av));
        }

        return result;
    }

    /**
     * Threshold is tested before AggregatedStatistic, so an object of both kinds becomes a
     * threshold; any other kind prints a console line and returns null, which the caller then
     * passes to addVariable.
     */
    public static SoapAggregatedVariable createSoapAggregatedVariable(AggregatedVariable inVariable) {
        if (inVariable instanceof Threshold) {
            return createSoapThreshold((Threshold) inVariable);
        } else if (inVariable instanceof AggregatedStatistic) {
            return createSoapAggregatedStatistic((AggregatedStatistic) inVariable);
        }

        System.out.println("SHOULD NOT HAPPEN");
        return null;
    }

    public static SoapThreshold createSoapThreshold(Threshold inThreshold) {
        SoapThreshold result = new SoapThreshold();

        result.setId(to_soap_safe(inThreshold.getId()));
        result.setCount(inThreshold.getCount());
        // Buckets are converted in the order getBucketIds returns them, and each carries only its
        // id and count.
        String[] bucket_ids = inThreshold.getBucketIds();

        for (int index = 0; index < bucket_ids.length; index++) {
            result.addBucket(createSoapBucket(inThreshold.getBucket(bucket_ids[index])));
        }

        return result;
    }

    public static SoapAggregatedStatistic createSoapAggregatedStatistic(AggregatedStatistic inStatistic) {
        SoapAggregatedStatistic result = new SoapAggregatedStatistic();

        result.setId(to_soap_safe(inStatistic.getId()));
        result.setCount(inStatistic.getCount());

        result.setStatistic(createSoapStatistic(inStatistic.getStatistic()));

        return result;
    }

    /**
     * Integer values are sent as decimal strings and the type code tells createStatistic how to
     * read them back; for example min 5 and max 12 travel as "5" and "12" with type 1. A statistic
     * of neither kind gets no type set and only its count copied.
     */
    public static SoapStatistic createSoapStatistic(Statistic inStatistic) {
        SoapStatistic result = new SoapStatistic();

        if (inStatistic instanceof IntStatistic) {
            IntStatistic local_int_stats = (IntStatistic) inStatistic;

            result.setMin(String.valueOf(local_int_stats.getMin()));
            result.setMax(String.valueOf(local_int_stats.getMax()));

            result.setAverage(String.valueOf(local_int_stats.getAverage()));

            result.setLast(String.valueOf(local_int_stats.getLast()));

            result.setTotal(String.valueOf(local_int_stats.getTotal()));

            // type 1: integer statistic
            result.setType(1);
        } else if (inStatistic instanceof StringStatistic) {
            // Only the last value is sent for a string statistic; a null last value travels as an
            // empty string.
            result.setLast(to_soap_safe(((StringStatistic) inStatistic).getLast()));
            // type 2: string statistic
            result.setType(2);
        }

        // Count is copied for every kind, including one that matched neither branch.
        result.setCount(inStatistic.getCount());

        return result;
    }

    public static SoapBucket createSoapBucket(Bucket inBucket) {
        SoapBucket result = new SoapBucket();

        result.setId(to_soap_safe(inBucket.getId()));
        result.setCount(inBucket.getCount());

        return result;
    }

    /**
     * Wraps a token string for transport; a null token becomes an empty value.
     */
    public static SoapToken createSoapToken(String inToken) {
        SoapToken result = new SoapToken();

        result.setValue(to_soap_safe(inToken));

        return result;
    }

    //
    // Aggregated measurements from SOAP objects
    //
    public static AggregatedMeasurement[] createAggregatedMeasurements(SoapAggregatedMeasurement[] inMeasurements) {
        // Mirror of createSoapAggregatedMeasurements: same length and order, with each element
        // rebuilt by createAggregatedMeasurement.
        AggregatedMeasurement[] result = new AggregatedMeasurement[inMeasurements.length];

        for (int index = 0; index < inMeasurements.length; index++) {
            result[index] = createAggregatedMeasurement(inMeasurements[index]);
        }

        return result;
    }

    public static AggregatedMeasurement createAggregatedMeasurement(SoapAggregatedMeasurement inMeasurement) {
        // from_soap_safe undoes to_soap_safe here, so an id sent as "" comes back as null; the
        // version field is ignored.
        AggregatedMeasurement result = new AggregatedMeasurement(from_soap_safe(inMeasurement.getId()));

        result.setStartTime(inMeasurement.getStartTime());
        result.setEndTime(inMeasurement.getEndTime());
        result.setCount(inMeasurement.getCount());

        result.setDefinitionId(from_soap_safe(inMeasurement.getDefId()));

        SoapAggregatedVariable[] local_vars = inMeasurement.getVariables();

        for (int index = 0; index < local_vars.length; index++) {
            result.addVariable(createAggregatedVariable(local_vars[index]));
        }

        return result;
    }

    /**
     * SoapAggregatedStatistic is checked first, the reverse of the outgoing order; any other kind
     * prints a console line and returns null.
     */
    public static AggregatedVariable createAggregatedVariable(SoapAggregatedVariable inVariable) {
        if (inVariable instanceof SoapAggregatedStatistic) {
            return create_aggregated_statistic((SoapAggregatedStatistic) inVariable);
        } else if (inVariable instanceof SoapThreshold) {
            return create_threshold((SoapThreshold) inVariable);
        }

        System.out.println("SHOULD NOT HAPPEN");
        return null;
    }

    private static AggregatedStatistic create_aggregated_statistic(SoapAggregatedStatistic inVariable) {
        // The id is copied raw, so an id that went out as "" stays "" instead of turning back into
        // null.
        AggregatedStatistic result = new AggregatedStatistic(inVariable.getId());

        result.setCount(inVariable.getCount());

        result.setStatistic(createStatistic(inVariable.getStatistic()));

        return result;
    }

    private static Threshold create_threshold(SoapThreshold inVariable) {
        // Buckets are added in array order, and their ids are also copied raw by createBucket.
        Threshold result = new Threshold(inVariable.getId());

        SoapBucket[] local_buckets = inVariable.getBuckets();

        for (int index = 0; index < local_buckets.length; index++) {
            result.addBucket(createBucket(local_buckets[index]));
        }
        
        result.setCount(inVariable.getCount());

        return result;
    }

    public static Bucket createBucket(SoapBucket inBucket) {
        Bucket result = new Bucket(inBucket.getId());
        result.setCount(inBucket.getCount());
        return result;
    }

    /**
     * Picks the domain class from the type code written by createSoapStatistic. Code 1 parses each
     * value with new Long(String), so "12" becomes 12, and a null or non-numeric field throws
     * NumberFormatException. Code 2 copies last as is. Any other code returns null.
     */
    public static Statistic createStatistic(SoapStatistic inStatistic) {
        switch (inStatistic.getType()) {
            case 1: {
                IntStatistic int_result = new IntStatistic();
                int_result.setMin(new Long(inStatistic.getMin()));
                int_result.setMax(new Long(inStatistic.getMax()));
                int_result.setAverage(new Long(inStatistic.getAverage()));
                int_result.setTotal(new Long(inStatistic.getTotal()));
                int_result.setLast(new Long(inStatistic.getLast()));
                int_result.setCount(inStatistic.getCount());

                return int_result;
            }
            case 2: {
                StringStatistic str_result = new StringStatistic();
                // Copied raw, so a last value that was null before sending arrives as "".
                str_result.setLast(inStatistic.getLast());
                str_result.setCount(inStatistic.getCount());
                return str_result;
            }
        }

        return null;
    }

    //
    // Atomic measurements to SOAP objects
    //
    public static SoapAtomicMeasurement[] createSoapAtomicMeasurements(AtomicMeasurement[] inMeasurements) {
        // Same length and order as the input, with each element converted by
        // createSoapAtomicMeasurement.
        SoapAtomicMeasurement[] result = new SoapAtomicMeasurement[inMeasurements.length];

        for (int index = 0; index < inMeasurements.length; index++) {
            result[index] = createSoapAtomicMeasurement(inMeasurements[index]);
        }

        return result;
    }

    public static SoapAtomicMeasurement createSoapAtomicMeasurement(AtomicMeasurement inMeasurement) {
        SoapAtomicMeasurement result = new SoapAtomicMeasurement();

        result.setId(to_soap_safe(inMeasurement.getId()));
        result.setVersion(to_soap_safe(MEASUREMENT_VERSION));
        result.setDefId(to_soap_safe(inMeasurement.getDefinitionId()));
        // The timestamp is copied unchanged, while context and parent context go through
        // to_soap_safe so a missing context is sent as "".
        result.setTimeStamp(inMeasurement.getTimeStamp());
        result.setContext(to_soap_safe(inMeasurement.getContext()));
        result.setParentContext(to_soap_safe(inMeasurement.getParentContext()));

        String[] local_ids = inMeasurement.getVariableIds();

        for (int index = 0; index < local_ids.length; index++) {
            // Each variable is cast to AtomicVariable in getVariableIds order; any other type
            // throws ClassCastException.
            AtomicVariable local_av = (AtomicVariable) inMeasurement.getVariable(local_ids[index]);
            result.addVariable(createSoapAtomicVariable(local_av));
        }

        return result;
    }

    /**
     * The value is sent through toString, so its type is not carried; for example an Integer 7 is
     * sent as "7" and createAtomicVariable gives back the string "7". A null value is sent as "".
     * The definition id set here is not read back by createAtomicVariable.
     */
    public static SoapAtomicVariable createSoapAtomicVariable(AtomicVariable inVariable) {
        SoapAtomicVariable result = new SoapAtomicVariable();

        result.setId(to_soap_safe(inVariable.getId()));

        result.setDefId(to_soap_safe(inVariable.getDefinitionId()));

        if (inVariable.getValue() != null) {
            result.setValue(to_soap_safe(inVariable.getValue().toString()));
        } else {
            result.setValue(to_soap_safe(null));
        }

        return result;
    }

    //
    // Atomic measurements from SOAP objects
    //
    public static AtomicMeasurement[] createAtomicMeasurements(SoapAtomicMeasurement[] inMeasurements) {
        // Same length and order as the input, with each element rebuilt by
        // createAtomicMeasurement.
        AtomicMeasurement[] result = new AtomicMeasurement[inMeasurements.length];

        for (int index = 0; index < inMeasurements.length; index++) {
            result[index] = createAtomicMeasurement(inMeasurements[index]);
        }

        return result;
    }

    public static AtomicMeasurement createAtomicMeasurement(SoapAtomicMeasurement inMeasurement) {
        // Id, definition id and both contexts go through from_soap_safe, so an empty context
        // becomes null again.
        AtomicMeasurement result = new AtomicMeasurement(from_soap_safe(inMeasurement.getId()));

        result.setTimeStamp(inMeasurement.getTimeStamp());

        result.setDefinitionId(from_soap_safe(inMeasurement.getDefId()));

        result.setContext(from_soap_safe(inMeasurement.getContext()));
        result.setParentContext(from_soap_safe(inMeasurement.getParentContext()));

        SoapAtomicVariable[] local_vars = inMeasurement.getVariables();

        for (int index = 0; index < local_vars.length; index++) {
            result.addVariable(createAtomicVariable(local_vars[index]));
        }

        return result;
    }

    public static AtomicVariable createAtomicVariable(SoapAtomicVariable inVariable) {
        AtomicVariable result = new AtomicVariable(from_soap_safe(inVariable.getId()));
        // The value comes back as a string, or as null when it arrived empty.
        result.setValue(from_soap_safe(inVariable.getValue()));
        return result;
    }

    //
    // Aggregated Measurement Definitions to SOAP objects
    //
    public static SoapAggregatedMeasurementDef createSoapAggregatedMeasurementDef(AggregatedMeasurementDef inMeasurement) {
        // Id, description and atomic measurement id go through to_soap_safe, but the atomic
        // variable ids below are copied without it.
        SoapAggregatedMeasurementDef result = new SoapAggregatedMeasurementDef();

        result.setId(to_soap_safe(inMeasurement.getId()));
        result.setDescription(to_soap_safe(inMeasurement.getDescription()));
        result.setAtmId(to_soap_safe(inMeasurement.getAtmId()));
        result.setMaturityExpression(createSoapExpression(inMeasurement.getMaturityExpression()));

        String[] local_ids = inMeasurement.getAtvIds();

        for (int index = 0; index < local_ids.length; index++) {
            result.addAtvId(local_ids[index]);
        }

        // local_ids is reused: after the atomic variable ids it now holds the ids of the
        // aggregated variable definitions.
        local_ids = inMeasurement.getVariableIds();

        for (int index = 0; index < local_ids.length; index++) {
            AggregatedVariableDef local_av = inMeasurement.getVariable(local_ids[index]);
            result.addVariableDef(createSoapAggregatedVariableDef(local_av));
        }

        // The storage definition is always expanded to a fixed number of levels by
        // createSoapStorageDef.
        result.setStorageDef(createSoapStorageDef(inMeasurement.getStorageDef()));

        return result;

    }

    /**
     * ThresholdDef is tested before AggregatedStatisticDef; any other kind prints a console line
     * and returns null.
     */
    public static SoapAggregatedVariableDef createSoapAggregatedVariableDef(AggregatedVariableDef inVariable) {
        if (inVariable instanceof ThresholdDef) {
            return createSoapThresholdDef((ThresholdDef) inVariable);
        } else if (inVariable instanceof AggregatedStatisticDef) {
            return createSoapAggregatedStatisticDef((AggregatedStatisticDef) inVariable);
        }

        System.out.println("SHOULD NOT HAPPEN");
        return null;
    }

    public static SoapThresholdDef createSoapThresholdDef(ThresholdDef inThresholdDef) {
        SoapThresholdDef result = new SoapThresholdDef();

        result.setId(to_soap_safe(inThresholdDef.getId()));
        result.setDescription(to_soap_safe(inThresholdDef.getDescription()));

        // Bucket definitions keep the order of getBucketDefIds, and each carries its own
        // expression.
        String[] local_bucket_ids = inThresholdDef.getBucketDefIds();

        for (int index = 0; index < local_bucket_ids.length; index++) {
            result.addBucket(createSoapBucketDef(inThresholdDef.getBucketDef(local_bucket_ids[index])));
        }

        return result;
    }

    public static SoapAggregatedStatisticDef createSoapAggregatedStatisticDef(AggregatedStatisticDef inStatisticDef) {
        SoapAggregatedStatisticDef result = new SoapAggregatedStatisticDef();

        result.setId(to_soap_safe(inStatisticDef.getId()));
        result.setDescription(to_soap_safe(inStatisticDef.getDescription()));
        // The type is an int passed through as is; its meaning lies with AggregatedStatisticDef.
        result.setType(inStatisticDef.getType());
        result.setAtvId(to_soap_safe(inStatisticDef.getAtvId()));

        result.setExpression(createSoapExpression(inStatisticDef.getExpression()));

        return result;
    }

    public static SoapBucketDef createSoapBucketDef(BucketDef inBucket) {
        SoapBucketDef result = new SoapBucketDef();

        result.setId(to_soap_safe(inBucket.getId()));
        result.setDescription(to_soap_safe(inBucket.getDescription()));
        result.setExpression(createSoapExpression(inBucket.getExpression()));
        return result;
    }

    /**
     * Named in full because the rule package's factory has the same simple name as this class.
     */
    public static SoapExpression createSoapExpression(Expression inExpression) {
        return com.taldador.coreman.sdk.rule.soap.SoapFactory.createSoapExpression(inExpression);
    }

    //
    // Atomic Measurement Definitions to SOAP objects
    //
    public static SoapAtomicMeasurementDef createSoapAtomicMeasurementDef(AtomicMeasurementDef inMeasurement) {
        // The atomic definition has no expression or atomic-id fields, only id, description,
        // variable definitions and storage.
        SoapAtomicMeasurementDef result = new SoapAtomicMeasurementDef();

        result.setId(to_soap_safe(inMeasurement.getId()));
        result.setDescription(to_soap_safe(inMeasurement.getDescription()));

        String[] local_ids = inMeasurement.getVariableIds();

        for (int index = 0; index < local_ids.length; index++) {
            AtomicVariableDef local_av = inMeasurement.getVariable(local_ids[index]);
            result.addVariableDef(createSoapAtomicVariableDef(local_av));
        }

        result.setStorageDef(createSoapStorageDef(inMeasurement.getStorageDef()));

        return result;

    }

    public static SoapAtomicVariableDef createSoapAtomicVariableDef(AtomicVariableDef inVariable) {
        SoapAtomicVariableDef result = new SoapAtomicVariableDef();

        result.setId(to_soap_safe(inVariable.getId()));
        result.setDescription(to_soap_safe(inVariable.getDescription()));

        // The type is copied unchanged and comes back through the AtomicVariableDef constructor on
        // the incoming side.
        result.setType(inVariable.getType());

        return result;
    }

    //
    // Storage defs similar for both atomic and aggregated
    //
    public static SoapStorageDef createSoapStorageDef(StorageDef inStorageDef) {
        // Always sends exactly 40 levels, indexes 0 to 39, including empty ones, so that position
        // matters: ids at level 3 here are added to level 3 by createStorageDef. Levels at index
        // 40 or above are never read.
        SoapStorageDef result = new SoapStorageDef();

        for (int index = 0; index < 40; index++) {
            SoapLevelDef current_level = new SoapLevelDef();

            String[] ids_str = inStorageDef.getLevelIndexes(index);

            for (int index_ids = 0; index_ids < ids_str.length; index_ids++) {
                current_level.addId(ids_str[index_ids]);
            }

            // An empty SoapLevelDef is still added, which keeps the positions of later levels.
            result.addLevel(current_level);
        }

        return result;

    }

    //
    // Aggregated definitions from SOAP objects
    //
    public static AggregatedMeasurementDef createAggregatedMeasurementDef(SoapAggregatedMeasurementDef inMeasurement) {
        // Definition strings are copied raw, without from_soap_safe, so a description sent as ""
        // arrives as "" rather than null.
        AggregatedMeasurementDef result = new AggregatedMeasurementDef(inMeasurement.getId());
        result.setDescription(inMeasurement.getDescription());
        result.setAtmId(inMeasurement.getAtmId());
        result.setMaturityExpression(createExpression(inMeasurement.getMaturityExpression()));

        String[] local_ids = inMeasurement.getAtvIds();

        for (int index = 0; index < local_ids.length; index++) {
            result.addAtvId(local_ids[index]);
        }

        SoapAggregatedVariableDef[] local_vars = inMeasurement.getVariables();

        for (int index = 0; index < local_vars.length; index++) {
            result.addVariable(createAggregatedVariableDef(local_vars[index]));
        }

        result.setStorageDef(createStorageDef(inMeasurement.getStorageDef()));

        return result;
    }

    /**
     * SoapThresholdDef is tested first; any other kind prints a console line and returns null,
     * which the caller passes to addVariable.
     */
    public static AggregatedVariableDef createAggregatedVariableDef(SoapAggregatedVariableDef inVariable) {
        if (inVariable instanceof SoapThresholdDef) {
            return create_threshold_def((SoapThresholdDef) inVariable);
        } else if (inVariable instanceof SoapAggregatedStatisticDef) {
            return create_aggregated_statistic_def((SoapAggregatedStatisticDef) inVariable);
        }

        System.out.println("SHOULD NOT HAPPEN");
        return null;
    }

    private static AggregatedStatisticDef create_aggregated_statistic_def(SoapAggregatedStatisticDef inVariable) {
        // Id and type are given to the constructor, and the expression is rebuilt by the rule
        // package's factory.
        AggregatedStatisticDef result = new AggregatedStatisticDef(inVariable.getId(), inVariable.getType());

        result.setDescription(inVariable.getDescription());
        result.setAtvId(inVariable.getAtvId());
        result.setExpression(createExpression(inVariable.getExpression()));

        return result;
    }

    private static ThresholdDef create_threshold_def(SoapThresholdDef inVariable) {
        ThresholdDef result = new ThresholdDef(inVariable.getId());

        // Bucket definitions are added in array order before the description is set.
        SoapBucketDef[] local_buckets = inVariable.getBuckets();

        for (int index = 0; index < local_buckets.length; index++) {
            result.addBucketDef(createBucketDef(local_buckets[index]));
        }

        result.setDescription(inVariable.getDescription());

        return result;
    }

    public static BucketDef createBucketDef(SoapBucketDef inBucket) {
        BucketDef result = new BucketDef(inBucket.getId());
        result.setDescription(inBucket.getDescription());
        result.setExpression(createExpression(inBucket.getExpression()));
        return result;
    }

    /**
     * Counterpart of createSoapExpression, delegating to the rule package's factory.
     */
    public static Expression createExpression(SoapExpression inExpression) {
        return com.taldador.coreman.sdk.rule.soap.SoapFactory.createExpression(inExpression);
    }

    //
    // Atomic Definitions from SOAP objects
    //
    public static AtomicMeasurementDef createAtomicMeasurementDef(SoapAtomicMeasurementDef inMeasurement) {
        // Mirror of createSoapAtomicMeasurementDef, with the id and description copied raw.
        AtomicMeasurementDef result = new AtomicMeasurementDef(inMeasurement.getId());
        result.setDescription(inMeasurement.getDescription());

        SoapAtomicVariableDef[] local_vars = inMeasurement.getVariables();

        for (int index = 0; index < local_vars.length; index++) {
            result.addVariable(createAtomicVariableDef(local_vars[index]));
        }

        result.setStorageDef(createStorageDef(inMeasurement.getStorageDef()));

        return result;
    }

    public static AtomicVariableDef createAtomicVariableDef(SoapAtomicVariableDef inVariable) {
        AtomicVariableDef result = new AtomicVariableDef(inVariable.getId(), inVariable.getType());

        result.setDescription(inVariable.getDescription());

        return result;
    }

    //
    // Storage Defs similar for both aggregated and atomic
    //
    public static StorageDef createStorageDef(SoapStorageDef inStorageDef) {
        // Each SOAP level is placed at its own array position, so the number of levels read
        // follows the array length, normally 40 from createSoapStorageDef; an empty level adds no
        // ids.
        StorageDef result = new StorageDef();

        SoapLevelDef[] levels = inStorageDef.getLevels();

        for (int index_levels = 0; index_levels < levels.length; index_levels++) {
            String[] ids = levels[index_levels].getIds();

            for (int index_ids = 0; index_ids < ids.length; index_ids++) {
                result.addIdToLevel(index_levels, ids[index_ids]);
            }
        }

        return result;

    }

    /**
     * Replaces null with "" for outgoing strings; any other value, "" included, is returned
     * unchanged.
     */
    private static String to_soap_safe(String inValue) {
        if (inValue == null) {
            return "";
        } else {
            return inValue;
        }
    }

    /**
     * Reverses to_soap_safe: both null and "" give null, so a string that was "" before sending
     * comes back as null.
     */
    private static String from_soap_safe(String inValue) {
        if ((inValue == null) || (inValue.length() <= 0)) {
            return null;
        }

        return inValue;
    }
}
