/*
 * Backs an alarms page: it keeps the user's alarm filters (component, alarm type, severity level),
 * turns them into conditions on a query view for the "alarm" measurement type, and pages through
 * the results from the remote query service. setAll resets the filters and, through BaseBean, the
 * time window. getAlarms(true) then registers a fresh view and fetches the first page, and
 * getAlarms(false) pulls the next page from that same view. The component filter is checked
 * against the session user's accessible components from BaseBean, and the latest page is held in
 * m_alarmAtomics between calls.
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
import java.util.Arrays;

public class AlarmsBean extends BaseBean{
	private static ILogger           LOGGER = LogManager.getLogger(com.taldador.webui.uibeans.opcockpit.AlarmsBean.class);
	
	/**
	 * Page returned by the latest query; an empty array when the component filter rules out any
	 * result.
	 */
	AtomicMeasurement[] m_alarmAtomics;
	String m_componentId;
	String m_alarmType;
	/**
	 * Severity index 0..5, matching both the SEVERITY_ constants and the positions in
	 * ALARM_LEVELS.
	 */
	int    m_alarmLevel;
	
	/**
	 * View id returned by registerView on a first query; later page requests reuse it, so a first
	 * query must run before any follow-up page.
	 */
	String m_queryBeanViewId;
	int m_fetchSize = 25;
	/**
	 * Offset of the current page: 0 after a first query, then raised by m_fetchSize for each
	 * following page, e.g. 50 after two more pages.
	 */
	int m_currentIndex = 0;
	
	public static final String ALL = "ALL";
	public static final String NORMAL = "Normal";
	public static final String WARNING = "Warning";
	public static final String MINOR = "Minor";
	public static final String MAJOR = "Major";
	public static final String CRITICAL = "Critical";
	public static final String UNKNOWN = "Unknown";
	
	public static final int SEVERITY_ALL= 0;
	public static final int SEVERITY_CRITICAL= 5;
	public static final int SEVERITY_MAJOR= 4;
	public static final int SEVERITY_MINOR= 3;
	public static final int SEVERITY_WARNING= 2;
	public static final int SEVERITY_NORMAL= 1;
	             
	
	public static final String ALARM_MEASUREMENT_TYPE = "alarm";

	/**
	 * Positions of the fields used when adding ViewConditions to the alarm query.
	 */
	public static final int COMPONENTID_INDEX = 0; 
	public static final int ALARM_TYPE_INDEX = 1;
	public static final int ALARM_LEVEL_INDEX = 2;
	
	public static final String COMPONENTID = "component-id";
	public static final String ALARM_TYPE = "alarm-type";
	public static final String ALARM_LEVEL = "alarm-level";

	/**
	 * Ordered so that a severity value is its own index here, e.g. SEVERITY_MAJOR 4 gives "Major".
	 */
	public static final String[] ALARM_LEVELS =  new String[] {ALL, NORMAL, WARNING, MINOR, MAJOR, CRITICAL};
	
	
	/**
	 * The argument is ignored; the component filter starts from the one stored in the session
	 * user, and type and level start unfiltered.
	 */
	public void setAll(String temp)
	{
		String componentId = getSessionUser().getComponentId();
		if (componentId != null)
		{
			m_componentId = componentId; 
		}
		else
		{
			m_componentId = ALL;
		}
		m_alarmType = ALL;
		m_alarmLevel = SEVERITY_ALL;
		super.setAll(null);
	}
	
	public String getComponentId()
	{
		return m_componentId;
	}
	
	public void setComponentId(String in)
	{
		m_componentId = in;
		// Requires a non-null value. Only a concrete id is written back to the session user, so
		// choosing ALL leaves the previously stored id there.
		if (!m_componentId.equals(ALL))
		{
			getSessionUser().setComponentId(m_componentId);
		}
	}

	public String getAlarmType()
	{
		return m_alarmType;
	}
	
	public void setAlarmType(String in)
	{
		m_alarmType = in;
	}

	public String getAlarmLevel()
	{
		return ALARM_LEVELS[m_alarmLevel];
	}
	
	public void setAlarmLevel(String in)
	{
		// Matching is exact and case-sensitive; any other text, including ALL, resets the filter
		// to unfiltered.
		if (in.equals(NORMAL))
		{
			m_alarmLevel  = SEVERITY_NORMAL;
		}	
		else if (in.equals(WARNING))
		{
			m_alarmLevel = SEVERITY_WARNING;
		}
		else if (in.equals(MINOR))
		{
			m_alarmLevel  = SEVERITY_MINOR;
		}
		else if (in.equals(MAJOR))
		{
			m_alarmLevel  = SEVERITY_MAJOR;
		}
		else if (in.equals(CRITICAL))
		{
			m_alarmLevel = SEVERITY_CRITICAL;
		}
		else // all
		{
			m_alarmLevel = SEVERITY_ALL;
		}
	}
	
	public String[] getAlarmTypes()
	{
		// Only the first slot is set, to the alarm measurement type, and the remaining slots stay
		// null. The key lookup returns an empty array if the query service fails.
		String[] values = new String[NUM_KEYS]; 
		values[0] = ALARM_MEASUREMENT_TYPE;

		return this.getKeys("ALARMS_QUERY_BEAN", 2, values);
	}

	public String[] getAlarmLevels()
	{
		return ALARM_LEVELS;
	}
	
	
	void queryAlarms(boolean isfirst) throws Exception
	{
		try
		{
			
			// One retry after resetting the client on a remote failure; a second failure, or any
			// other exception, is logged and rethrown to the caller.
			try
			{
				IQueryStub stub = CoremanClient.getInstance().getQueryStub();
				queryAlarms(stub,isfirst);
			}
			catch (RemoteException re)
			{
				CoremanClient.getInstance().reset();
				IQueryStub stub = CoremanClient.getInstance().getQueryStub();
				queryAlarms(stub,isfirst);				
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.WARNING, "Unable to query the alarms.", e);
			throw e;
		}
		
	}

	private void queryAlarms(IQueryStub stub, boolean isFirst) throws Exception
	{
		if (isFirst)
		{
			m_currentIndex = 0;
			// creating a query bean view object and setting the query conditions
			QueryBeanView query = new QueryBeanView(ALARM_MEASUREMENT_TYPE);
			// A specific component must be among the user's accessible ones, otherwise the result
			// is empty and the service is not called.
			if ((m_componentId  != null) && (!m_componentId.equals(ALL)))
			{
				if (!Arrays.asList(getComponentIds()).contains(m_componentId))
				{
					m_alarmAtomics = new AtomicMeasurement[0];
					return;
				}
				query.addCondition(new ViewCondition(COMPONENTID_INDEX,  m_componentId));
			}
			else 
			{
				// No component selected yields an empty result; ALL is widened to a comma-joined
				// list of the user's components, e.g. "c1,c2".
				if (m_componentId  == null)
				{
					m_alarmAtomics = new AtomicMeasurement[0];
					return;
				}
				else // get all component ids
				{
					String componentIds = toString(getComponentIds());
					if (componentIds != null)
					{
						query.addCondition(new ViewCondition(COMPONENTID_INDEX,  componentIds));
					}
				}
			}
			if ((m_alarmType != null) && (!m_alarmType.equals(ALL)))
			{
				query.addCondition(new ViewCondition(ALARM_TYPE_INDEX,   m_alarmType));
			}
			if (m_alarmLevel != SEVERITY_ALL)
			{
				// The level is sent as its number, e.g. Major becomes "4".
				query.addCondition(new ViewCondition(ALARM_LEVEL_INDEX,   Integer.toString(m_alarmLevel)));
			}

			// The window comes from BaseBean, which recomputes it if its fields hold the
			// UNINITIALIZED marker.
			query.setStartTime(getStartTimeMillis());
			query.setEndTime(getEndTimeMillis());
			
			// registering the query bean and getting a view.
			m_queryBeanViewId = stub.registerView("ALARMS_QUERY_BEAN", query);
	   
			// getting a snap shot of the view
			IQueryResult result = stub.getSnapShot("", "ALARMS_QUERY_BEAN", m_queryBeanViewId, "", m_fetchSize);
			// The snapshot is requested with m_fetchSize (25 by default) as its size.
			m_alarmAtomics = result.getAtomicMeasurements();
		}
		else
		{
			// The offset is advanced before fetching, and getNext is given no size, so it relies
			// on the view registered by the last first query.
			m_currentIndex += m_fetchSize; 
			IQueryResult result = stub.getNext("", "ALARMS_QUERY_BEAN", m_queryBeanViewId, "");
			m_alarmAtomics = result.getAtomicMeasurements();
		}
		
	}

	public AtomicMeasurement[] getAlarms(boolean isfirst) throws Exception
	{
		queryAlarms(isfirst);
		return m_alarmAtomics;
	}

	/**
	 * Looks up one alarm by id and returns a two-element array: [0] its variable ids and [1] their
	 * values in the same order, or null when no measurement comes back. Only the first measurement
	 * is used, and each value is cast to String, so a non-String value throws ClassCastException.
	 */
	public Object[] getAlarmDetails(String id) throws Exception
	{
	    IQueryStub stub = CoremanClient.getInstance().getQueryStub();
	    IQueryResult result = stub.getMeasurement("", "ALARMS_QUERY_BEAN", id);
	    AtomicMeasurement[] atomics = result.getAtomicMeasurements();
		if ((atomics != null) && (atomics.length > 0))
		{
			AtomicMeasurement atomic = atomics[0];
			String[] variableIds = atomic.getVariableIds();
			String[] variableValues = new String[variableIds.length];
			for (int i = 0; i < variableIds.length; i++)
			{
		    	variableValues[i] = (String)atomic.getAtomicVariable(variableIds[i]).getValue();
			}
			Object[] returnStuff = new Object[2];
			returnStuff[0] = variableIds;
			returnStuff[1] = variableValues;
			return returnStuff;
		}
		else
		{
			return null;
		}
	}

	
	public int getFetchSize()
	{
		return m_fetchSize;
	}

	public int getCurrentIndex()
	{
		return m_currentIndex;
	}
}
