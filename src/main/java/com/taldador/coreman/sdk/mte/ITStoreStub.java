package com.taldador.coreman.sdk.mte;

import java.rmi.RemoteException;

/**
 * Every call names the target host, so one stub can serve several hosts. TStoreException is
 * unchecked, but it is still declared to show what callers can expect.
 */
public interface ITStoreStub extends java.rmi.Remote
{
	/**
	 * Stores a transformation on the specified coreman.
	 * 
	 * @param inHostname the coreman to store the transformation on
	 * @param inTransformation the Transformation instance to store.
	 * @throws TStoreException if anything goes wrong.
	 */
	public void storeTransformation(String inHostname, Transformation inTransformation)
			throws TStoreException, RemoteException;

	/**
	 * Retrieves the specified transformation from the specified coreman
	 * 
	 * @param inHostname the coreman to search the transformation on
	 * @param inTransformationId The transformation id to search for
	 * @return the corresponding Transformation
	 * @throws TStoreException if anything goes wrong.
	 */
	public Transformation retrieveTransformation(String inHostname, String inTransformationId)
			throws TStoreException, RemoteException;

	/**
	 * Remove the specified transformation from the specified coreman
	 * 
	 * @param inHostname the coreman to search the transformation on
	 * @param inTransformationId The transformationId to remove
	 * @return the deleted Transformation
	 * @throws TStoreException if anything goes wrong.
	 */
	public Transformation removeTransformation(String inHostname, String inTransformationId)
			throws TStoreException, RemoteException;

	/**
	 * Retrieves all the  transformation ids for the specified coreman
	 * 
	 * @param inHostname the coreman to list the transformations of
	 * @return the corresponding list of strings
	 * @throws TStoreException if anything goes wrong.
	 */
	public String[] getTransformationIds(String inHostname)
			throws TStoreException, RemoteException;
}
