/*
 * Reads and writes the POLICY_SET table and the COMPONENT_POLICY_MAPPINGS table, which links a
 * component id to a policy set through object_ref_id. Each query method borrows a connection from
 * the shared DBContext and runs one prepared statement. Its finally block then closes the result
 * set and statement and hands the connection back, so no connection is held between calls. Policy
 * set rows are keyed by id plus a float version, and reads return them as HashMaps with upper-case
 * column-name keys built by fillPolicySetDetailRow. Inserts mark rows with status 'A', the two
 * delete methods flip status to 'D', and only purgePolicySetVersion physically removes rows.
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps no per-call state between methods beyond the context, and no method here commits or rolls
 * back explicitly, so transaction handling is whatever the connections handed out by the context
 * do.
 */
public class PolicySetTable {
    /**
     * Source of connections for every query method; each getConnection here is paired with release
     * in a finally block, and the field is protected so subclasses can reach the same context.
     */
    protected DBContext m_dbContext;
    private static ILogger LOGGER = LogManager.getLogger(PolicySetTable.class);

    /**
     * Looks up the context registered under the name PolicyRepository; any DBException from that
     * lookup reaches the caller unchanged.
     */
    public PolicySetTable() throws DBException {
        m_dbContext = DBContextFactory.getContext("PolicyRepository");
    }

    /**
     * Uses the given context as is, letting callers share or substitute one; a null context only
     * fails later, when a method asks it for a connection, and that failure surfaces wrapped in
     * DBException.
     */
    public PolicySetTable(DBContext dbContext) {
        this.m_dbContext = dbContext;
    }

