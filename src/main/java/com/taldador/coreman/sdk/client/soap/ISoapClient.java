/*
 * Coreman adaptor contract, extended so the SOAP endpoint URL can be set after construction.
 */
package com.taldador.coreman.sdk.client.soap;

import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.client.ICoremanAdaptor;

import java.net.URL;

public interface ISoapClient extends ICoremanAdaptor
{
	public void setEndPoint(URL inEndPoint)
	throws CoremanException;
}
