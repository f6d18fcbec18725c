/*
 * A QueryBeanView that sets a session id and fetch size when it is built. It also defines shared
 * constants: two bean names, the default session id and two marker strings.
 */
package com.taldador.coreman.sdk.analysis;

import com.taldador.coreman.sdk.query.QueryBeanView;

import java.io.Serializable;

public class AnalysisBeanView
    extends QueryBeanView
    implements Serializable
{
	public static final String FLOW_TRACKING_BEAN_NAME     = "FLOW_TRACKING_BEAN";
	public static final String CAUSE_ANALYSIS_BEAN_NAME   = "CAUSE_ANALYSIS_BEAN";


	public static final String DEFAULT_SESSION_ID          = "DEFAULT"; 	
    public static final String IS_NULL_IDENTIFIER          = "*NULL*";
    public static final String IS_NOT_NULL_IDENTIFIER      = "*NOT_NULL*";
    
    public AnalysisBeanView()
    {
        // With a null measurement type, the view gets DEFAULT as its session id and the inherited
        // DEFAULT_FETCH_SIZE.
        this(null);
    }
    
    public AnalysisBeanView(String inMeasurementType)
    {
    	super(inMeasurementType);
    	setSessionId(DEFAULT_SESSION_ID);
    	setFetchSize(DEFAULT_FETCH_SIZE);        
    }

    public AnalysisBeanView(
    		String inMeasurementType, 
    		String sessionId, 
    		int fetchSize)
    {
    	super(inMeasurementType);
    	// Caller values are stored without any check here.
    	setSessionId(sessionId);
    	setFetchSize(fetchSize);        
    }
}
