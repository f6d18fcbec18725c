/*
 * Stores view definitions as CLOB text in MEASUREMENT_VIEWS and links each view id to group ids in
 * MEASUREMENT_GROUP_MAPPINGS. The DBContext is either passed in or looked up from the pool name on
 * first use, then kept in m_dbContext. DBPorter, obtained per connection, supplies the
 * database-specific pieces: the empty-CLOB literal, the query used to write a view's CLOB, CLOB
 * reading and the table DDL. addView, updateView and deleteView switch off auto-commit, run all
 * their statements as one transaction and roll back on failure. They then restore the connection's
 * earlier auto-commit setting before releasing it. createTable consults table metadata through
 * tableExists before issuing DDL.
 */
package com.taldador.webui.db;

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
import java.sql.Statement;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
* UserViewsTable : This table has info about different kinds of Views
* @Table Name : MEASUREMENT_VIEWS
*/
public class UserViewsTable {

    /**
     * Null until the DBContext constructor runs or a method performs its lazy lookup from
     * m_poolName; makeConnection does no lookup and uses it as it stands.
     */
    private DBContext m_dbContext = null;

    private static ILogger LOGGER = LogManager.getLogger(UserViewsTable.class);

    /**
     * Used only for the lazy lookup, so changing it matters only while m_dbContext is still null.
     */
    private String m_poolName;

    /**
     * Private; leaves both the pool name and the context null.
     */
    private UserViewsTable() {

    }

    /**
     * Does not touch the database; the context is looked up the first time a method needs it.
     */
    public UserViewsTable(String poolName) {
        m_poolName = poolName;
    }

    /**
     * Once a context is held it is never looked up again, so a later name change does not switch
     * pools.
     */
    public void setPoolName(String poolName) {
        m_poolName = poolName;
    }

    public String getPoolName() {
        return m_poolName;
    }

    /**
     * The pool name is read from dbContext, so null fails here with a NullPointerException.
     */
    public UserViewsTable(DBContext dbContext) {
        m_dbContext = dbContext;
        m_poolName = dbContext.getPoolName();
    }

    /**
     * Creates a view: inserts the row with an empty CLOB, writes the text through DBPorter, then
     * replaces the view's group mappings, all in one transaction.
     */
    public void addView(String viewId, List groups, String view) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        PreparedStatement pstmt1 = null;
        PreparedStatement pstmt2 = null;
        // Defaults to true so the finally block has a value to restore if a failure comes before
        // the real setting is read.
        boolean autoCommit = true;
        try {

            // The check is inside try, so this DBException also goes through the catch, where it
            // is logged and wrapped again; an empty groups list is rejected like a null one.
            if (viewId == null || groups == null || view == null || groups.size() <= 0) {
                throw new DBException("Mandatory Input fields are null");
            }

            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }
            dbConnection = m_dbContext.getConnection();

            DBPorter dbPorter = DBPorter.getDatabasePorter(dbConnection);

            String emptyClob = dbPorter.getEmptyClobString();

            // Only viewId is a parameter; the porter's empty-CLOB text is spliced in, and the
            // insert creates just a placeholder that the CLOB write fills next.
            String ins = "INSERT INTO MEASUREMENT_VIEWS(view_id,view_str) Values(?," + emptyClob + ")";
            pstmt = dbConnection.prepareStatement(ins);

            // The earlier setting is saved before auto-commit is turned off, so finally can put it
            // back.
            autoCommit = dbConnection.getAutoCommit();
            // From here on, the insert, CLOB write, delete and mapping inserts commit together or
            // not at all.
            dbConnection.setAutoCommit(false);
            pstmt.setString(1, viewId);
            pstmt.executeUpdate();
            // The write query locates this view's row, so it must run after the insert, on the
            // same connection and transaction.
            String qry = dbPorter.getAddViewString(viewId);

            // Update Clob Column
            dbPorter.ccWriteClob(dbConnection, qry, view, 1);

            // Clearing old mappings first means the view ends up with exactly one row per entry in
            // groups.
            pstmt1 = dbConnection.prepareStatement("DELETE FROM MEASUREMENT_GROUP_MAPPINGS WHERE VIEW_ID=?");
            pstmt1.setString(1, viewId);

            // Delete existing view - group Mappings
            pstmt1.executeUpdate();

            // viewId stays bound at index 1 while index 2 is rebound per group; a non-String entry
            // fails the cast and rolls everything back.
            pstmt2 = dbConnection.prepareStatement("INSERT INTO MEASUREMENT_GROUP_MAPPINGS VALUES (?,?)");
            pstmt2.setString(1, viewId);

            // Now populate the MEASUREMENT_GROUP_MAPPINGS
            int len = groups.size();
            for (int i = 0; i < len; i++) {
                pstmt2.setString(2, (String) groups.get(i));
                pstmt2.executeUpdate();
            }

