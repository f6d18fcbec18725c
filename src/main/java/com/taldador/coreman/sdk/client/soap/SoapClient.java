/*
 * Implements the Coreman adaptor over SOAP by turning SDK measurements and definitions into SOAP
 * types through SoapFactory and delegating each call to a SoapClientAdapter. The adapter is
 * created by setEndPoint, which the URL and map constructors call. Every remote method uses that
 * adapter, so an endpoint must be set first. Each method wraps any failure in a CoremanException.
 * A response status of 1 is turned into an exception, and a status of 0 means a looked-up
 * definition was found. The string token is wrapped into a SoapToken on each call.
 */
package com.taldador.coreman.sdk.client.soap;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.AtomicMeasurementDef;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurementDef;
import com.taldador.coreman.sdk.measurement.soap.SoapFactory;
import com.taldador.coreman.sdk.measurement.soap.SoapGetAggregatedMeasurementDefinitionResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapGetAtomicMeasurementDefinitionResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapMeasurementIdListResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapRemoveMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapSendMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;

import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

public class SoapClient implements ICoremanAdaptor
{
	private SoapClientAdapter m_adapter;

	/**
	 * Key under which the map constructor looks up the endpoint URL string.
	 */
	final String COREMAN_SOAP_ENDPOINT = "taldador.coreman.soap.endpoint";

	public SoapClient()
	{

	}

	public SoapClient(URL inEndPoint)
	{
		try
		{
			setEndPoint(inEndPoint);
		}
		catch(CoremanException ce)
		{
			System.out.println("Could not set end point."+ce);
		}
	}

	/**
	 * If the key is absent, map.get returns null and the toString call throws; that case and a
	 * malformed URL are both rethrown as a CoremanException.
	 */
	public SoapClient(HashMap map)
	throws CoremanException
	{
		try
		{
			setEndPoint(new URL(map.get(COREMAN_SOAP_ENDPOINT).toString()));
		}
		catch(Exception e)
		{
			throw new CoremanException("Could not set endpoint ",e);
		}
	}

	public void setEndPoint(URL inEndPoint) throws CoremanException
	{
		try
		{
			// Each call replaces the previous adapter; the second constructor argument is passed
			// as null.
			m_adapter=new SoapClientAdapter(inEndPoint,null);
		}
		catch(Exception e)
		{
			throw new CoremanException("Could not set endpoint ",e);
		}

	}

	public long getCoremanTime(String inToken)
	throws CoremanException
	{
		try
		{
			SoapToken local_token = SoapFactory.createSoapToken(inToken);
			return m_adapter.getCoremanTime(local_token);
		}
		catch(Exception e)
		{
			// The cause is folded into the message text rather than chained as the exception's
			// cause.
			throw new CoremanException("Could not get Coreman Time  ("+e+")");
		}
	}

	public void sendMeasurement(String inToken, Measurement inDef)
							throws CoremanException
	{

		try
		{
			// Both checks run, not an else-if; a measurement of neither type is ignored without
			// error.
			if(inDef instanceof AggregatedMeasurement)
			{
				m_adapter.sendAggregatedMeasurement(SoapFactory.createSoapToken(inToken),SoapFactory.createSoapAggregatedMeasurement((AggregatedMeasurement)inDef));
			}
			if(inDef instanceof AtomicMeasurement)
			{
				m_adapter.sendAtomicMeasurement(SoapFactory.createSoapToken(inToken),SoapFactory.createSoapAtomicMeasurement((AtomicMeasurement)inDef));
			}
		}
		catch(Exception e)
		{
			throw new CoremanException("Could not process measurement", e);
		}

	}



	/**
	 * Splits the array by type so that each kind goes out in one batched adapter call, atomic
	 * first, then aggregated, and elements of other types are dropped. For example, three atomic
	 * and two aggregated items give two calls, of sizes 3 and 2. An empty array gives no call.
	 */
	public void sendMeasurement(String inToken, Measurement inMeasurements[]) throws CoremanException
	{
		try
		{
			Vector local_aggregated = new Vector();
			Vector local_atomic = new Vector();

			for(int index=0; index<inMeasurements.length; index++)
			{
				if(inMeasurements[index] instanceof AtomicMeasurement)
				{
					local_atomic.addElement(inMeasurements[index]);
				}
				else if(inMeasurements[index] instanceof AggregatedMeasurement)
				{
					local_aggregated.addElement(inMeasurements[index]);
				}
			}
			if(local_atomic.size()>0)
			{
				AtomicMeasurement to_send[] = new AtomicMeasurement[local_atomic.size()];
				// The typed array is pre-sized to the vector's size, so toArray fills it in place
				// and SoapFactory receives AtomicMeasurement[] rather than Object[].
				local_atomic.toArray(to_send);
				SoapAtomicMeasurement ms[] = SoapFactory.createSoapAtomicMeasurements(to_send);
				m_adapter.sendAtomicMeasurements(SoapFactory.createSoapToken(inToken),ms);
			}
			if(local_aggregated.size()>0)
			{
				AggregatedMeasurement to_send[] = new AggregatedMeasurement[local_aggregated.size()];
				local_aggregated.toArray(to_send);
				SoapAggregatedMeasurement as[]=SoapFactory.createSoapAggregatedMeasurements(to_send);
				m_adapter.sendAggregatedMeasurements(SoapFactory.createSoapToken(inToken),as);
			}
		}
		catch(Exception e)
		{
			throw new CoremanException("Could not process measurement", e);
		}
	}

