/*
 * Pages through invocation measurements from Core Manager for one component and service over a
 * time window. setAll, setComponentId and setServiceId choose that scope and copy it into the
 * session user. queryAtomics then reads one page at a time. A first call registers a query view
 * for the scope and the window and takes a snapshot of it. Later calls ask the same view for the
 * next page. Each page is stored in m_atomics in reverse order, and hasNext reports whether the
 * last page came back full.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.ViewCondition;
import com.taldador.webui.uibeans.util.CoremanClient;

import java.rmi.RemoteException;
import java.util.HashMap;

public class InvocationMeasurementBean extends Graph {
    private static ILogger LOGGER = LogManager.getLogger(InvocationMeasurementBean.class);

    /**
     * Current page, reversed from the order the query returned it; its elements are
     * AtomicMeasurement or AggregatedMeasurement depending on the measurement type.
     */
    Measurement[] m_atomics;
    AggregatedMeasurement[] m_overallaggs;
    HashMap m_resultaggs;
    String m_componentId;
    String m_serviceId;
    /**
     * Id of the view registered by the last first-page query; next-page calls go through it, so a
     * first-page call must come before any of them.
     */
    String m_queryBeanViewId;
    /**
     * Page size passed to getSnapShot; a page that comes back exactly this full sets m_hasNext.
     */
    int    m_fetchSize = 25;
    boolean m_hasNext = false;

    public static final String AGG_MEASUREMENT_TYPE = "agginvocation";
    public static final String ALL_SERVICES  = "ALL SERVICES";
    public static final String ALL  = "ALL";
    public static final int COMPONENTID_INDEX = 0;
    public static final int SERVICEID_INDEX = 1;
    public static final int OPERATION_INDEX = 2;
    public static final String USERID_VAR = "user-id";
    public static final String SERVICEID_VAR = "service-id";
    public static final String OPERATION_VAR = "operation";

    /**
     * A component id already held by the session user wins, together with its service id.
     * Otherwise the first id from getComponentIds is taken, the scope is widened to ALL_SERVICES,
     * and both are written back to the session. If getComponentIds is empty, m_componentId keeps
     * its previous value.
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

    public void setComponentId(String in){
        m_componentId = in;
        // Changing the component resets the service filter to all services, so a service chosen
        // under the previous component is not carried over.
        m_serviceId   = ALL_SERVICES;
        getSessionUser().setComponentId(m_componentId);
        getSessionUser().setServiceId(m_serviceId);
    }

    public String getComponentId(){
        return m_componentId;
    }

    public void setServiceId(String in){
        m_serviceId = in;
        getSessionUser().setServiceId(m_serviceId);
    }

    public String getServiceId(){
        return m_serviceId;
    }

    /**
     * ALL_SERVICES is returned unchanged as its own label; any other id is looked up by component
     * and service.
     */
    public String getServiceName(){
        if ( m_serviceId.equals( ALL_SERVICES ))
            return m_serviceId;
        return getServiceName( m_componentId, m_serviceId );
    }

    public String[] getOperations(String componentId, String serviceId){
        // Builds the lookup prefix: slot 0 holds the aggregated invocation type, slot 1 the
        // component and slot 2 the service, and getKeys is called with 3 and this prefix.
        String[] values = new String[43];
        values[COMPONENTID_INDEX] = AGG_MEASUREMENT_TYPE;
        values[SERVICEID_INDEX]   = componentId;
        values[OPERATION_INDEX]   = serviceId;

        return getKeys( 3, values );
    }

    void queryAtomics(boolean isfirst) throws Exception {

         // On a RemoteException the Core Manager client is reset and the query is tried once more
         // with a fresh stub; a failure on that retry propagates to the caller.
         try {
             IQueryStub stub = CoremanClient.getInstance().getQueryStub();
             queryAtomics(stub, isfirst);
         } catch ( RemoteException re ) {
             // This may be because the connection to Core Manager has gone down.
             // Attempt to reconnect.
             CoremanClient.getInstance().reset();
             IQueryStub stub = CoremanClient.getInstance().getQueryStub();
             queryAtomics(stub, isfirst);
         }
     }


    private void queryAtomics(IQueryStub stub, boolean isFirst) throws Exception {
         String measurementType = m_transaction_measurement_type;

        IQueryResult result;
        Measurement[] reversedResults;
         // A first-page call builds a new query view filtered by component, by service and by the
         // current start and end time.
         if ( isFirst ) {
             QueryBeanView query = new QueryBeanView( measurementType );
             query.addCondition( new ViewCondition( COMPONENTID_INDEX, m_componentId  ) );

             // A specific service filters on that id alone. For null or ALL_SERVICES, the filter
             // lists every service id of the component instead, and with no component at all the
             // page is left empty.
             if ( m_serviceId != null && !m_serviceId.equals( ALL_SERVICES ) )
                 query.addCondition( new ViewCondition( SERVICEID_INDEX, m_serviceId ) );

             else {
                 if ( m_componentId == null ) {
                     m_atomics = new AggregatedMeasurement[0];
                     return;
                 }

                 // If the joined id list comes back null, the query runs without a service
                 // condition.
                 String serviceIds = toString( getServiceIds( m_componentId ));
                 if ( serviceIds != null )
                     query.addCondition( new ViewCondition( SERVICEID_INDEX, serviceIds ) );
             }

             query.setStartTime( getStartTimeMillis() );
             query.setEndTime( getEndTimeMillis() );

             m_queryBeanViewId = stub.registerView( "GENERIC_QUERY_BEAN", query );
             result = stub.getSnapShot( "", "GENERIC_QUERY_BEAN", m_queryBeanViewId, "", m_fetchSize );
             reversedResults = result.getAggregatedMeasurements();
         }
         else {
             // Fetches the following page through the view id kept from the last first-page call.
             result = stub.getNext( "", "GENERIC_QUERY_BEAN", m_queryBeanViewId, "");
             reversedResults = result.getAggregatedMeasurements();
         }

         // The type "invocation" yields atomic measurements and any other type is read as
         // aggregated ones; the array type of m_atomics follows that choice.
         boolean atomicTransaction = measurementType.equals("invocation");
         int size;

         if (atomicTransaction) {
             reversedResults = result.getAtomicMeasurements();
             size = reversedResults.length;
             m_atomics = new AtomicMeasurement[size];
         } else {
             reversedResults = result.getAggregatedMeasurements();
             size = reversedResults.length;
             m_atomics = new AggregatedMeasurement[size];
         }
         // Store the results in reverse order.
         for ( int i = 0; i < size; i++)
             m_atomics[i] = reversedResults[size-i-1];
         // Results [a, b, c] are stored above as [c, b, a] because index i takes element size-i-1.
         // With the default page size of 25, a page of 25 sets m_hasNext and a page of 10 clears
         // it.
         if( m_atomics.length == m_fetchSize )
             m_hasNext = true;
         else
             m_hasNext = false;
     }

    public int getFetchSize(){
        return m_fetchSize;
    }


    public boolean hasNext() {
        return m_hasNext;
    }

}
