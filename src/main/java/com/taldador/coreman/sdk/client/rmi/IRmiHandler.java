/*
 * Marker interface combining Remote with the Coreman adaptor contract; it adds no methods.
 */
package com.taldador.coreman.sdk.client.rmi;

import com.taldador.coreman.sdk.client.ICoremanAdaptor;

import java.rmi.Remote;

public interface IRmiHandler extends Remote,ICoremanAdaptor
{
}