	public void removeMeasurementDefinition(String inToken, String inMeasurementId) throws CoremanException
	{
		// Built before the try so that adapter failures and the status check report the same text.
		String error_message = "Could not remove definition : "+inMeasurementId;

		try
		{
			SoapToken local_token = SoapFactory.createSoapToken(inToken);
			SoapRemoveMeasurementResponse rep= m_adapter.removeMeasurementDefinition(local_token,inMeasurementId);
			// The CoremanException thrown here is caught just below and rethrown with its own text
			// appended to the same message.
			if(rep.getStatus()==1)  // error
				throw new CoremanException(error_message);
		}
		catch(Exception e)
		{
			throw new CoremanException(error_message+" ("+e+")");
		}
	}

	public void sendMeasurementDefinition(String inToken, MeasurementDef inData) throws CoremanException
	{
		// inData.getId() runs outside the try, so a null inData surfaces as a NullPointerException
		// rather than a CoremanException.
		String error_message = "Could not send definition for : "+inData.getId();

		try
		{
			SoapSendMeasurementResponse rep = null;
			SoapToken local_token = SoapFactory.createSoapToken(inToken);
			// A definition of neither type leaves rep null, and the exception from reading its
			// status is reported under the same error message.
			if(inData instanceof AggregatedMeasurementDef)
			{
				SoapAggregatedMeasurementDef def = SoapFactory.createSoapAggregatedMeasurementDef((AggregatedMeasurementDef)inData);
				rep=m_adapter.sendAggregatedMeasurementDefinition(local_token,def);
			}
			else if(inData instanceof AtomicMeasurementDef)
			{
				SoapAtomicMeasurementDef def = SoapFactory.createSoapAtomicMeasurementDef((AtomicMeasurementDef)inData);
				rep=m_adapter.sendAtomicMeasurementDefinition(local_token,def);
			}
			if(rep.getStatus()==1)  // error
				throw new CoremanException(error_message);
		}
		catch(Exception e)
		{
			throw new CoremanException(error_message+" ("+e+")");
		}
	}

	public MeasurementDef getMeasurementDefinition(String inToken, String inMeasurementId) throws CoremanException
	{
		String error_message = "Could not find definition for : "+inMeasurementId;

		try
		{

			// Looks up the atomic definition first and asks for an aggregated one only when that
			// status is not 0. Each lookup builds its own SoapToken.
			SoapGetAtomicMeasurementDefinitionResponse rep_ato = m_adapter.getAtomicMeasurementDefinition(SoapFactory.createSoapToken(inToken),inMeasurementId);
			if(rep_ato.getStatus()==0) // found
			{
				return SoapFactory.createAtomicMeasurementDef(rep_ato.getDefinition());
			}

			SoapGetAggregatedMeasurementDefinitionResponse rep_agg = m_adapter.getAggregatedMeasurementDefinition(SoapFactory.createSoapToken(inToken),inMeasurementId);
			if(rep_agg.getStatus()==0) // found
			{
				return SoapFactory.createAggregatedMeasurementDef(rep_agg.getDefinition());
			}

		}
		catch(Exception e)
		{
			throw new CoremanException(error_message+" ("+e+")");
		}
		// Reached only when both lookups returned a non-zero status, that is, the id matched no
		// definition of either kind.
		throw new CoremanException(error_message);
	}

	public MeasurementDef[] getMeasurementDefinitions(String inToken) throws CoremanException
	{
		throw new CoremanException("Not implemented");
	}

	public String[] getAggregatedMeasurementDefinitionIds(String inToken) throws CoremanException
	{
		String error_message = "Could not get aggregated measurement definition ids";
		try
		{
			SoapMeasurementIdListResponse rep = m_adapter.getAggregatedMeasurementDefinitionIds(SoapFactory.createSoapToken(inToken));
			// Only status 1 counts as an error; any other status returns the ids as the adapter
			// gave them.
			if(rep.getStatus()==1)  // error
				throw new CoremanException(error_message);
			return rep.getIds();
		}
		catch(Exception e)
		{
			throw new CoremanException(error_message+"( "+e+")");
		}
	}

	public String[] getAtomicMeasurementDefinitionIds(String inToken) throws CoremanException
	{
		String error_message = "Could not get atomic measurement definition ids";

		try
		{
			SoapMeasurementIdListResponse rep = m_adapter.getAtomicMeasurementDefinitionIds(SoapFactory.createSoapToken(inToken));
			// Same status rule as the aggregated variant: only 1 is an error.
			if(rep.getStatus()==1)  // error
				throw new CoremanException(error_message);
			return rep.getIds();
		}
		catch(Exception e)
		{
			throw new CoremanException(error_message+"( "+e+")");
		}
	}
}
