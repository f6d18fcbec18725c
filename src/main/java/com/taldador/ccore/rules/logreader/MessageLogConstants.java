/*
 * Names of the XML namespace, elements and attributes that describe log records. IMessageLogBundle
 * extends this interface, so bundle implementations inherit these names.
 */
package com.taldador.ccore.rules.logreader;

public interface MessageLogConstants
{
	static final String LOGRECORDS_TAG = "LogRecords";
	static final String LOGRECORD_TAG = "LogRecord";
	static final String NAMESPACE = "urn:schemas-taldador-com:logging:2.0";
	
	static final String ID_ATTR = "id";
	static final String SOURCE_ATTR = "source";
	static final String DEST_ATTR = "destination";
	static final String INVOKETIME_ATTR = "invokeTime";
	static final String THREADID_ATTR = "threadId";
	static final String TIMESTAMP_ATTR = "timestamp";	
	static final String STATUS_ATTR = "status";
	static final String SERVERID_ATTR = "serverId";
	
	/**
	 * Names for the Message element and its attributes. Scheme, content-type, messageId and
	 * requestMessageId line up with the four arguments of initMessage.
	 */
	static final String MESSAGE_TAG = "Message";
	static final String CONTENTTYPE_ATTR = "content-type";
	static final String SCHEME_ATTR = "scheme";
	static final String FILEREF_ATTR = "fileRef";
	static final String MESSAGEID_ATTR = "messageId";
	static final String REQUESTMESSAGEID_ATTR = "requestMessageId";
}
