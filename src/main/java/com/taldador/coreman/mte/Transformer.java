/*
 * Builds a new atomic measurement from an input measurement by filling in each output template of
 * a transformation. evaluate scans a template for "${...}" placeholders, getElementValue resolves
 * each one against the measurement, and createSubstitution parses the placeholder into a plain
 * variable, statistic part or bucket count. Placeholders that cannot be resolved become empty text
 * instead of failing the whole transformation. Every member is static, and the only shared state
 * is the constant delimiters and the debug switch.
 */
package com.taldador.coreman.mte;

import com.taldador.coreman.sdk.measurement.AggregatedStatistic;
import com.taldador.coreman.sdk.measurement.AggregatedVariable;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.IntStatistic;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.measurement.StringStatistic;
import com.taldador.coreman.sdk.measurement.Threshold;
import com.taldador.coreman.sdk.mte.MtException;
import com.taldador.coreman.sdk.mte.Output;
import com.taldador.coreman.sdk.mte.Transformation;

/**
 * <code>Transformer</code>
 *
 * The Transformer Engine ...
 */
public class Transformer {

    /**
     * While false, every debug call is skipped; when true, parser traces go to standard output.
     */
    private static boolean debug_flag = false;

    /**
     * createSubstitution strips the placeholder using these lengths, so the delimiters and the
     * stripping must change together.
     */
    private static String START_SEP="${";
    private static String END_SEP="}";
    
    
    /**
     * Transform an inMeasurement using an inTransformation
     * <br/><br/>
     * @param inMeasurement is the measurement
     * @param inTransformation is the transformation
     * @return a measurement
     */
    
    public static Measurement transform( Measurement inMeasurement, Transformation inTransformation ) throws MtException {
        
        // A disabled transformation is rejected before any output is evaluated.
        if ( !inTransformation.getEnabled() )
            throw new MtException( "Tranformation : " + inTransformation.getId() + " is not enabled" );
        
        // The result takes the transformation's id, not the input measurement's id.
        AtomicMeasurement result  = new AtomicMeasurement( inTransformation.getId() );

        Output[] local_outputs = inTransformation.getOutputs();
        
        // Produces one atomic variable per output, in array order, named after the output.
        for( int index=0; index < local_outputs.length; index++ ) {

            Output current_output = local_outputs[ index ];

            // Unresolvable placeholders become "" here instead of raising MtException.
            String result_value = evaluate(  current_output.getValue(), inMeasurement );
            
            AtomicVariable result_var = new AtomicVariable( current_output.getName() );
            result_var.setValue( result_value );
            result.addVariable( result_var );                                            

        }
        return result;
    }
    
    public static String evaluate( String inExpression, Measurement inMeasurement ) throws MtException {
        
        int start_index;
        int end_index;
        
        // Try, find, and replace sub expressions denoted by ${} by their values.
        for ( start_index = inExpression.indexOf(START_SEP); start_index >= 0; start_index = inExpression.indexOf(START_SEP,start_index+1) ) {
            
            // The closing brace is searched for only after the "${", so "${}" still matches as an
            // empty placeholder.
            end_index = inExpression.indexOf( END_SEP, start_index+START_SEP.length() );
            if (end_index < 0) {
                // An unclosed "${" ends processing, and everything from it onward is returned
                // unchanged.
                break;
            }
            // This makes the end exclusive of the brace. For "a${x}b", the start is 1 and "}" is
            // at 4, so the end becomes 5 and the placeholder is "${x}".
            end_index = end_index + END_SEP.length();
            String to_substitue = inExpression.substring( start_index, end_index );

            String substituted = safe_get_element_value( to_substitue, inMeasurement );
            
            if (substituted == null) {
                substituted = "";
            }

            // Every occurrence of the same placeholder is replaced at once, so a repeated
            // placeholder is resolved only once.
            inExpression = replace_all( inExpression, to_substitue, substituted );            
            
            if (debug_flag) debug( "Substituted : "+inExpression );
        }
        
        return inExpression;
    }

