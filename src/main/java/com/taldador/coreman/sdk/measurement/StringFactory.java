/*
 * Converts measurements, their variables, buckets and statistics to and from a flat tagged text
 * form that resembles XML. Each toString overload writes fields between fixed opening and closing
 * tag constants and nests child elements inside their parent. Each create method reads the fields
 * back with get_part, which takes the text between the first matching opening and closing tags
 * found from a start position. createMeasurement and toString(Measurement) pick the atomic or
 * aggregated form, and the aggregated forms recurse into variables, then into buckets or
 * statistics. The parser depends on the writer's field order, because shared tags such as id and
 * count match their first occurrence.
 */
package com.taldador.coreman.sdk.measurement;

/**
 * Measurement factory. Generates measurement objects from a string representation. Also generates
 * a string from measurements.
 *
 *
 */
public class StringFactory
{

    /**
     * The writers and the parsers share these literal tag strings. Each singular tag ends in '>',
     * so a search for "<atomicvariable>" or "<bucket>" never matches the plural wrappers
     * "<atomicvariables>" or "<buckets>".
     */
    private static final String        ATM_ROOT_NAME = "<atomicmeasurement>";

    private static final String        ATM_ROOT_NAME_END = "</atomicmeasurement>";

    private static final String        ATMV_ROOT_NAME = "<atomicvariable>";

    private static final String        ATMV_ROOT_NAME_END = "</atomicvariable>";

    /**
     * The plural wrapper tags for variables and buckets are only written. The parsers find each
     * singular element tag directly and never look for these wrappers.
     */
    private static final String        ATMVS_ROOT_NAME = "<atomicvariables>";

    private static final String        ATMVS_ROOT_NAME_END = "</atomicvariables>";

    private static final String        ID_NAME = "<id>";

    private static final String        ID_NAME_END = "</id>";

    private static final String        DEF_ID_NAME = "<definitionid>";

    private static final String        DEF_ID_NAME_END = "</definitionid>";

    private static final String        TIMESTAMP_NAME = "<timestamp>";

    private static final String        TIMESTAMP_NAME_END = "</timestamp>";

    private static final String        VALUE_NAME = "<value>";

    private static final String        VALUE_NAME_END = "</value>";

    private static final String        COUNT_NAME = "<count>";

    private static final String        COUNT_NAME_END = "</count>";

    /**
     * Holds the atv id of an AggregatedStatistic. The parser does not use it to choose the
     * variable kind; it uses the bucket tag for that.
     */
    private static final String        ATV_ID_NAME = "<atv_id>";

    private static final String        ATV_ID_NAME_END = "</atv_id>";

    private static final String        STATS_NAME = "<statistic>";

    private static final String        STATS_NAME_END = "</statistic>";

    private static final String        AVERAGE_NAME = "<avg>";

    private static final String        AVERAGE_NAME_END = "</avg>";

    private static final String        MAX_NAME = "<max>";

    private static final String        MAX_NAME_END = "</max>";

    private static final String        MIN_NAME = "<min>";

    private static final String        MIN_NAME_END = "</min>";

    private static final String        SUM_NAME = "<sum>";

    private static final String        SUM_NAME_END = "</sum>";

    private static final String        LAST_NAME = "<last>";

    private static final String        LAST_NAME_END = "</last>";

    private static final String        TOTAL_NAME = "<total>";

    private static final String        TOTAL_NAME_END = "</total>";

    private static final String        AGM_ROOT_NAME = "<aggregatedmeasurement>";

    private static final String        AGM_ROOT_NAME_END = "</aggregatedmeasurement>";

    private static final String        AGMV_ROOT_NAME = "<aggregatedvariable>";

    private static final String        AGMV_ROOT_NAME_END = "</aggregatedvariable>";

    private static final String        AGMVS_ROOT_NAME = "<aggregatedvariables>";

    private static final String        AGMVS_ROOT_NAME_END = "</aggregatedvariables>";

    private static final String        BUCKET_NAME = "<bucket>";

    private static final String        BUCKET_NAME_END = "</bucket>";

