/*
 * Pages through raw ping measurements and reads aggregated ping figures for the component and
 * service chosen in the UI, asking the query stub from CoremanClient. The chosen component and
 * service are copied into the session user so the choice persists across requests.
 * queryAtomics(true) builds and registers a query view and fetches the first page;
 * queryAtomics(false) reuses that view id to fetch the next page, so a first call must come before
 * any paging. query() fills m_result with per-service, per-operation aggregates for the same
 * selection and time range. Both query paths re-create the stub once after a RemoteException.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.ViewCondition;
import com.taldador.webui.uibeans.util.CoremanClient;

import java.rmi.RemoteException;

public class PingMeasurementBean extends Graph {

	private static ILogger LOGGER = LogManager.getLogger(PingMeasurementBean.class);
	/**
	 * Latest page of raw measurements, stored in the reverse of the order the stub returned them.
	 */
	AtomicMeasurement  []m_atomics;
	/**
	 * Aggregate rows from getKeySet; set to an empty array when there is no component or the query
	 * fails.
	 */
	String [][]m_result;
        String m_componentId;
	String m_serviceId;
	/**
	 * Page size for getSnapShot; a page of exactly this many results sets m_hasNext.
	 */
	int m_fetchSize = 25;
	/**
	 * View id from registerView, kept so later getNext calls continue the same result set.
	 */
	String m_queryBeanViewId;
	boolean m_hasNext = false;
	private static final String AGG_MEASUREMENT_TYPE = "aggping";
	private static final String ATOMIC_MEASUREMENT_TYPE = "ping";
	public static final String ALL_SERVICES = "ALL SERVICES";
    private static final String SERVICEID_VAR = "service-id";

	/**
	 * Condition positions used in ViewCondition and as the grouping columns of getKeySet.
	 */
	public static final int COMPONENTID_INDEX = 0;
	public static final int SERVICEID_INDEX = 1;
	public static final int OPERATION_INDEX = 2;
 	
	/**
	 * The session user's component and service take precedence; only without one does it fall back
	 * to the first known component with all services and write that back to the session.
	 */
	public void setAll( String ignored ) {
		String cid = getSessionUser().getComponentId();
		if(cid != null) {
			m_componentId = cid;
			m_serviceId = getSessionUser().getServiceId();
		} else {
			String[] componentIds = getComponentIds();
			// With no components the field keeps its earlier value, which may be null, and the
			// queries then return empty results.
			if(componentIds.length > 0) {
			    m_componentId = componentIds[0];
			}
			m_serviceId = ALL_SERVICES;
			getSessionUser().setComponentId(m_componentId);
			getSessionUser().setServiceId(m_serviceId);
		}
		// The session is updated before the superclass setup runs.
		super.setAll(null);
	}

	public void setComponentId(String in) {
		//save in session
		m_componentId = in;
		// A new component clears any service chosen for the previous one.
		m_serviceId = ALL_SERVICES;
		getSessionUser().setComponentId(m_componentId);
		getSessionUser().setServiceId(m_serviceId);
	}

	public String getComponentId() {
		return m_componentId;
	}

	
 	public void setServiceId(String in) {		
	 	//save in session
		m_serviceId = in;
		getSessionUser().setServiceId(m_serviceId);
	}

	public String getServiceId() {
		return m_serviceId;
	}

    /**
     * The ALL_SERVICES marker is shown as is instead of being looked up as a service name.
     */
    public String getServiceName() {
	if(m_serviceId.equals(ALL_SERVICES)) return m_serviceId;
	else return getServiceName(m_componentId, m_serviceId);
    }

    /**
     * Fills the first three slots with type, component and service and asks getKeys for the
     * distinct values at position 3.
     */
    public String [] getOperations(String componentId, String serviceId) {
		String []values = new String[43];
		values[COMPONENTID_INDEX] = AGG_MEASUREMENT_TYPE;

		values[SERVICEID_INDEX] = componentId;
		values[OPERATION_INDEX] = serviceId;

        String []operationNames =  getKeys(3, values);
        return operationNames;
	
    }
	
	/**
	 * After a RemoteException the client is reset and the call retried once; a second failure
	 * propagates to the caller.
	 */
	void queryAtomics(boolean isfirst) throws Exception { 
		try {
			 IQueryStub queryStub = CoremanClient.getInstance().getQueryStub();
			 queryAtomics(queryStub, isfirst);
		} catch(java.rmi.RemoteException re) {
			// Connection to Coreman may be broken. Try re-creating
			// the query stub.
			CoremanClient.getInstance().reset();
			IQueryStub queryStub = CoremanClient.getInstance().getQueryStub();
			queryAtomics(queryStub, isfirst);
		} 
	}

    private void queryAtomics(IQueryStub queryStub, boolean isfirst) throws Exception {
	IQueryResult results;
	AtomicMeasurement []reversedResults;
	if(isfirst) {
	    QueryBeanView query = new QueryBeanView(ATOMIC_MEASUREMENT_TYPE);
	    query.addCondition(new ViewCondition(COMPONENTID_INDEX, m_componentId));

	    // Without one specific service, the query is limited to the component's known service ids;
	    // if there are none, only the component condition applies.
	    if(m_serviceId == null || m_serviceId.equals(ALL_SERVICES)) {
		if(m_componentId == null) 
		    {
			m_atomics = new AtomicMeasurement[0];
			return; // if no component is selected then there are no measurements
		    }
					
		String serviceIds = toString(getServiceIds(m_componentId));
		if(serviceIds != null)
		    query.addCondition(new ViewCondition(SERVICEID_INDEX, serviceIds));
	    } else {
		query.addCondition(new ViewCondition(SERVICEID_INDEX, m_serviceId));
	    }						
	    query.setStartTime(getStartTimeMillis());
	    query.setEndTime(getEndTimeMillis());
	    // Registering the view ties later getNext calls to this selection and time range.
	    m_queryBeanViewId = 
		queryStub.registerView("GENERIC_QUERY_BEAN", query);
	    results = queryStub.getSnapShot("", "GENERIC_QUERY_BEAN", 
						    m_queryBeanViewId, "", m_fetchSize);
	    reversedResults = results.getAtomicMeasurements();
	} else {
	    // Continues the view registered by the last first-page call; m_queryBeanViewId is null if
	    // there has been none.
	    results = queryStub.getNext("", "GENERIC_QUERY_BEAN", 
						    m_queryBeanViewId, "");
	    reversedResults = results.getAtomicMeasurements();
	}			
	// reverse the order of the returned arrays
	int size = reversedResults.length;
	m_atomics = new AtomicMeasurement[size];
	// For 3 results, m_atomics[0] gets reversedResults[2] and m_atomics[2] gets
	// reversedResults[0].
	for (int i = 0; i < size; i++) {
	    m_atomics[i] = reversedResults[size-i-1];
	}
	
	// A full page of 25 means more may follow; if exactly 25 exist, the next page comes back empty
	// and clears the flag.
	if(m_atomics.length == m_fetchSize) {
	    m_hasNext = true;
	} else {
	    m_hasNext = false;
	}
    }
		
	/**
	 * Never throws: a failure, including a failed retry, is logged and leaves an empty result.
	 */
	void query() {
	    try {
		try {
		    IQueryStub queryStub = CoremanClient.getInstance().getQueryStub();
		    query(queryStub);
		} catch (java.rmi.RemoteException re) {
		    // Connection to Coreman may be broken. Try re-creating
		    // the query stub.
		    CoremanClient.getInstance().reset();
		    IQueryStub queryStub = CoremanClient.getInstance().getQueryStub();
		    query(queryStub);				    
		}
	    } catch(Exception e) {
		
		LOGGER.log(Level.WARNING,"Unable to query the aggregated measurements.",e);
		m_result = new String[0][];                
	    }
	}
	
	private void query(IQueryStub queryStub) throws Exception {
			String []contraints = new String[43];
			contraints[0] = AGG_MEASUREMENT_TYPE;

			contraints[1] = m_componentId;
			// Slot 2 stays null when there are no cached service ids, so the service is left
			// unconstrained.
			if(m_serviceId == null || m_serviceId.equals(ALL_SERVICES)) {
				if(m_componentId == null) { 
					// if no component is selected then there is no result
					m_result = new String[0][];
					return;
				}
				
				String serviceIds = toString(getCachedServiceIds(m_componentId));
				if(serviceIds != null)
					contraints[2] = serviceIds;
			} else {
				contraints[2] = m_serviceId;
			}

			// aggregate function codes and the measurement columns they apply to
			int []funcName = new int[3];
			int []funcArg = new int[3];
			
			funcName[0] = 2;
			funcArg[0] = 4;
			funcName[1] = 2;
		    funcArg[1] = 5;
		    funcName[2] = 2;
			funcArg[2] = 6;
			
			// Rows are grouped by service and operation over the graph's start and end time.
			m_result = queryStub.getKeySet(
						   "", "GENERIC_QUERY_BEAN", funcName, 
						   funcArg, contraints, new int [] {SERVICEID_INDEX,OPERATION_INDEX},
						   getStartTimeMillis(),getEndTimeMillis()
						   );

	}
	
	//getters/setters for UI
	public int getFetchSize () { return m_fetchSize;}

	//getters/setters for UI
	public boolean hasNext () { return m_hasNext;}
}
