/*
 * Web UI bean that asks a measurement service, through a query stub, for correlated flows, the
 * invocations under them, and one flow's tree of children. Callers set the flow type, context and
 * parent context filters, and the inherited time window, before querying. queryFlowEvents pages
 * through flow measurements 25 at a time. queryFlowTraffic gathers invocation measurements grouped
 * by flow type or by service id, and querySubflows builds a FlowObject for m_contextId with its
 * direct children. Each query entry point gets the stub from the shared client and, on a remote
 * failure, resets it and retries once.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AggregatedStatistic;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.IntStatistic;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.StringStatistic;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.ViewCondition;
import com.taldador.webui.uibeans.util.CoremanClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Extends Graph; the inherited start and end times bound the flow and traffic queries, and the
 * inherited getKeys and getServiceName back the key and name lookups below.
 */
public class FlowEventBean extends Graph {
    
    private static ILogger LOGGER = LogManager.getLogger(FlowEventBean.class);
    /**
     * Current page of flow measurements from queryFlowEvents; it is replaced by an empty array
     * when that query fails.
     */
    AggregatedMeasurement[] m_correlatedFlows;
    /**
     * Built by queryFlowTraffic when no single flow type is selected. It maps each flow type to an
     * ArrayList of invocation AtomicMeasurements whose parent context is one of that type's
     * contexts.
     */
    HashMap m_flowTypesToInvMeasurements;
    /**
     * Built by queryFlowTraffic when one flow type is selected. It maps each service id to an
     * ArrayList of its invocation AtomicMeasurements across that type's contexts. Each call
     * rebuilds only one of the two maps; the other keeps its earlier contents.
     */
    HashMap m_flowServiceIdsToInvMeasurements;
    /**
     * Flow type filter; both null and ALL mean no filter in queryFlowTraffic and queryFlowEvents.
     */
    String m_flowType;
    /**
     * Context whose flow querySubflows loads as the root of the tree.
     */
    String m_contextId;
    /**
     * Parent context filter; a null here is shown as NULL by the getter.
     */
    String m_parentContextId;
    /**
     * View registered by a first-page queryFlowEvents call and reused by getNext for later pages.
     * A first-page call must come before any next-page call.
     */
    String m_queryBeanViewId;
    /**
     * Page size for flow events, and also the step by which m_currentIndex advances.
     */
    int m_fetchSize = 25;
    /**
     * Offset of the current flow page: 0 after a first-page query, plus 25 for each later page.
     */
    int m_currentIndex = 0;
    /**
     * Root of the tree built by querySubflows; the getFlow* getters read from it.
     */
    FlowObject m_flow;
    /**
     * Records the order in which querySubflows first met each child id, numbered from 1;
     * querySubflows clears it at the start of each call.
     */
    HashMap m_idToIndex = new HashMap();
    /**
     * Highest number handed out so far in m_idToIndex.
     */
    int m_lastSubflowIndex;
    /**
     * Variable names the static extractors below read from measurements.
     */
    public static final String COMPONENTID_VAR = "component-id";
    public static final String SERVICEID_VAR = "service-id";
    public static final String RESOURCEID_VAR = "resource-id";
    public static final String FLOW_MEASUREMENT_TYPE = "correlated-flow";
    /**
     * Definition id for invocation measurements, taken from a new MessageLogsBean whenever this
     * bean is built. querySubflows reads these measurements as atomic only when this value equals
     * "invocation".
     */
    private final String INVOCATION_MEASUREMENT_TYPE = new MessageLogsBean().m_transaction_measurement_type;
    public static final String RESOURCE_MEASUREMENT_TYPE = "corrresource";
    /**
     * ALL marks an unset filter; NULL is the text form of a missing parent context.
     */
    public static final String ALL = "ALL";
    public static final String NULL = "NULL";
    /**
     * Positions passed to ViewCondition: 0 filters flow events by type, 1 filters invocations by
     * service id.
     */
    public static final int FLOW_TYPE_INDEX = 0;
    public static final int SERVICEID_INDEX = 1;
    public static final String FLOW_TYPE_VAR = "type";
    public static final String STATUS_VAR = "status";
    public static final String ERROR_MESSAGE_VAR = "error-message";
    public static final String TIMESTAMP_VAR = "timestamp";
    public static final String LATENCY_VAR = "latency";
    public static final String SUCCESS_STR = "Success";
    public static final String FAILURE_STR = "Failure";
    public static final String FAILEDOVER_STR = "Failedover";
    public static final String PENDING_STR = "Pending";
    public static final String UNKNOWN_STR = "Unknown";
    /**
     * Status codes read from the status variable; getFlowStatusString maps 0 to 3 onto the strings
     * above.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int FAILEDOVER = 2;
    public static final int PENDING = 3;
    public static final int UNKNOWN = 4;
    public static final String NONE = "None";

    
    /**
     * Resets the flow type, context and parent context filters to ALL, then runs the inherited
     * reset; the argument is ignored.
     */
    public void setAll(String ignored) 
    {
        m_flowType = ALL;
        m_contextId = ALL;
        m_parentContextId = ALL;
        super.setAll(null);
    } 
    
