package com.taldador.coreman.dal.mte;

import com.taldador.coreman.dal.ICachedStore;
import com.taldador.coreman.sdk.mte.TStoreException;
import com.taldador.coreman.sdk.mte.Transformation;

/**
 * Interface for Transformation Storage
 */
public interface ITStore
    extends ICachedStore {
    /**
     * Store transformation
     * @param inTransformation transformation
     * @throws TStoreException if error during storage
     */
    public void storeTransformation(final Transformation inTransformation)
        throws TStoreException;

    /**
     * Retrieve transformation
     * @param inTransformationId transformation id
     * @return transformation
     * @throws TStoreException if error during retrieve
     */
    public Transformation retrieveTransformation(final String inTransformationId)
        throws TStoreException;

    /**
     * Remove transformation
     * @param inTransformationId transformation id
     * @return transformation removed
     * @throws TStoreException if error during removing
     */
    public Transformation removeTransformation(final String inTransformationId)
        throws TStoreException;

    /**
     * Get ids of all persisted transformations
     * @return transformation ids
     * @throws TStoreException if error during retrieve
     */
    public String[] getTransformationIds()
        throws TStoreException;

}
