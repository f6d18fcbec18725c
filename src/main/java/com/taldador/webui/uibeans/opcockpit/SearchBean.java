/*
 * Runs searches over monitoring measurements through a remote query stub, either one row per
 * invocation (measurement type "invocation") or summed counts grouped by component, service and
 * operation. Setters fill in the criteria, and setTheAction then picks one of reset, save, delete,
 * run or sort. A run fetches raw rows into m_rowResults and turns them into display strings in
 * m_results; the two arrays stay index-aligned through every sort, so paging slices both the same
 * way. Saved searches are written as a small XML string through UserViewsTable and cached in
 * m_userSearches as ten-slot Object arrays. calculateQueryTimeParams sets the time zone of the
 * shared m_dateFormatter, and that zone then governs time parsing, timestamp display and date
 * sorting.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.ViewCondition;
import com.taldador.webui.db.UserViewsTable;
import com.taldador.webui.uibeans.util.CoremanClient;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Keeps the criteria, the last results and the paging and sort state in instance fields, so each
 * action works on whatever earlier setter calls left there.
 */
public class SearchBean extends BaseBean
{
	private static ILogger LOGGER = LogManager.getLogger(SearchBean.class);
	
	/**
	 * Saved searches keyed by name, loaded lazily by cacheUserSearches; each value is an
	 * Object[10] laid out as name, component ids, service ids, measurement type, start, end,
	 * duration, aggregate column flags, atomic column flags and time zone.
	 */
	private Hashtable m_userSearches = null;
	
	/**
	 * An empty or null selection here makes the query methods fall back to getComponentIds() and
	 * getServiceIds(); operations have no such fallback.
	 */
	private String[] m_componentIds;
	private String[] m_serviceIds;
	private String[] m_operations;
	private String m_measurementType;
	private String m_timeZone;
	private String m_startTime;			//MM-dd-yyyy HH:mm or minutes before now
	private String m_endTime;			//MM-dd-yyyy HH:mm or minutes before now
	private String m_duration;			//The number of minutes
	
	private String m_searchName;

	/**
	 * Display strings for the last run, one row per result holding only the selected columns, in
	 * column-constant order.
	 */
	private String[][] m_results;
	/**
	 * Raw rows of the last run (AtomicMeasurement objects or String arrays from getKeySet), kept
	 * at the same positions as m_results so a row on screen can be traced back to its source.
	 */
	private Object[] m_rowResults;
	private Exception m_exception;
	
	/**
	 * One flag per entry of AGG_RESULT_COLUMN_NAMES (and, below, ATOMIC_RESULT_COLUMN_NAMES); the
	 * flags decide what is queried, which values are built and which headers are shown.
	 */
	private boolean[] m_aggResultColumns;
	private boolean[] m_atomicResultColumns;
	private boolean m_isWritable;
	/**
	 * True after reset until a save or an "edit" action; save uses it to choose between adding a
	 * view and updating an existing one.
	 */
	private boolean m_isNew;
	
	/**
	 * Positions in the AGG_RESULT_* arrays; the first three are shared with the atomic column list
	 * and also serve as ViewCondition field indices in the atomic query.
	 */
	public static final int COMPONENT = 0;
	public static final int SERVICE = 1;
	public static final int OPERATION = 2;
	public static final int NUM_REQUESTS = 3;
	public static final int NUM_OVERALL_SUCCESS = 4;
	public static final int NUM_OVERALL_FAILURE = 5;
	public static final int NUM_AUTHENTICATION_FAILURE = 6;
	public static final int NUM_AUTHORIZATION_FAILURE = 7;
	public static final int NUM_SERVICE_FAILURE = 8;
	public static final int AVERAGE_OVERALL_LATENCY = 9;
	public static final int AVERAGE_SERVICE_LATENCY = 10;
	public static final int NUM_BYTES = 11;
	
	/**
	 * Positions in the ATOMIC_RESULT_* arrays; they reuse the values 3 to 11 of the aggregate
	 * constants, so which list an index refers to depends on isAtomicQuery().
	 */
	public static final int OVERALL_STATUS = 3;
	public static final int AUTHENTICATION_STATUS = 4;
	public static final int AUTHORIZATION_STATUS = 5;
	public static final int SERVICE_STATUS = 6;
	public static final int OVERALL_LATENCY = 7;
	public static final int SERVICE_LATENCY = 8;
	public static final int SIZE = 9;
	public static final int USER_ID = 10;
	public static final int TIMESTAMP = 11;
	
	/**
	 * sort() finds the column a header belongs to by its exact text, so these names must match the
	 * headers the page sends back through setSortBy.
	 */
	public static final String[] AGG_RESULT_COLUMN_NAMES = new String[] {"Component", "Service", "Operation", "Number of Requests", "Number of Successes", "Number of Failures", "Number of Authentication Failures", "Number of Authorization Failures", "Number of Service Failures", "Average Overall Latency (ms)", "Average Service Latency (ms)", "Number of Bytes"};
	public static final String[] AGG_RESULT_SORT_TYPES = new String[] {"string", "string", "string", "numeric", "numeric", "numeric", "numeric", "numeric", "numeric", "numeric", "numeric", "numeric"};

	public static final String[] ATOMIC_RESULT_COLUMN_NAMES = new String[] {"Component", "Service", "Operation", "Overall Status", "Authentication Status", "Authorization Status", "Service Status", "Overall Latency", "Service Latency", "Size", "User ID", "Timestamp"};
	public static final String[] ATOMIC_RESULT_SORT_TYPES = new String[] {"string", "string", "string", "string", "string", "string", "string", "numeric", "numeric", "numeric", "string", "date"};
	/**
	 * Names of the atomic measurement variables read for each column, indexed like
	 * ATOMIC_RESULT_COLUMN_NAMES.
	 */
	public static final String[] ATOMIC_RESULT_VARIABLE_NAMES = new String[] {"component-id", "service-id", "operation", "status", "authentication-status", "authorization-status", "service-status", "latency", "service-latency", "size", "user-id", "internal-timestamp"};
		/**
		 * Keys of m_rowResultIndexMap, each naming one value that a grouped query may return in
		 * its rows.
		 */
		private static final String RR_COMPONENT_ID								= "key0";
		private static final String RR_SERVICE_ID								= "key1";
		private static final String RR_OPERATION								= "key2";
		private static final String RR_SERVICE_LATENCY_STATS_COUNT				= "key3";
		private static final String RR_SERVICE_LATENCY_STATS_TOTAL				= "key4";
		
		private static final String RR_MESSAGE_STATS_TOTAL						= "key7";
		
		private static final String RR_LATENCY_BUCKETS_LOW_LATENCY				= "key8";
		private static final String RR_LATENCY_BUCKETS_HIGH_LATENCY				= "key9";
		private static final String RR_LATENCY_BUCKETS_FAILURE					= "key10";
		
		private static final String RR_SERVICE_STATUS_BUCKETS_SUCCESS			= "key11";
		private static final String RR_SERVICE_STATUS_BUCKETS_FAILURE			= "key12";
		
		private static final String RR_ACCESS_CONTROL_BUCKETS_SUCCESS			= "key13";
		private static final String RR_ACCESS_CONTROL_BUCKETS_AUTHE_FAILURE		= "key14";
		private static final String RR_ACCESS_CONTROL_BUCKETS_AUTHO_FAILURE		= "key15";
		
		private static final String RR_LATENCY_STATS_COUNT						= "key16";
		private static final String RR_LATENCY_STATS_TOTAL						= "key17";

		/**
		 * Values passed to getKeySet as group-by fields and as function arguments; each pairs with
		 * the RR_ key of the same name.
		 */
		private static final int RR_COMPONENT_ID_QUERY_INDEX					= 1; 
		private static final int RR_SERVICE_ID_QUERY_INDEX						= 2;
		private static final int RR_OPERATION_QUERY_INDEX						= 3;
		private static final int RR_SERVICE_LATENCY_STATS_COUNT_QUERY_INDEX		= 4;
		private static final int RR_SERVICE_LATENCY_STATS_TOTAL_QUERY_INDEX		= 5;

		private static final int RR_MESSAGE_STATS_TOTAL_QUERY_INDEX 			= 8;
		
