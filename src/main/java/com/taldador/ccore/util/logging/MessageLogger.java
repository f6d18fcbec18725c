/*
 * Records a message exchange as a log4j event that carries the message plus its source,
 * destination, invoke time, status, server id, GUIDs and content type, and hands it straight to
 * the category's appenders.
 */
package com.taldador.ccore.util.logging;

import org.apache.log4j.Category;

public class MessageLogger extends Logger {

  /**
   * Given to log4j so that caller location is found past this class's own frames.
   */
  private static final String FQCN;

  MessageLogger(Category category) {
    super(category);
  }

  public void logMessage(
      String source,
      String destination,
      long invoketime,
      int status,
      String serverid,
      String guid,
      String requestGuid,
      String contentType,
      Object message) {
    // No level check is made here; the event goes directly to the appenders.
    m_category.callAppenders(
        new MessageLoggingEvent(
            FQCN,
            m_category,
            LogLevel.ALL,
            message,
            null,
            source,
            destination,
            invoketime,
            status,
            serverid,
            guid,
            requestGuid,
            contentType));
  }

  static {
    FQCN = MessageLogger.class.getName();
  }
}