    /**
     * Holds "str" or "int", the two statistic kinds that createStatistic builds.
     */
    private static final String        TYPE_NAME = "<type>";

    private static final String        TYPE_NAME_END = "</type>";

    private static final String        BUCKETS_NAME = "<buckets>";

    private static final String        BUCKETS_NAME_END = "</buckets>";

    private static final String        START_TIME_NAME = "<starttime>";

    private static final String        START_TIME_NAME_END = "</starttime>";

    private static final String        END_TIME_NAME = "<endtime>";

    private static final String        END_TIME_NAME_END = "</endtime>";

    private static final String        KEY_NAME = "<key>";

    private static final String        KEY_NAME_END = "</key>";

    private static final String        CONTEXT_NAME = "<context>";

    private static final String        CONTEXT_NAME_END = "</context>";

    private static final String        CONTEXT_PARENT_NAME = "<parent_context>";

    private static final String        CONTEXT_PARENT_NAME_END = "</parent_context>";

    /**
     * Written from String.valueOf of a boolean and read back with Boolean parsing, so any text
     * other than "true", in any letter case, reads as false.
     */
    private static final String        COMPLETED_NAME = "<completed>";

    private static final String        COMPLETED_NAME_END = "</completed>";

    /**
     * Create an atomic variable from a string representation
     *
     * @param inString The string to create from.
     * @return The atomic variable created.
     * @throws MStoreException If errors occur while creating the atomic variable.
     */
    public static AtomicVariable createAtomicVariable(String inString)
        throws MStoreException
    {
        // get_part without an index searches from the start, so it takes the first <id> in the
        // segment. The writer puts the variable's own id first.
        String local_id = get_part(inString, ID_NAME, ID_NAME_END);
        AtomicVariable result = new AtomicVariable(local_id);
        result.setValue(get_part(inString, VALUE_NAME, VALUE_NAME_END));
        result.setDefinitionId(get_part(inString, DEF_ID_NAME, DEF_ID_NAME_END));
        return result;
    }

    /**
     * Create an atomic measurement from a string representation
     *
     * @param inString The string to create from.
     * @return The atomic measurement created.
     * @throws MStoreException If errors occur while creating the atomic measurement.
     */
    public static AtomicMeasurement createAtomicMeasurement(String inString)
        throws MStoreException
    {
        String local_id = get_part(inString, ID_NAME, ID_NAME_END);
        AtomicMeasurement result = new AtomicMeasurement(local_id);
        result.setDefinitionId(get_part(inString, DEF_ID_NAME, DEF_ID_NAME_END));
        result.setTimeStamp(get_part_as_long(inString, TIMESTAMP_NAME, TIMESTAMP_NAME_END));
        // The text form carries only one timestamp, so the coreman timestamp is restored as a copy
        // of it.
        result.setCoremanTimeStamp(result.getTimeStamp());
        result.setContext(get_part(inString, CONTEXT_NAME, CONTEXT_NAME_END));
        result.setParentContext(get_part(inString, CONTEXT_PARENT_NAME, CONTEXT_PARENT_NAME_END));
        // Scans for each variable element in turn, and -1 ends the loop when no further variable
        // follows. A result of 0 would also stop the loop, but the text begins with the
        // measurement root tag, so a variable tag is never at index 0.
        int first_index = inString.indexOf(ATMV_ROOT_NAME);
        while (first_index > 0) {
            // get_part with first_index returns the text between this variable's opening tag and
            // the first variable closing tag after it, so createAtomicVariable sees only one
            // variable's fields.
            AtomicVariable new_var = createAtomicVariable(get_part(first_index, inString, ATMV_ROOT_NAME, ATMV_ROOT_NAME_END));
            if (new_var != null) {
                result.addVariable(new_var);
            }
            // Moves past this variable's closing tag before searching for the next opening tag, so
            // the same element is not read twice.
            first_index = inString.indexOf(ATMV_ROOT_NAME_END, first_index);
            first_index = inString.indexOf(ATMV_ROOT_NAME, first_index);
        }
        return result;
    }

