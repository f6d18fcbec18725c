/*
 * Serves the service's SOAP operations: it queues incoming measurements for the collector and
 * manages measurement definitions in the repository. Measurement sends, single or batched, are
 * added to the collector engine's input buffer under the key "soap_notification". If adding fails,
 * they throw a RuntimeException instead of returning a failure status. Definition operations
 * convert between SOAP structures and repository definition objects through SoapFactory. They
 * report any exception as a response with status 1 and the fixed failure message. Every response
 * pairs a status code, 0 for success and 1 for failure, with one of the two shared message
 * strings. The repository is looked up from its factory on each use, not held by the handler.
 */
package com.taldador.coreman.client.soap;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.collector.CollectorEngine;
import com.taldador.coreman.dal.defstore.IMeasurementRepository;
import com.taldador.coreman.dal.defstore.MeasurementRepositoryFactory;
import com.taldador.coreman.sdk.measurement.AggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.AtomicMeasurementDef;
import com.taldador.coreman.sdk.measurement.MeasurementDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurementDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedStatistic;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedStatisticDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedVariable;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedVariableDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurementDef;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicVariable;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicVariableDef;
import com.taldador.coreman.sdk.measurement.soap.SoapBucket;
import com.taldador.coreman.sdk.measurement.soap.SoapBucketDef;
import com.taldador.coreman.sdk.measurement.soap.SoapFactory;
import com.taldador.coreman.sdk.measurement.soap.SoapGetAggregatedMeasurementDefinitionResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapGetAtomicMeasurementDefinitionResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapInitClientResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapLevelDef;
import com.taldador.coreman.sdk.measurement.soap.SoapMeasurementIdListResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapRemoveMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapSendMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapStatistic;
import com.taldador.coreman.sdk.measurement.soap.SoapStorageDef;
import com.taldador.coreman.sdk.measurement.soap.SoapThreshold;
import com.taldador.coreman.sdk.measurement.soap.SoapThresholdDef;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;
import com.taldador.coreman.sdk.rule.soap.SoapBinaryOperation;
import com.taldador.coreman.sdk.rule.soap.SoapExpBucket;
import com.taldador.coreman.sdk.rule.soap.SoapExpClass;
import com.taldador.coreman.sdk.rule.soap.SoapExpConstant;
import com.taldador.coreman.sdk.rule.soap.SoapExpStatistic;
import com.taldador.coreman.sdk.rule.soap.SoapExpVariable;
import com.taldador.coreman.sdk.rule.soap.SoapExpression;

import java.util.Enumeration;
import java.util.Vector;

public class SoapHandler  {

	/**
	 * Text placed in every success response, and combined with the exception text when a send
	 * fails.
	 */
	private static String MESSAGE_SUCCESS = "Metric successfuly handled";
	/**
	 * Returned as-is in failure responses from the definition and id-list operations. The send
	 * operations append the caught exception to it before rethrowing.
	 */
	private static String MESSAGE_FAILED = "Could not handle metric";
	
    /**
     * Shared by all instances. Routine calls log at FINEST and buffer failures at SEVERE.
     */
    private static ILogger LOGGER = LogManager.getLogger(SoapHandler.class);

	/** 
	 * Initializes the client's token. This is placholder, for now the token is ignored
	 * TODO : Implement
	 * @param inUserName
	 * @param inPassword
	 * @return
	 */
    public SoapInitClientResponse initClient(String inUserName, String inPassword) {
    	// The response never depends on the user name or password. Every caller gets the same
    	// fixed token "ALL", status 0 and an empty message.
    	SoapInitClientResponse result = new SoapInitClientResponse();
    	result.setToken("ALL");
    	result.setStatus(0);
    	result.setMessage("");
    	return result;
    }
    
