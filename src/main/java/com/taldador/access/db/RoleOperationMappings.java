/*
 * Reads the operation list and the role-to-operation assignments from tables reached through one
 * DBContext fixed at construction. Both public methods borrow a connection, run a fixed query,
 * wrap failures in DBException, and release the connection in finally; nothing is written.
 */
package com.taldador.access.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RoleOperationMappings {
    /**
     * loadClass fills roleOperationMappingsClass on first use; that field is declared later
     * without an initializer, so it stays set.
     */
    private static final ILogger LOGGER = LogManager.getLogger((RoleOperationMappings.roleOperationMappingsClass == null)? (roleOperationMappingsClass = loadClass( "com.taldador.access.db.RoleOperationMappings" )) : RoleOperationMappings.roleOperationMappingsClass);
    private String m_poolName;

    private final String m_defaultPool = "defaultpool";

    private final DBContext m_dbContext;

    /**
     * Binds to "defaultpool"; being private, it is used only from inside this class.
     */
    private RoleOperationMappings() throws DBException {
        this.m_poolName = "defaultpool";
        this.m_dbContext = DBContextFactory.getContext(this.m_poolName);
    }

    public RoleOperationMappings(String poolName) throws DBException {
        this.m_poolName = poolName;
        this.m_dbContext = DBContextFactory.getContext(this.m_poolName);
    }

    public RoleOperationMappings(DBContext dbContext) {
        this.m_dbContext = dbContext;
        this.m_poolName = dbContext.getPoolName();
    }

    public final String getPoolName() {
        return this.m_poolName;
    }

    /**
     * Changes only the stored name; queries keep using the m_dbContext picked at construction.
     */
    public final void setPoolName(String poolName) {
        this.m_poolName = poolName;
    }

    /**
     * Returns each operation as "id:description" in id order, e.g. id 7 described "read" gives
     * "7:read".
     */
    public List getOperations() throws DBException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        String query = "SELECT OPERATION_ID, OPERATION_DESC FROM OPERATIONS ORDER BY OPERATION_ID";
        try {
            con = this.m_dbContext.getConnection();
            stmt = con.createStatement();
            LOGGER.log(Level.FINEST, "SELECT OPERATION_ID, OPERATION_DESC FROM OPERATIONS ORDER BY OPERATION_ID");
            rs = stmt.executeQuery("SELECT OPERATION_ID, OPERATION_DESC FROM OPERATIONS ORDER BY OPERATION_ID");
            while (rs.next()) {
                list.add(new StringBuffer().append(rs.getInt("OPERATION_ID")).append(":").append(rs.getString("OPERATION_DESC")).toString());
            }
        } catch (Exception e) {
            throw new DBException("getOperations faild", e);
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
     * Returns one sublist per role: the role id first, then its operation ids, all as strings.
     * Rows (1,10), (1,11), (2,10) give [["1","10","11"],["2","10"]]; no rows give an empty list.
     */
    public List getRoleOperationMappings() throws DBException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        List list = new ArrayList();
        String query = "SELECT ROLE_ID, OPERATION_ID FROM ROLE_OPERATION_MAPPINGS ORDER BY ROLE_ID, OPERATION_ID";
        try {
            con = this.m_dbContext.getConnection();
            stmt = con.createStatement();
            LOGGER.log(Level.FINEST, "SELECT ROLE_ID, OPERATION_ID FROM ROLE_OPERATION_MAPPINGS ORDER BY ROLE_ID, OPERATION_ID");
            rs = stmt.executeQuery("SELECT ROLE_ID, OPERATION_ID FROM ROLE_OPERATION_MAPPINGS ORDER BY ROLE_ID, OPERATION_ID");
            // Starts at -1 so the first row always opens a new sublist, as long as no role uses id
            // -1.
            int role_id = -1;
            List subList = null;
            // The update part runs after the body, so for a row with a new role the role id is
            // added before that row's operation id. Grouping relies on the ORDER BY: rows of one
            // role must be adjacent, or the role would be split across several sublists.
            for (; rs.next(); subList.add(new StringBuffer().append("").append(rs.getInt("OPERATION_ID")).toString())) {
                if (role_id != rs.getInt("ROLE_ID")) {
                    subList = new ArrayList();
                    list.add(subList);
                    role_id = rs.getInt("ROLE_ID");
                    subList.add(new StringBuffer().append("").append(role_id).toString());
                }
            }

        } catch (Exception e) {
            throw new DBException("getRoleOperationMappings faild", e);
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

    static Class roleOperationMappingsClass;

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError with its cause, failing static
     * initialization if the name cannot be resolved.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