    public void setFlowType(String in) 
    {
        m_flowType = in;
    }

    public String getFlowType() {
        return m_flowType;
    }

    public void setContextId(String in) 
    {
        m_contextId = in;
    }

    public String getContextId() {
        return m_contextId;
    }

    public void setParentContextId(String in) 
    {
        // The literal NULL is stored as a real null, and getParentContextId turns a null back into
        // NULL, so the value round-trips. The argument must not be null, since equals is called on
        // it.
        if(in.equals(NULL))
        {
            m_parentContextId = null;
        }
        else
        {
            m_parentContextId = in;
        }
    }

    public String getParentContextId() {
        if(m_parentContextId == null)
        {
            return NULL;
        }
        return m_parentContextId;
    }

    /**
     * get the contextId of the current Flow
     */
    public String getFlowContextId()
    {
        // m_flow is set only by querySubflows. Before it finds a flow, these getters return
        // placeholders: Unknown for strings, UNKNOWN for status, 0 latency and one endpoint.
        if (m_flow != null)
        {
            return m_flow.getContextId();
        }
        return UNKNOWN_STR;
    }

    /**
     * get the parentContextId of the current Flow
     */
    public String getFlowParentContextId()
    {
        if (m_flow != null)
        {
            return m_flow.getParentContextId();
        }
        return UNKNOWN_STR;
    }

    /**
     * get the type of the current Flow
     */
    public String getFlowFlowType()
    {
        if (m_flow != null)
        {
            return m_flow.getFlowType();
        }
        return UNKNOWN_STR;
    }

    /**
     * get the execution time of the current Flow
     */
    public long getFlowExecutionTime()
    {
        if (m_flow != null)
        {
            return m_flow.getTimestamp();
        }

        // With no flow this falls back to the clock, so the value differs on every call.
        return System.currentTimeMillis();
    }

    /**
     * get the latency of the current Flow
     */
    public long getFlowLatency()
    {
        if (m_flow != null)
        {
            return m_flow.getLatency();
        }
        return 0;
    }

    /**
     * get the status of the current Flow
     */
    public int getFlowStatus()
    {
        if (m_flow != null)
        {
            return m_flow.getStatus();
        }
        return UNKNOWN;
    }

    /**
     * get the number of endpoints of the current Flow
     */
    public int getFlowNumEndpoints()
    {
        if (m_flow != null)
        {
            return m_flow.getNumEndpoints();
        }
        return 1;
    }

    /**
     * Example: 2 gives Failedover, while 4 (UNKNOWN) and any out-of-range code such as 7 reach the
     * default and give Unknown.
     */
    public static String getFlowStatusString(int status)
    {
        switch (status)
        {
            case SUCCESS:
                return SUCCESS_STR;

            case FAILURE:
                return FAILURE_STR;

            case FAILEDOVER:
                return FAILEDOVER_STR;

            case PENDING:
                return PENDING_STR;

            default:
                return UNKNOWN_STR;
        }
    }

    /**
     * get the available flowTypes
     */
    public String getFlowTypes()[]
    {
        String filter[] = new String[43];
        filter[0] = FLOW_MEASUREMENT_TYPE;
        return getKeys(1,filter);
    }

    /**
     * Like the other key lookups here, this builds a 43-slot filter for getKeys with slot 0 set to
     * the flow measurement type and the other slots left null. This overload leaves the flow type
     * slot open, so contexts of every type are returned.
     */
    public String getContextIds()[]
    {
        String filter[] = new String[43];
        filter[0] = FLOW_MEASUREMENT_TYPE;
        return getKeys(41,filter);
    }

    /**
     * Slot 1 narrows the lookup to one flow type; queryFlowTraffic uses this to list each type's
     * contexts.
     */
    public String getContextIds(String flowType)[]
    {
        String filter[] = new String[43];
        filter[0] = FLOW_MEASUREMENT_TYPE;
        filter[1] = flowType;
        return getKeys(41,filter);
    }