            dbConnection.commit();
        } catch (Exception e) {
            // The message is logged at SEVERE and the full exception at FINER.
            LOGGER.log(Level.SEVERE, "addView() failed for " + groups, e.getMessage());
            LOGGER.log(Level.FINER, "addView() failed for " + groups, e);
            try {
                if (dbConnection != null) {
                    dbConnection.rollback();
                }
            } catch (SQLException e1) {
                // A failed rollback throws its own exception in place of the original failure.
                throw new DBException(e1.getMessage(), e1);
            }
            throw new DBException(e.getMessage(), e);
        } finally {
            try {
                // Restores the saved auto-commit setting before the statements are closed and the
                // connection is released.
                dbConnection.setAutoCommit(autoCommit);
                if (pstmt != null) {
                    pstmt.close();
                }
                if (pstmt1 != null) {
                    pstmt1.close();
                }
                if (pstmt2 != null) {
                    pstmt2.close();
                }
            } catch (Exception e) {
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }

    /**
     * Rewrites an existing view in one transaction: resets view_str to the empty CLOB, writes the
     * new text, then replaces the group mappings. The checks and lazy lookup match addView.
     */
    public void updateView(String viewId, List groups, String view) throws DBException {
        Connection dbConnection = null;

        PreparedStatement pstmt1 = null;
        PreparedStatement pstmt2 = null;
        PreparedStatement pstmt = null;
        boolean autoCommit = true;
        try {

            if (viewId == null || groups == null || view == null || groups.size() <= 0) {
                throw new DBException("Mandatory Input fields are null");
            }

            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }
            dbConnection = m_dbContext.getConnection();
            autoCommit = dbConnection.getAutoCommit();
            // Auto-commit is off before any statement here, so the reset, write and mapping
            // changes form one unit.
            dbConnection.setAutoCommit(false);
            DBPorter dbPorter = DBPorter.getDatabasePorter(dbConnection);
            String emptyClob = dbPorter.getEmptyClobString();
            String upd =
                " UPDATE MEASUREMENT_VIEWS SET view_str=" + emptyClob + " WHERE view_id='" + viewId + "'";
            // viewId is bound as a parameter in this statement.
            String myUpd =
                "UPDATE MEASUREMENT_VIEWS SET view_str=" + emptyClob + " WHERE view_id=?";
            pstmt2 = dbConnection.prepareStatement(myUpd);
            pstmt2.setString(1, viewId);
            pstmt2.executeUpdate();
            String qry = dbPorter.getAddViewString(viewId);

            dbPorter.ccWriteClob(dbConnection, qry, view, 1);
            pstmt1 = dbConnection.prepareStatement("DELETE FROM MEASUREMENT_GROUP_MAPPINGS WHERE VIEW_ID=?");
            pstmt1.setString(1, viewId);
            pstmt1.executeUpdate();
            pstmt = dbConnection.prepareStatement("INSERT INTO MEASUREMENT_GROUP_MAPPINGS VALUES (?,?)");
            pstmt.setString(1, viewId);
            int len = groups.size();
            for (int i = 0; i < len; i++) {
                pstmt.setString(2, (String) groups.get(i));
                pstmt.executeUpdate();
            }

            dbConnection.commit();

        } catch (Exception e) {

            // Logged once at SEVERE together with the stack trace.
            LOGGER.log(Level.SEVERE, "updateView() failed for " + groups, e);

            try {
                if (dbConnection != null) {
                    dbConnection.rollback();
                }
            } catch (SQLException e1) {
                throw new DBException(e1.getMessage(), e1);
            }
            throw new DBException(e.getMessage(), e);
        } finally {
            try {
                // Kept in its own try so that a failure here does not stop the statements from
                // being closed.
                dbConnection.setAutoCommit(autoCommit);
            } catch (Exception e) {
            }

            if (pstmt2 != null) {
                try {
                    pstmt2.close();
                } catch (Exception e) {
                }
            }

            if (pstmt1 != null) {
                try {
                    pstmt1.close();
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
     * Deletes the view row and all its mappings in one transaction. groupId is only null-checked
     * and named in the failure log; it does not limit which mappings are removed.
     */
    public void deleteView(String viewId, String groupId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        PreparedStatement pstmt1 = null;
        boolean autoCommit = true;
        try {

            if (viewId == null || groupId == null) {
                throw new DBException("Mandatory Input fields are null");
            }

            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }
            dbConnection = m_dbContext.getConnection();
            autoCommit = dbConnection.getAutoCommit();
            dbConnection.setAutoCommit(false);

            // A view id with no row affects zero rows and still commits without error.
            pstmt = dbConnection.prepareStatement("DELETE FROM MEASUREMENT_VIEWS WHERE view_id=?");
            pstmt.setString(1, viewId);
            pstmt.executeUpdate();

            pstmt1 = dbConnection.prepareStatement("DELETE FROM MEASUREMENT_GROUP_MAPPINGS WHERE view_id=?");
            pstmt1.setString(1, viewId);
            pstmt1.executeUpdate();

            dbConnection.commit();

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "deleteView() failed for " + groupId, e);
            try {
                if (dbConnection != null) {
                    dbConnection.rollback();
                }
            } catch (SQLException e1) {
                throw new DBException(e1.getMessage(), e1);
            }
            throw new DBException(e.getMessage(), e);
        } finally {
            try {
                dbConnection.setAutoCommit(autoCommit);
                if (pstmt != null) {
                    pstmt.close();
                }
                if (pstmt1 != null) {
                    pstmt1.close();
                }
            } catch (Exception e) {
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }

    }

    /**
     * Returns a Vector of Hashtables keyed "viewId" and "view" (the CLOB text), one per joined
     * row; with no DISTINCT, a view mapped to two of the groups appears twice.
     */
    public Vector getViews(List groups) throws DBException {
        Connection dbConnection = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            // An empty list is an error here instead of yielding an empty result.
            if (groups == null || groups.size() <= 0) {
                throw new DBException("Mandatory Input fields are null");
            }

            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }
            dbConnection = m_dbContext.getConnection();
            StringBuffer qry = new StringBuffer(100);

            qry.append("SELECT v.view_id,view_str FROM MEASUREMENT_VIEWS v ,")
                    .append(" MEASUREMENT_GROUP_MAPPINGS m ")
                    .append("where v.VIEW_ID=m.VIEW_ID and GROUP_ID in (");
            // One placeholder per group; for ["a","b"] the clause ends "in (?,?)".
            int len = groups.size();
            for (int i = 0; i < len; i++) {
                qry.append("?,");
            }
            // replace last comma with ")"
            qry.setLength(qry.length() - 1);
            qry.append(")");

            stmt = dbConnection.prepareStatement(qry.toString());
            for (int i = 0; i < len; i++) {
                stmt.setString(i + 1, String.valueOf(groups.get(i)));
            }
            rs = stmt.executeQuery();
            Vector v1 = new Vector();
            while (rs.next()) {
                Hashtable ht = new Hashtable();
                ht.put("viewId", rs.getString(1));
                // Column 2 is view_str, read through the porter as text; the porter is fetched
                // again for each row.
                ht.put("view", DBPorter.getDatabasePorter(dbConnection).ccReadClob(rs, 2));
                v1.addElement(ht);
            }
            // Returning from inside try still runs the finally block, which closes the result set
            // and statement and releases the connection.
            return v1;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "getViews() failed for " + groups, e);
            throw new DBException(e.getMessage(), e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }

    }

    /**
     * Borrows a connection and releases it at once, checking that one can be obtained. Failures,
     * including a null m_dbContext, end in a plain return and are not reported to the caller.
     */
    public void makeConnection() throws DBException {
        Connection dbConnection = null;

        try {
            dbConnection = m_dbContext.getConnection();
        } catch (Exception e) {
            return;
        } finally {
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }

    }

    /**
     * Check If a Table is Already Present or not
     */
    private boolean tableExists() throws DBException {
        // Lists every table visible through the connection's metadata and compares names to
        // MEASUREMENT_VIEWS ignoring case, stopping after a match.
        Connection connection = null;
        ResultSet rs = null;
        try {
            if (m_dbContext == null) {
                DBContext ctx = DBContextFactory.getContext(m_poolName);
                m_dbContext = ctx;
            }
            connection = m_dbContext.getConnection();
            // Check if the table exists?
            rs = connection.getMetaData().getTables(null, null, "%", new String[]{ "TABLE" });
            boolean found = false;
            while (rs.next() && !found) {
                // Column 3 of the JDBC getTables result is TABLE_NAME.
                String current_candidate = rs.getString(3);
                if (current_candidate.equalsIgnoreCase("MEASUREMENT_VIEWS")) {
                    found = true;
                }
            }
            return found;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "tableExists() failed", e);
            throw new DBException(e.getMessage(), e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                }
            }
            if (connection != null) {
                m_dbContext.release(connection);
            }
        }
    }

    /**
     * Issues the porter's DDL only when tableExists finds no MEASUREMENT_VIEWS; tableExists
     * borrows and releases its own connection before this one is taken.
     */
    public void createTable() throws DBException {
        Connection connection = null;
        Statement st = null;
        try {
            if (!tableExists()) {
                LOGGER.log(Level.INFO, "Creating table: MEASUREMENT_VIEWS");
                if (m_dbContext == null) {
                    DBContext ctx = DBContextFactory.getContext(m_poolName);
                    m_dbContext = ctx;
                }
                connection = m_dbContext.getConnection();
                DBPorter dbPorter = DBPorter.getDatabasePorter(connection);
                String sql = dbPorter.createUserViewsTableString();
                st = connection.createStatement();
                st.execute(sql);
                // Closing it here and again in finally is harmless, since JDBC makes close on an
                // already closed Statement do nothing.
                st.close();
            }
        } catch (Exception e) {
            // The underlying exception is kept as the cause of the DBException.
            LOGGER.log(Level.SEVERE, "Could not create table : " + e);
            throw new DBException("Could not create table", e);
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (Exception e) {
            }

            if (connection != null) {
                m_dbContext.release(connection);
            }
        }

    }

}
