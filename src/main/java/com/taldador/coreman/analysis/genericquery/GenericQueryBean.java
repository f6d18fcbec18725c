package com.taldador.coreman.analysis.genericquery;

import com.taldador.coreman.analysis.AnalysisBean;
import com.taldador.coreman.sdk.analysis.AnalysisBeanException;
import com.taldador.coreman.sdk.analysis.IAnalysisResult;
import com.taldador.coreman.sdk.measurement.Measurement;

import java.util.List;

public class GenericQueryBean extends AnalysisBean {

    /**
     * Note :When using the Genericquery, use the correct context, since the
     * end context is not used anymore to sum up measurements. Just use getMeasurements(..) or
     * getSnapshot(AnalysisBeanView) to get the data correctly
     */
    public GenericQueryBean() {
        super("GENERIC_QUERY_BEAN");
    }


    /**
     * Every measurement of the batch goes through addMeasurement with overall aggregation on. An
     * empty batch yields an empty QueryResult.
     */
    public IAnalysisResult getNext(String inViewID)
            throws AnalysisBeanException {
        List raw = get_next_batch(inViewID);
        QueryResult result = new QueryResult();
        for (int index = 0; index < raw.size(); index++) {
            result.addMeasurement((Measurement) raw.get(index));
        }
        return result;
    }
}
