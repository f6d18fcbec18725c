/*
 * Holds MQ client connection parameters and builds queue managers from them. Until
 * setConnectionParams is called, the field defaults are used. Each getQueueManager call copies the
 * parameters into MQEnvironment and opens a new MQQueueManager through the shared pool from
 * MQPoolManager.
 */
package com.taldador.gateway.listener.mq;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQQueueManager;

/**
 * A MQResourceManger creates queue managers for MQ access.
 * 
 */
public class MQResourceManager {
	private static ILogger LOGGER = LogManager.getLogger(MQResourceManager.class);
	private String hostName = "localhost";
	private int    portNumber = 1414;
	private String channel = "S_localhost"; 
	private String userName = ""; 
	private String password = ""; 
	private String mqManagerName = "QM_localhost";
	
	
	public MQQueueManager getQueueManager() throws MQException
	{
		MQQueueManager queueManager = null;
		String decodedPassword = null;
		try {
			// A null or blank password leaves decodedPassword null, so MQEnvironment.password is
			// cleared rather than keeping an earlier value.
			if (password != null && password.trim().length() > 0) {
				decodedPassword = StringChecksum.SHA(password);
			}
		}catch (ChecksumException e) {
			LOGGER.log(Level.SEVERE, "Cannot initialize MQ QueueManager, check MQ server connection params: password could not be decoded");
			// The connection attempt still goes ahead, using this fixed text as the password.
			decodedPassword = "Password decode error";
		}
		try {
			// MQEnvironment fields are static, so each call overwrites values left by earlier
			// calls just before the manager is built.
			MQEnvironment.hostname = hostName;
			MQEnvironment.port = portNumber;
			MQEnvironment.channel = channel;
			if (userName != null && userName.trim().length() > 0)
				MQEnvironment.userID = userName;
			else
				MQEnvironment.userID = null;
			MQEnvironment.password = decodedPassword;
			MQEnvironment.properties.put("transport","MQSeries");
    		queueManager = new MQQueueManager(mqManagerName, MQPoolManager.getInstance().getConnectionManager());
		}catch (MQException mqex) {
			LOGGER.log(Level.SEVERE, new StringBuffer().append("Cannot initialize MQ QueueManager, check MQ server connection params ").append(mqex.completionCode).append(" ").append(mqex.reasonCode).toString());
			// The exception is rethrown after logging, so the retry loop in MQListener sees it.
			throw mqex;
		}			
		return queueManager;
	}

	public void setConnectionParams(String host, int port, String mqchannel, String user, String pass, String queuemanager) {
		hostName  = host;
		portNumber = port;
		channel = mqchannel; 
		userName = user; 
		password = pass;
		mqManagerName = queuemanager;
	}	

    public void releaseManagers(){
      //do nothing 
    }
}
