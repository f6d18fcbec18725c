/*
 * Sends atomic measurements to a Coreman endpoint by building the SOAP envelope as a string with
 * SoapSerializer and posting it through HttpSocketCall, without a SOAP library. The endpoint URL
 * is kept in a field set by the URL constructor or by setEndPoint, and sendMeasurement reads its
 * string form, so it must be set before sending. The array overload sends each element in turn
 * through the single-measurement path, one HTTP request per item. Diagnostic output goes through
 * log, gated by a static debug flag shared by all instances.
 */
package com.taldador.coreman.sdk.client.soap;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.soap.SoapFactory;
import com.taldador.coreman.sdk.util.HttpSocketCall;

import java.net.URL;

public class FastSoapClient implements ISoapClient
{
	URL mEndPoint = null;
	/**
	 * Shared by every instance; when true, log prints the payload and the endpoint to standard
	 * output.
	 */
	static public boolean debug = false;

	public FastSoapClient()
	{

	}
	/**
	 * A CoremanException from setEndPoint is logged and swallowed, so this constructor never
	 * fails; with debug off the failure leaves no trace.
	 */
	public FastSoapClient(URL inEndPoint)
	{
		try
		{
			setEndPoint(inEndPoint);
		}
		catch(CoremanException ce)
		{
			log("Could not set end point."+ce);
		}
	}
	public void setEndPoint(URL inEndPoint)
	throws CoremanException
	{
		mEndPoint=inEndPoint;
	}

	/**
	 * Any exception from serialization or the HTTP call, including a CoremanException raised
	 * inside this try, is wrapped in a new CoremanException that keeps the cause.
	 */
	public void sendMeasurement(String inToken, Measurement inDef)
	throws CoremanException
	{
		try
		{
			if(inDef instanceof AggregatedMeasurement)
			{
				throw new CoremanException("NOT IMPLEMENTED");
			}
			// Measurements of neither checked type fall through without a request or an error.
			if(inDef instanceof AtomicMeasurement)
			{
				String pay_load  =SoapSerializer.toSoapSendAtomicMeasurement(SoapFactory.createSoapToken(inToken),SoapFactory.createSoapAtomicMeasurement((AtomicMeasurement)inDef));
				log("*************** PAY LOAD **************");
				log(pay_load);
				log("****************************************");
				log(mEndPoint.toString());
				log("****************************************");
				// Posts with a form-urlencoded content type to the endpoint's string form; the
				// last argument is passed as an empty string.
				HttpSocketCall.sendRequest("application/x-www-form-urlencoded",mEndPoint.toString(),pay_load,"");
			}
		}
		catch(Exception e)
		{
			throw new CoremanException("Could not process measurement",e);
		}
	}

	/**
	 * A failure stops the loop, so the items before it have already been sent and the items after
	 * it are not.
	 */
	public void sendMeasurement(String inToken, Measurement inMeasurements[]) throws CoremanException
	{
		for(int index=0; index<inMeasurements.length; index++)
		{
			sendMeasurement(inToken,inMeasurements[index]);
		}
	}

	public void removeMeasurementDefinition(String inToken, String inMeasurementId) throws CoremanException
	{
		throw new CoremanException("Not implemented");
	}

	public void sendMeasurementDefinition(String inToken, MeasurementDef inData) throws CoremanException
	{
		throw new CoremanException("Not implemented");
	}

	public MeasurementDef getMeasurementDefinition(String inToken, String inMeasurementId) throws CoremanException
	{
		throw new CoremanException("Not implemented");
	}

	public MeasurementDef[] getMeasurementDefinitions(String inToken) throws CoremanException
	{
		throw new CoremanException("Not implemented");
	}

	public String[] getAggregatedMeasurementDefinitionIds(String inToken) throws CoremanException
	{
		throw new CoremanException("Not implemented");
	}

	public String[] getAtomicMeasurementDefinitionIds(String inToken) throws CoremanException
	{
		throw new CoremanException("Not implemented");
	}

	public long getCoremanTime(String inToken) throws CoremanException
	{
		throw new CoremanException("Not implemented");
	}

	private void log(String s)
	{
		if(debug)
			System.out.println(s);
	}
}
