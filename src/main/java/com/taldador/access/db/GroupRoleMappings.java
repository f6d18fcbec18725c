/*
 * Reads and changes the mapping between groups and roles, and the role list itself, in tables
 * reached through one DBContext fixed at construction. Every public method borrows a connection
 * from that context, runs its SQL, wraps any failure in DBException, and in its finally block
 * closes what it opened and hands the connection back with release. Results come back as
 * colon-joined strings rather than objects. addGroupRoleMappings calls the two private existence
 * checks, each of which borrows its own separate connection while the insert connection is still
 * held.
 */
package com.taldador.access.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.i18n.servlet.Localizer;

public class GroupRoleMappings {
    /**
     * The class reference is cached in groupRoleMappingsClass; that field is declared later
     * without an initializer, so it is still null when this runs, loadClass fills it, and the
     * later declaration does not reset it.
     */
    private static final ILogger LOGGER = LogManager.getLogger((GroupRoleMappings.groupRoleMappingsClass == null)? (groupRoleMappingsClass = loadClass( "com.taldador.access.db.GroupRoleMappings" )) : GroupRoleMappings.groupRoleMappingsClass);
    /**
     * Only reported by getPoolName; setPoolName changes it without switching m_dbContext, so
     * queries keep using the context chosen at construction.
     */
    private String m_poolName;

    private final String m_defaultPool = "defaultpool";

    private final DBContext m_dbContext;

    /**
     * Binds to the pool named "defaultpool"; being private, it is reachable only from inside this
     * class.
     */
    private GroupRoleMappings() throws DBException {
        this.m_poolName = "defaultpool";
        this.m_dbContext = DBContextFactory.getContext(this.m_poolName);
    }

    public GroupRoleMappings(String poolName) throws DBException {
        this.m_poolName = poolName;
        this.m_dbContext = DBContextFactory.getContext(this.m_poolName);
    }

    /**
     * Reuses a context the caller already holds and takes the pool name from it, so name and
     * context agree at the start.
     */
    public GroupRoleMappings(DBContext dbContext) {
        this.m_dbContext = dbContext;
        this.m_poolName = dbContext.getPoolName();
    }

    public final String getPoolName() {
        return this.m_poolName;
    }

    public final void setPoolName(String poolName) {
        this.m_poolName = poolName;
    }

    /**
     * Returns every enabled role as "id:description", ordered by id; a row with ROLE_ID 3 and
     * ROLE_DESC "Viewer" becomes "3:Viewer". An empty table gives an empty list.
     */
    public List getRoles() throws DBException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        String query = "SELECT ROLE_ID, ROLE_DESC FROM ROLES WHERE ENABLED='Y' ORDER BY ROLE_ID";
        try {
            con = this.m_dbContext.getConnection();
            stmt = con.createStatement();
            LOGGER.log(Level.FINEST, "SELECT ROLE_ID, ROLE_DESC FROM ROLES WHERE ENABLED='Y' ORDER BY ROLE_ID");
            rs = stmt.executeQuery("SELECT ROLE_ID, ROLE_DESC FROM ROLES WHERE ENABLED='Y' ORDER BY ROLE_ID");
            while (rs.next()) {
                list.add(new StringBuffer().append(rs.getInt("ROLE_ID")).append(":").append(rs.getString("ROLE_DESC")).toString());
            }
        } catch (Exception e) {
            // Any SQL or connection failure, including one from getConnection, reaches the caller
            // only as DBException with the cause attached.
            throw new DBException("getRoles faild", e);
        } finally {
            // Close failures are swallowed so that the connection is still released below even
            // when closing the result set or statement fails.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception exception) {}
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {}
            }

