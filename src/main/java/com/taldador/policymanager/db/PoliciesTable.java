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
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoliciesTable
{
    /**
     * Constructor for using default policy_repository database.
     * 
     * @throws DBException
     *             if the database context cannot be obtained
     */
    public PoliciesTable() throws DBException
    {
        m_dbContext = DBContextFactory.getContext("PolicyRepository");
    }

    /**
     * Constructor to pass database context as a parameter.
     * 
     * @param dbContext
     *            - database to use.
     */
    public PoliciesTable(DBContext dbContext)
    {
        m_dbContext = dbContext;
    }

    /**
     * Is used to retrieve the Policies record by id with max version number.
     * 
     * @param policyId
     *            - policy id
     * @return - map with Policies parameters for row . Returns null if policy is not in database.
     */
    public Map getPolicyMaxVersionById(Long policyId) throws DBException
    {
        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try
        {
            if (policyId == null)
            {
                throw new DBException("Policy ID cannot be NULL");
            }

            dbConnection = m_dbContext.getConnection();

            // The subquery picks the highest version for the same id, so both placeholders take
            // the same policy id. At most the row(s) at that version are read, and only the first
            // is mapped.
            String qry = " SELECT policy_id,policy_version," +
                    "policy_ref_id, policy_name,revised,policy_set_id" +
                    " FROM POLICIES WHERE policy_id = ?" +
                    " AND policy_version = " +
                    " (select max(policy_version) from POLICIES where  policy_id = ?)";

            pstmt = dbConnection.prepareStatement(qry);
            // Both positional parameters are bound to the same id, one for the outer filter and
            // one for the max subquery.
            pstmt.setLong(1, policyId.longValue());
            pstmt.setLong(2, policyId.longValue());
            rset = pstmt.executeQuery();
            HashMap map = null;
            // No matching row leaves the map null, which callers see as "policy not in database".
            if (rset.next())
            {
                map = fillPolicyDetailRow(rset);
            }

            return map;

        }
        catch (Exception e)
        {
            throw new DBException("getPolicyMaxVersionById failed", e);
        }
        finally
        {
            // Resources close in reverse order of opening; close errors are swallowed so the
            // connection is still released.
            if (rset != null)
            {
                try
                {
                    rset.close();
                }
                catch (Exception e)
                {
                }
            }
            if (pstmt != null)
            {
                try
                {
                    pstmt.close();
                }
                catch (Exception e)
                {
                }
            }
            if (dbConnection != null)
            {
                // The connection goes back to the context rather than being closed directly.
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Using resultset cursor fills HashMap with row data.
     * 
     * @param rset
     *            - result set cursor
     * @return HashMap
     * @throws SQLException
     *             if a column cannot be read
     */
    private HashMap fillPolicyDetailRow(ResultSet rset) throws SQLException
    {
        // Column positions 1 to 6 must match the select list order used by every query that calls
        // this: id, version, ref id, name, revised, set id.
        HashMap map = new HashMap();
        // A SQL NULL in a numeric column is read as 0 by getLong and getFloat, so the map then
        // holds 0 rather than null.
        map.put("POLICY_ID", new Long(rset.getLong(1)));
        map.put("POLICY_VERSION", new Float(rset.getFloat(2)));
        map.put("POLICY_REF_ID", rset.getString(3));
        map.put("POLICY_NAME", rset.getString(4));
        map.put("REVISED", rset.getString(5));
        map.put("POLICY_SET_ID", new Long(rset.getLong(6)));

        return map;
    }

    /**
     * Is used to retrieve the Policies record.
     * 
     * @param policyId
     *            - policy id
     * @param policyVersion
     *            - policy version
     * @return - map with Policies parameters for row . Returns null if policy is not in database.
     */
    public Map getPolicyByIdVersion(Long policyId, Float policyVersion)
            throws DBException
    {
        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try
        {
            if ((policyId == null) || (policyVersion == null))
            {
                throw new DBException("Method parameters cannot be NULL");
            }

            dbConnection = m_dbContext.getConnection();

            String qry = " SELECT policy_id,policy_version" +
                    ",policy_ref_id, policy_name,revised,policy_set_id" +
                    " FROM POLICIES WHERE policy_id = ?" +
                    " AND policy_version = ?";

            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policyId.longValue());
            // The version is matched by exact equality on a float, so the value passed must equal
            // the stored version as a float.
            pstmt.setFloat(2, policyVersion.floatValue());
            rset = pstmt.executeQuery();
            HashMap map = null;
            // Only the first matching row is mapped; no row gives a null result.
            if (rset.next())
            {
                map = fillPolicyDetailRow(rset);
            }

            return map;

        }
        catch (Exception e)
        {
            throw new DBException("getPolicyByIdVersion failed", e);
        }
        finally
        {
            if (rset != null)
            {
                try
                {
                    rset.close();
                }
                catch (Exception e)
                {
                }
            }
            if (pstmt != null)
            {
                try
                {
                    pstmt.close();
                }
                catch (Exception e)
                {
                }
            }
            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Is used to retrieve the Policies record based on Policy Set Id.
     * 
     * @param policySetId
     *            - policy set node
     * @param policyVersion
     *            - policy set version
     * @return List
     */
    public List getPolicyIdListByPolicySetIdMinVersion(Long policySetId,
            Float policyVersion) throws DBException
    {
        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try
        {
            if ((policySetId == null) || (policyVersion == null))
            {
                throw new DBException("Method parameters cannot be NULL");
            }

            dbConnection = m_dbContext.getConnection();

            // DISTINCT yields each policy id once even when several of its versions are at or
            // above the given version.
            String qry = " SELECT DISTINCT(policy_id)" +
                    " FROM POLICIES WHERE policy_set_id = ?" +
                    " AND policy_version >= ?";

            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policySetId.longValue());
            // Versions greater than or equal to the argument are included, so the given version
            // itself matches.
            pstmt.setFloat(2, policyVersion.floatValue());
            rset = pstmt.executeQuery();
            ArrayList list = new ArrayList();
            // No matching rows return an empty list, never null.
            while (rset.next())
            {
                list.add(new Long(rset.getLong(1)));
            }

            return list;

        }
        catch (Exception e)
        {
            throw new DBException("getPolicyIdListByPolicySetIdMinVersion failed", e);
        }
        finally
        {
            if (rset != null)
            {
                try
                {
                    rset.close();
                }
                catch (Exception e)
                {
                }
            }
            if (pstmt != null)
            {
                try
                {
                    pstmt.close();
                }
                catch (Exception e)
                {
                }
            }
            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Is used to retrieve the Policies record based on Policy Set Id and Version.
     * 
     * @param policySetId
     *            - policy set node
     * @param policyVersion
     *            - policy set version
     * @return List
     */
    public List getPolicyListByPolicySetIdVersion(Long policySetId,
            Float policyVersion) throws DBException
    {
        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try
        {
            if ((policySetId == null) || (policyVersion == null))
            {
                throw new DBException("Method parameters cannot be NULL");
            }

            dbConnection = m_dbContext.getConnection();

            String qry = " SELECT policy_id,policy_version" +
                    ",policy_ref_id, policy_name,revised,policy_set_id" +
                    " FROM POLICIES WHERE policy_set_id = ?" +
                    " AND policy_version = ?";

            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policySetId.longValue());
            pstmt.setFloat(2, policyVersion.floatValue());
            rset = pstmt.executeQuery();
            ArrayList list = new ArrayList();
            HashMap map;
            // Each row becomes its own map in query order; an empty result gives an empty list.
            while (rset.next())
            {
                map = fillPolicyDetailRow(rset);
                list.add(map);
            }

            return list;

        }
        catch (Exception e)
        {
            throw new DBException("getPolicyListByPolicySetIdVersion failed", e);
        }
        finally
        {
            if (rset != null)
            {
                try
                {
                    rset.close();
                }
                catch (Exception e)
                {
                }
            }
            if (pstmt != null)
            {
                try
                {
                    pstmt.close();
                }
                catch (Exception e)
                {
                }
            }
            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Is used to add an Policies record.
     * 
     * @param id
     *            - policy id
     * @param version
     *            - policy version
     * @param referenceId
     *            - policy reference id
     * @param name
     *            - policy name
     * @param revised
     *            - revision date
     * @param policySetId
     *            - Parent PolicySet ID
     */
    public void addPolicy(Long id,
            Float version,
            String referenceId,
            String name,
            String revised,
            Long policySetId)
            throws DBException
    {
        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;

        try
        {
            // Reference id, revised date and set id may be null; only id, version and name are
            // required.
            if ((id == null) || (version == null) || (name == null))
            {
                throw new DBException("Input mandatory fields are null");
            }

            dbConnection = m_dbContext.getConnection();

            String ins = " INSERT INTO POLICIES(policy_id,policy_version," +
                    "policy_ref_id, policy_name,revised,policy_set_id,policy_status)" +
                    " VALUES (?,?,?,?,?,?,'A')";

            pstmt = dbConnection.prepareStatement(ins);
            pstmt.setLong(1, id.longValue());
            pstmt.setFloat(2, version.floatValue());
            pstmt.setString(3, referenceId);

            pstmt.setString(4, name);
            pstmt.setString(5, revised);
            // A null set id is stored as SQL NULL of type BIGINT, since setLong cannot take null.
            if (policySetId != null)
            {
                pstmt.setLong(6, policySetId.longValue());
            }
            else
            {
                pstmt.setNull(6, Types.BIGINT);
            }

            pstmt.executeUpdate();
        }
        catch (Exception e)
        {
            // The id is appended directly after "for" with no space.
            throw new DBException("addPolicy failed for" + id, e);
        }
        finally
        {
            if (pstmt != null)
            {
                try
                {
                    pstmt.close();
                }
                catch (Exception e)
                {
                }
            }

            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Marks all Policies records of a policy set as deleted.
     * 
     * @param policySetId
     *            - policy set id
     * @return int - number of records marked as deleted
     */
    public int deletePoliciesByPolicySetId(Long policySetId)
            throws DBException
    {
        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;

        // This check sits outside the try, so its DBException reaches the caller unwrapped.
        if (policySetId == null)
        {
            throw new DBException("Input mandatory fields are null");
        }

        try
        {

            dbConnection = m_dbContext.getConnection();

            // Rows are kept and only flagged with status 'D'; they then drop out of the active
            // count.
            String upd = " UPDATE POLICIES SET policy_status = 'D'" +
                    " WHERE policy_set_id = ?";

            pstmt = dbConnection.prepareStatement(upd);
            pstmt.setLong(1, policySetId.longValue());

            int deleteCount = pstmt.executeUpdate();

            // Zero is returned when the set has no policies.
            return deleteCount;
        }
        catch (Exception e)
        {
            throw new DBException("deletePolicies failed for " + policySetId, e);
        }
        finally
        {
            if (pstmt != null)
            {
                try
                {
                    pstmt.close();
                }
                catch (Exception e)
                {
                }
            }

            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Is used to get maximal policy version.
     * 
     * @param policyId
     *            - policy id
     * @return Float policy version
     */
    public Float getMaxPolicyVersion(Long policyId) throws DBException
    {
        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;

        try
        {
            if (policyId == null)
            {
                throw new DBException("Policy ID cannot be NULL");
            }

            dbConnection = m_dbContext.getConnection();

            // MAX over no rows still returns one row holding NULL.
            String qry = " SELECT max(policy_version) " +
                    " FROM POLICIES WHERE policy_id = ?";

            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policyId.longValue());

            rset = pstmt.executeQuery();

            Float maxVersion = null;
            // For an unknown id that NULL is read by getFloat as 0, so the result is 0.0 rather
            // than null.
            if (rset.next())
            {
                maxVersion = new Float(rset.getFloat(1));
            }

            return maxVersion;

        }
        catch (Exception e)
        {
            throw new DBException("getMaxPolicyVersion failed for " + policyId, e);
        }
        finally
        {
            if (rset != null)
            {
                try
                {
                    rset.close();
                }
                catch (Exception e)
                {
                }
            }
            if (pstmt != null)
            {
                try
                {
                    pstmt.close();
                }
                catch (Exception e)
                {
                }
            }
            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Returns the count of the latest "A" (approved) policies in the system. The query retrieves,
     * for each policy, its policy set id and maximum active version, ordered by policy set id and
     * descending version. For each policy set, the policies whose maximum active version equals
     * the highest version of that set are counted.
     * 
     * @return - the count of policies that are "A" (approved) and maximum version
     */
    public long getAllLatestActivePolicyCount() throws DBException
    {
        // Uses a plain Statement because the query takes no parameters.
        Connection dbConnection = null;
        Statement stmt = null;
        ResultSet rset = null;

        try
        {

            dbConnection = m_dbContext.getConnection();

            // Each row is one policy: its set id (A) and its highest version among rows with
            // status 'A'. Ordering by A then B descending puts the set's highest version first in
            // each group, which the loop below relies on.
            String qry = "SELECT policy_set_id A, max(policy_version) B " +
                    "FROM POLICIES WHERE policy_status='A' " +
                    "GROUP BY policy_set_id, policy_id " +
                    "order by A,B desc";

            stmt = dbConnection.createStatement();

            rset = stmt.executeQuery(qry);
            long policyCount = 0;
            // An empty result leaves the count at zero; the first row always starts a set and is
            // always counted.
            if (rset.next())
            {
                long currentPolicySetId = rset.getLong(1);
                // Versions are read as double on both sides of the comparison, so equal stored
                // values compare equal. Example: set 7 with rows (7, 2.0), (7, 2.0), (7, 1.5)
                // counts 2, because the 1.5 row is below the set's top version.
                double currentPolicyVersion = rset.getDouble(2);
                policyCount++;
                while (rset.next())
                {
                    // Because rows are sorted by set id, a set's rows are adjacent, so a single
                    // pass that only tracks the current set is enough.
                    if (rset.getLong(1) == currentPolicySetId)
                    {
                        // same policy set: count only policies at the set's latest version
                        if (rset.getDouble(2) == currentPolicyVersion)
                        {
                            policyCount++;
                        }
                    }
                    else
                    {
                        // new policy set id - rows are ordered by set id, version descending
                        currentPolicySetId = rset.getLong(1);
                        // The first row of a new set holds that set's highest version because of
                        // the descending sort, so it becomes the reference value for the rest of
                        // the set.
                        currentPolicyVersion = rset.getDouble(2);
                        policyCount++;
                    }
                }
            }
            return policyCount;
        }
        catch (Exception e)
        {
            throw new DBException("getAllLatestActivePolicyCount failed", e);
        }
        finally
        {
            if (rset != null)
            {
                try
                {
                    rset.close();
                }
                catch (Exception e)
                {
                }
            }
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {
                }
            }
            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Returns maximum POLICY_ID plus 1.
     * 
     * @param con
     *            - database connection be used
     * @return - maximum POLICY_ID+1 value
     */
    public Long getNextPolicyId(Connection con) throws DBException
    {
        // The next id is produced by the database porter from the POLICY_ID_SEQ sequence name and
        // POLICY_ID column, using the caller's connection, which is neither released nor closed
        // here.
        return new Long(DBPorter.getDatabasePorter(con).getNextId(con,
                "POLICY_ID_SEQ",
                "POLICY_ID"));
    }

    /**
     * Deletes the policies whose version is lower than the passed version for a given Policy Set.
     * 
     * @param policySetId
     *            - Id of the Policy Set
     * @param version
     *            - Version of the Policy Set
     */
    public void purgePolicies(String policySetId, String version)
            throws DBException
    {
        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;

        // Only the set id is checked here; the version string is parsed inside the try, so a null
        // or non-numeric version surfaces as a wrapped DBException.
        if (policySetId == null)
        {
            throw new DBException("Input mandatory fields are null");
        }

        try
        {
            dbConnection = m_dbContext.getConnection();

            // Now delete the entry from the policies table
            String del = " DELETE from policies" +
                    " where policy_set_id=? and policy_version < ?";

            pstmt = dbConnection.prepareStatement(del);
            // The string arguments are parsed here; a non-numeric value throws
            // NumberFormatException, which is wrapped below.
            pstmt.setLong(1, (new Long(policySetId)).longValue());
            pstmt.setFloat(2, (new Float(version)).floatValue());
            pstmt.executeUpdate();
        }
        catch (Exception e)
        {
            throw new DBException("purgePolicies failed for policy set :" + policySetId +
                    " and version : " + version,
                    e);
        }
        finally
        {
            if (pstmt != null)
            {
                try
                {
                    pstmt.close();
                }
                catch (Exception e)
                {
                }
            }

            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }
        }

    }

    /** Database context - database to use. */
    protected DBContext m_dbContext;

    private static ILogger LOGGER = LogManager.getLogger(PoliciesTable.class);
}
