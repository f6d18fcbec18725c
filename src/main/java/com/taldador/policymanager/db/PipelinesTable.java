/*
 * Reads and updates rows of the PIPELINES table, where one pipeline_id can hold several rows told
 * apart by major and minor version. Each method except getNextPipelineId borrows a connection from
 * the shared DBContext and runs one prepared statement. Its finally block closes the result set
 * and statement, ignoring any close errors, and then hands the connection back through release.
 * Reads only see rows whose pipeline_status is 'A'. The two delete methods flip that status to
 * 'D', while purgePipelines removes rows for good. The detail queries list fourteen columns in one
 * fixed order, which fillPipelineDetailRow reads by position into a map keyed by upper-case column
 * names.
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
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps only the DBContext it was built with. Every call gets and releases its own connection, so
 * no connection outlives a call; getNextPipelineId is the one case that works on a connection the
 * caller owns.
 */
public class PipelinesTable {
    /**
     * Source of every connection these methods borrow and release. It is protected, so subclasses
     * reach the same context.
     */
    protected DBContext m_dbContext;
    private static ILogger LOGGER = LogManager.getLogger(PipelinesTable.class);

    /**
     * Looks up the context registered as "PolicyRepository". A failed lookup surfaces as the
     * DBException declared here, before any query runs.
     */
    public PipelinesTable() throws DBException {
        m_dbContext = DBContextFactory.getContext("PolicyRepository");
    }

    /**
     * Uses the given context as is, with no null check. A null context therefore fails only at the
     * first call, when getConnection throws inside a try and the error comes back wrapped in a
     * DBException.
     */
    public PipelinesTable(DBContext dbContext) {
        m_dbContext = dbContext;
    }

