/*
 * Backs the message log page from two sources. Log metadata comes from Core Manager: the selected
 * component and service, copied into the session user, plus the time window form a query view.
 * getMeasurements reads that view page by page, and m_currentIndex tracks the offset of the
 * current page. getMessageLogDetails flattens one logged measurement into parallel id and value
 * arrays. Log rows and message bodies come from a database: each database method first rebuilds a
 * connection pool from the agent's properties in createPool, which sets mt, and then calls the
 * MessageLogsTable.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AggregatedVariable;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicVariable;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.ViewCondition;
import com.taldador.db.logs.MessageLogsTable;
import com.taldador.policymanager.sdk.agent.AgentProperties;
import com.taldador.policymanager.sdk.base.Property;
import com.taldador.policymanager.sdk.base.PropertySet;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.webui.uibeans.util.CoremanClient;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

/**
 *   This bean is used on the message log UI page.
 *   It queries message log meta-data from Core Manager and
 *   reads or deletes message logs through a {@link com.taldador.db.logs.MessageLogsTable}
 *   on the message log database described by the given AgentProperties.
 */

public class MessageLogsBean extends BaseBean{
    private static ILogger LOGGER = LogManager.getLogger(MessageLogsBean.class);

    Measurement[] m_measurements;
    /**
     * Table access bound to the pool built by the latest createPool call; null after a failed
     * build.
     */
    MessageLogsTable mt;
    
    String m_componentId;
    String m_serviceId;
    /**
     * View id from the last first-page query, reused by every next-page call.
     */
    String m_queryBeanViewId;
    int    m_fetchSize = 25;
    /**
     * Offset of the current page's first record within the whole result: 0 after a first-page
     * query and raised by m_fetchSize per next page, so with the default 25 it reads 0, 25, 50.
     */
    int    m_currentIndex = 0;
    /**
     * Copied from the inherited field when the instance is initialised, after the superclass
     * constructor has run, so later changes to that field do not reach it.
     */
    private final String MEASUREMENT_TYPE =  m_transaction_measurement_type;
    /**
     * Fixed per instance: "invocation" means atomic measurements, and any other type means
     * aggregated ones.
     */
    public final boolean ATOMIC_TRANSACTION = MEASUREMENT_TYPE.equals("invocation");

    private static final String AGG_MEASUREMENT_TYPE = "agginvocation";
    public static final String ALL_SERVICES  = "ALL SERVICES";
    public static final String ALL  = "ALL";
    public static final String UNKNOWN  = "Unknown";

    public static final int COMPONENTID_INDEX = 0;
    public static final int SERVICEID_INDEX = 1;
    public static final int OPERATION_INDEX = 2;

    public static final String TIMESTAMP_VAR = "timestamp";
    public static final String SERVICEID_VAR = "service-id";
     public static final String COMPONENTID_VAR = "component-id";
     public static final String OPERATION_VAR = "operation";
     public static final String STATUS_VAR = "status";
     public static final String LATENCY_VAR = "latency";
     public static final String POLICY_CONTEXT_VAR = "policy-context";
     public static final String ERROR_MESSAGE_VAR = "error-message";

     public static final String SUCCESS = "Success";
     public static final String FAILURE = "Failure";
     public static final String FAILOVER = "Failover";
     public static final String PENDING = "Pending";

     public static final String[] STATUS_ARRAY = {SUCCESS, FAILURE, FAILOVER, PENDING};

    /**
     * A component already held by the session user wins, together with its service. Otherwise the
     * first known component with ALL_SERVICES is chosen and saved to the session. An empty
     * component list leaves m_componentId unchanged.
     */
    public void setAll(String all){
        String userComponent = getSessionUser().getComponentId();
        if(userComponent != null) {
            m_componentId = userComponent;
            m_serviceId   = getSessionUser().getServiceId();
        } else {
            String[] componentIds = getComponentIds();
            if(componentIds.length > 0)
                m_componentId = componentIds[0];

            m_serviceId   = ALL_SERVICES;
            getSessionUser().setComponentId(m_componentId);
            getSessionUser().setServiceId(m_serviceId);
        }

        super.setAll(null);
    }

