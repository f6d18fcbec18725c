package com.taldador.coreman.analysis.flowtracking;

import com.taldador.coreman.analysis.AnalysisBean;
import com.taldador.coreman.sdk.analysis.AnalysisBeanException;
import com.taldador.coreman.sdk.analysis.AnalysisBeanView;
import com.taldador.coreman.sdk.analysis.IAnalysisResult;
import com.taldador.coreman.sdk.analysis.flowtracking.FlowTrack;
import com.taldador.coreman.sdk.analysis.flowtracking.FlowTracks;
import com.taldador.coreman.sdk.measurement.Measurement;

import java.util.List;

/**
 *FlowTrackingBean  This class is responsible for analysing the distributed flows of an
 * application. Flow Tracking prolongs the transaction models flow measures
 * from the system borders to the application borders.
 *
 */
public class FlowTrackingBean extends AnalysisBean {


    public FlowTrackingBean() {
        super("FLOW_TRACKING_BEAN");
    }


    /**
     *  Override this method impl to ensure a valid context.
     *
     * For any view - the last level of context is fixed. so does
     * not specifiy it as NULL even if you intend to use a start level of null
     *
     *
     * @param inView
     * @return
     * @throws AnalysisBeanException
     */
    public String registerView(AnalysisBeanView inView) throws AnalysisBeanException {
        // A null context is replaced by a marker before registration, because the last context
        // level of a view is fixed and must not be null.
        if (inView.getContext() == null) {
            inView.setContext("*NOT_NULL*");
        }
        return super.registerView(inView);
    }


    /**Get the flows of the next existing batch.*/
    public IAnalysisResult getNext(String inViewID)
            throws AnalysisBeanException {
        FlowTracks result = new FlowTracks();
        //get all new Measurements
        List toAnalyze = get_next_batch(inViewID);
        for (int i = 0; i < toAnalyze.size(); i++) {
            Measurement m = (Measurement) toAnalyze.get(i);
            //each measurement is a branching point
            //gather all flow data as flowids are given and add to result
            String flowId = m.getContext();
            // Several measurements in one batch can share a flow id. Each flow is fetched and
            // added only once per call.
            if (!result.getFlowIds().contains(flowId)){
                FlowTrack flow = getFlowData(flowId);
                result.addFlow(flow);
            }
        }
        return result;
    }


    private FlowTrack getFlowData(String flowId){
        FlowTrack flow = new FlowTrack(flowId);
        AnalysisBeanView internal_view = new AnalysisBeanView(null);
        internal_view.setContext(flowId);
        // Errors while reading the flow measurements are printed and swallowed. The flow is still
        // returned with whatever was added, and its subflows are still gathered.
        try {
            List flowMeasurements = getMeasurements(internal_view);
            for (int i = 0; i<flowMeasurements.size(); i++){
                flow.addFlowMeasurement((Measurement)flowMeasurements.get(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        getSubflowData(flow);
        return flow;
    }


    /**
     * Gathers the measurements whose parent context is this flow id, then recurses into each
     * subflow. The recursion depth follows the nesting of parent contexts.
     */
    private void getSubflowData(FlowTrack flow){
        String flowId = flow.getFlowId();
        AnalysisBeanView internal_view = new AnalysisBeanView(null);
        internal_view .setParentContext(flowId);
        try {
            List subflowMeasurements = getMeasurements(internal_view);
            for ( int i=0; i<subflowMeasurements.size();i++){
                flow.addSubFlowMeasurement((Measurement)subflowMeasurements.get(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This runs after the loop above, so subflows are walked only once all of this flow's
        // subflow measurements have been added.
        List subflows = flow.getSubFlows();
        for (int i=0; i<subflows.size();i++){
           FlowTrack subflow = (FlowTrack)subflows.get(i);
           getSubflowData(subflow);
        }
    }

}