    /**
     * Create a bucket from a string representation
     *
     * @param inString The string to create from.
     * @return The bucket created.
     * @throws MStoreException If errors occur while creating the bucket.
     */
    public static Bucket createBucket(String inString)
        throws MStoreException
    {
        String local_id = get_part(inString, ID_NAME, ID_NAME_END);
        Bucket result = new Bucket(local_id);
        result.setDefinitionId(get_part(inString, DEF_ID_NAME, DEF_ID_NAME_END));
        // A non-numeric or missing count makes get_part_as_int throw MStoreException.
        result.setCount(get_part_as_int(inString, COUNT_NAME, COUNT_NAME_END));
        return result;
    }

    /**
     * Create an aggregated variable from a string representation
     *
     * @param inString The string to create from.
     * @return The aggregated variable created.
     * @throws MStoreException If errors occur while creating the aggregated variable.
     */
    public static AggregatedVariable createAggregatedVariable(String inString)
        throws MStoreException
    {
        AggregatedVariable result = null;
        String local_id = get_part(inString, ID_NAME, ID_NAME_END);
        // The variable kind depends on whether a bucket tag appears. Text from a Threshold with
        // buckets b1 and b2 contains "<bucket>" after its id, so the positive index selects the
        // Threshold branch; text without that tag yields an AggregatedStatistic.
        int bucket_index = inString.indexOf(BUCKET_NAME);
        if (bucket_index > 0) {
            Threshold t_result = new Threshold(local_id);
            int first_index = bucket_index;
            while (first_index > 0) {
                // Each bucket segment runs from its opening tag to the next bucket closing tag, so
                // createBucket reads that bucket's own id, definition id and count.
                Bucket new_bucket = createBucket(get_part(first_index, inString, BUCKET_NAME, BUCKET_NAME_END));
                if (new_bucket != null) {
                    t_result.addBucket(new_bucket);
                }
                first_index = inString.indexOf(BUCKET_NAME_END, first_index);
                first_index = inString.indexOf(BUCKET_NAME, first_index);
            }
            result = t_result;
        }
        // We didn't have a bucket, so we assume the statistic did exist.
        else {
            AggregatedStatistic s_result = new AggregatedStatistic(local_id);
            s_result.setAtvId(get_part(inString, ATV_ID_NAME, ATV_ID_NAME_END));
            // The writer wraps the statistic text in an extra pair of statistic tags. This
            // substring therefore runs from after the outer opening tag to the inner closing tag
            // and begins with the inner opening tag. createStatistic only searches for child tags,
            // so the extra tag does not change what it reads.
            s_result.setStatistic(createStatistic(get_part(inString, STATS_NAME, STATS_NAME_END)));
            result = s_result;
        }
        // Definition id and count are searched from the start of the variable text, so they
        // resolve to the variable's own values, which the writer places before any bucket or
        // statistic that repeats these tags. For example,
        // "<id>t</id><definitionid>d</definitionid><count>5</count><buckets><bucket>...<count>2</count>..."
        // gives a count of 5 here.
        result.setDefinitionId(get_part(inString, DEF_ID_NAME, DEF_ID_NAME_END));
        result.setCount(get_part_as_int(inString, COUNT_NAME, COUNT_NAME_END));
        return result;
    }

