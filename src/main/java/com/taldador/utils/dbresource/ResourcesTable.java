/*
 * Stores, replaces, removes, reads and lists rows of the APPLICATION_RESOURCES table, each
 * identified by application id, resource path and resource name, with the content held in a blob
 * column. Each public method takes a connection from the shared DBContext, runs its statement, and
 * hands the connection back to that context in its finally block. The context is built from the
 * pool name at construction, or on first use when the field is still null. Writes first store an
 * empty blob and then stream the bytes through DBPorter inside one transaction, so the row and its
 * content are committed together.
 */
package com.taldador.utils.dbresource;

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
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Gives access to stored application resources through a single connection context that is reused
 * across calls.
 */
public class ResourcesTable {
    /**
     * Shared by every method for getting and releasing connections; most methods create it from
     * m_poolName when it is null.
     */
    protected DBContext m_dbContext;
    private static ILogger LOGGER = LogManager.getLogger(ResourcesTable.class);
    /**
     * Read only when m_dbContext is null, so changing it has no effect once a context exists.
     */
    private String m_poolName;

    /**
     * Keeps callers from building an instance that has neither a pool name nor a context.
     */
    private ResourcesTable() {
        // hide constructor
    }

    /**
     * Constructor for the ResourcesTable
     */
    public ResourcesTable(String poolName) throws DBException {
        m_poolName = poolName;
        // Any DBException from the factory propagates, so no instance is created without a context
        // lookup.
        m_dbContext = DBContextFactory.getContext(m_poolName);
    }

    /**
     * Constructor for the ResourcesTable
     */
    public ResourcesTable(DBContext dbContext) {
        // The name is taken from the context so that getPoolName reports the pool this instance
        // actually uses.
        m_poolName = dbContext.getPoolName();
        m_dbContext = dbContext;
    }

    /**
     * sets the name of the connection pool
     *
     * @param poolName name of the pool
     */
    public void setPoolName(String poolName) {
        // Does not replace an existing m_dbContext; the new name is used only if the context is
        // null when a method runs.
        m_poolName = poolName;
    }

    /**
     * gets the name of the connection pool
     *
     * @return name of the pool
     */
    public String getPoolName() {
        return m_poolName;
    }

