/*
 * Reads and writes rows of the POLICY_SET_OBJECTS table over JDBC, using connections borrowed from
 * the DBContext held in m_dbContext. Each data method checks its arguments, takes a connection,
 * runs one prepared statement, and then in its finally block closes the result set and statement
 * and returns the connection to the context. Methods that return whole rows turn each row into a
 * HashMap through fillPolicySetObjectDetailRow, keyed by upper-case column names. Any failure,
 * including a null argument, reaches the caller as a DBException that wraps the cause. New ids
 * come from getNextPolicySetObjectId, which uses a connection supplied by the caller rather than
 * one from the context.
 */
package com.taldador.policymanager.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.LogManager;
import com.taldador.utils.db.DBContext;
import com.taldador.utils.db.DBContextFactory;
import com.taldador.utils.db.DBException;
import com.taldador.utils.db.DBPorter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *         DB Layer to manage Policy Set objects
 */
public class PolicySetObjectsTable {

    /**
     * Shared by every method, each of which gets its own connection from this context and releases
     * it before returning, so no connection is held between calls.
     */
    protected DBContext m_dbContext;

    private static ILogger LOGGER = LogManager.getLogger(PolicySetObjectsTable.class);

    /**
     * Looks the context up by the name "PolicyRepository"; a failed lookup reaches the caller as
     * the factory's DBException.
     */
    public PolicySetObjectsTable() throws DBException {
        m_dbContext = DBContextFactory.getContext("PolicyRepository");
    }

    /**
     * Stores the given context as it is, with no null check; a null context fails only on the
     * first getConnection call.
     */
    public PolicySetObjectsTable(DBContext dbContext) {
        m_dbContext = dbContext;
    }