    /**
     * Create an aggregated measurement from a string representation
     *
     * @param inString The string to create from.
     * @return The aggregated measurement created.
     * @throws MStoreException If errors occur while creating the aggregated measurement.
     */
    public static AggregatedMeasurement createAggregatedMeasurement(String inString)
        throws MStoreException
    {
        String local_id = get_part(inString, ID_NAME, ID_NAME_END);
        AggregatedMeasurement result = new AggregatedMeasurement(local_id);
        // The text form carries only storage key 0, matching the single key the writer emits.
        result.setStorageKey(0, get_part(inString, KEY_NAME, KEY_NAME_END));
        result.setStartTime(get_part_as_long(inString, START_TIME_NAME, START_TIME_NAME_END));
        result.setEndTime(get_part_as_long(inString, END_TIME_NAME, END_TIME_NAME_END));
        result.setDefinitionId(get_part(inString, DEF_ID_NAME, DEF_ID_NAME_END));
        result.setContext(get_part(inString, CONTEXT_NAME, CONTEXT_NAME_END));
        result.setParentContext(get_part(inString, CONTEXT_PARENT_NAME, CONTEXT_PARENT_NAME_END));
        result.setCompleted(get_part_as_bool(inString, COMPLETED_NAME, COMPLETED_NAME_END));
        int first_index = inString.indexOf(AGMV_ROOT_NAME);
        while (first_index > 0) {
            // Same scan as for atomic variables: each segment runs from an aggregated variable
            // opening tag to the next aggregated variable closing tag.
            AggregatedVariable new_var = createAggregatedVariable(get_part(first_index, inString, AGMV_ROOT_NAME, AGMV_ROOT_NAME_END));
            if (new_var != null) {
                // Statistic timestamps are not written to the text form, so each
                // AggregatedStatistic's statistic takes the measurement's end time as its last
                // timestamp.
                if (new_var instanceof AggregatedStatistic) {
                    ((AggregatedStatistic) new_var).getStatistic().setLastTimeStamp(result.getEndTime());
                }
                result.addVariable(new_var);
            }
            first_index = inString.indexOf(AGMV_ROOT_NAME_END, first_index);
            first_index = inString.indexOf(AGMV_ROOT_NAME, first_index);
        }
        return result;
    }

    /**
     * Create a measurement from a string representation
     *
     * @param inString The string to create from.
     * @return The measurement created.
     * @throws MStoreException If errors occur while creating the measurement.
     */
    public static Measurement createMeasurement(String inString)
        throws MStoreException
    {
        // The root tag must be at position 0. Leading whitespace or any other prefix falls through
        // to the Invalid String exception.
        if (inString.startsWith(ATM_ROOT_NAME)) {
            return createAtomicMeasurement(inString);
        }
        else {
            if (inString.startsWith(AGM_ROOT_NAME)) {
                return createAggregatedMeasurement(inString);
            }
            else {
                throw new MStoreException("Invalid String");
            }
        }
    }

    /**
     * Create a statistic from a string representation
     *
     * @param inString The string to create from.
     * @return The statistic created.
     * @throws MStoreException If errors occur while creating the statistic.
     */
    public static Statistic createStatistic(String inString)
        throws MStoreException
    {
        try {

            Statistic result = null;
            // Type and count are both read before the type is checked, so text missing either tag
            // fails with "Could not create statistic" even when the type would be unknown.
            String local_type = get_part(inString, TYPE_NAME, TYPE_NAME_END);
            int local_count = get_part_as_int(inString, COUNT_NAME, COUNT_NAME_END);
            // local_type is never null here, because get_part either returns a substring or
            // throws.
            if (local_type.equals("str")) {
                StringStatistic stat_result = new StringStatistic();
                stat_result.setLast(get_part(inString, LAST_NAME, LAST_NAME_END));
                result = stat_result;
            }
            else if (local_type.equals("int")) {
                IntStatistic int_result = new IntStatistic();

                int_result.setMin(get_part_as_long(inString, MIN_NAME, MIN_NAME_END));
                int_result.setMax(get_part_as_long(inString, MAX_NAME, MAX_NAME_END));
                int_result.setLast(get_part_as_long(inString, LAST_NAME, LAST_NAME_END));
                int_result.setAverage(get_part_as_long(inString, AVERAGE_NAME, AVERAGE_NAME_END));
                int_result.setTotal(get_part_as_long(inString, TOTAL_NAME, TOTAL_NAME_END));
                result = int_result;
            }
            // result stays null when the type is neither "str" nor "int", and control falls
            // through to the unknown type exception after the try block.
            if (result != null) {
                result.setCount(local_count);
                return result;
            }
        } catch (Exception e) {
            // Any failure inside the try block is wrapped again with this message, including an
            // MStoreException from the part readers.
            throw new MStoreException("Could not create statistic", e);
        }
        // Thrown outside the try block, so the catch above does not wrap it.
        throw new MStoreException("Unknown stastistic type : " + inString);
    }

