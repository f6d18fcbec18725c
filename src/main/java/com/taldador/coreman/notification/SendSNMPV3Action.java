/*
 * Sends an SNMP v3 trap from a measurement. execute reads the trap id and value, the engine id,
 * and the authentication and encryption settings, and copies them into an SnmpMsgBody. It sends
 * that body through the instance's NotifyTask inside a NotifyEvent tagged "SnmpV3". This action
 * reads "Trap Id" and "Trap Value", while the v1 action reads "Id" and "Value", so the two expect
 * differently named variables. Errors are logged at SEVERE and swallowed.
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
 * Send an SNMP v3 trap with the values read from the measurement.
 */

public class SendSNMPV3Action implements IMpAction
{
	/**
	 * Error message if could not send SNMP V3 trap
	 */
	private static final String ERROR_MSG = "Could not send SNMP V3 trap";
	
	/**
	 * Logger
	 */
	private static ILogger LOGGER = LogManager.getLogger(SendSNMPV3Action.class);

    // notification task
    private NotifyTask mNotifyTask;

    /**
     * Create new instance of the action
     * 
     * @param inParams params
     * @return new instance
     */
    public static SendSNMPV3Action create(Object[] inParams)
    {
        // Each call returns a new action with its own NotifyTask.
        SendSNMPV3Action local_this = new SendSNMPV3Action();
        return local_this;
    }

    /**
     * Constructor
     */
    public SendSNMPV3Action()
    {
    	LOGGER.log(Level.FINEST, "Creating");
    	mNotifyTask = new NotifyTask();
    }

    /**
     * Execute the action
     */
    public void execute(Measurement inMeasurement)
    {
    	LOGGER.log(Level.FINEST, "Sending SNMP V3 : " + inMeasurement);

    	try
    	{
    		// All seven lookups cast to AtomicMeasurement and call toString. A non-atomic
    		// measurement or any null value throws before the event is built, so no trap goes out.
    		String local_trap_id = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Trap Id").toString();
    		String local_trap_value = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Trap Value").toString();
    		String local_engine_id = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Engine Id").toString();
			
    		// The measurement names differ from the body setters. "Authentication Id" is passed to
    		// setPrincipal and "Encryption Password" to setPrivPassword.
    		String local_auth_pwd = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Authentication Password").toString();
    		String local_auth_protocol = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Authentication Protocol").toString();
    		String local_auth_id = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Authentication Id").toString();
    		String local_encrypted_pwd = MeasurementUtil.getVariableValue((AtomicMeasurement)inMeasurement, "Encryption Password").toString();
			
    		// Only the trap id and value are logged. The engine id and the four authentication and
    		// encryption values are not.
    		LOGGER.log(Level.FINEST, "Trap Id : " + local_trap_id);
    		LOGGER.log(Level.FINEST, "Trap Value : " + local_trap_value);
    		
            NotifyEvent eventObj = new NotifyEvent();

            // set protocol
            eventObj.setProtocol("SnmpV3");

			// set event data
			SnmpMsgBody msgBody = new SnmpMsgBody();
			msgBody.setTrapOid(local_trap_id);
			msgBody.setTrapValue(local_trap_value);	
			
			// These five fields are what this body adds over the v1 action; the trap OID and value
			// are set the same way.
			msgBody.setEngineId(local_engine_id);	
			msgBody.setAuthPassword(local_auth_pwd);	
			msgBody.setAuthProtocol(local_auth_protocol);	
			msgBody.setPrincipal(local_auth_id);	
			msgBody.setPrivPassword(local_encrypted_pwd);	
			
            EventData eventData = new EventData();
            eventData.setMsgBody(msgBody);					
			eventObj.setEventData(eventData);
			
			// send SNMP v3 trap
            if (!mNotifyTask.sendWithoutDispatcher(eventObj))
            {
                // A false result is raised as an exception so that it goes to the single SEVERE
                // log in the catch.
                throw new Exception(ERROR_MSG);
            }

    	}
    	catch (Exception ex)
    	{
    	    // The exception is logged, not rethrown, so a failed trap is not reported to the
    	    // caller of execute.
    	    LOGGER.log(Level.SEVERE, "Could not send SNMP V3 trap : " + ex, ex);
    	}
    }
}
