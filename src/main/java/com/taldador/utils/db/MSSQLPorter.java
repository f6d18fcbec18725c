/*
 * Moves large binary and text values between Java and a SQL Server database over JDBC, hands out
 * sequence numbers, and builds the SQL text that uses them. Each getAdd*String builder returns an
 * UPDATE with one ? placeholder for a document column. A caller passes that text and the data to a
 * ccWrite* method, which binds the value at the given placeholder index. The ccRead* methods pull
 * a column from a ResultSet the caller has already positioned on a row, and getNextId is the
 * shared counter that the getNext*Id formatters wrap. Every JDBC or other failure is logged at
 * SEVERE and rethrown as a DBException carrying the cause.
 */
package com.taldador.utils.db;

import com.taldador.ccore.util.logging.ILogger;
import com.taldador.ccore.util.logging.Level;
import com.taldador.ccore.util.logging.LogManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MSSQLPorter
    extends DBPorter
{
	protected DBContext m_dbContext;
	/**
	 * Shared by all instances; every method's catch blocks log here before wrapping the error.
	 */
	private static ILogger LOGGER = LogManager.getLogger(MSSQLPorter.class);
	/**
	 * Set only by the one-argument constructor; with the no-argument constructor it stays null and
	 * getPoolName returns null.
	 */
	private String m_poolName;


	public MSSQLPorter() throws DBException
	{
	} //MSSQLPorter

	public MSSQLPorter(String poolName) throws DBException
	{
		m_poolName = poolName;
	} //MSSQLPorter


	public String getPoolName()
	{
		return m_poolName;
	} //getPoolName

	/**
	 * Binds the bytes as a binary stream whose length is the array length, then runs the update.
	 * qry must contain a ? at index numOfCol (JDBC indexes start at 1), and the connection's
	 * commit mode decides when the write becomes permanent.
	 */
	public void ccWriteBlob(Connection con, 
	                              String qry, 
	                              byte[] blobData, 
	                              int numOfCol) throws DBException
	{
		PreparedStatement pstmt = null;

		try
		{
			pstmt = con.prepareStatement(qry);

			InputStream ISBLOB = new ByteArrayInputStream(blobData);

			int streamLength =  blobData.length;

			pstmt.setBinaryStream(numOfCol, ISBLOB, streamLength);
			pstmt.executeUpdate();

			pstmt.close();
		} //try
		catch (SQLException sqe)
		{
			LOGGER.log(Level.SEVERE, "ccWriteBlob() failed", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} //catch
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "ccWriteBlob() failed", e);
			throw new DBException(e.getMessage(), e);
		} //catch
	} //ccWriteBlob

	/**
	 * Stores the object in Java serialization form, so it and everything it references must be
	 * Serializable; otherwise writeObject throws NotSerializableException, which the generic catch
	 * turns into a DBException. Read it back with ccReadOblectBlob, because ccReadBlob would
	 * return the raw serialized bytes.
	 */
	public void ccWriteBlob(Connection con, 
	                              String qry, 
	                              Object blobData, 
	                              int numOfCol) throws DBException
	{
		PreparedStatement pstmt = null;

		try
		{
			pstmt = con.prepareStatement(qry);

			// the object is stored in its Java-serialized form
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(baos);
			objectStream.writeObject(blobData);
			byte[] realBlobData = baos.toByteArray();

			pstmt.setBytes(numOfCol, realBlobData);

			pstmt.executeUpdate();

			objectStream.flush();
			objectStream.close();
			pstmt.close();
		} //try
		catch (SQLException sqe)
		{
			LOGGER.log(Level.SEVERE, "ccWriteBlob() failed", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} //catch
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "ccWriteBlob() failed", e);
			throw new DBException(e.getMessage(), e);
		} //catch
	} //ccWriteBlob

	/**
	 * Returns the column's bytes exactly as stored, or null when the column is SQL NULL; rs must
	 * already be on a row.
	 */
	public byte[] ccReadBlob(ResultSet rs, int numOfCol) throws DBException
	{
		byte[] blobData = null;

		try
		{

			byte[] logMessage = rs.getBytes(numOfCol);

			return logMessage;

		} //try
		catch (SQLException sqe)
		{
			LOGGER.log(Level.SEVERE, "ccReadBlob() failed ", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} //catch
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "ccReadBlob() failed", e);
			throw new DBException(e.getMessage(), e);
		} //catch
	} //ccReadBlob


	/**
	 * Inverse of the Object overload of ccWriteBlob: opens the column as a binary stream and
	 * deserializes one object from it, which the caller then casts. A column not written by Java
	 * serialization fails the ObjectInputStream header check and surfaces as a DBException.
	 */
	public Object ccReadOblectBlob(ResultSet rs, int numOfCol) throws DBException
	{
		Object blobData = null;

		try
		{
            InputStream blobStream = rs.getBinaryStream(numOfCol);
            ObjectInputStream objectStream = new ObjectInputStream(blobStream);

			blobData = objectStream.readObject();
			objectStream.close();

			return blobData;

		} //try
		catch (SQLException sqe)
		{
			LOGGER.log(Level.SEVERE, "ccReadBlob() failed ", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} //catch
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "ccReadBlob() failed", e);
			throw new DBException(e.getMessage(), e);
		} //catch
	} //ccReadOblectBlob

	/**
	 * Reads the single counter value from the table sequenceName, adds one, writes it back and
	 * returns it, so a stored 41 gives the caller 42 and leaves 42 in the row. Both names are
	 * pasted into the SQL text, so they must be plain identifiers. The caller's autocommit and
	 * isolation settings are saved first and restored whether the call succeeds or fails.
	 */
	public long getNextId(Connection con, String sequenceName, String columnName) throws DBException
	{
		Statement   stmt = null;
		PreparedStatement pstmt = null; 
		boolean autoCommit = true;
		int isolation = Connection.TRANSACTION_NONE;
		boolean started = false;

		try
		{
			autoCommit = con.getAutoCommit();
			isolation = con.getTransactionIsolation();
			// From here on the connection's settings have been changed, so the finally block knows
			// to roll back and restore them.
			started = true;

			// read and increment the sequence value in one serializable transaction
			con.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
			con.setAutoCommit(false);

			stmt = con.createStatement();
			String query = "SELECT " + columnName +" FROM "+ sequenceName;

			ResultSet  rset = stmt.executeQuery(query);

			// An empty table makes next() return false, so getLong fails; that ends as a
			// DBException after the rollback.
			rset.next();
			long id  = rset.getLong(1) + 1;

			rset.close();
			// The UPDATE has no WHERE clause, so the new value is written to every row of the
			// table; with more than one row, each gets the same number.
			pstmt = con.prepareStatement(" UPDATE "+sequenceName
			                             +" SET "+ columnName+" = ? ");
			pstmt.setLong(1, id);
			pstmt.executeUpdate();
			pstmt.close();
			stmt.close();

			// Autocommit and isolation are put back after a successful commit; when an
			// exception is thrown the transaction is rolled back and they are put back below.
			con.commit();
			con.setAutoCommit(autoCommit);
			con.setTransactionIsolation(isolation);
			// Cleared only after the commit, so the finally block's rollback runs only for an
			// attempt that did not commit.
			started = false;

			return id;
		} //try
		catch (SQLException sqe)
		{
			LOGGER.log(Level.SEVERE, "getNextId() failed ", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} //catch
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "getNextId() failed ", e);
			throw new DBException(e.getMessage(), e);
		} //catch
		finally
		{
			// Statements are closed again here to cover exits through an exception; closing an
			// already closed JDBC statement has no effect, and any error is ignored.
			if (stmt != null)
			{
				try
				{
					stmt.close();
				}
				catch (Exception e) {}
			}

			if (pstmt != null)
			{
				try
				{
					pstmt.close();
				}
				catch (Exception e) {}
			}

			// Rollback and restore errors are swallowed so they do not replace the DBException
			// already being thrown.
			if (started)
			{
				try
				{
					con.rollback();
				}
				catch (Exception e) {}
				try
				{
					con.setAutoCommit(autoCommit);
					con.setTransactionIsolation(isolation);
				}
				catch (Exception e) {}
			}
		}
	} //getNextId


	/**
	 * Pads the next SERVICE_ID_SEQ value to seven digits behind the prefix SID: for id 42, seq is
	 * "42", substring(0, 7 - 2) gives "00000", and the result is "SID0000042". The padding covers
	 * ids of up to seven digits; a longer one makes the end index negative and substring throws.
	 */
	public String getNextServiceId(Connection con) throws DBException
	{
		String servicePrefix  ="SID";

		long service_id = getNextId(con,  "SERVICE_ID_SEQ", "SERVICE_ID");

		String seq = new Long(service_id).toString().trim();
		String fullString = "0000000";
		int fullStringLength = fullString.length();
		seq = servicePrefix +fullString.substring(0,fullStringLength - seq.length())+ seq;

		return seq;
	} //getNextServiceId

	/**
	 * Same seven-digit padding from COMPONENT_ID_SEQ with the prefix A_, so id 42 becomes
	 * "A_0000042".
	 */
	public String getNextAgentId(Connection con) throws DBException
	{
		String agentPrefix = "A_";

		long agentid = getNextId(con,  "COMPONENT_ID_SEQ", "COMPONENT_ID");

		String seq = new Long(agentid).toString().trim();
		String fullString = "0000000";
		int fullStringLength = fullString.length();
		seq = agentPrefix +fullString.substring(0,fullStringLength - seq.length())+ seq;

		return seq;
	} //getNextAgentId

	/**
	 * Same padding from POLICY_ID_SEQ with no prefix, so id 42 becomes "0000042".
	 */
	public String getNextPolicyId(Connection con) throws DBException
	{
		long agentid = getNextId(con,  "POLICY_ID_SEQ", "POLICY_ID");

		String seq = new Long(agentid).toString().trim();
		String fullString = "0000000";
		int fullStringLength = fullString.length();
		seq =fullString.substring(0,fullStringLength - seq.length())+ seq;

		
		return seq;
	} //getNextPolicyId


