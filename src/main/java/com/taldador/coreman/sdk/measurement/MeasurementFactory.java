package com.taldador.coreman.sdk.measurement;

/**
 * Used to create a {@link AggregatedMeasurement AggregatedMeasurement} from a
 * {@link AggregatedMeasurementDef AggregatedMeasurementDef}. Simplifies things
 * as it hides internal mapping between aggregated elements and their definition.
 */
public class MeasurementFactory
{
	/**
	 * Creates an aggregated measurement of the same type as the supplied definition
	 * @param inMeasurementDef aggregated measurement definition from which the
	 * aggregated measurement is to be constructed
	 * @return the created aggregated measurement
	 */
	public static AggregatedMeasurement createAggregatedMeasurement(AggregatedMeasurementDef inMeasurementDef)
	{
		 // The instance id gets an "-instance" suffix. The definition id stays the plain
		 // definition id.
		 AggregatedMeasurement result = new AggregatedMeasurement(inMeasurementDef.getId()+"-instance");
		 result.setDefinitionId(inMeasurementDef.getId());
		 String[] var_def_ids = inMeasurementDef.getVariableIds();
		 // The variables follow the definition's id order, which is not defined. An unrecognised
		 // definition type adds a null variable.
		 for (int index=0;index < var_def_ids.length; index++)
		 {
		 	result.addVariable(
		 		createAggregatedVariable(
		 			inMeasurementDef.getVariable(var_def_ids[index]))); 
		 }
		 
		 return result;
	}

	/**
	 * Creates an aggregated variable of the same type as the supplied aggregated variable definition.
	 * @param inAggregatedVariableDef aggregated variable definition from which the aggregated
	 * variable is to be constructed
	 * @return the created aggregated variable
	 */
	public static AggregatedVariable createAggregatedVariable(AggregatedVariableDef inAggregatedVariableDef)
	{
		AggregatedVariable result = null;
		
		// ThresholdDef is checked first. Any type that is neither kind gives null.
		if (inAggregatedVariableDef instanceof ThresholdDef)
		{
			return createThreshold((ThresholdDef)inAggregatedVariableDef);
		}
		else if (inAggregatedVariableDef instanceof AggregatedStatisticDef)
		{
			return createAggregatedStatistic((AggregatedStatisticDef)inAggregatedVariableDef);
		}
		return null;
	}

	/**
	 * Creates a threshold from the specified threshold definition
	 * @param inThresholdDef threshold definition from which
	 * the threshold is to be constructed
	 * @return the created threshold
	 */
	public static Threshold createThreshold(ThresholdDef inThresholdDef)
	{
		Threshold result = new Threshold(inThresholdDef.getId());
		result.setDefinitionId(inThresholdDef.getId());
		 String[] bucket_ids = inThresholdDef.getBucketDefIds();
		 // Each bucket is created empty, with the same id as its definition.
		 for (int index=0;index < bucket_ids.length; index++)
		 {
		 	result.addBucket(
		 		createBucket(
		 		inThresholdDef.getBucketDef(bucket_ids[index])));
		 }
		return result;
	}

	/**
	 * Creates a aggregated statistic from the specified aggregated statistic definition
	 * @param inAggregatedStatisticDef aggregated statistic definition from which the aggregated statistic is to be constructed
	 * @return the created aggregated statistic
	 */
	public static AggregatedStatistic createAggregatedStatistic(AggregatedStatisticDef inAggregatedStatisticDef)
	{
		AggregatedStatistic result = new AggregatedStatistic(inAggregatedStatisticDef.getId());
		result.setAtvId(inAggregatedStatisticDef.getAtvId());
		result.setDefinitionId(inAggregatedStatisticDef.getId());
		// 1 = string statistic, 2 = integer statistic
		switch (inAggregatedStatisticDef.getType())
		{
		case 1:
			result.setStatistic(new StringStatistic());
			break;
		case 2:
			result.setStatistic(new IntStatistic());
			break;
		}
		return result;
	}
	
	public static Bucket createBucket(BucketDef inBucketDef)
	{
		Bucket result = new Bucket(inBucketDef.getId());
		result.setDefinitionId(inBucketDef.getId());
		return result;
	}
}