    public String getComponentId(){
        return m_componentId;
    }

    public void setComponentId(String in){
        m_componentId = in;
        // A new component clears any service chosen under the old one.
        m_serviceId   = ALL_SERVICES;
        getSessionUser().setComponentId(m_componentId);
        getSessionUser().setServiceId(m_serviceId);
    }

    public void setServiceId(String in){
        m_serviceId = in;
        getSessionUser().setServiceId(m_serviceId);
    }

    public String getServiceId(){
        return m_serviceId;
    }

    /**
     * ALL_SERVICES serves as its own display name; other ids are looked up by component and
     * service.
     */
    public String getServiceName(){
        if ( m_serviceId.equals( ALL_SERVICES ))
            return m_serviceId;
        return getServiceName( m_componentId, m_serviceId );
    }

    /**
     * Each call fetches a page: true starts a new query, and false moves on to the next page of
     * the last one.
     */
    public Measurement[] getMeasurements(boolean isfirst) throws Exception {
        queryMeasurements(isfirst);
        return m_measurements;
    }

    /**
     * get Meta data for MessageLog from Core manager
     * through the GENERIC_QUERY_BEAN query view.
     */

    void queryMeasurements(boolean isfirst) throws Exception {

        // The inner block retries once after resetting the Core Manager client on a
        // RemoteException. The outer block logs any failure, including one from that retry, at
        // WARNING and rethrows it unchanged.
        try{
            try {
                IQueryStub stub = CoremanClient.getInstance().getQueryStub();
                queryMeasurements(stub, isfirst);
            } catch ( RemoteException re ) {
                // This may be because the connection to Core Manager has gone down.
                // Attempt to reconnect.
                CoremanClient.getInstance().reset();
                IQueryStub stub = CoremanClient.getInstance().getQueryStub();
                queryMeasurements(stub, isfirst);
            }
        } catch (Exception e ){
            LOGGER.log(Level.WARNING, "Unable to query measurements.", e);
            throw e;
        }
     }

    /**
     *   for (first Type)
     *      This call is made for a new query built from the
     *      componentId, serviceId and time frame.
     *
     *  for (next type)
     *     we get the next set of records that meet the previous query parameters.
     */

    private void queryMeasurements(IQueryStub stub, boolean isFirst) throws Exception {
         
         IQueryResult result;
         if ( isFirst ) {
             // A new query starts again at offset 0.
             m_currentIndex = 0;
             QueryBeanView query = new QueryBeanView( MEASUREMENT_TYPE );
             query.addCondition( new ViewCondition( COMPONENTID_INDEX, m_componentId  ) );

             // A single service filters on that id. Otherwise every cached service id of the
             // component is listed, and with no component the page becomes an empty array of the
             // configured kind.
             if ( m_serviceId != null && !m_serviceId.equals( ALL_SERVICES ) )
                 query.addCondition( new ViewCondition( SERVICEID_INDEX, m_serviceId ) );
             else {
                 if ( m_componentId == null ) {
                     if ( ATOMIC_TRANSACTION )
                        m_measurements = new AtomicMeasurement[0];
                     else
                        m_measurements = new AggregatedMeasurement[0];
                     return;
                 }

                 // A null id list adds no service condition, so the query is filtered by component
                 // and time only.
                 String serviceIds = toString( getCachedServiceIds( m_componentId ));
                 if ( serviceIds != null )
                     query.addCondition( new ViewCondition( SERVICEID_INDEX, serviceIds ) );
             }
             query.setStartTime( getStartTimeMillis() );
             query.setEndTime( getEndTimeMillis() );

             // The registered view id is kept so next-page calls reach the same result set; the
             // first page holds up to m_fetchSize records.
             m_queryBeanViewId = stub.registerView( "GENERIC_QUERY_BEAN", query );
             result = stub.getSnapShot( "", "GENERIC_QUERY_BEAN", m_queryBeanViewId, "", m_fetchSize );
         } else {
             // The offset moves before the fetch, so it names the page about to be read.
             m_currentIndex += m_fetchSize;
             result = stub.getNext( "", "GENERIC_QUERY_BEAN", m_queryBeanViewId, "");
        }
        // The same result is read as atomic or aggregated measurements according to the
        // measurement type fixed at construction.
        if (ATOMIC_TRANSACTION)
            m_measurements =result.getAtomicMeasurements();
        else
            m_measurements = result.getAggregatedMeasurements();
     }

