/*
 * Builds the input for cause analysis from one batch of measurements and returns the resulting
 * report. Each atomic measurement whose "status" variable is 1 and whose "node-id" variable is
 * present is filed under that node id in a map of sets. The map and the shared dependency tree are
 * then passed to FaultIdentifier, whose correlate output is the result of getNext.
 */
package com.taldador.coreman.analysis.causeanalysis;

import com.taldador.coreman.analysis.AnalysisBean;
import com.taldador.coreman.sdk.analysis.AnalysisBeanException;
import com.taldador.coreman.sdk.analysis.IAnalysisResult;
import com.taldador.coreman.sdk.analysis.causeanalysis.CauseAnalysisReport;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.Measurement;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CauseAnalysisBean extends AnalysisBean
{
	public CauseAnalysisBean()
	{
		super("CAUSE_ANALYSIS_BEAN");
	}
	
	public IAnalysisResult getNext(String inViewDef) 
		throws AnalysisBeanException
	{
		// The batch for the given view definition comes from the base class; its elements are cast
		// to Measurement one by one below.
		List toAnalyze = this.get_next_batch(inViewDef);
		
		Map nodeIdToMeasurements = new Hashtable();
		for(int i = 0; i < toAnalyze.size(); i++) {
			Measurement m = (Measurement) toAnalyze.get(i);
			if(m instanceof AtomicMeasurement) {
				AtomicMeasurement am = (AtomicMeasurement) m;
				// A missing node-id gives null and a missing status gives -1, so measurements
				// lacking either variable are left out.
				String nodeId = getStringVariable(am, "node-id");
				int status = getIntegerVariable(am, "status");
				// A node id becomes a key only when it has at least one measurement with status 1,
				// so the map's keys are exactly the alarming nodes that FaultIdentifier clusters.
				if(nodeId != null && status == 1) {
					Set measurements = (Set) nodeIdToMeasurements.get(nodeId);
					if(measurements == null) {
						measurements = new HashSet();
						nodeIdToMeasurements.put(nodeId, measurements);
					}

					measurements.add(m);
				}
			}
		}
			
		FaultIdentifier correlator = new FaultIdentifier(IDependencyTree.INSTANCE, nodeIdToMeasurements); 
		CauseAnalysisReport report = correlator.correlate();                                                         
		return(report);
	}
	
	private static int getIntegerVariable(AtomicMeasurement inAtomicMeasurement, String inVariableId)
	{
		// -1 is returned when the measurement, the variable or its value is absent; otherwise the
		// value's string form is parsed, so a value of "1" yields 1.
		int intvalue = -1;	
		
		if(inAtomicMeasurement != null)
		{
			AtomicVariable var = inAtomicMeasurement.getAtomicVariable(inVariableId);
			if(var != null)
			{
				Object value = var.getValue();
				if(value != null)
				{
					intvalue = Integer.parseInt(value.toString());
				}
			}
		}
		
		return(intvalue); 	
	}
	
	private static  String getStringVariable(AtomicMeasurement inAtomicMeasurement, String inVariableId)
	{
		// null is returned when the measurement, the variable or its value is absent.
		String strvalue =null;	
		
		if(inAtomicMeasurement != null)
		{
			AtomicVariable var = inAtomicMeasurement.getAtomicVariable(inVariableId);
			if(var != null)
			{
				Object value = var.getValue();
				if(value != null)
				{
					strvalue = (String)value;
				}
			}
		}
		
		return(strvalue); 	
	}
}
