/*
 * Reads and writes the rows of SERVICE_GROUP_MAPPINGS, which pair service ids with group ids, and
 * joins that table with GROUP_ROLE_MAPPINGS to narrow groups by role. Each public method borrows a
 * connection from the DBContext held in m_dbContext and runs a prepared statement: one execution
 * for queries and deletes, one per group on insert. It then closes the result set and statement,
 * ignoring close errors, and hands the connection back through release in a finally block. Query
 * and SQL failures are wrapped in DBException. The context is fixed when the object is built, and
 * setPoolName never replaces it.
 */
package com.taldador.webui.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a simple class that provides database access for managing service groups.
 */
public class ServiceGroupTable {

    /**
     * One logger for all instances, used only at FINEST to trace queries and results.
     */
    private static ILogger LOGGER = LogManager.getLogger(ServiceGroupTable.class);

    /**
     * Name reported by getPoolName; it is not used again after the constructor has looked up
     * m_dbContext.
     */
    private String m_poolName;

    /**
     * Pool name used only by the private no-argument constructor.
     */
    private String m_defaultPool = "defaultpool";

    /**
     * Source of every connection; each method must hand what it borrows back through release in
     * its finally block.
     */
    private DBContext m_dbContext;

    /**
     * Private, so it can only be called inside this class; the factory lookup's DBException
     * propagates to the caller.
     */
    private ServiceGroupTable() throws DBException {
        m_poolName = m_defaultPool;
        m_dbContext = DBContextFactory.getContext(m_poolName);
    }

    public ServiceGroupTable(String poolName) throws DBException {
        m_poolName = poolName;
        m_dbContext = DBContextFactory.getContext(m_poolName);
    }

    /**
     * The pool name is read from the given context, so a null dbContext fails here with a
     * NullPointerException.
     */
    public ServiceGroupTable(DBContext dbContext) {
        m_dbContext = dbContext;
        m_poolName = dbContext.getPoolName();
    }

    public String getPoolName() {
        return m_poolName;
    }

    /**
     * Only the stored name changes; m_dbContext still points at the context chosen at
     * construction.
     */
    public void setPoolName(String poolName) {
        m_poolName = poolName;
    }

