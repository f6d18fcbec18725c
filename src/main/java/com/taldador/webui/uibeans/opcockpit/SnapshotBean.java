/*
 * Builds the operations-cockpit snapshot, a script string for six gauges (overall failures,
 * overall latency, authentication failures, authorization failures, service latency and service
 * failures) that is turned into an embedded image tag. The selected component and service are held
 * in fields and copied to the session user on every change. getEmbeddedHtml chooses the
 * all-services path or the single-service path. Each path runs query() to fetch one aggregated
 * record over the graph's time window, gathers SLA thresholds (averaged over services on the
 * all-services path), and passes them to getPCScript, which turns the record and thresholds into
 * gauge ranges, needle values and drill-down links. The localizer stored at the start of
 * getEmbeddedHtml is read by the script builder and the formatters, so they depend on that call
 * having run first.
 */
package com.taldador.webui.uibeans.opcockpit;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.query.IQueryStub;
import com.taldador.webui.uibeans.util.CoremanClient;
import com.taldador.webui.uibeans.util.Formatter;
import com.taldador.webui.uibeans.util.GUIDFactory;
import com.taldador.webui.uibeans.util.SLAUtil;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

import oracle.i18n.servlet.Localizer;
import oracle.i18n.servlet.ServletHelper;

public class SnapshotBean extends Graph {

  private static ILogger LOGGER = LogManager.getLogger(SnapshotBean.class);
    
	String 	 m_componentId;
	/**
	 * Holds either a concrete service id or the ALL_SERVICES sentinel; getEmbeddedHtml and query
	 * also treat null as all services.
	 */
	String   m_serviceId;
	/**
	 * Replaced on each getEmbeddedHtml call; getPCScript, formatDouble and formatLong read it, so
	 * they only work after that assignment.
	 */
	Localizer I18NM;

	/**
	 * Filled by query(stub); getPCScript reads only row 0, and an empty array makes every gauge
	 * show the faded no-data form at zero.
	 */
	String[][] m_result;
	
	/**
	 * Always placed in constraint slot 0 of the query.
	 */
	private static final String MEASUREMENT_TYPE = "agginvocation";
	/**
	 * Passed together with the generated script to doCreateImageTag.
	 */
	private static final String APFILE = "apfiles/snapshot.pcxml";

	/**
	 * Compared with equals rather than identity, so any string equal to this value selects the
	 * aggregate view; getServiceName returns it unchanged as the display name.
	 */
	public static final String ALL_SERVICES = "ALL SERVICES";
	
	/**
	 * The argument is ignored. A component already stored in the session wins, and its service id
	 * is restored with it. Otherwise the first available component is chosen with all services and
	 * written back to the session. If no component ids exist, m_componentId keeps whatever value
	 * it already had.
	 */
	public void setAll(String in) {		
		String componentId = getSessionUser().getComponentId();
		if (componentId != null) {
			m_componentId = componentId;
			m_serviceId = getSessionUser().getServiceId();
		} else {
			String[] componentIds = getComponentIds();
			if (componentIds.length > 0) {
				m_componentId = componentIds[0];
			}
			
			m_serviceId = ALL_SERVICES;
			getSessionUser().setComponentId(m_componentId);
			getSessionUser().setServiceId(m_serviceId);
		}
		super.setAll(null);
	}
	
	/**
	 * Resets the service to ALL_SERVICES, because getServiceName and the SLAUtil lookups always
	 * pair a service id with its component.
	 */
	public void setComponentId(String in) { 
		m_componentId = in; 
		m_serviceId = ALL_SERVICES;
		getSessionUser().setComponentId(m_componentId);
		getSessionUser().setServiceId(m_serviceId);
	}
	public String getComponentId() { return m_componentId;	}

	/**
	 * Changes only the service and keeps the current component.
	 */
	public void setServiceId(String in) {
		m_serviceId = in;
		getSessionUser().setServiceId(m_serviceId);
	}
	public String getServiceId() { return m_serviceId; }
	
	public String getServiceName() {
		if (m_serviceId.equals(ALL_SERVICES)) {
			return m_serviceId;
		} else {
			return getServiceName(m_componentId, m_serviceId);
		}
	}

