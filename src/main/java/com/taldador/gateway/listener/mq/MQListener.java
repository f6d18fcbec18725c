package com.taldador.gateway.listener.mq;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.gateway.sdk.ModuleConfig;
import com.taldador.gateway.sdk.listener.IListener;
import com.taldador.gateway.sdk.listener.IListenerContext;
import com.taldador.policysteps.sdk.IMessageContext;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPoolToken;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

/**
 * A MQListener is implementation of IListener interface.
 * This Listener is meant for applications that create a new listener that listens for messages from other MQ sources.
 * 
 */
public class MQListener implements IListener {
    private static final ILogger   LOGGER = LogManager.getLogger(MQListener.class);
	/*
	 * This variable holds reference for the IListenerContext
	 */
    private IListenerContext m_context;
    /**
     * manager reads requests and outputmanager is passed to each MQState for replies; both come
     * from the same MQResourceManager.
     */
    private MQQueueManager manager = null;
    private MQQueueManager outputmanager = null;
    private MQPoolToken token = null;
    private MQResourceManager mqrmanager = null;
    
    private String m_mqServerHost = null;
    private int m_mqServerPort = 1414;
    private String m_channelName = null;
    private String m_queueManager = null;
    private String m_userId = null;
    private String m_password = null;
    private String m_queueName = null;
    private int m_retryInterval = 1;
    private String m_defaultServiceId = null;
    /**
     * Used only in the log text for reason 2033; the get itself waits without limit.
     */
    private int m_waitLimit = 10000;
    /**
     * Cleared by stop from another thread; it is not volatile, so the run loop may not see the
     * change at once.
     */
    private boolean loopControl = true;
    
    /**
     * init 
     * 
     * Listener initialization. Load the MQ Listener config parameters from ModuleConfig associated with this Listener and intialize properties
     * 
     * @param context IListenerContext
     */
    public void init(final IListenerContext context) {
    	m_context = context;
        initMQProperties();
    }
    
    /**
     * initMQProperties
     * 
     * Load the MQ Listener config parameters from ModuleConfig associated with this Listener and intialize properties. 
     */
    private void initMQProperties(){
    	ModuleConfig   m_config = m_context.getConfig();
		m_mqServerHost = m_config.getProperty("hostName");
    	// getInt overwrites the 1414 default, so the port, retry-interval and wait-interval keys
    	// decide these values.
    	m_mqServerPort = m_config.getInt("port");
    	m_channelName = m_config.getProperty("channelName");
    	m_userId = m_config.getProperty("userName");
    	m_password = m_config.getProperty("password");
    	m_queueManager = m_config.getProperty("managerName");
    	m_queueName = m_config.getProperty("queueName");
        m_retryInterval = m_config.getInt("retry-interval");
    	m_defaultServiceId = m_config.getProperty("default-serviceid");
    	m_waitLimit = m_config.getInt("wait-interval");
	}
    
    /** Initialize the connections and managers used for messaging
     * 
     */
    private void initMQconnections(){
       try {
           // Retries until a queue manager is obtained, so run blocks here while the server is
           // down. Each failure sleeps m_retryInterval minutes, e.g. 2 gives 2*60*1000 = 120000
           // ms.
           while(manager == null) {
              try {
                  LOGGER.log(Level.INFO, "Getting MQ Manager.......");
         		 mqrmanager = new MQResourceManager();
         		 mqrmanager.setConnectionParams(m_mqServerHost, m_mqServerPort, m_channelName, m_userId, m_password, m_queueManager);
         		 token = MQEnvironment.addConnectionPoolToken();
         		 manager = mqrmanager.getQueueManager();
         		 outputmanager = mqrmanager.getQueueManager();
              } catch (MQException mqex){
                   // Clears any manager half-set by the failed try, so the loop condition still
                   // holds.
                   releaseManagers();
            	   LOGGER.log(Level.WARNING, "MQ Server Unavailable, will try after {0} Min(s)", new StringBuffer().append(" ").append(m_retryInterval).toString());
            	   Thread.currentThread().sleep(m_retryInterval*60*1000);
              }
           }
       } catch (Exception ex){
    	   LOGGER.log(Level.WARNING, "Could not wait to retry for MQServer");
       }
   }
    