    /**
     * Returns the distinct ids of active pipelines matching all three component fields, highest id
     * first, as a List of Long. If nothing matches, the list is empty rather than null. A null
     * argument binds SQL NULL, which "=" never matches, so it also yields an empty list.
     */
    public List getPipelineIdListByType(
        String componentType,
        String componentVersion,
        String containerType
    ) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            dbConnection = m_dbContext.getConnection();
            // DISTINCT collapses the several version rows that share one pipeline_id, so each id
            // appears once.
            String qry=" SELECT DISTINCT(pipeline_id) "
                + "FROM PIPELINES "
                + "WHERE pipeline_status = 'A' AND "
                    + "component_type = ? "
                        + "AND component_version = ? "
                            + "AND container_type = ?"
                + " ORDER BY pipeline_id desc";
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setString(1, componentType);
            pstmt.setString(2, componentVersion);
            pstmt.setString(3, containerType);
            rset = pstmt.executeQuery();
            List list = new ArrayList();
            while (rset.next()) {
                list.add(new Long(rset.getLong(1)));
            } 
            return list;
        } catch (Exception e) {
            // Catching Exception wraps SQLException and any runtime error alike, so callers only
            // ever handle DBException.
            throw new DBException("getPipelineIdListByType failed", e);
        } finally {
            // Resources are freed in reverse order of opening. Close errors are swallowed so that
            // they cannot replace the returned list or the exception already being thrown.
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) { }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Same lookup as the three-argument overload, with pipeline_type as one more filter.
     * pipelineType takes placeholder 1, which shifts the component fields to 2 through 4.
     */
    public List getPipelineIdListByType(
        String pipelineType,
        String componentType,
        String componentVersion,
        String containerType
    ) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try {
            dbConnection = m_dbContext.getConnection();
            String qry=" SELECT DISTINCT(pipeline_id) "
                + "FROM PIPELINES "
                + "WHERE pipeline_status = 'A' AND "
                    + "pipeline_type = ? "
                        + "AND component_type = ? "
                            + "AND component_version = ? "
                                + "AND container_type = ?"
                + " ORDER BY pipeline_id desc";
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setString(1, pipelineType);
            pstmt.setString(2, componentType);
            pstmt.setString(3, componentVersion);
            pstmt.setString(4, containerType);
            rset = pstmt.executeQuery();
            List list = new ArrayList();
            while (rset.next()) {
                list.add(new Long(rset.getLong(1)));
            } 
            return list;
        } catch (Exception e) {
            throw new DBException("getPipelineIdListByType failed", e);
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) { }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Returns the highest active version of one pipeline, or null when it has no active rows. The
     * query sorts by major and then minor, both descending, and only the first row is read. With
     * active rows at 1.4, 2.0 and 2.1, the map for 2.1 comes back. A null id throws inside the
     * try, so the caller gets a DBException that wraps it.
     */
    public Map getPipelineMaxVersionById(
        Long pipelineId
    ) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
    
        try {
            if (pipelineId == null) {
                throw new DBException("Method parameters cannot be NULL");
            }
            
            dbConnection = m_dbContext.getConnection();
            // The select list must keep this exact order, because fillPipelineDetailRow reads
            // columns 1 to 14 by index.
            String qry=" SELECT pipeline_id,pipeline_type,"
                + " pipeline_order,"
                + " pipeline_major_ver,pipeline_minor_ver,"
                + " pipeline_tag,pipeline_date,pipeline_comment,object_id,"
                + " component_type,component_version,container_type,revised,"
                + " policy_id "
                + "FROM PIPELINES "
                + "WHERE pipeline_status = 'A' AND "
                    + "pipeline_id = ? "
                + "ORDER BY pipeline_major_ver desc, pipeline_minor_ver desc";
            pstmt = dbConnection.prepareStatement(qry);
            // The Long is auto-unboxed here; the null check above keeps this from throwing.
            pstmt.setLong(1, pipelineId);
            rset = pstmt.executeQuery();
            HashMap map = null;
            if (rset.next()) {
                map = fillPipelineDetailRow(rset);
            } 
            return map;
        } catch (Exception e) {
            throw new DBException("getPipelineMaxVersionById failed", e);
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) { }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Looks up one exact version of a pipeline and returns its detail map. It returns null when
     * that version does not exist or is no longer active.
     */
    public Map getPipelineByIdVersion(
        Long pipelineId,
        Integer pipelineMajorVersion,
        Integer pipelineMinorVersion
    ) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        
        try {
            if (pipelineId == null
                || pipelineMajorVersion == null
                || pipelineMinorVersion == null
            ) {
                throw new DBException("Method parameters cannot be NULL");
            }
            
            dbConnection = m_dbContext.getConnection();
            String qry=" SELECT pipeline_id,pipeline_type,"
                + " pipeline_order,"
                + " pipeline_major_ver,pipeline_minor_ver,"
                + " pipeline_tag,pipeline_date,pipeline_comment,object_id,"
                + " component_type,component_version,container_type,revised,"
                + " policy_id "
                + "FROM PIPELINES "
                + "WHERE pipeline_status = 'A' AND "
                    + "pipeline_id = ? "
                        + "AND pipeline_major_ver = ? "
                        + "AND pipeline_minor_ver = ?";
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, pipelineId);
            pstmt.setInt(2, pipelineMajorVersion);
            pstmt.setInt(3, pipelineMinorVersion);
            rset = pstmt.executeQuery();
            // Stays null unless a row comes back, so callers must check the result for null.
            HashMap map = null;
            if (rset.next()) {
                map = fillPipelineDetailRow(rset);
            } 
            return map;
        } catch (Exception e) {
            throw new DBException("getPipelineByIdVersion failed", e);
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) { }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Returns the distinct ids of active pipelines under a policy whose version is at or above the
     * given minimum. There is no ORDER BY, so the order of the list is whatever the database
     * returns. It is empty when nothing qualifies.
     */
    public List getPipelineIdListByPolicyIdMinVersion(
        Long policyId,
        Integer pipelineMajorVersion,
        Integer pipelineMinorVersion
    ) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        
        try {
            if (policyId == null
                || pipelineMajorVersion == null
                || pipelineMinorVersion == null
            ) {
                throw new DBException("Method parameters cannot be NULL");
            }
            
            dbConnection = m_dbContext.getConnection();
            // Versions are compared major first, then minor. With a minimum of 2.3, a row at 3.0
            // is included because 3 > 2, and a row at 2.2 is excluded because 2 = 2 but 2 < 3.
            // Only rows at or above the minimum version match.
            String qry=" SELECT DISTINCT(pipeline_id) "
                + "FROM PIPELINES "
                + "WHERE pipeline_status = 'A' AND "
                    + "policy_id = ? "
                        + "AND (pipeline_major_ver > ? "
                            + "OR (pipeline_major_ver = ? AND pipeline_minor_ver >= ?))";
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policyId);
            // The major version is bound twice because the query uses it in two placeholders: once
            // for the strictly-greater test and once for the equal-major branch.
            pstmt.setInt(2, pipelineMajorVersion);
            pstmt.setInt(3, pipelineMajorVersion);
            pstmt.setInt(4, pipelineMinorVersion);
            rset = pstmt.executeQuery();
            List list = new ArrayList();
            while (rset.next()) {
                list.add(new Long(rset.getLong(1)));
            } 
            return list;
        } catch (Exception e) {
            throw new DBException("getPipelineIdListByPolicyIdMinVersion failed", e);
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) { }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Returns one detail map for each active pipeline of the policy at exactly this major.minor
     * version. It returns an empty list when none match.
     */
    public List getPipelineListByPolicyIdVersion(
        Long policyId,
        Integer pipelineMajorVersion,
        Integer pipelineMinorVersion
    ) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        
        try {
            if (policyId == null
                || pipelineMajorVersion == null
                || pipelineMinorVersion == null
            ) {
                throw new DBException("Method parameters cannot be NULL");
            }
            
            dbConnection = m_dbContext.getConnection();
            String qry=" SELECT pipeline_id,pipeline_type,"
                + " pipeline_order,"
                + " pipeline_major_ver,pipeline_minor_ver,"
                + " pipeline_tag,pipeline_date,pipeline_comment,object_id,"
                + " component_type,component_version,container_type,revised,"
                + " policy_id "
                + "FROM PIPELINES "
                + "WHERE pipeline_status = 'A' AND "
                    + "policy_id = ? "
                        + "AND pipeline_major_ver = ? "
                        + "AND pipeline_minor_ver = ?";
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policyId);
            pstmt.setInt(2, pipelineMajorVersion);
            pstmt.setInt(3, pipelineMinorVersion);
            rset = pstmt.executeQuery();
            List list = new ArrayList();
            while (rset.next()) {
                list.add(fillPipelineDetailRow(rset));
            } 
            return list;
        } catch (Exception e) {
            throw new DBException("getPipelineListByPolicyIdVersion failed", e);
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) { }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Inserts one new pipeline version row, always with status 'A' so reads see it at once. id,
     * type, order and both version numbers are required, and a null in any of them is reported as
     * a wrapped DBException. The other values may be null.
     */
    public void addPipeline(
        Long id,
        String type,
        Integer order,
        Integer majorVersion,
        Integer minorVersion,
        String tag,
        Date date,
        String comment,
        Long objectId,
        String componentType,
        String componentVersion,
        String containerType,
        String revised,
        Long policyId
    ) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        
        try {
            if (id == null
                || type == null
                || order == null
                || majorVersion == null
                || minorVersion == null
            ) {
                throw new DBException("Input mandatory fields are null");
            }
            
            dbConnection = m_dbContext.getConnection();
            String ins=" INSERT INTO PIPELINES"
                + "(pipeline_id,pipeline_type,"
                    + " pipeline_order,"
                    + "pipeline_major_ver,pipeline_minor_ver,"
                    + " pipeline_status,pipeline_tag,pipeline_date,"
                    + "pipeline_comment,"
                    + " object_id,component_type,component_version,"
                    + "container_type,"
                    + " revised,policy_id)"
                + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            pstmt = dbConnection.prepareStatement(ins);
            pstmt.setLong(1, id.longValue());
            pstmt.setString(2, type);
            pstmt.setInt(3, order.intValue());
            pstmt.setInt(4, majorVersion.intValue());
            pstmt.setInt(5, minorVersion.intValue());
            // The status is hard-coded rather than taken from the caller, so every insert starts
            // out active.
            pstmt.setString(6, "A");
            pstmt.setString(7, tag);
            // Numeric and date columns need an explicit setNull with a SQL type, because the
            // primitive setters cannot carry a null.
            if (date != null) {
                // The Date becomes a Timestamp through its epoch milliseconds, so the time of day
                // is kept down to the millisecond.
                pstmt.setTimestamp(8, new Timestamp(date.getTime()));
            } else {
                pstmt.setNull(8, Types.TIMESTAMP);
            }
            pstmt.setString(9, comment);
            if (objectId != null) {
                pstmt.setLong(10, objectId.longValue());
            } else {
                pstmt.setNull(10, Types.BIGINT);
            }
            pstmt.setString(11, componentType);
            pstmt.setString(12, componentVersion);
            pstmt.setString(13, containerType);
            pstmt.setString(14, revised);
            if (policyId != null) {
                pstmt.setLong(15, policyId.longValue());
            } else {
                pstmt.setNull(15, Types.BIGINT);
            }
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new DBException("addPipeline failed for" + id, e);
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    
    
    /**
     * Soft-deletes every pipeline row of a policy by setting its status to 'D'; no row is removed.
     * The null check sits outside the try, so that DBException reaches the caller directly and is
     * not wrapped.
     */
    public int deletePipelinesByPolicyId(Long policyId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        if (policyId == null) {
            throw new DBException("Input mandatory fields are null");
        }
        try {
            dbConnection = m_dbContext.getConnection();
            String upd=" UPDATE PIPELINES "
                + "SET pipeline_status = 'D' "
                + "WHERE policy_id = ?";
            pstmt = dbConnection.prepareStatement(upd);
            pstmt.setLong(1, policyId.longValue());
            // The count includes rows that already had status 'D', since the update does not
            // filter on status.
            int deleteCount = pstmt.executeUpdate();
            return deleteCount;
        } catch (Exception e) {
            throw new DBException(
                "deletePipelines failed for " + policyId, e);					
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Marks every version row of one pipeline id as deleted. Unlike deletePipelinesByPolicyId, it
     * binds the 'D' as a parameter. It returns how many rows the update touched, which is 0 for an
     * unknown id.
     */
    public int deletePipeline(Long pipelineId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        
        try {
            if (pipelineId == null) {
                throw new DBException("Input mandatory fields are null");
            }
            dbConnection = m_dbContext.getConnection();
            String upd = "UPDATE PIPELINES "
                + "SET pipeline_status = ? "
                + "WHERE pipeline_id = ?";
            pstmt = dbConnection.prepareStatement(upd);
            pstmt.setString(1, "D");
            pstmt.setLong(2, pipelineId.longValue());
            int updateCount = pstmt.executeUpdate();
            return updateCount;
        } catch (Exception e) {
            throw new DBException(
                "deletePipeline failed for " + pipelineId, e);				
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Reports whether an active row exists for this exact pipeline id and version. A row that is
     * only soft-deleted counts as absent.
     */
    public boolean isExistsPipeline(
        Long pipelineId,
        Integer majorVersion,
        Integer minorVersion
    ) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        
        try {
            if (pipelineId == null
                || majorVersion == null
                || minorVersion == null
            ) {
                throw new DBException("Method parameters cannot be NULL");
            }
            
            dbConnection = m_dbContext.getConnection();
            String qry=" SELECT pipeline_id "
                + "FROM PIPELINES "
                + "WHERE pipeline_status = 'A' AND "
                    + "pipeline_id = ? "
                        + "AND pipeline_major_ver = ? "
                            + "AND pipeline_minor_ver = ?";
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, pipelineId.longValue());
            pstmt.setInt(2, majorVersion.intValue());
            pstmt.setInt(3, minorVersion.intValue());
            rset = pstmt.executeQuery();
            // Only the presence of a first row matters; the row's values are never read.
            boolean result;
            if (rset.next()) {
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (Exception e) {
            throw new DBException("isExistsPipeline failed", e);
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) { }
            }
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Copies the current row into a map, reading columns by position, so every caller's SELECT
     * must list the fourteen columns in the shared order. The int and long getters return 0 for
     * SQL NULL. As a result, a missing order, version or object_id shows up as 0, not null. Only
     * POLICY_ID is checked for NULL.
     */
    private HashMap fillPipelineDetailRow(ResultSet rset) throws SQLException {
        HashMap map = new HashMap();
        map.put("PIPELINE_ID",new Long(rset.getLong(1)));
        map.put("PIPELINE_TYPE", rset.getString(2));
        map.put("PIPELINE_ORDER", new Integer(rset.getInt(3)));
        map.put("PIPELINE_MAJOR_VER", new Integer(rset.getInt(4)));
        map.put("PIPELINE_MINOR_VER", new Integer(rset.getInt(5)));
        map.put("PIPELINE_TAG", rset.getString(6));
        // When the date is NULL, the key is left out instead of being stored with a null value.
        // Callers can therefore tell the two apart with containsKey.
        Timestamp timeStamp = rset.getTimestamp(7);
        if (timeStamp != null) {
            map.put("PIPELINE_DATE", new java.util.Date(timeStamp.getTime()));
        }
        map.put("PIPELINE_COMMENT", rset.getString(8));
        map.put("OBJECT_ID", new Long(rset.getLong(9)));
        map.put("COMPONENT_TYPE", rset.getString(10));
        map.put("COMPONENT_VERSION", rset.getString(11));
        map.put("CONTAINER_TYPE", rset.getString(12));
        map.put("REVISED", rset.getString(13));
        long policyId = rset.getLong(14);
        // wasNull refers to the last getter called, so it has to follow getLong(14) directly. That
        // is how a stored 0 is told apart from a NULL policy_id.
        if (rset.wasNull()) {
            map.put("POLICY_ID", null);
        }  else {
            map.put("POLICY_ID", new Long(policyId));
        }
        return map;
    }

    /**
     * Gets the next pipeline id from the database-specific DBPorter chosen for this connection,
     * passing the sequence name and the id column. It uses the caller's connection, not
     * m_dbContext, and does not release it; the caller keeps ownership.
     */
    public Long getNextPipelineId(Connection con) throws DBException {
        return new Long(DBPorter.getDatabasePorter(con).getNextId(con, "PIPELINE_ID_SEQ", "PIPELINE_ID"));
    }

    /**
     * Physically deletes pipeline rows, unlike the soft deletes above. A row goes when its policy
     * belongs to the given set with a policy_version below version, and its own major version is
     * also below version. With version "3.5", a row at major 3 whose policy is at 3.0 is removed,
     * while a row at major 4 stays. Both strings are parsed as numbers, so non-numeric input fails
     * with an exception that comes back wrapped in a DBException.
     */
    public void purgePipelines(String policySetId, String version) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        try {
            if (policySetId == null) {
                throw new DBException("Input mandatory fields are null");
            }
            dbConnection = m_dbContext.getConnection();
            String upd = "DELETE from PIPELINES WHERE policy_id in (select " +
                "policy_id from policies where policy_set_id=? and policy_version < ?) and pipeline_major_ver < ?";
            pstmt = dbConnection.prepareStatement(upd);
            // policySetId is parsed as a long, while the policy_version bound uses the parsed
            // float.
            pstmt.setLong(1, new Long(policySetId).longValue());
            pstmt.setFloat(2, new Float(version).floatValue());
            // The same float bounds the integer major version, so "3.5" keeps majors of 4 and
            // above.
            pstmt.setFloat(3, new Float(version).floatValue());
            
            // The number of deleted rows is not returned; callers only learn whether the purge
            // threw.
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new DBException(
                "purgePipelines failed for policy set : " + policySetId + " and version :" + version
                        , e);				
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (Exception e) { }
            }
            if (dbConnection != null) {
                m_dbContext.release(dbConnection);
            }
        } 
    }
}
