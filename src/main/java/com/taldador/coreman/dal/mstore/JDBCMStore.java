/*
 * Stores measurements as rows of one database table, named from the store name, and reads them
 * back as Measurement objects built from each row's MEASUREMENT_STR column. All SQL text and
 * parameter binding come from a QueryGenerator, so initQueryGenerator must run before createTables
 * or any query method. One-shot operations take a pooled connection and release it when done.
 * Paged reads instead run on one long-lived session connection and leave their cursor open in
 * mStatements under a session id, so getNext can keep reading it. manage_pool and remove_statement
 * close those cursors, and a cached row count drives the emergency size cleanup run before each
 * add.
 */
package com.taldador.coreman.dal.mstore;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.common.util.ChecksumException;
import com.taldador.common.util.StringChecksum;
import com.taldador.coreman.sdk.measurement.MStoreException;
import com.taldador.coreman.sdk.measurement.Measurement;
import com.taldador.coreman.sdk.measurement.QueryBehavior;
import com.taldador.coreman.sdk.measurement.StringFactory;
import com.taldador.coreman.util.Coreman;
import com.taldador.coreman.util.db.IConnectionPool;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Being abstract, it is used only through subclasses, and they must call initQueryGenerator before
 * anything else that builds SQL.
 */
public abstract class JDBCMStore
{

   private static ILogger LOGGER = LogManager.getLogger(JDBCMStore.class);

   /**
    * Source of per-call connections. Its URL, user name, password and driver also feed
    * get_session_connection and its log lines, so it is needed even when pooling is off.
    */
   protected IConnectionPool mConnectionPool;

   /**
    * When false, get_pooled_connection returns the session connection, and release_connection then
    * leaves it open, so every operation shares that one connection.
    */
   protected boolean mSupportsConnectionPooling = true;

   /**
    * Opened lazily by get_session_connection and kept across calls, because the open cursors in
    * mStatements live on it. It is set back to null when a probe finds it broken, so the next call
    * opens a fresh one.
    */
   protected Connection mSessionConnection;

   /**
    * Maps a session id to its StoredStatement, an open statement and result set that getNext keeps
    * reading. add_statement puts entries in, and remove_statement closes and drops them.
    */
   protected Hashtable mStatements = new Hashtable();

   protected String mStoreId;

   protected String mStoreName;

   /**
    * Row limit used by check_emergency_cleaning. Zero or less turns that check off.
    */
   protected int mMaxStoreSize;

   /**
    * Ceiling for every requested fetch size; larger requests are rejected before a query runs.
    * Pooled reads that return every row also use it as their JDBC fetch hint.
    */
   protected int mMaxFetchSize;

   protected static final String TABLE_NAME_PREFIX = "MEASUREMENT_";

   /**
    * Cached row count, where -1 means unknown and the next getNumberOfMeasurements runs a count
    * query. Adds and single removals adjust it in place, while bulk removals reset it to -1.
    */
   protected int mTotalNumberOfMeasurements = -1;

   /**
    * Builds all SQL text and binds prepared-statement parameters. It stays null until
    * initQueryGenerator runs.
    */
   protected QueryGenerator mQueryGenerator;

   /**
    * SQL prepared afresh on each add call, with parameters bound by the QueryGenerator for every
    * row.
    */
   protected String mPreparedAddStatement;

   protected String mPreparedUpdateStatement;

   /** SQL of the prepared statement to mark rows as read when aggregating. */
   private String m_mark_st_str;

   /** Prepared statement to mark rows as read when aggregating. */
   private PreparedStatement m_mark_prepared_statement;

   /**
    * Read query for aggregation, built on the first dbGetAndMarkMeasurements call and reused
    * afterwards.
    */
   private String m_read_query;

   private String m_processSessionId = "GetAndMarkMeasurements";

   /**
    * Only stores its arguments: no connection is opened and no query generator exists until
    * initQueryGenerator is called.
    */
   public JDBCMStore(IConnectionPool inConnectionPool, String inStoreId, String inStoreName, int inMaxStoreSize, int inMaxFetchSize)
   {
      super();

      mConnectionPool = inConnectionPool;
      mStoreId = inStoreId;
      mStoreName = inStoreName;
      mMaxStoreSize = inMaxStoreSize;
      mMaxFetchSize = inMaxFetchSize;
   }

   public int getMaxFetchSize()
   {
      return mMaxFetchSize;
   }

   public int getMaxStoreSize()
   {
      return mMaxStoreSize;
   }

   public String getStoreId()
   {
      return mStoreId;
   }

   protected String get_main_table_name()
   {
      // Example: store name "cpu" gives "MEASUREMENT_CPU". The whole name is uppercased, prefix
      // included.
      return new StringBuffer().append(TABLE_NAME_PREFIX).append(mStoreName).toString().toUpperCase();
   }

   protected Connection get_pooled_connection() throws MStoreException
   {
      // Pool errors become an MStoreException with the third argument true, the same form used
      // elsewhere when a connection cannot be opened or tests broken.
      if (mSupportsConnectionPooling) {
         try {
            return mConnectionPool.getConnection();
         } catch (Exception e) {
            throw new MStoreException(new StringBuffer().append("Could not get connection from pool ").append(mConnectionPool.getKey())
                  .toString(), e, true);
         }
      } else {
         return get_session_connection();
      }
   }