    /**
     * Asks for keys at position 42, the same slot that getServiceIds fills with a context id to
     * find the invocations under it.
     */
    public String getParentContextIds()[]
    {
        String filter[] = new String[43];
        filter[0] = FLOW_MEASUREMENT_TYPE;
        return getKeys(42,filter);
    }

    /**
     * get the service ids invoked within the given context
     */
    public String getServiceIds(String contextId)[]
    {
        String filter[] = new String[43];
        filter[0] = INVOCATION_MEASUREMENT_TYPE;
        filter[42] = contextId;
        return getKeys(2,filter);
    }

    /**
     * Any failure, including one on the retry, is logged and swallowed. The private method
     * replaces its target map before querying, so a failure partway leaves that map partly filled.
     */
    void queryFlowTraffic()
    {
        try
        {
            try
            {
                IQueryStub stub = CoremanClient.getInstance().getQueryStub();

                queryFlowTraffic(stub);
            }
            catch (java.rmi.RemoteException re)
            {
// retry the query with a new stub.
                CoremanClient.getInstance().reset();

                IQueryStub stub = CoremanClient.getInstance().getQueryStub();

                queryFlowTraffic(stub);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Unable to query the flow traffic.", e);
        }
    }

    /**
     * Pages through invocations one view at a time: getSnapShot returns up to 100 rows, and
     * getNext is called while the last page was full. Example: 250 matches arrive as 100, 100 and
     * 50, which is three calls. Exactly 200 arrive as 100, 100 and a shorter third page that ends
     * the loop.
     */
    private void queryFlowTraffic(IQueryStub stub)
            throws Exception
    {

        QueryBeanView query;
        String queryBeanViewId = null;
        IQueryResult result;
        AtomicMeasurement[] measurements;
        int fetchSize = 100;
        ArrayList allAtomics = new ArrayList(fetchSize);

        String queryBean = "GENERIC_QUERY_BEAN";

        int s;
        // With one flow type selected, results are grouped by service id; otherwise they are
        // grouped by flow type.
        if (m_flowType != null && !m_flowType.equals(ALL))
        {
// In this case we only focus on the invocations that contribute to a flowtype   
            String[] contextIds = getContextIds(m_flowType);

            m_flowServiceIdsToInvMeasurements = new HashMap();
            for (int c=0; c<contextIds.length; c++)
            {
                String contextId = contextIds[c];
                String[] serviceIds = getServiceIds(contextId);
                // Registers a new view for each context and service pair, so the number of remote
                // calls grows with contexts times services.
                for (s=0; s<serviceIds.length; s++)
                {
                    String serviceId = serviceIds[s];
                    query = new QueryBeanView(INVOCATION_MEASUREMENT_TYPE);
                    query.setStartTime(getStartTimeMillis());
                    query.setEndTime(getEndTimeMillis());
                    query.setParentContext(contextId);

                    ViewCondition vc = new ViewCondition(SERVICEID_INDEX, serviceId);
                    query.addCondition(vc);

                    queryBeanViewId = stub.registerView(queryBean, query);
                    result = stub.getSnapShot("", queryBean, queryBeanViewId,"",fetchSize);
                    AtomicMeasurement[] next = result.getAtomicMeasurements();
                    // The list is cleared for each view. addAll at index 0 puts each later page
                    // ahead of the earlier ones, so the combined list runs from the last page back
                    // to the first; order within a page is kept.
                    allAtomics.clear();
                    allAtomics.addAll(0, Arrays.asList(next));
                    while(next.length == fetchSize)
                    {
                        result = stub.getNext("",queryBean, queryBeanViewId,"");
                        next = result.getAtomicMeasurements();
                        allAtomics.addAll(0, Arrays.asList(next));
                    }
                    // The list holds only this service's invocations within this context, so each
                    // snapshot copies just those.
                    measurements = (AtomicMeasurement[])allAtomics.toArray(new AtomicMeasurement[0]);

                    // A service with no invocations in any context gets no map entry, so a lookup
                    // for it returns null rather than an empty list.
                    if (measurements != null && measurements.length > 0)
                    {
                        ArrayList aggMeasurements = (ArrayList)m_flowServiceIdsToInvMeasurements.get(serviceId);
                        if (aggMeasurements == null)
                        {
                            aggMeasurements = new ArrayList();
                            m_flowServiceIdsToInvMeasurements.put(serviceId, aggMeasurements);
                        }
                        aggMeasurements.addAll(Arrays.asList(measurements));
                    }
                }
            }
        }
        else
        {
            // Covers every flow type: each context of each type gets one view, and all invocations
            // under that context go into the type's list with no service filter.
            m_flowTypesToInvMeasurements = new HashMap();
            String[] flowTypes = getFlowTypes();
            for (int f=0; f<flowTypes.length; f++)
            {
                String flowType = flowTypes[f];
                String[] contextIds = getContextIds(flowType);
                for (int c=0; c<contextIds.length; c++)
                {
                    String contextId = contextIds[c];
                    query = new QueryBeanView(INVOCATION_MEASUREMENT_TYPE);
                    query.setStartTime(getStartTimeMillis());
                    query.setEndTime(getEndTimeMillis());
                    query.setParentContext(contextId);
                    queryBeanViewId = stub.registerView(queryBean, query);
                    result = stub.getSnapShot("", queryBean, queryBeanViewId,"",fetchSize);
                    AtomicMeasurement[] next = result.getAtomicMeasurements();
                    allAtomics.clear();
                    allAtomics.addAll(0, Arrays.asList(next));
                    while(next.length == fetchSize)
                    {
                        result = stub.getNext("",queryBean, queryBeanViewId,"");
                        next = result.getAtomicMeasurements();
                        allAtomics.addAll(0, Arrays.asList(next));
                    }
                    measurements = (AtomicMeasurement[])allAtomics.toArray(new AtomicMeasurement[0]);

                    if (measurements != null && measurements.length > 0)
                    {
                        ArrayList aggMeasurements = (ArrayList)m_flowTypesToInvMeasurements.get(flowType);
                        if (aggMeasurements == null)
                        {
                            aggMeasurements = new ArrayList();
                            m_flowTypesToInvMeasurements.put(flowType, aggMeasurements);
                        }
                        aggMeasurements.addAll(Arrays.asList(measurements));
                    }
                }
            }
        }
    }

    /**
     * On any failure the page is set to an empty array, so callers see no rows rather than the
     * previous page.
     */
    void queryFlowEvents(boolean isfirst)
    {
        try
        {
            try
            {
                IQueryStub stub = CoremanClient.getInstance().getQueryStub();

                queryFlowEvents(stub, isfirst);
            }
            catch (java.rmi.RemoteException re)
            {
    // retry the query with a new stub.
                CoremanClient.getInstance().reset();

                IQueryStub stub = CoremanClient.getInstance().getQueryStub();

                queryFlowEvents(stub,isfirst);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Unable to query the flow events.", e);
            m_correlatedFlows = new AggregatedMeasurement[0];
        }
    }

    private void queryFlowEvents(IQueryStub stub, boolean isFirst)
            throws Exception
    {

        // A first call resets the offset, registers a new view over flow measurements in the time
        // window, and keeps its id. Later calls page through that view without reapplying filters,
        // so changed filters take effect only on the next first-page call.
        if (isFirst)
        {
            m_currentIndex = 0;

            QueryBeanView query = new QueryBeanView(FLOW_MEASUREMENT_TYPE);

            // A null or ALL flow type adds no condition, so every flow type is listed.
            if (m_flowType != null && !m_flowType.equals(ALL))
            {
                ViewCondition vc = new ViewCondition(FLOW_TYPE_INDEX, m_flowType);
                query.addCondition(vc);
            }

            query.setStartTime(getStartTimeMillis());
            query.setEndTime(getEndTimeMillis());
            m_queryBeanViewId = stub.registerView("GENERIC_QUERY_BEAN",
                    query);
            IQueryResult result = stub.getSnapShot("", "GENERIC_QUERY_BEAN",
                    m_queryBeanViewId, "",m_fetchSize);
            m_correlatedFlows = result.getAggregatedMeasurements();

        }
        else
        {
            // Example: a first call gives offset 0, and the next two calls give 25 and 50. The
            // step is the page size, not the number of rows actually returned.
            m_currentIndex += m_fetchSize;

            IQueryResult result = stub.getNext("", "GENERIC_QUERY_BEAN",
                    m_queryBeanViewId, "");
            m_correlatedFlows = result.getAggregatedMeasurements();


        }
    }
    
    /**
     * Unlike the other entry points, this one logs nothing. Failures that are not remote, and any
     * failure on the retry, reach the caller.
     */
    public void querySubflows()
        throws Exception
    {
        try
        {
            IQueryStub stub = CoremanClient.getInstance().getQueryStub();
            querySubflows(stub);
        }
        catch(java.rmi.RemoteException re)
        {
            // retry the query with a new stub.
            CoremanClient.getInstance().reset();
            IQueryStub stub = CoremanClient.getInstance().getQueryStub();
            querySubflows(stub);
        }
    }
    
    /**
     * Resets the child numbering, then looks up the flow for m_contextId with a one-row snapshot.
     * With no match it returns early and leaves m_flow as it was, so the getters may still show an
     * earlier flow.
     */
    private void querySubflows(IQueryStub stub)
        throws Exception
    {
        m_lastSubflowIndex = 0;
        m_idToIndex.clear();
        
        QueryBeanView query = new QueryBeanView(FLOW_MEASUREMENT_TYPE);
        query.setContext(m_contextId);
        
        String queryBeanViewId = stub.registerView("GENERIC_QUERY_BEAN", query);
        
        IQueryResult result = stub.getSnapShot("", "GENERIC_QUERY_BEAN", queryBeanViewId, "", 1);
        
        AggregatedMeasurement[] next = result.getAggregatedMeasurements();
            
        if (next.length == 0)
        {
            return;
        }

        AggregatedMeasurement m = next[0];
        // The root is built with the same static extractors as its children. getTimestamp and
        // getLatency catch nothing, so a missing timestamp statistic surfaces as an exception to
        // the caller.
        m_flow = new FlowObject(getContextId(m), getParentContextId(m), getMeasurementType(m), getId(m), getName(m),
                getStatus(m), getNumEndpoints(m), getTimestamp(m), getLatency(m), getFlowType(m), getErrorMessage(m));
        
        querySubflows(stub,m_flow);
    }
    
    private void querySubflows(IQueryStub stub,FlowObject flow)
        throws Exception
    {
        // Flow children are numbered before invocation children, because m_idToIndex is filled in
        // this call order.
        querySubflows(stub, flow, FLOW_MEASUREMENT_TYPE);
        querySubflows(stub, flow, INVOCATION_MEASUREMENT_TYPE);
    }

    /**
     * Adds only the direct children of flow, from a single snapshot of at most 100 rows. No
     * further pages are fetched, and the children's own children are not queried.
     */
    private void querySubflows(IQueryStub stub,FlowObject flow,String subFlowType)
        throws Exception
    {
        String contextId = flow.getContextId();
        
        // A flow with no context, or with the ALL marker, has no children to look up.
        if (contextId == null || contextId.equals(ALL))
        {
            return;
        }
        
        int fetchSize = 100;

        QueryBeanView query = new QueryBeanView(subFlowType);
        
        query.setParentContext(contextId);
        
        String queryBeanViewId = stub.registerView("GENERIC_QUERY_BEAN", query);
        
        IQueryResult result = stub.getSnapShot("", "GENERIC_QUERY_BEAN",
                queryBeanViewId, "", fetchSize);

        Measurement[] next;
        // Invocations are read as atomic measurements only when the type string is "invocation";
        // for any other type they are read as aggregated, like flow children.
        boolean atomicTransaction = INVOCATION_MEASUREMENT_TYPE.equals("invocation");

        // The == test compares references; it holds here because querySubflows(stub, flow) passes
        // this same field.
        if (atomicTransaction && (subFlowType == INVOCATION_MEASUREMENT_TYPE))
        {
            next = result.getAtomicMeasurements();
        }
        else
        {
            next = result.getAggregatedMeasurements();
        }
        
        for (int i=0; i<next.length; i++)
        {
            Measurement m = next[i];
            String id = getId(m);
            FlowObject subflow = new FlowObject(getContextId(m), getParentContextId(m), getMeasurementType(m), getId(m), getName(m),
                    getStatus(m), getNumEndpoints(m), getTimestamp(m), getLatency(m), getFlowType(m), getErrorMessage(m));
            // addSubflow inserts at the front, so getSubFlows lists children in the reverse of the
            // order found here.
            flow.addSubflow(subflow);
            
            // Keep track of the order in which we found the flows
            if (!m_idToIndex.containsKey(id))
            {
                // Pre-increment numbers ids from 1, and a repeated id keeps its first number.
                // Example: ids A, B, A give A=1 and B=2. A null id, which getId returns on
                // failure, also gets a number, since HashMap accepts a null key.
                m_idToIndex.put(id,new Integer(++m_lastSubflowIndex));
            }
        }
    }
    
    /**
     * Returns the page that queryFlowEvents left in m_correlatedFlows. queryFlowEvents logs and
     * absorbs its own failures, so a failed query shows up here as an empty array.
     */
    public AggregatedMeasurement[] getFlowInstances(boolean isfirst)
            throws Exception
    {
        try
        {
            queryFlowEvents(isfirst);

            return m_correlatedFlows;
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.WARNING, "Unable to query measurements.", ex);
            throw ex;
        }
    }

    public int getFetchSize()
    {
        return m_fetchSize;
    }

    /**
     * Offset of the first row of the page last loaded by queryFlowEvents.
     */
    public int getCurrentIndex()
    {
        return m_currentIndex;
    }

    public static String getContextId(Measurement m)
    {
        return m.getContext();
    }
    
    public static String getMeasurementType(Measurement m)
    {
        return m.getDefinitionId();
    }
    
    public static String getParentContextId(Measurement m)
    {
        // Both a real null and the text "null" become None, so callers never get null from here.
        String parentContext = m.getParentContext();
        if (parentContext == null || parentContext.equals("null"))
        {
            parentContext = "None";
        }
        return parentContext;
    }

    /**
     * The id depends on the definition id: invocations use service-id, resources use resource-id,
     * and flows use their context. Atomic measurements read the variable's value; aggregated ones
     * take the last value of its string statistic. Any other definition yields null, and a missing
     * variable or wrong statistic type is logged at INFO and also yields null.
     */
    public String getId(Measurement m)
    {
        try
        {
            String def = m.getDefinitionId();
            String id = null;
            if (m instanceof AtomicMeasurement)
            {
                AtomicMeasurement am = (AtomicMeasurement)m;

                if (def.equals(INVOCATION_MEASUREMENT_TYPE))
                {
                    AtomicVariable avar = am.getAtomicVariable(SERVICEID_VAR);
                    id = avar.getValue().toString();
                }
                else if (def.equals(RESOURCE_MEASUREMENT_TYPE))
                {
                    AtomicVariable avar = am.getAtomicVariable(RESOURCEID_VAR);
                    id = avar.getValue().toString();
                }
                else if (def.equals(FLOW_MEASUREMENT_TYPE))
                {
                    id = am.getContext();
                }
            }
            else
            {
                AggregatedMeasurement am = (AggregatedMeasurement)m;
                if (def.equals(INVOCATION_MEASUREMENT_TYPE))
                {
                    AggregatedStatistic idStat = (AggregatedStatistic)am.getAggregatedVariable(SERVICEID_VAR);
                    StringStatistic strStat =  (StringStatistic)idStat.getStatistic();
                    id = strStat.getLast();
                }
                else if (def.equals(RESOURCE_MEASUREMENT_TYPE))
                {
                    AggregatedStatistic idStat = (AggregatedStatistic)am.getAggregatedVariable(RESOURCEID_VAR);
                    StringStatistic strStat =  (StringStatistic)idStat.getStatistic();
                    id = strStat.getLast();
                }
                else if (def.equals(FLOW_MEASUREMENT_TYPE))
                {
                    id = m.getContext();
                }
            }
            return id;
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.INFO,ex.getMessage(),ex);
        }
        return null;
    }
    
