package com.taldador.coreman.notification;

import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.coreman.dal.mte.TStoreFactory;
import com.taldador.coreman.measurement.MeasurementBufferFactory;
import com.taldador.coreman.mte.Transformer;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.mte.Transformation;
import com.taldador.coreman.sdk.rule.IMpAction;

/**
 * Generate a notification from the measurement and place it on the
 * "notification" buffer for processing. This action receives the following arguments : 
 * 
 * 0. transformation id used to generate the notification
 */

public class SendNotificationAction implements IMpAction
{
	/**
	 * Logger
	 */
	private static ILogger LOGGER = LogManager.getLogger(SendNotificationAction.class);

    // transformation id
    private String mTransformationId;

    // buffer
    private String mBufferId;
	
    // transformation
    private Transformation mTransformation;

    // transformer
    private Transformer mTransformer;

    /**
     * Create new instance of the action
     * 
     * @param inParams params
     * @return new instance
     */
    public static SendNotificationAction create(Object[] inParams)
    {
    	// If no parameters are given, the id stays "unknown". Only index 0 is read and any extra
    	// entries are ignored. A null array throws NullPointerException, and a non-String first
    	// entry throws ClassCastException.
    	String transformation_id = "unknown";
        for (int i = 0; i < inParams.length; i++)
        {
            if (0 == i)
            {
                transformation_id = (String) inParams[i];
            }
        }
    	
        // The target buffer is fixed to "notification" whatever the parameters say.
        SendNotificationAction local_this = new SendNotificationAction(transformation_id, "notification");
        return local_this;
    }

    /**
     * Constructor
     * 
     * @param inTransformationId transformation id
     * @param inBufferId buffer id
     */
    public SendNotificationAction(String inTransformationId, String inBufferId)
    {
    	LOGGER.log(Level.FINEST, "Creating notification : ID=" + inTransformationId + " Buffer=" + inBufferId);
       
    	mTransformationId = inTransformationId;
    	mTransformer = new Transformer();
    	mBufferId = inBufferId;
    }

    /**
     * Action code.
     */
    public void execute(Measurement inMeasurement)
    {
    	LOGGER.log(Level.FINEST, "Creating notification : " + inMeasurement);

    	// Both the transformation lookup and the buffer write happen inside this try. If either
    	// fails, the measurement is dropped and only a warning is logged.
    	try
    	{
    		// transform the measurement
    		Measurement local_notifyMeasurement = mTransformer.transform(inMeasurement, get_transformation());
    		LOGGER.log(Level.FINEST, "Notification Measurement : " + local_notifyMeasurement);
    		
    		// send notification
    		MeasurementBufferFactory.getBuffer(mBufferId).addDataToBuffer(local_notifyMeasurement);
    		LOGGER.log(Level.FINEST, "Notification Measurement placed in : " + mBufferId);
    	
    	}
    	catch (Exception ex)
    	{
    	    // This logs at WARNING, unlike the direct-send actions, which log at SEVERE. Nothing
    	    // is rethrown.
    	    LOGGER.log(Level.WARNING, "Could not create notification : " + inMeasurement + " (" + ex + ")", ex);
    	}
    }

    /**
     * Return notification transformation
     * 
     * @return Return notification transformation
     * @throws Exception on error
     */
	private Transformation get_transformation() 
	throws Exception
	{
		// The transformation is fetched on first use and then kept for the life of the action, so
		// later changes in the store are not seen. If retrieval throws, the field stays null and
		// the next execute tries again.
		if (mTransformation == null)
		{
			ServerConfig config = ServerConfig.getInstance();
			// The store is chosen by the server config key "monitor/transformation-repository/id".
			String mainTransformationStore = config.getConfig().getElementValue("monitor/transformation-repository/id");
			mTransformation = TStoreFactory.getStore(mainTransformationStore).retrieveTransformation(mTransformationId);
		}
		return mTransformation;
	}
}