    /**
     * get variable (id,value) pairs for a given message log
     *
     * @param  id messageLog id
     * @return  Object[] 0- variable ids (String Array)  1- values (String array), or null if none found
     *
     * @throws Exception
     */

    public Object[] getMessageLogDetails(String id) throws Exception {
          // Unlike the page queries, this lookup has no reconnect retry, so a RemoteException
          // reaches the caller.
          IQueryStub stub = CoremanClient.getInstance().getQueryStub();
          IQueryResult result = stub.getMeasurement("", "GENERIC_QUERY_BEAN", id);
          AggregatedMeasurement[] aggs = result.getAggregatedMeasurements();
          if ((aggs != null) && (aggs.length > 0)) {
              // Only the first aggregated measurement of the result is used.
              AggregatedMeasurement agg = aggs[0];
              String[] aggVariableIds = agg.getVariableIds();
              ArrayList atomicVariableIds = new ArrayList();
              ArrayList atomicVariableValues = new ArrayList();
              for (int aggVarIndex = 0; aggVarIndex < aggVariableIds.length; aggVarIndex++) {
                  AggregatedVariable aggVariable = (AggregatedVariable) agg.getVariable(aggVariableIds[aggVarIndex]);
                  // Each aggregated variable is exploded into its atomic variables, and their ids
                  // and values are appended in step, so index k of both lists belongs to the same
                  // atomic variable.
                  AtomicVariable[] atomicVars = MeasurementUtil.explodeVar(aggVariable);
                  for (int atomicVarIndex = 0; atomicVarIndex < atomicVars.length; atomicVarIndex++) {
                      AtomicVariable atomicVar = atomicVars[atomicVarIndex];
                      atomicVariableIds.add(atomicVar.getId());
                      atomicVariableValues.add(atomicVar.getValue());
                  }
              }
              // The lists become two String arrays of equal length; a measurement whose variables
              // explode to nothing gives two empty arrays rather than null.
              String[] variableIds = new String[atomicVariableIds.size()];
              atomicVariableIds.toArray(variableIds);
              String[] variableValues = new String[variableIds.length];
              atomicVariableValues.toArray(variableValues);
              return new Object[] {variableIds, variableValues};
       }
      return null;
   }

    public int getFetchSize(){
        return m_fetchSize;
    }

    /**
     * Offset of the page last fetched, for use with getFetchSize when showing paging.
     */
    public int getCurrentIndex(){
        return m_currentIndex;
    }
    
    /**
     * 
     *  get MessageLogs by given 
     *     agentId and timeframe.
     * 
     *  connects to DB depending on the given 
     *  AgentProperties ( which fetches DB connection
     *  information).
     * 
     * @param agentProperties
     * @param agentId 
     * @param startTime
     * @param endTime
     * @return
     */
    
    public Vector getMessageLogs( AgentProperties agentProperties, 
            String agentId, Date startTime, Date endTime) throws Exception
    {
        // Rebuilds the pool and mt before every lookup; a failure there surfaces as
        // IllegalStateException.
        createPool( agentProperties );    
        
        // only the first property set of the given AgentProperties is used
        
        LOGGER.log(Level.FINEST, new StringBuffer().append("Id  ").append(agentId).append(
                " startTime   : ").append(startTime).append("endTime  : ").append(endTime).toString());
        // Rows for one agent id between the two times, as returned by the table.
        return mt.getMessageDataByComponentInvokeTime( agentId, startTime, endTime );
        
    
    }
    
