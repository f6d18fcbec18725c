/*
 * Gives read access to one logged message's routing, timing and status fields. In the shown
 * implementation, getMessage returns null until initMessage has built the message.
 */
package com.taldador.ccore.rules.logreader;

public interface IMessageLogRecord
{
	String getId();
	String getServiceID();
	String getSource();
	String getDestination();
	long getInvokeTime();
	String getThreadId();
	long getTimestamp();
	int getStatus();
	String getServerID();
	String getProperty( String property );
	
	Message getMessage();
	void initMessage( String scheme, String contentType, String msgId, String reqMsgId );
}