    /**
     * Generate a string representation of the bucket.
     *
     * @param inBucket The bucket to generate a string from.
     * @return a String representation of the bucket.
     */
    public static String toString(Bucket inBucket)
    {
        StringBuffer result = new StringBuffer(100);
        result.append(BUCKET_NAME);
        // Values are appended without escaping. Text fields must not contain any of the tag
        // strings, or the parser will find the tags at the wrong position.
        result.append(ID_NAME).append(inBucket.getId()).append(ID_NAME_END);
        result.append(DEF_ID_NAME).append(inBucket.getDefinitionId()).append(DEF_ID_NAME_END);
        result.append(COUNT_NAME).append(inBucket.getCount()).append(COUNT_NAME_END);
        result.append(BUCKET_NAME_END);
        return result.toString();
    }

    /**
     * Generate a string representation of the Statistic.
     *
     * @param inStatistic The statistic to generate a string from.
     * @return a String representation of the statistic.
     */
    public static String toString(Statistic inStatistic)
    {
        StringBuffer result = new StringBuffer(100);
        result.append(STATS_NAME);
        // Count is written before the type, but createStatistic finds each tag by search, so the
        // order within a statistic does not matter to the parser.
        result.append(COUNT_NAME).append(inStatistic.getCount()).append(COUNT_NAME_END);
        // A Statistic that is neither a StringStatistic nor an IntStatistic gets only its count
        // and no type, and createStatistic rejects that text.
        if (inStatistic instanceof StringStatistic) {
            StringStatistic local_statistic = (StringStatistic) inStatistic;
            result.append(TYPE_NAME);
            result.append("str");
            result.append(TYPE_NAME_END);

            result.append(LAST_NAME);
            result.append(local_statistic.getLast());
            result.append(LAST_NAME_END);
        }
        else if (inStatistic instanceof IntStatistic) {
            IntStatistic local_statistic = (IntStatistic) inStatistic;
            result.append(TYPE_NAME);
            result.append("int");
            result.append(TYPE_NAME_END);

            // The int statistic fields are written as decimal longs and read back with
            // get_part_as_long.
            result.append(MIN_NAME);
            result.append(local_statistic.getMin());
            result.append(MIN_NAME_END);

            result.append(MAX_NAME);
            result.append(local_statistic.getMax());
            result.append(MAX_NAME_END);

            result.append(LAST_NAME);
            result.append(local_statistic.getLast());
            result.append(LAST_NAME_END);

            result.append(AVERAGE_NAME);
            result.append(local_statistic.getAverage());
            result.append(AVERAGE_NAME_END);

            result.append(TOTAL_NAME);
            result.append(local_statistic.getTotal());
            result.append(TOTAL_NAME_END);
        }
        result.append(STATS_NAME_END);
        return result.toString();
    }

    /**
     * Generate a string representation of the AggregatedVariable.
     *
     * @param inVariable The variable to generate a string from.
     * @return a String representation of the variable.
     */
    public static String toString(AggregatedVariable inVariable)
    {
        StringBuffer result = new StringBuffer(200);
        result.append(AGMV_ROOT_NAME);
        result.append(ID_NAME).append(inVariable.getId()).append(ID_NAME_END);
        result.append(DEF_ID_NAME).append(inVariable.getDefinitionId()).append(DEF_ID_NAME_END);
        // Count is written before the statistic or buckets, so createAggregatedVariable's search
        // for the first count tag finds the variable's count rather than a nested one.
        result.append(COUNT_NAME).append(inVariable.getCount()).append(COUNT_NAME_END);
        if (inVariable instanceof AggregatedStatistic) {
            AggregatedStatistic local_s = (AggregatedStatistic) inVariable;
            result.append(ATV_ID_NAME).append(local_s.getAtvId()).append(ATV_ID_NAME_END);
            if (local_s.getStatistic() != null) {
                // toString(Statistic) already adds the statistic tags, so the statistic text ends
                // up inside two pairs of them; createAggregatedVariable reads it from after the
                // outer opening tag.
                result.append(STATS_NAME).append(toString(local_s.getStatistic())).append(STATS_NAME_END);
            }
        }
        // A variable of neither kind is written with only its id, definition id and count.
        // createAggregatedVariable would then treat it as an AggregatedStatistic and not find the
        // atv id or statistic tags.
        if (inVariable instanceof Threshold) {
            Threshold local_t = (Threshold) inVariable;
            result.append(BUCKETS_NAME);
            String[] ids = local_t.getBucketIds();
            for (int i = 0; i < ids.length; i++) {
                // Buckets are written in Hashtable key order. The parser does not need that order
                // because Threshold stores buckets by id.
                result.append(toString(local_t.getBucket(ids[i])));
            }
            result.append(BUCKETS_NAME_END);
        }
        result.append(AGMV_ROOT_NAME_END);
        return result.toString();
    }

