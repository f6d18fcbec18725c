package com.taldador.coreman.sdk.analysis;

import com.taldador.coreman.sdk.CoremanException;

import java.rmi.Naming;

/**
 * Factory class to return an instance of the RMI stub for the Analysis Engine.
 */
public class AnalysisStubFactory 
{

	/**
	 * Returns an instance of the RMI stub for the Analysis Engine.
	 *
	 * @param	inHostName     name of the host where the RMI registry is running
	 * @param	inPortNumber   port-number of the RMI registry
	 * @return	Stub for the Analysis Engine
	 * @throws	CoremanException
	 */
	public static IAnalysisStub getRmiAnalysisStub(final String inHostName, final int inPortNumber)
		throws CoremanException 
	{
		// The URL has the form //host:port/AnalysisEngine, for example
		// //localhost:1099/AnalysisEngine.
		try {
			return (IAnalysisStub) Naming.lookup(
				"//" + inHostName + ":" + inPortNumber + "/AnalysisEngine");
		} catch (final Exception exp) {
			// Any failure, whether a bad URL, an unreachable registry, an unbound name or a stub
			// of the wrong type, surfaces as one CoremanException with the cause kept as its
			// target.
			throw new CoremanException("Could not get RMI IAnalysisStub", exp);
		}
	}
}