    /** 
     *  Used to reinitialize connection and managers
     */
    private void reInitMQConnections() {
    	releaseManagers();
    	initMQconnections();
    }
    /**
     *  Get a queue to receive messages
     *  @return MQQueue
     */
    private MQQueue getQueue(){
    	try {
    		// The option bits are passed to accessQueue as one number; this method returns null on
    		// any failure.
    		int openOptions = 8193; // open for input as queue default, fail if quiescing
    		MQQueue queue = manager.accessQueue(m_queueName, openOptions);
    		return queue;
    	}catch (Exception mqex){
    		LOGGER.log(Level.WARNING, "Unable to get Queue");
    		return null;
    	}
    }
    
    public void invoke(MQState state) {
        m_context.getGatewayRuntime().invoke(m_context.getName(), state);
    }

    /**
     * run method is invoked by the Gateway Framework. When this methods returns, framework considers this listener as dormant.
     * The implementation connects to the configured MQ queue manager and listens for new messages on the configured queue.
     * When it gets a new message, it hands the message to the Gateway runtime for processing.
     * It keeps listening until stop is called.
     */
    public void run() {
        initMQconnections();
    	while (loopControl) {
    		try {
    			MQQueue queue = getQueue();
    			if (queue == null) {
    				// After a failed open the connections are rebuilt once and the open retried;
    				// if it fails again, queue is null and the get throws, which the generic catch
    				// logs before the loop runs again.
    				reInitMQConnections();
    				queue = getQueue();
    			}
    			MQMessage message = new MQMessage();
    			MQGetMessageOptions options = new MQGetMessageOptions();
    			// Waits on the get; with waitInterval -1 the call blocks until a message arrives,
    			// so stop takes effect only after the next message.
    			options.options = 1;   		// Set the wait option in the get message options
    			options.waitInterval = -1;  // wait without limit

    			LOGGER.log(Level.FINE, "Waiting for new Messages to arrive on Queue {0}", m_queueName);
    			queue.get(message, options);
    			// The queue is opened and closed on every pass, so each message costs one open and
    			// one close.
    			queue.close();
    			LOGGER.log(Level.FINE, "After wait");
    			// The message and the reply manager travel together in the MQState to
    			// MQProcessor.handleResponse.
    			invoke(new MQState(message, outputmanager));
    			LOGGER.log(Level.FINEST, "Waiting for new Messages to arrive.....");

    		}
    		catch (MQException mqex) {
                 // Reason 2033 means no message was available; it is logged at FINE and the loop
                 // simply carries on.
                 if (mqex.reasonCode == 2033) { // no message available
             	    LOGGER.log(Level.FINE, new StringBuffer().append("No messages on the queue for ").append(m_waitLimit).append(" milliseconds").toString());
                 } else {
             	    LOGGER.log(Level.SEVERE, new StringBuffer().append("MQ Exception ").append(mqex.completionCode).append(" ").append(mqex.reasonCode).toString(), mqex);     	 
                 }
    		} catch (Exception ex) {
                LOGGER.log(Level.SEVERE, "Exception in MQ", ex);    			
    		}    		
    	}
    }

    /**
     * stop method is invoked by the Gateway Framework to tell the listener to stop receiving messages from MQ
     * Here we set loopcontrol as false, since the run method is blocked in a get call, the listener is unlikely to stop immediately
     */
    public void stop() {
        LOGGER.log(Level.FINEST, "Exiting run while loop to read mq messages");    	
    	loopControl = false;
    }
    
    /**
     * Releases the connections when the framework tears the listener down; callable whether or not
     * run ever connected.
     */
    public void destroy() {
        releaseManagers();
    }
    
    /**
     * handleException invoked by the Gateway Framework when processing of a request fails
     * Here we log the error
     */
    public void handleException(Object state, final IMessageContext msgCtxt, final Throwable t) {
        LOGGER.log(Level.SEVERE, "Error while processing request", t);
    }
    
    /** releaseManagers
     *  This method breaks the connection with MQ and releases the manager
     */
    private void releaseManagers(){
 	   try {
 		    // The pool token is removed but not cleared, so a later call removes the same token
 		    // again.
 		    if (token != null) {
                MQEnvironment.removeConnectionPoolToken(token);
 		    }
 	  	    if ((manager != null) && (manager.isConnected())) {
 		       manager.disconnect();
 	  	    }
 	  	    if ((outputmanager != null) && (outputmanager.isConnected()) ) {
		       outputmanager.disconnect();
	  	    }
     	  }catch (Exception e){
     		LOGGER.log(Level.WARNING, " Exception releasing managers");
     	  } finally {
     		// Set in finally so both fields are null even when a disconnect throws, which lets
     		// initMQconnections start over.
     		manager = null;
     		outputmanager = null;
     	  }
    }

}
