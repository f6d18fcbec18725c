package com.taldador.coreman.sdk.mte;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.mte.soap.SoapTransformationStoreStub;

import java.net.URL;

/**
 * 
 * Factory for creating the TStore Stub for either SOAP or RMI.
 */
public class TStoreStubFactory 
{
    //---------------------------------------------------------------------------
    /**
     * Get the corresponding SOAP stub
     * 
     * @param inEndPoint
     * @return the corresponding stub
     */
    public static ITStoreStub getSoapTStoreStub(String inEndPoint) throws CoremanException
    {
    		// The stub is created before the URL is checked; a malformed endpoint is reported as
    		// CoremanException.
    		SoapTransformationStoreStub result = new SoapTransformationStoreStub();
    		
        try {
            	result.setEndPoint(new URL(inEndPoint));
    			return result;
        } catch (Exception e) {
            throw new CoremanException("Coud not get SOAP IQueryStub : ", e);
        }
    }


    //---------------------------------------------------------------------------
    /**
     * Get the corresponding RMI stub
     * 
     * @param inHostName
     * @param inPortNumber
     * @return the corresponding stub
     */
    public static ITStoreStub getRMITStoreStub(String inHostName, int inPortNumber) throws CoremanException
    {
        try {
            // Builds an RMI name such as //host:1099/TStore, so the server has to be bound under
            // "TStore".
            return (ITStoreStub) java.rmi.Naming.lookup("//" + inHostName + ":" + inPortNumber + "/TStore");
        } catch (Exception exp) {
            throw new CoremanException("Coud not get RMI ITStore", exp);
        }
    }
}
