/*
 * Serves the transformation store to remote callers over RMI. Each of the four remote methods logs
 * at FINEST, looks up the store whose id is read from the server configuration, and hands the call
 * to that store. The store is looked up again on every call rather than held in a field. Any
 * exception raised on the way, including one from the configuration lookup, reaches the caller as
 * a TStoreException.
 */
package com.taldador.coreman.mte.rmi;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.mte.ITStore;
import com.taldador.coreman.dal.mte.TStoreFactory;
import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.sdk.mte.Transformation;
import com.taldador.coreman.sdk.mte.rmi.IRmiTStore;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * RMI access to the configured transformation store.
 */

public class RmiTStoreImpl extends UnicastRemoteObject implements IRmiTStore
{



    /**
     * Static, so one logger is shared by every instance; it is used only for the FINEST trace
     * lines.
     */
    private static ILogger LOGGER = LogManager.getLogger(RmiTStoreImpl.class);


    /**
     * The inherited no-argument UnicastRemoteObject constructor exports this object as soon as it
     * is built, which is why construction can throw RemoteException.
     */
    public RmiTStoreImpl()
    	throws RemoteException
    {
    }



    /**
     * @see com.taldador.coreman.sdk.mte.rmi.IRmiTStore#storeTransformation(java.lang.String, com.taldador.coreman.sdk.mte.Transformation)
     */
    public void storeTransformation ( String inToken,
                                      Transformation inTransformation )
        throws TStoreException,
        RemoteException
    {
        try
        {
            LOGGER.log( Level.FINEST, "addingTransformation" );
            // Store lookup and store call share one try block, so a missing configuration value
            // and a failed write produce the same exception type.
            get_transformation_store()
                    .storeTransformation( inTransformation );
            return;
        }
        catch ( Exception e )
        {
            // Only the original exception's text goes into the message here; it is not attached as
            // the cause, unlike in retrieveTransformation and getTransformationIds.
            throw new TStoreException( "Could not store transformation : " + e );
        }
    }

    /**
     * @see com.taldador.coreman.sdk.mte.rmi.IRmiTStore#retrieveTransformation(java.lang.String, java.lang.String)
     */
    public Transformation retrieveTransformation ( String inToken,
                                                   String inTransformationId )
        throws TStoreException,
        RemoteException
    {
        try
        {
            LOGGER.log( Level.FINEST, "GettingTransformation" );
            Transformation local_transformation = get_transformation_store()
                    .retrieveTransformation( inTransformationId );
            return local_transformation;
        }
        catch ( Exception e )
        {
            // Here the failing id goes into the message and the original exception is chained as
            // the cause.
            throw new TStoreException(
                    "Could not get transformation : " + inTransformationId, e );
        }
    }

    /**
     * @see com.taldador.coreman.sdk.mte.rmi.IRmiTStore#removeTransformation(java.lang.String, java.lang.String)
     */
    public Transformation removeTransformation ( String inToken,
                                                 String inTransformationId )
            throws TStoreException,
            RemoteException
    {
        try
        {
            LOGGER.log( Level.FINEST, "removingTransformation" );
            // The store's return value is passed back unchanged; what comes back for an unknown id
            // is decided by the store.
            return get_transformation_store()
                    .removeTransformation( inTransformationId );
        }
        catch ( Exception e )
        {
            throw new TStoreException(
                    "Could not remove transformation : " + e );
        }
    }

    /**
     * @see com.taldador.coreman.sdk.mte.rmi.IRmiTStore#getTransformationIds(java.lang.String)
     */
    public String[] getTransformationIds ( String inToken )
        throws TStoreException,
        RemoteException
    {
        try
        {
            LOGGER.log( Level.FINEST, "GettingTransformationIds" );
            return get_transformation_store().getTransformationIds();
        }
        catch ( Exception e )
        {
            throw new TStoreException( "Could not get transformation ids", e );
        }
    }


    /**
     * Get the store configured to hold transformations.
     */
    private ITStore get_transformation_store()
    {
        // The store id comes from the element at monitor/transformation-repository/id in the
        // server configuration.
        String mainTransformationStore =
                ServerConfig.getInstance().getConfig().getElementValue(
                    "monitor/transformation-repository/id" );
        // The factory maps that id to a concrete ITStore; each public method calls this once per
        // request.
        return TStoreFactory.getStore( mainTransformationStore );
    }



}
