/*
 * Extends a log4j LoggingEvent with message-exchange fields that MessageLogger fills in at
 * construction, so appenders can read them through the getters. Source, destination and invoke
 * time can be replaced afterward. The message file name is not a constructor argument and stays
 * null until setMessageFileName is called.
 */
package com.taldador.ccore.util.logging;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

class MessageLoggingEvent extends LoggingEvent {
  protected String m_source;
  protected String m_dest;
  protected long m_invokeTime;
  protected int m_status;
  protected String m_serverid;
  protected String m_guid;
  protected String m_requestGuid;
  protected String m_contentType;
  protected String m_fileName;

  MessageLoggingEvent(
      String fqnOfCategoryClass,
      Category category,
      Priority priority,
      Object message,
      Throwable throwable,
      String source,
      String destination,
      long invoketime,
      int status,
      String serverid,
      String guid,
      String requestGuid,
      String contentType) {

    // The base event keeps the class name, category, priority, message and throwable; only the
    // extra fields are stored below.
    super(fqnOfCategoryClass, category, priority, message, throwable);

    // Each value is stored exactly as passed, nulls included, with no checks or conversion.
    m_source = source;
    m_dest = destination;
    m_invokeTime = invoketime;
    m_status = status;
    m_serverid = serverid;
    m_guid = guid;
    m_requestGuid = requestGuid;
    m_contentType = contentType;
  }

  public String getSource() {
    return m_source;
  }

  public String getDestination() {
    return m_dest;
  }

  public long getInvokeTime() {
    return m_invokeTime;
  }

  public int getStatus() {
    return m_status;
  }

  public String getServerID() {
    return m_serverid;
  }

  public String getGUID() {
    return m_guid;
  }

  public String getRequestGUID() {
    return m_requestGuid;
  }

  public String getContentType() {
    return m_contentType;
  }

  public void setSource(String src) {
    m_source = src;
  }

  public void setDestination(String dest) {
    m_dest = dest;
  }

  public void setInvokeTime(long time) {
    m_invokeTime = time;
  }

  public String getMessageFileName() {
    return m_fileName;
  }

  public void setMessageFileName(String fileName) {
    m_fileName = fileName;
  }
}
