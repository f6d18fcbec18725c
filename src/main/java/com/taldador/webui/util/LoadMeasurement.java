/*
 * Generates synthetic measurement traffic on one thread and sends it through a shared
 * ICoremanAdaptor. run picks one of three loaders from the measurement type in the shared
 * MeasurementInfo. Each loader walks the component IDs and the parallel list of service ID arrays,
 * builds measurements with MeasurementDataUtil, sends them, and sleeps between loops. Any
 * exception ends that loader and is logged with its stack trace.
 */
package com.taldador.webui.util;

import com.taldador.ccore.util.logging.Level;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;

import java.io.PrintWriter;
import java.io.StringWriter;

class LoadMeasurement implements Runnable
{
	private MeasurementInfo mi = null;
	int numMeasurementsPerService = 1;
	int numberOfLoops = 2;
	private ICoremanAdaptor adaptor = null;

	LoadMeasurement(MeasurementInfo measurementInfo, int numMeasurements, int loops, ICoremanAdaptor coremanAdaptor)
	{
		this.mi = measurementInfo;
		this.numMeasurementsPerService = numMeasurements;
		this.numberOfLoops = loops;
		adaptor = coremanAdaptor;
	}

	/**
	 * An unrecognized type does nothing; LoadMeasurementData lowercases the type, so these
	 * lowercase literals match input given in any case.
	 */
	public void run()
	{
		if ("-load_invocation_data".equals(mi.measurementType))
			loadInvocationData();

		else if ("-load_flow_data".equals(mi.measurementType))
			loadFlowData();
		else if ("-load_ping_data".equals(mi.measurementType))
			loadPingData();

	}

	private void loadInvocationData()
	{
		try
		{

			String[] componentIDs = mi.componentIDs;
			boolean flag = false;

			if (componentIDs == null || componentIDs.length <= 0)
				return;
			// Sized for one batch per loop: with two components having three and two services and
			// four measurements each, totalServicesSize is 5 and the array holds 20 entries.
			int totalMeasurements = mi.totalServicesSize * numMeasurementsPerService;
			LoadMeasurementData.LOGGER.log(Level.INFO, "About to send in invocation data!");
			for (int j = 0; j != numberOfLoops; j++)
			{
				Measurement[] measurements = new Measurement[totalMeasurements];
				// Reset each loop so every batch refills a fresh array from index 0.
				int slot = 0;
				for (int k = 0; k < componentIDs.length; k++)
				{
					// servicesList is indexed in step with componentIDs, so entry k holds the
					// services of component k.
					String[] serviceIDs = (String[]) mi.servicesList.get(k);
					for (int sCount = 0; sCount < serviceIDs.length; sCount++)
					{

						for (int m = 0; m < numMeasurementsPerService; m++)
						{
							System.out.println("Loading for " + componentIDs[k] + " : " + "service " + serviceIDs[sCount]);
							// The operation name is built from the component index, so every
							// service of one component reports the same operation.
							measurements[slot++] = MeasurementDataUtil.createInvocationMeasurement(componentIDs[k], serviceIDs[sCount],
									"operation_" + k, mi.user, mi.status, mi.authNStatus, mi.authZStatus, mi.serviceStatus,
									mi.latency, mi.serviceLatency, mi.size, null);
						}

					}

				}
				// The whole batch goes out in one call per loop, followed by a two-second pause.
				adaptor.sendMeasurement("", measurements);
				Thread.sleep(2000);
			}
		}
		catch (Exception exception)
		{
			// The stack trace is rendered into a string so it can go through the logger instead of
			// standard error.
			LoadMeasurementData.LOGGER.log(Level.SEVERE,
					"Loading Invocation data failed:" + exception.getMessage());
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
			LoadMeasurementData.LOGGER.log(Level.SEVERE, sw.toString());
		}

	}

	private void loadFlowData()
	{
		try
		{
			String[] componentIDs = mi.componentIDs;

			boolean flag = false;

			LoadMeasurementData.LOGGER.log(Level.INFO, "About to send in flow data!");
			for (int j = 0; j != numberOfLoops; j++)
			{
				for (int k = 0; k < componentIDs.length; k++)
				{
					String componentID = mi.componentIDs[k];
					String[] serviceIDs = (String[]) mi.servicesList.get(k);
					// One flow measurement set is built per component, covering all of its
					// services, and sent immediately.
					AtomicMeasurement[] measurements = MeasurementDataUtil.createSimpleFlowMeasurement(componentID,
							serviceIDs, null, mi.user, null, null);
					adaptor.sendMeasurement("", measurements);

				}
				Thread.sleep(1000);
			}
		}

		catch (Exception exception)
		{
			LoadMeasurementData.LOGGER.log(Level.SEVERE,
					"Flow data failed:" + exception.getMessage());
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
			LoadMeasurementData.LOGGER.log(Level.SEVERE, sw.toString());
		}

	}

	private void loadPingData()
	{
		try
		{
			String[] componentIDs = mi.componentIDs;
			boolean flag = false;

			// With no components, nothing is sent and the loops are never entered.
			if (componentIDs != null && componentIDs.length > 0)
			{
				int totalMeasurements = componentIDs.length * mi.totalServicesSize * numMeasurementsPerService;
				LoadMeasurementData.LOGGER.log(Level.INFO, "About to send in ping data!");
				for (int j = 0; j != numberOfLoops; j++)
				{
					for (int k = 0; k < componentIDs.length; k++)
					{
						String[] serviceIDs = (String[]) mi.servicesList.get(k);
						for (int sCount = 0; sCount < serviceIDs.length; sCount++)
							for (int m = 0; m < numMeasurementsPerService; m++)
							{
								// Each repetition sends two separate batches, an invocation
								// measurement and then a ping measurement, so each service gets
								// two calls per repetition.
								AtomicMeasurement[] measurements = MeasurementDataUtil.createFakeInvocationMeasurements(
										componentIDs[k], serviceIDs[sCount], null, null, null, 1);
								adaptor.sendMeasurement("", measurements);
								AtomicMeasurement[] pingMeasurements = MeasurementDataUtil.createFakePingMeasurements(
										serviceIDs[sCount], componentIDs[k], 1);
								adaptor.sendMeasurement("", pingMeasurements);
							}

					}
					Thread.sleep(1000);
				}

			}
		}
		catch (Exception exception)
		{
			LoadMeasurementData.LOGGER.log(Level.SEVERE,
					"Loading Fake data failed:" + exception.getMessage());
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			exception.printStackTrace(pw);
			LoadMeasurementData.LOGGER.log(Level.SEVERE, sw.toString());
		}
	}
}