		private static final int RR_LATENCY_BUCKETS_LOW_LATENCY_QUERY_INDEX 	= 9;
		private static final int RR_LATENCY_BUCKETS_HIGH_LATENCY_QUERY_INDEX 	= 10;
		private static final int RR_LATENCY_BUCKETS_FAILURE_QUERY_INDEX 		= 11;
		
		private static final int RR_SERVICE_STATUS_BUCKETS_SUCCESS_QUERY_INDEX	= 12;
		private static final int RR_SERVICE_STATUS_BUCKETS_FAILURE_QUERY_INDEX	= 13;
		
		private static final int RR_ACCESS_CONTROL_BUCKETS_SUCCESS_QUERY_INDEX 			= 14;
		private static final int RR_ACCESS_CONTROL_BUCKETS_AUTHE_FAILURE_QUERY_INDEX  	= 15;
		private static final int RR_ACCESS_CONTROL_BUCKETS_AUTHO_FAILURE_QUERY_INDEX 	= 16;
		
		private static final int RR_LATENCY_STATS_COUNT_QUERY_INDEX 			= 17;
		private static final int RR_LATENCY_STATS_TOTAL_QUERY_INDEX 			= 18;
		
	/**
	 * Maps an RR_ key to its position in each row returned by getKeySet;
	 * queryAggregatedMeasurements rebuilds it for every run and the String[][]
	 * calculateActualResults reads it.
	 */
	private Map m_rowResultIndexMap = new HashMap();
		
	/**
	 * Passed as the row limit of the atomic snapshot call; the grouped query does not use it.
	 */
	public static final int MAX_NUM_RESULTS = 500;
	public static final int MAX_NUM_RESULTS_PER_PAGE = 25;
	
	/**
	 * Zero-based: page 0 holds rows 0 to 24.
	 */
	private int m_pageNum;			//The current page number
		
	private String m_queryBeanViewId;
	
	/**
	 * One of the DD_ values; it selects the status condition added to atomic queries, and the
	 * value 5 has no case and adds none.
	 */
	private int m_drillDown;
	public static final int DD_ALL_MESSAGES = 0;
	public static final int DD_OVERALL_SUCCESSES = 1;
	public static final int DD_OVERALL_FAILURES = 2;
	public static final int DD_SERVICE_SUCCESSES = 3;
	public static final int DD_SERVICE_FAILURES = 4;
	public static final int DD_AUTHENTICATION_FAILURES = 6;
	public static final int DD_AUTHORIZATION_FAILURES = 7;
	
	/**
	 * m_sortBy is the header asked for now and m_sortedBy the one asked for before it; when the
	 * two are equal, sort() reverses instead of sorting again.
	 */
	private String m_sortBy;
	private String m_sortedBy;
	
	public static final String SUCCESS = "Success";
	public static final String FAILURE = "Failure";
	public static final String FAILOVER = "Failover";
	public static final String PENDING = "Pending";
	public static final String UNKNOWN = "Unknown";
	
	/**
	 * Shared by getTime, timestamp formatting and dateSort; its time zone is whatever the last
	 * calculateQueryTimeParams call set.
	 */
	private SimpleDateFormat m_dateFormatter;
	
	public SearchBean() 
	{
		m_dateFormatter = new SimpleDateFormat("MM-dd-yyyy HH:mm");
		// Starts every new bean from the same defaults as the "new" action.
		reset();
	}
	
	/**
	 * Ignores null so that a request without this field keeps the current selection.
	 */
	public void setComponentIds(String[] value) 
	{
		if(value == null)
		{ 
			return; 
		}
		
		m_componentIds = value;
		
		// A new component selection empties the chosen services, so services picked for the
		// previous components are not carried into the next query.
		m_serviceIds = new String[]{};
	}
	
	public String[] getSelectedComponentIds() 
	{
		return m_componentIds; 
	}
	
	public void setServiceIds(String[] value) 
	{ 
		if(value == null)
		{ 
			return; 
		}
		
		m_serviceIds = value; 
	}
	
	public String[] getSelectedServiceIds() 
	{ 
		return m_serviceIds; 
	}
	
	public String[] getOperations()
	{
		return m_operations;
	}
	
	public void setOperations(String[] value) 
	{ 
		if(value == null)
		{ 
			return; 
		}
		
		m_operations = value; 
	}
	
	public void setMeasurementType(String value)
	{
		if(value == null)
		{ 
			return; 
		}
		
		m_measurementType = value;
	}
	
	public String getMeasurementType()
	{
		return m_measurementType;
	}
	
	/**
	 * Takes the names of the inputs present on the form and, only when the bean is writable,
	 * clears the time fields that were not submitted and empties the lists that were. For example,
	 * ["startTime", "componentIds"] blanks end time and duration and sets the component ids to an
	 * empty array.
	 */
	public void setInputParams(String[] value)
	{
		if(value == null)
		{ 
			return; 
		}
		
		if(getIsWritable())
		{
			List inputParams = Arrays.asList(value);
			
			if(inputParams.contains("startTime") == false)
			{
				setStartTime("");
			}
			if(inputParams.contains("endTime") == false)
			{
				setEndTime("");
			}
			if(inputParams.contains("duration") == false)
			{
				setDuration("");
			}
			
			// An input that is listed but absent from the request (an unchecked multi-select, for
			// example) never calls its own setter, so it is emptied here.
			if(inputParams.contains("componentIds") == true)
			{
				setComponentIds(new String[]{});
			}
			if(inputParams.contains("serviceIds") == true)
			{
				setServiceIds(new String[]{});
			}
			
			// Passing an empty array leaves every column flag false, so a form that posts no
			// checked columns shows no columns.
			if(inputParams.contains("atomicResultColumns") == true)
			{
				setAtomicResultColumns(new String[]{});
			}
			if(inputParams.contains("aggResultColumns") == true)
			{
				setAggResultColumns(new String[]{});
			}
		}
	}
	
	public void setTimeZone(String value)
	{
		if(value == null)
		{ 
			return; 
		}
		
		m_timeZone = value;
	}
	
	public String getTimeZone()
	{
		return m_timeZone;
	}

	public void setStartTime(String value)
	{ 
		if(value == null)
		{ 
			return; 
		}
		
		m_startTime = value; 
	}

	public String getStartTime()
	{ 
		return m_startTime; 
	}

	public void setEndTime(String value)
	{ 
		if(value == null)
		{ 
			return; 
		}
		
		m_endTime = value; 
	}	
	
	public String getEndTime()
	{ 
		return m_endTime; 
	}
	
	public void setDuration(String value)
	{ 
		if(value == null)
		{ 
			return; 
		}
		
		m_duration = value; 
	}
	
	public String getDuration()
	{ 
		return m_duration; 
	}
	
	/**
	 * Selecting a saved name copies its criteria into the bean; slot 0 (the name) is not read
	 * back, and operations and drill-down are not part of a saved search, so they keep their
	 * current values.
	 */
	public void setSearchName(String value)
	{
		if(value == null)
		{
			return;
		}
		
		// The cache must exist before the lookup below.
		if(m_userSearches == null)
		{
			cacheUserSearches();
		}
		
		m_searchName = value;
		
		Object[] userSearch = (Object[]) m_userSearches.get(m_searchName);
		
		// An unknown name only changes m_searchName and leaves the other criteria as they were.
		if(userSearch != null)
		{
			m_componentIds = (String[]) userSearch[1];
			m_serviceIds = (String[]) userSearch[2];
			m_measurementType = (String) userSearch[3];

			m_startTime = (String) userSearch[4];
			m_endTime = (String) userSearch[5];
			m_duration = (String) userSearch[6];
			
			m_aggResultColumns = (boolean[]) userSearch[7]; 
			m_atomicResultColumns = (boolean[]) userSearch[8]; 
			
			m_timeZone = (String) userSearch[9];
		}
	}
	
	public String getSearchName()
	{
		return m_searchName;
	}
	