    /**
     * Generate a string representation of the AtomicVariable.
     *
     * @param inVariable The variable to generate a string from.
     * @return a String representation of the variable.
     */
    public static String toString(AtomicVariable inVariable)
    {
        StringBuffer result = new StringBuffer(100);
        result.append(ATMV_ROOT_NAME);
        result.append(ID_NAME).append(inVariable.getId()).append(ID_NAME_END);
        result.append(DEF_ID_NAME).append(inVariable.getDefinitionId()).append(DEF_ID_NAME_END);
        result.append(VALUE_NAME).append(inVariable.getValue()).append(VALUE_NAME_END);
        result.append(ATMV_ROOT_NAME_END);
        return result.toString();
    }

    /**
     * Generate a string representation of the AtomicMeasurement.
     *
     * @param inMeasurement The measurement to generate a string from.
     * @return a String representation of the measurement.
     */
    public static String toString(AtomicMeasurement inMeasurement)
    {
        StringBuffer result = new StringBuffer(2000);
        result.append(ATM_ROOT_NAME);
        // The id is written before any variable, so createAtomicMeasurement's first <id> match is
        // the measurement's id.
        result.append(ID_NAME).append(inMeasurement.getId()).append(ID_NAME_END);
        result.append(DEF_ID_NAME).append(inMeasurement.getDefinitionId()).append(DEF_ID_NAME_END);
        // Only the timestamp is written; createAtomicMeasurement copies it into the coreman
        // timestamp when reading.
        result.append(TIMESTAMP_NAME).append(inMeasurement.getTimeStamp()).append(TIMESTAMP_NAME_END);
        result.append(CONTEXT_NAME).append(inMeasurement.getContext()).append(CONTEXT_NAME_END);
        result.append(CONTEXT_PARENT_NAME).append(inMeasurement.getParentContext()).append(CONTEXT_PARENT_NAME_END);
        result.append(ATMVS_ROOT_NAME);
        String[] ids = inMeasurement.getVariableIds();
        for (int i = 0; i < ids.length; i++) {
            // Each variable is cast to AtomicVariable, so a measurement holding any other variable
            // type throws ClassCastException here.
            result.append(toString((AtomicVariable) inMeasurement.getVariable(ids[i])));
        }
        result.append(ATMVS_ROOT_NAME_END);
        result.append(ATM_ROOT_NAME_END);
        return result.toString();
    }

    /**
     * Generate a string representation of the AggregatedMeasurement.
     *
     * @param inMeasurement The measurement to generate a string from.
     * @return a String representation of the measurement.
     */
    public static String toString(AggregatedMeasurement inMeasurement)
    {
        StringBuffer result = new StringBuffer(4000);
        result.append(AGM_ROOT_NAME);
        // Key 0 is written ahead of the id. The parser finds it by search, so its position does
        // not matter.
        result.append(KEY_NAME).append(inMeasurement.getStorageKey(0)).append(KEY_NAME_END);
        result.append(ID_NAME).append(inMeasurement.getId()).append(ID_NAME_END);
        result.append(DEF_ID_NAME).append(inMeasurement.getDefinitionId()).append(DEF_ID_NAME_END);
        result.append(START_TIME_NAME).append(inMeasurement.getStartTime()).append(START_TIME_NAME_END);
        result.append(END_TIME_NAME).append(inMeasurement.getEndTime()).append(END_TIME_NAME_END);
        result.append(CONTEXT_NAME).append(inMeasurement.getContext()).append(CONTEXT_NAME_END);
        result.append(CONTEXT_PARENT_NAME).append(inMeasurement.getParentContext()).append(CONTEXT_PARENT_NAME_END);
        result.append(COMPLETED_NAME).append(String.valueOf(inMeasurement.getCompleted())).append(COMPLETED_NAME_END);
        result.append(AGMVS_ROOT_NAME);
        String[] ids = inMeasurement.getVariableIds();
        for (int i = 0; i < ids.length; i++) {
            // Each variable is cast to AggregatedVariable, so any other variable type throws
            // ClassCastException here.
            result.append(toString((AggregatedVariable) inMeasurement.getVariable(ids[i])));
        }
        result.append(AGMVS_ROOT_NAME_END);
        result.append(AGM_ROOT_NAME_END);
        return result.toString();
    }

