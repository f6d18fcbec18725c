/*
 * Sends an SNMP v1 trap from a measurement. execute reads the Id and Value variables into an
 * SnmpMsgBody as the trap OID and value, wraps it in a NotifyEvent tagged "SnmpV1", and hands it
 * to the NotifyTask that the constructor creates once per instance. Errors are logged at SEVERE
 * and not rethrown.
 */
package com.taldador.coreman.notification;

import com.taldador.ccore.notification.EventData;
import com.taldador.ccore.notification.NotifyEvent;
import com.taldador.ccore.notification.delivery.NotifyTask;
import com.taldador.ccore.notification.snmp.SnmpMsgBody;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.sdk.measurement.AtomicMeasurement;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.MeasurementUtil;
import com.taldador.coreman.sdk.rule.IMpAction;

/**
 * Send an SNMP v1 trap with the values read from the measurement.
 */

public class SendSNMPV1Action implements IMpAction
{
	/**
	 * Error message if could not send SNMP V1 trap
	 */
	private static final String ERROR_MSG = "Could not send SNMP V1 trap";
	
	/**
	 * Logger
	 */
	private static ILogger LOGGER = LogManager.getLogger(SendSNMPV1Action.class);

    // notification task
    private NotifyTask mNotifyTask;

    /**
     * Create new instance of the action
     * 
     * @param inParams params
     * @return new instance
     */
    public static SendSNMPV1Action create(Object[] inParams)
    {
        // Each call returns a new action with a separate NotifyTask.
        SendSNMPV1Action local_this = new SendSNMPV1Action();
        return local_this;
    }

    /**
     * Constructor
     */
    public SendSNMPV1Action()
    {
    	LOGGER.log(Level.FINEST, "Creating");
    	// This task is reused by every execute call on this instance.
    	mNotifyTask = new NotifyTask();
    }

    /**
     * Execute the action
     */
    public void execute(Measurement inMeasurement)
    {
    	LOGGER.log(Level.FINEST, "Sending SNMP V1 : " + inMeasurement);

    	try
    	{
    		// The variables are named "Id" and "Value" here. A non-atomic measurement or a null
    		// value throws, and the catch logs it.
    		String local_trap_id = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Id").toString();
    		String local_trap_value = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Value").toString();	
    		
    		LOGGER.log(Level.FINEST, "Trap Id : " + local_trap_id);
    		LOGGER.log(Level.FINEST, "Trap Value : " + local_trap_value);
    		
            NotifyEvent eventObj = new NotifyEvent();

            // set protocol
            eventObj.setProtocol("SnmpV1");

			// set event data
			SnmpMsgBody msgBody = new SnmpMsgBody();
			// "Id" becomes the trap OID unchanged.
			msgBody.setTrapOid(local_trap_id);
			msgBody.setTrapValue(local_trap_value);	
			
            EventData eventData = new EventData();
            eventData.setMsgBody(msgBody);					
			eventObj.setEventData(eventData);
			
			// send SNMP v1 trap
            if (!mNotifyTask.sendWithoutDispatcher(eventObj))
            {
                // Converts a false send result into an exception so the catch logs it like any
                // other failure.
                throw new Exception(ERROR_MSG);
            }

    	}
    	catch (Exception ex)
    	{
    	    // Swallowed after logging, so the rule engine keeps running and is not told that the
    	    // trap failed.
    	    LOGGER.log(Level.SEVERE, "Could not send SNMP V1 trap : " + ex, ex);
    	}
    }
}