    /**
     * Adds a resource to the database.
     *
     * @param appId  the application id
     * @param path   the resource path
     * @param name   the resource name
     * @param object the resource content, may be null
     * @throws DBException
     */
    public void addResource(String appId, String path, String name, byte[] object)
            throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        boolean autoCommit = true;
        try {
            // The exception thrown here is caught by the generic catch below and wrapped again, so
            // the caller sees a message that names the path and the name.
            if (appId == null || path == null || name == null) {
                throw new DBException("Input mandatory fields are null");
            }

            String key = new StringBuffer().append(path).append("/").append(name).toString();

            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }
            dbConnection = m_dbContext.getConnection();
            // The original auto-commit mode is saved so the finally block can restore it before
            // the connection goes back to the pool.
            autoCommit = dbConnection.getAutoCommit();
            // Auto-commit is turned off so that the insert and the later blob write succeed or
            // fail as one unit.
            dbConnection.setAutoCommit(false);
            DBPorter dbPorter = DBPorter.getDatabasePorter(dbConnection);
            // Inserting Method
            String emptyClob = dbPorter.getEmptyBlobString();
            String ins = new StringBuffer().append(
                    " INSERT INTO APPLICATION_RESOURCES(application_id,resource_path,resource_name," +
                            "resource_object)  VALUES(?,?,?,").append(emptyClob).append(") ").toString();
            pstmt = dbConnection.prepareStatement(ins);
            pstmt.setString(1, appId);
            pstmt.setString(2, path);
            pstmt.setString(3, name);
            pstmt.executeUpdate();
            // With null content the row keeps its empty blob, and no write is made.
            if (object != null) {
                String qry = dbPorter.getAddResourceObjectString(appId, path, name);
                // The query that DBPorter builds from the same id, path and name selects the row
                // just inserted, and ccWriteBlob writes the bytes through this same uncommitted
                // connection.
                dbPorter.ccWriteBlob(dbConnection, qry, object, 1);
            }
            // Reached only when both the insert and the blob write succeed; any earlier exception
            // skips the commit.
            dbConnection.commit();
        } catch (SQLException sqe) {
            throw new DBException(new StringBuffer().append("addResource failed for ").append(path)
                    .append(",").append(name).toString(), sqe);
        }
        catch (Exception e) {
            throw new DBException(new StringBuffer().append("addResource failed for ").append(path)
                    .append(",").append(name).toString(), e);
        } finally {
            try {
                try {
                    // Runs on every path: after a commit there is nothing left to undo, and after
                    // a failure it discards the inserted row. Errors here, including the case
                    // where no connection was obtained, are ignored.
                    dbConnection.rollback();
                } catch (Exception ignored) {
                }
                // Puts the connection back into its original auto-commit mode so the next user of
                // the pooled connection is not affected.
                dbConnection.setAutoCommit(autoCommit);
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception ignore) {
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }

    /**
     * Deletes a resource from the database.
     *
     * @param appId the application id
     * @param path  the resource path
     * @param name  the resource name
     * @throws DBException
     */
    public void deleteResource(String appId, String path, String name) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        try {
            if (appId == null || path == null || name == null) {
                throw new DBException("Input mandatory fields are null");
            }

            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }
            dbConnection = m_dbContext.getConnection();
            String del = " DELETE FROM APPLICATION_RESOURCES  WHERE application_id=? AND  resource_path = ? AND " +
                    "resource_name = ?";

            pstmt = dbConnection.prepareStatement(del);
            pstmt.setString(1, appId);
            pstmt.setString(2, path);
            pstmt.setString(3, name);

            // executeUpdate returns the number of rows removed, so a key with no matching row
            // returns 0 and is not treated as an error; only a negative count raises.
            int i = pstmt.executeUpdate();

            if (i < 0) {
                throw new DBException("Error in deleting the foundation Service");
            }
        } catch (SQLException sqe) {
            LOGGER.log(Level.SEVERE, new StringBuffer().append("deleteResource() failed for ").append(appId)
                    .toString(), sqe);
            throw new DBException(sqe.getMessage(), sqe);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, new StringBuffer().append("deleteResource() failed for ").append(appId)
                    .toString(), e);
            throw new DBException(e.getMessage(), e);
        }
        finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                }
                catch (Exception e) {
                }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }

    /**
     * Updates the content of a resource in the database.
     *
     * @param appId  the application id
     * @param path   the resource path
     * @param name   the resource name
     * @param object the new resource content, may be null
     * @throws DBException
     */
    public void updateResource(String appId, String path, String name, byte[] object)
            throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        boolean autoCommit = true;
        try {
            if (appId == null || path == null || name == null) {
                throw new DBException("Input mandatory fields are null");
            }
            // Unlike the other methods, this one does not build the context from the pool name, so
            // it relies on m_dbContext already being set.
            dbConnection = m_dbContext.getConnection();
            autoCommit = dbConnection.getAutoCommit();
            dbConnection.setAutoCommit(false);
            DBPorter dbPorter = DBPorter.getDatabasePorter(dbConnection);
            String emptyClob = dbPorter.getEmptyBlobString();
            // The blob is reset to empty before the new content is written. An update with null
            // content therefore leaves the resource with an empty blob rather than its old bytes.
            String upd = new StringBuffer().append(
                    " UPDATE APPLICATION_RESOURCES  SET resource_object=").append(
                    emptyClob).append(" WHERE application_id= ? AND resource_path= ?").append(
                    " AND resource_name= ?").toString();
            pstmt = dbConnection.prepareStatement(upd);
            pstmt.setString(1, appId);
            pstmt.setString(2, path);
            pstmt.setString(3, name);

            // A key with no matching row changes nothing here and raises no error at this step.
            pstmt.execute();

            if (object != null) {
                String qry = dbPorter.getAddResourceObjectString(appId, path, name);
                dbPorter.ccWriteBlob(dbConnection, qry, object, 1);
            }
            dbConnection.commit();

        } catch (Exception e) {
            throw new DBException(new StringBuffer().append("updateResource failed for ")
                    .append(appId).toString(), e);
        } finally {

            try {
                try {
                    dbConnection.rollback();
                } catch (Exception ignored) {
                }
                dbConnection.setAutoCommit(autoCommit);
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception ignore) {
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }

    /**
     * Gets details of a resource
     *
     * @param appId the application id
     * @param path  the resource path
     * @param name  the resource name
     * @return the resource row as a Hashtable, empty if not found
     * @throws DBException
     */
    public Hashtable getResourceDetails(String appId, String path, String name) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            if (appId == null || path == null || name == null) {
                throw new DBException("Input mandatory fields are null");
            }

            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }
            dbConnection = m_dbContext.getConnection();
            StringBuffer qry = new StringBuffer();
            qry.append(" SELECT application_id, resource_object FROM APPLICATION_RESOURCES").append(
                    " WHERE application_id = ? AND resource_path = ? AND resource_name = ?");

            // Starts out empty, so a missing resource produces an empty Hashtable rather than
            // null.
            Hashtable ht = new Hashtable();

            pstmt = dbConnection.prepareStatement(qry.toString());
            pstmt.setString(1, appId);
            pstmt.setString(2, path);
            pstmt.setString(3, name);
            rset = pstmt.executeQuery();

            // Only the first matching row is read, even if the key matches more than one.
            if (rset.next()) {
                ht = fillResourceRow(rset, dbConnection);
            }

            return ht;
        } catch (SQLException sqe) {
            LOGGER.log(Level.SEVERE, new StringBuffer().append("getResourceDetails() failed for ").append(appId)
                    .toString(), sqe);
            throw new DBException(sqe.getMessage(), sqe);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, new StringBuffer().append("getResourceDetails() failed for ").append(appId)
                    .toString(), e);
            throw new DBException(e.getMessage(), e);
        } finally {
            // An exception thrown from this finally block replaces any value being returned or any
            // exception already in flight.
            try {
                if (rset != null) {
                    rset.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (dbConnection != null) {
                    m_dbContext.release(dbConnection);
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, new StringBuffer().append("getResourceDetails() failed for ").append(appId)
                        .toString(), e);
                throw new DBException(e.getMessage(), e);
            }
        }
    }

    /**
     * Checks whether the resource exists or not
     *
     * @param appId the application id
     * @param path  the resource path
     * @param name  the resource name
     * @return true if the resource exists
     * @throws DBException
     */
    public boolean existsResource(String appId, String path, String name) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            if (appId == null || path == null || name == null) {
                throw new DBException("Input mandatory fields are null");
            }

            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }

            int res;
            dbConnection = m_dbContext.getConnection();
            String query = " SELECT COUNT(*) FROM APPLICATION_RESOURCES  WHERE application_id=? AND resource_path=? AND " +
                    "resource_name=?";

            pstmt = dbConnection.prepareStatement(query);
            pstmt.setString(1, appId);
            pstmt.setString(2, path);
            pstmt.setString(3, name);

            rset = pstmt.executeQuery();
            // COUNT(*) always yields exactly one row, so the result of next() is not checked
            // before reading column 1.
            rset.next();

            res = rset.getInt(1);
            // For example, a count of 1 returns true and a count of 0 returns false.
            if (res > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException sqe) {
            LOGGER.log(Level.SEVERE, new StringBuffer().append("existsResource() failed for ").append(path)
                    .append(",").append(name).toString(), sqe);
            throw new DBException(sqe.getMessage(), sqe);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, new StringBuffer().append("existsResource() failed for ").append(path)
                    .append(",").append(name).toString(), e);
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
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }

    /**
     * moves the data from the current row of the given result set to a Hashtable
     *
     * @param rset         the ResultSet positioned on the row to read
     * @param dbConnection the connection used to read the blob
     * @return the resource data as a Hashtable
     * @throws DBException
     */
    private Hashtable fillResourceRow(ResultSet rset, Connection dbConnection) throws DBException {
        // Column 1 is read as the application id and column 2 as the blob, which matches the
        // column order of the SELECT in getResourceDetails.
        try {
            Hashtable ht = new Hashtable();
            ht.put("RESOURCE_APP_ID", rset.getString(1));
            // A DBPorter is chosen for the connection's database so that the blob is read in the
            // way that database needs.
            byte[] data = DBPorter.getDatabasePorter(dbConnection).ccReadBlob(rset, 2);
            // Hashtable does not accept null values, so a null blob leaves the
            // RESOURCE_RESOURCE_OBJECT key absent, and callers must check whether it is present.
            if (data != null) {
                ht.put("RESOURCE_RESOURCE_OBJECT", data);
            }

            return ht;
        } catch (SQLException sqe) {
            throw new DBException(sqe.getMessage(), sqe);
        }
    }

    /**
     * @param appId the application id
     * @param path  the resource path
     * @return the names of the resources under the path
     * @throws DBException
     */
    public List getChildren(String appId, String path) throws DBException {
        // Created before the try block, so a path with no rows returns an empty list.
        List res = new ArrayList();

        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {

            // No generic catch follows, so this DBException reaches the caller unwrapped; only
            // SQLExceptions are rewrapped below.
            if (appId == null || path == null) {
                throw new DBException("Input mandatory fields are null");
            }

            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }

            dbConnection = m_dbContext.getConnection();
            // Matches resource_path exactly, so only resources stored directly under that path are
            // listed. For example, with path "/a", a resource stored under "/a/b" is not returned.
            String qry = "SELECT resource_name from APPLICATION_RESOURCES WHERE  application_id=? AND resource_path=?";

            pstmt = dbConnection.prepareStatement(qry);

            pstmt.setString(1, appId);
            pstmt.setString(2, path);

            rset = pstmt.executeQuery();
            while (rset.next()) {
                // Names are added in the order the result set returns them, and repeated names are
                // kept.
                res.add(rset.getString(1));
            }
        } catch (SQLException sqe) {
            throw new DBException(new StringBuffer().append("getMaping() failed for ").append(appId)
                    .append(", ").append(path).toString(), sqe);
        } finally {
            // A failure while closing or releasing is rethrown as a DBException, which replaces
            // the list that would otherwise be returned.
            try {
                if (rset != null) {
                    rset.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
                if (dbConnection != null) {
                    m_dbContext.release(dbConnection);
                }
            } catch (SQLException sqe) {
                throw new DBException(new StringBuffer().append("getMaping() failed for ").append(appId)
                        .append(", ").append(path).toString(), sqe);
            }
        }
        return res;
    }
}
