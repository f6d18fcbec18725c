package com.taldador.gateway.listener.mq;

import com.ibm.mq.MQMessage;
import com.ibm.mq.MQQueueManager;

/**
 * A MQState contains the state of connection and request. 
 * This has all the pertinent information to send and receive MQ messages. 
 * Once this object is initialized it is never modified.
 */
public class MQState {
	 private MQMessage m_message;
	 private MQQueueManager m_outputmanager;
	 /**
	  * Never assigned, so getDefaultServiceId always returns null.
	  */
	 private String  m_defaultServiceId;
	 
	 
	 public MQState(MQMessage message, MQQueueManager outputmanager){
		 	m_message = message;
	    	m_outputmanager = outputmanager;
	    }

	 /**
	  * getMQMessage 
	  * Get MQMessage that needs to be procesed
	  */
	 public MQMessage getMQMessage(){
		 return m_message;
	 }
	 
	 /** getMQQueueManager()
	  * Get the outgoing queue manager to send the response 
	  */
	 public MQQueueManager getMQQueueManager(){
		 return m_outputmanager;
	 }
	 
	 /**
	  * getDefaultServiceId()
	  * Get the default service Id for all MQ messages
	  */
	 public String getDefaultServiceId(){
		 return m_defaultServiceId;
	 }
}
