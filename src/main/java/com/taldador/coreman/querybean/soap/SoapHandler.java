package com.taldador.coreman.querybean.soap;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.querybean.QueryBeanEngineFactory;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedStatistic;
import com.taldador.coreman.sdk.measurement.soap.SoapAggregatedVariable;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicMeasurement;
import com.taldador.coreman.sdk.measurement.soap.SoapAtomicVariable;
import com.taldador.coreman.sdk.measurement.soap.SoapBucket;
import com.taldador.coreman.sdk.measurement.soap.SoapInitClientResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapMeasurementIdListResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapRemoveMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapSendMeasurementResponse;
import com.taldador.coreman.sdk.measurement.soap.SoapStatistic;
import com.taldador.coreman.sdk.measurement.soap.SoapThreshold;
import com.taldador.coreman.sdk.measurement.soap.SoapToken;
import com.taldador.coreman.sdk.query.IQueryBean;
import com.taldador.coreman.sdk.query.IQueryResult;
import com.taldador.coreman.sdk.query.QueryBeanException;
import com.taldador.coreman.sdk.query.QueryBeanView;
import com.taldador.coreman.sdk.query.soap.SoapGetSnapshotResponse;
import com.taldador.coreman.sdk.query.soap.SoapInitQueryResponse;
import com.taldador.coreman.sdk.query.soap.SoapQuery;
import com.taldador.coreman.sdk.query.soap.SoapQueryFactory;
import com.taldador.coreman.sdk.query.soap.SoapRegisterViewResponse;

/**
 * SOAP entry point for querying querybeans.
 */
public class SoapHandler {

	private static String MESSAGE_SUCCESS = "Metric successfuly handled";
	private static String MESSAGE_FAILED = "Could not handle metric";
    private static ILogger LOGGER = LogManager.getLogger(SoapHandler.class);

	/**
	 * Every call gets a token built from "ALL" with status 0 and an empty message; the user name
	 * and password are not read.
	 */
	public SoapInitQueryResponse initQuery(
			String inUserName,
			String inPassword) {

		SoapInitQueryResponse result = new SoapInitQueryResponse();
		result.setToken(new SoapToken("ALL"));
		result.setStatus(0);
		result.setMessage("");
		return result;
	}

	/**
	 * Get the startTime for this querybean.
	 * @param inToken Authentication token.
	 * @param inBeanName Name of the querybean.
	 * @return The beans starttime.
	 */
	public long getQueryBeanStartTime (SoapToken inToken,
								       String inBeanName
								  ) throws QueryBeanException{
		// The token is not consulted and the bean is found by name alone. A QueryBeanException
		// from the lookup reaches the caller instead of becoming a status.
		return find_bean_by_name(inBeanName).getStartTime ();
	}

	/**
	 * Get the startTime for this querybean.
	 * @param inBeanName Name of the querybean.
	 * @return The beans starttime.
	 */
	public long getQueryBeanStartTime (String inBeanName) throws QueryBeanException {
		// Passing null as the token works because the token overload never reads it.
		return getQueryBeanStartTime (null, inBeanName);
	}

	/**
	 * Get the endTime of this querybean.
	 * @param inToken Authentication token.
	 * @param inBeanName Name of the querybean.
	 * @return The beans endTime.
	 */
	public long getQueryBeanEndTime(SoapToken inToken, String inBeanName) throws QueryBeanException{
		return find_bean_by_name(inBeanName).getEndTime ();
	}

	/**
	 * Get the endTime of this querybean.
	 * @param inBeanName Name of the querybean.
	 * @return The beans endTime.
	 */
	public long getQueryBeanEndTime(String inBeanName) throws QueryBeanException {
		// As with the start time, the null token is never read.
		return getQueryBeanEndTime (null, inBeanName);
	}

	/**
	 * Register a view with a querybean.
	 *
	 * @param inToken Authentication token
	 * @param inBeanName Name of the querybean we're registering with.
	 * @param inQuery The query that represents the view.
	 * @return Response element.
	 */
	public SoapRegisterViewResponse registerView(SoapToken inToken,
											     String inBeanName,
												 SoapQuery inQuery) {
		SoapRegisterViewResponse result = new SoapRegisterViewResponse();
		try {
			// The view is built before the bean is looked up, so a query that cannot be converted
			// fails without resolving the name; either failure ends in the catch below.
			QueryBeanView local_query =
				SoapQueryFactory.createQueryBeanView(inQuery);

            result.setViewId(find_bean_by_name(inBeanName).registerView(local_query));

			// Status 0 marks success and 1 failure; any Exception becomes a status 1 response
			// rather than being thrown.
			result.setStatus(0);
		}
		catch (Exception e) {
			/* Set the error information in the response. */
			result.setStatus(1);
			// The message carries the exception's toString, so its class name and text reach the
			// SOAP client. Unlike the snapshot calls, nothing is logged here.
			result.setMessage(e.toString());
		}

		return result;

	}

