/*
 * Stores and reads message log records in two tables: MESSAGELOGS holds one header row per logid
 * and LOG_OBJECTS holds the message bytes for the same logid. Most public methods look up
 * m_dbContext from DBContextFactory by m_poolName on first use, borrow a connection, run prepared
 * SQL and hand the connection back, logging any failure and rethrowing it as DBException. Header
 * rows become Hashtables through fillMessageLogHeader. The paged readers keep one open cursor
 * between calls in m_resultSet and m_connection, or in the DBContext for the invoke-time reader,
 * so a scan must be read to its end before a different paged query starts. Bulk deletion builds IN
 * lists of placeholders and removes LOG_OBJECTS rows before their MESSAGELOGS rows in one
 * transaction.
 */
package com.taldador.db.logs;

import com.taldador.ccore.util.config.Config;
import com.taldador.ccore.util.config.ServerConfig;
import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.utils.db.DBPorter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The paging cursor in m_resultSet belongs to the instance, so two interleaved scans through these
 * fields need separate instances.
 */
public class MessageLogsTable {
  /**
   * Deletes the blob rows whose messagelogs header has invoke_time at or before the bound and a
   * component_id in the list. The string stops at the open IN list, so appendPlaceHoldersToQuery
   * must add the placeholders and both closing brackets before it is prepared. Parameter 1 is the
   * timestamp and the ids follow from parameter 2.
   */
  private static final String DELETE_LOG_OBJECTS =
	"DELETE FROM LOG_OBJECTS log WHERE exists ( select logid from messagelogs m2 where m2.logid=log.logid and m2.invoke_time <= ? and m2.component_id in ( ";

  /**
   * Same shape as DELETE_LOG_OBJECTS but removes the header rows themselves, with the self-join on
   * logid through m2 applying the time and component filter. It runs after DELETE_LOG_OBJECTS,
   * whose subquery still needs these rows to find which blobs to remove.
   */
  private static final String DELETE_MESSAGELOGS =
    "DELETE FROM MESSAGELOGS m1 WHERE exists ( select logid from messagelogs m2 where m1.logid=m2.logid and m2.invoke_time <= ? and m2.component_id in (";
	
  /**
   * Looked up lazily from m_poolName on first use when no context was passed in. Once set it is
   * kept, so a later setPoolName does not change the context used.
   */
  protected DBContext m_dbContext;

  private static ILogger LOGGER = LogManager.getLogger(MessageLogsTable.class);
  
  /**
   * Open cursor of an unfinished paged scan, shared by getMessageLogs, getMessageLogsByServiceid,
   * getMessageLogsByServiceInvokeTime and getMessageLogsByStatusInvokeTime; null means the next
   * call starts a new query. While it is non-null, any of these methods continues this cursor and
   * ignores its own filter arguments.
   */
  protected ResultSet m_resultSet = null;

  /**
   * The connection m_resultSet was opened on. It is released with the cursor when a scan ends.
   */
  private Connection m_connection = null;

  private String m_defaultPool = "defaultpool";
  private String m_poolName;
  /**
   * Row cap for getMessageDataByComponentInvokeTime, read once when the class loads. It is 0 when
   * the setting is missing, unreadable or negative, and JDBC's setMaxRows treats 0 as no limit.
   */
  private static final int MAXLOGS = MessageLogsTable.getMaxLogsProperty();

  /**
   * Uses the pool name defaultpool; the context itself is not fetched until the first database
   * call.
   */
  public MessageLogsTable() {
    m_poolName = m_defaultPool;
  }

  public MessageLogsTable(String poolName) {
    m_poolName = poolName;
  }

  /**
   * Adopts an existing context and takes the pool name from it, so no factory lookup happens
   * later.
   */
  public MessageLogsTable(DBContext ctx) {
    m_dbContext = ctx;
    m_poolName = ctx.getPoolName();
  }

  /**
   * Only takes effect if no context has been created yet, because m_dbContext is looked up once
   * and then reused.
   */
  public void setPoolName(String poolName) {
    m_poolName = poolName;
  }

  public String getPoolName() {
    return m_poolName;
  }