    /**
     * Invocations are named through getServiceName from their component id and service id, read
     * the same way getId reads ids; every other type uses its id as the name. On failure it logs
     * and returns null.
     */
    public String getName(Measurement m)
    {
        try
        {
            String def = m.getDefinitionId();
            String id = this.getId(m);
            String name;
            if (def.equals(INVOCATION_MEASUREMENT_TYPE))
            {
                String componentId;
                if (m instanceof AtomicMeasurement)
                {
                    AtomicMeasurement am = (AtomicMeasurement)m;
                    AtomicVariable avar = am.getAtomicVariable(COMPONENTID_VAR);
                    componentId = avar.getValue().toString();
                }
                else
                {
                    AggregatedMeasurement am = (AggregatedMeasurement)m;
                    AggregatedStatistic idStat = (AggregatedStatistic)am.getAggregatedVariable(COMPONENTID_VAR);
                    StringStatistic strStat =  (StringStatistic)idStat.getStatistic();
                    componentId = strStat.getLast();
                }
                name = getServiceName(componentId,id);
            }
            else
            {
                // We don't care about the name - id is enough      
                name = id;
            }
            return name;
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.INFO,ex.getMessage(),ex);
        }
        return null;
    }

    /**
     * Atomic measurements parse the status variable's text as an int; aggregated ones take the
     * last value of the int statistic, narrowed to int.
     */
    public static int getStatus(Measurement m)
    {
        try
        {
            if (m instanceof AtomicMeasurement)
            {
                AtomicMeasurement am = (AtomicMeasurement)m;
                AtomicVariable avar = am.getAtomicVariable(STATUS_VAR);

                return Integer.parseInt(avar.getValue().toString());
            }
            else
            {
                AggregatedMeasurement am = (AggregatedMeasurement)m;
                AggregatedStatistic stat = (AggregatedStatistic)am.getAggregatedVariable(STATUS_VAR);
                IntStatistic intStat = (IntStatistic)stat.getStatistic();
                
                return (int)intStat.getLast();
            }
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.INFO,ex.getMessage(),ex);
        }
        return FAILURE;        // Default to failure if no status is found
    }
    
    /**
     * Non-flow measurements count as two endpoints. For a flow, the count is the number of status
     * samples in its aggregate; for example, a flow aggregated from three status readings gives 3.
     * The cast means an atomic flow measurement falls to the default.
     */
    public static int getNumEndpoints(Measurement m)
    {
        try
        {
            String def = m.getDefinitionId();

            if (!def.equals(FLOW_MEASUREMENT_TYPE))
            {
                return 2;
            }
            AggregatedMeasurement am = (AggregatedMeasurement)m;
            AggregatedStatistic stat = (AggregatedStatistic)am.getAggregatedVariable(STATUS_VAR);
            IntStatistic intStat = (IntStatistic)stat.getStatistic();
            
            return intStat.getCount();
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.INFO,ex.getMessage(),ex);
        }
        return 1;        // Default to 1 endpoint
    }

    /**
     * A missing error-message variable or statistic leaves the result null. A non-string value
     * fails the cast, is logged, and also gives null.
     */
    public static String getErrorMessage(Measurement m)
    {
        String message = null;
        try
        {
            if (m instanceof AtomicMeasurement)
            {
                AtomicMeasurement am = (AtomicMeasurement)m;
                AtomicVariable avar = am.getAtomicVariable(ERROR_MESSAGE_VAR);
                if (avar != null)
                {
                    message = (String)avar.getValue();
                }
            }
            else
            {
                AggregatedMeasurement am = (AggregatedMeasurement)m;
                AggregatedStatistic stat = (AggregatedStatistic)am.getAggregatedVariable(ERROR_MESSAGE_VAR);

                if (stat != null)
                {
                    message = ((StringStatistic)stat.getStatistic()).getLast();
                }
            }
        }
        catch (Exception ex)
        {
            LOGGER.log(Level.INFO,ex.getMessage(),ex);
        }
        
        // if message contains either ; or , remove it and output the rest of the message only
        if (message != null)
        {
            String escapedMessage = "";
            // With returnDelims false, the tokenizer drops every ; and , and joins the tokens with
            // nothing between them. Example: "timeout; retry,failed" becomes "timeout
            // retryfailed", and a message of only delimiters becomes an empty string.
            StringTokenizer st = new StringTokenizer(message, ";,", false);
            while (st.hasMoreTokens())
            {
                escapedMessage += st.nextToken();
            }
            message = escapedMessage;
        }
        return message;
    }
    
    /**
     * Atomic measurements carry their own timestamp; for aggregates, the minimum of the timestamp
     * statistic, the earliest sample, is used. Nothing is caught here, so a missing timestamp
     * statistic fails in the caller.
     */
    public static long getTimestamp(Measurement m)
    {
        if (m instanceof AtomicMeasurement)
        {
            AtomicMeasurement am = (AtomicMeasurement)m;
            return am.getTimeStamp();
        }
        else
        {
            AggregatedMeasurement am = (AggregatedMeasurement)m;
            AggregatedStatistic stat = (AggregatedStatistic)am.getAggregatedVariable(TIMESTAMP_VAR);
            IntStatistic intstat = (IntStatistic)stat.getStatistic();
            return intstat.getMin();
        }
    }
    
    /**
     * Atomic latency is parsed as an int, so it must fit that range. Aggregates use the last
     * latency value when present, otherwise the span of the timestamp statistic; for example,
     * timestamps from 1000 to 1750 give 750.
     */
    public static long getLatency(Measurement m)
    {
        if (m instanceof AtomicMeasurement)
        {
            AtomicMeasurement am = (AtomicMeasurement)m;
            AtomicVariable avar = am.getAtomicVariable(LATENCY_VAR);
            return Integer.parseInt(avar.getValue().toString());
        }
        else
        {
            AggregatedMeasurement am = (AggregatedMeasurement)m;
            AggregatedStatistic stat = (AggregatedStatistic)am.getAggregatedVariable(LATENCY_VAR);
            if (stat != null)
            {
                IntStatistic intstat = (IntStatistic)stat.getStatistic();
                return intstat.getLast();
            }
            else
            {
                stat = (AggregatedStatistic)am.getAggregatedVariable(TIMESTAMP_VAR);
                IntStatistic intstat = (IntStatistic)stat.getStatistic();
                return intstat.getMax() - intstat.getMin();
            }
        }
    }

    /**
     * Aggregates take the last value of the type statistic, and atomics take the variable's value;
     * when neither is present the result is Unknown.
     */
    public static String getFlowType(Measurement m)
    {
        if (m instanceof AggregatedMeasurement)
        {
            AggregatedMeasurement am = (AggregatedMeasurement)m;
            AggregatedStatistic stat = (AggregatedStatistic)am.getAggregatedVariable(FLOW_TYPE_VAR);
            if (stat != null)
            {
                StringStatistic strstat = (StringStatistic)stat.getStatistic();
                return strstat.getLast();
            }
        }
        else
        {
            AtomicMeasurement am = (AtomicMeasurement)m;
            AtomicVariable avar = am.getAtomicVariable(FLOW_TYPE_VAR);
            if (avar != null)
            {
                return avar.getValue().toString();
            }
        }
        return UNKNOWN_STR;
    }
    
    /**
     * One node of the tree that querySubflows builds: the fields extracted from one measurement,
     * plus its direct children.
     */
    protected class FlowObject
    {
        private String parentContextId;
        private String contextId;
        private String measurementType;   
        private String flowType;
        private String errorMessage;
        private String id;
        private String name;
        private int status;
        /**
         * Fixed by the full constructor; no setter changes it.
         */
        private int numEndpoints;
        private long timestamp;
        private long latency;
        /**
         * Children in the reverse of the order they were added; filled only through addSubflow.
         */
        private ArrayList subflows = new ArrayList();
        
        /**
         * Sets only the context; the other fields stay null or zero.
         */
        public FlowObject(String contextId)
        {
            this.contextId = contextId;
        }
        
        public FlowObject(String contextId, String parentContextId, String measurementType, String id, String name, int status, 
                int numEndpoints, long timestamp, long latency, String flowType, String errorMessage)
        {
            this.contextId = contextId;
            this.parentContextId = parentContextId;
            this.measurementType = measurementType;
            this.id = id;
            this.name = name;
            this.status = status;
            this.numEndpoints = numEndpoints;
            this.timestamp = timestamp;
            this.latency = latency;
            this.flowType = flowType;
            this.errorMessage = errorMessage;
        }
        
        public void addSubflow(FlowObject subflow)
        {
            subflows.add(0,subflow);
        }
        
        /**
         * Returns a new array on each call, but the FlowObject entries in it are shared.
         */
        public FlowObject[] getSubFlows()
        {
            return (FlowObject[])subflows.toArray(new FlowObject[0]);
        }

        public String getContextId()
        {
            return contextId;
        }

        public String getParentContextId()
        {
            return parentContextId;
        }

        public String getMeasurementType()
        {
            return measurementType;
        }

        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public int getStatus()
        {
            return status;
        }
        
        public int getNumEndpoints()
        {
            return numEndpoints;
        }

        public long getTimestamp()
        {
            return timestamp;
        }

        public long getLatency()
        {
            return latency;
        }

        public String getFlowType()
        {
            return flowType;
        }
        
        public String getErrorMessage()
        {
            return errorMessage;
        }
        
        public void setContextId(String contextId)
        {
            this.contextId = contextId;
        }

        public void setParentContextId(String parentContextId)
        {
            this.parentContextId = parentContextId;
        }

        public void setMeasurementType(String measurementType)
        {
            this.measurementType = measurementType;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public void setName(String setName)
        {
            this.name = setName;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
        }

        public void setLatency(long latency)
        {
            this.latency = latency;
        }

        public void setFlowType(String flowType)
        {
            this.flowType = flowType;
        }

        public void setErrorMessage(String errorMessage)
        {
            this.errorMessage = errorMessage;
        }
    }
}
