/*
 * Command-line driver that reads a load-test description from XML and starts worker threads that
 * send synthetic measurements to a measurement server over RMI. main parses the file with JDOM and
 * passes it to the constructor. The constructor reads loop, thread and per-service counts, the
 * component and service lists, and the status, latency and size values into one MeasurementInfo.
 * startLoading then starts one LoadMeasurement thread per configured thread, all sharing that
 * MeasurementInfo and a single lazily created adaptor.
 */
package com.taldador.webui.util;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.StringUtil;
import com.taldador.coreman.sdk.client.CoremanAdaptorFactory;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class LoadMeasurementData
{
	

	/**
	 * Package-visible so LoadMeasurement workers log through the same logger.
	 */
	static  ILogger LOGGER = LogManager.getLogger(LoadMeasurementData.class);
	/**
	 * Defaults only; the constructor always replaces both host and port with the command-line
	 * values.
	 */
	private String RMI_HOST = "localhost";
	private int RMI_PORT = 2005;
	private ICoremanAdaptor m_adaptor;
	int numMeasuementsPerService = 1;
	int loopCount = 0;
	int threads = 0;
	MeasurementInfo mi = null;
			

	/**
	 * Any parse or lookup failure is printed and rethrown, so no instance is returned from an
	 * incomplete configuration.
	 */
	public LoadMeasurementData(String measurementType, Document document, String RMI_HOST, String RMI_PORT) throws Exception
	{
		try
		{

			this.RMI_HOST = RMI_HOST;
			this.RMI_PORT = Integer.parseInt(RMI_PORT);

			LOGGER.log(Level.FINE, "RMI PORT:" + RMI_HOST+ RMI_PORT);

			Element loadConfigElement = document.getRootElement();
			// JDOM returns null for a missing attribute, so a missing count attribute makes this
			// line throw and construction fails.
			this.loopCount = Integer.parseInt(loadConfigElement.getAttribute(LoadConfigConstants.NUM_LOOPS_ATTR).getValue());
			this.numMeasuementsPerService = Integer.parseInt(loadConfigElement.getAttribute(
					LoadConfigConstants.NUM_MEASUREMENTS_PER_SERVICE_ATTR).getValue());

			String userID = loadConfigElement.getAttribute(LoadConfigConstants.USER_ATTR).getValue();
			LOGGER.log(Level.FINEST, "USER ID:" + userID);

			this.threads = Integer.parseInt(loadConfigElement.getAttribute(LoadConfigConstants.NUM_THREADS_ATTR).getValue());
			Element componentList = loadConfigElement.getChild(LoadConfigConstants.COMPONENTS_ELEM);
			List components = componentList.getChildren(LoadConfigConstants.COMPONENT_ELEM);
			// Sized from the Component children, so componentIDs and services stay the same length
			// and index-aligned.
			String[] componentIDs = new String[components.size()];
			Iterator componentIter = components.iterator();
			int componentIndex = 0;
			int totalNumberOfServices = 0;
			ArrayList services = new ArrayList();

			while (componentIter.hasNext())
			{
				Element component = (Element) componentIter.next();
				componentIDs[componentIndex++] = component.getAttributeValue(LoadConfigConstants.COMPONENTID_ATTR);
				Element serviceElem = component.getChild(LoadConfigConstants.SERVICES_ELEM);
				String serviceStr = serviceElem.getTextTrim();
				// Services are one semicolon-separated text, so a;b;c yields three service IDs for
				// this component.
				String[] serviceIDs = StringUtil.split(serviceStr, ";");
				services.add(serviceIDs);
				// Summed over all components, e.g. 3 and 2 services give 5, which LoadMeasurement
				// uses to size its invocation batches.
				totalNumberOfServices += serviceIDs.length;
			}
			LOGGER.log(Level.FINEST, "COMPONENTS:" + componentIDs.length);
			Element measurementElem = loadConfigElement.getChild(LoadConfigConstants.MEASUREMENT_ELEM);
			Element statusElem = measurementElem.getChild(LoadConfigConstants.STATUS_ELEM);
			Element authNElem = measurementElem.getChild(LoadConfigConstants.AUTHN_STATUS_ELEM);
			Element authZElem = measurementElem.getChild(LoadConfigConstants.AUTHZ_STATUS_ELEM);
			Element serviceStatusElem = measurementElem.getChild(LoadConfigConstants.SERVICE_STATUS_ELEM);
			Element latencyElem = measurementElem.getChild(LoadConfigConstants.LATENCY_ELEM);
			Element serviceLatencyElem = measurementElem.getChild(LoadConfigConstants.SERVICE_LATENCY_ELEM);

			mi = new MeasurementInfo();
			mi.totalServicesSize = totalNumberOfServices;
			mi.componentIDs = componentIDs;
			mi.servicesList = services;
			mi.user = userID;
			mi.size = Integer.parseInt(measurementElem.getAttributeValue(LoadConfigConstants.SIZE_ATTR));
			mi.status = Integer.parseInt(statusElem.getAttributeValue(LoadConfigConstants.VALUE_ATTR));
			mi.authNStatus = Integer.parseInt(authNElem.getAttributeValue(LoadConfigConstants.VALUE_ATTR));
			// fall back to the authentication status when no authorization status is configured
			mi.authZStatus = Integer.parseInt((authZElem != null ? authZElem : authNElem).getAttributeValue(LoadConfigConstants.VALUE_ATTR));
			mi.serviceStatus = Integer.parseInt(serviceStatusElem.getAttributeValue(LoadConfigConstants.VALUE_ATTR));
			mi.latency = Integer.parseInt(latencyElem.getAttributeValue(LoadConfigConstants.VALUE_ATTR));
			mi.serviceLatency = Integer.parseInt(serviceLatencyElem.getAttributeValue(LoadConfigConstants.VALUE_ATTR));
			// Lowercased so LoadMeasurement can compare it against lowercase option literals.
			mi.measurementType = measurementType.toLowerCase();

			LOGGER.log(Level.FINEST, "Metrics:" + mi.getString());

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}

	}

	public static void main(String[] args)
	{
		try
		{
			// Exactly four arguments are required: the load type, the config file path, the RMI
			// host and the RMI port.
			if (args == null || args.length != 4)
			{
				System.out.println("USAGE:java " + LoadMeasurementData.class.getName()
						+ " [-load_invocation_data|-load_flow_data|-load_ping_data] <LoadConfig.xml> <hostname> <port>");
				return;
			}
			System.out.println("About to start processing LoadConfig file!");
			SAXBuilder saxBuilder = new SAXBuilder();
			Document document = saxBuilder.build(args[1]);
			System.out.println("LoadConfig Document parse successful!");
			LoadMeasurementData loadMeasurementData = new LoadMeasurementData(args[0], document, args[2], args[3]);
			loadMeasurementData.startLoading(loadMeasurementData.threads);

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Created on the first call and reused afterwards, so every worker thread started by
	 * startLoading sends through one adaptor.
	 */
	ICoremanAdaptor get_adaptor() throws Exception
	{
		if (m_adaptor == null)
		{
			m_adaptor = CoremanAdaptorFactory.getRMIClient(RMI_HOST, RMI_PORT);
		}
		return m_adaptor;
	}

	/**
	 * Starts count threads without joining them; a count of zero starts none, and main returns
	 * while the threads keep running.
	 */
	private void startLoading(int count) throws Exception
	{

		for (int j = 0; j < count; j++)
		{
			LoadMeasurement loadMeasurement = new LoadMeasurement(mi, numMeasuementsPerService, loopCount, get_adaptor());
			new Thread(loadMeasurement).start();
			
		}

	}

	/**
	 * Names of the root attributes and child elements that the constructor reads from the load
	 * configuration document.
	 */
	private class LoadConfigConstants
	{
		private static final String NUM_LOOPS_ATTR = "numberOfLoops" ;
		private static final String NUM_MEASUREMENTS_PER_SERVICE_ATTR = "numMeasurementsPerService" ;
		private static final String USER_ATTR = "userID" ;
		private static final String NUM_THREADS_ATTR = "numberOfThreads" ;
		private static final String COMPONENTS_ELEM = "ComponentList" ;
		private static final String COMPONENT_ELEM = "Component" ;
		private static final String COMPONENTID_ATTR = "id" ;
		private static final String SERVICES_ELEM = "Services" ;
		private static final String MEASUREMENT_ELEM = "Measurement" ;
		private static final String SIZE_ATTR = "size" ;
		private static final String STATUS_ELEM = "Status" ;
		private static final String AUTHN_STATUS_ELEM = "AuthenticationStatus" ;
		private static final String AUTHZ_STATUS_ELEM = "AuthorizationStatus" ;
		private static final String SERVICE_STATUS_ELEM = "ServiceStatus" ;
		private static final String LATENCY_ELEM = "Latency" ;
		private static final String SERVICE_LATENCY_ELEM = "ServiceLatency" ;
		private static final String VALUE_ATTR = "value" ;
	}
}