	/**
	 * Each entry is a column index as text, such as "0" or "11"; text that is not a number throws
	 * NumberFormatException and an index past 11 throws ArrayIndexOutOfBoundsException, in both
	 * cases after the flags were already replaced by a fresh all-false array.
	 */
	public void setAtomicResultColumns(String[] value)
	{ 
		if(value == null)
		{ 
			return; 
		}
		
		m_atomicResultColumns = new boolean[ATOMIC_RESULT_COLUMN_NAMES.length];
		
		if(value != null)
		{
			for(int i = 0; i < value.length; i++)
			{
				int resultColumnIndex = Integer.parseInt(value[i]);
				m_atomicResultColumns[resultColumnIndex] = true;
			}
		}
	}
	
	public void setAggResultColumns(String[] value)
	{ 
		if(value == null)
		{ 
			return; 
		}
		
		m_aggResultColumns = new boolean[AGG_RESULT_COLUMN_NAMES.length];
		
		if(value != null)
		{
			for(int i = 0; i < value.length; i++)
			{
				int resultColumnIndex = Integer.parseInt(value[i]);
				m_aggResultColumns[resultColumnIndex] = true;
			}
		}
	}
	
	/**
	 * Headers of the selected columns in table order; sort() relies on this order matching the
	 * values in each m_results row.
	 */
	public String[] getResultColumnNames()
	{
		if(isAtomicQuery() == true)
		{
			return getAtomicResultColumnNames();
		}
		else
		{
			return getAggResultColumnNames();
		}
	}
	
	/**
	 * Collects the names whose flag is set, in index order, so the header list lines up with the
	 * row values built in calculateActualResults.
	 */
	public String[] getAtomicResultColumnNames()
	{
		List cnames = new ArrayList();
		for(int i = 0; i < m_atomicResultColumns.length; i++)
		{
			if(m_atomicResultColumns[i] == true)
			{
				cnames.add(ATOMIC_RESULT_COLUMN_NAMES[i]);
			}
		}
		
		return (String[]) cnames.toArray(new String[cnames.size()]);
	}
	
	public String[] getAggResultColumnNames()
	{
		List cnames = new ArrayList();
		for(int i = 0; i < m_aggResultColumns.length; i++)
		{
			if(m_aggResultColumns[i] == true)
			{
				cnames.add(AGG_RESULT_COLUMN_NAMES[i]);
			}
		}
		
		return (String[]) cnames.toArray(new String[cnames.size()]);
	}
	
	/**
	 * Every measurement type other than "invocation", including the empty default, goes down the
	 * grouped path.
	 */
	public boolean isAtomicQuery()
	{
		return m_measurementType.equals("invocation");
	}
	
	public void setIsWritable(boolean value)
	{
		m_isWritable = value;
	}
	
	public boolean getIsWritable()
	{
		return m_isWritable;
	}
		
	/**
	 * Picks the action by substring after lowercasing, testing in a fixed order: "Run Query"
	 * becomes "run query" and runs a query, while any value containing "new" resets even if it
	 * also contains "run". Any earlier error is cleared first so getException reports only this
	 * action.
	 */
	public void setTheAction(String value) throws Exception
	{ 
		if(value == null)
		{ 
			return; 
		}
		
		if(value == null)
		{
			return;
		}

		m_exception = null;
		
		value = value.toLowerCase();
		
		if(value.indexOf("new") >= 0)
		{
			reset();
		}
		else if(value.indexOf("save") >= 0)
		{
			save();
		}
		else if(value.indexOf("delete") >= 0)
		{
			delete();
		}
		else if(value.indexOf("run") >= 0)
		{
			query();
		}
		else if(value.indexOf("sort") >= 0)
		{
			sort();
		}
		else if(value.indexOf("edit") >= 0)
		{
			// Marks the loaded search as existing, so a following save updates the stored view
			// instead of adding one.
			m_isNew = false;
		}
	}
	
	/**
	 * Each run starts on page 0 with no sort state, so the first sort request after a run always
	 * sorts instead of reversing.
	 */
	private void query()
	{
		m_pageNum = 0;
		m_sortBy = "";
		m_sortedBy = "";
		
		try
		{
			try
			{
				IQueryStub stub = CoremanClient.getInstance().getQueryStub();
				query(stub);
			}
			catch(RemoteException re) 
			{
				// After a RemoteException the client is reset and the query is tried once more
				// with a fresh stub; a second failure reaches the outer catch.
				CoremanClient.getInstance().reset();
				IQueryStub stub = CoremanClient.getInstance().getQueryStub();
				query(stub);
			} 	
		}
		catch(Exception ex) 
		{
			// Failures are kept for getException and the results are cleared, so getNumResults
			// returns -1 and the page methods return null.
			LOGGER.log(Level.SEVERE, "Monitor query failed", ex);            
			m_exception = ex;
			m_results = null;
			m_rowResults = null;
		}
	}
	
	private void query(IQueryStub stub) throws Exception
	{
		if(isAtomicQuery() == true) 
		{
				queryAtomicMeasurements(stub);
	    } 
	    else 
	    {
			queryAggregatedMeasurements(stub);
	    }
	}
	
	/**
	 * Builds a QueryBeanView with the component, service, operation and status conditions plus the
	 * time window, registers it with the stub and takes one snapshot of at most MAX_NUM_RESULTS
	 * measurements.
	 */
	private void queryAtomicMeasurements(IQueryStub stub) throws Exception
	{
		QueryBeanView query = new QueryBeanView(m_measurementType);
				
		//Add the condition for the measurement component ids
		if((m_componentIds != null) && (m_componentIds.length > 0))
		{
			query.addCondition(new ViewCondition(COMPONENT, toString(m_componentIds)));
		}
		else
		{
			// With nothing selected, all ids from getComponentIds() are sent rather than no
			// condition at all.
			query.addCondition(new ViewCondition(COMPONENT, toString(getComponentIds())));
		}
		
		//Add the condition for the service ids
		if((m_serviceIds != null) && (m_serviceIds.length > 0))
		{
			query.addCondition(new ViewCondition(SERVICE, toString(m_serviceIds)));
		}
		else
		{
			query.addCondition(new ViewCondition(SERVICE, toString(getServiceIds())));
		}
		
		//Add the condition for the operations
		if((m_operations != null) && (m_operations.length > 0))
		{
			// No selected operations means no operation condition, so every operation matches.
			query.addCondition(new ViewCondition(OPERATION, toString(m_operations)));
		}
		
		// Add the drilldown condition if one exists
		// Status codes: 0 = success, 1 = failure, 2 = failover
		ViewCondition ddCondition = null;
		// Every shown DD_ value has a case; a drill-down of 5 or any other value leaves
		// ddCondition null and adds no status filter.
		switch (m_drillDown)
		{
		case DD_ALL_MESSAGES:
			ddCondition = new ViewCondition(OVERALL_STATUS, "0,1");
			break;
		case DD_OVERALL_SUCCESSES:
			ddCondition = new ViewCondition(OVERALL_STATUS, "0");
			break;
		case DD_OVERALL_FAILURES:
			ddCondition = new ViewCondition(OVERALL_STATUS, "1");
			break;
		case DD_SERVICE_SUCCESSES:
			ddCondition = new ViewCondition(4, "0,2");
			break;
		case DD_SERVICE_FAILURES:
			ddCondition = new ViewCondition(4, "1");
			break;
		case DD_AUTHENTICATION_FAILURES:
			ddCondition = new ViewCondition(5, "1");
			break;
		case DD_AUTHORIZATION_FAILURES:
			ddCondition = new ViewCondition(6, "1");
			break;
		}
		if (ddCondition != null)
		{
			query.addCondition(ddCondition);
		}
		
		//Set the time interval
		long[] queryTimeParams = calculateQueryTimeParams(m_startTime, m_endTime, m_duration, m_timeZone);
		// Index 0 is the start and index 1 the end in epoch milliseconds; -1 marks a bound that
		// could not be set from the criteria.
		query.setStartTime(queryTimeParams[0]);
		query.setEndTime(queryTimeParams[1]);
		
		// The id returned here is kept in m_queryBeanViewId and is also the view named in the
		// snapshot call that follows.
		m_queryBeanViewId = stub.registerView("GENERIC_QUERY_BEAN", query);
		IQueryResult result =stub.getSnapShot("", "GENERIC_QUERY_BEAN", m_queryBeanViewId, "", MAX_NUM_RESULTS);
		m_rowResults = result.getAtomicMeasurements();
		m_results = calculateActualResults(result.getAtomicMeasurements());

	}