  /**
   * Inserts one header row and its message bytes under a fresh logid in a single transaction and
   * returns that logid. serviceid and invokeTime are required; the other strings may be null and
   * are stored as given. Any failure is logged and rethrown as DBException, and the rollback in
   * finally discards whatever was written.
   */
  public long addMessageLog(String serviceid, Date invokeTime, String messageId, String contextId, String contentType,
							String messageSource, String messageDestination, int logStatus, int logLevel,
							String componentId, String logType, byte[] messageLog) throws DBException {
    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    PreparedStatement pstmt1 = null;
    ResultSet rset = null;
    // Holds the connection's original auto-commit mode so it can be restored before the connection
    // goes back to the pool.
    boolean autoCommit = true;
    long logid = -1;

    try {
      if (null == serviceid || null == invokeTime) {
        throw new DBException("Input mandatory fields are null");
      }

      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();
      autoCommit = dbConnection.getAutoCommit();
      // Auto-commit is turned off so the two inserts and the blob write commit or roll back
      // together.
      dbConnection.setAutoCommit(false);
 
      // The id comes from the porter before any insert, because both tables and the blob write key
      // on it.
      // One id at a time: two drawn at once deadlock in MariaDB's serializable read and update.
      synchronized (MessageLogsTable.class) {
        logid = DBPorter.getDatabasePorter(dbConnection).getNextId(dbConnection, "LOG_ID_SEQ", "LOG_ID");
      }
      // The porter supplies the database-specific SQL for an empty blob, which is spliced into the
      // LOG_OBJECTS insert as text rather than bound as a parameter.
      String emptyBlob = DBPorter.getDatabasePorter(dbConnection).getEmptyBlobString();
	          
      String ins =
       " INSERT INTO MESSAGELOGS" +
       "(logid,serviceid,invoke_time, message_id," +
       "context_id,content_type,message_source, " +
       " message_destination,log_level,log_status,component_id," +
       " created_on,log_type) " +
       " Values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
      pstmt = dbConnection.prepareStatement(ins);
      pstmt.setLong(1, logid);
      pstmt.setString(2, serviceid);
      // invokeTime keeps its full millisecond value as a SQL timestamp.
      pstmt.setTimestamp(3, new Timestamp(invokeTime.getTime()));
      pstmt.setString(4, messageId);
      pstmt.setString(5, contextId);
      pstmt.setString(6, contentType);
      pstmt.setString(7, messageSource);
      pstmt.setString(8, messageDestination);
      pstmt.setInt(9, logLevel);
      pstmt.setInt(10, logStatus);
      pstmt.setString(11, componentId);
      // created_on is taken from the clock at insert time as a java.sql.Date, not from invokeTime.
      java.sql.Date sysdate = new java.sql.Date(System.currentTimeMillis());
      pstmt.setDate(12, sysdate);
      pstmt.setString(13, logType);
   
      int updatedRows = pstmt.executeUpdate();
      
      // The LOG_OBJECTS row is created with an empty blob first, so the blob write below finds a
      // row for this logid to fill.
      String ins1 = (new StringBuffer(" INSERT INTO LOG_OBJECTS")).append("(logid,log_message) ")
							.append(" VALUES(?,").append(emptyBlob).append(")").toString();
	  pstmt1 = dbConnection.prepareStatement(ins1);
      pstmt1.setLong(1, logid);
      updatedRows = pstmt1.executeUpdate();
       
      // The porter builds the statement that addresses this logid's blob, and ccWriteBlob streams
      // messageLog into column 1 through it.
      String qry = DBPorter.getDatabasePorter(dbConnection).getAddMessageLogString(logid);
      DBPorter.getDatabasePorter(dbConnection).ccWriteBlob(dbConnection, qry, messageLog, 1);
    
      // Commit has to happen before the return. After it, the rollback in finally has nothing left
      // to undo; on an exception that rollback discards the inserts made so far.
      dbConnection.commit();
      return logid;
    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, "addMessageLog() failed", sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "addMessageLog() failed", e);
      throw new DBException(e.getMessage(), e);
    } finally {
      // Runs on success and on failure alike. After a commit it changes nothing, and after an
      // error it removes the partial header and blob rows.
      try {
        dbConnection.rollback();
      } catch (Exception e) {
      }
      try {
        // Restores the caller's auto-commit mode, so the pooled connection is not handed out with
        // auto-commit still off.
        dbConnection.setAutoCommit(autoCommit);
        if (pstmt != null)
          pstmt.close();
        if (pstmt1 != null)
	  pstmt1.close();
      } catch (Exception e) {
      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }
  }