    /**
     * Returns a list of service ids for the given group ids.
     * @throws DBException
     */
    public List getServiceIds(List groups) throws DBException {
        LOGGER.log(Level.FINEST, "Retrieving services ids for groups: " + groups);
        // Returned unchanged when groups is empty, so callers get an empty list rather than null.
        ArrayList list = new ArrayList();
        StringBuffer query = new StringBuffer(100);
        query.append("SELECT SERVICE_ID FROM SERVICE_GROUP_MAPPINGS ").append("WHERE GROUP_ID IN (");
        int len = groups.size();
        // Returning here means no connection is taken and no invalid "IN (" text is ever sent; a
        // null groups list has already failed on size().
        if (len == 0) {
            return list;
        }
        // One "?," per group; with three groups the tail becomes "?,?,?," and after trimming and
        // appending reads "IN (?,?,?) ORDER BY SERVICE_ID".
        for (int i = 0; i < len; i++) {
            query.append("?,");
        }

        // replace last comma with ")"
        query.setLength(query.length() - 1);
        query.append(") ORDER BY SERVICE_ID");

        Connection dbConnection = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            dbConnection = m_dbContext.getConnection();
            stmt = dbConnection.prepareStatement(query.toString());
            for (int i = 0; i < len; i++) {
                // JDBC parameters are 1-based; String.valueOf lets non-String entries such as
                // Integer ids bind as text, and a null entry binds as the text "null".
                stmt.setString(i + 1, String.valueOf(groups.get(i)));
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                // There is no DISTINCT, so a service mapped to two of the requested groups appears
                // twice, in SERVICE_ID order.
                list.add(rs.getString(1));
            }
        } catch (Exception e) {
            // Any failure, SQL or otherwise, becomes a DBException; the finally block still
            // releases the connection.
            throw new DBException("getServiceIds failed", e);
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
                // The connection goes back to the context instead of being closed.
                m_dbContext.release(dbConnection);
            }
        }
        return list;
    }

    /**
     * Returns a list of all service groups that the given service is a part of.
     * @return A list of group ids
     * @throws DBException
     */
    public List getServiceGroups(String serviceId) throws DBException {
        ArrayList list = new ArrayList();
        Connection dbCon = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // DISTINCT collapses repeated mappings, so each group id appears at most once.
            String query = "SELECT DISTINCT GROUP_ID FROM SERVICE_GROUP_MAPPINGS WHERE SERVICE_ID=?";
            dbCon = m_dbContext.getConnection();
            stmt = dbCon.prepareStatement(query);

            stmt.setString(1, serviceId);
            LOGGER.log(Level.FINEST, "Executing SQL for getServiceGroups: " + query);

            rs = stmt.executeQuery();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DBException("getServiceGroups failed", e);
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
            if (dbCon != null) {
                m_dbContext.release(dbCon);
            }
        }
        LOGGER.log(Level.FINEST, "Groups: " + list);
        return list;
    }

    /**
     * Returns a list of service groups , for the given service, that are permitted
     * for those roles.
     * If roles array is empty - no role based filtering is performed
     */
    public List getServiceGroups(String serviceId, int[] roles)
            throws DBException {
        ArrayList list = new ArrayList();
        Connection dbCon = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            StringBuffer query = new StringBuffer(100);
            // The join keeps only groups that also have rows in GROUP_ROLE_MAPPINGS, even when
            // roles is empty and no ROLE_ID clause is added.
            query.append("SELECT DISTINCT sgm. GROUP_ID  GROUP_ID FROM SERVICE_GROUP_MAPPINGS sgm,  ").append(
                " GROUP_ROLE_MAPPINGS crm  WHERE sgm.SERVICE_ID= ? ").append(" AND sgm.GROUP_ID = crm.GROUP_ID ");
            if (roles.length > 0) {
                query.append(" AND crm.ROLE_ID IN(");
                for (int i = 0; i < roles.length; i++) {
                    // Role ids are ints written straight into the SQL text; roles {3, 7} yield "
                    // AND crm.ROLE_ID IN(3,7)" after the trailing comma is cut.
                    query.append(roles[i]).append(",");
                }
                query.setLength(query.length() - 1);
                query.append(")");
            }

            dbCon = m_dbContext.getConnection();
            stmt = dbCon.prepareStatement(query.toString());

            // serviceId is the only bound parameter, since role ids are already literals in the
            // text.
            stmt.setString(1, serviceId);

            LOGGER.log(Level.FINEST, "Executing SQL for getServiceGroups with roles: " + query);
            rs = stmt.executeQuery();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DBException("getServiceGroups with roles failed", e);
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
            if (dbCon != null) {
                m_dbContext.release(dbCon);
            }
        }
        LOGGER.log(Level.FINEST, "Groups: " + list);
        return list;
    }

    /**
     * Removes every mapping for the service; a service with no mappings affects zero rows and is
     * not treated as an error.
     */
    public void deleteAllServiceGroupMappings(String serviceId) throws DBException {
        Connection dbCon = null;
        PreparedStatement stmt = null;
        try {
            String query = "DELETE FROM SERVICE_GROUP_MAPPINGS WHERE SERVICE_ID=?";
            dbCon = m_dbContext.getConnection();
            stmt = dbCon.prepareStatement(query);
            stmt.setString(1, serviceId);

            LOGGER.log(Level.FINEST, "Deleting all the service group mappings for : " + query + "\t" + serviceId);
            stmt.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            throw new DBException("deleteAllServiceGroupMappings failed", e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (dbCon != null) {
                m_dbContext.release(dbCon);
            }
        }
    }

    /**
     * One INSERT is prepared and reused: serviceId stays bound at index 1 while index 2 is rebound
     * for each group. VALUES has no column list, so it depends on the table's column order.
     * Entries must be Strings or the cast fails and is wrapped. An empty list inserts nothing but
     * still borrows a connection. Whether rows inserted before a failure remain depends on the
     * connection's auto-commit setting.
     */
    public void addServiceGroupMappings(String serviceId, List groups) throws DBException {
        Connection dbCon = null;
        PreparedStatement stmt = null;
        try {
            String query = "INSERT INTO SERVICE_GROUP_MAPPINGS VALUES (?, ?)";
            dbCon = m_dbContext.getConnection();
            stmt = dbCon.prepareStatement(query);
            LOGGER.log(Level.FINEST, "Pepare Query for insert : " + query);
            stmt.setString(1, serviceId);
            int len = groups.size();
            for (int i = 0; i < len; i++) {
                stmt.setString(2, (String) groups.get(i));
                LOGGER.log(Level.FINEST, "Inserting service group mapping for " + serviceId + "," + groups.get(i));
                stmt.executeUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DBException("addServiceGroupMappings failed", e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }
            if (dbCon != null) {
                m_dbContext.release(dbCon);
            }
        }
    }
}