	/**
	 * The localizer is assigned before the try block because the catch handler needs it for its
	 * message. Any exception, including a number-parse failure on the query result, is logged and
	 * turned into a localized error text instead of being thrown.
	 */
	public String getEmbeddedHtml(HttpServletRequest request) {

		I18NM = ServletHelper.getLocalizerInstance(request);
		String eHtml;
		try {
			String pcScript;
			if (m_serviceId == null
					|| m_serviceId.equals(ALL_SERVICES)) {
				pcScript = getPCScriptForAll();
			} else {
				pcScript = getPCScriptForService();
			}

			// The null check maps a missing script to the localized no-data message; otherwise the
			// script is rendered with APFILE.
			if (pcScript == null) {
				eHtml = I18NM.getMessage("MSG_NO_DATA");
			} else {
				eHtml = doCreateImageTag(pcScript, APFILE, request);
			}
		} catch (Exception e) {
	    LOGGER.log(Level.WARNING, "Unable to get embedded Html", e);
			eHtml = I18NM.getMessage("MSG_UNABLE_TO_PROCESS_REQ");
		}
		return eHtml;
	}

	/**
	 * On RemoteException the client is reset and the query is retried exactly once with a fresh
	 * stub; a second failure, or any other exception, propagates to getEmbeddedHtml.
	 */
	void query() throws Exception {
		try {
			IQueryStub stub = CoremanClient.getInstance().getQueryStub();
			query(stub);
		} catch (RemoteException re) {
			CoremanClient.getInstance().reset();
			IQueryStub stub = CoremanClient.getInstance().getQueryStub();
			query(stub);
		}
	}
	/*
	 * get the single record to be displayed in snapshot
	 */
	private void query(IQueryStub stub) throws Exception {
		// Only slots 0 to 2 are filled here (measurement type, component and service); the
		// remaining slots stay null.
		String contraints[]  = new String[43];

		contraints[0] = MEASUREMENT_TYPE;
		contraints[1] = m_componentId;

		if (m_serviceId == null || m_serviceId.equals(ALL_SERVICES)) {
			// With no component selected, the all-services view returns an empty result without
			// contacting the stub, so getPCScript draws only no-data gauges.
			if (m_componentId == null) {
				m_result = new String[0][];
				return;
			}
			// Restricts the query to the component's cached service ids joined into one string; if
			// the join yields null, slot 2 stays null.
			String serviceId = toString(getCachedServiceIds(m_componentId));
			if (serviceId != null) {
				contraints[2] = serviceId;
			}
		} else {
			contraints[2] = m_serviceId;
		}

		// pairs of aggregate function code and record column index
		int functions[] = new int[12];
		// Every entry uses function code 2. The order matters: getPCScript reads agg[i] assuming
		// the i-th entry here, so reordering pairs changes which value each gauge shows.
		int functionArgs[] = new int[12];
		functions[0] = 2;
		functionArgs[0] = 17;
		functions[1] = 2;
		functionArgs[1] = 18;
		functions[2] = 2;
		functionArgs[2] = 9;
		functions[3] = 2;
		functionArgs[3] = 10;
		functions[4] = 2;
		functionArgs[4] = 11;
		functions[5] = 2;
		functionArgs[5] = 14;
		functions[6] = 2;
		functionArgs[6] = 15;
		functions[7] = 2;
		functionArgs[7] = 16;
		functions[8] = 2;
		functionArgs[8] = 4;
		functions[9] = 2;
		functionArgs[9] = 5;
		functions[10] = 2;
		functionArgs[10] = 12;
		functions[11] = 2;
		functionArgs[11] = 13;

		// The aggregation covers the window from getStartTimeMillis to getEndTimeMillis inherited
		// from the graph.
		m_result = stub.getKeySet("", "GENERIC_QUERY_BEAN",
								  functions, functionArgs, contraints, null,
								  getStartTimeMillis(), getEndTimeMillis());
	}