  /**
   * Removes the header row and then the blob row for logid, each as its own statement under the
   * connection's current auto-commit setting. It throws DBException when no LOG_OBJECTS row was
   * deleted, and by then the MESSAGELOGS delete has already run.
   */
  public void deleteMessageLog(long logid) throws DBException {

    Connection dbConnection = null;
    PreparedStatement pstmt = null;

    try {

      if (null == (new Long(logid))) {
        throw new DBException("Input mandatory fields are null");
      }
      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();

      String del = "DELETE FROM MESSAGELOGS WHERE logid=? ";
      String del1 = "DELETE FROM LOG_OBJECTS WHERE logid=? ";
			  
      pstmt = dbConnection.prepareStatement(del);
      pstmt.setLong(1, logid);
      int updatedRows = pstmt.executeUpdate();

      pstmt = dbConnection.prepareStatement(del1);
      pstmt.setLong(1, logid);
      updatedRows = pstmt.executeUpdate();

      // updatedRows holds only the LOG_OBJECTS count here, so a missing header row on its own does
      // not raise the exception.
      if (updatedRows < 1) {
        throw new DBException("Error while deleting message data");
      }

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, (new StringBuffer("deleteMessageLog() failed for ")).append(logid).toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, (new StringBuffer("deleteMessageLog() failed for ")).append(logid).toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
        }
      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }

  }

  /**
   * Sets log_status on every row whose message_id matches, which can be several rows, and throws
   * DBException when none match.
   */
  public void updateMessageLogStatusByMessageId(String messageId, int logStatus) throws DBException {
    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    try {
      if (null == (new Integer(logStatus)) || null == messageId) {
        throw new DBException("Input mandatory fields are null");
      }

      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();

      String del = "UPDATE MESSAGELOGS SET log_status=? WHERE message_id=? ";
      pstmt = dbConnection.prepareStatement(del);
      pstmt.setInt(1, logStatus);
      pstmt.setString(2, messageId);
      int updatedRows = pstmt.executeUpdate();
      // Zero matched rows counts as an error, so callers get DBException for an unknown messageId
      // rather than a silent no-op.
      if (updatedRows < 1) {
        throw new DBException("Error while modifying message data");
      }
    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("updateMessageLogStatusByMessageId() failed for ")).append(messageId).toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("updateMessageLogStatusByMessageId() failed for ")).append(messageId).toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
        }
      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }
  }

  /**
   * Sets log_status on the header row for logid and throws DBException when no row has that logid.
   */
  public void updateMessageLogStatusByLogid(long logid, int logStatus) throws DBException {
    Connection dbConnection = null;
    PreparedStatement pstmt = null;

    try {
      if (null == (new Integer(logStatus)) || null == (new Long(logid))) {
        throw new DBException("Input mandatory fields are null");
      }
      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();

      String del = "UPDATE MESSAGELOGS SET log_status=? WHERE logid=? ";
      pstmt = dbConnection.prepareStatement(del);
      pstmt.setInt(1, logStatus);
      pstmt.setLong(2, logid);
      int updatedRows = pstmt.executeUpdate();
      if (updatedRows < 1) {
        throw new DBException("Error while modifying message data");
      }
    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("updateMessageLogStatusByLogid() failed for ")).append(logid).toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("updateMessageLogStatusByLogid() failed for ")).append(logid).toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
        }

      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }
  }

  /**
   * Returns the header rows for logid as a Vector of Hashtables built by fillMessageLogHeader; the
   * Vector is empty when no row matches. The message bytes are not included, because getLogMessage
   * reads them separately.
   */
  public Vector getMessageDataByLogid(long logid) throws DBException {

    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    ResultSet rset = null;

    try {

      if (null == (new Long(logid))) {
        throw new DBException("Input mandatory fields are null");
      }
      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();
      String query =
        " SELECT logid,serviceid,invoke_time,message_id, " +
        " context_id,content_type,message_source, " +
        " message_destination,log_level,log_status, " +
        " component_id,created_on,log_type " +
        " FROM MESSAGELOGS " +
        " WHERE logid = ? ";

      pstmt = dbConnection.prepareStatement(query);
      pstmt.setLong(1, logid);
      rset = pstmt.executeQuery();
      Vector messages = new Vector();
      while (rset.next()) {
        messages.addElement(fillMessageLogHeader(rset));
      }
      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, (new StringBuffer("getMessageDataByLogid() failed for ")).append(logid).toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, (new StringBuffer("getMessageDataByLogid() failed for ")).append(logid).toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (rset != null) {
        try {
          rset.close();
        } catch (Exception e) {
        }
      }
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
        }
      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }

  }

  /**
   * Returns all header rows carrying messageId as a Vector of Hashtables, empty when none match.
   */
  public Vector getMessageDataByMessageId(String messageId) throws DBException {

    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    ResultSet rset = null;

    try {
      if (null == messageId) {
        throw new DBException("Input mandatory fields are null");
      }
      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();
      String query =
        " SELECT logid,serviceid,invoke_time,message_id, " +
        " context_id,content_type,message_source, " +
        " message_destination,log_level,log_status, " +
        " component_id,created_on,log_type " +
        " FROM MESSAGELOGS " +
        " WHERE message_id = ? ";

      pstmt = dbConnection.prepareStatement(query);
      pstmt.setString(1, messageId);
      rset = pstmt.executeQuery();
      Vector messages = new Vector();
      while (rset.next()) {
        messages.addElement(fillMessageLogHeader(rset));
      }
      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("getMessageDataByMessageId() failed for ")).append(messageId).toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("getMessageDataByMessageId() failed for ")).append(messageId).toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (rset != null) {
        try {
          rset.close();
        } catch (Exception e) {
        }
      }
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
        }
      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }

  }

  /**
   * Returns all header rows carrying contextId as a Vector of Hashtables, empty when none match.
   */
  public Vector getMessageDataByContextId(String contextId) throws DBException {

    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    ResultSet rset = null;
    try {
      if (null == contextId) {
        throw new DBException("Input mandatory fields are null");
      }
      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();

      String query =
        " SELECT logid,serviceid,invoke_time,message_id, " +
        " context_id,content_type,message_source, " +
        " message_destination,log_level,log_status, " +
        " component_id,created_on,log_type " +
        " FROM MESSAGELOGS " +
        " WHERE context_id = ? ";

      pstmt = dbConnection.prepareStatement(query);
      pstmt.setString(1, contextId);

      rset = pstmt.executeQuery();
      Vector messages = new Vector();
      while (rset.next()) {
        messages.addElement(fillMessageLogHeader(rset));
      }
      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("getMessageDataByContextId() failed for ")).append(contextId).toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("getMessageDataByContextId() failed for ")).append(contextId).toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (rset != null) {
        try {
          rset.close();
        } catch (Exception e) {
        }
      }
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
        }
      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }
  }

  /**
   * Reads the stored message bytes for logid from LOG_OBJECTS through the porter's ccReadBlob,
   * which receives the cursor after it has been moved to the first row.
   */
  public byte[] getLogMessage(long logid) throws DBException {

    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try {

      if (null == (new Long(logid))) {
        throw new DBException("Input mandatory fields are null");
      }
      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();

      String query = "SELECT log_message FROM LOG_OBJECTS WHERE logid= ? ";
      pstmt = dbConnection.prepareStatement(query);
      pstmt.setLong(1, logid);
      rs = pstmt.executeQuery();
      rs.next();

      // Column 1 is log_message, the only column selected.
      byte[] logMessage = DBPorter.getDatabasePorter(dbConnection).ccReadBlob(rs, 1);

      return logMessage;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, (new StringBuffer("getLogMessage() failed for ")).append(logid).toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, (new StringBuffer("getLogMessage() failed for ")).append(logid).toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (Exception e) {
        }
      }
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
        }
      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }
  }

  /**
   * Turns the current row into a Hashtable keyed by upper-case column names, reading columns by
   * position in the SELECT order all readers share. String and date columns that are SQL NULL are
   * left out, because a Hashtable cannot hold null values. LOG_LEVEL and LOG_STATUS are always
   * present, since getInt reads NULL as 0. The caller must have moved the cursor onto a row first.
   */
  private Hashtable fillMessageLogHeader(ResultSet rset) throws DBException {
    try {
      Hashtable ht = new Hashtable();
      ht.put("LOGID", new Long(rset.getLong(1)));
      ht.put("SERVICEID", rset.getString(2));
      // invoke_time is expected to be non-null. A NULL would fail here with NullPointerException,
      // which the catch (Exception) blocks of the callers turn into DBException.
      ht.put("INVOKE_TIME", new Date(rset.getTimestamp(3).getTime()));

      String messageId = rset.getString(4);
      if (null != messageId)
        ht.put("MESSAGE_ID", messageId);

      String contextId = rset.getString(5);
      if (null != contextId)
        ht.put("CONTEXT_ID", contextId);

      String contentType = rset.getString(6);
      if (null != contentType)
        ht.put("CONTENT_TYPE", contentType);

      String messageSource = rset.getString(7);
      if (null != messageSource)
        ht.put("MESSAGE_SOURCE", messageSource);

      String messageDestination = rset.getString(8);
      if (null != messageDestination)
        ht.put("MESSAGE_DESTINATION", messageDestination);

      Integer logLevel = new Integer(rset.getInt(9));
      if (null != logLevel)
        ht.put("LOG_LEVEL", logLevel);

      Integer logStatus = new Integer(rset.getInt(10));
      if (null != logStatus)
        ht.put("LOG_STATUS", logStatus);

      String componentId = rset.getString(11);
      if (null != componentId)
        ht.put("COMPONENT_ID", componentId);

      java.sql.Date createdOn = rset.getDate(12);
      if (null != createdOn)
        ht.put("CREATED_ON", createdOn);

      String logType = rset.getString(13);
      if (null != logType)
        ht.put("LOG_TYPE", logType);

      return ht;
    } catch (SQLException sqe) {
      throw new DBException(sqe.getMessage(), sqe);
    }
  }

  /**
  * If fetchSize==0, the statement's default fetch size is used
  * Calling this method with positive fetchSize>0 fetches the specified number rows and returns
  * The next and further invokations of this method with same positive fetchsize value returns subsequent rows
  * when the available rows are depleted, all the table resources are freed and subsequent call with positive fetch size
  * restarts the retrieval from start
  */
  public Vector getMessageLogs(int fetchSize) throws DBException {
    Connection dbConnection = null;
    PreparedStatement stmt = null;
    ResultSet rset = null;

    // counter is 1-based and counts the rows taken in this call; the loop stops when it equals
    // fetchSize.
    int counter = 1;
    Vector messages = null;

    try {
      String qry =
        " SELECT logid,serviceid,invoke_time,message_id, " +
        " context_id,content_type,message_source, " +
        " message_destination,log_level,log_status, " +
        " component_id,created_on,log_type " +
        " FROM MESSAGELOGS " +
        " ORDER BY invoke_time desc ";
      // When continuing a scan, the statement comes back from the open cursor and the connection
      // from m_connection, so no new connection is borrowed.
      if (m_resultSet != null) {
        stmt = (PreparedStatement) m_resultSet.getStatement();
        dbConnection = m_connection;
      }
      if (m_resultSet == null) {
        if (m_dbContext == null) {
          DBContext ctx = DBContextFactory.getContext(m_poolName);
          m_dbContext = ctx;
        }
        dbConnection = m_dbContext.getConnection();
        // The connection is remembered so that whichever later call ends the scan can release it.
        m_connection = dbConnection;

        stmt = dbConnection.prepareStatement(qry);

        // A fetchSize of 0 is replaced by the driver's default only on the call that opens the
        // cursor. Later calls page with whatever fetchSize they are given.
        if (fetchSize == 0) {
          fetchSize = stmt.getFetchSize();
        }
        // setFetchSize is only a driver hint for rows per round trip; the page length itself is
        // enforced by the counter in the loop below.
        stmt.setFetchSize(fetchSize);
      }

      if (m_resultSet == null) {
        // The query runs once per scan, and later calls just advance the same cursor.
        m_resultSet = stmt.executeQuery();
      }
      rset = m_resultSet;
      messages = new Vector();
      // Worked example with fetchSize 3 and 7 rows: the first two calls break after 3 rows each
      // and keep the cursor. The third call gets 1 row, which is below 3, so the cursor is
      // dropped. With exactly 6 rows, the third call returns an empty Vector and ends the scan.
      while (m_resultSet.next()) {
        messages.addElement(fillMessageLogHeader(m_resultSet));
        if (counter == fetchSize)
          break;
        counter++;
      }
      int size = messages.size();
      // A short page, an empty page or a fetchSize of 0 marks the end of the scan, and clearing
      // m_resultSet here is what triggers the cleanup in finally. If fetchSize is still 0, the
      // loop never breaks, because counter starts at 1, so it reads every remaining row.
      if (size < fetchSize || size == 0 || fetchSize == 0)
        m_resultSet = null;

      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, "getMessageLogs() failed  ", sqe);

      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "getMessageLogs() failed  ", e);

      throw new DBException(e.getMessage(), e);

    } finally {
      // Resources are released only when the scan has finished. After a full page the
      // statement, cursor and connection stay open for the next call.
      if (m_resultSet == null) {
        if (rset != null) {
          try {
            rset.close();
          } catch (Exception e) {
          }
        }
        if (stmt != null) {
          try {
            stmt.close();
          } catch (Exception e) {
          }
        }
        if (dbConnection != null)
          m_dbContext.release(dbConnection);
      }
    }
  }

  /**
  *  Same as above, but with filter on serviceId
  */
  public Vector getMessageLogsByServiceid(int fetchSize, String serviceid) throws DBException {

    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    ResultSet rset = null;

    int counter = 1;
    Vector messages = null;

    // The null check sits before the try, so this DBException is thrown without a log entry.
    if (null == serviceid) {
      throw new DBException("Input mandatory fields are null");
    }

    try {
      String qry =
        " SELECT logid,serviceid,invoke_time,message_id, " +
        " context_id,content_type,message_source, " +
        " message_destination,log_level,log_status, " +
        " component_id,created_on,log_type " +
        " FROM MESSAGELOGS " +
        " WHERE serviceid = ? ORDER BY logid desc";
      // Shares m_resultSet with the other paged readers. If any of them left a scan open, this
      // call continues that cursor and serviceid is not applied.
      if (m_resultSet != null) {
        pstmt = (PreparedStatement) m_resultSet.getStatement();
        dbConnection = m_connection;
      }
      if (m_resultSet == null) {
        if (m_dbContext == null) {
          DBContext ctx = DBContextFactory.getContext(m_poolName);
          m_dbContext = ctx;
        }
        dbConnection = m_dbContext.getConnection();
        m_connection = dbConnection;

        pstmt = dbConnection.prepareStatement(qry);

        if (fetchSize == 0) {
          fetchSize = pstmt.getFetchSize();
        }
        pstmt.setFetchSize(fetchSize);
      }
      // serviceid is bound only when a new cursor is opened, and results come newest logid first.
      if (m_resultSet == null) {
        pstmt.setString(1, serviceid);
        m_resultSet = pstmt.executeQuery();
      }
      rset = m_resultSet;
      messages = new Vector();
      while (m_resultSet.next()) {
        messages.addElement(fillMessageLogHeader(m_resultSet));
        if (counter == fetchSize)
          break;
        counter++;
      }
      int size = messages.size();
      // A page shorter than fetchSize, an empty page or fetchSize 0 clears m_resultSet, so finally
      // closes the cursor and statement and releases the connection.
      if (size < fetchSize || size == 0 || fetchSize == 0)
        m_resultSet = null;

      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, (new StringBuffer("getMessageLogsByServiceid() failed for ")).append(serviceid).toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, (new StringBuffer("getMessageLogsByServiceid() failed for ")).append(serviceid).toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (m_resultSet == null) {
        if (rset != null) {
          try {
            rset.close();
          } catch (Exception e) {
          }
        }
        if (pstmt != null) {
          try {
            pstmt.close();
          } catch (Exception e) {
          }
        }
        if (dbConnection != null)
          m_dbContext.release(dbConnection);
      }
    }
  }

  /**
  *  Same as above, but with filter on invoke time
  */
  public Vector getMessageLogsByInvokeTime(int fetchSize, Date startInvokeTime, Date endInvokeTime)
    throws DBException {

    Connection dbConnection = null;
    PreparedStatement pstmt = null;

    int counter = 1;
    Vector messages = null;
    ResultSet resultSet = null;
    // Both bounds are required and inclusive. The check is outside the try, so this DBException is
    // not logged.
    if ((null == startInvokeTime) || (null == endInvokeTime)) {
      throw new DBException("Input mandatory fields are null");
    }

    try {
      String qry =
        " SELECT logid,serviceid,invoke_time,message_id, " +
        " context_id,content_type,message_source, " +
        " message_destination,log_level,log_status, " +
        " component_id,created_on,log_type " +
        " FROM MESSAGELOGS " +
        " WHERE invoke_time >= ? " +
        " AND invoke_time <= ? ORDER BY logid desc";

      // This reader keeps its cursor in the DBContext through getResultSet and setResultSet rather
      // than in m_resultSet. A cursor found there is continued, and the date arguments are not
      // bound again.
      if (m_dbContext != null) {
        resultSet = m_dbContext.getResultSet();
      }
      if (resultSet == null) {
        if (m_dbContext == null) {
          DBContext ctx = DBContextFactory.getContext(m_poolName);
          m_dbContext = ctx;
        }
        dbConnection = m_dbContext.getConnection();
        pstmt = dbConnection.prepareStatement(qry);

        if (fetchSize == 0) {
          fetchSize = pstmt.getFetchSize();
        }
        pstmt.setFetchSize(fetchSize);

        pstmt.setTimestamp(1, new Timestamp(startInvokeTime.getTime()));
        pstmt.setTimestamp(2, new Timestamp(endInvokeTime.getTime()));
        resultSet = pstmt.executeQuery();
        // Parking the cursor in the context is what lets the next call skip the query and keep
        // reading.
        m_dbContext.setResultSet(resultSet);
      }

      messages = new Vector();
      while (resultSet.next()) {
        messages.addElement(fillMessageLogHeader(resultSet));
        if (counter == fetchSize)
          break;
        counter++;
      }
      messages.size();

      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, "getMessageLogsByInvokeTime() failed  ", sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "getMessageLogsByInvokeTime() failed  ", e);
      throw new DBException(e.getMessage(), e);
    } finally {
      // Cleanup runs only when the loop ended before filling a page. With fetchSize 5 and 3 rows,
      // counter reaches 4 and cleanup runs. A full page breaks at counter 5 and keeps the cursor,
      // and a following call with no rows left ends at counter 1 and cleans up. Cleanup closes
      // m_resultSet and the statement when present and calls the context's no-argument release().
      if (counter < fetchSize) {
        if (m_resultSet != null) {
          try {
            m_resultSet.close();
          } catch (Exception e) {
          }
        }
        if (pstmt != null) {
          try {
            pstmt.close();
          } catch (Exception e) {
          }
        }
        m_dbContext.release();
      }
    }
  }

  /**
  *  Same as above, but with additional filter on serviceId
  */
  public Vector getMessageLogsByServiceInvokeTime(int fetchSize, String serviceid, Date startInvokeTime, Date endInvokeTime)
				throws DBException {

    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    ResultSet rset = null;

    int counter = 1;
    Vector messages = null;

    // All three filters are required. The check is outside the try, so this DBException is thrown
    // without a log entry.
    if ((null == startInvokeTime) || (null == endInvokeTime) || (null == serviceid)) {
      throw new DBException("Input mandatory fields are null");
    }
    try {
      String qry =
        " SELECT logid,serviceid,invoke_time,message_id, " +
        " context_id,content_type,message_source, " +
        " message_destination,log_level,log_status, " +
        " component_id,created_on,log_type " +
        " FROM MESSAGELOGS " +
        " WHERE invoke_time >= ? " +
        " AND invoke_time <= ? " +
        " AND serviceid = ? " +
        " ORDER BY logid desc";
      // An open m_resultSet from any paged reader is continued here, and the time range and
      // serviceid are ignored until that scan ends.
      if (m_resultSet != null) {
        pstmt = (PreparedStatement) m_resultSet.getStatement();
        dbConnection = m_connection;
      }
      if (m_resultSet == null) {

        if (m_dbContext == null) {
          DBContext ctx = DBContextFactory.getContext(m_poolName);
          m_dbContext = ctx;
        }
        dbConnection = m_dbContext.getConnection();
        m_connection = dbConnection;

        pstmt = dbConnection.prepareStatement(qry);

        if (fetchSize == 0) {
          fetchSize = pstmt.getFetchSize();
        }
        pstmt.setFetchSize(fetchSize);

      }

      // Parameters follow the SQL order: start bound, end bound, then serviceid. Both bounds are
      // inclusive.
      if (m_resultSet == null) {
        pstmt.setTimestamp(1, new Timestamp(startInvokeTime.getTime()));
        pstmt.setTimestamp(2, new Timestamp(endInvokeTime.getTime()));
        pstmt.setString(3, serviceid);

        m_resultSet = pstmt.executeQuery();
      }
      rset = m_resultSet;
      messages = new Vector();
      while (m_resultSet.next()) {
        messages.addElement(fillMessageLogHeader(m_resultSet));
        if (counter == fetchSize)
          break;
        counter++;
      }
      int size = messages.size();
      // For example, fetchSize 10 with 25 matches gives pages of 10, 10 and 5, and the page of 5
      // closes the cursor, the statement and the connection.
      if (size < fetchSize || size == 0 || fetchSize == 0)
        m_resultSet = null;

      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, "getMessageLogsByServiceInvokeTime() failed  ", sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "getMessageLogsByServiceInvokeTime() failed  ", e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (m_resultSet == null) {
        if (rset != null) {
          try {
            rset.close();
          } catch (Exception e) {
          }
        }
        if (pstmt != null) {
          try {
            pstmt.close();
          } catch (Exception e) {
          }
        }
        if (dbConnection != null)
          m_dbContext.release(dbConnection);
      }
    }
  }

  /**
  *  Same as above, but with additional filter on status
  */
  public Vector getMessageLogsByStatusInvokeTime(int fetchSize, int logStatus, Date startInvokeTime, Date endInvokeTime)
				throws DBException {
    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    ResultSet rset = null;

    int counter = 1;
    Vector messages = null;

    // logStatus is a primitive, so only the two bounds are validated.
    if ((null == startInvokeTime) || (null == endInvokeTime)) {
      throw new DBException("Input mandatory fields are null");
    }
    try {

      String qry =
        " SELECT logid,serviceid,invoke_time,message_id, " +
        " context_id,content_type,message_source, " +
        " message_destination,log_level,log_status, " +
        " component_id,created_on,log_type " +
        " FROM MESSAGELOGS " +
        " WHERE invoke_time >= ? " +
        " AND invoke_time <= ? " +
        " AND log_status = ? " +
        " ORDER BY logid desc";
      if (m_resultSet != null) {
        pstmt = (PreparedStatement) m_resultSet.getStatement();
        dbConnection = m_connection;
      }
      if (m_resultSet == null) {

        if (m_dbContext == null) {
          DBContext ctx = DBContextFactory.getContext(m_poolName);
          m_dbContext = ctx;
        }
        dbConnection = m_dbContext.getConnection();
        m_connection = dbConnection;
        pstmt = dbConnection.prepareStatement(qry);

        if (fetchSize == 0) {
          fetchSize = pstmt.getFetchSize();
        }
        pstmt.setFetchSize(fetchSize);

      }
      // Binds start, end and logStatus only for a new cursor, and results come newest logid first.
      if (m_resultSet == null) {
        pstmt.setTimestamp(1, new Timestamp(startInvokeTime.getTime()));
        pstmt.setTimestamp(2, new Timestamp(endInvokeTime.getTime()));
        pstmt.setInt(3, logStatus);

        m_resultSet = pstmt.executeQuery();
      }
      rset = m_resultSet;
      messages = new Vector();
      while (m_resultSet.next()) {
        messages.addElement(fillMessageLogHeader(m_resultSet));
        if (counter == fetchSize)
          break;
        counter++;
      }
      int size = messages.size();
      // When a page fills exactly, the cursor, statement and connection stay open. The caller has
      // to keep calling until a short or empty page comes back; until then the connection stays
      // borrowed and the other paged readers continue this cursor.
      if (size < fetchSize || size == 0 || fetchSize == 0)
        m_resultSet = null;
      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, "getMessageLogsByServiceInvokeTime() failed  ", sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "getMessageLogsByServiceInvokeTime() failed  ", e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (m_resultSet == null) {
        if (rset != null) {
          try {
            rset.close();
          } catch (Exception e) {
          }
        }
        if (pstmt != null) {
          try {
            pstmt.close();
          } catch (Exception e) {
          }
        }
        if (dbConnection != null)
          m_dbContext.release(dbConnection);
      }
    }
  }

  /**
  *  Returns the message logs of a component within an invoke time range,
  *  limited to the configured maximum number of viewable logs
  */
  public Vector getMessageDataByComponentInvokeTime(String componentId, Date startTime, Date endTime)
    throws DBException {
    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    ResultSet rset = null;
    try {
      if ((null == startTime) || (null == endTime)) {
        throw new DBException("Input mandatory fields are null");
      }

      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();

      String query = null;
      // A null componentId selects rows whose component_id IS NULL, because a comparison with =
      // against NULL matches no rows in SQL.
      if (componentId == null) { // handle null componentid explicitly
        query =
          " SELECT logid,serviceid,invoke_time,message_id, " +
          " context_id,content_type,message_source, " +
          " message_destination,log_level,log_status, " +
          " component_id,created_on,log_type " +
          " FROM MESSAGELOGS " +
          " WHERE invoke_time >= ? " +
          " AND invoke_time <= ? " +
          " AND component_id IS NULL";

      } else {
        query =
          " SELECT logid,serviceid,invoke_time,message_id, " +
          " context_id,content_type,message_source, " +
          " message_destination,log_level,log_status, " +
          " component_id,created_on,log_type " +
          " FROM MESSAGELOGS " +
          " WHERE invoke_time >= ? " +
          " AND invoke_time <= ? " +
          " AND component_id=?";
      }

      pstmt = dbConnection.prepareStatement(query);

      pstmt.setTimestamp(1, new Timestamp(startTime.getTime()));
      pstmt.setTimestamp(2, new Timestamp(endTime.getTime()));
      // Parameter 3 exists only in the non-null query, so it is bound only then.
      if (componentId != null) {
        pstmt.setString(3, componentId);
      }
      // Caps the rows returned at MAXLOGS; when MAXLOGS is 0, JDBC applies no cap.
      pstmt.setMaxRows(MessageLogsTable.MAXLOGS);

      rset = pstmt.executeQuery();
      Vector messages = new Vector();
      while (rset.next()) {
        messages.addElement(fillMessageLogHeader(rset));
      }
      rset.close();
      pstmt.close();

      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("getMessageDataByComponentInvokeTime() failed for ")).append(componentId)
                 .toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("getMessageDataByComponentInvokeTime() failed for ")).append(componentId)
                 .toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (rset != null) {
        try {
          rset.close();
        } catch (Exception e) {
        }
      }
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
        }
      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }
  }

  /**
  *  Returns the message logs matching both the given componentId and contextId
  */
  public Vector getMessageDataByComponentContextId(String componentId, String contextId)
    throws DBException {
    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    ResultSet rset = null;
    try {
      // Both ids are required. Unlike the component and time query, a null componentId is rejected
      // here rather than matched with IS NULL.
      if ((null == componentId) || (null == contextId) ) {
        throw new DBException("Input mandatory fields are null");
      }

      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();

      String query =
        " SELECT logid,serviceid,invoke_time,message_id, " +
        " context_id,content_type,message_source, " +
        " message_destination,log_level,log_status, " +
        " component_id,created_on,log_type " +
        " FROM MESSAGELOGS " +
        " WHERE component_id = ? AND context_id = ?";

      pstmt = dbConnection.prepareStatement(query);

      pstmt.setString(1, componentId);
      pstmt.setString(2, contextId);

      rset = pstmt.executeQuery();
      Vector messages = new Vector();
      while (rset.next()) {
        messages.addElement(fillMessageLogHeader(rset));
      }
      rset.close();
      pstmt.close();

      return messages;

    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("getMessageDataByComponentContextId() failed for context "))
                 .append(contextId).toString(), sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,
                 (new StringBuffer("getMessageDataByComponentContextId() failed for context"))
                 .append(contextId).toString(), e);
      throw new DBException(e.getMessage(), e);
    } finally {
      if (rset != null) {
        try {
          rset.close();
        } catch (Exception e) {
        }
      }
      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
        }
      }
      if (dbConnection != null)
        m_dbContext.release(dbConnection);
    }
  }
  
  /**
   * Deletes every log whose invoke_time is at or before startTime and whose component_id is one of
   * agentIds, blobs first and headers second, and returns the number of MESSAGELOGS rows removed.
   * The two statements are built from the DELETE constants with one placeholder per id and run by
   * deleteMessageLogsByLogIds in a single transaction.
   */
  public int deleteMessageLogsByComponentIdAndTimeFrame(String[] agentIds, java.util.Date startTime)
					throws DBException {
	  
    LOGGER.entering("MessageLogsTable", "deleteMessageLogsByComponentIdAndTimeFrame");
    Connection dbConnection = null;
    PreparedStatement pstmt = null;
    int rowsUpdatedMessageLogs = 0;
    try {
      if (m_dbContext == null) {
        DBContext ctx = DBContextFactory.getContext(m_poolName);
        m_dbContext = ctx;
      }
      dbConnection = m_dbContext.getConnection();
      LOGGER.log(Level.INFO, "Going to get the db connection........");

      StringBuffer  delMessageLogsQuery = new StringBuffer(MessageLogsTable.DELETE_MESSAGELOGS);
	  StringBuffer  delLogObjects = new StringBuffer(MessageLogsTable.DELETE_LOG_OBJECTS);
	  // Both statements get the same number of placeholders, so each id binds at the same position
	  // in both. For 3 ids the tail becomes ?,?,?)) .
	  appendPlaceHoldersToQuery(agentIds.length, delMessageLogsQuery);
	  appendPlaceHoldersToQuery(agentIds.length, delLogObjects);
 

	  rowsUpdatedMessageLogs = deleteMessageLogsByLogIds(dbConnection, agentIds, delMessageLogsQuery.toString(),
							delLogObjects.toString(), startTime);
	  
      LOGGER.log(Level.INFO, (new StringBuffer("No of rows updated.... = ")).append(rowsUpdatedMessageLogs).toString());
    } catch (SQLException sqe) {
      LOGGER.log(Level.SEVERE, "deleteMessageLogsByComponentIdAndTimeFrame() failed ..... ", sqe);
      throw new DBException(sqe.getMessage(), sqe);
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "deleteMessageLogsByComponentIdAndTimeFrame() failed ......", e);
      throw new DBException(e.getMessage(), e);
    } finally {

      if (pstmt != null) {
        try {
          pstmt.close();
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception thrown while closing the PreparedStatement");
          pstmt = null;
        }
      }
      if (dbConnection != null) {
        try {
          // The connection is ended with close() here rather than through m_dbContext.release.
          dbConnection.close();
          dbConnection = null;
        } catch (java.sql.SQLException sqle) {
          LOGGER.log(Level.SEVERE, "Exception thrown while closing the DB connection");
          dbConnection = null;
        }
      }
    }
    return rowsUpdatedMessageLogs;
  	}
  
  /**
   * Runs the blob delete and then the header delete on the caller's connection in one transaction
   * and returns the header delete's row count. Both statements take startTime at parameter 1 and
   * agentIds from parameter 2 onward. Any exception rolls back both deletes and is rethrown. The
   * connection's auto-commit is not restored here.
   */
  protected int deleteMessageLogsByLogIds(Connection dbConnection, String[] agentIds, String delMessageLogsQuery,
				String delLogObjects,
				java.util.Date startTime)
             throws Exception {
    PreparedStatement pstmt = null;
	PreparedStatement delPstmt = null;
    int rowsUpdatedMessageLogs = -1;

    try
	{
      // Manual commit makes the two deletes succeed or fail together.
      dbConnection.setAutoCommit(false);
	  
      pstmt = dbConnection.prepareStatement(delMessageLogsQuery);
	  delPstmt = dbConnection.prepareStatement(delLogObjects);
      delPstmt.setTimestamp(1, new Timestamp(startTime.getTime()));
	  pstmt.setTimestamp(1, new Timestamp(startTime.getTime()));
      for (int i = 0; i < agentIds.length; i++)
	  {
        // Id i goes to position i + 2 because position 1 holds the timestamp. With ids A and B,
        // the bindings are 1 = time, 2 = A, 3 = B.
        pstmt.setString(i + 2, agentIds[i]);
		delPstmt.setString(i + 2, agentIds[i]);
	  }
	  
	  // LOG_OBJECTS has to be cleared first, because its EXISTS subquery finds the logids through
	  // messagelogs. Deleting the headers first would leave those blobs unmatched.
	  delPstmt.executeUpdate();

      // Only this count is returned; the blob rows removed are not counted.
      rowsUpdatedMessageLogs = pstmt.executeUpdate();

      dbConnection.commit();	
    }
	catch (SQLException sqle)
	{
      LOGGER.log(Level.SEVERE, "Rollback the transaction as sqlexception thrown");
      dbConnection.rollback();
      throw sqle;
    } 
	catch (Exception ex) 
	{
      LOGGER.log(Level.SEVERE, "Rollback the transaction as an exception thrown");
      if (dbConnection != null) 
	  {
        dbConnection.rollback();
      }
      throw ex;
    } 
	finally 
	{
      if(delPstmt != null)
		delPstmt.close();
	  if (pstmt != null) 
	  {
        pstmt.close();
      }
    }

    return rowsUpdatedMessageLogs;
  }

  /*
   * appends the specified number of parameter place holders
   * to the query and closes its open brackets.
  */

  private void appendPlaceHoldersToQuery(int noOfParams, StringBuffer query) {
    int i;
    // Writes noOfParams comma-separated ? marks, then the two brackets that close the IN list and
    // the EXISTS subquery; 3 gives ?,?,?)) . With 0, only the brackets are appended, leaving an
    // empty IN list.
    for (i = 0; i < noOfParams; i++) {
      if(i != 0)
		query.append(",");
	  query.append("?");
    }
    query.append(")) ");
  }
  
  /**
   * Reads the server-wide configuration each time it is called; its only caller is
   * getMaxLogsProperty while MAXLOGS is initialised.
   */
  static private Config getConfig() {
    return ServerConfig.getInstance().getConfig();
  }

  /**
   * Parses messagelog/maxViewableMessageLogs into a non-negative int. The string 25 gives 25 and
   * -5 is clamped to 0, while a missing entry, a non-number or a failed config lookup all give 0.
   */
  private static int getMaxLogsProperty() {
    String propsName = null;
  	int maxLogsVal = 0;

  	// Retrieve Value from config
  	try {
  	  propsName = MessageLogsTable.getConfig().getElementValue("messagelog/maxViewableMessageLogs");
  	} catch (Exception e) {
  	  return maxLogsVal;
  	}
  
  	if (propsName == null) {
  	  return maxLogsVal;
  	}

  	// Convert type
  	try {
    	// Negative values become 0 because JDBC's setMaxRows rejects negative limits.
    	maxLogsVal = ((Integer.parseInt(propsName)) < 0 ? 0 : (Integer.parseInt(propsName)));
  	} catch (NumberFormatException err) {
    	return maxLogsVal;
  	}

  	return maxLogsVal;
  }
}