    /**
     * Returns every policy set row whose four descriptor columns equal the arguments, largest id
     * first, each converted by fillPolicySetDetailRow; no match gives an empty list, never null.
     */
    public List getPolicySetListByType (String policySetType, String componentType, String componentVersion, String containerType) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset  = null;
        try{          
            dbConnection = m_dbContext.getConnection();
            
            String qry = " SELECT policy_set_id, policy_set_version, " +
             "policy_set_type, policy_set_tag, policy_set_date, policy_set_comment, " +
             "component_type, component_version, container_type " +
             "FROM POLICY_SET " +
             " WHERE policy_set_type = ? AND component_type = ? AND component_version = ? AND container_type = ? " +
             "ORDER BY policy_set_id desc";
                        
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setString(1, policySetType);
            pstmt.setString(2, componentType);
            pstmt.setString(3, componentVersion);
            pstmt.setString(4, containerType);
            rset = pstmt.executeQuery();
            LinkedList list = new LinkedList();
            
            // Each row becomes its own map, so list order mirrors the ORDER BY clause.
            while(rset.next()) {
                list.add(fillPolicySetDetailRow(rset));
            }
            return list;
        } catch (Exception e) {
            throw new DBException( "getPolicySetListByType failed" , e);
        } finally {
            if(rset != null) {
                try{
                    rset.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Picks the single highest-versioned policy set among rows matching the four descriptors, or
     * null when none match; the whole ordered result is queried but only its first row is read.
     */
    public Map getPolicySetMaxVersionByType (String policySetType, String componentType, String componentVersion, String containerType) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset  = null;
        try{         
            dbConnection = m_dbContext.getConnection();
            
            // Ties in version are broken by the larger policy_set_id, so if version 2.0 exists
            // under ids 5 and 9, the row for id 9 comes first and is the one returned.
            String qry = " SELECT policy_set_id, policy_set_version, " +
             "policy_set_type, policy_set_tag, policy_set_date, policy_set_comment, " +
             "component_type, component_version, container_type " +
             "FROM POLICY_SET " +
             " WHERE policy_set_type = ? AND component_type = ? AND component_version = ? AND container_type = ? " +
             "ORDER BY policy_set_version desc, policy_set_id desc";
                        
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setString(1, policySetType);
            pstmt.setString(2, componentType);
            pstmt.setString(3, componentVersion);
            pstmt.setString(4, containerType);
            rset = pstmt.executeQuery();          
            HashMap map = null;
            
            // rows are ordered by version descending, so the first one is the newest
            if(rset.next()) {
                map = fillPolicySetDetailRow(rset);
            }
            return map;
        } catch (Exception e) {
            throw new DBException( "getPolicySetMaxVersionByType failed" , e);
        } finally {
            if(rset != null) {
                try{
                    rset.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    public List getPolicySetListById (Long policySetId) throws DBException {
        throw new UnsupportedOperationException("method not implemented");
    }
    
    /**
     * Returns the row for the given id at its highest version, or null if the id has no rows; the
     * id is bound twice, once for the outer filter and once for the MAX subquery. Example: with
     * versions 1.0, 1.5 and 2.0 stored for id 7, the subquery yields 2.0 and the map holds the 2.0
     * row.
     */
    public Map getPolicySetMaxVersionById (Long policySetId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset  = null;
        try{
            // The null check sits inside the try, so this DBException is itself caught below and
            // rethrown wrapped under the generic failure message; the other in-try checks in this
            // class behave the same way.
            if(policySetId == null){
                throw new DBException("PolicySet ID cannot be NULL");
            }
            
            dbConnection = m_dbContext.getConnection();
            String qry = " SELECT policy_set_id, policy_set_version, "+
                                "policy_set_type, policy_set_tag, policy_set_date, policy_set_comment, " +
                                "component_type, component_version, container_type " +
                                "FROM POLICY_SET " +
                                " WHERE policy_set_id = ?" +
                                " AND policy_set_version = " +
                                "(select max(policy_set_version) " +
                                " from policy_set" +
                                " WHERE policy_set_id = ?" +
                                ")";
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policySetId.longValue());
            pstmt.setLong(2, policySetId.longValue());
            
            rset = pstmt.executeQuery();
            // Stays null when nothing matches, which is the not-found signal for this and the
            // other single-row readers.
            HashMap map = null;
            
            if(rset.next()){
                map = fillPolicySetDetailRow(rset);
            }
            return map;
        } catch (Exception e) {
            throw new DBException( "getPolicySetMaxVersionById failed" , e);
        } finally {
            if(rset != null) {
                try{
                    rset.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Reports whether a row with exactly this id and version exists by selecting only the id
     * column and checking for a first row; status is not part of the filter, so rows marked 'D'
     * still count.
     */
    public boolean isExistsPolicySet (Long policySetId, Float policySetVersion) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset  = null;
        try{
            if(policySetId == null || policySetVersion == null){
                throw new DBException("Method parameters cannot be NULL");
            }
            
            dbConnection = m_dbContext.getConnection();
            String qry = " SELECT policy_set_id "+
            "FROM POLICY_SET " +
            " WHERE policy_set_id = ? " +
            " AND  policy_set_version = ?";
                                
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policySetId.longValue());
            // The version is bound as a float and compared with equality, so a match needs the
            // same float value that addPolicySet stored, for example 1.5f.
            pstmt.setFloat(2, policySetVersion.floatValue());
            rset = pstmt.executeQuery();
            boolean result = false;
            
            if(rset.next()) {
            	result = true;
            } else {
            	result = false;
            }
            return result;
        } catch (Exception e) {
            throw new DBException( "isExistsPolicySet failed" , e);
        } finally {
            if(rset != null) {
                try{
                    rset.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }  
    
    /**
     * Fetches one exact id and version row as a map, or null when absent. It uses the same filter
     * as isExistsPolicySet but selects all nine columns in the order the shared row mapper reads
     * them.
     */
    public Map getPolicySetByIdVersion (Long policySetId, Float policySetVersion) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset  = null;
        try{
            if(policySetId == null || policySetVersion == null){
                throw new DBException("Method parameters cannot be NULL");
            }
            
            dbConnection = m_dbContext.getConnection();
            String qry = " SELECT policy_set_id, policy_set_version, "+
                                "policy_set_type, policy_set_tag, policy_set_date, policy_set_comment, " +
                                "component_type, component_version, container_type " +
                                "FROM POLICY_SET " +
                                " WHERE policy_set_id = ? " +
                                " AND  policy_set_version = ?";
                                
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policySetId.longValue());
            pstmt.setFloat(2, policySetVersion.floatValue());
            rset = pstmt.executeQuery();
            HashMap map = null;
            
            if(rset.next()) {
                map = fillPolicySetDetailRow(rset);
            }
            return map;
         } catch (Exception e) {
            throw new DBException( "getPolicySetByIdVersion failed" , e);
        } finally {
            if(rset != null) {
                try{
                    rset.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }    
    
    public List getPolicySetListByComponentId (String componentId) throws DBException {
        throw new UnsupportedOperationException("method not implemented");
    }
    
    /**
     * Finds the policy set mapped to a component at the highest version among all sets mapped to
     * it, joining mappings to policy sets on object_ref_id equal to policy_set_id. The component
     * id is bound to both the outer query and the MAX subquery. If several mapped rows share that
     * top version, only the first returned is kept, and with no ORDER BY that choice is up to the
     * database.
     */
    public Map getPolicySetMaxVersionByComponentId (String componentId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset  = null;
        try{
            if(componentId == null){
                throw new DBException("component ID cannot be NULL");
            }
            
            dbConnection = m_dbContext.getConnection();
                       
            String qry = " SELECT policy_set_id, policy_set_version, " +
                                "policy_set_type, policy_set_tag, policy_set_date, policy_set_comment, " +
                                "component_type, component_version, container_type " +
                                "FROM POLICY_SET, COMPONENT_POLICY_MAPPINGS " +
                                " WHERE component_id = ?" +
                                " AND  COMPONENT_POLICY_MAPPINGS.object_ref_id = POLICY_SET.policy_set_id " +
                                " AND POLICY_SET.policy_set_version = " +
                                " (select max(policy_set.policy_set_version) " +
                                "from policy_set,  COMPONENT_POLICY_MAPPINGS " +
                                " where component_id = ?" +
                                " AND  COMPONENT_POLICY_MAPPINGS.object_ref_id = POLICY_SET.policy_set_id)";
                
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setString(1, componentId);
            pstmt.setString(2, componentId);
            
            rset = pstmt.executeQuery();
            HashMap map = null;
            
            if(rset.next()){
                map = fillPolicySetDetailRow(rset);
            }
            return map;
        } catch (Exception e) {
            throw new DBException( "getPolicySetMaxVersionByComponentId failed" , e);
        } finally {
            if(rset != null) {
                try{
                    rset.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    public Map getPolicySetByComponentIdVersion (String componentId, Float policySetVersion) throws DBException {
        throw new UnsupportedOperationException("method not implemented");
    }
    
    /**
     * Returns the highest stored version for the id. MAX always yields exactly one row, so the if
     * branch is always taken; when the id has no rows, MAX is SQL NULL, which getFloat reads as 0,
     * so the result is 0.0 rather than null.
     */
    public Float getMaxPolicySetVersion(Long policySetId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset  = null;
        try{
            if(policySetId == null){
                throw new DBException("PolicySet ID cannot be NULL");
            }
            dbConnection = m_dbContext.getConnection();
            String qry = " SELECT max(policy_set_version) " +
                                " FROM POLICY_SET " +
                                " WHERE policy_set_id = ?";
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policySetId.longValue());
            rset = pstmt.executeQuery();
            Float maxVersion = null;
            
            if(rset.next()) {
                maxVersion = new Float(rset.getFloat(1));
            }
            return maxVersion;
        } catch (Exception e) {
            throw new DBException( "getMaxPolicySetVersion failed for "+ policySetId , e);
        } finally {
            if(rset != null) {
                try{
                    rset.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Lists every version of one policy set, newest first, as small maps of version, date, tag and
     * comment rather than full rows; an unknown id gives an empty list.
     */
    public List getPolicySetVersionList(Long policySetId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset  = null;
        try{
            if(policySetId == null){
                throw new DBException("PolicySet ID cannot be NULL");
            }
            dbConnection = m_dbContext.getConnection();
                      
            String qry = " SELECT policy_set_version, policy_set_date, "+
                                "policy_set_tag, policy_set_comment " +
                                "FROM POLICY_SET " +
                                " WHERE policy_set_id = ?" +
                                    " ORDER BY policy_set_version desc";
            
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setLong(1, policySetId.longValue());
            rset = pstmt.executeQuery();
            
            ArrayList versionList = new ArrayList();
            HashMap columnMap = null;
            
            while (rset.next()) {
                // A fresh map per row keeps list entries independent; reusing one map would make
                // every entry the same object holding the last row.
                columnMap = new HashMap();
                columnMap.put("POLICY_SET_VERSION", new Float(rset.getFloat(1)));
                Timestamp timeStamp = rset.getTimestamp(2);
                
                // A NULL date leaves the POLICY_SET_DATE key absent instead of storing a null
                // value; fillPolicySetDetailRow follows the same rule.
                if(timeStamp != null) {
                    columnMap.put("POLICY_SET_DATE", new Date(timeStamp.getTime()));
                }
                columnMap.put("POLICY_SET_TAG", rset.getString(3));
                columnMap.put("POLICY_SET_COMMENT",rset.getString(4));
                versionList.add(columnMap);
            }
            return versionList;
        } catch (Exception e) {
            throw new DBException( "getMajorPolicySetVersionList failed for "+ policySetId , e);
        } finally {
            if(rset != null) {
                try{
                    rset.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }    
    
    /**
     * Inserts one mapping row with status 'A' linking the component to policySetId, and all four
     * inputs are required. object_ref_id holds the policy set id, which is the column
     * getPolicySetMaxVersionByComponentId joins on.
     */
    public void addComponentPolicySetMapping (String componentId, Float policyVersion, String policyType, Long policySetId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        try{
            if(componentId == null || policyVersion == null || policyType == null || policySetId == null){
                throw new DBException("Input mandatory fields are null");
            }
            
            dbConnection = m_dbContext.getConnection();
            
            String ins = " INSERT INTO COMPONENT_POLICY_MAPPINGS(" +
                                " component_id," +
                                "component_policy_version,component_policy_type,object_ref_id," +
                                "component_policy_status) VALUES (?,?,?,?,'A')";   
                                
            pstmt = dbConnection.prepareStatement(ins);
         
            pstmt.setString(1, componentId);
            pstmt.setFloat(2, policyVersion.floatValue());
            pstmt.setString(3, policyType);
            pstmt.setLong(4, policySetId.longValue());
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new DBException( "addComponentPolicySetMapping failed for "+ componentId , e);
        } finally { 
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }

    /**
     * Rewrites version, type and policy set reference on every mapping row for the component,
     * whatever its status, and returns nothing; a component with no mapping updates zero rows
     * without any error. Only componentId and policyVersion are checked up front; policySetId is
     * unboxed when it is bound, so a null there ends as a wrapped DBException.
     */
    public void updateComponentPolicySetMapping(String componentId, Long policySetId, Float policyVersion, String policyType) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        
        try{
            if(componentId == null  || policyVersion == null){
                throw new DBException("Input mandatory fields are null");
            }
            
            dbConnection = m_dbContext.getConnection();
            
            String update = "UPDATE COMPONENT_POLICY_MAPPINGS SET component_policy_version = ?, "+
                                "component_policy_type = ?, object_ref_id = ? " +
                                "WHERE component_id = ?";
                        
            pstmt = dbConnection.prepareStatement(update);
            pstmt.setFloat(1, policyVersion.floatValue());
            pstmt.setString(2, policyType);
            pstmt.setLong(3, policySetId.longValue());
            pstmt.setString(4, componentId);
            
            pstmt.executeUpdate();
        } catch (Exception e) {
            throw new DBException( "updateComponentPolicySetMapping failed for "+ componentId , e);
        } finally { 
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }


    }
    
    /**
     * Reads the mapping for a component into a map keyed by column name, or returns null if there
     * is none; if several rows share the component id, the first one returned is used, and status
     * is neither selected nor filtered.
     */
    public Map getComponentPolicySetMapping(String componentId) throws DBException {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        ResultSet rset  = null;
        try{
            if(componentId == null){
                throw new DBException("Input mandatory fields are null");
            }
            
            dbConnection = m_dbContext.getConnection();
            
            String qry = "SELECT component_id, component_policy_version, " +
                                "component_policy_type, object_ref_id " +
                                "FROM COMPONENT_POLICY_MAPPINGS " +
                                "WHERE component_id = ?";
                                                
            pstmt = dbConnection.prepareStatement(qry);
            pstmt.setString(1, componentId);
            rset = pstmt.executeQuery();
            HashMap map = null;
            
            if(rset.next()) {
                map = new HashMap();
                map.put("COMPONENT_ID", rset.getString(1));
                map.put("COMPONENT_POLICY_VERSION", new Float(rset.getFloat(2)));
                map.put("COMPONENT_POLICY_TYPE", rset.getString(3));
                map.put("OBJECT_REF_ID", new Long(rset.getLong(4)));
            }
            return map;
        } catch (Exception e) {
            throw new DBException( "getComponentPolicySetMapping for "+ componentId , e);
        } finally {
            if(rset != null) {
                try{
                    rset.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }
    
    /**
     * Inserts one policy set version with status 'A'. Id, version and type are required, while
     * tag, date, comment and the component descriptors may be null. The id is not generated here;
     * getNextPolicySetId supplies new ones.
     */
    public void addPolicySet (Long policySetId, Float policySetVersion, String policySetType, String policySetTag,
            Date policySetDate, String policySetComment,  String componentType, String componentVersion, String containerType)throws DBException{
        Connection dbConnection = null;
        PreparedStatement pstmt = null;
        
        try{
            if(policySetId == null || policySetVersion == null || policySetType  == null){
                throw new DBException("Input mandatory fields are null");
            }
            dbConnection = m_dbContext.getConnection();

            String ins = " INSERT INTO POLICY_SET(" +
            "policy_set_id,policy_set_version, " +
            "policy_set_type,policy_set_tag,policy_set_date,policy_set_comment, " +
            "component_type,component_version,container_type, policy_set_status) " +
            "VALUES (?,?,?,?,?,?,?,?,?,'A') ";
         
            pstmt = dbConnection.prepareStatement(ins);
            pstmt.setLong(1, policySetId.longValue());
            pstmt.setFloat(2, policySetVersion.floatValue());
            pstmt.setString(3, policySetType);
            pstmt.setString(4, policySetTag);
            
            // Converting through getTime keeps the full millisecond instant of the Date; a missing
            // date is bound as a typed SQL NULL.
            if(policySetDate != null) {
                pstmt.setTimestamp(5, new Timestamp(policySetDate.getTime()));
            } else {
                pstmt.setNull(5, Types.TIMESTAMP);
            }
            pstmt.setString(6, policySetComment);
            pstmt.setString(7, componentType);
            pstmt.setString(8, componentVersion);
            pstmt.setString(9, containerType);
            pstmt.executeUpdate();
          } catch (Exception e) {
            throw new DBException( "addPolicySet failed for"+ policySetId, e);
        } finally { 
            if(pstmt != null) {
                try{
                    pstmt.close();//close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }
            
            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }

    /**
     * Soft-deletes every mapping row for the component by setting status 'D' and returns how many
     * rows changed, which is 0 when the component has none. The null check is outside the try, so
     * here the DBException reaches the caller unwrapped.
     */
    public int deleteComponentPolicySetMapping(String componentId) throws DBException
    {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;

        if (componentId == null)
        {
            throw new DBException("Input mandatory fields are null");
        }

        try {
            dbConnection = m_dbContext.getConnection();

            String upd = " UPDATE COMPONENT_POLICY_MAPPINGS SET component_policy_status = 'D' WHERE component_id = ?";

            pstmt = dbConnection.prepareStatement(upd);
            pstmt.setString(1, componentId);

            int deleteCount = pstmt.executeUpdate();

            return deleteCount;
        } catch (Exception e) {
            throw new DBException("deleteComponentPolicySetMapping failed for "+ componentId, e);
        } finally {
            if(pstmt != null) {
                try{
                    pstmt.close();       //close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }

            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }

    /**
     * Soft-deletes all versions of the policy set that are still 'A' and returns the count. Rows
     * already 'D' are not matched, so a repeat call returns 0.
     */
    public int deleteActivePolicySet(Long policySetId) throws DBException
    {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;

        if (policySetId == null)
        {
            throw new DBException("Input mandatory fields are null");
        }

        try {
            dbConnection = m_dbContext.getConnection();

            String upd = " UPDATE POLICY_SET SET policy_set_status = 'D' WHERE policy_set_id = ? AND policy_set_status = 'A'";

            pstmt = dbConnection.prepareStatement(upd);
            pstmt.setLong(1, policySetId.longValue());

            int deleteCount = pstmt.executeUpdate();

            return deleteCount;
        } catch (Exception e) {
            throw new DBException("deletePolicySet failed for "+policySetId, e);
        } finally {
            if(pstmt != null) {
                try{
                    pstmt.close();       //close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }

            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }

    /**
     * Converts the current row into a map, reading columns by position: 1 id, 2 version, 3 type, 4
     * tag, 5 date, 6 comment, 7 component type, 8 component version, 9 container type. Every
     * caller's SELECT lists those columns in that order, so changing a query's column list means
     * changing this mapping too. It does not move the cursor; callers call next first.
     */
    private HashMap fillPolicySetDetailRow (ResultSet rset) throws SQLException {
        HashMap map = new HashMap();
        
        // The primitive getters turn SQL NULL into 0, so a NULL id or version would appear in the
        // map as 0 and 0.0 rather than as null.
        map.put("POLICY_SET_ID", new Long(rset.getLong(1)));
        map.put("POLICY_SET_VERSION", new Float(rset.getFloat(2)));
        map.put("POLICY_SET_TYPE", rset.getString(3));
        map.put("POLICY_SET_TAG", rset.getString(4));
        Timestamp timeStamp = rset.getTimestamp(5);
        
        if(timeStamp != null) {
            map.put("POLICY_SET_DATE", new Date(timeStamp.getTime()));
        }
        
        map.put("POLICY_SET_COMMENT",rset.getString(6));
        map.put("COMPONENT_TYPE", rset.getString(7));
        map.put("COMPONENT_VERSION", rset.getString(8));
        map.put("CONTAINER_TYPE", rset.getString(9));
        return map;
    }
    
    /**
     * Draws the next id from POLICY_SET_ID_SEQ through the porter obtained for the given
     * connection. It uses the caller's connection and does not release it, so the caller keeps
     * ownership; unlike the other methods, it never touches m_dbContext.
     */
    public Long getNextPolicySetId(Connection con) throws DBException {
    	
    	Long result = new Long(DBPorter.getDatabasePorter(con).getNextId(con, "POLICY_SET_ID_SEQ", "POLICY_SET_ID"));
    
    	return result;
    }
    
   /**
    * Physically deletes all rows of the policy set whose version is strictly below the given one,
    * keeping that version and any newer, and returns the number removed. Both arguments arrive as
    * strings and are parsed before binding, so a non-numeric value raises NumberFormatException,
    * which is wrapped in DBException like any SQL error. Example: with versions 1.0, 1.5 and 2.0
    * stored for id 7, a call with "7" and "2.0" removes 1.0 and 1.5 and returns 2.
    */
   public int purgePolicySetVersion(String policySetId, String policySetVersion) throws DBException
   {
        Connection dbConnection = null;
        PreparedStatement pstmt = null;

        try {
            if (policySetId == null || policySetVersion == null)
            {
                throw new DBException("Input mandatory fields are null");
            }

            dbConnection = m_dbContext.getConnection();


          // Status is not part of this filter, so active and soft-deleted older versions are
          // removed alike.
          final String DEL_QUERY = "DELETE from policy_set where POLICY_SET_ID=? and policy_set_version < ?";

            pstmt = dbConnection.prepareStatement(DEL_QUERY);
            pstmt.setLong(1, new Long(policySetId).longValue());
            pstmt.setFloat(2, new Float(policySetVersion).floatValue());

            int deleteCount = pstmt.executeUpdate();

            return deleteCount;
        } catch (Exception e) {
            throw new DBException("purgePolicySetVersion failed for "+ "policy set : "
                    + policySetId + " and version : " + policySetVersion, e);
        } finally {
            if(pstmt != null) {
                try{
                    pstmt.close();       //close this statement
                } catch (Exception e1) {
                    //ignore
                }
            }

            if (dbConnection != null){
                m_dbContext.release(dbConnection);
            }
        }
    }

}