	/**
	 * Register a view with a querybean.
	 *
	 * @param inBeanName Name of the querybean we're registering with.
	 * @param inQuery The query that represents the view.
	 * @return Response element.
	 */
	public SoapRegisterViewResponse registerView(String inBeanName,
												 SoapQuery inQuery) {
		return registerView(null, inBeanName, inQuery);
	}



	/**
	 * Retrieve a snapshot for a StreamingViewBean.
	 *
	 * @param inToken Authentication token
	 * @param inBeanName Name of the querybean.
	 * @param inViewId Id of the registered view.
	 * @param inSessionId Id of the fetch session.
	 * @param inFetchSize Number of rows to fetch.
	 * @return Response element.
	 */
	public SoapGetSnapshotResponse getSnapShotFull (SoapToken inToken,
											    String inBeanName,
											    String inViewId,
												String inSessionId,
												int inFetchSize) {
		SoapGetSnapshotResponse result = new SoapGetSnapshotResponse();
		try {
			// The session id and fetch size go to the bean unchecked.
			IQueryResult qr =
				find_bean_by_name(inBeanName).getSnapShot(inViewId, inSessionId, inFetchSize);

            // wrap
            result.setQueryResult (SoapQueryFactory.createSoapQueryResult(qr));

			// Success is set only after the result has been wrapped, so a wrapping failure also
			// yields status 1.
			result.setStatus(0);
		}
		catch (Exception e) {
			/* Set the error information in the response. */
            LOGGER.log(Level.WARNING, "Error while retrieveing data : " + e);
			// Failures are logged at WARNING and returned as status 1 with the exception text; the
			// caller gets no exception.
			result.setStatus(1);
			result.setMessage(e.toString());
		}
		return result;

	}

	/**
	 * Retrieve a snapshot for a StreamingViewBean.
	 *
	 * @param inToken Authentication token
	 * @param inBeanName Name of the querybean.
	 * @param inViewId Id of the registered view.
	 * @return Response element.
	 */
	public SoapGetSnapshotResponse getSnapShot (SoapToken inToken,
											    String inBeanName,
											    String inViewId) {
		SoapGetSnapshotResponse result = new SoapGetSnapshotResponse();
		try {
			IQueryResult qr =
				find_bean_by_name(inBeanName).getSnapShot(inViewId);

            result.setQueryResult (SoapQueryFactory.createSoapQueryResult(qr));
			result.setStatus(0);
		}
		catch (Exception e) {
			/* Set the error information in the response. */
            LOGGER.log(Level.WARNING, "Error while retrieveing data : " + e);
            result.setStatus(1);
			result.setMessage(e.toString());
		}
		return result;

	}

	/**
	 * Retrieve the next part of a snapshot for a StreamingViewBean.
	 *
	 * @param inToken Authentication token
	 * @param inBeanName Name of the querybean.
	 * @param inViewId Id of the registered view.
	 * @param inSessionId Id of the fetch session.
	 * @return Response element.
	 */
	public SoapGetSnapshotResponse getNext (SoapToken inToken,
											    String inBeanName,
											    String inViewId,
												String inSessionId) {
		SoapGetSnapshotResponse result = new SoapGetSnapshotResponse();
		try {
			IQueryResult qr =
				find_bean_by_name(inBeanName).getNext(inViewId, inSessionId);
            result.setQueryResult (SoapQueryFactory.createSoapQueryResult(qr));
			result.setStatus(0);
		}
		catch (Exception e) {
            /* Set the error information in the response. */
            LOGGER.log(Level.WARNING, "Error while retrieveing data : " + e);
            result.setStatus(1);
			result.setMessage(e.toString());
		}
		return result;

	}


	/**
	 * The engine is fetched from the factory on every call rather than kept in a field, so each
	 * request uses whatever the factory returns at that moment.
	 */
	private IQueryBean find_bean_by_name(String inBeanName) throws QueryBeanException{
        // get the service
		return QueryBeanEngineFactory.getQueryEngine().findBeanByName(inBeanName);
	}

    /**
     * Empty call that takes every bean type used by the querybean.
     */
    public void test(SoapAggregatedMeasurement sam,
                     SoapAggregatedStatistic sas,
                     SoapAggregatedVariable sav,
                     SoapAtomicMeasurement satm,
                     SoapAtomicVariable satv,
                     SoapBucket sb,
                     SoapInitClientResponse rep3,
                     SoapMeasurementIdListResponse rep4,
                     SoapRemoveMeasurementResponse rep5,
                     SoapSendMeasurementResponse rep6,
                     SoapStatistic ss,
                     SoapThreshold st,
                     SoapToken sto) {
    }
}
