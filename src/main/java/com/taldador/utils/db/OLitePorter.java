/*
 * Provides database-specific SQL text and id generation, and passes BLOB and CLOB reads and writes
 * through to OLiteDbUtils. Each id method runs one single-row SELECT against DUAL on a connection
 * the caller supplies and owns. It reads column 1, then closes the result set and then the
 * statement in finally, without closing the connection. Any failure is logged at SEVERE and
 * rethrown as DBException. The getAdd*String methods only build SELECT ... FOR UPDATE queries that
 * lock one row's document column, embedding string keys with single quotes doubled.
 */
package com.taldador.utils.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class OLitePorter extends DBPorter
{
    protected DBContext m_dbContext;
    private static ILogger LOGGER = LogManager.getLogger(OLitePorter.class);
    /**
     * Set only by the String constructor, so it stays null when the no-argument constructor is
     * used.
     */
    private String m_poolName;
    
    public OLitePorter() throws DBException
    {
        
    }
    
    public OLitePorter(String poolName) throws DBException {
        m_poolName = poolName;
    }
    
    public String getPoolName() {
        return m_poolName;
    }
    
    
    public String getEmptyBlobString() {
        return OLiteDbUtils.getEmptyBlobString();
    }
    
    public String getEmptyClobString() {
        return OLiteDbUtils.getEmptyClobString();
    }
    
    
    public void ccWriteBlob(Connection con, String qry, byte[] blobData, int numOfCol) throws DBException {
        OLiteDbUtils.ccWriteBlob(con, qry, blobData, numOfCol);
    }

    
    /**
     * Overload for a non-byte payload; both overloads hand con, qry and numOfCol to OLiteDbUtils
     * unchanged.
     */
    public void ccWriteBlob(Connection con, String qry, Object blobData, int numOfCol) throws DBException {
        OLiteDbUtils.ccWriteBlob(con, qry, blobData, numOfCol);
    }
    
    public byte[] ccReadBlob(ResultSet rs, int numOfCol) throws DBException {
        return OLiteDbUtils.ccReadBlob(rs, numOfCol);
    }

    /**
     * Delegates to OLiteDbUtils.ccReadObjectBlob, the object counterpart of ccReadBlob.
     */
    public Object ccReadOblectBlob(ResultSet rs, int numOfCol) throws DBException {
        return OLiteDbUtils.ccReadObjectBlob(rs, numOfCol);
    }
    
    public void ccWriteClob(Connection con, String qry, String clobData, int numOfCol) throws DBException {
        OLiteDbUtils.ccWriteClob(con, qry, clobData, numOfCol);
    }
    
    public String ccReadClob(ResultSet rs, int numOfCol) throws DBException {
        return OLiteDbUtils.ccReadClob(rs, numOfCol);
    }
    
    /**
     * The sequence name is placed into the SQL as given, with no quoting. For example, "LOG_SEQ"
     * yields " SELECT LOG_SEQ.NEXTVAL from dual ", and the returned long is that next value.
     */
    public long getNextId(Connection con, String sequenceName,String columnName) throws DBException {
        Statement stmt = null;
        ResultSet rset = null;
        long logid = -1;
        try {
             if (con != null) {
                String qry = new StringBuffer().append(" SELECT ").append(sequenceName).append(".NEXTVAL from dual ").toString();
                stmt = con.createStatement();
                rset = stmt.executeQuery(qry);
                // The boolean from next() is not checked, so an empty result makes getLong throw
                // SQLException, which surfaces as DBException.
                rset.next();
                logid = rset.getLong(1);            
            } else throw new DBException("Database Connection cannot be null");
        } catch (SQLException sqe) {
    		LOGGER.log(Level.SEVERE, "getNextId() failed", sqe);
            throw new DBException(sqe.getMessage(), sqe);
        } catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "getNextId() failed", e);
            throw new DBException(e.getMessage(), e);
        } finally {
            // The result set is closed before its statement. Because this runs in finally, an
            // exception thrown here replaces whatever the try block returned or threw.
            if (rset != null)
                try{rset.close();}catch(Exception e) {
                    LOGGER.log(Level.SEVERE, "getNextId() failed", e);
                    throw new DBException(e.getMessage(), e);
                }
            if (stmt != null)
                try{stmt.close();}catch(Exception e) {
                    LOGGER.log(Level.SEVERE, "getNextId() failed", e);
                    throw new DBException(e.getMessage(), e);
                }
        } // end of finally
        return logid;
    }
    
    public String getNextServiceId(Connection con) throws DBException {
        Statement stmt = null;
        ResultSet rset = null;
        try {
             if (con != null) {
                 String servicePrefix="SID";
                  stmt = con.createStatement();
                 // to_char with the '0000000' format pads to seven digits and prefixes a sign
                 // position, which ltrim strips. For nextval 42 this gives " 0000042", then
                 // "0000042", so the result is "SID0000042". A value needing more than seven
                 // digits no longer fits that format.
                 String query = new StringBuffer().append(" SELECT '").append(servicePrefix).append("' || ")
                     .append("rtrim(ltrim(to_char(SERVICE_ID_SEQ.nextval,'0000000'))) from dual ").toString();
                     rset = stmt.executeQuery(query);
                     rset.next();
                     String seq = rset.getString(1);
                     return seq;
            } else throw new DBException("Database Connection cannot be null");
        } catch (SQLException sqe) {
    		LOGGER.log(Level.SEVERE, "getNextServiceId() failed ", sqe);
            throw new DBException(sqe.getMessage(), sqe);
        } catch (Exception e) {
    		LOGGER.log(Level.SEVERE, "getNextServiceId() failed ", e);
            throw new DBException(e.getMessage(), e);
        } finally {
            if (rset != null)
                try{rset.close();}catch(Exception e) {
                    LOGGER.log(Level.SEVERE, "getNextServiceId() failed", e);
                    throw new DBException(e.getMessage(), e);
                }
            if (stmt != null)
                try{stmt.close();}catch(Exception e) {
                    LOGGER.log(Level.SEVERE, "getNextServiceId() failed", e);
                    throw new DBException(e.getMessage(), e);
                }
        } // end of finally
    }
    

    public String getNextAgentId(Connection con) throws DBException {
        Statement stmt = null;
        ResultSet rset = null;
        try {
             if (con != null) {
                 String agentPrefix="A_";
                  stmt = con.createStatement();
                 // Same padding as the service id but drawn from COMPONENT_ID_SEQ with prefix
                 // "A_". For example, nextval 7 returns "A_0000007".
                 String query = new StringBuffer().append(" SELECT '").append(agentPrefix).append("' || ")
                     .append("rtrim(ltrim(to_char(COMPONENT_ID_SEQ.nextval,'0000000')))").append(" FROM DUAL ").toString();
                 rset = stmt.executeQuery(query);
                 rset.next();
                 String seq = rset.getString(1);
                 return seq;
            } else throw new DBException("Database Connection cannot be null");
        } catch (SQLException sqe) {
        	LOGGER.log(Level.SEVERE,"getNextAgentId() failed ", sqe);
            throw new DBException(sqe.getMessage(), sqe);
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"getNextAgentId() failed ", e);
            throw new DBException(e.getMessage(), e);
        } finally {
            if (rset != null)
                try{rset.close();}catch(Exception e) {
                    LOGGER.log(Level.SEVERE,"getNextAgentId() failed ", e);
                    throw new DBException(e.getMessage(), e);
                }
            if (stmt != null)
                try{stmt.close();}catch(Exception e) {
                    LOGGER.log(Level.SEVERE,"getNextAgentId() failed ", e);
                    throw new DBException(e.getMessage(), e);
                }
        } // end of finally
    }
    
    
    public String getNextPolicyId(Connection con) throws DBException {
        Statement stmt = null;
        ResultSet rset = null;
        try {
             if (con != null) {
                  stmt = con.createStatement();
                 // Unprefixed form of the same seven-digit padding. For example, nextval 42
                 // returns "0000042".
                 String query = " SELECT rtrim(ltrim(to_char(POLICY_ID_SEQ.nextval,'0000000'))) FROM DUAL ";
                 rset = stmt.executeQuery(query);
                 rset.next();
                 String seq = rset.getString(1);
                 return seq;
            } else throw new DBException("Database Connection cannot be null");
        } catch (SQLException sqe) {
        	LOGGER.log(Level.SEVERE,"getNextAgentId() failed ", sqe);
            throw new DBException(sqe.getMessage(), sqe);
        } catch (Exception e) {
        	LOGGER.log(Level.SEVERE,"getNextAgentId() failed ", e);
            throw new DBException(e.getMessage(), e);
        } finally {
            if (rset != null)
                try{rset.close();}catch(Exception e) {
                	LOGGER.log(Level.SEVERE,"getNextAgentId() failed ", e);
                    throw new DBException(e.getMessage(), e);
                }
            if (stmt != null)
                try{stmt.close();}catch(Exception e) {
                	LOGGER.log(Level.SEVERE,"getNextAgentId() failed ", e);
                    throw new DBException(e.getMessage(), e);
                }
        } // end of finally
    }

    /**
     * The numeric id is appended without quotes. FOR UPDATE NOWAIT locks the selected row and
     * makes the query fail immediately, rather than wait, if another session already holds that
     * lock. For example, logid 15 gives " SELECT log_message FROM LOG_OBJECTS  WHERE logid = 15
     * for update nowait".
     */
    public String getAddMessageLogString(long logid) {
        return new StringBuffer().append(" SELECT log_message FROM LOG_OBJECTS ")
            .append(" WHERE logid = ").append(logid)
            .append(" for update nowait").toString();
    }

    /**
     * Doubles each single quote so the value cannot close the SQL literal it is placed in, turning
     * O'Brien into O''Brien. Null passes through as null, and StringBuffer.append then writes the
     * four characters "null" inside the quotes.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The escaped id sits between single quotes, so with id "S1" the condition becomes serviceid =
     * 'S1'.
     */
    public String getAddServiceString(String serviceid) {
        return new StringBuffer().append("select SERVICE_WSDL from SERVICES where serviceid = '")
        .append(quoteLiteral(serviceid)).append("' for update nowait").toString();
    }

    public String getAddPipelineString(String pipelineid) {
        return new StringBuffer().append("select pdocument from PIPELINE where pipelineid = '")
        .append(quoteLiteral(pipelineid)).append("' for update nowait").toString();
    }
    
    public String getAddPipelineTemplateString(String templateid) {
        return new StringBuffer().append("select tdocument from PIPELINE_TEMPLATE where templateid = '")
        .append(quoteLiteral(templateid)).append("' for update nowait").toString();
    }
    
    public String getAddStepTemplateString(String stepid) {
        return new StringBuffer().append("select sdocument from STEP_TEMPLATE where stepid = '")
        .append(quoteLiteral(stepid)).append("' for update nowait").toString();
    }
    
    public String getAddEventNotificationString(long eventid) {
        return new StringBuffer().append(" SELECT event_data FROM NOTIFY_EVENT ")
        .append(" WHERE eventid = ").append(eventid)
        .append(" for update nowait").toString();
    }
    
    public String getAddMessageDataString(long messageid) {
        return new StringBuffer().append(" SELECT request FROM MESSAGE_DATA ")
        .append(" WHERE message_id = ").append(messageid)
        .append(" for update nowait").toString();
    }
    
    /**
     * The policy id is escaped and quoted, while the int version is appended bare. For example,
     * ("P'1", 3) gives policy_id = 'P''1' and policy_version =3.
     */
    public String getAddPoliciesString(String policyId,int version){
    	return new StringBuffer().append("SELECT policy_document from POLICIES where policy_id = '")
		.append(quoteLiteral(policyId)).append("' and policy_version =").append(version).append(" for update nowait").toString();
    }
    /**
     * The container type is joined to its opening quote with + before being appended. This
     * produces the same text as a separate append, so both keys end up quoted and escaped.
     */
    public String getAddPolicyStepTemplateString(String templateId, String containerType) {
        return new StringBuffer().append("select AGENT_STEP_DOCUMENT from STEP_TEMPLATE2 where AGENT_STEP_ID= '")
        .append(quoteLiteral(templateId)).append("' and CONTAINER_TYPE= '"+quoteLiteral(containerType)).append("' for update nowait").toString();
    	
    }
    public String getAddPolicyPipelineTemplateString(String templateId,String containerType){
    	return new StringBuffer().append("select PIPELINE_TEMPLATE_DOCUMENT from PIPELINE_TEMPLATE2 where PIPELINE_TEMPLATE_ID= '")
        .append(quoteLiteral(templateId)).append("' and CONTAINER_TYPE= '"+quoteLiteral(containerType)).append("' for update nowait").toString();
    }
    /**
     * Same numeric-key, no-wait locking pattern as the log and event queries, applied to
     * POLICY_MANAGER_OBJECTS.
     */
    public String getAddManageObjectsString(long objectId){
    	return new StringBuffer().append(" SELECT object_document from POLICY_MANAGER_OBJECTS ")
        .append(" WHERE object_id =").append(objectId)
        .append(" for update nowait").toString();
    }    

    public String getAddFoundationObjectString(long objectId){
        return new StringBuffer().append(" SELECT FOUNDATION_OBJECT_DOCUMENT from FOUNDATION_OBJECTS ")
            .append(" WHERE FOUNDATION_OBJECT_ID = ").append(objectId)
            .append(" for update nowait").toString();
    }

    /**
     * All three key parts are escaped separately, so a quote in any one of them stays inside its
     * own literal.
     */
    public String getAddResourceObjectString(String appid, String path, String name){
        return new StringBuffer().append(" SELECT RESOURCE_OBJECT from APPLICATION_RESOURCES ")
            .append(" WHERE APPLICATION_ID = '").append(quoteLiteral(appid)).append("' AND RESOURCE_PATH = '").append(quoteLiteral(path)).append("' AND RESOURCE_NAME = '").append(quoteLiteral(name))
            .append("' for update nowait").toString();
    }
    
    /**
     * Escapes with replaceAll directly on viewId rather than quoteLiteral, so a null viewId throws
     * NullPointerException here. It ends with plain "for update", so the query waits for a held
     * row lock instead of failing at once.
     */
    public String getAddViewString(String viewId){
        return new StringBuffer().append(" SELECT view_str from MEASUREMENT_VIEWS ")
            .append(" WHERE view_id = '").append(viewId.replaceAll("'", "''"))
            .append("' for update").toString();
    }
    
    /**
     * Returns DDL text only and executes nothing. VIEW_ID and GROUP_ID are mandatory 50-character
     * VARCHAR2 columns, and VIEW_STR is the CLOB that getAddViewString later selects for update.
     */
    public String createUserViewsTableString()
    {
        return "create table MEASUREMENT_VIEWS(VIEW_ID VARCHAR2(50) not null, GROUP_ID VARCHAR2(50) not null, VIEW_STR CLOB)";
    }
}