    private static String safe_get_element_value( String inExpression, Measurement inMeasurement ) {
        try {
            return getElementValue( inExpression, inMeasurement );
        } catch( MtException inException ) {
            // Unresolvable elements yield null
            return null;
        }
    }
    
    
    /**
     * Get the element on which measurement is to apply
     * <br/><br/>
     *
     * @param inExpression is the element expression
     * @param inMeasurement is the measurement we are transforming
     * @return the corresponding element
     */
    public static String getElementValue( String inExpression, Measurement inMeasurement ) throws MtException {
        
        try {
            
            // A bare name such as "load" is wrapped as "${load}", so callers may pass names
            // without delimiters.
            if (!inExpression.startsWith(START_SEP)) {
                inExpression = START_SEP+inExpression+END_SEP;         // Fix invalid expression automatically.                
            }
            
            if (debug_flag) debug( "Getting element from : "+inExpression +" into "+inMeasurement );
            
            Substitution s = createSubstitution( inExpression );
            
			if (debug_flag) debug( "Sub : "+s.getClass() );
            
            if ( s instanceof SubAtomicVariable ) {
                // If the variable's value is null, toString throws; the catch below turns that
                // into MtException.
                return MeasurementUtil.getVariableValue(  inMeasurement, s.getVariableName() ).toString();
            }
            
            if ( s instanceof SubStatistic ) {
                
                SubStatistic ss = (SubStatistic)s;
                
                // A variable of a non-aggregated type causes a ClassCastException here, which the
                // catch below reports as MtException.
                AggregatedVariable v = (AggregatedVariable)inMeasurement.getVariable( s.getVariableName() );
                
                if (v instanceof AggregatedStatistic) {
                	
                	AggregatedStatistic as = (AggregatedStatistic)v;
                	
                	if (as.getStatistic() instanceof IntStatistic) {
                		
                		IntStatistic stats = (IntStatistic)as.getStatistic();
                		
                		// Integer statistics support all six parts.
                		switch( ss.getPart() ) {
							case SubStatistic.AVERAGE : return String.valueOf( stats.getAverage() );
							case SubStatistic.COUNT : return String.valueOf( stats.getCount() );
							case SubStatistic.LAST : return String.valueOf( stats.getLast() );
							case SubStatistic.MAX : return String.valueOf( stats.getMax() );
							case SubStatistic.MIN : return String.valueOf( stats.getMin() );
							case SubStatistic.TOTAL : return String.valueOf( stats.getTotal() );
                		}
                		
                	} else if (as.getStatistic() instanceof StringStatistic) {
                		
                		StringStatistic stats = (StringStatistic)as.getStatistic();
                		
                		// String statistics support only LAST and COUNT; any other part falls
                		// through to the exception below.
                		switch( ss.getPart() ) {
							case SubStatistic.LAST : return stats.getLast();
							case SubStatistic.COUNT : return String.valueOf( stats.getCount() );
                		}
                		
                	} 
                	
                }
                
                // Also reached when the variable is aggregated but not a statistic, or when the
                // requested part is not supported.
                throw new MtException( "Variable : " + v.getId()+" is NOT an aggregation" );
                                
            }
                        
            if ( s instanceof SubBucket ) {

                SubBucket sb = (SubBucket)s;
                
                // The bucket count is returned as text; a wrong variable type or a missing bucket
                // fails and is wrapped below.
                Threshold t = (Threshold)inMeasurement.getVariable( s.getVariableName() );

                return String.valueOf( t.getBucket(sb.getBucketId()).getCount() );
                
            }
                        
        } catch( Exception e ) {
            // Every failure in the block, including the MtException thrown above, is rewrapped
            // together with the expression.
            throw new MtException( "Could not find element : "+e+" in "+inExpression, e );
        } 
        
        // Reached when the substitution is none of the three handled kinds.
        throw new MtException( "Could not find element : "+inExpression );        
    }


    public static Substitution createSubstitution( String inExpression ) throws MtException {
                
        try {

            if ( debug_flag ) debug( "Create : "+inExpression );
            
            int start_index = START_SEP.length();
            int end_index = inExpression.length() - END_SEP.length();
            inExpression = inExpression.substring( start_index, end_index );
            
            int at_index = inExpression.indexOf( "@" );
            
            if (debug_flag) debug( "@ index : "+at_index );
            
            if ( at_index < 0 ) {
                return new SubAtomicVariable( inExpression );
            }
            
            // This is the first dot anywhere in the inner text, so it has to come after the '@'
            // for the substrings below to succeed.
            int dot_index = inExpression.indexOf( "." );
            
            if (debug_flag) debug( ". index : "+dot_index );
			
            if ( dot_index < 0 ) {
                throw new MtException( "Could not substitute : "+inExpression );                
            }
                        
            String variable_name = inExpression.substring( 0, at_index );
            // The type is compared case-sensitively, while the statistic part names are not.
            String type_of_variable = inExpression.substring( at_index+1, dot_index );
            String rest = inExpression.substring( dot_index+1 );
            
            if ( type_of_variable.equals( "stat" ) ) {

                SubStatistic result = new SubStatistic( variable_name );

                if ( rest.equalsIgnoreCase( "min" ) ) {
                    result.setPart( SubStatistic.MIN );
                    return result;
                }

                if ( rest.equalsIgnoreCase( "max" ) ) {
                    result.setPart( SubStatistic.MAX );
                    return result;
                }

                if ( rest.equalsIgnoreCase( "total" ) ) {
                    result.setPart( SubStatistic.TOTAL );
                    return result;
                }

                if ( rest.equalsIgnoreCase( "average" ) ) {
                    result.setPart( SubStatistic.AVERAGE );
                    return result;
                }

                if ( rest.equalsIgnoreCase( "last" ) ) {
                    result.setPart( SubStatistic.LAST );
                    return result;
                }

                if ( rest.equalsIgnoreCase( "count" ) ) {
                    result.setPart( SubStatistic.COUNT );
                    return result;
                }

                throw new MtException( "Could not substitute : "+inExpression );                                
            }

            if ( type_of_variable.equals( "bucket" ) ) {
                SubBucket result = new SubBucket( variable_name );
                result.setBucketId( rest );
                return result;
            }

            throw new MtException( "Could not substitute : "+inExpression );                
            
        } catch( Exception e ) {
            // Every failure, including the MtExceptions thrown above, is rewrapped, so those
            // messages appear nested.
            throw new MtException( "Could not substitute : "+e, e );                
        }
    }
    
    /**
     * Replaces literal text, not a regex. Example: "${x}+${x}" with "${x}" replaced by "7" gives
     * "7+${x}" after the first pass; the search then resumes at index 1, finds index 2, and gives
     * "7+7".
     */
    private static String replace_all( String where, String what, String with ) {

        int start_index = where.indexOf( what );
        while ( start_index != -1 ) {

            int end_index = start_index+what.length();

            String first_segment = where.substring( 0, start_index );
            String second_segment = where.substring( end_index, where.length() );

            // The buffer is sized to the exact length of the rebuilt string.
            StringBuffer buf = new StringBuffer( first_segment.length()+second_segment.length()+with.length() );
            buf.append( first_segment ).append( with ).append( second_segment );

            where = buf.toString();
            start_index = where.indexOf( what, start_index+1 );                                    

        }

        return where;
        
    }

    /**
     * Callers invoke this only while debug_flag is true.
     */
    private static void debug( String inMessage ) {
        System.out.println( "--> Transformer parser : "+inMessage );
    }

}