            if (con != null) {
                this.m_dbContext.release(con);
            }
        }
        return list;
    }

    /**
     * Same shape as getRoles but drops low role ids: with isDomainAdmin true the query ends in
     * ROLE_ID > 2, so roles 1 and 2 are excluded; with false it ends in ROLE_ID > 1, excluding
     * only role 1.
     */
    public List getRoles(boolean isDomainAdmin) throws DBException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        StringBuffer query = new StringBuffer(100);
        query.append("SELECT ROLE_ID, ROLE_DESC FROM ROLES WHERE ENABLED='Y' AND ROLE_ID > ");
        // The appended number is a literal chosen here, not caller text, so building the SQL by
        // concatenation takes in no outside input.
        query.append((isDomainAdmin) ? 2 : 1);
        query.append(" ORDER BY ROLE_ID");
        try {
            con = this.m_dbContext.getConnection();
            stmt = con.createStatement();
            LOGGER.log(Level.FINEST, new StringBuffer().append("Executing GetRoles Query: ").append(query.toString()).toString());

            rs = stmt.executeQuery(query.toString());
            while (rs.next()) {
                list.add(new StringBuffer().append(rs.getInt("ROLE_ID")).append(":").append(rs.getString("ROLE_DESC")).toString());
            }
        } catch (Exception e) {
            throw new DBException("getRoles faild", e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception exception) {}
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {}
            }

            if (con != null) {
                this.m_dbContext.release(con);
            }
        }
        return list;
    }

    /**
     * Each enabled mapping becomes "group:role:description", e.g. group "g1" on role 3 described
     * "Viewer" gives "g1:3:Viewer". Only the mapping's ENABLED flag is tested, not the role's, and
     * with no ORDER BY the list order is whatever the database returns.
     */
    public List getGroupRoleMappings() throws DBException {
        String query = "SELECT GROUP_ID, r.ROLE_ID ROLE_ID, ROLE_DESC FROM ROLES r, GROUP_ROLE_MAPPINGS g WHERE r.ROLE_ID = g.ROLE_ID AND g.ENABLED='Y'";
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        try {
            con = this.m_dbContext.getConnection();
            stmt = con.createStatement();
            LOGGER.log(Level.FINEST, new StringBuffer().append("Executing Query: ").append(query).toString());

            rs = stmt.executeQuery(query);
            while (rs.next()) {
                list.add(new StringBuffer().append(rs.getString("GROUP_ID")).append(":").append(rs.getString("ROLE_ID")).append(":").append(rs.getString("ROLE_DESC"))
                        .toString());
            }
        } catch (Exception e) {
            throw new DBException("getGroupRoleMappings faild", e);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception exception) {}
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {}
            }

            if (con != null) {
                this.m_dbContext.release(con);
            }
        }
        return list;
    }

    /**
     * Removes all group-role rows in one statement with no explicit transaction, so it commits
     * according to the connection's existing auto-commit setting; the service and component
     * mapping tables are left untouched.
     */
    public void deleteGroupRoleMappings() throws DBException {
        Connection con = null;
        Statement stmt = null;
        String query = "DELETE FROM GROUP_ROLE_MAPPINGS";
        try {
            con = this.m_dbContext.getConnection();
            stmt = con.createStatement();
            LOGGER.log(Level.FINEST, "Executing SQL: DELETE FROM GROUP_ROLE_MAPPINGS");
            stmt.executeUpdate("DELETE FROM GROUP_ROLE_MAPPINGS");
        } catch (Exception e) {
            throw new DBException("deleteGroupRoleMappings faild", e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {}
            }

            if (con != null) {
                this.m_dbContext.release(con);
            }
        }
    }

    /**
     * Removes one group-role row and then every service and component mapping for the group,
     * whatever role they relate to, as a single transaction.
     */
    public void deleteGroupRoleMappings(String group_id, int role_id) throws DBException {
        Connection con = null;
        PreparedStatement stmt = null;
        PreparedStatement stmt1 = null;
        PreparedStatement stmt2 = null;
        boolean autoCommit;

        autoCommit = true;

        try {
            con = this.m_dbContext.getConnection();
            // The previous mode is saved so the finally block can restore it before the connection
            // goes back to the pool.
            autoCommit = con.getAutoCommit();
            con.setAutoCommit(false);
            stmt = con.prepareStatement("DELETE FROM GROUP_ROLE_MAPPINGS WHERE GROUP_ID=? AND ROLE_ID=?");
            LOGGER.log(Level.FINEST, new StringBuffer().append("Executing SQL: DELETE FROM GROUP_ROLE_MAPPINGS WHERE GROUP_ID=").append(group_id).append(
                                         " AND ROLE_ID= ").append(role_id).toString());

            stmt.setString(1, group_id);
            stmt.setInt(2, role_id);
            stmt.executeUpdate();

            stmt1 = con.prepareStatement("DELETE FROM SERVICE_GROUP_MAPPINGS WHERE GROUP_ID=?");
            stmt1.setString(1, group_id);
            stmt1.executeUpdate();

            stmt2 = con.prepareStatement("DELETE FROM COMPONENT_GROUP_MAPPINGS WHERE GROUP_ID=?");
            stmt2.setString(1, group_id);
            stmt2.executeUpdate();

            // Nothing is visible to others until here; a failure in any of the three deletes lands
            // in the catch and is rolled back.
            con.commit();
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "Error in executing SQL statement", e);
            try {
                LOGGER.log(Level.FINEST, "Rollback the transaction");
                // If getConnection itself failed, con is null and this throws, which the inner
                // catch absorbs so the DBException below is still raised.
                con.rollback();
            } catch (Exception exception1) {}
            throw new DBException("deleteGroupRoleMappings faild", e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {}
            }

            if (stmt1 != null) {
                try {
                    stmt1.close();
                } catch (Exception exception) {}
            }

            if (stmt2 != null) {
                try {
                    stmt2.close();
                } catch (Exception exception) {}
            }

            if (con != null) {
                try {
                    // Restored before release so the next borrower of this pooled connection does
                    // not inherit manual commit mode.
                    con.setAutoCommit(autoCommit);
                } catch (Exception exception) {}
                this.m_dbContext.release(con);
            }
        }
    }

    /**
     * Tries to map groups.get(i) to roles.get(i) for each index and returns one result per group:
     * "SUCCESS" or a localized message from I18NM. roles must hold at least as many entries as
     * groups, because the log call at the top of the loop is outside the per-entry try and an
     * out-of-range roles.get there fails the whole call with DBException.
     */
    public String[] addGroupRoleMappings(List groups, List roles, Localizer I18NM) throws DBException {
        int len = groups.size();
        String returnList[] = new String[len];
        Connection con = null;
        PreparedStatement stmt = null;
        String query = "INSERT INTO GROUP_ROLE_MAPPINGS VALUES(?, ?, 'Y')";
        try {
            con = this.m_dbContext.getConnection();

            stmt = con.prepareStatement(query);

            // Entries are handled independently: a failed entry records a message and the loop
            // goes on; inserts are not grouped in a transaction, so earlier successes stay even if
            // a later entry fails.
            for (int i = 0; i < len; i++) {
                LOGGER.log(Level.FINEST, new StringBuffer().append("Adding mapping for ").append(groups.get(i)).append("\t").append(roles.get(i)).toString());
                try {
                    // isGroupExists runs here and again below, so each entry queries the table
                    // twice, each time on a separately borrowed connection.
                    LOGGER.log(Level.FINEST, new StringBuffer().append("Group exists  ").append(isGroupExists((String) groups.get(i))).toString());
                    // A group already present with any role, enabled or not, is refused, so one
                    // group gets at most one mapping through this method.
                    if (isGroupExists((String) groups.get(i))) {
                        returnList[i] = I18NM.getMessage("MSG_GRP_ALREADY_MAPPED_TO_OWSM_ROLE");
                    } else if (roles.get(i).equals("2") && isDomainRoleExists()) {
                        returnList[i] = I18NM.getMessage("MSG_OWSM_ADMIN_ROLE_DOMAIN_ALREADY_ASSIGNED");
                    } else {
                        // The insert relies on the table's column order being group, role,
                        // enabled; a role that is not an integer makes parseInt throw and records
                        // the error message for this entry only.
                        stmt.setString(1, groups.get(i).toString());
                        stmt.setInt(2, Integer.parseInt(roles.get(i).toString()));
                        stmt.executeUpdate();
                        returnList[i] = "SUCCESS";
                    }
                } catch (Exception e) {
                    returnList[i] = I18NM.getMessage("MSG_ERR_IN_ADDING_GRP_ROLE_MAPPING");
                }
            }
        } catch (Exception e) {
            throw new DBException(I18NM.getMessage("MSG_ADDGROUPROLEMAPPINGS_FAILED"), e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception) {}
            }

            if (con != null) {
                this.m_dbContext.release(con);
            }
        }
        return returnList;
    }

    /**
     * True if any row for the group exists, ignoring ENABLED; it throws raw exceptions, which the
     * caller's per-entry catch turns into a message.
     */
    private boolean isGroupExists(String group_id) throws Exception {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = this.m_dbContext.getConnection();
            stmt = con.prepareStatement("SELECT GROUP_ID FROM GROUP_ROLE_MAPPINGS WHERE GROUP_ID = ?");
            stmt.setString(1, group_id);
            rs = stmt.executeQuery();
            return rs.next();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception exception) {}
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception1) {}
            }

            if (con != null) {
                this.m_dbContext.release(con);
            }

        }
    }

    /**
     * True if any mapping already uses role 2, enabled or not.
     */
    private boolean isDomainRoleExists() throws Exception {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            con = this.m_dbContext.getConnection();
            stmt = con.createStatement();
            rs = stmt.executeQuery("SELECT ROLE_ID FROM GROUP_ROLE_MAPPINGS WHERE ROLE_ID = 2");
            return rs.next();
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception exception) {}
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception exception1) {}
            }

            if (con != null) {
                this.m_dbContext.release(con);
            }

        }
    }

    static Class groupRoleMappingsClass;

    /**
     * Turns a missing class into NoClassDefFoundError with the original cause, so a failure during
     * the static logger setup stops class initialization.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