    /**
     * Sends an aggregated measurement. The measurement must have a matching correctly configured aggregated measurement definition.
     * For now, the current implementation does <b>NOT</b> do the type checking or safe guarding
     * @param inToken
     * @param inMeasurement
     * @return
     */
    public SoapSendMeasurementResponse sendAggregatedMeasurement(SoapToken inToken, SoapAggregatedMeasurement inMeasurement) {
       	// Prints to standard output and also logs at FINEST, so every aggregated send shows up on
       	// the console whatever the logger level.
       	System.out.println("Adding Aggregated Measurement " + inMeasurement);
    	// Any exception from looking up the engine or adding to the buffer becomes a
    	// RuntimeException carrying the failure text. So a SOAP caller sees a fault, not a
    	// response with status 1.
    	try {
    		LOGGER.log(Level.FINEST, "Adding Aggregated Measurement " + inMeasurement);
    		// The same buffer key is used by all four send operations, so atomic and aggregated
    		// measurements share one input stream and are told apart only by their own type.
    		CollectorEngine.getInstance().getInputBuffers().addDataToBuffer("soap_notification", inMeasurement);
    	} catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "Could not deposit data into buffer for : soap_notification");
    		throw new RuntimeException(MESSAGE_FAILED + " : " + e);    		
    	}
    	return new SoapSendMeasurementResponse(0, MESSAGE_SUCCESS);
    }
    
    /**
     * Sends an atomic measurement. The measurement must have a matching correctly configured atomic measurement definition
     * For now, the current implementation does <b>NOT</b> do the type checking or safe guarding
     * @param inToken
     * @param inMeasurement
     * @return
     */
    public SoapSendMeasurementResponse sendAtomicMeasurement(SoapToken inToken, SoapAtomicMeasurement inMeasurement) {
    	try {
    		// getTimeStamp() is called inside the try block, so a null measurement raises a
    		// NullPointerException here. That exception is reported through the same
    		// RuntimeException path as a buffer failure.
    		LOGGER.log(Level.FINEST, "Adding Atomic Measurement " + inMeasurement  + "(TimeStamp : " + inMeasurement.getTimeStamp() + ")");
    		// The start time is taken after the first log call, so the logged elapsed time covers
    		// only the buffer add.
    		long now = System.currentTimeMillis();
    		CollectorEngine.getInstance().getInputBuffers().addDataToBuffer("soap_notification", inMeasurement);
    		// Elapsed milliseconds for this one deposit. It is only visible when FINEST logging is
    		// enabled.
    		LOGGER.log(Level.FINEST, "Elapsed " + (System.currentTimeMillis() - now));
    	} catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "Could not deposit data into buffer for : soap_notification");
    		throw new RuntimeException(MESSAGE_FAILED + " : " + e);    		
    	}
    	return new SoapSendMeasurementResponse(0, MESSAGE_SUCCESS);
    }

    /**
     * Sends multiple atomic measurements. The measurements must have matching correctly configured atomic measurement definitions
     * For now, the current implementation does <b>NOT</b> do the type checking or safe guarding
     * @param inToken
     * @param inMeasurements
     * @return
     */
    public SoapSendMeasurementResponse sendAtomicMeasurements(SoapToken inToken, SoapAtomicMeasurement[] inMeasurements) {
    	// A null array fails on reading length inside the try block and is reported like a buffer
    	// failure.
    	try {
    		long now = System.currentTimeMillis();
    		LOGGER.log(Level.FINEST, "Adding a bunch of Atomic Measurements " + inMeasurements.length);
    		// Items are added in array order with no rollback. If item 3 of 5 throws, items 1 and
    		// 2 are already in the buffer while the caller receives an error. An empty array adds
    		// nothing and still returns status 0.
    		for (int index = 0; index < inMeasurements.length ; index ++) {
    			CollectorEngine.getInstance().getInputBuffers().addDataToBuffer("soap_notification", inMeasurements[index]);
    		}
    		// The timing spans the whole loop, so it grows with the number of measurements in the
    		// batch.
    		LOGGER.log(Level.FINEST, "Elapsed " + (System.currentTimeMillis() - now));
    	} catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "Could not deposit data into buffer for : soap_notification");
    		throw new RuntimeException(MESSAGE_FAILED + " : " + e);    		
    	}
    	return new SoapSendMeasurementResponse(0, MESSAGE_SUCCESS);
    }

    /**
     * Sends a bunch of aggregated measurements. The measurements must have matching correctly configured aggregated measurement definitions
     * For now, the current implementation does <b>NOT</b> do the type checking or safe guarding
     * @param inToken
     * @param inMeasurements
     * @return
     */
    public SoapSendMeasurementResponse sendAggregatedMeasurements(SoapToken inToken, SoapAggregatedMeasurement[] inMeasurements) {
    	try {
    		long now = System.currentTimeMillis();
    		LOGGER.log(Level.FINEST, "Adding a bunch of Aggregated Measurements " + inMeasurements.length);
    		// Same ordering and partial-deposit behaviour as the atomic batch: items before a
    		// failing one stay buffered.
    		for (int index = 0; index < inMeasurements.length ; index ++) {
    			CollectorEngine.getInstance().getInputBuffers().addDataToBuffer("soap_notification", inMeasurements[index]);
    		}
    		LOGGER.log(Level.FINEST, "Elapsed " + (System.currentTimeMillis() - now));
    	} catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "Could not deposit data into buffer for : soap_notification");
    		throw new RuntimeException(MESSAGE_FAILED + " : " + e);    		
    	}
    	return new SoapSendMeasurementResponse(0, MESSAGE_SUCCESS);
    }
    
    /**
     * Sends the definition of an aggregated measurement
     * @param inToken
     * @param inData
     * @return
     */
    public SoapSendMeasurementResponse sendAggregatedMeasurementDefinition(SoapToken inToken, SoapAggregatedMeasurementDef inData) {
      	LOGGER.log(Level.FINEST, "Adding aggregated measurement definition : " + inData);
    	try {
    		// Conversion happens before the repository call. If SoapFactory throws on a malformed
    		// definition, nothing is added and the caller gets status 1.
    		AggregatedMeasurementDef to_add = SoapFactory.createAggregatedMeasurementDef(inData);
    		get_repository().addMeasurementDefinition(to_add);
    	} catch (Exception e) {
    		// The caught exception is dropped without being logged. The response holds only the
    		// fixed failure message, whether conversion or storage failed.
    		return new SoapSendMeasurementResponse(1, MESSAGE_FAILED);
    	}
    	return new SoapSendMeasurementResponse(0, MESSAGE_SUCCESS);
    }
    
    /**
     * Sends the definition of an atomic measurement
     * @param inToken
     * @param inData
     * @return
     */
    public SoapSendMeasurementResponse sendAtomicMeasurementDefinition(SoapToken inToken, SoapAtomicMeasurementDef inData) {
      	LOGGER.log(Level.FINEST, "Adding atomic measurement definition : " + inData);
    	try {
    		// Mirrors the aggregated case: convert first, then store. A failure in either step
    		// yields status 1.
    		AtomicMeasurementDef to_add = SoapFactory.createAtomicMeasurementDef(inData);
    		get_repository().addMeasurementDefinition(to_add);
    	} catch (Exception e) {
    		return new SoapSendMeasurementResponse(1, MESSAGE_FAILED);
    	}
    	return new SoapSendMeasurementResponse(0, MESSAGE_SUCCESS);
    }

    /**
     * Gets the definition of an aggregated measurement
     * @param inToken
     * @param inMeasurementId
     * @return
     */
    public SoapGetAggregatedMeasurementDefinitionResponse getAggregatedMeasurementDefinition(SoapToken inToken, String inMeasurementId) {
       	LOGGER.log(Level.FINEST, "Getting Aggregated Measurement definition : " + inMeasurementId);
    	try {
    		// The repository lookup returns the base definition type, so the kind check below
    		// decides whether this id can be served as aggregated.
    		MeasurementDef to_get = get_repository().getMeasurementDefinition(inMeasurementId);
    		// An unknown id (null) or an atomic definition skips this branch and falls to the
    		// failure response. For example, asking for an atomic id here returns status 1 even
    		// though the id exists.
    		if (to_get != null && to_get instanceof AggregatedMeasurementDef) {
    			// The conversion runs inside the try block, so an exception while building the
    			// SOAP form also ends in the failure response.
    			SoapAggregatedMeasurementDef d = SoapFactory.createSoapAggregatedMeasurementDef((AggregatedMeasurementDef)to_get);
    			SoapGetAggregatedMeasurementDefinitionResponse result = new SoapGetAggregatedMeasurementDefinitionResponse(0, MESSAGE_SUCCESS);
    			result.setDefinition(d);
    			return result;
    		}
    	} catch (Exception e) {
    		// fall through
    	}
    	// One failure response covers three cases: missing id, wrong definition kind, and any
    	// exception during lookup or conversion. Callers cannot tell them apart.
    	return new SoapGetAggregatedMeasurementDefinitionResponse(1, MESSAGE_FAILED);
    }
    
    /**
     * Gets the definition of an atomic measurement 
     * @param inToken
     * @param inMeasurementId
     * @return
     */
    public SoapGetAtomicMeasurementDefinitionResponse getAtomicMeasurementDefinition(SoapToken inToken, String inMeasurementId) {
       	LOGGER.log(Level.FINEST, "Getting definition : " + inMeasurementId);
    	try {
    		MeasurementDef to_get = get_repository().getMeasurementDefinition(inMeasurementId);
    		// Accepts only atomic definitions. An aggregated id passed here fails just as an
    		// atomic id does in the aggregated getter.
    		if (to_get != null && to_get instanceof AtomicMeasurementDef) {
    			SoapAtomicMeasurementDef d = SoapFactory.createSoapAtomicMeasurementDef((AtomicMeasurementDef)to_get);
    			SoapGetAtomicMeasurementDefinitionResponse result = new SoapGetAtomicMeasurementDefinitionResponse(0, MESSAGE_SUCCESS);
    			result.setDefinition(d);
    			return result;
    		}
    	} catch (Exception e) {
    		// fall through
    	}
    	return new SoapGetAtomicMeasurementDefinitionResponse(1, MESSAGE_FAILED);
    }

    /**
     * Removes a measurement definition (atomic or aggregated)
     * @param inToken
     * @param inMeasurementId
     * @return
     */
    public SoapRemoveMeasurementResponse removeMeasurementDefinition(SoapToken inToken, String inMeasurementId) {
       	// The kind is not checked, so this one operation removes atomic and aggregated definitions
       	// alike.
       	LOGGER.log(Level.FINEST, "Removing management : " + inMeasurementId);
    	try {
    		// Success is reported whenever the repository call returns without throwing. No lookup
    		// is made first to confirm the id existed.
    		get_repository().removeMeasurementDefinition(inMeasurementId);
    		return new SoapRemoveMeasurementResponse(0, MESSAGE_SUCCESS);
    	} catch (Exception e) {
    		return new SoapRemoveMeasurementResponse(1, MESSAGE_FAILED);
    	}
    }
    
    /**
     * Returns the list of aggregated measurement identifier
     * @param inToken
     * @return
     */
    public SoapMeasurementIdListResponse getAggregatedMeasurementDefinitionIds(SoapToken inToken) {
    	LOGGER.log(Level.FINEST, "Getting the list of aggregated measurement definition ids");
    	try {
    		// Collects matching ids in repository enumeration order, which is kept in the returned
    		// array.
    		Vector result = new Vector();
    		// The repository is fetched again for each id below, so the list is built from one id
    		// snapshot plus one lookup per id.
    		Enumeration e = get_repository().getMeasurementDefinitionIds().elements();
    		while (e.hasMoreElements()) {
    			String current_id = (String) e.nextElement();
    			// If the lookup returns null for an id, the getEnabled call below throws. The
    			// whole request then returns status 1 rather than skipping that id.
    			MeasurementDef md = get_repository().getMeasurementDefinition(current_id);
    			// Keeps an id only if its definition is both enabled and aggregated. With A
    			// (aggregated, enabled), B (atomic) and C (aggregated, disabled), the result is
    			// ["A"].
    			if (md.getEnabled() && (md instanceof AggregatedMeasurementDef)) {
    				result.addElement(current_id);
    			} 
    		}
    		SoapMeasurementIdListResponse final_result = new SoapMeasurementIdListResponse(0, MESSAGE_SUCCESS);
    		// The array is sized to the matches before copying. When nothing matches, the caller
    		// gets a zero-length array with status 0, not a failure.
    		String[] rtn = new String[result.size()];
    		result.toArray(rtn);
    		final_result.setIds(rtn);
    		return final_result;
    	} catch (Exception e) {
    		// Any failure during enumeration or lookup discards the ids gathered so far, and no
    		// list is set on the response.
    		return new SoapMeasurementIdListResponse(1, MESSAGE_FAILED);
    	}
    }
    
    /**
     * Returns the list of atomic measurement identifier
     * @param inToken
     * @return
     */
    public SoapMeasurementIdListResponse getAtomicMeasurementDefinitionIds(SoapToken inToken) {
    	LOGGER.log(Level.FINEST, "Getting the list of atomic measurement definition ids");
    	try {
    		Vector result = new Vector();
    		// Same walk as the aggregated id list, filtered on the atomic kind instead.
    		Enumeration e = get_repository().getMeasurementDefinitionIds().elements();
    		while (e.hasMoreElements()) {
    			String current_id = (String) e.nextElement();
    			MeasurementDef md = get_repository().getMeasurementDefinition(current_id);
    			// Disabled atomic definitions are left out, just as disabled aggregated ones are
    			// in the other listing.
    			if (md.getEnabled() && (md instanceof AtomicMeasurementDef)) {
    				result.addElement(current_id);
    			} 
    		}
    		SoapMeasurementIdListResponse final_result = new SoapMeasurementIdListResponse(0, MESSAGE_SUCCESS);
    		// An empty match list again yields a zero-length array and a success status.
    		String[] rtn = new String[result.size()];
    		result.toArray(rtn);
    		final_result.setIds(rtn);
    		return final_result;
    	} catch (Exception e) {
    		return new SoapMeasurementIdListResponse(1, MESSAGE_FAILED);
    	}
    }
    
    /**
     * Returns this server's wall-clock time in milliseconds since the epoch. The token is not
     * read, and there is no failure status because nothing here can throw.
     */
    public long getCoremanTime(SoapToken inToken) {
    	return System.currentTimeMillis();
    }
    
    /**
     * This empty method references all the SOAP structure classes in its signature.
     */
    public void test(SoapAggregatedMeasurement sam, SoapAggregatedMeasurementDef samd, SoapAggregatedStatistic sas, SoapAggregatedStatisticDef sasd, 
    		SoapAggregatedVariable sav, SoapAggregatedVariableDef savd, SoapAtomicMeasurement satm, SoapAtomicMeasurementDef satmd, SoapAtomicVariable satv, 
    		SoapAtomicVariableDef satvd, SoapBucket sb, SoapBucketDef sbd, SoapGetAggregatedMeasurementDefinitionResponse rep1, SoapGetAtomicMeasurementDefinitionResponse rep2,
    		SoapInitClientResponse rep3, SoapMeasurementIdListResponse rep4, SoapRemoveMeasurementResponse rep5, SoapSendMeasurementResponse rep6, SoapStatistic ss,
    		SoapThreshold st, SoapThresholdDef std, SoapToken sto, SoapStorageDef ssd, SoapLevelDef sld, SoapExpConstant xc, SoapExpression xse, SoapExpVariable xsv,
    		SoapExpClass xsc, SoapExpBucket xsb, SoapExpStatistic xss, SoapBinaryOperation xsob) {
    	// do nothing
     } 
    
    
    /**
     * Asks the factory on every call rather than caching the result, so each operation works on
     * whatever repository the factory returns at that moment. The id-list operations call this
     * once per id.
     */
    private IMeasurementRepository get_repository() {
    	return MeasurementRepositoryFactory.getRepository();
    }
}