	/*
	 * Called when user hasn't selected a specific service Id to generate
	 * overall statistics for the snapshot.
	 */
	private String getPCScriptForAll() throws Exception {

		// Runs the query first so that m_result is ready when getPCScript reads it.
		query();		
		String serviceIds[] = getCachedServiceIds(m_componentId);
		int numServices = serviceIds.length;

		// These defaults are used only when the component has no cached services, since the
		// averaging block is skipped for zero services.
		int averageExpectedLatency = 10000;
		int averageScheduledDowntimes = 5;
		int averageUnscheduledDowntimes = 5;
		int averageFailureRate = 5;
												
		if (numServices > 0) {
			double totalExpectedLatency = 0.0;
			double totalScheduledDowntimes = 0.0;
			double totalUnscheduledDowntimes = 0.0;
			double totalFailureRate = 0.0;
			
			for (int i = 0; i < numServices; i++) {
				double expectedLatency = SLAUtil.getExpectedLatency(
						m_componentId, serviceIds[i]);
				double scheduledDowntimes = SLAUtil.getScheduledDowntimes(
						m_componentId, serviceIds[i]);
				double maxUnscheduledDowntimes = SLAUtil
						.getMaxUnscheduledDowntimes(m_componentId,
								serviceIds[i]);
				double maxFailureRate = SLAUtil.getMaxFailureRate(
						m_componentId, serviceIds[i]);
				
				totalExpectedLatency += expectedLatency;
				totalScheduledDowntimes += scheduledDowntimes;
				totalUnscheduledDowntimes += maxUnscheduledDowntimes;
				totalFailureRate += maxFailureRate;
				
			}
			// The cast applies to the total before the division, so this is integer division that
			// truncates; for example, totals of 25000 over 3 services give 8333, and failure rates
			// 5 and 6 over 2 services give 5.
			averageExpectedLatency = (int)totalExpectedLatency / numServices;
			averageScheduledDowntimes = (int)totalScheduledDowntimes
					/ numServices;
			averageUnscheduledDowntimes = (int)totalUnscheduledDowntimes / numServices;
			averageFailureRate = (int)totalFailureRate / numServices;

		}
				
		return getPCScript(averageExpectedLatency, averageScheduledDowntimes,
				averageUnscheduledDowntimes, averageFailureRate);
	}
	
	/*
	 * Called when user has selected a specific service Id to generate
	 * statistics for the snapshot.
	 */
	private String getPCScriptForService() throws Exception {

		// Unlike the all-services path, these SLA values come straight from the one selected
		// service with no averaging.
		query();
		int expectedLatency = SLAUtil.getExpectedLatency(m_componentId,
				m_serviceId);
		int	scheduledDowntimes = SLAUtil.getScheduledDowntimes(m_componentId,
				m_serviceId);
		int	maxUnscheduledDowntimes = SLAUtil.getMaxUnscheduledDowntimes(
				m_componentId, m_serviceId);
		int	maxFailureRate = SLAUtil.getMaxFailureRate(m_componentId, m_serviceId);

		return getPCScript(expectedLatency, scheduledDowntimes,
				maxUnscheduledDowntimes, maxFailureRate);
	}
	