    /**
     * Generate a string representation of the Measurement.
     *
     * @param inMeasurement The measurement to generate a string from.
     * @return a String representation of the measurement.
     */
    public static String toString(Measurement inMeasurement)
    {
        if (inMeasurement instanceof AtomicMeasurement) {
            return toString((AtomicMeasurement) inMeasurement);
        }
        else if (inMeasurement instanceof AggregatedMeasurement) {
            return toString((AggregatedMeasurement) inMeasurement);
        }
        // Any other Measurement subclass gives null rather than an exception, unlike
        // createMeasurement.
        return null;
    }

    private static String get_part(int inIndex, String inSrc, String inStart, String inEnd)
        throws MStoreException
    {
        try {
            // Both tags are searched from inIndex; the end tag is not searched from after the
            // start tag. The result is the text between the first opening tag and the first
            // closing tag at or after inIndex. For example, get_part(0, "<id>a</id><id>b</id>",
            // ID_NAME, ID_NAME_END) finds the start at 0 and the end at 5 and returns "a".
            int start_index = inSrc.indexOf(inStart, inIndex);
            int end_index = inSrc.indexOf(inEnd, inIndex);
            // A missing closing tag gives -1, which makes substring throw. That failure is
            // reported as an MStoreException carrying the tag and the whole source.
            return inSrc.substring(start_index + inStart.length(), end_index);
        } catch (Exception e) {
            throw new MStoreException("Could not read part : " + inStart + " (" + inSrc + ":" + e + ")", e);
        }
    }

    private static String get_part(String inSrc, String inStart, String inEnd)
        throws MStoreException
    {
        // Searches from the beginning, so callers get the first occurrence of the tag in the whole
        // string.
        return get_part(0, inSrc, inStart, inEnd);
    }

    private static long get_part_as_long(String inSrc, String inStart, String inEnd)
        throws MStoreException
    {
        try {
            // new Long parses a decimal string such as "1700" and throws NumberFormatException for
            // text like "abc" or an empty value; the catch below wraps that. An MStoreException
            // from get_part is wrapped a second time.
            return new Long(get_part(0, inSrc, inStart, inEnd)).longValue();
        } catch (Exception e) {
            throw new MStoreException("Could not read part as long : " + inStart + " (" + inSrc + ":" + e + ")", e);
        }
    }

    private static int get_part_as_int(String inSrc, String inStart, String inEnd)
        throws MStoreException
    {
        try {
            // Parses with Integer, so a count above Integer.MAX_VALUE fails here even though it
            // would fit a long.
            return new Integer(get_part(0, inSrc, inStart, inEnd)).intValue();
        } catch (Exception e) {
            throw new MStoreException("Could not read part as int : " + inStart + " (" + inSrc + ":" + e + ")", e);
        }
    }

    private static boolean get_part_as_bool(String inSrc, String inStart, String inEnd)
        throws MStoreException
    {
        try {
            // Boolean parsing never throws on text: "true" in any case gives true and anything
            // else gives false. Only a missing tag reaches the catch.
            return new Boolean(get_part(0, inSrc, inStart, inEnd)).booleanValue();
        } catch (Exception e) {
            throw new MStoreException("Could not read part as boolean : " + inStart + " (" + inSrc + ":" + e + ")", e);
        }
    }
}