   protected Connection get_session_connection() throws MStoreException
   {
      // Opens at most once and then reuses the connection. SQL failures are logged together with
      // the driver and URL before being rethrown. The password goes through StringChecksum.SHA
      // before DriverManager gets it, and a ChecksumException from that step is also wrapped.
      if (mSessionConnection == null) {
         try {
            mSessionConnection = DriverManager.getConnection(mConnectionPool.getUrl(), mConnectionPool.getUsername(),
                  StringChecksum.SHA(mConnectionPool.getPassword()));
         } catch (SQLException e) {
            LOGGER.log(Level.INFO, new StringBuffer().append("Driver : ").append(mConnectionPool.getDriver()).toString());
            LOGGER.log(Level.INFO, new StringBuffer().append("Url : ").append(mConnectionPool.getUrl()).toString());
            LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not get connection : ").append(e.getMessage()).toString());
            throw new MStoreException("Could not get connection", e, true);
         } catch (ChecksumException ex) {
            LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not get connection : ").append(ex.getMessage()).toString());
            throw new MStoreException("Could not get connection", ex, true);
         }
      }
      return mSessionConnection;
   }

   protected void release_connection(Connection connection)
   {
      // The identity test keeps the shared session connection open, which matters when pooling is
      // off and get_pooled_connection handed out that same object. Any other connection is closed,
      // and close errors are only logged.
      if (connection != mSessionConnection) {
         try {
            connection.close();
         } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception when closing the DB connection", ex);
         }
      }
   }

   protected void commit_connection(Connection connection)
   {
      try {
         // Commits only when auto-commit is off. Failures are logged rather than thrown, so
         // callers running this in a finally block keep their own exception.
         if (!connection.getAutoCommit()) {
            connection.commit();
         }
      } catch (Exception e) {
         LOGGER.log(Level.SEVERE, "Could not commit events on connection", e);
      }
   }

   protected void close_statement(Statement st)
   {
      try {
         // Null-tolerant, and errors are only logged, so cleanup in finally blocks cannot hide the
         // first failure.
         if (st != null) {
            st.close();
         }
      } catch (Exception e) {
         LOGGER.log(Level.SEVERE, "Exception:", e);
      }
   }

   protected void close_resultset(ResultSet rset)
   {
      try {
         // Same null-tolerant, log-only close as close_statement, for result sets.
         if (rset != null) {
            rset.close();
         }
      } catch (Exception e) {
         LOGGER.log(Level.SEVERE, "Exception:", e);
      }
   }

   protected void initQueryGenerator(int inDBType)
   {
      // The table name is fixed at this point from mStoreName. Every later query method
      // dereferences mQueryGenerator, so this call comes first.
      mQueryGenerator = new QueryGenerator(inDBType, get_main_table_name());
   }

   protected boolean table_exists(String inTableName) throws MStoreException
   {
      ResultSet rs = null;
      Connection connection = get_pooled_connection();
      String current_candidate;

      try {
         synchronized (connection) {
            try {
               DatabaseMetaData dbm = connection.getMetaData();
               // Lists every table in the connection's catalog. In JDBC getTables results, column
               // 3 holds the table name.
               rs = dbm.getTables(connection.getCatalog(), null, "%", new String[] { "TABLE" });
               boolean found = false;
               // Stops after the first case-insensitive match, so duplicate names in other cases
               // do not matter.
               while (rs.next() && !found) {
                  current_candidate = rs.getString(3);
                  if (current_candidate.equalsIgnoreCase(inTableName)) {
                     found = true;
                  }
               }
               return found;
            } catch (SQLException e) {
               throw new MStoreException(e);
            }
         } // synchronized connection
      } finally {
         // The result set is closed and the connection released even when the metadata call
         // throws.
         close_resultset(rs);
         release_connection(connection);
      }
   }

   public void createTables() throws MStoreException
   {
      // The SQL is built even when the table already exists. The table is created only when
      // table_exists reports it missing, so repeated calls leave an existing table alone.
      String sql = mQueryGenerator.createCreateTable();
      try {
         if (!table_exists(get_main_table_name())) {

            LOGGER.log(Level.INFO, new StringBuffer().append("Creating table: ").append(get_main_table_name()).toString());

            Statement st = null;
            Connection connection = get_pooled_connection();
            try {
               synchronized (connection) {
                  try {
                     st = connection.createStatement();
                     st.execute(sql);
                  } finally {
                     st.close();
                  }
               }
            } finally {
               release_connection(connection);
            }
         }

      } catch (Exception e) {
         // Any failure, including the existence check, is logged and wrapped in one
         // MStoreException.
         LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not create table : ").append(e).toString());
         throw new MStoreException("Could not create table", e);
      }
   }

   public void addMeasurement(long inTime, String[] inKeys, Measurement inMeasurement) throws MStoreException
   {
      // The size check runs before validation, so a full store may be trimmed even when the new
      // measurement is then rejected.
      check_emergency_cleaning();

      // Null keys or measurement, or a measurement without a definition id, are rejected before
      // any connection is taken.
      if (inKeys == null || inMeasurement == null) {
         throw new MStoreException(new StringBuffer().append(mStoreId).append(": Invalid measurement").toString());
      }
      if (inMeasurement.getDefinitionId() == null) {
         throw new MStoreException(new StringBuffer().append(mStoreId).append(": Invalid measurement type").toString());
      }

      PreparedStatement st = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.prepareStatement(mPreparedAddStatement);

               mQueryGenerator.prepareAddStatement(st, inMeasurement, inKeys, inTime);

               int i = st.executeUpdate();
               if (i == -1) {
                  LOGGER.log(Level.SEVERE, "Could not persist measurement");
               }
               // Keeps the cached count in step without a recount. An update count of -1 is only
               // logged and the row is still counted.
               mTotalNumberOfMeasurements++;
            } catch (Exception e) {
               // Only an SQL error on a connection that also fails the connectionIsBroken probe
               // gets the third constructor argument true, which separates lost connections from
               // rejected data.
               if ((e instanceof SQLException) && (this.connectionIsBroken(connection))) {
                  throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not persist measurement").toString(), e,
                        true);
               } else {
                  throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not persist measurement").toString(), e);
               }
            } finally {
               // The commit runs in finally, so it happens on failure too, and it comes before the
               // statement is closed.
               commit_connection(connection);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   public void updateMeasurement(long inTime, String[] inKeys, Measurement inMeasurement) throws MStoreException
   {
      // Unlike addMeasurement, there is no size check, and the count cache is untouched because an
      // update does not change the row count.
      if (inMeasurement.getDefinitionId() == null) {
         throw new MStoreException(new StringBuffer().append(mStoreId).append(": Invalid measurement type").toString());
      }

      PreparedStatement st = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.prepareStatement(mPreparedUpdateStatement);

               mQueryGenerator.prepareUpdateStatement(st, inTime, inKeys, inMeasurement);

               int i = st.executeUpdate();
               if (i == -1) {
                  LOGGER.log(Level.SEVERE, "Could not update measurement");
               }
            } catch (Exception e) {
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not update measurement").toString(), e);
            } finally {
               commit_connection(connection);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   public void deleteMeasurement(String inMeasurementType, String[] inKeys) throws MStoreException
   {
      Statement st = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.createStatement();
               // Builds plain SQL from type and keys and runs it on a new Statement rather than a
               // prepared one.
               String sql = mQueryGenerator.createDeleteQuery(inMeasurementType, inKeys);
               LOGGER.log(Level.FINEST, new StringBuffer().append("Running query : ").append(sql).toString());
               int i = st.executeUpdate(sql);
               if (i == -1) {
                  LOGGER.log(Level.SEVERE, "Could not delete measurement");
               }
               // Subtracts the reported update count, e.g. 40 cached and 3 rows deleted leaves 37.
               mTotalNumberOfMeasurements = mTotalNumberOfMeasurements - i;

            } catch (Exception e) {
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not delete measurement").toString(), e);
            } finally {
               commit_connection(connection);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   public Measurement[] getMeasurements(String inMeasurementType, String[] inKeys) throws MStoreException
   {
      Statement st = null;
      ResultSet local_result = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.createStatement();
               // The maximum fetch size here is only the JDBC fetch hint. The loop below reads
               // every matching row in this one call, and nothing is stored for getNext.
               st.setFetchSize(getMaxFetchSize());

               String sql = mQueryGenerator.createQuery(inMeasurementType, inKeys);
               LOGGER.log(Level.FINEST, new StringBuffer().append("Running query : ").append(sql).toString());
               local_result = st.executeQuery(sql);

               Vector m_vector = new Vector();

               String current_measurement_str;

               while (local_result.next()) {
                  current_measurement_str = local_result.getString("MEASUREMENT_STR");
                  // Each MEASUREMENT_STR value is turned back into a Measurement by StringFactory,
                  // in result order.
                  m_vector.addElement(StringFactory.createMeasurement(current_measurement_str));
               }
               Measurement[] final_result = new Measurement[m_vector.size()];
               m_vector.toArray(final_result);
               LOGGER.log(Level.FINEST, new StringBuffer().append("Returning : ").append(final_result.length).toString());
               return final_result;
            } catch (Exception e) {
               LOGGER
                     .log(Level.WARNING, new StringBuffer().append("Could not retrieve measurements : ").append(e).toString(), e);
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements").toString(), e);
            } finally {
               close_resultset(local_result);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   public void addMeasurement(long[] inTime, String[][] inKeys, Measurement[] inMeasurements) throws MStoreException
   {
      // The size check runs once for the whole batch, not per row.
      check_emergency_cleaning();

      if (inMeasurements == null) {
         throw new MStoreException(new StringBuffer().append(mStoreId).append(": Invalid measurements").toString());
      }

      PreparedStatement st = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               try {
                  // One prepared statement serves every row; only its parameters are rebound on
                  // each pass.
                  st = connection.prepareStatement(mPreparedAddStatement);

               } catch (Exception e) {
                  throw new MStoreException("Could not persist measurements", e);
               }
               // inTime and inKeys are read at the same index as inMeasurements. A null key array
               // or a missing definition id stops the loop at that index with an exception.
               for (int index = 0; index < inMeasurements.length; index++) {
                  Measurement current_m = inMeasurements[index];
                  if (inKeys[index] == null) {
                     throw new MStoreException(new StringBuffer().append(mStoreId).append(": Invalid measurements").toString());
                  }
                  if (current_m.getDefinitionId() == null) {
                     throw new MStoreException(new StringBuffer().append(mStoreId).append(": Invalid measurement type").toString());
                  }

                  mQueryGenerator.prepareAddStatement(st, current_m, inKeys[index], inTime[index]);
                  try {
                     int i = st.executeUpdate();
                     if (i == -1) {
                        LOGGER.log(Level.SEVERE, "Could not persist measurement");
                     }
                     mTotalNumberOfMeasurements++;
                  } catch (Exception e) {
                     if ((e instanceof SQLException) && (this.connectionIsBroken(connection))) {
                        throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not update measurement").toString(),
                              e, true);
                     } else {
                        throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not persist measurement").toString(),
                              e);
                     }
                  } finally {
                     // Commits after every row, so rows stored before a failure stay in the table.
                     commit_connection(connection);
                  }
               }
            } finally {
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   public Measurement[] getMeasurements(String inMeasurementId, long beginTime, long endTime, QueryBehavior inBehavior)
         throws MStoreException
   {
      // -1 as the result limit means the page is returned uncut.
      return getMeasurements(inMeasurementId, beginTime, endTime, -1, inBehavior);
   }

   public Measurement[] getMeasurements(String inMeasurementId, long beginTime, long endTime, int inMaxResult, QueryBehavior inBehavior)
         throws MStoreException
   {
      String query = this.mQueryGenerator.createQuery(inMeasurementId, beginTime, endTime);
      Measurement[] result = get_measurements(query, inBehavior);
      // The cut happens after the paged read, so it can only shorten the first page. With a page
      // of 30 and inMaxResult 10, the first 10 are copied out; 0 or less keeps the page whole. The
      // cursor stays open for getNext either way.
      if (inMaxResult > 0 && result.length > inMaxResult) {
         Measurement[] limited = new Measurement[inMaxResult];
         System.arraycopy(result, 0, limited, 0, inMaxResult);
         return limited;
      }
      return result;
   }

   public Measurement[] getMeasurements(String inMeasurementId, QueryBehavior inBehavior) throws MStoreException
   {
      // These overloads differ only in the filters QueryGenerator puts into the query. Each goes
      // through the paged get_measurements, so each opens a cursor under the behaviour's session
      // id.
      String query = this.mQueryGenerator.createQuery(inMeasurementId, null, null);

      return get_measurements(query, inBehavior);
   }

   public Measurement[] getMeasurements(long beginTime, long endTime, QueryBehavior inBehavior) throws MStoreException
   {
      // Filters on the time range alone, with no type or keys.
      String query = this.mQueryGenerator.createQuery(beginTime, endTime);

      return get_measurements(query, inBehavior);
   }

   public Measurement[] getMeasurements(String inMeasurementType, String[] inKeys, long beginTime, long endTime, QueryBehavior inBehavior)
         throws MStoreException
   {
      // Combines type, keys and time range in one query.
      String query = this.mQueryGenerator.createQuery(inMeasurementType, inKeys, beginTime, endTime);

      return get_measurements(query, inBehavior);
   }

   public Measurement[] getMeasurements(String inMeasurementType, String[] inKeys, QueryBehavior inBehavior) throws MStoreException
   {
      String query = this.mQueryGenerator.createQuery(inMeasurementType, inKeys);

      return get_measurements(query, inBehavior);
   }

   public Measurement[] getMeasurements(String inMeasurementType, long beginTime, long endTime, String inContextId,
         String inParentContextId, QueryBehavior inQueryBehavior) throws MStoreException
   {
      // The context overloads add the context and parent context ids as filters.
      String query = this.mQueryGenerator.createQuery(inMeasurementType, beginTime, endTime, inContextId, inParentContextId);
      return get_measurements(query, inQueryBehavior);
   }

   public Measurement[] getMeasurements(String inMeasurementType, String inContextId, String inParentContextId,
         QueryBehavior inQueryBehavior) throws MStoreException
   {
      String query = this.mQueryGenerator.createQuery(inMeasurementType, inContextId, inParentContextId);

      return get_measurements(query, inQueryBehavior);
   }

   public Measurement[] getMeasurements(String inMeasurementType, String[] inKeys, long beginTime, long endTime, String inContextId,
         String inParentContextId, QueryBehavior inQueryBehavior) throws MStoreException
   {
      String query = this.mQueryGenerator.createQuery(inMeasurementType, inKeys, beginTime, endTime, inContextId, inParentContextId);
      return get_measurements(query, inQueryBehavior);
   }

   public Measurement[] getMeasurements(String inMeasurementType, String[] inKeys, String inContextId, String inParentContextId,
         QueryBehavior inQueryBehavior) throws MStoreException
   {
      String query = this.mQueryGenerator.createQuery(inMeasurementType, inKeys, inContextId, inParentContextId);
      return get_measurements(query, inQueryBehavior);
   }

   public void removeMeasurements(long endTime) throws MStoreException
   {
      try {
         // Runs the time-based delete on a pooled connection and then resets the cache, so the
         // next count re-queries.
         String query = this.mQueryGenerator.createRemoveTimeQuery(endTime);
         execute_sql(query);
         this.mTotalNumberOfMeasurements = -1;
      } catch (Exception e) {
         // Failures are only logged, so check_emergency_cleaning carries on even when nothing was
         // removed.
         LOGGER.log(Level.WARNING, "Could not remove measurements");
      }
   }

   public Measurement[] dbGetMeasurements(long inStartTime, long inEndTime) throws MStoreException
   {
      try {
         // Reads one page of at most the maximum fetch size on a pooled connection; no cursor is
         // kept. Any failure, including building the query, becomes an MStoreException without the
         // cause attached.
         String local_query = mQueryGenerator.createPreCleanQuery(inStartTime, inEndTime);
         return this.get_measurements(local_query, this.getMaxFetchSize());
      } catch (Exception e) {
         LOGGER.log(Level.WARNING, "Could not get db measurements");
         throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not get db measurements").toString());
      }
   }

   public void dbDeleteMeasurements(long inEndTime) throws MStoreException
   {
      try {
         // Unlike removeMeasurements, a failure here is logged with its cause and rethrown.
         String query = this.mQueryGenerator.createPostCleanQuery(inEndTime);
         execute_sql(query);
         this.mTotalNumberOfMeasurements = -1;
      } catch (Exception e) {
         LOGGER.log(Level.WARNING, "Could not remove measurements to clean", e);
         throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not remove db measurements").toString());
      }

   }

   public void removeMeasurement(String inMeasurementId) throws MStoreException
   {

      try {
         String query = this.mQueryGenerator.createRemoveIdQuery(inMeasurementId);
         execute_sql(query);
         // Success lowers the cached count by one. Failures are only logged and leave the cache as
         // it was.
         this.mTotalNumberOfMeasurements--;
      } catch (Exception e) {
         LOGGER.log(Level.WARNING, "Could not remove measurement");
      }

   }

   public Measurement getMeasurement(String inMeasurementId) throws MStoreException
   {
      String query = this.mQueryGenerator.createQuery(inMeasurementId);

      // Pooled read with fetch size 1, so at most one row becomes a Measurement. No match gives
      // null rather than an exception.
      Measurement[] m = get_measurements(query, 1);

      if ((m == null) || (m.length <= 0)) {
         return null;
      }
      return m[0];
   }

   public long getEndTime(String inMeasurementId) throws MStoreException
   {
      // get_long throws when the query returns no row, so an unknown id fails instead of giving a
      // default.
      return get_long(this.mQueryGenerator.createEndtimeQuery(inMeasurementId));
   }

   public long getStartTime(String inMeasurementId) throws MStoreException
   {
      return get_long(this.mQueryGenerator.createStarttimeQuery(inMeasurementId));
   }

   public int getNumberOfMeasurements() throws MStoreException
   {
      // With -1 cached, one count query runs, and later calls return the cached value until a bulk
      // removal resets it.
      if (mTotalNumberOfMeasurements < 0) {
         mTotalNumberOfMeasurements = this.get_number_of_measurements();
      }
      return mTotalNumberOfMeasurements;
   }

   public int get_number_of_measurements() throws MStoreException
   {

      // Always queries the database and bypasses the cache, so it can be used to check the cached
      // value.
      return get_count(this.mQueryGenerator.createTotalCountQuery());
   }

   public String[] getMeasurementIds() throws MStoreException
   {
      String local_query = mQueryGenerator.createTypesQuery();

      Statement st = null;
      ResultSet local_result = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.createStatement();
               st.setFetchSize(getMaxFetchSize());
               // Collects the DEF_ID column of every row of the types query, in result order.
               local_result = st.executeQuery(local_query);

               Vector result = new Vector();

               String current_id;
               while (local_result.next()) {
                  current_id = local_result.getString("DEF_ID");
                  result.addElement(current_id);
               }

               String[] result_str = new String[result.size()];
               result.toArray(result_str);
               return result_str;
            } catch (Exception e) {
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not get measurement types : ").append(e)
                     .toString(), e);
            } finally {
               close_resultset(local_result);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   public String[] getKeySet(String[] inKeyValues, int outKeyIndex) throws MStoreException
   {
      // outKeyIndex picks a column name from QueryGenerator.COLUMN_NAMES, so an index outside that
      // array throws before any connection is taken.
      String out_key = QueryGenerator.COLUMN_NAMES[outKeyIndex];

      String local_query = mQueryGenerator.createSubkeysQuery(inKeyValues, out_key);

      LOGGER.log(Level.FINEST, new StringBuffer().append("Running query : ").append(local_query).toString());

      Statement st = null;
      ResultSet local_result = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.createStatement();
               st.setFetchSize(getMaxFetchSize());
               local_result = st.executeQuery(local_query);

               Vector result = new Vector();

               String inner_result;
               while (local_result.next()) {
                  // Only the first column of each row is kept.
                  inner_result = local_result.getString(1);
                  result.addElement(inner_result);
               }

               String[] result_str = new String[result.size()];
               result.toArray(result_str);

               return result_str;
            } catch (Exception e) {
               LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not get subkeys  : ").append(e).toString());
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not get subkeys : ").append(e).toString(),
                     e);
            } finally {
               close_resultset(local_result);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   public String[][] getKeySet(int[] groupFunctions, int[] functionOperandKeys, String[] inKeyValues, int[] groupKeys)
         throws MStoreException
   {
      // Passes -1 as both start and end time.
      return getKeySet(groupFunctions, functionOperandKeys, inKeyValues, groupKeys, -1, -1);
   }

   public String[][] getKeySet(int[] groupFunctions, int[] functionOperandKeys, String[] inKeyValues, int[] groupKeys,
         long inStartTime, long inEndTime) throws MStoreException
   {
      String local_query = mQueryGenerator.createKeysetQuery(groupFunctions, functionOperandKeys, inKeyValues, groupKeys, inStartTime,
            inEndTime);

      LOGGER.log(Level.FINEST, new StringBuffer().append("Running query : ").append(local_query).toString());

      Statement st = null;
      ResultSet local_result = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.createStatement();
               local_result = st.executeQuery(local_query);

               Vector result = new Vector();

               boolean invalid_row = false;
               String[] inner_result;
               while (local_result.next()) {
                  // Each row gives groupKeys.length key columns followed by groupFunctions.length
                  // function columns, read by position starting at 1.
                  inner_result = new String[groupKeys.length + groupFunctions.length];
                  for (int i = 0; i < groupKeys.length; i++) {
                     inner_result[i] = local_result.getString(i + 1);
                  }

                  // A row starts invalid when function columns exist, and becomes valid once any
                  // function column is neither SQL NULL nor the text "null". Example: with 2 group
                  // keys and 1 function, ("a","b",null) is dropped and ("a","b","5") is kept. With
                  // no function columns, every row is kept.
                  if (groupFunctions.length > 0) {
                     invalid_row = true;
                  }
                  for (int i = groupKeys.length; i < inner_result.length; i++) {
                     inner_result[i] = local_result.getString(i + 1);

                     if (invalid_row && inner_result[i] != null && !inner_result[i].equals("null")) {
                        invalid_row = false;
                     }
                  }

                  if (!invalid_row) {
                     result.addElement(inner_result);
                  }
               }

               String[][] result_str = new String[result.size()][];
               result.toArray(result_str);

               return result_str;
            } catch (Exception e) {
               LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not get subkeys  : ").append(e).toString());
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not get subkeys : ").append(e).toString(),
                     e);
            } finally {
               close_resultset(local_result);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   /**
    * Returns the maximum number of measurements allowed on this store.
    */
   protected int getMaxNumberOfMeasurements()
   {
      // Reads the global Coreman setting, not mMaxStoreSize; check_emergency_cleaning uses
      // getMaxStoreSize instead.
      return Coreman.getMaxStoreSize();
   }

   // gets the next segment if any
   public Measurement[] getNext(String inSessionId, int inFetchSize) throws MStoreException
   {
      // Rejects an oversized page before touching the stored cursor.
      if (inFetchSize > getMaxFetchSize()) {
         throw new MStoreException(new StringBuffer().append("Fetch size specified: ").append(inFetchSize)
               .append(" is greater than the maximum allowed fetch size: ").append(getMaxFetchSize()).toString());
      }

      // Only ids registered by the paged get_measurements have an entry. Any other id fails at
      // once.
      if (mStatements.containsKey(inSessionId)) {
         int num_retries = 0;
         // Two attempts. Each SQLException uses one, and when the session connection tests broken
         // it is nulled so get_session_connection reopens it on the next pass.
         while (num_retries < 2) {
            try {
               Vector m_vector = new Vector();
               synchronized (get_session_connection()) {
                  // get current statement
                  StoredStatement current_statement = (StoredStatement) mStatements.get(inSessionId);

                  // set fetch size if requested
                  if (inFetchSize > 0) {
                     // A positive size replaces the stored page size for this call and later ones;
                     // -1 keeps the current one.
                     current_statement.setFetchSize(inFetchSize);
                  }

                  ResultSet local_result = current_statement.getResultSet();
                  String current_measurement_str;
                  while ((m_vector.size() < current_statement.getFetchSize()) && local_result.next()) {
                     current_measurement_str = local_result.getString("MEASUREMENT_STR");
                     m_vector.addElement(StringFactory.createMeasurement(current_measurement_str));
                  }

                  // A short page means the cursor is used up, so it is closed and dropped.
                  // Example: page size 50 over 100 rows gives 50, then 50 from getNext with the
                  // cursor kept, then an empty page after which it is removed. Any further getNext
                  // for that id then fails as having no stored statement.
                  if (m_vector.size() < current_statement.getFetchSize()) {
                     remove_statement(current_statement.getId());
                  }
               }

               Measurement[] final_result = new Measurement[m_vector.size()];
               m_vector.toArray(final_result);
               LOGGER.log(Level.FINEST, new StringBuffer().append("Returning : ").append(final_result.length).toString());

               return final_result;
            } catch (SQLException se) {
               if (connectionIsBroken(mSessionConnection)) {
                  mSessionConnection = null;
               }
               num_retries++;
            } catch (Exception e) {
               // Errors other than SQLException end the retries at once, and the cause is not
               // attached.
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements : ").append(e)
                     .toString());
            }
         }
         throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not establish connection to the database")
               .toString());
      } else {
         throw new MStoreException(new StringBuffer().append(mStoreId).append(": No stored statements for : ").append(inSessionId)
               .toString());
      }
   }

   // gets the next segment if any
   public Measurement[] getNext(String inSessionId) throws MStoreException
   {
      // -1 keeps the page size stored with the session.
      return getNext(inSessionId, -1);
   }

   protected Measurement[] get_measurements(String inQuery, QueryBehavior inBehavior) throws MStoreException
   {
      // Rejects an oversized page before any connection is used.
      if (inBehavior.getFetchSize() > getMaxFetchSize()) {
         throw new MStoreException(new StringBuffer().append("Fetch size specified: ").append(inBehavior.getFetchSize())
               .append(" is greater than the maximum allowed fetch size: ").append(getMaxFetchSize()).toString());
      }

      int num_retries = 0;
      // Two attempts. An SQLException uses one, and a broken session connection is nulled so the
      // next pass reopens it.
      while (num_retries < 2) {
         Statement st = null;
         ResultSet local_result = null;

         StoredStatement local_result_item = null;
         Connection connection = get_session_connection();

         synchronized (connection) {
            try {
               // Closes any earlier cursor under the same session id, so a reused id does not
               // leave the old statement open.
               remove_statement(inBehavior.getRealSessionId());

               st = connection.createStatement();
               st.setFetchSize(inBehavior.getFetchSize());
               // Registered before the query runs, so the failure path below can find and remove
               // it by session id.
               local_result_item = add_statement(inBehavior, st);

               LOGGER.log(Level.FINEST, new StringBuffer().append("Running query : ").append(inQuery).toString());
               local_result = st.executeQuery(inQuery);
               // The result set is stored and left open on purpose; getNext continues from the row
               // after this page.
               local_result_item.setResultSet(local_result);

               String current_measurement_str;
               Vector m_vector = new Vector();
               // Only the first page is read now, up to the behaviour's fetch size.
               while ((m_vector.size() < inBehavior.getFetchSize()) && local_result.next()) {
                  current_measurement_str = local_result.getString("MEASUREMENT_STR");
                  m_vector.addElement(StringFactory.createMeasurement(current_measurement_str));
               }
               Measurement[] final_result = new Measurement[m_vector.size()];
               m_vector.toArray(final_result);
               LOGGER.log(Level.FINEST, new StringBuffer().append("Returning : ").append(final_result.length).toString());

               return final_result;
            } catch (SQLException se) {
               if (connectionIsBroken(mSessionConnection)) {
                  mSessionConnection = null;
               }
               num_retries++;
            } catch (Exception e) {
               LOGGER.log(Level.WARNING, new StringBuffer().append("Could not retrieve measurements : ").append(e).toString(), e);
               // On a non-SQL failure the half-built entry is removed before the exception is
               // rethrown.
               remove_statement(inBehavior.getRealSessionId());

               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements").toString(), e);
            }
         } // synchronized connection
      }
      throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not establish connection to the database").toString());
   }

   protected Measurement[] get_measurements(String inQuery, int fetchSize) throws MStoreException
   {
      // One-shot pooled read: up to fetchSize rows are read, then everything is closed, so getNext
      // cannot continue it.
      if (fetchSize > getMaxFetchSize()) {
         throw new MStoreException(new StringBuffer().append("Fetch size specified: ").append(fetchSize)
               .append(" is greater than the maximum allowed fetch size: ").append(getMaxFetchSize()).toString());
      }

      Statement st = null;
      ResultSet local_result = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.createStatement();
               st.setFetchSize(fetchSize);

               LOGGER.log(Level.FINEST, new StringBuffer().append("Running query : ").append(inQuery).toString());
               local_result = st.executeQuery(inQuery);

               String current_measurement_str;
               Vector m_vector = new Vector();
               // A fetchSize of 0 returns an empty array without reading any row.
               while ((m_vector.size() < fetchSize) && local_result.next()) {
                  current_measurement_str = local_result.getString("MEASUREMENT_STR");
                  m_vector.addElement(StringFactory.createMeasurement(current_measurement_str));
               }
               Measurement[] final_result = new Measurement[m_vector.size()];
               m_vector.toArray(final_result);
               LOGGER.log(Level.FINEST, new StringBuffer().append("Returning : ").append(final_result.length).toString());

               return final_result;
            } catch (Exception e) {
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements").toString(), e);
            } finally {
               close_resultset(local_result);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   public void manage_pool(long inTimeout) throws MStoreException
   {
      // Holds the session connection lock so no cursor read runs while cursors are being closed.
      synchronized (get_session_connection()) {
         long now = System.currentTimeMillis();
         Vector to_remove = new Vector();
         StoredStatement it;
         Enumeration e = mStatements.keys();
         String current_key;
         while (e.hasMoreElements()) {
            current_key = (String) e.nextElement();
            it = (StoredStatement) mStatements.get(current_key);
            // Idle time in milliseconds since the last recorded use. Example: a timeout of 60000
            // closes a cursor last used 90 seconds ago and keeps one used 30 seconds ago.
            if ((now - (it).getLastUsage()) > inTimeout) {
               to_remove.addElement(current_key);
            }
         }
         // Keys are gathered first and removed afterwards, which keeps the removals out of the
         // enumeration over mStatements.
         Enumeration e1 = to_remove.elements();
         while (e1.hasMoreElements()) {
            remove_statement((String) e1.nextElement());
         }
      }
   }

   public void managePool(long inTimeout)
   {
      try {
         // Non-throwing wrapper for callers that only want the cleanup attempted; failures are
         // logged.
         this.manage_pool(inTimeout);
      } catch (Exception e) {
         LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not manage pool : ").append(e).toString());
      }
   }

   protected void execute_sql(String inQuery) throws MStoreException
   {
      Statement st = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.createStatement();
               // For statements without a result set. An update count of -1 is treated as an
               // error.
               int i = st.executeUpdate(inQuery);

               if (i == -1) {
                  LOGGER.log(Level.WARNING, new StringBuffer().append("db error : ").append(inQuery).toString());
                  throw new MStoreException(new StringBuffer().append(mStoreId).append(": db error : ").append(inQuery).toString());
               }
            } catch (Exception e) {
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements").toString(), e);
            } finally {
               // Commits even after a failure, before the statement is closed.
               commit_connection(connection);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   protected int get_count(String inQuery) throws MStoreException
   {
      Statement st = null;
      ResultSet rset = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.createStatement();
               // Only one row is needed, so the fetch hint is 1.
               st.setFetchSize(1);
               rset = st.executeQuery(inQuery);
               if (rset.next()) {
                  return (rset.getInt(1));
               } else {

                  // An empty result counts as 0 rows rather than an error.
                  return 0;
               }
            } catch (Exception e) {
               LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not get count : ").append(e).toString());
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements : ").append(e)
                     .toString(), e);
            } finally {
               close_resultset(rset);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   protected long get_long(String inQuery) throws MStoreException
   {
      Statement st = null;
      ResultSet rset = null;
      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               st = connection.createStatement();
               st.setFetchSize(1);
               rset = st.executeQuery(inQuery);
               if (rset.next()) {
                  return (rset.getLong(1));
               } else {
                  // Unlike get_count, an empty result is an error here.
                  throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements").toString());
               }
            } catch (Exception e) {
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements").toString(), e);
            } finally {
               close_resultset(rset);
               close_statement(st);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
   }

   protected void remove_statement(String inSessionId) throws MStoreException
   {
      // A null or unknown id is a no-op.
      if ((inSessionId != null) && mStatements.containsKey(inSessionId)) {
         StoredStatement it = (StoredStatement) mStatements.get(inSessionId);
         // Locking on the session connection also opens it if it is null, since
         // get_session_connection opens it on demand.
         synchronized (get_session_connection()) {
            close_resultset(it.getResultSet());
            close_statement(it.getStatement());
            mStatements.remove(inSessionId);
         }
      }
   }

   protected StoredStatement add_statement(QueryBehavior inBehavior, Statement inStatement)
   {
      // Records the creation time as the last use, so manage_pool measures idle time from here. An
      // entry with the same id is replaced in the map without being closed, which is why
      // get_measurements calls remove_statement first.
      StoredStatement new_item = new StoredStatement(inBehavior.getRealSessionId(), inBehavior.getFetchSize(), inStatement);
      new_item.setLastUsage(System.currentTimeMillis());
      mStatements.put(inBehavior.getRealSessionId(), new_item);
      return new_item;
   }

   public void closeConnection()
   {
      try {
         if (mSessionConnection != null) {
            // Pending work is committed when auto-commit is off, then the connection is closed.
            if (!mSessionConnection.getAutoCommit()) {
               mSessionConnection.commit();
            }
            mSessionConnection.close();
            // Set to null so the next get_session_connection opens a new connection. Errors along
            // the way are only logged.
            mSessionConnection = null;
         }
      } catch (Exception e) {
         LOGGER.log(Level.SEVERE, new StringBuffer().append("Could not close connection : ").append(e).toString());
      }
   }

   protected void check_emergency_cleaning() throws MStoreException
   {
      // A maximum of zero or less means no limit, and the count query is skipped too.
      if (getMaxStoreSize() <= 0) {
         return;
      }

      // Example: with a maximum of 1000, a cached count of 1000 triggers cleanup, while 999 does
      // nothing.
      if (getNumberOfMeasurements() >= getMaxStoreSize()) {
         // A timeout of 0 closes every cursor with any idle time before rows are deleted.
         this.manage_pool(0);

         LOGGER.log(Level.WARNING, new StringBuffer().append("Size before emergency cleaning : ").append(getNumberOfMeasurements())
               .toString());

         // The cutoff is 60000 ms before now. Because removeMeasurements resets the cache, the
         // next log line reflects a fresh count.
         this.removeMeasurements(System.currentTimeMillis() - 60000L);

         LOGGER.log(Level.WARNING, new StringBuffer().append("Size after emergency cleaning : ").append(getNumberOfMeasurements())
               .toString());
      }
   }

   public void check_point() throws MStoreException
   {
      try {
         // The literal CHECKPOINT statement goes through execute_sql. Failures are only logged, so
         // callers never see them.
         String query = "CHECKPOINT";
         execute_sql(query);
      } catch (Exception e) {
         LOGGER.log(Level.WARNING, new StringBuffer().append("Could not run checkpoint : ").append(e).toString());
      }
   }

   public Measurement[] dbGetAndMarkMeasurements(int size) throws MStoreException
   {
      Measurement[] to_return = null;
      // Both SQL strings are built once and reused by later calls.
      if (m_read_query == null) {
         m_read_query = this.mQueryGenerator.createReadForAggregationQuery();
      }
      if (m_mark_st_str == null) {
         m_mark_st_str = this.mQueryGenerator.createPreparedUpdateFlagStatement();
      }
      try {
         // Reads up to size rows on a pooled connection, so a size above the maximum fetch size
         // ends in a wrapped exception.
         to_return = this.get_measurements(m_read_query, size);
      } catch (Exception e) {
         throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements").toString(), e);
      }

      // A null or empty read returns before a connection is taken for marking.
      if (to_return == null || to_return.length == 0) {
         return to_return;
      }

      Connection connection = get_pooled_connection();
      try {
         synchronized (connection) {
            try {
               // A new prepared statement is made on each call and stored in the field. The
               // finally block closes it.
               m_mark_prepared_statement = connection.prepareStatement(m_mark_st_str);

               // Each returned measurement's id is bound and added to one batch, so all rows read
               // are marked in a single executeBatch.
               for (int i = 0; i < to_return.length; i++) {
                  mQueryGenerator.prepareUpdateFlagStatement(m_mark_prepared_statement, to_return[i].getId());
                  m_mark_prepared_statement.addBatch();
               }
               m_mark_prepared_statement.executeBatch();

            } catch (Exception e) {
               throw new MStoreException(new StringBuffer().append(mStoreId).append(": Could not retrieve measurements").toString(), e);
            } finally {
               // Commits the marks even if the batch failed, before the statement is closed.
               commit_connection(connection);
               close_statement(m_mark_prepared_statement);
            }
         } // synchronized connection
      } finally {
         release_connection(connection);
      }
      return to_return;
   }

   boolean connectionIsBroken(Connection conn)
   {
      try {
         // Probes by running the configured test SQL. Only whether the query runs matters; the row
         // read is not inspected.
         PreparedStatement stmt = conn.prepareStatement(com.taldador.coreman.util.Coreman.getDBConnectionTestSQL());
         ResultSet rs = stmt.executeQuery();
         // read the result set
         if (rs.next()) {

         }
         rs.close();
         stmt.close();
         return false;
      } catch (Throwable t) {
         // Any Throwable counts as broken, including one from a null connection or a failed
         // prepare.
         return true;
      }
   }
}