	private String getPCScript(int expectedLatency, int scheduledDowntimes,
			int maxUnscheduledDowntimes, int maxFailureRate) throws Exception {

		long numFailure =0;
		long numSuccess = 0;
		boolean noOFdata = false;
		long totalLatency = 0;
		long totalCount = 0;
		boolean noOLdata = false;
		long numAeFailure = 0;
		long numAoFailure = 0;
		long numACsuccess = 0;
		boolean noAeFdata = false;
		boolean noAoFdata = false;
		long numServiceFailure = 0;
		long numServiceSuccess = 0;
		boolean noSFdata = false;
		long totalServiceLatency = 0;
		long totalServiceCount = 0;
		boolean noSLdata = false;
		
		// Maps the aggregate columns in the order of the query's function list: 0 and 1 are the
		// overall count and latency sum, 2 to 4 the overall outcomes, 5 to 7 access control, 8 and
		// 9 the service count and latency sum, and 10 and 11 the service outcomes.
		if (m_result.length > 0) {
			String agg[] = m_result[0];
			// Overall success counts two result columns together, while overall failure uses one.
			numSuccess = Long.parseLong(agg[2]) + Long.parseLong(agg[3]);
			numFailure = Long.parseLong(agg[4]);
			totalCount = Long.parseLong(agg[0]);
			totalLatency = Long.parseLong(agg[1]);
			numACsuccess = Long.parseLong(agg[5]);
			numAeFailure = Long.parseLong(agg[6]);
			numAoFailure = Long.parseLong(agg[7]);
			numServiceSuccess = Long.parseLong(agg[10]);
			numServiceFailure = Long.parseLong(agg[11]);
			totalServiceCount = Long.parseLong(agg[8]);
			totalServiceLatency = Long.parseLong(agg[9]);	 
		}
		
		float failureRate; 
		long ftotal =(numFailure + numSuccess);
		
		if (ftotal == 0) {
			noOFdata = true;
			//means no messages were exchanged, so no overall failures.
			failureRate = 0;
		} else {
		 
			// Gives a percentage rounded to one decimal place; for example, 3 failures out of 7
			// gives 0.42857 * 1000 = 428.57, which rounds to 429 and becomes 42.9.
			failureRate = Math.round((float)numFailure / ftotal * 1000) / (float)10.0;
		}

		long averageLatency; // in millis
		if (totalCount == 0) {
			noOLdata = true;
			averageLatency = 0;
		} else {
			// Integer division truncates; for example, 1000 ms over 3 calls gives 333.
			averageLatency = totalLatency / totalCount;
		}

		float aeFailureRate; // in percent
		float aoFailureRate; // in percent
		// Both access-control rates share one denominator, so authentication and authorization
		// failures are each measured against all access-control outcomes.
		long actotal = (numAeFailure + numAoFailure + numACsuccess);
		if (actotal == 0) {
			noAeFdata = true;
			noAoFdata = true;
			//means no messages were exchanged, so no failures.
			aeFailureRate = 0;
			aoFailureRate = 0;
		} else {
			
			aeFailureRate = Math.round((float)numAeFailure / actotal * 1000) / (float)10.0;
			aoFailureRate = Math.round((float)numAoFailure / actotal * 1000) / (float)10.0;
		}
		
		float serviceFailureRate; //in percent
		long sftotal = (numServiceFailure + numServiceSuccess);
		if (sftotal == 0) {
			noSFdata = true;
			serviceFailureRate = 0;
		} else {
			
			serviceFailureRate = Math.round((float)numServiceFailure / sftotal * 1000) / (float)10.0;
		}

		long averageServiceLatency;// in millis
		if (totalServiceCount == 0) {
			noSLdata = true;
			averageServiceLatency = 0;
		} else {
			averageServiceLatency = totalServiceLatency / totalServiceCount;
		}

		StringBuffer pcScript = new StringBuffer(800);

		// Each colour is a name and a hex code ending in a comma; the faded variants carry the
		// extra characters "40" after the code.
		String green = "green,29CC29,";
		String yellow = "yellow,EDE900,";
		String red = "red,FF0000,";
		String fadedGreen = "fadedGreen,29CC2940,";
		String fadedYellow = "fadedYellow,EDE90040,";
		String fadedRed = "fadedRed,FF000040,";
		String fadedBlack = "00000040,";
		
		/*
		 * Overall Failure
		 */
		int yellowMargin = 5;
		// For example, maxFailureRate 5 gives a green band 0 to 5, yellow 5 to 10 and red 10 to
		// 100.
		int totalFailureAllowed = maxFailureRate + yellowMargin;
		// With no data the bands are faded, the needle sits at 0 and the spindle is faded black,
		// which sets the gauge apart from a real zero-percent reading.
		if (noOFdata) {
			pcScript.append("OFgraph.setGaugeRange(")
				.append(fadedGreen).append("0,")
				.append(formatDouble(maxFailureRate)).append(";")
				.append(fadedYellow).append(formatDouble(maxFailureRate)).append(",")
				.append(totalFailureAllowed).append(";")
				.append(fadedRed).append(formatDouble(totalFailureAllowed)).append(",")
				.append(100).append(") ");

			pcScript.append("OFgraph.setGaugeValue(0,")
				.append(I18NM.getMessage("MSG_OVERALL_FAILURES")).append(",0,100) ");
			pcScript.append("OFgraph.SetSpindleColor(")
				.append(fadedBlack).append(") ");
		} else {
			pcScript.append("OFgraph.setGaugeRange(")
				.append(green).append("0,")
				.append(formatDouble(maxFailureRate)).append(";")
				.append(yellow).append(formatDouble(maxFailureRate)).append(",")
				.append(formatDouble(totalFailureAllowed)).append(";")
				.append(red).append(formatDouble(totalFailureAllowed)).append(",")
				.append(100).append(") ");
			pcScript.append("OFgraph.setGaugeValue(")
				.append(formatDouble(failureRate))
				.append(",").append(I18NM.getMessage("MSG_OVERALL_FAILURES"))
				.append(",0,100) ");
		}

		/*
		 * Overall Latency
		 */
		yellowMargin = 3; // in seconds;
		int maxLatency = 30000;// maximum operative latency in millis.
		// The red threshold is the expected latency plus 3000 ms, capped at 30000. For example,
		// expected 10000 gives green 0 to 10000, yellow 10000 to 13000 and red 13000 to 30000.
		// Expected 28000 caps at 30000 and takes the two-band case, and expected 30000 or more
		// shows a single green band.
		int totalLatencyAllowed = expectedLatency + (yellowMargin * 1000);
		totalLatencyAllowed = Math.min(totalLatencyAllowed, maxLatency);
		if (noOLdata) {
			// The 1st latency range
			if (expectedLatency >= maxLatency) {
				pcScript.append("OLgraph.setGaugeRange(")
					.append(fadedGreen).append("0,")
					.append(formatDouble(maxLatency)).append(") ");
			} else if (totalLatencyAllowed >= maxLatency) {
				pcScript.append("OLgraph.setGaugeRange(")
					.append(fadedGreen).append("0,")
					.append(formatDouble(expectedLatency)).append(";")
					.append(fadedYellow).append(formatDouble(expectedLatency)).append(",")
					.append(formatDouble(maxLatency)).append(") ");
			} else {
				pcScript.append("OLgraph.setGaugeRange(")
					.append(fadedGreen).append("0,")
					.append(formatDouble(expectedLatency)).append(";")
					.append(fadedYellow).append(formatDouble(expectedLatency)).append(",")
					.append(formatDouble(totalLatencyAllowed)).append(";")
					.append(fadedRed).append(formatDouble(totalLatencyAllowed)).append(",")
					.append(formatDouble(maxLatency)).append(") ");
			}
			System.out.println("Max LATENCY :"+maxLatency);
			pcScript.append("OLgraph.setGaugeValue(0,")
				.append(I18NM.getMessage("MSG_OVERALL_LATENCY")).append(",0,")
				.append(formatDouble(maxLatency)).append(") ");
			pcScript.append("OLgraph.SetSpindleColor(")
				.append(fadedBlack).append(") ");

		} else {
			// The 1st latency range
			if (expectedLatency >= maxLatency) {
				pcScript.append("OLgraph.setGaugeRange(")
					.append(green).append("0,")
					.append(formatDouble(maxLatency)).append(") ");
			} else if (totalLatencyAllowed >= maxLatency) {
				pcScript.append("OLgraph.setGaugeRange(")
					.append(green).append("0,")
					.append(formatDouble(expectedLatency)).append(";")
					.append(yellow).append(formatDouble(expectedLatency)).append(",")
					.append(formatDouble(maxLatency)).append(") ");
			} else {
				pcScript.append("OLgraph.setGaugeRange(")
					.append(green).append("0,")
					.append(formatDouble(expectedLatency)).append(";")
					.append(yellow).append(formatDouble(expectedLatency)).append(",")
					.append(formatDouble(totalLatencyAllowed)).append(";")
					.append(red).append(formatDouble(totalLatencyAllowed)).append(",")
					.append(formatDouble(maxLatency)).append(") ");
			}
			System.out.println("Max LATENCY :"+maxLatency);
			pcScript.append("OLgraph.setGaugeValue(")
				.append(formatDouble(averageLatency))
				.append(",").append(I18NM.getMessage("MSG_OVERALL_LATENCY"))
				.append(",0,").append(formatDouble(maxLatency)).append(") ");
		}

		/*
		 * Authentication Failure
		 */

		// These are predetermined and not associated with the services.

		//  the 1st range for authentication rate is [0-15){Green }, the 2nd is [15-30){yellow} and 3rd is [30-100]{red}
		int greenRange = 15;
		int yellowRange = 30;
			
		if (noAeFdata) {
			pcScript.append("AeFgraph.setGaugeRange(")
				.append(fadedGreen).append("0,")
				.append(greenRange).append(";")
				.append(fadedYellow).append(greenRange).append(",")
				.append(yellowRange).append(";")
				.append(fadedRed).append(yellowRange).append(",")
				.append(100).append(") ");
				
			pcScript.append("AeFgraph.setGaugeValue(0,")
				.append(I18NM.getMessage("MSG_AUTHENTICATION_FAILURES"))
				.append(",0,100) ");
			pcScript.append("AeFgraph.SetSpindleColor(")
				.append(fadedBlack).append(") ");

		} else {

			pcScript.append("AeFgraph.setGaugeRange(")
			.append(green).append("0,")
			.append(greenRange).append(";")
			.append(yellow).append(greenRange).append(",")
			.append(yellowRange).append(";")
			.append(red).append(yellowRange).append(",")
			.append(100).append(") ");
			pcScript.append("AeFgraph.setGaugeValue(")
				.append(formatDouble(aeFailureRate)).append(",")
				.append(I18NM.getMessage("MSG_AUTHENTICATION_FAILURES"))
				.append(",0,100) ");
		}

		/*
		 * Authorization Failures
		 */
		if (noAeFdata) {
			// This uses the authentication flag, but both no-data flags are set together from
			// actotal, so the authorization gauge fades in exactly the same case.
			pcScript.append("AoFgraph.setGaugeRange(")
			.append(fadedGreen).append("0,")
			.append(greenRange).append(";")
			.append(fadedYellow).append(greenRange).append(",")
			.append(yellowRange).append(";")
			.append(fadedRed).append(yellowRange).append(",")
			.append(100).append(") ");
			pcScript.append("AoFgraph.setGaugeValue(0,")
				.append(I18NM.getMessage("MSG_AUTHORIZATION_FAILURES"))
				.append(",0,100) ");
			pcScript.append("AoFgraph.SetSpindleColor(")
				.append(fadedBlack).append(") ");
		} else {

			pcScript.append("AoFgraph.setGaugeRange(")
			.append(green).append("0,")
			.append(greenRange).append(";")
			.append(yellow).append(greenRange).append(",")
			.append(yellowRange).append(";")
			.append(red).append(yellowRange).append(",")
			.append(100).append(") ");
			
			pcScript.append("AoFgraph.setGaugeValue(")
				.append(formatDouble(aoFailureRate)).append(",")
				.append(I18NM.getMessage("MSG_AUTHORIZATION_FAILURES"))
				.append(",0,100) ");
		}
			
		/*
		 * Service Latency
		 */

		yellowMargin = 3; // in seconds;

		// Reuses expectedLatency and the capped totalLatencyAllowed from the overall latency
		// section, so both latency gauges have identical bands.
		if (noSLdata) {
			// the 1st latency range
			if (expectedLatency >= maxLatency) {
				pcScript.append("SLgraph.setGaugeRange(")
					.append(fadedGreen).append("0,")
					.append(formatDouble(maxLatency)).append(") ");
			} else if (totalLatencyAllowed >= maxLatency) {
				pcScript.append("SLgraph.setGaugeRange(")
					.append(fadedGreen).append("0,")
					.append(formatDouble(expectedLatency)).append(";")
					.append(fadedYellow).append(formatDouble(expectedLatency)).append(",")
					.append(formatDouble(maxLatency)).append(") ");
			} else {
				pcScript.append("SLgraph.setGaugeRange(")
					.append(fadedGreen).append("0,")
					.append(formatDouble(expectedLatency)).append(";")
					.append(fadedYellow).append(formatDouble(expectedLatency)).append(",")
					.append(formatDouble(totalLatencyAllowed)).append(";")
					.append(fadedRed).append(formatDouble(totalLatencyAllowed)).append(",")
					.append(formatDouble(maxLatency)).append(") ");
			}

			pcScript.append("SLgraph.setGaugeValue(0,")
				.append(I18NM.getMessage("MSG_SERVICE_LATENCY"))
				.append(",0,").append(formatDouble(maxLatency)).append(") ");
			pcScript.append("SLgraph.SetSpindleColor(")
				.append(fadedBlack).append(") ");

		} else {
			// the 1st latency range
			if (expectedLatency >= maxLatency) {
				pcScript.append("SLgraph.setGaugeRange(")
					.append(green).append("0,")
					.append(formatDouble(maxLatency)).append(") ");
			} else if (totalLatencyAllowed >= maxLatency) {
				pcScript.append("SLgraph.setGaugeRange(")
					.append(green).append("0,")
					.append(formatDouble(expectedLatency)).append(";")
					.append(yellow).append(formatDouble(expectedLatency)).append(",")
					.append(formatDouble(maxLatency)).append(") ");
			} else {
				pcScript.append("SLgraph.setGaugeRange(")
					.append(green).append("0,")
					.append(formatDouble(expectedLatency)).append(";")
					.append(yellow).append(formatDouble(expectedLatency)).append(",")
					.append(formatDouble(totalLatencyAllowed)).append(";")
					.append(red).append(formatDouble(totalLatencyAllowed)).append(",")
					.append(formatDouble(maxLatency)).append(") ");
			}

			pcScript.append("SLgraph.setGaugeValue(")
				.append(formatDouble(averageServiceLatency))
				.append(",").append(I18NM.getMessage("MSG_SERVICE_LATENCY"))
				.append(",0,")
				.append(formatDouble(maxLatency)).append(") ");
		}

		/*
		 * Service Failure.
		 */
		yellowMargin = 5;

		// Reuses totalFailureAllowed computed for the overall failure gauge, so the two failure
		// gauges share thresholds.
		if (noSFdata) {
			pcScript.append("SFgraph.setGaugeRange(")
				.append(fadedGreen).append("0,")
				.append(maxFailureRate).append(";")
				.append(fadedYellow).append(maxFailureRate).append(",")
				.append(totalFailureAllowed).append(";")
				.append(fadedRed).append(totalFailureAllowed).append(",")
				.append(100).append(") ");

			pcScript.append("SFgraph.setGaugeValue(0,")
				.append(I18NM.getMessage("MSG_SERVICE_FAILURES"))
				.append(",0,100) ");
			pcScript.append("SFgraph.SetSpindleColor(")
				.append(fadedBlack).append(") ");
		} else {

			pcScript.append("SFgraph.setGaugeRange(")
				.append(green).append("0,")
				.append(maxFailureRate).append(";")
				.append(yellow).append(maxFailureRate).append(",")
				.append(totalFailureAllowed).append(";")
				.append(red).append(totalFailureAllowed).append(",")
				.append(100).append(") ");
			pcScript.append("SFgraph.setGaugeValue(")
				.append(formatDouble(serviceFailureRate)).append(",")
				.append(I18NM.getMessage("MSG_SERVICE_FAILURES"))
				.append(",0,100) ");
		}

		// One GUID is generated per script and appended to all three drill-down links as the
		// random parameter.
		String random = GUIDFactory.getInstance().createGUID();
		pcScript.append("title1.ddenable(ActualTraffic.jsp?all=reset&random=")
			.append(random).append(")");
		pcScript.append("title2.ddenable(AccessControl.jsp?all=reset&random=")
			.append(random).append(")");
		pcScript.append("title3.ddenable(ServiceLatency.jsp?all=reset&random=")
			.append(random).append(")");


		// The three titles are localized with the same I18NM used for the gauge labels.
		pcScript.append("title1.setText(")
			.append(I18NM.getMessage("MENU_OVERALL_STATISTICS"))
			.append(")");
		pcScript.append("title2.setText(")
			.append(I18NM.getMessage("LABELS_SECURITY_STATISTICS"))
			.append(")");
		pcScript.append("title3.setText(")
			.append(I18NM.getMessage("MENU_SERVICE_STATISTICS"))
			.append(")");
	 
		String pcXml = pcScript.toString();
		// The full script is logged at INFO on every render before it is returned.
		LOGGER.log(Level.INFO, "Generated pc script to show chart:", pcXml);
		return pcScript.toString();
	}

	/**
	 * Locale-formats the number and then inserts "\|" before every "," and ";", which sets the
	 * locale's separators apart from the commas and semicolons that delimit the script's
	 * arguments.
	 */
	private String formatLong(long theLongNumber) {
		return Formatter.formatLong(theLongNumber, I18NM.getLocale())
				.replaceAll(",", "\\\\|,")
				.replaceAll(";", "\\\\|;");
	}

	
	/**
	 * Formats to two decimals in the request locale, then escapes the separators the same way; for
	 * example, if the formatter yields "1,234.50", the result is "1\|,234.50".
	 */
	private String formatDouble(double theDoubleNumber) {
		String formattedDouble = Formatter.formatDouble(theDoubleNumber, I18NM.getLocale(), 2)
				.replaceAll(",", "\\\\|,")
				.replaceAll(";", "\\\\|;");
		return formattedDouble;
	}
}