/**
 * The string is bound through setCharacterStream, and the length passed is the character count.
 */
public void ccWriteClob(Connection con, String qry, String clobData, int numOfCol)
            throws DBException {
        PreparedStatement pstmt = null;
        try {
            pstmt = con.prepareStatement(qry);
            pstmt.setCharacterStream(numOfCol, new StringReader(clobData),
                    clobData.length());
            pstmt.executeUpdate();
            pstmt.close();
        } //try
        catch (SQLException sqe) {
            LOGGER.log(Level.SEVERE, "ccWriteClob() failed ", sqe);
            throw new DBException(sqe.getMessage(), sqe);
        } //catch
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ccWriteClob() failed ", e);
            throw new DBException(e.getMessage(), e);
        } //catch
    } //ccWriteClob

	/**
	 * Returns the whole column as one String in memory, or null when it is SQL NULL.
	 */
	public String ccReadClob(ResultSet rs, int numOfCol) throws DBException
	{
		String clobData = null;

		try
		{

			clobData = rs.getString(numOfCol);

			return clobData;
		} //try
		catch (SQLException sqe)
		{
			LOGGER.log(Level.SEVERE, "ccReadClob() failed.", sqe);
			throw new DBException(sqe.getMessage(), sqe);
		} //catch
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "ccReadClob() failed.", e);
			throw new DBException(e.getMessage(), e);
		} //catch
	} //ccReadClob


	/**
	 * Returns the SQL keyword NULL as text; placed in an INSERT or UPDATE it leaves the column
	 * NULL.
	 */
	public String getEmptyBlobString()
	{
		String returnString = "NULL";

		return  returnString;
	} //getEmptyBlobString

	/**
	 * Same keyword as getEmptyBlobString, for character columns.
	 */
	public String getEmptyClobString()
	{
		String returnString = "NULL";
	
		return  returnString;
	} //getEmptyClobString

	/**
	 * Numeric keys go into the text as they are; the single ? is the log_message value, bound at
	 * index 1 through ccWriteBlob or ccWriteClob.
	 */
	public String getAddMessageLogString(long logid)
	{
		String returnString = " UPDATE LOG_OBJECTS SET log_message = ?  WHERE logid = "+logid;
		return returnString;
	} //getAddMessageLogString


	/**
	 * String keys are passed through escapeQuotes and wrapped in single quotes, so a key such as
	 * O'Brien becomes 'O''Brien'. This builder, like every getAdd*String builder here, yields
	 * exactly one ? placeholder.
	 */
	public String getAddServiceString(String serviceid)
	{
		String returnString = " UPDATE SERVICES SET service_wsdl = ?  WHERE serviceid = '"
														  + escapeQuotes(serviceid)+"'";
		return returnString;
	} //getAddServiceString

	
	public String getAddPipelineString(String pipelineid)
	{
		String returnString = " UPDATE PIPELINE SET pdocument = ?  WHERE pipelineid = '"
														  + escapeQuotes(pipelineid)+"'";
		return returnString;
	} //getAddPipelineString

	public String getAddPipelineTemplateString(String templateid)
	{
		String returnString = " UPDATE PIPELINE_TEMPLATE SET tdocument = ?  WHERE templateid = '"
														  + escapeQuotes(templateid)+"'";
		return returnString;
	} //getAddPipelineTemplateString

	public String getAddStepTemplateString(String stepid)
	{
		String returnString = " UPDATE STEP_TEMPLATE SET sdocument = ?  WHERE stepid = '"
														  + escapeQuotes(stepid)+"'";
		return returnString;
	} //getAddStepTemplateString

	public String getAddEventNotificationString(long eventid)
	{
		String returnString = " UPDATE NOTIFY_EVENT SET event_data = ?  WHERE eventid = "+eventid;
		return returnString;
	} //getAddEventNotificationString

	public String getAddMessageDataString(long messageid)
	{
		String returnString = " UPDATE MESSAGE_DATA SET request = ?  WHERE message_id = "+messageid;
		return returnString;
	} //getAddMessageDataString

	/**
	 * Matches on both policy_id and policy_version, so only that one version's document is
	 * replaced.
	 */
	public String getAddPoliciesString(String policyId, int version)
	{
		String returnString = " UPDATE POLICIES SET policy_document = ? WHERE policy_id = '"+escapeQuotes(policyId)+"' and policy_version="+version;
		return returnString;
	} //getAddPoliciesString

	/**
	 * The template id and the container type are each quoted and escaped, and a row must match
	 * both.
	 */
	public String getAddPolicyStepTemplateString(String templateId, String containerType)
	{
		String returnString = "update STEP_TEMPLATE2 SET AGENT_STEP_DOCUMENT = ? where AGENT_STEP_ID= '"+escapeQuotes(templateId)+"' and CONTAINER_TYPE= '"+escapeQuotes(containerType)+"'";
		return returnString;
	} //getAddPolicyStepTemplateString

	public String getAddPolicyPipelineTemplateString(String templateId, String containerType)
	{
		String returnString = "update PIPELINE_TEMPLATE2 SET PIPELINE_TEMPLATE_DOCUMENT = ? where PIPELINE_TEMPLATE_ID= '"+escapeQuotes(templateId)+"' and CONTAINER_TYPE= '"+escapeQuotes(containerType)+"'";
		return returnString;
	} //getAddPolicyPipelineTemplateString

	public String getAddManageObjectsString(long objectId)
	{
		String returnString = " UPDATE POLICY_MANAGER_OBJECTS   SET object_document = ?  WHERE object_id = "+objectId;
		return returnString;
	} //getAddManageObjectsString

	public String getAddFoundationObjectString(long objectId)
	{
		String returnString = " UPDATE FOUNDATION_OBJECTS SET foundation_object_document = ?  WHERE foundation_object_id = "+objectId;
		return returnString;
	} //getAddFoundationObjectString

	/**
	 * The resource is located by three quoted keys, all of which must match.
	 */
	public String getAddResourceObjectString(String appid, String path, String name)
	{
		String returnString = " UPDATE APPLICATION_RESOURCES SET resource_object = ?  WHERE application_id= '"+escapeQuotes(appid)+"' AND RESOURCE_PATH= '"+escapeQuotes(path)+"' AND RESOURCE_NAME= '"+escapeQuotes(name)+"'";
		return returnString;
	} //getAddResourceObjectString

    public String getAddViewString(String viewId) {
        String returnString = " UPDATE MEASUREMENT_VIEWS SET view_str = ?  WHERE view_id = '"
                + escapeQuotes(viewId) + "'";
        return returnString;
    } //getAddViewString

    /**
     * Returns DDL rather than an UPDATE: it creates the MEASUREMENT_VIEWS table that
     * getAddViewString updates, with an NTEXT body for each view and group.
     */
    public String createUserViewsTableString() {
        String returnString = "create table MEASUREMENT_VIEWS(VIEW_ID VARCHAR(50) not null, GROUP_ID VARCHAR(50) not null, VIEW_STR NTEXT)";
        return returnString;
    } //createUserViewsTableString

	// doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escapeQuotes(String value)
	{
		// A null value stays null, and string concatenation then puts the text null between the
		// quotes, giving for example WHERE serviceid = 'null'.
		return value == null ? null : value.replace("'", "''");
	} //escapeQuotes

} //MSSQLPorter