	/**
	 * Builds a grouped sum query: the constraint array carries the measurement type and the
	 * component, service and operation filters, groupBy lists the key fields, and functions with
	 * functionArgs list one sum per value the selected columns need. Each added field also gets
	 * the next position in m_rowResultIndexMap, and the code reads every returned row in that same
	 * order.
	 */
	private void queryAggregatedMeasurements(IQueryStub stub) throws Exception
	{
		// Only slots 0 to 3 are set; the remaining slots of this fixed 43-slot array stay null.
		String[] contraints = new String[43];
		contraints[0] = m_measurementType;		
		if((m_componentIds != null) && (m_componentIds.length > 0))
		{
			contraints[1] = toString(m_componentIds);
		}
		else
		{
			contraints[1] = toString(getComponentIds());
		}
		if((m_serviceIds != null) && (m_serviceIds.length > 0))
		{
			contraints[2] = toString(m_serviceIds);
		}
		else
		{
			contraints[2] = toString(getServiceIds());
		}
		if((m_operations != null) && (m_operations.length > 0))
		{
			contraints[3] = toString(m_operations);
		}
		
		// Positions start from zero on every run, so positions left from an earlier run with other
		// columns cannot leak into this one.
		m_rowResultIndexMap.clear();
		List groupKeys = new ArrayList();
		int rowResultIndex = 0;
		if(m_aggResultColumns[SearchBean.COMPONENT] == true || m_aggResultColumns[SearchBean.SERVICE] == true || m_aggResultColumns[SearchBean.OPERATION] == true)
		{	
			// Grouping by service or operation also requires grouping by component (and by service for operation).
			groupKeys.add(new Integer(RR_COMPONENT_ID_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_COMPONENT_ID, new Integer(rowResultIndex++));				
		}
		if(m_aggResultColumns[SearchBean.SERVICE] == true || m_aggResultColumns[SearchBean.OPERATION] == true)
		{
			groupKeys.add(new Integer(RR_SERVICE_ID_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_SERVICE_ID, new Integer(rowResultIndex++));
		}
		if(m_aggResultColumns[SearchBean.OPERATION] == true)
		{
			groupKeys.add(new Integer(RR_OPERATION_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_OPERATION, new Integer(rowResultIndex++));
		}
	
		// For example, with only the Component and Number of Requests columns selected, groupBy is
		// [1] and the map holds component at 0, low latency at 1, high latency at 2 and failure at
		// 3.
		int[] groupBy = new int[groupKeys.size()];
		for(int i = 0; i < groupBy.length; i++)
		{
			groupBy[i] = ((Integer) groupKeys.get(i)).intValue();
		}	
		/*
		 *  first figure out what we need to query
        */
		List keys = new ArrayList();		
		// Request counts are derived from three buckets, so Number of Requests needs the two
		// success buckets below and the failure bucket in the next block.
		if(m_aggResultColumns[SearchBean.NUM_OVERALL_SUCCESS] == true || m_aggResultColumns[SearchBean.NUM_REQUESTS] == true)
		{								
			keys.add(new Integer(RR_LATENCY_BUCKETS_LOW_LATENCY_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_LATENCY_BUCKETS_LOW_LATENCY, new Integer(rowResultIndex++));
			keys.add(new Integer(RR_LATENCY_BUCKETS_HIGH_LATENCY_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_LATENCY_BUCKETS_HIGH_LATENCY, new Integer(rowResultIndex++));
		}
		
		if(m_aggResultColumns[SearchBean.NUM_OVERALL_FAILURE] == true || m_aggResultColumns[SearchBean.NUM_REQUESTS] == true)
		{			
			keys.add(new Integer(RR_LATENCY_BUCKETS_FAILURE_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_LATENCY_BUCKETS_FAILURE, new Integer(rowResultIndex++));
		}
		if(m_aggResultColumns[SearchBean.NUM_SERVICE_FAILURE] == true)
		{
			keys.add(new Integer(RR_SERVICE_STATUS_BUCKETS_FAILURE_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_SERVICE_STATUS_BUCKETS_FAILURE, new Integer(rowResultIndex++));
		}
		if(m_aggResultColumns[SearchBean.NUM_AUTHENTICATION_FAILURE] == true)
		{
			keys.add(new Integer(RR_ACCESS_CONTROL_BUCKETS_AUTHE_FAILURE_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_ACCESS_CONTROL_BUCKETS_AUTHE_FAILURE, new Integer(rowResultIndex++));
		}
		if(m_aggResultColumns[SearchBean.NUM_AUTHORIZATION_FAILURE] == true)
		{
			keys.add(new Integer(RR_ACCESS_CONTROL_BUCKETS_AUTHO_FAILURE_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_ACCESS_CONTROL_BUCKETS_AUTHO_FAILURE, new Integer(rowResultIndex++));
		}
				
		if(m_aggResultColumns[SearchBean.AVERAGE_OVERALL_LATENCY] == true )
		{			
			keys.add(new Integer(RR_LATENCY_STATS_COUNT_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_LATENCY_STATS_COUNT, new Integer(rowResultIndex++));
			
			keys.add(new Integer(RR_LATENCY_STATS_TOTAL_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_LATENCY_STATS_TOTAL, new Integer(rowResultIndex++));
		}
		// The service latency count is needed both for the average and to decide whether a byte
		// total is shown for Number of Bytes.
		if(m_aggResultColumns[SearchBean.AVERAGE_SERVICE_LATENCY] == true || m_aggResultColumns[SearchBean.NUM_BYTES] == true)
		{
			keys.add(new Integer(RR_SERVICE_LATENCY_STATS_COUNT_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_SERVICE_LATENCY_STATS_COUNT, new Integer(rowResultIndex++));
		}		
		if(m_aggResultColumns[SearchBean.AVERAGE_SERVICE_LATENCY] == true )
		{			
			keys.add(new Integer(RR_SERVICE_LATENCY_STATS_TOTAL_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_SERVICE_LATENCY_STATS_TOTAL, new Integer(rowResultIndex++));
		}
		
		if(m_aggResultColumns[SearchBean.NUM_BYTES] == true)
		{
			keys.add(new Integer(RR_MESSAGE_STATS_TOTAL_QUERY_INDEX));
			m_rowResultIndexMap.put(RR_MESSAGE_STATS_TOTAL, new Integer(rowResultIndex++));
		}
		
		// Every requested field is summed, and functionArgs[i] names the field for functions[i].
		int[] functions = new int[keys.size()];
		int[] functionArgs = new int[functions.length];
		for(int i = 0; i < functions.length; i++)
		{
			// 2 selects the sum function
			functions[i] = 2;
			functionArgs[i] = ((Integer) keys.get(i)).intValue();
		}		

		//Set the time interval
		long[] queryTimeParams = calculateQueryTimeParams(m_startTime, m_endTime, m_duration, m_timeZone);
		// Both time bounds go straight through, so -1 values from calculateQueryTimeParams reach
		// the service unchanged.
		String[][] rowResults = stub.getKeySet("",
				"GENERIC_QUERY_BEAN",
				functions,
				functionArgs,
				contraints,
				groupBy,
				queryTimeParams[0], queryTimeParams[1]);	     	
		m_rowResults = rowResults;
		m_results = calculateActualResults(rowResults);
	}
	
	/**
	 * Converts the raw query results into display values, looking up
	 * component and service names.
	 */
	private String[][] calculateActualResults(String[][] rowResults)
	{
		// Output columns are appended in column-constant order and only when selected, which
		// matches getAggResultColumnNames. Count fields are read with Integer.parseInt, so a sum
		// above the int range throws NumberFormatException out of the query.
		String[][] actualResults = new String[rowResults.length][];
		for(int i = 0; i < rowResults.length; i++)
		{
			String[] rowResult = rowResults[i]; 
			List actualResult = new ArrayList();
				
			if(m_aggResultColumns[SearchBean.COMPONENT] == true)
			{
				int index = ((Integer) m_rowResultIndexMap.get(RR_COMPONENT_ID)).intValue();
				 actualResult.add(getComponentName(rowResult[index]));
			}
			if(m_aggResultColumns[SearchBean.SERVICE] == true)
			{
				// The service name lookup needs the component id as well, which is why any
				// selected service or operation column also makes the query group by component.
				int index = ((Integer) m_rowResultIndexMap.get(RR_COMPONENT_ID)).intValue();
				String componentId = rowResult[index];
				index = ((Integer) m_rowResultIndexMap.get(RR_SERVICE_ID)).intValue();
				String serviceId = rowResult[index];
				actualResult.add(getServiceName(componentId, serviceId));
			}
			if(m_aggResultColumns[SearchBean.OPERATION] == true)
			{
				int index = ((Integer) m_rowResultIndexMap.get(RR_OPERATION)).intValue();
				actualResult.add(rowResult[index]);	
			}
			
			// Requests are low latency plus high latency plus failures, for example 40 + 5 + 3 =
			// 48.
			if(m_aggResultColumns[SearchBean.NUM_REQUESTS] == true)
			{				
				int index = ((Integer) m_rowResultIndexMap.get(RR_LATENCY_BUCKETS_LOW_LATENCY)).intValue();
				long numLowLatency = Integer.parseInt(rowResult[index]);
				
				index = ((Integer) m_rowResultIndexMap.get(RR_LATENCY_BUCKETS_HIGH_LATENCY)).intValue();
				long numHighLatency = Integer.parseInt(rowResult[index]);
				
				index = ((Integer) m_rowResultIndexMap.get(RR_LATENCY_BUCKETS_FAILURE)).intValue();
				long failure = Integer.parseInt(rowResult[index]);
				
				actualResult.add(Long.toString(numLowLatency + numHighLatency + failure));
			}
			if(m_aggResultColumns[SearchBean.NUM_OVERALL_SUCCESS] == true)
			{				
				int index = ((Integer) m_rowResultIndexMap.get(RR_LATENCY_BUCKETS_LOW_LATENCY)).intValue();// Success
				long numLowLatency = Integer.parseInt(rowResult[index]);
				index = ((Integer) m_rowResultIndexMap.get(RR_LATENCY_BUCKETS_HIGH_LATENCY)).intValue();// Success where latency is > threshold
				long numHighLatency = Integer.parseInt(rowResult[index]);					
				actualResult.add(Long.toString(numLowLatency + numHighLatency));
			}
			if(m_aggResultColumns[SearchBean.NUM_OVERALL_FAILURE] == true)
			{				
				int index = ((Integer) m_rowResultIndexMap.get(RR_LATENCY_BUCKETS_FAILURE)).intValue();
				actualResult.add(rowResult[index]);
			}
			if(m_aggResultColumns[SearchBean.NUM_AUTHENTICATION_FAILURE] == true)
			{				
				int index = ((Integer) m_rowResultIndexMap.get(RR_ACCESS_CONTROL_BUCKETS_AUTHE_FAILURE)).intValue();
				actualResult.add(rowResult[index]);
			}
			if(m_aggResultColumns[SearchBean.NUM_AUTHORIZATION_FAILURE] == true)
			{				
				int index = ((Integer) m_rowResultIndexMap.get(RR_ACCESS_CONTROL_BUCKETS_AUTHO_FAILURE)).intValue();
				actualResult.add(rowResult[index]);
			}
			if(m_aggResultColumns[SearchBean.NUM_SERVICE_FAILURE] == true)
			{
				int index = ((Integer) m_rowResultIndexMap.get(RR_SERVICE_STATUS_BUCKETS_FAILURE)).intValue();
				actualResult.add(rowResult[index]);
			}
			// Average is total / count in whole milliseconds, for example 1000 / 3 gives 333; a
			// count of 0 gives 0 instead of dividing by zero.
			if(m_aggResultColumns[SearchBean.AVERAGE_OVERALL_LATENCY] == true)
			{
				int index = ((Integer) m_rowResultIndexMap.get(RR_LATENCY_STATS_COUNT)).intValue();
				long count = Integer.parseInt(rowResult[index]);
				
				index = ((Integer) m_rowResultIndexMap.get(RR_LATENCY_STATS_TOTAL)).intValue();
				long total = Long.parseLong(rowResult[index]);
				
				actualResult.add(Long.toString(count > 0 ? (total/count) : 0L));
			}
			if(m_aggResultColumns[SearchBean.AVERAGE_SERVICE_LATENCY] == true)
			{
				int index = ((Integer) m_rowResultIndexMap.get(RR_SERVICE_LATENCY_STATS_COUNT)).intValue();
				long count = Integer.parseInt(rowResult[index]);
				
				index = ((Integer) m_rowResultIndexMap.get(RR_SERVICE_LATENCY_STATS_TOTAL)).intValue();
				long total = Long.parseLong(rowResult[index]);
				
				actualResult.add(Long.toString(count > 0 ? (total/count) : 0L));
			}					
			// A zero service latency count shows "Unknown" instead of the byte total; numericSort
			// cannot parse that text and ranks it as Double.MIN_VALUE.
			if(m_aggResultColumns[SearchBean.NUM_BYTES] == true)
			{
				int index = ((Integer) m_rowResultIndexMap.get(RR_SERVICE_LATENCY_STATS_COUNT)).intValue();
				long count = Integer.parseInt(rowResult[index]);
				if(count == 0)
				{
					actualResult.add("Unknown");
				}
				else
				{
					index = ((Integer) m_rowResultIndexMap.get(RR_MESSAGE_STATS_TOTAL)).intValue();
				    actualResult.add(rowResult[index]);
				}				
			}
			actualResults[i] = (String[]) actualResult.toArray(new String[actualResult.size()]);
		}
		
		return actualResults;
	}
	
	/**
	 * Converts the atomic measurements into display values, looking up
	 * component and service names and formatting status and timestamp values.
	 */
	private String[][] calculateActualResults(AtomicMeasurement[] rowResults)
	{
		// Reads each selected column from the measurement by its variable name, using "Unknown"
		// (or "-1" for status) when the variable is absent.
		String[][] actualResults = new String[rowResults.length][];
		for(int i = 0; i < rowResults.length; i++)
		{
			AtomicMeasurement rowResult = rowResults[i]; 
			List actualResult = new ArrayList();
				
			if(m_atomicResultColumns[COMPONENT] == true)
			{
				String atomicVar = MeasurementUtil.getAtomicVariableValue(rowResult, ATOMIC_RESULT_VARIABLE_NAMES[COMPONENT], "Unknown").toString();	
				actualResult.add(getComponentName(atomicVar));
			}
			if(m_atomicResultColumns[SearchBean.SERVICE] == true)
			{
				String componentId = MeasurementUtil.getAtomicVariableValue(rowResult, ATOMIC_RESULT_VARIABLE_NAMES[COMPONENT], "Unknown").toString();
				String serviceId = MeasurementUtil.getAtomicVariableValue(rowResult, ATOMIC_RESULT_VARIABLE_NAMES[SERVICE], "Unknown").toString();
				actualResult.add(getServiceName(componentId, serviceId));
			}
			if(m_atomicResultColumns[SearchBean.OPERATION] == true)
			{
				String atomicVar = MeasurementUtil.getAtomicVariableValue(rowResult, ATOMIC_RESULT_VARIABLE_NAMES[OPERATION], "Unknown").toString();
				actualResult.add(atomicVar);	
			}
			// Status columns 3 to 6 are turned into words; text that does not parse stays -1 and
			// is shown as "Unknown".
			for(int j = SearchBean.OVERALL_STATUS; j <= SearchBean.SERVICE_STATUS; j++)
			{
				if(m_atomicResultColumns[j] == true)
				{
					String atomicVar = MeasurementUtil.getAtomicVariableValue(rowResult, ATOMIC_RESULT_VARIABLE_NAMES[j], "-1").toString();	
					int statusInt = -1;
					try
					{
						statusInt = Integer.parseInt(atomicVar);
					}
					catch(Exception ex)
					{
						LOGGER.log(Level.INFO, ex.getMessage());
					}
					
					actualResult.add(getStatusAsString(statusInt));
				} 
			}
			// Latency, service latency, size and user id (7 to 10) are shown as raw values.
			for(int j = SearchBean.OVERALL_LATENCY; j <= SearchBean.USER_ID; j++)
			{
				if(m_atomicResultColumns[j] == true)
				{
					String atomicVar = MeasurementUtil.getAtomicVariableValue(rowResult, ATOMIC_RESULT_VARIABLE_NAMES[j], "Unknown").toString();
					actualResult.add(atomicVar);
				}
			}
			// The timestamp is taken as epoch milliseconds and formatted as MM-dd-yyyy HH:mm in
			// the time zone this query set; a missing value yields "Unknown", which Long.parseLong
			// rejects with NumberFormatException.
			if(m_atomicResultColumns[SearchBean.TIMESTAMP] == true)
			{				
				String atomicVar = MeasurementUtil.getAtomicVariableValue(rowResult, ATOMIC_RESULT_VARIABLE_NAMES[TIMESTAMP], "Unknown").toString();
				Date d = new Date(Long.parseLong(atomicVar));
				actualResult.add(m_dateFormatter.format(d));
			} 	
			actualResults[i] = (String[]) actualResult.toArray(new String[actualResult.size()]);
		}
		
		return actualResults;
	}
	
	public int getPageNum()
	{
		return m_pageNum;
	}
	
	public void setPageNum(int value)
	{
		m_pageNum = value;
	}
	
	/**
	 * True while rows exist at or past the start of page m_pageNum: with 60 results, page 2 gives
	 * 60 > 50, true, and page 3 gives 60 > 75, false.
	 */
	public boolean hasMoreResults()
	{
		if(m_results != null)
		{
			return m_results.length > (m_pageNum * MAX_NUM_RESULTS_PER_PAGE); 
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * -1 means no query has run or the last one failed, which is different from 0 results.
	 */
	public int getNumResults()
	{
		if(m_results != null)
		{
			return m_results.length;
		}
		else
		{
			return -1;
		}
	}
	
	public String[][] getPageResults()
	{
		return getResults(m_pageNum);
	}
	
	/**
	 * Slices one page, clamped on both ends: with 60 results, page 2 covers rows 50 to 59, and
	 * page 5 starts at min(125, 60) = 60 and returns an empty array.
	 */
	public String[][] getResults(int pageNum)
	{
		if(m_results == null)
		{
			return null;
		}
		else
		{
			int startIndex = Math.min(pageNum * MAX_NUM_RESULTS_PER_PAGE, m_results.length);
			int endIndex = Math.min(startIndex + MAX_NUM_RESULTS_PER_PAGE, m_results.length);
			String[][] retval = new String[endIndex - startIndex][];
			for(int i = startIndex; i < endIndex; i++)
			{
				retval[i - startIndex] = m_results[i];
			}
			
			return retval;
		}
	}
	/**
	 * Slices m_rowResults with the same arithmetic as getResults, so the same page number returns
	 * the raw rows behind those display rows.
	 */
	public Object[] getRowResults(int pageNum)
	{
		if(m_rowResults == null)
		{
			return null;
		}
		else
		{
			int startIndex = Math.min(pageNum * MAX_NUM_RESULTS_PER_PAGE, m_rowResults.length);
			int endIndex = Math.min(startIndex + MAX_NUM_RESULTS_PER_PAGE, m_rowResults.length);
			Object[] retval = new Object[endIndex - startIndex];
			for(int i = startIndex; i < endIndex; i++)
			{
				retval[i - startIndex] = m_rowResults[i];
			}
			
			return retval;
		}
	}
	
	/**
	 * Restores the defaults: every column on, all messages, the JVM's default time zone and an
	 * empty measurement type. Results and page number are left as they are.
	 */
	private void reset()
	{
		m_searchName = "";
		
		m_componentIds = new String[]{};
		m_serviceIds = new String[]{};
		m_operations = null;
		m_measurementType = "";
		m_timeZone = TimeZone.getDefault().getID();
		m_startTime = "";
		m_endTime = "";
		m_duration = "";
		
		m_aggResultColumns = new boolean[AGG_RESULT_COLUMN_NAMES.length];
		Arrays.fill(m_aggResultColumns, true);
		m_atomicResultColumns = new boolean[ATOMIC_RESULT_COLUMN_NAMES.length];
		Arrays.fill(m_atomicResultColumns, true);
		m_drillDown = DD_ALL_MESSAGES;
		
		m_sortBy = "";
		m_sortedBy = "";
		
		m_exception = null;
		
		m_isNew = true;
	}
	
	/**
	 * The names are the cache keys, in no guaranteed order.
	 */
	public String[] getSavedSearchNames()
	{
		if(m_userSearches == null)
		{
			cacheUserSearches();
		}
		
		return (String[]) m_userSearches.keySet().toArray(new String[0]); 
	}
	
	/**
	 * 0 to 3 map to Success, Failure, Failover and Pending; any other value, including the -1
	 * parse fallback, maps to Unknown.
	 */
	private static String getStatusAsString(int statusInt)
	{
		switch(statusInt)
		{
			case 0:
				return SearchBean.SUCCESS;
			case 1:
				return SearchBean.FAILURE;
			case 2:
				return SearchBean.FAILOVER;
			case 3:
				return SearchBean.PENDING;
		}
							
		return SearchBean.UNKNOWN;
	}
	
	/**
	 * Loads the views of the session user's groups and parses each one's XML into the ten-slot
	 * layout, keyed by the stored viewId.
	 */
	private void cacheUserSearches()
	{
		// The table is created before the load, so after a failure the cache stays empty rather
		// than null and is not loaded again in this bean.
		m_userSearches = new Hashtable();
			
		try
		{
			UserViewsTable dbLiason = new UserViewsTable("UI Pool");
			Vector views = dbLiason.getViews(getSessionUser().getAccessSession().getGroups());
						
			for(int i = 0; i < views.size(); i++)
			{
				Hashtable view = (Hashtable) views.get(i);
				
				String viewId = (String) view.get("viewId");
				String viewXml = (String) view.get("view");
				
				Object[] userSearch = getSearchParamsFromXml(viewXml);
				
				m_userSearches.put(viewId, userSearch);
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.WARNING, "Can not read user search criteria", ex);
			m_exception = ex;
		}
	}
	
	/**
	 * Snapshots the current criteria into the ten-slot layout, writes them as XML and then caches
	 * them under m_searchName.
	 */
	private synchronized void save() throws Exception
	{
		if(m_userSearches == null)
		{
			cacheUserSearches();
		}
		
		Object[] searchParams = new Object[10];
		searchParams[0] = m_searchName;
		searchParams[1] = m_componentIds;
		searchParams[2] = m_serviceIds;
		searchParams[3] = m_measurementType;
		searchParams[4] = m_startTime;
		searchParams[5] = m_endTime;
		searchParams[6] = m_duration;
		searchParams[7] = m_aggResultColumns;
		searchParams[8] = m_atomicResultColumns;
		searchParams[9] = m_timeZone;
		
		try
		{
			UserViewsTable dbLiason = new UserViewsTable("UI Pool");
			String viewXml = getXmlFromSearchParams(searchParams);
			
			// An update happens only for a name already cached on a search that is not new; all
			// other cases add a new view.
			if((m_userSearches.get(m_searchName) != null) && (m_isNew == false))
			{
				dbLiason.updateView(m_searchName, getSessionUser().getAccessSession().getGroups(), viewXml);
			}
			else
			{
				dbLiason.addView(m_searchName, getSessionUser().getAccessSession().getGroups(), viewXml);
			}
			
			// The cache holds the same array objects the bean uses, and m_isNew is cleared so the
			// next save of this name updates it.
			m_userSearches.put(m_searchName, searchParams);
			m_isNew = false;
		}
		catch(Exception ex)
		{
			// m_isNew is cleared on failure too, and the caller receives a new Exception whose
			// message ends with the original exception's text.
			LOGGER.log(Level.INFO, "Can not save user search", ex.getMessage());
			m_isNew = false;
			throw new Exception("Can not save user search. View name is already in use" + ex);
		}
	}
	
	/**
	 * Removes the view from the cache even when the table delete threw, since that exception is
	 * only logged.
	 */
	private synchronized void delete()
	{
		try
		{
			UserViewsTable dbLiason = new UserViewsTable("UI Pool");
			dbLiason.deleteView(m_searchName, getSessionUser().getUserId());
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.WARNING, "Can not delete user search", ex);
		}
		
		m_userSearches.remove(m_searchName);
	}
	
	/**
	 * Writes the ten slots as XML in the fixed order that getSearchParamsFromXml scans; text
	 * values are inserted as they are.
	 */
	private static String getXmlFromSearchParams(Object[] searchParams)
	{
		String searchName = (String) searchParams[0];
		String[] componentIds = (String[]) searchParams[1];
		String[] serviceIds = (String[]) searchParams[2];
		String measurementType = (String) searchParams[3];
		String timeZone = (String) searchParams[9];
		String startTime = (String) searchParams[4];
		String endTime = (String) searchParams[5];
		String duration = (String) searchParams[6];
		boolean[] aggResultColumns = (boolean[]) searchParams[7];
		boolean[] atomicResultColumns = (boolean[]) searchParams[8];
		
		StringBuffer sb = new StringBuffer();
		sb.append("<UserSearch>");
			sb.append("\n\t<SearchName>" + searchName + "</SearchName>");
			sb.append("\n\t<ComponentIds>");
			for(int i = 0; i < componentIds.length; i++)
			{
				sb.append("\n\t\t<ComponentId>" + componentIds[i] + "</ComponentId>");
			}
			sb.append("\n\t</ComponentIds>");
			sb.append("\n\t<ServiceIds>");
			for(int i = 0; i < serviceIds.length; i++)
			{
				sb.append("\n\t\t<ServiceId>" + serviceIds[i] + "</ServiceId>");
			}
			sb.append("\n\t</ServiceIds>");
			sb.append("\n\t<MeasurementType>" + measurementType + "</MeasurementType>");
			sb.append("\n\t<TimeZone>" + timeZone + "</TimeZone>");
			sb.append("\n\t<StartTime>" + startTime + "</StartTime>");
			sb.append("\n\t<EndTime>" + endTime + "</EndTime>");
			sb.append("\n\t<Duration>" + duration + "</Duration>");		
			sb.append("\n\t<AggResultColumns>");
			// Only the indices of set flags are written, for example flags set at 0 and 3 produce
			// AggResultColumn elements holding 0 and 3.
			for(int i = 0; i < aggResultColumns.length; i++)
			{
				if(aggResultColumns[i] == true)
				{
					sb.append("\n\t\t<AggResultColumn>" + i + "</AggResultColumn>");
				}
			}
			sb.append("\n\t</AggResultColumns>");
			sb.append("\n\t<AtomicResultColumns>");
			for(int i = 0; i < atomicResultColumns.length; i++)
			{
				if(atomicResultColumns[i] == true)
				{
					sb.append("\n\t\t<AtomicResultColumn>" + i + "</AtomicResultColumn>");
				}
			}
			sb.append("\n\t</AtomicResultColumns>");			
		sb.append("\n</UserSearch>");
		
		return sb.toString();
	}
	
	/**
	 * Scans the text with indexOf and substring, cutting off everything up to each closing tag, so
	 * tags must appear in the order getXmlFromSearchParams writes them.
	 */
	private static Object[] getSearchParamsFromXml(String xml)
	{
		int startIndex = xml.indexOf("<SearchName>");
		xml = xml.substring(startIndex + "<SearchName>".length());
		int endIndex = xml.indexOf("</SearchName>");
		String searchName = xml.substring(0, endIndex);
		xml = xml.substring(endIndex + "</SearchName>".length());
		
		startIndex = xml.indexOf("<ComponentId>");
		List tempList = new ArrayList();
		// The loop runs while the next tag is found past position 0; each remainder starts with
		// the newline and tab written before the next element, so a found tag never sits at 0.
		while(startIndex > 0)
		{
			xml = xml.substring(startIndex + "<ComponentId>".length());
			endIndex = xml.indexOf("</ComponentId>");
			String temp = xml.substring(0, endIndex);
			tempList.add(temp);
			xml = xml.substring(endIndex + "</ComponentId>".length());
			startIndex = xml.indexOf("<ComponentId>");
		}
		String[] componentIds = (String[]) tempList.toArray(new String[tempList.size()]);
		
		startIndex = xml.indexOf("<ServiceId>");
		tempList.clear();
		while(startIndex > 0)
		{
			xml = xml.substring(startIndex + "<ServiceId>".length());
			endIndex = xml.indexOf("</ServiceId>");
			String temp = xml.substring(0, endIndex);
			tempList.add(temp);
			xml = xml.substring(endIndex + "</ServiceId>".length());
			startIndex = xml.indexOf("<ServiceId>");
		}
		String[] serviceIds = (String[]) tempList.toArray(new String[tempList.size()]);
		
		startIndex = xml.indexOf("<MeasurementType>");
		xml = xml.substring(startIndex + "<MeasurementType>".length());
		endIndex = xml.indexOf("</MeasurementType>");
		String measurementType = xml.substring(0, endIndex);
		xml = xml.substring(endIndex + "</MeasurementType>".length());
		
		startIndex = xml.indexOf("<TimeZone>");
		xml = xml.substring(startIndex + "<TimeZone>".length());
		endIndex = xml.indexOf("</TimeZone>");
		String timeZone = xml.substring(0, endIndex);
		xml = xml.substring(endIndex + "</TimeZone>".length());
		
		startIndex = xml.indexOf("<StartTime>");
		xml = xml.substring(startIndex + "<StartTime>".length());
		endIndex = xml.indexOf("</StartTime>");
		String startTime = xml.substring(0, endIndex);
		xml = xml.substring(endIndex + "</StartTime>".length());
		
		startIndex = xml.indexOf("<EndTime>");
		xml = xml.substring(startIndex + "<EndTime>".length());
		endIndex = xml.indexOf("</EndTime>");
		String endTime = xml.substring(0, endIndex);
		xml = xml.substring(endIndex + "</EndTime>".length());
		
		startIndex = xml.indexOf("<Duration>");
		xml = xml.substring(startIndex + "<Duration>".length());
		endIndex = xml.indexOf("</Duration>");
		String duration = xml.substring(0, endIndex);
		xml = xml.substring(endIndex + "</Duration>".length());
		
		boolean[] aggResultColumns = new boolean[AGG_RESULT_COLUMN_NAMES.length];
		startIndex = xml.indexOf("<AggResultColumn>");
		while(startIndex > 0)
		{
			xml = xml.substring(startIndex + "<AggResultColumn>".length());
			endIndex = xml.indexOf("</AggResultColumn>");
			String temp = xml.substring(0, endIndex);
			try
			{
				// Column indices that are not numbers or are out of range are skipped instead of
				// failing the whole view.
				aggResultColumns[Integer.parseInt(temp)] = true;
			}
			catch(Exception ignored){}
			xml = xml.substring(endIndex + "</AggResultColumn>".length());
			startIndex = xml.indexOf("<AggResultColumn>");
		}
		
		boolean[] atomicResultColumns = new boolean[ATOMIC_RESULT_COLUMN_NAMES.length];
		startIndex = xml.indexOf("<AtomicResultColumn>");
		while(startIndex > 0)
		{
			xml = xml.substring(startIndex + "<AtomicResultColumn>".length());
			endIndex = xml.indexOf("</AtomicResultColumn>");
			String temp = xml.substring(0, endIndex);
			try
			{
				atomicResultColumns[Integer.parseInt(temp)] = true;
			}
			catch(Exception ignored){}
			xml = xml.substring(endIndex + "</AtomicResultColumn>".length());
			startIndex = xml.indexOf("<AtomicResultColumn>");
		}
		
		Object[] searchParams = new Object[10];
		searchParams[0] = searchName;
		searchParams[1] = componentIds;
		searchParams[2] = serviceIds;
		searchParams[3] = measurementType;
		searchParams[4] = startTime;
		searchParams[5] = endTime;
		searchParams[6] = duration;
		searchParams[7] = aggResultColumns;
		searchParams[8] = atomicResultColumns;
		searchParams[9] = timeZone;
		
		return searchParams;
	}
	
	/**
	 * Turns the time criteria into epoch milliseconds. With a duration, the start (or else the
	 * end) anchors the window and the other bound is derived; without one, each given bound is
	 * used on its own.
	 */
	private long[] calculateQueryTimeParams(String startTime, String endTime, String duration, String timeZone) throws Exception
	{		
		// Set before any parsing so getTime, and the later timestamp formatting and date sorting,
		// all use the search's time zone.
		m_dateFormatter.setTimeZone(TimeZone.getTimeZone(timeZone.trim()));
		
		long[] retval = new long[2];
		
		startTime = startTime.trim();
		endTime = endTime.trim();
		
		long start = -1;
		long end = -1;
		
		if(duration.length() > 0)
		{
			if(startTime.length() > 0)
			{
				start = getTime(startTime);
				// Duration is in minutes: start "10" with duration "30" gives start = now -
				// 600,000 ms and end = start + 1,800,000 ms. A given end time is ignored in this
				// branch.
				end = start + (Long.parseLong(duration) * 60 * 1000);
			}
			else if(endTime.length() > 0)
			{
				end = getTime(endTime);
				start = end - (Long.parseLong(duration) * 60 * 1000);
			}
		}
		else
		{
			// A duration with neither start nor end leaves both bounds at -1; without a duration,
			// an empty field leaves its bound at -1.
			if(startTime.length() > 0)
			{
				start = getTime(startTime);
			}
			
			if(endTime.length() > 0)
			{
				end = getTime(endTime);
			}
		}
		
		retval[0] = start;
		retval[1] = end;
		
		return retval;
	}
	
	/**
	 * Text without a dash counts as minutes before now, so "90" gives now - 5,400,000 ms; anything
	 * with a dash is parsed as MM-dd-yyyy HH:mm, so "-5" fails with ParseException.
	 */
	private long getTime(String timeString) throws Exception
	{
		if(timeString.indexOf("-") < 0)
		{
			long minutes = Long.parseLong(timeString);
			return System.currentTimeMillis() - (minutes * 60 * 1000);
		}
		
		Date date = m_dateFormatter.parse(timeString);
		return date.getTime();
	}

	/**
	 * Text that is not a number falls back to all messages; numbers are stored unchecked.
	 */
	public void setDrillDown(String value)
	{
		if(value == null)
		{ 
			return; 
		}
		
		try
		{
			m_drillDown = Integer.parseInt(value);
		}
		catch(Exception ex)
		{
			m_drillDown = DD_ALL_MESSAGES;
		}
	}

	public String getDrillDown()
	{ 
		return Integer.toString(m_drillDown); 
	}

	/**
	 * Shifts the previous header into m_sortedBy, so choosing the same header twice in a row makes
	 * sort() reverse the rows.
	 */
	public void setSortBy(String value)
	{
		if(value == null)
		{ 
			return; 
		}
		
		m_sortedBy = m_sortBy;
		m_sortBy = value;
	}

	/**
	 * Either reverses both result arrays or sorts them on the chosen column, and returns to page 0
	 * either way.
	 */
	private void sort()
	{
		m_pageNum = 0;
		
		if(m_sortBy.equals(m_sortedBy))
		{
			reverse(m_results);
			reverse(m_rowResults);
		}
		else
		{
			// The type is looked up by the header's position in the full column list, because the
			// type arrays cover every column; a header not found there gives -1 and throws
			// ArrayIndexOutOfBoundsException.
			int sortColumnIndex = -1; 
			String sortType;
			if(isAtomicQuery())
			{
				List headers = Arrays.asList(ATOMIC_RESULT_COLUMN_NAMES);
				sortColumnIndex = headers.indexOf(m_sortBy);
				sortType = ATOMIC_RESULT_SORT_TYPES[sortColumnIndex];
			}
			else
			{
				List headers = Arrays.asList(AGG_RESULT_COLUMN_NAMES);
				sortColumnIndex = headers.indexOf(m_sortBy);
				sortType = AGG_RESULT_SORT_TYPES[sortColumnIndex];
			}
			// The sort column is found again among the selected headers only, since m_results rows
			// hold only those columns. For example, with only Service and Timestamp selected,
			// Timestamp is 11 in the full list (type "date") but column 1 in the rows.
			List headers = Arrays.asList(getResultColumnNames());
			sortColumnIndex = headers.indexOf(m_sortBy);
			
			if(sortType.equals("string"))
			{
				stringSort(sortColumnIndex);
			}
			else if(sortType.equals("numeric"))
			{
				numericSort(sortColumnIndex);
			}
			else if(sortType.equals("date"))
			{
				dateSort(sortColumnIndex);
			}
		}
	}
	
	/**
	 * Swaps in place from both ends; an odd middle element stays put.
	 */
	private static void reverse(Object[] array)
	{
		int size = array.length;
		
		for(int i = 0; i < size / 2; i++)
		{
		    Object temp = array[i];
		    array[i] = array[size - (i + 1)];
		    array[size - (i + 1)] = temp;
		}
	}
	
	private static void swap(Object[] x, int index1, int index2)
	{
 		Object temp = x[index1];
 		x[index1] = x[index2];
 		x[index2] = temp;
	}
	
	/**
	 * Selection sort that moves the largest remaining value to position a, which gives descending
	 * order. Each swap is mirrored in m_rowResults so both arrays stay aligned; with at most 500
	 * atomic rows the quadratic cost stays bounded.
	 */
	private void stringSort(int sortColumnIndex)
	{
		int a, minPosition, b;
		
		for (a = 0; a < m_results.length - 1; ++a) 
		{ 
			minPosition = a;
			
			for (b = a + 1; b < m_results.length; ++b)
			{
				String first = m_results[b][sortColumnIndex]; 
				String second = m_results[minPosition][sortColumnIndex];
				
				// Plain compareTo, so the order is case-sensitive and by character code.
				if(first.compareTo(second) > 0)
				{
					minPosition = b;
				}
			}

			swap(m_results, a, minPosition);
			swap(m_rowResults, a, minPosition);
		}
	}
	
	/**
	 * Same descending selection sort, comparing values parsed as doubles.
	 */
	private void numericSort(int sortColumnIndex)
	{
		int a, minPosition, b;
		
		for (a = 0; a < m_results.length - 1; ++a) 
		{ 
			minPosition = a;
			
			for (b = a + 1; b < m_results.length; ++b)
			{
				double first;
				
				try
				{
					first = Double.parseDouble(m_results[b][sortColumnIndex]);
				}
				catch(Exception ex)
				{
					// Double.MIN_VALUE is the smallest positive double, so unparseable cells such
					// as "Unknown" rank below every positive value but above 0 and negatives.
					first = Double.MIN_VALUE;
				}
				
				double second;
				
				try
				{
					second = Double.parseDouble(m_results[minPosition][sortColumnIndex]);
				}
				catch(Exception ex)
				{
					second = Double.MIN_VALUE;
				}
				
				if(first > second)
				{
					minPosition = b;
				}
				 
			}

			swap(m_results, a, minPosition);
			swap(m_rowResults, a, minPosition);
		}
	}
	
	/**
	 * Same descending selection sort, parsing cells with the shared formatter in its current time
	 * zone.
	 */
	private void dateSort(int sortColumnIndex)
	{
		int a, minPosition, b;
		
		for (a = 0; a < m_results.length - 1; ++a) 
		{ 
			minPosition = a;
			
			for (b = a + 1; b < m_results.length; ++b)
			{
				Date first;
				
				try
				{
					first = m_dateFormatter.parse(m_results[b][sortColumnIndex]);
				}
				catch(Exception ex)
				{
					// Cells that do not parse count as the epoch, placing them after every later
					// date.
					first = new Date(0);
				}
				
				Date second;
				
				try
				{
					second = m_dateFormatter.parse(m_results[minPosition][sortColumnIndex]);
				}
				catch(Exception ex)
				{
					second = new Date(0);
				}
				
				if(first.compareTo(second) > 0)
				{
					minPosition = b;
				}
			}

			swap(m_results, a, minPosition);
			swap(m_rowResults, a, minPosition);
		}
	}
	
	public Exception getException()
	{
		return m_exception;
	}
	
	/**
	 * Gathers the service ids of every component from getComponentIds() into one array, in
	 * component order, keeping any duplicates.
	 */
	public String[] getServiceIds()
	{
		String[] componentIds = getComponentIds();
		
		Vector allServices = new Vector();
		for(int i = 0; i < componentIds.length; i++)
		{
			String[] serviceIds = getServiceIds(componentIds[i]);
			allServices.addAll(Arrays.asList(serviceIds));
		}
		
		return (String[]) allServices.toArray(new String[allServices.size()]);
	}
}
