/*
 * Stores XML documents in the object_document CLOB column of POLICY_MANAGER_OBJECTS, keyed by a
 * numeric object id. Each method takes a connection from m_dbContext and hands it back in finally.
 * DBPorter supplies the SQL for an empty CLOB, the query used to write the document and the CLOB
 * read, so the SQL here does not depend on one database. Writes run in two steps: the row is first
 * inserted or updated with an empty CLOB, then the document is written into it. Auto-commit is
 * switched off so both steps commit or roll back together, and the caller's mode is put back
 * afterwards. purgeObjectVersion removes objects that only older versions of a policy set still
 * use.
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

public class PolicyManagerObjectsTable
{

    /**
     * Constructor for using default policy_repository database.
     * 
     * @throws DBException
     *             if the database context cannot be obtained
     */
    public PolicyManagerObjectsTable() throws DBException
    {
        // Looks up the context registered as "PolicyRepository"; a failed lookup reaches the
        // caller as DBException.
        m_dbContext = DBContextFactory.getContext("PolicyRepository");
    }

    /**
     * Constructor to pass database context as a parameter.
     * 
     * @param dbCtx
     *            - database to use.
     */
    public PolicyManagerObjectsTable(DBContext dbCtx)
    {
        // The context is not checked for null here; with a null context, each method that asks it
        // for a connection fails and reports a DBException.
        m_dbContext = dbCtx;
    }

    /**
     * Adds a Policy Manager Object record
     * 
     * @param objectId
     *            is the object identifier
     * @param objectDocument
     *            is the XML document
     */
    public void addObject(Long objectId, String objectDocument)
            throws DBException
    {

        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        // Starts as true so that a failure before the connection's mode is read still takes the
        // rollback path, which does nothing while the connection is null.
        boolean autoCommit = true;

        try
        {
            // This check sits inside the try, so the exception it throws is caught below and
            // rewrapped as "addObject failed for null".
            if ((objectId == null) || (objectDocument == null))
            {
                throw new DBException("Input mandatory fields are null");
            }

            dbConnection = m_dbContext.getConnection();
            // Keeps the caller's auto-commit mode, then turns it off so the insert and the CLOB
            // write form one transaction.
            autoCommit = dbConnection.getAutoCommit();
            dbConnection.setAutoCommit(false);

            DBPorter dbPorter = DBPorter.getDatabasePorter(dbConnection);
            // The porter's empty-CLOB text is placed into the SQL string as an expression rather
            // than bound as a parameter.
            String emptyClob = dbPorter.getEmptyClobString();

            String ins = " INSERT INTO POLICY_MANAGER_OBJECTS(object_id,object_document) " +
                    " VALUES(?," + emptyClob + ") ";

            pstmt = dbConnection.prepareStatement(ins);
            pstmt.setLong(1, objectId.longValue());
            // The row has to exist, holding an empty CLOB, before the document is written.
            // ccWriteClob then writes it with the porter's query for this id, on the same
            // connection and inside the same transaction.
            pstmt.executeUpdate();

            String qry = dbPorter.getAddManageObjectsString(objectId.longValue());
            dbPorter.ccWriteClob(dbConnection, qry, objectDocument, 1);
            // A caller that turned auto-commit off owns the transaction and commits or rolls back.
            if (autoCommit) dbConnection.commit();

        }
        catch (SQLException sqe)
        {
            // Rolls back only when this method opened the transaction; otherwise the caller
            // decides.
            if (autoCommit) rollbackQuietly(dbConnection);
            // The literal 00001 has leading zeros and is octal, but its value is still 1. Only an
            // error code of exactly 1 gets the "already exists" message, and that exception
            // carries no cause.
            if (sqe.getErrorCode() == 00001)
            {
                throw new DBException("Object trying to create already exists");
            }
            else
            {
                throw new DBException("addObject failed for " + objectId, sqe);

            }

        }

        catch (Exception e)
        {
            if (autoCommit) rollbackQuietly(dbConnection);
            throw new DBException("addObject failed for " + objectId, e);
        }
        finally
        {
            try
            {
                // Puts the connection back into the mode read at the start before it returns to
                // the context. If no connection was obtained, this throws and the empty catch
                // swallows it.
                dbConnection.setAutoCommit(autoCommit);
                if (pstmt != null)
                {
                    pstmt.close();
                }
            }
            catch (Exception e)
            {
            }
            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Deletes an existing Policy Manager Object.
     * 
     * @param objectId
     *            - object identifier
     */
    public void deleteObject(Long objectId)
            throws DBException
    {

        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        try
        {
            if (objectId == null)
            {
                throw new DBException("Input mandatory fields are null");
            }

            dbConnection = m_dbContext.getConnection();

            String del = "DELETE FROM POLICY_MANAGER_OBJECTS " +
                    "WHERE object_id=? ";
            pstmt = dbConnection.prepareStatement(del);
            pstmt.setLong(1, objectId.longValue());
            int i = pstmt.executeUpdate();
            // A delete that affects no rows counts as failure, so an unknown id raises
            // DBException. The catch below wraps it again as "deleteObject failed".
            if (i < 1)
            {
                throw new DBException("Error while deleting Object");
            }
        }
        catch (Exception e)
        {
            throw new DBException("deleteObject failed for " + objectId, e);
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
     * This method updates a Policy Manager Object record in the database
     * 
     * @param objectId
     *            - object identifier
     * @param objectDocument
     *            - is the XML document
     */
    public void updateObject(Long objectId, String objectDocument)
            throws DBException
    {
        // basic variables
        Connection dbConnection = null;
        PreparedStatement pstmt1 = null;

        boolean autoCommit = true;

        try
        {
            if ((objectId == null) || (objectDocument == null))
            {
                throw new DBException("Input mandatory fields are null");
            }

            dbConnection = m_dbContext.getConnection();
            autoCommit = dbConnection.getAutoCommit();
            // Same empty-CLOB-then-write sequence as addObject. Here the commit and the rollback
            // happen whatever auto-commit mode the caller had.
            dbConnection.setAutoCommit(false);
            DBPorter dbPorter = DBPorter.getDatabasePorter(dbConnection);
            String emptyClob = dbPorter.getEmptyClobString();

            String myUpd = "UPDATE POLICY_MANAGER_OBJECTS " +
                    "SET object_document=" + emptyClob + " " +
                    "WHERE object_id =?";

            pstmt1 = dbConnection.prepareStatement(myUpd);
            pstmt1.setLong(1, objectId.longValue());
            pstmt1.executeUpdate();

            // The document goes into the CLOB that the UPDATE above has just reset to empty.
            String qry = dbPorter.getAddManageObjectsString(objectId.longValue());
            dbPorter.ccWriteClob(dbConnection, qry, objectDocument, 1);

            dbConnection.commit();

        }

        catch (Exception e)
        {
            rollbackQuietly(dbConnection);
            throw new DBException("updateObject failed for " + objectId, e);
        }
        finally
        {
            try
            {
                // Restores the caller's auto-commit mode; with a null connection the exception is
                // swallowed here.
                dbConnection.setAutoCommit(autoCommit);
                if (pstmt1 != null)
                {
                    pstmt1.close();
                }
            }
            catch (Exception e)
            {
            }

            if (dbConnection != null)
            {
                m_dbContext.release(dbConnection);
            }

        }

    }

    /**
     * Gets a Policy Manager Object record from the database
     * 
     * @param objectId
     *            - object identifier
     * @return - The Policy Manager Object XML file
     */
    public String getObjectDocument(Long objectId)
            throws DBException
    {
        // basic variables
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try
        {
            if (objectId == null)
            {
                throw new DBException("Input mandatory fields are null");
            }

            dbConnection = m_dbContext.getConnection();
            String qry = " SELECT object_document " +
                    " FROM POLICY_MANAGER_OBJECTS " +
                    " WHERE object_id = ?";

            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, objectId.longValue());
            // execute statement
            rset = pstmt.executeQuery();
            String pDocument = null;
            // Only the first matching row is read; when no row matches, null is returned.
            if (rset.next())
            {
                // The porter reads column 1 as a CLOB and turns it into the returned string.
                pDocument = DBPorter.getDatabasePorter(dbConnection).ccReadClob(rset, 1);
            }

            return pDocument;
        }
        catch (Exception e)
        {
            throw new DBException("getObjectDocument failed for " + objectId, e);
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
     * Returns maximum OBJECT_ID plus 1.
     * 
     * @param con
     *            - database connection be used
     * @return - maximum OBJECT_ID+1 value
     */
    public Long getNextObjectId(Connection con)
            throws DBException
    {
        // Uses the caller's connection rather than one from m_dbContext. The porter derives the id
        // from the OBJECT_ID_SEQ sequence name and the OBJECT_ID column name.
        return new Long(DBPorter.getDatabasePorter(con).getNextId(con,
                "OBJECT_ID_SEQ",
                "OBJECT_ID"));
    }

    /**
     * Purges the POLICY Manager objects whose Version is < the passed version for a given Policy
     * Set.
     * 
     * @param policySetId
     *            the Policy set id
     * @param version
     *            - version of object
     * @param source
     *            - "Pipelines" for pipeline objects, otherwise policy set objects
     * @exception DBException
     *                - thrown when any problem occurs accessing the db
     */
    public void purgeObjectVersion(String policySetId, String version, String source) throws DBException
    {
        // connection variables
        Connection dbConnection = null;
        PreparedStatement pstmt1 = null;
        boolean autoCommit = true;
        try
        {
            // source is not checked here. A null source fails at equalsIgnoreCase, and the catch
            // below reports it as DBException.
            if ((policySetId == null) || (version == null))
            {
                throw new DBException("Input mandatory fields are null");
            }

            dbConnection = m_dbContext.getConnection();

            String del = null;
            // The match on "Pipelines" ignores case; any other value selects the policy set
            // objects query.
            if (source.equalsIgnoreCase("Pipelines"))
            {
                // Deletes objects whose pipelines belong to policies of the set below the version,
                // with a pipeline major version also below it. Objects that are also referenced at
                // or above the version are kept. Example with version "2.0": an object used only
                // by a 1.0 pipeline is removed, while one shared with a 2.0 pipeline stays.
                del = "DELETE from policy_manager_objects " +
                        "where object_id in " +
                        "(select pipelines.object_id " +
                        "from pipelines " +
                        "where policy_id in (select policy_id from policies where policy_Set_id=? and policy_version < ?)" +
                        "and pipeline_major_ver < ?) and object_id NOT IN" +
                        "(select pipelines.object_id " +
                        "from pipelines " +
                        "where policy_id in (select policy_id from policies where policy_Set_id=? and policy_version >= ?) " +
                        "and pipeline_major_ver >= ?)";

            }
            else
            // source is PolicySetObjects
            {
                // Same keep-if-still-referenced pattern applied to policy_set_objects. With
                // version "3.0", an object listed only at version 2.0 is deleted, while one also
                // listed at 3.0 is kept.
                del = "DELETE from policy_manager_objects " +
                        "where object_id in " +
                        "(select policy_set_objects.object_id " +
                        "from policy_set_objects " +
                        "where policy_set_id=? " +
                        "and policy_set_object_version < ? ) " +
                        "and object_id " +
                        "NOT IN " +
                        "(select policy_set_objects.object_id " +
                        "from policy_set_objects " +
                        "where policy_set_id=? " +
                        "and policy_set_object_version >= ? ) ";

            }

            pstmt1 = dbConnection.prepareStatement(del);
            if (source.equalsIgnoreCase("Pipelines"))
            {

                // The placeholders are bound in SQL order: set id, version and version for the
                // delete list, then the same three again for the NOT IN list. The strings are
                // parsed here, so a non-numeric id or version surfaces as DBException.
                pstmt1.setLong(1, (new Long(policySetId)).longValue());
                pstmt1.setFloat(2, (new Float(version)).floatValue());
                pstmt1.setFloat(3, (new Float(version)).floatValue());
                pstmt1.setLong(4, (new Long(policySetId)).longValue());
                pstmt1.setFloat(5, (new Float(version)).floatValue());
                pstmt1.setFloat(6, (new Float(version)).floatValue());
            }

            else
            // source is PolicySetObjects
            {
                // Four placeholders, bound as set id and version for the delete list, then the
                // same pair for the NOT IN list.
                pstmt1.setLong(1, (new Long(policySetId)).longValue());
                pstmt1.setFloat(2, (new Float(version)).floatValue());
                pstmt1.setLong(3, (new Long(policySetId)).longValue());
                pstmt1.setFloat(4, (new Float(version)).floatValue());

            }

            // There is no explicit commit here, so the deletion follows whatever auto-commit mode
            // the connection from the context has.
            pstmt1.executeUpdate();

        }
        catch (Exception e)
        {
            throw new DBException("purgeObjectVersion failed for policy set :" + policySetId +
                    " and version : " + version,
                    e);
        }
        finally
        {
            if (pstmt1 != null)
            {
                try
                {
                    pstmt1.close();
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

    /** Rolls back pending work on the connection, ignoring any failure. */
    private static void rollbackQuietly(Connection con)
    {
        // The null guard lets callers use this even when the failure came before a connection was
        // obtained.
        if (con != null)
        {
            try
            {
                con.rollback();
            }
            catch (Exception e)
            {
            }
        }
    }

    /** Database context - database to use. */
    protected DBContext m_dbContext;

    private static ILogger LOGGER = LogManager.getLogger(PolicyManagerObjectsTable.class);

    private final static String PIPELINES_QUERY = "DELETE from policy_manager_objects where object_id in"
            + " (select pipelines.object_id from pipelines where policy_id in (select policy_id from policies where policy_Set_id=? and policy_version < ?)and pipeline_major_ver < ?) "
            + "and object_id NOT IN(select pipelines.object_id "
            + "from pipelines where policy_id in (select policy_id from policies where policy_Set_id=? and policy_version >= ?) "
            + "and pipeline_major_ver >= ?)";

    private final static String POLICY_SET_OBJECTS_QUERY = "DELETE from policy_manager_objects where object_id in "
            + "(select policy_set_objects.object_id from policy_set_objects where policy_set_id=? and policy_set_object_version < ? ) "
            + "and object_id NOT IN (select policy_set_objects.object_id from policy_set_objects where policy_set_id=? and policy_set_object_version >= ? ) ";

}
