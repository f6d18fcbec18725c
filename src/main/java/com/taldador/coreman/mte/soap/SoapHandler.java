/*
 * Handles SOAP requests against the transformation store. It follows the same pattern as the RMI
 * side: log at FINEST, resolve the store from the id in the server configuration, and delegate.
 * Failures are wrapped as CoremanException instead of TStoreException. The store is looked up
 * afresh on each request.
 */
package com.taldador.coreman.mte.soap;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.mte.ITStore;
import com.taldador.coreman.dal.mte.TStoreFactory;
import com.taldador.coreman.sdk.CoremanException;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;
import com.taldador.coreman.sdk.mte.Output;
import com.taldador.coreman.sdk.mte.Transformation;

/**
 * Handles SOAP requests on the transformation store.
 */
public class SoapHandler {

    /**
     * Shared static logger, used only for the FINEST trace messages.
     */
    private static ILogger LOGGER = LogManager.getLogger(SoapHandler.class);

    /**
     * Add a new transformation.
     */
    public void addTransformation(SoapToken inToken,
            Transformation inTransformation) throws CoremanException {
        try {
            LOGGER.log(Level.FINEST, "addingTransformation");
            // Config lookup and store write share one try block, so either failure surfaces as the
            // same CoremanException.
            get_transformation_store().storeTransformation(inTransformation);
            return;
        } catch (Exception e) {
            // Only the original exception's text is carried in the message; it is not attached as
            // the cause.
            throw new CoremanException("Could not store transformation : " + e);
        }
    }

    /**
     * Remove an existing transformation.
     */
    public Transformation removeTransformation(SoapToken inToken,
            String inTransformationId) throws CoremanException {
        try {
            LOGGER.log(Level.FINEST, "removingTransformation");
            // The store's result is returned as-is; the store decides what is returned when the id
            // does not exist.
            return get_transformation_store().removeTransformation(inTransformationId);
        } catch (Exception e) {
            throw new CoremanException("Could not remove transformation : " + e);
        }
    }

    /**
     * Get an existing transformation.
     */
    public Transformation getTransformation(SoapToken inToken,
            String inTransformationId)
            throws CoremanException {
        try {
            LOGGER.log(Level.FINEST, "GettingTransformation");
            return get_transformation_store().retrieveTransformation(inTransformationId);
        } catch (Exception e) {
            // The cause is chained here, so the original stack trace stays available alongside the
            // failing id.
            throw new CoremanException("Could not get transformation : " +
                    inTransformationId, e);
        }
    }

    /**
     * Get an array of existing transformation ids.
     */
    public String[] getTransformationIds(SoapToken inToken)
            throws CoremanException {
        try {
            LOGGER.log(Level.FINEST, "GettingTransformationIds");
            return get_transformation_store().getTransformationIds();
        } catch (Exception e) {
            throw new CoremanException("Could not get transformation ids", e);
        }
    }

    public void test(Transformation transformation, Output output) {
    }

    /**
     * Get the store configured to hold transformations.
     */
    private ITStore get_transformation_store() {
        // Same configuration key as the RMI service, so both protocols work against the same
        // store.
        String mainTransformationStore =
                ServerConfig.getInstance().getConfig().getElementValue(
                "monitor/transformation-repository/id");
        return TStoreFactory.getStore(mainTransformationStore);
    }
}