    /**
     * Returns the row with the highest policy_set_object_version for this object id, or null when
     * the id has no rows. For versions 1.0, 2.0 and 3.0 the descending sort puts 3.0 first, and
     * only that row is read.
     */
    public Map getObjectMaxVersionById(Long objectId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try {
            // Thrown inside the try, so the catch below rewraps it as "getObjectMaxVersionById
            // failed" with this exception as its cause.
            if (objectId == null) {
                throw new DBException("Method parameters cannot be NULL");
            }
            dbConnection = m_dbContext.getConnection();
            String qry =
                    " SELECT policy_set_object_id," + "policy_set_object_type, " + "policy_set_object_order,"
                            + "policy_set_object_version, " + "component_type," + "component_version,"
                            + "container_type," + "object_id, " + "revised," + "policy_set_id "
                            + "FROM POLICY_SET_OBJECTS " + "WHERE policy_set_object_id = ? "
                            + "ORDER BY policy_set_object_version desc";

            pstmt = dbConnection.prepareStatement(qry);

            pstmt.setLong(1, objectId.longValue());

            rset = pstmt.executeQuery();
            HashMap map = null;
            // Only the first row is converted; any later rows are dropped when the result set
            // closes.
            if (rset.next()) {
                map = fillPolicySetObjectDetailRow(rset);
            }
            return map;

        } catch (Exception e) {
            throw new DBException("getObjectMaxVersionById failed", e);
        } finally {
            // Close errors are swallowed so that a failing close cannot stop the connection
            // release below or replace the exception already in flight.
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
                this.m_dbContext.release(dbConnection);
            }

        }
    }

    /**
     * Matches one exact id and version pair and returns that row's map, or null when nothing
     * matches; the version is bound as a float.
     */
    public Map getObjectByIdVersion(Long objectId, Float objectVersion) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try {
            // Either null argument is caught and rewrapped with the message "getObjectByIdVersion
            // failed", like every other error in this method.
            if (objectId == null || objectVersion == null) {
                throw new DBException("Method parameters cannot be NULL");
            }
            dbConnection = m_dbContext.getConnection();
            String qry =
                    " SELECT policy_set_object_id," + "policy_set_object_type, " + "policy_set_object_order,"
                            + "policy_set_object_version, " + "component_type," + "component_version,"
                            + "container_type," + "object_id, " + "revised," + "policy_set_id "
                            + "FROM POLICY_SET_OBJECTS " + "WHERE policy_set_object_id = ? "
                            + "AND policy_set_object_version = ?";

            pstmt = dbConnection.prepareStatement(qry);

            pstmt.setLong(1, objectId.longValue());
            pstmt.setFloat(2, objectVersion.floatValue());

            rset = pstmt.executeQuery();
            HashMap map = null;
            if (rset.next()) {
                map = fillPolicySetObjectDetailRow(rset);
            }
            return map;

        } catch (Exception e) {
            throw new DBException("getObjectByIdVersion failed", e);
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
                this.m_dbContext.release(dbConnection);
            }

        }
    }

    /**
     * Returns each distinct object id in the policy set that has at least one row at or above the
     * given version, as Long values; the list is empty, not null, when none match. With rows at
     * 1.0 and 2.0 for one object and a bound of 1.5, that object appears once.
     */
    public List getObjectIdListByPolicySetIdMinVersion(Long policySetId, Float objectVersion) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try {
            if (policySetId == null || objectVersion == null) {
                throw new DBException("Method parameters cannot be NULL");
            }
            dbConnection = m_dbContext.getConnection();
            String qry =
                    " SELECT DISTINCT(policy_set_object_id) " + "FROM POLICY_SET_OBJECTS "
                            + "WHERE policy_set_id = ? " + "AND policy_set_object_version >= ?";

            pstmt = dbConnection.prepareStatement(qry);

            pstmt.setLong(1, policySetId.longValue());
            pstmt.setFloat(2, objectVersion.floatValue());

            rset = pstmt.executeQuery();
            List list = new ArrayList();
            while (rset.next()) {
                // getLong yields 0 for a SQL NULL, so a null object id in the table would show up
                // here as 0.
                list.add(new Long(rset.getLong(1)));
            }
            return list;

        } catch (Exception e) {
            throw new DBException("getPolicySetObjectIdListByPolicySetIdMinVersion failed", e);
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
                this.m_dbContext.release(dbConnection);
            }

        }
    }

    /**
     * Returns every row of the policy set at exactly the given version, one map per row in the
     * order the database yields them; the list is empty when none match.
     */
    public List getObjectListByPolicySetIdVersion(Long policySetId, Float objectVersion) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try {
            if (policySetId == null || objectVersion == null) {
                throw new DBException("Method parameters cannot be NULL");
            }
            dbConnection = m_dbContext.getConnection();
            String qry =
                    " SELECT policy_set_object_id," + "policy_set_object_type, " + "policy_set_object_order,"
                            + "policy_set_object_version, " + "component_type," + "component_version,"
                            + "container_type," + "object_id, " + "revised," + "policy_set_id "
                            + "FROM POLICY_SET_OBJECTS " + "WHERE policy_set_id = ? "
                            + "AND policy_set_object_version = ?";

            pstmt = dbConnection.prepareStatement(qry);

            pstmt.setLong(1, policySetId.longValue());
            pstmt.setFloat(2, objectVersion.floatValue());

            rset = pstmt.executeQuery();
            List list = new ArrayList();
            while (rset.next()) {
                list.add(fillPolicySetObjectDetailRow(rset));
            }
            return list;

        } catch (Exception e) {
            throw new DBException("getObjectListByPolicySetIdVersion failed", e);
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
                this.m_dbContext.release(dbConnection);
            }

        }
    }

    /**
     * Inserts one row; id, type, order and version are required, while the string columns are
     * bound as given (null included) and objectId and policySetId become SQL NULL when absent.
     */
    public void addPolicySetObject(Long id, String type, Integer order, Float version, String componentType,
            String componentVersion, String containerType, Long objectId, String revised, Long policySetId)
            throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        try {
            // A null for any of the four required values is rewrapped by the catch below as
            // "addPolicySetObject failed" followed by the id.
            if (id == null || type == null || order == null || version == null) {
                throw new DBException("Input mandatory fields are null");
            }
            dbConnection = m_dbContext.getConnection();
            String ins =
                    " INSERT INTO POLICY_SET_OBJECTS(policy_set_object_id, policy_set_object_type,"
                            + "policy_set_object_order, policy_set_object_version,component_type,"
                            + "component_version, container_type,object_id,revised,policy_set_id) "
                            + "VALUES (?,?,?,?,?,?,?,?,?,?)";
            pstmt = dbConnection.prepareStatement(ins);
            pstmt.setLong(1, id.longValue());
            pstmt.setString(2, type);
            pstmt.setInt(3, order.intValue());
            pstmt.setFloat(4, version.floatValue());
            pstmt.setString(5, componentType);
            pstmt.setString(6, componentVersion);
            pstmt.setString(7, containerType);
            // setLong takes a primitive, so a null Long has to go through setNull with the BIGINT
            // type instead.
            if (objectId != null) {
                pstmt.setLong(8, objectId.longValue());
            } else {
                pstmt.setNull(8, Types.BIGINT);
            }
            pstmt.setString(9, revised);
            if (policySetId != null) {
                pstmt.setLong(10, policySetId.longValue());
            } else {
                pstmt.setNull(10, Types.BIGINT);
            }
            pstmt.executeUpdate();

        } catch (Exception e) {
            throw new DBException("addPolicySetObject failed for" + id, e);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
            }
            if (dbConnection != null) {
                this.m_dbContext.release(dbConnection);
            }

        }
    }

    /**
     * MAX always returns exactly one row, so the next() branch always runs for a successful query.
     */
    public Float getMaxObjectVersion(Long objectId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try {
            if (objectId == null) {
                throw new DBException("Method parameters cannot be NULL");
            }
            dbConnection = this.m_dbContext.getConnection();

            String qry =
                    " SELECT max(policy_set_object_version) " + "FROM POLICY_SET_OBJECTS "
                            + "WHERE policy_set_object_id = ?";
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, objectId.longValue());
            rset = pstmt.executeQuery();
            Float version = null;
            // When the id has no rows MAX is SQL NULL and getFloat returns 0, so the caller gets
            // 0.0 rather than null for an unknown id.
            if (rset.next()) {
                version = new Float(rset.getFloat(1));
            }
            return version;

        } catch (Exception e) {
            throw new DBException("getMaxObjectVersion failed", e);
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
                this.m_dbContext.release(dbConnection);
            }

        }
    }

    /**
     * Reads by position, so columns 1 to 10 must keep the order used by every SELECT in this class
     * that feeds it; a reordered select list would silently put values under the wrong keys.
     */
    private HashMap fillPolicySetObjectDetailRow(ResultSet rset) throws SQLException {
        HashMap map = new HashMap();
        map.put("POLICY_SET_OBJECT_ID", new Long(rset.getLong(1)));
        map.put("POLICY_SET_OBJECT_TYPE", rset.getString(2));
        map.put("POLICY_SET_OBJECT_ORDER", new Integer(rset.getInt(3)));
        map.put("POLICY_SET_OBJECT_VERSION", new Float(rset.getFloat(4)));
        map.put("COMPONENT_TYPE", rset.getString(5));
        map.put("COMPONENT_VERSION", rset.getString(6));
        map.put("CONTAINER_TYPE", rset.getString(7));
        // getLong turns SQL NULL into 0, so a row inserted with a null objectId comes back with
        // OBJECT_ID equal to 0L, not null; the same holds for POLICY_SET_ID and the numeric
        // columns before it.
        map.put("OBJECT_ID", new Long(rset.getLong(8)));
        map.put("REVISED", rset.getString(9));
        map.put("POLICY_SET_ID", new Long(rset.getLong(10)));
        return map;

    }

    /**
     * Works on the caller's connection and does not release it; DBPorter picks the id strategy for
     * that connection's database, given the sequence name and the id column.
     */
    public Long getNextPolicySetObjectId(Connection con) throws DBException {
        return new Long(DBPorter.getDatabasePorter(con).getNextId(con, "POLICY_SET_OBJECT_ID_SEQ",
                "POLICY_SET_OBJECT_ID"));
    }

    /**
     * Deletes all policy_set_objects less then specified version for givenpolicy_set_id
     * 
     * @throws DBException
     */
    public void purgePolicySetObjectVersion(String policySetId, String version) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        try {
            // Both arguments are strings, so null is the only thing checked here; format errors
            // show up when they are parsed below.
            if (policySetId == null || version == null) {
                throw new DBException("Input mandatory fields are null");
            }
            dbConnection = m_dbContext.getConnection();
            String del = "DELETE from policy_set_objects where policy_set_id=? and policy_set_object_version < ?";
            pstmt = dbConnection.prepareStatement(del);
            // A non-numeric id or version makes the Long or Float constructor throw
            // NumberFormatException, which the catch turns into a DBException naming both inputs.
            pstmt.setLong(1, (new Long(policySetId)).longValue());
            // The strict less-than keeps the given version itself: with version "3" and rows at
            // 1.0, 2.5, 3.0 and 4.0, only 1.0 and 2.5 are deleted.
            pstmt.setFloat(2, (new Float(version)).floatValue());
            pstmt.executeUpdate();

        } catch (Exception e) {
            // The message embeds the raw input strings, so the policy set id and version that
            // caused a failure can be read straight from it.
            throw new DBException("purgePolicySetObjectVersion failed for policy set : " + policySetId + " "
                    + "and version :" + version, e);

        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) {
                }
            }
            // The release runs whether the delete succeeded or failed, so no path returns the
            // connection twice or leaves it checked out.
            if (dbConnection != null) {
                this.m_dbContext.release(dbConnection);
            }
        }
    }

}
