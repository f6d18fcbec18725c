/*
 * Turns a measurement into a web-service call over HTTP. execute reads seven named variables,
 * copies them into an HttpMsgBody, wraps it in an EventData inside a NotifyEvent tagged "Http",
 * and passes it to the instance's NotifyTask to send directly. The constructor creates that task
 * once, and every execute call on the same instance reuses it. Any failure is logged at SEVERE and
 * never reaches the caller.
 */
package com.taldador.coreman.notification;

import com.taldador.ccore.notification.EventData;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.delivery.NotifyTask;
import com.taldador.ccore.notification.http.HttpMsgBody;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.rule.IMpAction;

/**
 * Invoke a web service over HTTP with the values read from the measurement.
 */

public class HttpServiceInvocationAction implements IMpAction
{
	/**
	 * Error message if could not invoke web service
	 */
	private static final String ERROR_MSG = "Could not invoke web service";
	
	/**
	 * Logger
	 */
	private static ILogger LOGGER = LogManager.getLogger(HttpServiceInvocationAction.class);

    // notification task
    private NotifyTask mNotifyTask;

    /**
     * Create new instance of the action
     * 
     * @param inParams params
     * @return new instance
     */
    public static HttpServiceInvocationAction create(Object[] inParams)
    {
        // Each call builds a new action, so each returned instance owns a separate NotifyTask.
        HttpServiceInvocationAction local_this = new HttpServiceInvocationAction();
        return local_this;
    }

    /**
     * Constructor
     */
    public HttpServiceInvocationAction()
    {
    	LOGGER.log(Level.FINEST, "Creating");
    	// Built once here rather than on each call, so one task serves every execution of this
    	// action.
    	mNotifyTask = new NotifyTask();
    }

    /**
     * Execute the action
     */
    public void execute(Measurement inMeasurement)
    {
    	LOGGER.log(Level.FINEST, "Web service invocation with measurement : " + inMeasurement);

    	try
    	{
    		// Every lookup casts to AtomicMeasurement, so a measurement of another kind throws
    		// ClassCastException and nothing is sent. A null value makes toString throw, with the
    		// same result. Variable names must match exactly, spaces included.
    		String content_type = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Content Type").toString();
    		String msg_body = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Message Body").toString();
    		String url = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Url").toString();
    		String soap_action = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Soap Action").toString();
    		String realm = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Realm").toString();
    		String user = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Username").toString();
    		String password = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Password").toString();
    		
    		LOGGER.log(Level.FINEST, "Web Service url : " + url);
    		LOGGER.log(Level.FINEST, "Message Body : " + msg_body);

            NotifyEvent eventObj = new NotifyEvent();

            // set protocol
            eventObj.setProtocol("Http");

			// set event data
			HttpMsgBody msgBody = new HttpMsgBody();
			// The values go into the body as they were read, with no checking in this class.
			msgBody.setContentType(content_type);
			msgBody.setMsgBody(msg_body);
			msgBody.setUrl(url);
			msgBody.setSoapAction(soap_action);
			msgBody.setRealm(realm);
			msgBody.setUser(user);
			msgBody.setPassword(password);			

            EventData eventData = new EventData();
            eventData.setMsgBody(msgBody);					
			eventObj.setEventData(eventData);

			// send web service invocation
            if (!mNotifyTask.sendWithoutDispatcher(eventObj))
            {
                // A false send result becomes an exception so it reaches the same catch and SEVERE
                // log as a failed lookup.
                throw new Exception(ERROR_MSG);
            }

    	}
    	catch (Exception ex)
    	{
    	    // The exception is logged, not rethrown, so the caller of execute is not told that the
    	    // call failed.
    	    LOGGER.log(Level.SEVERE, "Could not invoke web service : " + ex, ex);
    	}
    }
}
