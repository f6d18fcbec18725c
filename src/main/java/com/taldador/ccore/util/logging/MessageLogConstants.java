/*
 * Names of the elements and attributes in the XML written by the appender's wrapper and the
 * layout; the bundle reader matches elements by NAMESPACE plus these local names.
 */
package com.taldador.ccore.util.logging;

/**
 * Element and attribute names used in message log bundle files and their log records.
 */

public interface MessageLogConstants
{

    String LOGRECORDS_TAG = "LogRecords";
    String LOGRECORD_TAG = "LogRecord";
    /**
     * Must equal the xmlns on the wrapper's LogRecords root, or the lookup finds no records.
     */
    String NAMESPACE = "urn:schemas-taldador-com:logging:2.0";

    String ID_ATTR = "id";
    String SOURCE_ATTR = "source";
    String DEST_ATTR = "destination";
    String INVOKETIME_ATTR = "invokeTime";
    String THREADID_ATTR = "threadId";
    String TIMESTAMP_ATTR = "timestamp";
    String STATUS_ATTR = "status";
    String SERVERID_ATTR = "serverId";

    String MESSAGE_TAG = "Message";
    String CONTENTTYPE_ATTR = "content-type";
    String SCHEME_ATTR = "scheme";
    String FILEREF_ATTR = "fileRef";
    String MESSAGEID_ATTR = "messageId";
    String REQUESTMESSAGEID_ATTR = "requestMessageId";
}