    /**
     *  Helper method 
     *  creates a connection pool
     *  to the messageLogs DB
     *  with the given agentPRoperty.
     *  
     *  Used for methods (within this class) that query
     *  for MessageLogs on a given Agent's AgentProperties.
     *  
     * @param agentProperties
     */
    private void createPool( AgentProperties agentProperties) {
        // Pool settings come from the first property set. User id, url, driver and password are
        // copied when their keys are present, and missing keys are skipped.
        String poolName = null;
        String user =null;
        String url =null;
        Properties props = new Properties();
        try {
            if (agentProperties != null && agentProperties.propertySetListSize() > 0) {
                PropertySet propertySet = agentProperties.getPropertySet(0);
                Property prop = null;
                if (propertySet != null) {
                    int index1 = propertySet.indexOf( "taldador.messagelog.db.userid" );
                    if ( index1 != -1 ) {
                        user = propertySet.getProperty( index1 ).getPropertyValue().getValue();
                        LOGGER.log(Level.FINEST, new StringBuffer().append(" user is  : ").append(user).toString());
                        props.put( "user",       user);
                    }
    
                    int index2 = propertySet.indexOf( "taldador.messagelog.db.url" );
                    if ( index2 != -1 ) {
                        url = propertySet.getProperty( index2 ).getPropertyValue().getValue();
                        props.put( "url", url);
                    }
                    int index3 = propertySet.indexOf( "taldador.messagelog.db.driver" );
                    if ( index3 != -1 ) {
                        props.put( "driver",  propertySet.getProperty( index3 ).getPropertyValue().getValue() );
                    }
                    int index4 = propertySet.indexOf( "taldador.messagelog.db.password" );
                    if ( index4 != -1 ) {
                        props.put( "password",  propertySet.getProperty( index4 ).getPropertyValue().getValue() );
                   }
                    
                }
                // The idle time is set whenever the property set list is non-empty, even if its
                // first set is null.
                props.put("idleConnectionTime", "10" );
            }
    
            // The pool is named user@url, and an absent key appears as null in the name, so with
            // neither key present the name is null@null.
            poolName = new StringBuffer().append(user).append("@").append(url).toString();
            LOGGER.log(Level.FINEST, new StringBuffer().append(" poolName: " ).append(poolName).toString());
            // drop an existing pool of the same name before recreating it
            try{
                DBContextFactory.getContext(poolName);
                DBContextFactory.removeContextPool(poolName);
            }catch(Exception e){}
            // mt is rebound to the new pool; any error in building it sets mt to null and is
            // rethrown as IllegalStateException with the cause attached.
            DBContextFactory.createContextPool(poolName,props);
            mt = new MessageLogsTable(DBContextFactory.getContext(poolName));
        } catch (Exception ex){
            LOGGER.log(Level.INFO, "Error in creating pool", ex);
            mt = null;
            throw new IllegalStateException("Error in creating pool", ex);
        }
    }

    /**
     * get the content of a specific message log,
     * using a connection
     * to the DB.
     * 
     * @param logId
     * @return the message stored for the logId
     */
    public byte[] getMessage( AgentProperties agentProperties, long  logId )  throws Exception{
       // Reads the stored body for one log id through the rebuilt pool.
       createPool( agentProperties );
        return mt.getLogMessage( logId );
    }

    /**
     * Rows for one agent whose context id matches the given one.
     */
    public Vector getMessageLogsByContextId( AgentProperties agentProperties, String agentID, String contextIdinSession) throws Exception {
           createPool( agentProperties );
           return mt.getMessageDataByComponentContextId( agentID, contextIdinSession );
    }

    public int deleteMessageLogsByComponentIdAndTimeFrame(String[] agentIds, Date startTime,
                                                          AgentProperties agentProperties) throws Exception{

        // Null or empty agent ids are rejected before any pool is built; otherwise the table
        // deletes logs for those agents using startTime, and its int result is returned.
        if(agentIds == null || agentIds.length == 0)
            throw new Exception("AgentIds must not be blank or null");
        createPool( agentProperties );

        return mt.deleteMessageLogsByComponentIdAndTimeFrame( agentIds, startTime );
    }
}
