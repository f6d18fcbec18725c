/*
 * Sends an email built from a measurement. execute reads the To, From, Subject and Message
 * variables and uses From as both sender and reply-to. It passes the recipient through
 * EmailAddress.concatList and carries the subject and text in an EmailMsgBody inside a NotifyEvent
 * tagged "Email". The event goes straight to the NotifyTask that the constructor creates once per
 * instance. Errors are logged at SEVERE and swallowed.
 */
package com.taldador.coreman.notification;

import com.taldador.ccore.notification.EventData;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.delivery.NotifyTask;
import com.taldador.ccore.notification.email.EmailAddress;
import com.taldador.ccore.notification.email.EmailMsgBody;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.rule.IMpAction;

/**
 * Send an email with the values read from the measurement.
 */

public class SendEmailAction implements IMpAction
{
	/**
	 * Logger
	 */
	private static ILogger LOGGER = LogManager.getLogger(SendEmailAction.class);

    // notification task
    private NotifyTask mNotifyTask;

    /**
     * Create new instance of the action
     * 
     * @param inParams params
     * @return new instance
     */
    public static SendEmailAction create(Object[] inParams)
    {
        // Each call yields a new action with its own NotifyTask.
        SendEmailAction local_this = new SendEmailAction();
        return local_this;
    }

    /**
     * Constructor
     */
    public SendEmailAction()
    {
    	LOGGER.log(Level.FINEST, "Creating");
    	mNotifyTask = new NotifyTask();
    }

    /**
     * Execute the action
     */
    public void execute(Measurement inMeasurement)
    {
    	LOGGER.log(Level.FINEST, "Sending email : " + inMeasurement);

    	try
    	{
    		// A measurement that is not atomic, or a null value, makes the cast or toString throw.
    		// The catch then logs it and no email is sent.
    		String local_to = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "To").toString();
    		String local_from = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "From").toString();	
    		String local_subject = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Subject").toString();
    		String local_message = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Message").toString();
    		
    		LOGGER.log(Level.FINEST, "To : " + local_to);
    		LOGGER.log(Level.FINEST, "From : " + local_from);
    		LOGGER.log(Level.FINEST, "Subject : " + local_subject);
    		LOGGER.log(Level.FINEST, "Messages : " + local_message);
    		
            NotifyEvent m_eventObj = new NotifyEvent();

            // set protocol
            m_eventObj.setProtocol("Email");

			// set message addressing
			m_eventObj.setFromAddress(local_from);
			// The whole To value is passed as one array element, so it reaches the event as a
			// single entry.
			String broadcastList = EmailAddress.concatList(new String[]{local_to});
			m_eventObj.setToAddress(broadcastList);
			// Replies go to the same address the mail is sent from.
			m_eventObj.setReplyToAddress(local_from);
			
			// set event data
			EventData eventData = new EventData();
			
			// set message body
			EmailMsgBody msgBody = new EmailMsgBody();
			msgBody.setSubject(local_subject);
			msgBody.setBody(local_message);
			
			eventData.setMsgBody(msgBody);
			
			m_eventObj.setEventData(eventData);

			// send email
            if (!mNotifyTask.sendWithoutDispatcher(m_eventObj))
            {
                // Turns a false send result into an exception so it uses the single SEVERE log
                // path.
                throw new Exception("Could not send email");
            }

    	}
    	catch (Exception ex)
    	{
    	    // Logged, not rethrown, so callers of execute see no failure.
    	    LOGGER.log(Level.SEVERE, "Could not send email : " + ex, ex);
    	}
    }
}
